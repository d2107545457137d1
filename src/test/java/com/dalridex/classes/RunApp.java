package com.dalridex.classes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app the way a user does: launches MainActivity, waits out the splash, taps continue,
 * closes the drawer, prints the visible views and saves a screenshot (target/screenshot.png).
 * Run with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Uredjaj.pokreni().get();
        // On a first launch the drawer opens by itself; the user closes it with back.
        if (activity.dl.isDrawerOpen(Gravity.LEFT)) {
            activity.onBackPressed();
            // Robolectric draws no frames, so the drawer's slide is moved along by hand.
            for (int i = 0; i < 60; i++) {
                activity.dl.computeScroll();
                Uredjaj.sacekaj(16);
            }
        }

        View decor = activity.getWindow().getDecorView();
        ispisi(decor, "");
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String putanja = System.getProperty("screenshot", "target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(putanja)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + putanja);
    }

    private static void ispisi(View v, String uvlaka) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                id = "";
            }
        }
        String tekst = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(uvlaka + v.getClass().getSimpleName() + id + tekst);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ispisi(g.getChildAt(i), uvlaka + "  ");
            }
        }
    }
}
