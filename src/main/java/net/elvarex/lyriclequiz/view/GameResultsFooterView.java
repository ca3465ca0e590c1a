/*
 * Holds the game results footer's OK button and returns the user to MainActivity when the button
 * is tapped. The constructor keeps the context and binds the button. The button's clicks reach
 * onOkBtnClicked through the generated binder.
 */
package net.elvarex.lyriclequiz.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Preconditions;

import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.activity.MainActivity;

public class GameResultsFooterView {

    @Bind(R.id.game_results_ok_button) Button mOkBtn;

    /**
     * Kept from the constructor because onOkBtnClicked needs it later to build and start the
     * intent.
     */
    private final Context mContext;

    public GameResultsFooterView(@NonNull Context context, View footerView){

        // Parameters must not be null
        Preconditions.checkNotNull(context);

        mContext = context;

        ButterKnife.bind(this, footerView);
    }

    public Button getOkBtn() {
        return mOkBtn;
    }

    /**
     * Go back to Main screen
     */
    @OnClick(R.id.game_results_ok_button)
    void onOkBtnClicked() {
        Intent homeIntent = new Intent(mContext, MainActivity.class);
        // CLEAR_TOP finishes every activity above an existing MainActivity in the task, so the
        // results screen leaves the back stack.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(homeIntent);
    }
}
