/*
 * Shows a live camera feed for the device id in the launching intent and maps on-screen toggles
 * and buttons to a GLMediaView for sound, two-way talk, recording and snapshots. onCreate binds
 * the layout's view to that id and installs a link listener that drives a waiting dialog, a
 * timeout toast or a blocking failure dialog. onStop detaches the view and nulls the field.
 * onStart then builds a fresh GLMediaView in the container, binds it again and installs the same
 * listener. Snapshots and recordings go under two directory paths resolved once in onCreate, with
 * file names taken from DateUtils.getTime().
 */
package com.taltavik.eg.viewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.taltavik.eg.viewer.utils.DateUtils;
import com.taltavik.eg.viewer.utils.FileUtils;
import com.taltavik.rvs.viewer.ui.GLMediaView;

public class WatchActivity extends Activity implements View.OnClickListener {

    /**ContainView 为打开视频的view*/
    private FrameLayout ContainView;
    
    private Button takePicBtn;    
    private Button commandBtn;    
    private ToggleButton recordBtn;
    private ToggleButton soundBtn;
    private ToggleButton talkBtn;
    
    private String mCaptureImgPath;
    private String mRecordVideoPath;
    
    private GLMediaView mGLMediaView;
    
    //for exit
    private Dialog mExitDialog;
    
    /**
     * Created with the activity on the main thread, so runnables posted to it show toasts and
     * dialogs on the UI thread.
     */
    private Handler mHandler = new Handler();
    private Dialog mLinkFailDlg;
    
    /**
     * Device id read from the "cid" extra, or 0 when it is absent. It is kept so the view can be
     * rebound in onStart and the id passed on to the file list.
     */
    private long mCid;
    
    //default camera is the first camera
    private static final int DEFAULT_CAMERA_INDEX = 0;
    
    private ProgressDialog mWaitingDialog;
    private static final String TIME_UP_ERROR = "TIME_UP";
    private static final int COMMAND_ID = 2000;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch);
        
        initOperateView();
        initViewPager();
        
        mGLMediaView = findViewById(R.id.media_view);
        mCid = getIntent().getLongExtra("cid", 0);
        Log.i("watchactivity", "mCid: " + mCid);
        mGLMediaView.bindCid(mCid, DEFAULT_CAMERA_INDEX);
        // Playback starts muted; sound is switched on only when soundBtn becomes checked.
        mGLMediaView.soundOff();
        mGLMediaView.setOnLinkCameraStatusListener(new GLMediaView.LinkCameraStatusListener() {
            @Override
            public void startToLink() {
                mWaitingDialog.show();
            }
            
            @Override
            public void linkSucces() {
                mWaitingDialog.dismiss();
            }
            
            @Override
            public void linkFailed(String errMsg) {
                // A timeout only shows a toast and leaves the waiting dialog up. Any other error
                // dismisses the waiting dialog and opens the failure dialog, which offers only
                // Exit.
                if (TIME_UP_ERROR.equals(errMsg)) {
                    //Time up e.g. link timeout
                    mHandler.post(new Runnable(){
                        @Override
                        public void run() {
                            Toast.makeText(WatchActivity.this, R.string.time_up_error, Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    mHandler.post(new Runnable(){
                        @Override
                        public void run() {
                            mWaitingDialog.dismiss();
                            showLinkFailDlg();
                        }
                    });
                }
            }
        });
        
        // Cancelable, so the user can close the waiting dialog with back while the link is still
        // pending.
        mWaitingDialog = new ProgressDialog(this);
        mWaitingDialog.setMessage(getString(R.string.waiting));
        mWaitingDialog.setIndeterminate(true);
        mWaitingDialog.setCancelable(true);
    }

    /**
     * Both directory paths are resolved once here. Each capture or recording appends a time-based
     * file name to them, so they must be set before any button handler runs.
     */
    private void initOperateView() {
        mRecordVideoPath = FileUtils.mkdirsOnSDCard("ViewerDemo/recordVideo").getAbsolutePath();
        mCaptureImgPath = FileUtils.mkdirsOnSDCard("ViewerDemo/capture").getAbsolutePath();
    }
    
    /**
     * init video player layout
     */
    private void initViewPager() {
        ContainView = findViewById(R.id.surface_contain);
        soundBtn = findViewById(R.id.soundBtn);
        // Checking unmutes and unchecking mutes. The talk toggle also unchecks this button, which
        // runs this listener again and mutes a second time.
        soundBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    mGLMediaView.soundOn();
                } else {
                    mGLMediaView.soundOff();
                }
            }
        });
        
        talkBtn = findViewById(R.id.talkBtn);
        talkBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // Talk and sound are exclusive: starting to send audio mutes playback, unchecks
                // soundBtn and locks it so it can't be turned on during talk. Each branch checks
                // isSendRevAudio first, so a repeated check event does not start or stop sending
                // twice.
                if (isChecked) {
                    if (!mGLMediaView.isSendRevAudio()) {
                        mGLMediaView.startSendRevAudio();
                        //close sound when talking on, then disable click 
                        mGLMediaView.soundOff();
                        soundBtn.setChecked(false);
                        soundBtn.setClickable(false);
                    }
                } else {
                    if (mGLMediaView.isSendRevAudio()) {
                        mGLMediaView.stopSendRevAudio();
                        // Stopping talk only unlocks soundBtn. It stays unchecked, so sound
                        // remains off until the user checks it again.
                        soundBtn.setClickable(true);
                    }
                }
            }
        });
        
        recordBtn = findViewById(R.id.recordBtn);
        recordBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // Checking while a recording is already running does nothing. Otherwise the file
                // becomes the recording directory, a slash, the time string and ".mp4".
                if (isChecked) {
                    // Without an SD card the toggle goes back off and the failure is shown.
                    if (!mGLMediaView.isRecordingVideo() && FileUtils.hasSDCard()) {
                        String path = mRecordVideoPath + "/" + DateUtils.getTime() + ".mp4";
                        mGLMediaView.startRecordVideo(path);
                    } else if (!FileUtils.hasSDCard()) {
                        // Unchecking here fires this listener again with false. isRecordingVideo
                        // is false then, so only the failure toast appears.
                        buttonView.setChecked(false);
                        showToast(R.string.record_failed);
                    }
                } else {
                    // Unchecking stops only an active recording and reports the result. The
                    // success toast formats recording_saved with the directory, not the file name.
                    if (mGLMediaView.isRecordingVideo()) {
                        boolean ret = mGLMediaView.stopRecordVideo();
                        if (ret) {
                            String toastStr = getResources().getString(R.string.recording_saved, mRecordVideoPath);
                            Toast.makeText(WatchActivity.this, toastStr, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(WatchActivity.this, R.string.record_failed, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
        
        takePicBtn = findViewById(R.id.takePicBtn);
        takePicBtn.setOnClickListener(this);
        
        commandBtn = findViewById(R.id.commandBtn);
        commandBtn.setOnClickListener(this);
    }
    
    /**
     * Built on first use and reused afterwards. Its key listener returns true for BACK, which
     * consumes the key so back can't dismiss the dialog. The only way out is Exit, which finishes
     * the activity.
     */
    private void showLinkFailDlg() {
        if (mLinkFailDlg != null) {
            mLinkFailDlg.show();
        } else {
            mLinkFailDlg = new AlertDialog.Builder(this)
            .setTitle(R.string.camera_link_fail)
            .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            })
            .setOnKeyListener(new DialogInterface.OnKeyListener() {
                
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return KeyEvent.KEYCODE_BACK == keyCode;
                }
            })
            .create();
            mLinkFailDlg.show();
        }
    }
    
    @Override
    protected void onStart() {

        super.onStart();
        // After onCreate the layout's view is still set, so nothing is built on the first start.
        // Only after onStop has nulled the field is a new GLMediaView created, added to
        // ContainView, rebound to mCid with the default camera index, and given the same link
        // listener.
        if (ContainView.getChildCount() == 0 && mGLMediaView == null) {
            Log.i("MartinSurface", "onStart add");
            mGLMediaView = new GLMediaView(WatchActivity.this);
            ContainView.addView(mGLMediaView);
            
            mGLMediaView.bindCid(mCid, DEFAULT_CAMERA_INDEX);
            mGLMediaView.setOnLinkCameraStatusListener(new GLMediaView.LinkCameraStatusListener() {
                @Override
                public void startToLink() {
                    mWaitingDialog.show();
                }
                
                @Override
                public void linkSucces() {
                    mWaitingDialog.dismiss();
                }
                
                @Override
                public void linkFailed(String errMsg) {
                    if (TIME_UP_ERROR.equals(errMsg)) {
                        //Time up e.g. link timeout
                        mHandler.post(new Runnable(){
                            @Override
                            public void run() {
                                Toast.makeText(WatchActivity.this, R.string.time_up_error, Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        mHandler.post(new Runnable(){
                            @Override
                            public void run() {
                                mWaitingDialog.dismiss();
                                showLinkFailDlg();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        
        // Removing the view and nulling the field is what lets onStart see that a new view is
        // needed. A view is not reused across stops.
        if (ContainView.getChildCount() > 0 ) {
            ContainView.removeView(mGLMediaView);
            mGLMediaView = null;
        }
    }
    
    /**
     * Cached like the failure dialog. Confirm finishes the activity and Cancel only dismisses the
     * dialog.
     */
    private void showExitDlg() {
        if (mExitDialog != null) {
            mExitDialog.show();
        } else {
            mExitDialog = new AlertDialog.Builder(this)
            .setTitle(R.string.exit_camera)
            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
            mExitDialog.show();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onBackPressed() {
        // Back does not close the activity directly; it asks for confirmation through the exit
        // dialog.
        showExitDlg();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.takePicBtn:
            // Without an SD card the tap does nothing and shows no message. On success the toast
            // names the capture directory rather than the file.
            if (FileUtils.hasSDCard()) {
                String path = mCaptureImgPath + "/" + DateUtils.getTime() + ".jpg";
                boolean ret = mGLMediaView.takeCapture(path);
                if (ret) {
                    String toastStr = getResources().getString(R.string.savepic_succ, mCaptureImgPath);
                    Toast.makeText(WatchActivity.this, toastStr, Toast.LENGTH_LONG).show();
                } else {
                    showToast(R.string.warnning_save_photo_failed);
                }
            }
            break;
        case R.id.commandBtn:
            // Opens FileListActivity for the same device, passing mCid under the same "cid" key
            // this activity reads.
            Intent intent = new Intent();
            intent.putExtra("cid", mCid);
            intent.setClass(getApplicationContext(), FileListActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }
    
    /**
     * Short-duration toast used by the handlers for failure messages.
     */
    public void showToast(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }
}
