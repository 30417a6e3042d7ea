/*
 * Declares the app bar's coordinator and toolbar handles plus the ChatViewModel slot; a subclass
 * wires the views and implements setViewModel.
 */
package com.dravevel.quitsy.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravevel.quitsy.chat.ChatViewModel;

public abstract class AppBarChatBinding extends ViewDataBinding {
  public final CoordinatorLayout coordinator;

  public final Toolbar toolbar;

  /**
   * Holds the model last passed to setViewModel, which is read when bindings run.
   */
  protected ChatViewModel viewModel;

  protected AppBarChatBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CoordinatorLayout coordinator, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinator = coordinator;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(ChatViewModel viewModel);
}
