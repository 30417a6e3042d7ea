/*
 * Binds a RoomItem to a row made of a LinearLayout with two TextViews: the title shows the item's
 * name, and the status view is visible only when the item is joined. setViewModel and
 * invalidateAll set bits in a dirty mask guarded by the object's lock, then ask for a rebind.
 * executeBindings later reads and clears that mask in one step. If either bit is set, it reads the
 * item and writes to both views. hasPendingBindings reports whether the mask is nonzero.
 */
package com.dravevel.quitsy.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dravevel.quitsy.chat.RoomItem;

public class ItemTitleBindingImpl extends ItemTitleBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;
  
  @Nullable
  private static final SparseIntArray viewsWithIds = null;
  
  @NonNull
  private final LinearLayout container;
  
  @NonNull
  private final TextView statusText;
  
  /**
   * Starts with all bits set, so hasPendingBindings is true from construction until the first
   * binding pass. Bit 0x1 means a new view model and bit 0x2 means a full invalidate.
   */
  private long dirtyFlags = -1L;

  public ItemTitleBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
  }
  
  private ItemTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 of the three mapped views is the title, slot 0 the root container and slot 2 the
    // status text. The 0 passed on is the count of locally observed fields, which matches
    // onFieldChange never asking for a rebind.
    super(bindingComponent, root, 0, (TextView) bindings[1]);
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    this.statusText = (TextView) bindings[2];
    this.statusText.setTag(null);
    this.title.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  public void setViewModel(@Nullable RoomItem viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // id of the bound variable
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so a change inside a RoomItem does not refresh the row
    // until setViewModel or invalidateAll is called again.
    return false;
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing under the lock means flags set while this pass runs are kept for the
    // next pass rather than wiped out.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    RoomItem viewModel = this.viewModel;
    java.lang.String viewModelName = null;
    int viewModelIsJoinedViewVISIBLEViewGONE = 0;
    boolean viewModelIsJoined = false;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null item the name stays null and isJoined stays false, so the title is cleared
        // and the status view is set to GONE.
        if (viewModel != null) {
          // read viewModel.name
          viewModelName = viewModel.getName();
          // read viewModel.isJoined
          viewModelIsJoined = viewModel.isJoined();
        }
      if((dirtyFlags & 0x3L) != 0) {
        if(viewModelIsJoined) {
            dirtyFlags |= 0x8L;
        }
        else {
            dirtyFlags |= 0x4L;
        }
      }

        // read viewModel.isJoined ? View.VISIBLE : View.GONE
        viewModelIsJoinedViewVISIBLEViewGONE = ((viewModelIsJoined) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      this.statusText.setVisibility(viewModelIsJoinedViewVISIBLEViewGONE);
      TextViewBindingAdapter.setText(this.title, viewModelName);
    }
  }
  
  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, which replaces a pending 0x1. Bit 0x2 alone still passes the 0x3
      // check in executeBindings, so nothing is skipped.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}
