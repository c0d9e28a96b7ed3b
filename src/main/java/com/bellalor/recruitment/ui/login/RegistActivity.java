/*
 * First step of registration and password recovery: the user types a phone number, which is
 * checked locally and then passed with the page type to RegistConfirmActivity. The type read in
 * initLogic only picks the title here. It is forwarded unchanged so the later pages can branch on
 * it. Both buttons share one onClick that dispatches on the view id.
 */
package com.bellalor.recruitment.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.constant.LoginModuleConstant;
import com.bellalor.recruitment.utils.AvoidDoubleClickUtil;
import com.bellalor.recruitment.utils.TimeCountUtil;
import com.bellalor.recruitment.utils.UiUtils;

/**
 * 注册页面
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener{
    /**
     * 返回按钮
     */
    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    /**
     * 中间的标题
     */
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    /**
     * 用户输入的电话
     */
    @BindView(R.id.et_regist_phone)
    EditText et_phone;
    /**
     * 下一步按钮
     */
    @BindView(R.id.bt_regist_next)
    Button bt_next;

    /**
     * 页面类型：0 注册，1 忘记密码，2 找回密码
     */
    private int type;
    /**
     * 手机号码
     */
    private String phone;

    private TimeCountUtil timeCountUtil;

    @Override
    public int initView() {
        return R.layout.activity_regist;
    }

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        bt_next.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        Intent intent = getIntent();
        // With no "type" extra the page behaves as registration; a value matching none of the
        // three constants leaves the title as the layout set it.
        type = intent.getIntExtra("type", LoginModuleConstant.TYPE_REGIST);

        if(type == LoginModuleConstant.TYPE_REGIST){
            tv_title.setText("手机快速注册");
        }else if(LoginModuleConstant.TYPE_FORGOTPSW == type){
            tv_title.setText("忘记密码");
        }else if(LoginModuleConstant.TYPE_FINDPSW == type){
            tv_title.setText("找回密码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_regist_next:   //下一步
                /*避免按钮重复点击*/
                if (AvoidDoubleClickUtil.isDoubleClick()) {
                    return;
                }
                /*首先验证手机号码*/
                String phones = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phones)) {
                    UiUtils.showToast("请输入手机号码");
                    return;
                } else if (!UiUtils.checkPhone(phones)) {
                    UiUtils.showToast("请输入正确的手机号码");
                    return;
                }
                /*跳转到验证码输入界面*/
                Intent intent = new Intent(context, RegistConfirmActivity.class);
                intent.putExtra("phone", phones);
                intent.putExtra("type",type);
                // The number is sent as trimmed, so " 13800000000 " arrives at the next page
                // without spaces.
                startActivity(intent);
                // Finishing here means pressing back on the confirm page does not return to this
                // number entry page.
                this.finish();
                break;
            case R.id.iv_public_back:   //返回按钮
                finish();
                break;
        }
    }
}
