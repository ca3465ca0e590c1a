/*
 * Wires LaunchActivity's views and click, editor and text handlers to the inflated layout. bind
 * looks up each view by resource id, casts it into the matching package-visible field of the
 * target, and attaches listeners that forward to the target's handler methods. unbind clears the
 * same nine fields so the target no longer holds the views. bind has to run after the layout is
 * set: every lookup is required, and the finder fails on a missing id using the description string
 * passed with it.
 */
package net.elvarex.lyriclequiz.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvarex.lyriclequiz.R;

public class LaunchActivity$$ViewBinder<T extends net.elvarex.lyriclequiz.activity.LaunchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached right after its
    // cast, while view still points at that widget.
    View view;
    view = finder.findRequiredView(source, R.id.tutorial_button, "field 'mTutorialButton' and method 'onTutorialButtonClick'");
    target.mTutorialButton = finder.castView(view, R.id.tutorial_button, "field 'mTutorialButton'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap reaches onTutorialButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTutorialButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.play_now_button, "field 'mPlayNowButton' and method 'onPlayNowButtonClick'");
    target.mPlayNowButton = finder.castView(view, R.id.play_now_button, "field 'mPlayNowButton'");
    // Same debouncing as above; a double tap on Play Now would otherwise call onPlayNowButtonClick
    // twice and start two user creations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayNowButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.player_input_group, "field 'mPlayerInputGroup'");
    target.mPlayerInputGroup = finder.castView(view, R.id.player_input_group, "field 'mPlayerInputGroup'");
    view = finder.findRequiredView(source, R.id.facebook_input_group, "field 'mFacebookInputGroup'");
    target.mFacebookInputGroup = finder.castView(view, R.id.facebook_input_group, "field 'mFacebookInputGroup'");
    view = finder.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryClicked'");
    target.mRetryButton = finder.castView(view, R.id.retry_button, "field 'mRetryButton'");
    // Retry hides itself in its handler, and debouncing keeps a double tap from starting two
    // hardware lookups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.retry_connection_button, "field 'mRetryConnectionButton'");
    target.mRetryConnectionButton = finder.castView(view, R.id.retry_connection_button, "field 'mRetryConnectionButton'");
    // The name field gets a field plus two listeners, so both the editor-action and the
    // text-change callbacks are attached below through a TextView cast.
    view = finder.findRequiredView(source, R.id.player_name_input, "field 'mPlayerNameInput', method 'onEditorAction', and method 'onTextChanged'");
    target.mPlayerNameInput = finder.castView(view, R.id.player_name_input, "field 'mPlayerNameInput'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the action id and key event are forwarded; the target's boolean decides whether the
        // editor action is consumed.
        return target.onEditorAction(p1, p2);
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards, with the new text; the other two TextWatcher callbacks are
        // empty because the target handles just this one.
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.launch_status_label, "field 'mStatusLabel'");
    target.mStatusLabel = finder.castView(view, R.id.launch_status_label, "field 'mStatusLabel'");
    view = finder.findRequiredView(source, R.id.launch_musixmatch_logo, "field 'mMusixmatchLogo'");
    target.mMusixmatchLogo = finder.castView(view, R.id.launch_musixmatch_logo, "field 'mMusixmatchLogo'");
  }

  @Override
  public void unbind(T target) {
    // The listeners set during bind stay on the views; only the target's references are dropped.
    target.mTutorialButton = null;
    target.mPlayNowButton = null;
    target.mPlayerInputGroup = null;
    target.mFacebookInputGroup = null;
    target.mRetryButton = null;
    target.mRetryConnectionButton = null;
    target.mPlayerNameInput = null;
    target.mStatusLabel = null;
    target.mMusixmatchLogo = null;
  }
}
