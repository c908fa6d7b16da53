/*
 * Stand-in for the camera SDK's live-view widget, which can't be had here. It links no device,
 * renders no video and plays no audio: it draws a solid fill with the bound cid, answers the link
 * from the system property rvs.devices (comma-separated cids that answer), keeps the sound and
 * talk states, writes a short text as a recording and the drawn view as a JPEG capture, and logs
 * each step under the tag GLMediaView.
 */
package com.taltavik.rvs.viewer.ui;

import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class GLMediaView extends View {

    private static final String TAG = "GLMediaView";

    public interface LinkCameraStatusListener {
        void startToLink();
        void linkSucces();
        void linkFailed(String errMsg);
    }

    private final Paint mTextPaint = new Paint();
    private LinkCameraStatusListener mListener;
    private long mCid;
    private int mCameraIndex;
    private boolean mTalking;
    private String mRecordPath;
    private long mRecordStart;

    private final Runnable mLink = new Runnable() {
        @Override
        public void run() {
            mListener.startToLink();
            if (mCid <= 0) {
                Log.i(TAG, "link refused " + mCid);
                mListener.linkFailed("INVALID_CID");
            } else if (Arrays.asList(System.getProperty("rvs.devices", "").split(",")).contains(String.valueOf(mCid))) {
                Log.i(TAG, "linked " + mCid);
                mListener.linkSucces();
            } else {
                Log.i(TAG, "link timed out " + mCid);
                mListener.linkFailed("TIME_UP");
            }
        }
    };

    public GLMediaView(Context context) {
        super(context);
    }

    public GLMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLinkCameraStatusListener(LinkCameraStatusListener listener) {
        mListener = listener;
    }

    public void bindCid(long cid, int cameraIndex) {
        mCid = cid;
        mCameraIndex = cameraIndex;
        Log.i(TAG, "bind " + cid + " camera " + cameraIndex);
        post(mLink);
    }

    public void soundOn() {
        Log.i(TAG, "sound on");
    }

    public void soundOff() {
        Log.i(TAG, "sound off");
    }

    public void startSendRevAudio() {
        mTalking = true;
        Log.i(TAG, "talk on");
    }

    public void stopSendRevAudio() {
        mTalking = false;
        Log.i(TAG, "talk off");
    }

    public boolean isSendRevAudio() {
        return mTalking;
    }

    public void startRecordVideo(String path) {
        mRecordPath = path;
        mRecordStart = System.currentTimeMillis();
        Log.i(TAG, "record start " + path);
    }

    public boolean isRecordingVideo() {
        return mRecordPath != null;
    }

    public boolean stopRecordVideo() {
        String path = mRecordPath;
        mRecordPath = null;
        try (FileWriter out = new FileWriter(path)) {
            out.write("cid " + mCid + " from " + mRecordStart + " to " + System.currentTimeMillis() + "\n");
            Log.i(TAG, "record saved " + path);
            return true;
        } catch (IOException e) {
            Log.i(TAG, "record failed " + path);
            return false;
        }
    }

    public boolean takeCapture(String path) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            boolean ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Log.i(TAG, (ret ? "captured " : "capture failed ") + path);
            return ret;
        } catch (IOException e) {
            Log.i(TAG, "capture failed " + path);
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.DKGRAY);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(48);
        canvas.drawText("cid " + mCid + " camera " + mCameraIndex, 24, 72, mTextPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The stream's release: the link ends, and so does any talk or recording.
        removeCallbacks(mLink);
        if (mTalking) {
            stopSendRevAudio();
        }
        if (isRecordingVideo()) {
            stopRecordVideo();
        }
        Log.i(TAG, "released " + mCid);
        super.onDetachedFromWindow();
    }
}
