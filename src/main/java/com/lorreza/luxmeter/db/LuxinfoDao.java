/*
 * Declares the Room operations on the luxinfo table: three insert overloads, a delete of one row
 * matched by primary key, clearing the whole table, and reading all rows either unordered or
 * newest savetime first.
 */
package com.lorreza.luxmeter.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface LuxinfoDao {
    @Insert
    void insert(Luxinfo... luxinfos);
    @Insert
    void insert(Luxinfo luxinfos);
    @Insert
    void insert(ArrayList<Luxinfo> luxinfos);
    @Delete
    void delete(Luxinfo luxinfo);
    @Query("delete from luxinfo")
    void deleteAll();

    @Query("select * from luxinfo")
    List<Luxinfo> findAll();

    @Query("SELECT * FROM luxinfo ORDER BY savetime DESC")
    List<Luxinfo> findAllByDESC();
}
