/*
 * Declares handles for a room participant row, with a name text and a status text, and the
 * RoomParticipant slot set through setViewModel.
 */
package com.dravevel.quitsy.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravevel.quitsy.chat.RoomParticipant;

public abstract class ItemPresenceBinding extends ViewDataBinding {
  public final TextView name;

  public final TextView status;

  /**
   * Holds the participant last set; its nickname and presence fill the row.
   */
  protected RoomParticipant viewModel;

  protected ItemPresenceBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView name, TextView status) {
    super(_bindingComponent, _root, _localFieldCount);
    this.name = name;
    this.status = status;
  }

  public abstract void setViewModel(RoomParticipant viewModel);
}
