// Stand-in for LitePal (org.litepal), not served by any registry: opens the app's SQLite database and creates the tables listed in assets/litepal.xml.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

public class LitePal {
    private static Context context;
    private static LitePalDB defaultDB;
    private static LitePalDB currentDB;
    private static SQLiteOpenHelper helper;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** Later operations go to db (same tables, its own file). */
    public static synchronized void use(LitePalDB db) {
        currentDB = db;
        closeHelper();
    }

    /** Back to the database named in litepal.xml. */
    public static synchronized void useDefault() {
        currentDB = null;
        closeHelper();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            final LitePalDB db = currentDB != null ? currentDB : defaultDB();
            helper = new SQLiteOpenHelper(context, db.getDbName() + ".db", null, db.getVersion()) {
                @Override
                public void onCreate(SQLiteDatabase database) {
                }

                // An upgrade does nothing here, and onOpen only adds tables that are missing, so
                // new model fields never get a column in a table that already exists. LitePal
                // itself alters the tables when the version in litepal.xml rises.
                @Override
                public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                }

                @Override
                public void onOpen(SQLiteDatabase database) {
                    // Tables missing from this file are created on every open.
                    for (String className : db.getClassNames()) {
                        try {
                            database.execSQL(DataSupport.createTableSql(Class.forName(className)));
                        } catch (ClassNotFoundException e) {
                            throw new IllegalStateException("litepal.xml maps an unknown class " + className, e);
                        }
                    }
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static void closeHelper() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    /** The database described by assets/litepal.xml (dbname, version, mapping classes). */
    static synchronized LitePalDB defaultDB() {
        if (defaultDB == null) {
            String name = null;
            int version = 1;
            ArrayList<String> classNames = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("dbname".equals(parser.getName())) {
                        name = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(parser.getName())) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    } else if ("mapping".equals(parser.getName())) {
                        classNames.add(parser.getAttributeValue(null, "class"));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read assets/litepal.xml", e);
            }
            defaultDB = new LitePalDB(name, version, classNames);
        }
        return defaultDB;
    }
}
