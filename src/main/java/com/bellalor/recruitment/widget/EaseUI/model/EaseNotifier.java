/*
 * Turns incoming messages into a short vibration and the default notification sound, throttled in
 * time and filtered by the ringer mode; the tone is cached after its first successful fetch.
 */
package com.bellalor.recruitment.widget.EaseUI.model;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.hyphenate.chat.EMMessage;

/**
 * 新消息提醒：振动并播放系统通知音。
 */
public class EaseNotifier {

    private Context context;
    private Ringtone ringtone;
    private long lastNotifyTime;

    public EaseNotifier(Context context) {
        // Keeps the application context, so a passed Activity is not retained.
        this.context = context.getApplicationContext();
    }

    /**
     * 收到消息时振动并响铃。一秒内的多条消息只提醒一次；静音模式不提醒，振动模式只振动。
     * 可在聊天 SDK 的回调线程调用。
     */
    public synchronized void vibrateAndPlayTone(EMMessage message) {
        long now = System.currentTimeMillis();
        // Example: calls at 0 ms and 600 ms give one alert; the skipped call does not move
        // lastNotifyTime, so a call at 1000 ms alerts again.
        if (now - lastNotifyTime < 1000) {
            return;
        }
        // Set before the silent check, so a message in silent mode still starts a one-second
        // window.
        lastNotifyTime = now;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern: wait 0, vibrate 180 ms, pause 80 ms, vibrate 120 ms; -1 means play once with no
        // repeat.
        vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            // getRingtone can return null, which skips playing and retries on the next call; a
            // tone still playing is not restarted.
            if (ringtone == null) {
                ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            if (ringtone != null && !ringtone.isPlaying()) {
                ringtone.play();
            }
        }
    }
}
