// Stand-in for com.lzy.okgo.callback.StringCallback (OkGo library).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback implements Callback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Exception {
        return response.body().string();
    }

    /**
     * Ignores the failure, unlike OkGo, which logs its exception.
     */
    @Override
    public void onError(Response<String> response) {
    }
}
