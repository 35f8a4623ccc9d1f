package com.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.objects.FrameData;
import com.android.utils.Logger;
import com.google.gson.Gson;
import com.sku.photosuit.imageloading.PhotoLoader;
import com.sku.photosuit.url.ApiUrls;

import java.io.File;

/**
 * Shows one saved frame with its place in the gallery; Delete removes its file and returns
 * RESULT_OK so the gallery reloads.
 */
public class ImageViewsActivity extends LocalBaseActivity {

    /**
     * Tag for the delete-failure log line; it comes from the runtime class name, so a subclass
     * logs under its own name.
     */
    private String logTag = this.getClass().getSimpleName();
    private FrameData frameData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ais.cartoon.photo.filters.cool.art.R.layout.activity_image_views);
        // start and total arrive as strings; the frame as Gson JSON.
        int start = Integer.parseInt(getIntent().getStringExtra("start"));
        // A missing extra makes parseInt throw NumberFormatException, so the caller must always
        // send both start and total.
        int total = Integer.parseInt(getIntent().getStringExtra("total"));
        // Gson rebuilds FrameData from the JSON the gallery wrote, and only the path field is
        // restored.
        frameData = new Gson().fromJson(getIntent().getStringExtra("FrameCategory"), FrameData.class);

        ImageView frameImage = (ImageView) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.img_frame);
        PhotoLoader.getInstance().displayImage(ApiUrls.getFrameUrl(getActivityContext(), frameData), frameImage);
        TextView positionText = (TextView) findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.txt_position);
        // start is zero-based: start "1" with total "3" prints "2 / 3".
        positionText.setText((start + 1) + " / " + total);

        findViewById(com.ais.cartoon.photo.filters.cool.art.R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delete returns false when the file is already gone or cannot be removed; that
                // case is only logged.
                if (!new File(frameData.getPath()).delete())
                    Logger.log(logTag, "Could not delete " + frameData.getPath());
                // RESULT_OK is set even when the delete failed, so the caller reloads either way
                // and reads the folder as it really is.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
