/*
 * Stand-in for Fetch of com.tonyodev.fetch2 (its 2.0 Builder API), which no registry serves: a
 * download manager that runs up to a set number of HTTP GET downloads at once on its own threads,
 * writing each to its request's file, and reports queueing, progress, completion, failure, pause,
 * resume, cancel and delete to its listeners on the main thread. A paused download resumes with a
 * Range request where the server allows it, otherwise from the start. State is kept in memory only.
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
import java.net.SocketTimeoutException;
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
     * REQUEST_ALREADY_EXIST when a download with the same id is queued, running or paused.
     */
    public synchronized Fetch enqueue(Request request, final Func<Download> func, final Func<Error> func2) {
        DownloadInfo existing = downloads.get(request.getId());
        if (existing != null && (existing.isActive() || existing.status == Status.PAUSED)) {
            if (func2 != null) {
                mainHandler.post(() -> func2.call(Error.REQUEST_ALREADY_EXIST));
            }
            return this;
        }
        final DownloadInfo info = new DownloadInfo(request);
        downloads.put(request.getId(), info);
        start(info);
        notifyListeners(info, Status.QUEUED);
        if (func != null) {
            mainHandler.post(() -> func.call(info));
        }
        return this;
    }

    public synchronized Fetch pause(int id) {
        DownloadInfo info = downloads.get(id);
        if (info != null && info.isActive()) {
            info.stopAs = Status.PAUSED;
        }
        return this;
    }

    public synchronized Fetch resume(int id) {
        DownloadInfo info = downloads.get(id);
        if (info == null) {
            return this;
        }
        if (info.status == Status.PAUSED) {
            start(info);
            notifyListeners(info, null);
        } else if (info.isActive() && info.stopAs == Status.PAUSED) {
            // A pause the download thread has not acted on yet is taken back.
            info.stopAs = null;
        }
        return this;
    }

    public synchronized Fetch cancel(int id) {
        DownloadInfo info = downloads.get(id);
        if (info == null) {
            return this;
        }
        if (info.isActive()) {
            info.stopAs = Status.CANCELLED;
        } else if (info.status == Status.PAUSED || info.status == Status.FAILED) {
            info.status = Status.CANCELLED;
            notifyListeners(info, Status.CANCELLED);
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
            info.stopAs = Status.DELETED;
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

    private void start(final DownloadInfo info) {
        info.stopAs = null;
        info.error = Error.NONE;
        info.status = Status.QUEUED;
        executor.execute(() -> download(info));
    }

    private void download(DownloadInfo info) {
        if (stopIfAsked(info)) {
            return;
        }
        info.status = Status.DOWNLOADING;
        File file = new File(info.request.getFile());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(info.request.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            long offset = info.downloaded > 0 && file.length() == info.downloaded ? info.downloaded : 0;
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_FOUND || code < 200 || code >= 300) {
                fail(info, code == HttpURLConnection.HTTP_NOT_FOUND ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL);
                return;
            }
            boolean append = offset > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                offset = 0;
            }
            long length = connection.getContentLengthLong();
            info.downloaded = offset;
            info.total = length < 0 ? -1 : offset + length;
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long startTime = SystemClock.elapsedRealtime();
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    info.downloaded += read;
                    if (stopIfAsked(info)) {
                        return;
                    }
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastReport >= PROGRESS_INTERVAL_MILLIS) {
                        lastReport = now;
                        reportProgress(info, info.downloaded - offset, now - startTime);
                    }
                }
            }
            if (info.total < 0) {
                info.total = info.downloaded;
            }
            info.status = Status.COMPLETED;
            notifyListeners(info, Status.COMPLETED);
        } catch (SocketTimeoutException e) {
            fail(info, Error.CONNECTION_TIMED_OUT);
        } catch (IOException | RuntimeException e) {
            log("Download " + info.getId() + " failed: " + e);
            fail(info, Error.UNKNOWN_IO_ERROR);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Ends the download as pause, cancel or delete asked, if one did; true when it ended.
     */
    private boolean stopIfAsked(DownloadInfo info) {
        if (info.stopAs == null) {
            return false;
        }
        synchronized (this) {
            Status stopAs = info.stopAs;
            if (stopAs == null) {
                return false;
            }
            if (stopAs == Status.DELETED) {
                finishDeleted(info);
            } else {
                info.status = stopAs;
                notifyListeners(info, stopAs);
            }
        }
        return true;
    }

    private void finishDeleted(DownloadInfo info) {
        new File(info.request.getFile()).delete();
        downloads.remove(info.getId());
        info.status = Status.DELETED;
        notifyListeners(info, Status.DELETED);
    }

    private void fail(DownloadInfo info, Error error) {
        info.error = error;
        info.status = Status.FAILED;
        notifyListeners(info, Status.FAILED);
    }

    private void reportProgress(final DownloadInfo info, long bytesThisRun, long elapsedMillis) {
        final long bytesPerSecond = elapsedMillis > 0 ? bytesThisRun * 1000 / elapsedMillis : -1;
        final long eta = bytesPerSecond > 0 && info.total >= 0 ? (info.total - info.downloaded) * 1000 / bytesPerSecond : -1;
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) {
                listener.onProgress(info, eta, bytesPerSecond);
            }
        });
    }

    /**
     * Tells the listeners of the new state; a null state is a resume.
     */
    private void notifyListeners(final DownloadInfo info, final Status state) {
        log("Download " + info.getId() + " " + (state == null ? "RESUMED" : state) + " " + info.request.getUrl());
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) {
                if (state == null) {
                    listener.onResumed(info);
                    continue;
                }
                switch (state) {
                    case QUEUED:
                        listener.onQueued(info);
                        break;
                    case COMPLETED:
                        listener.onCompleted(info);
                        break;
                    case FAILED:
                        listener.onError(info);
                        break;
                    case PAUSED:
                        listener.onPaused(info);
                        break;
                    case CANCELLED:
                        listener.onCancelled(info);
                        break;
                    case DELETED:
                        listener.onDeleted(info);
                        break;
                    default:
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
        volatile Error error = Error.NONE;
        volatile long downloaded;
        volatile long total = -1;
        /**
         * Set by pause, cancel or delete while the download is queued or running; the download
         * thread ends the download in that state.
         */
        volatile Status stopAs;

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
        public String getUrl() {
            return request.getUrl();
        }

        @Override
        public String getFile() {
            return request.getFile();
        }

        @Override
        public Request getRequest() {
            return request;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public Error getError() {
            return error;
        }

        @Override
        public long getDownloaded() {
            return downloaded;
        }

        @Override
        public long getTotal() {
            return total;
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
