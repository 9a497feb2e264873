/*
 * Base for memory banks. It wraps a Memory record and reads the name, object type and HTML
 * description from it.
 */
package ui.c.j.a.device;

import ui.diagram.model.Memory;
import ui.report.actions.HtmlText;
import ui.data.ObjectType2;

public abstract class ResourceItem extends FloorplanItem {

    protected final Memory resource;

    public ResourceItem(Memory resource) {
        this.resource = resource;
    }

    @Override
    public ObjectType2 getObjectType() {
        return resource.getObjectType();
    }

    @Override
    public String getName() {
        return resource.getName();
    }

    @Override
    public int hashCode() {
        return resource.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Any two ResourceItems with the same name are equal, even when one is a DdrBank and the
        // other an HbmBank.
        return obj instanceof ResourceItem && getName().equals(((ResourceItem) obj).getName());
    }

    @Override
    public String getDescription() {
        // Builds the tooltip text one indented line at a time: type, used flag, size in kB, base
        // address and SLR.
        String s = "";
        s = HtmlText.appendIndentedLine(s, "Type: " + resource.getTypeName());
        s = HtmlText.appendIndentedLine(s, "Used: " + resource.isUsed());
        s = HtmlText.appendIndentedLine(s, "Size (kB): " + resource.getSizeKB());
        s = HtmlText.appendIndentedLine(s, "Base Address: " + resource.getBaseAddress());
        s = HtmlText.appendIndentedLine(s, "SLR: " + resource.getSlr());
        return s;
    }
}
