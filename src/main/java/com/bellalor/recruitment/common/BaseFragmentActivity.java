/*
 * Activity base on the support FragmentActivity with the same startup order. onCreate keeps itself
 * as context, opens "config" preferences, sets the layout from initView, binds views, then runs
 * initLogic and initEvent. Permission requests skip permissions already granted and send the rest
 * under one request code. The result is split into granted or denied for a stored listener. A
 * lazily created progress dialog is dismissed when the activity is destroyed.
 */
package com.bellalor.recruitment.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bellalor.recruitment.interfaces.PermissionListener;
import com.bellalor.recruitment.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity {

    private static final int CODE_REQUEST_PERMISSION = 1;
    /**
     * Replaced on each requestPermissions call, so an answer always goes to the most recent
     * caller.
     */
    private PermissionListener mPermissionListener;

    public Context context;
    protected SharedPreferences sp;
    private CustomProgressDialog progress;
    private Unbinder unbinder;

    protected abstract void initEvent();

    protected abstract void initLogic();

    /**
     * Returns the layout id used by setContentView; bound fields are still unset when it runs.
     */
    public abstract int initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        sp = getSharedPreferences("config",
                Context.MODE_PRIVATE);
        setContentView(initView());
        // Must come after setContentView, because binding looks up views in the content already
        // set.
        unbinder = ButterKnife.bind(this);
        initLogic();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        stopProgressDialog();
    }


    public void requestPermissions(String[] permissions, PermissionListener listener) {
        mPermissionListener = listener;
        List<String> ungrantedPermissions = new ArrayList<>();

        for (String permission : permissions) {
            // Filters the input so the system is asked only for what is missing; duplicates in the
            // input are kept.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ungrantedPermissions.add(permission);
            }

        }
        if (!ungrantedPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]), CODE_REQUEST_PERMISSION);
        } else {
            // Every permission was already held, so success is reported right away, in the same
            // call.
            mPermissionListener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores other request codes and results that arrive when no listener was ever set.
        if (requestCode != CODE_REQUEST_PERMISSION || mPermissionListener == null) {
            return;
        }
        List<String> deniedPermissions = new ArrayList<>();
        // grantResults and permissions line up by index, so a denied entry is recorded by its
        // permission name.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        // Example: two permissions with one denied give onDenied a list holding that one name; an
        // empty result array also lands in onDenied.
        if (grantResults.length > 0 && deniedPermissions.isEmpty()) {
            mPermissionListener.onGranted();
        } else {
            mPermissionListener.onDenied(deniedPermissions);
        }
    }

    /**
     * 启动自定义圆圈加载框
     */
    protected void startProgressDialog() {
        if (progress == null) {
            // Created lazily and then reused, so repeated starts show the same dialog.
            progress = CustomProgressDialog.createDialog(context);
        }
        progress.show();
    }

    /**
     * 停止自定义圆圈加载框
     */
    protected void stopProgressDialog() {
        // Also called from onDestroy; it is a no-op when the dialog was never created.
        if (progress != null) {
            progress.dismiss();
        }
    }


}
