/*
 * Single entry point for every server call. One Retrofit-built ApiService sits behind a
 * synchronized singleton, and each public method hands one ApiService Observable to the caller's
 * Observer. All of them go through subscribe, which runs the request on an io thread and delivers
 * the result on the main thread; downLoadVideo is the one exception and keeps its callbacks on the
 * io thread. The base URL is worked out again on every getInstance call. If the recruitment.host
 * system property changes it, a new client replaces the old one.
 */
package com.bellalor.recruitment.data.network;

import android.content.Context;

import com.bellalor.recruitment.domain.AlipayBean;
import com.bellalor.recruitment.domain.ApiEntity;
import com.bellalor.recruitment.domain.BindPhoneBean;
import com.bellalor.recruitment.domain.ChatInfoBean;
import com.bellalor.recruitment.domain.CompanyBean;
import com.bellalor.recruitment.domain.CompanyFollowBean;
import com.bellalor.recruitment.domain.IndexVideoInfoBean;
import com.bellalor.recruitment.domain.JobTypeBean;
import com.bellalor.recruitment.domain.LoginBean;
import com.bellalor.recruitment.domain.MineBean;
import com.bellalor.recruitment.domain.OverChatBean;
import com.bellalor.recruitment.domain.RegistBean;
import com.bellalor.recruitment.domain.SeeCountBean;
import com.bellalor.recruitment.domain.SetMealDataBean;
import com.bellalor.recruitment.domain.SkillBean;
import com.bellalor.recruitment.domain.SystemMessageBean;
import com.bellalor.recruitment.domain.UploadTokenBean;
import com.bellalor.recruitment.domain.UserFollowBean;
import com.bellalor.recruitment.domain.UserInfoBean;
import com.bellalor.recruitment.domain.VersionCheckResultBean;
import com.bellalor.recruitment.domain.VideoDetailBean;
import com.bellalor.recruitment.domain.WXPayBean;
import com.bellalor.recruitment.domain.WxLoginBean;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 描述:网络请求入口，ApiService 的每个接口对应一个方法，结果在主线程回调
 */
public class RetrofitClient {

    /**
     * The shared client. It is replaced whenever the computed base URL changes, and getInstance is
     * synchronized so two threads cannot build it at the same time.
     */
    private static RetrofitClient instance;

    /**
     * Kept only so that getInstance can tell whether the host has changed since this client was
     * built.
     */
    private String baseUrl;
    /**
     * Built once in the constructor. Each method on it returns a new Observable, and nothing is
     * sent until that Observable is subscribed.
     */
    private ApiService apiService;

    private RetrofitClient(String baseUrl) {
        this.baseUrl = baseUrl;
        // Connecting may take up to 15 seconds, and each read or write may take up to 30 seconds
        // before the request fails with an error.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // Gson turns JSON bodies into the bean classes. The RxJava2 adapter lets ApiService
        // methods return Observable, so an HTTP error status reaches the Observer's onError.
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized RetrofitClient getInstance(Context context) {
        // 设置了 recruitment.host（如 "127.0.0.1:8765"）时连接该地址的服务；地址变了就重建
        String host = System.getProperty("recruitment.host");
        String baseUrl = host == null ? ApiService.BASE_URL : "http://" + host + "/luzhiserver/";
        // Rebuilding drops the old client. Callers that kept a reference to the old instance go on
        // using the old host.
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new RetrofitClient(baseUrl);
        }
        return instance;
    }

    /*网络请求在子线程，结果回到主线程*/
    private <T> void subscribe(Observable<T> observable, Observer<T> observer) {
        // subscribeOn puts the network call on an io thread, and observeOn moves onNext, onError
        // and onComplete to the main thread, so observers may touch views directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getJobType(Observer<JobTypeBean> observer) {
        subscribe(apiService.getJobType(), observer);
    }

    public void getPayData(Observer<SetMealDataBean> observer) {
        subscribe(apiService.getPayData(), observer);
    }

    /**
     * The cookie argument ties this request to the session in which the SMS code was sent.
     * ApiEntity.object2 from sendMsm is documented as that cookie, so sendMsm must run first.
     */
    public void regist(String cookie, String phone, String code, String type, String openid, Observer<BindPhoneBean> observer) {
        subscribe(apiService.regist(cookie, phone, code, type, openid), observer);
    }

    public void logOut(String ticket, Observer<ApiEntity> observer) {
        subscribe(apiService.logOut(ticket), observer);
    }

    /**
     * The cookie that regist needs comes back in the result's object2 field.
     */
    public void sendMsm(String phone, String type, String mode, Observer<ApiEntity> observer) {
        subscribe(apiService.sendMsm(phone, type, mode), observer);
    }

    public void getIndex(String ticket, String pageIndex, String pageSize, String city, String positionType, String type, String videoType, Observer<IndexVideoInfoBean> observer) {
        subscribe(apiService.getIndex(ticket, pageIndex, pageSize, city, positionType, type, videoType), observer);
    }

    /**
     * Returns the same IndexVideoInfoBean as getIndex but takes no ticket, position type or type
     * argument.
     */
    public void getNoIndex(String pageIndex, String pageSize, String city, String videoType, Observer<IndexVideoInfoBean> observer) {
        subscribe(apiService.getNoIndex(pageIndex, pageSize, city, videoType), observer);
    }

    public void getSkill(String positionId, Observer<SkillBean> observer) {
        subscribe(apiService.getSkill(positionId), observer);
    }

    /**
     * The map is passed on as given, so its keys must already match the server's field names.
     */
    public void setUserInfo(Map<String, String> params, Observer<ApiEntity> observer) {
        subscribe(apiService.setUserInfo(params), observer);
    }

    /**
     * Returns a MineBean, the same type that checkUserInfo returns for another user.
     */
    public void mineInfo(String ticket, String type, Observer<MineBean> observer) {
        subscribe(apiService.mineInfo(ticket, type), observer);
    }

    /**
     * Delegates to ApiService.mineCompanyInfo and returns a CompanyBean.
     */
    public void companyInfo(String ticket, String type, Observer<CompanyBean> observer) {
        subscribe(apiService.mineCompanyInfo(ticket, type), observer);
    }

    public void changeJobStatus(String ticket, String status, Observer<ApiEntity> observer) {
        subscribe(apiService.changeJobStatus(ticket, status), observer);
    }

    public void myMessages(String ticket, String type, Observer<SystemMessageBean> observer) {
        subscribe(apiService.myMessages(ticket, type), observer);
    }

    public void getUploadToken(String ticket, String type, Observer<UploadTokenBean> observer) {
        subscribe(apiService.getUploadToken(ticket, type), observer);
    }

    /**
     * Like setUserInfo, this passes the caller's map through unchanged.
     */
    public void releaseVideo(Map<String, String> params, Observer<ApiEntity> observer) {
        subscribe(apiService.releaseVideo(params), observer);
    }

    public void checkUpdateVersion(String versionCode, Observer<VersionCheckResultBean> observer) {
        subscribe(apiService.checkUpdateVersion(versionCode), observer);
    }

    /**
     * Returns a RegistBean, not an ApiEntity.
     */
    public void setPsw(String phone, String password, String type, Observer<RegistBean> observer) {
        subscribe(apiService.setPsw(phone, password, type), observer);
    }

    public void setCompanyInfo(Map<String, String> params, Observer<ApiEntity> observer) {
        subscribe(apiService.setCompanyInfo(params), observer);
    }

    public void getMyVideo(String ticket, String type, Observer<VideoDetailBean> observer) {
        subscribe(apiService.getMyVideo(ticket, type), observer);
    }

    public void sysSetting(String ticket, String indexFlag, String pushFlag, String type, Observer<ApiEntity> observer) {
        subscribe(apiService.sysSetting(ticket, indexFlag, pushFlag, type), observer);
    }

    /**
     * Returns a ChatInfoBean, which holds the video, job seeker and company sections shown at the
     * top of the chat screen.
     */
    public void getChatInfo(String ticket, String videoId, String type, Observer<ChatInfoBean> observer) {
        subscribe(apiService.getChatInfo(ticket, videoId, type), observer);
    }

    /**
     * Followed companies for a user; MyFollowAdapter displays the Object1Bean items of the result.
     */
    public void myFollowByUser(String ticket, Observer<UserFollowBean> observer) {
        subscribe(apiService.myFollowByUser(ticket), observer);
    }

    /**
     * For a company: the job seekers it follows, together with the position categories used to
     * group them.
     */
    public void myFollowByCompany(String ticket, Observer<CompanyFollowBean> observer) {
        subscribe(apiService.myFollowByCompany(ticket), observer);
    }

    public void clickFollow(Map<String, String> params, Observer<ApiEntity> observer) {
        subscribe(apiService.clickFollow(params), observer);
    }

    public void dianZan(Map<String, String> params, Observer<ApiEntity> observer) {
        subscribe(apiService.dianZan(params), observer);
    }

    public void getVideoDetail(Map<String, String> params, Observer<VideoDetailBean> observer) {
        subscribe(apiService.getVideoDetail(params), observer);
    }

    public void feedBack(Map<String, String> params, Observer<ApiEntity> observer) {
        subscribe(apiService.feedBack(params), observer);
    }

    public void deleteVideo(String ticket, String videoId, String type, Observer<ApiEntity> observer) {
        subscribe(apiService.deleteVideo(ticket, videoId, type), observer);
    }

    /*下载视频：调用方在 onNext 中读取数据流，所以回调留在子线程*/
    public void downLoadVideo(String url, Observer<ResponseBody> observer) {
        // Unlike every other method here there is no observeOn. Any UI work done from this
        // observer must switch to the main thread itself.
        apiService.downloadVideo(url).subscribeOn(Schedulers.io()).subscribe(observer);
    }

    public void checkUserInfo(String ticket, String userId, Observer<MineBean> observer) {
        subscribe(apiService.checkUserInfo(ticket, userId), observer);
    }

    public void report(String ticket, String reason, String text, String type, String videoId, Observer<ApiEntity> observer) {
        subscribe(apiService.report(ticket, reason, text, type, videoId), observer);
    }

    public void reportPerson(String ticket, String reason, String text, String type, String accused, Observer<ApiEntity> observer) {
        subscribe(apiService.reportPerson(ticket, reason, text, type, accused), observer);
    }

    /**
     * AlipayBean.result carries the signed order string that the payment step needs.
     */
    public void getPayAlipay(String companyid, String purchaseid, Observer<AlipayBean> observer) {
        subscribe(apiService.getPayAlipay(companyid, purchaseid), observer);
    }

    public void getPayWx(String companyid, String purchaseid, Observer<WXPayBean> observer) {
        subscribe(apiService.getPayWx(companyid, purchaseid), observer);
    }

    /**
     * Exchanges a WeChat authorization code for a WxLoginBean; type is passed alongside it.
     */
    public void wxLogin(String code, String type, Observer<WxLoginBean> observer) {
        subscribe(apiService.wxLogin(code, type), observer);
    }

    /**
     * Password login, returning a LoginBean.
     */
    public void login(String phone, String password, String type, Observer<LoginBean> observer) {
        subscribe(apiService.login(phone, password, type), observer);
    }

    public void getSeeOrderNum(String ticket, Observer<SeeCountBean> observer) {
        subscribe(apiService.getSeeOrderNum(ticket), observer);
    }

    public void overChating(String userId, String isSend, String companyId, Observer<OverChatBean> observer) {
        subscribe(apiService.overChating(userId, isSend, companyId), observer);
    }

    /**
     * Returns a UserInfoBean for the given phone number and type.
     */
    public void getUserInfoByPhone(String phone, String type, Observer<UserInfoBean> observer) {
        subscribe(apiService.getUserInfoByPhone(phone, type), observer);
    }
}
