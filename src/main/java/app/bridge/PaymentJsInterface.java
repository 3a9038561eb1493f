/*
 * Exposes two methods to page JavaScript. checkFunctions reports whether a name is in the allowed
 * list, and finishPayment closes the transaction screen and points the main WebView at a result
 * page. The constructor keeps neither argument, so all state used lives in MainActivity and
 * TransactionWebview statics.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.elbedor.jdbalhvalleyagritechpvtltdmandi.MainActivity;
import com.elbedor.jdbalhvalleyagritechpvtltdmandi.TransactionWebview;

import java.util.Arrays;
import java.util.List;

public class PaymentJsInterface {
    private static List<String> allowedFunctions = Arrays.asList("closePaymentActivity");

    public PaymentJsInterface(Context mContext, Activity mActivity) {
    }

    @JavascriptInterface
    public boolean checkFunctions(String key) {
        return allowedFunctions.contains(key);
    }

    @JavascriptInterface
    public void finishPayment(String key) {
        // JavaScript interface methods are called off the UI thread, so the dialog and the WebView
        // load are posted back to it.
        MainActivity.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.loadingDialog.show();
            }
        });
        // Only an http or https key is loaded. Anything else, including null, falls back to
        // MainActivity.loadUrl.
        String url = isWebUrl(key) ? key : MainActivity.loadUrl;
        MainActivity.webView.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.webView.loadUrl(url);
            }
        });
        TransactionWebview.activity.finish();
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

}
