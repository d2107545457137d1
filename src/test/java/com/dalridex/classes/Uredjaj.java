package com.dalridex.classes;

import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.MobileAds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part under Robolectric: a back camera with a flash, and a one-second duration for
 * every sound the media player opens. Robolectric keeps the app's static fields from one test to
 * the next, so the shared player and the stand-ins' fill switches are reset here too.
 */
public class Uredjaj {

    public static void pripremi() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("android.hardware.camera.flash", true);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioManager am = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        MediaPlayerClass.globalniPlayer = null;
        MainActivity.lastPlayedSoundIndex = -1;
        MobileAds.setTestFill(false);
        Chartboost.setTestFill(false);
    }

    /** Starts the app as a user does: launch, wait out the splash, tap continue. */
    public static ActivityController<MainActivity> pokreni() {
        pripremi();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        sacekaj(6600);
        controller.get().findViewById(R.id.continue_new_button).performClick();
        sacekaj(1000);
        return controller;
    }

    /** Lets the main looper's clock run, with everything that falls due on the way. */
    public static void sacekaj(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
