/*
 * Abstract base activity that wraps each subclass layout in a shared frame holding a draggable
 * progress view, and ties the screen to the DownloadManager singleton. Calling setContentView(int)
 * builds the frame, creates the double-tap detector and registers the activity as the manager's
 * status listener. While resumed, it polls the manager's download list every two seconds, resumes
 * paused or failed downloads, and listens for connectivity and storage-mount broadcasts. Pausing
 * stops the polling, hands downloads to the manager's background handling and unregisters the
 * receivers. Dialog visibility is saved and restored when the activity is recreated.
 */
package com.brabelor.dm;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public abstract class DownloadActivity extends AppCompatActivity implements DownloadManager.StatusListener
{
    public static final String[] StreamingQualityOptionsItems = {"2G/EDGE", "3G/Wi-Fi"};
    public static final String STREAMING_HIGH = "HIGH";
    public static final String STREAMING_MEDIUM = "3G/Wi-Fi";
    public static final String STREAMING_LOW = "2G/EDGE";
    public static final String STREAMING_QUALITY = "com.brabelor.musiclib.STREAMING_QUALITY";
    /**
     * Holds the saved "dialog" flag from onCreate, so updateContentView can reopen the manager's
     * dialog after recreation.
     */
    boolean bDialogStatus;
    DownloadManager downloadManager;
    NetworkMonitor reciNetworkMonitor;
    SDCardMoniter sdCardMoniter;
    final String TAG = DownloadActivity.class.getSimpleName();
    Handler handler = new Handler();
    Runnable runnable1;
    GestureDetector mDetector;

    /**
     * Double-tap gesture that clears the manager's long-press flag and lets the manager update its
     * progress view; returning true consumes the tap.
     */
    class CcustomGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onDoubleTap(MotionEvent e)
        {
            DownloadManager.isLongPressed = false;
            if (downloadManager != null)
                downloadManager.handleProgressBarView();
            return true;
        }
    }

    /**
     * Called when a download's status changes.
     */
    public abstract void onDownloadStatusChanged(DownloadManager.Status status, String url, String filePath);

    /**
     * Called when a download's status changes.
     */
    public abstract void onDownloadStatusChanged(Downloader.DownloadStatus status, String url, String filePath);

    /**
     * Creates the singleton lazily, so a URL can be queued even before setContentView or onResume
     * has run; the result reports how the manager handled the URL.
     */
    public DownloadManager.DownloadManagerStatus addToDownloadManager(String strUrl)
    {
        if (null == downloadManager)
        {
            downloadManager = DownloadManager.getInstance(DownloadActivity.this);
        }
        return downloadManager.addToDownloadManagerList(strUrl);
    }

    /**
     * Forwards every downloader status unchanged to the subclass, then also sends a manager-level
     * status: COMPLETE maps to DownloadManager.Status.COMPLETE, and every other state arrives as
     * null, so subclasses must handle a null status.
     */
    @Override
    public void onStatusChanged(Downloader.DownloadStatus status, String arg1, final String filePath)
    {
        onDownloadStatusChanged(status, arg1, filePath);
        if (status == Downloader.DownloadStatus.COMPLETE)
        {
            onDownloadStatusChanged(DownloadManager.Status.COMPLETE, arg1, filePath);
        } else
            onDownloadStatusChanged((DownloadManager.Status) null, arg1, filePath);
    }

    /**
     * A touch the gesture detector consumes, such as a double tap, never reaches the activity's
     * views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (mDetector.onTouchEvent(ev))
        {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setPositionOnScreen(int positionStrategy, int position)
    {
        DownloadManager.setPositionOnScreen(positionStrategy, position);
    }

    /**
     * Builds the wrapped layout first, so the progress view exists before the listener is
     * attached.
     */
    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        updateContentView(layoutResID);
        downloadManager = DownloadManager.getInstance(this);
        downloadManager.setStatusListener(this);

    }

    /**
     * Inflates the caller's layout, adds it to MainLayoutParentView inside the shared dynamic
     * layout, and gives the DragableParentView container to the manager as the progress view host.
     * Any failure is logged and leaves the content view as set so far.
     */
    private void updateContentView(int layoutResID)
    {
        try
        {
            ViewGroup progressBarViewContainer, parentView;
            LinearLayout mainLayoutParent;
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            progressBarViewContainer = (ViewGroup) inflater
                    .inflate(layoutResID, null);

            parentView = (ViewGroup) inflater.inflate(
                    R.layout.dynamic_layout_design, null);
            mainLayoutParent = (LinearLayout) parentView
                    .findViewById(R.id.MainLayoutParentView);
            mainLayoutParent.addView(progressBarViewContainer);
            ViewGroup ll = (ViewGroup) parentView
                    .findViewById(R.id.DragableParentView);
            // Calls the View overload rather than the overridden int version, so this does not
            // loop back into setContentView(int).
            setContentView(parentView);
            mDetector = new GestureDetector(this, new CcustomGestureListener());
            DownloadManager.setMainProgressView(ll);
            if (bDialogStatus && downloadManager != null)
            {
                downloadManager.showDialog();
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Reopens the dialog only if one was visible when the state was saved and the manager already
     * exists.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.getBoolean("dialog") && downloadManager != null)
        {
            downloadManager.showDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            int orientation = newConfig.orientation;
        }
        // The dialog is closed, the screen size read again and the dialog shown again, so it is
        // laid out for the new orientation.
        if (null != downloadManager && DownloadManager.isDialogVisible)
        {
            downloadManager.dismissDialog();
            downloadManager.getScreenDimenstion();
            downloadManager.showDialog();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (downloadManager == null)
        {
            downloadManager = DownloadManager.getInstance(DownloadActivity.this);
        }
        // Receivers are registered on every resume and unregistered on every pause, so each pair
        // stays balanced.
        registerReceivers();
        downloadManager.setStatusListener(this);
        getDownloadingList();
    }

    /**
     * Schedules itself to run again in 2000 ms before scanning, so the two-second polling
     * continues even if the scan throws. The reschedule happens only while runnable1 is non-null.
     */
    private void getDownloadingList()
    {

        runnable1 = new Runnable()
        {
            @Override
            public void run()
            {
                if (runnable1 != null)
                {
                    getDownloadingList();
                }
            }
        };
        // onPause cancels this pending callback; without that, polling would keep running in the
        // background.
        handler.postDelayed(runnable1, 2000);
        try
        {
            ArrayList<Downloader> downloadList = downloadManager.getDownloadList();

            for (int i = 0; i < downloadList.size(); i++)
            {
                if (downloadList.size() > 0)
                {
                    Downloader downloadr = downloadList.get(i);
                    int downloadingCount = (int) downloadr.getProgress();
                    String url = downloadr.getUrl();
                    String downloadFilepath = downloadr.getdownlodFilepath();
                    Log.e("DownloadActivity", i + ". getDownloadingList filepath=" + downloadFilepath + "; url=" + url + "; progress=" + downloadingCount + "%; downloadstatus=" + downloadr.getStatus() + "; status=" + downloadManager.getStatus(url));
                    // Both PAUSED and ERROR downloads are restarted with the same resume call on
                    // each poll, so a failed download is retried every two seconds.
                    if (downloadr.getStatus() == Downloader.DownloadStatus.PAUSED)
                    {
                        downloadr.resume("resume");
                    }
                    if (downloadr.getStatus() == Downloader.DownloadStatus.ERROR)
                    {
                        downloadr.resume("resume");
                    }
                }
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (downloadManager != null)
        {
            // Hands running downloads to the manager's background handling before the receivers
            // are released.
            downloadManager.handlAllBackgroundDownload();
        }
        unregisterReceivers();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        handler.removeCallbacks(runnable1);
        if (downloadManager != null)
        {
            downloadManager.handlAllBackgroundDownload();
        }
        unregisterReceivers();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Records whether the manager's dialog is showing, so onCreate and onRestoreInstanceState
        // can reopen it.
        outState.putBoolean("dialog", DownloadManager.isDialogVisible);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            bDialogStatus = savedInstanceState.getBoolean("dialog");
        }
    }

    /**
     * Fresh receiver instances are created on each call, and unregisterReceivers releases them.
     * The storage filter needs the file data scheme, because media mount broadcasts carry a file
     * URI and would not match without it.
     */
    public void registerReceivers()
    {
        try
        {
            reciNetworkMonitor = new NetworkMonitor();
            sdCardMoniter = new SDCardMoniter();
            IntentFilter conFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(reciNetworkMonitor, conFilter);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_SHARED);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addDataScheme("file");
            registerReceiver(sdCardMoniter, filter);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public DownloadManager getDownloadManager()
    {
        return downloadManager;
    }

    /**
     * Exceptions are caught here, for example when pause or destroy runs without an earlier
     * successful registration.
     */
    public void unregisterReceivers()
    {
        try
        {
            unregisterReceiver(reciNetworkMonitor);
            unregisterReceiver(sdCardMoniter);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
