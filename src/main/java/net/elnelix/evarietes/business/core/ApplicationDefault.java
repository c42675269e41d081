/*
 * Application subclass that, on process start, sets the default font and registers the SQLite
 * connection that ApplicationActivity later looks up by EXTRA_DB_NAME. The connection is
 * registered at version 1, and its upgrade hook is empty.
 */
package net.elnelix.evarietes.business.core;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import istat.android.data.access.sqlite.SQLite;
import istat.android.data.access.sqlite.utils.TableUtils;

import net.elnelix.evarietes.data.DBClassAudio;
import net.elnelix.evarietes.data.DBClassCultures;
import net.elnelix.evarietes.data.DBClassLanguages;
import net.elnelix.evarietes.data.DBClassSemences;

public class ApplicationDefault extends Application {

    /**
     * Connection name that ApplicationActivity.openDBConnection looks up. Changing it changes
     * which registered connection is found.
     */
    public static String EXTRA_DB_NAME = "e-varietes_db";

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationFontsOverride.setDefaultFont(this, "MONOSPACE");
        // Runs before any activity starts, so the connection already exists when screens call
        // openDBConnection.
        createDB(this, EXTRA_DB_NAME);
    }

    private void createDB(Context context, String db_name) {
        SQLite.addConnection(new SQLite.SQLiteConnection(context, db_name, 1) {

            @Override
            public void onCreateDb(SQLiteDatabase dataBase) {
                try {
                    TableUtils.create(dataBase, DBClassLanguages.class);
                    TableUtils.create(dataBase, DBClassCultures.class);
                    TableUtils.create(dataBase, DBClassSemences.class);
                    TableUtils.create(dataBase, DBClassAudio.class);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUpgradeDb(SQLiteDatabase dataBase, int oldVersion, int newVersion) {

            }
        });
    }
}
