/*
 * Holds only a callback interface that hands an int value to its listener.
 */
package com.lorreza.luxmeter.plugin;

public class PickColorPlugin {

    public interface PickColorCallback {
        void pickColor(int value);
    }
}
