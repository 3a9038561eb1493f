package app.scan;

/**
 * Stand-in for the camera scanner's details of a scan; the camera has none to give here.
 */
public class ScanInfo {
}
