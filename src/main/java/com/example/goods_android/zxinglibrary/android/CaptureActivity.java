/*
 * Scans QR codes from the camera preview and either returns one result or collects many for a
 * batch upload. The camera opens only when resumed and hasSurface are both true, whichever of
 * onResume or a surface callback comes last, and onPause closes it. Frames pass through a single
 * reusable buffer into decode, which runs QRCodeReader over the luminance plane, and
 * onPreviewFrame then returns the text or adds it to codes. In batch modes the submit button posts
 * codes with intent extras through HttpUtils and closes the screen once a reply arrives.
 */
package com.example.goods_android.zxinglibrary.android;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.goods_android.R;
import com.example.goods_android.https.HttpUtils;
import com.example.goods_android.utils.ToastUtil;
import com.example.goods_android.zxinglibrary.bean.ZxingConfig;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * QR code scanner on the camera preview.
 *
 * Extras: "zxingConfig" (ZxingConfig) and "judgeType":
 * "0" / "2" return the first decoded code as the extra "codedContent" with RESULT_OK;
 * "1" (user_id, sub_tele_no, region) and "3" (user_id, longitude, latitude) collect distinct
 * codes, and the submit button sends them in one request to batchSendProduct or
 * batchReceiveProduct, then finishes with RESULT_OK and no data.
 *
 * The camera is opened once the preview surface exists (surfaceCreated or surfaceChanged, or
 * onResume when the surface is still there) and released in onPause. Each NV21 preview frame is
 * decoded on the thread that opened the camera.
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView previewView;
    private TextView countView;
    private Button submitButton;

    /**
     * Read once from the intent; decode reads isFullScreenScan from it on every frame.
     */
    private ZxingConfig config;
    private String judgeType;

    /**
     * Non-null exactly while the camera is open; openCamera and closeCamera use it as the open
     * flag.
     */
    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    private boolean hasSurface;
    /**
     * True only between onResume and onPause. openCamera refuses to run without it, so late
     * surface callbacks cannot open the camera while paused.
     */
    private boolean resumed;

    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * Distinct codes collected in the batch modes, in the order they were scanned.
     */
    private final Set<String> codes = new LinkedHashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preview is turned by 90 degrees below, which only suits a portrait screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_capture);

        config = (ZxingConfig) getIntent().getSerializableExtra("zxingConfig");
        judgeType = getIntent().getStringExtra("judgeType");

        previewView = findViewById(R.id.capture_preview);
        countView = findViewById(R.id.capture_count);
        submitButton = findViewById(R.id.capture_submit);
        // Registered in onCreate so that the surface callbacks that drive openCamera are not
        // missed.
        previewView.getHolder().addCallback(this);

        if (isBatch()) {
            showCount();
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });
        } else {
            countView.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // After a pause that kept the surface (e.g. a dialog on top) no surface callback comes.
        if (hasSurface) {
            openCamera(previewView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        // Cleared before the camera is closed so that nothing reopens it until the next onResume.
        resumed = false;
        closeCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        hasSurface = true;
        // If surfaceCreated came before onResume, it opened nothing. The early return in
        // openCamera makes repeated size changes leave a running camera alone.
        openCamera(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not released here; onPause does that.
        hasSurface = false;
    }

    /**
     * Opens the back camera and starts the preview on holder. Does nothing while paused or when
     * the camera is already open.
     */
    private void openCamera(SurfaceHolder holder) {
        if (camera != null || !resumed) {
            return;
        }
        camera = Camera.open();

        // The frames come in this size, in the default NV21 format.
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        previewWidth = previewSize.width;
        previewHeight = previewSize.height;

        // Only the on-screen image is turned. Frame bytes stay in sensor orientation, so decode
        // works in preview width and height.
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
            // Releasing here leaves camera null, so a later surface callback or onResume can try
            // again.
            closeCamera();
            return;
        }
        // One buffer, handed back after each frame is decoded, so frames that arrive while a
        // frame is being decoded are dropped instead of queued.
        camera.setPreviewCallbackWithBuffer(this);
        // NV21 holds a full-size Y plane plus half as many chroma bytes, so 1280x720 needs 921,600
        // + 460,800 = 1,382,400 bytes.
        camera.addCallbackBuffer(new byte[previewWidth * previewHeight * 3 / 2]);
        camera.startPreview();
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared first so that no frame reaches onPreviewFrame after release.
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        String text = decode(data);
        if (text != null) {
            if (isBatch()) {
                // A code held in view is decoded on frame after frame. add returns false for
                // repeats, so the count changes only for new codes.
                if (codes.add(text)) {
                    showCount();
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("codedContent", text);
                setResult(RESULT_OK, intent);
                finish();
                // The buffer is not handed back, so no further frame arrives.
                return;
            }
        }
        // Handing the buffer back requests the next frame, both after a failed decode and after
        // each batch scan.
        cam.addCallbackBuffer(data);
    }

    /**
     * Decodes a QR code from the luminance (Y) plane of an NV21 frame of the preview size: the
     * whole frame for a full-screen scan, else the centred square whose side is three quarters
     * of the frame's shorter side. Returns null when nothing is found.
     */
    private String decode(byte[] data) {
        int left = 0;
        int top = 0;
        int width = previewWidth;
        int height = previewHeight;
        if (!config.isFullScreenScan()) {
            // For a 1280x720 preview the side is 540, so left is 370 and top is 90.
            int side = Math.min(previewWidth, previewHeight) * 3 / 4;
            left = (previewWidth - side) / 2;
            top = (previewHeight - side) / 2;
            width = side;
            height = side;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
                left, top, width, height, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // reset runs after a hit or a miss, so no state carries into the next frame.
            reader.reset();
        }
    }

    private boolean isBatch() {
        // Any other value, including an absent extra, means single-scan mode.
        return "1".equals(judgeType) || "3".equals(judgeType);
    }

    private void showCount() {
        countView.setText("已扫描 " + codes.size() + " 个");
    }

    /**
     * Sends the collected codes in one JSON request: "1" to batchSendProduct with sub_tele_no
     * and region, "3" to batchReceiveProduct with longitude and latitude.
     */
    private void submit() {
        if (codes.isEmpty()) {
            ToastUtil.toast(this, "请先扫描二维码");
            return;
        }
        Intent intent = getIntent();
        // The true argument keeps keys in insertion order, so user_id is written first.
        JSONObject json = new JSONObject(true);
        json.put("user_id", intent.getStringExtra("user_id"));
        String url;
        if ("1".equals(judgeType)) {
            json.put("sub_tele_no", intent.getStringExtra("sub_tele_no"));
            json.put("region", intent.getStringExtra("region"));
            url = HttpUtils.getBatchSendProduct();
        } else {
            json.put("longitude", intent.getStringExtra("longitude"));
            json.put("latitude", intent.getStringExtra("latitude"));
            url = HttpUtils.getBatchReceiveProduct();
        }
        // Copying the LinkedHashSet keeps the scan order in the array.
        json.put("group_codes", new JSONArray(new ArrayList<Object>(codes)));

        HttpUtils.getInstance().post_json(this, url, json.toJSONString(), new HttpUtils.OnHttpRequestListener() {
            @Override
            public void OnCompleted(boolean isError, final JSONObject response, int type, IOException error, String stu) {
                // Called on an OkHttp thread, whatever the reply's resCode. A failed request has
                // been shown by HttpUtils, and the scanner stays open.
                if (isError) {
                    return;
                }
                // The toast, setResult and finish have to run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toast(CaptureActivity.this, response.getString("resDesc"));
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }
}
