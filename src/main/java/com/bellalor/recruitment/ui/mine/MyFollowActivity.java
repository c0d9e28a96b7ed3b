/*
 * Lists the companies the current user follows and opens a company detail screen when a row is
 * tapped. initLogic builds a vertical list over datas and requests the follows with the user's
 * ticket. The response is appended to datas and passed to the adapter. The click listener set in
 * initEvent reads companyId from datas by row position.
 */
package com.bellalor.recruitment.ui.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.adapter.MyFollowAdapter;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.UserFollowBean;
import com.bellalor.recruitment.interfaces.OnAdapterItemClickListener;
import com.bellalor.recruitment.ui.index.CompanyDetailActivity;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.UiUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MyFollowActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.recycler_myfollow_content)
    RecyclerView recyclerView;
    private MyFollowAdapter mAdapter;
    /**
     * Must stay in step with the adapter's rows, since the click handler uses the adapter position
     * as an index into this list.
     */
    private List<UserFollowBean.Object1Bean> datas = new ArrayList<>();


    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        // Calls into mAdapter, so it depends on initLogic having created the adapter before this
        // runs.
        mAdapter.setOnAdapterItemClickListener(new OnAdapterItemClickListener() {
            @Override
            public void onAdapterItemClick(int position) {
                String companyId = datas.get(position).getCompanyId();
                Intent intent = new Intent(context, CompanyDetailActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("id", companyId);
                intent.putExtra("flag", "follow");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initLogic() {
        tv_title.setText("我的关注");

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        mAdapter = new MyFollowAdapter(context, datas);
        recyclerView.setAdapter(mAdapter);
        getMyFollowTask();
    }

    private void getMyFollowTask() {
        RetrofitClient.getInstance(CommonUtils.getContext()).myFollowByUser(CommonUtils.getTicket(), new Observer<UserFollowBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                startProgressDialog();
            }

            @Override
            public void onNext(UserFollowBean userFollowBean) {
                // When isResult() is false, or object1 is null, nothing is added and the list
                // stays empty; onComplete still closes the dialog.
                if (userFollowBean.isResult()) {
                    List<UserFollowBean.Object1Bean> items = userFollowBean.getObject1();
                    if (null == items) {
                        return;
                    }
                    // The items go into datas, which the click handler indexes, and to updataData,
                    // which refreshes the adapter.
                    datas.addAll(items);
                    mAdapter.updataData(items);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors show a fixed network-or-server message rather than the exception text,
                // then close the dialog.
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
        }
    }

    @Override
    public int initView() {
        return R.layout.activity_myfollow;
    }

}
