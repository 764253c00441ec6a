/*
 * Tests login by password and by SMS code, and where each one returns. LoginActivity receives a
 * Code extra naming the tab it came from and, on success, starts MainActivity with that value as
 * fragid; the tests check this with 3 and 2. The tests also check remembered credentials, the
 * empty and wrong password messages, and that a 199 number is sent to the server rather than
 * refused on the client.
 */
package net.velvolio.dg_mall.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static net.velvolio.dg_mall.AccountSteps.started;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void passwordLoginFromTheMineTabRemembersTheUserAndGoesBackThere() {
        // fragid 3 opens the tab that sends a logged-out user to LoginActivity with Code 3.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragid", "3")).setup().get();
        Intent toLogin = started(main, LoginActivity.class);
        assertEquals("3", toLogin.getStringExtra("Code"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        fill(login, "13800000000", "123456");
        ((CheckBox) login.findViewById(R.id.login_remember_password)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();

        Intent back = started(login, MainActivity.class);
        assertEquals("3", back.getStringExtra("fragid"));
        MainActivity mine = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        TextView name = mine.findViewById(R.id.username);
        // The user's name is filled in after the tab loads its data, so it is polled.
        waitFor(() -> "张三".equals(name.getText().toString()));

        // A fresh LoginActivity must fill in the saved phone and password, because the remember
        // box was ticked.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000000", ((EditText) again.findViewById(R.id.login_id)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.password_id)).getText().toString());
    }

    @Test
    public void phoneCodeLoginGoesOnToTheCart() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("Code", "2")).setup().get();
        // After code_login is clicked, password_id takes the SMS code, which is why the code is
        // typed there.
        login.findViewById(R.id.code_login).performClick();
        fill(login, "13900000000", "");
        login.findViewById(R.id.send_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.password_id)).setText(server.lastCode("13900000000"));
        login.findViewById(R.id.btn_login).performClick();

        // Code 2 is handed on as fragid 2.
        assertEquals("2", started(login, MainActivity.class).getStringExtra("fragid"));
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordGetsItsMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("Code", "3")).setup().get();
        fill(login, "13800000000", "");
        login.findViewById(R.id.btn_login).performClick();
        // An empty password is refused before any request, so the toast is read at once.
        assertEquals("你输入的密码为空", ShadowToast.getTextOfLatestToast());

        fill(login, "13800000000", "999999");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aNumberOfTheNewerRangesGoesToTheServer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("Code", "3")).setup().get();
        fill(login, "19900000000", "123456");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong-password toast is a server reply, which shows the number got past the client's
        // format check.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * An empty password argument leaves the field as empty text.
     */
    private static void fill(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_id)).setText(phone);
        ((EditText) login.findViewById(R.id.password_id)).setText(password);
    }
}
