/*
 * Drives the shared-products screens under Robolectric and checks both what they show and what
 * reaches the test server's store. Before every test, a small PNG is written to the public
 * pictures folder. That PNG is the picture pickPhoto later chooses in the picture selector, so
 * every test that publishes a product or sends real-name photos relies on that setup running
 * first. Most tests build an activity, act on its views, then use waitFor to let the asynchronous
 * reply arrive before reading toasts, dialogs or store rows. The products and questions helpers
 * return null until the fragment's view exists, so each call sits in a waitFor condition or comes
 * after one has passed.
 */
package net.velvolio.dg_mall.activity.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static net.velvolio.dg_mall.AccountSteps.find;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.lease.product.ProductRankingActivity;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.bean.GoodsEvaluate;
import net.velvolio.dg_mall.fragment.shared.SharedProductProblemFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Shared products: the brand sort page, a product's page, publishing a product, the real-name data. */
public class SharedProductsTest extends AppTest {

    @Before
    public void putAPictureInTheGallery() throws Exception {
        // Storage write permission is granted before anything is written into the public pictures
        // folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs returns false when the folder already exists, so its result is not checked.
        dir.mkdirs();
        // The name laptop.png is what the publishing test expects to find back as /img/laptop.png
        // on the stored product; try-with-resources closes the stream so the file is complete
        // before any test reads it.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "laptop.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Expects two brand tabs with 联想 first, whose page loads without a click and holds 2 products.
     * Clicking the second tab loads 戴尔's page, whose first cell must show the title and a
     * two-decimal price. Tapping that cell opens ProductRankingActivity.
     */
    @Test
    public void sortPageListsTheBrandsAndEachBrandsProducts() {
        SharedProductSortActivity activity = Robolectric.buildActivity(SharedProductSortActivity.class).setup().get();
        LinearLayout brands = activity.findViewById(R.id.tools);
        // The tabs are added only after the brand list comes back, so the count is polled rather
        // than read at once.
        waitFor(() -> brands.getChildCount() == 2);
        assertEquals("联想", ((TextView) brands.getChildAt(0).findViewById(R.id.text)).getText().toString());
        // Both checks are needed: products returns null before the page's view exists, and the
        // grid has no adapter until its products load.
        waitFor(() -> products(activity, "联想") != null && products(activity, "联想").getAdapter() != null);
        assertEquals(2, products(activity, "联想").getAdapter().getCount());

        // Clicking the second tab makes 戴尔's page, which loads its own products.
        brands.getChildAt(1).performClick();
        waitFor(() -> products(activity, "戴尔") != null && products(activity, "戴尔").getAdapter() != null);
        GridView dell = products(activity, "戴尔");
        // getView with a null convertView inflates a fresh cell, so it can be read and clicked
        // without the grid being laid out.
        View cell = dell.getAdapter().getView(0, null, dell);
        assertEquals("戴尔 Latitude 7490 14英寸", ((TextView) cell.findViewById(R.id.shared_title)).getText().toString());
        // The price is shown with two decimals and the ￥ sign in front, as in ￥1899.00.
        assertEquals("￥1899.00", ((TextView) cell.findViewById(R.id.shared_price)).getText().toString());
        // performItemClick with position 0 and id 0 runs the grid's item listener as a tap on the
        // first cell would.
        dell.performItemClick(cell, 0, 0);
        assertEquals(ProductRankingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Logs in first, since adding to the shared cart needs a user. The graphic-details text is the
     * last part checked for, marking that the product reply has been applied before the name and
     * price are read.
     */
    @Test
    public void detailsPageShowsTheProductAndAddsItToTheSharedCart() {
        login("13800000000", "123456");
        // sharedId selects which stored product the page loads; id 3 holds the 戴尔 laptop checked
        // below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharedProductDetailsActivity.class).putExtra("sharedId", 3);
        SharedProductDetailsActivity activity = Robolectric.buildActivity(SharedProductDetailsActivity.class, intent).setup().get();
        TextView details = activity.findViewById(R.id.iv_graphic_details);
        waitFor(() -> details != null && details.getText().toString().contains("企业淘汰机"));
        assertEquals("戴尔 Latitude 7490 14英寸", ((TextView) activity.findViewById(R.id.product_name)).getText().toString());
        // The details page adds 元 after the amount, unlike the sort page's cell.
        assertEquals("￥1899.00元", ((TextView) activity.findViewById(R.id.iv_toll_price)).getText().toString());

        activity.findViewById(R.id.iv_add_cart).performClick();
        // The cart row is read only after the success toast, by which time the server has stored
        // it.
        waitFor(() -> activity.getString(R.string.success_add_cart).equals(ShadowToast.getTextOfLatestToast()));
        // get(0) relies on the cart collection holding no rows before this test, so the only row
        // is the one just added.
        JsonObject row = server.store().list("sharedCarts").get(0).getAsJsonObject();
        assertEquals(3, row.get("sharedId").getAsInt());
        // One click adds a quantity of 1.
        assertEquals(1, row.get("quantity").getAsInt());
    }

    /**
     * Without a login the add-cart click opens LoginActivity, and the cart collection is checked
     * right after to still be empty.
     */
    @Test
    public void addingToTheCartLoggedOutOpensLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharedProductDetailsActivity.class).putExtra("sharedId", 1);
        SharedProductDetailsActivity activity = Robolectric.buildActivity(SharedProductDetailsActivity.class, intent).setup().get();
        activity.findViewById(R.id.iv_add_cart).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(0, server.store().list("sharedCarts").size());
    }

    /**
     * Fills the form with a photo, name, description, price and quantity, then picks from each of
     * the ten option lists and ticks the checkbox. After that it releases the product and checks
     * the stored row.
     */
    @Test
    public void publishingAProductSendsItsFormAndPhoto() {
        login("13800000000", "123456");
        SharedAddProductActivity activity = Robolectric.buildActivity(SharedAddProductActivity.class).setup().get();
        pickPhoto(activity, activity.findViewById(R.id.post_photo));
        ((EditText) activity.findViewById(R.id.name_val)).setText("华硕 灵耀14 i5/16G/512G");
        ((EditText) activity.findViewById(R.id.iv_content)).setText("九五新，保修期内");
        ((EditText) activity.findViewById(R.id.iv_price)).setText("2999");
        ((EditText) activity.findViewById(R.id.iv_quantity)).setText("2");
        // One list view is shared by all option titles and shows the choices of whichever title
        // was clicked last.
        ListView options = activity.findViewById(R.id.iv_con_listView);
        for (int title : new int[]{R.id.iv_title_brand, R.id.iv_title_RAM, R.id.iv_title_processor, R.id.iv_title_graphics_type,
                R.id.iv_title_hard_type, R.id.iv_title_drive_type, R.id.iv_title_screen_type, R.id.iv_title_usage_status,
                R.id.iv_title_shell_condition, R.id.iv_title_maintenance_status}) {
            // Each title click refills the shared list with that option's choices, so the list
            // must be read after the click.
            activity.findViewById(title).performClick();
            // A row built with a null convertView and clicked directly runs the row's own click
            // listener, which picks the first choice for the current option.
            options.getAdapter().getView(0, null, options).performClick();
        }
        ((CheckBox) activity.findViewById(R.id.iv_checkBox1)).setChecked(true);

        activity.findViewById(R.id.release).performClick();
        // The stored product is looked up only after the success toast, once the server has saved
        // it.
        waitFor(() -> activity.getString(R.string.submit_success).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject product = server.store().find("shared", "title", "华硕 灵耀14 i5/16G/512G");
        // The image path is the uploaded file's name under /img/.
        assertEquals("/img/laptop.png", product.get("image").getAsString());
        // The brand is compared with whatever the first choice filled into iv_brand, so the test
        // does not depend on the option list's order.
        assertEquals(((EditText) activity.findViewById(R.id.iv_brand)).getText().toString(), product.get("brand").getAsString());
        // The stored phone is that of the account logged in at the start of the test.
        assertEquals("13800000000", product.get("cellphoneNumber").getAsString());
    }

    /**
     * With no login and no photo, the release click is refused at once with a toast, before any
     * request.
     */
    @Test
    public void publishingWithoutAPhotoIsRefused() {
        SharedAddProductActivity activity = Robolectric.buildActivity(SharedAddProductActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.name_val)).setText("华硕 灵耀14");
        activity.findViewById(R.id.release).performClick();
        assertEquals("请先上传主图", ShadowToast.getTextOfLatestToast());
        // 3 is the number of shared products stored before the test, so a new row would raise it.
        assertEquals(3, server.store().list("shared").size());
    }

    /**
     * Sends the company form with all three photos; the page's dialog marks that the server has
     * answered, and only then is the stored row checked.
     */
    @Test
    public void realNameDataIsSentWithItsPhotos() {
        login("13900000000", "654321");
        SharedRealNameActivity activity = Robolectric.buildActivity(SharedRealNameActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.name_val)).setText("李四");
        ((EditText) activity.findViewById(R.id.enterprise_name_val)).setText("广州广租信息科技有限公司");
        ((EditText) activity.findViewById(R.id.id_val)).setText("440101199001011234");
        ((EditText) activity.findViewById(R.id.account_val)).setText("6222020000000000");
        ((EditText) activity.findViewById(R.id.contact_val)).setText("13900000000");
        ((EditText) activity.findViewById(R.id.address_val)).setText("广州市海珠区新港东路2号");
        // Each of the three image slots gets its own trip through the popup and the picture
        // selector.
        for (int image : new int[]{R.id.post_img1, R.id.post_img2, R.id.post_img3}) {
            pickPhoto(activity, activity.findViewById(image));
        }

        activity.findViewById(R.id.post_data).performClick();
        // The stored row is read only once a dialog is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        JsonObject data = server.store().list("sharedRealNames").get(0).getAsJsonObject();
        assertEquals("李四", data.get("name").getAsString());
        assertEquals("广州广租信息科技有限公司", data.get("companyName").getAsString());
        // All three picked photos arrive as entries of the images array.
        assertEquals(3, data.get("images").getAsJsonArray().size());
        // userId 2 is the account logged in with 13900000000.
        assertEquals(2, data.get("userId").getAsInt());
    }

    /**
     * Waits for the product title, so the seller's number has loaded before the contact button is
     * pressed.
     */
    @Test
    public void contactCallsTheSellerOnlyOnceTheCallPermissionIsGranted() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharedProductDetailsActivity.class).putExtra("sharedId", 3);
        SharedProductDetailsActivity activity = Robolectric.buildActivity(SharedProductDetailsActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.product_name);
        waitFor(() -> title.getText().length() > 0);

        activity.findViewById(R.id.iv_contact_buyer).performClick();
        // Without CALL_PHONE granted, the click starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once the permission is granted, the same click starts an ACTION_CALL to the seller's
        // number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.iv_contact_buyer).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000000", call.getDataString());
    }

    @Test
    public void aProductWithoutASaleAmountIsSkippedInTheListAndReportedOnItsPage() {
        // JsonObject.add replaces the stored saleAmount of product 2 with JSON null, so that
        // product is served without an amount.
        server.store().find("shared", "id", "2").add("saleAmount", JsonNull.INSTANCE);
        SharedProductSortActivity sort = Robolectric.buildActivity(SharedProductSortActivity.class).setup().get();
        // The 联想 page holds 2 products when both have an amount, as the sort-page test shows.
        waitFor(() -> products(sort, "联想") != null && products(sort, "联想").getAdapter() != null);
        // The products read before the one without an amount are still listed.
        assertEquals(1, products(sort, "联想").getAdapter().getCount());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharedProductDetailsActivity.class).putExtra("sharedId", 2);
        SharedProductDetailsActivity activity = Robolectric.buildActivity(SharedProductDetailsActivity.class, intent).setup().get();
        // The details page for id 2 reports the internal-exception toast instead of showing the
        // product.
        waitFor(() -> activity.getString(R.string.an_internal_exception).equals(ShadowToast.getTextOfLatestToast()));
        // The price view stays empty because the product was never shown.
        assertEquals("", ((TextView) activity.findViewById(R.id.iv_toll_price)).getText().toString());
    }

    /**
     * Submits a personal form and presses back at once. It then waits for the row to reach the
     * store and two seconds more. The activity must be finishing, and no dialog may have been
     * shown for the late reply.
     */
    @Test
    public void leavingTheRealNameFormDuringTheUploadShowsNoConfirmation() {
        login("13900000000", "654321");
        SharedRealNameActivity activity = personalRealNameForm("13900000000");
        activity.findViewById(R.id.post_data).performClick();
        activity.findViewById(R.id.iv_back).performClick();

        waitFor(() -> server.store().list("sharedRealNames").size() == 1);
        // Gives the reply time to come back and be handled.
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(activity.isFinishing());
        // getLatestDialog stays null only if no dialog was shown during the test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * A 199 number must pass the form's phone check and reach the server unchanged.
     */
    @Test
    public void realNameDataWithA19NumberIsSent() {
        login("13900000000", "654321");
        SharedRealNameActivity activity = personalRealNameForm("19912345678");
        activity.findViewById(R.id.post_data).performClick();
        // A null latest toast means no validation message was raised on submit.
        assertNull(ShadowToast.getTextOfLatestToast());

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        JsonObject data = server.store().list("sharedRealNames").get(0).getAsJsonObject();
        assertEquals("19912345678", data.get("cellphoneNumber").getAsString());
    }

    /**
     * Calls setAdapter directly, first with a parsed GoodsEvaluate holding one question and then
     * with null. It checks that the list and the empty text swap visibility each time.
     */
    @Test
    public void questionsPageShowsTheListOrTheEmptyText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharedProductDetailsActivity.class).putExtra("sharedId", 3);
        SharedProductDetailsActivity activity = Robolectric.buildActivity(SharedProductDetailsActivity.class, intent).setup().get();
        waitFor(() -> questions(activity) != null);
        SharedProductProblemFragment questions = questions(activity);
        // find locates the fragment's ListView and a TextView, which the test treats as the empty
        // text.
        ListView list = find(questions.getView(), ListView.class);
        TextView empty = find(questions.getView(), TextView.class);

        // The JSON sets content to a one-item array, so the list holds 1 row.
        questions.setAdapter(new Gson().fromJson("{\"content\":[\"能开发票吗？\"]}", GoodsEvaluate.class));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(1, list.getAdapter().getCount());

        // null stands for no questions and switches to the empty text.
        questions.setAdapter(null);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    /** The real-name form filled in for a person, with both ID photos. */
    private static SharedRealNameActivity personalRealNameForm(String phone) {
        SharedRealNameActivity activity = Robolectric.buildActivity(SharedRealNameActivity.class).setup().get();
        // radio2 selects the personal kind, so the company name is left blank and only two photo
        // slots are filled.
        activity.findViewById(R.id.radio2).performClick();
        ((EditText) activity.findViewById(R.id.name_val)).setText("李四");
        ((EditText) activity.findViewById(R.id.id_val)).setText("440101199001011234");
        ((EditText) activity.findViewById(R.id.account_val)).setText("6222020000000000");
        ((EditText) activity.findViewById(R.id.contact_val)).setText(phone);
        ((EditText) activity.findViewById(R.id.address_val)).setText("广州市海珠区新港东路2号");
        pickPhoto(activity, activity.findViewById(R.id.post_img1));
        pickPhoto(activity, activity.findViewById(R.id.post_img2));
        return activity;
    }

    /** The product page's questions fragment, once its view is made. */
    private static SharedProductProblemFragment questions(SharedProductDetailsActivity activity) {
        // Scans every fragment the activity holds and returns the first match.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SharedProductProblemFragment && fragment.getView() != null) {
                return (SharedProductProblemFragment) fragment;
            }
        }
        return null;
    }

    /** The page's grid of a brand's products, once its page is made. */
    private static GridView products(SharedProductSortActivity activity, String brand) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // brand.equals is called on the given string, so a page whose brand argument is
            // missing simply does not match.
            if (brand.equals(fragment.getArguments().getString("brand")) && fragment.getView() != null) {
                // listView inside the page's view is that brand's product grid.
                return fragment.getView().findViewById(R.id.listView);
            }
        }
        return null;
    }

    /** Opens the photo pop-up with the button, chooses the album and the gallery's first picture. */
    private static void pickPhoto(Activity activity, View button) {
        button.performClick();
        // The photo button opens a popup window; its album entry starts the picture selector for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        // The selector's start request is taken from the shadow, so the selector can be built with
        // the same intent.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
        // The selector's root view sits inside the content frame; its first child is the picture
        // list and its second is the confirm button.
        ViewGroup screen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) screen.getChildAt(0)).setItemChecked(0, true);
        screen.getChildAt(1).performClick();
        // Confirming must finish the selector with its result set.
        assertTrue(picker.isFinishing());
        // The selector's result intent is delivered to the calling activity as RESULT_OK, as if
        // the selector had returned.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }
}
