/*
 * Room database with Luxinfo as its only entity at schema version 1; it hands out the DAO.
 */
package com.lorreza.luxmeter.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {Luxinfo.class},version = 1,exportSchema = false)
public abstract class LuxinfoDatabase extends RoomDatabase {
    public abstract LuxinfoDao getLuxinfoDao();
}
