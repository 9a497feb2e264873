/*
 * Tree row node for one GUI element, keeping the element and a lock flag that subclasses read when
 * choosing icons and actions.
 */
package ui.views.detail;

import ui.customizerjni.HACGCGuiCommon;
import ui.views.packager2.GuiCustomizationTreePanel;

public class ElementAction extends ObjectNode2 {

    protected HACGCGuiCommon element;
    protected boolean locked = false;

    public ElementAction(GuiCustomizationTreePanel view, HACGCGuiCommon element, boolean locked) {
        super(view, element.getDisplayName(), element);
        this.element = element;
        this.locked = locked;
        // Called only after locked is set, because subclass icons depend on it.
        initIcon();
    }

    /**
     * Whether the row's element cannot be changed; a locked element cannot.
     */
    public boolean isReadOnly() {
        return locked;
    }

}
