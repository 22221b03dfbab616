/*
 * Builds one shared OkHttp client and a Retrofit APIService on top of it, and rebuilds the service
 * whenever Constants.baseUrl differs from the URL of the last build. Each request through the
 * client uses an in-memory cookie jar and an interceptor. The interceptor adds x-auth-token while
 * a token is held and keeps any non-empty token the server sends back. clearCookie wipes the
 * cookies and the token together. The cookie list is guarded by its own lock, getApi is
 * synchronized on the object, and mToken is volatile because interceptor threads write it.
 */
package com.j.android.milk.common.retrofit

import com.j.android.milk.base.Constants
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit 接口 (built on Constants.baseUrl, rebuilt when it changes)
 */
object RetrofitUtils {

    /**
     * 登录后服务器返回的Token, 每次请求都带上 x-auth-token
     */
    @Volatile
    var mToken: String = ""

    //服务器的Cookie (只存在内存中)
    private val mCookies = ArrayList<Cookie>()

    private val mClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
                .cookieJar(object : CookieJar {
                    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                        synchronized(mCookies) {
                            for (cookie in cookies) {
                                // A cookie with the same name, domain and path replaces the old
                                // one, so the list holds at most one cookie per key.
                                mCookies.removeAll { it.name() == cookie.name() && it.domain() == cookie.domain() && it.path() == cookie.path() }
                                mCookies.add(cookie)
                            }
                        }
                    }

                    override fun loadForRequest(url: HttpUrl): List<Cookie> {
                        synchronized(mCookies) {
                            // Expired cookies are removed on each request before matching, so they
                            // are never sent.
                            mCookies.removeAll { it.expiresAt() < System.currentTimeMillis() }
                            return mCookies.filter { it.matches(url) }
                        }
                    }
                })
                .addInterceptor(Interceptor { chain ->
                    val request = if (mToken.isNotEmpty()) {
                        chain.request().newBuilder().header("x-auth-token", mToken).build()
                    } else {
                        chain.request()
                    }
                    val response = chain.proceed(request)
                    //登录时服务器下发Token
                    val token = response.header("x-auth-token")
                    // A missing or empty header keeps the current token; only a new value replaces
                    // it.
                    if (!token.isNullOrEmpty()) {
                        mToken = token
                    }
                    response
                })
                .build()
    }

    private var mBaseUrl = ""
    private var mApi: APIService? = null

    @Synchronized
    fun getApi(): APIService {
        val baseUrl = Constants.baseUrl
        // The service is rebuilt only when Constants.baseUrl no longer equals the URL of the last
        // build, and the new one keeps the same client, cookies and token.
        if (mApi == null || mBaseUrl != baseUrl) {
            mApi = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(mClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(APIService::class.java)
            mBaseUrl = baseUrl
        }
        return mApi!!
    }

    /**
     * 清除Cookie和Token (退出登录)
     */
    fun clearCookie() {
        synchronized(mCookies) {
            mCookies.clear()
        }
        mToken = ""
    }
}
