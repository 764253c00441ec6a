/*
 * Tests the product page for the laptop (SKUs 1 and 9): choosing a spec, a quantity and an end
 * date reprices the lease, and the chosen lease is then carried into the cart line and into the
 * order intent. The open helper starts the page the way a home tile does and waits for the product
 * name to load. Adding to the cart without logging in leads to the login screen first, and a
 * quantity above the stock is reduced to the stock.
 */
package net.velvolio.dg_mall.activity.lease.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.lease.PayOrderActivity;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.view.FlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class ProductDetailsActivityTest extends AppTest {

    /** The product page as a home tile opens it: the laptop, whose SKUs are 1 and 9. */
    private ProductDetailsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra("productskuId", 1).putExtra("categoryId", 100007);
        ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        // Waits for the name because the product arrives by a background request.
        waitFor(() -> ((TextView) page.findViewById(R.id.product_name)).getText().length() > 0);
        return page;
    }

    private static String text(ProductDetailsActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void specDatesAndQuantityPriceTheLeaseWhichGoesToCartAndOrder() {
        login("13800000000", "123456");
        ProductDetailsActivity page = open();
        assertEquals("轻薄笔记本 14英寸", text(page, R.id.product_name));
        // The cart badge starts at 3. After two more units are added it reads 5, so it counts
        // units rather than lines.
        waitFor(() -> "3".equals(text(page, R.id.iv_lease_car_text)));

        // 规格：第二个（i7），数量 2
        page.findViewById(R.id.LinearLayoutConfiguration).performClick();
        FlowLayout specs = page.findViewById(R.id.flowlayout_specifications_choice);
        assertEquals(2, specs.getChildCount());
        // Spec 1 is the second of the two choices, and it maps to SKU 9, as the cart line and the
        // order intent show.
        specs.getChildAt(1).performClick();
        page.findViewById(R.id.plus).performClick();
        page.findViewById(R.id.details_select_confirm).performClick();
        waitFor(() -> "￥349.00元/天".equals(text(page, R.id.iv_rent_day)));
        // The rent due is the daily rent times the quantity: 349.00 × 2 = 698.00.
        assertEquals("￥698.00", text(page, R.id.iv_rent_pay));
        assertEquals("￥5000.00", text(page, R.id.iv_deposit_price));

        // 租期：结束日改到开始后第 60 天，两个月的租金
        LocalDate end = LocalDate.parse(text(page, R.id.lease_start).substring(0, 10)).plusDays(59);
        page.findViewById(R.id.lease_end).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        turn(picker.findViewById(R.id.picker_year), end.getYear());
        // The month wheel is zero-based, so January is 0.
        turn(picker.findViewById(R.id.picker_month), end.getMonthValue() - 1);
        turn(picker.findViewById(R.id.picker_day), end.getDayOfMonth());
        picker.findViewById(R.id.picker_confirm).performClick();
        // Two months at 698.00 each: 698.00 × 2 = 1396.00.
        waitFor(() -> "￥1396.00".equals(text(page, R.id.iv_rent_pay)));

        // 优惠券、详情、参数和评价
        page.findViewById(R.id.offer_more).performClick();
        ListView coupons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_dis);
        // The coupon list lives in a popup, found through the application's shadow.
        assertEquals(10, coupons.getAdapter().getCount());
        ViewPager tabs = page.findViewById(R.id.bottomvpager);
        assertTrue(text(page, R.id.iv_graphic_details).contains("续航10小时"));
        page.findViewById(R.id.tv_info_photo).performClick();
        // The photo tab moves the pager to page 1, where the parameter groups are listed.
        assertEquals(1, tabs.getCurrentItem());
        assertEquals(2, ((ExpandableListView) page.findViewById(R.id.iv_expandableListView)).getExpandableListAdapter().getGroupCount());
        page.findViewById(R.id.tv_info_eval).performClick();
        assertEquals(2, tabs.getCurrentItem());

        page.findViewById(R.id.iv_add_cart).performClick();
        waitFor(() -> "5".equals(text(page, R.id.iv_lease_car_text)));
        JsonObject line = server.store().find("carts", "productskuId", "9");
        assertEquals(2, line.get("quantity").getAsInt());
        // The cart line keeps the chosen end date in ISO form, the same string the order intent
        // carries.
        assertEquals(end.toString(), line.get("rentalEndTime").getAsString());

        page.findViewById(R.id.go_pay_order).performClick();
        Intent order = nextStarted(page);
        assertEquals(PayOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(9, order.getIntExtra("productskuId", 0));
        assertEquals(2, order.getIntExtra("quantity", 0));
        assertEquals(60, order.getIntExtra("number", 0));
        assertEquals(end.toString(), order.getStringExtra("rentalEndTime"));
        // The order intent carries the lease as separate extras, with skip "1".
        assertEquals("1", order.getStringExtra("skip"));
    }

    @Test
    public void addingToTheCartWithoutLoginGoesToLoginFirst() {
        ProductDetailsActivity page = open();
        page.findViewById(R.id.iv_add_cart).performClick();
        // The page finishes itself on the way to login.
        waitFor(page::isFinishing);
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent gets Code "2", and the store still holds only its two starting cart
        // lines.
        assertEquals("2", login.getStringExtra("Code"));
        assertEquals(2, server.store().list("carts").size());
    }

    @Test
    public void aQuantityAboveTheStockIsCutToIt() {
        ProductDetailsActivity page = open();
        ((EditText) page.findViewById(R.id.quantity)).setText("999");
        // Setting the text triggers the check at once: a toast is shown and the field is reset to
        // the stock of 20.
        assertEquals("数量不能大于库存", ShadowToast.getTextOfLatestToast());
        assertEquals("20", text(page, R.id.quantity));
    }

    /** Turns a wheel of the date picker to the value, as the user's scroll does. */
    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        // setValue by itself does not notify the listener, so the listener is called by hand with
        // the old and new values, just as a user scroll would.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }
}
