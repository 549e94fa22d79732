/*
 * Stand-in for Fetch of com.tonyodev.fetch2 (its 2.0 Builder API), which no registry serves: a
 * download manager that runs up to a set number of HTTP GET downloads at once on its own threads,
 * writing each to its request's file, and reports progress, completion, failure and delete to its
 * listeners on the main thread. State is kept in memory only.
 */
package com.tonyodev.fetch2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Fetch {

    private static final int TIMEOUT_MILLIS = 20000;
    private static final long PROGRESS_INTERVAL_MILLIS = 500;

    private final String namespace;
    private final boolean loggingEnabled;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, DownloadInfo> downloads = new ConcurrentHashMap<>();
    private final CopyOnWriteArraySet<FetchListener> listeners = new CopyOnWriteArraySet<>();

    private Fetch(Builder builder) {
        namespace = builder.namespace;
        loggingEnabled = builder.loggingEnabled;
        executor = Executors.newFixedThreadPool(builder.concurrentLimit, runnable -> {
            Thread thread = new Thread(runnable, namespace + "-download");
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * Queues the request. func gets the new download once queued; func2 gets
     * REQUEST_ALREADY_EXIST when a download with the same id is queued or running.
     */
    public synchronized Fetch enqueue(Request request, final Func<Download> func, final Func<Error> func2) {
        DownloadInfo existing = downloads.get(request.getId());
        if (existing != null && existing.isActive()) {
            if (func2 != null) {
                mainHandler.post(() -> func2.call(Error.REQUEST_ALREADY_EXIST));
            }
            return this;
        }
        final DownloadInfo info = new DownloadInfo(request);
        downloads.put(request.getId(), info);
        executor.execute(() -> download(info));
        if (func != null) {
            mainHandler.post(() -> func.call(info));
        }
        return this;
    }

    /**
     * Stops the download if it runs, deletes its file and forgets it.
     */
    public synchronized Fetch delete(int id) {
        DownloadInfo info = downloads.get(id);
        if (info == null) {
            return this;
        }
        if (info.isActive()) {
            info.deleteAsked = true;
        } else {
            finishDeleted(info);
        }
        return this;
    }

    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    private void download(DownloadInfo info) {
        if (deletedIfAsked(info)) {
            return;
        }
        info.status = Status.DOWNLOADING;
        File file = new File(info.request.getFile());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(info.request.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                fail(info);
                return;
            }
            info.total = connection.getContentLengthLong();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    info.downloaded += read;
                    if (deletedIfAsked(info)) {
                        return;
                    }
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastReport >= PROGRESS_INTERVAL_MILLIS) {
                        lastReport = now;
                        notifyListeners(info, Status.DOWNLOADING);
                    }
                }
            }
            info.total = info.downloaded;
            info.status = Status.COMPLETED;
            notifyListeners(info, Status.COMPLETED);
        } catch (IOException | RuntimeException e) {
            log("Download " + info.getId() + " failed: " + e);
            fail(info);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Ends the download if delete asked for it; true when it ended.
     */
    private synchronized boolean deletedIfAsked(DownloadInfo info) {
        if (info.deleteAsked) {
            finishDeleted(info);
        }
        return info.deleteAsked;
    }

    private void finishDeleted(DownloadInfo info) {
        new File(info.request.getFile()).delete();
        downloads.remove(info.getId());
        info.status = Status.DELETED;
        notifyListeners(info, Status.DELETED);
    }

    private void fail(DownloadInfo info) {
        info.status = Status.FAILED;
        notifyListeners(info, Status.FAILED);
    }

    /**
     * Tells the listeners of the new state; DOWNLOADING is progress (time left and speed unknown).
     */
    private void notifyListeners(final DownloadInfo info, final Status state) {
        log("Download " + info.getId() + " " + state + " " + info.request.getUrl());
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) {
                switch (state) {
                    case DOWNLOADING:
                        // This stub always passes -1 for both time left and speed, while the
                        // library fills them with its own estimates as a download runs.
                        listener.onProgress(info, -1, -1);
                        break;
                    case COMPLETED:
                        listener.onCompleted(info);
                        break;
                    case FAILED:
                        listener.onError(info);
                        break;
                    default:
                        listener.onDeleted(info);
                        break;
                }
            }
        });
    }

    private void log(String message) {
        if (loggingEnabled) {
            Log.d(namespace, message);
        }
    }

    private static final class DownloadInfo implements Download {

        final Request request;
        volatile Status status = Status.QUEUED;
        volatile long downloaded;
        volatile long total = -1;
        /**
         * Set by delete while the download is queued or running; the download thread then deletes it.
         */
        volatile boolean deleteAsked;

        DownloadInfo(Request request) {
            this.request = request;
        }

        boolean isActive() {
            return status == Status.QUEUED || status == Status.DOWNLOADING;
        }

        @Override
        public int getId() {
            return request.getId();
        }

        @Override
        public String getFile() {
            return request.getFile();
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public int getProgress() {
            long knownTotal = total;
            return knownTotal > 0 ? (int) (downloaded * 100 / knownTotal) : knownTotal == 0 ? 100 : -1;
        }
    }

    public static class Builder {

        private final String namespace;
        private int concurrentLimit = 1;
        private boolean loggingEnabled;

        /**
         * The namespace tags this instance's log lines.
         */
        public Builder(Context context, String namespace) {
            // The context is ignored in this stub, while the library's builder keeps it to set up
            // its database of downloads.
            this.namespace = namespace;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            concurrentLimit = Math.max(1, limit);
            return this;
        }

        public Builder enableLogging(boolean enabled) {
            loggingEnabled = enabled;
            return this;
        }

        public Fetch build() {
            return new Fetch(this);
        }
    }
}
