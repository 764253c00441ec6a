/*
 * Builds each of the three pages and reads the first text of its layout, which is expected to be
 * the page title. The title is found by position under android.R.id.content, so the test needs no
 * view ids from those layouts.
 */
package net.velvolio.dg_mall.activity.epiboly;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import net.velvolio.dg_mall.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EpibolyPagesTest extends AppTest {

    @Test
    public void eachPageShowsItsLayout() {
        assertEquals("数据备份", title(Robolectric.buildActivity(activity_backup.class).setup().get()));
        assertEquals("IT外包", title(Robolectric.buildActivity(activity_epiboly.class).setup().get()));
        assertEquals("设备维护", title(Robolectric.buildActivity(activity_maintain.class).setup().get()));
    }

    private static String title(Activity page) {
        // The first child of the content frame is the inflated layout root, and the first child of
        // that root is cast to a TextView, so each layout must begin with its title text.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(0)).getText().toString();
    }
}
