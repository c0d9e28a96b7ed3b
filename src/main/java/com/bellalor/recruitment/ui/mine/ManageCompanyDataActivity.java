/*
 * Shows the stored company profile as read-only text and images, and branches on the profile's
 * audit flag. initView names the layout, initEvent wires the back arrow and header tag, and
 * initLogic hides the editing controls before issuing one profile request. The Observer fills the
 * bound views on a successful result and sets the resubmit tag and status line per flag. It opens
 * SetCompanyInfoActivity instead when the flag is none of the three handled codes.
 */
package com.bellalor.recruitment.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.CompanyBean;
import com.bellalor.recruitment.ui.index.SetCompanyInfoActivity;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.GlideHelper;
import com.bellalor.recruitment.utils.UiUtils;
import com.bellalor.recruitment.widget.ImageViewRoundOval;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ManageCompanyDataActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.iv_companyinfo_license)
    ImageView iv_license;
    @BindView(R.id.iv_companyinfo_requisition)
    ImageView iv_requisition;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.tv_public_tag)
    TextView tv_tag;
    @BindView(R.id.rl_companyinfo_headericon)
    RelativeLayout rl_header;
    @BindView(R.id.rl_companyinfo_name)
    RelativeLayout rl_name;
    @BindView(R.id.rl_companyinfo_area)
    RelativeLayout rl_area;
    @BindView(R.id.rl_companyinfo_address)
    RelativeLayout rl_address;
    @BindView(R.id.rl_companyinfo_contacts)
    RelativeLayout rl_contacts;
    @BindView(R.id.rl_companyinfo_phone)
    RelativeLayout rl_phone;
    @BindView(R.id.tv_companyinfo_simple1)
    TextView tv_simple1;
    @BindView(R.id.tv_companyinfo_simple2)
    TextView tv_simple2;
    @BindView(R.id.tv_companyinfo_area)
    TextView tv_area;
    @BindView(R.id.tv_companyinfo_companyname)
    TextView tv_name;
    @BindView(R.id.tv_companyinfo_contacts)
    TextView tv_contacts;
    @BindView(R.id.tv_companyinfo_phone)
    TextView tv_phone;
    @BindView(R.id.rl_companyinfo_license)
    RelativeLayout rl_license;
    @BindView(R.id.rl_companyinfo_requisition)
    RelativeLayout rl_requisition;
    @BindView(R.id.bt_companyinfo_commit)
    Button bt_commit;
    @BindView(R.id.ri_companyinfo_header)
    ImageViewRoundOval ri_header;
    @BindView(R.id.et_companyinfo_address)
    EditText et_address;
    @BindView(R.id.rl_companyinfo_tag)
    RelativeLayout rl_tag;
    @BindView(R.id.tv_state)
    TextView tvState;
    @Override
    protected void initEvent() {
        // Both listeners lead to onClick, which switches on exactly these two view ids; the row
        // layouts get no listener, so tapping them does nothing here.
        iv_back.setOnClickListener(this);
        tv_tag.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        tv_title.setText("资料管理");
        ri_header.setType(0);
        tv_tag.setVisibility(View.GONE);
        // The tag row and commit button are hidden because this screen only displays data;
        // INVISIBLE keeps the button's space in the layout, while GONE removes the tag views from
        // it.
        rl_tag.setVisibility(View.GONE);
        bt_commit.setVisibility(View.INVISIBLE);
        // Made non-focusable so the address can't be typed into, even though it is an EditText.
        et_address.setFocusable(false);
        // Runs after the read-only setup above, so the response handler can turn tv_tag back on
        // for a rejected profile.
        getCompanyInfoTask();
    }


    private void getCompanyInfoTask() {
        // The current role is turned into a String by concatenating it with an empty string; the
        // response arrives in the anonymous Observer below.
        RetrofitClient.getInstance(context).companyInfo(CommonUtils.getTicket(), SysConfig.CURRENTROLE + "", new Observer<CompanyBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The dialog opens when the request subscribes and is closed in onError or onComplete.
                startProgressDialog();
            }

            @Override
            public void onNext(CompanyBean companyBean) {
                // A false result updates no view and shows no message; onComplete still closes the
                // dialog.
                if (companyBean.isResult()) {
                    CompanyBean.Object1Bean company = companyBean.getObject1();
                    // A String switch compares with equals, so codes must match exactly, and a
                    // null flag throws NullPointerException.
                    switch (company.getAuditFlag()) {
                        // Under review: no resubmit option, and the status line tells the user to
                        // wait.
                        case "0000":
                            tv_tag.setVisibility(View.GONE);
                            tvState.setVisibility(View.VISIBLE);
                            tvState.setText("* 正在审核中，请耐心等待！");
                            break;
                        // Only the tag is hidden; the status line keeps its layout default.
                        case "0101":
                            tv_tag.setVisibility(View.GONE);
                            tv_tag.setVisibility(View.GONE);
                            break;
                        // Rejected: the header tag becomes a resubmit button handled in onClick,
                        // and the status line asks for resubmission.
                        case "0102":
                            tv_tag.setVisibility(View.VISIBLE);
                            tv_tag.setText("重新提交");
                            tvState.setVisibility(View.VISIBLE);
                            tvState.setText("* 审核未通过，请重新提交！");
                            break;
                        // Any other flag sends the user to the company setup screen and closes
                        // this one.
                        default:
                            Intent intent=new Intent(context,SetCompanyInfoActivity.class);
                            startActivity(intent);
                            finish();
                    }

                    tv_name.setText(company.getName());
                    tv_contacts.setText(company.getLinkMan());
                    tv_phone.setText(company.getLinkPhone());
                    tv_area.setText(company.getAddress());
                    et_address.setText(company.getLocation());

                    // Swaps the two simple texts for the image views so the images loaded next can
                    // be seen.
                    tv_simple1.setVisibility(View.GONE);
                    tv_simple2.setVisibility(View.GONE);
                    iv_license.setVisibility(View.VISIBLE);
                    iv_requisition.setVisibility(View.VISIBLE);
                    GlideHelper.displayImage(company.getIcon(), ri_header);
                    GlideHelper.displayImage(company.getImg1(), iv_license);
                    GlideHelper.displayImage(company.getImg2(), iv_requisition);
                }
            }

            // On failure onComplete is not called, so the dialog must be closed here as well.
            @Override
            public void onError(Throwable e) {
                UiUtils.showToast("网络或服务器异常");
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
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.tv_public_tag:
                // Opens setup without finishing, so back returns here; tv_tag is only visible
                // after flag 0102 set it.
                startActivity(new Intent(context,SetCompanyInfoActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public int initView() {
        return R.layout.activity_setcompanyinfo_one;
    }
}
