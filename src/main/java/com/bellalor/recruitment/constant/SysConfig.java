/*
 * Static configuration: a host name, protocol prefix and app id placeholder, role codes 1 for user
 * and 2 for company, the current role, a setup flag, and key names for ids and video fields.
 */
package com.bellalor.recruitment.constant;

public class SysConfig {

    /**
     * Read once when the class loads, falling back to the default when the property is absent;
     * later property changes have no effect.
     */
    public static String DOMAIN = System.getProperty("recruitment.host", "jobsite.example");
    public static String PROTOCOL = "http://";
    /*微信app_id*/
    public static String WEIXIN_APPID = "YOUR_WEIXIN_APPID";

    /*判断当前是用户还是公司， 1:用户， 2：公司*/
    public static final int TYPE_LOGIN_USER = 1;
    public static final int TYPE_LOGIN_COMPANY = 2;
    public static int CURRENTROLE;
    public static boolean ISSETINFO;
    public static String USERID = "USERID";
    public static String COMPANYID = "COMPANYID";
    public static String VIDEOID = "videoId";
    public static String VIDEORESUME = "videoResume";
    public static String VIDEOURL = "videoUrl";
    public static String THUMBURL = "thumbUrl";
    public static String VIDEODURATION = "videoTime";
}
