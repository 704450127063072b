// Stand-in for the feedback client library's background service (com.example.feedback_client, not
// served by Maven Central): it holds the feedback text that its handler (WallpaperLoadHelper kind 4)
// hands on in a package-local broadcast. It has no server and binds to nothing.
package com.example.feedback_client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GetFeedBackService extends Service {
    public static final String BROADCAST_ACTION = "com.example.feedback_client.FEEDBACK";

    public String feedbackData;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
