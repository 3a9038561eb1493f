/*
 * Reads a report line by line, resolves each line's file and reads it through the injected
 * FileContentSource. It returns a UTF-8 JSON array of startTime, endTime, name and value objects
 * in line order. Every file is read before any JSON is built, so a read failure throws before any
 * output exists.
 */
package crash.report;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a report into JSON. Each non-blank line reads "startTime endTime name file", separated by
 * white space; the entry's value is the content of that file, a relative path being taken in the
 * app's files folder.
 */
class ReportConverter {
	/** Reads the content of a file that a report line names. */
	interface FileContentSource {
		String read(File file) throws IOException;
	}

	private final Context context;
	private final FileContentSource source;

	ReportConverter(Context context, FileContentSource source) {
		this.context = context;
		this.source = source;
	}

	byte[] convert(BufferedReader input) throws IOException {
		List<ReportEntry> entries = new ArrayList<>();
		for (String line; (line = input.readLine()) != null; ) {
			if (line.trim().isEmpty()) {
				continue;
			}
			// The limit of 4 keeps spaces inside the path: "10 20 boot logs/my file.txt" gives 10,
			// 20, boot and "logs/my file.txt", and that relative path is then resolved under the
			// files folder.
			String[] parts = line.trim().split("\\s+", 4);
			File file = new File(parts[3]);
			if (!file.isAbsolute()) {
				file = new File(context.getFilesDir(), parts[3]);
			}
			entries.add(new ReportEntry(Long.parseLong(parts[0]), Long.parseLong(parts[1]), parts[2], source.read(file)));
		}
		JSONArray array = new JSONArray();
		try {
			for (ReportEntry entry : entries) {
				array.put(new JSONObject().put("startTime", entry.startTime).put("endTime", entry.endTime)
						.put("name", entry.name).put("value", entry.value));
			}
		} catch (JSONException e) {
			// Wrapped so that callers handle a single exception type.
			throw new IOException(e);
		}
		return array.toString().getBytes(StandardCharsets.UTF_8);
	}
}
