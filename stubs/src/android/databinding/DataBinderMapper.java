/*
 * Stands in for android.databinding.DataBinderMapper, which the data binding compiler generates
 * per app (DataBindingUtil of library 1.3.1 creates one and asks it for the binding of an
 * inflated layout). It maps the app's bound layouts to their binding classes:
 *   fragment_product_detail -> ProductEditBinding, view_home_header -> HomeInfoBinding,
 *   view_shop_card -> ShopListItemBinding.
 * The classes are named, not referenced, so this shared file compiles while an area's binding
 * is still left out of the build; a layout without a binding gives null, as the generated one.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {
    /** The app's minSdkVersion; ViewDataBinding reads it. */
    static final int TARGET_MIN_SDK = 19;
    private static final String PACKAGE = "com.ralrolix.saas.saasmerchant.databinding.";
    private static final String[] LAYOUTS = {"fragment_product_detail", "view_home_header", "view_shop_card"};
    private static final String[] BINDINGS = {"ProductEditBinding", "HomeInfoBinding", "ShopListItemBinding"};
    /** BR: 0 is _all, 1 the one variable the layouts have. */
    private static final String[] BR_NAMES = {"_all", "viewModel"};

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        String layout = view.getResources().getResourceEntryName(layoutId);
        for (int i = 0; i < LAYOUTS.length; i++) {
            if (LAYOUTS[i].equals(layout)) {
                if (!("layout/" + layout + "_0").equals(view.getTag())) {
                    throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
                }
                try {
                    return (ViewDataBinding) Class.forName(PACKAGE + BINDINGS[i])
                            .getConstructor(DataBindingComponent.class, View.class)
                            .newInstance(bindingComponent, view);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("no binding for layout " + layout, e);
                }
            }
        }
        return null;
    }

    /** The layouts are single-root, so this is not reached. */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /** Only DataBindingUtil.bind(View) asks this, and the app does not call it. */
    int getLayoutId(String tag) {
        return 0;
    }

    public String convertBrIdToString(int id) {
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}
