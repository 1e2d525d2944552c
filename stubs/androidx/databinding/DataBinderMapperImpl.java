// Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler generates
// per app: the merged mapper of the program. It adds the root mapper, which names the module
// mappers, and the module mappers themselves, each by name (as the runtime adds a feature module's
// mapper), so that each one serves its layouts as soon as it is in the build.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // The generated class constructs the app's mapper here; this one only names it.
        addMapper("com.netease.jalrotro.app");
        addMapper("jalrotro.component.common");
        addMapper("jalrotro.module.mine");
        addMapper("jalrotro.module.social");
        addMapper("jalrotro.module.video");
    }
}
