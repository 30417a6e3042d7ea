// Stand-in for the Data Binding runtime (androidx.databinding:databinding-runtime), which is not
// served. Holds one value; set() with a different value notifies the callbacks (id 0).
package androidx.databinding;

public class ObservableField<T> extends BaseObservable {
    private T value;

    public ObservableField(T value) {
        this.value = value;
    }

    public ObservableField() {
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
