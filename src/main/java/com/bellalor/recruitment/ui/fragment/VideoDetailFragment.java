/*
 * Shows a list of videos, passed in through the fragment arguments, in a three-column grid.
 * initLogic reads the list, sets up the grid and adapter, and hands the data to the adapter. The
 * inner decoration chooses dividers by column, so only the first two columns get a line on their
 * right.
 */
package com.bellalor.recruitment.ui.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.adapter.VideoAdapter;
import com.bellalor.recruitment.common.BaseFragment;
import com.bellalor.recruitment.widget.divideritemdecoration.Y_Divider;
import com.bellalor.recruitment.widget.divideritemdecoration.Y_DividerBuilder;
import com.bellalor.recruitment.widget.divideritemdecoration.Y_DividerItemDecoration;

import java.util.List;

/**
 * <p>业务需求：求职视频界面
 */
public class VideoDetailFragment extends BaseFragment {

    @BindView(R.id.recycler_indexdetail_content)
    RecyclerView recyclerView;

    private VideoAdapter mAdapter;

    @Override
    public int getResId() {
        return R.layout.fragment_index_detail;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initLogic() {
        // Precondition: the arguments must hold a Serializable List under "datas". Without
        // arguments this line throws, and the raw cast does no type check on the elements.
        List videos = (List) getArguments().getSerializable("datas");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        mAdapter = new VideoAdapter();
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setAdapter(mAdapter);
        mAdapter.updataData(videos);
    }

    @Override
    public void initEvent() {

    }

    private class DividerItemDecoration extends Y_DividerItemDecoration {
        private DividerItemDecoration(Context context) {
            super(context);
        }

        @Override
        public Y_Divider getDivider(int itemPosition) {
            Y_Divider divider = null;
            // itemPosition % 3 is the column while every item spans one column of the three-span
            // grid. Position 4 gives 1, a middle column, so it gets right and bottom lines.
            // Position 5 gives 2, the last column, so it gets only a bottom line and the row has
            // no right edge.
            switch (itemPosition % 3) {
                case 0:
                case 1:
                    divider = new Y_DividerBuilder()
                            .setRightSideLine(true, 0, 3, 0, 0)
                            .setBottomSideLine(true, 0, 3, 0, 0)
                            .create();
                    break;
                case 2:
                    divider = new Y_DividerBuilder()
                            .setBottomSideLine(true, 0, 3, 0, 0)
                            .create();
                    break;
            }
            return divider;
        }
    }
}
