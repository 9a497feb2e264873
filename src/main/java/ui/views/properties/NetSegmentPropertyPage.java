package ui.views.properties;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.netlist.Net;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.instterm2.RouteTreeExtraPanel;
import ui.dlg.popup.ObjectLabel;
import ui.dlg.popup.TimingLabel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.floorplan.Floorplan;

/**
 * Property page for a net segment.
 */

public class NetSegmentPropertyPage extends PropertyPanelsDialog {
    
    /**
     * Tab indices shared by createItemPanel, getItemTitle and getItemLabelKey. Index 1 (route) is
     * built through the superclass by createPanel(TAB_ROUTE), so these methods pass it on to the
     * superclass.
     */
    public static final int TAB_GENERAL = 0, TAB_ROUTE = 1, TAB_SPEED_MODELS = 2;
    public static int BASIC_PAGE_COUNT = 2, SPEED_PAGE_COUNT = 3;
    /**
     * Static initial count, set from the feature flag at class load. Each page copies it into its
     * own itemCount, which updateSpeedModelPanel and releaseSpeedModelPanel switch between 2 and 3.
     */
    public static int pageCount = isSpeedModelEnabled() ? SPEED_PAGE_COUNT : BASIC_PAGE_COUNT;
    private int itemCount = pageCount;

    // Owner's data 
    private Floorplan floorplan;

    // Sub-panels
    private TimingEndpointPanel sourcePanel, destinationPanel;
    private TimingLabel pathPanel;
    private ObjectLabel netPanel;
    private StatisticsTablePanel generalForm;
    private RouteTreeExtraPanel speedModelPanel;
 
    // Fields in the general form
    private ResourceTextField nameField, routeStatusField;

    public NetSegmentPropertyPage(FloorplanView floorplanView, Component parent) {
        super(floorplanView, parent);
    }

    @Override
    public void initContent() {
        buildGeneralPage();
        createPanel(TAB_ROUTE);
        createSpeedModelPanel();
    }

    @Override
    public void onObjectSet(SelectableObject object) {
        // The selected object must be a Floorplan; any other type throws ClassCastException here.
        this.floorplan = (Floorplan)object;
        // refreshValues writes into the fields built by buildGeneralPage, so initialization has to
        // come first.
        this.ensureInitialized();
        this.refreshValues();
        // Runs after refreshValues and before the deferred content update, so itemCount already
        // matches the new floorplan when the tabs are rebuilt.
        updateSpeedModelPanel();
        
        // The lambda reads the floorplan field when it runs, not when it is queued. If another
        // object is set before then, the newer floorplan is used.
        SwingUtilities.invokeLater(() -> updatePanelContent(floorplan));
    }

    /**
     * Build the "General" panel for the dialog.
     */
    private void buildGeneralPage() {

        generalForm = new StatisticsTablePanel();
        FormPanel table = this.generalForm.getTable();
        int row = 0;

        // Name
        nameField = table.addTextFieldWithLabel(0, row++, "Name: ", "", false);
 
        // Source
        table.addLabel(0, row, "Source: ");
        sourcePanel = new TimingEndpointPanel(context2, parentComponent);
 	table.addComponentRow(1, row++, sourcePanel, false);
 
        // Destination
        table.addLabel(0, row, "Destination: ");
        destinationPanel = new TimingEndpointPanel(context2, parentComponent);
 	table.addComponentRow(1, row++, destinationPanel, false);

        // Path
        table.addLabel(0, row, "Path: ");
        pathPanel = new TimingLabel(context2, parentComponent);
 	table.addComponentRow(1, row++, pathPanel, false);

        // Net
        table.addLabel(0, row, "Net: ");
        netPanel = new ObjectLabel(context2, parentComponent);
 	table.addComponentRow(1, row++, netPanel, false);

        // The route status row exists only when the context has fed data and route status is not
        // disabled. Otherwise routeStatusField stays null, and refreshValues skips it.
        if (panelContext != null && panelContext.hasRouteApi() && !panelContext.isRouteStatusDisabled()) {
            routeStatusField = table.addTextFieldWithLabel(0, row, "Route status: ", "", false);
        }
    }

    private void refreshValues() {
        Net net = floorplan.getNet();

        this.nameField.setText(floorplan.getName());

	// Source
        sourcePanel.setTimingEndpoint(floorplan.getSource());

	// Destination
        destinationPanel.setTimingEndpoint(floorplan.getDestination());

	// Path
        pathPanel.setTiming(floorplan.getTimingPath());

	// Net
        netPanel.setRecord(net);
        
        if (routeStatusField != null) {
            if (panelContext.hasRouteApi() && net != null) {
                 // A fixed net gets " (fixed)" appended to its status, so status "S" is shown as
                 // "S (fixed)".
                 if (context2.getFedLazy().canUnfixRoute(net)) {
                    routeStatusField.setText(panelContext.getRouteApiOrCreate().getRouteStatus(net) + " (fixed)");
                } else {
                    routeStatusField.setText(panelContext.getRouteApiOrCreate().getRouteStatus(net));
                }
            }
            // The field is hidden, not cleared, when there is no status or no net. Text left from
            // an earlier object is never visible.
            routeStatusField.setVisible(panelContext.hasRouteApi() && net != null);
        }
    }    
    
    private void createSpeedModelPanel() {
        // The speed model panel exists only while the flag is on and fed data is present.
        if (isSpeedModelEnabled() && panelContext.hasRouteApi()) {
             String title = "Speed Model Table";
           speedModelPanel = new RouteTreeExtraPanel(context2, PAResource2.NetSegmentPropPanels_SPEED_MODEL_TABLE);
           speedModelPanel.setParentComponent(parentComponent);
        }
    }
    
    /**
     * Drops back to the basic page count. When a panel exists, it also cleans up before clearing
     * the reference.
     */
    private void releaseSpeedModelPanel() {
        itemCount = BASIC_PAGE_COUNT;
        if (speedModelPanel != null) {
            speedModelPanel.cleanup();
            speedModelPanel = null;
        }
    }
    
    private void updateSpeedModelPanel() {
       if (isSpeedModelEnabled() && panelContext.hasRouteApi()) {
         TableConfig config = panelContext.getRouteApiOrCreate().getSpeedModelDataForNetSegment(floorplan);
            
           // A null table config means this floorplan has no speed model data, so the tab is
           // removed.
           if (config == null) {
                this.releaseSpeedModelPanel();
            } else {
                if (speedModelPanel == null) {
                    // itemCount is raised before the panel is built. createSpeedModelPanel checks
                    // the same conditions that already hold here, so speedModelPanel is non-null
                    // at setConfig.
                    itemCount = SPEED_PAGE_COUNT;
                    createSpeedModelPanel();
                }
                speedModelPanel.setConfig(config);
            }
        } else {
           this.releaseSpeedModelPanel();
        }
    }
    
    /**
     * Returns the number of pages in the dialog box.
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Creates one of the pages of the dialog box.
     */
    @Override
    public JPanel createItemPanel(int index) {
    
        JPanel panel = null;
        
        // The route tab has no case here. The speed model tab falls through to the superclass too
        // when speedModelPanel is null.
        switch( index ) {
        case TAB_GENERAL:
            panel = generalForm;
            break;
        case TAB_SPEED_MODELS:
            panel = speedModelPanel;
            break;
        }
        
        // Handle any pages created by our superclass.
	if (panel == null)
            panel = super.createItemPanel(index);

        return panel;
    }
    
    /**
     * Return a title for the specified page.
     * This is the name that will appear in the tab.
     */
    @Override
    public String getItemTitle( int index ) {
    
        String title = null;
        
        switch( index ) {
        case TAB_GENERAL:
            title = "General"; 
            break;
        case TAB_SPEED_MODELS: 
            title = "Speed Models"; 
            break;
        }
        
        // Handle any pages created by our superclass.
	if (title == null)
            title = super.getItemTitle(index);

        return title;
    }
    
    /**
     * Return the label key for the specified page.
     */
    @Override
    public Resource2 getItemLabelKey(int index) {

       // Keys are defined only for the general and speed model tabs; every other index gets its
       // key from the superclass.
       PAResource2 key = null;
       String title = "";

        switch( index ) {
        case TAB_GENERAL:
           title = "General"; 
           key = PAResource2.NetSegmentPropPanels_GENERAL;
           break;
        case TAB_SPEED_MODELS: 
            title = "Speed Models"; 
            key = PAResource2.NetSegmentPropPanels_SPEED_MODELS;
             break;
        }
        
        // Handle any pages created by our superclass.
	if (key == null)
            return super.getItemLabelKey(index);

        return key;
    }
    
    @Override
    protected boolean supportsEditing() {
     	return true;
    }
    
    private static boolean isSpeedModelEnabled() {
         return FeatureFlags.isSpeedModelEnabled();   
    }
}
