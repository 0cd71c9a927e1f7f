package com.lorreza.luxmeter.util;

import com.lorreza.luxmeter.R;

public class LuxLevelUtil {

    /**
     * The string resource naming the light band that the reading falls in.
     */
    public static int getLuxLevel(int lux) {
        if (lux < 10) {
            return R.string.lux_level_dark;
        } else if (lux < 200) {
            return R.string.lux_level_dim;
        } else if (lux < 1000) {
            return R.string.lux_level_indoor;
        } else if (lux < 30000) {
            return R.string.lux_level_daylight;
        }
        return R.string.lux_level_sun;
    }
}
