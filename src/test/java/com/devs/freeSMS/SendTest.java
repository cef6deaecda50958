/*
 * Exercises sending from the Dashboard, the people page and the chat page against the local
 * server. A send must store the message, post it, clear the fields and raise the "sendMessage"
 * count; bad input only toasts. The people page lists stored numbers, opens their history oldest
 * first in a chat and filters its rows. A reply from the chat is stored, sent and cleared. The
 * Contacts provider answers the picker so the cleanup of the picked number can be checked.
 */
package com.devs.freeSMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.devs.freeSMS.db.ConversationDataSource;
import com.devs.freeSMS.db.MessageDataSource;
import com.devs.freeSMS.model.Message;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class SendTest extends AppTest {

    /**
     * Fills both fields and clicks send, as a user does. It does not wait, so callers wait for the
     * server's reply themselves.
     */
    private static void send(Dashboard dashboard, String number, String text) {
        ((EditText) dashboard.findViewById(R.id.contactNum)).setText(number);
        ((EditText) dashboard.findViewById(R.id.Message)).setText(text);
        dashboard.findViewById(R.id.sendButton).performClick();
    }

    @Test
    public void sendStoresSendsClearsAndCounts() throws Exception {
        Dashboard dashboard = openDashboard();
        // The text holds &, % and +, which would break a raw form body. The server log showing it
        // intact means it was encoded once and decoded once.
        send(dashboard, "12345", "hello world & 100% +1");
        // The fields clear and the count becomes "1" at once, before the server answers.
        assertEquals("", ((EditText) dashboard.findViewById(R.id.contactNum)).getText().toString());
        assertEquals("", ((EditText) dashboard.findViewById(R.id.Message)).getText().toString());
        assertEquals("1", prefs().getString("sendMessage", null));

        // The toast is the server's answer; after it arrives sendText is visible again and the
        // progress view is gone.
        waitFor(() -> "Message sent to 12345".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("SMS to 12345: hello world & 100% +1", server.log.get(server.log.size() - 1));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.sendText).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.progress).getVisibility());

        // The sent message is also kept in the local database under its number.
        MessageDataSource messages = new MessageDataSource(RuntimeEnvironment.getApplication());
        messages.open();
        assertEquals("hello world & 100% +1", messages.getAllMessagesByNumber("12345").get(0).getMessageText());
        messages.close();
    }

    @Test
    public void badNumberOrBlankMessageToasts() throws Exception {
        Dashboard dashboard = openDashboard();
        // A space-padded four-digit number is refused, and a message made only of spaces counts as
        // blank.
        send(dashboard, " 1234 ", "hello");
        assertEquals("Fill the number Correctly", ShadowToast.getTextOfLatestToast());
        send(dashboard, "12345", "   ");
        assertEquals("Insert a message properly", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt counts as a send, and the number field keeps what was typed.
        assertNull(prefs().getString("sendMessage", null));
        assertEquals("12345", ((EditText) dashboard.findViewById(R.id.contactNum)).getText().toString());
    }

    /** Answers the picker's query with one phone number. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Every query gets this one formatted number, whatever its URI or selection.
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[] {"+91 98765-43210"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void contactPickerFillsDigitsOnly() throws Exception {
        // Registering under the contacts authority lets the lookup of the picked data URI reach
        // this provider.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Dashboard dashboard = openDashboard();
        dashboard.findViewById(R.id.addContact).performClick();
        Intent pick = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(dashboard).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        // The picked number must come back with its plus sign, spaces and dash removed, leaving
        // digits only.
        assertEquals("919876543210", ((EditText) dashboard.findViewById(R.id.contactNum)).getText().toString());
    }

    @Test
    public void peoplePageListsNumberAndItsHistoryOldestFirst() throws Exception {
        Dashboard dashboard = openDashboard();
        MessageDataSource messages = new MessageDataSource(RuntimeEnvironment.getApplication());
        messages.open();
        // An hour-old message, with its time in seconds as Message stores it, gives the history an
        // earlier entry to list before the sent one.
        messages.storeMessage(new Message("12345", true, "earlier", 1, System.currentTimeMillis() / 1000 - 3600));
        messages.close();
        send(dashboard, "12345", "later");

        ((ViewPager) dashboard.findViewById(R.id.pager)).setCurrentItem(2);
        ListView people = dashboard.findViewById(R.id.conversationList);
        // Two messages exist for the number, yet the people page must show a single row for it.
        waitFor(() -> people.getAdapter().getCount() == 1);
        assertEquals("12345", ((ContactsAdapter) people.getAdapter()).getItem(0).getContactNumber());

        // The chat is added through the support FragmentManager, so its pending transaction is run
        // there.
        people.performItemClick(null, 0, 0);
        dashboard.getSupportFragmentManager().executePendingTransactions();
        ListView history = dashboard.findViewById(android.R.id.list);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("earlier", ((Message) history.getAdapter().getItem(0)).getMessageText());
        assertEquals("later", ((Message) history.getAdapter().getItem(1)).getMessageText());
        View row = history.getAdapter().getView(0, null, history);
        // The status line shows the send time as two two-digit fields and a four-digit year, then
        // hours and minutes.
        assertTrue(((TextView) row.findViewById(R.id.messageStatus)).getText().toString()
                .matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d"));

        // Back pops only the chat, so the people list returns and the activity keeps running.
        dashboard.onBackPressed();
        dashboard.getSupportFragmentManager().executePendingTransactions();
        assertNull(dashboard.findViewById(android.R.id.list));
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void peopleFilterChangesRowsOnlyWhenPublished() throws Exception {
        // Both conversations are stored before the Dashboard opens, so the people page loads them
        // at start.
        ConversationDataSource conversations = new ConversationDataSource(RuntimeEnvironment.getApplication());
        conversations.open();
        conversations.storeConversation("12345");
        conversations.storeConversation("67890");
        conversations.close();
        Dashboard dashboard = openDashboard();
        ((ViewPager) dashboard.findViewById(R.id.pager)).setCurrentItem(2);
        ContactsAdapter adapter = (ContactsAdapter) ((ListView) dashboard.findViewById(R.id.conversationList)).getAdapter();
        adapter.getFilter().filter("678");
        assertEquals(1, adapter.getCount());
        assertEquals("67890", adapter.getItem(0).getContactNumber());

        // A real Filter runs performFiltering on a worker thread; it must leave the shown rows alone.
        ReflectionHelpers.callInstanceMethod(adapter.getFilter(), "performFiltering", ClassParameter.from(CharSequence.class, ""));
        assertEquals(1, adapter.getCount());
        // An empty filter brings both rows back.
        adapter.getFilter().filter("");
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void chatReplyIsStoredSentAndCleared() throws Exception {
        Dashboard dashboard = openDashboard();
        send(dashboard, "12345", "first");
        ((ViewPager) dashboard.findViewById(R.id.pager)).setCurrentItem(2);
        ListView people = dashboard.findViewById(R.id.conversationList);
        waitFor(() -> people.getAdapter().getCount() == 1);
        people.performItemClick(null, 0, 0);
        dashboard.getSupportFragmentManager().executePendingTransactions();
        ListView history = dashboard.findViewById(android.R.id.list);
        EditText reply = dashboard.findViewById(R.id.editTextMessageText);

        // A reply made only of spaces toasts and adds nothing to the history.
        reply.setText("  ");
        dashboard.findViewById(R.id.buttonSendMessage).performClick();
        assertEquals("Insert a message properly", ShadowToast.getTextOfLatestToast());
        assertEquals(1, history.getAdapter().getCount());

        reply.setText("reply & more");
        dashboard.findViewById(R.id.buttonSendMessage).performClick();
        // The field clears at once. Once the server logs the reply, the history holds two rows
        // with the reply last.
        assertEquals("", reply.getText().toString());
        waitFor(() -> "SMS to 12345: reply & more".equals(server.log.get(server.log.size() - 1)));
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("reply & more", ((Message) history.getAdapter().getItem(1)).getMessageText());
    }
}
