/*
 * Opens the login-password and message pages, checks that each shows its expected text, and checks
 * that back finishes it.
 */
package net.velvolio.dg_mall.activity.personalCenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import net.velvolio.dg_mall.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class StaticPagesTest extends AppTest {

    @Test
    public void theLoginPasswordAndMessagePagesOpenAndGoBack() {
        showsAndGoesBack(Robolectric.buildActivity(LoginPwdActivity.class).setup().get(), "登录密码");
        showsAndGoesBack(Robolectric.buildActivity(Message_Activity.class).setup().get(), "暂无消息");
    }

    private static void showsAndGoesBack(AppCompatActivity page, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches case-insensitively on containment, so any view in the
        // window whose text includes the string counts.
        page.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
        // Back goes through the dispatcher, as a system back press would, and must finish the
        // page.
        page.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(page.isFinishing());
    }
}
