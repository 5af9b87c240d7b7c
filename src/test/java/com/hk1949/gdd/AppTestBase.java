package com.hk1949.gdd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hk1949.gdd.home.mysign.data.model.DoctorBean;
import com.hk1949.gdd.localstorage.UserManager;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Runs each test against a fresh stand-in server (seeded from stubs/seed.json) with its first
 * doctor signed in (app and IM), as the sign-in screen would leave it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = StandInServer.start();
        System.setProperty("gdd.host", server.host());
        JsonObject doctor = server.db.getAsJsonArray("doctors").get(0).getAsJsonObject();
        UserManager userManager = new UserManager(RuntimeEnvironment.getApplication());
        userManager.saveMainUser(new Gson().fromJson(doctor, DoctorBean.class));
        userManager.saveToken(doctor.get("token").getAsString());
        EMClient.getInstance().login("doctor_" + doctor.get("doctorIdNo").getAsInt(), "");
    }

    @After
    public void stopServer() {
        // Replies still on their way land in this test, not the next one; running the looper also
        // lets ButterKnife's debounced clicks on again.
        long deadline = System.currentTimeMillis() + 10000;
        while (requestRunning() && System.currentTimeMillis() < deadline) {
            Thread.yield();
        }
        idle();
        // Destroyed so that their EventBus subscriptions end with the test.
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop();
            } catch (RuntimeException ignored) {
                // already paused or finishing
            }
            try {
                controller.destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
        server.stop();
        System.clearProperty("gdd.host");
    }

    /** Whether a JsonRequestProxy worker is busy (an idle one waits for its next task). */
    protected static boolean requestRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey().getName().equals("JsonRequestProxy")
                    && Arrays.stream(thread.getValue()).noneMatch(frame -> frame.getMethodName().equals("getTask"))) {
                return true;
            }
        }
        return false;
    }

    /** Starts, resumes and shows an activity; it is destroyed after the test. */
    protected <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and waits (10 s at most) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The texts of the shown TextViews under view, one a line. */
    protected static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        collectText(view, text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }
}
