// Stand-in for the app's server: the frame codec of its push socket.
// A frame is 4 ASCII decimal digits giving the UTF-8 byte length of the content, then the content
// (4-char type + 34-char header + JSON). Messages in and out are the content as a String.
package stubserver;

import java.nio.charset.StandardCharsets;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class FrameCodec implements ProtocolCodecFactory {

    private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
        @Override
        public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
            byte[] content = ((String) message).getBytes(StandardCharsets.UTF_8);
            IoBuffer buf = IoBuffer.allocate(4 + content.length);
            buf.put(String.format("%04d", content.length).getBytes(StandardCharsets.US_ASCII));
            buf.put(content);
            buf.flip();
            out.write(buf);
        }
    };

    private final ProtocolDecoder decoder = new CumulativeProtocolDecoder() {
        @Override
        protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
            if (in.remaining() < 4) return false;
            in.mark();
            byte[] len = new byte[4];
            in.get(len);
            int n = Integer.parseInt(new String(len, StandardCharsets.US_ASCII));
            if (in.remaining() < n) {
                in.reset();
                return false;
            }
            byte[] content = new byte[n];
            in.get(content);
            out.write(new String(content, StandardCharsets.UTF_8));
            return true;
        }
    };

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return decoder;
    }
}
