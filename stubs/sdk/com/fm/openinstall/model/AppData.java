/*
 * Stand-in (OpenInstall is not served): the install data OpenInstall reports; the app reads its
 * channel.
 */
package com.fm.openinstall.model;

public class AppData {
    private final String channel;

    public AppData(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
