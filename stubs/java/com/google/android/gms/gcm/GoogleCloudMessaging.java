/*
 * Plain stand-in for Google Cloud Messaging (not served by any registry; a push service that is not
 * rebuilt here): register hands out a new registration id for the sender, as the real service would.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public String register(String... senderIds) throws IOException {
        return "stand-in-" + senderIds[0] + "-" + UUID.randomUUID();
    }
}
