package net.velvolio.dg_mall;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.util.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.MallServer;

/**
 * Base of the app's tests: each test runs against a fresh mall server stand-in on loopback, which
 * the app reaches through the dg_mall.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MallServer server;

    @Before
    public void startServer() throws Exception {
        server = new MallServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in through the app's own HTTP helper, so its cookie store holds the session. */
    protected static void login(String phone, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        HttpUtil.postJSON(params, InterfaceData.LOGIN.getUrl(), RuntimeEnvironment.getApplication());
    }

    /** The intent of the next screen the activity starts, once it has started one. */
    protected static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds: the app's requests run on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Like waitFor, but also lets the main looper's clock run: the list is redrawn by a delayed message. */
    protected static void waitLater(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
