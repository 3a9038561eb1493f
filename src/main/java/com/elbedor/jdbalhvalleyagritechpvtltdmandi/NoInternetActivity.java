/*
 * Offline screen started by MainActivity with the URL and action to retry. The button returns them
 * with RESULT_OK once the network is back, and back returns EXIT_APP, which MainActivity turns
 * into closing the app.
 */
package com.elbedor.jdbalhvalleyagritechpvtltdmandi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.bridge.AppHelper;

public class NoInternetActivity extends Activity {

    String loadUrl ="";
    String action="";
    /**
     * Does nothing while still offline, so the screen stays until a retry succeeds.
     */
    public void retryConnection() {
        boolean isConnected = AppHelper.isNetworkAvailable(getApplicationContext());
        if(isConnected) {
            Intent intent = new Intent();
            intent.putExtra("url", loadUrl);
            intent.putExtra("action", action);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("action", "EXIT_APP");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_internet);
        // Either extra may be null if the launcher omitted it; MainActivity replaces a null or
        // empty url with domainName.
        loadUrl = getIntent().getStringExtra("loadUrl");
        action = getIntent().getStringExtra("action");
        findViewById(R.id.buttonAct).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryConnection();
            }
        });
    }
}
