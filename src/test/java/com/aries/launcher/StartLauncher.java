package com.aries.launcher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The README's start command: starts the stand-in content server, opens the launcher with the HOME
 * intent on a device that has a few apps, prints the labels that the home screen shows and saves its screenshot as target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {
    @Test
    public void start() throws Exception {
        server.ContentServer.start();
        String[][] apps = {{"com.example.phone", "Phone"}, {"com.example.mail", "Mail"},
                {"com.example.camera", "Camera"}, {"com.example.maps", "Maps"},
                {"com.example.music", "Music"}, {"com.example.notes", "Notes"}};
        for (String[] app : apps) {
            LauncherTest.installApp(app[0], app[1]);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().visible().get();
        View root = launcher.getWindow().getDecorView();
        for (TextView label : LauncherTest.labels(root, new ArrayList<>())) {
            System.out.println("home screen: " + label.getText());
        }
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xFF30406A);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/launcher.png");
    }
}
