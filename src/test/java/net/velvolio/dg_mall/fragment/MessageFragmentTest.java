/*
 * Hosts a MessageFragment in a bare FragmentActivity, without MainActivity, and checks that some
 * view in the window shows 暂无消息.
 */
package net.velvolio.dg_mall.fragment;

import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import net.velvolio.dg_mall.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class MessageFragmentTest extends AppTest {

    @Test
    public void aHostShowsTheMessagePage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views exist before the text search.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        ArrayList<View> found = new ArrayList<>();
        host.getWindow().getDecorView().findViewsWithText(found, "暂无消息", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
    }
}
