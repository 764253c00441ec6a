/*
 * Exercises the account security screen and the change screens it opens, against the test server
 * whose stored users the assertions read back. The first test changes phone, e-mail and password
 * through the UI, then checks both the stored user and the refreshed screen. The second feeds a
 * wrong code and a wrong old password and checks that nothing is stored. The third confirms
 * account cancellation. open logs in and reaches the screen, and change runs the
 * send-code-then-confirm flow shared by the phone and e-mail screens.
 */
package net.velvolio.dg_mall.activity.personalCenter;

import static net.velvolio.dg_mall.AccountSteps.exits;
import static net.velvolio.dg_mall.AccountSteps.started;
import static net.velvolio.dg_mall.AccountSteps.text;
import static net.velvolio.dg_mall.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import com.google.gson.JsonObject;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountSecurityTest extends AppTest {

    @Test
    public void phoneEmailAndPasswordChangesTakeEffect() {
        ActivityController<AccountSecurity> controller = open();
        AccountSecurity security = controller.get();

        security.findViewById(R.id.set_phone).performClick();
        // The screen is built from the intent the click started, taken through started, so it gets
        // the same extras a real launch would.
        ChangPhoneActivity phone = Robolectric.buildActivity(ChangPhoneActivity.class, started(security, ChangPhoneActivity.class))
                .setup().get();
        change(phone, "13500000000", "13500000000", "手机号修改成功");

        security.findViewById(R.id.set_email).performClick();
        ChangeEmailMessageActivity email = Robolectric.buildActivity(ChangeEmailMessageActivity.class,
                started(security, ChangeEmailMessageActivity.class)).setup().get();
        // change takes a ChangPhoneActivity, so the e-mail screen is passed as one and is worked
        // through the same account, send_code, verify_code and btn_confirm views.
        change(email, "new@example.com", "new@example.com", "邮箱修改成功");

        security.findViewById(R.id.set_login).performClick();
        ChangeTheLoginPassword password = Robolectric.buildActivity(ChangeTheLoginPassword.class,
                started(security, ChangeTheLoginPassword.class)).setup().get();
        type(password, R.id.old_password, "123456");
        type(password, R.id.new_password, "abcdef");
        type(password, R.id.conf_password, "abcdef");
        password.findViewById(R.id.btn_confirm).performClick();
        // The password change needs no code. Only the toast shows that the server accepted it,
        // after which the screen must be finishing.
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(password.isFinishing());

        // All three changes are read back from the user with id 1, the account open logged in as.
        JsonObject user = server.store().find("users", "id", "1");
        assertEquals("13500000000", user.get("phone").getAsString());
        assertEquals("new@example.com", user.get("email").getAsString());
        assertEquals("abcdef", user.get("password").getAsString());
        // Stopping and restarting the controller runs the screen's lifecycle again. The wait that
        // follows checks that the screen itself now shows the new phone and e-mail, not only the
        // store.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> "13500000000".equals(text(security, R.id.user_phone)) && "new@example.com".equals(text(security, R.id.user_email)));
    }

    @Test
    public void aWrongCodeOrOldPasswordChangesNothing() {
        // Here the change screens are built directly, with no start intent and without going
        // through AccountSecurity.
        login("13800000000", "123456");
        ChangPhoneActivity phone = Robolectric.buildActivity(ChangPhoneActivity.class).setup().get();
        type(phone, R.id.account, "13500000000");
        // send_code was never clicked, so no code exists for this number and the server must
        // refuse this one.
        type(phone, R.id.verify_code, "000000");
        phone.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ChangeTheLoginPassword password = Robolectric.buildActivity(ChangeTheLoginPassword.class).setup().get();
        type(password, R.id.old_password, "000000");
        type(password, R.id.new_password, "abcdef");
        type(password, R.id.conf_password, "abcdef");
        password.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Neither screen finishes on a refusal, and the stored password stays the one used to log
        // in.
        assertFalse(phone.isFinishing() || password.isFinishing());
        assertEquals("123456", server.store().find("users", "phone", "13800000000").get("password").getAsString());
    }

    @Test
    public void cancellingTheAccountEndsItAndOpensLogin() {
        AccountSecurity security = open().get();
        security.findViewById(R.id.real_cancel).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exits(() -> {
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The wait's condition is never true, so the block runs until something ends it. exits
            // must return true for the block.
            waitFor(() -> false);
        }));
        assertEquals("注销成功,账号无法登录", ShadowToast.getTextOfLatestToast());
        Intent login = started(security, LoginActivity.class);
        // The login screen gets Code "6" in its extras, the same value the logout in
        // InformationDetailsTest checks.
        assertEquals("6", login.getStringExtra("Code"));
        // The cancelled user is removed from the store, not merely logged out.
        assertNull(server.store().find("users", "phone", "13800000000"));
    }

    /** Logged in, from the Mine tab to the account security screen, which shows the user. */
    private ActivityController<AccountSecurity> open() {
        login("13800000000", "123456");
        // fragid "3" opens MainActivity on the tab that holds the safety entry.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragid", "3")).setup().get();
        main.findViewById(R.id.safety).performClick();
        ActivityController<AccountSecurity> controller = Robolectric.buildActivity(AccountSecurity.class,
                started(main, AccountSecurity.class)).setup();
        // User data loads after setup, so the phone is awaited first. Once it shows, the name can
        // be read straight away.
        waitFor(() -> "13800000000".equals(text(controller.get(), R.id.user_phone)));
        assertEquals("张三", text(controller.get(), R.id.user_name));
        return controller;
    }

    /** Sends a code to the new phone or e-mail and confirms the change with it. */
    private void change(ChangPhoneActivity screen, String value, String codeTo, String done) {
        type(screen, R.id.account, value);
        screen.findViewById(R.id.send_code).performClick();
        // The code is sent asynchronously. lastCode stays null until the server has recorded a
        // code for codeTo.
        waitFor(() -> server.lastCode(codeTo) != null);
        type(screen, R.id.verify_code, server.lastCode(codeTo));
        screen.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        // A successful change finishes the screen.
        assertTrue(screen.isFinishing());
    }
}
