package com.bellalor.recruitment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellalor.recruitment.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class IndexFeedTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    @Test
    public void loggedOutFeedShowsPublishedVideo() throws Exception {
        String[] video = TestAccounts.publishVideo(1, "深圳市", "101");
        long t0 = System.currentTimeMillis();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("setup took ms " + (System.currentTimeMillis() - t0));
        final RecyclerView list = activity.findViewById(R.id.recycler_indexdetail_content);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0;
            }
        });
        System.out.println("feed took ms " + (System.currentTimeMillis() - t0));
        View card = list.getChildAt(0);
        assertEquals(video[3], ((TextView) card.findViewById(R.id.tv_index_name)).getText().toString());
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                System.out.println("waitFor took " + i + " clock " + android.os.SystemClock.uptimeMillis());
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.call());
    }
}
