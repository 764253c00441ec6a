/*
 * Tests of the free-deposit screens. The first test runs the whole application: the main
 * activity's entry starts the form, the form's next button starts the documents screen, four grids
 * each upload a picked photo, and the submit sends the record that is then read from the test
 * server's store. The other tests check the documents screen alone with nothing uploaded, and the
 * records screen's amounts from stored data. FIELDS and VALUES are read together by index.
 */
package net.velvolio.dg_mall.activity.freeDeposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.pictureCard.PhotoPicks;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FreeDepositTest extends AppTest {

    /**
     * Each form field pairs with the value at the same index in VALUES, so the two arrays must
     * keep the same length and order, 13 entries each.
     */
    private static final int[] FIELDS = {R.id.company_name, R.id.credit_code, R.id.established_time, R.id.province,
            R.id.address, R.id.legal_person_name, R.id.legal_person_phone, R.id.legal_person_card, R.id.urgent_name,
            R.id.urgent_phone, R.id.manager_name, R.id.manager_phone, R.id.manager_card};
    private static final String[] VALUES = {"广州广租科技有限公司", "91440101MA5XXXXX1X", "2015-06-01", "广东省",
            "广州市海珠区新港东路2号", "王五", "13700000000", "440105198001011111", "赵六", "13600000000",
            "李四", "13500000000", "440105199002022222"};

    @Test
    public void anApplicationWithItsDocumentsReachesTheServer() throws Exception {
        login("13900000000", "654321");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.no_deposit).performClick();
        // The started activity is waited for instead of read at once, so follow does not get null
        // when the start comes after the click returns.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        FreeDepositOneActivity one = follow(main, FreeDepositOneActivity.class);
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) one.findViewById(FIELDS[i])).setText(VALUES[i]);
        }
        // The has_manager switch is what makes the manager's id card view visible on the documents
        // screen, as the assertion below expects.
        one.findViewById(R.id.has_manager).performClick();
        one.findViewById(R.id.btn_next).performClick();
        FreeDepositThreeActivity three = follow(one, FreeDepositThreeActivity.class);
        assertEquals(View.VISIBLE, three.findViewById(R.id.iv_manager_id_card).getVisibility());

        PhotoPicks.prepare();
        int[] grids = {R.id.recycler1, R.id.recycler2, R.id.recycler3, R.id.recycler4};
        for (int i = 0; i < grids.length; i++) {
            // The toast count is taken before each pick, so the wait ends on the toast of this
            // upload and not on one left by an earlier upload.
            int toasts = ShadowToast.shownToastCount();
            // i % 2 gives 0, 1, 0, 1 over the four grids, so the two kinds of pick alternate.
            PhotoPicks.pick(three, grids[i], i % 2);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(three.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        }
        three.findViewById(R.id.iv_btn_add).performClick();
        // A successful submit finishes the documents screen and starts the form screen again.
        waitFor(three::isFinishing);
        assertEquals(three.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        assertEquals(FreeDepositOneActivity.class.getName(), shadowOf(three).getNextStartedActivity().getComponent().getClassName());

        JsonArray applications = server.store().list("freeDepositApplications");
        // The application this test added is read as the last element of the list.
        JsonObject added = applications.get(applications.size() - 1).getAsJsonObject();
        assertEquals(2, added.get("userId").getAsInt());
        assertEquals("广州广租科技有限公司", added.get("name").getAsString());
        assertEquals("李四", added.get("managerName").getAsString());
        assertEquals("efd1.png", added.get("businessLicense").getAsString());
        assertEquals("efd4.png", added.get("corporateIdCardImage").getAsString());
        assertEquals(3, added.get("status").getAsInt());
    }

    @Test
    public void aMissingDocumentGetsItsMessage() {
        // The screen is built straight from an intent that carries the extras the form would pass,
        // without going through the form.
        Intent intent = new Intent().putExtra("companyName", "广州广租科技有限公司").putExtra("praise", "0");
        FreeDepositThreeActivity three = Robolectric.buildActivity(FreeDepositThreeActivity.class, intent).setup().get();
        three.findViewById(R.id.iv_btn_add).performClick();
        assertEquals("请先上传营业执照", ShadowToast.getTextOfLatestToast());
        // The store still holds its 2 applications, so the missing document stopped the submit
        // before any request.
        assertEquals(2, server.store().list("freeDepositApplications").size());
    }

    @Test
    public void theRecordsScreenShowsTheGrantedQuota() {
        // The screen logs in by itself, as 13800000000 with the password written in its code.
        server.store().find("users", "phone", "13800000000").addProperty("password", "PASSWORD_PLACEHOLDER");
        ApplyDepositActivity activity = Robolectric.buildActivity(ApplyDepositActivity.class).setup().get();
        TextView total = activity.findViewById(R.id.totalAmount);
        // The amounts are filled only after the screen's own login and request, so the test waits
        // for any text in the total.
        waitFor(() -> total.getText().length() > 0);
        assertEquals("¥5000.00", total.getText().toString());
        assertEquals("¥2000.00", ((TextView) activity.findViewById(R.id.usedAmount)).getText().toString());
        // The amount left is 5000.00 - 2000.00 = 3000.00, shown with the ¥ sign and two decimals.
        assertEquals("¥3000.00", ((TextView) activity.findViewById(R.id.title2)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.apply).getVisibility());
    }

    @Test
    public void aBalanceWithCentsShowsThemOnce() {
        server.store().find("users", "phone", "13800000000").addProperty("password", "PASSWORD_PLACEHOLDER");
        // A balance of 2999.5 is set on application 1 so that the amounts have a fractional part.
        server.store().find("freeDepositApplications", "id", "1").addProperty("balance", "2999.5");
        ApplyDepositActivity activity = Robolectric.buildActivity(ApplyDepositActivity.class).setup().get();
        TextView left = activity.findViewById(R.id.title2);
        waitFor(() -> left.getText().toString().startsWith("¥"));
        // The balance of 2999.5 is shown with two decimals as ¥2999.50, and the used amount
        // becomes 5000 - 2999.5 = 2000.50.
        assertEquals("¥2999.50", left.getText().toString());
        assertEquals("¥2000.50", ((TextView) activity.findViewById(R.id.usedAmount)).getText().toString());
    }

    /**
     * Consumes the next started intent, checks its target class and builds that activity from the
     * same intent, so the extras carry over; a second call for one start finds no intent.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
