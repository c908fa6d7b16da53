/*
 * Replays taps instead of asserting anything and prints a snapshot line after the start and after
 * each tap, giving a readable trace of a session. Unlike WatchActivityTest it sets no rvs.devices,
 * so with the GLMediaView shown every positive cid times out unless that property is passed too.
 * After each tap it checks for a started activity and, if there is one, builds the file list from
 * that intent and prints its rows.
 */
package com.taltavik.eg.viewer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts WatchActivity as Android would, with the cid from -Dcid=N (no extra without it), then
 * does each tap of -Dtaps=a,b,... (a view's id name, back or ok) and prints what the screen shows.
 * Run only by name: mvn -q test -Dtest=WatchLauncher -Dcid=1001 -Dtaps=recordBtn,recordBtn
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLauncher {

    @Test
    public void start() {
        // GLMediaView's log lines then print to stdout between the snapshots.
        ShadowLog.stream = System.out;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchActivity.class);
        String cid = System.getProperty("cid", "");
        if (!cid.isEmpty()) {
            // A cid that isn't a number makes parseLong throw before the activity exists.
            intent.putExtra("cid", Long.parseLong(cid));
        }
        WatchActivity activity = Robolectric.buildActivity(WatchActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        show(activity, "start");
        // An empty taps value splits into one empty string, which is skipped, so only the start
        // line prints; empty items between commas are skipped too.
        for (String tap : System.getProperty("taps", "").split(",")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Checked before each tap: back and ok reach a dialog only while one shows; otherwise
            // back goes to the activity and ok is looked up as a view id like any other word.
            boolean dialogShown = dialog != null && dialog.isShowing();
            if (tap.isEmpty()) {
                continue;
            } else if (tap.equals("back") && dialogShown) {
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (tap.equals("back")) {
                activity.onBackPressed();
            } else if (tap.equals("ok") && dialogShown) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else {
                // Other words are resolved as id names in the app's package, so recordBtn clicks
                // R.id.recordBtn.
                activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
            }
            // Lets posted work, toasts and dialogs settle so the snapshot sees them.
            shadowOf(getMainLooper()).idle();
            show(activity, tap);
            // This consumes the recorded intent, so each started activity is reported once, right
            // after its tap.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                ListActivity list = Robolectric.buildActivity(FileListActivity.class, started).setup().get();
                ListAdapter rows = list.getListAdapter();
                // A missing cid extra prints as 0.
                System.out.println("   file list for cid " + started.getLongExtra("cid", 0) + ": " + rows.getCount() + " rows");
                for (int i = 0; i < rows.getCount(); i++) {
                    System.out.println("     " + rows.getItem(i));
                }
            }
        }
    }

    private static void show(Activity activity, String step) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = "none";
        // A showing spinner reads waiting; any other showing dialog is read as an AlertDialog by
        // its title.
        if (dialog instanceof ProgressDialog && dialog.isShowing()) {
            shown = "waiting";
        } else if (dialog != null && dialog.isShowing()) {
            shown = String.valueOf(shadowOf((AlertDialog) dialog).getTitle());
        }
        System.out.println("== " + step + ": " + toggle(activity, R.id.soundBtn) + ", " + toggle(activity, R.id.talkBtn)
                + ", " + toggle(activity, R.id.recordBtn) + "; toast: " + ShadowToast.getTextOfLatestToast()
                + "; dialog: " + shown + "; finishing: " + activity.isFinishing());
    }

    private static String toggle(Activity activity, int id) {
        ToggleButton button = activity.findViewById(id);
        // For example, an unchecked toggle that can't be clicked prints its text followed by (off,
        // locked).
        return button.getText() + (button.isChecked() ? " (on" : " (off") + (button.isClickable() ? ")" : ", locked)");
    }
}
