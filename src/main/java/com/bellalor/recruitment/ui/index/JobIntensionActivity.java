/*
 * Collects a job seeker's intended diploma, city, position, skill tags and salary range, then
 * submits them together with the map passed in by the caller. Each row either opens a child
 * screen, whose result comes back through onActivityResult, or shows a picker whose callback
 * writes straight into a TextView. The submit button reads those TextViews back, splits the city
 * and salary text, and merges everything into the incoming params map before posting it. On a
 * successful reply it opens MainActivity and closes itself. Positions must be chosen before the
 * skill screen will open, because that screen is given the position ids.
 */
package com.bellalor.recruitment.ui.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnMoreItemPickListener;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.constant.Constant;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.data.AddressPickTask;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.ApiEntity;
import com.bellalor.recruitment.domain.Item;
import com.bellalor.recruitment.domain.SerializableHashMap;
import com.bellalor.recruitment.ui.MainActivity;
import com.bellalor.recruitment.utils.UiUtils;
import com.bellalor.recruitment.widget.SalaryPicker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JobIntensionActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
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
    @BindView(R.id.bt_intension_next)
    Button bt_next;
    /**
     * Salary choices "0k" to "250k", built on the first use of the salary picker and reused
     * afterwards.
     */
    private List<String> salaryList;
    /**
     * Set on submit to params.getMap() and filled with the form values before posting.
     */
    private Map<String, String> paramsMap;
    /**
     * Map supplied by the caller in the "params" extra; the submit branch calls getMap on it, so
     * callers must provide that extra.
     */
    private SerializableHashMap params;
    /**
     * Request code for the skill screen, while position selection uses the literal request code
     * 33.
     */
    public static int SELECTSKILL = 34;
    /**
     * Comma-joined ids from the position and skill screens, e.g. ids 3 and 7 become "3,7";
     * jobTypeId gates the skill row and is passed to the skill screen.
     */
    private String jobTypeId, tagId;

    @Override
    public int initView() {
        return R.layout.activity_jobintension;
    }

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        rl_diploma.setOnClickListener(this);
        rl_city.setOnClickListener(this);
        rl_job.setOnClickListener(this);
        rl_skill.setOnClickListener(this);
        rl_salary.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        tv_title.setText("求职意向");
        params = (SerializableHashMap) getIntent().getSerializableExtra("params");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.rl_intension_diploma:
                Intent diplomaIntent = new Intent(context, SetNameActivity.class);
                diplomaIntent.putExtra("type", SetNameActivity.CERTIFICATE);
                // The same constant serves as the type extra and the request code;
                // onActivityResult matches this case on resultCode, so the child is expected to
                // finish with that value.
                startActivityForResult(diplomaIntent, SetNameActivity.CERTIFICATE);
                break;
            case R.id.rl_intension_city:
                setCityPicker();
                break;
            case R.id.rl_intension_job:
                startActivityForResult(new Intent(context, SelectProfessionActivity.class), 33);
                break;
            case R.id.rl_intension_skill:
                // Skill tags depend on the chosen positions, so without jobTypeId the skill screen
                // is not opened.
                if (TextUtils.isEmpty(jobTypeId)) {
                    UiUtils.showToast("请先选择期望职位");
                    return;
                } else {
                    Intent skillIntent = new Intent(context, SelectSkillActivity.class);
                    skillIntent.putExtra("jobTypeId", jobTypeId);
                    startActivityForResult(skillIntent, SELECTSKILL);
                }
                break;
            case R.id.rl_intension_salary:
                onSalaryPicker();
                break;
            case R.id.bt_intension_next:
                //完成
                String diploma = tv_diploma.getText().toString().trim();
                String city = tv_city.getText().toString().trim();
                String salary = tv_salary.getText().toString();
                String job = tv_job.getText().toString().trim();
                String skill = tv_skill.getText().toString().trim();

                if (TextUtils.isEmpty(city)) {
                    UiUtils.showToast("请选择工作城市");
                    return;
                } else if (TextUtils.isEmpty(salary)) {
                    UiUtils.showToast("请选择薪资要求");
                    return;
                } else if (TextUtils.isEmpty(job)) {
                    UiUtils.showToast("请选择期望职位");
                    return;
                } else if (TextUtils.isEmpty(skill)) {
                    UiUtils.showToast("请选择技能标签");
                    return;
                } else {
                    //切割字符串
                    String cityName;
                    // Picker text is "city" or "city-county", e.g. "深圳市-南山区" gives city "深圳市" and
                    // area "南山区"; without a dash, city and area both receive the whole text.
                    if (city.contains("-")) {
                        String[] cityArr = city.split("-");
                        cityName = cityArr[0];
                        city = cityArr[1];

                    } else {
                        cityName = city;
                    }

                    // Salary text has the picker's form "5-10k": the split gives down "5", and up
                    // is cut just before the "k" to "10".
                    String[] salaryBounds = salary.split("-");
                    String salaryDown = salaryBounds[0];
                    String salaryUp = salaryBounds[1].substring(0, salaryBounds[1].indexOf("k"));

                    // Keys already in the incoming map are kept; these keys are added or replaced,
                    // with "update" sent as an empty value.
                    paramsMap = params.getMap();
                    paramsMap.put("update", "");
                    paramsMap.put("credential", diploma);
                    paramsMap.put("city", cityName);
                    paramsMap.put("area", city);
                    paramsMap.put("moneyUp", salaryUp);
                    paramsMap.put("moneyDown", salaryDown);
                    paramsMap.put("positionArr", jobTypeId);
                    paramsMap.put("tachArr", tagId);

                    addInfoTask(paramsMap);
                }
                break;
        }
    }

    /**
     * 新增
     *
     * @param params
     */
    private void addInfoTask(Map<String, String> params) {

        // The progress dialog opens on subscribe and closes in onError or onComplete.
        RetrofitClient.getInstance(context).setUserInfo(params, new Observer<ApiEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                startProgressDialog();
            }

            @Override
            public void onNext(ApiEntity apiEntity) {
                // Only a true result proceeds: the icon from the submitted map is cached in
                // Constant.ICON and in preferences, the profile is flagged as set, and
                // MainActivity replaces this screen; a false result leaves the user here with no
                // message from this handler.
                if (apiEntity.isResult()) {
                    Constant.ICON = params.get("icon");
                    sp.edit().putString("icon", params.get("icon")).apply();
                    UiUtils.showToast(apiEntity.getMessage());
                    SysConfig.ISSETINFO = true;
                    startActivity(new Intent(context, MainActivity.class));
                    finish();
                }
            }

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


    @SuppressLint("CheckResult")
    private void onSalaryPicker() {
        // The list is built on an io thread and handed to the main thread, where the picker is
        // created and shown.
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                // Built once, with 251 entries "0k" through "250k"; later opens reuse the cached
                // list.
                if (salaryList == null) {
                    salaryList = new ArrayList<>();
                    for(int i = 0;i<=250;i++){
                        salaryList.add(i+"k");
                    }
                }
                // A single onNext is emitted and no onComplete; the subscriber simply consumes
                // that one value.
                e.onNext(salaryList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> strings) throws Exception {
                        SalaryPicker picker = new SalaryPicker(JobIntensionActivity.this, strings);
                        picker.setTitleText("选择期望薪资");
                        picker.setTitleTextSize(16);
                        picker.setCanLoop(false);

                        picker.setWheelModeEnable(true);
                        picker.setTopPadding(15);

                        picker.setSelectedItem("0", "1");
                        picker.setWeightEnable(true);
                        picker.setWheelModeEnable(true);
                        picker.setTopLineColor(Color.parseColor("#33E5E5E5"));
                        picker.setSubmitTextColor(Color.parseColor("#D70D18"));
                        picker.setTextSize(16);
                        picker.setSelectedTextColor(Color.parseColor("#141414"));
                        picker.setUnSelectedTextColor(Color.parseColor("#E0E0E0"));
                        picker.setOnMoreItemPickListener(new OnMoreItemPickListener() {
                            @Override
                            public void onItemPicked(Object firstValue, Object secondValue, Object thirdValue) {
                                // first、second、third代表选中的每一级列表的字符串
                                tv_salary.setText(firstValue.toString().replace("k", "") + "-" + secondValue.toString());
                            }
                        });
                        picker.show();


                    }
                });


    }


    private void setCityPicker() {
        AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                UiUtils.showToast("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // With no county, only the city name is shown, which submit then uses for both
                // city and area.
                if (county == null) {
                    tv_city.setText(city.getAreaName());
                } else {
                    tv_city.setText(city.getAreaName() + "-" + county.getAreaName());
                }
            }
        });
        // Starts the task with a province, city and district name; results arrive through the
        // callback above.
        task.execute("广东省", "深圳市", "南山区");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The diploma branch matches on resultCode, while the position and skill branches match on
        // requestCode 33 and SELECTSKILL.
        if (resultCode == SetNameActivity.CERTIFICATE) {
            if (data != null) {
                String name = data.getStringExtra("name");
                tv_diploma.setText(name);
            }
        } else if (requestCode == 33) {
            if (data != null) {
                // Selected items are joined with commas for both the display text and the ids,
                // with no trailing comma; an empty list clears both, while a null list clears
                // jobTypeId but leaves the shown text.
                List<Item> dataList = (List<Item>) data.getSerializableExtra("datas");
                String positionName = "";
                jobTypeId = "";
                if (dataList != null) {
                    for (int i = 0; i < dataList.size(); i++) {
                        if (i == dataList.size() - 1) {
                            positionName += dataList.get(i).getPositionName();
                            jobTypeId += dataList.get(i).getPositionId();
                        } else {
                            positionName += (dataList.get(i).getPositionName() + ",");
                            jobTypeId += (dataList.get(i).getPositionId() + ",");
                        }
                    }

                    tv_job.setText(positionName);
                }
            }
        } else if (requestCode == SELECTSKILL) {
            if (data != null) {
                // Same joining as for positions, but using tag names for the display and tag ids
                // for tagId.
                List<Item> dataList = (List<Item>) data.getSerializableExtra("datas");
                String skillName = "";
                tagId = "";
                if (dataList != null) {
                    for (int i = 0; i < dataList.size(); i++) {
                        if (i == dataList.size() - 1) {
                            skillName += dataList.get(i).getTagName();
                            tagId += dataList.get(i).getTagId();
                        } else {
                            skillName += (dataList.get(i).getTagName() + ",");
                            tagId += (dataList.get(i).getTagId() + ",");
                        }
                    }

                    tv_skill.setText(skillName);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
