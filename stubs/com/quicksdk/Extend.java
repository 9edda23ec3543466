/* Stand-in for the channel SDK com.quicksdk, which no registry serves: only what this app calls. */
package com.quicksdk;

public class Extend {
    private static final Extend instance = new Extend();
    /**
     * The stand-in channel's type number.
     */
    private final int channelType = 24;

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return channelType;
    }
}
