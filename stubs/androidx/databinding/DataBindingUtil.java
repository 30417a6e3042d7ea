// Stand-in for the Data Binding runtime (androidx.databinding:databinding-runtime), which is not
// served. Inflates or takes a layout and asks the generated mapper (androidx.databinding.
// DataBinderMapperImpl, which holds the app's mapper) for its binding. A view that already has a
// binding gets that binding back. Layouts with a merge root (several added roots) are not handled.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapper sMapper = new DataBinderMapperImpl();
    private static DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        final View view = inflater.inflate(layoutId, parent, attachToParent);
        return bind(sDefaultComponent, parent != null && attachToParent ? lastChild(parent) : view, layoutId);
    }

    /** Returns the binding the view already has, else makes one from the layout named by its root tag. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        T binding = (T) ViewDataBinding.getBinding(root);
        if (binding != null) {
            return binding;
        }
        Object tagObj = root.getTag();
        if (!(tagObj instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        String tag = (String) tagObj;
        int slash = tag.indexOf('/');
        int layoutId = tag.startsWith("layout/") && tag.endsWith("_0") && slash > 0
                ? root.getResources().getIdentifier(tag.substring(slash + 1, tag.length() - 2),
                        "layout", root.getContext().getPackageName())
                : 0;
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tagObj);
        }
        return bind(sDefaultComponent, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        return bind(sDefaultComponent, lastChild(activity.findViewById(android.R.id.content)), layoutId);
    }

    /** The root that inflating a layout (not a merge) into the parent added last. */
    private static View lastChild(ViewGroup parent) {
        return parent.getChildAt(parent.getChildCount() - 1);
    }
}
