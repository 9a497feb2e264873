/*
 * Shows the current IP's address spaces as top-level rows of a hierarchical table. Expanding a row
 * shows a vertical stack of titled child tables, built from a map held as that row's value.
 * reloadData rebuilds the rows from the current IP and keeps the expansion state. handleTclEvent
 * answers packager add, change and delete events either by reloading or by collapsing and
 * re-expanding the affected row, which rebuilds its child tables. A toolbar with expand and
 * collapse buttons sits above the table. The popup menu comes from AddressSpaceActions, a menu
 * builder that child tables reuse by supplying themselves through getParentNode.
 */
package ui.views.memorymap;

import com.jidesoft.grid.HierarchicalPanel;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DropMode;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.DataTransferUtils;
import ui.data.coregen.AddressSpace;
import ui.data.coregen.AddressSpaceParameter;
import ui.data.coregen.Column;
import ui.data.coregen.Columns;
import ui.data.coregen.Segment2;
import ui.dlg.hacgp.ObjectHandles;
import ui.dlg.hacgp.PackagerActions;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.CommandId;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceMenuItem;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.packager.IpPackagerView;
import ui.views.action.DocumentAction;
import ui.views.design.tree.AddressSpaceTreeModel;
import ui.views.design.tree.PropertyNode;
import ui.views.design.tree.RegisterNode;
import ui.e.icon.Icons;

public class AddressSpaceFacetTable extends AbstractTreeTableView
{
	/**
	 * The eighteen column definitions passed to the base constructor. They are static, so every
	 * instance of this view shares the same fixed-size list.
	 */
	private static final List<Column>		columns=Arrays.asList
			(
					Columns.firstColumn(),
					Columns.secondColumn(),
					Columns.thirdColumn(),
					Columns.fourthColumn(),
					Columns.fifthColumn(),
					Columns.sixthColumn(),
					Columns.seventhColumn(),
					Columns.eighthColumn(),
					Columns.ninthColumn(),
					Columns.tenthColumn(),
					Columns.eleventhColumn(),

					Columns.twelfthColumn(),
					Columns.thirteenthColumn(),
					Columns.fourteenthColumn(),
					Columns.fifteenthColumn(),
					Columns.sixteenthColumn(),
					Columns.seventeenthColumn(),
					Columns.eighteenthColumn()

			);

	/**
	 * Serves as the view title returned by getViewTitle and as the key both toolbar buttons are
	 * registered under.
	 */
	private static final String FACET_TABLE_KEY = "_memoryMapFacetTable";
	/**
	 * Built once in the constructor and placed at BorderLayout.NORTH. getFacetTable exposes it.
	 */
	private ToolBarPanel facetTable;

	public AddressSpaceFacetTable(ProjectDesignWindow designWindow, IpPackagerView v)
	{
		// createFacetTable has to run after this call because it reads the inherited context
		// field.
		super(designWindow, v, new AddressSpace(), columns, PaResource.AddressSpaceFacetTable_ADDRESS_SPACE);

		String title="Address Space";

		createFacetTable();
		add(facetTable, BorderLayout.NORTH);
	}

	public ToolBarPanel getFacetTable()
	{
		return facetTable;
	}

	private void createFacetTable()
	{
		// The toolbar belongs to the IP packager view type and is laid out horizontally.
		facetTable=new ToolBarPanel(ViewType2.IP_PACKAGER_VIEW, context);
		facetTable.setOrientation(SwingConstants.HORIZONTAL);

		// A single action instance serves both buttons. Each button is registered under its own
		// name and the shared FACET_TABLE_KEY.
		ExpandCollapseAction action=new ExpandCollapseAction();
		facetTable.addNamedButton("collapse_all", "Collapse All", PaResource.AddressSpaceFacetTable_COLLAPSE_ALL, this, action, FACET_TABLE_KEY);
		facetTable.addNamedButton("expand_all", "Expand All", PaResource.AddressSpaceFacetTable_EXPAND_ALL, this, action, FACET_TABLE_KEY);

		facetTable.refreshAll();
	}

	@Override
	protected void defineColumns()
	{
		// create an empty tree model
		model=new AddressSpaceTreeModel(new ArrayList<>(), visibleColumns, this);
		setModel(model);
	}

	@Override
	public Icon getIcon3(SelectableObject o)
	{
		// Every AddressSpace row gets the fixed address-space icon, and every other object falls
		// back to the base class icon.
		if (o instanceof AddressSpace)
		{
			return Icons.RSB_ADDR_SPACE.getIcon();
		}
		return super.getIcon3(o);
	}

	@Override
	protected String getViewTitle()
	{
		return FACET_TABLE_KEY;
	}

	@Override
	protected void initTable()
	{
		// The base setup has to run first; table10 is only configured after it returns.
		super.initTable();

		table10.setDragEnabled(true);
		// DropMode.ON makes a drop target an existing row rather than the gap between rows.
		table10.setDropMode(DropMode.ON);
		ActionMap actionMap = table10.getActionMap();

		// register cut, copy, and paste actions
		Action actionCut = DataTransferUtils.createCutAction();
		// Each action is stored under its own NAME value, so any input-map binding that uses that
		// name finds it.
		actionMap.put(actionCut.getValue(Action.NAME), actionCut);
		Action actionCopy = DataTransferUtils.createCopyAction();
		actionMap.put(actionCopy.getValue(Action.NAME), actionCopy);
		Action actionPaste = DataTransferUtils.createPasteAction();
		actionMap.put(actionPaste.getValue(Action.NAME), actionPaste);
	}

	@Override
	public void reloadData()
	{
		// Expansion is saved before onCleanup clears the rows, because the rows are recreated and
		// their expanded state would otherwise be lost.
		saveExpandedRows();
		onCleanup();

		// One RegisterNode is added per address space, in the order the IP returns them. An IP
		// with no address spaces leaves the table empty.
		for (AddressSpace addressSpace : parentView.getCurrentIp().getAddressSpaces())
		{
			addRow(new RegisterNode(model, addressSpace));
		}
		reloadRows();

		restoreExpandedRows();
	}

	@Override
	protected HierarchicalTableComponentFactory createRowFactory()
	{
		return new HierarchicalTableComponentFactory()
		{

			@Override
			public Component createChildComponent(HierarchicalTable table, Object value, int row)
			{
				// A null value or an empty map both give an empty TreeLikeHierarchicalPanel, so an
				// expanded row with no child tables still gets a component.
				if (value == null)
				{
					return new TreeLikeHierarchicalPanel();
				}

				@SuppressWarnings("unchecked")
				Map<String, PackagerObjectTable> map = (Map<String, PackagerObjectTable>) value;

				if (map.size() == 0)
				{
					return new TreeLikeHierarchicalPanel();
				}

				JPanel holder = new JPanel();
				holder.setLayout(new JideBoxLayout(holder, JideBoxLayout.PAGE_AXIS));
				// Each entry becomes its own bordered panel, titled with the map key and stacked
				// in the map's iteration order. JideBoxLayout.FIX keeps each panel at its
				// preferred height instead of stretching it.
				for (Map.Entry<String, PackagerObjectTable> entry : map.entrySet())
				{
					PackagerObjectTable table1 = entry.getValue();
		
					table1.setOpaque(true);
					// initLayout is called before the table is wrapped in a scroll pane and panel.
					table1.initLayout();
					JPanel panel = new HierarchicalPanel(
							new WheelScrollPane(table1),
							ComponentUtils.createLineBorderTitle(entry.getKey()));
		
					// The panel background is set to the table's margin colour so the border area
					// matches the table.
					panel.setBackground(table1.getTable10().getMarginBackground());
					holder.add(panel, JideBoxLayout.FIX);
				}

				// put a margin space
				return new HierarchicalPanel(
						holder,
						ComponentUtils.createEmptyInsetsBorder(15, 16, 10, 0));
			}

			@Override
			public void destroyChildComponent(HierarchicalTable table, Component renderer, int row)
			{
				// find all the SelectableTablePanel children and clean them up
				for (Component component : ComponentFinder.findAllOfType((Container) JideSwingUtilities.getFirstChildOf(Container.class, renderer), SelectableTablePanel.class))
				{
					if (component instanceof SelectableTablePanel)
					{
						((SelectableTablePanel) component).cleanup();
					}
				}
			}
		};
	}
	
	@Override
    public void handleTclEvent(TclEvent event)
    {
		PackagerSelection ps = new PackagerSelection(event);
		// Events with no secondary element type are ignored for every event type.
		if (ps.getSecondaryType() == null)
			return;
	
		ComponentElementType t=ps.getSecondaryType();
	
		switch ((EventType) event.getType())
		{
		case PACKAGER_OBJECT_ADD:
			// Additions are handled only after the change (isPostEvent) and only when they belong
			// to this view's data source.
			if (ps.matchesComponent(getDataSource()) && event.isPostEvent())
			{
				// A new address space needs a new top-level row, so the whole table is reloaded
				// with expansion saved and restored.
				if (t==ComponentElementType.ADDRESS_SPACE)
				{
					saveExpandedRows();
					reloadData();
					restoreExpandedRows();
				}
				else
				{
					// row stays -1 and h stays 0 for any other secondary type, so the bounds check
					// below skips it and nothing changes.
					int row = -1;
					long h = 0;
		
					if (t==ComponentElementType.SEGMENT)
					{
						// For a new segment, the handle of its owning address space is found. That
						// space's name then locates the row; for example, a segment added under a
						// space named X leads to findRowIndex("X").
						long h0 = ObjectHandles.getHandle(ps.getSecondary());
						Segment2 segment = new Segment2(h0, false);
						h = ObjectHandles.getHandle(segment.getAddressSpace());
					}
		
					if (t==ComponentElementType.ADDRESS_SPACE_PARAMETER)
					{
						long h0 = ObjectHandles.getHandle(ps.getSecondary());
						AddressSpaceParameter param = new AddressSpaceParameter(h0, false);
						h = ObjectHandles.getHandle(param.getAddressSpace());
					}
		
					if (h != 0)
					{
						AddressSpace a = new AddressSpace(h, false);
						String key = a.getName();
						row = findRowIndex(key);
					}
					// The bounds check avoids touching a row index that no longer exists, for
					// example when the name was not found.
					if ((row > -1) && (row < getRowCount2()))
					{
						// collapse and re-expand the row to rebuild its child tables
						table10.collapseRow(row);
						table10.expandRow(row);
					}
				}
			}
			break;

		case PACKAGER_OBJECT_CHANGE:
			// Changes are handled after the fact, like additions.
			if (ps.matchesComponent(getDataSource()) && event.isPostEvent())
			{
				int row = -1;
				long h = 0;
				// A primary element that is an address space takes precedence over the secondary
				// type.
				if (ps.getPrimaryType() == ComponentElementType.ADDRESS_SPACE)
				{
					h = ObjectHandles.getHandle(ps.getPrimary());
				}
				else
				{
					// The secondary type picks the address space: the changed address space
					// itself, or the owner of a changed segment or parameter. Other types leave h
					// at 0 and nothing is done.
					switch (t)
					{
					case ADDRESS_SPACE:
						h = ObjectHandles.getHandle(ps.getSecondary());
						break;
					case SEGMENT:
					{
						long h0 = ObjectHandles.getHandle(ps.getSecondary());
						Segment2 segment = new Segment2(h0, false);
						h = ObjectHandles.getHandle(segment.getAddressSpace());
						break;
					}
					case ADDRESS_SPACE_PARAMETER:
					{
						long h0 = ObjectHandles.getHandle(ps.getSecondary());
						AddressSpaceParameter param = new AddressSpaceParameter(h0, false);
						h = ObjectHandles.getHandle(param.getAddressSpace());
						break;
					}
					default:
						break;
					}
				}
		
		
				if (h != 0)
				{
					AddressSpace a = new AddressSpace(h, false);
					String key = a.getName();
					row = findRowIndex(key);
				}
				if ((row > -1) && (row < getRowCount2()))
				{
					table10.collapseRow(row);
					table10.expandRow(row);
				}
			}
			break;

		case PACKAGER_OBJECT_DELETE:
			// Unlike additions and changes, deletions are handled only when the event is not a
			// post event.
			if (ps.matchesComponent(getDataSource()) && event.isNotPostEvent())
			{
				PropertyNode rn=null;
		
				long h = 0;
				// Deleting an object of the inherited targetObject type removes its row directly
				// from the underlying AddressSpaceTreeModel, which is first unwrapped from any
				// table-model wrappers.
				if (ps.getSecondaryType() == targetObject)
				{
					long h0 = ObjectHandles.getHandle(ps.getSecondary());
		
					if (h0 != 0)
					{
						AddressSpace a = new AddressSpace(h0, false);
						String key = a.getName();
						rn = findRowByName(key);
					}
				
					if (rn != null)
					{
						((AddressSpaceTreeModel) TableModelWrapperUtils.getActualTableModel(table10.getModel(), AddressSpaceTreeModel.class)).removeRow(rn);
					}
					else
					{
						// If no row matched the name, the table is cleared now and rebuilt later
						// on the event thread, with the saved expansion restored after the
						// rebuild.
						saveExpandedRows();
						onCleanup();
						SwingUtilities.invokeLater(new Runnable()
						{
							@Override
							public void run()
							{
								reloadData();
								restoreExpandedRows();
							}
						});
					}
		
					// Returns early so the segment and parameter handling below does not run for
					// this deletion.
					return;
				}
				
				// For a deleted parameter or segment, the owning address space is resolved, and
				// its row is refreshed instead of the whole table.
				if (ps.getSecondaryType() == ComponentElementType.ADDRESS_SPACE_PARAMETER)
				{
					long h0 = ObjectHandles.getHandle(ps.getSecondary());
					AddressSpaceParameter param = new AddressSpaceParameter(h0, false);
					h = ObjectHandles.getHandle(param.getAddressSpace());
				}
		
				if (ps.getSecondaryType() == ComponentElementType.SEGMENT)
				{
					long h0 = ObjectHandles.getHandle(ps.getSecondary());
					Segment2 segment = new Segment2(h0, false);
					h = ObjectHandles.getHandle(segment.getAddressSpace());
				}
		
				if (h != 0)
				{
					AddressSpace a = new AddressSpace(h, false);
					String key = a.getName();
		
					final int row = findRowIndex(key);
					if ((row > -1) && (row < getRowCount2()))
					{
						// The row is collapsed at once and re-expanded later on the event thread.
						// It stays collapsed if the model no longer reports it as expandable.
						if (table10.isExpanded(row))
						{
							table10.collapseRow(row);
						}
						SwingUtilities.invokeLater(new Runnable()
						{
							@Override
							public void run()
							{
								if (model.isExpandable(row))
									table10.expandRow(row);
							}
						});
					}
				}
			}
			break;
		}
    }

	@Override
	protected void populateMenu(JPopupMenu menu)
	{
		// Builds the actions from the current selection with this view as owner. getParentNode is
		// left returning null, so the actions work only from the selection.
		AddressSpaceActions addressSpaceActions = new AddressSpaceActions(context, selection.getSelectedObjects()) {
			
			@Override
			protected AddressSpaceFacetTable getOwner() {
				return AddressSpaceFacetTable.this;
			}
		};

		// The menu order is the wizard, then add/remove address space, add/remove segment,
		// add/remove parameter, each group followed by a separator, then the base class items.
		addMenuItem(menu, addressSpaceActions.getWizardItem());
		menu.addSeparator();

		addMenuItem(menu, addressSpaceActions.getAddAddressSpaceItem());
		addMenuItem(menu, addressSpaceActions.getRemoveAddressSpaceItem());
		menu.addSeparator();

		addMenuItem(menu, addressSpaceActions.getAddSegmentItem());
		addMenuItem(menu, addressSpaceActions.getRemoveSegmentItem());
		menu.addSeparator();

		addMenuItem(menu, addressSpaceActions.getAddParameterItem());
		addMenuItem(menu, addressSpaceActions.getRemoveParameterItem());
		menu.addSeparator();

		super.populateMenu(menu);
	}

	/**
	 * Builds the address-space menu items over a selection. Subclasses supply the owning table.
	 * They may also override getParentNode to name the child table the menu was opened from; the
	 * actions use that table's object when the selection lacks the object they need. The item
	 * getters return null until onInit has assigned the items.
	 */
	public static abstract class AddressSpaceActions extends HighlightMenuBuilder
	{
		private ResourceMenuItem	addAddressSpaceItem;
		private ResourceMenuItem	addSegmentItem;
		private ResourceMenuItem	addParameterItem;
		private ResourceMenuItem	removeAddressSpaceItem;
		private ResourceMenuItem	removeSegmentItem;
		private ResourceMenuItem	removeParameterItem;
		private ResourceMenuItem	refreshItem;
		private ResourceMenuItem	wizardItem;

		AddressSpaceActions(ProjectDesignWindow v, Collection<? extends SelectableObject> s)
		{
			super(v, s);
		}

		protected abstract AddressSpaceFacetTable getOwner();

		/**
		 * null means the menu belongs to the top-level table. It is package-private, so only
		 * subclasses in this package can override it.
		 */
		PackagerObjectTable getParentNode()
		{
			return null;
		}

		@Override
		protected void onInit()
		{
			String addAddressSpaceTitle = "Add Address Space";
			addAddressSpaceItem = createFacetAction(new AddAddressSpaceAction(view), PaResource.AddressSpaceFacetTable_ADD_ADDRESS_SPACE);
			String addSegmentTitle = "Add Segment";
			addSegmentItem = createFacetAction(new AddSegmentAction(view), PaResource.AddressSpaceFacetTable_ADD_SEGMENT);
			String addParameterTitle = "Add Address Space Parameter...";
			addParameterItem = createFacetAction(new AddParameterAction(view), PaResource.AddressSpaceFacetTable_ADD_ADDRESS_SPACE_PARAMETER);
			String removeAddressSpaceTitle = "Remove Address Space";
			removeAddressSpaceItem = createFacetAction(new RemoveAddressSpaceAction(view), PaResource.AddressSpaceFacetTable_REMOVE_ADDRESS_SPACE);
			String removeSegmentTitle = "Remove Segment";
			removeSegmentItem = createFacetAction(new RemoveSegmentAction(view), PaResource.AddressSpaceFacetTable_REMOVE_SEGMENT);
			String removeParameterTitle = "Remove Address Space Parameter";
			removeParameterItem = createFacetAction(new RemoveParameterAction(view), PaResource.AddressSpaceFacetTable_REMOVE_ADDRESS_SPACE_PARAMETER);
			String refreshTitle = "Refresh Table";
			refreshItem = createFacetAction(new RefreshAction(view), PaResource.AddressSpaceFacetTable_REFRESH_TABLE);

			// The wizard item runs a framework command rather than an Action defined here.
			wizardItem = createCommandItem(view, CommandId.PACKAGER_ADDRESSING_MEMORY_WIZARD);

			// Runs last, because it sets the enabled state of items created above.
			updateEnabledState();
		}

		private ResourceMenuItem createFacetAction(Action a, Resource2 r)
		{
			return new ResourceMenuItem(a, r);
		}

		/**
		 * Enables items from the counts of selected objects in dataModel.
		 */
		private void updateEnabledState()
		{
			ArrayList<SelectableObject> a;
			boolean				state;

			a = dataModel.getObjectsOfType(ObjectType.IP_ADDRESS_SPACE);

			state = (a.size() > 0);
			// Removing an address space needs at least one selected address space or a parent
			// node.
			removeAddressSpaceItem.setEnabled(state || (getParentNode() != null));

			// Adding a segment or parameter needs exactly one selected address space, unless the
			// menu is opened from the matching child table. For example, with two address spaces
			// selected and no parent node, both add items are disabled.
			state = (a.size() == 1);
			addParameterItem.setEnabled(state || (getParentNode() instanceof AddressSpaceParameterFacetTable));
			addSegmentItem.setEnabled(state || (getParentNode() instanceof SegmentFacetTable));

			// Removing parameters or segments needs at least one selected object of that type, and
			// a parent node does not change this.
			state = dataModel.getObjectsOfType(ObjectType.IP_PARAMETER).size() > 0;
			removeParameterItem.setEnabled(state);

			state = dataModel.getObjectsOfType(ObjectType.IP_SEGMENT).size() > 0;
			removeSegmentItem.setEnabled(state);
		}

		public ResourceMenuItem getAddAddressSpaceItem()
		{
			return addAddressSpaceItem;
		}
		public ResourceMenuItem getAddSegmentItem()
		{
			return addSegmentItem;
		}
		public ResourceMenuItem getAddParameterItem()
		{
			return addParameterItem;
		}
		public ResourceMenuItem getRemoveAddressSpaceItem()
		{
			return removeAddressSpaceItem;
		}
		public ResourceMenuItem getRemoveSegmentItem()
		{
			return removeSegmentItem;
		}
		public ResourceMenuItem getRemoveParameterItem()
		{
			return removeParameterItem;
		}
		public ResourceMenuItem getRefreshItem()
		{
			return refreshItem;
		}
		public ResourceMenuItem getWizardItem()
		{
			return wizardItem;
		}

		private class AddAddressSpaceAction extends DocumentAction
		{
			private AddAddressSpaceAction(ProjectDesignWindow owner)
			{
				super("Add Address Space...", owner, PaResource.AddressSpaceFacetTable_ADD_ADDRESS_SPACE);
				String title = "Add Address Space";
			}

			@Override
			public void actionPerformed(ActionEvent e)
			{
				String newName;

				// The prompt is shown over the design window.
				newName = HOptionPane.promptInput(AddressSpaceActions.this.view.getWindow(),
						"Enter the name of a new Address Space:", PaResource.AddressSpaceFacetTable_ENTER_NAME_OF_NEW_ADDRESS_SPACE, "Add Address Space", JOptionPane.QUESTION_MESSAGE);

				// Only a non-empty name is passed, together with getFacet(), to
				// PackagerActions.addAddressSpace.
				if (StringUtils2.isNotEmpty(newName))
				{
					PackagerActions.addAddressSpace(getFacet(), newName);
				}
			}
		}

		private class AddSegmentAction extends DocumentAction
		{
			private AddSegmentAction(ProjectDesignWindow owner)
			{
				super("Add Segment...", owner, PaResource.AddressSpaceFacetTable_ADD_SEGMENT);
				String title = "Add Segment";
			}

			@Override
			public void actionPerformed(ActionEvent e)
			{
				String newName;

				newName = HOptionPane.promptInput(AddressSpaceActions.this.view.getWindow(),
						"Enter the name of a new Segment:", PaResource.AddressSpaceFacetTable_ENTER_NAME_OF_NEW_SEGMENT, "Add Segment", JOptionPane.QUESTION_MESSAGE);

				if (!StringUtils2.isNotEmpty(newName))
				{
					return;
				}
				// The target is the first selected address space. If none is selected, the parent
				// node supplies the object instead: getSegment() from a segment table, or
				// getAddressSpace() from a parameter table.
				SelectableObject o = AddressSpaceActions.this.dataModel.getFirstObjectOfType(ObjectType.IP_ADDRESS_SPACE);

				if ((o == null) && (getParentNode() != null))
				{
					if (getParentNode() instanceof SegmentFacetTable)
					{
						o = ((SegmentFacetTable) getParentNode()).getSegment();
					}
					else if (getParentNode() instanceof AddressSpaceParameterFacetTable)
					{
						o = ((AddressSpaceParameterFacetTable) getParentNode()).getAddressSpace();
					}
				}

				// The segment is added only if the resolved object is an AddressSpace; otherwise
				// the action does nothing.
				if ((o != null) && (o instanceof AddressSpace))
				{
					PackagerActions.addSegment((AddressSpace) o, newName);
				}
			}
		}

		private class AddParameterAction extends DocumentAction
		{
			private AddParameterAction(ProjectDesignWindow owner)
			{
				super("Add Address Space Parameter...", owner, PaResource.AddressSpaceFacetTable_ADD_ADDRESS_SPACE_PARAMETER);
				String title = "Add Address Space Parameter";
			}

			@Override
			public void actionPerformed(ActionEvent e)
			{
				String parameterName;

				parameterName = HOptionPane.promptInput(AddressSpaceActions.this.view.getWindow(),
						"Enter the name of a new Address Space Parameter:", PaResource.AddressSpaceFacetTable_ENTER_NAME_OF_NEW_ADDRESS_SPACE_PARAMETER, "Add Address Space Parameter", JOptionPane.QUESTION_MESSAGE);

				if (!StringUtils2.isNotEmpty(parameterName))
				{
					return;
				}

				// The owning address space is resolved the same way as in AddSegmentAction,
				// including the parent-node fallback.
				SelectableObject o = AddressSpaceActions.this.dataModel.getFirstObjectOfType(ObjectType.IP_ADDRESS_SPACE);
				if ((o == null) && (getParentNode() != null))
				{
					if (getParentNode() instanceof SegmentFacetTable)
					{
						o = ((SegmentFacetTable) getParentNode()).getSegment();
					}
					else if (getParentNode() instanceof AddressSpaceParameterFacetTable)
					{
						o = ((AddressSpaceParameterFacetTable) getParentNode()).getAddressSpace();
					}
				}

				if ((o != null) && (o instanceof AddressSpace))
				{
					PackagerActions.addAddressSpaceParameter((AddressSpace) o, parameterName);
				}
			}
		}


		/**
		 * This class is static, so it cannot reach getParentNode and works from the selection
		 * alone. Each selected IP_SEGMENT object is cast to Segment2 and removed by name from its
		 * own address space.
		 */
		private static class RemoveSegmentAction extends DocumentAction
		{
			private RemoveSegmentAction(ProjectDesignWindow v)
			{
				super("Remove Segment", v, PaResource.AddressSpaceFacetTable_REMOVE_SEGMENT);
				String title = "Remove Segment";
			}

			@Override
			public void actionPerformed(ActionEvent e)
			{
				for (SelectableObject o : getObjectsOfType(ObjectType.IP_SEGMENT))
				{
					PackagerActions.removeSegment(((Segment2) o).getAddressSpace(), o.getName());
				}
			}
		}

		/**
		 * This class is static and works from the selection alone. Each selected IP_PARAMETER
		 * object is cast to AddressSpaceParameter and removed by name from its owning address
		 * space.
		 */
		private static class RemoveParameterAction extends DocumentAction
		{
			private RemoveParameterAction(ProjectDesignWindow v)
			{
				super("Remove Address Space Parameter", v, PaResource.AddressSpaceFacetTable_REMOVE_ADDRESS_SPACE_PARAMETER);
				String title = "Remove Address Space Parameter";
			}

			@Override
			public void actionPerformed(ActionEvent e)
			{
				for (SelectableObject o : getObjectsOfType(ObjectType.IP_PARAMETER))
				{
					PackagerActions.removeAddressSpaceParameter(((AddressSpaceParameter) o).getAddressSpace(), o.getName());
				}
			}
		}

		private class RemoveAddressSpaceAction extends DocumentAction
		{
			private RemoveAddressSpaceAction(ProjectDesignWindow owner)
			{
				super("Remove Address Space", owner, PaResource.AddressSpaceFacetTable_REMOVE_ADDRESS_SPACE);
				String title = "Remove Address Space";
			}

			@Override
			public void actionPerformed(ActionEvent e)
			{
				// If no address space is selected, the parent node's object is added to the list.
				// Each entry is then removed by name from getFacet().
				ArrayList<SelectableObject> a = getObjectsOfType(ObjectType.IP_ADDRESS_SPACE);

				if ((a.size() == 0) && (getParentNode() != null))
				{
					if (getParentNode() instanceof AddressSpaceParameterFacetTable)
					{
						a.add(((AddressSpaceParameterFacetTable) getParentNode()).getAddressSpace());
					}
					else if (getParentNode() instanceof SegmentFacetTable)
					{
						a.add(((SegmentFacetTable) getParentNode()).getSegment());
					}
				}

				for (SelectableObject o : a)
				{
					PackagerActions.removeAddressSpace(getFacet(), o.getName());
				}
			}
		}

		private class RefreshAction extends DocumentAction
		{
			private RefreshAction(ProjectDesignWindow owner)
			{
				super("Refresh Table", owner, PaResource.AddressSpaceFacetTable_REFRESH_TABLE);
				String title = "Refresh Table";
			}

			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Inside a child table, only that table is refreshed. At top level, the owner is
				// fully reloaded with its expansion state kept.
				if (getParentNode() != null)
				{
					getParentNode().refresh11();
				}
				else
				{
					AddressSpaceFacetTable s = getOwner();

					s.saveExpandedRows();
					s.reloadData();
					s.restoreExpandedRows();
				}
			}
		}
	}
}
