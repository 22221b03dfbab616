package com.j.android.milk.mina

import org.apache.mina.core.buffer.IoBuffer
import org.apache.mina.core.session.IoSession
import org.apache.mina.filter.codec.CumulativeProtocolDecoder
import org.apache.mina.filter.codec.ProtocolCodecFactory
import org.apache.mina.filter.codec.ProtocolDecoder
import org.apache.mina.filter.codec.ProtocolDecoderOutput
import org.apache.mina.filter.codec.ProtocolEncoder
import org.apache.mina.filter.codec.ProtocolEncoderAdapter
import org.apache.mina.filter.codec.ProtocolEncoderOutput

/**
 * 编解码: 4位数字(内容的字符长度) + 内容, UTF-8
 */
class MyCodecFactory : ProtocolCodecFactory {

    private val mEncoder = object : ProtocolEncoderAdapter() {
        override fun encode(session: IoSession?, message: Any?, out: ProtocolEncoderOutput) {
            val bytes = message.toString().toByteArray(Charsets.UTF_8)
            val buffer = IoBuffer.allocate(bytes.size)
            buffer.put(bytes)
            buffer.flip()
            out.write(buffer)
        }
    }

    /**
     * Hands each whole frame (the 4 digits and the content) to the handler as one String, once all
     * its bytes have arrived. If the 4 digits are not a length, the stream is out of step: the
     * bytes received so far go to the handler as one String (which drops it) and are cleared, so
     * the next data starts afresh.
     */
    private val mDecoder = object : CumulativeProtocolDecoder() {
        override fun doDecode(session: IoSession?, `in`: IoBuffer, out: ProtocolDecoderOutput): Boolean {
            if (`in`.remaining() < 4) return false
            val start = `in`.position()
            val head = ByteArray(4)
            `in`.get(head)
            val digits = String(head, Charsets.US_ASCII)
            if (!digits.all { it in '0'..'9' }) {
                `in`.position(start)
                val rest = ByteArray(`in`.remaining())
                `in`.get(rest)
                out.write(String(rest, Charsets.UTF_8))
                return false
            }
            val length = digits.toInt()
            // The length counts characters, as ConnectionManager reads it: walk whole UTF-8
            // sequences until that many chars (a 4-byte sequence is two) have arrived.
            val from = `in`.position()
            var chars = 0
            while (chars < length) {
                if (!`in`.hasRemaining()) {
                    `in`.position(start)
                    return false
                }
                val b = `in`.get().toInt() and 0xFF
                val size = when { b >= 0xF0 -> 4; b >= 0xE0 -> 3; b >= 0xC0 -> 2; else -> 1 }
                if (`in`.remaining() < size - 1) {
                    `in`.position(start)
                    return false
                }
                `in`.position(`in`.position() + size - 1)
                chars += if (size == 4) 2 else 1
            }
            val content = ByteArray(`in`.position() - from)
            `in`.position(from)
            `in`.get(content)
            out.write(digits + String(content, Charsets.UTF_8))
            return true
        }
    }

    override fun getEncoder(session: IoSession?): ProtocolEncoder = mEncoder

    override fun getDecoder(session: IoSession?): ProtocolDecoder = mDecoder
}
