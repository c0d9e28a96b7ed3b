/*
 * Shows the user's remaining count from getSeeOrderNum and a two-column grid of packages, then
 * starts a WeChat or Alipay payment for the package picked in the grid. initLogic fires two
 * independent requests: one fills tv_leftCount, the other appends packages to listData. The
 * adapter shares listData, and getPayOrderTask later indexes it by the adapter's selected
 * position. payType, set by selectType, decides which order request is made. A WeChat order goes
 * straight to the shared IWXAPI, while an Alipay order runs payV2 on a worker thread and reports
 * back through mHandler on the main thread.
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
import com.bellalor.recruitment.domain.SeeCountBean;
import com.bellalor.recruitment.domain.SetMealDataBean;
import com.bellalor.recruitment.domain.WXPayBean;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MineMenuActivity extends BaseActivity implements View.OnClickListener {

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
    @BindView(R.id.tv_minemenu_leftcount)
    TextView tv_leftCount;
    @BindView(R.id.iv_recharge_wechat)
    ImageView iv_wechat;
    @BindView(R.id.iv_recharge_ali)
    ImageView iv_ali;
    @BindView(R.id.rv_mine_menu_count)
    RecyclerView rvMineMenuCount;
    /**
     * Built over listData itself, so appending to listData and calling notifyDataSetChanged is how
     * rows appear; its selected position is an index into that same list.
     */
    private MaineMenuAdapter maineMenuAdapter;
    private List<SetMealDataBean.Object1Bean> listData = new ArrayList<>();
    /**
     * 0 means WeChat and any other value means Alipay; the default 0 matches the WeChat icon being
     * preselected at the end of initLogic.
     */
    private int payType = 0;

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        ll_wechat.setOnClickListener(this);
        ll_ali.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        tv_title.setText("我的套餐");
        //两列网格布局
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rvMineMenuCount.setLayoutManager(manager);
        maineMenuAdapter = new MaineMenuAdapter(this, listData);
        rvMineMenuCount.setAdapter(maineMenuAdapter);

        //查看剩余的查看简历次数
        checkLookForCount();
        getSelectData();

        // Puts the icons in line with the default payType of 0 without going through selectType.
        iv_wechat.setSelected(true);
        iv_ali.setSelected(false);
    }



    private void checkLookForCount() {
        // The server's count is shown only when isResult() is true; a false result leaves the text
        // view as the layout set it, and a failed request shows the error message in a toast.
        RetrofitClient.getInstance(context).getSeeOrderNum(CommonUtils.getTicket(), new Observer<SeeCountBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SeeCountBean seeCountBean) {
                if (seeCountBean.isResult()) {
                    tv_leftCount.setText(seeCountBean.getObject1());
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(MineMenuActivity.this.context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取套餐数据信息
     */
    private void getSelectData() {
        // The progress dialog opens on subscribe and is closed by both onError and onComplete, the
        // two terminal events of the request.
        RetrofitClient.getInstance(context).getPayData(new Observer<SetMealDataBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                startProgressDialog();
            }

            @Override
            public void onNext(SetMealDataBean setMealDataBean) {
                // A null or empty package list leaves listData untouched; a non-empty one is
                // appended to what is already there rather than replacing it.
                if (setMealDataBean.getObject1() != null && setMealDataBean.getObject1().size() > 0) {
                    listData.addAll(setMealDataBean.getObject1());
                    maineMenuAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                 stopProgressDialog();
            }

            @Override
            public void onComplete() {
                stopProgressDialog();
            }
        });
    }



    @Override
    public void onClick(View v) {
        // Only the four views registered in initEvent are routed here; any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.ll_recharge_wechat://微信支付
                selectType(0);
                break;
            case R.id.ll_recharge_ali://支付宝支付
                selectType(1);
                break;
            case R.id.bt_recharge_ok://订单支付
                getPayOrderTask();
                break;
        }
    }

    /**
     * Stores the choice in the field and flips the two icons so exactly one is marked selected;
     * any value other than 0 is treated as Alipay.
     */
    private void selectType(int payType) {
        this.payType = payType;
        if (payType == 0) {
            iv_wechat.setSelected(true);
            iv_ali.setSelected(false);
        } else {
            iv_wechat.setSelected(false);
            iv_ali.setSelected(true);
        }
    }


    @Override
    public int initView() {
        return R.layout.activity_minemenu;
    }


    /**
     * 获取订单
     */
    public void getPayOrderTask() {
        //查看选中的充值套餐
        int selectPosition = maineMenuAdapter.getSelectPosition();
        // The adapter reports -1 when no package is chosen yet; the method stops with a toast
        // before it indexes listData.
        if (selectPosition == -1) {
            Toast.makeText(context, "请先选择您需要充值的套餐", Toast.LENGTH_SHORT).show();
            return;
        }
        // The position indexes listData directly, which works because the adapter was built on
        // that list. For example, picking the third grid cell gives position 2 and the id of
        // listData.get(2).
        String id = listData.get(selectPosition).getId();
        // Both branches send SysConfig.COMPANYID and the package id; 0 asks the server for WeChat
        // payment parameters, anything else for an Alipay order string.
        if (payType == 0) {//微信
            RetrofitClient.getInstance(context).getPayWx(SysConfig.COMPANYID, id, new Observer<WXPayBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(WXPayBean payBean) {
                    payWx(payBean);
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(MineMenuActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {//支付宝
            RetrofitClient.getInstance(context).getPayAlipay(SysConfig.COMPANYID, id, new Observer<AlipayBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(AlipayBean payBean) {
                    try {
                        final String playInfo = payBean.getResult();
                        // payV2 blocks until the Alipay flow ends, so it is kept off the main
                        // thread. Its result map is posted to mHandler as message what=1, and the
                        // toast is shown there.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                //构造PayTask对象
                                PayTask alipay = new PayTask(MineMenuActivity.this);
                                //调用支付接口，获取支付结果
                                Map<String, String> result = alipay.payV2(playInfo, true);

                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        // 在子线程中调用支付
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();

                    } catch (Exception e) {
                        // Exceptions thrown while building or starting the pay thread are only
                        // printed; the user sees no message.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * 处理微信支付数据
     *
     * @param payBean
     */
    private void payWx(WXPayBean payBean) {
        //微信支付
        IWXAPI wxApi = MyApplication.mWxApi;
        // Copies each server-supplied field into a WeChat PayReq one to one. Only the timestamp
        // needs converting, to the String the request field takes. The shared MyApplication.mWxApi
        // then sends the request to WeChat.
        PayReq req = new PayReq();
        req.appId = payBean.getAppId();
        req.partnerId = payBean.getPartnerId();
        req.prepayId = payBean.getPrepayId();
        req.packageValue = payBean.getPackageX();
        req.nonceStr = payBean.getNonceStr();
        req.timeStamp = String.valueOf(payBean.getTimeStamp());
        req.sign = payBean.getPaySign();
        // 将请求发送到微信
        wxApi.sendReq(req);
    }

    /**
     * Created in a field initializer with no Looper argument, so it binds to the looper of the
     * thread that builds the activity, the main thread. The pay thread therefore posts here
     * instead of touching views itself. The only sender is the Alipay runnable, so msg.obj is the
     * Map returned by payV2.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultInfo, "9000")) {
                Toast.makeText(context, "支付成功！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "支付失败！", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
