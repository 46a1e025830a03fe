/*
 * Shares one Android camera across the app through a lazily created singleton that opens a device
 * by id and closes it when released. A close can be put off with keep(): until that deadline,
 * release() schedules a delayed message on a private HandlerThread instead of freeing the device.
 * The message handler frees it only if the user count is zero then. open(), release(), keep() and
 * releaseCamera() lock the holder, and the handler takes the same lock.
 */
package garrerix.pattaya;

import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

public class CameraHolder {
    private static final int MSG_RELEASE_CAMERA = 1;
    private static final String CAMERA_THREAD_NAME = "CameraHolder";

    private Camera.Parameters mParameters;
    private Camera mCameraDevice = null;
    private static CameraHolder sHolder = null;
    private MyHandler mHandler = null;
    /**
     * Wall-clock time in milliseconds before which releaseCamera defers the real release; zero
     * means no deferral.
     */
    private long mKeepBeforeTime = 0;
    /**
     * Net count of open() minus release() calls; the delayed release only frees the device when
     * this is zero.
     */
    private int mCameraUsers = 0;

    private int mNumberOfCameras = 0;
    private int mCameraId = -1;
    private Camera.CameraInfo[] mInfo;

    /**
     * Starts the looper thread for delayed releases and caches each camera's CameraInfo once, so
     * the array length equals getNumberOfCameras().
     */
    private CameraHolder() {
        HandlerThread ht = new HandlerThread(CAMERA_THREAD_NAME);
        ht.start();
        mHandler = new MyHandler(ht.getLooper());
        mNumberOfCameras = Camera.getNumberOfCameras();
        mInfo = new Camera.CameraInfo[mNumberOfCameras];
        for (int i = 0; i < mNumberOfCameras; i++) {
            mInfo[i] = new Camera.CameraInfo();
            Camera.getCameraInfo(i, mInfo[i]);
        }
    }

    public static synchronized CameraHolder instance() {
        if (sHolder == null) {
            sHolder = new CameraHolder();
        }
        return sHolder;
    }

    public int getNumberOfCameras() {
        return mNumberOfCameras;
    }

    public int getCameraId() {
        return mCameraId;
    }

    public Camera.CameraInfo[] getCameraInfo() {
        return mInfo;
    }

    /**
     * Returns the opened device, or null if Camera.open throws, since the RuntimeException is only
     * printed; the user count still rises in that case.
     */
    public synchronized Camera open(int cameraId) {
    	// No sharing.
        if (mCameraDevice != null) {
            mCameraDevice.release();
            mCameraDevice = null;
            mCameraId = -1;
        }
        if (mCameraDevice == null) {
        	try {
            	// Above FROYO the requested id is opened; otherwise the default camera is opened
            	// and the id is recorded as 0, whatever was asked for.
            	if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO){
            		mCameraDevice = Camera.open(cameraId);
                    mCameraId = cameraId;
            	}else{
            		mCameraDevice = Camera.open();
                    mCameraId = 0;
            	}
        		mParameters = mCameraDevice.getParameters();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
        } else {
            try {
                mCameraDevice.reconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mCameraDevice.setParameters(mParameters);
        }
        mCameraUsers++;
        // Cancels any pending delayed release so a reopened device is not closed by an older
        // message.
        mHandler.removeMessages(MSG_RELEASE_CAMERA);
        return mCameraDevice;
    }

    public synchronized void release() {
        mCameraUsers--;
        if (mCameraDevice != null) {
            mCameraDevice.stopPreview();
            // If we don't use keep-before-release and camera has been opened
            // for a while. Release camera immediately.
            releaseCamera();
        }
    }

    /**
     * Example: keep() at t=1000 ms sets the deadline to 4000; release() at t=2500 sends
     * MSG_RELEASE_CAMERA delayed by 1500 ms and returns with the device still open.
     */
    private synchronized void releaseCamera() {
        if (mCameraDevice != null) {
            long now = System.currentTimeMillis();
            if (now < mKeepBeforeTime) {
                mHandler.sendEmptyMessageDelayed(MSG_RELEASE_CAMERA, mKeepBeforeTime - now);
                return;
            }
            mCameraDevice.release();
            mCameraDevice = null;
            mCameraId = -1;
        }
    }

    /**
     * Holds the device for three seconds from now against release() calls.
     */
    public synchronized void keep() {
        mKeepBeforeTime = System.currentTimeMillis() + 3 * 1000;
    }

    private class MyHandler extends Handler {
        MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RELEASE_CAMERA: {
                    synchronized (CameraHolder.this) {
                        // Rechecks the count under the holder lock because open() may have run on
                        // another thread since the message was sent.
                        if (mCameraUsers == 0) releaseCamera();
                    }
                    break;
                }
            }
        }
    }
}
