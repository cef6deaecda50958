/*
 * Keeps one row per contact number in the conversations table and announces each newly added
 * number over a local broadcast. Callers construct it, call open to get a writable database, then
 * use storeConversation and getAllOpenConversations, and finally call close.
 * storeConversation(String) scans every stored row through getAllOpenConversations before
 * inserting, so a number already present (compared ignoring case) is neither inserted nor
 * broadcast.
 */
package com.devs.freeSMS.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;

import com.devs.freeSMS.model.Conversation;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ConversationDataSource {

    /**
     * Null until open runs, and every store and query method dereferences it, so open must come
     * first.
     */
    private SQLiteDatabase sqLiteDatabase = null;
    private SQLiteHelper sqLiteHelper = null;

    /**
     * Column order here fixes the indexes that cursorToConversation reads: 0 is the id, 1 the
     * number and 2 the name.
     */
    private String[] allColumns = {
            SQLiteHelper.COLUMN_ID,
            SQLiteHelper.COLUMN_CONTACT_NUMBER,
            SQLiteHelper.COLUMN_CONTACT_NAME
    };

    private LocalBroadcastManager localBroadcastManager = null;

    /**
     * Action of the local broadcast sent after a new conversation is stored. The Conversation
     * travels as the extra named "conversation".
     */
    public static String INTENT_CONVERSATION_DB_UPDATE =
            "INTENT_CONVERSATION_DB_UPDATE";

    public ConversationDataSource(Context context) {

        sqLiteHelper = new SQLiteHelper(context);
        localBroadcastManager = LocalBroadcastManager.getInstance(context);

    }

    /* Database Calls */

    public void open() throws SQLException {
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
    }

    /**
     * Closing the helper also closes the database that open handed out.
     */
    public void close() {
        sqLiteHelper.close();
    }

    private synchronized Conversation storeConversation(Conversation conversation) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(SQLiteHelper.COLUMN_CONTACT_NUMBER, conversation.getContactNumber());
        contentValues.put(SQLiteHelper.COLUMN_CONTACT_NAME, conversation.getContactDisplayName());

        // The id column is an INTEGER PRIMARY KEY, so insert returns the new row's id, and the
        // query below uses it to read the row back.
        long insertId = sqLiteDatabase.insert(SQLiteHelper.TableConversations.TABLE_NAME, null,
                contentValues);

        Cursor cursor = sqLiteDatabase.query(SQLiteHelper.TableConversations.TABLE_NAME,
                allColumns, SQLiteHelper.COLUMN_ID + " = " + insertId, null, null,
                null, null);
        cursor.moveToFirst();
        Conversation insertedConversation = cursorToConversation(cursor);

        cursor.close();
        return insertedConversation;
    }

    public synchronized boolean storeConversation(String contactNum) {

        /* Check if conversation exists */
        if (!isConversationExists(contactNum)) {
            // A new conversation uses the number as its display name too.
            Conversation conversation = new Conversation(contactNum, contactNum);
            // The returned row, which carries the database id, is discarded. The broadcast sends
            // the object built above.
            storeConversation(conversation);
            Intent intent = new Intent(INTENT_CONVERSATION_DB_UPDATE);
            intent.putExtra("conversation", conversation);
            localBroadcastManager.sendBroadcast(intent);
        }
        // Returns true whether the number was new or already stored.
        return true;
    }

    private boolean isConversationExists(String contactNum) {
        // Every row is loaded for each check, so the cost grows with the size of the table.
        List<Conversation> conversationList = getAllOpenConversations();
        if (conversationList == null || conversationList.isEmpty()) {
            return false;
        }
        for (Conversation c : conversationList) {
            // This comparison ignores case, while the table's UNIQUE constraint uses SQLite's
            // default case-sensitive comparison.
            if (contactNum.equalsIgnoreCase(c.getContactNumber())) {
                return true;
            }
        }
        return false;
    }

    public List<Conversation> getAllOpenConversations() {
        List<Conversation> conversations = new ArrayList<Conversation>();

        Cursor cursor = sqLiteDatabase.query(SQLiteHelper.TableConversations.TABLE_NAME,
                allColumns, null, null, null,
                null, null);

        // On an empty table, moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Conversation conversation = cursorToConversation(cursor);
            conversations.add(conversation);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return conversations;
    }

    /**
     * Expects a cursor positioned on a row and built with allColumns, because it reads values by
     * index.
     */
    private Conversation cursorToConversation(Cursor cursor) {
        Conversation conversation = new Conversation();
        conversation.setId(cursor.getLong(0));
        conversation.setContactNumber(cursor.getString(1));
        conversation.setContactDisplayName(cursor.getString(2));
        return conversation;
    }

}
