/*
 * SQLite helper over followers.db, with two tables of one shape. Callers pass the table name,
 * which goes straight into the SQL, so it must be followers or gained. contains, insert and update
 * each work on one row by pk, and getUsers reads a whole table back as Users objects.
 * MainActivity's sign-out deletes this file, so the next sync starts with empty tables.
 */
package com.rentavo.analyzer.account.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.ui.config.AppConfig;

import com.rentavo.analyzer.account.gson.Users;

import java.util.ArrayList;

/**
 * The followers seen at the first sync ("followers") and those that came after it ("gained"), one
 * row per account, keyed by pk.
 */
public class FollowersDatabase extends SQLiteOpenHelper {

    public FollowersDatabase(Context context) {
        super(context, "followers.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables get the same columns, so values and getUsers serve either one.
        for (String table : new String[]{"followers", "gained"}) {
            db.execSQL("CREATE TABLE " + table + " (pk TEXT PRIMARY KEY, username TEXT, full_name TEXT,"
                    + " is_private INTEGER, profile_pic_url TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean contains(String pk, String table) {
        try (Cursor cursor = getReadableDatabase().query(table, new String[]{"pk"}, "pk = ?",
                new String[]{pk}, null, null, null)) {
            // pk is the primary key, so the count is only ever 0 or 1.
            return cursor.getCount() > 0;
        }
    }

    // A row with the same pk is replaced.
    public void insert(Users user, String table) {
        getWritableDatabase().insertWithOnConflict(table, null, values(user), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(Users user, String table) {
        // Changes an existing row only; when no row has this pk, nothing is written.
        getWritableDatabase().update(table, values(user), "pk = ?", new String[]{user.getId()});
    }

    public ArrayList<Users> getUsers(String table) {
        ArrayList<Users> users = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(table, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                Users user = new Users();
                user.setId(cursor.getString(cursor.getColumnIndexOrThrow("pk")));
                user.setUsername(cursor.getString(cursor.getColumnIndexOrThrow("username")));
                user.setFullName(cursor.getString(cursor.getColumnIndexOrThrow("full_name")));
                // values stores 1 or 0, so any other number reads as not private.
                user.setPrivate(cursor.getInt(cursor.getColumnIndexOrThrow("is_private")) == 1);
                user.setProfilePicUrl(cursor.getString(cursor.getColumnIndexOrThrow("profile_pic_url")));
                // Every user read back gets AppConfig.TYPE_MOVIE as its type. Like and comment
                // counts and the ad flags stay at their defaults.
                user.setType(AppConfig.TYPE_MOVIE);
                users.add(user);
            }
        }
        return users;
    }

    private ContentValues values(Users user) {
        ContentValues values = new ContentValues();
        values.put("pk", user.getId());
        values.put("username", user.getUsername());
        values.put("full_name", user.getFullName());
        values.put("is_private", user.isPrivate() ? 1 : 0);
        values.put("profile_pic_url", user.getProfilePicUrl());
        return values;
    }
}
