/*
 * Wraps a placed site and a text suffix as a selectable kernel-function trace. Its name joins the
 * site's column, row and the suffix, while getSelectableName returns null and getInfo returns an
 * empty string.
 */
package ui.aie.buffer;

import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;

public class KernelTrace implements SelectableObject {

    private PlacedSite site;
    private String suffix;

    public KernelTrace(PlacedSite site,String suffix) {
        this.site=site;
        this.suffix=suffix;
    }
    @Override
    public String getSelectableName(Object uiObject) {
        return null;
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_TRACE_AIE_KERNEL_FUNCTION;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean showTitle) {
        return "";
    }

    @Override
    public String getName() {
        // Example: a site at column 3, row 2 with suffix "main" gives "3_2/main".
        return site.getColumn()+"_"+site.getRow()+"/"+suffix;
    }
}
