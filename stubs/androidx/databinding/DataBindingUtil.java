// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime, not on Maven Central;
// databinding-common from Central lacks it): inflates a layout and hands back its generated
// binding, found through the project's mapper (com.aries.launcher.DataBinderMapperImpl, as the
// generated androidx.databinding.DataBinderMapperImpl would name it) and the mappers it depends on.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class DataBindingUtil {
    private static final String APP_MAPPER = "com.aries.launcher.DataBinderMapperImpl";
    private static List<DataBinderMapper> sMappers;

    private DataBindingUtil() {
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, null);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            // attached: the layout's root is the first child added to the parent
            view = parent.getChildAt(startChildren);
        }
        return bind(bindingComponent, view, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bind(null, content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        // A layout that no mapper knows about throws here; the library's bind instead returns
        // whatever its mapper gives, which is null in that case.
        throw new IllegalArgumentException("No binding for layout " + root.getResources().getResourceName(layoutId));
    }

    private static synchronized List<DataBinderMapper> mappers() {
        if (sMappers == null) {
            List<DataBinderMapper> mappers = new ArrayList<>();
            try {
                mappers.add((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("The project's data binder mapper is missing", e);
            }
            // the dependencies of each mapper, each mapper once
            Set<Class<?>> seen = new HashSet<>();
            for (int i = 0; i < mappers.size(); i++) {
                seen.add(mappers.get(i).getClass());
                for (DataBinderMapper dependency : mappers.get(i).collectDependencies()) {
                    if (seen.add(dependency.getClass())) {
                        mappers.add(dependency);
                    }
                }
            }
            sMappers = mappers;
        }
        return sMappers;
    }
}
