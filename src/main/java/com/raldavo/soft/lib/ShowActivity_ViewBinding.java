/*
 * Fills ShowActivity's four view fields from a view tree and empties them again on unbind. Each
 * lookup searches under the given root and throws, naming the field, when the id is absent or of
 * another type. The button's view is also kept here so that unbind can remove its listener. Once
 * unbound, target is null, so a second unbind throws.
 */
package com.raldavo.soft.lib;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds ShowActivity's views and wires the button to onViewClicked.
 */
public class ShowActivity_ViewBinding implements Unbinder {
  private ShowActivity target;

  private View viewButton;

  @UiThread
  public ShowActivity_ViewBinding(ShowActivity target) {
    // Uses the whole window's decor view as root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowActivity_ViewBinding(final ShowActivity target, View source) {
    this.target = target;

    View view;
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", LinearLayout.class);
    target.layoutAdView = Utils.findRequiredViewAsType(source, R.id.layoutAdView, "field 'layoutAdView'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", Button.class);
    // Kept apart from target.button so unbind can still reach the listener after the field is
    // cleared.
    viewButton = view;
    // The debouncing listener ignores further clicks until the main thread runs its queued
    // re-enable, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a failure below still leaves the binding marked as unbound.
    this.target = null;

    target.layoutLoading = null;
    target.layoutAdView = null;
    target.image = null;
    target.button = null;

    viewButton.setOnClickListener(null);
    viewButton = null;
  }
}
