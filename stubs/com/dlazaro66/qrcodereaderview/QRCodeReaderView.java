// Stand-in for QRCodeReaderView 1.x (com.dlazaro66.qrcodereaderview): a plain view in place of the
// camera preview. The camera is the device's part: a scanned text reaches the listener given to
// setOnQRCodeReadListener (the host calls that listener's onQRCodeRead).
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class QRCodeReaderView extends View {

    public interface OnQRCodeReadListener {

        void onQRCodeRead(String text, PointF[] points);

        void cameraNotFound();

        void QRCodeNotFoundOnCamImage();
    }

    private final CameraManager cameraManager = new CameraManager();
    private OnQRCodeReadListener onQRCodeReadListener;

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener onQRCodeReadListener) {
        this.onQRCodeReadListener = onQRCodeReadListener;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }
}
