/*
 * Reads a challenge and a Trialpay key string from the intent, asks Trialpay whether that event is
 * available, and when it is, fills the title, subtitle, description and image from its touchpoint
 * info. Missing info, or too many unavailable answers, sends the user straight on through
 * goResults, which forwards the challenge unchanged and finishes this screen. The OK button fires
 * the event before doing the same.
 */
package net.elvarex.lyriclequiz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.trialpay.android.TouchpointInfo;
import com.trialpay.android.Trialpay;
import com.trialpay.android.TrialpayEvent;

import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.dto.ChallengeExt;

/**
 * Shows an offer before the results screen; the challenge from the intent is passed on to
 * GameResultsActivity whichever button the user presses.
 */
public class TrialpayPromotionActivity extends Activity {

    /**
     * Filled by ButterKnife.bind in onCreate; null before that.
     */
    @Bind(R.id.trialpay_title) TextView mTitle;
    @Bind(R.id.trialpay_subtitle) TextView mSubTitle;
    @Bind(R.id.trialpay_description) TextView mDescription;
    @Bind(R.id.trialpay_image) ImageView mImage;
    private ChallengeExt mChallenge;
    /**
     * Created in onCreate and shared by trial and the OK handler.
     */
    private TrialpayEvent te;
    /**
     * Counts the availability retries made by trial; it is never reset.
     */
    private int TPTries=0;

    @OnClick(R.id.trialpay_button_cancel)
    void onCancelButtonClick() {
    	goResults();
    }

    @OnClick(R.id.trialpay_button_ok)
    void onOkButtonClick() {
			// Firing comes first so the event is sent before goResults finishes the screen.
			te.fire();
			goResults();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trialpay_promotion);
        ButterKnife.bind(this);
        mChallenge = getIntent().getParcelableExtra(ChallengeExt.CHALLENGE_INTENT_EXTRA);
        // Must run before trial, which calls isAvailable on te.
        te = Trialpay.createEvent(getIntent().getStringExtra("trialpay"), null);
        trial();
    }

    // Polls the touchpoint availability, retrying a few times before falling back to the results screen
    private void trial() {
        te.isAvailable(new TrialpayEvent.IsAvailableCallback() {
            @Override
            public void isAvailableCallback(boolean isAvailable) {
                if (isAvailable) {
                    TouchpointInfo tpInfo = te.getTouchpointInfo();
                    if (tpInfo != null) {
                        String title = tpInfo.getTitle();
                        String reward_name = tpInfo.getRewardName();
                        tpInfo.getVcReward();
                        String description = tpInfo.getDescription();
                        String image_url = tpInfo.getImageUrl();
                        tpInfo.getButtonLabel();

                        if (title != null)        mTitle.setText(title);
                        if (reward_name != null)  mSubTitle.setText(reward_name);
                        if (description != null)  mDescription.setText(description);
                        // Picasso shows the placeholder while loading, then scales the image to
                        // fit inside the view bounds.
                        if (image_url != null)    Picasso.with(TrialpayPromotionActivity.this).load(image_url).placeholder(R.drawable.peets).fit().centerInside().into(mImage);

                    } else {
                    	// Available but without touchpoint info there is nothing to show, so the
                    	// user goes straight to the results.
                    	goResults();
                    }

                } else {
                    // Trace: a failed check with TPTries at 0, 1, 2 or 3 retries and bumps it to
                    // 1, 2, 3 or 4; at 4 the fifth failure goes to the results, so at most five
                    // checks run, each retry started from inside the previous callback.
                    if(TPTries<4){
                        TPTries++;
                        trial();
                    }else{
                    	goResults();
                    }
                }
            }
        });
    }
    
    private void goResults(){
    	 // Once this screen is finishing (results opened, or left with back), a late availability
    	 // answer or a second tap opens no results.
    	 if (isFinishing()) {
    	     return;
    	 }
    	 Intent resultsScreen = new Intent(TrialpayPromotionActivity.this, GameResultsActivity.class); 
         resultsScreen.putExtra(ChallengeExt.CHALLENGE_INTENT_EXTRA, mChallenge);
         startActivity(resultsScreen);
         finish();
    }
}
