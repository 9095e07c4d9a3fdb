/*
 * Opens one ORMLite database of SearchKeyBean rows, stored as search.db in a ganggoubao folder on
 * external storage. getInstance lazily builds one shared helper with double-checked locking.
 * onCreate creates the table only when the database file is first made, and a failed creation is
 * printed, not rethrown.
 */
package com.app.ganggoubao.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.app.ganggoubao.model.SearchKeyBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DataSqliteOpenHelper extends  OrmLiteSqliteOpenHelper {
    public static final String DATABASE_PATH = Environment.getExternalStorageDirectory() + "/ganggoubao/search.db";
    public static final int DATABASE_VERSION = 1;

    private static DataSqliteOpenHelper instance;

    /**
     * The context passed on the first call is the one kept for the life of the shared instance.
     */
    public static DataSqliteOpenHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DataSqliteOpenHelper.class) {
                if (instance == null) {
                    instance = new DataSqliteOpenHelper(context);
                }
            }
        }
        return instance;
    }

    public DataSqliteOpenHelper(Context context) {
        super(context, DATABASE_PATH, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, SearchKeyBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {

    }
}
