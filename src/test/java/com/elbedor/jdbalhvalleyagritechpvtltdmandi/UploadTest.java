/*
 * Runs the bridge's upload flows end to end. A page request opens a picker, the camera or a
 * document chooser; the test returns a content Uri served by Provider, and the app posts the file
 * as multipart to a local HttpServer. Page only records the javascript: calls the bridge makes,
 * and event() polls those records while idling the main looper, because uploads finish on other
 * threads. Provider.files, Provider.captured and the bodies list are shared by the test, the app
 * and the server thread, so each test creates its files with file() before acting.
 */
package com.elbedor.jdbalhvalleyagritechpvtltdmandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.db.JsBridge;

/** Uploads from the page to the config's ajaxUrl, served here on 127.0.0.1. */
public class UploadTest extends AppTest {
    /** The phone's files behind content Uris (gallery, documents, the camera's MediaStore entry). */
    public static class Provider extends ContentProvider {
        /**
         * Keyed by the Uri's string form; static because Robolectric creates the provider
         * instances itself, twice here.
         */
        static final Map<String, File> files = new HashMap<>();
        /**
         * The file the camera's MediaStore insert will point at; file() sets it to the most
         * recently created file.
         */
        static File captured;

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            File file = files.get(uri.toString());
            // A single row with path, display name and size, which is enough for the app to learn
            // a file's name and length from its Uri.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file.getPath(), file.getName(), file.length()});
            return cursor;
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(files.get(uri.toString()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // Numbers each new item from the map's size, so with two files mapped the item ends in
            // /3, and maps it to captured so the camera's output Uri reads back the prepared shot.
            Uri item = Uri.withAppendedPath(uri, String.valueOf(files.size() + 1));
            files.put(item.toString(), captured);
            return item;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Records what the bridge sends to the page. */
    static class Page extends WebView {
        /**
         * Synchronized so that loadUrl calls and event()'s reads can come from different threads;
         * iterating still needs the list's lock, which event() takes.
         */
        final List<String> scripts = Collections.synchronizedList(new ArrayList<>());
        Page(Context context) { super(context); }
        @Override public void loadUrl(String url) { scripts.add(url); }
    }

    private HttpServer server;
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<>());
    /**
     * The handler reads this on every request, so a test can switch the server to failures, as
     * configRulesAreKept does with 500.
     */
    private int status = 200;
    private Page page;

    @Before
    public void serveAndStart() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            // ISO-8859-1 maps each byte to one char, so binary file bytes survive intact for the
            // exact comparison in assertReceived.
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            // Two lines, which the page later receives as the list [saved, ok].
            byte[] answer = "saved\nok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // Clears files left by the previous test, then registers Provider under the media
        // authority, where camera inserts go, and under files.test, where file() puts its Uris.
        Provider.files.clear();
        Robolectric.setupContentProvider(Provider.class, "media");
        Robolectric.setupContentProvider(Provider.class, "files.test");
        start();
        page = new Page(activity);
        // Builds a second bridge on the recording Page so events land in page.scripts; start()
        // must run first so that activity exists.
        new JsBridge(activity, activity, page);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String config(String type, String extra) {
        // Points ajaxUrl at the server's random port; uploadSize 1 and fileType jpg,png are the
        // rules configRulesAreKept checks, and extra is inserted as further JSON members, so it
        // must begin with a comma.
        return "{\"type\":\"" + type + "\",\"ajaxUrl\":\"http://127.0.0.1:" + server.getAddress().getPort()
                + "/upload\",\"uploadSize\":\"1\",\"fileType\":\"jpg,png\",\"fieldName\":\"photo\",\"uploadKey\":\"k1\""
                + extra + "}";
    }

    private Uri file(String name, int size) throws Exception {
        File file = new File(Files.createTempDirectory("phone").toFile(), name);
        byte[] bytes = new byte[size];
        // Bytes run 0, 1, 2 and so on, wrapping after 255, so every file holds CR, LF and high
        // bytes that any text handling in the upload would corrupt.
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) i;
        }
        Files.write(file.toPath(), bytes);
        Uri uri = Uri.parse("content://files.test/" + name);
        Provider.files.put(uri.toString(), file);
        Provider.captured = file;
        return uri;
    }

    /** Checks that the server received the file's bytes exactly, up to the line break before the next boundary. */
    private void assertReceived(Uri uri) throws Exception {
        File file = Provider.files.get(uri.toString());
        String sent = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        for (String body : bodies) {
            int start = body.indexOf("filename=\"" + file.getName() + "\"");
            if (start >= 0) {
                // The file's bytes begin four characters past the part's blank line and end at the
                // CRLF before the next boundary, which starts with --===.
                start = body.indexOf("\r\n\r\n", start) + 4;
                assertEquals(sent, body.substring(start, body.indexOf("\r\n--===", start)));
                return;
            }
        }
        throw new AssertionError(file.getName() + " not received");
    }

    /** Waits until the page has received an event containing text; returns that event's JSON. */
    private JSONObject event(String text) throws Exception {
        // Up to 500 rounds of idle plus a 20 ms sleep, about ten seconds, before failing with
        // everything the page received.
        for (int i = 0; i < 500; i++) {
            idle();
            synchronized (page.scripts) {
                for (String script : page.scripts) {
                    if (script.contains(text)) {
                        // The JSON is the argument of the javascript: call, between its first '('
                        // and its last ')'.
                        return new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError(text + " not in " + page.scripts);
    }

    @Test
    public void photoPickerUploadIsPosted() throws Exception {
        Uri photo = file("rice.jpg", 300);
        bridge().uploadImage(config("GALLERY", ",\"formData\":{\"orderId\":\"42\"}"));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals("uploadStarted", event("uploadStarted").getString("event"));
        JSONObject done = event("\"success\":true");
        assertEquals("[saved, ok]", done.getString("data"));
        assertEquals("k1", done.getString("uploadKey"));
        String body = bodies.get(0);
        assertTrue(body.contains("name=\"photo\"; filename=\"rice.jpg\""));
        // The formData field orderId is written after the file part, as UTF-8 plain text.
        assertTrue(body.indexOf("filename=") < body.indexOf("name=\"orderId\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n42"));
        assertReceived(photo);
    }

    @Test
    public void galleryPickOfTwoUploadsBoth() throws Exception {
        Uri first = file("a.jpg", 100);
        Uri second = file("b.png", 100);
        bridge().uploadImage(config("GALLERY", ""));
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("", first);
        clip.addItem(new ClipData.Item(second));
        picked.setClipData(clip);
        // Request code 1004 delivers the gallery result; the two ClipData items are uploaded
        // separately, which gives two bodies.
        activity.onActivityResult(1004, Activity.RESULT_OK, picked);
        event("b.png\",\"uploadKey");
        event("a.jpg\",\"uploadKey");
        assertEquals(2, bodies.size());
        assertReceived(first);
        assertReceived(second);
    }

    @Test
    public void cameraCaptureIsPostedAfterGrant() throws Exception {
        Uri shot = file("shot.jpg", 200);
        bridge().uploadImage(config("CAMERA", ""));
        assertEquals(Manifest.permission.CAMERA, answerPermissions(true).requestedPermissions[0]);
        // The camera starts after the grant; a null result intent means the shot is the item
        // inserted through MediaStore, which Provider maps to captured, shot.jpg.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals("shot.jpg", event("\"success\":true").getString("filename"));
        assertReceived(shot);
    }

    @Test
    public void chosenDocumentIsPostedAfterGrant() throws Exception {
        Uri doc = file("list.png", 100);
        JsBridge.openFileChooser(config("DOC", ",\"mimeTypes\":[\"image/png\"]"));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, answerPermissions(true).requestedPermissions[0]);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser wraps an ACTION_OPEN_DOCUMENT intent that carries the config's mimeTypes.
        Intent open = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        assertEquals("image/png", open.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)[0]);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(doc));
        assertEquals("list.png", event("\"success\":true").getString("filename"));
        assertReceived(doc);
    }

    @Test
    public void configRulesAreKept() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With uploadSize 1, a 2 MiB file is refused with sizeError and notes.txt with
        // invalidFile, and neither reaches the server.
        Uri big = file("big.jpg", 2 * 1024 * 1024);
        Uri text = file("notes.txt", 10);
        JsBridge.openFileChooser(config("DOC", ""));
        activity.onActivityResult(1005, Activity.RESULT_OK, new Intent().setData(big));
        assertFalse(event("sizeError").getBoolean("success"));
        activity.onActivityResult(1005, Activity.RESULT_OK, new Intent().setData(text));
        assertFalse(event("invalidFile").getBoolean("success"));
        assertTrue(bodies.isEmpty());

        JsBridge.openFileChooser(config("DOC", ",\"showProgressBar\":true"));
        // A 100000-byte jpg passes the same size rule, and showProgressBar adds uploadProgress
        // events.
        activity.onActivityResult(1005, Activity.RESULT_OK, new Intent().setData(file("p.jpg", 100000)));
        assertEquals("uploadProgress", event("uploadProgress").getString("event"));
        event("\"success\":true");

        status = 500;
        // Clears earlier events so the success of p.jpg cannot satisfy the checks below.
        page.scripts.clear();
        activity.onActivityResult(1005, Activity.RESULT_OK, new Intent().setData(file("q.jpg", 100)));
        event("uploadStarted");
        // Waits up to a second for the q.jpg request, then 200 ms more so a repeated request would
        // also be counted; exactly two bodies means the failed upload is not retried.
        for (int i = 0; i < 50 && bodies.size() < 2; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        idle();
        assertEquals(2, bodies.size());
        assertFalse(page.scripts.toString().contains("\"success\":true"));
        assertFalse(event("uploadFailed").getBoolean("success"));
    }

    @Test
    public void fieldWrittenBeforeTheFileEndsItsPart() throws Exception {
        Uri photo = file("c.jpg", 50);
        // Calls MultipartWriter directly to check that a field written before a file ends with
        // CRLF and the boundary before the file part begins.
        app.media.MultipartWriter writer = new app.media.MultipartWriter(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/upload", "UTF-8", null);
        writer.writeField("orderId", "42");
        writer.writeFile("photo", Provider.files.get(photo.toString()), null, 50L, false);
        writer.finish();
        assertTrue(bodies.get(0).contains("\r\n\r\n42\r\n--==="));
        assertReceived(photo);
    }
}
