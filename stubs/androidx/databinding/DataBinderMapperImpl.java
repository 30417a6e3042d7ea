// Stand-in for the class the Data Binding compiler generates into each app (it is not part of any
// served library): the merged mapper that DataBindingUtil uses, holding the app's own mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dravevel.quitsy.DataBinderMapperImpl());
    }
}
