/*
 * Callback receiving the new on or off state after a toggle.
 */
package com.symedor.appupdateuninstaller.listeners;

public interface ToggleListener {
    void onToggle(boolean isEnabled);
}
