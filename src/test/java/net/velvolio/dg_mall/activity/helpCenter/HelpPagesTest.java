package net.velvolio.dg_mall.activity.helpCenter;

import static org.junit.Assert.assertTrue;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.helpCenter.help_packActivity.FreightActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HelpPagesTest extends AppTest {

    @Test
    public void freightPageBackButtonFinishes() {
        ActivityController<FreightActivity> controller = Robolectric.buildActivity(FreightActivity.class).setup();
        FreightActivity activity = controller.get();
        activity.findViewById(R.id.ic_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
