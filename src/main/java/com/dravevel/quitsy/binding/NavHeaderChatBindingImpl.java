/*
 * Binds the left drawer header to two observables of the view model: the nick hint fills nameText
 * and the email hint fills the name text. Each observable has its own observer slot and dirty bit,
 * so a change to one re-reads and re-sets only that text. Setting the model or calling
 * invalidateAll sets bits that cover both. executeBindings clears the bits and picks its work with
 * two masks.
 */
package com.dravevel.quitsy.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravevel.quitsy.R;

public class NavHeaderChatBindingImpl extends NavHeaderChatBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The image is found by ID into slot 3; the root layout is at 0, nameText at 1 and name at
        // 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 3);
    }
    // views
    private final android.widget.LinearLayout layout;
    private final android.widget.TextView nameText;
    /**
     * Bits: 0x1 email hint changed, 0x2 nick hint changed, 0x4 view model set, 0x8 full
     * invalidation.
     */
    private long dirtyFlags = -1L;

    public NavHeaderChatBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NavHeaderChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 means slot 0 watches the email hint and slot 1 the nick hint.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.layout = (android.widget.LinearLayout) bindings[0];
        this.layout.setTag(null);
        this.nameText = (android.widget.TextView) bindings[1];
        this.nameText.setTag(null);
        this.name.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 satisfies both 0xd and 0xe, so both texts rebind.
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
                // The cast is unchecked; in this class slot 0 is registered only with the email
                // hint observable.
                return onChangeViewModelEmailHint((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelNickHint((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEmailHint(androidx.databinding.ObservableField<java.lang.String> ViewModelEmailHint, int fieldId) {
        // Only fieldId 0 marks the email hint dirty; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNickHint(androidx.databinding.ObservableField<java.lang.String> ViewModelNickHint, int fieldId) {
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
            // Snapshot and clear under the lock, so bits set during this pass wait for the next.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.nickHint.get()
        java.lang.String viewModelNickHintGet = null;
        // viewModel.emailHint
        androidx.databinding.ObservableField<java.lang.String> viewModelEmailHint = null;
        // viewModel.emailHint.get()
        java.lang.String viewModelEmailHintGet = null;
        // viewModel
        com.dravevel.quitsy.chat.ChatViewModel viewModel = this.viewModel;
        // viewModel.nickHint
        androidx.databinding.ObservableField<java.lang.String> viewModelNickHint = null;

        // 0xf matches any bit at all; the two inner masks then split the work.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd means email hint changed, model set or full invalidation. For example, a
            // nick-hint change alone (0x2) gives 0x2 & 0xd = 0, so the email hint is neither
            // re-read nor re-registered.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emailHint
                        viewModelEmailHint = viewModel.getEmailHint();
                    }
                    // Registering the current observable in slot 0 moves the listener when the
                    // model changes; with no model the value stays null.
                    updateRegistration(0, viewModelEmailHint);


                    if (viewModelEmailHint != null) {
                        // read viewModel.emailHint.get()
                        viewModelEmailHintGet = viewModelEmailHint.get();
                    }
            }
            // 0xe means nick hint changed, model set or full invalidation.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nickHint
                        viewModelNickHint = viewModel.getNickHint();
                    }
                    // Slot 1 follows the current nick hint in the same way.
                    updateRegistration(1, viewModelNickHint);


                    if (viewModelNickHint != null) {
                        // read viewModel.nickHint.get()
                        viewModelNickHintGet = viewModelNickHint.get();
                    }
            }
        }
        // batch executeBindings
        if ((dirtyFlags & 0xeL) != 0) {

            // nameText shows the nick hint; null reaches the view when the model or the observable
            // is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelNickHintGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The name view shows the email hint, under the same mask that was used to read it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, viewModelEmailHintGet);
        }
    }
}
