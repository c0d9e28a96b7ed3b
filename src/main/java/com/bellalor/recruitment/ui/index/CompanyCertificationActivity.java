/*
 * A form screen: initView supplies the layout, initEvent makes the activity the click listener for
 * the back icon, the next button and twelve row layouts, and initLogic sets the title text. Every
 * click goes to onClick, which dispatches on the view id. Only the back icon has a visible effect,
 * finishing the activity; the other registered ids reach a break without further work.
 */
package com.bellalor.recruitment.ui.index;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;

public class CompanyCertificationActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.ri_userinfo_header)
    ImageView iv_header;
    @BindView(R.id.tv_userinfo_name)
    TextView tv_name;
    @BindView(R.id.tv_userinfo_ID)
    TextView tv_ID;
    @BindView(R.id.tv_userinfo_school)
    TextView tv_school;
    @BindView(R.id.tv_userinfo_edu)
    TextView tv_edu;
    @BindView(R.id.tv_userinfo_profession)
    TextView tv_profession;
    @BindView(R.id.tv_userinfo_edustarttime)
    TextView tv_eduStartTime;
    @BindView(R.id.tv_userinfo_eduendtime)
    TextView tv_eduEndTime;
    @BindView(R.id.tv_userinfo_companyname)
    TextView tv_companyName;
    @BindView(R.id.tv_userinfo_jobstarttime)
    TextView tv_jobStartTime;
    @BindView(R.id.tv_userinfo_jobendtime)
    TextView tv_jobEndTime;
    @BindView(R.id.tv_userinfo_jobtype)
    TextView tv_jobType;
    @BindView(R.id.bt_userinfo_next)
    Button bt_next;
    /**
     * The row layouts, not the text views inside them, are the click targets, so a tap anywhere on
     * a row reaches onClick.
     */
    @BindView(R.id.rl_userinfo_headericon)
    RelativeLayout rl_header;
    @BindView(R.id.rl_userinfo_name)
    RelativeLayout rl_name;
    @BindView(R.id.rl_userinfo_ID)
    RelativeLayout rl_ID;
    @BindView(R.id.rl_userinfo_school)
    RelativeLayout rl_school;
    @BindView(R.id.rl_userinfo_edu)
    RelativeLayout rl_edu;
    @BindView(R.id.rl_userinfo_profession)
    RelativeLayout rl_profession;
    @BindView(R.id.rl_userinfo_edustarttime)
    RelativeLayout rl_eduStartTime;
    @BindView(R.id.rl_userinfo_eduendtime)
    RelativeLayout rl_eduEndTime;
    @BindView(R.id.rl_userinfo_companyname)
    RelativeLayout rl_companyName;
    @BindView(R.id.rl_userinfo_jobstarttime)
    RelativeLayout rl_jobStartTime;
    @BindView(R.id.rl_userinfo_jobendtime)
    RelativeLayout rl_jobEndTime;
    @BindView(R.id.rl_userinfo_jobtype)
    RelativeLayout rl_jobType;

    @Override
    public int initView() {
        return R.layout.activity_companycertification;
    }

    /**
     * The activity itself is the single listener for all 14 views, and onClick tells them apart
     * only by id. A view registered here needs a matching case there, or its clicks are silently
     * ignored.
     */
    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        rl_header.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_ID.setOnClickListener(this);
        rl_school.setOnClickListener(this);
        rl_edu.setOnClickListener(this);
        rl_profession.setOnClickListener(this);
        rl_eduStartTime.setOnClickListener(this);
        rl_eduEndTime.setOnClickListener(this);
        rl_companyName.setOnClickListener(this);
        rl_jobStartTime.setOnClickListener(this);
        rl_jobEndTime.setOnClickListener(this);
        rl_jobType.setOnClickListener(this);
        bt_next.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        // The title view comes from the shared header layout, the same public_title id that other
        // screens bind.
        tv_title.setText("填写资料");
    }

    @Override
    public void onClick(View v) {
        // The switch has no default, so an id with no case does nothing. The grouped row cases
        // fall through to one shared break, so each id is handled at most once.
        switch (v.getId()){
            case R.id.iv_public_back:
                // Closing the activity returns the user to the previous screen in the task.
                finish();
                break;
            case R.id.rl_userinfo_headericon:
                break;
            case R.id.rl_userinfo_edustarttime:
            case R.id.rl_userinfo_eduendtime:
            case R.id.rl_userinfo_jobstarttime:
            case R.id.rl_userinfo_jobendtime:

            case R.id.rl_userinfo_name:
            case R.id.rl_userinfo_ID:
            case R.id.rl_userinfo_school:
            case R.id.rl_userinfo_edu:
            case R.id.rl_userinfo_profession:
            case R.id.rl_userinfo_companyname:
            case R.id.rl_userinfo_jobtype:

                break;
            case R.id.bt_userinfo_next:


                break;
        }
    }
}
