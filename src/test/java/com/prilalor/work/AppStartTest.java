/*
 * Checks start-up wiring under Robolectric: which application class runs, the uncaught-exception
 * handler left installed, and the launcher activity the package manager resolves. It also checks
 * that the login screen, created from that launch intent, has its input and button views and is
 * recorded as the current activity.
 */
package com.prilalor.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.exceptiondemo.CrashHandler;
import com.prilalor.lib.BaseApplication;
import com.prilalor.work.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsTheApplicationThenTheLoginScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        // Robolectric creates the application before the test body runs, so by now the default
        // handler is a CrashHandler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.prilalor.work");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertNotNull((EditText) login.findViewById(R.id.et_phone));
        assertNotNull((EditText) login.findViewById(R.id.et_code));
        assertNotNull(login.findViewById(R.id.bt_send_code));
        assertNotNull(login.findViewById(R.id.bt_login));
        // Once setup completes, this activity is the one held in BaseApplication.currentActivity.
        assertEquals(login, BaseApplication.currentActivity);
    }
}
