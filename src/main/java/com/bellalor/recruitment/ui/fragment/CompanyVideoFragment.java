/*
 * Shows a company's videos in a three-column grid, built from the "datas" argument. Tapping a cell
 * opens VedioDetailActivity with that index and that item. An Integer posted on the default
 * EventBus removes the entry at that index and refreshes the grid. A custom decoration draws the
 * lines between columns and below rows.
 */
package com.bellalor.recruitment.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.adapter.VideoAdapter;
import com.bellalor.recruitment.common.BaseFragment;
import com.bellalor.recruitment.domain.VideoDetailBean;
import com.bellalor.recruitment.ui.mine.VedioDetailActivity;
import com.bellalor.recruitment.widget.divideritemdecoration.Y_Divider;
import com.bellalor.recruitment.widget.divideritemdecoration.Y_DividerBuilder;
import com.bellalor.recruitment.widget.divideritemdecoration.Y_DividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompanyVideoFragment extends BaseFragment {


    @BindView(R.id.recycler_indexdetail_content)
    RecyclerView recyclerView;

    private List<VideoDetailBean.Object2Bean.VideoArrBean> datas;
    private VideoAdapter mAdapter;


    @Override
    public void initLogic() {
        // EventBus throws on double registration, so this check lets initLogic run again on the
        // same instance.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);


        datas = (List<VideoDetailBean.Object2Bean.VideoArrBean>) getArguments().getSerializable("datas");



        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3);
        mAdapter = new VideoAdapter();
        recyclerView.setLayoutManager(gridLayoutManager);
        // The inner decoration below decides the lines per cell from its column.
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setAdapter(mAdapter);

        mAdapter.updataData(datas);


    }

    @Override
    public void initEvent() {
        mAdapter.setOnAdapterItemClickListener(new VideoAdapter.OnAdapterItemClickListener() {
            @Override
            public void onAdapterItemClick(int position) {
                Intent intent = new Intent(context, VedioDetailActivity.class);
                // The index sent here is a position in datas, the same kind of index that
                // removeVideo takes.
                intent.putExtra("position", position);
                intent.putExtra("videoInfo", datas.get(position));
                startActivity(intent);

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Any Integer posted on the default bus arrives here and is treated as an index into datas.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Integer position) {
        removeVideo(position);
    }

    /**
     * This removes by index, not by value. An out-of-range index throws. The list changes in place
     * and is then pushed to the adapter again.
     */
    private void removeVideo(int position){
        datas.remove(position);
        mAdapter.updataData(datas);


    }

    /**
     * Picks each cell's lines from its column, itemPosition % 3.
     */
    private class DividerItemDecoration extends Y_DividerItemDecoration {
        private DividerItemDecoration(Context context) {
            super(context);
        }

        @Override
        public Y_Divider getDivider(int itemPosition) {
            Y_Divider divider = null;
            // For example, positions 3 and 4 (columns 0 and 1) get a right line and a bottom line.
            // Position 5 (column 2) gets only a bottom line, so the grid's right edge has no line.
            switch (itemPosition%3){
                case 0:
                case 1:
                divider = new Y_DividerBuilder()
                        .setRightSideLine(true,0,3,0,0)
                        .setBottomSideLine(true,0,3,0,0)
                        .create();
                    break;
                case 2:
                divider = new Y_DividerBuilder()
                        .setBottomSideLine(true,0,3,0,0)
                        .create();
                    break;
            }


            return divider;
        }
    }

    @Override
    public int getResId() {
        return R.layout.fragment_index_detail;
    }

    @Override
    public void initView() {

    }
}
