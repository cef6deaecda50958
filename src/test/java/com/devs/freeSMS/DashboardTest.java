/*
 * Checks the Dashboard against the local server. It covers the wallet balance built from
 * referrals, the drawer's six screens and their titles, the pager and tab bar staying in step, and
 * the rate prompt that appears once the send count passes four.
 */
package com.devs.freeSMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.devs.freeSMS.fragments.AboutFragments;
import com.devs.freeSMS.fragments.FAQFragments;
import com.devs.freeSMS.fragments.FeedbackFragments;
import com.devs.freeSMS.fragments.InviteFragments;
import com.devs.freeSMS.fragments.RedeemFragments;
import com.devs.freeSMS.fragments.WalletHistoryFragments;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DashboardTest extends AppTest {

    /**
     * The colour of the selected tab's text; unselected tab texts are white, as the tab test
     * checks.
     */
    private static final int DARK = Color.parseColor("#494c53");

    @Test
    public void titleShowsWalletBalance() throws Exception {
        // Two friends join with this invite code, worth 10 apiece. The title must show 20, and the
        // Dashboard also stores 20 under "balance".
        String inviteId = verifiedUser("9876543210");
        friendJoins(inviteId, "9000000001");
        friendJoins(inviteId, "9000000002");
        Dashboard dashboard = openDashboard();
        assertEquals("20", ((TextView) dashboard.findViewById(R.id.walletBal)).getText().toString());
        assertEquals("20", prefs().getString("balance", null));
    }

    @Test
    public void drawerOpensEachScreenWithItsTitle() throws Exception {
        verifiedUser("9876543210");
        Dashboard dashboard = openDashboard();
        ListView list = dashboard.findViewById(R.id.drawerList);
        View menu = dashboard.findViewById(R.id.SliderMenu);
        // The SliderMenu button toggles the drawer list: the first click shows it and the second
        // hides it.
        menu.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        menu.performClick();
        assertEquals(View.GONE, list.getVisibility());

        String[] titles = {"Invite", "Wallet History", "Redeem Cash", "Feedback", "FAQ", "About"};
        Class<?>[] screens = {InviteFragments.class, WalletHistoryFragments.class, RedeemFragments.class,
                FeedbackFragments.class, FAQFragments.class, AboutFragments.class};
        // Position 0 is not checked. Positions 1 to 6 map in order onto the titles and screen
        // classes, and the adapter must hold 7 rows each time.
        for (int i = 1; i <= 6; i++) {
            menu.performClick();
            assertEquals(7, list.getAdapter().getCount());
            assertEquals(titles[i - 1], ((DrawerData) list.getAdapter().getItem(i)).getDrawerTitle());
            // A row click must put the matching fragment into content_frame, copy its title into
            // nameTitle and close the drawer.
            list.performItemClick(null, i, i);
            dashboard.getFragmentManager().executePendingTransactions();
            Fragment shown = dashboard.getFragmentManager().findFragmentById(R.id.content_frame);
            assertTrue(screens[i - 1].isInstance(shown));
            assertEquals(titles[i - 1], ((TextView) dashboard.findViewById(R.id.nameTitle)).getText().toString());
            assertEquals(View.GONE, list.getVisibility());
        }
    }

    @Test
    public void tabsAndSwipesKeepBarAndPageInStep() throws Exception {
        Dashboard dashboard = openDashboard();
        ViewPager pager = dashboard.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());

        // The offer tab moves the pager to page 1 and recolours the tabs. The offer message dialog
        // is absent after this tap and only present once the pager reaches page 2.
        dashboard.findViewById(R.id.offerLayout).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(DARK, ((TextView) dashboard.findViewById(R.id.offerText)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) dashboard.findViewById(R.id.appText)).getCurrentTextColor());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Setting the page directly, as a swipe does, must recolour the tab texts just as the tab
        // clicks do.
        pager.setCurrentItem(2);
        assertEquals(DARK, ((TextView) dashboard.findViewById(R.id.peopleText)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) dashboard.findViewById(R.id.offerText)).getCurrentTextColor());
        assertEquals("Win Exciting prizes , download new apps daily from this wall, get Free Gifts in your mobile",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        dashboard.findViewById(R.id.appLayout).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(DARK, ((TextView) dashboard.findViewById(R.id.appText)).getCurrentTextColor());
    }

    @Test
    public void ratePromptAfterMoreThanFourSends() throws Exception {
        // With a "sendMessage" count of 4 no prompt appears; with 5 the rate prompt appears.
        prefs().edit().putString("sendMessage", "4").commit();
        openDashboard();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        prefs().edit().putString("sendMessage", "5").commit();
        Dashboard dashboard = openDashboard();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("To continue sending free messages please RATE us", shadowOf(prompt).getMessage().toString());
        // Accepting the prompt opens the app's store page, stores "1" under Rated and resets the
        // send count to "0".
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.devs.freeSMS",
                shadowOf(dashboard).getNextStartedActivity().getData().toString());
        assertEquals("1", prefs().getString("Rated", null));
        assertEquals("0", prefs().getString("sendMessage", null));
    }
}
