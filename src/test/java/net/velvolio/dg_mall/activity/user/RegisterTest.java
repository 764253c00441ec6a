/*
 * Tests personal and enterprise sign-up against the test server. Personal sign-up runs from the
 * login screen through the phone-and-code page, the user-info page and the success page, then logs
 * in as the new user. Enterprise sign-up returns to the registration choice and stores type 2.
 * pick chooses an entry of the source list, and the stored source is checked against the text
 * chosen. Each step's activity is built from the intent the previous one started, so a broken link
 * between screens fails at that started call.
 */
package net.velvolio.dg_mall.activity.user;

import static net.velvolio.dg_mall.AccountSteps.pick;
import static net.velvolio.dg_mall.AccountSteps.started;
import static net.velvolio.dg_mall.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

    @Test
    public void personalRegistrationThenTheNewUserLogsIn() {
        RegisterActivity choice = register();
        choice.findViewById(R.id.personal_reg).performClick();
        PersonalRegActivity reg = Robolectric.buildActivity(PersonalRegActivity.class, started(choice, PersonalRegActivity.class))
                .setup().get();
        type(reg, R.id.reg_phone, "13700000000");
        reg.findViewById(R.id.send_code).performClick();
        // The code is read only once the server has issued one for this phone.
        waitFor(() -> server.lastCode("13700000000") != null);
        reg.findViewById(R.id.per_source).performClick();
        // The chosen text 朋友推荐 is shown on the field and is later found in the stored user.
        pick(5, 0);
        assertEquals("朋友推荐", ((TextView) reg.findViewById(R.id.per_source)).getText().toString());
        type(reg, R.id.phone_code, server.lastCode("13700000000"));
        type(reg, R.id.reg_password, "abc123");
        type(reg, R.id.conf_password, "abc123");
        // Next must be enabled once every field is filled.
        assertTrue(reg.findViewById(R.id.next).isEnabled());
        reg.findViewById(R.id.next).performClick();

        RegisterInfoActivity info = Robolectric.buildActivity(RegisterInfoActivity.class, started(reg, RegisterInfoActivity.class))
                .setup().get();
        type(info, R.id.reg_username, "李四");
        type(info, R.id.reg_full_name, "李小四");
        ((RadioGroup) info.findViewById(R.id.reg_sex)).check(R.id.reg_sex_female);
        info.findViewById(R.id.registered).performClick();

        PersonalRegisterSuccessActivity success = Robolectric.buildActivity(PersonalRegisterSuccessActivity.class,
                started(info, PersonalRegisterSuccessActivity.class)).setup().get();
        JsonObject user = server.store().find("users", "phone", "13700000000");
        assertEquals("李小四", user.get("fullName").getAsString());
        // The female choice is stored as sex 0.
        assertEquals(0, user.get("sex").getAsInt());
        assertEquals("朋友推荐", user.get("source").getAsString());
        success.findViewById(R.id.go_login).performClick();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(success, LoginActivity.class)).setup().get();
        type(login, R.id.login_id, "13700000000");
        type(login, R.id.password_id, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        // With no Code extra passed on, a successful login returns to MainActivity with fragid 0.
        assertEquals("0", started(login, MainActivity.class).getStringExtra("fragid"));
    }

    @Test
    public void personalRegistrationChecksItsFieldsAndTheCode() {
        PersonalRegActivity reg = Robolectric.buildActivity(PersonalRegActivity.class).setup().get();
        type(reg, R.id.reg_phone, "13700000000");
        type(reg, R.id.phone_code, "000000");
        type(reg, R.id.reg_password, "abc123");
        type(reg, R.id.conf_password, "abc123");
        reg.findViewById(R.id.next).performClick();
        // The empty-field check runs on the client, so the toast is read at once.
        assertEquals("输入框不能为空", ShadowToast.getTextOfLatestToast());

        reg.findViewById(R.id.per_source).performClick();
        pick(1, 0);
        reg.findViewById(R.id.next).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void enterpriseRegistrationAndItsSuccessScreen() {
        RegisterActivity choice = register();
        choice.findViewById(R.id.enterprise_reg).performClick();
        EnterpriseRegActivity reg = Robolectric.buildActivity(EnterpriseRegActivity.class, started(choice, EnterpriseRegActivity.class))
                .setup().get();
        type(reg, R.id.ent_name, "新创办公");
        type(reg, R.id.reg_phone, "13600000000");
        reg.findViewById(R.id.send_code).performClick();
        waitFor(() -> server.lastCode("13600000000") != null);
        type(reg, R.id.phone_code, server.lastCode("13600000000"));
        type(reg, R.id.reg_password, "qwe456");
        type(reg, R.id.conf_password, "qwe456");
        reg.findViewById(R.id.ent_source).performClick();
        pick(3, 0);
        reg.findViewById(R.id.btn_registered).performClick();

        // started fails unless a successful enterprise sign-up has gone back to RegisterActivity;
        // its intent is not used.
        started(reg, RegisterActivity.class);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = server.store().find("users", "phone", "13600000000");
        // The stored type is 2 for this enterprise sign-up.
        assertEquals(2, user.get("type").getAsInt());
        assertEquals("业务联系", user.get("source").getAsString());

        // The success screen is built on its own, because the flow above goes back to
        // RegisterActivity instead.
        EnterpriseRegisterSuccessActivity success = Robolectric.buildActivity(EnterpriseRegisterSuccessActivity.class).setup().get();
        success.findViewById(R.id.btn_next).performClick();
        assertEquals("0", started(success, MainActivity.class).getStringExtra("fragid"));
        success.findViewById(R.id.go_login).performClick();
        // go_login on this screen passes Code 6 to the login page.
        assertEquals("6", started(success, LoginActivity.class).getStringExtra("Code"));
    }

    @Test
    public void aPhoneOfThe17Or19RangeGoesOnToTheUserData() {
        // Each number runs the whole form on a fresh activity. The phone is the assertion message,
        // so a failure names the number.
        for (String phone : new String[]{"19112345678", "17012345678"}) {
            PersonalRegActivity reg = Robolectric.buildActivity(PersonalRegActivity.class).setup().get();
            type(reg, R.id.reg_phone, phone);
            reg.findViewById(R.id.send_code).performClick();
            waitFor(() -> server.lastCode(phone) != null);
            reg.findViewById(R.id.per_source).performClick();
            pick(1, 0);
            type(reg, R.id.phone_code, server.lastCode(phone));
            type(reg, R.id.reg_password, "abc123");
            type(reg, R.id.conf_password, "abc123");
            reg.findViewById(R.id.next).performClick();
            assertNotEquals(phone, "请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
            // started fails if the user-data page was not opened.
            started(reg, RegisterInfoActivity.class);
        }
    }

    /** From the login screen to the registration choice. */
    private static RegisterActivity register() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.go_register).performClick();
        return Robolectric.buildActivity(RegisterActivity.class, started(login, RegisterActivity.class)).setup().get();
    }
}
