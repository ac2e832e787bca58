/*
 * Plays a staged completion animation, then shows a result panel whose wording depends on the
 * "Done" string extra the caller passes. The rocket, line and first cloud animations start
 * together in onCreate. Each later stage starts from the end callback of the stage before it:
 * cloud1, then cloud3 and cloud4 together, then cloud2 after cloud4, then img1. Only when img1's
 * fade ends is the done layout shown, the rocket layout hidden and the checkbox ticked. Tapping
 * the checkbox or the home item goes back.
 */
package com.sollevio.supercleanmastercleaner.clean.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollevio.supercleanmastercleaner.R;
import com.sollevio.supercleanmastercleaner.clean.widgets.AnimCheckBox;

import androidx.appcompat.app.AppCompatActivity;

public class BoostedActivity extends AppCompatActivity {
    public RelativeLayout rocketLayout;
    public RelativeLayout doneLayout;
    public ImageView rocketImage;
    public ImageView line;
    public ImageView cloud1, cloud2, cloud3, cloud4,img1;
    public Animation moveAnimation, lineAnimation, cloud2Animation, cloud3Animation, img1Animation, cloud1Animation, cloud4Animation;
    public ImageView background;
    public TextView sizeCacheText, statusText;
    /**
     * Holds the "Done" extra, read once in onCreate and matched against four fixed strings only
     * when the last animation ends. A value that matches none of them leaves both texts as the
     * layout defines them.
     */
    public String doneState;
    public AnimCheckBox checkBox;

    /**
     * Back is handed to the back-pressed dispatcher instead of the default handling. The checkbox tap and the home item
     * end up here too.
     */
    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boosted);
        doneState = getIntent().getStringExtra("Done");
        checkBox = findViewById(R.id.checkbox_1);
        // Starts unchecked so that the final stage can flip it to checked once the animation chain
        // is done.
        checkBox.setChecked(false, true);
        moveAnimation = AnimationUtils.loadAnimation(this, R.anim.move);
        lineAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up2);
        cloud1Animation = AnimationUtils.loadAnimation(this, R.anim.fade_in1);
        cloud3Animation = AnimationUtils.loadAnimation(this, R.anim.fade_in2);
        cloud4Animation = AnimationUtils.loadAnimation(this, R.anim.fade_in2);
        cloud2Animation = AnimationUtils.loadAnimation(this, R.anim.fade_in2);
        // cloud2, cloud3 and cloud4 share the fade_in2 resource, but each gets its own Animation
        // instance, so each can carry its own listener.
        img1Animation = AnimationUtils.loadAnimation(this, R.anim.fade_in3);

        background = (ImageView) findViewById(R.id.bg);
        rocketImage = (ImageView) findViewById(R.id.roc);
        line = (ImageView) findViewById(R.id.line);
        cloud1 = (ImageView) findViewById(R.id.cloud1);
        cloud2 = (ImageView) findViewById(R.id.cloud2);
        cloud3 = (ImageView) findViewById(R.id.cloud3);
        cloud4 = (ImageView) findViewById(R.id.cloud4);
        img1 = (ImageView) findViewById(R.id.img1);
        rocketLayout = findViewById(R.id.rocket);
        doneLayout = findViewById(R.id.boost_done);
        sizeCacheText = findViewById(R.id.txt_size_cache);
        statusText = findViewById(R.id.boost_status);
        img1.setVisibility(View.GONE);
        rocketLayout.setVisibility(View.VISIBLE);
        rocketImage.startAnimation(moveAnimation);
        line.setVisibility(View.VISIBLE);
        line.startAnimation(lineAnimation);
        cloud1.setVisibility(View.VISIBLE);
        cloud1.startAnimation(cloud1Animation);
        // When cloud1 finishes, cloud3 and cloud4 appear and fade in at the same moment. cloud3's
        // animation has no listener, so cloud4 alone drives the next stage.
        cloud1Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cloud3.setVisibility(View.VISIBLE);
                cloud3.startAnimation(cloud3Animation);
                cloud4.setVisibility(View.VISIBLE);
                cloud4.startAnimation(cloud4Animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // cloud2 waits for cloud4, which makes it the third cloud step, not the second its name
        // suggests.
        cloud4Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cloud2.setVisibility(View.VISIBLE);
                cloud2.startAnimation(cloud2Animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        cloud2Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // img1 was set GONE in onCreate. Here it becomes INVISIBLE, which keeps its layout
                // space, before its fade animation runs.
                img1.setVisibility(View.INVISIBLE);
                img1.startAnimation(img1Animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        img1Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                doneLayout.setVisibility(View.VISIBLE);
                // Example: CleanActivity passes "Clean", so its chain ends in the third branch and
                // shows "Junk Cleaned". The comparison is case sensitive, so "clean" matches
                // nothing.
                if (doneState.equals("Boosted")) {
                    sizeCacheText.setText("Already Boosted");
                    statusText.setText("Device Is Boosted! No Issue Found!");
                } else if (doneState.equals("Cleaned")) {
                    sizeCacheText.setText("Already Cleaned");
                    statusText.setText("Device Is Clean! No Junk Found!");
                } else if (doneState.equals("Clean")) {
                    sizeCacheText.setText("Junk Cleaned");
                    statusText.setText("Memory Optimized And Junk Cleaned!");
                } else if (doneState.equals("Boost")) {
                    sizeCacheText.setText("Phone Boosted");
                    statusText.setText("Device is Boosted And RAM Cleaned!");
                }
                // Hiding the rocket and ticking the box happen after the texts are set, whatever
                // value the extra held.
                rocketLayout.setVisibility(View.GONE);
                checkBox.setChecked(true, true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The checkbox doubles as the close control. A tap goes through onBackPressed, so it takes
        // the same path as the system back key.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is routed to onBackPressed, and the call then still falls through to the
        // superclass result.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
