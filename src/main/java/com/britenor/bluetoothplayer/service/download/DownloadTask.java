/*
 * Runs an APK download on an AsyncTask. doInBackground streams the response into a
 * RandomAccessFile and returns one of four status codes, onProgressUpdate forwards rising
 * percentages, and onPostExecute turns the status into a DownloadListener call. pauseDownload and
 * cancelDownload only set flags that the copy loop checks between reads. A paused file stays on
 * disk, so the next task resumes from its length, while a canceled one is deleted.
 */
package com.britenor.bluetoothplayer.service.download;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the update APK into external storage /bluetoothPlayer/<apkName> (where DownloadService
 * looks for it), continuing a paused file with a Range request. Reports to the DownloadListener.
 */
public class DownloadTask extends AsyncTask<String, Integer, Integer> {

    /**
     * Status codes passed from the worker thread to onPostExecute; any exception ends as
     * TYPE_FAILED.
     */
    private static final int TYPE_SUCCESS = 0;
    private static final int TYPE_FAILED = 1;
    private static final int TYPE_PAUSED = 2;
    private static final int TYPE_CANCELED = 3;

    /** The finished APK's path, set on success. */
    public static String downloadUpdateApkFilePath;

    private String apkName;
    private DownloadListener listener;
    private boolean isCanceled = false;
    private boolean isPaused = false;
    /**
     * Highest percent already reported; it starts at 0, so 0% itself is never sent.
     */
    private int lastProgress;
    private String filePath;

    public DownloadTask(String apkName, DownloadListener listener) {
        this.apkName = apkName;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        File file = null;
        InputStream is = null;
        RandomAccessFile savedFile = null;
        Response response = null;
        try {
            String directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bluetoothPlayer/";
            new File(directory).mkdirs();
            file = new File(directory + apkName);
            filePath = file.getAbsolutePath();
            // The bytes already on disk decide where the Range request starts: an existing
            // 3000-byte file asks for bytes=3000-, and a missing file asks for bytes=0-.
            long downloadedLength = file.exists() ? file.length() : 0;
            Request request = new Request.Builder()
                    .url(params[0])
                    .addHeader("Range", "bytes=" + downloadedLength + "-")
                    .build();
            response = new OkHttpClient().newCall(request).execute();
            // 416: nothing left past what is already on disk.
            if (response.code() == 416 && downloadedLength > 0) {
                return TYPE_SUCCESS;
            }
            // A 416 with nothing on disk falls through to here as a failure, like any other
            // non-2xx code or a missing body.
            if (!response.isSuccessful() || response.body() == null) {
                return TYPE_FAILED;
            }
            savedFile = new RandomAccessFile(file, "rw");
            // A server that ignores Range sends the whole file again.
            if (response.code() != 206) {
                downloadedLength = 0;
                savedFile.setLength(0);
            }
            long contentLength = response.body().contentLength();
            // An unknown length (-1) turns progress off. Otherwise total counts the resumed bytes:
            // 3000 on disk plus a 7000-byte body gives 10000, and 1000 more bytes written report
            // 40.
            long total = contentLength < 0 ? -1 : downloadedLength + contentLength;
            savedFile.seek(downloadedLength);
            is = response.body().byteStream();
            byte[] b = new byte[8192];
            long written = downloadedLength;
            int len;
            while ((len = is.read(b)) != -1) {
                // The flags are read once per chunk, right after a read of up to 8192 bytes. A
                // pause or cancel therefore stops before that chunk is written.
                if (isCanceled) {
                    return TYPE_CANCELED;
                } else if (isPaused) {
                    return TYPE_PAUSED;
                }
                savedFile.write(b, 0, len);
                written += len;
                if (total > 0) {
                    publishProgress((int) (written * 100 / total));
                }
            }
            return TYPE_SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (savedFile != null) {
                    savedFile.close();
                }
                if (response != null) {
                    response.close();
                }
                // This runs after the streams close, on every exit path, so a cancel removes the
                // partial file while a pause leaves it for resuming.
                if (isCanceled && file != null) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return TYPE_FAILED;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        int progress = values[0];
        if (progress > lastProgress) {
            listener.onProgress(progress);
            lastProgress = progress;
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        switch (status) {
            case TYPE_SUCCESS:
                // Only this success branch sets the shared path.
                downloadUpdateApkFilePath = filePath;
                listener.onSuccess();
                break;
            case TYPE_FAILED:
                listener.onFailed();
                break;
            case TYPE_PAUSED:
                listener.onPaused();
                break;
            case TYPE_CANCELED:
                listener.onCanceled();
                break;
            default:
                break;
        }
    }

    public void pauseDownload() {
        isPaused = true;
    }

    public void cancelDownload() {
        isCanceled = true;
    }
}
