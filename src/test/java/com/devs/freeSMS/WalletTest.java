/*
 * Checks the wallet against the test server. The history list colours each row as a credit or a
 * debit, and the recharge form fills in the user's number, needs a network choice and refuses to
 * spend past the balance. getWalletBalanceService sums fractional amounts, while bad replies and
 * an unreachable server leave the balance unchanged.
 */
package com.devs.freeSMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.devs.freeSMS.api.getWalletBalanceService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class WalletTest extends AppTest {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The row's creditDebit view must have a plain colour background, or the cast throws
     * ClassCastException.
     */
    private static int colour(View row) {
        return ((ColorDrawable) row.findViewById(R.id.creditDebit).getBackground()).getColor();
    }

    @Test
    public void historyRowsColouredByCode() throws Exception {
        String inviteId = verifiedUser("9876543210");
        friendJoins(inviteId, "9000000001");
        server.answer("/RechargeApp/rechargeMobile.php",
                Map.of("number", "9876543210", "amount", "5", "rnumber", "9876543210(Airtel)"));
        Dashboard dashboard = openDashboard();
        openScreen(dashboard, 2);
        ListView history = dashboard.findViewById(R.id.walletList);
        // The list fills from a server reply, so the test waits for both rows before reading them.
        waitFor(() -> history.getAdapter().getCount() == 2);

        // Passing null as the recycled view makes the adapter build a fresh row.
        View credit = history.getAdapter().getView(0, null, history);
        assertEquals("Invite reward: 9000000001", text(credit, R.id.wallettitle));
        assertEquals("C", text(credit, R.id.isCredit));
        assertEquals(Color.parseColor("#2f3b4b"), colour(credit));
        View debit = history.getAdapter().getView(1, null, history);
        assertEquals("Recharge of 9876543210(Airtel)", text(debit, R.id.wallettitle));
        assertEquals("D", text(debit, R.id.isCredit));
        assertEquals(Color.parseColor("#f44a1c"), colour(debit));
    }

    @Test
    public void redeemWithinBalanceThenOverIt() throws Exception {
        friendJoins(verifiedUser("9876543210"), "9000000001");
        Dashboard dashboard = openDashboard();
        openScreen(dashboard, 3);
        View screen = dashboard.getWindow().getDecorView();
        // A single invite reward of 10 makes up the whole balance; the escape is the rupee sign.
        assertEquals("Current Wallet Balance : \u20b9 10", text(screen, R.id.currentBal));
        EditText mobile = dashboard.findViewById(R.id.yourMobileNumber);
        assertEquals("9876543210", mobile.getText().toString());
        dashboard.findViewById(R.id.self).performClick();
        // Choosing self locks the number box to the stored number, and choosing other makes it
        // editable again.
        assertFalse(mobile.isFocusable());
        dashboard.findViewById(R.id.other).performClick();
        assertTrue(mobile.isFocusable());

        View recharge = dashboard.findViewById(R.id.rechargeButton);
        recharge.performClick();
        // With the network spinner still at its first entry, the order is refused with a toast.
        assertEquals("Please enter Correct Mobile Number and Network", ShadowToast.getTextOfLatestToast());

        ((Spinner) dashboard.findViewById(R.id.network)).setSelection(1);
        recharge.performClick();
        // No amount is typed, yet the toast and the server log both show 10, the whole balance,
        // being spent, which drops the shown balance to 0.
        waitFor(() -> "0".equals(text(screen, R.id.walletBal)));
        assertEquals("Recharge of 10 done for 9876543210(Airtel)", ShadowToast.getTextOfLatestToast());
        assertEquals("Recharge order: 10 to 9876543210(Airtel)", server.log.get(server.log.size() - 1));

        recharge.performClick();
        // With a zero balance, the same order comes back as an error and the balance stays 0.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("ERROR"));
        assertEquals("0", text(screen, R.id.walletBal));
    }

    @Test
    public void balanceSumsFractionsAndFailuresKeepIt() throws Exception {
        friendJoins(verifiedUser("9876543210"), "9000000001");
        Dashboard dashboard = openDashboard();
        View screen = dashboard.getWindow().getDecorView();
        getWalletBalanceService wallet = new getWalletBalanceService(dashboard);
        wallet.fillWallet("[[{\"amount\":\"2.5\",\"credit\":\"YES\"},{\"amount\":\"0.75\",\"credit\":\"NO\"}]]");
        // 2.5 credited ("YES") minus 0.75 debited gives 1.75, so the amounts are summed as
        // decimals.
        assertEquals("1.75", text(screen, R.id.walletBal));
        // A reply that is not JSON leaves both the shown balance and the stored balance as they
        // were.
        wallet.fillWallet("Service Unavailable");
        assertEquals("1.75", text(screen, R.id.walletBal));
        assertEquals("1.75", prefs().getString("balance", null));

        // Port 1 normally has no listener, so the balance request and the recharge below fail to
        // connect.
        System.setProperty("freeSMS.server", "http://127.0.0.1:1");
        new getWalletBalanceService(dashboard).execute("");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Please Try Again"));
        assertEquals("1.75", text(screen, R.id.walletBal));
        openScreen(dashboard, 3);
        ((Spinner) dashboard.findViewById(R.id.network)).setSelection(1);
        dashboard.findViewById(R.id.rechargeButton).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("ERROR Please Try Again"));
    }
}
