/*
 * Single no-argument callback that signals a result is ready, passing no data.
 */
package com.symedor.appupdateuninstaller.callbacks;

public interface ResultCallback {
    void onResult();
}
