/*
 * Stand-in for the FileDownloader library (org.wlf.filedownloader): told, on the main thread, each
 * step of a download: waiting for a free slot, preparing (connecting), prepared (size known),
 * downloading (with the speed in KB/s and the seconds left, -1 when unknown), paused, retrying,
 * completed, or failed with a reason.
 */
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

public interface OnFileDownloadStatusListener {

    void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo, int retryTimes);

    void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime);

    void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason);

    /**
     * Why a download failed: one of the TYPE_ strings, the address, a message and the cause.
     */
    class FileDownloadStatusFailReason {

        public static final String TYPE_URL_ILLEGAL = "url_illegal";
        public static final String TYPE_STORAGE_SPACE_IS_FULL = "storage_space_is_full";
        public static final String TYPE_NETWORK_DENIED = "network_denied";
        public static final String TYPE_NETWORK_TIMEOUT = "network_timeout";
        public static final String TYPE_UNKNOWN = "unknown";

        private final String url;
        private final String type;
        private final String message;
        private final Throwable cause;

        public FileDownloadStatusFailReason(String url, String type, String message, Throwable cause) {
            this.url = url;
            this.type = type;
            this.message = message;
            this.cause = cause;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }

        public String getMessage() {
            return message;
        }

        public Throwable getCause() {
            return cause;
        }
    }
}
