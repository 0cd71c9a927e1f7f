/*
 * Process-wide singleton for one recording session. startRecord clears the readings and stamps the
 * start, add2List appends readings, and stopRecord stamps the end. The min, max and average
 * getters then summarise the list, each returning 0 when it is empty. The save flag lets callers
 * mark the result as stored.
 */
package com.lorreza.luxmeter.util;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds one recording session: the readings added while recording, its start and end times, and
 * whether its result has been saved.
 */
public class LuxUtil {
    private static LuxUtil luxUtil;
    private ArrayList<Integer> luxList = new ArrayList<>();
    private boolean isRecording;
    private boolean isHaveSave;
    private long startTime;
    private long endTime;

    public static LuxUtil get() {
        if (luxUtil == null) {
            luxUtil = new LuxUtil();
        }
        return luxUtil;
    }

    public void startRecord() {
        // Clearing here and not in stopRecord keeps the last session's figures readable until a
        // new one starts.
        luxList.clear();
        isRecording = true;
        isHaveSave = false;
        startTime = System.currentTimeMillis();
    }

    public void stopRecord() {
        isRecording = false;
        endTime = System.currentTimeMillis();
    }

    /**
     * Appends whether or not a session is running; callers decide when to feed readings.
     */
    public void add2List(int lux) {
        luxList.add(lux);
    }

    public int getLuxCount() {
        return luxList.size();
    }

    public int getLuxMin() {
        return luxList.isEmpty() ? 0 : Collections.min(luxList);
    }

    public int getLuxMax() {
        return luxList.isEmpty() ? 0 : Collections.max(luxList);
    }

    public int getLuxAverage() {
        if (luxList.isEmpty()) {
            return 0;
        }
        // Summed in a long so that many large readings cannot overflow; the division truncates,
        // e.g. 3, 4 and 4 give 11 / 3 = 3.
        long sum = 0;
        for (int lux : luxList) {
            sum += lux;
        }
        return (int) (sum / luxList.size());
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isHaveSave() {
        return isHaveSave;
    }

    public void setHaveSave(boolean haveSave) {
        isHaveSave = haveSave;
    }
}
