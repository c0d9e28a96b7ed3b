/*
 * Exercises SelectCityActivity and SearchActivity on their bundled lists, without going through
 * the main screen. The city test checks the list size, pinyin and name search, the empty view and
 * the clear button, then catches the City a tapped row posts on the default EventBus. The search
 * test checks that confirm returns the typed text with the type as result code, or cancels when
 * nothing is typed. Each activity is built straight from an intent with Robolectric.
 */
package com.bellalor.recruitment;

import static com.bellalor.recruitment.ProfileTest.click;
import static com.bellalor.recruitment.ProfileTest.find;
import static com.bellalor.recruitment.ProfileTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bellalor.recruitment.ui.index.SearchActivity;
import com.bellalor.recruitment.ui.index.SelectCityActivity;
import com.bellalor.recruitment.widget.CityPicker.model.City;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens over the bundled local data: the city list with its search, the school and major search. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    /** Stands where IndexFragment listens for the picked City. */
    public static class Listener {
        /**
         * The last City posted on the bus; it stays null until a post arrives.
         */
        City picked;

        @Subscribe
        public void onMessageEvent(City city) {
            picked = city;
        }
    }

    /** SelectCityActivity: every city with the located and hot rows; a search by pinyin or name; a tap posts the city. */
    @Test
    public void cityListSearchesAndPostsThePickedCity() {
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class)).setup().get();
        RecyclerView list = select.findViewById(R.id.cp_city_recyclerview);
        // 117 city rows plus the 2 extra rows, the located and the hot one, before any search.
        assertEquals(117 + 2, list.getAdapter().getItemCount());
        EditText box = select.findViewById(R.id.cp_search_box);
        box.setText("xiam");
        // The pinyin prefix xiam leaves a single row in total, so the extra rows go while a search
        // is active.
        assertEquals(1, list.getAdapter().getItemCount());
        box.setText("zzzz");
        assertEquals(View.VISIBLE, select.findViewById(R.id.cp_empty_view).getVisibility());
        // Clearing the box hides the empty view and restores all 117 + 2 rows.
        click(select.findViewById(R.id.cp_clear_all));
        assertEquals(View.GONE, select.findViewById(R.id.cp_empty_view).getVisibility());
        assertEquals(117 + 2, list.getAdapter().getItemCount());

        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        // Unregistered in finally so a failed click cannot leave the listener on the shared
        // default bus for later tests.
        try {
            box.setText("三明");
            idle();
            click(find(list, "三明"));
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertNotNull(listener.picked);
        assertEquals("三明", listener.picked.getName());
        // The posted City carries the province without the 省 suffix.
        assertEquals("福建", listener.picked.getProvince());
        assertTrue(select.isFinishing());
    }

    /** SearchActivity: "确定" hands back the typed text even when the list has no such name, and nothing when empty. */
    @Test
    public void searchHandsBackTheTypedTextOrNothing() {
        SearchActivity major = open(22);
        assertEquals("选择专业", ((android.widget.TextView) major.findViewById(R.id.tv_public_title)).getText().toString());
        EditText input = major.findViewById(R.id.et_selectschool_input);
        input.setText("软件");
        idle();
        // A partial name lists matching majors; a name absent from the list leaves the adapter
        // empty.
        assertNotNull(find(major.findViewById(R.id.recycler_content), "软件工程"));
        input.setText("软件与游戏设计");
        idle();
        assertEquals(0, ((RecyclerView) major.findViewById(R.id.recycler_content)).getAdapter().getItemCount());
        click(major.findViewById(R.id.tv_public_tag));
        // The result code is the type the screen was opened with, 22, and the typed name comes
        // back although the list showed nothing.
        assertEquals(22, shadowOf(major).getResultCode());
        assertEquals("软件与游戏设计", shadowOf(major).getResultIntent().getStringExtra("name"));

        SearchActivity school = open(21);
        click(school.findViewById(R.id.tv_public_tag));
        // With nothing typed, confirm finishes the screen as RESULT_CANCELED with no result
        // intent.
        assertTrue(school.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(school).getResultCode());
        assertNull(shadowOf(school).getResultIntent());
    }

    private static SearchActivity open(int type) {
        // The type extra chooses the list; 22 opens the major search titled 选择专业, and 21 is used
        // for the school search.
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", type)).setup().get();
    }
}
