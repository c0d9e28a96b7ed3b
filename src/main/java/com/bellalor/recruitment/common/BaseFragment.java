/*
 * Base fragment whose onCreateView inflates the layout from getResId and uses the host activity as
 * context to open the "config" preferences. It binds annotated views to the inflated root, then
 * calls initView, initLogic and initEvent in that order and returns the root. A progress dialog is
 * created on first use and is dismissed in onDestroy together with the view unbinding.
 */
package com.bellalor.recruitment.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bellalor.recruitment.widget.CustomProgressDialog;

public abstract class BaseFragment extends Fragment {

    public abstract int getResId();

    public abstract void initView();

    public abstract void initLogic();

    public abstract void initEvent();

    protected LayoutInflater mInflater;

    protected View view;
    protected Context context;
    protected SharedPreferences sp;
    private CustomProgressDialog progress;
    protected Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity is the context, so the preferences and the dialog belong to it.
        this.context = getActivity();
        // Inflating with a null parent means layout parameters on the layout's root element are
        // not applied here.
        view = inflater.inflate(getResId(), null);
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        this.mInflater = inflater;
        // Bound to the inflated root rather than the fragment's own view, which does not exist yet
        // at this point.
        unbinder =ButterKnife.bind(this, view);
        initView();
        initLogic();
        initEvent();

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        stopProgressDialog();
    }

    /**
     * 启动自定义圆圈加载框
     */
    protected void startProgressDialog() {
        if (progress == null) {
            progress = CustomProgressDialog.createDialog(context);
        }
        progress.show();
    }

    /**
     * 停止自定义圆圈加载框
     */
    protected void stopProgressDialog() {
        if (progress != null) {
            progress.dismiss();
        }
    }
}
