/*
 * Shows a property dialog for one bus with three pages: its display name and width, a table of its
 * scalar terminals, and a magnify view of its bit-wise connectivity. initContent builds all three
 * panels. onObjectSet then stores the bus and refreshes each page from it, so the same dialog can
 * be reused for another bus. The page constants fix the order that createItemPanel, getItemTitle
 * and getItemLabelKey answer in. clear and cleanup release the two sub-panels before handing over
 * to the superclass.
 */
package ui.dlg.instterm;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Iterator;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.ahier.AHNetBundle;
import ui.data.ahier.Hierarchy;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.instterm2.PortTablePanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.schematic.BusPathGroup;
import ui.views.schematic.SchematicSearchBar;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.resources.PaResource;

public class BusTerminalProps extends PropertyPanelsDialog {

    /**
     * Page indices are chained, giving 0, 1 and 2 and a count of 3; a new page belongs just before
     * PAGE_COUNT so the count stays one past the last index.
     */
    public final static int PAGE_GENERAL = 0;
    public final static int PAGE_SCALAR_TERMINALS = PAGE_GENERAL + 1;
    public final static int PAGE_MAGNIFY = PAGE_SCALAR_TERMINALS + 1;
    public final static int PAGE_COUNT = PAGE_MAGNIFY + 1;

    private AHNetBundle _bus;

    private FormPanel _panelBuilder;

    private ResourceTextField _nameText;
    private ResourceTextField _widthText;

    private PortTablePanel _viewScalars;

    private StatisticsTablePanel _propsTable;

    private BusPathGroup _magnifyContent;

    /**
     * Records whether the magnify controller has already been shown a bus; after the first show it
     * is only asked to update.
     */
    private boolean _isMagnifyEValid = false;

    public BusTerminalProps(ProjectDesignWindow mainWindow, Component parent, Hierarchy hier) {
        super(mainWindow, parent);
    }
	
	@Override
    public void initContent() {
		createGeneralPanel();
        createScalarTerminalsPanel();
        createMagnifyPanel();
	}
	
    @Override
    public void onObjectSet(SelectableObject obj)
    {
        // The cast throws ClassCastException for any object that is not a bus, so this dialog must
        // only be handed bus selections.
        _bus = (AHNetBundle) obj;
        updateHierarchy(_bus);
        // The refresh steps below dereference the text fields, the terminal table and the magnify
        // panel that initContent creates, so they must run after this.
        ensureInitialized();
        refreshGeneralFields();
        refreshScalarTerminals();
        updateMagnifyView();
    }

    private void createGeneralPanel()
    {
        _propsTable = new StatisticsTablePanel();
        int row = 0;
        _panelBuilder = _propsTable.getTable();
        // Name goes on row 0, and the post-increment puts Width on row 1 of the same form.
        _nameText = _panelBuilder.addTextFieldWithLabel(0, row++, "Name: ", "", false);
        _widthText = _panelBuilder.addTextFieldWithLabel(0, row, "Width: ", "", false);
    }

    private void refreshGeneralFields()
    {
        String name = hierarchy.getDisplayName(_bus);
        _nameText.setText(name);
        _widthText.setIntValueFormatted(Integer.valueOf(_bus.getWidth()), true);
    }

    public static int getMagnifyPageIndex()
    {
        return PAGE_MAGNIFY;
    }

    private void updateMagnifyView()
    {
        // On the first call the flag is false, so the panel is created if it is missing and show
        // is used; every later call takes the update branch.
        if (_isMagnifyEValid)
        {
            _magnifyContent.getController().update(_bus);
        }
        else
        {
            if (_magnifyContent == null)
            {
                createMagnifyPanel();
            }
            _magnifyContent.getController().show(_bus);
        }
        _isMagnifyEValid = true;
    }

    private void createScalarTerminalsPanel()
    {
        _viewScalars = new PortTablePanel(context2);
        // The items come straight from the bus's scalar iterator, so _bus must already be set when
        // this runs.
        _viewScalars.setItems(scalarTerminalIterator());
        _viewScalars.setParentComponent(parentComponent);
    }

    private void createMagnifyPanel()
    {
        _magnifyContent = new SchematicSearchBar(context2, context2.getNetlistApi(),
                new Dimension(0, 0), true);
        _magnifyContent.setToolbar(context2.getToolbar());
    }

    private void refreshScalarTerminals()
    {
        _viewScalars.setItems(scalarTerminalIterator());
    }

    private Iterator scalarTerminalIterator()
    {
        return _bus.getScalarIterator();
    }

    @Override
    public int getItemCount()
    {
        return PAGE_COUNT;
    }

    /**
     * Returns the panels built in initContent rather than new ones, so every call for a page gives
     * the same instance; unknown ids go to the superclass.
     */
    @Override
    public JPanel createItemPanel(int panelId)
    {
        switch (panelId)
        {
            case PAGE_GENERAL:
                return _propsTable;
            case PAGE_SCALAR_TERMINALS:
                return _viewScalars;
            case PAGE_MAGNIFY:
                return _magnifyContent;
            default:
                return super.createItemPanel(panelId);
        }
    }

    @Override
    public String getItemTitle(int panelId)
    {
        String result = null;
        switch (panelId)
        {
            case PAGE_GENERAL:
                result = "General";
                break;
            case PAGE_SCALAR_TERMINALS:
                result = "Scalar Terminals";
                break;
            case PAGE_MAGNIFY:
                result = "Magnify";
                break;
        }
        if (result == null) result = super.getItemTitle(panelId);
        return result;
    }

    /**
     * Only the resource key decides the result; a page without a key here falls through to the
     * superclass.
     */
    @Override
    public Resource2 getItemLabelKey(int panelId)
    {
        String result = "";
        Resource2 uiKey = null;

        switch (panelId)
        {
            case PAGE_GENERAL:
                result = "General";
                uiKey = PaResource.BusTerminalPropPanels_GENERAL;
                break;
            case PAGE_SCALAR_TERMINALS:
                result = "Scalar Terminals";
                uiKey = PaResource.BusTerminalPropPanels_SCALAR_TERMINALS;
                break;
            case PAGE_MAGNIFY:
                result = "Show bit-wise connectivity";
                uiKey = PaResource.BusTerminalPropPanels_SHOW_BIT_WISE_CONNECTIVITY;
                break;
        }
        if (uiKey == null) return super.getItemLabelKey(panelId);
        else return uiKey;
    }

    @Override
    protected boolean supportsEditing()
    {
        return true;
    }

    @Override
    public void clear()
    {
        // Both sub-panels are null-checked because clear may run before initContent has built
        // them.
        if (_viewScalars != null)
        {
            _viewScalars.clearRows();
        }
        if (_magnifyContent != null)
        {
            _magnifyContent.getController().clear();
            // The controller is reset only while the magnify panel is active, and only after its
            // content has been cleared.
            if (_magnifyContent.isActive())
            {
                _magnifyContent.getController().reset();
            }
        }
        super.clear();
    }

    @Override
    public void cleanup()
    {
        if (_viewScalars != null)
            _viewScalars.cleanup();
        if (_magnifyContent != null)
            _magnifyContent.cleanup();
        super.cleanup();
    }
}
