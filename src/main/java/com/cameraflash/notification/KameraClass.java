package com.cameraflash.notification;

import android.hardware.Camera;
import android.util.Log;

/**
 * Holds the one back camera the app opens for the flash. getCamera opens it on the first call and
 * returns the same object until OslobodiKameru releases it. Everything runs on the main thread.
 */
public class KameraClass {

    private static Camera kamera;

    // otvara zadnju kameru samo jednom i cuva je; null kada kamera ne postoji ili je zauzeta
    public static Camera getCamera() {
        if (kamera == null) {
            try {
                kamera = Camera.open();
                Log.i("kamera", "kamera otvorena");
            } catch (Exception e) {
                kamera = null;
                Log.i("kamera", "kamera nije otvorena: " + e.getMessage());
            }
        }
        return kamera;
    }

    // pali flash preko parametara kamere
    public static void UkljuciFlash() {
        Camera k = getCamera();
        if (k == null) {
            return;
        }
        try {
            Camera.Parameters p = k.getParameters();
            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            k.setParameters(p);
            // neki uredjaji pale torch tek kada je preview pokrenut
            k.startPreview();
        } catch (Exception e) {
            Log.i("kamera", "flash nije upaljen: " + e.getMessage());
        }
    }

    // gasi flash; ne otvara kameru ako vec nije otvorena
    public static void IskljuciFlash() {
        if (kamera == null) {
            return;
        }
        try {
            Camera.Parameters p = kamera.getParameters();
            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            kamera.setParameters(p);
            kamera.stopPreview();
        } catch (Exception e) {
            Log.i("kamera", "flash nije ugasen: " + e.getMessage());
        }
    }

    // oslobadja kameru da bi je druge aplikacije mogle koristiti
    public static void OslobodiKameru() {
        if (kamera == null) {
            return;
        }
        try {
            kamera.release();
        } catch (Exception e) {
            Log.i("kamera", "kamera nije oslobodjena: " + e.getMessage());
        }
        kamera = null;
        Log.i("kamera", "kamera oslobodjena");
    }
}
