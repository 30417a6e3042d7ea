/*
 * Declares the right drawer header binding, which exposes no view handles, only the ChatViewModel
 * slot and the abstract setViewModel.
 */
package com.dravevel.quitsy.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravevel.quitsy.chat.ChatViewModel;

public abstract class RightNavHeaderChatBinding extends ViewDataBinding {
  /**
   * Holds the model last set, which the subclass reads when bindings run.
   */
  protected ChatViewModel viewModel;

  protected RightNavHeaderChatBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(ChatViewModel viewModel);
}
