/*
 * Declares a single title text handle and the RoomItem slot; a subclass wires the view and
 * implements setViewModel.
 */
package com.dravevel.quitsy.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravevel.quitsy.chat.RoomItem;

public abstract class ItemTitleBinding extends ViewDataBinding {
  public final TextView title;

  /**
   * Holds the room item last passed to setViewModel.
   */
  protected RoomItem viewModel;

  protected ItemTitleBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }

  public abstract void setViewModel(RoomItem viewModel);
}
