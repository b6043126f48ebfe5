package com.syvinor.shake.example;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import com.syvinor.shake.internal.ApiClient;
import com.syvinor.shake.internal.ServiceLocator;
import com.syvinor.shake.internal.ShakeState;
import com.syvinor.shake.stub.BackendStandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** Runs the example host under Robolectric: mvn -B test -Dtest=ExampleHostRun */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleHostRun {
    private static BackendStandIn backend;

    @BeforeClass
    public static void backend() throws Exception {
        // Sends android.util.Log output to standard output so the final log line shows in the test
        // run.
        ShadowLog.stream = System.out;
        backend = new BackendStandIn(ExampleApp.API_KEY);
        backend.start("127.0.0.1", 0);
        ApiClient.setBaseUrl(backend.apiUrl());
        ApiClient.setSocketUrl(backend.socketUrl());
    }

    @AfterClass
    public static void stop() {
        backend.stop();
    }

    @Test
    public void startRunsAndTheWindowShows() throws Exception {
        assertTrue(ShakeState.isStarted());
        assertNotNull(ServiceLocator.getInvokeManager());
        assertNotNull(ServiceLocator.getCrashReporter());
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // Math.max keeps each side at least 1, because createBitmap rejects a zero width or
        // height, which a view without a size reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/example-host.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Log.i("ExampleHostRun", "Shake started: " + ShakeState.isStarted() + ", screenshot " + png.getAbsolutePath());
    }
}
