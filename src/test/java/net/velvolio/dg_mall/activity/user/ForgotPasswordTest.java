/*
 * Tests password reset, from the login screen through code verification to a new password, and the
 * checks made on the way. The first test also proves the old password stops working by logging in
 * with both. One test captures System.out while the reset request is made, to check that the
 * logged request address leaves the new password out. System.out is restored in a finally block,
 * so a failed wait cannot leave later tests writing into the buffer.
 */
package net.velvolio.dg_mall.activity.user;

import static net.velvolio.dg_mall.AccountSteps.started;
import static net.velvolio.dg_mall.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class ForgotPasswordTest extends AppTest {

    @Test
    public void aNewPasswordReplacesTheOldOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forgot_password).performClick();
        // started returns the intent the previous activity launched, so the next screen is built
        // as the app would open it.
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class,
                started(login, ForgotPasswordActivity.class)).setup().get();
        type(forgot, R.id.phone, "13800000000");
        forgot.findViewById(R.id.send_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // lastCode gives the code the server issued for that phone, typed in as a user would.
        type(forgot, R.id.phone_code, server.lastCode("13800000000"));
        // The next button must be enabled once phone and code are filled.
        assertTrue(forgot.findViewById(R.id.btn_next).isEnabled());
        forgot.findViewById(R.id.btn_next).performClick();

        SetNewPasswordActivity reset = Robolectric.buildActivity(SetNewPasswordActivity.class,
                started(forgot, SetNewPasswordActivity.class)).setup().get();
        // The phone entered on the previous screen is carried over to the reset page.
        assertEquals("13800000000", ((TextView) reset.findViewById(R.id.phone)).getText().toString());
        type(reset, R.id.reg_password, "newpass1");
        type(reset, R.id.conf_password, "newpass1");
        reset.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reset.isFinishing());

        // The same login activity is reused: the old password must now be refused, and the new one
        // must finish the activity.
        type(login, R.id.login_id, "13800000000");
        type(login, R.id.password_id, "123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.password_id, "newpass1");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
    }

    @Test
    public void aWrongPhoneOrCodeIsRefused() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.phone, "12345678901");
        forgot.findViewById(R.id.send_code).performClick();
        // This number is refused on the client, so the toast is read at once without waiting.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        type(forgot, R.id.phone, "13800000000");
        // 000000 serves as a code the server never issued.
        type(forgot, R.id.phone_code, "000000");
        forgot.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void theNewPasswordStaysOutOfTheAddressThatTheServerLogs() {
        // Puts a phone into the setting preferences before the reset page is built, and commit
        // writes it at once so the page can read it.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("phone", "13800000000").commit();
        SetNewPasswordActivity reset = Robolectric.buildActivity(SetNewPasswordActivity.class).setup().get();
        type(reset, R.id.reg_password, "newpass1");
        type(reset, R.id.conf_password, "newpass1");
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush is on, so each line the server prints reaches the buffer at once.
        System.setOut(new PrintStream(log, true));
        try {
            reset.findViewById(R.id.btn_confirm).performClick();
            // Without a verified phone the server refuses; it has logged the request by then.
            waitFor(() -> "请先验证手机号".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setOut(out);
        }
        // The captured log is the assertion message, so a failure shows what was logged.
        assertTrue(log.toString(), log.toString().contains("user/resetFromAndroid.do"));
        assertFalse(log.toString(), log.toString().contains("newpass1"));
    }

    @Test
    public void aPhoneOfThe19RangeGetsACode() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.phone, "19912345678");
        forgot.findViewById(R.id.send_code).performClick();
        // A 199 number must pass the client's phone check and then get a code.
        assertNotEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.lastCode("19912345678"));
    }
}
