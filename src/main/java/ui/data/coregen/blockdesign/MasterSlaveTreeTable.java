/*
 * Shows the isolation setup as a tree table of subsystems, each with a Masters folder of master
 * entries and a Slaves folder that groups memory segments by range type. The rows are rebuilt from
 * a SubsystemManager that this panel listens to, so every change the manager reports runs refresh:
 * clear, rebuild, restore expansion, select, notify, then set enabled state. Right-click menus and
 * small popups turn user choices into calls on the manager or its item model. The pendingSelection
 * field is shared state: actions set it before changing the model, and the next refresh selects
 * the matching row and clears it.
 */
package ui.data.coregen.blockdesign;

import ui.resources.PAResource3;
import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.data.SelectableObject;
import ui.data.partition.StringPair;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.swing.ComponentUtils;
import ui.e.icon.Icons;
import ui.resources.help.Descriptions;

public class MasterSlaveTreeTable extends ParamTreePanel implements ChangeListener3

{
	private SubsystemManager treeModel2;
	
	Collection<NamedValue> selectedItems;
	
	/**
	 * Name to select after the next rebuild; empty means nothing is pending.
	 */
	String pendingSelection = "";
	
	
	/**
	 * Handlers told after every refresh, once the new rows and selection are in place.
	 */
	private Vector<ChangeHandler> listeners2;
	
	/**
	 * Components enabled or disabled together by the protection parameter. The constructor adds
	 * the table itself.
	 */
	private Vector<JComponent> enablingComponents;

	/** The panel's own tree table, kept under the name its handlers use. */
	private ui.utils.table.FilterableTreeTable locationTable;

	public boolean hasSubsystems()
	{
		return !treeModel2.getSubsystemEntries().isEmpty();	
	}
	
	/**
	 * The table reference is taken from the inherited table before the rows are loaded. The panel
	 * registers with the manager only after the first load and table setup.
	 */
	public MasterSlaveTreeTable(HACGCJModel model, SubsystemManager treeModel2, HashMap<Integer, ColumnInfo> columnMap, HashMap<String, ParamDescriptor> descMap, boolean useGuiParams,ui.frmwork.resource.Resource2 resource)
	{
		super(model, columnMap, descMap, useGuiParams,resource);
		this.locationTable=table3;
		this.treeModel2=treeModel2;
		listeners2=new Vector<ChangeHandler>();
		enablingComponents=new Vector<JComponent>();

		reloadRows2();
		this.treeModel2.addListener(this);
		setupTable();
		addEnablingComponent(locationTable);
	}
	
	

	@Override
	protected void rebuildNodeMap()
	{
		
		// Clears the name lookup first so names from removed rows do not survive the rebuild.
		nodesByName.clear();
		HashMap<String, HashMap<String, MemoryRangeModel>> SubsystemEntries= treeModel2.getSubsystemEntries();
		Vector<String> subSystemNames=treeModel2.getSubsystemNames();
		for(int j=0;j<subSystemNames.size();j++)
		{
			Vector<ConfigNode> masters=treeModel2.getMastersFor(subSystemNames.get(j));
			//adding new Subsystem node 
			if(!treeModel2.isSubsystemsEmpty())
			{
				GroupNode Subsys=(GroupNode)addPartitionNode(new FolderNode(subSystemNames.get(j),"SUBSYSTEM"),null,null);
				addMasterNodes(Subsys,masters,subSystemNames.get(j));
				addSlaveNodes(SubsystemEntries.get(subSystemNames.get(j)),Subsys,subSystemNames.get(j));
			}
		
		}
		
	}
	
	
	/**
	 * No Masters folder is created when the list is null or empty. The folder is a ConfigTreeItem
	 * tagged with the subsystem name, and each master becomes a leaf under it.
	 */
	protected void addMasterNodes(GroupNode parent, Vector<ConfigNode> masters,String subsysName)
	{
		if(masters==null||masters.isEmpty())
			return;
		
		ui.utils.table.TreeRow masterGrp=addNamedNode(new FolderNode("Masters","Masters"),parent,subsysName);
		
		//adding each master node
		for(int i=0;i<masters.size();i++)
		{
			addLeafNode(masters.get(i),masterGrp);
		}
	}
	
	/**
	 * memRanges must not be null. The Slaves folder is created on the first non-empty range model,
	 * so a subsystem whose ranges are all empty gets none. Range folders follow HashMap value
	 * order. Each segment records its position j in the range's entry list, which DeleteAction
	 * later uses to remove it.
	 */
	protected void addSlaveNodes(HashMap<String, MemoryRangeModel> memRanges,GroupNode master,String subsysName)
	{	
		GroupNode slaveGrouks = null;
		for (MemoryRangeModel group : memRanges.values())
		{
			if(group.isEmpty())
				continue;
			
			if(slaveGrouks==null){
				slaveGrouks=(GroupNode)addPartitionNode(new FolderNode("Slaves","SLAVE"),master,group);
				}

			ui.utils.table.TreeRow slaveGrp=addPartitionNode(new FolderNode(group.getType(),"SLAVE"),
					slaveGrouks,group);
			Vector<HashMap<Integer, ValueCell>> entries = group.getEntryList();
			//adding each segment
			for (int j = 0; j < entries.size(); j++)
			{
				addSegmentNode(new SegmentEntry(entries.get(j), subsysName,j), slaveGrp, group);
			}
		}
	}
	
	@Override
	public void update(HACGCJModel model)
	{
		// Reloads the manager's entries before rebuilding so the new rows use current entries.
		treeModel2.refreshEntries();
		refresh();
		
		// An open cell editor is cancelled, not committed, so its value is dropped once the rows
		// under it have been replaced.
		if(locationTable.isEditing()) {
            locationTable.getCellEditor().cancelCellEditing();
		};
		
		updateUI();
	}
	
	
	
	/**
	 * Protection counts as enabled when the parameter is missing (the default "1"), and otherwise
	 * only when its value is exactly "1". "0" or any other text disables it.
	 */
	public boolean isParamEnabled()
	{
		String guiParamName=PsuParameters.protectionEnable;
		String value="1";
		HACGCGuiParam pParam = (HACGCGuiParam)HACGCJModel.HACGPGuiParam_downcast(model.getCustomizer().getIpView().getGuiParam(guiParamName,false));
		if (pParam != null)
		{
			value= pParam.getXmlData(guiParamName).getCurrentValue();
		}
		if(value.equals("1")){
			return true;
		}
		else{
			return false;		
		}
	}
	
	/**
	 * Order matters here. Selection needs the rebuilt rows and restored expansion, and listeners
	 * and enabling run last so they see the final state.
	 */
	protected void refresh()
	{
		onCleanup();
		rebuildNodeMap();
		restoreExpandedKeys();
		applyPendingSelection();
		notifyListeners();
		updateEnabledState();
	}
	
	/**
	 * Runs once per pending name: it does nothing when no name is pending and clears it at the
	 * end. A range group whose parameter names equal the pending text is expanded and selected,
	 * and scanning continues. The first folder whose name contains the text is selected and ends
	 * the scan. Matching is by substring, so a pending "SS1" also matches a folder named "SS10".
	 */
	private void applyPendingSelection()
	{
		List<EditableRow> rowMap= (List<EditableRow>) treeModel.getRows(true);
		if(pendingSelection.isEmpty())
			return;
		
		for (EditableRow row : rowMap)
		{
			if(!(row instanceof GroupNode))
				continue;
			
			GroupNode conNode=(GroupNode)row; 
			MemoryRangeModel gr=conNode.getRangeModel();
			
			if (gr != null && gr.getParamNames().equals(pendingSelection))
			{
				
				locationTable.expandNode((ui.utils.table.TreeRow)row);
				locationTable.setSelectedRow((ui.utils.table.TreeRow) row);
			}
			else
				{
				SelectableObject obj=row.getValue2();
				
				 if(obj instanceof FolderNode)
				{
					 FolderNode fNode=(FolderNode)obj;
					 if(fNode!=null&&(fNode.getName()).contains(pendingSelection)){
						 locationTable.expandNode((ui.utils.table.TreeRow)row);
						 locationTable.setSelectedRow((ui.utils.table.TreeRow) row);
						 break;
					 }
				}
			}
		}
		
		selectNodeByName(pendingSelection);
		pendingSelection="";
		
	}
	
	/**
	 * Takes the first ConfigTreeItem whose selected-state label contains the name, passes it to
	 * removeRowTree and then selects it. Later matches are ignored.
	 */
	private void selectNodeByName(String name)
	{
		if(name==null||name.isEmpty())
			return;
		
		List<EditableRow> rowMap= (List<EditableRow>) treeModel.getRows(true);
		for (EditableRow row : rowMap)
		{
			if(row instanceof ConfigTreeItem){
				ConfigTreeItem tr=(ConfigTreeItem)row;
				String text=tr.getLabel(true);
				if(text!=null&&text.contains(name))
				{
					locationTable.removeRowTree((ui.utils.table.TreeRow) row);
					locationTable.setSelectedRow((ui.utils.table.TreeRow) row);
					break;
				}
			}
		}
	}
	
	/**
	 * Segment and range folders are GroupNodes that keep their MemoryRangeModel, which pending
	 * selection and deletion read back. Named and leaf rows are ConfigTreeItems without one.
	 */
	protected ui.utils.table.TreeRow addSegmentNode(SegmentEntry entry,ui.utils.table.TreeRow after ,MemoryRangeModel group)
	{
		GroupNode toAdd= new GroupNode(entry,treeModel,group);
		addRowAfter(after,toAdd);
		return toAdd;
	}
	
	protected ui.utils.table.TreeRow addPartitionNode(FolderNode part,ui.utils.table.TreeRow after,MemoryRangeModel group)
	{
		GroupNode toAdd=new GroupNode(part,treeModel,group);
		addRowAfter(after,toAdd);
		return toAdd;
	}
	
	protected ui.utils.table.TreeRow addNamedNode(FolderNode part,ui.utils.table.TreeRow after,String subName)
	{
		ConfigTreeItem toAdd=new ConfigTreeItem(part,treeModel,subName);
		addRowAfter(after,toAdd);
		return toAdd;
	}
	
	protected ui.utils.table.TreeRow addLeafNode(ConfigNode part,ui.utils.table.TreeRow after)
	{
		ConfigTreeItem toAdd=new ConfigTreeItem(part,treeModel);
		addRowAfter(after,toAdd);
		return toAdd;
	}

	
	
	@Override
	protected MouseListener createMouseListener()
	{
		return new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e)
			{
				// Acts only when exactly one row is selected. A segment opens the add menu, a
				// folder of type "SUBSYSTEM" in any letter case opens its own menu, and other rows
				// get no menu.
				if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
                {
					ArrayList<SelectableObject> items = getSelectedObjects();
					if(items.size()==1){
						if(items.get(0) instanceof SegmentEntry){
							showAddMenu(e);
						}
						else if(items.get(0) instanceof FolderNode){
							FolderNode item=(FolderNode)items.get(0);
							if(item.getType().equalsIgnoreCase("SUBSYSTEM")){
								showMasterMenu(item.getName(),e);
							}
						}
					}
                }
			}
		};
	}
	

	
	/**
	 * Only enabled items are offered, each as a pair of display name and classification. The popup
	 * is placed at the current pointer location.
	 */
	private void showSelectionPopup(Point pos, String subsysName, Component component)
	{
		selectedItems=new Vector<NamedValue>();
		ConfigItem item;
		Vector<StringPair> names=new Vector<StringPair>();
		HashMap<String, ConfigItem> masterParams=treeModel2.getModel().getItems();
		
		for(Iterator<ConfigItem> itr=masterParams.values().iterator();itr.hasNext();)
		{
			item=itr.next();
			if(!item.isEnabled())
				continue;
			
			StringPair data=new StringPair();
			data.setFirst(item.getDisplayName());
			data.setSecond(item.getClassification());

			names.add(data);
		}
		
		MasterSelectionPopup popup = new MasterSelectionPopup(names, subsysName);
		
		// Collects the name and value of each selected NamedValue with a non-null value, closing
		// the popup on the first one, and adds them all in one addItems call. It runs on the
		// select key or a single left click in the popup's table. An empty selection changes
		// nothing because addItems ignores it.
		ActionListener listener = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				List<SelectableObject> selected= popup.getTree().getSelectedObjects();
				
				Vector<String> valueNames=new Vector<String>();
				Vector<String> values=new Vector<String>();
			
				for (Iterator<SelectableObject> iter = selected.iterator(); iter.hasNext();)
				{
					SelectableObject value = iter.next();
					if(value==null || !(value instanceof NamedValue)||((NamedValue)value).getValue()==null)
						continue;
					
					popup.hidePopupImmediately(false);
					
					valueNames.add(((NamedValue)value).getName());
					values.add(((NamedValue)value).getValue());
				}
							
				addItems(valueNames,values);
			
			}
		};
		
		popup.getTree().getTable3().addKeyListener(new KeyAdapter()
		{

			@Override
			public void keyPressed(KeyEvent e)
			{
				if (ComponentUtils.isSelectKey(e))
				{
					listener.actionPerformed(null);
				}
			}
		});
		popup.getTree().getTable3().addMouseListener(new MouseAdapter()
		{

			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (ComponentUtils.isSingleLeftClick(e))
				{
					listener.actionPerformed(null);
				}
			}});
	
		Point p=getPointerLocation();
		popup.showPopup(p.x, p.y, component);
	}
	
	/**
	 * buildAddMenu gives null when protection is off.
	 */
	final void showAddMenu(MouseEvent event)
	{
		ComponentUtils.showMenuAtEvent(buildAddMenu(true,locationTable), event);
	}
	
	
	/**
	 * Enabled only when the table has rows. The range's end address is passed as the AddAction's
	 * name, which actionPerformed uses as the subsystem name.
	 */
	private Action createAddAction(SortableTable table, MemoryRangeModel range,int type)
	{
		AddAction action = new AddAction("Add", range.getEndAddress(),type,locationTable);
		action.putValue(Action.SHORT_DESCRIPTION, "Add Segment");
		action.putValue(Action.LONG_DESCRIPTION, Descriptions.getText(PAResource3.PSSXMPUTreeTablePanel_ADD_SEGMENT));
		action.setEnabled(table.getRowCount() > 0);
		return action;

	}

	/**
	 * Labelled "Delete Segment" when a range is given and "Delete Master" without one. Both run
	 * DeleteAction, which works on the current selection rather than on the range.
	 */
	private Action createDeleteAction(Component component, SortableTable table, MemoryRangeModel range)
	{
		Action action;
		if(range!=null){
			action=createAction("Delete Segment");	
		}
		else{
			action=createAction("Delete Master");	
		}
		
		action.putValue(Action.SHORT_DESCRIPTION, "Delete Segment");
		action.putValue(Action.LONG_DESCRIPTION, Descriptions.getText(PAResource3.PSSXMPUTreeTablePanel_DELETE_SEGMENT));
		action.setEnabled(table.getRowCount() > 0);
		return action;
	}

	private boolean canDelete()
	{
		return false;
	}

	public Action createAction(String name)
	{
		return new DeleteAction(name);
	}

	
	/**
	 * Called by the SubsystemManager this panel registered with. Both callbacks rebuild the whole
	 * tree.
	 */
	@Override
	public void onChanged()
	{
		refresh();
	}

	@Override
	public void onRefresh()
	{
		refresh();	
	}
	
	private void showAddSubsystemPopup(Point pos, Component component)
	{

		SubsystemNamePopup popup = new SubsystemNamePopup();
		
		// Adds a subsystem named by the text field when the select key is pressed or the field
		// gets a single left click.
		ActionListener listener = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				String name = popup.getSubsystemName();
				treeModel2.addSubsystem(name);
			}
		};
		
		popup.getNameField().addKeyListener(new KeyAdapter()
		{

			@Override
			public void keyPressed(KeyEvent e)
			{
				if (ComponentUtils.isSelectKey(e))
				{
					listener.actionPerformed(null);
				}
			}
		});
		
		popup.getNameField().addMouseListener(new MouseAdapter()
		{

			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (ComponentUtils.isSingleLeftClick(e))
				{
					listener.actionPerformed(null);
				}
			}});
	
		Point p=getPointerLocation();
		popup.showPopup(p.x, p.y, component);
	}
	
	private Point getPointerLocation()
	{
		return 	MouseInfo.getPointerInfo().getLocation();
	}
	
	private void showMasterPopup(Point pos, Component component,String subsysName)
	{
		// Offers the memory map's partitions. The chosen names, if any, are assigned to the
		// subsystem in one assignRegions call.
		Vector<StringPair> names=treeModel2.getMemoryMap().getPartitions();
		
		MasterSelectionPopup popup = new MasterSelectionPopup(names, subsysName);
		
		ActionListener listener = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				
				List<SelectableObject> selected= popup.getTree().getSelectedObjects();
				Vector<String> names=new Vector<String>();
			
				for (Iterator<SelectableObject> iter = selected.iterator(); iter.hasNext();)
				{
					Object value = iter.next();
					if (value instanceof NamedValue && (((NamedValue) value).getValue()) != null)
					{
						
						popup.hidePopupImmediately(false);
						names.add(((NamedValue) value).getName());
				
					}
				}
				if(names.size()>0)
					treeModel2.assignRegions(names,subsysName);
			}
		};
		
		popup.getTree().getTable3().addKeyListener(new KeyAdapter()
		{

			@Override
			public void keyPressed(KeyEvent e)
			{
				if (ComponentUtils.isSelectKey(e))
				{
					listener.actionPerformed(null);
				}
			}
		});
		
		popup.getTree().getTable3().addMouseListener(new MouseAdapter()
		{

			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (ComponentUtils.isSingleLeftClick(e))
				{
					listener.actionPerformed(null);
				}
			}});
	
		Point p=getPointerLocation();
		popup.showPopup(p.x, p.y, component);
	}
	

	
	/**
	 * Returns null when protection is off. Otherwise it builds one submenu per subsystem, holding
	 * a Master entry that opens the item selection popup and an Add Slaves entry, followed by "Add
	 * New Subsystem".
	 */
	public ResourcePopupMenu buildAddMenu(Boolean addIcon, JComponent table)
	{
		if(!isParamEnabled())
			return null;
		
		ResourcePopupMenu popup = new ResourcePopupMenu();
		ImageIcon addI=Icons.ADD.getIcon();
		Action action=new PlaceholderAction("Add New Subsystem", table,addI)
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				showAddSubsystemPopup(null, component);
			}
		};
		
		Vector<String> subsystemNames=treeModel2.getSubsystemNames();
		
		for(int j=0;j<subsystemNames.size();j++)
		{
			
			ResourceMenu item=new ResourceMenu(subsystemNames.get(j), null);
			if(addIcon)
			{
				item.setIcon(Icons.ADD.getIcon());
			}
			
			ImageIcon addMaster=Icons.ADD.getIcon();
			// This override replaces RenameAction's rename: it opens the selection popup with the
			// subsystem name held in newName.
			Action addMasterAction=new RenameAction("Master", subsystemNames.get(j), table,addMaster)
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					showSelectionPopup(null, newName, component);
				}
			};
			item.addSeparator();
			item.add(addMasterAction);
			item.addSeparator();
			ResourceMenuItem addItem=new ResourceMenuItem(new AddAction("Add Slaves", subsystemNames.get(j), 0,table),PAResource3.PSSXMPUTreeTablePanel_ADD_SLAVES);
			item.add(addItem);
			addItem.setIcon(addMaster);
			addItem.setToggled(false);
			
			popup.add(item);
		
		}
		popup.addSeparator();
		
		popup.add(action);
		
		popup.addSeparator();
		
		return popup;
	
	}
	
    /**
     * Names come from the manager's formatter, not from getSubsystemNames. An empty list gives an
     * empty menu, and each item runs SelectAction.
     */
    public ResourcePopupMenu createSubsystemMenu(String name)
    {
    	Vector<String> SubsystemNames=treeModel2.formatter.getSubsystemNames();
    	
    	ResourcePopupMenu table = new ResourcePopupMenu(name);
    	if(SubsystemNames.size()>0)
    	{
			for(int i=0;i<SubsystemNames.size();i++)
			{
				ResourceMenuItem treePopup = new ResourceMenuItem(
						new SelectAction(SubsystemNames.get(i)), null);
	
				table.add(treePopup);
				treePopup.setToggled(false);
			}
    	}
    	
		return table;
    }
    
    private void showMasterMenu(String name, MouseEvent event)
    {
    	ResourcePopupMenu popup = new ResourcePopupMenu();
    	Vector<String> subsystemNames=treeModel2.getSubsystemNames();
    	int index;
    	// find the subsystem the menu was opened on
    	for(index=0;index<subsystemNames.size()&&!subsystemNames.get(index).equals(name);index++) {}
    	if(index>=subsystemNames.size())
    		return;
    	
    	ImageIcon addIcon=Icons.ADD.getIcon();
    	Action addMasterAction=new RenameAction("Add Master", subsystemNames.get(index), locationTable, addIcon)
    	{
    		@Override
    		public void actionPerformed(ActionEvent e)
    		{
    			showSelectionPopup(event.getPoint(), newName, component);
    		}
    	};
    	ResourceMenuItem masterItem=new ResourceMenuItem(addMasterAction, null);
    	masterItem.setIcon(Icons.ADD.getIcon());
    	masterItem.setToggled(false);
    	popup.addSeparator();
    	popup.add(masterItem);
    	popup.addSeparator();
    	// Add Slaves uses the clicked subsystem. Delete acts on the current table selection, which
    	// the mouse listener has already checked holds that one folder.
    	ResourceMenuItem slaveItem=new ResourceMenuItem(new AddAction("Add Slaves", name, 0, locationTable), PAResource3.PSSXMPUTreeTablePanel_ADD_SLAVES);
    	slaveItem.setIcon(Icons.ADD.getIcon());
    	slaveItem.setToggled(false);
    	popup.add(slaveItem);
    	popup.addSeparator();
    	ResourceMenuItem deleteItem=new ResourceMenuItem(new DeleteAction("Delete"), PAResource3.PSSXMPUTreeTablePanel_DELETE);
    	deleteItem.setIcon(Icons.REMOVE.getIcon());
    	popup.add(deleteItem);
    	popup.addSeparator();
    	deleteItem.setToggled(false);
    	ComponentUtils.showMenuAtEvent(popup, event);
    }
    
    /**
     * Only the subsystem name (name2) and the component reach showAddPopup; the label is just the
     * menu text.
     */
    class AddAction extends AbstractAction
	{
    	protected int index;
    	protected JComponent component=null;
    	String name;
		
		
		public AddAction(String name,String name2, int index,JComponent component) 
		{
			super(name);
			this.index=index;
			this.component=component;
			this.name=name2;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			showAddPopup(null,name,component);
		}
	}
    
    class SelectAction extends AbstractAction
	{
    	protected String m_name;
		
		public SelectAction(String string) 
		{
			super(string);
			this.m_name=string;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Replaces the subsystem, then marks it for selection on the next refresh.
			treeModel2.replaceSubsystem(m_name);
			pendingSelection=m_name;
			
		}
	}
    /**
     * The subsystem is always set as the pending selection first. With exactly one source, the
     * regions are assigned at once with no popup; otherwise the user picks sources.
     */
    private void showAddPopup(Point pos, String name, JComponent component)
	{
    	pendingSelection=name;
    	if(treeModel2.getMemoryMap().getSourceNames().size()==1)
		{
			treeModel2.assignRegions(treeModel2.getMemoryMap().getSourceNames(),name);
			return;
		}
		
		showMasterPopup(pos, component,name);
	}
    
    class DeleteAction extends AbstractAction
	{
    	public DeleteAction(String string) 
		{
			super(string);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Selected rows fall into three kinds: segments (GroupNode rows holding a
			// SegmentEntry), masters (ConfigTreeItem rows holding a ConfigNode) and subsystem
			// folders.
			ArrayList<SelectableObject> selected=getSelectedObjects();
			HashSet<MemoryRangeModel> affectedGroups=new HashSet<MemoryRangeModel>();
			Vector<String> subsysNames=new Vector<String>();
			Vector<String> values=new Vector<String>();
			Vector<String> subsNames=new Vector<String>();
			
			for (int i=0;i<selected.size();i++)
			{
				SelectableObject node=selected.get(i);
				ui.utils.table.TreeRow selectedNode= getRowFor(node);
				
				if(node==null)
					continue;
				
				if((selectedNode instanceof GroupNode)&&node instanceof SegmentEntry)
				{
					SegmentEntry sEntry=(SegmentEntry)node;
					if(sEntry!=null)
					{
						GroupNode parent=(GroupNode)selectedNode;
						MemoryRangeModel gParent=parent.getRangeModel();
						if(gParent!=null)
						{
							// Segments are only marked here. Each affected range removes its
							// marked entries once below, so the indices stored in SegmentEntry
							// still point at the same entries when several are deleted from one
							// range.
							gParent.markForRemoval(sEntry.getIndex());
							affectedGroups.add(gParent);
						}
					}
				}
				else if((selectedNode instanceof ConfigTreeItem)&&node instanceof ConfigNode)
				{
					ConfigNode sEntry=(ConfigNode)node;
					if(sEntry!=null)
					{
						subsysNames.add(sEntry.getName());
						values.add(sEntry.getClassification());
					}
				}
				else if(node instanceof FolderNode&&(((FolderNode)node).getType()).equalsIgnoreCase("SUBSYSTEM"))
				{
					{
						subsNames.add(((FolderNode)node).getName());
					}
				}
				
			}
			
			if(!affectedGroups.isEmpty())
			{
				Iterator<MemoryRangeModel> iter=affectedGroups.iterator();
				for(;iter.hasNext();)
				{
					MemoryRangeModel group=iter.next();
					group.removePendingEntries();
				}
			}
			
			
			// Subsystem removal takes precedence: selected masters are removed only when no
			// subsystem folder is selected. The final refresh rebuilds the rows in either case.
			if(subsNames.size()>0)
			{
				
				treeModel2.removeSubsystems(subsNames);
			}
			else if(subsysNames.size()>0)
			{
				removeItems(subsysNames,values);
			}
			refresh();
		}
	}




	/**
	 * Empty input changes nothing. The first value becomes the pending selection, then the entries
	 * are reloaded and the tree is rebuilt.
	 */
	public void addItems(Vector<String> valueNames, Vector<String> values)
	{
		
		if(valueNames.size()>0)
		{
			treeModel2.getModel().addItemValues(valueNames,values);
			treeModel2.reloadSubsystems();
			pendingSelection=values.get(0);
			treeModel2.refreshEntries();
			refresh();
		}
	
	}
	
	
	public void renameItem(String valueName, String value)
	{
		
		treeModel2.getModel().addItemValue(valueName,value);
		treeModel2.reloadSubsystems();
		pendingSelection=value;
		treeModel2.refreshEntries();
		refresh();
	
		refresh();
	
	}
	
	/**
	 * Updates the model and entries but does not call refresh.
	 */
	public void updateItem(String name, String value)
	{
		
		treeModel2.getModel().updateItem(name,value);
		treeModel2.refreshEntries();
	
	}
	

    /**
     * Does not call refresh; DeleteAction rebuilds the rows afterwards.
     */
    public void removeItems(Vector<String> names, Vector<String> values)
    {
    	treeModel2.getModel().removeItemValues(names,values);
    	
    	treeModel2.reloadSubsystems();
    	treeModel2.refreshEntries();
    	
    }
    
	/**
	 * Holds the menu label in m_name and the subsystem name in newName. The default action
	 * renames, but the menus in this panel override actionPerformed.
	 */
	class RenameAction extends AbstractAction
	{
		String newName;
    	String m_name;
    	
    	JComponent component=null;
		
		
		public RenameAction(String name,String name2, JComponent component, Icon icon) 
		{
			super(name,icon);
			this.m_name=name;
			this.newName=name2;
			this.component=component;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			renameItem(m_name,newName);
		}
	}
	
	/**
	 * Its own action does nothing. It only carries a label, icon and component for anonymous
	 * subclasses such as the one in buildAddMenu.
	 */
	class PlaceholderAction extends AbstractAction
	{
		
    	String m_name;
    	
    	JComponent component=null;
		
		
		public PlaceholderAction(String name, JComponent component, Icon icon) 
		{
			super(name,icon);
			this.m_name=name;
			this.component=component;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
		} 
	}

	class NodePair
	{
		public MemoryRangeModel slaveGroup;
		public GroupNode masterNode;
		
		public NodePair(MemoryRangeModel slaveGroup,GroupNode masterNode)
		{
			this.slaveGroup=slaveGroup;
			this.masterNode=masterNode;			
		}
	}
	
	public void addChangeListener2(ChangeHandler listener)
	{
		listeners2.add(listener);
	}
	
	private void notifyListeners()
	{
		for (ChangeHandler c : listeners2)
		{
			c.onModelChanged();
		}

	}
	
	public void addEnablingComponent(JComponent c)
	{
		enablingComponents.add(c);
	}
	
	/**
	 * At the end of each refresh, every registered component follows the protection parameter as
	 * read by isParamEnabled.
	 */
	public void updateEnabledState()
	{
		boolean isEnabled = isParamEnabled();
		for(int i=0;i<enablingComponents.size();i++){
			enablingComponents.get(i).setEnabled(isEnabled);
		}
	}
	
	}
