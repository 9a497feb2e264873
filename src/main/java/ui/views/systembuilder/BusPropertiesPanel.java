/*
 * Shows a Bus in a property dialog with three tabs. General holds the bus name, Pins lists the
 * bus's Port items and Interfaces lists its Endpoint items. initContent builds the three panels.
 * onObjectSet then stores the bus and fills each panel from the bus's items. The tab callbacks map
 * each index to its panel and title, and both table panels are built with the dialog's context2
 * cast to BlockDesignView.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.addr.Bus;
import ui.data.addr.DesignItem;
import ui.data.addr.Endpoint;
import ui.data.addr.Port;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class BusPropertiesPanel extends PropertyPanelsDialog {

    /**
     * Tab indices shared by createItemPanel, getItemTitle and getItemLabelKey; TAB_COUNT is what
     * getItemCount reports, so a new tab needs both a new index and a higher count.
     */
    public static final int TAB_GENERAL = 0;
    private static final int TAB_INTERFACES=1;
    private static final int TAB_PINS=2; 
    public static final int TAB_COUNT=3;
    
    private StatisticsTablePanel generalPanel;
    private ResourceTextField nameField;
    private ArrayList<ObjectPopupHandler> items=new ArrayList<ObjectPopupHandler>();
    
    private InterfaceTablePanel interfacesPanel;
    
    private PortTablePanel pinsPanel;
    
    /**
     * Bus currently shown; assigned in onObjectSet and read by showBusName, loadPins and
     * loadInterfaces.
     */
    private Bus bus;
    
    public BusPropertiesPanel(ProjectDesignWindow context, Component parent) {
        super(context, parent);
    }

    @Override
    protected boolean supportsEditing() {
        return true;
    }

    @Override
    protected void initContent() {
        // general
        createGeneralPanel();
        
        // Creation order differs from tab order, which is harmless because createItemPanel picks
        // panels by index; all three panels must exist before onObjectSet fills them.
        createPinsPanel();
        
        createInterfacesPanel();
    }
    
    private void createGeneralPanel(){
        
        generalPanel=new StatisticsTablePanel();
        
        FormPanel generalForm = generalPanel.createFormPanel();
        int left = 0;
        int line = 0;
        
        //first row
        String label = "Name";
        // The returned field is kept so showBusName can write the bus name into it each time a bus
        // is set.
        nameField=createEditField(generalForm,0,left, line,"Name: ","",null,(Resource2)null,true,false);
    }
    
    private void createPinsPanel(){
        // The cast throws ClassCastException if the dialog's context2 is not a BlockDesignView.
        pinsPanel=new PortTablePanel((BlockDesignView)context2);
        pinsPanel.setFocusComponent(parentComponent);
    }

    private void createInterfacesPanel(){
        interfacesPanel=new InterfaceTablePanel((BlockDesignView)context2);
        interfacesPanel.setFocusComponent(parentComponent);
        
    }
    
    @Override
    protected void onObjectSet(SelectableObject obj) {
        // Throws ClassCastException for any selected object that is not a Bus.
        bus=(Bus)obj;
        
        // Runs before the loaders, which use nameField, pinsPanel and interfacesPanel.
        ensureInitialized();
        
        showBusName();
        loadPins();
        loadInterfaces();
    }
    
    private void showBusName(){
        nameField.setText(bus.getName());
        // The name is shown read-only even though supportsEditing reports true.
        nameField.setEditable(false);
    }
    
    private void loadPins() {
        ArrayList<SelectableObject> pins = new ArrayList<>();
        
        // Only Port items go to the Pins tab; each is cast to SelectableObject, and a bus with no
        // ports gives the panel an empty iterator.
        for (DesignItem item : bus.getItems())
            if(item instanceof Port) pins.add((SelectableObject)item);
        
        pinsPanel.setItems(pins.iterator());
    }
    
    private void loadInterfaces() {
        ArrayList<SelectableObject> interfaces = new ArrayList<>();
        
        // Same filtering as loadPins, keeping Endpoint items for the Interfaces tab.
        for (DesignItem item : bus.getItems())
            if(item instanceof Endpoint) interfaces.add((SelectableObject)item);
        
        interfacesPanel.setItems(interfaces.iterator());
    }
    
    @Override
    public int getItemCount() {
        return TAB_COUNT;
    }

    @Override
    public JPanel createItemPanel(int itemIndex) {
        // Indices outside the three known tabs fall through to the base dialog.
        switch (itemIndex) {
            case TAB_GENERAL:
                return generalPanel;
            case TAB_INTERFACES:
                return interfacesPanel;
            case TAB_PINS:
                return pinsPanel;
            default:
                return super.createItemPanel(itemIndex);
        }
    }
    
    @Override
    public String getItemTitle(int itemIndex) {
        switch (itemIndex) {
            case TAB_GENERAL:
            return "General";
            case TAB_INTERFACES:
                return "Interfaces";
            case TAB_PINS:
                return "Pins";
            default:
                return super.getItemTitle(itemIndex);
        }
    }
    
    @Override
    public Resource2 getItemLabelKey(int itemIndex) {
        switch (itemIndex) {
            case TAB_GENERAL:
            return null;
            case TAB_INTERFACES:
                return null;
            case TAB_PINS:
                return null;
            default:
                return super.getItemLabelKey(itemIndex);
        }
    }
    
    @Override
    public void onItemSelected(int itemIndex) {
        super.onItemSelected(itemIndex);
    }
    
    @Override
    public void onItemClosed(int itemIndex) {
        super.onItemClosed(itemIndex);
    }
    
    @Override
    public boolean isItemModified(int itemIndex) {
        // Every tab reports unmodified, so the base dialog never sees pending changes from this
        // panel.
        return false;
    }
    
}
