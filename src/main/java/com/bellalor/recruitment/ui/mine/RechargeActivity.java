/*
 * Shows membership packages in a two-column grid and lets the user pick WeChat or Alipay before
 * paying for the chosen package. Packages are fetched once in initLogic and appended to listData,
 * which the adapter also receives; the adapter reports which row is selected. Pressing the confirm
 * button reads that selection and payType and requests an order for the package id. The WeChat
 * reply goes to the WeChat SDK. The Alipay SDK runs on a worker thread, and its result comes back
 * through mHandler on the UI thread as a toast.
 */
package com.bellalor.recruitment.ui.mine;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.bellalor.recruitment.MyApplication;
import com.bellalor.recruitment.R;
import com.bellalor.recruitment.adapter.MaineMenuAdapter;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.AlipayBean;
import com.bellalor.recruitment.domain.SetMealDataBean;
import com.bellalor.recruitment.domain.WXPayBean;
import com.bellalor.recruitment.utils.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.ll_recharge_wechat)
    LinearLayout ll_wechat;
    @BindView(R.id.ll_recharge_ali)
    LinearLayout ll_ali;
    @BindView(R.id.bt_recharge_ok)
    Button bt_commit;
    @BindView(R.id.iv_recharge_banner)
    ImageView iv_banner;
    @BindView(R.id.iv_recharge_wechat)
    ImageView iv_wechat;
    @BindView(R.id.iv_recharge_ali)
    ImageView iv_ali;
    @BindView(R.id.rv_mine_menu_count)
    RecyclerView rvMineMenuCount;
    private MaineMenuAdapter maineMenuAdapter;
    /**
     * Shared with maineMenuAdapter; getPayOrderTask indexes it with the adapter's selected
     * position, so both must keep the same order.
     */
    private List<SetMealDataBean.Object1Bean> listData = new ArrayList<>();
    /**
     * 0 means WeChat and 1 means Alipay; it starts at 0 to match the WeChat icon preselected in
     * initLogic.
     */
    private int payType=0;

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        ll_wechat.setOnClickListener(this);
        ll_ali.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        tv_title.setText("成为会员");
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rvMineMenuCount.setLayoutManager(layoutManager);
        maineMenuAdapter = new MaineMenuAdapter(this, listData);
        rvMineMenuCount.setAdapter(maineMenuAdapter);
        getSelectData();
        // The icon selection only mirrors payType; selectType keeps the two in step on later
        // clicks.
        iv_wechat.setSelected(true);
        iv_ali.setSelected(false);
    }

    private void getSelectData() {
            RetrofitClient.getInstance(context).getPayData(new Observer<SetMealDataBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    startProgressDialog();
                }

                @Override
                public void onNext(SetMealDataBean value) {

                    // A missing or empty package list leaves listData as it was and skips the
                    // refresh; otherwise items are appended to what is already there.
                    if (value.getObject1() != null && value.getObject1().size() > 0) {
                        listData.addAll(value.getObject1());
                        maineMenuAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The dialog is closed on both error and completion because RxJava delivers
                    // only one of the two.
                    stopProgressDialog();
                }

                @Override
                public void onComplete() {
                    stopProgressDialog();
                }
            });
    }

    @Override
    public int initView() {
        return R.layout.activity_recharge;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.ll_recharge_wechat:
                selectType(0);
                break;
            case R.id.ll_recharge_ali:
                selectType(1);
                break;
            //这里使用bt_ok表示充值
            case R.id.bt_recharge_ok:
                getPayOrderTask();
                break;
            default:
                break;
        }
    }

    //    选择充值类型
    private void selectType(int type) {
        // Stored so the confirm button later knows which payment endpoint to call.
        payType=type;
        if (type == 0) {
            iv_wechat.setSelected(true);
            iv_ali.setSelected(false);
        } else {
            iv_wechat.setSelected(false);
            iv_ali.setSelected(true);
        }
    }

    public void getPayOrderTask() {
        // -1 means no package is selected; a user who taps confirm before choosing gets this
        // toast, and no request is sent.
        int selectPosition = maineMenuAdapter.getSelectPosition();
        if (selectPosition==-1){
            Toast.makeText(context,"请先选择您需要充值的套餐",Toast.LENGTH_SHORT).show();
            return;
        }
        // The selected row's id is the package sent to whichever payment endpoint payType picks.
        String packageid = listData.get(selectPosition).getId();
        if (payType==0){
            RetrofitClient.getInstance(context).getPayWx(SysConfig.COMPANYID, packageid, new Observer<WXPayBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(WXPayBean alipayBean) {
                    // The order reply is passed straight to payWx, which builds the WeChat request
                    // from it.
                    payWx(alipayBean);
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(RechargeActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            });
        }else{

            RetrofitClient.getInstance(context).getPayAlipay(SysConfig.COMPANYID, packageid, new Observer<AlipayBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(AlipayBean alipayBean) {
                    try{
                        // The server's order string is handed unchanged to payV2.
                        final String playInfo = alipayBean.getResult();

                        // payV2 returns only when the payment flow ends, so it runs on a new
                        // thread, and the resulting map is posted to mHandler to get back to the
                        // UI thread.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(RechargeActivity.this);
                                Map<String,String> result = alipay.payV2(playInfo,true);

                                Message msg =new Message();
                                // what is set to 1, but mHandler does not read it; every message
                                // it receives is treated as a payment result.
                                msg.what = 1;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(RechargeActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
    /**
     * Created as an activity field on the UI thread, so handleMessage runs there and can show
     * toasts.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The cast relies on msg.obj being the Map from payV2, which is the only kind of
            // message posted here.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResultStatus();
            // Only a result status equal to the string 9000 shows the success toast; any other
            // status, including null, shows the failure toast.
            if (TextUtils.equals(resultInfo,"9000")) {
                Toast.makeText(context,"支付成功！",Toast.LENGTH_SHORT).show();
            }else{

                Toast.makeText(context,"支付失败！",Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Copies the server's order fields one to one into a PayReq and hands it to the shared IWXAPI
     * from MyApplication; this activity does not receive the outcome.
     */
    private void payWx(WXPayBean model){

        IWXAPI api = MyApplication.mWxApi;
        PayReq req = new PayReq();
        req.appId = model.getAppId();
        req.partnerId = model.getPartnerId();
        req.prepayId = model.getPrepayId();
        req.packageValue = model.getPackageX();
        req.nonceStr = model.getNonceStr();
        // PayReq holds the time stamp as a string, so the value is converted with String.valueOf.
        req.timeStamp = String.valueOf(model.getTimeStamp());
        req.sign = model.getPaySign();
        api.sendReq(req);
    }
}
