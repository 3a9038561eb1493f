/*
 * Streams a multipart/form-data POST over HttpURLConnection. The constructor opens the connection
 * and its output stream, writeFile and writeField each append one part, and finish writes the
 * closing boundary and reads the reply. Calls must follow that order, with finish last, since it
 * closes the writer. Text headers go through a PrintWriter while file bytes go straight to the
 * underlying stream, so the writer is flushed before raw bytes follow.
 */
package app.media;

import android.webkit.CookieManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MultipartWriter {
    private final String boundary;
    private HttpURLConnection connection;
    private OutputStream outputStream;
    private PrintWriter writer;
    private String charset;
    UploadHandler.ProgressListener listener;

    public MultipartWriter(String requestURL, String charset, UploadHandler.ProgressListener listener) throws IOException {
        this.charset = charset;
        this.listener = listener;

        // The boundary is "===" plus the current time in milliseconds, and it must match the one
        // in the Content-Type header set below.
        boundary = "===" + System.currentTimeMillis() + "===";

        URL url = new URL(requestURL);
        connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setRequestProperty("Connection", "Keep-Alive");
        // Cookies the WebView holds for the upload URL are sent with the request, so the POST
        // carries the same session as the page.
        CookieManager manager = CookieManager.getInstance();
        String cookie = manager.getCookie(requestURL);
        connection.setRequestProperty("cookie", cookie);

        // Obtaining the output stream starts the connection, so every request header must be set
        // before this line.
        outputStream = connection.getOutputStream();
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    /**
     * Writes one file part and streams its bytes. When stream is null the file is opened from
     * disk; in both cases the stream is closed in finally, so callers must not reuse it.
     */
    public void writeFile(String paramName, File uploadFile, InputStream stream, Long length, Boolean showProgress)
            throws IOException {
        String fileName = uploadFile.getName();
        // The leading CRLF ends a field written before this part, as in writeField.
        writer.append("\r\n");
        writer.append("--" + boundary).append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"" + paramName + "\"; filename=\"" + fileName + "\"")
                .append("\r\n");
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        writer.append("Content-Type: " + (contentType == null ? "application/octet-stream" : contentType)).append("\r\n");
        writer.append("Content-Transfer-Encoding: binary").append("\r\n");
        writer.append("\r\n");
        // This flush makes the part headers reach outputStream before the raw bytes written below.
        writer.flush();

        if (stream == null) {
            stream = new FileInputStream(uploadFile);
        }
        byte[] buffer = new byte[4096];
        int bytesRead = -1;
        Integer totalBytesRead = 0;
        try {
            while ((bytesRead = stream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
                if(showProgress) {
                totalBytesRead += bytesRead;
                // The percentage is computed in long arithmetic against length and reported only
                // when it is a multiple of 5. For a length of 10000, the first 4096-byte read
                // gives 40 and is reported, the second gives 81 and is skipped, and the last gives
                // 100.
                Integer progress = (int) ((totalBytesRead * 100L) / length);
                if (progress % 5 == 0) {
                    listener.onProgress(progress);
                }
            }
            }
            outputStream.flush();
        } finally {
            stream.close();
        }

        writer.flush();
    }

    /**
     * Writes one text part. The value has no trailing CRLF; the next part or finish supplies it.
     */
    public void writeField(String name, String value) {
        writer.append("\r\n");
        writer.append("--" + boundary).append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"")
                .append("\r\n");
        writer.append("Content-Type: text/plain; charset=" + charset).append(
                "\r\n");
        writer.append("\r\n");
        writer.append(value);
        writer.flush();
    }

    /**
     * Returns the body lines only for HTTP 200; any other status throws IOException. The
     * connection is disconnected in finally whether reading succeeds or fails.
     */
    public List<String> finish() throws IOException {
        List<String> response = new ArrayList<String>();
        writer.append("\r\n").flush();
        writer.append("--" + boundary + "--").append("\r\n");
        // Closing the writer also closes the output stream, which completes the request body
        // before getResponseCode reads the reply.
        writer.close();
        try {
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        connection.getInputStream()));
                try {
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        response.add(line);
                    }
                } finally {
                    reader.close();
                }
            } else {
                throw new IOException("Server returned non-OK status: " + status);
            }
        } finally {
            connection.disconnect();
        }
        return response;
    }
}
