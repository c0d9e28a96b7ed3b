package com.bellalor.recruitment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bellalor.recruitment.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class J9AmapProbeTest {
    private void probe(String name, boolean destroy) throws Exception {
        final int[] got = new int[1];
        final AMapLocationClient c = new AMapLocationClient(CommonUtils.getContext());
        c.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation l) {
                got[0]++;
                System.out.println("PROBE " + name + " callback " + l.getErrorCode() + " at " + android.os.SystemClock.uptimeMillis());
            }
        });
        AMapLocationClientOption o = new AMapLocationClientOption();
        o.setOnceLocation(true);
        o.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        o.setHttpTimeOut(20000);
        c.setLocationOption(o);
        c.startLocation();
        for (int i = 0; i < 200 && got[0] == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        System.out.println("PROBE " + name + " got " + got[0] + " threads " + Thread.getAllStackTraces().keySet().stream().map(Thread::getName).filter(n -> n.contains("amap") || n.contains("Loc")).collect(java.util.stream.Collectors.toList()));
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey().getName().contains("amap")) {
                System.out.println("PROBE thread " + e.getKey().getName() + " " + e.getKey().getState());
                for (StackTraceElement s : e.getValue()) System.out.println("PROBE    " + s);
            }
        }
        System.out.println("PROBE main next " + shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime() + " bound " + shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBoundServiceConnections().size() + " unbound " + shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        if (destroy) c.onDestroy();
    }

    @Test public void a1() throws Exception { probe("a1", true); }
    @Test public void a2() throws Exception { probe("a2", false); }
    @Test public void a3() throws Exception { probe("a3", false); }
}
