/*
 * Without RECORD_AUDIO it asks for the RECORDAUDIO key instead. Once that is granted,
 * PermissionHelper calls AppCore.startVoiceRecognition, which comes back here and now starts the
 * recognizer. Start and cancel share FileChooserHandler.voiceRequestCode, so finishActivity closes
 * the same recognizer that was started, and the result handler matches that code. Any other action
 * does nothing.
 */
package app.voice;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import app.core.AppCore;
import app.media.FileChooserHandler;

/**
 * Starts the phone's speech recognizer for the voice result ("startRecognize"), or stops it
 * ("cancelRecognize").
 */
public class VoiceSearch {
    public void runAction(String action, Activity activity) {
        if ("startRecognize".equals(action)) {
            if (AppCore.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                activity.startActivityForResult(intent, FileChooserHandler.voiceRequestCode);
            } else {
                AppCore.requestPermission("RECORDAUDIO");
            }
        } else if ("cancelRecognize".equals(action)) {
            activity.finishActivity(FileChooserHandler.voiceRequestCode);
        }
    }
}
