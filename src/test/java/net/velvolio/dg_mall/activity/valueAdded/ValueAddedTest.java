/*
 * Robolectric tests that walk the value-added screens as a user would: each test builds an
 * activity, clicks its views, then either reads the views or takes the Intent that the activity's
 * shadow recorded as started and builds the next screen from it. Because screens are chained this
 * way, each later step sees only the extras the earlier one put, so the asserts on id, cart and
 * skip check the hand-over itself. Text that comes from a server reply is checked only after
 * waitFor from AppTest has seen it appear.
 */
package net.velvolio.dg_mall.activity.valueAdded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.lease.PayOrderActivity;
import net.velvolio.dg_mall.fragment.SortFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Value-added services: the home grids, a service's page and buying it, the service list and its menu. */
public class ValueAddedTest extends AppTest {

    @Test
    public void homeOpensAServiceAndBuyingGoesToPayOrder() {
        ValueAddedHomeActivity home = Robolectric.buildActivity(ValueAddedHomeActivity.class).setup().get();
        GridView resident = home.findViewById(R.id.iv_resident_listView);
        assertEquals(3, resident.getAdapter().getCount());
        // getView(1, null, ...) inflates row 1 afresh instead of taking a laid-out row, and its
        // go_details button is clicked; the expected id 1 matches that position.
        resident.getAdapter().getView(1, null, resident).findViewById(R.id.go_details).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(1, details.getIntExtra("id", -1));

        ValueAddedProductDetailsActivity page = Robolectric.buildActivity(ValueAddedProductDetailsActivity.class, details).setup().get();
        page.findViewById(R.id.plus).performClick();
        // The quantity starts at 1 (see quantityCannotGoBelowOne), so one plus gives 2.
        assertEquals("2", ((EditText) page.findViewById(R.id.quantity)).getText().toString());
        page.findViewById(R.id.go_pay_order).performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        // The purchase starts from the details page, not the cart, so neither extra is set;
        // settling the cart sends cart 1 and skip 2 (CartFragmentTest).
        assertNull(pay.getStringExtra("cart"));
        assertNull(pay.getStringExtra("skip"));
    }

    @Test
    public void theDetailsPageShowsTheServiceFromTheServer() {
        ValueAddedProductDetailsActivity page = Robolectric.buildActivity(ValueAddedProductDetailsActivity.class).setup().get();
        TextView name = page.findViewById(R.id.product_name);
        // No Intent is given, so the page gets no id extra; the name field stays empty until the
        // reply is shown, which is why the test waits on its length.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("设备上门安装调试", name.getText().toString());
    }

    @Test
    public void quantityCannotGoBelowOne() {
        ValueAddedProductDetailsActivity page = Robolectric.buildActivity(ValueAddedProductDetailsActivity.class).setup().get();
        page.findViewById(R.id.less).performClick();
        // From the starting 1, less is refused with a toast and the field stays at 1.
        assertEquals("数量不能小于1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((EditText) page.findViewById(R.id.quantity)).getText().toString());
    }

    @Test
    public void moreListsTheServicesAndTheMenuOpensMainTabs() {
        ValueAddedHomeActivity home = Robolectric.buildActivity(ValueAddedHomeActivity.class).setup().get();
        home.findViewById(R.id.iv_count_more).performClick();
        ValueAddedProductActivity list = Robolectric.buildActivity(ValueAddedProductActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The full list holds 8 services, where the home resident grid shows 3.
        assertEquals(8, ((GridView) list.findViewById(R.id.iv_gridView)).getAdapter().getCount());

        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.navigation_sort, 0);
        // The sort menu item closes the list screen and starts MainActivity, whose container must
        // then hold SortFragment.
        assertTrue(list.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Fragment sort = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(sort instanceof SortFragment);
        LinearLayout categories = sort.getView().findViewById(R.id.tools);
        // The tools row fills once the categories arrive; more than one child shows that the reply
        // was handled.
        waitFor(() -> categories.getChildCount() > 1);
    }
}
