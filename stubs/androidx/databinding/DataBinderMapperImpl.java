// Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler generates
// per app: the merged mapper that starts from the program's root mapper, which names the module
// mappers. The root mapper is added by name, as the runtime adds a feature module's mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.netease.jalrotro.app");
    }
}
