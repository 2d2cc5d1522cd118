/*
 * Supplies the app's themes, sticker packs and backgrounds from a local SQLite file whose schema
 * and rows come only from the asset script. When the file is missing, the first open runs that
 * script statement by statement; at the fixed version 1 it does not run again. Each query opens
 * the readable database, copies every cursor row into a new bean list in id order and closes the
 * cursor, so an empty table or an unmatched filter gives an empty list, not null.
 */
package com.sysafen.photoeditor.ToharMaaKiMuniya;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sysafen.photoeditor.Lulli.ThemeBean;
import com.sysafen.photoeditor.Lulli.BackgroundBean;
import com.sysafen.photoeditor.Lulli.StickerBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The themes, sticker packs and backgrounds the app offers. The tables and their rows come from
 * database.sql in assets, run once when the database does not exist yet.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "photoeditor.db";
    private static final String SQL_FILE = "database.sql";
    private Context mContext;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        mContext = context;
    }

    /**
     * Opening once makes onCreate run now if the file is missing; the connection is then closed,
     * and later queries open it again through getReadableDatabase.
     */
    public void createDatabase() {
        getWritableDatabase();
        close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream in = mContext.getAssets().open(SQL_FILE)) {
            // Every semicolon ends a statement; the trim and isEmpty check skip blank chunks such
            // as the whitespace after the last semicolon.
            Scanner statements = new Scanner(in, "UTF-8").useDelimiter(";");
            while (statements.hasNext()) {
                String sql = statements.next().trim();
                if (!sql.isEmpty()) {
                    db.execSQL(sql);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<ThemeBean> getAllData() {
        ArrayList<ThemeBean> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT CategoryName, DirName, Smallpreview FROM themes ORDER BY id", null)) {
            while (c.moveToNext()) {
                list.add(new ThemeBean(c.getString(0), c.getString(1), c.getString(2)));
            }
        }
        return list;
    }

    public ArrayList<StickerBean> getStickerByCategory(String CID) {
        return getStickers("SELECT CID, Sticker, Images FROM stickers WHERE CID = ? ORDER BY id", new String[]{CID});
    }

    /**
     * One row per sticker pack, in the order of their ids.
     */
    public ArrayList<StickerBean> getStickerCategories() {
        // With a single MIN aggregate, SQLite takes the bare Sticker column from the row that
        // holds the smallest Images, so rows (CID 1, Images b) and (CID 1, Images a) give one pack
        // showing a, with that row's Sticker.
        return getStickers("SELECT CID, Sticker, MIN(Images) FROM stickers GROUP BY CID ORDER BY MIN(id)", null);
    }

    private ArrayList<StickerBean> getStickers(String sql, String[] args) {
        ArrayList<StickerBean> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                list.add(new StickerBean(c.getString(0), c.getString(1), c.getString(2)));
            }
        }
        return list;
    }

    public ArrayList<BackgroundBean> getAllBackgrounds(String type) {
        ArrayList<BackgroundBean> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT Type, Image FROM backgrounds WHERE Type = ? ORDER BY id", new String[]{type})) {
            while (c.moveToNext()) {
                list.add(new BackgroundBean(c.getString(0), c.getString(1)));
            }
        }
        return list;
    }
}
