/*
 * Wraps a server reply: status code, messages, typed payload and paging info.
 */
package com.j.android.milk.common.retrofit;

import com.google.gson.annotations.SerializedName;

public final class ResponseBean<T> {
    public int status;        //状态码
    public String msg;        //消息
    public String msgEn;        //消息
    /**
     * Gson fills this from either a "data" or "list" key.
     */
    @SerializedName(alternate = "list", value = "data")
    public T data;          //请求到的数据
    public String resTime;
    public PageInfo pageInfo;

    public boolean isSuccess() {
        return status == 0;
    }

    public class PageInfo {
        public long totalRows;       //一共的行数
        public long currentPage;         //当前页面
        public long totalPages;        //页面的总数
        public int pageSize;

        /**
         * For example, totalPages 3 with currentPage 2 gives true; at currentPage 3, false.
         */
        public boolean hasMore() {
            return totalPages > currentPage;
        }
    }
}
