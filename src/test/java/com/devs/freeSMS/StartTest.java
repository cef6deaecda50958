/*
 * Checks how the launcher, VerificationScreen, routes on the stored isNumSuccess value: without
 * one it stays and shows the number form, with "1" it hands over to PinVerificationScreen and
 * finishes, and with "2" it opens Dashboard.
 */
package com.devs.freeSMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void launcherShowsNumberBoxAndButton() {
        VerificationScreen screen = Robolectric.setupActivity(VerificationScreen.class);
        assertTrue(screen.findViewById(R.id.mobileNumber) instanceof EditText);
        assertNotNull(screen.findViewById(R.id.registerButton));
        // This test stored nothing, so no other screen may be launched.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void storedStateRoutesTheStart() {
        // commit() writes synchronously, so the value is in place before the next activity reads
        // it.
        prefs().edit().putString("isNumSuccess", "1").commit();
        VerificationScreen screen = Robolectric.setupActivity(VerificationScreen.class);
        assertEquals(PinVerificationScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        prefs().edit().putString("isNumSuccess", "2").commit();
        screen = Robolectric.setupActivity(VerificationScreen.class);
        assertEquals(Dashboard.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
