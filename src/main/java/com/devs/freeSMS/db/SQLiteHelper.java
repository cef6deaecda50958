/*
 * Defines the schema of the app's single database file: a conversations table keyed by a unique
 * contact number, and a messages table that refers to contacts only through the same number text.
 * SQLiteOpenHelper calls onCreate when the file is first created and onUpgrade when the stored
 * version is below DATABASE_VERSION.
 */
package com.devs.freeSMS.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

    /* Common columns */
    public static final String COLUMN_ID = "_id";
    /**
     * Shared by both tables. A message links to its conversation only through this text, with no
     * foreign key.
     */
    public static final String COLUMN_CONTACT_NUMBER = "contact_number";
    public static final String COLUMN_CONTACT_NAME = "contact_name";

    public interface TableConversations {

        String TABLE_NAME = "tbl_conversations";
        /**
         * The _id INTEGER PRIMARY KEY aliases the SQLite rowid, so insert returns it. UNIQUE on
         * the number rejects a second row with the same number.
         */
        String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + "(" +
                        COLUMN_ID + " INTEGER PRIMARY KEY, " +
                        COLUMN_CONTACT_NUMBER +" TEXT NOT NULL UNIQUE, " +
                        COLUMN_CONTACT_NAME +" TEXT NOT NULL " +
                ");";

    }

    public interface TableMessages {

        String TABLE_NAME = "tbl_messages";
        String COLUMN_FROM_ME = "from_me";
        String COLUMN_TEXT = "text";
        String COLUMN_MESSAGE_STATUS = "message_status";
        String COLUMN_SENT_TIMESTAMP = "sent_timestamp";
        String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + "(" +
                        COLUMN_ID + " INTEGER PRIMARY KEY, " +
                        COLUMN_CONTACT_NUMBER +" TEXT NOT NULL, " +
                        COLUMN_FROM_ME +" INTEGER NOT NULL, " +
                        COLUMN_TEXT +" TEXT NOT NULL, " +
                        COLUMN_MESSAGE_STATUS +" INTEGER NOT NULL, " +
                        COLUMN_SENT_TIMESTAMP +" INTEGER NOT NULL" +
                ");";
    }

    private static final String DATABASE_NAME = "database.db";
    /**
     * Raising this number makes existing installs run onUpgrade the next time the database is
     * opened.
     */
    private static final int DATABASE_VERSION = 3;

    public SQLiteHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase database) {

        database.execSQL(TableConversations.CREATE_TABLE);
        database.execSQL(TableMessages.CREATE_TABLE);
    }

    /**
     * Drops and recreates both tables whatever the old version was, so every stored conversation
     * and message is lost on upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

        database.execSQL("DROP TABLE IF EXISTS " + TableConversations.TABLE_NAME);
        database.execSQL("DROP TABLE IF EXISTS " + TableMessages.TABLE_NAME);
        onCreate(database);

    }


}
