/*
 * Pairs a billing response code with its message; only the message has a getter, and the code is
 * reachable only inside the package.
 */
package com.symedor.appupdateuninstaller.inapp;

/**
 * A billing response code with its message.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
