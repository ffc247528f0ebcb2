// Stand-in for XUpdate's OnFileDownloadListener: the download's progress and outcome, on the main thread.
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {

    void onStart();

    /** progress is the fraction done, 0 to 1; total the file's length in bytes. */
    void onProgress(float progress, long total);

    /** Returns true to have the file installed right away. */
    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
