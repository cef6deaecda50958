/*
 * Drives sign-up against the test server: a ten-digit number is posted, the OTP is read back from
 * the server log and typed into PinVerificationScreen, and each step's stored state and next
 * activity are checked. It also covers invalid numbers, no network, short or wrong OTPs and the
 * retry button.
 */
package com.devs.freeSMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class VerificationTest extends AppTest {

    /**
     * Robolectric removes the intent it returns, so a second call sees the next intent or null.
     */
    private static String nextActivity(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Both screens use R.id.registerButton as their submit button, so the same helper serves the
     * number and the OTP.
     */
    private static void enter(Activity screen, int box, String text) {
        ((EditText) screen.findViewById(box)).setText(text);
        screen.findViewById(R.id.registerButton).performClick();
    }

    @Test
    public void goodNumberThenRightOtpOpensDashboard() throws Exception {
        VerificationScreen numberScreen = Robolectric.setupActivity(VerificationScreen.class);
        enter(numberScreen, R.id.mobileNumber, "9876543210");
        // The check needs a server round trip, so the test blocks until the screen finishes before
        // reading what it started.
        waitFor(numberScreen::isFinishing);
        assertEquals(PinVerificationScreen.class.getName(), nextActivity(numberScreen));
        assertEquals("1", prefs().getString("isNumSuccess", null));
        assertEquals("9876543210", prefs().getString("number", null));
        String sms = server.log.get(server.log.size() - 1);
        // The last six characters of the newest log line are taken as the OTP sent to the number.
        String otp = sms.substring(sms.length() - 6);

        PinVerificationScreen pinScreen = Robolectric.setupActivity(PinVerificationScreen.class);
        enter(pinScreen, R.id.pinCode, otp);
        waitFor(pinScreen::isFinishing);
        assertEquals(Dashboard.class.getName(), nextActivity(pinScreen));
        assertEquals("2", prefs().getString("isNumSuccess", null));
        assertTrue(prefs().getString("inviteId", "").matches("FS\\d{6}"));
    }

    @Test
    public void badNumbersToastAndStay() {
        VerificationScreen screen = Robolectric.setupActivity(VerificationScreen.class);
        // Two spaces count as no number at all, not as a number that is too short.
        enter(screen, R.id.mobileNumber, "  ");
        assertEquals("Please Enter Your Mobile Number", ShadowToast.getTextOfLatestToast());
        enter(screen, R.id.mobileNumber, "98765");
        assertEquals("Please Enter Your Complete 10 Digit Mobile Number", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        enter(screen, R.id.mobileNumber, "9876543210");
        assertEquals("No Internet Connection!", ShadowToast.getTextOfLatestToast());
        assertNull(nextActivity(screen));
        // None of the three attempts may reach the server.
        assertTrue(server.log.isEmpty());
    }

    @Test
    public void shortOrWrongOtpToastsAndRetryGoesBack() throws Exception {
        prefs().edit().putString("number", "9876543210").commit();
        // Asks the server for an OTP directly, so the PIN screen can be tested without going
        // through the number screen.
        server.answer("/freeSMSApp/SMSverification.php", Map.of("number", "9876543210"));
        PinVerificationScreen screen = Robolectric.setupActivity(PinVerificationScreen.class);
        enter(screen, R.id.pinCode, "12345");
        assertEquals("Please Enter Complete 6 Digit OTP received in SMS", ShadowToast.getTextOfLatestToast());

        String sms = server.log.get(0);
        // Picks a code that cannot match the issued OTP: if the OTP happens to be 000000, 111111
        // is used.
        String wrong = sms.endsWith("000000") ? "111111" : "000000";
        enter(screen, R.id.pinCode, wrong);
        waitFor(() -> "Wrong PIN entered! Try again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextActivity(screen));

        screen.findViewById(R.id.retryButton).performClick();
        assertEquals(VerificationScreen.class.getName(), nextActivity(screen));
        // Retry sends the user back to the number screen and resets the stored step to "0".
        assertEquals("0", prefs().getString("isNumSuccess", null));
    }
}
