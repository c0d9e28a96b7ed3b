/*
 * Shows followed companies split into tabs, one per position category sent by the server, with a
 * ViewPager of CompanyFollowFragment pages under a SlidingTabLayout. A single request returns the
 * tab titles and position ids in object1 and the companies in object2. onNext fills titlesList and
 * mFragments in matching order, and only then installs MyPagerAdapter, which reads both lists.
 * Each fragment gets its own company list in its arguments bundle under the key "datas".
 */
package com.bellalor.recruitment.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.CompanyFollowBean;
import com.bellalor.recruitment.ui.fragment.CompanyFollowFragment;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.UiUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyFollowByCompanyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.tl_follow_indicator)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp_follow_content)
    ViewPager viewPager;
    /**
     * Parallel to mFragments: entry i is the title of page i.
     */
    private ArrayList<String> titlesList = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        tv_title.setText("我的关注");
        getMyFollowTask();
    }

    private void getMyFollowTask() {
        RetrofitClient.getInstance(CommonUtils.getContext()).myFollowByCompany(CommonUtils.getTicket(), new Observer<CompanyFollowBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                startProgressDialog();
            }

            @Override
            public void onNext(CompanyFollowBean companyFollowBean) {
                if (companyFollowBean.isResult()) {
                    List<CompanyFollowBean.Object1Bean> titles = companyFollowBean.getObject1();
                    List<CompanyFollowBean.Object2Bean> items = companyFollowBean.getObject2();
                    // Holds the position ids in the same order as titlesList, so tab i and
                    // fragment i describe the same category.
                    List<String> positionIds = new ArrayList<>();
                    if (null != titles && titles.size() > 0) {
                        for (CompanyFollowBean.Object1Bean title : titles) {
                            titlesList.add(title.getPositionName());
                            positionIds.add(title.getPositionId());
                        }
                    }
                    // With a null or empty company list no fragment is made, even though
                    // titlesList was filled, so the pager has zero pages.
                    if (null != items && items.size() > 0) {
                        for (int i = 0; i < positionIds.size(); i++) {
                            List<CompanyFollowBean.Object2Bean> tabItems = new ArrayList<>();
                            // Id "0" is the catch-all tab and receives every company. Example:
                            // tabs with ids 0 and 12, company A whose getPositionTypeArr contains
                            // "12", and company B whose does not, give tab 0 [A, B] and tab 12
                            // [A].
                            if ("0".equals(positionIds.get(i))) {
                                //全部
                                tabItems.addAll(items);
                                CompanyFollowFragment followFragment = new CompanyFollowFragment();
                                Bundle bundle = new Bundle();
                                // The cast to Serializable holds because tabItems is an ArrayList.
                                bundle.putSerializable("datas", (Serializable) tabItems);
                                followFragment.setArguments(bundle);
                                mFragments.add(followFragment);
                            } else {
                                for (int j = 0; j < items.size(); j++) {
                                    // A company matching several ids is copied into several tabs.
                                    if (items.get(j).getPositionTypeArr().contains(positionIds.get(i))) {
                                        tabItems.add(items.get(j));
                                    }
                                }
                                CompanyFollowFragment followFragment = new CompanyFollowFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("datas", (Serializable) tabItems);
                                followFragment.setArguments(bundle);
                                mFragments.add(followFragment);
                            }
                        }
                    }
                    //初始化适配器
                    mAdapter = new MyPagerAdapter(getSupportFragmentManager());
                    viewPager.setAdapter(mAdapter);
                    // The tab strip takes its titles from the pager's adapter, so this call comes
                    // after setAdapter.
                    tabLayout.setViewPager(viewPager);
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
        return R.layout.activity_myfollowbycompany;
    }


    /**
     * Serves pages straight from the activity's lists rather than creating fragments on demand.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns "" only when there are no titles. Otherwise the position must fall inside
            // titlesList, which has the same length as mFragments whenever any fragment was made.
            if (titlesList.size() > 0) {
                return titlesList.get(position);
            }
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            Log.i("ccccccccccc", "==============" + mFragments.get(position));
            return mFragments.get(position);
        }


    }
}
