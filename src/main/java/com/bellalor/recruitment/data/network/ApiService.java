/*
 * Declares the app's calls to the recruitment server as a Retrofit interface. Each method maps to
 * one path and returns an RxJava Observable of the parsed response bean, so the request runs only
 * when subscribed. Most calls are form-encoded POSTs whose fields carry a session ticket, an id,
 * or a type string; several take an open field map instead. The register call also sends a Cookie
 * header. Two POSTs send no body fields, and the single GET streams a file from an address
 * supplied at call time.
 */
package com.bellalor.recruitment.data.network;

import com.bellalor.recruitment.domain.AlipayBean;
import com.bellalor.recruitment.domain.ApiEntity;
import com.bellalor.recruitment.domain.BindPhoneBean;
import com.bellalor.recruitment.domain.ChatInfoBean;
import com.bellalor.recruitment.domain.CompanyBean;
import com.bellalor.recruitment.domain.CompanyFollowBean;
import com.bellalor.recruitment.domain.CompanyMenuLeftBean;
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

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation from these annotations, so a method's name has no effect on
 * the request; only the path, verb and parameter annotations matter. Every parameter is a String,
 * so callers convert numbers first: page 2 with size 10 is sent as "2" and "10". A null argument
 * to a Field parameter is left out of the form. A null key or value inside a FieldMap argument
 * makes the call fail. The streamed download is not buffered in memory, so the subscriber must
 * read the ResponseBody and close it.
 */
public interface ApiService {
    /**
     * Ends with a slash, and the method paths have no leading slash, so each path is appended to
     * this base. For example, "login/login.do" lands after the base's last segment instead of
     * replacing it.
     */
    String BASE_URL = "https://api.jobsite.example/luzhiserver/";

    /*获取期望职业*/
    @POST("login/getPosistion.do")
    Observable<JobTypeBean> getJobType();
    /*获取套餐数据*/
    @POST("feedback/getAllMeals.do")
    Observable<SetMealDataBean> getPayData();
    /*注册、登录接口*/
    @FormUrlEncoded
    @POST("login/signIn.do")
    Observable<BindPhoneBean> regist(@Header("Cookie") String cookie,
                                     @Field("phone") String phone,
                                     @Field("code") String code,
                                     @Field("type") String type,
                                     @Field("openid") String openid);
    /*登出*/
    @FormUrlEncoded
    @POST("login/logOut.do")
    Observable<ApiEntity> logOut(@Field("ticket") String ticket );
    /*发送短信*/
    @FormUrlEncoded
    @POST("login/check.do")
    Observable<ApiEntity> sendMsm(@Field("phone") String phone,
                                  @Field("type") String type,
                                  @Field("mode") String mode);
    /*h获取首页数据*/
    @FormUrlEncoded
    @POST("user/userIndex.do")
    Observable<IndexVideoInfoBean> getIndex(@Field("ticket") String ticket,
                                            @Field("pageIndex") String pageIndex,
                                            @Field("pageSize") String pageSize,
                                            @Field("city") String city,
                                            @Field("positionType") String positionType,
                                            @Field("type") String type,
                                            @Field("videoType")String videoType
                                            );

    /*h获取首页、优选、推荐数据*/
    @FormUrlEncoded
    @POST("user/userFilterLandingData.do")
    Observable<IndexVideoInfoBean> getNoIndex(@Field("pageIndex") String pageIndex,
                                            @Field("pageSize") String pageSize,
                                            @Field("city") String city,
                                            @Field("videoType")String videoType
    );

    /*获取技能标签*/
    @FormUrlEncoded
    @POST("login/getTachTag.do")
    Observable<SkillBean> getSkill(@Field("positionId") String positionId);

    /*设置用户信息*/
    @FormUrlEncoded
    @POST("user/addInfo.do")
    Observable<ApiEntity> setUserInfo(@FieldMap Map<String, String> params);
    /*我的信息*/
    @FormUrlEncoded
    @POST("center/userCenter.do")
    Observable<MineBean> mineInfo(@Field("ticket") String ticket, @Field("type") String type);
    /*公司信息*/
    @FormUrlEncoded
    @POST("center/companyCenter.do")
    Observable<CompanyBean> mineCompanyInfo(@Field("ticket") String ticket, @Field("type") String type);

    /*修改求职状态*/
    @FormUrlEncoded
    @POST("center/editJobStatus.do")
    Observable<ApiEntity> changeJobStatus(@Field("ticket") String ticket, @Field("status") String status);
    /*公司系统信息*/
    @FormUrlEncoded
    @POST("user/myMessages.do")
    Observable<SystemMessageBean> myMessages(@Field("ticket") String ticket, @Field("type") String type);
    /*获取上传token*/
    @FormUrlEncoded
    @POST("user/requestToken.do")
    Observable<UploadTokenBean> getUploadToken(@Field("ticket") String ticket, @Field("type") String type);

    /*上传视频更新视频*/
    @FormUrlEncoded
    @POST("user/releaseVideo.do")
    Observable<ApiEntity> releaseVideo(@FieldMap Map<String, String> params);
    /*版本更新*/
    @FormUrlEncoded
    @POST("center/get/app_version")
    Observable<VersionCheckResultBean> checkUpdateVersion(@Field("versionCode") String versionCode);

    /*修改密码*/
    @FormUrlEncoded
    @POST("login/updatePassword.do")
    Observable<RegistBean> setPsw(@Field("phone") String phone,
                                  @Field("password") String password,
                                  @Field("type") String type);

    /*设置、公司资料修改*/
    @FormUrlEncoded
    @POST("company/companyAudit.do")
    Observable<ApiEntity> setCompanyInfo(@FieldMap Map<String, String> params);

    /*公司视频详情*/
    @FormUrlEncoded
    @POST("center/theDetail.do")
    Observable<VideoDetailBean> getMyVideo(@Field("ticket") String ticket, @Field("type") String type);

    /*个人简历设置*/
    @FormUrlEncoded
    @POST("center/sysSettings.do")
    Observable<ApiEntity> sysSetting(@Field("ticket") String ticket,
                                     @Field("indexFlag") String indexFlag,
                                     @Field("pushFlag") String pushFlag,
                                     @Field("type") String type);
/*
* 公司视频详情
* */
    @FormUrlEncoded
    @POST("center/getVideoShit.do")
    Observable<ChatInfoBean> getChatInfo(@Field("ticket") String ticket,
                                     @Field("videoId") String videoId,
                                     @Field("type") String type);

    /*用户关注列表*/
    @FormUrlEncoded
    @POST("center/myAttentionByUser.do")
    Observable<UserFollowBean> myFollowByUser(@Field("ticket") String ticket);

    /*公司关注我的*/
    @FormUrlEncoded
    @POST("center/myAttentionCompany.do")
    Observable<CompanyFollowBean> myFollowByCompany(@Field("ticket") String ticket);
    /*关注操作*/
    @FormUrlEncoded
    @POST("center/clickAttention.do")
    Observable<ApiEntity> clickFollow(@FieldMap Map<String, String> params);

    /*视频点赞*/
    @FormUrlEncoded
    @POST("user/dianzan.do")
    Observable<ApiEntity> dianZan(@FieldMap Map<String, String> params);

    /*公司建立视频详情*/
    @FormUrlEncoded
    @POST("center/OtherDetail.do")
    Observable<VideoDetailBean> getVideoDetail(@FieldMap Map<String, String> params);
/*意见反馈*/
    @FormUrlEncoded
    @POST("feedback/savefeedback.do")
    Observable<ApiEntity> feedBack(@FieldMap Map<String, String> params);
    /*删除视频*/
    @FormUrlEncoded
    @POST("center/deleteVideo.do")
    Observable<ApiEntity> deleteVideo(@Field("ticket") String ticket,
                                      @Field("videoId") String videoId,
                                      @Field("type") String type);
    /*下载视频*/
    //@Streaming告诉Retrofit是有大规模字节传输。
    @Streaming
    @GET
    Observable<ResponseBody> downloadVideo(@Url String url);

    /*检查用户信息是否填写*/
    @FormUrlEncoded
    @POST("center/checkUserInfo.do")
    Observable<MineBean> checkUserInfo(@Field("ticket") String ticket,
                                              @Field("userId") String userId);

    /*公司举报接口*/
    @FormUrlEncoded
    @POST("company/rpVideo.do")
    Observable<ApiEntity> report(@Field("ticket") String ticket,
                                              @Field("reason") String reason,
                                               @Field("text") String text,
                                               @Field("type") String type,
                                               @Field("videoId") String videoId);
    /*公司举报用户接口*/
    @FormUrlEncoded
    @POST("company/reportUser.do")
    Observable<ApiEntity> reportPerson(@Field("ticket") String ticket,
                                     @Field("reason") String reason,
                                     @Field("text") String text,
                                     @Field("type") String type,
                                     @Field("accused") String accused);

    /*公司购买套餐接口*/
    @FormUrlEncoded
    @POST("purchase/findAllPurchase")
    Observable<ApiEntity> findAllPurchase(@Field("ticket") String ticket,
                                             @Field("pageNum") String pageNum,
                                             @Field("pageSize") String pageSize);
    /*公司支付宝签名*/
    @FormUrlEncoded
    @POST("alipay/aliapppay.do")
    Observable<AlipayBean> getPayAlipay(@Field("companyid") String companyid,
                                        @Field("purchaseid") String purchaseid);
    /*公司微信预售单号*/
    @FormUrlEncoded
    @POST("alipay/wxPay.do")
    Observable<WXPayBean> getPayWx(@Field("companyid") String companyid,
                                        @Field("purchaseid") String purchaseid);
    /*公司支付宝签名*/
    @FormUrlEncoded
    @POST("alipay/alipaySum")
    Observable<ApiEntity> getPayOrder(@Field("ticket") String ticket,
                                      @Field("body") String body,
                                      @Field("payables") String payables,
                                      @Field("subject") String subject);
    /*公司查订单数量*/
    @FormUrlEncoded
    @POST("alipay/getOrderNum")
    Observable<CompanyMenuLeftBean> getOrderNum(@Field("ticket") String ticket,
                                                @Field("companyId") String companyId);
    /*微信登录*/
    @FormUrlEncoded
    @POST("login/weixinSign.do")
    Observable<WxLoginBean> wxLogin(@Field("code") String code,
                                    @Field("type") String type);
    /*登录接口*/
    @FormUrlEncoded
    @POST("login/login.do")
    Observable<LoginBean> login(@Field("phone") String phone,
                                @Field("password") String password,
                                @Field("type") String type);

    /*service获取免费人数*/
    @FormUrlEncoded
    @POST("feedback/checkCompanyFreeNum.do")
    Observable<SeeCountBean> getSeeOrderNum(@Field("ticket") String ticket);

    /*查看聊天信息*/
    @FormUrlEncoded
    @POST("feedback/overChating")
    Observable<OverChatBean> overChating(@Field("userId") String userId,
                                         @Field("isSend") String isSend,
                                         @Field("companyId") String companyId);

    /*根据手机号获取用户信息*/
    @FormUrlEncoded
    @POST("center/getUserInfo")
    Observable<UserInfoBean> getUserInfoByPhone(@Field("phone") String phone,
                                             @Field("type") String type);
}
