package com.bellalor.recruitment;

import android.content.Context;

import com.bellalor.recruitment.constant.SysConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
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
        return phone;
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
