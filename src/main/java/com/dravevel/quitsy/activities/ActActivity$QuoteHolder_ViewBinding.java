/*
 * Stores the quote and author text views, found under the given source view, in a QuoteHolder, and
 * clears both on unbind.
 */
package com.dravevel.quitsy.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravevel.quitsy.R;

public class ActActivity$QuoteHolder_ViewBinding implements Unbinder {
  private ActActivity.QuoteHolder target;

  public ActActivity$QuoteHolder_ViewBinding(ActActivity.QuoteHolder target, View source) {
    this.target = target;

    target.quote = Utils.findRequiredViewAsType(source, R.id.quote, "field 'quote'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
  }

  @Override
  public void unbind() {
    ActActivity.QuoteHolder target = this.target;
    // A second unbind throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quote = null;
    target.author = null;
  }
}
