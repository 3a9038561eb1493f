package app.barcode;

/**
 * Stand-in for the camera scanner's decoded barcode: its value.
 */
public class ScannedCode {
    public final String value;

    public ScannedCode(String value) {
        this.value = value;
    }
}
