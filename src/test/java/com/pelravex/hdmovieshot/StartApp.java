package com.pelravex.hdmovieshot;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command's entry (mvn test -Dtest=StartApp): starts the launcher activity as the
 * icon would, follows each activity the app starts and prints the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppHost.server();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = AppHost.start(launch);
        for (Activity next; (next = AppHost.followStart()) != null; ) {
            screen = next;
        }
        AppHost.runUntil(() -> false);
        System.out.println(AppHost.describe(screen));
    }
}
