/*
 * Covers the Invite screen at drawer position 1: which share buttons appear and what they send,
 * and how the invite list is filled from the server. Buttons appear only for packages installed in
 * the shadow PackageManager. With no invites the list is hidden and its description shown instead.
 */
package com.devs.freeSMS;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class InviteTest extends AppTest {

    @Test
    public void shareButtonsOnlyForInstalledAppsWithInviteText() throws Exception {
        String inviteId = verifiedUser("9876543210");
        // Only this one package is installed, so share1 should be the only visible button and the
        // other three should stay gone.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);

        Dashboard dashboard = openDashboard();
        openScreen(dashboard, 1);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.share1).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.share2).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.share3).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.share4).getVisibility());

        dashboard.findViewById(R.id.share1).performClick();
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        // The shared text is the invitetext string followed by the user's invite code, and the
        // intent is aimed at that package.
        assertEquals(dashboard.getString(R.string.invitetext) + inviteId, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void inviteListFromServerOrDescriptionWhenEmpty() throws Exception {
        String inviteId = verifiedUser("9876543210");
        Dashboard dashboard = openDashboard();
        openScreen(dashboard, 1);
        // With no referrals the answer holds no rows, so once the background task finishes the
        // description shows and the list hides.
        waitFor(() -> dashboard.findViewById(R.id.inviteDesc).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dashboard.findViewById(R.id.inviteList).getVisibility());

        // After one referral, reopening the screen fetches again and yields two rows: the friend
        // and a total row.
        friendJoins(inviteId, "9000000001");
        openScreen(dashboard, 1);
        ListView invites = dashboard.findViewById(R.id.inviteList);
        waitFor(() -> invites.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, invites.getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.inviteDesc).getVisibility());
        View friend = invites.getAdapter().getView(0, null, invites);
        assertEquals("+919000000001", ((TextView) friend.findViewById(R.id.number)).getText().toString());
        View total = invites.getAdapter().getView(1, null, invites);
        // The total row hides its reason and shows the user's own number and the reward sum; one
        // friend gives 10.
        assertEquals(View.GONE, total.findViewById(R.id.reason).getVisibility());
        assertEquals("+919876543210", ((TextView) total.findViewById(R.id.number)).getText().toString());
        assertEquals("\u20b9 10", ((TextView) total.findViewById(R.id.amount)).getText().toString());
        // Passing the total row back in as convertView checks that getView restores the reason
        // visibility and the number's typeface instead of keeping the total row's styling.
        View recycled = invites.getAdapter().getView(0, total, invites);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.reason).getVisibility());
        assertEquals(((TextView) friend.findViewById(R.id.number)).getTypeface(),
                ((TextView) recycled.findViewById(R.id.number)).getTypeface());
    }
}
