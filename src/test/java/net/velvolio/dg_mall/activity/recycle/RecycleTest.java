/*
 * Walks the recycling flow across its screens: the home lists, the device form, the photo and
 * price screen, and the contact screen that submits. Each later screen is built from the intent
 * the previous one started, so the choices made earlier reach the final request, which the test
 * reads back from the server's recyclings list. The other two tests check that an empty contact is
 * refused before anything is sent, and that a number beginning with 19 passes the phone check.
 */
package net.velvolio.dg_mall.activity.recycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

public class RecycleTest extends AppTest {

    @Test
    public void deviceDataPhotosAndContactMakeARecyclingApplication() throws Exception {
        RecycleHomeActivity home = Robolectric.buildActivity(RecycleHomeActivity.class).setup().get();
        // Once set up, the home screen's hot list shows eight items and its grid four.
        assertEquals(8, ((RecyclerView) home.findViewById(R.id.rec_hot)).getAdapter().getItemCount());
        assertEquals(4, ((GridView) home.findViewById(R.id.grid)).getAdapter().getCount());

        // 设备信息：每项配置从选项面板里选
        RecycleInformationActivity information = Robolectric.buildActivity(RecycleInformationActivity.class).setup().get();
        int[] titles = {R.id.iv_title_brand, R.id.iv_title_screen_size, R.id.iv_title_processor, R.id.iv_title_graphics_type,
                R.id.iv_title_ram_capacity, R.id.iv_title_hard_type, R.id.iv_title_drive_type, R.id.iv_title_appearance_color};
        ListView options = information.findViewById(R.id.iv_con_listView);
        for (int title : titles) {
            information.findViewById(title).performClick();
            // Each title fills the shared options list, and the row at index 1 is chosen for every
            // one. For the brand, that gives 戴尔.
            options.getAdapter().getView(1, null, options).performClick();
        }
        information.findViewById(R.id.plus).performClick();
        // The first and third check boxes give the demand text 回收,以旧换新, joined with a comma in
        // that order.
        information.findViewById(R.id.iv_checkBox1).performClick();
        information.findViewById(R.id.iv_checkBox3).performClick();
        information.findViewById(R.id.iv_next).performClick();
        Intent next = shadowOf(information).getNextStartedActivity();
        assertEquals("戴尔", next.getStringExtra("brand"));
        assertEquals("回收,以旧换新", next.getStringExtra("demand"));

        // 照片：从选图界面选两张
        RecycleAcceptActivity accept = Robolectric.buildActivity(RecycleAcceptActivity.class, next).setup().get();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The files only need to exist for the picker to list them, since their bytes play no part
        // in the later assertions.
        Files.write(new File(pictures, "a.png").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(pictures, "b.png").toPath(), new byte[]{4, 5, 6});
        // The grants come before the add tile is tapped, and that tap starts the picker for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        BGASortableNinePhotoLayout photos = accept.findViewById(R.id.snpl_moment_add_photos);
        // The last child of the nine-photo layout is the tile whose click starts the picker.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        Intent pick = shadowOf(accept).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(BGAPhotoPickerActivity.class, pick).setup().get();
        ViewGroup pickerRoot = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) pickerRoot.getChildAt(0);
        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        pickerRoot.getChildAt(1).performClick();
        // Passing the picker's result intent back to accept adds the two chosen photos to its
        // layout.
        shadowOf(accept).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ((EditText) accept.findViewById(R.id.iv_device_price)).setText("1500");
        ((EditText) accept.findViewById(R.id.iv_address)).setText("广州市天河区体育西路1号");
        accept.findViewById(R.id.iv_next).performClick();

        // 联系方式：验证码从服务器日志取
        login("13800000000", "123456");
        RecycleCheckActivity check = Robolectric.buildActivity(RecycleCheckActivity.class,
                shadowOf(accept).getNextStartedActivity()).setup().get();
        ((EditText) check.findViewById(R.id.iv_contact)).setText("张三");
        ((EditText) check.findViewById(R.id.iv_qq)).setText("123456789");
        ((EditText) check.findViewById(R.id.iv_phone)).setText("13800000000");
        check.findViewById(R.id.iv_send_code).performClick();
        // The code comes from the server's record, not the screen. lastCode returns it once the
        // send request has been handled.
        waitFor(() -> server.lastCode("13800000000") != null);
        ((EditText) check.findViewById(R.id.iv_code)).setText(server.lastCode("13800000000"));
        check.findViewById(R.id.iv_btn_recycle).performClick();
        waitFor(() -> check.getString(R.string.submit_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store().list("recyclings").size());
        JsonObject recycling = server.store().list("recyclings").get(0).getAsJsonObject();
        assertEquals("戴尔", recycling.get("brand").getAsString());
        assertEquals("1500", recycling.get("price").getAsString());
        assertEquals(2, recycling.getAsJsonArray("images").size());
        // The record holds the brand from the first screen, the price and both images from the
        // second, and the logged-in user's id.
        assertEquals(1, recycling.get("userId").getAsInt());
    }

    @Test
    public void emptyContactIsNamedAndNothingIsSent() {
        // Built with no intent and no input, so the contact name check stops the submit before any
        // request.
        RecycleCheckActivity check = Robolectric.buildActivity(RecycleCheckActivity.class).setup().get();
        check.findViewById(R.id.iv_btn_recycle).performClick();
        assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store().list("recyclings").size());
    }

    @Test
    public void aPhoneOfThe19RangeGetsACode() {
        RecycleCheckActivity check = Robolectric.buildActivity(RecycleCheckActivity.class).setup().get();
        ((EditText) check.findViewById(R.id.iv_phone)).setText("19912345678");
        check.findViewById(R.id.iv_send_code).performClick();
        // The toast must not be the invalid-phone message, and a code must then be recorded for
        // the number.
        assertNotEquals("手机号码不合法", ShadowToast.getTextOfLatestToast());
        waitFor(() -> server.lastCode("19912345678") != null);
    }
}
