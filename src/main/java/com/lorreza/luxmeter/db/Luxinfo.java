/*
 * Room entity for the "luxinfo" table: each row holds the maximum, minimum and average lux of one
 * record and three times stored as long values, with plain getters and setters that Room uses to
 * read and fill rows.
 */
package com.lorreza.luxmeter.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "luxinfo")
public class Luxinfo {
    @PrimaryKey(autoGenerate = true)
    private Integer uid;
    /**
     * The lux figures are boxed and may be null; unboxing a null one into an int throws.
     */
    private Integer luxmax;
    private Integer luxmin;
    private Integer luxaverage;
    private long starttime;
    private long endtime;
    private long savetime;

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getLuxmax() {
        return luxmax;
    }

    public void setLuxmax(Integer luxmax) {
        this.luxmax = luxmax;
    }

    public Integer getLuxmin() {
        return luxmin;
    }

    public void setLuxmin(Integer luxmin) {
        this.luxmin = luxmin;
    }

    public Integer getLuxaverage() {
        return luxaverage;
    }

    public void setLuxaverage(Integer luxaverage) {
        this.luxaverage = luxaverage;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public long getSavetime() {
        return savetime;
    }

    public void setSavetime(long savetime) {
        this.savetime = savetime;
    }
}
