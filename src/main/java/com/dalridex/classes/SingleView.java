/*
 * Shows one sound from a sound board as a full-screen panel and applies it to the phone. The panel
 * shows the sound's title, author and license image, and offers buttons that register it as the
 * ringtone, alarm, notification tone or a contact's ringtone, plus a sleep timer. Callers set the
 * static lastUsedSoundIndex and call ActivateSingleView(true), which fills the labels through
 * SetupView before showing the panel. Each tone button copies the bundled raw sound to external
 * storage, replaces its MediaStore row and sets it as a default, after permission checks that stop
 * early when a request is shown. Timer state is kept in default SharedPreferences and backed by an
 * AlarmManager broadcast. The contact flow has two steps: postaviKontaktRingtone opens a contact
 * picker, and SetSelectedContactRingtone later applies the picked contact.
 */
package com.dalridex.classes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.entrydata.IDs;
import com.flurry.android.FlurryAgent;
import com.helper.banner.BannerHelper;
import com.helper.userpermisions.UserPermisionsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A RelativeLayout that inflates its own content and is shown or hidden as a whole. Much of its
 * behaviour depends on static members of MainActivity, so MainActivity.instanca must exist before
 * this view is built.
 */
public class SingleView extends RelativeLayout {
    public static RelativeLayout Tab1Btns;
    Context context;
    Button SetAsRingtone;
    Button SetAsSMS;
    Button SetAsContactRingtone;
    Button SetAlarm, SetTimer;

    /**
     * These label views are static, so each init call overwrites them with the views of the most
     * recently built SingleView; other classes can reach them without holding a reference to the
     * panel.
     */
    public static TextView titleText;
    public static TextView timerBTN;
    public static TextView authorNme;
    ImageView License;
    BannerHelper bannerHelper;
    Button backTmp;
    /**
     * Request code passed to startActivityForResult for the contact picker, so the picker's result
     * can be told apart from other activity results.
     */
    public static final int RINGTONE_CONTACT = 7;
    /**
     * Holds the MediaStore row created by the last alarm or notification setup. postaviRingtone
     * and SetSelectedContactRingtone declare local variables of the same name, so they never
     * change this field.
     */
    private Uri newUri;
    SharedPreferences sp;
    /**
     * Remembers which sound the contact picker was opened for. SetSelectedContactRingtone runs
     * later with only the picker result and reads the sound index from here; it defaults to 0.
     */
    private int indekszvukaZaKontaktRingtone = 0;
    /**
     * Local copy of the preference flag, read again on each timer-button click before it is used.
     */
    boolean timerAktivan = false;
 /**
  * Zero-based index into the IDs arrays; adding one gives the raw resource name, so index 0 maps
  * to sound1. It starts at -1, so it must be set before SetupView or any button handler runs,
  * because every array lookup with -1 throws ArrayIndexOutOfBoundsException.
  */
 public static int lastUsedSoundIndex = -1;
    /**
     * Each constructor ends in init, so the layout is inflated and wired whichever constructor XML
     * inflation or code uses.
     */
    public SingleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SingleView(Context context) {
        super(context);
        init(context);
    }


    /**
     * Inflates the panel, then wires each click handler. Handlers read lastUsedSoundIndex when
     * they are clicked, not when init runs, so one panel can serve any sound.
     */
    public void init(Context con) {
        context = con;
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        // With this view as the root, inflate attaches single_view inside it and returns the root,
        // so v and this are the same view here.
        View v = inflate(con, R.layout.single_view, this);

        // Returning true consumes every touch that no child button handles, so taps on empty parts
        // of the panel do not reach views lying underneath it.
        v.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    // The banner is placed in banner_wrapper, and its lifecycle is ended only through this view's
    // onDestroy.
    bannerHelper = new BannerHelper(MainActivity.instanca, (ViewGroup) v.findViewById(R.id.banner_wrapper));

        titleText = (TextView) v.findViewById(R.id.titleDrugaStrana);
        authorNme = (TextView) v.findViewById(R.id.autorText);
        License = (ImageView) v.findViewById(R.id.license);
        timerBTN = (TextView) v.findViewById(R.id.timer_single_view);
// The timer label always offers to cancel, without first checking whether a timer is active. On
// Yes, cancelTimer runs before MainActivity's update call, so the preferences already show the
// timer as inactive when that call runs.
timerBTN.setOnClickListener(new OnClickListener() {
    @Override
    public void onClick(View view) {

        new MaterialDialog.Builder(MainActivity.instanca)
                .title("Cancel timer?")
                .positiveText("Yes")
                .negativeText("No")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        cancelTimer();
                        MainActivity.instanca.promeveriPreostaloVreme();

                    }})
                .show();




    }
});
        // The back arrow goes through the same OnBackPressed path as the hardware back key.
        Toolbar toolbar = (Toolbar) findViewById(R.id.single_view_toolbar);
        toolbar.setTitle(context.getString(R.string.title_activity_main));
        toolbar.setNavigationIcon(R.drawable.ico_back);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackPressed();
            }
        });

        // Each of the tone buttons logs its Flurry event even when the setup method returns early
        // to request a permission, so an event does not mean the tone was applied.
        SetAsRingtone = (Button) v.findViewById(R.id.setAsRingtone);
        SetAsRingtone.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                postaviRingtone(lastUsedSoundIndex);
                FlurryAgent.logEvent("Set_as_ringtone");
            }
        });

        SetAlarm = (Button) v.findViewById(R.id.setAsAlarm);
        SetAlarm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                postaviAlarmTone(lastUsedSoundIndex);
                FlurryAgent.logEvent("Set_as_alarm");
            }
        });

        SetAsSMS = (Button) v.findViewById(R.id.setAsSMS);
        SetAsSMS.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                postaviNotificationTone(lastUsedSoundIndex);
                FlurryAgent.logEvent("Set_as_SMS");
            }
        });

        SetAsContactRingtone = (Button) v.findViewById(R.id.setAsContactRingtone);
        SetAsContactRingtone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                postaviKontaktRingtone(lastUsedSoundIndex);
                FlurryAgent.logEvent("Set_as_contact_ringtone");
            }
        });

        SetTimer = (Button) v.findViewById(R.id.setAsTimer);
        SetTimer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read from preferences on every click, because setTimer and cancelTimer change
                // only the stored flag.
                timerAktivan = sp.getBoolean(Staticke.KLJUC_TIMER_AKTIVAN, false);
                FlurryAgent.logEvent("Set_as_timer");

                // When a timer is active, the user must confirm cancelling it before choosing a
                // new duration. Choosing No leaves the running timer untouched and shows no
                // duration list.
                if (timerAktivan) {

                    new MaterialDialog.Builder(MainActivity.instanca)
                            .title("Cancel timer?")
                            .positiveText("Yes")
                            .negativeText("No")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                    cancelTimer();
                                    MainActivity.instanca.promeveriPreostaloVreme();


                                    // The same duration list as the else branch, shown only after
                                    // the old timer has been cancelled.
                                    new MaterialDialog.Builder(MainActivity.instanca)
                                            .title(R.string.timer_title)
                                            .items(R.array.items)
                                            .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                                                @Override
                                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                                    Log.i("Timer", String.valueOf(which));

                                                    // Maps the list position to a duration in
                                                    // milliseconds: 0 is 1 minute, 1 is 10 minutes, 2 is
                                                    // 30 minutes, 3 is 60 minutes, 4 is 5 hours and 5 is
                                                    // 10 hours. For example, position 4 gives 5*60*60000
                                                    // = 18,000,000 ms, and the largest value,
                                                    // 36,000,000, fits easily in an int. Any other
                                                    // position schedules nothing.
                                                    switch (which) {
                                                        case 0:
                                                            trajanjeTimeraMs = 1 * 60000;
                                                            setTimer();
                                                            MainActivity.instanca.promeveriPreostaloVreme();

                                                            break;
                                                        case 1:
                                                            trajanjeTimeraMs = 10 * 60000;
                                                            setTimer();
                                                            MainActivity.instanca.promeveriPreostaloVreme();

                                                            break;
                                                        case 2:
                                                            trajanjeTimeraMs = 30 * 60000;
                                                            setTimer();
                                                            MainActivity.instanca.promeveriPreostaloVreme();

                                                            break;
                                                        case 3:
                                                            trajanjeTimeraMs = 60 * 60000;
                                                            setTimer();
                                                            MainActivity.instanca.promeveriPreostaloVreme();

                                                            break;
                                                        case 4:
                                                            trajanjeTimeraMs = 5 * 60 * 60000;
                                                            setTimer();
                                                            MainActivity.instanca.promeveriPreostaloVreme();

                                                            break;
                                                        case 5:
                                                            trajanjeTimeraMs = 10 * 60 * 60000;
                                                            setTimer();
                                                            MainActivity.instanca.promeveriPreostaloVreme();
                                                            break;
                                                    }

                                                    // Returning true lets the chosen item stay selected
                                                    // in the list.
                                                    return true;
                                                }
                                            })

                                            .positiveText(R.string.set_timer)
                                            .negativeText(R.string.progress_dialog_cancel)
                                            .show();


                                }
                            }).show();


                } else {
                    new MaterialDialog.Builder(MainActivity.instanca)
                            .title(R.string.timer_title)
                            .items(R.array.items)
                            .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    Log.i("Timer", String.valueOf(which));

                                    // Position-to-duration mapping identical to the confirm-first
                                    // branch above; a change to either list must be copied to the
                                    // other.
                                    switch (which) {
                                        case 0:
                                            trajanjeTimeraMs = 1 * 60000;
                                            setTimer();
                                            MainActivity.instanca.promeveriPreostaloVreme();

                                            break;
                                        case 1:
                                            trajanjeTimeraMs = 10 * 60000;
                                            setTimer();
                                            MainActivity.instanca.promeveriPreostaloVreme();

                                            break;
                                        case 2:
                                            trajanjeTimeraMs = 30 * 60000;
                                            setTimer();
                                            MainActivity.instanca.promeveriPreostaloVreme();

                                            break;
                                        case 3:
                                            trajanjeTimeraMs = 60 * 60000;
                                            setTimer();
                                            MainActivity.instanca.promeveriPreostaloVreme();

                                            break;
                                        case 4:
                                            trajanjeTimeraMs = 5 * 60 * 60000;
                                            setTimer();
                                            MainActivity.instanca.promeveriPreostaloVreme();

                                            break;
                                        case 5:
                                            trajanjeTimeraMs = 10 * 60 * 60000;
                                            setTimer();
                                            MainActivity.instanca.promeveriPreostaloVreme();
                                            break;
                                    }

                                    return true;
                                }
                            })

                            .positiveText(R.string.set_timer)
                            .negativeText(R.string.progress_dialog_cancel)
                            .show();
                }

            }
        });
        authorNme.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                String adresa = IDs.WebAddressURL[lastUsedSoundIndex];
                if (adresa.equals("")) {
                    return;

                }
                if (!adresa.startsWith("http://") && !adresa.startsWith("https://"))
                    adresa = "http://" + adresa;
                // Stops any sound that is playing and hides its playing icon before leaving the
                // app. Any exception here is ignored, so the browser still opens.
                try {

                    if (MediaPlayerClass.globalniPlayer != null) {
                        if (MediaPlayerClass.globalniPlayer.isPlaying()) {

                            MediaPlayerClass.globalniPlayer.stop();
                            if (FunnySoundsRecyclerAdapter.currentAnim != null) {
                                FunnySoundsRecyclerAdapter.currentHolder.soundIcon.setVisibility(View.INVISIBLE);
                                FunnySoundsRecyclerAdapter.currentAnim.stop();
                            }

                        }
                    }
                } catch (Exception ert) {

                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adresa));
                MainActivity.instanca.startActivity(intent);

            }
        });
        // Same flow as the author link, but with the license address from IDs.URLLicense.
        License.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                String adresa = IDs.URLLicense[lastUsedSoundIndex];
                if (adresa.equals("")) {
                    return;

                }
                if (!adresa.startsWith("http://") && !adresa.startsWith("https://"))
                    adresa = "http://" + adresa;
                try {

                    if (MediaPlayerClass.globalniPlayer != null) {
                        if (MediaPlayerClass.globalniPlayer.isPlaying()) {

                            MediaPlayerClass.globalniPlayer.stop();
                            if (FunnySoundsRecyclerAdapter.currentAnim != null) {
                                FunnySoundsRecyclerAdapter.currentHolder.soundIcon.setVisibility(View.INVISIBLE);
                                FunnySoundsRecyclerAdapter.currentAnim.stop();
                            }

                        }
                    }

                } catch (Exception ert) {

                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adresa));
                MainActivity.instanca.startActivity(intent);


            }
        });


    }

    /**
     * Fills the labels for lastUsedSoundIndex. The license text must match one of six exact
     * strings. If none matches, the image keeps whatever it showed before, from the layout or the
     * previous sound.
     */
    private void SetupView() {

        titleText.setText(IDs.title[lastUsedSoundIndex]);
        authorNme.setText(IDs.AuthtorName[lastUsedSoundIndex]);


        if (IDs.license[lastUsedSoundIndex].equals("CC BY-SA 3.0"))

        { License.setImageResource(R.drawable.cc_by_sa_3_0); }

        if (IDs.license[lastUsedSoundIndex].equals("CC BY 3.0"))

        { License.setImageResource(R.drawable.cc_by_3_0); }
        if (IDs.license[lastUsedSoundIndex].equals("© All Rights Reserved"))
            License.setImageResource(R.drawable.ars);
        if (IDs.license[lastUsedSoundIndex].equals("CC0 1.0"))
            License.setImageResource(R.drawable.cc0_1_0);

        if (IDs.license[lastUsedSoundIndex].equals("CC BY 2.0"))
            License.setImageResource(R.drawable.cc_by_2_0);
        if (IDs.license[lastUsedSoundIndex].equals("CC BY 4.0"))
            License.setImageResource(R.drawable.cc_by_4_0);


    }


    /**
     * Does nothing; of the lifecycle forwards in this class, only onDestroy has an effect.
     */
    public void onStop() {


    }


    /**
     * Must be forwarded by the host so the banner helper can release its resources.
     */
    public void onDestroy() {


        bannerHelper.onDestroy();

    }

    public void onResume() {


    }


    /**
     * Static field updated only by cancelTimer; setTimer works with a local variable of the same
     * name and leaves this field as it was.
     */
    public static int indeksaktivnogTimera;

    /**
     * Duration chosen in the dialog, in milliseconds; it must be set before setTimer reads it.
     */
    int trajanjeTimeraMs;

    /**
     * Writes the timer state to preferences, then schedules the wake-up broadcast. Example: if the
     * stored index is 5, the new timer gets 6, which becomes both the request code and the
     * indeks_aktivnog extra. FLAG_CANCEL_CURRENT replaces any pending broadcast that has that same
     * request code.
     */
    public void setTimer() {

        sp.edit().putBoolean(Staticke.KLJUC_TIMER_AKTIVAN, true).apply();

        // Each scheduled timer gets a new index, which is also used as the request code of its broadcast
        int indeksaktivnogTimera = sp.getInt(Staticke.KLJUC_INDEKS_AKTIVNOG_TIMERA, 1) + 1;
        // Stored as a string holding an absolute wall-clock time in milliseconds, so readers must
        // parse it. It is computed separately from the alarm time below, so the two can differ by
        // a few milliseconds.
        sp.edit().putString(Staticke.KLJUC_VREME_ZAKAZIVANJA_MS, String.valueOf(System.currentTimeMillis() + trajanjeTimeraMs)).apply();
        sp.edit().putInt(Staticke.KLJUC_INDEKS_AKTIVNOG_TIMERA, indeksaktivnogTimera).apply();
        // Stored one-based, matching the raw resource numbering, so index 0 is saved as "1".
        sp.edit().putString(Staticke.KLJUC_ZVUK_ZA_PUSTANJE, String.valueOf(lastUsedSoundIndex + 1)).apply();
        Intent intent = new Intent(MainActivity.instanca, AlarmBroadcastReceiver.class);
        intent.putExtra("POZICIJA", 3);
        intent.putExtra("indeks_aktivnog", indeksaktivnogTimera);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, indeksaktivnogTimera, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) MainActivity.instanca.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires on wall-clock time and wakes the device. From API 19, set() is inexact,
        // so the system may deliver the broadcast somewhat late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + trajanjeTimeraMs, pendingIntent);
    }

    /**
     * Leaves the AlarmManager entry in place and changes only the preferences. The flag becomes
     * false and the stored index moves past the one already scheduled, so it no longer equals the
     * indeks_aktivnog extra of that pending broadcast. It then releases the shared player, which
     * stops any sound playing now.
     */
    public void cancelTimer() {

        sp.edit().putBoolean(Staticke.KLJUC_TIMER_AKTIVAN, false).apply();
        // apply() writes to disk asynchronously, but it updates the in-memory preferences at once,
        // so this read already returns false.
        Log.i("Timer",String.valueOf(sp.getBoolean(Staticke.KLJUC_TIMER_AKTIVAN,false)));
        indeksaktivnogTimera = sp.getInt(Staticke.KLJUC_INDEKS_AKTIVNOG_TIMERA, 1);
        indeksaktivnogTimera = indeksaktivnogTimera + 1;
        sp.edit().putInt(Staticke.KLJUC_INDEKS_AKTIVNOG_TIMERA, indeksaktivnogTimera).apply();
        if (MediaPlayerClass.globalniPlayer != null) {
            MediaPlayerClass.globalniPlayer.release();
            MediaPlayerClass.globalniPlayer = null;
        }

    }


    /**
     * Returns true when the panel was visible and has just been hidden, so the back press counts
     * as handled. It returns false when the panel is already hidden, so the caller can handle back
     * as usual.
     */
    public boolean OnBackPressed() {

        if (this.getVisibility() == VISIBLE) {
            ActivateSingleView(false);
            return true;

        } else return false;


    }

    /**
     * SetupView runs before the panel becomes visible, so it never shows the previous sound's
     * labels. Hiding uses GONE, which also removes the panel from layout.
     */
    public void ActivateSingleView(boolean yes) {

        if (yes) {
            SetupView();
            this.setVisibility(View.VISIBLE);
        } else
            this.setVisibility(View.GONE);


    }

    /**
     * Checks run in a fixed order: first record the action, then check write-settings, then
     * external storage. Each failing check shows a request and returns, so the file is written
     * only when both permissions are held. Example: poz 2 copies raw resource sound3 to "Sound
     * Board Sounds/<title>.mp3" under external storage.
     */
    public void postaviRingtone(int poz) {
        Log.i("tag", "UPAO OVDE SA POZICIJOM: " + poz);


        // Records which action was requested, and the same value is passed to both permission
        // requests.
        MainActivity.instanca.whatWasClickedLast = MainActivity.sRingtoneClikedLast;


        // The system default tones are changed with setActualDefaultRingtoneUri, which requires
        // the write-settings permission.
        if (!MainActivity.userWriteSettingsHelper.doesAppHasWritePermissions()) {

            MainActivity.userWriteSettingsHelper.ShowExplenationDialogForRequest(MainActivity.instanca.whatWasClickedLast);
            return;
        }
        if (!MainActivity.userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)) {
            MainActivity.userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST, MainActivity.instanca.whatWasClickedLast);
            return;
        }


        File sdCard = Environment.getExternalStorageDirectory();
        File dst = new File(sdCard.getAbsolutePath() + "/Sound Board Sounds");
        // The result of mkdirs is ignored. If the folder cannot be made, the FileOutputStream
        // below throws and the catch block handles it.
        dst.mkdirs();


        try {
            File dstFile = new File(dst, IDs.title[poz] + ".mp3");
            OutputStream out = new FileOutputStream(dstFile);
            String rawName = "sound" + (poz + 1);
            // getIdentifier returns 0 when no raw resource has that name, and openRawResource then
            // throws, so the method ends in the catch block.
            InputStream soundIn = getResources().openRawResource(getResources().getIdentifier(rawName, "raw", context.getPackageName()));
            copyFile(soundIn, out);
            soundIn.close();
            out.flush();
            out.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, dstFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, IDs.title[poz]);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.AudioColumns.ARTIST, "");
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);


            Uri uri = MediaStore.Audio.Media.getContentUriForPath(dstFile
                    .getAbsolutePath());


            // Deletes any existing row for the same path first, so applying the same sound again
            // does not add a duplicate MediaStore entry. The path is quoted inside the selection
            // string itself.
            context
                    .getContentResolver()
                    .delete(uri,
                            MediaStore.MediaColumns.DATA + "=\""
                                    + dstFile.getAbsolutePath() + "\"", null);


            // A local variable, so the newUri field is left unchanged by this method.
            Uri newUri = context.getContentResolver().insert(uri, values);


            RingtoneManager.setActualDefaultRingtoneUri(context,
                    RingtoneManager.TYPE_RINGTONE, newUri);


            final Toast toast = Toast.makeText(context, IDs.title[poz] + " " +
                    context.getResources().getString(R.string.set_as_ringtone), Toast.LENGTH_SHORT);
            toast.show();

            // The Handler is bound to the calling thread's Looper, which here is the UI thread
            // that runs the click. Cancelling after 1000 ms limits the toast to about one second.
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();

                }
            }, 1000);
            // The interstitial is shown only on success, because any exception jumps past it.
            MainActivity.commercialHelper.CallInterstitial(MainActivity.instanca, "set_as_rngt");
        } catch (Exception e) {
            // Log.e needs a message, and an exception without one gives null, so it is logged as
            // "null".
            Log.e("tag", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Copies in 1 MiB chunks until read returns -1. It closes neither stream; the callers close
     * them after it returns.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024 * 1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Same steps as postaviRingtone, but it sets the alarm default and stores the inserted row in
     * the newUri field. Exceptions are swallowed without logging, so a failure shows no toast.
     */
    public void postaviAlarmTone(int poz) {

        MainActivity.instanca.whatWasClickedLast = MainActivity.sAlarmToneClikedLast;

        if (!MainActivity.userWriteSettingsHelper.doesAppHasWritePermissions()) {

            MainActivity.userWriteSettingsHelper.ShowExplenationDialogForRequest(MainActivity.instanca.whatWasClickedLast);
            return;
        }
        if (!MainActivity.userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)) {
            MainActivity.userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST, MainActivity.instanca.whatWasClickedLast);
            return;
        }

        File sdCard = Environment.getExternalStorageDirectory();
        File dst = new File(sdCard.getAbsolutePath() + "/Sound Board Sounds");
        dst.mkdirs();

        try {

            File dstFile = new File(dst, IDs.title[poz] + ".mp3");

            OutputStream out = new FileOutputStream(dstFile);
            String rawName = "sound" + (poz + 1);
            InputStream soundIn = getResources().openRawResource(getResources().getIdentifier(rawName, "raw", context.getPackageName()));
            copyFile(soundIn, out);
            soundIn.close();
            out.flush();
            out.close();

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, dstFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, IDs.title[poz]);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.AudioColumns.ARTIST, "");
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);


            Uri uri = MediaStore.Audio.Media
                    .getContentUriForPath(dstFile.getAbsolutePath());

            context.getContentResolver().delete(uri,
                    MediaStore.MediaColumns.DATA + "=\""
                            + dstFile.getAbsolutePath() + "\"", null);

            newUri = context.getContentResolver().insert(uri, values);

            RingtoneManager.setActualDefaultRingtoneUri(context,
                    RingtoneManager.TYPE_ALARM, newUri);

            final Toast toast = Toast.makeText(context, IDs.title[poz] + " " +
                    context.getResources().getString(R.string.set_as_alarm), Toast.LENGTH_SHORT);
            toast.show();

            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();

                }
            }, 1000);

            MainActivity.commercialHelper.CallInterstitial(MainActivity.instanca, "set_as_rngt");
        } catch (Exception e) {
        }
    }

    /**
     * Same steps again for the notification default, with exceptions swallowed silently.
     */
    public void postaviNotificationTone(int poz) {


        MainActivity.instanca.whatWasClickedLast = MainActivity.sSmsNotificationClikedLast;

        if (!MainActivity.userWriteSettingsHelper.doesAppHasWritePermissions()) {

            MainActivity.userWriteSettingsHelper.ShowExplenationDialogForRequest(MainActivity.instanca.whatWasClickedLast);
            return;
        }
        if (!MainActivity.userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)) {
            MainActivity.userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST, MainActivity.instanca.whatWasClickedLast);
            return;
        }


        File sdCard = Environment.getExternalStorageDirectory();
        File dst = new File(sdCard.getAbsolutePath() + "/Sound Board Sounds");
        dst.mkdirs();

        try {

            File dstFile = new File(dst, IDs.title[poz] + ".mp3");

            OutputStream out = new FileOutputStream(dstFile);
            String rawName = "sound" + (poz + 1);
            InputStream soundIn = getResources().openRawResource(getResources().getIdentifier(rawName, "raw", context.getPackageName()));
            copyFile(soundIn, out);
            soundIn.close();
            out.flush();
            out.close();

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, dstFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, IDs.title[poz]);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.AudioColumns.ARTIST, "");
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);


            Uri uri = MediaStore.Audio.Media.getContentUriForPath(dstFile.getAbsolutePath());


            context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + dstFile.getAbsolutePath() + "\"", null);


            newUri = context.getContentResolver().insert(uri, values);


            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);

            Log.i("sound", "prvi if");


            // Built with LENGTH_LONG, but the handler below cancels it after about one second, as
            // with the other tones.
            final Toast toast = Toast.makeText(context, IDs.title[poz] + " " +
                    context.getResources().getString(R.string.set_as_notification), Toast.LENGTH_LONG);
            toast.show();

            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();

                }
            }, 1000);


            // Logs the MediaStore table URI for the path, not the row that was just inserted.
            Log.i("zasmssound", uri.toString());
            MainActivity.commercialHelper.CallInterstitial(MainActivity.instanca, "set_as_rngt");
        } catch (Exception e) {
        }
    }

    /**
     * Handles the contact picker's result for the sound saved in indekszvukaZaKontaktRingtone. It
     * makes no permission checks of its own; postaviKontaktRingtone checked them before opening
     * the picker.
     */
    public void SetSelectedContactRingtone(Intent data) {
        Uri contactUri = data.getData();
        // The last path segment of the picked contact URI is that contact's id. It is written
        // below as RAW_CONTACT_ID.
        String id = contactUri.getLastPathSegment();

        File sdCard = Environment.getExternalStorageDirectory();
        File dst = new File(sdCard.getAbsolutePath() + "/Sound Board Sounds");
        dst.mkdirs();


        try {


            File dstFile = new File(dst, IDs.title[indekszvukaZaKontaktRingtone] + ".mp3");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, dstFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, IDs.title[indekszvukaZaKontaktRingtone]);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, dstFile.length());
            values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // Like the other tone methods, this replaces any row with the same path before
            // inserting a new one; the resulting newUri is later stored as the contact's ringtone.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(dstFile.getAbsolutePath());
            context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + dstFile.getAbsolutePath() + "\"", null);
            Uri newUri = context.getContentResolver().insert(uri, values);


            OutputStream out = new FileOutputStream(dstFile);
            String rawName = "sound" + (indekszvukaZaKontaktRingtone + 1);
            InputStream soundIn = getResources().openRawResource(getResources().getIdentifier(rawName, "raw", context.getPackageName()));
            copyFile(soundIn, out);
            soundIn.close();
            out.flush();
            out.close();
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER,
            };

            // Only the first row is used. If the cursor is empty, nothing is updated and no toast
            // is shown.
            Cursor cursor =
                    context.getContentResolver().query(contactUri, projection,
                            null, null, null);

            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(ContactsContract.Data.DISPLAY_NAME);
                String name = cursor.getString(columnIndex);
                columnIndex = cursor.getColumnIndexOrThrow(ContactsContract.Data._ID);
                String cId = cursor.getString(columnIndex);
                // The contact row is addressed by appending the queried _ID to
                // Contacts.CONTENT_URI, and the CUSTOM_RINGTONE column is updated there.
                Uri uri2 = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, cId);
                ContentValues cv = new ContentValues();
                cv.put(ContactsContract.Data.RAW_CONTACT_ID, id);
                cv.put(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE, newUri.toString());
                context.getContentResolver().update(uri2, cv, null, null);

                Toast.makeText(context, IDs.title[indekszvukaZaKontaktRingtone] + " " +
                        context.getResources().getString(R.string.set_as_contact_ringtone) + " "
                        + context.getResources().getString(R.string.for_contact) + " " + name, Toast.LENGTH_LONG).show();
            }
            cursor.close();


        } catch (Exception eAddRng) {

        }

        // Outside the try block, so the interstitial is requested even when setting the contact
        // ringtone failed.
        MainActivity.commercialHelper.CallInterstitial(MainActivity.instanca, "set_as_rngt");

    }


    /**
     * Saves the sound index before any permission request returns, so SetSelectedContactRingtone
     * later has the right sound. No write-settings check is made here, because this flow updates a
     * contact row rather than a system default.
     */
    public void postaviKontaktRingtone(int poz) {
        indekszvukaZaKontaktRingtone = poz;
        MainActivity.instanca.whatWasClickedLast = MainActivity.sContactRingtoneClikedLast;
        // Contacts are checked before storage. Each request returns, so the picker opens only
        // when both are already granted.
        if (!MainActivity.userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_READ_CONTACTS_REQUEST_CONST)) {

            MainActivity.userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.sPERMISSIONS_READ_CONTACTS_REQUEST_CONST, MainActivity.instanca.whatWasClickedLast);
            return;
        }
        if (!MainActivity.userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)) {
            MainActivity.userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST, MainActivity.instanca.whatWasClickedLast);
            return;
        }

        // The result comes back to MainActivity under request code RINGTONE_CONTACT.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        MainActivity.instanca.startActivityForResult(intent, RINGTONE_CONTACT);


    }

}
