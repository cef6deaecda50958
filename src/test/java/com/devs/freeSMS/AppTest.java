package com.devs.freeSMS;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** Starts the server stand-in for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(0);
        System.setProperty("freeSMS.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static SharedPreferences prefs() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName(), 0);
    }

    /** Verifies the number at the server and stores it as the app does; returns the user's invite code. */
    protected String verifiedUser(String number) {
        server.answer("/freeSMSApp/SMSverification.php", Map.of("number", number));
        String sms = server.log.get(server.log.size() - 1);
        String inviteId = server.answer("/freeSMSApp/PINverification.php",
                Map.of("number", number, "pin", sms.substring(sms.length() - 6))).split(",")[1];
        prefs().edit().putString("number", number).putString("isNumSuccess", "2").putString("inviteId", inviteId).commit();
        return inviteId;
    }

    protected void friendJoins(String inviteId, String friend) {
        server.answer("/RechargeApp/referral.php", Map.of("invite", inviteId, "number", friend));
    }

    /** Opens the Dashboard and waits for its wallet balance. */
    protected static Dashboard openDashboard() throws InterruptedException {
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        View balance = dashboard.findViewById(R.id.walletBal);
        waitFor(() -> balance.getVisibility() == View.VISIBLE);
        return dashboard;
    }

    /** Opens the drawer screen at this position, as a tap on its row does. */
    protected static void openScreen(Dashboard dashboard, int position) {
        dashboard.openFragment(position);
        dashboard.getFragmentManager().executePendingTransactions();
    }

    /** Runs the main looper until the condition holds, as background tasks post their results. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }
}
