package com.bellalor.recruitment.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseFragment;
import com.bellalor.recruitment.constant.Constant;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.IndexVideoInfoBean;
import com.bellalor.recruitment.ui.index.MessageSortActivity;
import com.bellalor.recruitment.ui.index.SelectCityActivity;
import com.bellalor.recruitment.ui.login.LoginActivity;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.JumpPermissionManagement;
import com.bellalor.recruitment.utils.UiUtils;
import com.bellalor.recruitment.widget.CityPicker.db.DBManager;
import com.bellalor.recruitment.widget.CityPicker.model.City;
import com.bellalor.recruitment.widget.CityPicker.model.HotCity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home screen. Hosts one IndexDetailFragment for the selected tab (job hunter or company) and
 * keeps the paged list in datas. It refetches whenever the city, the tab or the expectation label
 * changes.
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.ll_index_city) LinearLayout ll_city;//城市
    @BindView(R.id.tv_index_city) TextView tv_city;
    @BindView(R.id.rl_index_jobhunter) RelativeLayout rl_jobHunter;//求职者tab
    @BindView(R.id.rl_index_company) RelativeLayout rl_company;//企业招聘tab
    @BindView(R.id.rl_index_message) RelativeLayout rl_message;//信息列表
    @BindView(R.id.tv_index_jobhunter) TextView tv_jobHunter;//求职者文字
    @BindView(R.id.tv_index_company) TextView tv_company;//企业招聘文字
    @BindView(R.id.tv_index_expect) TextView tv_expect;//全部期望
    @BindView(R.id.v_index_jobline) View v_jobLine;//求职者下面线
    @BindView(R.id.v_index_companyline) View v_companyLine;//企业招聘下面线
    @BindView(R.id.iv_index_notice) ImageView iv_point;//消息提示点
    @BindView(R.id.fl_index_content) FrameLayout frameLayout;
    @BindView(R.id.rl_index_expect) RelativeLayout rl_expect;

    /**
     * Tab values are passed to IndexDetailFragment.newInstance and compared with currentSelect.
     * currentSelect starts at 0, so the job hunter tab is selected at first.
     */
    private static int JOBHUNTER = 0, COMPANY = 1;
    private int currentSelect;

    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private ArrayList<HotCity> hotCities;
    private IndexDetailFragment indexDetailFragment;
    /**
     * Stays -1 until the first time the fragment becomes visible.
     */
    private int isFirst = -1;

    /**
     * Rebuilt from Constant.ALLExpect each time the picker opens. Keys are the labels that can
     * appear in tv_expect.
     */
    private Map<String, IndexVideoInfoBean.Object3Bean> jobMap = new HashMap<>();//岗位名称与对应的期望信息
    /**
     * Id of the picked label, or "" for all labels. It is reused by "loadMore" so later pages keep
     * the same filter.
     */
    private String jobTypeId;

    //存放请求的数据
    private List<IndexVideoInfoBean.Object1Bean> datas = new ArrayList<>();

    @Override
    public int getResId() {
        return R.layout.fragment_index;
    }

    @Override
    public void initView() {
    }

    private String city = "深圳市";//默认位置为，定位不成功，默认显示深圳
    private boolean isGranted;
    private DBManager dbManager;
    private String cityCode;//城市cityCode
    public AMapLocationClient mLocationClient;

    @Override
    public void initLogic() {
        // Registered here and unregistered in onDestroy. Both onMessageEvent overloads depend on
        // it.
        EventBus.getDefault().register(this);
        dbManager = new DBManager(context);
        // Sets the unread dot at start, before any visibility change.
        loadConversationList();
        requestLocationPermission();
        // The location callback makes the first list request, whether or not location succeeds.
        initLocation();

        // With isInit true, clickTab only attaches the fragment. The first data request comes from
        // the location callback.
        clickTab(JOBHUNTER, true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//显示

            loadConversationList();//加载消息列表
            // The first visible call skips "show"; every later one posts it.
            if (isFirst == -1) {//避免加载两遍
                isFirst = 1;
            } else {
                EventBus.getDefault().post("show");//轮训开启
            }
        } else {//隐藏
            EventBus.getDefault().post("hide");//轮训关闭
        }
    }

    /**
     * Shows the notice dot as soon as any conversation has unread messages, and hides it when none
     * has.
     */
    protected void loadConversationList() {
        // The pager shows the page before its view is bound; initLogic loads the list again then.
        if (iv_point == null) {
            return;
        }
        // get all conversations
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // Holds the map's monitor while iterating, so writers that lock the same map cannot change
        // it mid-loop.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getUnreadMsgCount() > 0) {//表示有消息
                    iv_point.setVisibility(View.VISIBLE);
                    // One unread conversation is enough; the loop stops at the first.
                    return;
                }
            }
        }
        iv_point.setVisibility(View.GONE);
    }

    /**
     * Single-shot location. Every callback, success or failure, clears datas and requests with the
     * current city and no job filter.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(CommonUtils.getContext());
        //设置定位监听
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null location skips the city update, but the request below still runs.
                if (null != aMapLocation) {
                    int errorCode = aMapLocation.getErrorCode();
                    if (errorCode == 0) {
                        // 定位成功回调信息，设置相关消息
                        city = aMapLocation.getCity();//取到城市
                        // cityCode comes from the local city database; getDataTask does not use
                        // it.
                        cityCode = dbManager.searchCityCode(aMapLocation.getCity(), aMapLocation.getProvince());
                        tv_city.setText(city);
                        mLocationClient.stopLocation();//停止
                    } else {
                        //定位失败
                        tv_city.setText(city);//默认深圳
                    }
                }

                if (datas.size() > 0) {
                    datas.clear();
                }
                getDataTask(city, "");//返回的请求数据,交由fragment处理
            }
        };

        mLocationClient.setLocationListener(mLocationListener);

        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setOnceLocation(true);//只定位一次
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Timeout in milliseconds: 20000 ms is 20 s.
        mLocationOption.setHttpTimeOut(20000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void initEvent() {
        ll_city.setOnClickListener(this);
        rl_jobHunter.setOnClickListener(this);
        rl_company.setOnClickListener(this);
        rl_message.setOnClickListener(this);
        rl_expect.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            //城市选择
            case R.id.ll_index_city:
                // Opens the city picker only if the flag is true when requestLocationPermission
                // returns.
                if (requestLocationPermission()) {//获取定位权限
                    startActivity(new Intent(context, SelectCityActivity.class));
                }
                break;
            case R.id.rl_index_jobhunter://求职者切换
                // Tapping the tab already selected keeps the list and its page.
                if (currentSelect == JOBHUNTER)
                    return;
                pageIndex = 1;
                //点击切换选择
                setSelect(tv_jobHunter, v_jobLine, tv_company, v_companyLine);
                currentSelect = JOBHUNTER;
                // With isInit false, clickTab also clears datas and fetches for the new tab.
                clickTab(JOBHUNTER, false);

                break;
            case R.id.rl_index_company://企业招聘切换
                if (currentSelect == COMPANY)
                    return;
                pageIndex = 1;
                setSelect(tv_company, v_companyLine, tv_jobHunter, v_jobLine);
                currentSelect = COMPANY;
                clickTab(COMPANY, false);
                break;
            //消息列表【需要登陆】
            case R.id.rl_index_message:
                if (!CommonUtils.isLogin()) {//是否已经登录过
                    UiUtils.showToast("您还未登录请先登录！");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }

                startActivity(new Intent(context, MessageSortActivity.class));
                break;
            case R.id.rl_index_expect://期望值弹框
                // Rebuilt from the last server response each time. "全部期望" is always first, so the
                // list is never empty.
                jobMap.clear();
                List<String> jobData = new ArrayList<>();
                jobData.add("全部期望");
                if (Constant.ALLExpect.size() > 0) {
                    for (IndexVideoInfoBean.Object3Bean bean : Constant.ALLExpect) {
                        jobData.add(bean.getPositionName());
                        jobMap.put(bean.getPositionName(), bean);
                    }
                }
                onJobPicker(jobData);
                break;
        }
    }

    /**
     * Wheel of expectation labels. A pick sets tv_expect and reloads the list for that label.
     */
    private void onJobPicker(List<String> data) {

        if (data.size() <= 0) {
            return;
        }
        SinglePicker<String> picker = new SinglePicker<>(getActivity(), data);
        picker.setCanLoop(false);// 禁用循环
        picker.setLineVisible(false);//不显示
        picker.setTopLineColor(Color.parseColor("#33E5E5E5"));
        picker.setSubmitTextColor(Color.parseColor("#D70D18"));
        picker.setTextSize(16);
        picker.setTitleText("选择职位标签");
        picker.setTitleTextSize(16);
        // Opens on "全部期望" whatever label is currently shown.
        picker.setSelectedIndex(0);
        picker.setWheelModeEnable(true);
        picker.setSelectedTextColor(Color.parseColor("#141414"));
        picker.setUnSelectedTextColor(Color.parseColor("#E0E0E0"));
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {
            }
        });
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                tv_expect.setText(item);
                // The new list starts again at page 1.
                pageIndex = 1;
                //更新数据，判断item是否为全部
                if ("全部期望".equals(item)) {
                    jobTypeId = "";
                    if (datas.size() > 0) {
                        datas.clear();
                    }
                    getDataTask(city, "");
                } else {
                    jobTypeId = jobMap.get(item).getPositionId();
                    if (datas.size() > 0) {
                        datas.clear();
                    }
                    getDataTask(city, jobTypeId);
                }
            }
        });
        picker.show();
    }

    /**
     * Replaces the content with a new IndexDetailFragment. indexDetailFragment always points to
     * the newest one, which receives later results.
     */
    private void clickTab(int status, boolean isInit) {
        indexDetailFragment = IndexDetailFragment.newInstance(status);
        //开启事务
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_index_content, indexDetailFragment);
        // Does not throw after state is saved, but the replacement can then be lost.
        transaction.commitAllowingStateLoss();

        if (!isInit) {//不是初始化加载数据
            // This local shadows the field; the field jobTypeId is not changed here.
            String jobTypeId = "";
            if (!"全部期望".equals(tv_expect.getText().toString().trim())) {//不为全部期望
                jobTypeId = jobMap.get(tv_expect.getText().toString().trim()).getPositionId();//根据期望名称获取对应的id
            }
            if (datas.size() > 0) {
                datas.clear();
            }
            getDataTask(city, jobTypeId);
        }
    }

    /**
     * 设置选中状态
     */
    private void setSelect(TextView select, View selectTag, TextView unSelect, View unSelectTag) {
        select.setTextColor(Color.WHITE);
        select.setTextSize(18);
        selectTag.setVisibility(View.VISIBLE);
        unSelect.setTextColor(Color.parseColor("#CFCFCF"));
        unSelect.setTextSize(13);
        unSelectTag.setVisibility(View.INVISIBLE);
    }

    /**
     * 请求地理位置权限
     */
    @SuppressLint("CheckResult")
    private boolean requestLocationPermission() {
        // Needs the host activity, so it must run while the fragment is attached.
        RxPermissions rxPermission = new RxPermissions(getActivity());
        rxPermission.request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                // true only when both location permissions are granted.
                if (granted) {
                    isGranted = true;
                } else {
                    isGranted = false;
                    // 跳转系设置页
                    AlertDialog.Builder builder = new AlertDialog.Builder(IndexFragment.this.getActivity());
                    builder.setMessage("APP更新缺少必要权限" + "\n, " + "请点击\"设置\"-\"权限\"-\"存储\", 打开所需权限");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JumpPermissionManagement.ApplicationInfo(IndexFragment.this.getActivity());
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        });
        // Returns the flag as it stands when this method returns. The subscriber above sets it
        // when the result is delivered.
        return isGranted;
    }

    /**
     * 选择地址城市，请求数据刷新界面
     *
     * @param cityBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(City cityBean) {
        if (cityBean == null || TextUtils.isEmpty(cityBean.getName())) {
            return;
        }
        // Compares against the shown text, which may carry an added "市". Choosing "深圳" while "深圳市"
        // is shown therefore still reloads.
        if (cityBean.getName().equals(tv_city.getText().toString().trim())) {//和原本的城市一样则不请求
            return;
        }
        // pageIndex and datas are reset only after the checks, so an ignored event keeps the list.
        pageIndex = 1;
        datas.clear();
        // Names without "市" get it appended, except "全国". For example, "广州" becomes "广州市".
        if (cityBean.getName().contains("市")) {
            tv_city.setText(cityBean.getName());
        } else if ("全国".equals(cityBean.getName())) {
            tv_city.setText(cityBean.getName());
        } else {
            tv_city.setText(cityBean.getName() + "市");
        }
        city = tv_city.getText().toString();
        // Looked up with the name as received, before any suffix is added.
        cityCode = dbManager.searchCityCode(cityBean.getName(), cityBean.getProvince());
        String jobTypeId = "";
        if (!"全部期望".equals(tv_expect.getText().toString().trim())) {//不为全部期望
            jobTypeId = jobMap.get(tv_expect.getText().toString().trim()).getPositionId();//根据期望名称获取对应的id
        }

        //刷新重新设置请求
        if (datas.size() > 0) {
            datas.clear();
        }
        // Same suffix rule as above, so the requested name matches tv_city.
        if (cityBean.getName().contains("市")) {
            getDataTask(cityBean.getName(), jobTypeId);
        } else if ("全国".equals(cityBean.getName())) {
            getDataTask(cityBean.getName(), jobTypeId);
        } else {
            getDataTask(cityBean.getName() + "市", jobTypeId);
        }
    }

    /**
     * 加载更多
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // Only "loadMore" is handled here. Other strings on the bus, such as "show" and "hide",
        // are ignored.
        if ("loadMore".equals(message)) {//加载更多
            if (isLoading)
                return;
            // Next page, using the field jobTypeId. Only the picker sets that field; tab and city
            // changes do not.
            pageIndex++;
            getDataTask(city, jobTypeId);
        }
    }

    private boolean isLoading;
    private int pageSize = 6;
    private int pageIndex = 1;
    private boolean isFirstIn = true;

    /**
     * 请求首页列表数据
     */
    private void getDataTask(String cityName, String jobTypeId) {
        String row = "1";//求职者为1，企业为2
        if (currentSelect == COMPANY) {
            row = "2";
        }
        //获取登录ticket，请求首页列表
        final String ticket = sp.getString("ticket", "");

        if (!TextUtils.isEmpty(ticket)) {
            // Logged-in request: sends the ticket, page, page size, city, job type id, current
            // role and row, and appends the result to datas.
            RetrofitClient.getInstance(CommonUtils.getContext()).getIndex(ticket, pageIndex + "", pageSize + "", cityName, jobTypeId, SysConfig.CURRENTROLE + "", row, new Observer<IndexVideoInfoBean>() {

                @Override
                public void onSubscribe(Disposable d) {
                    // Set when the request subscribes and cleared in both onError and onComplete.
                    // While it is set, "loadMore" is ignored.
                    isLoading = true;
                    startProgressDialog();
                }

                @Override
                public void onNext(IndexVideoInfoBean indexVideoInfoBean) {
                    // On a false result nothing is changed, and the list is not pushed again.
                    if (indexVideoInfoBean.isResult()) {
                        List<IndexVideoInfoBean.Object1Bean> items = indexVideoInfoBean.getObject1();

                        // Constant.ISNODATA is global and reflects only the latest page. An empty
                        // page 3 sets it true even though pages 1 and 2 hold data.
                        if (items.size() == 0) {
                            Constant.ISNODATA = true;//没有数据
                        } else {
                            Constant.ISNODATA = false;
                        }
                        datas.addAll(items);
                        // Hands over the whole accumulated list, not just the new page.
                        indexDetailFragment.uploadDatas(datas);

                        //需要考虑多角色情况
                        IndexVideoInfoBean.Object2Bean object2Bean = indexVideoInfoBean.getObject2();
                        if (CommonUtils.isHunter()) {//是否是求职者
                            IndexVideoInfoBean.Object2Bean.UserBeanBean userBean = object2Bean.getUserBean();//求职者
                            //如果是求职者，判断idcard是否为空


                            if (TextUtils.isEmpty(userBean.getIdCard())) {

                                // For job hunters the profile counts as set once the id card is
                                // non-empty. The not-logged-in branch checks the real name
                                // instead.
                                SysConfig.ISSETINFO = false;
                            } else {

                                SysConfig.ISSETINFO = true;
                            }

                            SysConfig.USERID = userBean.getUserId();//用户ID
                        } else {//是否是企业
                            IndexVideoInfoBean.Object2Bean.CompanyBean companyBean = object2Bean.getCompany();//企业
                            if (companyBean != null) {

                                // An empty audit flag counts as not set up. Any non-empty value
                                // counts as set.
                                if (TextUtils.isEmpty(companyBean.getAuditFlag())) {//未认证

                                    SysConfig.ISSETINFO = false;
                                } else {

                                    SysConfig.ISSETINFO = true;
                                }
                                SysConfig.COMPANYID = companyBean.getCompanyId();//企业ID
                                Constant.AUDITFLAG = companyBean.getAuditFlag();//审核状态
                                Constant.REASON = companyBean.getReason();
                            }
                        }
                        //保存期望值
                        Constant.ALLExpect = indexVideoInfoBean.getObject3();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    UiUtils.showToast("网络或服务器异常");
                    isLoading = false;
                    stopProgressDialog();
                }

                @Override
                public void onComplete() {

                    isLoading = false;
                    stopProgressDialog();
                }
            });
        } else {//未登录
            // Request without login: the city is always "全国" and no job type is sent, whatever is
            // shown on screen.
            RetrofitClient.getInstance(CommonUtils.getContext()).getNoIndex(pageIndex + "", pageSize + "", "全国", row, new Observer<IndexVideoInfoBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    isLoading = true;
                    startProgressDialog();
                }

                @Override
                public void onNext(IndexVideoInfoBean indexVideoInfoBean) {
                    if (indexVideoInfoBean.isResult()) {
                        List<IndexVideoInfoBean.Object1Bean> items = indexVideoInfoBean.getObject1();

                        if (items.size() == 0) {
                            Constant.ISNODATA = true;//没有数据
                        } else {
                            Constant.ISNODATA = false;
                        }
                        datas.addAll(items);
                        indexDetailFragment.uploadDatas(datas);

                        //需要考虑多角色情况
                        IndexVideoInfoBean.Object2Bean object2Bean = indexVideoInfoBean.getObject2();
                        // The early returns here and below skip the SysConfig updates and
                        // Constant.ALLExpect. Those keep their previous values.
                        if (object2Bean == null) {
                            return;
                        }
                        if (CommonUtils.isHunter()) {//是否是求职者
                            IndexVideoInfoBean.Object2Bean.UserBeanBean userBean = object2Bean.getUserBean();//求职者

                            if (userBean == null) {
                                return;
                            }

                            if (TextUtils.isEmpty(userBean.getRealName())) {

                                SysConfig.ISSETINFO = false;
                            } else {

                                SysConfig.ISSETINFO = true;
                            }

                            SysConfig.USERID = userBean.getUserId();//用户ID
                        } else {//是否是企业
                            IndexVideoInfoBean.Object2Bean.CompanyBean companyBean = object2Bean.getCompany();//企业
                            if (companyBean != null) {
                                if (TextUtils.isEmpty(companyBean.getAuditFlag())) {//未认证

                                    SysConfig.ISSETINFO = false;
                                } else {

                                    SysConfig.ISSETINFO = true;
                                }
                                SysConfig.COMPANYID = companyBean.getCompanyId();//企业ID
                                Constant.AUDITFLAG = companyBean.getAuditFlag();//审核状态
                                Constant.REASON = companyBean.getReason();
                            }
                        }

                        //保存期望值
                        Constant.ALLExpect = indexVideoInfoBean.getObject3();
                    }
                }

                @Override
                public void onError(Throwable e) {

                    UiUtils.showToast("网络或服务器异常");
                    isLoading = false;
                    stopProgressDialog();
                }

                @Override
                public void onComplete() {

                    isLoading = false;
                    stopProgressDialog();
                }
            });
        }
    }

    @Override  // 需要记得解绑"EventBus"
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //销毁定位客户端，同时销毁本地定位服务。
        mLocationClient.onDestroy();
    }


}
