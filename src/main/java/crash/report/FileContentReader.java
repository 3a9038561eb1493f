/*
 * Reads a whole file into a String for ReportConverter. read passes the file's path to
 * readFileText, which buffers the stream, converts it with CommonUtils and closes it quietly even
 * when reading throws.
 */
package crash.report;

import com.google.firebase.crashlytics.internal.common.CommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class FileContentReader implements ReportConverter.FileContentSource {
	private static String readFileText(String filePath) throws IOException {
		BufferedInputStream stream = null;

		try {
			stream = new BufferedInputStream(new FileInputStream(filePath));
			return CommonUtils.streamToString(stream);
		} finally {
			CommonUtils.closeQuietly(stream);
		}
	}

	@Override
	public String read(File file) throws IOException {
		return readFileText(file.getPath());
	}
}
