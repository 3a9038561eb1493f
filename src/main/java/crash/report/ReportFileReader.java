/*
 * Turns a report file into bytes. A null or missing file yields an empty array; otherwise a
 * buffered reader over the file goes to ReportConverter along with a FileContentReader.
 */
package crash.report;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.internal.common.CommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class ReportFileReader {
	@NonNull
	public static byte[] readReport(@Nullable File reportFile, @NonNull Context applicationContext) throws IOException {
		if(reportFile == null || !reportFile.exists()) {
			return new byte[0];
		}

		BufferedReader input = null;

		try {
			input = new BufferedReader(new FileReader(reportFile));
			return new ReportConverter(applicationContext, new FileContentReader()).convert(input);
		} finally {
			// Runs in finally, so a failed conversion still closes the reader while its
			// IOException propagates.
			CommonUtils.closeQuietly(input);
		}
	}
}
