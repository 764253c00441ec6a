/*
 * Drives the address screens as the seeded user: opening the list from MainActivity's tab with
 * fragid "3", adding an address in LocationActivity, editing it in Updateshippin, making it
 * default and deleting another, checking both the rows ManageActivity shows and the "addresses"
 * collection in the server's store. Each screen is built from the intent the previous one started,
 * read through nextStarted, so the flow follows the app's own navigation. A second test checks
 * that an empty city is refused with a toast naming the field and that the store keeps its two
 * seeded addresses.
 */
package net.velvolio.dg_mall.activity.address;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends AppTest {

    @Test
    public void addressesAreListedAddedEditedMadeDefaultAndDeleted() {
        login("13800000000", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragid", "3")).setup().get();
        main.findViewById(R.id.address).performClick();
        // The seed holds two addresses, so the list must reach exactly 2 rows before anything
        // changes.
        ManageActivity manage = manage(nextStarted(main), 2);
        assertEquals("张三", text(row(manage, 0), R.id.receiver_name));

        manage.findViewById(R.id.tv_add).performClick();
        LocationActivity add = Robolectric.buildActivity(LocationActivity.class, nextStarted(manage)).setup().get();
        fill(add, "王五", "13600000000", "广东省", "佛山市", "禅城区", "季华路3号");
        add.findViewById(R.id.btn_save).performClick();
        // Saving opens a new ManageActivity; the added address is expected as the third row,
        // position 2.
        manage = manage(nextStarted(add), 3);
        assertEquals("王五", text(row(manage, 2), R.id.receiver_name));

        row(manage, 2).findViewById(R.id.tv_edit).performClick();
        Updateshippin edit = Robolectric.buildActivity(Updateshippin.class, nextStarted(manage)).setup().get();
        assertEquals("佛山市", ((EditText) edit.findViewById(R.id.fill_city)).getText().toString());
        ((EditText) edit.findViewById(R.id.receiver_address)).setText("季华路5号");
        edit.findViewById(R.id.btn_save).performClick();
        manage = manage(nextStarted(edit), 3);
        // The row joins province, city and district with hyphens, then a space and the street, so
        // the edited street shows inside that combined text.
        assertEquals("广东省-佛山市-禅城区 季华路5号", text(row(manage, 2), R.id.receiver_address));

        // Making 王五 the default is expected to move that row to the top, which the wait below
        // checks, and to change receiverDefault on both records in the store.
        row(manage, 2).findViewById(R.id.receiver_default).performClick();
        confirm();
        ListView list = manage.findViewById(R.id.tv_list);
        // The screen reloads its list from a worker thread, so a row can vanish while it is read.
        waitFor(() -> {
            try {
                return list.getAdapter().getCount() == 3 && "王五".equals(text(row(list, 0), R.id.receiver_name));
            } catch (IndexOutOfBoundsException e) {
                return false;
            }
        });
        // The store keeps receiverDefault as a string, "1" for the new default and "0" for the
        // former one.
        assertEquals("1", address("王五").get("receiverDefault").getAsString());
        assertEquals("0", address("张三").get("receiverDefault").getAsString());

        // After the reorder 张三 is row 1; deleting it leaves two rows and two stored addresses,
        // none named 张三.
        row(manage, 1).findViewById(R.id.tv_delete).performClick();
        confirm();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, server.store().list("addresses").size());
        assertEquals(null, address("张三"));
    }

    @Test
    public void anEmptyFieldIsNamedAndNothingIsSaved() {
        login("13800000000", "123456");
        LocationActivity add = Robolectric.buildActivity(LocationActivity.class).setup().get();
        fill(add, "王五", "13600000000", "广东省", "", "禅城区", "季华路3号");
        add.findViewById(R.id.btn_save).performClick();
        // The toast names the first empty field, here the city, and the store still holds only the
        // two seeded addresses.
        assertEquals("请填写城市", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.store().list("addresses").size());
    }

    /**
     * Values must follow the order of ids: name, phone, province, city, district, street; fewer
     * than six throws ArrayIndexOutOfBoundsException.
     */
    private static void fill(Activity form, String... values) {
        int[] ids = {R.id.receiver_name, R.id.receiver_phone, R.id.fill_vince, R.id.fill_city, R.id.fill_region, R.id.receiver_address};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
    }

    /**
     * Checks the intent targets ManageActivity before building it, then waits until the list has
     * exactly the given number of rows, so callers get the screen after its load.
     */
    private static ManageActivity manage(Intent intent, int rows) {
        assertEquals(ManageActivity.class.getName(), intent.getComponent().getClassName());
        ManageActivity manage = Robolectric.buildActivity(ManageActivity.class, intent).setup().get();
        ListView list = manage.findViewById(R.id.tv_list);
        waitFor(() -> list.getAdapter().getCount() == rows);
        return manage;
    }

    private static View row(Activity manage, int position) {
        return row((ListView) manage.findViewById(R.id.tv_list), position);
    }

    /**
     * Asks the adapter for a fresh view with no recycled one, so the texts read are what it would
     * draw for that position now.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Presses the positive button of the confirmation dialog just shown. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Linear search by receiverName; returns the first match, or null when none, which the
     * deletion check relies on.
     */
    private JsonObject address(String name) {
        for (JsonElement e : server.store().list("addresses")) {
            if (e.getAsJsonObject().get("receiverName").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

}
