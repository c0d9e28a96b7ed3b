/*
 * Shows a fixed list of report reasons. When one is tapped, it opens ReportReasonActivity with
 * that reason and the ids this screen received, then closes itself. The videoId, isReportVideo and
 * hxId extras pass through unchanged, so the next screen sees the same values this one got.
 */
package com.bellalor.recruitment.ui.index;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.adapter.SearchAdapter;
import com.bellalor.recruitment.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;

    @BindView(R.id.recycler_report)
    RecyclerView recyclerView;

    private SearchAdapter mAdapter;
    /**
     * Filled once in initLogic with seven fixed entries; the order of the list is the order shown
     * on screen.
     */
    private List<String> reasons = new ArrayList<>();
    private String videoId;
    private boolean isReportVideo;
    private String hxId;

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        // mAdapter is created in initLogic, so initLogic must have run before this line or the
        // call fails on null.
        mAdapter.setOnAdapterItemClickListener(new SearchAdapter.OnAdapterItemClickListener() {
            @Override
            public void onAdapterItemClick(int position, String reason) {
                Intent intent = new Intent(context,ReportReasonActivity.class);
                intent.putExtra("reason",reason);
                intent.putExtra("videoId",videoId);
                intent.putExtra("isReportVideo",isReportVideo);
                intent.putExtra("hxId",hxId);
                startActivity(intent);
                // finish removes this list from the back stack, so leaving the reason screen does
                // not come back here.
                finish();
            }
        });
    }

    @Override
    protected void initLogic() {
        tv_title.setText("举报消息");
        reasons.add("色情低俗");
        reasons.add("政治敏感");
        reasons.add("违法犯罪");
        reasons.add("垃圾广告、售卖假货等");
        reasons.add("造谣传谣、涉嫌欺诈");
        reasons.add("侮辱诽谤");
        reasons.add("其他");
        videoId = getIntent().getStringExtra("videoId");
        // Defaults to false when the extra is missing, which sends the next screen down the
        // person-report path instead of the video report.
        isReportVideo = getIntent().getBooleanExtra("isReportVideo",false);
        hxId = getIntent().getStringExtra("hxId");
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SearchAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.updataData(reasons);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_public_back:
                finish();
                break;
        }
    }

    @Override
    public int initView() {
        return R.layout.activity_report;
    }
}
