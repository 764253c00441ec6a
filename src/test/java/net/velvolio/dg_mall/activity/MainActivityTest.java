/*
 * Checks MainActivity on its own: starting it fills the home screen's recommendation list, sales
 * grid and router list from the server, and a "fragid" extra of "1" puts SortFragment in the main
 * container with the "equipment" extra passed on as a fragment argument.
 */
package net.velvolio.dg_mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.fragment.SortFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void startFillsTheHomeListsFromTheServer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView recommend = activity.findViewById(R.id.home_list);
        GridView sales = activity.findViewById(R.id.main_gr);
        // Both lists are polled together, so the router list is read only once they have loaded.
        waitLater(() -> recommend.getAdapter().getCount() > 1 && sales.getAdapter().getCount() > 1);
        assertTrue(((ListView) activity.findViewById(R.id.router_list)).getAdapter().getCount() > 1);
    }

    @Test
    public void fragidOneOpensTheCategoriesTab() {
        Intent intent = new Intent().putExtra("fragid", "1").putExtra("equipment", "电脑设备");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Looking up by the container id returns whatever setup committed into main_container, so
        // this checks the tab the extra chose.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(shown instanceof SortFragment);
        assertEquals("电脑设备", shown.getArguments().getString("equipment"));
    }
}
