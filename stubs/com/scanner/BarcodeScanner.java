package com.scanner;

import app.barcode.ScannedCode;
import app.scan.ScanInfo;

/**
 * Stand-in for the camera barcode scanner that ScannerBuilder builds (see ScanHandler).
 */
public class BarcodeScanner extends ScanHandler {
    public interface OnResultListener {
        void onResult(ScannedCode code, ScanInfo info);
    }

    BarcodeScanner(OnResultListener listener) {
        super(listener);
    }
}
