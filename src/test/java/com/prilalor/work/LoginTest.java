/*
 * Drives the login screen under Robolectric against a local API server started fresh for each
 * test. It covers asking for an SMS code with and without a phone number, rejecting a wrong code,
 * and logging in with the code the server printed. TestServer reads that code from standard output
 * and polls the main looper, so every check on work done off the main thread goes through waitFor.
 */
package com.prilalor.work;

import static com.prilalor.work.TestServer.STAFF;
import static com.prilalor.work.TestServer.askForCode;
import static com.prilalor.work.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.work.ui.activity.LoginActivity;
import com.prilalor.work.ui.activity.MainActivity;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private ApiServer server;
    private Activity login;

    @Before
    public void setUp() throws Exception {
        // Each test starts its own server on the port named by prilalor.api.host, so tearDown must
        // stop it before the next test starts one on the same port.
        server = TestServer.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void askingForACodeWithoutAPhoneShowsTheServersMessage() {
        // askForCode returns null when the printed output holds no six-digit code after "SMS to "
        // and the phone, which is what an empty phone is expected to produce.
        assertNull(askForCode(login, ""));
        assertEquals("手机号不能为空", TestServer.latestToast());
        assertTrue(askForCode(login, STAFF).matches("\\d{6}"));
        assertEquals("验证码已发送", TestServer.latestToast());
    }

    @Test
    public void aWrongCodeShowsTheMessageAndStaysOnTheLoginScreen() {
        String code = askForCode(login, STAFF);
        ((EditText) login.findViewById(R.id.et_code)).setText(code.equals("111111") ? "222222" : "111111");
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> "验证码错误".equals(TestServer.latestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(LocalSharedPreferences.isLoginState());
    }

    @Test
    public void theCodeTheServerPrintedLogsInAndOpensTodaysOrders() {
        Intent main = TestServer.login(STAFF);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(LocalSharedPreferences.isLoginState());
        assertEquals(STAFF, LocalSharedPreferences.getPhone(RuntimeEnvironment.getApplication()));
        assertEquals(32, LocalSharedPreferences.getSessionID(RuntimeEnvironment.getApplication()).length());
        // PushSet sets the phone as the push alias; its callback records the success
        waitFor(() -> "success".equals(LocalSharedPreferences.getPreferenStr(RuntimeEnvironment.getApplication(), STAFF)));

        Activity mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ListView list = ((PullToRefreshListView) mainScreen.findViewById(R.id.lv_pulltorefresh_main)).getRefreshableView();
        // With header views the adapter count includes them, so three data rows means a count of
        // at least three plus the headers; footer rows only make it larger.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3 + list.getHeaderViewsCount());
    }
}
