/*
 * Stand-in for the FileDownloader library (org.wlf.filedownloader): downloads over HTTP (OkHttp)
 * into the configured folder on background threads, as many at once as configured, and tells the
 * registered listeners every step on the main thread. A file is written as "<name>.temp" and
 * renamed when complete; start(url) goes on with a download known in this process from where it
 * stopped (HTTP Range). Failed attempts are retried as configured (network errors and server
 * errors only). Downloads are remembered in memory only.
 */
package org.wlf.filedownloader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener.DetectBigUrlFileFailReason;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Each download passes through enqueue, which uses RUNNING to drop a second start of an address
 * already queued or running, posts Waiting and runs download on the pool: Preparing, a request
 * resuming from the temp file's length, Prepared, progress from write, then rename and Completed.
 * A retryable DownloadException (timeout, I/O error, HTTP 5xx) posts Retrying and loops; any other
 * one posts Failed. init must run before any other call, else checkInit throws. Every listener
 * call is posted to the main looper and reads the live DownloadFileInfo.
 */
public final class FileDownloader {

    private static final long PROGRESS_INTERVAL_MS = 500;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<OnFileDownloadStatusListener> STATUS_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<OnDownloadFileChangeListener> CHANGE_LISTENERS = new CopyOnWriteArrayList<>();
    private static final Map<String, DownloadFileInfo> DOWNLOADS = new ConcurrentHashMap<>();
    private static final Set<String> RUNNING = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private static volatile FileDownloadConfiguration configuration;
    private static volatile ExecutorService executor;
    private static volatile OkHttpClient client;

    private FileDownloader() {
    }

    public static synchronized void init(FileDownloadConfiguration config) {
        if (executor != null) {
            executor.shutdown();
        }
        configuration = config;
        executor = Executors.newFixedThreadPool(config.downloadTaskSize);
        client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    private static void checkInit() {
        if (configuration == null) {
            throw new IllegalStateException("FileDownloader.init(FileDownloadConfiguration) was not called");
        }
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        if (listener != null && !STATUS_LISTENERS.contains(listener)) {
            STATUS_LISTENERS.add(listener);
        }
    }

    public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
        STATUS_LISTENERS.remove(listener);
    }

    public static void registerDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        if (listener != null && !CHANGE_LISTENERS.contains(listener)) {
            CHANGE_LISTENERS.add(listener);
        }
    }

    public static void unregisterDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        CHANGE_LISTENERS.remove(listener);
    }

    /**
     * Tells the listener whether the address is a download already known, else asks the server
     * for the file's size and tells the folder and name it would be saved as.
     */
    public static void detect(final String url, final OnDetectBigUrlFileListener listener) {
        checkInit();
        if (DOWNLOADS.containsKey(url)) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDetectUrlFileExist(url);
                }
            });
            return;
        }
        final String dir = configuration.fileDownloadDir;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String failMessage;
                Throwable failCause = null;
                HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
                if (httpUrl == null) {
                    failMessage = "illegal url: " + url;
                } else {
                    try (Response response = client.newCall(new Request.Builder().url(httpUrl).build()).execute()) {
                        if (response.isSuccessful()) {
                            final long size = response.body() == null ? -1 : response.body().contentLength();
                            final String name = fileNameOf(httpUrl);
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDetectNewDownloadFile(url, dir, name, size);
                                }
                            });
                            return;
                        }
                        failMessage = "HTTP " + response.code();
                    } catch (IOException e) {
                        failMessage = String.valueOf(e.getMessage());
                        failCause = e;
                    }
                }
                final DetectBigUrlFileFailReason reason = new DetectBigUrlFileFailReason(failMessage, failCause);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDetectUrlFileFailed(url, reason);
                    }
                });
            }
        }, "FileDownloader-detect").start();
    }

    private static String fileNameOf(HttpUrl url) {
        List<String> segments = url.pathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        return TextUtils.isEmpty(last) ? url.host() : last;
    }

    /**
     * Starts a new download of the address into saveDir (the configured folder when empty) as
     * fileName.
     */
    public static void createAndStart(String url, String saveDir, String fileName) {
        checkInit();
        String dir = TextUtils.isEmpty(saveDir) ? configuration.fileDownloadDir : saveDir;
        if (TextUtils.isEmpty(fileName)) {
            HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
            fileName = httpUrl == null ? String.valueOf(System.currentTimeMillis()) : fileNameOf(httpUrl);
        }
        final DownloadFileInfo info = new DownloadFileInfo(url, dir, fileName);
        if (url != null && RUNNING.contains(url)) {
            return;
        }
        if (url != null) {
            DOWNLOADS.put(url, info);
        }
        info.getTempFile().delete();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (OnDownloadFileChangeListener listener : CHANGE_LISTENERS) {
                    listener.onDownloadFileCreated(info);
                }
            }
        });
        enqueue(info);
    }

    /**
     * Goes on with a download known in this process, from where it stopped.
     */
    public static void start(String url) {
        checkInit();
        DownloadFileInfo info = url == null ? null : DOWNLOADS.get(url);
        if (info == null) {
            notifyFailed(url, null, new FileDownloadStatusFailReason(url,
                    FileDownloadStatusFailReason.TYPE_URL_ILLEGAL, "no download known for " + url, null));
            return;
        }
        enqueue(info);
    }

    private static void enqueue(final DownloadFileInfo info) {
        if (info.url != null && !RUNNING.add(info.url)) {
            return;
        }
        notifyStatus(info, new StatusCall() {
            @Override
            public void call(OnFileDownloadStatusListener listener) {
                listener.onFileDownloadStatusWaiting(info);
            }
        });
        final int retryTimes = configuration.retryDownloadTimes;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int attempt = 0;
                while (true) {
                    try {
                        download(info);
                        release(info);
                        notifyStatus(info, new StatusCall() {
                            @Override
                            public void call(OnFileDownloadStatusListener listener) {
                                listener.onFileDownloadStatusCompleted(info);
                            }
                        });
                        return;
                    } catch (DownloadException e) {
                        if (e.retryable && attempt < retryTimes) {
                            final int retry = ++attempt;
                            notifyStatus(info, new StatusCall() {
                                @Override
                                public void call(OnFileDownloadStatusListener listener) {
                                    listener.onFileDownloadStatusRetrying(info, retry);
                                }
                            });
                            continue;
                        }
                        release(info);
                        notifyFailed(info.url, info, new FileDownloadStatusFailReason(info.url, e.type,
                                e.getMessage(), e.getCause()));
                        return;
                    }
                }
            }
        });
    }

    private static void release(DownloadFileInfo info) {
        if (info.url != null) {
            RUNNING.remove(info.url);
        }
    }

    private static void download(final DownloadFileInfo info) throws DownloadException {
        notifyStatus(info, new StatusCall() {
            @Override
            public void call(OnFileDownloadStatusListener listener) {
                listener.onFileDownloadStatusPreparing(info);
            }
        });
        HttpUrl httpUrl = info.url == null ? null : HttpUrl.parse(info.url);
        if (httpUrl == null) {
            throw new DownloadException(FileDownloadStatusFailReason.TYPE_URL_ILLEGAL,
                    "illegal url: " + info.url, null, false);
        }
        File dir = new File(info.fileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new DownloadException(FileDownloadStatusFailReason.TYPE_UNKNOWN,
                    "can't make the folder " + dir, null, false);
        }
        File temp = info.getTempFile();
        long have = temp.isFile() ? temp.length() : 0;
        Request.Builder request = new Request.Builder().url(httpUrl);
        if (have > 0) {
            request.header("Range", "bytes=" + have + "-");
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new DownloadException(FileDownloadStatusFailReason.TYPE_NETWORK_DENIED,
                        "HTTP " + response.code(), null, response.code() >= 500);
            }
            boolean append = have > 0 && response.code() == 206;
            if (!append) {
                have = 0;
            }
            ResponseBody body = response.body();
            long length = body == null ? -1 : body.contentLength();
            info.fileSize = length < 0 ? -1 : have + length;
            info.downloadedSize = have;
            if (length > 0 && dir.getUsableSpace() < length) {
                throw new DownloadException(FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL,
                        "not enough space in " + dir, null, false);
            }
            notifyStatus(info, new StatusCall() {
                @Override
                public void call(OnFileDownloadStatusListener listener) {
                    listener.onFileDownloadStatusPrepared(info);
                }
            });
            if (body != null) {
                write(info, body.byteStream(), temp, append);
            }
        } catch (SocketTimeoutException e) {
            throw new DownloadException(FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT, e.getMessage(), e, true);
        } catch (IOException e) {
            throw new DownloadException(FileDownloadStatusFailReason.TYPE_NETWORK_DENIED, e.getMessage(), e, true);
        }
        if (info.fileSize < 0) {
            info.fileSize = info.downloadedSize;
        }
        File target = new File(info.getFilePath());
        target.delete();
        if (!temp.renameTo(target)) {
            throw new DownloadException(FileDownloadStatusFailReason.TYPE_UNKNOWN,
                    "can't rename " + temp + " to " + target, null, false);
        }
    }

    /**
     * Copies the body into the temp file, telling the progress every PROGRESS_INTERVAL_MS and at
     * the end. Read errors are thrown as they are; write errors become DownloadExceptions.
     */
    private static void write(final DownloadFileInfo info, InputStream in, File temp, boolean append)
            throws IOException, DownloadException {
        OutputStream out;
        try {
            out = new FileOutputStream(temp, append);
        } catch (IOException e) {
            throw new DownloadException(FileDownloadStatusFailReason.TYPE_UNKNOWN, e.getMessage(), e, false);
        }
        try {
            byte[] buffer = new byte[8192];
            long lastTime = System.currentTimeMillis();
            long lastSize = info.downloadedSize;
            int read;
            while ((read = in.read(buffer)) != -1) {
                try {
                    out.write(buffer, 0, read);
                } catch (IOException e) {
                    String message = String.valueOf(e.getMessage());
                    throw new DownloadException(message.contains("ENOSPC")
                            ? FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL
                            : FileDownloadStatusFailReason.TYPE_UNKNOWN, message, e, false);
                }
                info.downloadedSize += read;
                long now = System.currentTimeMillis();
                if (now - lastTime >= PROGRESS_INTERVAL_MS) {
                    notifyProgress(info, info.downloadedSize - lastSize, now - lastTime);
                    lastTime = now;
                    lastSize = info.downloadedSize;
                }
            }
            notifyProgress(info, info.downloadedSize - lastSize, Math.max(1, System.currentTimeMillis() - lastTime));
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void notifyProgress(final DownloadFileInfo info, long bytes, long millis) {
        final float speed = bytes / 1024f / (millis / 1000f);
        long left = info.fileSize - info.downloadedSize;
        final long remainingTime = info.fileSize < 0 ? -1 : bytes <= 0 ? (left == 0 ? 0 : -1)
                : left * millis / bytes / 1000;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (OnFileDownloadStatusListener listener : STATUS_LISTENERS) {
                    listener.onFileDownloadStatusDownloading(info, speed, remainingTime);
                }
                for (OnDownloadFileChangeListener listener : CHANGE_LISTENERS) {
                    listener.onDownloadFileUpdated(info, OnDownloadFileChangeListener.Type.DOWNLOADED_SIZE);
                }
            }
        });
    }

    private interface StatusCall {
        void call(OnFileDownloadStatusListener listener);
    }

    private static void notifyStatus(final DownloadFileInfo info, final StatusCall call) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (OnFileDownloadStatusListener listener : STATUS_LISTENERS) {
                    call.call(listener);
                }
                for (OnDownloadFileChangeListener listener : CHANGE_LISTENERS) {
                    listener.onDownloadFileUpdated(info, OnDownloadFileChangeListener.Type.DOWNLOAD_STATUS);
                }
            }
        });
    }

    private static void notifyFailed(final String url, final DownloadFileInfo info,
                                     final FileDownloadStatusFailReason reason) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (OnFileDownloadStatusListener listener : STATUS_LISTENERS) {
                    listener.onFileDownloadStatusFailed(url, info, reason);
                }
                if (info != null) {
                    for (OnDownloadFileChangeListener listener : CHANGE_LISTENERS) {
                        listener.onDownloadFileUpdated(info, OnDownloadFileChangeListener.Type.DOWNLOAD_STATUS);
                    }
                }
            }
        });
    }

    private static class DownloadException extends Exception {
        final String type;
        final boolean retryable;

        DownloadException(String type, String message, Throwable cause, boolean retryable) {
            super(message, cause);
            this.type = type;
            this.retryable = retryable;
        }
    }
}
