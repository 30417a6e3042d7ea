/*
 * Declares the view handles and view-model slot for the chat screen's drawer layout: a drawer with
 * left and right navigation views, two lists and two header bindings. A concrete subclass maps the
 * inflated views and passes them to the constructor, then implements setViewModel to hand one
 * model down to the parts it binds.
 */
package com.dravevel.quitsy.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevel.quitsy.chat.ChatViewModel;
import com.google.android.material.navigation.NavigationView;

public abstract class ActivityChatBinding extends ViewDataBinding {
  public final DrawerLayout drawerLayout;

  public final RecyclerView membersList;

  public final NavigationView navRightView;

  public final NavigationView navView;

  public final NavHeaderChatBinding navHeader;

  public final RightNavHeaderChatBinding rightNavHeader;

  public final RecyclerView roomList;

  /**
   * Holds the model last passed to setViewModel; it stays null until one is set.
   */
  protected ChatViewModel viewModel;

  protected ActivityChatBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, DrawerLayout drawerLayout, RecyclerView membersList,
      NavigationView navRightView, NavigationView navView, NavHeaderChatBinding navHeader,
      RightNavHeaderChatBinding rightNavHeader, RecyclerView roomList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.membersList = membersList;
    this.navRightView = navRightView;
    this.navView = navView;
    this.navHeader = navHeader;
    // Marks the left header as a child of this binding so its rebind requests are routed through
    // this one; the right header is handled the same way below.
    setContainedBinding(this.navHeader);
    this.rightNavHeader = rightNavHeader;
    setContainedBinding(this.rightNavHeader);
    this.roomList = roomList;
  }

  public abstract void setViewModel(ChatViewModel viewModel);
}
