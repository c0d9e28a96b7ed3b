/*
 * Stand-in for RxPermissions: the headless Fragment that asks Android for permissions and hands
 * each answer to the callback of its request.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests made before attachment wait until onCreate; each sent one takes a code cycling 42 to
 * 255, and a cancelled result (no grant entries) drops its callback without calling it.
 */
public class RxPermissionsFragment extends Fragment {

    interface Callback {
        void onResult(boolean granted);
    }

    private final SparseArray<Callback> callbacks = new SparseArray<>();
    private final List<Object[]> waiting = new ArrayList<>();
    private int nextRequestCode = 42;

    public RxPermissionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (Object[] request : waiting) {
            request((String[]) request[0], (Callback) request[1]);
        }
        waiting.clear();
    }

    void request(String[] permissions, Callback callback) {
        if (!isAdded()) {
            waiting.add(new Object[]{permissions, callback});
            return;
        }
        int requestCode = nextRequestCode;
        nextRequestCode = nextRequestCode == 0xFF ? 42 : nextRequestCode + 1;
        callbacks.put(requestCode, callback);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        callbacks.remove(requestCode);
        if (grantResults.length == 0) {
            // cancelled, not answered by the user
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.onResult(granted);
    }
}
