/*
 * Process-wide static values. Some are fixed, such as the "config" preference name and two
 * broadcast action strings for contact and group list changes. Others are mutable shared state:
 * flags, a reason string, a chat start time, an icon, lists, and a map from string keys to chat
 * user records.
 */
package com.bellalor.recruitment.constant;

import com.bellalor.recruitment.domain.IndexVideoInfoBean;
import com.bellalor.recruitment.greendao.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constant {

    public static String AUDITFLAG;
    /**
     * Matches the preference file name the base activity and fragment classes open.
     */
    public static String SP_NAME = "config";
    public static boolean ISNODATA;
    public static List<IndexVideoInfoBean.Object3Bean> ALLExpect = new ArrayList<>();
    public static String REASON;
    public static List<Boolean> OPERALIST = new ArrayList<>();
    public static long CHATSTARTTIME;
    public static String ICON;
    public static Map<String ,UserInfo> CHATMAP = new HashMap<>();
    /**
     * 联系人列表发生改变
     */
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";

    /**
     * 群组列表发生改变
     */
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";


}
