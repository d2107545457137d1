package com.dalridex.classes;

import android.media.MediaPlayer;

/**
 * The one player shared by the list, the detail view, the drawer and the timer receiver.
 */
public class MediaPlayerClass {
    public static MediaPlayer globalniPlayer;
}
