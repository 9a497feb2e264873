package ui.views.systembuilder;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.combo.ResourceComboBox;

/**
 * Chooser of the view (layout) shown for a level of the block design hierarchy. The selected
 * entry names the layout; as a path it addresses the layout in the container's hierarchy.
 */
public class HierarchyCursor extends ResourceComboBox {

    public HierarchyCursor(Resource2 resource) {
        super(resource);
    }

    /** The path of the selected layout in the hierarchy; empty when nothing is selected. */
    public String getPath() {
        String text = getSelectedText();
        return text == null ? "" : text;
    }

    /** The name of the selected layout; empty when nothing is selected. */
    public String getLayoutName() {
        return getPath();
    }
}
