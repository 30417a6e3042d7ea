/*
 * Binds the chat pane: it watches the view model's current-room observable and passes its Optional
 * value to ChatActivity.showIfPresent for the message input and the send button. Setting the
 * model, a room change and invalidateAll each set bits in dirtyFlags. executeBindings clears them,
 * re-registers the observable in slot 0, reads its value and applies it to both views. There are
 * no included layouts, so nothing is forwarded.
 */
package com.dravevel.quitsy.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravevel.quitsy.R;

public class ContentChatBindingImpl extends ContentChatBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four slots: the root container at 0, the input at 1, the send button at 2, and the list
        // found by ID at 3.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chat_list, 3);
    }
    /**
     * Bits: 0x1 current room changed, 0x2 view model set, 0x4 full invalidation.
     */
    private long dirtyFlags = -1L;

    public ContentChatBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ContentChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means slot 0 watches the current-room observable.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2]
            );
        this.messageInput.setTag(null);
        this.chatContainer.setTag(null);
        this.sendButton.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the full-invalidation bit; 0x4 alone still satisfies the 0x7 masks in
                // executeBindings.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no child bindings, so only this binding's own bits count.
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
            // Variable id 1 is the ChatViewModel; any other id returns false.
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
                // In this class slot 0 is registered only with the current-room observable, in
                // executeBindings.
                return onChangeViewModelCurrentRoomObservable((androidx.databinding.ObservableField<com.annimon.stream.Optional<com.dravevel.quitsy.chat.ChatRoom>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCurrentRoomObservable(androidx.databinding.ObservableField<com.annimon.stream.Optional<com.dravevel.quitsy.chat.ChatRoom>> ViewModelCurrentRoomObservable, int fieldId) {
        // Only fieldId 0 marks the room dirty; other ids return false and leave the flags
        // unchanged.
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
            // Snapshot and clear under the lock, so bits set during this pass schedule another
            // one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.currentRoomObservable.get()
        com.annimon.stream.Optional<com.dravevel.quitsy.chat.ChatRoom> viewModelCurrentRoomObservableGet = null;
        // viewModel.currentRoomObservable
        androidx.databinding.ObservableField<com.annimon.stream.Optional<com.dravevel.quitsy.chat.ChatRoom>> viewModelCurrentRoomObservable = null;
        // viewModel
        com.dravevel.quitsy.chat.ChatViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x7L) != 0) {


                // A null view model leaves the observable null, and its value stays null.
                if (viewModel != null) {
                    // read viewModel.currentRoomObservable
                    viewModelCurrentRoomObservable = viewModel.getCurrentRoomObservable();
                }
                // Re-registering on each pass keeps the listener on the current model's
                // observable, so later room changes come back as localFieldId 0.
                updateRegistration(0, viewModelCurrentRoomObservable);


                if (viewModelCurrentRoomObservable != null) {
                    // read viewModel.currentRoomObservable.get()
                    viewModelCurrentRoomObservableGet = viewModelCurrentRoomObservable.get();
                }
        }
        // batch executeBindings
        if ((dirtyFlags & 0x7L) != 0) {

                // The input and the button receive the same Optional. They receive null when the
                // view model or its observable is null.
                com.dravevel.quitsy.activities.ChatActivity.showIfPresent(this.messageInput, viewModelCurrentRoomObservableGet);
                com.dravevel.quitsy.activities.ChatActivity.showIfPresent(this.sendButton, viewModelCurrentRoomObservableGet);
        }
    }
}
