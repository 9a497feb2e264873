package ui.dlg.k.editors;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.device.site.Site;
import ui.dlg.popup.SelectablePanel;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;

/**
 * Popup panel for a single Site, usable from either view type. The field and the base item are set
 * together by setSite.
 */
public class SiteEditor extends SelectablePanel {
    private Site site;

    public SiteEditor(FloorplanView view, Component base) {
        super(view, base);
    }

    public SiteEditor(ProjectDesignWindow view, Component base) {
        super(view, base);
    }

    /*
     ***************************************************
     * Overridden SelectablePanel methods
     ***************************************************
     */

    @Override
    protected SelectableObject getItem() {
        return site;
    }

    /**
     * Sets the <code>Site</code> instance that is being formatted by this panel.
     *
     * @param site The <code>Site</code> instance formatted by this panel.
     */
    public void setSite(Site site) {
        this.site = site;
        super.setItem(site);
    }

    /**
     * For editors, returns the name of the <code>SelectableObject</code> they represent.
     * @return The instance name of the edited object for the current part.
     */
    @Override
    protected String getLabelText() {
        // The name depends on the provider's current part, and this throws if no site has been
        // set.
        return site.getNameFor(provider.getPart());
    }
}
