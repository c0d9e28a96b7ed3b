package com.bellalor.recruitment;

import android.content.Context;

import com.bellalor.recruitment.constant.SysConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.RecruitmentServer;

/**
 * Accounts for tests that are about something else than signing up: registers a phone on the backend
 * replacement the way the app's sign-up chain does (code, signIn, password), then stores the login the way
 * LoginActivity stores it.
 */
public final class TestAccounts {
    public static final String PASSWORD = "secret1";
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));
    private static final OkHttpClient HTTP = new OkHttpClient();

    private TestAccounts() {
    }

    /** A phone number no test has used in this run. */
    public static String newPhone() {
        return String.format("139%08d", NEXT.incrementAndGet() % 100000000);
    }

    /** Registers a new account of that role (1 job seeker, 2 company) with PASSWORD; returns its phone. */
    public static String register(int role) {
        RecruitmentServer server = TestServer.get();
        String phone = newPhone();
        String type = String.valueOf(role);
        String cookie = post("login/check.do", null, "phone", phone, "type", type, "mode", "1")
                .get("object2").getAsString();
        post("login/signIn.do", cookie, "phone", phone, "code", server.lastSmsCode(phone), "type", type, "openid", "");
        post("login/updatePassword.do", null, "phone", phone, "password", PASSWORD, "type", type);
        return phone;
    }

    /** Registers a new account and stores its login as LoginActivity does; returns its phone. */
    public static String loggedIn(int role) {
        String phone = register(role);
        store(phone, role);
        return phone;
    }

    /**
     * Logs an existing account in as LoginActivity does: the previous chat account out, the login stored, then its
     * chat account in through MyApplication.hx_login; waits until the chat server has taken it.
     */
    public static void logIn(String phone, int role) {
        EMClient.getInstance().logout(true);
        JsonObject hx = store(phone, role);
        MyApplication.hx_login(hx.get("username").getAsString(), hx.get("password").getAsString());
        for (int i = 0; i < 500 && !hx.get("username").getAsString().equals(EMClient.getInstance().getCurrentUser()); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stores what LoginActivity stores after a login of that account; returns the chat account (object3). */
    private static JsonObject store(String phone, int role) {
        JsonObject bean = post("login/login.do", null, "phone", phone, "password", PASSWORD, "type", String.valueOf(role));
        JsonObject hx = bean.getAsJsonObject("object3");
        SysConfig.CURRENTROLE = role;
        MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("ticket", bean.getAsJsonObject(role == 1 ? "object1" : "object2").get("ticket").getAsString())
                .putString("username", hx.get("username").getAsString())
                .putString("psw", hx.get("password").getAsString())
                .putInt("type", role)
                .putString("hx_user", hx.get("username").getAsString())
                .putString("hx_wpd", hx.get("password").getAsString())
                .commit();
        return hx;
    }

    /**
     * Publishes a video the way the app does, for a new account of that role (1 job seeker with its info set,
     * 2 company with its certification passed): upload token, upload of the bytes, the release path, then passVideo,
     * so it is in the feeds. Returns {phone, userId or companyId, videoId, name shown on the card}.
     */
    public static String[] publishVideo(int role, String city, String positionId) {
        RecruitmentServer server = TestServer.get();
        String phone = register(role);
        String type = String.valueOf(role);
        String owner = role == 1 ? "object1" : "object2";
        String ticket = post("login/login.do", null, "phone", phone, "password", PASSWORD, "type", type)
                .getAsJsonObject(owner).get("ticket").getAsString();
        String id = post("center/getUserInfo", null, "phone", phone, "type", type)
                .getAsJsonObject(owner).get(role == 1 ? "userId" : "companyId").getAsString();
        String name = (role == 1 ? "求职者" : "公司") + phone.substring(7);
        if (role == 1) {
            post("user/addInfo.do", null, "ticket", ticket, "realName", name, "IDCard", "440301199001011234");
        } else {
            post("company/companyAudit.do", null, "ticket", ticket, "companyName", name, "linkMan", "张三",
                    "linkPhone", phone, "img1", "license.png");
            server.passCompany(id);
        }
        String token = post("user/requestToken.do", null, "ticket", ticket).get("object1").getAsString();
        String key = "video-" + phone + ".mp4";
        Request upload = new Request.Builder().url("http://" + server.host() + "/upload?token=" + token + "&key=" + key)
                .post(RequestBody.create(null, ("video of " + phone).getBytes())).build();
        try (okhttp3.Response response = HTTP.newCall(upload).execute()) {
            if (!response.isSuccessful()) {
                throw new AssertionError("upload: " + response.code());
            }
        } catch (IOException e) {
            throw new AssertionError("upload", e);
        }
        post("user/releaseVideo.do", null, "ticket", ticket, "type", type, "city", city, "area", "南山区",
                "exceptMoneyUp", "8", "exceptMoneyDown", "5", "positionType", positionId, "tachTag", "",
                "experience", "1-3年", "videoUrl", "http://" + server.host() + "/" + key, "videoPage", "", "videoTime", "15");
        java.util.List<String> pending = server.pendingVideos();
        String videoId = pending.get(pending.size() - 1);
        server.passVideo(videoId);
        return new String[]{phone, id, videoId, name};
    }

    /** Posts a form to the backend replacement and returns its JSON; fails unless "result" is true. */
    public static JsonObject post(String path, String cookie, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request.Builder request = new Request.Builder()
                .url("http://" + TestServer.get().host() + "/luzhiserver/" + path).post(form.build());
        if (cookie != null) {
            request.header("Cookie", cookie);
        }
        try (okhttp3.Response response = HTTP.newCall(request.build()).execute()) {
            JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
            if (!json.get("result").getAsBoolean()) {
                throw new AssertionError(path + ": " + json);
            }
            return json;
        } catch (IOException e) {
            throw new AssertionError(path, e);
        }
    }
}
