/*
 * Wires InstallActivity's annotated fields to views found by id in the window's decor view, and
 * routes button clicks to onViewClicked through a debouncing listener. It must be constructed
 * after setContentView so the ids resolve. A missing or wrongly typed view throws with the quoted
 * field description. unbind clears the fields and the listener.
 */
package com.raldavo.soft.lib;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InstallActivity_ViewBinding implements Unbinder {
  private InstallActivity target;

  /**
   * Kept only so that unbind can remove the click listener it set.
   */
  private View viewButton;

  @UiThread
  public InstallActivity_ViewBinding(InstallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InstallActivity_ViewBinding(final InstallActivity target, View source) {
    this.target = target;

    View view;
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", LinearLayout.class);
    target.layoutAdView = Utils.findRequiredViewAsType(source, R.id.layoutAdView, "field 'layoutAdView'", LinearLayout.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    // The view is found untyped first because it serves both the button field and the click
    // method, then cast for the field.
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", Button.class);
    viewButton = view;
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
    InstallActivity target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used before the fields are nulled.
    this.target = null;

    target.layoutLoading = null;
    target.layoutAdView = null;
    target.text = null;
    target.button = null;

    viewButton.setOnClickListener(null);
    viewButton = null;
  }
}
