/*
 * Shows the animated result screen that follows a boost, clean or cool run. onCreate loads the
 * layout and reads the "Done" intent extra. It then starts a chain of view animations in which
 * each end listener starts the next step: rocket and line first, then cloud1, then cloud3 and
 * cloud4, then cloud2, and finally image1. When image1's fade ends, the done panel replaces the
 * rocket, its two texts are picked from the "Done" value, and the check box is switched on.
 * Tapping the check box or the toolbar home arrow leaves through the back dispatcher.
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

public class CooledActivity extends AppCompatActivity {

    public ImageView background,rocketImage,lineImage,cloud1,cloud2,cloud3,cloud4,image1;
    public Animation moveAnimation,slideUpAnimation,cloud1Animation,cloud2Animation,cloud3Animation,cloud4Animation,image1Animation;
    public RelativeLayout rocketLayout,doneLayout;

    /**
     * Label from the "Done" extra, read once in onCreate and matched only when the last animation
     * ends. A value other than the six labels checked there leaves the done texts as the layout
     * defines them.
     */
    public String doneState;

    public AnimCheckBox checkBox;
    public TextView cacheSizeText,statusText;

    @Override
    public void onBackPressed() {
        // Routes back presses through the dispatcher, so registered callbacks get the event before
        // the activity closes.
        getOnBackPressedDispatcher().onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_boosted);

        doneState = getIntent().getStringExtra("Done");


        //checkBox
        checkBox = (AnimCheckBox) findViewById(R.id.checkbox_1);
        // Starts unchecked; the image1 end handler turns it on, so the change marks the end of the
        // sequence.
        checkBox.setChecked(false, true);

        //animation
        moveAnimation = AnimationUtils.loadAnimation(this, R.anim.move);
        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up2);
        cloud1Animation = AnimationUtils.loadAnimation(this, R.anim.fade_in1);
        cloud3Animation = AnimationUtils.loadAnimation(this, R.anim.fade_in2);
        cloud4Animation = AnimationUtils.loadAnimation(this, R.anim.fade_in2);
        cloud2Animation = AnimationUtils.loadAnimation(this, R.anim.fade_in2);
        image1Animation = AnimationUtils.loadAnimation(this, R.anim.fade_in3);


        background = findViewById(R.id.bg);
        rocketImage = findViewById(R.id.roc);
        lineImage = findViewById(R.id.line);
        cloud1 = findViewById(R.id.cloud1);
        cloud2 = findViewById(R.id.cloud2);
        cloud3 = findViewById(R.id.cloud3);
        cloud4 = findViewById(R.id.cloud4);
        image1 = findViewById(R.id.img1);

        rocketLayout = findViewById(R.id.rocket);
        doneLayout = findViewById(R.id.boost_done);

        cacheSizeText = (TextView) findViewById(R.id.txt_size_cache);
        statusText = (TextView) findViewById(R.id.boost_status);

        // Hidden at first; cloud2's end handler makes it INVISIBLE and starts its fade.
        image1.setVisibility(View.GONE);

        rocketLayout.setVisibility(View.VISIBLE);

        // The rocket and line animations run on their own and drive nothing; the chain hangs only
        // on cloud1's fade.
        rocketImage.startAnimation(moveAnimation);

        lineImage.setVisibility(View.VISIBLE);
        lineImage.startAnimation(slideUpAnimation);


        cloud1.setVisibility(View.VISIBLE);
        cloud1.startAnimation(cloud1Animation);

        // The listeners are attached after startAnimation, but in the same onCreate pass: the
        // animation only begins on a later frame, so the end callbacks are still delivered.
        cloud1Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // cloud3 and cloud4 start together, but only cloud4's end carries the chain on, so
                // cloud3's length affects nothing that follows.
                cloud3.setVisibility(View.VISIBLE);
                cloud3.startAnimation(cloud3Animation);
                cloud4.setVisibility(View.VISIBLE);
                cloud4.startAnimation(cloud4Animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        cloud4Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // cloud2 fades in only after cloud4 has finished.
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
                image1.setVisibility(View.INVISIBLE);
                image1.startAnimation(image1Animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        image1Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Final step: the results panel is shown before the rocket is hidden, so the
                // screen never goes empty between them.
                doneLayout.setVisibility(View.VISIBLE);

                // Each label gets its own pair of texts. For example, CoolerActivity sends "Cool"
                // after a clean, which gives "Issue Resolved" and "Let CPU Temperature
                // Decreasing!".
                if (doneState.equals("Boosted")) {

                    cacheSizeText.setText("Already Boosted");
                    statusText.setText("Device Is Boosted! No Issue Found!");

                } else if(doneState.equals("Cleaned")) {

                    cacheSizeText.setText("Already Cleaned");
                    statusText.setText("Device Is Clean! No Junk Found!");
                    
                }
                else if(doneState.equals("Clean")) {

                    cacheSizeText.setText("Junk Cleaned");
                    statusText.setText("Memory Optimized And Junk Cleaned!");

                }
                else if(doneState.equals("Boost")) {

                    cacheSizeText.setText("Phone Boosted");
                    statusText.setText("Device is Boosted And RAM Cleaned!");

                }

                else if(doneState.equals("Cooled")) {

                    cacheSizeText.setText("No Heat Problem");
                    statusText.setText("Let CPU Temperature Decreasing!");

                }
                else if (doneState.equals("Cool")) {

                    cacheSizeText.setText("Issue Resolved");
                    statusText.setText("Let CPU Temperature Decreasing!");

                }

                rocketLayout.setVisibility(View.GONE);
                checkBox.setChecked(true, true); //TURN ON
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Tapping the finished check box closes the screen the same way the back key does.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow is treated as back; super still runs afterwards, and its result is
        // returned.
        if (id == android.R.id.home) {
            onBackPressed();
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
