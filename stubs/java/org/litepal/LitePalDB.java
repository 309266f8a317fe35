// Stand-in for LitePal (org.litepal), not served by any registry: names a database holding the tables of litepal.xml.
package org.litepal;

import java.util.List;

public class LitePalDB {
    private final String dbName;
    private final int version;
    private final List<String> classNames;

    LitePalDB(String dbName, int version, List<String> classNames) {
        this.dbName = dbName;
        this.version = version;
        this.classNames = classNames;
    }

    /** A database called dbName with the version and tables of litepal.xml. */
    public static LitePalDB fromDefault(String dbName) {
        LitePalDB defaultDB = LitePal.defaultDB();
        return new LitePalDB(dbName, defaultDB.version, defaultDB.classNames);
    }

    public String getDbName() {
        return dbName;
    }

    public int getVersion() {
        return version;
    }

    public List<String> getClassNames() {
        return classNames;
    }
}
