/*
 * Full-screen viewer for one image. The image URL is read from the "show_pic" extra and loaded
 * with the shared ImageLoader; tapping the image finishes the activity.
 */
package com.seldafen.app;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldafen.R;

/**
 * Shows the picture whose URL comes in the "show_pic" extra full screen; a tap closes it.
 */
public class ShowImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView, so the layout is sized without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_image);

        ImageView imageView = (ImageView) findViewById(R.id.show_image_iv);
        // Loading runs asynchronously, so the view may appear empty until the image arrives.
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("show_pic"), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
