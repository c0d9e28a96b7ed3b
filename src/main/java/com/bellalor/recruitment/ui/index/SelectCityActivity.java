/*
 * Shows a city picker: a list of all cities from the local database, headed by a located-city
 * entry and a hot-cities entry. A side index bar jumps to sections, and a search box filters the
 * list. Each edit either replaces the list with database search results or restores the full list,
 * updating the section decoration and the adapter together. Picking a city posts it on the default
 * EventBus and closes the activity.
 */
package com.bellalor.recruitment.ui.index;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.widget.CityPicker.adapter.CityListAdapter;
import com.bellalor.recruitment.widget.CityPicker.adapter.InnerListener;
import com.bellalor.recruitment.widget.CityPicker.adapter.OnPickListener;
import com.bellalor.recruitment.widget.CityPicker.adapter.decoration.DividerItemDecoration;
import com.bellalor.recruitment.widget.CityPicker.adapter.decoration.SectionItemDecoration;
import com.bellalor.recruitment.widget.CityPicker.db.DBManager;
import com.bellalor.recruitment.widget.CityPicker.model.City;
import com.bellalor.recruitment.widget.CityPicker.model.HotCity;
import com.bellalor.recruitment.widget.CityPicker.model.LocatedCity;
import com.bellalor.recruitment.widget.CityPicker.view.SideIndexBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectCityActivity extends BaseActivity implements TextWatcher, View.OnClickListener, SideIndexBar.OnIndexTouchedChangedListener, InnerListener {
    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;

    private TextView mOverlayTextView;
    private SideIndexBar mIndexBar;
    private EditText mSearchBox;
    private ImageView mClearAllBtn;
    private TextView mCancelBtn;
    private View mEmptyView;
    private CityListAdapter mAdapter;

    /**
     * Full list as built in initLogic, with the two header entries at positions 0 and 1. It is
     * restored whenever the search text becomes empty.
     */
    private List<City> mAllCities;
    private List<HotCity> mHotCities;
    private LocatedCity mLocatedCity;
    /**
     * List currently shown: either the same object as mAllCities or the latest search result.
     */
    private List<City> mResults;

    private int mAnimStyle = R.style.DefaultCityPickerAnimation;
    /**
     * Set by initLocatedCity according to whether a located city already existed, and handed to
     * the adapter at construction.
     */
    private int locateState;
    private OnPickListener mOnPickListener;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    private DBManager dbManager;
    private ArrayList<HotCity> hotCities;

    @Override
    public int initView() {
        return R.layout.cp_dialog_city_picker;
    }

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mClearAllBtn.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        tv_title.setText("选择城市");
        mRecyclerView = (RecyclerView) findViewById(R.id.cp_city_recyclerview);

        // Both must run before the list is built, because the located city is inserted at position
        // 0 and the hot list goes to the adapter.
        initHotCities();
        initLocatedCity();

        dbManager = new DBManager(context);
        mAllCities = dbManager.getAllCities();
        // Inserting the located city at 0 and a placeholder HotCity at 1 shifts every database
        // city down by two. For example, 300 database cities give a list of 302, with the first
        // real city at index 2.
        mAllCities.add(0, mLocatedCity);
        mAllCities.add(1, new HotCity("热门城市", "未知", "0"));
        // Same list object, not a copy, so the shown list and the full list start out identical.
        mResults = mAllCities;

        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The section decoration sits at index 0 so afterTextChanged can fetch it with
        // getItemDecorationAt(0) and cast it. Adding another decoration ahead of it would break
        // that cast.
        mRecyclerView.addItemDecoration(new SectionItemDecoration(context, mAllCities), 0);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context), 1);
        mAdapter = new CityListAdapter(context, mAllCities, mHotCities, locateState);
        mAdapter.setInnerListener(this);
        mAdapter.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once scrolling comes to rest, the adapter refreshes its location row.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) mAdapter.refreshLocationItem();
            }
        });

        mEmptyView = findViewById(R.id.cp_empty_view);

        mOverlayTextView = (TextView) findViewById(R.id.cp_overlay);
        mIndexBar = (SideIndexBar) findViewById(R.id.cp_side_index_bar);
        // setOverlayTextView returns the bar itself, which lets the listener be set in the same
        // chain.
        mIndexBar.setOverlayTextView(mOverlayTextView).setOnIndexChangedListener(this);

        mSearchBox = (EditText) findViewById(R.id.cp_search_box);
        mSearchBox.addTextChangedListener(this);

        mCancelBtn = (TextView) findViewById(R.id.cp_cancel);

        mClearAllBtn = (ImageView) findViewById(R.id.cp_clear_all);
    }

    /**
     * Creates a placeholder located city, labelled with the locating string, only when none exists
     * yet. locateState records which branch ran.
     */
    private void initLocatedCity() {
        if (mLocatedCity == null) {
            mLocatedCity = new LocatedCity(getString(R.string.cp_locating), "未知", "0");
            // still locating
            locateState = 123;
        } else {
            // location known
            locateState = 132;
        }
    }

    @Override
    public void locate() {
    }

    /**
     * Fills a fixed list of nine hot cities only when the list is null or empty, so a list already
     * present is kept.
     */
    private void initHotCities() {
        if (mHotCities == null || mHotCities.isEmpty()) {
            mHotCities = new ArrayList<>();
            mHotCities.add(new HotCity("全国", "全国", "0"));
            mHotCities.add(new HotCity("北京", "北京", "101010100"));
            mHotCities.add(new HotCity("上海", "上海", "101020100"));
            mHotCities.add(new HotCity("深圳", "广东", "101280601"));
            mHotCities.add(new HotCity("杭州", "浙江", "101210101"));
            mHotCities.add(new HotCity("南京", "江苏", "101190101"));
            mHotCities.add(new HotCity("成都", "四川", "101270101"));
            mHotCities.add(new HotCity("武汉", "湖北", "101200101"));
            mHotCities.add(new HotCity("广州", "广东", "101280101"));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after every edit of the search box, including the programmatic clear done by the clear
     * button.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String keyword = editable.toString();
        // Empty text restores the full list and hides both the clear button and the empty view.
        if (TextUtils.isEmpty(keyword)) {
            mClearAllBtn.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mResults = mAllCities;

            SectionItemDecoration sectionItemDecoration = (SectionItemDecoration) mRecyclerView.getItemDecorationAt(0);
            sectionItemDecoration.setData(mResults);

            mAdapter.updateData(mResults);
        } else {
            mClearAllBtn.setVisibility(View.VISIBLE);
            // For non-empty text the section decoration receives the result even when it is null
            // or empty. The adapter is only updated when there are matches, so on no match the
            // adapter keeps its previous rows behind the visible empty view.
            mResults = dbManager.searchCity(keyword);
            SectionItemDecoration sectionItemDecoration = (SectionItemDecoration) mRecyclerView.getItemDecorationAt(0);
            sectionItemDecoration.setData(mResults);

            if (mResults == null || mResults.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mAdapter.updateData(mResults);
            }
        }
        // Every edit jumps back to the top of the list.
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onClick(View view) {
        // The back icon is handled before the switch; the switch covers the cancel and clear
        // buttons.
        if (view.getId() == R.id.iv_public_back) {
            finish();
        }
        switch (view.getId()) {
            case R.id.cp_cancel:
                finish();
                break;
            case R.id.cp_clear_all:
                // Setting empty text triggers afterTextChanged, which restores the full list.
                mSearchBox.setText("");
                break;
        }
    }

    @Override
    public void onIndexChanged(String section, int position) {
        // The position argument is not used; the adapter finds the section by its name.
        mAdapter.scrollToSection(section);
    }


    /**
     * Forwards a new located city and its state to the adapter so the location row can change.
     */
    public void locationChanged(LocatedCity location, int state) {
        mAdapter.updateLocateState(location, state);
    }

    @Override
    public void dismiss(int position, City city) {
        EventBus.getDefault().post(city);
        mAdapter.destoryLocation();
        finish();
    }
}
