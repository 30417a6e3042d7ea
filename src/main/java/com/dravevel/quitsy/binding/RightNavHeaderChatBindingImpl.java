/*
 * Binds the right drawer header: the view model's message-text observable fills nameText, and its
 * online-status ObservableInt fills statusText as "Online " plus the number. Each observable has
 * its own observer slot and dirty bit, so a change to one updates only its text. Setting the model
 * or calling invalidateAll covers both. The views stay private fields of this class.
 */
package com.dravevel.quitsy.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RightNavHeaderChatBindingImpl extends RightNavHeaderChatBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout layout;
    private final android.widget.TextView nameText;
    private final android.widget.TextView statusText;
    /**
     * Bits: 0x1 message text changed, 0x2 online status changed, 0x4 view model set, 0x8 full
     * invalidation.
     */
    private long dirtyFlags = -1L;

    public RightNavHeaderChatBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: root layout at 0, nameText at 1 and statusText at 2, with no includes or ID
        // lookups.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RightNavHeaderChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 means slot 0 watches the message text and slot 1 the online
        // status.
        super(bindingComponent, root, 2);
        this.layout = (android.widget.LinearLayout) bindings[0];
        this.layout.setTag(null);
        this.nameText = (android.widget.TextView) bindings[1];
        this.nameText.setTag(null);
        this.statusText = (android.widget.TextView) bindings[2];
        this.statusText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 matches both 0xd and 0xe, so both texts are rebuilt on the next pass.
                dirtyFlags = 0x8L;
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
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMessageText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                // The cast is unchecked; in this class slot 1 is registered only with the
                // online-status ObservableInt.
                return onChangeViewModelOnlineStatus((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMessageText(androidx.databinding.ObservableField<java.lang.String> ViewModelMessageText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOnlineStatus(androidx.databinding.ObservableInt ViewModelOnlineStatus, int fieldId) {
        // Only fieldId 0 marks the status dirty; other ids return false.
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
            // Snapshot and clear under the lock, so bits set mid-pass trigger another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.messageText
        androidx.databinding.ObservableField<java.lang.String> viewModelMessageText = null;
        // viewModel.messageText.get()
        java.lang.String viewModelMessageTextGet = null;
        // viewModel.onlineStatus
        androidx.databinding.ObservableInt viewModelOnlineStatus = null;
        // viewModel.onlineStatus.get()
        int viewModelOnlineStatusGet = 0;
        // viewModel
        com.dravevel.quitsy.chat.ChatViewModel viewModel = this.viewModel;
        // "Online " + viewModel.onlineStatus.get()
        java.lang.String viewModelOnlineStatusInt = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd means message text changed, model set or full invalidation; a status-only change
            // (0x2) skips this block.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.messageText
                        viewModelMessageText = viewModel.getMessageText();
                    }
                    // Slot 0 follows the current message-text observable, so a new model's field
                    // is watched.
                    updateRegistration(0, viewModelMessageText);


                    if (viewModelMessageText != null) {
                        // read viewModel.messageText.get()
                        viewModelMessageTextGet = viewModelMessageText.get();
                    }
            }
            // 0xe means status changed, model set or full invalidation.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onlineStatus
                        viewModelOnlineStatus = viewModel.getOnlineStatus();
                    }
                    updateRegistration(1, viewModelOnlineStatus);


                    // The int defaults to 0, so a missing model or observable shows as "Online 0".
                    if (viewModelOnlineStatus != null) {
                        // read viewModel.onlineStatus.get()
                        viewModelOnlineStatusGet = viewModelOnlineStatus.get();
                    }


                    // String concatenation turns the int into text; a status of 3 becomes "Online
                    // 3".
                    viewModelOnlineStatusInt = ("Online " + viewModelOnlineStatusGet);
            }
        }
        // batch executeBindings
        if ((dirtyFlags & 0xdL) != 0) {

            // A null message text is passed through to the view as null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelMessageTextGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // This is set under the same mask that built the string, so it is never set from the
            // unbuilt null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, viewModelOnlineStatusInt);
        }
    }
}
