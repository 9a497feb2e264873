/*
 * Property dialog for a bus instance terminal with three tabs: General (name and width), Scalar
 * Pins (one entry per bit pin) and Magnify (a schematic search bar showing bit-wise connectivity).
 * Setting an object updates the hierarchy, ensures the panels exist, fills the text fields,
 * attaches the magnifier to the bus, and then reloads the pin list later on the event queue. The
 * magnifyAttached flag chooses between the first attach and later reattach calls. clear detaches
 * the magnifier, and cleanup disposes of both the pin panel and the search bar.
 */
package ui.dlg.instterm;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.ahier.AHBusInstTerm;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.instterm2.InstTermPinsPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.schematic.BusPathGroup;
import ui.views.schematic.SchematicSearchBar;

public class BusPropDialog extends PropertyPanelsDialog {
    public static final int TAB_GENERAL = 0;
    public static final int TAB_SCALAR_PINS = 1;
    public static final int TAB_MAGNIFY = 2;

    /**
     * tabCount 3 matches the three TAB_ constants, indexes 0 to 2.
     */
    public static final int tabCount = 3;

    private AHBusInstTerm bus;
    private ResourceTextField nameField, widthField;

    private InstTermPinsPanel scalarPinsPanel;
    private StatisticsTablePanel generalPanel;

    private BusPathGroup magnifyPanel;
    /**
     * Stays false until the first attachMagnify. After that, every new bus goes through reattach
     * instead of attach.
     */
    private boolean magnifyAttached = false;

    public BusPropDialog(ProjectDesignWindow context, Component focusComponent) {
        super(context, focusComponent);
    }

    /**
     * Defines all of the subclass-specific fields of the properties panel.
     */
    @Override
    public void initContent() {
        buildGeneralPanel();
        buildScalarPinsPanel();
        buildMagnifyPanel();
    }

    /**
     * Updates the panel's fields for a different object.
     */
    @Override
    public void onObjectSet(SelectableObject object) {
        bus = (AHBusInstTerm) object;

        updateHierarchy(bus);
        
        ensureInitialized();

        refreshValues();

        // The magnifier follows the new bus at once. The pin reload is posted to the event queue
        // and reads the bus field only when it runs.
        attachMagnify();
                
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    refreshScalarPins();
                }
            });
    }
    
    private void buildGeneralPanel() {
        generalPanel = new StatisticsTablePanel();
        FormPanel formPanel = generalPanel.createFormPanel();
        
        int row = 0;
        
        nameField = formPanel.addTextFieldWithLabel(0, row++, "Name: ", "", false);
        widthField = formPanel.addTextFieldWithLabel(0, row, "Width: ", "", false);
    }

    private void refreshValues() {
        String s = hierarchy.getDisplayName(bus);
        nameField.setText(s);
        widthField.setIntValueFormatted(Integer.valueOf(bus.getBitCount()), true);
    }

    private void attachMagnify() {
        // Once attached, the magnifier moves to the new bus with reattach. The first time, the
        // panel is built if it is missing and attach is used.
        if (magnifyAttached) {
            magnifyPanel.getMagnifier().reattach(bus);
        } else {
            if (magnifyPanel == null) {
                buildMagnifyPanel();
            }
            
            magnifyPanel.getMagnifier().attach(bus);
        }

        magnifyAttached = true;
    }
    
    private void buildScalarPinsPanel() {
        scalarPinsPanel = new InstTermPinsPanel(context2, true, false, 
                true, !project.isPartialDesign());
        // Pins are loaded once at build time from the current bus, and again in each
        // refreshScalarPins. No cell instance is passed.
        scalarPinsPanel.loadPartitionPins(hierarchy, scalarPinIterator(), (CellInstance) null);
        scalarPinsPanel.setFocusComponent(parentComponent);
    }
    
    private void buildMagnifyPanel() {
        // The search bar uses the window context's own hierarchy. Its focus component is that
        // context's main component, not the dialog's parent.
        magnifyPanel = new SchematicSearchBar(context2, context2.getHierarchy(), new Dimension(0, 0), true);
        magnifyPanel.setFocusComponent(context2.getMainComponent());
    }

    private void refreshScalarPins() {
        scalarPinsPanel.loadPartitionPins(hierarchy, scalarPinIterator(), (CellInstance) null);
    }
    
    private Iterator scalarPinIterator() {
        return bus.getScalarPinIterator();
    }

    @Override
    public int getItemCount() {
        return tabCount;
    }
    
    /**
     * Static, so TAB_MAGNIFY (2) can be read without an instance.
     */
    public static int getMagnifyTabIndex() {
        return TAB_MAGNIFY;
    }
    
    @Override
    public JPanel createItemPanel(int index) {
        switch (index) {
            case TAB_GENERAL:
                return generalPanel;
            case TAB_MAGNIFY:
                return magnifyPanel;
            case TAB_SCALAR_PINS:
                return scalarPinsPanel;
        }
        
        return super.createItemPanel(index);
    }

    @Override
    public String getItemTitle(int index) {
        switch (index) {
            case TAB_GENERAL:
                return "General";
            case TAB_SCALAR_PINS:
                return "Scalar Pins";
            case TAB_MAGNIFY:
                return "Magnify";
        }
        
        return super.getItemTitle(index);
    }

    @Override
    public Resource2 getItemLabelKey(int index) {
        PaResource value = null;
        String untranslatedValue = "";
        switch (index) {
            case TAB_GENERAL:
                untranslatedValue = "General";
                value = PaResource.BusInstTermPropPanels_GENERAL;
                break;
            case TAB_SCALAR_PINS:
                untranslatedValue = "Scalar Pins";
                value = PaResource.BusInstTermPropPanels_SCALAR_PINS;
                break;
            case TAB_MAGNIFY:
                untranslatedValue = "Show bit-wise connectivity";
                value = PaResource.BusInstTermPropPanels_SHOW_BIT_WISE_CONNECTIVITY;
                break;
        }

        if (value == null) {
            return super.getItemLabelKey(index);
        }
        
        return value;
    }

    @Override
    protected boolean supportsEditing() {
        return true;
    }

    @Override
    public void clear() {
        if (scalarPinsPanel != null) {
            scalarPinsPanel.onCleanup();
        }

        if (magnifyPanel != null) {
            // On clear the magnifier is detached from the bus. If the search bar is active, it is
            // refreshed after the detach.
            magnifyPanel.getMagnifier().detach();

            if (magnifyPanel.isActive()) {
                magnifyPanel.getMagnifier().refresh();
            }
        }

        super.clear();
    }

    @Override
    public void cleanup() {
        // Both panels are null-checked, so cleanup also runs when initContent never built them.
        if (scalarPinsPanel != null) {
            scalarPinsPanel.cleanup();
        }
        
        if (magnifyPanel != null) {
            magnifyPanel.cleanup();
        }
        
        super.cleanup();
    }

}
