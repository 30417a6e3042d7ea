// Stand-in for the Data Binding runtime (androidx.databinding:databinding-runtime), which is not
// served. The generated bindings only pass this component around; it carries no adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
