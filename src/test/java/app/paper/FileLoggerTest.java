/*
 * Checks FileLogger's two paths. Warn and error append lines to a per-day file in firelog on
 * external storage, and each write trims that directory. Verbose, debug and info go only to
 * logcat, and only when enabled is set. AppTest resets enabled to false before each test, and the
 * first and third tests rely on that.
 */
package app.paper;

import android.os.Environment;

import com.prisavan.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FileLoggerTest extends AppTest {

    private static File logDir() {
        return new File(Environment.getExternalStorageDirectory(), "firelog");
    }

    @Test
    public void warningsAndErrorsAppendToTheDaysFile() throws Exception {
        FileLogger.warn("T", "first");
        FileLogger.error("T", "second");
        FileLogger.info("T", "third");
        File[] files = logDir().listFiles();
        assertEquals(1, files.length);
        List<String> lines = Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8);
        assertEquals(2, lines.size());
        // Only the line ends are compared, since each line begins with a prefix the test does not
        // fix.
        assertTrue(lines.get(0).endsWith("warn的日志 T first"));
        assertTrue(lines.get(1).endsWith("error的日志 T second"));
    }

    @Test
    public void onlyTheNewestFifteenFilesStay() throws Exception {
        logDir().mkdirs();
        // Seventeen old names plus today's new file make eighteen. After the write fifteen stay,
        // so the three oldest by name, 01 to 03, go and 04 stays.
        for (int day = 1; day <= 17; day++) {
            new File(logDir(), String.format("200001%02d.txt", day)).createNewFile();
        }
        FileLogger.error("T", "trim");
        List<String> names = Arrays.asList(logDir().list());
        assertEquals(15, names.size());
        assertFalse(names.contains("20000103.txt"));
        assertTrue(names.contains("20000104.txt"));
    }

    @Test
    public void otherLevelsLogOnlyWhenEnabled() {
        FileLogger.verbose("T", "hidden");
        FileLogger.debug("T", "hidden");
        FileLogger.info("T", "hidden");
        assertTrue(ShadowLog.getLogsForTag("T").isEmpty());
        FileLogger.enabled = true;
        FileLogger.debug("T", "");
        FileLogger.info("T", "shown");
        assertEquals("msg is null", ShadowLog.getLogsForTag("T").get(0).msg);
        assertEquals("shown", ShadowLog.getLogsForTag("T").get(1).msg);
        // Even when enabled, these levels create no log directory.
        assertFalse(logDir().exists());
    }
}
