/*
 * Binds the chat screen's drawer layout and forwards one ChatViewModel to its three included
 * layouts. Static tables tell the library which binding slot each included layout and each
 * ID-carrying view lands in, and the constructor casts those slots to fields. setViewModel and
 * invalidateAll set bits in dirtyFlags and request a rebind. executeBindings then takes and clears
 * the bits, hands the model to the app bar and both headers when it changed, and runs their
 * pending bindings in a fixed order.
 */
package com.dravevel.quitsy.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravevel.quitsy.R;

public class ActivityChatBindingImpl extends ActivityChatBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ten slots in all: 0 to 2 are tagged views, 3 to 5 included bindings and 6 to 9 views
        // found by ID. For example, the include inside the view at slot 1 becomes the
        // NavHeaderChatBinding at slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(
                1,
                new String[] {"nav_header_chat"},
                new int[] {4},
                new int[] {R.layout.nav_header_chat});
        sIncludes.setIncludes(
                0,
                new String[] {"app_bar_chat"},
                new int[] {3},
                new int[] {R.layout.app_bar_chat});
        sIncludes.setIncludes(
                2,
                new String[] {"right_nav_header_chat"},
                new int[] {5},
                new int[] {R.layout.right_nav_header_chat});
        // Views looked up by ID; each number is the slot the view lands in, so the view with
        // R.id.nav_view becomes bindings[6] and is cast to navView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nav_view, 6);
        sViewsWithIds.put(R.id.roomList, 7);
        sViewsWithIds.put(R.id.nav_right_view, 8);
        sViewsWithIds.put(R.id.membersList, 9);
    }
    // views
    private final com.dravevel.quitsy.binding.AppBarChatBinding appBarChat;
    private final android.widget.LinearLayout navViewContent;
    private final android.widget.LinearLayout navRightViewContent;
    /**
     * Bits: 0x1 left header changed, 0x2 right header changed, 0x4 view model set, 0x8 full
     * invalidation.
     */
    private long dirtyFlags = -1L;

    public ActivityChatBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 gives observer slots 0 and 1, which onFieldChange maps to the
        // two headers.
        super(bindingComponent, root, 2
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.google.android.material.navigation.NavigationView) bindings[8]
            , (com.google.android.material.navigation.NavigationView) bindings[6]
            , (com.dravevel.quitsy.binding.NavHeaderChatBinding) bindings[4]
            , (com.dravevel.quitsy.binding.RightNavHeaderChatBinding) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            );
        // Clears the tags the library used to find these views while mapping.
        this.drawerLayout.setTag(null);
        this.appBarChat = (com.dravevel.quitsy.binding.AppBarChatBinding) bindings[3];
        this.setContainedBinding(this.appBarChat);
        this.navViewContent = (android.widget.LinearLayout) bindings[1];
        this.navViewContent.setTag(null);
        this.navRightViewContent = (android.widget.LinearLayout) bindings[2];
        this.navRightViewContent.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because the full-invalidation bit alone already makes
                // executeBindings redo all of its work.
                dirtyFlags = 0x8L;
        }
        // Each included binding is invalidated too, so all of them rebind on the next pass.
        appBarChat.invalidateAll();
        navHeader.invalidateAll();
        rightNavHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if this binding has dirty bits or any of its three included bindings does.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (appBarChat.hasPendingBindings()) {
            return true;
        }
        if (navHeader.hasPendingBindings()) {
            return true;
        }
        if (rightNavHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 1 is the view model; any other id returns false so the caller can tell
            // it was not applied.
            case 1 :
                setViewModel((com.dravevel.quitsy.chat.ChatViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(com.dravevel.quitsy.chat.ChatViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNavHeader((com.dravevel.quitsy.binding.NavHeaderChatBinding) object, fieldId);
            case 1 :
                return onChangeRightNavHeader((com.dravevel.quitsy.binding.RightNavHeaderChatBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNavHeader(com.dravevel.quitsy.binding.NavHeaderChatBinding navHeader, int fieldId) {
        // Only fieldId 0 counts as a change of the header; any other id leaves the flags untouched
        // and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRightNavHeader(com.dravevel.quitsy.binding.RightNavHeaderChatBinding rightNavHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock, so bits set during this pass schedule
            // another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        com.dravevel.quitsy.chat.ChatViewModel viewModel = this.viewModel;
        // batch executeBindings
        if ((dirtyFlags & 0xcL) != 0) {

                // 0xc matches the view-model bit or the full-invalidation bit; a header-only
                // change (0x1 or 0x2) skips this and only re-executes the children.
                appBarChat.setViewModel(viewModel);
                navHeader.setViewModel(viewModel);
                rightNavHeader.setViewModel(viewModel);
        }
        // Runs each child's pending bindings now, in this order, before this pass returns.
        executeBindingsOn(appBarChat);
        executeBindingsOn(navHeader);
        executeBindingsOn(rightNavHeader);
    }
}
