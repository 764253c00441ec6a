/*
 * Checks that the personal center shows the logged-in user's name and a renting count of 1 once
 * loaded. It also checks that the name and safety entries start the details and security screens,
 * the details intent marked as a personal account.
 */
package net.velvolio.dg_mall.activity.personalCenter;

import static net.velvolio.dg_mall.AccountSteps.started;
import static net.velvolio.dg_mall.AccountSteps.text;
import static org.junit.Assert.assertEquals;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PersonalCenterTest extends AppTest {

    @Test
    public void showsTheUserAndTheRentingCountAndOpensItsEntries() {
        login("13800000000", "123456");
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        // The name and the count both come from the server, so they are awaited together before
        // any click.
        waitFor(() -> "张三".equals(text(center, R.id.username)) && "1".equals(text(center, R.id.in_rent)));
        center.findViewById(R.id.username).performClick();
        assertEquals("个人", started(center, Information_details.class).getStringExtra("账户类型"));
        center.findViewById(R.id.safety).performClick();
        started(center, AccountSecurity.class);
    }
}
