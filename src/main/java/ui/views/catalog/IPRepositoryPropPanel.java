/*
 * Shows a repository's properties as tabs: General, with the path and counts, then IPs and
 * Interfaces, each a sorted list. Setting the object builds the panels and refreshes every field
 * from the repository. A tab whose list is empty is dropped, and the later index takes its place.
 * So createItemPanel, getItemTitle and getItemCount have to agree on which list is empty.
 */
package ui.views.catalog;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.coregen.IpList;
import ui.data.coregen.InterfaceGroup;
import ui.data.coregen.InterfaceIterator;
import ui.data.coregen.Repository;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.components.TextPanel;
import ui.views.ProjectDesignWindow;

public class IPRepositoryPropPanel extends PropertyPanelsDialog {

	/**
	 * Logical tab positions; when there are no IPs, position TAB_IPS shows the interfaces tab
	 * instead.
	 */
	public static final int TAB_GENERAL = 0;
	public static final int TAB_IPS = TAB_GENERAL + 1;
	public static final int TAB_INTERFACES = TAB_IPS + 1;
	public static final int TAB_COUNT = TAB_INTERFACES + 1;

    private StatisticsTablePanel generalPanel;
    private ResourceTextField pathField;
    private ResourceTextField ipCountField;
    private ResourceTextField interfaceCountField;
    private Repository repositoryItem;
    private SortedListPanel ipTable;
    private JPanel ipPanel;
    private SortedListPanel interfaceTable;
    private JPanel interfacePanel;

    public IPRepositoryPropPanel(
        ProjectDesignWindow context,
        Component ownerComponent
    ) {
        super(context, ownerComponent);

        ipTable = new SortedListPanel(context, PAResource2.IPRepositoryPropPanels_IP_TABLE);
        // parentComponent is set by the superclass constructor.
        ipTable.setComponent(parentComponent);
        interfaceTable = new SortedListPanel(context, PAResource2.IPRepositoryPropPanels_INTERFACE_TABLE);
        interfaceTable.setComponent(parentComponent);
    }
    

	@Override
	protected boolean supportsEditing(){
		return true;
	}

	@Override
	protected void initContent(){
		buildGeneralPanel();
		buildIpPanel();
		buildInterfacePanel();
	}
	
	@Override
	public JPanel createItemPanel(int index){
		JPanel jp = null;
		switch(index){
			case TAB_GENERAL:{
				jp = generalPanel;
				break;
			}
			case TAB_IPS:{
				// With no IPs, position 1 is served by the interfaces panel. This matches
				// getItemCount, which then counts one tab fewer.
				jp = ipTable.getCount() != 0 ? ipTable : createItemPanel(TAB_INTERFACES);
				break;
			}
			case TAB_INTERFACES:{
				jp = interfaceTable.getCount() != 0 ? interfaceTable : super.createItemPanel(index);
				break;
			}
			default:{
				jp = super.createItemPanel(index);
				break;
			}
		}
		return jp;
	}
	
	@Override
	public String getItemTitle(int index){
		String result;
		switch(index){
			case TAB_GENERAL:{
				result = "General";
				break;
			}
			case TAB_IPS:{
				result = ipTable.getCount() != 0 ? "IPs" : getItemTitle(TAB_INTERFACES);
				break;
			}
			case TAB_INTERFACES:{
				// An empty interface list yields "Unknown", the same fallback used by the default
				// case.
				result = interfaceTable.getCount() != 0 ? "Interfaces" : "Unknown";
				break;
			}
			default:{
				result = super.getItemTitle(index);
				if(result == null){
					result = "Unknown";
				}
				break;
			}
		}
		return result;
	}
	
	@Override
	public Resource2 getItemLabelKey(int index){
		Resource2 r = null;
		switch(index){
			case TAB_GENERAL:{
				String result = "General";
				r = PAResource2.IPRepositoryPropPanels_GENERAL;
				break;
			}
			case TAB_IPS:{
				String result = "IP";
				r = PAResource2.IPRepositoryPropPanels_IP;
				break;
			}
			case TAB_INTERFACES:{
				String result = "Interface";
				r = PAResource2.IPRepositoryPropPanels_INTERFACE;
				break;
			}
			default:{
				r = super.getItemLabelKey(index);
				if(r == null){
					String result = "Unknown";
					r = PAResource2.IPRepositoryPropPanels_UNKNOWN;
				}
				break;
			}
		}
		return r;
	}
	
	@Override
	public int getItemCount(){
		// Starts at three tabs and drops one per empty list; for example, 5 IPs and no interfaces
		// gives 2, General and IPs.
		int result = 3;
		if(interfaceTable.getCount() == 0){
			--result;
		}
		if(ipTable.getCount() == 0){
			--result;
		}
		return result;
	}
	

    private void buildGeneralPanel() {
        generalPanel = new StatisticsTablePanel();
        FormPanel form = generalPanel.getTable();
        int col = 0;
        int row = 0;
        // Each read-only field takes the next form row in column 0, rows 0 to 2.
        pathField = form.addTextFieldWithLabel(col, row++, "Path : ", "", false);
        ipCountField = form.addTextFieldWithLabel(col, row++, "Number of IPs : ", "", false);
        interfaceCountField = form.addTextFieldWithLabel(col, row++, "Number of interfaces : ", "", false);
    }
    
    private void buildIpPanel(){
        ipPanel = new TextPanel(new BorderLayout());
        ipPanel.setBorder(new TitledBorder2("IPs"));
        ipPanel.add(ipTable);
    }
    
    private void buildInterfacePanel(){
    	interfacePanel = new TextPanel(new BorderLayout());
        interfacePanel.setBorder(new TitledBorder2("Interfaces"));
        interfacePanel.add(interfaceTable);
    }

    @Override
    protected void onObjectSet(SelectableObject selectable) {
        // The cast assumes the selected object is a Repository. Initialization has to precede
        // refreshFields, which writes into the fields built by buildGeneralPanel.
        repositoryItem = (Repository)selectable;
        ensureInitialized();
        refreshFields();
    }
    
    private void refreshFields(){
        if(repositoryItem != null){
            pathField.setText(repositoryItem.getPath());
        } else {
            pathField.setText("");
        }
        // Both tables are cleared first, so a null or different repository leaves no stale rows.
        // Lists are filled only when the repository returned at least one item.
        ipTable.clear();
        IpList ips = new IpList();
        if(repositoryItem != null){
            repositoryItem.collectIps(ips);
            if (ips.size() != 0) {
                ipTable.applyRemoval(ips.getIterator());
            }
        }
        interfaceTable.clear();
        InterfaceGroup iGroup = new InterfaceGroup();
        if(repositoryItem != null){
            repositoryItem.collectInterfaces(iGroup);
            if(iGroup.size() != 0){
                InterfaceIterator iIt = iGroup.getIterator();
                interfaceTable.applyRemoval(iIt);
            }
        }
        // Counts are read back from the tables after filling, so a null repository shows 0 and 0.
        ipCountField.setIntValue(ipTable.getCount());
        interfaceCountField.setIntValue(interfaceTable.getCount());
    }

	@Override
	public void onItemSelected(int index){
		switch(index){
			case TAB_GENERAL:{
				resetTabState();
				break;
			}
		}
		super.onItemSelected(index);
	}

    
	@Override
	public void onItemClosed(int index){
		switch(index){
			case TAB_GENERAL:{
				// Closing the General tab reloads the path, both tables and both counts from the
				// repository.
				refreshFields();
				break;
			}
		}
	}
	
	@Override
	public boolean isItemModified(int index){
		boolean modified = false;
		switch(index){
			case TAB_GENERAL:{
				// isGeneralLocked returns false, so the General tab is never reported as modified.
				modified = isGeneralLocked();
				break;
			}
			default:{
				modified = super.isItemModified(index);
				break;
			}
		}
		return modified;
	}

    
    private boolean isGeneralLocked(){
        return false;
    }
    
    private void resetTabState(){
    }
    
	

}
