/*
 * Stores chat messages and reads back one contact's history in send order, using the same database
 * file as the conversation store through SQLiteHelper. Each successful insert is followed by a
 * local broadcast carrying the Message, so listeners learn of new rows without polling. open must
 * be called before storeMessage or getAllMessagesByNumber, and close when done.
 */
package com.devs.freeSMS.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;

import com.devs.freeSMS.model.Message;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MessageDataSource {

    private SQLiteDatabase sqLiteDatabase = null;
    private SQLiteHelper sqLiteHelper = null;

    /**
     * The order must match the indexes in cursorToMessage: id, number, from-me flag, text, status,
     * timestamp.
     */
    private String[] allColumns = {
            SQLiteHelper.COLUMN_ID,
            SQLiteHelper.COLUMN_CONTACT_NUMBER,
            SQLiteHelper.TableMessages.COLUMN_FROM_ME,
            SQLiteHelper.TableMessages.COLUMN_TEXT,
            SQLiteHelper.TableMessages.COLUMN_MESSAGE_STATUS,
            SQLiteHelper.TableMessages.COLUMN_SENT_TIMESTAMP
    };

    private LocalBroadcastManager localBroadcastManager = null;

    public static String INTENT_MESSAGE_DB_UPDATE =
            "INTENT_MESSAGE_DB_UPDATE";

    /**
     * Status codes written to the message_status column. The values start at 1.
     */
    public interface MessageStatus {
        int MESSAGE_SAVED = 1;
        int MESSAGE_SENT_TO_SERVER = 2;
        int MESSAGE_SENT_FAILED = 3;
    }

    public MessageDataSource(Context context) {

        sqLiteHelper = new SQLiteHelper(context);
        localBroadcastManager = LocalBroadcastManager.getInstance(context);

    }

    /* Database Calls */

    public void open() throws SQLException {
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
    }

    public void close() {
        sqLiteHelper.close();
    }

    /**
     * Synchronized on this instance, so concurrent inserts through the same object run one at a
     * time.
     */
    public synchronized boolean storeMessage(Message message) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(SQLiteHelper.COLUMN_CONTACT_NUMBER, message.getContactNumber());
        // The boolean is stored in an INTEGER column, and cursorToMessage turns it back into a
        // boolean by testing for non-zero.
        contentValues.put(SQLiteHelper.TableMessages.COLUMN_FROM_ME, message.isFromMe());
        contentValues.put(SQLiteHelper.TableMessages.COLUMN_TEXT, message.getMessageText());
        contentValues.put(SQLiteHelper.TableMessages.COLUMN_MESSAGE_STATUS,
                message.getMessageStatus());
        contentValues.put(SQLiteHelper.TableMessages.COLUMN_SENT_TIMESTAMP,
                message.getSentTimestamp());

        // insert returns -1 when the row is rejected, for example when a NOT NULL column receives
        // a null number or text.
        boolean isMessageStored = sqLiteDatabase.insert(SQLiteHelper.TableMessages.TABLE_NAME,
                null, contentValues) != -1;

        // Only stored messages are broadcast, under the extra key "message".
        if(isMessageStored) {
            Intent intent = new Intent(INTENT_MESSAGE_DB_UPDATE);
            intent.putExtra("message", message);
            localBroadcastManager.sendBroadcast(intent);
        }
        return isMessageStored;
    }

    public List<Message> getAllMessagesByNumber(String contactNumber) {
        System.out.println("Contact num:"+contactNumber);
        List<Message> messages = new ArrayList<>();

        // The number is bound as a selection argument, so it is matched exactly and never parsed
        // as SQL.
        String selectQuery = SQLiteHelper.COLUMN_CONTACT_NUMBER + " = ?";
        String[] selectArgs = { contactNumber };
        // Ascending timestamps put the oldest message first in the returned list.
        String orderBy = SQLiteHelper.TableMessages.COLUMN_SENT_TIMESTAMP + " ASC";
        Cursor cursor = sqLiteDatabase.query(SQLiteHelper.TableMessages.TABLE_NAME,
                allColumns, selectQuery, selectArgs, null,
                null, orderBy);

        // An empty result skips the loop and returns an empty list.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Message message = cursorToMessage(cursor);
            messages.add(message);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return messages;
    }

    private Message cursorToMessage(Cursor cursor) {
        Message message = new Message();
        message.setId(cursor.getLong(0));
        message.setContactNumber(cursor.getString(1));
        // Any non-zero stored value reads as true.
        message.setFromMe(cursor.getInt(2) != 0);
        message.setMessageText(cursor.getString(3));
        message.setMessageStatus(cursor.getInt(4));
        message.setSentTimestamp(cursor.getLong(5));
        return message;
    }

}
