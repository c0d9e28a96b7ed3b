/*
 * Shows a one-line text editor whose title, hint and input rules depend on an integer type passed
 * in the launching Intent, then returns the entered text to the caller. initLogic reads the type
 * and configures the screen. The confirm listener set up in initEvent reads the same type field at
 * click time to pick a validation message and to use as the result code. The text goes back under
 * the extra key "name", and the activity then finishes.
 */
package com.bellalor.recruitment.ui.index;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.utils.UiUtils;

/**
 * 用户修改/设置/真实姓名;
 */
public class SetNameActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.et_setname_name)
    EditText et_name;
    @BindView(R.id.bt_setname_next)
    Button bt_confirm;


    /**
     * Type codes. Each one doubles as the result code passed to setResult, so a caller tells which
     * field was edited from resultCode rather than from RESULT_OK.
     */
    public static final int REALNAME = 10;
    public static final int ID = 11;
    public static final int COMPANYNAME = 12;
    public static final int CERTIFICATE = 13;
    public static final int PHONE = 14;
    private int type;

    @Override
    public int initView() {
        return R.layout.activity_setname;
    }

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name=et_name.getText().toString();
                // Empty text is rejected for every type except CERTIFICATE, which may return an
                // empty string. A type outside 10..14 also lands here with no toast shown, so
                // confirm silently does nothing.
                if (TextUtils.isEmpty(name)&&type!=CERTIFICATE) {
                    if (type == REALNAME) {
                        UiUtils.showToast("请填写您的真实姓名");
                    } else if (type == ID) {
                        UiUtils.showToast("请填写您的身份证号码");
                    } else if (type == COMPANYNAME) {
                        UiUtils.showToast("请填写您的公司名称");
                    } else if(type==PHONE){
                        UiUtils.showToast("请填写您的手机号码");
                    }
                return;}
                Intent intent=new Intent();
                intent.putExtra("name",name);
                // Example: type PHONE with input 12345678901 gives result code 14 and the extra
                // "name" set to that text.
                setResult(type,intent);
                finish();
            }
        });
    }

    @Override
    protected void initLogic() {
        Intent intent = getIntent();
        // A missing extra falls back to REALNAME; an unknown value matches no case and keeps the
        // layout's default title and hint.
        type = intent.getIntExtra("type", REALNAME);
        switch (type) {
            case REALNAME:
                tv_title.setText("编辑姓名");
                et_name.setHint("请填写您的真实姓名");
                break;
            case ID:
                tv_title.setText("编辑身份证号");
                et_name.setHint("请填写您的身份证号码");
                break;
            case COMPANYNAME:
                tv_title.setText("编辑公司名称");
                et_name.setHint("请填写您的公司名称");
                break;
            case CERTIFICATE:
                tv_title.setText("编辑行业资格证书");
                et_name.setHint("请填写您的行业资格证书");
                break;
            case PHONE:
                tv_title.setText("编辑手机号码");
                et_name.setHint("请填写您的手机号码");
                // TYPE_CLASS_NUMBER asks for a numeric keyboard. The LengthFilter is what caps
                // entry at 11 characters, while setMaxEms only limits how wide the field is drawn.
                et_name.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_name.setMaxEms(11);
                et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11){}});
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is routed here; the confirm button has its own listener.
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            default:
                break;
        }
    }
}
