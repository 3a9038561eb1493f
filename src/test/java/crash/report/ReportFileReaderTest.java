/*
 * Checks that ReportFileReader turns a report file into a UTF-8 JSON array. A null or missing file
 * gives no bytes, and each report line gives one entry whose value is read from the file that line
 * names.
 */
package crash.report;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ReportFileReaderTest {
    @Test
    public void reportEntriesReadTheirFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, ReportFileReader.readReport(null, context).length);
        assertEquals(0, ReportFileReader.readReport(new File(context.getFilesDir(), "none"), context).length);

        Files.write(new File(context.getFilesDir(), "memory.txt").toPath(), "512 MB".getBytes(StandardCharsets.UTF_8));
        File report = new File(context.getFilesDir(), "report");
        // Traces the line format: 100 is startTime, 200 is endTime and memory is the name.
        // memory.txt is a file in the files dir whose text, 512 MB, becomes the value, and the
        // trailing blank line must add no entry.
        Files.write(report.toPath(), "100 200 memory memory.txt\n\n".getBytes(StandardCharsets.UTF_8));
        JSONArray entries = new JSONArray(new String(ReportFileReader.readReport(report, context), StandardCharsets.UTF_8));
        assertEquals(1, entries.length());
        assertEquals(100, entries.getJSONObject(0).getLong("startTime"));
        assertEquals(200, entries.getJSONObject(0).getLong("endTime"));
        assertEquals("memory", entries.getJSONObject(0).getString("name"));
        assertEquals("512 MB", entries.getJSONObject(0).getString("value"));
    }
}
