/*
 * Shows read-only properties for one CoreDefinition on a single General page. When an element is
 * set it is kept as the catalog entry, the dialog is initialized, and the IpPropertiesPanel made
 * in initContent is filled from that entry. The page lookups return the panel, the title "General"
 * and its resource key for GENERAL_PAGE, and pass every other index to the base dialog. Editing is
 * switched off through supportsEditing.
 */
package ui.dlg.compatible;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.coregen.CoreDefinition;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.sourcefiles.IpPropertiesPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.views.ProjectDesignWindow;

/**
 * Read-only property dialog for a catalog's CoreDefinition with a single General page.
 */
public class IpDataPropPages extends PropertyPanelsDialog {

    public static final int GENERAL_PAGE = 0;
    private static final int OTHER_PAGE = 1;

    private IpPropertiesPanel general;
    private CoreDefinition ip;

    public IpDataPropPages(final ProjectDesignWindow context, final Component owner) {
        super(context, owner);
    }

    @Override
    protected boolean supportsEditing() {
        return false;
    }

    @Override
    protected void initContent() {
        this.general = new IpPropertiesPanel(context2);
    }

    @Override
    protected void onObjectSet(final SelectableObject element) {
        // The element must be a CoreDefinition; any other SelectableObject makes this cast throw
        // ClassCastException.
        ip = (CoreDefinition)element;
        // loadSettings dereferences general, which only initContent assigns, so initialization has
        // to come before it.
        ensureInitialized();
        loadSettings();
    }

    private void loadSettings() {
        general.updateFromCatalog(ip);
    }

    @Override
    public int getItemCount() {
        // One page is reported; index 0 is GENERAL_PAGE, and the switches below hand any other
        // index to the base class.
        return 1;
    }

    @Override
    public JPanel createItemPanel(final int index) {
        JPanel panel;
        switch (index) {
        case GENERAL_PAGE:
            panel = this.general;
            break;
        default:
            panel = super.createItemPanel(index);
        }
        return panel;
    }

    @Override
    public String getItemTitle(final int index) {
        String title;
        switch (index) {
        case GENERAL_PAGE:
            title = "General";
            break;
        default:
            title = super.getItemTitle(index);
        }
        return title;
    }

    @Override
    public Resource2 getItemLabelKey(final int index) {
        Resource2 label;
        switch (index) {
        case GENERAL_PAGE:
            String title = "General";
            label = PAResource2.IPDataPropPanels_GENERAL;
            break;
        default:
            label = super.getItemLabelKey(index);
        }
        return label;
    }
}
