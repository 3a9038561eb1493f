/*
 * Wraps the host activity's private preferences, a connectivity check and a store-version check.
 * All preference access goes through one static SharedPreferences taken from AppCore.activity when
 * the class first loads, so that activity must be set before any member is touched. checkForUpdate
 * runs VersionFetcher, waits for its result, compares it with the installed versionName and shows
 * a dialog leading to the store listing when they differ. Every method swallows its own
 * exceptions.
 */
package app.bridge;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;

import app.core.AppCore;

import com.elbedor.jdbalhvalleyagritechpvtltdmandi.MainActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.io.IOException;

public class AppHelper {
    /**
     * Activity.getPreferences names the file after the activity's class, so these values are
     * shared only through that same activity class.
     */
    static SharedPreferences prefs = AppCore.activity.getPreferences(Context.MODE_PRIVATE);

    /**
     * Only six keys are recognised, matched ignoring case, and each reads its own stored spelling.
     * latestVersion defaults to "0.01", tokenSynced and cancelLocationServiceSetting to "false",
     * and the rest to an empty string. Any other key, a null key or a failed read returns an empty
     * string. Example: getPreference("USERNAME") reads the "username" entry.
     */
    public static String getPreference(String key) {
        String returnvalue = "";
        try {
            if (key.equalsIgnoreCase("latestVersion")) {
                returnvalue = prefs.getString("latestVersion", "0.01");
            } else if (key.equalsIgnoreCase("tokenSynced")) {
                returnvalue = prefs.getString("tokenSynced", "false");
            } else if (key.equalsIgnoreCase("username")) {
                returnvalue = prefs.getString("username", "");
            } else if (key.equalsIgnoreCase("authPass")) {
                returnvalue = prefs.getString("authPass", "");
            }else if (key.equalsIgnoreCase("statusbarcolor")) {
                returnvalue = prefs.getString("statusbarcolor", "");
            }else if (key.equalsIgnoreCase("cancelLocationServiceSetting")) {
                returnvalue = prefs.getString("cancelLocationServiceSetting", "false");
            }
        } catch (Exception e) {
        }
        return returnvalue;
    }


    /**
     * Returns true only when an active network exists and reports itself connected. A null active
     * network or any exception yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean returnvalue = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                returnvalue = true;
            }
        } catch (Exception e) {
            returnvalue = false;
        }
        return returnvalue;
    }
    /**
     * The key is stored exactly as given, so its case must match the spelling getPreference reads:
     * saving "UserName" is not seen by getPreference("username"). commit writes synchronously, and
     * its boolean result and any exception are discarded.
     */
    public static void savePreference(String key, String value) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
        }
    }


    /**
     * get() blocks the calling thread until VersionFetcher finishes, which can take up to its 30
     * second timeout. The test is inequality, not ordering: a store "1.2" against an installed
     * "1.3" still shows the dialog. If the fetch returns null, equalsIgnoreCase throws and the
     * empty catch ends the check with no dialog.
     */
    public static void checkForUpdate() {
        try {
            String latestVersion = new VersionFetcher().execute().get();
            PackageInfo pInfo = MainActivity.getCurrentActivity().getPackageManager().getPackageInfo(MainActivity.getCurrentActivity().getPackageName(), 0);
            String currentVersion = pInfo.versionName;
            if (!latestVersion.equalsIgnoreCase(currentVersion)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getCurrentActivity());
                builder.setTitle("Update App");
                builder.setMessage("To use all feature please update to latest version");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        final String appPackageName = MainActivity.getCurrentActivity().getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            // The store app URI is tried first. If no activity handles it, the
                            // ActivityNotFoundException falls through to the web listing for the
                            // same package.
                            MainActivity.getCurrentActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            MainActivity.getCurrentActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        // The current activity is finished after either intent is started.
                        MainActivity.getCurrentActivity().finish();
                    }
                });
                // Cancel and the back-key cancel path both only dismiss, leaving the current
                // activity running.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        } catch (Exception e) {
        }

    }

    // Reads the version text shown on the app's Play Store page.
    public static class VersionFetcher extends AsyncTask<String, String, String> {


        /**
         * Set when the fetcher is constructed, so MainActivity.getCurrentActivity() must already
         * return an activity at that point.
         */
        String packageName = MainActivity.getCurrentActivity().getPackageName();
        String storeVersion;


        /**
         * The urls arguments are ignored. Returns the text of the first element whose itemprop is
         * softwareVersion, or null when no such element exists or an IOException occurs.
         */
        @Override
        protected String doInBackground(String... urls) {

            try {

                Element version =
                        Jsoup.connect("https://play.google.com/store/apps/details?id=" + packageName + "&hl=en")
                                .timeout(30000)
                                .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                                .referrer("http://www.google.com")
                                .get()
                                .select("div[itemprop=softwareVersion]")
                                .first();
                storeVersion = version == null ? null : version.text();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return storeVersion;
        }
    }

}
