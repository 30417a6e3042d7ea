// Stand-in for the Data Binding runtime (androidx.databinding:databinding-runtime), which is not
// served. A mapper turns an inflated layout (by layout id) into its generated binding, or null
// when the layout is not one of its own; collectDependencies names further mappers to consult.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
