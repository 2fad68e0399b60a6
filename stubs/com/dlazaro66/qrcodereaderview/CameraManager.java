// Stand-in for the camera manager of QRCodeReaderView 1.x: starts and stops the preview of a
// camera that is the device's part, so there is nothing to drive here.
package com.dlazaro66.qrcodereaderview;

public class CameraManager {

    public void startPreview() {
    }

    public void stopPreview() {
    }
}
