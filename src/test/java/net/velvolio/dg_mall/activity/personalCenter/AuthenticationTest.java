/*
 * Covers the real-name check reached from the account security screen. Uploading both sides of an
 * ID card verifies the user, a cancelled photo pick uploads nothing, and submitting with no photos
 * leaves the form unverified. pictures and choosePhoto prepare the images and work the picker.
 * security logs in and builds the security screen, and open clicks through from it.
 */
package net.velvolio.dg_mall.activity.personalCenter;

import static net.velvolio.dg_mall.AccountSteps.choosePhoto;
import static net.velvolio.dg_mall.AccountSteps.pictures;
import static net.velvolio.dg_mall.AccountSteps.started;
import static net.velvolio.dg_mall.AccountSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AuthenticationTest extends AppTest {

    @Test
    public void bothSidesOfTheIdCardVerifyTheUser() throws Exception {
        AccountSecurity security = security();
        Authentication form = open(security);
        // A fresh user is unverified, so opening the form shows this toast and the upload panel
        // post_id.
        waitFor(() -> "未实名认证".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, form.findViewById(R.id.post_id).getVisibility());

        pictures();
        form.findViewById(R.id.portrait).performClick();
        choosePhoto(form, 0);
        // The first side alone is accepted, but the toast asks for the other one. Only the second
        // side brings the success message.
        waitFor(() -> "上传成功，请上传另一面".equals(ShadowToast.getTextOfLatestToast()));
        form.findViewById(R.id.national_emblem).performClick();
        choosePhoto(form, 1);
        waitFor(() -> "实名认证成功".equals(ShadowToast.getTextOfLatestToast()));
        form.findViewById(R.id.code_post).performClick();
        waitFor(() -> form.findViewById(R.id.real_name_content).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.back_mine).performClick();
        assertTrue(form.isFinishing());

        // Reopening from the same security screen shows the stored name and ID number, with the
        // upload panel gone.
        Authentication result = open(security);
        waitFor(() -> "张三".equals(text(result, R.id.real_name)));
        assertEquals("440106199001011234", text(result, R.id.card_num));
        assertEquals(View.GONE, result.findViewById(R.id.post_id).getVisibility());
    }

    @Test
    public void aCancelledPhotoPickSendsNothing() throws Exception {
        Authentication form = open(security());
        pictures();
        form.findViewById(R.id.portrait).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        Intent toPicker = started(form, com.luck.picture.lib.PictureSelectorActivity.class);
        // Returning RESULT_CANCELED with no data stands for backing out of the picker. The stored
        // user must not gain an idCard field.
        shadowOf(form).receiveResult(toPicker, Activity.RESULT_CANCELED, null);
        waitFor(() -> "未实名认证".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.store().find("users", "id", "1").has("idCard"));
    }

    @Test
    public void submittingWithoutIdPhotosKeepsTheForm() {
        Authentication form = open(security());
        // The dialog from the opening load is waited out first, so the wait after the submit
        // cannot pass on that earlier dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        form.findViewById(R.id.code_post).performClick();
        // The loading dialog stays up until the server has answered.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With no photos the status toast is unchanged, the upload panel stays and the result
        // panel stays hidden.
        assertEquals("未实名认证", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, form.findViewById(R.id.post_id).getVisibility());
        assertNotEquals(View.VISIBLE, form.findViewById(R.id.real_name_content).getVisibility());
    }

    private AccountSecurity security() {
        login("13800000000", "123456");
        // Built with no start intent, after login so that its requests run in the session.
        return Robolectric.buildActivity(AccountSecurity.class).setup().get();
    }

    /** From the account security screen to the real-name check. */
    private static Authentication open(AccountSecurity security) {
        security.findViewById(R.id.real_name).performClick();
        return Robolectric.buildActivity(Authentication.class, started(security, Authentication.class)).setup().get();
    }
}
