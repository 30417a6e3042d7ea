/*
 * Maps layout resource ids to data binding classes for the chat screens. A static table turns each
 * known R.layout id into a small local code. getDataBinder switches on that code, checks the
 * view's tag against the expected layout tag and constructs the matching binding. Layouts outside
 * the table yield null, and collectDependencies adds the library's base adapters mapper so the
 * framework can try that mapper as well.
 */
package com.dravevel.quitsy;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravevel.quitsy.binding.ActivityChatBindingImpl;
import com.dravevel.quitsy.binding.AppBarChatBindingImpl;
import com.dravevel.quitsy.binding.ContentChatBindingImpl;
import com.dravevel.quitsy.binding.ItemTitleBindingImpl;
import com.dravevel.quitsy.binding.ItemContactBindingImpl;
import com.dravevel.quitsy.binding.ItemPresenceBindingImpl;
import com.dravevel.quitsy.binding.NavHeaderChatBindingImpl;
import com.dravevel.quitsy.binding.RightNavHeaderChatBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 is read
     * as an unknown layout.
     */
    private static final int LAYOUT_ACTIVITYCHAT = 1;

    private static final int LAYOUT_APPBARCHAT = 2;

    private static final int LAYOUT_CONTENTCHAT = 3;

    private static final int LAYOUT_MEMBERLISTITEM = 4;

    private static final int LAYOUT_MESSAGELISTITEM = 5;

    private static final int LAYOUT_NAVHEADERCHAT = 6;

    private static final int LAYOUT_RIGHTNAVHEADERCHAT = 7;

    private static final int LAYOUT_ROOMLISTITEM = 8;

    /**
     * The initial capacity matches the eight entries added in the static block below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

    static {
        // Each R.layout id maps to one distinct code, so adding a layout needs a new constant, an
        // entry here and a case in getDataBinder.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat, LAYOUT_ACTIVITYCHAT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_bar_chat, LAYOUT_APPBARCHAT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_chat, LAYOUT_CONTENTCHAT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.member_list_item, LAYOUT_MEMBERLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_list_item, LAYOUT_MESSAGELISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_header_chat, LAYOUT_NAVHEADERCHAT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.right_nav_header_chat, LAYOUT_RIGHTNAVHEADERCHAT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_list_item, LAYOUT_ROOMLISTITEM);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: an id that is not in the table gives 0, skips the whole block and returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // Views passed here must carry a tag; a null tag throws RuntimeException even for a
            // known layout.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYCHAT: {
                    // Each case compares against one fixed tag string, and any other non-null tag
                    // throws IllegalArgumentException with the received tag in the message.
                    if ("layout/activity_chat_0".equals(tag)) {
                        return new ActivityChatBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
                }
                case LAYOUT_APPBARCHAT: {
                    if ("layout/app_bar_chat_0".equals(tag)) {
                        return new AppBarChatBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for app_bar_chat is invalid. Received: " + tag);
                }
                case LAYOUT_CONTENTCHAT: {
                    if ("layout/content_chat_0".equals(tag)) {
                        return new ContentChatBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for content_chat is invalid. Received: " + tag);
                }
                case LAYOUT_MEMBERLISTITEM: {
                    if ("layout/member_list_item_0".equals(tag)) {
                        // This switch fixes the binding class for each layout rather than deriving
                        // it from the layout name; here member_list_item builds
                        // ItemPresenceBindingImpl.
                        return new ItemPresenceBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for member_list_item is invalid. Received: " + tag);
                }
                case LAYOUT_MESSAGELISTITEM: {
                    if ("layout/message_list_item_0".equals(tag)) {
                        return new ItemContactBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for message_list_item is invalid. Received: " + tag);
                }
                case LAYOUT_NAVHEADERCHAT: {
                    if ("layout/nav_header_chat_0".equals(tag)) {
                        return new NavHeaderChatBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nav_header_chat is invalid. Received: " + tag);
                }
                case LAYOUT_RIGHTNAVHEADERCHAT: {
                    if ("layout/right_nav_header_chat_0".equals(tag)) {
                        return new RightNavHeaderChatBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for right_nav_header_chat is invalid. Received: " + tag);
                }
                case LAYOUT_ROOMLISTITEM: {
                    if ("layout/room_list_item_0".equals(tag)) {
                        return new ItemTitleBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for room_list_item is invalid. Received: " + tag);
                }
            }
        }
        // This line is also reached if a code in the table had no case, since the switch has no
        // default.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // For a layout in the table only views[0] is checked, and a null tag throws; whatever
            // the tag, the method then returns null.
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The data binding framework consults the mappers returned here for layouts this class
        // does not know, so bindings from the base adapters module still resolve.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
