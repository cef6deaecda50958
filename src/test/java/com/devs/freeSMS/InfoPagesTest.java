/*
 * Opens the info screens by drawer position: 4 is Feedback, 5 is FAQ and 6 is About. Feedback must
 * start a SENDTO mail intent carrying the typed text. The FAQ and About fragments' root views must
 * be TextViews showing faq_text and about_text.
 */
package com.devs.freeSMS;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

public class InfoPagesTest extends AppTest {

    @Test
    public void feedbackGoesToMailAndFaqAboutShowTheirText() throws Exception {
        Dashboard dashboard = openDashboard();
        openScreen(dashboard, 4);
        ((EditText) dashboard.findViewById(R.id.feedbackText)).setText("Great app");
        dashboard.findViewById(R.id.sendFeedback).performClick();
        Intent mail = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@apps.example", mail.getDataString());
        assertEquals("Great app", mail.getStringExtra(Intent.EXTRA_TEXT));

        openScreen(dashboard, 5);
        // The cast works only because each layout's root is itself a TextView; any other root type
        // throws ClassCastException.
        assertEquals(dashboard.getString(R.string.faq_text), ((TextView) dashboard.getFragmentManager()
                .findFragmentById(R.id.content_frame).getView()).getText().toString());
        openScreen(dashboard, 6);
        assertEquals(dashboard.getString(R.string.about_text), ((TextView) dashboard.getFragmentManager()
                .findFragmentById(R.id.content_frame).getView()).getText().toString());
    }
}
