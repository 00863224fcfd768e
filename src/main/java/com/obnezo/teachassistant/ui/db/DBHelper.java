/*
 * Opens the notes database at schema version 1 through ORMLite and creates the note table on first
 * open. An upgrade drops that table and recreates it, so raising the version deletes every stored
 * note. getHelper keeps one instance and builds a new one only when the application context
 * changes.
 */
package com.obnezo.teachassistant.ui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obnezo.teachassistant.bean.NoteDb;
import com.obnezo.teachassistant.constant.Constant;

import java.sql.SQLException;

/**
 * The notes database, one helper per application.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static DBHelper instance;

    private DBHelper(Context context) {
        super(context, Constant.DB_NAME, null, 1);
    }

    public static synchronized DBHelper getHelper(Context context) {
        // Keyed on the application context, so the helper never holds on to an activity.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DBHelper(app);
            // Set after construction, because the constructor cannot assign it before calling
            // super; getHelper compares against it.
            instance.context = app;
        }
        return instance;
    }

    private Context context;

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, NoteDb.class);
        } catch (SQLException e) {
            // The open-helper callbacks cannot throw SQLException, so it is rethrown unchecked and
            // the open fails.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors, such as a missing table.
            TableUtils.dropTable(connectionSource, NoteDb.class, true);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        onCreate(database, connectionSource);
    }
}
