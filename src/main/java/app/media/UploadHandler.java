/*
 * Checks a chosen file against a JSON configuration and uploads it in the background with
 * MultipartWriter, reporting each stage to the page as JSON through JsBridge.uploadImageResponse.
 * Callers pass either a filesystem path to uploadFile or a content URI to uploadUri. Both check
 * size and extension, send an "uploadStarted" event and start an UploadTask, which streams the
 * file, adds the configured form fields and posts a success, "permissions" or "uploadFailed"
 * result. Context, activity and configuration are static, so init and setConfig on any instance
 * affect all others, and both must have run before an upload.
 */
package app.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppCore;
import app.db.JsBridge;

public class UploadHandler {
    /**
     * Shared by every instance; FileChooserHandler creates fresh instances and relies on the
     * config already being set.
     */
    private static Context appContext;
    private static Activity activity;
    private static JSONObject config;

    /**
     * Reads OpenableColumns.DISPLAY_NAME from the first row the provider returns for the URI.
     */
    public String getFileName(Uri uri) {
        String result = null;
        Cursor cursor = appContext.getContentResolver().query(uri, null, null, null, null, null);
        cursor.moveToFirst();
        int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        result = cursor.getString(index);
        cursor.close();

        return result;
    }

    /**
     * Size in bytes from OpenableColumns.SIZE on the first row; uploadUri and UploadTask both use
     * it.
     */
    public Long getFileSize(Uri uri) {
        Long result = 0l;
        Cursor cursor = appContext.getContentResolver().query(uri, null, null, null, null, null);
        cursor.moveToFirst();
        int index = cursor.getColumnIndex(OpenableColumns.SIZE);
        result = cursor.getLong(index);
        cursor.close();

        return result;
    }

    /**
     * The byte count is first divided by 1024 in long arithmetic, which drops the remainder, then
     * by 1024F: 3,500,000 bytes give 3417, then about 3.337 MB.
     */
    public Float getFileSizeMb(File file) {
        return (file.length()/1024)/1024F;
    }

    public void init(Context ctx, Activity act) {
        appContext = ctx;
        activity = act;
    }

    public void uploadIfPresent(String path) {
        if (path != null && !path.isEmpty()) {
            uploadFile(path);
        }
    }

    /**
     * Path-based upload. The config keys uploadSize, ajaxUrl, fileType and fieldName are all
     * required here; getString throws when one is missing, and the empty catch then ends the call
     * with no response sent.
     */
    public void uploadFile(String path) {
        // request is the config object itself, so the event and filename keys put below stay in
        // the static config for later uploads.
        JSONObject request = config;
        JSONObject response = new JSONObject();
        File uploadFile = new File(path);
        String filename = uploadFile.getName();
        // The extension is the text after the last dot, so "a.b.png" gives "png" and a name
        // without a dot gives the whole name. It is matched case-sensitively against the
        // comma-separated fileType list.
        String fileType = filename.substring(filename.lastIndexOf(".") + 1, filename.length());

        try {
            Float maxUploadSize = Float.parseFloat(config.getString("uploadSize"));
            String serverURL = config.getString("ajaxUrl");
            String[] validFileTypes = config.getString("fileType").split(",");
            String fieldname = config.getString("fieldName");
            if (Arrays.asList(validFileTypes).contains(fileType)) {
                if (getFileSizeMb(uploadFile) <= maxUploadSize) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    request.put("event", "uploadStarted");
                    request.put("filename", uploadFile.getName());
                    JsBridge.uploadImageResponse(request.toString());
                    // Task parameters in order are the file path, server URL, form field name and
                    // request JSON; doInBackground reads them by position.
                    new UploadTask().execute(new String[]{path, serverURL, fieldname, request.toString()});
                } else {
                    response.put("request", request.toString());
                    response.put("error", "sizeError");
                    response.put("success", false);
                    JsBridge.uploadImageResponse(response.toString());
                }
            } else {
                response.put("request", request.toString());
                response.put("error", "invalidFile");
                response.put("success", false);
                JsBridge.uploadImageResponse(response.toString());
            }
        } catch (Exception ex){
        }
    }

    /**
     * URI-based upload with the name and size taken from the content provider. Unlike uploadFile,
     * an empty or missing uploadSize or fileType skips that check, and the extension is
     * lower-cased before matching.
     */
    public void uploadUri(Uri photoUri) {
        JSONObject request = config;
        JSONObject response = new JSONObject();
        String fileName = getFileName(photoUri);
        // Dividing bytes by 1048576 gives megabytes, so 2,097,152 bytes are 2.0 MB, which fails an
        // uploadSize of "1.5" with sizeError.
        Float filesize = Float.valueOf(getFileSize(photoUri)) / 1048576;
        String fileType = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());

        try {
            String uploadSize = config.optString("uploadSize");
            String fileTypes = config.optString("fileType");
            if (!uploadSize.equals("") && (filesize > Float.parseFloat(uploadSize))) {
                response.put("request", request.toString());
                response.put("error", "sizeError");
                response.put("success", false);
                JsBridge.uploadImageResponse(response.toString());
            } else if (!fileTypes.equals("") && !(Arrays.asList(fileTypes.split(",")).contains(fileType.toLowerCase()))) {
                response.put("request", request.toString());
                response.put("error", "invalidFile");
                response.put("success", false);
                JsBridge.uploadImageResponse(response.toString());
            } else {
                String serverURL = config.getString("ajaxUrl");
                String fieldname = config.getString("fieldName");
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                request.put("event", "uploadStarted");
                request.put("filename", fileName);
                JsBridge.uploadImageResponse(request.toString());
                // Here params[0] is the display name, not a path; the task reads the content
                // through the URI passed to this constructor.
                new UploadTask(appContext, photoUri).execute(new String[]{fileName, serverURL, fieldname, request.toString()});
            }
        } catch (Exception ex){
        }
    }

    /**
     * Replaces the shared configuration; text that is not valid JSON is ignored and the previous
     * config is kept.
     */
    public void setConfig(String config) {
        try {
            this.config = new JSONObject(config);
        } catch (Exception ex) {
        }
    }

    /**
     * Runs the upload off the UI thread. uri is null for path uploads and set for URI uploads,
     * which decides where writeFile reads its bytes from.
     */
    private class UploadTask extends AsyncTask<String, Integer, Void> {
        Context context;
        Uri uri = null;

        public UploadTask(Context context, Uri photoUri) {
            ProgressDialog progressDialog = new ProgressDialog(activity);
            this.context = context;
            this.uri = photoUri;
        }

        UploadTask() {
            ProgressDialog progressDialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // For URI uploads this File is never opened; it only supplies the filename for the
                // part header.
                File file = new File(params[0]);
                // Forwards MultipartWriter's progress calls to publishProgress, so
                // onProgressUpdate runs on the UI thread.
                ProgressListener progressListener = new ProgressListener() {
                    public void onProgress(Integer perc) {
                        publishProgress(perc);
                    }
                };
                MultipartWriter writer = new MultipartWriter(params[1], "UTF-8", progressListener);
                JSONObject rsp = new JSONObject();
                JSONObject request = new JSONObject(params[3]);
                JSONObject formData = request.optJSONObject("formData");
                // A missing showProgressBar reads as false, and writeFile then skips all progress
                // reporting.
                Boolean showProgress = request.optBoolean("showProgressBar");
                String fileName;
                if (uri != null) {
                    fileName = params[0];
                    Long length = getFileSize(uri);
                    writer.writeFile(params[2], file, context.getContentResolver().openInputStream(uri), length, showProgress);
                } else {
                    fileName = file.getName();
                    writer.writeFile(params[2], file, null, file.length(), showProgress);
                }

                // Configured formData entries are sent as text parts after the file, in the
                // object's key order.
                if (formData != null) {
                    Iterator it = formData.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        writer.writeField(key, formData.getString(key));
                    }
                }

                // finish() throws on a non-200 status. That lands in the generic catch below, which
                // sends an "uploadFailed" response.
                List<String> data = writer.finish();
                rsp.put("data", data);
                rsp.put("request", params[3]);
                rsp.put("success", true);
                rsp.put("filename", fileName);
                // uploadKey echoes the request's value, or "" when absent, so the page can match
                // responses to uploads.
                rsp.put("uploadKey", request.optString("uploadKey"));
                JsBridge.uploadImageResponse(rsp.toString());
            } catch (FileNotFoundException ex) {
                try {
                    JSONObject rsp = new JSONObject();
                    rsp.put("request", params[3]);
                    rsp.put("error", "permissions");
                    rsp.put("success", false);
                    JsBridge.uploadImageResponse(rsp.toString());
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("Error in file access");
                            builder.setMessage("File maybe corrupt or Storage Permissions Denied!\nEnable storage permissions from App Settings.");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    AppCore.requestPermission("CAMERA");
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                    });
                } catch (Exception ex1) {
                }
            } catch (Exception ex) {
                try {
                    JSONObject rsp = new JSONObject();
                    // The original request string is included so the page can tell which upload
                    // failed.
                    rsp.put("request", params[3]);
                    rsp.put("error", "uploadFailed");
                    rsp.put("success", false);
                    JsBridge.uploadImageResponse(rsp.toString());
                } catch (JSONException ex1) {
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread for each published value and sends an "uploadProgress" event
         * carrying the percentage as a string under the key progreePerc.
         */
        public void onProgressUpdate(Integer... progress) {
            if (progress.length >= 1) {
                JSONObject data = new JSONObject();
                try {
                    data.put("event", "uploadProgress");
                    data.put("progreePerc", progress[0].toString());
                    JsBridge.uploadImageResponse(data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    /**
     * Implemented in doInBackground to pass MultipartWriter's percentages on to publishProgress.
     */
    public interface ProgressListener {
        void onProgress(Integer perc);
    }

}
