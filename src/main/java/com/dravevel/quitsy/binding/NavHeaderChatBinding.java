/*
 * Declares the left drawer header's avatar image and name text handles plus the ChatViewModel
 * slot; a subclass maps the views and implements setViewModel.
 */
package com.dravevel.quitsy.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravevel.quitsy.chat.ChatViewModel;

public abstract class NavHeaderChatBinding extends ViewDataBinding {
  public final ImageView avatar;

  public final TextView name;

  /**
   * Holds the model last set; the subclass reads its hint observables from it.
   */
  protected ChatViewModel viewModel;

  protected NavHeaderChatBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView avatar, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.name = name;
  }

  public abstract void setViewModel(ChatViewModel viewModel);
}
