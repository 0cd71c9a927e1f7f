/*
 * Lazily builds one Room LuxinfoDatabase named lux_database on the first get call and returns that
 * same instance afterwards. Main-thread queries are allowed, so callers such as the adapters can
 * run DAO calls directly.
 */
package com.lorreza.luxmeter.db;

import android.content.Context;

import androidx.room.Room;

public class DatabaseFactory {
    private LuxinfoDatabase luxinfoDatabase;

    private DatabaseFactory(Context context) {
        luxinfoDatabase = Room.databaseBuilder(context,
                LuxinfoDatabase.class, "lux_database").allowMainThreadQueries().build();
    }

    private static DatabaseFactory databaseFactory;

    /**
     * Only the context from the first call builds the database; contexts passed later are ignored.
     */
    public static LuxinfoDatabase get(Context context) {
        if (databaseFactory == null) {
            databaseFactory = new DatabaseFactory(context);
        }
        return databaseFactory.luxinfoDatabase;
    }

    public void closeDB(){
        if(luxinfoDatabase!=null){
            luxinfoDatabase.close();
        }
    }

}
