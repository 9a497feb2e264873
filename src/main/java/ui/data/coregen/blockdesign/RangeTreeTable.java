/*
 * Shows pairs as a tree in which the first item is an entry name and the second is an optional
 * group name. The constructor creates an empty RangeTreeModel, then populate builds the rows and
 * applies sorting. Group nodes are cached in nodesByName, so entries that share a group name share
 * one parent. onCleanup saves the expansion state and clears the rows.
 */
package ui.data.coregen.blockdesign;

import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

import ui.data.SelectableObject;
import ui.data.partition.StringPair;
import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;

public class RangeTreeTable extends AbstractTreeTablePanel {

	Vector<StringPair> partitions;
	String title;
	
	HashMap<String, RangeTreeNode> nodesByName;
	
	/**
	 * createModel must run before populate, because adding rows uses treeModel.
	 */
	public RangeTreeTable(Vector<StringPair> partitions,String title, boolean interaction, Resource2 resource) {
		super(null, resource);
		this.partitions = partitions;		
		this.title = title;	
		nodesByName = new HashMap<String,RangeTreeNode>();
		setInteractionDisabled(!interaction);	
		createModel();	
		populate();		
	}
	@Override
	protected void populateMenu(JPopupMenu popup3) {}
	@Override
	public Icon getIcon3(SelectableObject object) {
		return null;
	}
	@Override
	protected SortableTable createTable() {
		table3 = new FilterableTreeTable(getResource());
		return table3;
	}
	/**
	 * Example: pairs (A,G), (B,G) and (C,"") give one group node G holding A and B, with C at top
	 * level. Each leaf takes the title as its value.
	 */
	protected void buildNodes() {
		RangeTreeNode parent = null;
		for (int i = 0; i < partitions.size(); i++) {			
			
			parent= null;
			// An empty group name leaves parent null, so the entry goes in at top level.
			if(!partitions.get(i).getSecond().isEmpty()){
				// entries with a group name are placed under a shared group node
				parent = nodesByName.get(partitions.get(i).getSecond()); 
				if(parent==null){
					parent = createGroupNode(partitions.get(i).getSecond());
					
					nodesByName.put(partitions.get(i).getSecond(), parent);
				}				
			}
			
			addNode(partitions.get(i).getFirst(), title, parent);
			
		}
		
	}
	
	private void addNode(String masterName, String start, RangeTreeNode parent) {				

		NamedValue namedValue = new NamedValue(masterName, start);		
		addRowAfter(parent, new RangeTreeNode(namedValue, treeModel));
	}
	
	/**
	 * Group nodes carry a null value and are added at top level.
	 */
	private RangeTreeNode createGroupNode(String masterName) {				

		NamedValue namedValue = new NamedValue(masterName, null);
		RangeTreeNode groupNode = new RangeTreeNode(namedValue, treeModel);
		addRowAfter((TreeRow) null, (TreeRow) groupNode);
		return groupNode;
	}
	
	private void createModel() {
		ArrayList<RangeTreeNode> rootPbs = new ArrayList<RangeTreeNode>();
		treeModel = new RangeTreeModel(rootPbs);
		setModel4(treeModel);
	}

	protected void populate() {
		buildNodes();
		
		if (table3.isEditable3()) {
			table3.isVisible2();
		}

		table3.applySortingColumns();
		
		sort();
	}
	
	private void sort(){
		table3.sortColumn(0);
		table3.sortColumn(1, false, false);
	}
	
	/**
	 * Runs only when rows exist; the expansion state is pushed before the model is cleared.
	 */
	@Override
	public void onCleanup() {			
		int n = treeModel.getRowCount();
		if (n > 0) {
			treeModel.pushExpandedState();
			treeModel.clear();
			clearRowMap();
		}
	}
	
}
