/*
 * Shows a job seeker's profile as read-only text and lets the viewer open a chat with that person.
 * initLogic reads userId and videoId from the launching Intent and starts a single request, and
 * its Observer fills the text views from the response. The Observer also stores chatUserName,
 * which the chat tap passes to ChatActivity together with videoId and the displayed name. The
 * fields userId, videoId, chatUserName and icon carry state between the setup hooks, the Observer
 * and the click handler.
 */
package com.bellalor.recruitment.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.MineBean;
import com.bellalor.recruitment.ui.index.ChatActivity;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.DateFormatUtils;
import com.bellalor.recruitment.utils.GlideHelper;
import com.bellalor.recruitment.utils.UiUtils;
import com.bellalor.recruitment.widget.ImageViewRoundOval;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HunterResumeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    /**
     * The top-bar tag text, which this screen uses as its chat button (see initLogic and onClick).
     */
    @BindView(R.id.tv_public_tag)
    TextView tv_save;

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
    @BindView(R.id.rl_intension_diploma)
    RelativeLayout rl_diploma;
    @BindView(R.id.rl_intension_city)
    RelativeLayout rl_city;
    @BindView(R.id.rl_intension_job)
    RelativeLayout rl_job;
    @BindView(R.id.rl_intension_skill)
    RelativeLayout rl_skill;
    @BindView(R.id.rl_intension_salary)
    RelativeLayout rl_salary;

    /**
     * Round header image, set with setType(0) in initLogic before any image is loaded into it.
     */
    @BindView(R.id.ri_userinfo_header)
    ImageViewRoundOval ri_header;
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
    @BindView(R.id.tv_intension_diploma)
    TextView tv_diploma;
    @BindView(R.id.tv_intension_city)
    TextView tv_city;
    @BindView(R.id.tv_intension_job)
    TextView tv_job;
    @BindView(R.id.tv_intension_skill)
    TextView tv_skill;
    @BindView(R.id.tv_intension_salary)
    TextView tv_salary;

    /**
     * The id of the profile to load, taken from the Intent extra "userId" and sent with the ticket
     * to checkUserInfo.
     */
    private String userId;
    private String icon;
    /**
     * Read from the Intent only to be forwarded to ChatActivity; the profile request does not use
     * it.
     */
    private String videoId;
    /**
     * Set in onNext as "h" followed by the phone number, for example phone "13800000000" gives
     * "h13800000000". It stays null until a successful result arrives.
     */
    private String chatUserName;

    @Override
    protected void initEvent() {
        // Only the back arrow and the top-right tag react to taps, and both go to onClick.
        iv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        // Sets the title to "job seeker resume" and turns the tag into a grey "chat" label.
        tv_title.setText("求职者简历");
        tv_save.setTextColor(Color.parseColor("#AEAEAE"));
        tv_save.setText("聊天");
        ri_header.setType(0);
        // Both extras are read before getDataTask runs, because the request needs userId.
        userId = getIntent().getStringExtra("userId");
        videoId = getIntent().getStringExtra("videoId");

        getDataTask();
    }

    @Override
    public int initView() {
        return R.layout.activity_managedata;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_public_back:
                finish();
                break;

            case R.id.tv_public_tag:
                // Forwards the values held at tap time: chatUserName and the text currently shown
                // in tv_name, which are filled only after a successful load.
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("chatUserName", chatUserName);
                intent.putExtra("videoId", videoId);
                intent.putExtra("nickName", tv_name.getText().toString());
                startActivity(intent);
                break;

        }
    }

    /**
     * Requests the profile for userId with the session ticket from CommonUtils, and renders it
     * only when the response's isResult() is true.
     */
    private void getDataTask() {
        // The progress dialog is shown on subscribe and hidden in onError or onComplete.
        RetrofitClient.getInstance(CommonUtils.getContext())
                .checkUserInfo(CommonUtils.getTicket(), userId,
                        new Observer<MineBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                startProgressDialog();
                            }

                            @Override
                            public void onNext(MineBean mineBean) {
                                // When isResult() is false nothing is shown: there is no toast and
                                // the views keep their current text.
                                if (mineBean.isResult()) {
                                    // The response has two parts: user holds personal, education
                                    // and phone data, and aUser holds the last job and the
                                    // expectations. info itself holds the position-type, position
                                    // and tag name strings.
                                    MineBean.Object1Bean info = mineBean.getObject1();
                                    MineBean.Object1Bean.AUserBean aUser = info.getAUser();
                                    MineBean.Object1Bean.UserBean user = info.getUser();

                                    icon = user.getIcon();
                                    // ic_head_portrait is the placeholder image passed to
                                    // GlideHelper along with the icon value.
                                    GlideHelper.displayImage(icon, ri_header, R.mipmap.ic_head_portrait);

                                    tv_name.setText(user.getRealName());
                                    tv_ID.setText(user.getIdCard());
                                    tv_school.setText(user.getSchool());
                                    tv_edu.setText(user.getEducation());
                                    tv_profession.setText(user.getProfession());
                                    // All six date fields go through DateFormatUtils.formatTime
                                    // before display.
                                    tv_eduStartTime.setText(DateFormatUtils.formatTime(user.getSchoolStartTime()));
                                    tv_eduEndTime.setText(DateFormatUtils.formatTime(user.getSchoolEndTime()));

                                    tv_companyName.setText(aUser.getLastCompany());
                                    tv_jobStartTime.setText(DateFormatUtils.formatTime(aUser.getLastCompanyStart()));
                                    tv_jobEndTime.setText(DateFormatUtils.formatTime(aUser.getLastCompanyEnd()));
                                    //职位类型
                                    String positionTypeName = info.getPositionTypeName();
                                    // The value goes through dropTrailingComma twice, so up to two
                                    // trailing commas are removed, e.g. "a,b,," becomes "a,b".
                                    positionTypeName = dropTrailingComma(positionTypeName);
                                    tv_jobType.setText(dropTrailingComma(positionTypeName));
                                    //求职意向
                                    tv_diploma.setText(aUser.getCredential());
                                    // Joins city and area with a dash when both are present, for
                                    // example "Shanghai" and "Pudong" give "Shanghai-Pudong". With
                                    // only one present, that one is shown; with neither, the text
                                    // stays empty.
                                    String city = "";
                                    if (!TextUtils.isEmpty(aUser.getExpectCity()) && !TextUtils.isEmpty(aUser.getExpectArea()))
                                        city = aUser.getExpectCity() + "-" + aUser.getExpectArea();
                                    else if (!TextUtils.isEmpty(aUser.getExpectCity()))
                                        city = aUser.getExpectCity();
                                    else if (!TextUtils.isEmpty(aUser.getExpectArea()))
                                        city = aUser.getExpectArea();
                                    chatUserName = "h" + user.getPhone();

                                    tv_city.setText(city);
                                    String position = info.getPositionNameArr();
                                    String tag = info.getTachTagNameArr();

                                    // Each list loses one trailing comma, for example
                                    // "Java,Android," is shown as "Java,Android".
                                    tv_job.setText(dropTrailingComma(position));
                                    tv_skill.setText(dropTrailingComma(tag));

                                    // Adds the "k" unit only when the upper bound lacks it. Down
                                    // "5" and up "8" give "5-8k", and up "8k" also gives "5-8k".
                                    if (aUser.getExpectMoneyUp().contains("k"))
                                        tv_salary.setText(aUser.getExpectMoneyDown() + "-" + aUser.getExpectMoneyUp());
                                    else
                                        tv_salary.setText(aUser.getExpectMoneyDown() + "-" + aUser.getExpectMoneyUp() + "k");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Shows a "network or server error" toast and closes the dialog;
                                // the views keep what they showed before.
                                UiUtils.showToast("网络或服务器异常");
                                stopProgressDialog();
                            }

                            @Override
                            public void onComplete() {
                                // Closes the dialog when the stream ends normally.
                                stopProgressDialog();
                            }
                        });
    }

    /**
     * Removes exactly one trailing comma, so "a,b," becomes "a,b" and "a,b,," becomes "a,b,". The
     * isEmpty check lets null and empty input return unchanged without calling endsWith.
     */
    private String dropTrailingComma(String text) {
        if (!TextUtils.isEmpty(text) && text.endsWith(",")) {
            return text.substring(0, text.length() - 1);
        }
        return text;
    }
}
