/*
 * Calls the app's RetrofitClient with the same Observer callbacks the screens use, against the
 * test backend, and checks the rules the screens depend on. Those rules are registration only
 * after SMS verification, login by role, tickets and logout, the logged-out video feed after
 * review, and uploads served back at the media URL. call turns each callback request into a
 * returned value by looping the main looper until onNext or onError fires, and asserts delivery on
 * the main thread. The server field also reaches the backend's hooks: recorded SMS codes, pending
 * videos and passing a review.
 */
package com.bellalor.recruitment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.ApiEntity;
import com.bellalor.recruitment.domain.BindPhoneBean;
import com.bellalor.recruitment.domain.IndexVideoInfoBean;
import com.bellalor.recruitment.domain.LoginBean;
import com.bellalor.recruitment.domain.MineBean;
import com.bellalor.recruitment.domain.RegistBean;
import com.bellalor.recruitment.domain.UploadTokenBean;
import com.bellalor.recruitment.utils.CommonUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.RecruitmentServer;

/** The backend rules the jobs rest on, through RetrofitClient (as the screens call it) against the started replacement. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    private RecruitmentServer server;
    private RetrofitClient client;

    @Before
    public void setUp() {
        server = TestServer.get();
        // The same client the screens get, built with the Robolectric application context.
        client = RetrofitClient.getInstance(RuntimeEnvironment.getApplication());
    }

    /** RegistConfirmActivity's sendMsm and regist, SetPassWordActivity's setPsw, LoginActivity's login. */
    @Test
    public void registrationThenLogin() {
        String phone = TestAccounts.newPhone();
        // The same phone with last argument "2" is refused while no account exists; with "1"
        // (below) the code is sent.
        assertFalse("no account yet to reset", call((Observer<ApiEntity> o) -> client.sendMsm(phone, "1", "2", o)).isResult());
        assertFalse("not a mobile number", call((Observer<ApiEntity> o) -> client.sendMsm("1234", "1", "1", o)).isResult());

        ApiEntity sent = call(o -> client.sendMsm(phone, "1", "1", o));
        assertTrue(sent.getMessage(), sent.isResult());
        // object2 of the send answer is a session cookie regist needs; the call without it is
        // refused.
        String cookie = sent.getObject2().toString();
        String code = server.lastSmsCode(phone);
        // Chooses a code that cannot match: "111111" if the real one is "000000", otherwise
        // "000000".
        String wrongCode = "000000".equals(code) ? "111111" : "000000";
        BindPhoneBean refused = call(o -> client.regist(cookie, phone, wrongCode, "1", "", o));
        assertFalse(refused.isResult());
        assertFalse(refused.getMessage().isEmpty());
        assertFalse("without the SMS session", call((Observer<BindPhoneBean> o) -> client.regist("", phone, code, "1", "", o)).isResult());
        // setPsw is refused until regist has verified the phone with the right code.
        assertFalse("phone not verified yet", call((Observer<RegistBean> o) -> client.setPsw(phone, "pw1234", "1", o)).isResult());

        BindPhoneBean bound = call(o -> client.regist(cookie, phone, code, "1", "", o));
        assertTrue(bound.getMessage(), bound.isResult());
        RegistBean set = call(o -> client.setPsw(phone, "pw1234", "1", o));
        assertTrue(set.getMessage(), set.isResult());
        // A set password returns the new account's username and password in object1.
        assertFalse(set.getObject1().getUsername().isEmpty());
        assertFalse(set.getObject1().getPassword().isEmpty());

        // One character more than the real password must be refused with a message.
        LoginBean wrong = call(o -> client.login(phone, "pw12345", "1", o));
        assertFalse(wrong.isResult());
        assertFalse(wrong.getMessage().isEmpty());
        assertFalse("the account is the job seeker's, not a company's",
                call((Observer<LoginBean> o) -> client.login(phone, "pw1234", "2", o)).isResult());
        LoginBean login = call(o -> client.login(phone, "pw1234", "1", o));
        assertTrue(login.getMessage(), login.isResult());
        // login returns the ticket in object1 and the user in object3; its username must equal the
        // one setPsw returned.
        assertEquals(set.getObject1().getUsername(), login.getObject3().getUsername());
        MineBean mine = call(o -> client.mineInfo(login.getObject1().getTicket(), "1", o));
        assertTrue(mine.getMessage(), mine.isResult());
        assertEquals(phone, mine.getObject1().getUser().getPhone());
    }

    /** Calls that send a ticket are refused without a valid one, and logOut ends it. */
    @Test
    public void ticketNeededAndEndedByLogout() {
        String phone = TestAccounts.register(1);
        LoginBean login = call(o -> client.login(phone, TestAccounts.PASSWORD, "1", o));
        String ticket = login.getObject1().getTicket();
        // A valid ticket gets an upload token; an empty ticket or one with a character appended is
        // refused.
        assertTrue(call((Observer<UploadTokenBean> o) -> client.getUploadToken(ticket, "1", o)).isResult());
        assertFalse(call((Observer<UploadTokenBean> o) -> client.getUploadToken("", "1", o)).isResult());
        assertFalse(call((Observer<MineBean> o) -> client.mineInfo(ticket + "x", "1", o)).isResult());

        // logOut succeeds, after which the same ticket is refused with a message.
        assertTrue(call((Observer<ApiEntity> o) -> client.logOut(ticket, o)).isResult());
        MineBean after = call(o -> client.mineInfo(ticket, "1", o));
        assertFalse(after.isResult());
        assertFalse(after.getMessage().isEmpty());
    }

    /** IndexFragment's logged-out feed: only a video the review passed, in the bean shape the feed reads. */
    @Test
    public void loggedOutFeedShowsReviewedVideos() {
        String phone = TestAccounts.register(1);
        String ticket = call((Observer<LoginBean> o) -> client.login(phone, TestAccounts.PASSWORD, "1", o)).getObject1().getTicket();
        // substring(7) drops the first seven characters, so an 11-digit phone keeps its last four,
        // giving a name unique enough to find in the shared feed.
        String name = "求职者" + phone.substring(7);
        Map<String, String> info = new HashMap<>();
        info.put("ticket", ticket);
        info.put("realName", name);
        info.put("IDCard", "110101199001011234");
        info.put("education", "本科");
        // setUserInfo stores the real name and education the feed entry reports below.
        assertTrue(call((Observer<ApiEntity> o) -> client.setUserInfo(info, o)).isResult());
        Map<String, String> video = new HashMap<>();
        video.put("ticket", ticket);
        video.put("type", "1");
        video.put("city", "杭州市");
        video.put("positionType", "101");
        // The feed reports these tag codes by the names asserted below, as tag1 and tag2.
        video.put("tachTag", "1011,1012");
        video.put("videoUrl", CommonUtils.getQiNiuUrl(phone + ".mp4"));
        ApiEntity released = call(o -> client.releaseVideo(video, o));
        assertTrue(released.getMessage(), released.isResult());
        // A released video stays out of the feed until the backend's review passes it.
        assertNull("not in the feed before review", find(feed(), name));

        List<String> pending = server.pendingVideos();
        // The last pending entry is taken to be the video just released.
        assertTrue(server.passVideo(pending.get(pending.size() - 1)));
        IndexVideoInfoBean bean = call(o -> client.getNoIndex("1", "50", "全国", "1", o));
        assertTrue(bean.isResult());
        // Without a logged-in viewer the feed's object2 is null.
        assertNull("logged out: no viewer", bean.getObject2());
        IndexVideoInfoBean.Object1Bean item = find(bean.getObject1(), name);
        assertNotNull(item);
        assertEquals(video.get("videoUrl"), item.getVo().getVideoUrl());
        assertEquals("杭州市", item.getVo().getCity());
        assertEquals("Spring", item.getVo().getTag1());
        assertEquals("MySQL", item.getVo().getTag2());
        assertEquals("本科", item.getVo().getEducation());
        // A new video starts with zero likes and not liked by the viewer.
        assertEquals("0", item.getVo().getLikeNum());
        assertFalse(item.getVo().isLikeFlag());
        assertFalse(item.getUserBean().getUserId().isEmpty());
        // With last argument "2" the same feed holds no entry for this job seeker.
        assertNull("no company feed entry", find(call((Observer<IndexVideoInfoBean> o) ->
                client.getNoIndex("1", "50", "全国", "2", o)).getObject1(), name));
    }

    /** A file uploaded through the Qiniu stand-in with a token from getUploadToken is served back at getQiNiuUrl(key). */
    @Test
    public void uploadedFileServedAtMediaUrl() throws Exception {
        String phone = TestAccounts.register(1);
        String ticket = call((Observer<LoginBean> o) -> client.login(phone, TestAccounts.PASSWORD, "1", o)).getObject1().getTicket();
        String token = call((Observer<UploadTokenBean> o) -> client.getUploadToken(ticket, "1", o)).getObject1();
        File file = File.createTempFile("upload", ".jpg");
        byte[] data = ("picture of " + phone).getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), data);

        String key = phone + "_fb_1";
        // A token with one character appended must be refused by the upload service.
        assertFalse("a token the backend did not issue", upload(file.getPath(), key, token + "x").isOK());
        assertTrue(upload(file.getPath(), key, token).isOK());
        // A plain OkHttp GET, outside the app, must return exactly the bytes uploaded under that
        // key.
        Request request = new Request.Builder().url(CommonUtils.getQiNiuUrl(key)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
            assertArrayEquals(data, response.body().bytes());
        }
    }

    /**
     * Returns the first entry whose user has that real name, skipping entries without a user, or
     * null when none matches.
     */
    private IndexVideoInfoBean.Object1Bean find(List<IndexVideoInfoBean.Object1Bean> items, String realName) {
        for (IndexVideoInfoBean.Object1Bean item : items) {
            if (item.getUserBean() != null && realName.equals(item.getUserBean().getRealName())) {
                return item;
            }
        }
        return null;
    }

    private List<IndexVideoInfoBean.Object1Bean> feed() {
        return call((Observer<IndexVideoInfoBean> o) -> client.getNoIndex("1", "50", "全国", "1", o)).getObject1();
    }

    private static ResponseInfo upload(String path, String key, String token) {
        AtomicReference<ResponseInfo> info = new AtomicReference<>();
        AtomicReference<String> doneKey = new AtomicReference<>();
        // The completion handler records the key and response; null options use the library
        // defaults.
        new UploadManager().put(path, key, token, (k, i, json) -> {
            doneKey.set(k);
            info.set(i);
        }, null);
        // loopUntil gives up after about 10 s without failing; the assertions after it then catch
        // a missing answer.
        loopUntil(() -> info.get() != null);
        assertEquals(key, doneKey.get());
        return info.get();
    }

    /** Runs one RetrofitClient wrapper and returns its answer, which must arrive on the main thread. */
    @SuppressWarnings("unchecked")
    private static <T> T call(Consumer<Observer<T>> request) {
        // The answer is either the value from onNext or the Throwable from onError; atomic
        // references hold them across threads.
        AtomicReference<Object> answer = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        request.accept(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(T t) {
                // The delivering thread is kept so the main-thread check below can run.
                thread.set(Thread.currentThread());
                answer.set(t);
            }

            @Override
            public void onError(Throwable e) {
                answer.set(e);
            }

            @Override
            public void onComplete() {
            }
        });
        loopUntil(() -> answer.get() != null);
        // A transport or parse failure fails the test with its cause instead of returning null.
        if (answer.get() instanceof Throwable) {
            throw new AssertionError((Throwable) answer.get());
        }
        assertNotNull("no answer", answer.get());
        // The wrappers must deliver on the main thread, since the screens touch views in onNext.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        return (T) answer.get();
    }

    /**
     * Idles the main looper in 20 ms steps for at most 500 rounds; unlike the screen tests'
     * waitFor it asserts nothing at the end.
     */
    private static void loopUntil(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
