/*
 * Package canvas tied to a `PackageView`, whose component name is that view's name with
 * "_scrollPane" appended.
 */
package ui.views.packageview;

// Referenced classes of package ui.views.packageview:
//            PackageView

class PackageView$1 extends ui.views.packageview.PackageView.PackageCanvas
{
    final PackageView outer;

    @Override
    public String getName()
    {
        return outer.getName() + "_scrollPane";
    }

    PackageView$1(PackageView packageview)
    {
        packageview.super();
        outer = packageview;
    }
}
