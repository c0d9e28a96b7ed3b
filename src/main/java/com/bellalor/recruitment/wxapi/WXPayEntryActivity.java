/*
 * Receives WeChat Pay results from the SDK and reports each one to the user with a short toast.
 * The first launch and every later intent both go through initData, which hands the current intent
 * to the shared SDK instance so that it calls onResp.
 */
package com.bellalor.recruitment.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.bellalor.recruitment.MyApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in initData would still return the first intent, and the
        // new result would not be handled.
        setIntent(intent);
        initData();
    }

    private void initData() {
        api = MyApplication.mWxApi;
        api.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored and leave this activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String result = "";
            // Codes 0, -1 and -2 each get their own message; any other code, for example -3, falls
            // to the generic "支付返回" text.
            switch (resp.errCode) {
                case 0://成功
                    result = "支付成功";
                    break;
                case -1:
                    result = "支付错误";
                    break;
                case -2:
                    result = "支付取消";
                    break;
                default:
                    result = "支付返回";
                    break;
            }
            Toast.makeText(WXPayEntryActivity.this, result, Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }
}
