package ui.dlg.k.editors;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.device.site.Site2;
import ui.dlg.popup.SelectablePanel;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;

/**
 * Popup panel for a single Site2, usable from either view type. The field and the base item are
 * set together by setSiteSet.
 */
public class SiteSetEditor extends SelectablePanel {
    private Site2 siteSet;

    public SiteSetEditor(FloorplanView view, Component base) {
        super(view, base);
    }

    public SiteSetEditor(ProjectDesignWindow view, Component base) {
        super(view, base);
    }

    /*
     ***************************************************
     * Overridden SelectablePanel methods
     ***************************************************
     */

    @Override
    protected SelectableObject getItem() {
        return siteSet;
    }

    /**
     * Sets the <code>SiteSet</code> instance that is being formatted by this panel.
     *
     * @param siteSet The <code>SiteSet</code> instance formatted by this panel.
     */
    public void setSiteSet(Site2 siteSet) {
        this.siteSet = siteSet;
        super.setItem(siteSet);
    }

    /**
     * For editors, returns the name of the <code>SelectableObject</code> they represent.
     * @return The instance name of the edited object.
     */
    @Override
    protected String getLabelText() {
        // Throws if setSiteSet has not been given a non-null instance before the label is
        // requested.
        return siteSet.getName();
    }
}
