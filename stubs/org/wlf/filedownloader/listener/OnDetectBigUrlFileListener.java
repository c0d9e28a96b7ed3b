/*
 * Stand-in for the FileDownloader library (org.wlf.filedownloader): the answer of
 * FileDownloader.detect, on the main thread: a new file (with the folder and name it would be
 * saved as and its size, -1 when the server doesn't say), a file already known, or a failure.
 */
package org.wlf.filedownloader.listener;

public interface OnDetectBigUrlFileListener {

    void onDetectNewDownloadFile(String url, String fileDir, String fileName, long fileSize);

    void onDetectUrlFileExist(String url);

    void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason);

    /**
     * Why a detection failed: a message and the cause.
     */
    class DetectBigUrlFileFailReason {

        private final String message;
        private final Throwable cause;

        public DetectBigUrlFileFailReason(String message, Throwable cause) {
            this.message = message;
            this.cause = cause;
        }

        public String getMessage() {
            return message;
        }

        public Throwable getCause() {
            return cause;
        }
    }
}
