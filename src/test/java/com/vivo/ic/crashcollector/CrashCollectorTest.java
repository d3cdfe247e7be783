package com.vivo.ic.crashcollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The crash collector is set up at start: an uncaught exception leaves a record with its stack,
 * and without device ids while the browser has not been used.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashCollectorTest {

    @Test
    public void startInstallsTheCollectorWhichRecordsACrash() throws Exception {
        CrashCollector collector = CrashCollector.getInstance();
        assertSame(collector, Thread.getDefaultUncaughtExceptionHandler());

        // a thread of the app dies of an uncaught exception
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        worker.start();
        worker.join();

        File[] records = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash").listFiles();
        assertEquals(1, records.length);
        String record = new String(Files.readAllBytes(records[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(record.contains("IllegalStateException: boom"));
        assertFalse(record.contains("vaid="));
    }
}
