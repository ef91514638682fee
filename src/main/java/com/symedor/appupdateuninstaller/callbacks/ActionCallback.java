/*
 * Single no-argument callback through which a caller is told to perform an action.
 */
package com.symedor.appupdateuninstaller.callbacks;

public interface ActionCallback {
    void onAction();
}
