package com.scanner;

import app.barcode.ScannedCode;
import app.scan.ScanInfo;

/**
 * Stand-in for the camera barcode scanner. There is no camera here: startScan opens the scan,
 * and a value that the camera decodes (decode) reaches the result listener of the open scan.
 */
public class ScanHandler {
    private static ScanHandler open;
    private final BarcodeScanner.OnResultListener listener;

    ScanHandler(BarcodeScanner.OnResultListener listener) {
        this.listener = listener;
    }

    public void startScan(boolean flash, int scans) {
        open = this;
    }

    /** The camera decodes a value; the open scan reports it and closes. */
    public static void decode(String value) {
        ScanHandler scan = open;
        open = null;
        if (scan != null && scan.listener != null) {
            scan.listener.onResult(new ScannedCode(value), new ScanInfo());
        }
    }
}
