/*
 * Process-wide singleton whose open flag nothing here sets, so isPlayerOpen returns false.
 */
package com.lorrolor.music;

public class MediaPlayerService {

    private static final MediaPlayerService myInstance = new MediaPlayerService();
    private boolean bPlayerOpen = false;

    public static MediaPlayerService getInstance() {
        return myInstance;
    }

    public boolean isPlayerOpen() {
        return bPlayerOpen;
    }
}
