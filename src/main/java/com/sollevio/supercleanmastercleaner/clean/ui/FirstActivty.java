/*
 * Full-screen entry screen that loads a native ad into its container and opens MainActivity when
 * the RAM image is tapped.
 */
package com.sollevio.supercleanmastercleaner.clean.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sollevio.supercleanmastercleaner.R;

import ads.AdManager;

import androidx.appcompat.app.AppCompatActivity;

public class FirstActivty extends AppCompatActivity {
    public ImageView ramView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so this window hides the status bar
        // from the start.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fisrt_main);

        // MainActivity calls showNativeAd with its own placement constant, while this screen calls
        // loadNativeAd; both pass an empty string as the last argument.
        AdManager.getInstance(this).loadNativeAd(
                findViewById(R.id.native_container),
                AdManager.NATIVE_PLACEMENT_FIRST,
                ""
        );
        ramView = findViewById(R.id.ram);
        ramView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstActivty.this, MainActivity.class));
            }
        });
    }
}
