/*
 * Downloads a file over HTTP into a given File on a background thread and reports the outcome to a
 * DownloadListener. AsyncTask runs downloadApk off the main thread, and its returned Exception
 * (null on success) reaches onFinished through onPostExecute. Percentages from publishProgress
 * reach onProgress through onProgressUpdate, and both callbacks run on the main thread. Each run
 * builds its own OkHttpClient, whose cookie jar sends the constructor's cookies and keeps none.
 * Success also requires the file to exist and be non-empty once the task ends.
 */
package com.solrodor.upgrade;

import android.os.AsyncTask;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ApkDownloadTask
        extends AsyncTask<Void, Integer, Exception> {
    private final String url;
    /**
     * May be null; the cookie jar then sends an empty list.
     */
    private final List<Cookie> cookies;
    private final File file;

    public final List<Cookie> getCookies() {
        return cookies;
    }

    public interface DownloadListener {
        void onSuccess();
        void onError(Exception e);
        void onProgress(int progress);
    }
    /**
     * May be null; every callback path checks it before use.
     */
    private final DownloadListener listener;

    /**
     * Only url and file are checked for null; listener and cookies may be null.
     */
    public ApkDownloadTask(String mUrl, File mFileToWrite, DownloadListener listener, List<Cookie> cookies) {
        Intrinsics.checkParameterIsNotNull(mUrl, "mUrl");
        Intrinsics.checkParameterIsNotNull(mFileToWrite, "mFileToWrite");
        this.url = mUrl;
        this.file = mFileToWrite;
        this.listener = listener;
        this.cookies = cookies;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    public Exception doInBackground(Void... voids) {
        return downloadApk(voids);
    }

    @Override
    public void onPostExecute(Exception e) {
        onFinished(e);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        onProgress(values);
    }

    /**
     * Returns a failure as a value instead of throwing, so AsyncTask can hand it to onPostExecute;
     * null means the body was written without error.
     */
    protected Exception downloadApk(Void... voids) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        Intrinsics.checkParameterIsNotNull(voids, "voids");
        // Connect, read and write timeouts are 15 seconds each; the read timeout applies to each
        // read, not to the whole download.
        OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(15000L, TimeUnit.MILLISECONDS).
                readTimeout(15000L, TimeUnit.MILLISECONDS).writeTimeout(15000L, TimeUnit.MILLISECONDS).cookieJar(new CookieJar() {
            // Cookies set by the server are discarded.
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                Intrinsics.checkParameterIsNotNull(url, "url");
                Intrinsics.checkParameterIsNotNull(cookies, "cookies");
            }
            public List<Cookie> loadForRequest(HttpUrl url) {
                Intrinsics.checkParameterIsNotNull(url, "url");
                // Attached to each request this client makes.
                List cookie = ApkDownloadTask.this.getCookies();
                if (cookie == null) {
                    return new ArrayList();
                } else {
                    return cookie != null?cookie:new ArrayList();
                }

            }
        }).build();

        Request request = new Request.Builder().url(this.url).addHeader("Content-Type", "application/octet-stream").build();

        try {

            Response response = client.newCall(request).execute();
            // An error status (not found, server error) brings an error page, not the package.
            if (!response.isSuccessful()) {
                // Releases the connection before the status is returned as an exception.
                response.close();
                return new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            int lengthOfFile;

            if (body != null) {
                try {
                    int progress = 0;

                    // contentLength() is -1 when the size is unknown; the cast keeps -1, and the
                    // guard below then skips progress reports.
                    lengthOfFile = (int)body.contentLength();
                    byte buffer[] = new byte[1024 * 10];
                    int len;

                    inputStream = body.byteStream();
                    // false truncates any existing file instead of appending to it.
                    outputStream = new FileOutputStream(file, false);

                    while((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                        progress += len;
                        if (lengthOfFile > 0) {
                            // Example: 5120 of 20480 bytes gives 5120 / 20480 * 100 = 25.0,
                            // published as 25; float math avoids integer division, which would
                            // stay 0 until the last chunk.
                            float progressPercent = progress * 1.0f / lengthOfFile * 100;
                            publishProgress((int) progressPercent);
                        }
                    }
                    outputStream.close();
                } catch (Exception e) {
                    // Read, write or file-open failures are returned from here and never reach the
                    // outer catch.
                    return e;
                } finally {
                    // A second close after the one above does nothing; close failures are
                    // swallowed so they cannot replace the result.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                    } try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                    }
                }
            } else {
                // A missing body is reported as a returned NullPointerException, not thrown.
                return new NullPointerException();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return e;
        }
        return null;
    }

    protected void onProgress(Integer... values) {
        Intrinsics.checkParameterIsNotNull(values, "values");
        // Only the first value is used; a null entry is reported as 0.
        Integer progress = values[0];
        DownloadListener listener = this.listener;
        if (listener != null) {
            listener.onProgress(progress != null?progress.intValue():0);
        }
    }

    protected void onFinished(Exception e) {
        if (e != null) {
            DownloadListener listener = this.listener;
            if (listener != null) {
                listener.onError(e);
            }
        } else {
            // Even without an exception, a missing or zero-length file counts as a failure.
            if (this.file.exists() && this.file.length() > 0L) {
                DownloadListener listener = this.listener;
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                Exception ex = new Exception("新包文件保存出现问题");
                DownloadListener listener = this.listener;
                if (listener != null) {
                    listener.onError(ex);
                }
            }

        }
    }

}
