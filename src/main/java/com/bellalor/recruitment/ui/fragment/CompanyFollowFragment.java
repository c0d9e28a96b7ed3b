/*
 * Shows a list of followed companies, passed in through the fragment arguments under "datas", in a
 * vertical RecyclerView paged by ViewPagerLayoutManager. Tapping an entry opens the company detail
 * screen for that entry's user id and closes the host activity. initEvent attaches its listener to
 * the adapter that initLogic creates, so initLogic has to run first.
 */
package com.bellalor.recruitment.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.adapter.MyFollowByCompanyAdapter;
import com.bellalor.recruitment.common.BaseFragment;
import com.bellalor.recruitment.domain.CompanyFollowBean;
import com.bellalor.recruitment.interfaces.OnAdapterItemClickListener;
import com.bellalor.recruitment.ui.index.CompanyDetailActivity;
import com.bellalor.recruitment.widget.ViewPagerLayoutManager;

import java.util.List;

public class CompanyFollowFragment extends BaseFragment {


    @BindView(R.id.recycler_indexdetail_content)
    RecyclerView recyclerView;

    private List<CompanyFollowBean.Object2Bean> datas;
    private MyFollowByCompanyAdapter mAdapter;

    @Override
    public void initLogic() {
        // The list comes from whatever the caller serialized under "datas". The same reference
        // goes to the adapter and is later indexed by click position, so adapter positions line up
        // with these entries.
        datas = (List<CompanyFollowBean.Object2Bean>) getArguments().getSerializable("datas");


        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(context, OrientationHelper.VERTICAL);
        //设置viewpager效果

        mAdapter = new MyFollowByCompanyAdapter(context, datas);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        mAdapter.updataData(datas);


    }

    @Override
    public void initEvent() {
        mAdapter.setOnAdapterItemClickListener(new OnAdapterItemClickListener() {
            @Override
            public void onAdapterItemClick(int position) {
                // The click position indexes the same list the adapter was built from, so each row
                // maps to exactly one entry.
                String id = datas.get(position).getUserId();
               Intent intent = new Intent(context, CompanyDetailActivity.class);
               // The detail screen receives a type of 0 and the followed entry's user id as the
               // "id" extra.
               intent.putExtra("type",0);
               intent.putExtra("id",id);
               context.startActivity(intent);
               // Finishing the host after starting the detail screen means pressing back from the
               // detail screen does not return to this list.
               getActivity().finish();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }




    @Override
    public int getResId() {
        return R.layout.fragment_index_detail;
    }

    @Override
    public void initView() {

    }
}
