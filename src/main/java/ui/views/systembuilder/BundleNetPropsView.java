/*
 * Shows a read-only property view of a net bundle in three tabs: General, Interface Connections at
 * index 1 and Nets at index 2. setSelectedObject stores the bundle, makes sure the panels exist,
 * shows its name and one popup row for each of its driver nets, then hands the bundle's
 * connections to the two table panels, split by type. Nothing here is ever dirty, and the name
 * cannot be edited, so tab changes only pass through to the superclass.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.addr.DesignItem;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.Net;
import ui.data.addr.NetBundle;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 *	NetBundle properties dialog
 */
public class BundleNetPropsView extends PropertyPanelsDialog
{
	public static final int TAB_GENERAL = 0;
	private static final int TAB_CONNECTIONS = 1;
	private static final int TAB_NETS = 2;
	public static final int TAB_COUNT = 3;
	
	private StatisticsTablePanel generalPanel;
	
	private ResourceTextField nameField;
	/**
	 * Popup rows for driver nets; this list only ever grows, and rows that are not needed are
	 * hidden instead of removed.
	 */
	private ArrayList<ObjectPopupHandler> subPanels = new ArrayList<ObjectPopupHandler>();
	/**
	 * Holds the column index (1) of the "Blocks:" label; each new popup row is placed at this
	 * value plus its position in subPanels.
	 */
	private int blocksRow;
	private NetTablePanel netsPanel;
	private InterfaceConnTablePanel connectionsPanel;
	
	/**
	 * Bundle currently shown; every load method reads from it, so setSelectedObject must set it
	 * first.
	 */
	private NetBundle bundleNet;
	
	public BundleNetPropsView(ProjectDesignWindow projectWindow, Component frame) {
		super(projectWindow, frame);
	}
	
	@Override
	protected boolean isPanelEnabled()
	{
		return true;
	}
	
	@Override
	protected void buildPanels()
	{
		buildGeneralPanel();
		buildNetsPanel();
		buildConnectionsPanel();
	}
	
	private void buildGeneralPanel()
	{
		generalPanel = new StatisticsTablePanel();
		FormPanel form = generalPanel.getTable();
		
		int row = 0, col = 0;
		String label = "Name";
		
		nameField = createEditField(form, 0, row, col, "Name: ", "", null,
			Strings2.RSBBundleNetPropPanels_NAME, true, false);
		col++;
		form.addLabelFor(row, col, "Blocks: ", (Component)null, (Character)null);
		blocksRow = col;
	}
	
	private void buildNetsPanel()
	{
		netsPanel = new NetTablePanel((BlockDesignView)context2);
		netsPanel.setFocusComponent(parentComponent);
	}
	
	private void buildConnectionsPanel()
	{
		connectionsPanel = new InterfaceConnTablePanel((BlockDesignView)context2);
		connectionsPanel.setFocusComponent(parentComponent);
	}
	
	@Override
	protected void setSelectedObject(SelectableObject object)
	{
		bundleNet = (NetBundle) object;
		
		ensureInitialized();
		
		refreshFields();
		
		loadNets();
		loadConnections();
	}
	
	private void refreshFields()
	{
		nameField.setText(bundleNet.getName());
		nameField.setEditable(false);
		
		ArrayList driverNets = bundleNet.getDriverNets();
		// add rows for driver nets beyond the existing ones
		if (subPanels.size() < driverNets.size()) {
			int more = driverNets.size() - subPanels.size();
			for (int i = 0; i < more; i++) {
				ObjectPopupHandler panel =
						new ObjectPopupHandler(context2, parentComponent);
				generalPanel.getTable().addComponentRow(1, blocksRow + subPanels.size(), panel, true);
				subPanels.add(panel);
			}
		}
		for (int i = 0; i < driverNets.size(); i++) {
			subPanels.get(i).setVisible(true);
			subPanels.get(i).setItem((SelectableObject)driverNets.get(i));
		}
		for (int i = driverNets.size(); i < subPanels.size(); i++) {
			subPanels.get(i).setVisible(false);
		}
	}

	private void loadNets()
	{
		ArrayList netList = new ArrayList();
		// Only connections that are Net instances go to the nets table; the InterfaceConnection
		// items are picked out of the same list by loadConnections.
		for (DesignItem net : bundleNet.getConnections()) {
			if (net instanceof Net) {
				netList.add((Net)net);
			}
		}
		netsPanel.doRemove(netList.iterator());
	}
	
	private void loadConnections()
	{
		ArrayList connList = new ArrayList();
		for (DesignItem conn : bundleNet.getConnections()) {
			if (conn instanceof InterfaceConnection) {
				connList.add((InterfaceConnection)conn);
			}
		}
		connectionsPanel.doRemove(connList.iterator());
	}
	
    @Override
	public int getTabCount()
	{
		return TAB_COUNT;
	}

	@Override
	public JPanel getTabPanel(int i)
	{
		JPanel panel;
		switch (i)
		{
		case TAB_GENERAL:
			panel = generalPanel;
			break;
		case TAB_NETS:
			panel = netsPanel;
			break;
		// The tab indices do not follow build order: connections sit at index 1 and nets at index
		// 2.
		case TAB_CONNECTIONS:
			panel = connectionsPanel;
			break;
		default:
			panel = super.getTabPanel(i);
		}
		
		return panel;
	}

	@Override
	public String getTabName(int i)
	{
		String name;
		switch (i)
		{
		case TAB_GENERAL:
			name = "General";
			break;
		case TAB_CONNECTIONS:
			name = "Interface Connections";
			break;
		case TAB_NETS:
			name = "Nets";
			break;
		default:
			name = super.getTabName(i);
		}
		
		return name;
	}

	@Override
	public Resource2 getTabTitle(int i)
	{
		Resource2 key = null;
		String title = "";
		switch (i)
		{
		case TAB_GENERAL:
		    title = "General";
			key = Strings2.RSBBundleNetPropPanels_GENERAL;
			break;
		case TAB_CONNECTIONS:
			title = "Interface Connections";
			key = Strings2.RSBBundleNetPropPanels_INTERFACE_CONNECTIONS;
			break;
		case TAB_NETS:
			// The Nets tab is named "Nets" in getTabName but uses the PINS resource for its title.
			title = "Pins";
			key = Strings2.RSBBundleNetPropPanels_PINS;
			break;
		default:
			key = super.getTabTitle(i);
			break;
		}

		return key;
	}
	
	@Override
	public void beforeTabChange(int tab)
	{
		super.beforeTabChange(tab);
	}

	@Override
	public void afterTabChange(int tab)
	{
		super.afterTabChange(tab);
	}
	
	@Override
	public boolean isTabDirty(int tab)
	{
		// Every tab reports clean, so tab changes never trigger a save from this view.
		switch (tab)
		{
		default:
		    return false;
		}
	}
}
