/*
 * Shows the user's system messages in a pull-to-refresh list and opens MessageDetailActivity with
 * the text of a tapped message. initLogic creates the layout manager and an adapter over datas.
 * initEvent wires the back button, item taps and the swipe gesture, then loads once. refresh()
 * asks RetrofitClient for messages with the current ticket and role, refills datas and notifies
 * the adapter, and it stops the refresh spinner on both success and error.
 */
package com.bellalor.recruitment.ui.index;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.adapter.SystemMessageAdapter;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.SystemMessageBean;
import com.bellalor.recruitment.interfaces.OnAdapterItemClickListener;
import com.bellalor.recruitment.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends BaseActivity {
    /**
     * Created once and only cleared and refilled, never reassigned. The same list is given to the
     * adapter, and the tap handler indexes into it by adapter position.
     */
    private List<SystemMessageBean.Object1Bean> datas=new ArrayList<>();
    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)TextView tv_title;
    @BindView(R.id.recycler_message)
    RecyclerView recycler;
    @BindView(R.id.swiperefresh_message)
    SwipeRefreshLayout swipeRefreshLayout;
    private SystemMessageAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Uses mAdapter directly, so initLogic must have created it before this runs.
        mAdapter.setOnAdapterItemClickListener(new OnAdapterItemClickListener() {
            @Override
            public void onAdapterItemClick(int position) {
                Intent intent=new Intent(context,MessageDetailActivity.class);
                intent.putExtra("content",datas.get(position).getMessage());
                startActivity(intent);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            refresh();
            }
        });
        // Starts the first load as soon as the listeners are attached, with no swipe needed.
        refresh();
    }

    public void refresh() {
        // CURRENTROLE is turned into a String by concatenation before being sent with the ticket.
        RetrofitClient.getInstance(context).myMessages(CommonUtils.getTicket(), SysConfig.CURRENTROLE + "", new Observer<SystemMessageBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(SystemMessageBean bean) {
                // Clears before adding, so each response replaces the list: five old messages and
                // a reply of three leave three, not eight.
                datas.clear();
                datas.addAll(bean.getObject1());
                     /*adapter可能尚未实例化*/
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // Stops the spinner whether the load came from a swipe or from the initial call in
                // initEvent.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the previous messages stay in datas, and only the spinner is stopped.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void initLogic() {
        tv_title.setText("录职消息");
        mLayoutManager=new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        recycler.setLayoutManager(mLayoutManager);
        // Built over datas, the list that refresh() refills, which is why refresh() notifies this
        // adapter after each change.
        mAdapter=new SystemMessageAdapter(context,datas);
        recycler.setAdapter(mAdapter);
    }


    @Override
    public int initView() {
        return R.layout.activity_message;
    }
}
