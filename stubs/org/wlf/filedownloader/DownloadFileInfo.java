/*
 * Stand-in for the FileDownloader library (org.wlf.filedownloader): one download: its address,
 * the file it is saved to, the file's size (-1 while unknown) and the bytes downloaded so far.
 */
package org.wlf.filedownloader;

import java.io.File;

public class DownloadFileInfo {

    final String url;
    final String fileDir;
    final String fileName;
    volatile long fileSize = -1;
    volatile long downloadedSize;

    DownloadFileInfo(String url, String fileDir, String fileName) {
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
    }

    public long getFileSizeLong() {
        return fileSize;
    }

    public long getDownloadedSizeLong() {
        return downloadedSize;
    }

    public String getFilePath() {
        return new File(fileDir, fileName).getAbsolutePath();
    }

    File getTempFile() {
        return new File(fileDir, fileName + ".temp");
    }
}
