/*
 * Holds one song's title and file path, both fixed at construction; toString gives the title, so a
 * list showing items as text shows song names.
 */
package com.Welrerio.LEDBLESmartFx.Data;

/**
 * One song of the phone's music: its title and the file it plays from.
 */
public final class MusicItem {
    public final String title;
    public final String path;

    public MusicItem(String title, String path) {
        this.title = title;
        this.path = path;
    }

    @Override
    public String toString() {
        return title;
    }
}
