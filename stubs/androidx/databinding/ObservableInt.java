// Stand-in for the Data Binding runtime (androidx.databinding:databinding-runtime), which is not
// served. Holds one int; set() with a different value notifies the callbacks (id 0).
package androidx.databinding;

public class ObservableInt extends BaseObservable {
    private int value;

    public ObservableInt(int value) {
        this.value = value;
    }

    public ObservableInt() {
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
