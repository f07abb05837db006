// Stand-in for QRCodeReaderView (com.dlazaro66.qrcodereaderview:qrcodereaderview; 2.0.3 is not served here),
// a camera preview that reads QR codes. The JVM has no camera: the view shows no preview and reads no code,
// so the listener is never called; the camera settings the app makes are only kept. Only the members the
// app calls.
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

public class QRCodeReaderView extends View {

    public interface OnQRCodeReadListener {

        void onQRCodeRead(String text, PointF[] points);
    }

    private OnQRCodeReadListener onQRCodeReadListener;
    private long autofocusIntervalInMs;
    private boolean torchEnabled;
    private boolean previewing;

    public QRCodeReaderView(Context context) {
        super(context);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener onQRCodeReadListener) {
        this.onQRCodeReadListener = onQRCodeReadListener;
    }

    public void setAutofocusInterval(long autofocusIntervalInMs) {
        this.autofocusIntervalInMs = autofocusIntervalInMs;
    }

    /**
     * Does nothing, unlike the library, which switches the preview to the back-facing camera.
     */
    public void setBackCamera() {
    }

    public void setTorchEnabled(boolean enabled) {
        this.torchEnabled = enabled;
    }

    public void startCamera() {
        previewing = true;
    }

    public void stopCamera() {
        previewing = false;
    }
}
