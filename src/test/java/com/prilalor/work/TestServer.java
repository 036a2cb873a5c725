package com.prilalor.work;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalor.work.ui.activity.LoginActivity;
import com.prilalor.work.ui.activity.MainActivity;

import apiserver.ApiServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Test helpers: the API server stand-in on the address that prilalor.api.host names, waiting for
 * the app's worker threads, the latest toast, and logging in through the login screen.
 */
public final class TestServer {

    public static final String STAFF = "13800000001";

    public static ApiServer start() throws IOException {
        int port = URI.create(System.getProperty("prilalor.api.host")).getPort();
        return ApiServer.start(port, Paths.get("stubs", "server"));
    }

    /** Runs the main looper, where worker threads post their results, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(R.id.tvToastContent)).getText().toString();
    }

    public static int shownToasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
    }

    /** Taps "get code" on the login screen and returns the code that the server printed. */
    public static String askForCode(Activity login, String phone) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        int toasts = shownToasts();
        try {
            login.findViewById(R.id.bt_send_code).performClick();
            waitFor(() -> shownToasts() > toasts);
        } finally {
            System.setOut(console);
        }
        Matcher m = Pattern.compile("SMS to " + phone + ": \\D*(\\d{6})")
                .matcher(new String(printed.toByteArray(), StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    /** Logs in through the login screen and opens the main screen that it starts. */
    public static MainActivity openMain(String phone) {
        return Robolectric.buildActivity(MainActivity.class, login(phone)).setup().get();
    }

    /** Logs in through the login screen; returns the intent it started (the main screen). */
    public static Intent login(String phone) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = askForCode(login, phone);
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        login.findViewById(R.id.bt_login).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertNotNull(started[0]);
        return started[0];
    }
}
