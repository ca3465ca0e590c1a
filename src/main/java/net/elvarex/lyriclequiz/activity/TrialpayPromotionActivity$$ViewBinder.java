/*
 * Connects TrialpayPromotionActivity to its layout: bind looks up four views by id, stores them in
 * the activity's text and image fields, and hooks the cancel and OK buttons to the activity's two
 * click handlers, while unbind clears the four view fields again.
 */
package net.elvarex.lyriclequiz.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvarex.lyriclequiz.R;

public class TrialpayPromotionActivity$$ViewBinder<T extends TrialpayPromotionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from source, with the quoted description in the
    // message, so the layout ids and these fields must stay in step.
    view = finder.findRequiredView(source, R.id.trialpay_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.trialpay_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.trialpay_subtitle, "field 'mSubTitle'");
    target.mSubTitle = finder.castView(view, R.id.trialpay_subtitle, "field 'mSubTitle'");
    view = finder.findRequiredView(source, R.id.trialpay_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.trialpay_description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.trialpay_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.trialpay_image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.trialpay_button_cancel, "method 'onCancelButtonClick'");
    // DebouncingOnClickListener drops a tap that follows another too quickly, so a double tap runs
    // onCancelButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCancelButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.trialpay_button_ok, "method 'onOkButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onOkButtonClick();
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners set in bind stay on the button views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mSubTitle = null;
    target.mDescription = null;
    target.mImage = null;
  }
}
