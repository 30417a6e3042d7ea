/*
 * Declares the chat pane's view handles, namely the message input, the message list, the container
 * and the send button, plus the ChatViewModel slot. A subclass maps the views into the constructor
 * and implements setViewModel.
 */
package com.dravevel.quitsy.binding;

import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevel.quitsy.chat.ChatViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ContentChatBinding extends ViewDataBinding {
  public final EditText messageInput;

  public final RecyclerView chatList;

  public final ConstraintLayout chatContainer;

  public final FloatingActionButton sendButton;

  /**
   * Holds the model last set; the subclass reads its current-room observable to drive the input
   * and the button.
   */
  protected ChatViewModel viewModel;

  protected ContentChatBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, EditText messageInput, RecyclerView chatList,
      ConstraintLayout chatContainer, FloatingActionButton sendButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageInput = messageInput;
    this.chatList = chatList;
    this.chatContainer = chatContainer;
    this.sendButton = sendButton;
  }

  public abstract void setViewModel(ChatViewModel viewModel);
}
