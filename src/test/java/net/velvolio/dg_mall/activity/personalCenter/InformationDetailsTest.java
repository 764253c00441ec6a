/*
 * Checks the personal data screen for a personal and an enterprise account: its sex and
 * company-kind pickers, the avatar upload, the refusal without storage permission, and two ways of
 * ending the session. open logs in, waits for the tab to show the user and follows an entry into
 * the screen. The entry differs by account: setting for the personal one and ic_personal_info for
 * the enterprise one. The session tests confirm the end by calling the user-info interface
 * directly and expecting status 10.
 */
package net.velvolio.dg_mall.activity.personalCenter;

import static net.velvolio.dg_mall.AccountSteps.choosePhoto;
import static net.velvolio.dg_mall.AccountSteps.exits;
import static net.velvolio.dg_mall.AccountSteps.pick;
import static net.velvolio.dg_mall.AccountSteps.pictures;
import static net.velvolio.dg_mall.AccountSteps.started;
import static net.velvolio.dg_mall.AccountSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.util.HttpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class InformationDetailsTest extends AppTest {

    @Test
    public void individualDataShowsAndSavesTheSexAndTheAvatar() throws Exception {
        Information_details details = open("13800000000", "123456", R.id.setting);
        waitFor(() -> "张三".equals(text(details, R.id.user_name)));
        assertEquals("13800000000", text(details, R.id.phone));
        assertEquals("zhangsan@example.com", text(details, R.id.email));
        assertEquals("男", text(details, R.id.sex));

        details.findViewById(R.id.sex).performClick();
        // pick chooses option index 1 and confirms with tv_finish. The screen then saves it, so
        // the label reads 女 and the stored sex becomes 0.
        pick(1, R.id.tv_finish);
        waitFor(() -> "修改个人信息成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("女", text(details, R.id.sex));
        assertEquals(0, server.store().find("users", "id", "1").get("sex").getAsInt());

        pictures();
        details.findViewById(R.id.head).performClick();
        // The second picture, b.png, becomes the avatar, stored under a path that holds user id 1
        // and the file name.
        choosePhoto(details, 1);
        waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("/img/avatar/1/b.png", server.store().find("users", "id", "1").get("avatar").getAsString());
    }

    @Test
    public void withoutTheStoragePermissionNoPickerOpens() {
        login("13800000000", "123456");
        // This test grants no permission, so the album entry meets a denied storage permission. It
        // shows its toast and starts no picker.
        Information_details details = Robolectric.buildActivity(Information_details.class).setup().get();
        details.findViewById(R.id.head).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        assertEquals("拒绝", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void enterpriseDataShowsWithTheCompanyKindPicker() {
        Information_details details = open("13900000000", "654321", R.id.ic_personal_info);
        waitFor(() -> "广州广租科技有限公司".equals(text(details, R.id.full_name)));
        assertEquals("李经理", text(details, R.id.custom));
        // For the enterprise account the sex view holds the company kind. Picking index 2 changes
        // the label at once, with no wait.
        assertEquals("私企", text(details, R.id.sex));
        details.findViewById(R.id.sex).performClick();
        pick(2, R.id.tv_finish);
        assertEquals("外资", text(details, R.id.sex));
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        Information_details details = open("13800000000", "123456", R.id.setting);
        waitFor(() -> "张三".equals(text(details, R.id.user_name)));
        assertTrue(exits(() -> {
            details.findViewById(R.id.logout).performClick();
            waitFor(() -> false);
        }));
        // The toast and the started login intent stay recorded after the exit, so they can still
        // be checked here.
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertEquals("6", started(details, LoginActivity.class).getStringExtra("Code"));
        // The call returns the server's answer directly. This checks the session's end on the
        // server, not only on the screen.
        String info = HttpUtil.requestGetBySyn(null, InterfaceData.USER_GETUSERINFO.getUrl(), details);
        assertEquals(10, new JSONObject(info).getInt("status"));
    }

    @Test
    public void removeAllCookieEndsTheSession() throws Exception {
        Information_details details = open("13800000000", "123456", R.id.setting);
        waitFor(() -> "张三".equals(text(details, R.id.user_name)));
        // removeAllCookie must report true, and afterwards the server must give the same status as
        // after logout.
        assertTrue(details.removeAllCookie());
        String info = HttpUtil.requestGetBySyn(null, InterfaceData.USER_GETUSERINFO.getUrl(), details);
        assertEquals(10, new JSONObject(info).getInt("status"));
    }

    /** Logged in, from the Mine tab through the entry to the personal data screen. */
    private Information_details open(String phone, String password, int entry) {
        login(phone, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragid", "3")).setup().get();
        // Waiting until the tab no longer shows 未登录 makes sure the logged-in user has loaded
        // before the entry is clicked.
        waitFor(() -> !"未登录".equals(text(main, R.id.username)));
        main.findViewById(entry).performClick();
        return Robolectric.buildActivity(Information_details.class, started(main, Information_details.class)).setup().get();
    }
}
