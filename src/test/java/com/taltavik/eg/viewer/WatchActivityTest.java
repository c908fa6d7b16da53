/*
 * Drives WatchActivity under Robolectric and checks only what shows from outside: dialogs, toasts,
 * toggle states, files under the shadow external storage, and messages logged under the
 * GLMediaView tag. Each test begins with start(), which builds the activity through resume and
 * then idles the main looper, so the link attempt has answered before any assertion. setUp fixes
 * which cids answer and marks storage mounted, and a test that needs storage gone removes it only
 * after start.
 */
package com.taltavik.eg.viewer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.taltavik.rvs.viewer.ui.GLMediaView;

@RunWith(RobolectricTestRunner.class)
public class WatchActivityTest {

    /**
     * Kept so a test can drive pause, stop, restart and resume on the same activity.
     */
    private ActivityController<WatchActivity> controller;
    private WatchActivity activity;

    @Before
    public void setUp() {
        // The GLMediaView shown links only the cids listed here, so 1001 logs linked while 5,
        // positive but absent, times out.
        System.setProperty("rvs.devices", "1001,1002");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private void start(Long cid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchActivity.class);
        // With null the cid extra is left out altogether, which is the case that ends in the
        // link-fail alert.
        if (cid != null) {
            intent.putExtra("cid", cid.longValue());
        }
        controller = Robolectric.buildActivity(WatchActivity.class, intent).setup();
        activity = controller.get();
        // GLMediaView posts its link attempt to the main looper, so it has answered only after
        // this idle.
        shadowOf(getMainLooper()).idle();
    }

    private void tap(int id) {
        click(activity.findViewById(id));
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static List<String> logs() {
        List<String> messages = new ArrayList<String>();
        // Messages come back in logged order, which lastLog relies on to read the newest.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GLMediaView")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String lastLog() {
        List<String> messages = logs();
        return messages.get(messages.size() - 1);
    }

    private static File folder(String path) {
        // This is the same root that FileUtils.mkdirsOnSDCard uses, so these paths match the
        // folders FileListActivity reads.
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    private static void pressBack(Dialog dialog) {
        // Down then up: a dialog acts on back only at the up event after tracking the down, so one
        // event alone does nothing.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private void assertToast(int id, String folder) {
        // The saved toast formats the folder's absolute path into the string, so the expected text
        // is built the same way.
        assertEquals(activity.getString(id, folder(folder).getAbsolutePath()), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listedCidLinksAndClosesWaitingDialog() {
        start(1001L);
        assertTrue(logs().contains("linked 1001"));
        // The first dialog must be the waiting spinner and the latest must no longer show, so
        // linking closed it without any toast.
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unansweredCidToastsTimeUpAndKeepsWaiting() {
        start(5L);
        // For an unanswered cid the test expects a time-up toast while the waiting dialog stays
        // open.
        assertEquals(activity.getString(R.string.time_up_error), ShadowToast.getTextOfLatestToast());
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting instanceof ProgressDialog && waiting.isShowing());
    }

    @Test
    public void refusedLinkShowsDialogThatOnlyExitCloses() {
        start(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.camera_link_fail), shadowOf(dialog).getTitle());
        // Back must not close this alert; only its positive button closes it and finishes the
        // activity.
        pressBack(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void soundTogglesAndTalkLocksIt() {
        start(1001L);
        // Sound starts off; lastLog is compared after each tap because older messages stay in the
        // log.
        assertTrue(logs().contains("sound off"));
        tap(R.id.soundBtn);
        assertEquals("sound on", lastLog());
        // Talk turns sound off and locks its toggle unchecked and unclickable; ending talk makes
        // the toggle clickable again.
        tap(R.id.talkBtn);
        ToggleButton sound = activity.findViewById(R.id.soundBtn);
        assertTrue(logs().contains("talk on"));
        assertEquals("sound off", lastLog());
        assertFalse(sound.isChecked());
        assertFalse(sound.isClickable());
        tap(R.id.talkBtn);
        assertEquals("talk off", lastLog());
        assertTrue(sound.isClickable());
    }

    @Test
    public void recordWritesFileAndToastsFolder() {
        start(1001L);
        tap(R.id.recordBtn);
        // The first tap starts recording and the second stops it, leaving exactly one .mp4.
        tap(R.id.recordBtn);
        String[] files = folder("ViewerDemo/recordVideo").list();
        assertEquals(1, files.length);
        assertTrue(files[0].endsWith(".mp4"));
        assertToast(R.string.recording_saved, "ViewerDemo/recordVideo");
    }

    @Test
    public void recordIntoRemovedFolderToastsFailure() {
        start(1001L);
        tap(R.id.recordBtn);
        // The folder can be deleted only while empty, which shows nothing is written until stop;
        // the stop then can't write, and the failure toast is expected.
        assertTrue(folder("ViewerDemo/recordVideo").delete());
        tap(R.id.recordBtn);
        assertEquals(activity.getString(R.string.record_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutSdCardNothingIsRecordedOrCaptured() {
        start(1001L);
        // Storage goes missing only after the link; record, capture and a second record tap must
        // then leave both folders empty and end on the record-failed toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        tap(R.id.recordBtn);
        tap(R.id.takePicBtn);
        tap(R.id.recordBtn);
        assertEquals(0, folder("ViewerDemo/recordVideo").list().length + folder("ViewerDemo/capture").list().length);
        assertEquals(activity.getString(R.string.record_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void captureWritesJpegAndToastsFolder() {
        start(1001L);
        tap(R.id.takePicBtn);
        String[] files = folder("ViewerDemo/capture").list();
        assertEquals(1, files.length);
        assertTrue(files[0].endsWith(".jpg"));
        assertToast(R.string.savepic_succ, "ViewerDemo/capture");
    }

    private String[] openFileList() {
        tap(R.id.commandBtn);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // commandBtn must open FileListActivity with the same cid, and that list's rows are then
        // read back as strings.
        assertEquals(FileListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1001L, started.getLongExtra("cid", 0));
        ListActivity list = Robolectric.buildActivity(FileListActivity.class, started).setup().get();
        ListAdapter adapter = list.getListAdapter();
        String[] rows = new String[adapter.getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = (String) adapter.getItem(i);
        }
        return rows;
    }

    @Test
    public void fileListShowsSavedFilesForSameCid() {
        start(1001L);
        assertEquals(0, openFileList().length);
        tap(R.id.recordBtn);
        tap(R.id.recordBtn);
        tap(R.id.takePicBtn);
        String video = folder("ViewerDemo/recordVideo").list()[0];
        String picture = folder("ViewerDemo/capture").list()[0];
        // FileListActivity sorts the merged names, and the recording is expected ahead of the
        // capture.
        assertArrayEquals(new String[] {video, picture}, openFileList());
    }

    @Test
    public void backAsksBeforeExit() {
        start(1001L);
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.exit_camera), shadowOf(dialog).getTitle());
        // The negative button only closes the exit alert; the positive one, reached again through
        // the same dialog object after a second back, finishes.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stopReleasesViewAndStartLinksNewOne() {
        start(1001L);
        FrameLayout contain = activity.findViewById(R.id.surface_contain);
        View first = contain.getChildAt(0);
        controller.pause().stop();
        // Stopping must empty surface_contain, and detaching the view is what logs released 1001.
        assertEquals(0, contain.getChildCount());
        assertEquals("released 1001", lastLog());
        controller.restart().resume();
        // The new view's posted link needs this idle before linked 1001 can appear a second time.
        shadowOf(getMainLooper()).idle();
        assertTrue(contain.getChildAt(0) instanceof GLMediaView);
        assertNotSame(first, contain.getChildAt(0));
        assertEquals(2, Collections.frequency(logs(), "linked 1001"));
    }
}
