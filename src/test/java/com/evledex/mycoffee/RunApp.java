package com.evledex.mycoffee;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command: starts the stand-in server and roasters on loopback, grants the permissions the
 * splash asks for, launches the launcher activity under Robolectric and lets the app go on by itself,
 * then prints the screen reached and writes target/app.png.
 * (The nested class's name matches no surefire pattern, so `mvn test` skips it.)
 */
public class RunApp {
    public static void main(String[] args) {
        // Robolectric's native graphics (a drawn PNG) ships for x86-64 Linux only; elsewhere the screen is
        // still printed, and the PNG holds what the legacy graphics draw.
        String arch = System.getProperty("os.arch");
        boolean x86 = "amd64".equals(arch) || "x86_64".equals(arch);
        Result r = JUnitCore.runClasses(x86 ? NativeLaunch.class : Launch.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class NativeLaunch extends Launch {
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            AppDriver.startStandIns();
            AppDriver.preparePhone(true);
            AppDriver app = new AppDriver();
            app.launch();
            app.run(Long.getLong("run.millis", 6000));
            Activity top = app.top();
            View root = top.getWindow().getDecorView();
            System.out.println("screen reached: " + top.getClass().getName());
            System.out.print(AppDriver.dump(root, "  "));
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            try (OutputStream os = new FileOutputStream("target/app.png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("wrote target/app.png");
        }
    }
}
