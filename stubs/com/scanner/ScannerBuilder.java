package com.scanner;

import android.app.Activity;

/**
 * Stand-in for the camera barcode scanner's builder: the camera settings have no camera to go
 * to here, only the result listener is kept.
 */
public class ScannerBuilder {
    private BarcodeScanner.OnResultListener listener;

    public ScannerBuilder withActivity(Activity activity) {
        return this;
    }

    public ScannerBuilder withAutoFocus(boolean autoFocus) {
        return this;
    }

    public ScannerBuilder withBackCamera() {
        return this;
    }

    public ScannerBuilder withText(String text) {
        return this;
    }

    public ScannerBuilder withCenterTracker() {
        return this;
    }

    public ScannerBuilder withResultListener(BarcodeScanner.OnResultListener listener) {
        this.listener = listener;
        return this;
    }

    public BarcodeScanner build() {
        return new BarcodeScanner(listener);
    }
}
