/*
 * Declares the Retrofit calls the app makes to its server, each returning an RxJava Observable of
 * a ResponseBean envelope whose data field holds the bean type in the signature. Every method
 * takes its endpoint as an @Url argument per call instead of a fixed path in the annotation, plus
 * a map of parameters, so the caller supplies both address and arguments. The request is sent only
 * when the Observable is subscribed.
 */
package com.j.android.milk.common.retrofit;

import com.j.android.milk.common.bean.AdBean;
import com.j.android.milk.common.bean.AlarmBean;
import com.j.android.milk.common.bean.AssistBean;
import com.j.android.milk.common.bean.DeviceBean;
import com.j.android.milk.common.bean.LineBean;
import com.j.android.milk.common.bean.MilkCleanRunStatusBean;
import com.j.android.milk.common.bean.MilkHallBean;
import com.j.android.milk.common.bean.PressureCurveBean;
import com.j.android.milk.common.bean.TempCurveBean;
import com.j.android.milk.common.bean.UserBean;
import com.j.android.milk.common.bean.VersionBean;
import com.j.android.milk.module.mine.bean.MilkRunStatusBean;
import com.j.android.milk.module.mine.bean.TimeRecordBean;
import com.j.android.milk.module.mine.bean.TimeRecordInfoBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface APIService {
    /**
     * Same path style as getVersion, but data is parsed as a list, so the endpoint must return an
     * array here and a single object there.
     */
    @GET
    Observable<ResponseBean<List<VersionBean>>> getVersionList(@Url String path, @QueryMap Map<String, Object> params);

    @GET
    Observable<ResponseBean<VersionBean>> getVersion(@Url String path, @QueryMap Map<String, Object> params);

    @GET
    Observable<ResponseBean<String>> string(@Url String path, @QueryMap Map<String, Object> params);

    @POST
    Observable<ResponseBean<String>> getString(@Url String path, @QueryMap Map<String, Object> params);     //字符串

    /**
     * Sent as a form in the body, so the password of a login stays out of the URL.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBean<UserBean>> getUser(@Url String path, @FieldMap Map<String, Object> params);     //用户

    @POST
    Observable<ResponseBean<List<TimeRecordBean>>> getTimeRecordList(@Url String path, @QueryMap Map<String, Object> params);

    @POST
    Observable<ResponseBean<TimeRecordInfoBean>> getTimeRecordInfo(@Url String path, @QueryMap Map<String, Object> params);

    @POST
    Observable<ResponseBean<MilkRunStatusBean>> getMilkRunStatusBean(@Url String path, @QueryMap Map<String, Object> params);

    /**
     * List form of the clean-run status, while getMilkCleanRunStatusBean parses one object; if the
     * reply's shape doesn't match, Gson parsing fails and the Observable reports an error.
     */
    @POST
    Observable<ResponseBean<List<MilkCleanRunStatusBean>>> getMilkCleanRunStatusWrapper(@Url String path, @QueryMap Map<String, Object> params);

    @POST
    Observable<ResponseBean<MilkCleanRunStatusBean>> getMilkCleanRunStatusBean(@Url String path, @QueryMap Map<String, Object> params);


    @POST
    Observable<ResponseBean<List<MilkHallBean>>> getMilkHallList(@Url String path, @QueryMap Map<String, Object> params);

    @POST
    Observable<ResponseBean<List<TempCurveBean>>> getTemperatureList(@Url String path, @QueryMap Map<String, Object> params);

    @POST
    Observable<ResponseBean<List<PressureCurveBean>>> getPressureList(@Url String path, @QueryMap Map<String, Object> params);

    @POST
    Observable<ResponseBean<List<AssistBean>>> getAssistList(@Url String path, @QueryMap Map<String, Object> params);

    @POST
    Observable<ResponseBean<List<LineBean>>> getLineList(@Url String path, @QueryMap Map<String, Object> params);

    @POST
    Observable<ResponseBean<List<AlarmBean>>> getAlarmList(@Url String path, @QueryMap Map<String, Object> params);

    /**
     * One of four GET calls here; the other data calls use POST with query parameters.
     */
    @GET
    Observable<ResponseBean<List<AdBean>>> getAdList(@Url String path, @QueryMap Map<String, Object> params);

    @POST
    Observable<ResponseBean<List<DeviceBean>>> getDeviceList(@Url String path, @QueryMap Map<String, Object> params);
}
