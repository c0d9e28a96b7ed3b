/*
 * Lets the user pick up to a set number of job positions, either from a two-level category list
 * fetched from the server or by searching position names. The fetched categories fill firstData
 * and secondData for the two-column DoubleToggleView. Every child position is also indexed by name
 * in typeMap, which prefix search scans. Chosen positions appear in three removable slots kept in
 * step with selectMap and count, and tapping a slot removes it and shifts later ones up. Save
 * returns the chosen items under "datas" with result code 33.
 */
package com.bellalor.recruitment.ui.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.adapter.SearchAdapter;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.Item;
import com.bellalor.recruitment.domain.JobTypeBean;
import com.bellalor.recruitment.utils.UiUtils;
import com.bellalor.recruitment.widget.doubletoggle.DoubleToggleView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectProfessionActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_tag)
    TextView tv_tag;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.v_public_bottomline)
    View v_line;

    @BindView(R.id.rl_selectprofession_type1)
    RelativeLayout rl_type1;
    @BindView(R.id.tv_selectprofession_type1)
    TextView tv_type1;
    @BindView(R.id.iv_selectprofession_type1)
    ImageView iv_type1;
    @BindView(R.id.rl_selectprofession_type2)
    RelativeLayout rl_type2;
    @BindView(R.id.tv_selectprofession_type2)
    TextView tv_type2;
    @BindView(R.id.iv_selectprofession_type2)
    ImageView iv_type2;
    @BindView(R.id.rl_selectprofession_type3)
    RelativeLayout rl_type3;
    @BindView(R.id.tv_selectprofession_type3)
    TextView tv_type3;
    @BindView(R.id.iv_selectprofession_type3)
    ImageView iv_type3;
    @BindView(R.id.et_selectprofession_input)
    EditText et_input;
    @BindView(R.id.tv_selectprofession_search)
    TextView tv_search;
    @BindView(R.id.ll_selectprofession_content)
    LinearLayout ll_content;
    @BindView(R.id.rv_selectprofession_result)
    RecyclerView recyclerView;

    @BindView(R.id.doubletoggleview)
    DoubleToggleView doubleToggleView;

    @BindView(R.id.ll_head_tip)
    LinearLayout llHeadTip;

    private SearchAdapter mAdapter;

    /**
     * Top-level categories. They are parallel by index with secondData, whose entry i holds the
     * positions under category i.
     */
    private ArrayList<Item> firstData = new ArrayList<>();
    private ArrayList<ArrayList<Item>> secondData = new ArrayList<>();
    /**
     * Every child position keyed by name. A later position with the same name replaces an earlier
     * one, so search lists each name once.
     */
    private HashMap<String, Item> typeMap = new HashMap<>();
    /**
     * Reused buffer for search hits, cleared at the start of each search.
     */
    private ArrayList<String> resultList = new ArrayList<>();

    /**
     * Chosen positions keyed by name. Duplicates are rejected through it, and a tapped slot's text
     * finds the entry to remove.
     */
    private Map<String, Item> selectMap = new HashMap<>();
    /**
     * Number of filled slots. Slots 1 through count show the chosen names in order.
     */
    private int count = 0;
    /**
     * Selection limit: 3 unless the launching intent passes count 1 or setSelectCount changes it.
     */
    private int selectCount = 3;

    @Override
    public int initView() {
        return R.layout.activity_selectsprofession;
    }

    @Override
    protected void initEvent() {

        // A count extra of 1 keeps the tip header hidden and limits selection to one. Any other
        // value, or no extra at all, shows the tip and keeps the limit at 3.
        if (getIntent().getIntExtra("count", 3) != 1) {
            llHeadTip.setVisibility(View.VISIBLE);
        } else {
            selectCount = 1;
        }

        iv_back.setOnClickListener(this);
        tv_tag.setOnClickListener(this);
        tv_tag.setOnClickListener(this);

        rl_type1.setOnClickListener(this);
        rl_type2.setOnClickListener(this);
        rl_type3.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        doubleToggleView.setListener(new DoubleToggleView.ToggleClick() {
            @Override
            public void firstClick(int index) {
                // Remembers the chosen category so that secondClick indexes into the right child
                // list.
                firstIndex = index;
                doubleToggleView.refreshList(secondData.get(index));
            }

            @Override
            public void secondClick(int index) {
                // index is relative to the child list of the category last chosen in firstClick.
                // Before any firstClick, firstIndex is 0, matching the first category's children
                // shown after loading.
                Item item = secondData.get(firstIndex).get(index);
                selectPosition(item);
            }
        });

        mAdapter.setOnAdapterItemClickListener(new SearchAdapter.OnAdapterItemClickListener() {
            @Override
            public void onAdapterItemClick(int position, String name) {
                // search results are position names, so look the item up by name
                Item item = typeMap.get(name);
                if (item != null) {
                    selectPosition(item);
                }
                // Whether or not the name matched, the search list is hidden and the category view
                // returns.
                recyclerView.setVisibility(View.GONE);
                ll_content.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Adds item to the next free slot. A name already chosen is ignored silently, and once count
     * reaches selectCount a toast reports the limit instead. For example, with count 1 the item
     * goes into slot 2, count becomes 2, and the name is stored in selectMap.
     */
    private void selectPosition(Item item) {

        if (selectMap.containsKey(item.getPositionName()))
            return;

        if (count >= selectCount) {
            UiUtils.showToast("最多选择" + selectCount + "个职位");
            return;
        }

        if (count == 0) {
            rl_type1.setVisibility(View.VISIBLE);
            tv_type1.setText(item.getPositionName());
        } else if (count == 1) {
            rl_type2.setVisibility(View.VISIBLE);
            tv_type2.setText(item.getPositionName());
        } else {
            rl_type3.setVisibility(View.VISIBLE);
            tv_type3.setText(item.getPositionName());

        }
        count++;
        selectMap.put(item.getPositionName(), item);

    }

    /**
     * Collects every position name starting with content, using case-sensitive startsWith. Any
     * hits replace the category view with the result list, in HashMap iteration order rather than
     * sorted. No hit leaves the view unchanged and shows a toast.
     */
    private void selectResult(String content) {
        resultList.clear();
        for (String key : typeMap.keySet()) {
            if (key.startsWith(content)) {
                resultList.add(key);
            }
        }
        if (resultList.size() > 0) {
            ll_content.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            mAdapter.updataData(resultList);
        } else {
            UiUtils.showToast("当前没有匹配的职位");
        }
    }

    @Override
    protected void initLogic() {
        tv_tag.setTextColor(Color.parseColor("#E43437"));
        tv_tag.setText("保存");
        tv_title.setText("选择职位类型");

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SearchAdapter();
        recyclerView.setAdapter(mAdapter);

        // The request starts after the adapter is set up; the category view is filled only when
        // the response arrives.
        initProfession();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        String removed;
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.tv_public_tag:
                // With nothing chosen, null rather than an empty list is stored under "datas".
                List<Item> data = null;
                if (selectMap.size() > 0) {
                    data = new ArrayList<>();
                    // Order follows selectMap's HashMap iteration, not slot order.
                    for (String key : selectMap.keySet()) {
                        data.add(selectMap.get(key));
                    }
                }

                intent = new Intent();
                bundle = new Bundle();
                bundle.putSerializable("datas", (Serializable) data);
                intent.putExtras(bundle);
                setResult(33, intent);
                finish();

                break;
            case R.id.rl_selectprofession_type1:
                // The name is read before the shift so the right selectMap entry is removed. Later
                // slot texts then move up one place and the last visible slot hides. For example,
                // with A, B, C chosen, tapping A leaves B and C in slots 1 and 2 and count at 2.
                removed = tv_type1.getText().toString();
                if (count == 1) {
                    rl_type1.setVisibility(View.GONE);
                } else if (count == 2) {
                    tv_type1.setText(tv_type2.getText());
                    rl_type2.setVisibility(View.GONE);
                } else if (count == 3) {
                    tv_type1.setText(tv_type2.getText());
                    tv_type2.setText(tv_type3.getText());
                    rl_type3.setVisibility(View.GONE);
                }
                count--;
                selectMap.remove(removed);
                break;
            case R.id.rl_selectprofession_type2:
                // Same shift for slot 2: only slot 3's text moves up.
                removed = tv_type2.getText().toString();
                if (count == 2) {
                    rl_type2.setVisibility(View.GONE);
                } else if (count == 3) {
                    tv_type2.setText(tv_type3.getText());
                    rl_type3.setVisibility(View.GONE);
                }
                count--;
                selectMap.remove(removed);
                break;
            case R.id.rl_selectprofession_type3:
                // Slot 3 is the last one, so nothing shifts.
                rl_type3.setVisibility(View.GONE);
                count--;
                selectMap.remove(tv_type3.getText().toString());
                break;
            case R.id.tv_selectprofession_search:
                // Trimmed empty input leaves the search results and returns to the category view.
                String content = et_input.getText().toString().trim();
                if (content.length() > 0) {
                    selectResult(content);
                } else {
                    ll_content.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void initProfession() {
        RetrofitClient.getInstance(context)
                .getJobType(new Observer<JobTypeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JobTypeBean jobTypeBean) {
                        // When isResult is false, the server's message is shown and no categories
                        // are loaded.
                        if (jobTypeBean.isResult()) {
                            List<JobTypeBean.Object1Bean> object1 = jobTypeBean.getObject1();
                            if (object1 != null) {
                                for (int i = 0; i < object1.size(); i++) {
                                    JobTypeBean.Object1Bean object1Bean = object1.get(i);
                                    // Each top-level entry goes into firstData. Its children
                                    // become one list in secondData at the same index and are also
                                    // indexed by name in typeMap.
                                    firstData.add(new Item(object1Bean.getPositionName(), object1Bean.getPositionId()));
                                    List<JobTypeBean.Object1Bean.ChildArrBean> childArr = object1Bean.getChildArr();

                                    ArrayList<Item> second = new ArrayList<>();
                                    for (JobTypeBean.Object1Bean.ChildArrBean child : childArr) {
                                        Item item = new Item(child.getPositionName(), child.getPositionId());
                                        second.add(item);
                                        typeMap.put(child.getPositionName(), item);
                                    }
                                    secondData.add(second);
                                }
                                // The toggle view starts on the first category's children,
                                // matching the initial firstIndex of 0.
                                doubleToggleView.setFirstDatas(firstData);
                                doubleToggleView.setSecondDatas(secondData.get(0));
                                doubleToggleView.initListData();
                            }
                        } else {
                            UiUtils.showToast(jobTypeBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any network or server failure gets a generic toast; the request is not
                        // retried.
                        UiUtils.showToast("网络或服务器异常");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Index of the last category chosen in the toggle view, starting at 0.
     */
    private int firstIndex;

    /**
     * Changes the limit checked by selectPosition; selections already made are left as they are.
     */
    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }
}
