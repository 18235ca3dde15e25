/*
 * Plain stand-in for Google Cloud Messaging (not served by any registry; a push service that is not
 * rebuilt here): register hands out a new registration id for the sender, as the real service would.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("no sender id");
        }
        return "stand-in-" + senderIds[0] + "-" + UUID.randomUUID();
    }
}
