/*
 * Declares handles for a list item with a name text and a status text, bound to one ChatMessage
 * through setViewModel.
 */
package com.dravevel.quitsy.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravevel.quitsy.chat.ChatMessage;

public abstract class ItemContactBinding extends ViewDataBinding {
  public final TextView name;

  public final TextView status;

  /**
   * Holds the message last set on this item; a subclass reads it when bindings run.
   */
  protected ChatMessage viewModel;

  protected ItemContactBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView name, TextView status) {
    super(_bindingComponent, _root, _localFieldCount);
    this.name = name;
    this.status = status;
  }

  public abstract void setViewModel(ChatMessage viewModel);
}
