/*
 * Binds one participant row: the nickname goes to the name text, and the participant's Smack
 * presence goes to ChatActivity helpers for the avatar icon and the status text. Nothing is
 * observed, so only setViewModel and invalidateAll set bits. executeBindings reads both values
 * once and applies them to all three views together.
 */
package com.dravevel.quitsy.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemPresenceBindingImpl extends ItemPresenceBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout presenceRoot;
    private final android.widget.ImageView avatar;
    /**
     * Bits: 0x1 participant set, 0x2 full invalidation.
     */
    private long dirtyFlags = -1L;

    public ItemPresenceBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: row root at 0, avatar at 1, name at 2 and status at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemPresenceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means changes inside the participant show only after it is set
        // again or the binding is invalidated.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.name.setTag(null);
        this.presenceRoot = (android.widget.LinearLayout) bindings[0];
        this.presenceRoot.setTag(null);
        this.avatar = (android.widget.ImageView) bindings[1];
        this.avatar.setTag(null);
        this.status.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 2 is the RoomParticipant; any other id returns false.
            case 2 :
                setViewModel((com.dravevel.quitsy.chat.RoomParticipant) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(com.dravevel.quitsy.chat.RoomParticipant viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Snapshot and clear under the lock, so a participant set mid-pass triggers another
            // pass.
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.presence
        org.jivesoftware.smack.packet.Presence viewModelPresence = null;
        // viewModel
        com.dravevel.quitsy.chat.RoomParticipant viewModel = this.viewModel;
        // viewModel.nickname
        java.lang.String viewModelNickname = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no participant, presence and nickname stay null, and null is passed to all
                // three view setters.
                if (viewModel != null) {
                    // read viewModel.presence
                    viewModelPresence = viewModel.getPresence();
                    // read viewModel.nickname
                    viewModelNickname = viewModel.getNickname();
                }
        }
        // batch executeBindings
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, viewModelNickname);
            // The icon and the status text receive the same presence object read in this pass.
            com.dravevel.quitsy.activities.ChatActivity.setStatusIcon(this.avatar, viewModelPresence);
            com.dravevel.quitsy.activities.ChatActivity.setStatusText(this.status, viewModelPresence);
        }
    }
}
