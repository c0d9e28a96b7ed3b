/*
 * Drives the app's video screens under Robolectric against the test server that TestServer starts:
 * recording in RecordVedioActivity, the seeker and company release screens, local and remote
 * playback, the owner's video lists with detail and delete, and choosing a video for chat. The
 * recorder shadow below copies a real MP4 resource to the recorder's output path at each stop, so
 * the joining, duration and upload code works on real bytes. Tests share static state (SysConfig,
 * Constant, the "recruitment.host" system property, failPrepares), which setUp resets before each
 * test. Failures are forced by pointing the host at closed loopback ports, and TestServer.get()
 * points it back. The main looper is idled by hand, and waitFor from AccountTest polls for work
 * done off the main thread.
 */
package com.bellalor.recruitment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.bellalor.recruitment.AccountTest.text;
import static com.bellalor.recruitment.AccountTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellalor.recruitment.constant.Constant;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.domain.VideoDetailBean;
import com.bellalor.recruitment.ui.MainActivity;
import com.bellalor.recruitment.ui.index.RecordVedioActivity;
import com.bellalor.recruitment.ui.index.ReleaseCompanyActivity;
import com.bellalor.recruitment.ui.index.ReleaseResumeActivity;
import com.bellalor.recruitment.ui.index.SelectProfessionActivity;
import com.bellalor.recruitment.ui.index.SelectSkillActivity;
import com.bellalor.recruitment.ui.index.SelectVedioActivity;
import com.bellalor.recruitment.ui.index.ShowVideoResumeActivity;
import com.bellalor.recruitment.ui.index.VideoPreViewActivity;
import com.bellalor.recruitment.ui.mine.CompanyVedioActivity;
import com.bellalor.recruitment.ui.mine.RequestJobVedioActivity;
import com.bellalor.recruitment.ui.mine.VedioDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Videos (issue 12): record, publish, watch, my videos with their detail and delete, and picking one for chat.
 * The device's camera and recorder are Robolectric's; the recorder is made to write a real 1 s clip at stop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoTest.RecorderWritingClip.class)
public class VideoTest {

    /** Robolectric's recorder, which writes no file: at stop it writes the test clip to its output path. */
    @Implements(MediaRecorder.class)
    public static class RecorderWritingClip extends ShadowMediaRecorder {
        /** How many of the next prepare calls throw, as a device's recorder may. */
        static int failPrepares;

        /**
         * Each call while failPrepares is above zero uses up one failure and throws. With
         * failPrepares = 3, the next three prepares throw and the fourth goes through to
         * Robolectric's prepare, so a test can choose how many of the app's size attempts fail.
         */
        @Implementation
        protected void prepare() {
            if (failPrepares > 0) {
                failPrepares--;
                throw new IllegalStateException("prepare failed");
            }
            super.prepare();
        }

        /**
         * super.stop() runs first so the shadow's state and output path are those of a finished
         * recording. The clip is then written there, so every recorded part on disk is one copy of
         * /clip.mp4 and can be measured, joined and uploaded.
         */
        @Implementation
        protected void stop() {
            super.stop();
            copyClip(new File(getOutputPath()));
        }
    }

    /**
     * Static fields of the app and of this class keep the values an earlier test in the same run
     * gave them, so every one that a test changes is set back here before the next test.
     */
    @Before
    public void setUp() {
        // Besides starting the server once, this sets "recruitment.host" and SysConfig.DOMAIN back
        // to the server, undoing any test that left them pointing at an unreachable port.
        TestServer.get();
        // The release tests expect uploaded video URLs to start with "/USERID_video_", which ties
        // the key to this value.
        SysConfig.USERID = "USERID";
        Constant.AUDITFLAG = null;
        SysConfig.ISSETINFO = false;
        RecorderWritingClip.failPrepares = 0;
    }

    // ------------------------------------------------------------------ record

    @Test
    public void recordsTwoPartsJoinsThemAndHandsTheFileToTheSeekersReleaseScreen() throws Exception {
        // Role 1 (job seeker) decides that the record screen's OK button opens
        // ReleaseResumeActivity rather than the company screen.
        TestAccounts.loggedIn(1);
        RecordVedioActivity recorder = startRecorder().get();
        View start = recorder.findViewById(R.id.bt_record_start);
        // Taps alternate start and pause, giving two recorded parts. Each part is one 1 s clip
        // written by the shadow's stop.
        for (int tap = 0; tap < 4; tap++) { // record, pause, record again, pause
            start.performClick();
            idle();
            Thread.sleep(5);
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "RecruitmentVideo");
        // The size of one part. The joined file has to be larger than this, which tells a joined
        // result apart from a single part left on disk.
        long part = new File(VideoTest.class.getResource("/clip.mp4").getPath()).length();
        // Joining runs off the main thread, so this polls until only one file is left in the
        // folder and it is bigger than one part.
        waitFor(() -> { // the second part joined into the first and removed
            File[] files = dir.listFiles();
            return files.length == 1 && files[0].length() > part;
        });
        recorder.findViewById(R.id.iv_record_ok).performClick();

        // started() pops the started intents until it reaches the release screen's, so intents
        // started earlier do not matter.
        Intent release = started(recorder, ReleaseResumeActivity.class);
        String path = release.getStringExtra("videoFilePath");
        assertEquals(dir.listFiles()[0].getAbsolutePath(), path);
        // Two 1 s parts give 2.0 s of video track, read from the MP4 by seconds(). The 0.2 s
        // tolerance allows for how the parts are cut and joined.
        assertEquals(2.0, seconds(path), 0.2);
    }

    @Test
    public void recordingStopsAtThirtySecondsKeepsThePartAndHandsItToTheCompanysReleaseScreen() throws Exception {
        // Role 2 (company) makes the OK button open ReleaseCompanyActivity.
        TestAccounts.loggedIn(2);
        RecordVedioActivity recorder = startRecorder().get();
        View start = recorder.findViewById(R.id.bt_record_start);
        start.performClick();
        idle();
        // the 1 s Timer runs on wall-clock time: its ticks are sent by hand
        Handler ticks = (Handler) field(recorder, "mHandler");
        for (int i = 0; i < 31; i++) {
            ticks.sendEmptyMessage(1);
        }
        idle();
        assertEquals(30, ((SeekBar) recorder.findViewById(R.id.skb_record_progress)).getProgress());
        start.performClick(); // past the cap nothing more is recorded
        idle();

        File dir = new File(Environment.getExternalStorageDirectory(), "RecruitmentVideo");
        // Only the one part recorded before the cap is on disk. The tap after the cap added no
        // second part.
        assertEquals(1, dir.list().length);
        recorder.findViewById(R.id.iv_record_ok).performClick();
        Intent release = started(recorder, ReleaseCompanyActivity.class);
        assertEquals(dir.listFiles()[0].getAbsolutePath(), release.getStringExtra("videoFilePath"));
    }

    @Test
    public void onlyAStartThatRecordsCountsAndClosingReleasesTheRecorder() throws Exception {
        // The controller is kept so the test can close the activity later through pause, stop and
        // destroy.
        ActivityController<RecordVedioActivity> controller = startRecorder();
        RecordVedioActivity recorder = controller.get();
        AudioManager audio = (AudioManager) recorder.getSystemService(Context.AUDIO_SERVICE);
        View start = recorder.findViewById(R.id.bt_record_start);
        RecorderWritingClip.failPrepares = 3; // no size prepares: still not recording
        start.performClick();
        // After all three sizes fail to prepare, the activity must still be in its initial state.
        // A start only counts once the recorder is actually recording.
        assertEquals(RecordVedioActivity.STATE_INIT, field(recorder, "mRecorderState"));
        RecorderWritingClip.failPrepares = 1; // the first fallback size records
        start.performClick();
        // The shadow is pulled from the recorder object the activity holds in its mediaRecorder
        // field.
        RecorderWritingClip shadow = Shadow.extract(field(recorder, "mediaRecorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        // The first size failed and the next one in the app's fallback order prepared, and that
        // size is 1920 wide.
        assertEquals(1920, shadow.getVideoWidth());
        assertFalse(start.isEnabled()); // for a second, against a double tap
        // Advancing the looper's clock by one second runs the delayed re-enable of the start
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(start.isEnabled());
        // System sounds stay muted while recording, then come back on pause and on close.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
        start.performClick(); // pause: system sounds back
        assertFalse(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
        start.performClick();
        // The field is read again after this start, so the state checked after closing is that of
        // the recorder current at that moment.
        shadow = Shadow.extract(field(recorder, "mediaRecorder"));
        controller.pause().stop().destroy(); // closed while recording
        // Destroying the activity while recording must release the recorder, drop the timer and
        // unmute system sounds.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        assertNull(field(recorder, "presTimer"));
        assertFalse(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
    }

    @Test
    @Config(qualifiers = "w360dp-h480dp")
    public void thePreviewTakesTheWidestSizeOfThePortraitScreensShape() throws Exception {
        // The 360x480dp qualifiers give a 3:4 portrait screen. Among the preview sizes with that
        // shape, the widest is expected.
        Camera camera = (Camera) field(startRecorder().get(), "mCamera");
        assertEquals(640, camera.getParameters().getPreviewSize().width); // 640x480 before 320x240
    }

    // ------------------------------------------------------------------ publish

    @Test
    public void seekerPublishesAVideoResumeWhichWaitsForReviewThenShowsInTheFeed() throws Exception {
        // The profile sets position 102, which the position row takes its choice from later in
        // this test.
        String ticket = seekerWithProfile();
        File video = recordedVideo();
        ReleaseResumeActivity release = Robolectric.buildActivity(ReleaseResumeActivity.class,
                new Intent(app(), ReleaseResumeActivity.class).putExtra("videoFilePath", video.getAbsolutePath())).setup().get();
        // The wait dialog closes once the profile's positions are loaded. Picking the position
        // before that would find nothing.
        waitFor(VideoTest::noDialogShowing); // the positions of the profile are loaded
        // The education row is hidden for a job seeker. The company screen requires it (see the
        // company test).
        assertEquals(View.GONE, release.findViewById(R.id.rl_fbresume_edu).getVisibility());

        // With nothing filled in, the first check to fail is the city, so its toast shows.
        tapRelease(release);
        assertEquals("请选择工作城市", ShadowToast.getTextOfLatestToast());
        release.findViewById(R.id.rl_fbresume_skill).performClick();
        assertEquals("请先选择期望职位", ShadowToast.getTextOfLatestToast());

        pick(release, R.id.rl_fbresume_city);
        assertEquals("深圳市-南山区", text(release, R.id.tv_fbresume_city));
        pick(release, R.id.rl_fbresume_salary);
        pick(release, R.id.rl_fbresume_jobsign); // the positions of the seeker's profile (mineInfo)
        assertEquals("Android开发", text(release, R.id.tv_fbresume_jobsign));
        release.findViewById(R.id.rl_fbresume_skill).performClick();
        pickSkill(release);
        pick(release, R.id.rl_fbresume_jobtime);

        // The preview must be given the local file path, not an uploaded URL.
        release.findViewById(R.id.iv_fbresume_preview).performClick();
        assertEquals(video.getAbsolutePath(), started(release, VideoPreViewActivity.class).getStringExtra("videoPath"));

        // the upload fails (storage unreachable): told, and the form can be sent again
        String domain = SysConfig.DOMAIN;
        // Only DOMAIN moves here, so the token request still reaches the server through
        // "recruitment.host" while the upload to DOMAIN fails. The finally puts DOMAIN back even
        // if the wait fails.
        SysConfig.DOMAIN = "127.0.0.1:9";
        try {
            tapRelease(release);
            waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            SysConfig.DOMAIN = domain;
        }
        System.setProperty("recruitment.host", "127.0.0.1:1"); // the post after an upload fails: told
        // The upload callback is called directly with a key of this test's own, so the release
        // post that follows goes to the closed port set just above and fails.
        release.onUploadVideoSuccess(new JSONObject().put("key", "k"));
        waitFor(() -> "网络或服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        // TestServer.get() also resets "recruitment.host" to the server, so the next attempt can
        // succeed. The pending count taken here shows that the failed attempts added no video.
        int before = TestServer.get().pendingVideos().size();
        tapRelease(release);
        // The second tap comes while the first one's token request is still running. It only gets
        // the please-wait toast and starts no second upload.
        tapRelease(release); // before the token arrives
        assertEquals("正在上传视频，请稍候", ShadowToast.getTextOfLatestToast());
        View ring = release.findViewById(R.id.video_progress);
        assertEquals(View.VISIBLE, ring.getVisibility());
        // The confirm dialog only appears after the upload and the release post have both
        // finished.
        View ok = waitForDialogView(R.id.bt_dialog_release_ok);
        // The progress ring's private mProgress field is read to check it reached 100 percent.
        assertEquals(100, (int) (Integer) field(ring, "mProgress"));
        assertTrue(ShadowToast.showedToast("视频上传成功"));
        ok.performClick();
        assertNotNull(started(release, MainActivity.class));
        assertTrue(release.isFinishing());

        // The newest pending video is the last one in the list, and it must be the one just
        // released.
        List<String> pending = TestServer.get().pendingVideos();
        assertEquals(before + 1, pending.size());
        String videoId = pending.get(pending.size() - 1);
        JsonObject mine = myVideos(ticket).get(0).getAsJsonObject();
        assertEquals(videoId, mine.get("videoId").getAsString());
        assertEquals("深圳市", mine.get("city").getAsString());
        assertEquals("南山区", mine.get("area").getAsString());
        // The duration sent is "1" because recordedVideo registered 1000 ms of metadata for the
        // file, which is sent as 1 second.
        assertEquals("1", mine.get("videoTime").getAsString());
        // The upload key is built from DOMAIN and SysConfig.USERID, which setUp sets to "USERID".
        assertTrue(mine.get("videoUrl").getAsString().startsWith("http://" + SysConfig.DOMAIN + "/USERID_video_"));

        // the owner's list shows it waiting for review; once passed it is in the feed
        RequestJobVedioActivity list = Robolectric.buildActivity(RequestJobVedioActivity.class).setup().get();
        RecyclerView grid = list.findViewById(R.id.rv_myvideo_content);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        // The status label on a row is visible only for a video still waiting for review.
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.tv_video_status).getVisibility());
        list.finish();
        // The feed only lists passed videos, so it is missing before passVideo and present after
        // it.
        assertFalse(inFeed(ticket, videoId));
        assertTrue(TestServer.get().passVideo(videoId));
        assertTrue(inFeed(ticket, videoId));
    }

    @Test
    public void certifiedCompanyPublishesAJobVideoAndDeletesItFromItsList() throws Exception {
        // The company's certification is passed first. The test treats that as required before a
        // company can release a video.
        String ticket = certifiedCompany();
        File video = recordedVideo();
        ReleaseCompanyActivity release = Robolectric.buildActivity(ReleaseCompanyActivity.class,
                new Intent(app(), ReleaseCompanyActivity.class).putExtra("videoFilePath", video.getAbsolutePath())).setup().get();
        assertEquals("发布职位", text(release, R.id.tv_public_title));
        tapRelease(release);
        // For a company, education is the first field checked, so its toast comes before the
        // city's.
        assertEquals("请选择学历要求", ShadowToast.getTextOfLatestToast());

        pick(release, R.id.rl_fbresume_edu);
        pick(release, R.id.rl_fbresume_city);
        pick(release, R.id.rl_fbresume_salary);
        release.findViewById(R.id.rl_fbresume_jobsign).performClick();
        // The position is found by searching "Android" in the position screen, not taken from a
        // profile as for the seeker.
        pickPosition(release, "Android");
        assertEquals("Android开发", text(release, R.id.tv_fbresume_jobsign));
        release.findViewById(R.id.rl_fbresume_skill).performClick();
        pickSkill(release);
        tapRelease(release);
        // With everything but the work years filled in, that field's toast shows.
        assertEquals("请选择工作年限", ShadowToast.getTextOfLatestToast());
        pick(release, R.id.rl_fbresume_jobtime);
        System.setProperty("recruitment.host", "127.0.0.1:1"); // the token, then the post fail: told
        tapRelease(release);
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        release.onUploadVideoSuccess(new JSONObject().put("key", "k"));
        waitFor(() -> "网络或服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        // Points the host back at the server after the forced failures, so the next release goes
        // through.
        TestServer.get();
        tapRelease(release);
        tapRelease(release); // before the token arrives
        assertEquals("正在上传视频，请稍候", ShadowToast.getTextOfLatestToast());
        waitForDialogView(R.id.bt_dialog_release_ok).performClick();
        assertNotNull(started(release, MainActivity.class));
        // The preset first choice of the education picker is the value stored with the video.
        assertEquals("初中及以下", myVideos(ticket).get(0).getAsJsonObject().get("education").getAsString());

        // the company's list: "全部职位" with the new video, and one tab per position
        SysConfig.ISSETINFO = true;
        // Set before the list is built. With them, the publish button checked below is visible and
        // opens the recorder.
        Constant.AUDITFLAG = "0101";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CompanyVedioActivity list = Robolectric.buildActivity(CompanyVedioActivity.class).setup().get();
        ViewPager pager = list.findViewById(R.id.vp_companyvideo_content);
        // The pager's adapter is only set once the position list has loaded from the server.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("全部职位", pager.getAdapter().getPageTitle(0));
        assertEquals("Android开发", pager.getAdapter().getPageTitle(1));
        // Idling lets the pager attach its page fragments before the visible one is searched.
        idle();
        // Each page fragment has its own grid with this id, so the one on the current page is
        // looked up through its fragment.
        RecyclerView all = visibleGrid(list, R.id.recycler_indexdetail_content);
        assertEquals(1, all.getAdapter().getItemCount());

        TextView publish = list.findViewById(R.id.tv_public_tag);
        assertEquals(View.VISIBLE, publish.getVisibility());
        publish.performClick();
        assertNotNull(started(list, RecordVedioActivity.class));

        row(all, 0).performClick();
        // The detail screen is built from the intent the row tap started, so it gets the video
        // exactly as the list passed it.
        VedioDetailActivity detail = Robolectric.buildActivity(VedioDetailActivity.class, started(list, VedioDetailActivity.class)).setup().get();
        deleteFromDetail(detail);
        // Deleting from the detail screen also empties the list's grid, not only the server's
        // copy.
        assertEquals(0, all.getAdapter().getItemCount());
        assertEquals(0, myVideos(ticket).size());
    }

    @Test
    public void companyVideoListThatFailsToLoadSaysSoAndClosesTheWait() {
        // Nothing answers on port 1, so the list's first request fails.
        System.setProperty("recruitment.host", "127.0.0.1:1");
        Robolectric.buildActivity(CompanyVedioActivity.class).setup();
        // The failure must show the network-error toast and also close the wait dialog.
        waitFor(() -> "网络或服务器异常".equals(ShadowToast.getTextOfLatestToast()) && noDialogShowing());
        // Puts the host back at the server for the tests that follow.
        TestServer.get();
    }

    // ------------------------------------------------------------------ watch

    @Test
    public void previewPlaysTheLocalFileWithSpeedButtonsAndClosesOnAFileThatCannotBeOpened() throws Exception {
        File video = recordedVideo();
        VideoPreViewActivity preview = Robolectric.buildActivity(VideoPreViewActivity.class,
                new Intent(app(), VideoPreViewActivity.class).putExtra("videoPath", video.getAbsolutePath())).setup().get();
        // Idling lets the player reach its prepared state, which closes the loading dialog.
        idle();
        assertEquals("预览视频", text(preview, R.id.tv_public_title));
        assertTrue(noDialogShowing()); // the loading dialog closes once the player is ready
        PLVideoTextureView player = preview.findViewById(R.id.video_pltextureview);
        assertTrue(player.isPlaying());

        View controls = preview.findViewById(R.id.ll_mediacontroller_speed);
        // Walks up from the speed row to the MediaController view that holds all the controls,
        // since that view's visibility is what a tap toggles.
        while (!(controls instanceof com.bellalor.recruitment.widget.MediaController)) {
            controls = (View) controls.getParent();
        }
        assertEquals(View.GONE, controls.getVisibility());
        // A bare ACTION_UP at (1, 1) on the player counts as a tap and shows the controls.
        player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0)); // a tap shows them
        assertEquals(View.VISIBLE, controls.getVisibility());
        preview.findViewById(R.id.tv_mediacontroller_faster).performClick();
        // At the faster speed, 200 ms of looper clock moves the position about 400 ms. Slower
        // gives about 100, and normal gives 200, each within 20 ms.
        assertEquals(400, playedIn(player, 200), 20);
        preview.findViewById(R.id.tv_mediacontroller_slower).performClick();
        assertEquals(100, playedIn(player, 200), 20);
        preview.findViewById(R.id.tv_mediacontroller_normal).performClick();
        assertEquals(200, playedIn(player, 200), 20);
        preview.findViewById(R.id.tv_mediacontroller_play).performClick();
        assertFalse(player.isPlaying());

        // A path with ".gone" added names no file, so the player cannot open it and the screen
        // finishes.
        VideoPreViewActivity broken = Robolectric.buildActivity(VideoPreViewActivity.class,
                new Intent(app(), VideoPreViewActivity.class).putExtra("videoPath", video.getAbsolutePath() + ".gone")).setup().get();
        idle();
        assertTrue(broken.isFinishing());
    }

    @Test
    public void aVideoResumeFromChatPlaysAndATapPausesAndResumesIt() {
        String url = "http://" + SysConfig.DOMAIN + "/USERID_video_1";
        ActivityController<ShowVideoResumeActivity> page = Robolectric.buildActivity(ShowVideoResumeActivity.class,
                new Intent(app(), ShowVideoResumeActivity.class).putExtra("videoUrl", url)).setup();
        ShowVideoResumeActivity show = page.get();
        idle();
        PLVideoTextureView player = show.findViewById(R.id.video_view);
        assertTrue(player.isPlaying());
        // Taps on the player toggle between pause and play.
        player.performClick();
        assertFalse(player.isPlaying());
        player.performClick();
        assertTrue(player.isPlaying());
        page.pause().stop().destroy();
        player.seekTo(1000); // a stopped player holds no stream to seek in
        assertEquals(0, player.getCurrentPosition());
    }

    // ------------------------------------------------------------------ my videos, pick one for chat

    @Test
    public void seekerOpensOneOfHisVideosPlaysItAndDeletesItAfterConfirming() throws Exception {
        String ticket = seekerWithProfile();
        release(ticket, 1, "1-3年");
        // The list shows the newest first, so row 0 is "3-5年" and row 1 is "1-3年".
        release(ticket, 1, "3-5年"); // newest first
        RequestJobVedioActivity list = Robolectric.buildActivity(RequestJobVedioActivity.class,
                new Intent(app(), RequestJobVedioActivity.class)).setup().get();
        RecyclerView grid = list.findViewById(R.id.rv_myvideo_content);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);

        row(grid, 1).performClick();
        Intent open = started(list, VedioDetailActivity.class);
        // The detail screen is given the row's index, which it passes back when it reports a
        // delete.
        assertEquals(1, open.getIntExtra("position", -1));
        ActivityController<VedioDetailActivity> page = Robolectric.buildActivity(VedioDetailActivity.class, open).setup();
        VedioDetailActivity detail = page.get();
        assertEquals("1-3年", text(detail, R.id.tv_index_jobtime));
        // The salary range is shown as exceptMoneyDown-exceptMoneyUp with "k": 5 and 10 give
        // "5-10k".
        assertEquals("5-10k", text(detail, R.id.tv_index_money));
        PLVideoTextureView player = detail.findViewById(R.id.video_view);
        assertTrue(player.isPlaying());

        detail.findViewById(R.id.iv_videodetial_delete).performClick();
        // Cancelling the confirm dialog deletes nothing, so both videos are still on the server.
        waitForDialogView(R.id.bt_dialog_cancle).performClick();
        assertEquals(2, myVideos(ticket).size());
        deleteFromDetail(detail);
        // The list drops the deleted row once the detail screen finishes.
        assertEquals(1, grid.getAdapter().getItemCount());
        page.pause().stop().destroy();
        player.seekTo(1000); // a stopped player holds no stream to seek in
        assertEquals(0, player.getCurrentPosition());
        JsonElement left = myVideos(ticket).get(0);
        assertEquals("3-5年", left.getAsJsonObject().get("experience").getAsString());
    }

    @Test
    public void chatPicksAnApprovedVideoResumeAndPendingOnesOnlyTellTheirState() throws Exception {
        String ticket = seekerWithProfile();
        String approved = release(ticket, 1, "1-3年");
        // Only the first video is passed. The second stays pending and, being newer, comes first
        // in the grid.
        TestServer.get().passVideo(approved);
        release(ticket, 1, "3-5年"); // pending, shown first
        SelectVedioActivity select = Robolectric.buildActivity(SelectVedioActivity.class,
                new Intent(app(), SelectVedioActivity.class)).setup().get();
        RecyclerView grid = select.findViewById(R.id.rv_myvideo_content);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);

        // A tap on the pending row only shows a toast and starts nothing.
        row(grid, 0).performClick();
        assertEquals("该视频正在等待审核，请选择其他视频简历", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivity());
        // A tap on the approved row opens the preview with its server URL.
        row(grid, 1).performClick();
        String url = started(select, VideoPreViewActivity.class).getStringExtra("videoPath");
        assertTrue(url.startsWith("http://" + SysConfig.DOMAIN + "/"));

        View status = row(grid, 1).findViewById(R.id.iv_selectvideo_status);
        // Three taps on the mark: select, unselect, select again. It must end selected.
        status.performClick();
        status.performClick(); // unselects
        status.performClick(); // selects again
        assertEquals(R.mipmap.ic_selected, shadowOf(status.getBackground()).getCreatedFromResId());
        // Confirming finishes with RESULT_OK and returns the chosen video's bean, whose id and URL
        // must be those of the approved video.
        select.findViewById(R.id.tv_public_tag).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        VideoDetailBean.Object2Bean.VideoArrBean chosen = (VideoDetailBean.Object2Bean.VideoArrBean)
                shadowOf(select).getResultIntent().getSerializableExtra("videoBean");
        assertEquals(approved, chosen.getVideoId());
        assertEquals(url, chosen.getVideoUrl());
    }

    /** Lays a grid out at the given width with one row of the given height on screen. */
    static void oneRowOnScreen(RecyclerView grid, int width, int rowHeight) {
        // The layout-params height is set as well as the measure spec, so later layout passes the
        // grid does by itself keep one row's height.
        grid.getLayoutParams().height = rowHeight;
        grid.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rowHeight, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, width, rowHeight);
    }

    /** The selected video keeps its mark while the grid scrolls, and cells reused for other videos show none. */
    @Test
    public void selectionMarkFollowsItsVideoWhenTheGridScrolls() throws Exception {
        String ticket = seekerWithProfile();
        // Nine videos fill more than one screen row, so scrolling has to reuse cells.
        for (int i = 0; i < 9; i++) {
            release(ticket, 1, "1-3年");
        }
        SelectVedioActivity select = Robolectric.buildActivity(SelectVedioActivity.class,
                new Intent(app(), SelectVedioActivity.class)).setup().get();
        RecyclerView grid = select.findViewById(R.id.rv_myvideo_content);
        waitFor(() -> grid.getAdapter().getItemCount() == 9);
        // A 1080x180 grid shows only the first row, so scrolling 1000 px puts other videos into
        // the same cells.
        oneRowOnScreen(grid, 1080, 180);
        // Marks video 0 as selected through its status view.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_selectvideo_status).performClick();
        grid.scrollBy(0, 1000);
        // After scrolling away, every cell on screen shows a video other than 0 and must show it
        // unselected.
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals(R.mipmap.ic_unselected, mark(grid.getChildAt(i)));
        }
        grid.scrollBy(0, -1000);
        // Scrolling back must show video 0 selected again.
        assertEquals(R.mipmap.ic_selected, mark(grid.findViewHolderForAdapterPosition(0).itemView));
    }

    private static int mark(View cell) {
        // Returns the resource id of the drawable set as the status view's background, checked
        // against ic_selected and ic_unselected.
        return shadowOf(cell.findViewById(R.id.iv_selectvideo_status).getBackground()).getCreatedFromResId();
    }

    // ------------------------------------------------------------------ helpers (CompanyPageTest uses some)

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the ticket that TestAccounts.store saved after login. It is "" when nothing is saved.
     */
    static String ticket() {
        return app().getSharedPreferences("config", 0).getString("ticket", "");
    }

    /** A logged-in job seeker whose profile is filled (the server wants it before a video); returns the ticket. */
    static String seekerWithProfile() {
        TestAccounts.loggedIn(1);
        // The server requires the profile before a seeker can release a video. Position 102 and
        // skill 1021 are what the seeker's release screen offers later.
        TestAccounts.post("user/addInfo.do", null, "ticket", ticket(), "realName", "李明", "IDCard", "440305199001011234",
                "positionArr", "102", "tachArr", "1021");
        return ticket();
    }

    /** A logged-in company whose certification was passed; returns the ticket. */
    static String certifiedCompany() {
        TestAccounts.loggedIn(2);
        TestAccounts.post("company/companyAudit.do", null, "ticket", ticket(), "companyName", "深圳录职科技",
                "linkMan", "王芳", "linkPhone", "13800000000", "img1", "http://" + SysConfig.DOMAIN + "/license.jpg");
        // The audit just sent is the newest pending company, so it is the one passed.
        List<String> pending = TestServer.get().pendingCompanies();
        assertTrue(TestServer.get().passCompany(pending.get(pending.size() - 1)));
        return ticket();
    }

    /** Publishes a video of the logged-in account as the release screens do (position 102); returns its id. */
    static String release(String ticket, int role, String experience) {
        // The nanoTime suffix gives every release its own URL, so several videos of one account
        // stay distinct.
        String url = "http://" + SysConfig.DOMAIN + "/USERID_video_" + System.nanoTime();
        TestAccounts.post("user/releaseVideo.do", null, "ticket", ticket, "type", "" + role, "city", "深圳市", "area", "南山区",
                "exceptMoneyUp", "10", "exceptMoneyDown", "5", "positionType", "102", "tachTag", "1021",
                "experience", experience, "videoUrl", url, "videoPage", url + "?vframe/jpg/offset/0", "videoTime", "1");
        // The video just released is the last pending one, and its id is returned.
        List<String> pending = TestServer.get().pendingVideos();
        return pending.get(pending.size() - 1);
    }

    /**
     * center/theDetail.do returns videos grouped in object2, each group with a videoArr. They are
     * flattened in order into one list. The type comes from SysConfig.CURRENTROLE, which
     * TestAccounts.store set at login.
     */
    private static List<JsonElement> myVideos(String ticket) {
        List<JsonElement> all = new java.util.ArrayList<>();
        for (JsonElement group : TestAccounts.post("center/theDetail.do", null, "ticket", ticket, "type", "" + SysConfig.CURRENTROLE)
                .getAsJsonArray("object2")) {
            group.getAsJsonObject().getAsJsonArray("videoArr").forEach(all::add);
        }
        return all;
    }

    /**
     * Looks through the first 50 feed entries for the id under each entry's "vo" object, so a feed
     * with more than 50 entries could hide a video.
     */
    private static boolean inFeed(String ticket, String videoId) {
        for (JsonElement item : TestAccounts.post("user/userIndex.do", null, "ticket", ticket, "videoType", "1",
                "pageIndex", "1", "pageSize", "50").getAsJsonArray("object1")) {
            if (videoId.equals(item.getAsJsonObject().getAsJsonObject("vo").get("videoId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static ActivityController<RecordVedioActivity> startRecorder() {
        // The recorder needs mounted external storage, one back camera and a 480p profile of
        // 640x480 before it is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(30,
                CamcorderProfile.QUALITY_480P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2000000, 30,
                640, 480, MediaRecorder.AudioEncoder.AAC, 64000, 44100, 1));
        ActivityController<RecordVedioActivity> recorder = Robolectric.buildActivity(RecordVedioActivity.class,
                new Intent(app(), RecordVedioActivity.class)).setup();
        // Robolectric's surface holder does not create a surface by itself. Each callback the
        // activity registered is told the surface was created, so its surface code runs as it
        // would when the surface appears.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) recorder.get().findViewById(R.id.sv_record_content))
                .getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return recorder;
    }

    /** A recorded 1 s video on the device's storage. */
    private static File recordedVideo() {
        // A fresh file name per call, so videos from one test do not overwrite each other.
        File file = new File(app().getFilesDir(), "VID_" + System.nanoTime() + ".mp4");
        copyClip(file);
        // The 1000 ms duration is registered for this path, so a MediaMetadataRetriever asked
        // about the file reports 1 s.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        return file;
    }

    /**
     * Creates the parent folders, then copies /clip.mp4 in 8 KB chunks until read returns -1. An
     * IOException becomes an AssertionError and fails the test.
     */
    static void copyClip(File to) {
        to.getParentFile().mkdirs();
        try (InputStream in = VideoTest.class.getResourceAsStream("/clip.mp4"); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static double seconds(String path) throws IOException {
        // Takes the first track whose handler is "vide". Its duration in timescale units divided
        // by the timescale gives seconds, e.g. 2000 at timescale 1000 gives 2.0.
        for (Track track : MovieCreator.build(path).getTracks()) {
            if ("vide".equals(track.getHandler())) {
                return (double) track.getDuration() / track.getTrackMetaData().getTimescale();
            }
        }
        throw new AssertionError("no video track in " + path);
    }

    /** The release button, outside the app's 2 s double-tap guard. */
    private static void tapRelease(Activity release) {
        AccountTest.click(release, R.id.bt_fbresume_release);
    }

    /** Taps a row that opens a picker and takes the picker's preset choice with "确定". */
    private static void pick(Activity activity, int rowId) {
        // The picker dialog may show up after the tap returns, so this waits until a showing
        // dialog has a "确定" view, taps it, then idles so the row shows the choice.
        activity.findViewById(rowId).performClick();
        waitFor(() -> viewWithText("确定") != null);
        viewWithText("确定").performClick();
        idle();
    }

    /** In the skill screen just opened, picks the first tag and returns the choice to the release screen. */
    private static void pickSkill(Activity release) {
        // Builds the skill screen from the intent the release screen started, takes the first tag
        // and confirms. Its result is then handed back through receiveResult with that same
        // intent, as the system would.
        Intent intent = started(release, SelectSkillActivity.class);
        SelectSkillActivity skills = Robolectric.buildActivity(SelectSkillActivity.class, intent).setup().get();
        RecyclerView tags = skills.findViewById(R.id.rv_skill_content);
        waitFor(() -> tags.getAdapter().getItemCount() > 0);
        row(tags, 0).findViewById(R.id.tv_selectskill_content).performClick();
        skills.findViewById(R.id.tv_public_tag).performClick();
        shadowOf(release).receiveResult(intent, shadowOf(skills).getResultCode(), shadowOf(skills).getResultIntent());
        assertEquals("Kotlin", text(release, R.id.tv_fbresume_skill));
    }

    /** In the position screen just opened, searches, picks the first match, saves and returns it. */
    private static void pickPosition(Activity release, String search) {
        Intent intent = started(release, SelectProfessionActivity.class);
        // The position screen is told that one position may be chosen.
        assertEquals(1, intent.getIntExtra("count", 0));
        SelectProfessionActivity positions = Robolectric.buildActivity(SelectProfessionActivity.class, intent).setup().get();
        idle();
        // The search is typed and run again on each poll until the results list becomes visible,
        // because the position data may still be loading.
        waitFor(() -> {
            ((TextView) positions.findViewById(R.id.et_selectprofession_input)).setText(search);
            positions.findViewById(R.id.tv_selectprofession_search).performClick();
            return ((RecyclerView) positions.findViewById(R.id.rv_selectprofession_result)).getVisibility() == View.VISIBLE;
        });
        row(positions.findViewById(R.id.rv_selectprofession_result), 0).performClick();
        positions.findViewById(R.id.tv_public_tag).performClick();
        // Hands the chosen position back to the release screen as its activity result.
        shadowOf(release).receiveResult(intent, shadowOf(positions).getResultCode(), shadowOf(positions).getResultIntent());
    }

    private static void deleteFromDetail(VedioDetailActivity detail) {
        // Taps delete, confirms in the dialog, waits for the screen to finish once the server has
        // deleted the video, then idles so the list updates.
        detail.findViewById(R.id.iv_videodetial_delete).performClick();
        waitForDialogView(R.id.bt_dialog_ok).performClick();
        waitFor(detail::isFinishing);
        idle();
    }

    /** How far the player gets in that many ms of the clock. */
    private static double playedIn(PLVideoTextureView player, long ms) {
        // The difference in playback position across ms of looper clock. Playback speed scales it,
        // e.g. double speed gives about 2 * ms.
        long at = player.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return player.getCurrentPosition() - at;
    }

    static boolean noDialogShowing() {
        // Counts only dialogs still showing. Dialogs that were shown and dismissed stay in
        // Robolectric's list.
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pops the started activities of an activity up to the first of that class; fails if none. */
    static Intent started(Activity from, Class<?> cls) {
        // Reads intents in start order and uses them up. Ones of other classes are dropped, so a
        // later call cannot find them.
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        // fail always throws. The return after it is only there so the method compiles.
        fail("not started: " + cls.getSimpleName());
        return null;
    }

    /** Item view at that position, after laying out the list. */
    static View row(RecyclerView list, int position) {
        // Measures and lays the list out at 1080x1920 so view holders exist. Without a layout,
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view of that id in the newest showing dialog that has one, waiting for it. */
    static View waitForDialogView(int id) {
        // A one-element array carries the view found inside the lambda out to the caller.
        View[] found = new View[1];
        waitFor(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            // Searches from the newest dialog back, skipping dismissed ones, and stops at the
            // first that has a view with this id.
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                if (dialogs.get(i).isShowing() && (found[0] = dialogs.get(i).findViewById(id)) != null) {
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static View viewWithText(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // Searches each showing dialog's whole view tree, newest dialog first.
            View v = dialogs.get(i).isShowing() ? withText(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        // contentEquals compares the text as a CharSequence, so styled text still matches a plain
        // String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = withText(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The list of that id on the pager's current page. */
    static RecyclerView visibleGrid(Activity activity, int id) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // Only a fragment that is visible, marked as seen by the user and holds the id counts.
            // The pager keeps other pages' fragments attached too.
            if (f.isVisible() && f.getUserVisibleHint() && f.getView() != null && f.getView().findViewById(id) != null) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no visible list");
    }

    static Object field(Object target, String name) throws ReflectiveOperationException {
        // Walks from the object's class up to Object and returns the first field of that name. A
        // field in a subclass wins over one of the same name in a superclass.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Thrown only when no class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }
}
