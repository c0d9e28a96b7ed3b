/*
 * Process-wide singleton holding a lazily created notifier and a list of activities, newest first.
 * Its instance methods are synchronized on the instance, so calls from several threads do not
 * interleave.
 */
package com.bellalor.recruitment.widget.EaseUI;

import android.app.Activity;

import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.widget.EaseUI.model.EaseNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面小组件的入口：新消息提醒，以及前台的聊天界面（onResume 时 push，onPause 时 pop）。
 */
public class EaseUI {

    private static EaseUI instance;

    private EaseNotifier notifier;
    private List<Activity> activityList = new ArrayList<>();

    private EaseUI() {
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /**
     * 新消息提醒，第一次用到时用应用的 Context 创建
     */
    public synchronized EaseNotifier getNotifier() {
        if (notifier == null) {
            // Built from the context CommonUtils supplies, not from a caller's, so every caller
            // shares one notifier.
            notifier = new EaseNotifier(CommonUtils.getContext());
        }
        return notifier;
    }

    public synchronized void pushActivity(Activity activity) {
        // Duplicates are ignored; a new entry goes to index 0 so the most recently pushed activity
        // comes first.
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        // Removes it wherever it sits; popping one never pushed does nothing.
        activityList.remove(activity);
    }
}
