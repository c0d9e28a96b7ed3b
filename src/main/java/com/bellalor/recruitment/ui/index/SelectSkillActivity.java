/*
 * Shows the skill tags for one job type in a three-column grid and returns the user's picks to the
 * calling screen. initLogic reads the job type id from the launching intent, sets up grid and
 * adapter, and starts the request whose successful reply fills both skills and the adapter. The
 * confirm tag turns the adapter's selected positions into items by indexing skills. The chosen
 * items go back as a serializable list under the key datas, with JobIntensionActivity.SELECTSKILL
 * as the result code.
 */
package com.bellalor.recruitment.ui.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.adapter.SelectSkillAdapter;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.Item;
import com.bellalor.recruitment.domain.SkillBean;
import com.bellalor.recruitment.interfaces.OnAdapterItemClickListener;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.UiUtils;
import com.bellalor.recruitment.widget.divideritemdecoration.Y_Divider;
import com.bellalor.recruitment.widget.divideritemdecoration.Y_DividerBuilder;
import com.bellalor.recruitment.widget.divideritemdecoration.Y_DividerItemDecoration;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:选择技能标签
 */
public class SelectSkillActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.tv_public_tag)
    TextView tv_tag;
    @BindView(R.id.rv_skill_content)
    RecyclerView recyclerView;

    /**
     * Assigned only from a successful reply, so it stays null until one arrives.
     */
    private List<Item> skills;
    /**
     * Created once and only ever appended to.
     */
    private List<Item> resultList=new ArrayList<>();

    private String jobTypeId;
    private SelectSkillAdapter mAdapter;

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        tv_tag.setOnClickListener(this);
        // The item click listener is left empty; the selection is read from the adapter when the
        // confirm tag is tapped.
        mAdapter.setOnAdapterItemClickListener(new OnAdapterItemClickListener() {
            @Override
            public void onAdapterItemClick(int position) {
            }
        });
    }

    @Override
    protected void initLogic() {
        tv_title.setText("选择技能标签");
        tv_tag.setText("确定");
        // May be null when the launching intent has no such extra; it is passed unchanged to the
        // skill request.
        jobTypeId = getIntent().getStringExtra("jobTypeId");
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        mAdapter = new SelectSkillAdapter(context);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration draws lines per grid column, so it relies on the span count of three set
        // above.
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        recyclerView.setAdapter(mAdapter);

        getSkillTask();
    }

    private void getSkillTask() {
        RetrofitClient.getInstance(CommonUtils.getContext())
                .getSkill(jobTypeId,new Observer<SkillBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SkillBean value) {
                        // Only a successful result replaces the list. Selected positions are later
                        // looked up in skills, so it must stay the same list that was given
                        // to the adapter.
                        if (value.isResult()) {
                            skills = value.getObject1();
                            mAdapter.updataData(skills);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request leaves the grid and skills as they were.
                        UiUtils.showToast("网络或服务器异常");
                    }

                    @Override
                    public void onComplete() {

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
                // A null selection list ends the screen without setResult, which the caller
                // receives as a cancel.
                List<Integer> selectList = mAdapter.getSelectList();
                if (selectList == null) {
                    finish();
                    return;
                }
                if (selectList.size() > 0) {
                    // Each selected position maps to the item at that index in skills; for
                    // example, selected positions 0 and 2 add the first and third skill, in that
                    // order.
                    for (int index : selectList) {
                        resultList.add(skills.get(index));
                    }
                }
                // An empty result also finishes without setting a result, so the caller only
                // receives data when at least one skill was added.
                if (resultList.size() == 0){
                    finish();
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The cast relies on resultList being an ArrayList, which implements Serializable.
                bundle.putSerializable("datas", (Serializable) resultList);
                intent.putExtras(bundle);
                // The caller must match on this custom result code, not RESULT_OK.
                setResult(JobIntensionActivity.SELECTSKILL, intent);
                finish();
        }
    }

    @Override
    public int initView() {
        return R.layout.activity_selectskill;
    }


    private class DividerItemDecoration extends Y_DividerItemDecoration {
        private DividerItemDecoration(Context context) {
            super(context);
        }

        @Override
        public Y_Divider getDivider(int itemPosition) {
            Y_Divider divider = null;
            // itemPosition % 3 gives the column in the three-span grid: columns 0 and 1 get left
            // and bottom lines, and column 2 also gets a right line, so position 5 (column 2) is
            // closed on both sides.
            switch (itemPosition % 3) {
                case 0:
                case 1:
                    divider = new Y_DividerBuilder()
                            .setLeftSideLine(true, 0, 14, 0, 0)
                            .setBottomSideLine(true, 0, 14, 0, 0)
                            .create();
                    break;
                case 2:
                    divider = new Y_DividerBuilder()
                            .setLeftSideLine(true, 0, 14, 0, 0)
                            .setBottomSideLine(true, 0, 14, 0, 0)
                            .setRightSideLine(true, 0, 14, 0, 0)
                            .create();
                    break;
            }
            return divider;
        }
    }
}
