/*
 * Connects the send_message view's clicks to ChatActivity.sendMessage through ButterKnife's
 * debouncing listener, and undoes that link in unbind.
 */
package com.dravevel.quitsy.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravevel.quitsy.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  private View sendMessageView;

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks send_message; the description names the bound method for that
    // error.
    view = Utils.findRequiredView(source, R.id.send_message, "method 'sendMessage'");
    sendMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendMessage();
      }
    });
  }

  @Override
  public void unbind() {
    // unbind works once; a second call throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    sendMessageView.setOnClickListener(null);
    sendMessageView = null;
  }
}
