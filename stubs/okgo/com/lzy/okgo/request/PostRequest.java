// Stand-in for com.lzy.okgo.request.PostRequest (OkGo library): a multipart POST run by OkHttp 3,
// with the callback invoked on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final String url;
    private Object tag;
    private final Headers.Builder headers = new Headers.Builder();
    private final Map<String, List<File>> fileParams = new LinkedHashMap<>();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> headers(String key, String value) {
        headers.set(key, value);
        return this;
    }

    public PostRequest<T> addFileParams(String key, List<File> files) {
        if (!fileParams.containsKey(key)) {
            fileParams.put(key, new ArrayList<File>());
        }
        fileParams.get(key).addAll(files);
        return this;
    }

    public void execute(final Callback<T> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<File>> param : fileParams.entrySet()) {
            for (File file : param.getValue()) {
                // Each file part is typed application/octet-stream, whereas OkGo guesses the type
                // from the file name.
                body.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(OCTET_STREAM, file));
            }
        }
        Request request = new Request.Builder()
                .url(url)
                .tag(tag)
                .headers(headers.build())
                .post(body.build())
                .build();
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(callback, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    boolean ok = response.isSuccessful();
                    // Any code outside 2xx reaches onError, with the body still converted; in OkGo
                    // only 404 and codes of 500 or more are errors, reported before any
                    // conversion, while other codes go to onSuccess.
                    onMain(callback, callback.convertResponse(response), ok ? null : new IOException("HTTP " + response.code()));
                } catch (Exception e) {
                    onMain(callback, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Success when there is no exception; else onError gets the body and the exception. */
    private static <T> void onMain(final Callback<T> callback, final T body, final Throwable exception) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (exception == null) {
                    callback.onSuccess(new Response<>(body));
                } else {
                    callback.onError(new Response<>(body, exception));
                }
            }
        });
    }
}
