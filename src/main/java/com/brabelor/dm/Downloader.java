/*
 * Manages one resumable HTTP download together with the list row that shows it. A constructor
 * fixes the target folder and file name and inflates the row, then startDownload or resume runs a
 * DownloaderAsyncTask, whose background thread calls downloadFileFromInternet to append ranged
 * bytes to the partial file. Progress and state go back to the row by posts to threadHandler,
 * whose one-second message loop redraws the row and reports to the DownloadStatusListener while
 * status is DOWNLOADING. The status field is shared by the worker and UI threads: pause, cancel
 * and error change it, which ends the read loop. Each state change is also written through
 * DMDatabaseHelper under the Url, and a finished file whose extension starts with zip is unpacked
 * in its folder.
 */
package com.brabelor.dm;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.helper.DMDatabaseHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Registers itself in setupview as the click listener of both row buttons, so onClick handles
 * pause/resume and cancel.
 */
public class Downloader implements View.OnClickListener {

    public static final String TAG = Downloader.class.getName();

    ProgressBar mProgressBar;
    ImageView btnPauseReume, btnCancel;
    TextView txtTitle, txtStatus, txtPercentage, txtCompletedSize, txtTotalSize;
    FrameLayout frmParentLayout;
    DownloadStatusListener downloadStatusListener;


    /**
     * Written from both the UI thread and the download thread; the read loop keeps going only
     * while this is DOWNLOADING.
     */
    private DownloadStatus status;

    /**
     * -1 means the size is not yet known. setupview and each download attempt reset it to -1, and
     * the row shows it as 0 until the server answers.
     */
    public int TotalFileSize;
    /**
     * Seeded from the length of the partial file already on storage, so it is both the progress
     * count and the offset sent in the Range header.
     */
    public int DownloadedFileSize;
    private String DownloadingMessage;
    /**
     * Recomputed before each read as TotalFileSize minus DownloadedFileSize; it caps the next
     * buffer and decides when the loop ends.
     */
    private int RemainingFileSize;
    private View DownloadView;

    LayoutInflater layoutInflater;
    public String FileName;
    /**
     * Chooses how the file path is joined: true joins FolderName and FileName directly, and false
     * puts File.separator between them.
     */
    public boolean bUsedesiredFilePath = false;
    public String FilePath;
    boolean UrlIsPresent;
    /**
     * Highest percent already sent to onDownloadProgressChanged from the read loop, so a percent
     * is reported only when it grows.
     */
    public int prevPercent = 0;
    int downloadId;
    DownloaderAsyncTask downloaderAsyncTask;
    /**
     * Largest chunk read from the HTTP stream per loop pass.
     */
    private final int MAX_BUFFER_SIZE = 1024;
    /**
     * Static, so it is shared by every Downloader; the task sets it in onPreExecute and
     * doInBackground and clears it when it finishes or is cancelled.
     */
    public static boolean isRunning;

    /**
     * Column names passed as the first argument of updateDownloadingStatus; the row is picked by
     * the Url.
     */
    public static String tblFileName = "FileName", tblUrl = "Url",
            tblStatus = "Status", tblDownloadedSize = "DownloadedSize",
            tblDateTime = "DateTime", tblTotalSize = "TotalSize",
            tblSDCardPath = "SDCardPath",
            tblShowInDownloadList = "ShowInDownloadList";

    /**
     * Byte count at the previous calculateSpeed call; the difference from the current count gives
     * downloadSpeed.
     */
    int previousAmount = 0;
    int currentAmount = 0;
    double downloadSpeed = 0;
    /**
     * Set by calculateSpeed and cleared by download(), so the first successful connection after a
     * download() call takes one speed sample at once.
     */
    boolean bIsVisited = false;
    double currentSpeed;

    String Url, FolderName;
    DMDatabaseHelper mdatabaseHelper;
    Context context;
    Handler DMhandler;

    public enum DownloadStatus {
        DOWNLOADING, PAUSED, COMPLETE, CANCELLED, ERROR, LOADING
    }

    /**
     * Derives the folder from external storage, the package name and the streaming-quality
     * preference, and derives the file name from the last segment of the Url.
     */
    public Downloader(Context context, String Url, Handler handler) {
        this.Url = Url;
        this.context = context;
        this.DMhandler = handler;
        mdatabaseHelper = new DMDatabaseHelper(context);
        // With the preference "3G/Wi-Fi" the folder ends in /Android/data/<package>/files/3G/;
        // with no match the quality part is empty and the path ends in files//.
        FolderName = Environment.getExternalStorageDirectory() + "/Android/data/"
                + context.getApplicationContext().getPackageName() + "/files/"
                + getQualityFolder() + "/";
        // FolderName is already set at this point, so this call keeps it and only fills FileName
        // and FilePath.
        getFileNameFromUrl(Url);
        setupview();
        bUsedesiredFilePath = false;
        downloaderAsyncTask = new DownloaderAsyncTask();
    }

    /**
     * Uses a folder and file name supplied by the caller instead of deriving them from the Url.
     */
    public Downloader(Context context, String Url, String FolderName, String FileName,
                      Handler handler) {
        this.Url = Url;
        this.context = context;
        this.DMhandler = handler;
        // Forces a trailing separator so that the later FolderName + FileName joins form a valid
        // path.
        this.FolderName = FolderName.endsWith(File.separator) ? FolderName : FolderName + File.separator;
        this.FileName = FileName;
        this.FilePath = FolderName + File.separator + FileName;
        mdatabaseHelper = new DMDatabaseHelper(context);
        setupview();
        bUsedesiredFilePath = true;
        downloaderAsyncTask = new DownloaderAsyncTask();
    }

    /**
     * For Insert and Update Purpose DM_Database
     */
    public static String getCurrentTimeInUTCFormatToString() {
        String formattedDate = null;

        try {
            java.util.Date datetime = new java.util.Date();
            Timestamp timestamp = new Timestamp(datetime.getTime());
            // The pattern is applied in the device's default time zone and locale, because no zone
            // is set on the formatter.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
            formattedDate = sdf.format(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null if formatting threw, so the database gets a null date in that case.
        return formattedDate;
    }

    /**
     * Integer division drops the remainder: 1536 bytes gives 1.
     */
    public int DownloadedFileSizeInKB() {
        return DownloadedFileSize / 1024;
    }

    /**
     * Extract File Name from Url
     */
    private void getFileNameFromUrl(String Url) {
        // Takes everything after the last slash, so a Url ending in .../media/track.zip gives
        // track.zip; a Url ending in a slash gives an empty name.
        FileName = Url.substring(Url.lastIndexOf('/') + 1, Url.length());
        // A folder already set by the constructor is kept; only a null folder is rebuilt from
        // storage and the quality folder.
        FolderName = (FolderName == null)
                ? (Environment.getExternalStorageDirectory() + "/Android/data/"
                + context.getApplicationContext().getPackageName() + "/files/"
                + getQualityFolder() + "/")
                : FolderName + "";
        FilePath = FolderName + File.separator + FileName;
    }

    /**
     * To check ex==zip
     */
    private boolean isZipFile(String Url) {
        // Takes the text after the last dot and tests only its start, so "track.zip" and
        // "track.zip?x=1" both match, while "track.mp3" does not.
        String ext = Url.substring(Url.lastIndexOf('.') + 1, Url.length());
        if (ext.toLowerCase().startsWith("zip")) {
            return true;
        }
        return false;
    }

    /**
     * Inflates download_view, wires the buttons, resets the size counters and starts the row in
     * its loading look with the controls hidden.
     */
    private void setupview() {
        layoutInflater = LayoutInflater.from(context);
        DownloadView = layoutInflater.inflate(R.layout.download_view, null);

        mProgressBar = (ProgressBar) DownloadView
                .findViewById(R.id.download_progressBar);
        txtTitle = (TextView) DownloadView.findViewById(R.id.download_txt_title);
        txtStatus = (TextView) DownloadView.findViewById(R.id.download_txt_status);
        txtPercentage = (TextView) DownloadView
                .findViewById(R.id.download_txt_Percentage);
        txtCompletedSize = (TextView) DownloadView
                .findViewById(R.id.download_txt_CompletedSize);

        btnPauseReume = (ImageView) DownloadView.findViewById(R.id.download_btn_pause);
        btnCancel = (ImageView) DownloadView.findViewById(R.id.download_btn_close);
        btnPauseReume.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        setanimationToTitle();
        // Initial sizes

        TotalFileSize = -1;
        // Zero bytes counted until downloadFileFromInternet reads the partial file's real length.
        DownloadedFileSize = 0;
        RemainingFileSize = 0;
        txtTitle.setText(getFileName() + "");
        // The controls stay hidden until showPreapredView runs after a successful connection.
        showLoadingView();
    }

    /**
     * Unzip the zip file
     */
    private boolean unpackZip(String path, String zipname) {
        // Extracts every entry of path + zipname into path and returns false on any IOException;
        // the archive itself is left in place.
        InputStream is;
        ZipInputStream zis;


        try {
            String filename;
            File zipFile = new File(path + zipname);
            // Canonical folder of the archive with a trailing separator; each entry's resolved
            // path is checked against this prefix.
            String baseDir = zipFile.getCanonicalFile().getParentFile().getPath();
            if (!baseDir.endsWith(File.separator)) {
                baseDir = baseDir + File.separator;
            }
            is = new FileInputStream(zipFile);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            while ((ze = zis.getNextEntry()) != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                filename = ze.getName();

                File outFile = new File(path + filename);
                // An entry whose canonical path falls outside the archive's folder, for example
                // one named "../x", is skipped and not written.
                if (!outFile.getCanonicalPath().startsWith(baseDir)) {
                    zis.closeEntry();
                    continue;
                }
                // Directory entries only create folders; their contents come as separate entries.
                if (ze.isDirectory()) {
                    outFile.mkdirs();
                    zis.closeEntry();
                    continue;
                }
                // Creates the parent folders of a file whose directory entry came later or is
                // absent from the archive.
                outFile.getParentFile().mkdirs();

                FileOutputStream fout = new FileOutputStream(outFile);

                // Copies the entry in 1024-byte chunks; the byte array stream is reset after each
                // chunk, so it never holds more than one read.
                while ((count = zis.read(buffer)) != -1) {
                    baos.write(buffer, 0, count);
                    byte[] bytes = baos.toByteArray();
                    fout.write(bytes);
                    baos.reset();
                }

                fout.close();
                zis.closeEntry();
            }

            zis.close();

        } catch (IOException e) {
            if (e != null)
                e.printStackTrace();
            // A read or write failure stops extraction part way, and the files already written
            // stay on storage.
            return false;
        }

        return true;
    }

    /**
     * Fills the view from the stored download info
     */
    public void addEmptyDownloadView() {
        try {
            // Restores a stored row for this Url into the view; a size that is not a number stops
            // the method after the title and status are set.
            DownloadInfo downLoadInfo = mdatabaseHelper.getDownloadInfo(Url);
            txtTitle.setText(downLoadInfo.getFileName());
            txtStatus.setText(downLoadInfo.getStatus());
            // The stored sizes are strings and are parsed back to int here before the progress is
            // computed.
            DownloadedFileSize = Integer.parseInt(downLoadInfo.getDownloadedSize());
            TotalFileSize = Integer.parseInt(downLoadInfo.getTotalSize());
            mProgressBar.setProgress((int) getProgress());
            txtPercentage.setText((int) getProgress() + "%");
            // Marks the download as DOWNLOADING even though no task is started here.
            status = DownloadStatus.DOWNLOADING;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * @return the downloadSpeed
     */
    public double getDownloadSpeed() {
        return downloadSpeed;
    }


    /**
     * Called once per second by the UI loop, so downloadSpeed is roughly the bytes received in the
     * last second.
     */
    protected void calculateSpeed() {
        bIsVisited = true;
        currentAmount = DownloadedFileSize;
        synchronized (Downloader.this) {
            if (currentAmount > 0) {
                // With 40960 bytes last time and 57344 now, the speed is 16384; while the count is
                // still 0 the old speed is kept.
                downloadSpeed = currentAmount - previousAmount;
            }
            previousAmount = currentAmount;
            downloadStatusListener.onDownloadSpeedChanged();
        }
    }

    /**
     * Stops the task, deletes this Url's database entry and reports CANCELLED; the file already on
     * storage is not removed here.
     */
    public boolean cancel() {
        // cancel(true) also interrupts the worker thread; setting status to CANCELLED below ends
        // the read loop if it is still going.
        boolean IsCancel = downloaderAsyncTask.cancel(true);
        // A new task is created because an AsyncTask instance can run only once.
        downloaderAsyncTask = new DownloaderAsyncTask();
        isRunning = false;
        // Drops every pending UI post, including the one-second refresh loop.
        threadHandler.removeCallbacksAndMessages(null);
        status = DownloadStatus.CANCELLED;
        btnPauseReume.setImageResource(R.drawable.resume_icon);
        try {
            // Failures while deleting are only logged, so the listener is still told about the
            // cancel.
            mdatabaseHelper.DeleteDownloadEntry(Url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (downloadStatusListener != null) {
            downloadStatusListener.onDownloadingStatusChanged(
                    DownloadStatus.CANCELLED, Downloader.this);
        }
        return IsCancel;
    }

    /**
     * Sets DOWNLOADING and posts the matching status text and pause icon; it does not start any
     * network work itself.
     */
    public void download() {
        bIsVisited = false;
        status = DownloadStatus.DOWNLOADING;
        // Clears queued posts first so that an old refresh or status post cannot overwrite the new
        // state.
        threadHandler.removeCallbacksAndMessages(null);
        threadHandler.post(new Runnable() {

            @Override
            public void run() {
                txtStatus.setText(getStatus() + "");
                btnPauseReume.setImageResource(R.drawable.pause_icon);
            }
        });
    }

    /**
     * Download file from internet
     */
    void downloadFileFromInternet(URL url, boolean IsCancelled) {
        // Runs on the task's thread. It takes the resume offset from the file length, asks the
        // server for the total size, then either marks the file complete or appends the remaining
        // bytes; failures before the connection call error(), and failures during the transfer
        // call pause().
        try {
            status = DownloadStatus.DOWNLOADING;
            TotalFileSize = -1;
            if (bUsedesiredFilePath) {
                // Both branches read the same file, but only the second also seeds the speed
                // baseline with the bytes already on storage.
                DownloadedFileSize = getFileSize(FolderName, FileName);
            } else {
                DownloadedFileSize = getFileSize(FolderName, FileName);
                previousAmount = DownloadedFileSize;
            }

            // Request FileSize and Range Support
            if (TotalFileSize == -1) {
                // A Range of bytes=0- asks for the whole file, so the reported content length is
                // the full size; -1 means the server gave no length.
                TotalFileSize = getFileSizeFromURL(url, 0);
                if (TotalFileSize < 0)
                    return;
            }
            // The file on storage is already at least as long as the remote one, so it is recorded
            // as finished without opening a second connection.
            if (DownloadedFileSize >= TotalFileSize && TotalFileSize > 0) {
                status = DownloadStatus.COMPLETE;
                if (bUsedesiredFilePath) {
                    mdatabaseHelper.updateDownloadingStatus(tblSDCardPath, FolderName
                            + FileName, this.Url);
                } else {
                    mdatabaseHelper.updateDownloadingStatus(tblSDCardPath,
                            FilePath, this.Url);
                }
                // "1" in the Status column is written on completion, and error() writes "0".
                mdatabaseHelper.updateDownloadingStatus(tblStatus, "1", Url);
                mdatabaseHelper.updateDownloadingStatus(tblDateTime,
                        getCurrentTimeInUTCFormatToString(), Url);

                mdatabaseHelper.updateDownloadingStatus(tblDownloadedSize,
                        TotalFileSize + "", Url);
                if (downloadStatusListener != null) {
                    downloadStatusListener.onDownloadingStatusChanged(
                            DownloadStatus.COMPLETE, Downloader.this);
                }
                threadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        btnPauseReume
                                .setImageResource(R.drawable.resume_icon);

                        txtStatus.setText(getStatus() + "");
                    }
                });
                return;
            }
            InputStream in = null;
            BufferedInputStream bufferedStream = null;
            FileOutputStream fileOutputStream = null;

            try {
                Log.d("Tag", "T" + TotalFileSize + ",D:" + DownloadedFileSize);
                HttpURLConnection httpconnection = (HttpURLConnection) url
                        .openConnection();
                // Asks the server to send only the bytes from the current file length to the end,
                // so that the new data can be appended.
                httpconnection.setRequestProperty("Range", "bytes="
                        + DownloadedFileSize + "-");

                httpconnection.connect();

                // Any status outside 2xx, for example 416 or 404, ends the attempt through
                // error(); both 200 and 206 pass.
                if ((httpconnection.getResponseCode() / 100) != 2) {
                    error();
                    return;
                } else {
                    // Starts the one-second UI refresh loop, removing any queued copy first so
                    // only one loop runs.
                    threadHandler.removeCallbacks(sendUpdatesToUI);
                    threadHandler.post(sendUpdatesToUI);


                    // This is the length of the requested range only, and a value below 1 ends the
                    // attempt with an error.
                    int contentLength = httpconnection.getContentLength();
                    if (contentLength < 1) {
                        error();
                        return;
                    } else {
                        in = httpconnection.getInputStream();
                        bufferedStream = null;
                        // Shows the progress bar and buttons on the UI thread now that data is
                        // about to arrive.
                        threadHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                showPreapredView();
                            }
                        });
                        // Takes a first speed sample so that previousAmount starts from the resume
                        // point.
                        if (!bIsVisited) {
                            calculateSpeed();
                        }
                        bufferedStream = new BufferedInputStream(in);
                        // Creates the whole folder chain if it is missing, because the output
                        // stream cannot create parent folders.
                        File newfile = new File(FolderName);
                        if (!newfile.exists()) {
                            newfile.mkdirs();
                        }
                        // Append mode keeps the partial bytes, so the stream continues from the
                        // offset sent in the Range header.
                        if (bUsedesiredFilePath) {
                            fileOutputStream = new FileOutputStream(
                                    FolderName + FileName, true);
                        } else {
                            fileOutputStream = new FileOutputStream(
                                    FolderName + File.separator
                                            + FileName, true);
                        }


                        if (downloadStatusListener != null) {
                            downloadStatusListener
                                    .onDownloadingStatusChanged(
                                            DownloadStatus.DOWNLOADING, Downloader.this);
                        }
                        // The loop ends on a status change from pause, cancel or error, on a
                        // negative remainder, on end of stream, or when the remainder reaches
                        // zero.
                        RemainingFileSize = 0;
                        while (status == DownloadStatus.DOWNLOADING) {
                            if (!IsCancelled) {
                                // The IsCancelled flag was captured when the task started, so this
                                // branch depends on that value only.
                                RemainingFileSize = TotalFileSize
                                        - DownloadedFileSize;
                                if (RemainingFileSize < 0) {
                                    break;
                                }
                                // Download the Available Size
                                byte[] buffer;
                                // Reads are capped at the bytes still expected: with 1500 total
                                // and 1024 done, the buffer is 476 bytes.
                                if (RemainingFileSize >= MAX_BUFFER_SIZE) {
                                    buffer = new byte[MAX_BUFFER_SIZE];
                                } else {
                                    buffer = new byte[RemainingFileSize];
                                    Log.d(TAG,
                                            "Downloader RemainingFileSize="
                                                    + RemainingFileSize);
                                }
                                int read;

                                // May return fewer bytes than the buffer holds; only the count
                                // actually read is written and added.
                                read = in.read(buffer);
                                // End of stream while bytes are still expected is treated as a
                                // failed transfer; at zero remaining it is a normal end.
                                if (read == -1) {
                                    if (RemainingFileSize > 0) {
                                        error();
                                        return;
                                    }
                                    break;
                                }
                                Log.d(TAG, "Downloader read=" + read);
                                // Written before the counter is advanced, so DownloadedFileSize
                                // never runs ahead of the data on storage.
                                fileOutputStream.write(buffer, 0, read);
                                DownloadedFileSize += read;
                                // The listener is called on the UI thread through the handler, and
                                // this post does not check it for null.
                                threadHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        downloadStatusListener.onDownloadingFileSizeChanged(Downloader.this);
                                    }
                                });
                            } else {
                                threadHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (downloadStatusListener != null) {
                                            downloadStatusListener
                                                    .onDownloadingStatusChanged(
                                                            DownloadStatus.CANCELLED, Downloader.this);
                                        }
                                    }
                                });
                            }
                            Log.d(TAG, "Downloader isCancelled = "
                                    + IsCancelled + " ; Status = "
                                    + status + " ; "
                                    + RemainingFileSize + " / "
                                    + DownloadedFileSize + " / "
                                    + TotalFileSize);
                            // The remainder was computed before this read, so the loop ends on the
                            // pass after the last bytes arrive: that pass gets a zero-length
                            // buffer and reads 0.
                            if (RemainingFileSize == 0)
                                break;
                            threadHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    // Integer percent: 300 of 1200 bytes gives 25, and it is sent
                                    // only if it is above the last reported value.
                                    int percent = DownloadedFileSize * 100 / TotalFileSize;
                                    if (percent > prevPercent) {
                                        downloadStatusListener.onDownloadProgressChanged(percent, getUrl());
                                        prevPercent = percent;
                                    }
                                }
                            });
                        }

                        // Still DOWNLOADING here means the loop ended by itself, not through
                        // pause, cancel or error, so the transfer is recorded as complete.
                        if (status == DownloadStatus.DOWNLOADING) {
                            status = DownloadStatus.COMPLETE;

                            threadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (downloadStatusListener != null) {
                                        downloadStatusListener
                                                .onDownloadingStatusChanged(
                                                        DownloadStatus.COMPLETE,
                                                        Downloader.this);
                                    }
                                }
                            });

                            if (bUsedesiredFilePath) {
                                mdatabaseHelper.updateDownloadingStatus(
                                        tblSDCardPath, FolderName
                                                + FileName, this.Url);

                            } else {
                                mdatabaseHelper.updateDownloadingStatus(
                                        tblSDCardPath, FilePath,
                                        this.Url);
                            }
                            mdatabaseHelper.updateDownloadingStatus(
                                    tblStatus, "1", Url);
                            mdatabaseHelper.updateDownloadingStatus(
                                    tblDateTime,
                                    getCurrentTimeInUTCFormatToString(), Url);
                            mdatabaseHelper.updateDownloadingStatus(
                                    tblTotalSize, TotalFileSize + "", Url);
                            mdatabaseHelper.updateDownloadingStatus(
                                    tblDownloadedSize,
                                    DownloadedFileSize + "", Url);
                            threadHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    btnPauseReume
                                            .setImageResource(R.drawable.resume_icon);
                                    txtStatus.setText(getStatus() + "");
                                }
                            });
                            // The archive is unpacked on the task's thread after the database and
                            // UI updates have been queued.
                            if (isZipFile(Url)) {
                                unpackZip(FolderName, FileName);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // A failure during the transfer pauses the download, which stores the byte count
                // so it can resume later.
                pause();
                Log.d(TAG, "" + ex.toString());
            } finally {
                try {

                    // The input stream is closed only when an output file was opened.
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        in.close();
                    }
                    if (IsCancelled) {
                        bufferedStream.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    error();
                }

            }

        } catch (Exception ex) {
            error();
            ex.printStackTrace();
        }
    }

    /**
     * Stops the task, writes status "0" and the current byte count, notifies the listener, and
     * shows the resume icon.
     */
    public void error() {
        downloadSpeed = 0;
        // A task that has already finished is not cancelled again.
        if (downloaderAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            downloaderAsyncTask.cancel(true);
        }
        status = DownloadStatus.ERROR;
        mdatabaseHelper.updateDownloadingStatus(tblStatus, "0", Url);
        mdatabaseHelper.updateDownloadingStatus(tblDownloadedSize,
                DownloadedFileSize + "", Url);
        if (downloadStatusListener != null) {
            downloadStatusListener.onDownloadingStatusChanged(
                    DownloadStatus.ERROR, Downloader.this);
        }
        // Removes every pending post, which also stops the refresh loop, before queuing the error
        // view.
        threadHandler.removeCallbacksAndMessages(null);
        threadHandler.post(new Runnable() {

            @Override
            public void run() {
                txtStatus.setText(getStatus() + "");
                btnPauseReume.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                btnPauseReume.setImageResource(R.drawable.resume_icon);
            }
        });
    }

    /**
     * Runs one download attempt on a background thread and posts message 11 on cancel or 10 on
     * normal end to DMhandler, each after 500 ms.
     */
    class DownloaderAsyncTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... urlAddress) {
            isRunning = true;
            // Only the first argument is used, and it is the Url passed to execute.
            String address = urlAddress[0];
            URL url;
            try {
                // When there is no connected network, nothing is downloaded; onPostExecute still
                // runs and posts its message.
                if (isOnline()) {
                    url = new URL(address);
                    // isCancelled() is read once here and passed as a value, so a cancel that
                    // comes later is not seen through this flag.
                    downloadFileFromInternet(url, isCancelled());
                } else {
                    Log.d(TAG, "user is offline");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            isRunning = false;
            // onCancelled runs instead of onPostExecute, so exactly one of these two messages is
            // posted for each run.
            DMhandler.sendEmptyMessageDelayed(11, 500);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            isRunning = false;
            DMhandler.sendEmptyMessageDelayed(10, 500);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isRunning = true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

    }

    public DownloaderAsyncTask getTask() {
        return downloaderAsyncTask;
    }

    public int getDownloadedSize() {
        return DownloadedFileSize;
    }

    public String getFileName() {
        return FileName;
    }

    /**
     * Creates the folder with mkdir if missing, which makes only the last level, and returns 0
     * when the file does not exist yet.
     */
    int getFileSize(String downloadDir, String fileName) {
        File dir = new File(downloadDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(dir + "/" + fileName);

        if (file.exists()) {
            Log.d(TAG, "File Size:" + file.length());
            // The long length is cast to int, so the returned count depends on the file fitting in
            // an int.
            int size = (int) file.length();
            Log.d(TAG, "File Size1:" + size);
            return size;
        } else
            return 0;
    }

    /**
     * Opens a separate connection with the given start offset and returns the reported content
     * length, or -1 after calling error() on an exception.
     */
    int getFileSizeFromURL(URL Url, int startPosition) {
        try {
            HttpURLConnection httpconnection = (HttpURLConnection) Url
                    .openConnection();
            httpconnection.setRequestProperty("Range", "bytes="
                    + startPosition + "-");
            httpconnection.connect();
            // HttpURLConnection reports -1 when the server gives no length, and the caller treats
            // that like a failure.
            return httpconnection.getContentLength();
        } catch (Exception e) {
            e.printStackTrace();
            error();
        }
        return -1;
    }

    public int getId() {
        return downloadId;
    }

    /**
     * Returns 0 while the total is unknown or nothing has been read, so a -1 total never yields a
     * negative value.
     */
    public float getProgress() {
        if (TotalFileSize <= 0 || DownloadedFileSize <= 0) {
            return 0;
        } else {
            // Float division keeps fractions: 512000 of 1024000 bytes gives 50.0.
            return (((float) DownloadedFileSize / TotalFileSize) * 100);
        }
    }

    /**
     * Maps the saved preference to a folder name: "2G/EDGE" gives 2G, "3G/Wi-Fi" gives 3G, "HIGH"
     * gives HIGH, with case ignored; any other value gives an empty string.
     */
    public String getQualityFolder() {
        String streamingQuality = getStreamingQualitySavedName();
        String path = "";
        if (streamingQuality.equalsIgnoreCase("2G/EDGE")) {
            path = "2G";
        } else if (streamingQuality.equalsIgnoreCase("3G/Wi-Fi")) {
            path = "3G";
        } else if (streamingQuality.equalsIgnoreCase("HIGH")) {
            path = "HIGH";
        }
        return path;
    }

    public int getRemainingFileSize() {
        return RemainingFileSize;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public int getTotalFileSize() {
        return TotalFileSize;
    }

    public int getTotalFileSizeInKB() {
        return TotalFileSize / 1024;
    }

    public String getUrl() {
        return Url;
    }

    public View getView() {
        return DownloadView;
    }

    public String getdownlodFilepath() {
        return FilePath;
    }

    /**
     * Online only when there is an active network that is both available and connected; any
     * exception while checking counts as offline.
     */
    public boolean isOnline() {
        boolean onlineStatus = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() != null) {
                if (cm.getActiveNetworkInfo().isAvailable()
                        && cm.getActiveNetworkInfo().isConnected()) {
                    onlineStatus = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return onlineStatus;
    }

    @Override
    public void onClick(View v) {
        // One button toggles: from PAUSED or ERROR it resumes, and from any other state, including
        // COMPLETE, it pauses.
        if (v == btnPauseReume) {
            if (status == DownloadStatus.PAUSED || status == DownloadStatus.ERROR) {
                resume("resume");
            } else {
                pause();
            }
        } else if (v == btnCancel) {
            cancel();
        }
    }

    /**
     * TO PAUSE EVENT
     */
    public void pause() {
        // Speed is reset so that a paused row does not keep showing the last rate.
        downloadSpeed = 0;
        // Setting PAUSED before cancelling the task makes the read loop exit and skips the
        // completion block after it.
        status = DownloadStatus.PAUSED;
        // The task is replaced only if it was running; a pending or finished task is left as it
        // is.
        if (downloaderAsyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            downloaderAsyncTask.cancel(true);
            downloaderAsyncTask = new DownloaderAsyncTask();
        }
        // Stores the current byte count, although the resume offset is read from the file length
        // later.
        mdatabaseHelper.updateDownloadingStatus(tblDownloadedSize, DownloadedFileSize + "", Url);
        if (downloadStatusListener != null) {
            downloadStatusListener.onDownloadingStatusChanged(
                    DownloadStatus.PAUSED, Downloader.this);
        }
        // Stops the refresh loop, because handleMessage would redraw only while DOWNLOADING
        // anyway.
        threadHandler.removeCallbacksAndMessages(null);
        threadHandler.post(new Runnable() {

            @Override
            public void run() {
                txtStatus.setText(getStatus() + "");
                btnPauseReume.setVisibility(View.VISIBLE);
                btnPauseReume.setImageResource(R.drawable.resume_icon);
                btnCancel.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Created with the no-argument constructor in a field initializer, so it runs on the thread
     * that builds the Downloader; every view change from the worker goes through it.
     */
    private Handler threadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each message redraws the row and schedules the next one a second later, and the loop
            // ends once status leaves DOWNLOADING.
            if (status == DownloadStatus.DOWNLOADING) {
                txtStatus.setText(getStatus() + "");
                mProgressBar.setProgress((int) getProgress());
                int percent = (int) getProgress();
                txtPercentage.setText(percent + "%");
                txtCompletedSize.setText("" + DownloadManager.showFileSize(getDownloadedSize()) + " / " +
                        DownloadManager.showFileSize(getTotalFileSize() == -1 ? 0 : getTotalFileSize()));
                // Calling calculateSpeed here, once per tick, is what makes downloadSpeed a
                // per-second figure.
                calculateSpeed();
                downloadStatusListener.onDownloadProgressChanged(percent, getUrl());
                // Reschedules itself through sendUpdatesToUI, which sends message 0 back to this
                // handler.
                threadHandler.postDelayed(sendUpdatesToUI, 1000);
            }
        }
    };

    /**
     * Bridges the delayed post to a message, so removeCallbacks(sendUpdatesToUI) cancels only the
     * pending tick.
     */
    private Runnable sendUpdatesToUI = new Runnable() {
        public void run() {
            threadHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Resume the Download Pause Item
     */
    public void resume(String mode) {
        // Sets DOWNLOADING and the pause icon before the new task starts, so the button shows the
        // new state at once.
        download();
        if (bUsedesiredFilePath) {
            mdatabaseHelper.insertUpdateSongDownloadInfo(FileName, Url, "0", "0", "0", "1", FilePath);

        } else {
            mdatabaseHelper.insertUpdateSongDownloadInfo(FileName, Url, "0", "0", "0", "1", FilePath);
        }
        // Always starts a fresh task, because the previous instance cannot be executed a second
        // time.
        downloaderAsyncTask = new DownloaderAsyncTask();
        downloaderAsyncTask.execute(Url);
        // Removes any queued tick; the loop starts again once the new connection succeeds.
        threadHandler.removeCallbacks(sendUpdatesToUI);
    }

    /**
     * Needs to be called before downloading, because several posts call the listener without a
     * null check.
     */
    void setDownloadStatusListener(
            DownloadStatusListener downloadStatusListener) {
        this.downloadStatusListener = downloadStatusListener;
    }

    void setId(int id) {
        downloadId = id;
    }

    /**
     * Attaches a 1500 ms slide-in from the bottom to the status text, which plays when the view is
     * drawn.
     */
    void setanimationToTitle() {
        Animation animation1 = AnimationFactory.inFromBottom();
        animation1.setDuration(1500);
        txtStatus.setVisibility(View.GONE);
        txtStatus.setAnimation(animation1);
        txtStatus.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress parts and both buttons, so the user cannot pause or cancel before the
     * first connection.
     */
    void showLoadingView() {
        txtStatus.setText("Loading...");
        mProgressBar.setVisibility(View.INVISIBLE);
        txtPercentage.setVisibility(View.INVISIBLE);
        txtCompletedSize.setVisibility(View.INVISIBLE);
        btnPauseReume.setVisibility(View.INVISIBLE);
        btnCancel.setVisibility(View.INVISIBLE);
    }


    /**
     * Shows the progress parts and buttons and sets DOWNLOADING; it runs on the UI thread once
     * data is about to arrive.
     */
    void showPreapredView() {
        status = DownloadStatus.DOWNLOADING;
        txtStatus.setText(getStatus() + "");
        mProgressBar.setVisibility(View.VISIBLE);
        txtPercentage.setVisibility(View.VISIBLE);
        txtCompletedSize.setVisibility(View.VISIBLE);
        btnPauseReume.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        btnPauseReume.setImageResource(R.drawable.pause_icon);
    }

    /**
     * Shows the row as PAUSED with all controls visible and tells the listener, without touching
     * the task or the database.
     */
    void showRefreshView() {
        status = DownloadStatus.PAUSED;
        txtStatus.setText(getStatus() + "");
        mProgressBar.setVisibility(View.VISIBLE);
        txtPercentage.setVisibility(View.VISIBLE);
        txtCompletedSize.setVisibility(View.VISIBLE);
        btnPauseReume.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        if (downloadStatusListener != null) {
            downloadStatusListener.onDownloadingStatusChanged(
                    DownloadStatus.PAUSED, Downloader.this);
        }
    }

    /**
     * To Download the File
     */
    public void startDownload(String mode) {


        // Only "firstTime" creates the database entry; other modes start the task without writing
        // one.
        if (mode.equalsIgnoreCase("firstTime")) {
            if (bUsedesiredFilePath) {
                mdatabaseHelper.insertUpdateSongDownloadInfo(FileName, Url, "0", "0", "0", "1", FolderName + FileName);
            } else {
                mdatabaseHelper.insertUpdateSongDownloadInfo(FileName, Url, "0", "0", "0", "1", FilePath);
            }
        }
        // A running task is left alone, so calling this twice does not start a second transfer.
        if (this.downloaderAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            Log.d(TAG, "downloaderAsyncTask " + AsyncTask.Status.RUNNING);
        } else if (this.downloaderAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            Log.d(TAG, "downloaderAsyncTask " + AsyncTask.Status.FINISHED);
            // A finished or cancelled task cannot run again, so a new instance is created before
            // execute.
            downloaderAsyncTask = new DownloaderAsyncTask();
            downloaderAsyncTask.execute(Url);
        } else if (this.downloaderAsyncTask.getStatus() == AsyncTask.Status.PENDING) {
            Log.d(TAG, "downloaderAsyncTask " + AsyncTask.Status.PENDING);
            // A task that has never run, such as the one made in a constructor, is executed
            // directly.
            downloaderAsyncTask.execute(Url);
        }
        // The refresh loop is started later by downloadFileFromInternet, after the connection
        // succeeds.
        threadHandler.removeCallbacks(sendUpdatesToUI);
    }

    /**
     * Returns an empty string when the key was never saved, which getQualityFolder maps to no
     * quality folder.
     */
    public String getStreamingQualitySavedName() {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        return preference
                .getString("com.brabelor.musiclib.STREAMING_QUALITY", "");
    }

    /**
     * Reports a fling direction with a toast: a fling counts as horizontal or vertical when it
     * travels more than 120 px at more than 200 px/s.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_MAX_OFF_PATH = 250;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            try {
                // Vertical drift over 250 px rejects the whole gesture, so even a fast vertical
                // fling of that size is ignored.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;
                // right to left swipe
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // Start x 400 and end x 200 at velocity -500 give 200 > 120 and 500 > 200, so
                    // this shows the left swipe toast.
                    Toast.makeText(context, "Left Swipe", Toast.LENGTH_SHORT)
                            .show();
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    Toast.makeText(context, "Right Swipe", Toast.LENGTH_SHORT)
                            .show();

                } else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    Toast.makeText(context, "up Swipe", Toast.LENGTH_SHORT)
                            .show();

                } else if ((e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE)
                        && (Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY)) {
                    Toast.makeText(context, "down Swipe", Toast.LENGTH_SHORT)
                            .show();

                }
            } catch (Exception e) {
            }
            // Returns true even when no direction matched or an exception was swallowed.
            return true;
        }

    }
}
