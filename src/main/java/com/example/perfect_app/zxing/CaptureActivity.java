/*
 * Scans a QR code from the live camera preview and hands its text to the registration screen.
 * onResume opens the camera and registers the activity for preview frames, and onPause releases
 * it. startPreview is called from both onResume and surfaceCreated, whichever comes first, and
 * attaches the surface once a holder exists. onPreviewFrame decodes each frame until one succeeds,
 * then starts RegistTwoActivity with the text under "zxing_code" and closes the scanner.
 */
package com.example.perfect_app.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.ui.RegistTwoActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫一扫: 从相机预览里识别邀请二维码, 识别到的邀请码带去注册 (zxing_code)
 */
public class CaptureActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private Camera camera;
    private SurfaceHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((TextView) findViewById(R.id.tv_title)).setText("扫一扫");
        findViewById(R.id.iv_left).setOnClickListener(this);
        ((SurfaceView) findViewById(R.id.sv_preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            showToast("无法打开相机");
            return;
        }
        camera.setPreviewCallback(this);
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // Clearing the callback first means no more frames reach this activity once the camera
            // is stopped and released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            // Without a holder the preview starts unattached; surfaceCreated calls this method
            // again once the holder exists.
            if (holder != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            showToast("无法打开相机");
        }
        camera.startPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Reads luminance over the full preview size, which uses only the Y data at the start of
        // the frame bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // A frame with no readable code is dropped, and the next frame is tried.
            return;
        }
        // Removing the callback stops further frames, so a code seen in several frames opens
        // registration only once.
        camera.setPreviewCallback(null);
        Intent intent = new Intent(this, RegistTwoActivity.class);
        intent.putExtra("zxing_code", result.getText());
        startActivity(intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Dropping the holder stops a later startPreview from attaching a destroyed surface.
        holder = null;
    }

    @Override
    public void widgetClick(View v) {
        // Only the back button iv_left, registered in onCreate, is handled; it closes the scanner.
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }
}
