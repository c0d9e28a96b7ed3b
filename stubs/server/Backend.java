/*
 * Part of the stand-in for the app's backend (see RecruitmentServer): its in-memory state and the work behind each
 * /luzhiserver/ path of ApiService — accounts by phone and role with passwords and tickets, SMS codes, profiles and
 * audits, videos and feeds, likes, follows, reports, feedback, settings, free resume views, system messages, the app
 * version, upload tokens and stored files, payment orders (never marked paid: billing can't be had here).
 * Answers are maps in the JSON shape the app's domain beans read; unset texts are "" (never null).
 */
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Backend {

    /** Free resume views a company starts with. */
    static final int FREE_VIEWS = 3;
    private static final long CODE_TTL = 10 * 60 * 1000L;
    private static final long TOKEN_TTL = 60 * 60 * 1000L;
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern DATE = Pattern.compile(
            "(\\d{4})-(\\d{1,2})(?:-(\\d{1,2}))?(?:[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?");

    static final class Account {
        final String id;
        final String phone;
        final int role;
        final String hxName;
        final String hxPassword;
        String salt;
        String passHash;
        /** Profile (job seeker) or company fields, under the names the beans use. */
        final Map<String, String> info = new HashMap<>();
        String jobStatus = "0102";
        String homePageFlag = "0101";
        String pushFlag = "0101";
        String auditFlag = "";
        String auditReason = "";
        int freeViews = FREE_VIEWS;
        int sendNum;
        final Set<String> follows = new LinkedHashSet<>();
        final Set<String> chats = new LinkedHashSet<>();
        final Set<String> unlocked = new HashSet<>();
        final List<Map<String, Object>> messages = new ArrayList<>();

        Account(String id, String phone, int role, String hxPassword) {
            this.id = id;
            this.phone = phone;
            this.role = role;
            this.hxName = (role == 1 ? "h" : "c") + phone;
            this.hxPassword = hxPassword;
        }

        String v(String key) {
            String s = info.get(key);
            return s == null ? "" : s;
        }

        String name() {
            return role == 1 ? v("realName") : v("name");
        }
    }

    static final class Video {
        final String id;
        final Account owner;
        final Map<String, String> f;
        String audit = "0000";
        String reason = "";
        int views;
        int shares;
        final Set<String> likers = new HashSet<>();

        Video(String id, Account owner, Map<String, String> f) {
            this.id = id;
            this.owner = owner;
            this.f = f;
        }

        String v(String key) {
            String s = f.get(key);
            return s == null ? "" : s.trim();
        }
    }

    private static final class Sms {
        final String phone;
        final int role;
        final String mode;
        final String code;
        final long expires;

        Sms(String phone, int role, String mode, String code, long expires) {
            this.phone = phone;
            this.role = role;
            this.mode = mode;
            this.code = code;
            this.expires = expires;
        }
    }

    private final String host;
    private final SecureRandom random = new SecureRandom();
    private final WeixinSignIn weixin = new WeixinSignIn();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tickets = new HashMap<>();
    private final Map<String, Sms> smsSessions = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, Long> verified = new HashMap<>();
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final Map<String, Long> uploadTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private int nextAccount = 10000;
    private int nextVideo;
    private int nextOrder;
    private String versionCode = "1";
    private String upgradePrompt = "";
    private String appForce = "0";

    Backend(String host) {
        this.host = host;
    }

    // ------------------------------------------------------------------ review side (the maker's staff)

    synchronized boolean reviewCompany(String companyId, boolean pass, String reason) {
        Account a = accounts.get(companyId);
        if (a == null || a.role != 2 || !"0000".equals(a.auditFlag) || !pass && (reason == null || reason.trim().isEmpty())) {
            return false;
        }
        a.auditFlag = pass ? "0101" : "0102";
        a.auditReason = pass ? "" : reason;
        notify(a, pass ? "企业认证通过" : "企业认证未通过",
                pass ? "您的企业认证已通过审核，现在可以发布招聘视频了。" : "您的企业认证未通过审核，原因：" + reason + "。请修改后重新提交。");
        return true;
    }

    synchronized boolean reviewVideo(String videoId, boolean pass, String reason) {
        Video v = videos.get(videoId);
        if (v == null || !"0000".equals(v.audit) || !pass && (reason == null || reason.trim().isEmpty())) {
            return false;
        }
        v.audit = pass ? "0101" : "0102";
        v.reason = pass ? "" : reason;
        notify(v.owner, pass ? "视频审核通过" : "视频审核未通过",
                pass ? "您发布的视频已通过审核，已在首页展示。" : "您发布的视频未通过审核，原因：" + reason + "。");
        return true;
    }

    synchronized List<String> pending(boolean companies) {
        List<String> ids = new ArrayList<>();
        if (companies) {
            for (Account a : accounts.values()) {
                if (a.role == 2 && "0000".equals(a.auditFlag)) {
                    ids.add(a.id);
                }
            }
        } else {
            for (Video v : videos.values()) {
                if ("0000".equals(v.audit)) {
                    ids.add(v.id);
                }
            }
        }
        return ids;
    }

    synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<>(feedback);
    }

    synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    synchronized void publishVersion(int code, String prompt, boolean force, byte[] apk) {
        versionCode = String.valueOf(code);
        upgradePrompt = prompt == null ? "" : prompt;
        appForce = force ? "1" : "0";
        if (apk != null) {
            files.put(apkKey(), apk);
        }
    }

    private String apkKey() {
        return "recruitment-" + versionCode + ".apk";
    }

    // ------------------------------------------------------------------ media side (upload tokens, stored files)

    /** Stores an upload; null when the token was not issued here or has expired. */
    synchronized Map<String, Object> upload(String token, String key, byte[] data) {
        Long expires = token == null ? null : uploadTokens.get(token);
        if (expires == null || expires < System.currentTimeMillis()) {
            return null;
        }
        String hash = hex(digest("SHA-1", data));
        if (key == null || key.isEmpty()) {
            key = hash;
        }
        files.put(key, data);
        return m("key", key, "hash", hash);
    }

    synchronized byte[] file(String key) {
        return files.get(key);
    }

    // ------------------------------------------------------------------ the API

    /** Answers one /luzhiserver/ path; null for a path ApiService does not have. */
    synchronized Map<String, Object> handle(String path, Map<String, String> f, String cookie) {
        switch (path) {
            case "login/getPosistion.do":
                return jobTypes();
            case "login/getTachTag.do":
                return skills(f.get("positionId"));
            case "feedback/getAllMeals.do":
                return meals();
            case "login/check.do":
                return sendSms(f);
            case "login/signIn.do":
                return signIn(f, cookie);
            case "login/updatePassword.do":
                return setPassword(f);
            case "login/login.do":
                return login(f);
            case "login/weixinSign.do":
                return weixinSign(f);
            case "login/logOut.do":
                return tickets.remove(trim(f.get("ticket"))) != null ? res(true, "退出成功") : expired();
            case "user/userFilterLandingData.do":
                return feed(null, f);
            case "center/get/app_version":
                return m("result", true, "message", "", "object1", m("versionCode", versionCode,
                        "appDownloadUrl", "http://" + host + "/" + apkKey(), "upgradePrompt", upgradePrompt, "appForce", appForce));
            case "alipay/aliapppay.do":
            case "alipay/wxPay.do":
                return pay(path.equals("alipay/wxPay.do"), f);
            case "feedback/overChating":
                return overChatting(f);
            case "center/getUserInfo":
                return userByPhone(f);
            case "user/dianzan.do":
                return like(f);
            default:
                break;
        }
        Account a = tickets.get(trim(f.get("ticket")));
        switch (path) {
            case "user/userIndex.do":
            case "user/addInfo.do":
            case "center/userCenter.do":
            case "center/companyCenter.do":
            case "center/editJobStatus.do":
            case "user/myMessages.do":
            case "user/requestToken.do":
            case "user/releaseVideo.do":
            case "company/companyAudit.do":
            case "center/theDetail.do":
            case "center/sysSettings.do":
            case "center/getVideoShit.do":
            case "center/myAttentionByUser.do":
            case "center/myAttentionCompany.do":
            case "center/clickAttention.do":
            case "center/OtherDetail.do":
            case "feedback/savefeedback.do":
            case "center/deleteVideo.do":
            case "center/checkUserInfo.do":
            case "company/rpVideo.do":
            case "company/reportUser.do":
            case "purchase/findAllPurchase":
            case "alipay/alipaySum":
            case "alipay/getOrderNum":
            case "feedback/checkCompanyFreeNum.do":
                if (a == null) {
                    Map<String, Object> r = expired();
                    if (path.equals("user/myMessages.do")) {
                        r.put("object1", new ArrayList<>());
                    }
                    return r;
                }
                return withTicket(path, a, f);
            default:
                return null;
        }
    }

    private Map<String, Object> withTicket(String path, Account a, Map<String, String> f) {
        switch (path) {
            case "user/userIndex.do":
                return feed(a, f);
            case "user/addInfo.do":
                return saveProfile(a, f);
            case "center/userCenter.do":
                return a.role == 1 ? resume(a) : res(false, "账号类型不符");
            case "center/companyCenter.do":
                return a.role == 2 ? companyCenter(a) : res(false, "账号类型不符");
            case "center/editJobStatus.do": {
                String status = trim(f.get("status"));
                if (a.role != 1 || !("0101".equals(status) || "0102".equals(status))) {
                    return res(false, "参数错误");
                }
                a.jobStatus = status;
                return res(true, "修改成功");
            }
            case "user/myMessages.do":
                return m("result", true, "message", "", "object1", a.messages);
            case "user/requestToken.do": {
                String token = token();
                uploadTokens.put(token, System.currentTimeMillis() + TOKEN_TTL);
                return m("result", true, "message", "", "object1", token);
            }
            case "user/releaseVideo.do":
                return release(a, f);
            case "company/companyAudit.do":
                return submitCompany(a, f);
            case "center/theDetail.do":
                return grouped(a, a, true);
            case "center/sysSettings.do":
                return settings(a, f);
            case "center/getVideoShit.do":
                return chatInfo(a, f.get("videoId"));
            case "center/myAttentionByUser.do":
                return followedCompanies(a);
            case "center/myAttentionCompany.do":
                return followedUsers(a);
            case "center/clickAttention.do":
                return follow(a, f);
            case "center/OtherDetail.do":
                return otherDetail(a, f);
            case "feedback/savefeedback.do": {
                if (trim(f.get("text")).isEmpty()) {
                    return res(false, "请输入反馈内容");
                }
                feedback.add(m("account", a.id, "text", f.get("text").trim(), "img1", trim(f.get("img1")),
                        "img2", trim(f.get("img2")), "img3", trim(f.get("img3")), "createTime", now()));
                return res(true, "感谢您的反馈");
            }
            case "center/deleteVideo.do": {
                Video v = videos.get(trim(f.get("videoId")));
                if (v == null || v.owner != a) {
                    return res(false, "无权删除该视频");
                }
                videos.remove(v.id);
                return res(true, "删除成功");
            }
            case "center/checkUserInfo.do":
                return viewResume(a, trim(f.get("userId")));
            case "company/rpVideo.do":
            case "company/reportUser.do":
                return report(a, path.equals("company/rpVideo.do"), f);
            case "purchase/findAllPurchase": {
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> o : orders) {
                    if (a.id.equals(o.get("companyId"))) {
                        mine.add(o);
                    }
                }
                return m("result", true, "message", "", "object1", page(mine, num(f.get("pageNum"), 1), num(f.get("pageSize"), 10)));
            }
            case "alipay/alipaySum": {
                String amount = trim(f.get("payables"));
                if (a.role != 2 || !amount.matches("\\d+(\\.\\d{1,2})?")) {
                    return res(false, "参数错误");
                }
                Map<String, Object> order = order(a, null, amount, "alipay");
                return m("result", true, "message", "", "object2", alipayOrder(order, trim(f.get("subject")), trim(f.get("body"))));
            }
            case "alipay/getOrderNum": {
                int n = 0;
                for (Map<String, Object> o : orders) {
                    n += a.id.equals(o.get("companyId")) ? 1 : 0;
                }
                return m("result", true, "message", "", "object1", String.valueOf(n));
            }
            case "feedback/checkCompanyFreeNum.do":
                return a.role == 2 ? m("result", true, "message", "", "object1", String.valueOf(a.freeViews)) : res(false, "账号类型不符");
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ sign-up, sign-in

    private Map<String, Object> sendSms(Map<String, String> f) {
        String phone = trim(f.get("phone"));
        int role = role(f.get("type"));
        String mode = trim(f.get("mode"));
        if (!PHONE.matcher(phone).matches()) {
            return res(false, "请输入正确的手机号码");
        }
        if (role == 0 || !("1".equals(mode) || "2".equals(mode))) {
            return res(false, "参数错误");
        }
        Account a = byPhone(phone, role);
        if ("2".equals(mode) && (a == null || a.passHash == null)) {
            return res(false, "该手机号未注册");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        String session = token();
        smsSessions.put(session, new Sms(phone, role, mode, code, System.currentTimeMillis() + CODE_TTL));
        lastSms.put(phone, code);
        // No SMS can be sent here: the code is logged and kept (RecruitmentServer.lastSmsCode).
        System.out.println("[RecruitmentServer] SMS to " + phone + ": 您的验证码是 " + code);
        return m("result", true, "message", "验证码已发送", "object2", "JSESSIONID=" + session);
    }

    private Map<String, Object> signIn(Map<String, String> f, String cookie) {
        String phone = trim(f.get("phone"));
        int role = role(f.get("type"));
        String openid = weixin.openid(f.get("openid"));
        Sms sms = smsSessions.get(cookieValue(cookie, "JSESSIONID"));
        if (sms == null || sms.expires < System.currentTimeMillis()) {
            return res(false, "请先获取验证码");
        }
        if (!sms.phone.equals(phone) || sms.role != role) {
            return res(false, "手机号与验证码不匹配");
        }
        if (!sms.code.equals(trim(f.get("code")))) {
            return res(false, "验证码错误");
        }
        Account a = byPhone(phone, role);
        if ("2".equals(sms.mode)) {
            if (a == null) {
                return res(false, "该手机号未注册");
            }
        } else if (openid == null) {
            if (a != null && a.passHash != null) {
                return res(false, "该手机号已注册，请直接登录");
            }
        } else {
            String boundId = weixin.account(role, openid);
            if (boundId != null && (a == null || !boundId.equals(a.id))) {
                return res(false, "该微信已绑定其他手机号");
            }
        }
        removeSession(sms);
        if (a == null) {
            a = create(phone, role);
        }
        verified.put(role + "#" + phone, System.currentTimeMillis() + CODE_TTL);
        if (openid == null) {
            return res(true, "验证成功");
        }
        weixin.bind(role, openid, a.id);
        return m("result", true, "message", "绑定成功",
                "object3", m("ticket", issue(a), "userName", a.hxName, "password", a.hxPassword));
    }

    private Map<String, Object> setPassword(Map<String, String> f) {
        String phone = trim(f.get("phone"));
        int role = role(f.get("type"));
        Long until = verified.get(role + "#" + phone);
        Account a = byPhone(phone, role);
        if (a == null || until == null || until < System.currentTimeMillis()) {
            return res(false, "请先验证手机号");
        }
        String password = trim(f.get("password"));
        if (password.isEmpty()) {
            return res(false, "密码不能为空");
        }
        verified.remove(role + "#" + phone);
        a.salt = token();
        a.passHash = hash(a.salt, password);
        return m("result", true, "message", "密码设置成功", "object1", m("username", a.hxName, "password", a.hxPassword));
    }

    private Map<String, Object> login(Map<String, String> f) {
        int role = role(f.get("type"));
        Account a = byPhone(trim(f.get("phone")), role);
        if (role == 0) {
            return res(false, "参数错误");
        }
        if (a == null || a.passHash == null) {
            return res(false, "该账号未注册");
        }
        if (!a.passHash.equals(hash(a.salt, trim(f.get("password"))))) {
            return res(false, "账号或密码错误");
        }
        Map<String, Object> r = res(true, "登录成功");
        r.put(role == 1 ? "object1" : "object2", m("ticket", issue(a)));
        r.put("object3", m("username", a.hxName, "password", a.hxPassword));
        return r;
    }

    private Map<String, Object> weixinSign(Map<String, String> f) {
        int role = role(f.get("type"));
        String openid = weixin.openid(f.get("code"));
        if (openid == null || role == 0) {
            return res(false, "微信授权失败");
        }
        String boundId = weixin.account(role, openid);
        Account a = boundId == null ? null : accounts.get(boundId);
        Map<String, Object> r = m("result", true, "message", "登录成功", "object1", m("openid", openid),
                "object2", m("phone", a == null ? "" : a.phone));
        if (a != null) {
            r.put("object3", m("ticket", issue(a), "userName", a.hxName, "password", a.hxPassword));
        }
        return r;
    }

    // ------------------------------------------------------------------ profiles

    private Map<String, Object> saveProfile(Account a, Map<String, String> f) {
        if (a.role != 1) {
            return res(false, "账号类型不符");
        }
        Map<String, String> next = new HashMap<>();
        String[][] keys = {{"icon", "icon"}, {"realName", "realName"}, {"IDCard", "idCard"}, {"school", "school"},
                {"education", "education"}, {"profession", "profession"}, {"schoolStartTime", "schoolStartTime"},
                {"schoolEndTime", "schoolEndTime"}, {"lastCompany", "lastCompany"}, {"lastCompanyStart", "lastCompanyStart"},
                {"lastCompanyEnd", "lastCompanyEnd"}, {"positionId", "positionType"}, {"credential", "credential"},
                {"city", "expectCity"}, {"area", "expectArea"}, {"moneyUp", "expectMoneyUp"}, {"moneyDown", "expectMoneyDown"},
                {"positionArr", "positionIdArr"}, {"tachArr", "tachTagIdArr"}};
        for (String[] k : keys) {
            if (f.containsKey(k[0])) {
                String value = trim(f.get(k[0]));
                if (k[1].endsWith("Time") || k[1].equals("lastCompanyStart") || k[1].equals("lastCompanyEnd")) {
                    value = date(value);
                    if (value == null) {
                        return res(false, "时间格式不正确");
                    }
                }
                next.put(k[1], value);
            }
        }
        for (String key : new String[]{"positionType", "positionIdArr"}) {
            if (next.containsKey(key) && names(next.get(key), false) == null) {
                return res(false, "职位不存在");
            }
        }
        if (next.containsKey("tachTagIdArr") && names(next.get("tachTagIdArr"), true) == null) {
            return res(false, "技能标签不存在");
        }
        a.info.putAll(next);
        return res(true, "保存成功");
    }

    private Map<String, Object> resume(Account u) {
        Map<String, Object> user = m("jobStatus", u.jobStatus, "homePageFlag", u.homePageFlag, "pushFlag", u.pushFlag,
                "realName", u.v("realName"), "icon", u.v("icon"), "idCard", u.v("idCard"), "school", u.v("school"),
                "education", u.v("education"), "profession", u.v("profession"), "schoolStartTime", u.v("schoolStartTime"),
                "schoolEndTime", u.v("schoolEndTime"), "phone", u.phone);
        int companiesFollowed = 0;
        for (String id : u.follows) {
            companiesFollowed += accounts.containsKey(id) ? 1 : 0;
        }
        Map<String, Object> aUser = m("sendNum", String.valueOf(u.sendNum), "talkNum", String.valueOf(u.chats.size()),
                "comAttention", String.valueOf(companiesFollowed), "lastCompany", u.v("lastCompany"),
                "lastCompanyStart", u.v("lastCompanyStart"), "lastCompanyEnd", u.v("lastCompanyEnd"),
                "credential", u.v("credential"), "expectCity", u.v("expectCity"), "expectArea", u.v("expectArea"),
                "expectMoneyUp", u.v("expectMoneyUp"), "expectMoneyDown", u.v("expectMoneyDown"));
        return m("result", true, "message", "", "object1", m("user", user, "aUser", aUser,
                "positionTypeName", names(u.v("positionType"), false), "positionType", u.v("positionType"),
                "positionNameArr", names(u.v("positionIdArr"), false), "positionIdArr", u.v("positionIdArr"),
                "tachTagNameArr", names(u.v("tachTagIdArr"), true), "tachTagIdArr", u.v("tachTagIdArr")));
    }

    /** A company reads a job seeker's full resume: free when it was sent in a chat or read before, else one free view. */
    private Map<String, Object> viewResume(Account company, String userId) {
        Account u = accounts.get(userId);
        if (company.role != 2) {
            return res(false, "账号类型不符");
        }
        if (u == null || u.role != 1) {
            return res(false, "用户不存在");
        }
        if (!company.unlocked.contains(u.id)) {
            if (company.freeViews <= 0) {
                return res(false, "免费查看次数已用完，请充值");
            }
            company.freeViews--;
            company.unlocked.add(u.id);
        }
        return resume(u);
    }

    private Map<String, Object> companyCenter(Account a) {
        int usersFollowed = 0;
        for (String id : a.follows) {
            usersFollowed += accounts.containsKey(id) ? 1 : 0;
        }
        return m("result", true, "message", "", "object1", m("name", a.v("name"), "icon", a.v("icon"),
                "talkNum", String.valueOf(a.chats.size()), "attentionNum", String.valueOf(usersFollowed),
                "auditFlag", a.auditFlag, "reason", a.auditReason, "linkMan", a.v("linkMan"), "linkPhone", a.v("linkPhone"),
                "address", a.v("address"), "location", a.v("location"), "img1", a.v("img1"), "img2", a.v("img2")));
    }

    private Map<String, Object> submitCompany(Account a, Map<String, String> f) {
        if (a.role != 2) {
            return res(false, "账号类型不符");
        }
        if (trim(f.get("companyName")).isEmpty() || trim(f.get("linkMan")).isEmpty()
                || trim(f.get("linkPhone")).isEmpty() || trim(f.get("img1")).isEmpty()) {
            return res(false, "请填写完整的企业信息");
        }
        a.info.put("name", trim(f.get("companyName")));
        for (String key : new String[]{"linkMan", "linkPhone", "address", "location", "icon", "img1", "img2"}) {
            a.info.put(key, trim(f.get(key)));
        }
        a.auditFlag = "0000";
        a.auditReason = "";
        return res(true, "提交成功，请耐心等待审核");
    }

    private Map<String, Object> settings(Account a, Map<String, String> f) {
        String index = trim(f.get("indexFlag"));
        String push = trim(f.get("pushFlag"));
        for (String flag : new String[]{index, push}) {
            if (!flag.isEmpty() && !"0101".equals(flag) && !"0102".equals(flag)) {
                return res(false, "参数错误");
            }
        }
        if (!index.isEmpty()) {
            a.homePageFlag = index;
        }
        if (!push.isEmpty()) {
            a.pushFlag = push;
        }
        return res(true, "设置成功");
    }

    // ------------------------------------------------------------------ videos and feeds

    private Map<String, Object> release(Account a, Map<String, String> f) {
        if (a.role == 1 && a.v("idCard").isEmpty()) {
            return res(false, "请先完善个人信息");
        }
        if (a.role == 2 && !"0101".equals(a.auditFlag)) {
            return res(false, "企业认证通过后才可以发布视频");
        }
        String positions = trim(f.get("positionType"));
        if (trim(f.get("videoUrl")).isEmpty() || positions.isEmpty()) {
            return res(false, "视频信息不完整");
        }
        if (names(positions, false) == null || names(trim(f.get("tachTag")), true) == null) {
            return res(false, "职位或技能标签不存在");
        }
        Video v = new Video(String.valueOf(++nextVideo), a, new HashMap<>(f));
        v.f.put("createTime", now());
        videos.put(v.id, v);
        return res(true, "发布成功，请等待审核");
    }

    private Map<String, Object> feed(Account viewer, Map<String, String> f) {
        int pageIndex = num(f.get("pageIndex"), 1);
        int pageSize = num(f.get("pageSize"), 6);
        int ownerRole = "2".equals(trim(f.get("videoType"))) ? 2 : 1;
        String city = city(f.get("city"));
        String position = trim(f.get("positionType"));
        List<Object> items = new ArrayList<>();
        for (Video v : newestFirst()) {
            if (!"0101".equals(v.audit) || v.owner.role != ownerRole || "0102".equals(v.owner.homePageFlag)
                    || !city.isEmpty() && !city.equals(city(v.v("city")))
                    || !position.isEmpty() && !ids(v.v("positionType")).contains(position)) {
                continue;
            }
            Account o = v.owner;
            items.add(ownerRole == 1
                    ? m("vo", video(v, viewer), "userBean", m("icon", o.v("icon"), "realName", o.v("realName"), "userId", o.id))
                    : m("vo", video(v, viewer), "company", m("icon", o.v("icon"), "name", o.v("name"), "companyId", o.id)));
        }
        Map<String, Object> r = m("result", true, "message", "", "object1", page(items, pageIndex, pageSize));
        List<Object> expect = new ArrayList<>();
        if (viewer != null) {
            r.put("object2", viewer.role == 1
                    ? m("userBean", m("idCard", viewer.v("idCard"), "realName", viewer.v("realName"), "userId", viewer.id))
                    : m("company", m("auditFlag", viewer.auditFlag, "reason", viewer.auditReason, "companyId", viewer.id)));
            Set<String> positions = new LinkedHashSet<>();
            if (viewer.role == 1) {
                positions.addAll(ids(viewer.v("positionIdArr")));
            } else {
                for (Video v : newestFirst()) {
                    if (v.owner == viewer) {
                        positions.addAll(ids(v.v("positionType")));
                    }
                }
            }
            for (String id : positions) {
                expect.add(m("positionName", Catalog.POSITIONS.get(id), "positionId", id));
            }
        }
        r.put("object3", expect);
        return r;
    }

    /** One video in the shape of both IndexVideoInfoBean...VideoBean and VideoDetailBean...VideoArrBean. */
    private Map<String, Object> video(Video v, Account viewer) {
        List<String> tags = ids(v.v("tachTag"));
        String positionNames = names(v.v("positionType"), false);
        Map<String, Object> r = m("videoId", v.id, "positionName", positionNames,
                // the feed and the chat header show "positionId" as the job text (IndexAdapter:141, ChatActivity:474)
                "positionId", positionNames, "city", v.v("city"), "area", v.v("area"), "experience", v.v("experience"),
                "education", v.owner.role == 1 ? v.owner.v("education") : v.v("education"),
                "likeNum", String.valueOf(v.likers.size()), "viewNum", String.valueOf(v.views),
                "shareNum", String.valueOf(v.shares), "expectMoneyUp", v.v("exceptMoneyUp"),
                "expectMoneyDown", v.v("exceptMoneyDown"), "videoUrl", v.v("videoUrl"), "videoPage", v.v("videoPage"),
                "videoTime", v.v("videoTime"), "auditStatus", v.audit,
                "attentionFlag", viewer != null && viewer.follows.contains(v.owner.id),
                "likeFlag", viewer != null && v.likers.contains(viewer.id));
        for (int i = 0; i < 3; i++) {
            String name = i < tags.size() ? Catalog.tagName(tags.get(i)) : null;
            r.put("tag" + (i + 1), name == null ? "" : name);
        }
        return r;
    }

    /** Videos of an owner grouped by their first position (object1 tabs, object2 groups in the same order). */
    private Map<String, Object> grouped(Account owner, Account viewer, boolean all) {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        String latest = "";
        for (Video v : newestFirst()) {
            if (v.owner != owner || !all && !"0101".equals(v.audit)) {
                continue;
            }
            latest = latest.isEmpty() ? v.id : latest;
            List<String> positions = ids(v.v("positionType"));
            String first = positions.isEmpty() ? "" : positions.get(0);
            groups.computeIfAbsent(first, k -> new ArrayList<>()).add(video(v, viewer));
        }
        List<Object> tabs = new ArrayList<>();
        List<Object> lists = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : groups.entrySet()) {
            String name = Catalog.POSITIONS.get(e.getKey());
            tabs.add(m("positionName", name == null ? "" : name, "positionId", e.getKey()));
            lists.add(m("positionId", e.getKey(), "videoArr", e.getValue()));
        }
        return m("result", true, "message", "", "object1", tabs, "object2", lists, "object3", m("latestVideoId", latest,
                "attentionFlag", viewer.follows.contains(owner.id), "icon", owner.v("icon"), "name", owner.name(),
                "hxUserName", owner.hxName));
    }

    private Map<String, Object> otherDetail(Account viewer, Map<String, String> f) {
        String userId = trim(f.get("userId"));
        Account owner = accounts.get(userId.isEmpty() ? trim(f.get("companyId")) : userId);
        if (owner == null || owner.role != (userId.isEmpty() ? 2 : 1)) {
            return res(false, "用户不存在");
        }
        return grouped(owner, viewer, false);
    }

    private Map<String, Object> chatInfo(Account viewer, String videoId) {
        Video v = videos.get(trim(videoId));
        if (v == null) {
            return res(false, "视频不存在");
        }
        Account user = v.owner.role == 1 ? v.owner : viewer.role == 1 ? viewer : null;
        Account company = v.owner.role == 2 ? v.owner : viewer.role == 2 ? viewer : null;
        Map<String, Object> r = m("result", true, "message", "", "object1", video(v, viewer));
        if (user != null) {
            r.put("object2", m("userId", user.id, "realName", user.v("realName"), "icon", user.v("icon")));
        }
        if (company != null) {
            r.put("object3", m("companyId", company.id, "name", company.v("name"), "icon", company.v("icon")));
        }
        return r;
    }

    private Map<String, Object> like(Map<String, String> f) {
        Video v = videos.get(trim(f.get("videoId")));
        Account a = tickets.get(trim(f.get("ticket")));
        if (v == null || !"0101".equals(v.audit)) {
            return res(false, "视频不存在");
        }
        if ((f.containsKey("like") || f.containsKey("unlike")) && a == null) {
            return expired();
        }
        if (f.containsKey("watch")) {
            v.views++;
        }
        if (f.containsKey("share")) {
            v.shares++;
        }
        if (f.containsKey("like")) {
            v.likers.add(a.id);
        } else if (f.containsKey("unlike")) {
            v.likers.remove(a.id);
        }
        return res(true, "");
    }

    // ------------------------------------------------------------------ follows, chats, reports

    private Map<String, Object> follow(Account a, Map<String, String> f) {
        String userId = trim(f.get("userId"));
        Account target = accounts.get(userId.isEmpty() ? trim(f.get("companyId")) : userId);
        if (target == null || target.role == a.role) {
            return res(false, "无法关注该用户");
        }
        if ("1".equals(trim(f.get("cancel")))) {
            a.follows.remove(target.id);
            return res(true, "已取消关注");
        }
        a.follows.add(target.id);
        return res(true, "关注成功");
    }

    private Map<String, Object> followedCompanies(Account a) {
        List<Object> list = new ArrayList<>();
        for (String id : a.follows) {
            Account c = accounts.get(id);
            if (c != null && c.role == 2) {
                list.add(m("companyId", c.id, "name", c.v("name"), "icon", c.v("icon")));
            }
        }
        return m("result", true, "message", "", "object1", list);
    }

    private Map<String, Object> followedUsers(Account a) {
        List<Object> tabs = new ArrayList<>();
        List<Object> users = new ArrayList<>();
        Set<String> positions = new LinkedHashSet<>();
        tabs.add(m("positionName", "全部", "positionId", "0"));
        for (String id : a.follows) {
            Account u = accounts.get(id);
            if (u != null && u.role == 1) {
                List<String> expected = ids(u.v("positionIdArr"));
                positions.addAll(expected);
                users.add(m("userId", u.id, "realName", u.v("realName"), "icon", u.v("icon"), "positionTypeArr", expected));
            }
        }
        for (String id : positions) {
            tabs.add(m("positionName", Catalog.POSITIONS.get(id), "positionId", id));
        }
        return m("result", true, "message", "", "object1", tabs, "object2", users);
    }

    /** A chat between a job seeker and a company; isSend "true" = the seeker sent a video resume (opens it to the company). */
    private Map<String, Object> overChatting(Map<String, String> f) {
        Account u = accounts.get(trim(f.get("userId")));
        Account c = accounts.get(trim(f.get("companyId")));
        String isSend = trim(f.get("isSend"));
        if (u == null || u.role != 1 || c == null || c.role != 2 || !("true".equals(isSend) || "false".equals(isSend))) {
            return res(false, "参数错误");
        }
        u.chats.add(c.id);
        c.chats.add(u.id);
        if ("true".equals(isSend)) {
            u.sendNum++;
            c.unlocked.add(u.id);
        }
        return res(true, "");
    }

    private Map<String, Object> userByPhone(Map<String, String> f) {
        int role = role(f.get("type"));
        Account a = byPhone(trim(f.get("phone")), role);
        if (a == null) {
            return res(false, "用户不存在");
        }
        return m("result", true, "message", "", role == 1 ? "object1" : "object2", m(role == 1 ? "userId" : "companyId", a.id));
    }

    private Map<String, Object> report(Account a, boolean video, Map<String, String> f) {
        String target = trim(f.get(video ? "videoId" : "accused"));
        if (trim(f.get("reason")).isEmpty() || (video ? !videos.containsKey(target) : !accounts.containsKey(target))) {
            return res(false, "举报信息不完整");
        }
        reports.add(m("reporter", a.id, video ? "videoId" : "accused", target, "reason", trim(f.get("reason")),
                "text", trim(f.get("text")), "createTime", now()));
        return res(true, "举报成功");
    }

    // ------------------------------------------------------------------ fixed data, payments

    private Map<String, Object> jobTypes() {
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<String, String> g : Catalog.GROUPS.entrySet()) {
            List<Object> children = new ArrayList<>();
            for (String id : Catalog.children(g.getKey())) {
                children.add(m("positionName", Catalog.POSITIONS.get(id), "positionId", id));
            }
            groups.add(m("positionName", g.getValue(), "positionId", g.getKey(), "childArr", children));
        }
        return m("result", true, "message", "", "object1", groups);
    }

    private Map<String, Object> skills(String positionIds) {
        List<Object> tags = new ArrayList<>();
        Set<String> positions = new LinkedHashSet<>();
        for (String id : ids(positionIds)) {
            positions.addAll(Catalog.GROUPS.containsKey(id) ? Catalog.children(id) : Collections.singletonList(id));
        }
        for (String id : positions) {
            Map<String, String> byId = Catalog.TAGS.get(id);
            if (byId != null) {
                for (Map.Entry<String, String> t : byId.entrySet()) {
                    tags.add(m("tagName", t.getValue(), "tagId", t.getKey()));
                }
            }
        }
        return m("result", true, "message", "", "object1", tags);
    }

    private Map<String, Object> meals() {
        List<Object> list = new ArrayList<>();
        for (String[] meal : Catalog.MEALS) {
            list.add(m("id", meal[0], "purchasePrice", meal[1], "totalnum", meal[2]));
        }
        return m("result", true, "message", "", "object1", list);
    }

    /** An order for a package; nothing here ever marks it paid (billing can't be had). */
    private Map<String, Object> pay(boolean wx, Map<String, String> f) {
        Account c = accounts.get(trim(f.get("companyid")));
        String[] meal = null;
        for (String[] x : Catalog.MEALS) {
            meal = x[0].equals(trim(f.get("purchaseid"))) ? x : meal;
        }
        if (c == null || c.role != 2 || meal == null) {
            return wx ? m("message", "订单创建失败") : m("result", "", "message", "订单创建失败");
        }
        Map<String, Object> order = order(c, meal[0], meal[1], wx ? "wxpay" : "alipay");
        if (!wx) {
            return m("result", alipayOrder(order, "查看简历套餐" + meal[2] + "次", "招聘视频查看简历套餐"));
        }
        Map<String, String> req = new TreeMap<>();
        req.put("appid", "YOUR_WEIXIN_APPID");
        req.put("partnerid", "YOUR_MCH_ID");
        // The prepay id is built locally from the order id. With WeChat Pay, the prepay id comes
        // back from WeChat's unified-order call, and the app SDK hands it back to WeChat.
        req.put("prepayid", "wx" + order.get("orderId"));
        req.put("package", "Sign=WXPay");
        req.put("noncestr", token());
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // paySign is the uppercase hex SHA-256 of the sorted pairs plus "&key=" and the host.
        // WeChat Pay signs that string with MD5 or HMAC-SHA256, keyed with the merchant's API key.
        return m("appId", req.get("appid"), "partnerId", req.get("partnerid"), "prepayId", req.get("prepayid"),
                "package", req.get("package"), "nonceStr", req.get("noncestr"), "timeStamp", req.get("timestamp"),
                "paySign", hex(digest("SHA-256", (join(req) + "&key=" + host).getBytes(StandardCharsets.UTF_8))).toUpperCase(Locale.ROOT));
    }

    private Map<String, Object> order(Account c, String mealId, String amount, String channel) {
        Map<String, Object> order = m("orderId", new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%04d", ++nextOrder), "companyId", c.id, "purchaseId", mealId == null ? "" : mealId,
                "amount", amount, "channel", channel, "paid", false, "createTime", now());
        orders.add(order);
        return order;
    }

    private String alipayOrder(Map<String, Object> order, String subject, String body) {
        Map<String, String> req = new TreeMap<>();
        req.put("app_id", "YOUR_ALIPAY_APPID");
        req.put("method", "alipay.trade.app.pay");
        req.put("charset", "utf-8");
        req.put("sign_type", "RSA2");
        req.put("timestamp", now());
        req.put("version", "1.0");
        req.put("biz_content", "{\"out_trade_no\":\"" + order.get("orderId") + "\",\"total_amount\":\"" + order.get("amount")
                + "\",\"subject\":\"" + subject + "\",\"body\":\"" + body + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}");
        // The sign here is a Base64 SHA-256 digest of the sorted key=value pairs with the host
        // appended. Alipay reads sign_type RSA2 as an RSA signature over that sorted string, made
        // with the merchant's private key and checked with the matching public key, which this
        // digest is not.
        String sign = Base64.getEncoder().encodeToString(digest("SHA-256", (join(req) + host).getBytes(StandardCharsets.UTF_8)));
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : req.entrySet()) {
            s.append(e.getKey()).append('=').append(RecruitmentServer.encode(e.getValue())).append('&');
        }
        return s.append("sign=").append(RecruitmentServer.encode(sign)).toString();
    }

    // ------------------------------------------------------------------ helpers

    private Account byPhone(String phone, int role) {
        for (Account a : accounts.values()) {
            if (a.role == role && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    private Account create(String phone, int role) {
        Account a = new Account(String.valueOf(++nextAccount), phone, role, token().substring(0, 12));
        accounts.put(a.id, a);
        notify(a, "欢迎加入", role == 1 ? "欢迎使用视频求职！完善个人信息后即可发布视频简历。" : "欢迎使用视频招聘！完成企业认证后即可发布招聘视频。");
        return a;
    }

    private String issue(Account a) {
        String ticket = token();
        tickets.put(ticket, a);
        return ticket;
    }

    private void removeSession(Sms sms) {
        smsSessions.values().remove(sms);
    }

    private void notify(Account a, String title, String message) {
        a.messages.add(0, m("title", title, "about", message.length() > 20 ? message.substring(0, 20) + "…" : message,
                "createTime", now(), "message", message));
    }

    private List<Video> newestFirst() {
        List<Video> list = new ArrayList<>(videos.values());
        Collections.reverse(list);
        return list;
    }

    /** Comma-joined names of comma-joined position or tag ids; null when an id is unknown. */
    private static String names(String ids, boolean tags) {
        StringBuilder s = new StringBuilder();
        for (String id : ids(ids)) {
            String name = tags ? Catalog.tagName(id) : Catalog.POSITIONS.get(id);
            if (name == null) {
                return null;
            }
            s.append(s.length() > 0 ? "," : "").append(name);
        }
        return s.toString();
    }

    private static List<String> ids(String joined) {
        List<String> list = new ArrayList<>();
        for (String id : trim(joined).split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        return list;
    }

    private static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        int from = (Math.max(pageIndex, 1) - 1) * Math.max(pageSize, 1);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(pageSize, 1))));
    }

    /** City for comparing: "全国" and "" mean any city; a trailing "市" is ignored. */
    private static String city(String city) {
        String c = trim(city);
        c = c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
        return "全国".equals(c) ? "" : c;
    }

    /** "yyyy-M[-d][ H:m[:s]]" as "yyyy-MM-dd HH:mm:ss"; "" stays ""; null when not a date. */
    private static String date(String s) {
        if (s.isEmpty()) {
            return s;
        }
        Matcher d = DATE.matcher(s);
        if (!d.matches()) {
            return null;
        }
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) {
            v[i] = d.group(i + 1) == null ? (i == 2 ? 1 : 0) : Integer.parseInt(d.group(i + 1));
        }
        if (v[1] < 1 || v[1] > 12 || v[2] < 1 || v[2] > 31 || v[3] > 23 || v[4] > 59 || v[5] > 59) {
            return null;
        }
        return String.format(Locale.ROOT, "%04d-%02d-%02d %02d:%02d:%02d", v[0], v[1], v[2], v[3], v[4], v[5]);
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date());
    }

    private static int role(String type) {
        return "1".equals(trim(type)) ? 1 : "2".equals(trim(type)) ? 2 : 0;
    }

    private static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(trim(s));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String cookieValue(String cookie, String name) {
        for (String part : trim(cookie).split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return kv[1];
            }
        }
        return null;
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hash(String salt, String password) {
        return hex(digest("SHA-256", (salt + password).getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format(Locale.ROOT, "%02x", x));
        }
        return s.toString();
    }

    private static String join(Map<String, String> sorted) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            s.append(s.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return s.toString();
    }

    private static Map<String, Object> expired() {
        return res(false, "登录已失效，请重新登录");
    }

    static Map<String, Object> res(boolean result, String message) {
        return m("result", result, "message", message);
    }

    static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
