/*
 * Binds one list item to a ChatMessage, showing the sender in the name text and the message text
 * in the status text. The message is a plain object with no observables, so only setViewModel and
 * invalidateAll mark work. executeBindings then reads both strings and sets them.
 */
package com.dravevel.quitsy.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemContactBindingImpl extends ItemContactBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final androidx.cardview.widget.CardView cardView;
    /**
     * Bits: 0x1 message set, 0x2 full invalidation.
     */
    private long dirtyFlags = -1L;

    public ItemContactBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the card root at 0, name at 1 and status at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemContactBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed. Later changes to the message's
        // fields are not shown until the message is set again or the binding is invalidated.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.cardView = (androidx.cardview.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.name.setTag(null);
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
            // Variable id 3 is the item's ChatMessage; any other id returns false.
            case 3 :
                setViewModel((com.dravevel.quitsy.chat.ChatMessage) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(com.dravevel.quitsy.chat.ChatMessage viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a message set during this pass triggers
            // another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        com.dravevel.quitsy.chat.ChatMessage viewModel = this.viewModel;
        // viewModel.text
        java.lang.String viewModelText = null;
        // viewModel.from
        java.lang.String viewModelFrom = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null message leaves both strings null, so null is passed to both text views.
                if (viewModel != null) {
                    // read viewModel.text
                    viewModelText = viewModel.getText();
                    // read viewModel.from
                    viewModelFrom = viewModel.getFrom();
                }
        }
        // batch executeBindings
        if ((dirtyFlags & 0x3L) != 0) {

            // The pairing is crossed: the name view shows getFrom and the status view shows
            // getText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, viewModelFrom);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.status, viewModelText);
        }
    }
}
