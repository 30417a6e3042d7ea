/*
 * Binds the app bar: it shows the view model's title in the toolbar and forwards the model to the
 * included content layout. setViewModel, a title change and invalidateAll each set bits in
 * dirtyFlags. executeBindings clears them, re-reads the title observable, re-registers it in
 * observer slot 0 and updates only what the bits call for, then runs the content binding.
 */
package com.dravevel.quitsy.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravevel.quitsy.R;

public class AppBarChatBindingImpl extends AppBarChatBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three slots: the root coordinator at 0, the toolbar at 1, and the content_chat include
        // inside the root at 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(
                0,
                new String[] {"content_chat"},
                new int[] {2},
                new int[] {R.layout.content_chat});
        sViewsWithIds = null;
    }
    // views
    private final com.dravevel.quitsy.binding.ContentChatBinding contentChat;
    /**
     * Bits: 0x1 title field changed, 0x2 view model set, 0x4 full invalidation.
     */
    private long dirtyFlags = -1L;

    public AppBarChatBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AppBarChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 watches the title observable.
        super(bindingComponent, root, 1
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.coordinator.setTag(null);
        this.contentChat = (com.dravevel.quitsy.binding.ContentChatBinding) bindings[2];
        this.setContainedBinding(this.contentChat);
        this.toolbar.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        contentChat.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (contentChat.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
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
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast is unchecked; in this class slot 0 is registered only with the title
                // ObservableField in executeBindings.
                return onChangeViewModelTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        // Only fieldId 0 marks the title dirty; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot-and-clear under the lock keeps bits set during this pass for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModelTitle
        androidx.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        // viewModel
        com.dravevel.quitsy.chat.ChatViewModel viewModel = this.viewModel;
        java.lang.String viewModelTitleGet = null;

        if ((dirtyFlags & 0x7L) != 0) {


                // With no view model the title observable stays null, so the toolbar title is set
                // to null below.
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
                // Re-registering on each pass moves the listener to the current observable, so a
                // new view model's title is watched and its future changes reach onFieldChange.
                updateRegistration(0, viewModelTitle);


                if (viewModelTitle != null) {
                    // read viewModel.title.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
        }
        // batch executeBindings
        if ((dirtyFlags & 0x6L) != 0) {

                // 0x6 means view model set or full invalidation, so a title-only change leaves the
                // content binding's model alone. For example, flags 0x1 give 0x1 & 0x6 = 0, and
                // only the toolbar updates.
                contentChat.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.toolbar.setTitle(viewModelTitleGet);
        }
        // Runs the content layout's pending bindings after this layout's own work.
        executeBindingsOn(contentChat);
    }
}
