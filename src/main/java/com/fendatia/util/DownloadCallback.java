/*
 * Hooks fired at a download's start, its completion and its cancellation.
 */
package com.fendatia.util;

public interface DownloadCallback {
    void onComplete();

    void onDownloadStart();

    void onCancel();
}
