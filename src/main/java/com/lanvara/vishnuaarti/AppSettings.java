package com.lanvara.vishnuaarti;

/**
 * Switches that the screens read while they run.
 */
public class AppSettings {
    // Read by the scroll runnables on every tick: true moves the lyrics, false holds them still.
    public static boolean autoScroll = true;
}
