/*
 * Shows the memory maps of the current IP as rows of a hierarchical tree table, with a toolbar for
 * collapsing and expanding rows, cut/copy/paste and drag support, and a context menu for adding
 * and removing memory maps, address blocks, subspace maps, registers and parameters. reloadData
 * rebuilds one row per memory map and keeps expansion state across the rebuild; the row factory
 * turns an expanded row's value into stacked, titled child tables and cleans them up when the row
 * collapses. handleTclEvent reacts to packager add, change and delete events for this table's data
 * source. Memory-map-level events reload the data or remove a row, while address block and
 * subspace map events are traced back by handle to their owning memory map, whose row is collapsed
 * and re-expanded. The menu actions call PackagerActions or MiscCommands and do not touch the
 * table themselves.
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
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DropMode;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.coregen.AddressBlock;
import ui.data.coregen.AddressBlockParameter;
import ui.data.coregen.MemoryMap;
import ui.data.coregen.MemoryMapType;
import ui.data.coregen.MemoryMapTypes;
import ui.data.coregen.MiscCommands;
import ui.data.coregen.Register;
import ui.data.coregen.RegisterParameter;
import ui.data.coregen.SubspaceMap;
import ui.data.DataTransferUtils;
import ui.dlg.selectable.SelectableTablePanel;
import ui.dlg.hacgp.ObjectHandles;
import ui.dlg.hacgp.PackagerActions;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceMenuItem;
import ui.frmwork.CommandId;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.packager.IpPackagerView;
import ui.views.action.DocumentAction;
import ui.views.design.tree.FacetNode;
import ui.views.design.tree.PropertyNode;
import ui.resources.PAResource2;

/**
 * Custom table view that shows memory map data as a tree table view.
 *
 */
public class MemoryMapFacetTable extends AbstractTreeTableView {
	/**
	 * Returned as the view title and passed as the key of both toolbar buttons.
	 */
	private static final String facetKey = "_memoryMapFacetTable";

	/**
	 * The element types this table handles, ordered from memory map down to register parameter;
	 * the list is handed to the superclass constructor.
	 */
	private static final List<MemoryMapType> blockTypes = Arrays.asList(
			MemoryMapTypes.getMemoryMap(),
			MemoryMapTypes.getAddressBlock(),
			MemoryMapTypes.getSubspaceMap(),
			MemoryMapTypes.getRegister(),
			MemoryMapTypes.getRegisterParameter());

	/**
	 * Created by buildToolBar during construction and exposed through getToolBar.
	 */
	private ToolBarPanel toolBar;

	/**
	 * Hands the superclass a new MemoryMap, the handled types and the view resource, then builds
	 * the toolbar and docks it at the top of the border layout.
	 */
	public MemoryMapFacetTable(ProjectDesignWindow window,
							   IpPackagerView packagerView) {
		super(window, packagerView, new MemoryMap(), blockTypes, PAResource2.MemoryMapFacetTable_MEMORY_MAP);
		String title = "Memory Map";

		// construct toolbar
		buildToolBar();
		// buildToolBar must run first, since it is what assigns the toolBar field added here.
		add(toolBar, BorderLayout.NORTH);
	}

	private void buildToolBar() {
		// context is inherited; the toolbar is bound to the packager view type.
		toolBar = new ToolBarPanel(ViewType2.IP_PACKAGER_VIEW, context);
		toolBar.setOrientation(SwingConstants.HORIZONTAL);

		// Collapse/expand actions
		ExpandCollapseAction collapseExpand = new ExpandCollapseAction();
		// Both buttons share one ExpandCollapseAction instance; each passes its own button name,
		// this table and facetKey to the toolbar.
		toolBar.addNamedButton("collapse_all", "Collapse All", PAResource2.MemoryMapFacetTable_COLLAPSE_ALL, this, collapseExpand, facetKey);
		toolBar.addNamedButton("expand_all", "Expand All", PAResource2.MemoryMapFacetTable_EXPAND_ALL, this, collapseExpand, facetKey);
		// Refreshes the toolbar once both buttons have been added.
		toolBar.refreshAll();
	}

	/**
	 * Replaces the model field with a new FacetNode that starts with no rows and the current
	 * visible columns; reloadData fills it.
	 */
	@Override
	protected void defineColumns() {
		// The FacetNode is the table model; memory map rows are added to it in
		// reloadData.
		model = new FacetNode(new ArrayList<>(), visibleColumns, this);
		setModel(model);
	}

	public ToolBarPanel getToolBar() {
		return toolBar;
	}

	@Override
	protected String getViewTitle() {
		return facetKey;
	}
	
	/**
	 * Expansion state is saved before onCleanup so it can be restored after the rows are rebuilt.
	 * One PropertyNode is added per memory map of the current IP, in the order getMemoryMaps
	 * returns them; an IP without memory maps leaves the table with no rows.
	 */
	@Override
	public void reloadData() {
		saveExpandedRows();
		onCleanup();
		
		// get the currently selected facet
		// add memory map if exist
		for (MemoryMap mmap : parentView.getCurrentIp().getMemoryMaps()){
			addRow(new PropertyNode(model, mmap));
		}
		
		// re-load data into the new model
		reloadRows();
		// Restores expansion only after reloadRows has re-created the rows, then schedules a
		// layout update so the new sizes take effect.
		restoreExpandedRows();
		scheduleLayoutUpdate();
	}

	/**
	 * Adds drag-and-drop and clipboard support on top of the base table setup.
	 */
	@Override
	protected void initTable() {
		super.initTable();

		// Drag n drop config
		table10.setDragEnabled(true);
		// DropMode.ON targets existing rows rather than inserting between them.
		table10.setDropMode(DropMode.ON);

		// register with TransferHandler actions
		ActionMap ap = table10.getActionMap();
		// Each clipboard action is stored under its own Action.NAME in the table's ActionMap,
		// which is where Swing key bindings look up actions by name.
		Action action = DataTransferUtils.createCutAction();
		ap.put(action.getValue(Action.NAME), action);

		action = DataTransferUtils.createCopyAction();
		ap.put(action.getValue(Action.NAME), action);

		action = DataTransferUtils.createPasteAction();
		ap.put(action.getValue(Action.NAME), action);
	}
	
	/**
	 * Sizes the table to fit its rows plus the widest expanded child panel. For example, with a
	 * table preferred width of 400, expanded children 350 and 520 wide and 120 and 200 tall, and a
	 * non-compact layout: expRowWidth is 520, expWidth is 120, width is 400 + 120 + 5 = 525, and
	 * height is the larger of the table's preferred height and 320.
	 */
	@Override
	void applyPreferredSize(boolean isIP) {
		// Compact layouts add 2 pixels of slack to the width, others 5.
		int extraWidth = AppEnvironment.isCompactLayout() ? 2 : 5;

		int expRowWidth = 0;
		int expRowHeight = 0;
		// Only expanded rows contribute; their child widths are maxed and their heights summed.
		for (int i = 0; i < getRowCount2(); i++) {
			if (table10.isExpanded(i)) {
				Component comp = table10.getChildComponentAt(i);
				int width = comp.getPreferredSize().width;
				if (width > expRowWidth) {
					expRowWidth = width;
				}

				expRowHeight += comp.getPreferredSize().height;
			}
		}
		int baseWidth = table10.getPreferredSize().width;
		// Clamped at zero so children narrower than the table never shrink it.
		int expWidth = Math.max(0, expRowWidth - baseWidth);
		int width = baseWidth + expWidth + extraWidth;
		// Takes the larger value rather than the sum, so the table's own height and the children's
		// total height are not added together.
		int height = Math.max(table10.getPreferredSize().height, expRowHeight);

		// final adjustment
		table10.setPreferredSize(new Dimension(width, height));
		// Revalidates so the new preferred size is laid out.
		revalidate();
	}

	/**
	 * Builds the panel shown under an expanded row and releases it when the row collapses.
	 */
	@Override
	protected HierarchicalTableComponentFactory createRowFactory() {
		return new HierarchicalTableComponentFactory() {
			@Override
			public Component createChildComponent(HierarchicalTable table, Object rowValue, int row) {
				// A null row value or an empty map produces an empty panel instead of a stack of
				// child tables.
				if (rowValue == null) {
					return new TreeLikeHierarchicalPanel(); // empty grid panel
				}

				// The row value is cast to a map from title to child table; any other value type
				// throws ClassCastException here.
				Map<String, SelectableTablePanel> map = (Map<String, SelectableTablePanel>) rowValue;
				if (map.size() == 0) {
					return new TreeLikeHierarchicalPanel(); // empty treetable panel
				}

				JPanel c = new JPanel();
				// Child tables are stacked top to bottom, one titled panel per map entry, in the
				// map's iteration order.
				c.setLayout(new JideBoxLayout(c, JideBoxLayout.PAGE_AXIS));
				Iterator<Map.Entry<String, SelectableTablePanel>> it = map.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, SelectableTablePanel> entry = it.next();
					// Entries with a null title or a null panel are skipped, so they never appear
					// in the stack.
					if (entry.getKey() == null || entry.getValue() == null) {
						continue;
					}

					SelectableTablePanel stp = entry.getValue();
					// Layout setup depends on the panel's class: PackagerObjectTable uses
					// initLayout, AbstractTreeTableView uses configureLayout, and other panels get
					// neither.
					if (stp instanceof PackagerObjectTable) {
						((PackagerObjectTable) stp).initLayout();
					} else if (stp instanceof AbstractTreeTableView) {
						((AbstractTreeTableView) stp).configureLayout();
					}

					// Non-opaque so the wrapping panel's background, set below to the table's
					// margin color, shows through.
					stp.setOpaque(false);

					// Each child table goes into a wheel-aware scroll pane inside a hierarchical
					// panel whose line border is titled with the map key.
					JPanel hp = new HierarchicalPanel(new WheelScrollPane(stp),
							ComponentUtils.createLineBorderTitle(entry.getKey()));
					hp.setBackground(stp.getTable10().getMarginBackground());

					// FIX keeps each child at its preferred size in the stack; the whole stack is
					// then wrapped in a panel with a 15, 16, 10, 0 inset border.
					c.add(hp, JideBoxLayout.FIX);
				}

				// create hierarchical panel
				return new HierarchicalPanel(c, ComponentUtils.createEmptyInsetsBorder(15, 16, 10, 0));
			}

			// Finds every SelectableTablePanel under the first container of the collapsed row's
			// component and calls cleanup on each, mirroring the panels that createChildComponent
			// added.
			@Override
			public void destroyChildComponent(HierarchicalTable table, Component component, int row) {
				Container parent = (Container) JideSwingUtilities.getFirstChildOf(Container.class, component);
				List<Component> children = ComponentFinder.findComponents(parent, SelectableTablePanel.class);
				for (Component cc : children) {
					if (cc instanceof SelectableTablePanel) {
						SelectableTablePanel ctp = (SelectableTablePanel) cc;
						ctp.cleanup();
					}
				}
			}
		};
	}

	/**
	 * Keeps the table in step with packager object events for this table's data source.
	 */
	@Override
	public void handleTclEvent(TclEvent event) {
		PackagerSelection ps = new PackagerSelection(event);
		// Events with no secondary type are ignored, which also makes the switch on the secondary
		// type below safe from a null.
		if (ps.getSecondaryType() == null){
			return;
		}

		EventType type = (EventType) event.getType();
		switch (type) {
			case PACKAGER_OBJECT_ADD:
				// Additions are handled only once the post event arrives and only for this table's
				// data source.
				if (ps.matchesComponent(getDataSource()) && event.isPostEvent()) {
					// A new memory map changes the set of top-level rows, so the whole table is
					// reloaded with its expansion state kept.
					if (ps.getSecondaryType() == ComponentElementType.MEMORY_MAP) {
						saveExpandedRows();
						reloadData();
						restoreExpandedRows();
					} else {
						// Handle 0 means no owning memory map was found; secondary types other
						// than address block and subspace map leave it at 0, and nothing is
						// refreshed.
						int rowIdx = -1;
						long handle = 0l;

						if (ps.getSecondaryType() == ComponentElementType.ADDRESS_BLOCK){
							// Resolves the new address block's owning memory map: block handle,
							// then block wrapper, then the handle of its model.
							long hAddrBlock = ObjectHandles.getHandle(ps.getSecondary());
							AddressBlock colAddrBlock = new AddressBlock(hAddrBlock, false);
							handle = ObjectHandles.getHandle(colAddrBlock.getModel());
						}

						if (ps.getSecondaryType() == ComponentElementType.SUBSPACE_MAP){
							long hSubspace = ObjectHandles.getHandle(ps.getSecondary());
							SubspaceMap colSubspace = new SubspaceMap(hSubspace, false);
							handle = ObjectHandles.getHandle(colSubspace.getModel());
						}

						// The owning memory map's name is used to find its row.
						if (handle != 0){
							MemoryMap memMap = new MemoryMap(handle, false);
							rowIdx = findRowIndex(memMap.getName());
						}

						// Collapsing and re-expanding makes the row factory destroy and rebuild
						// the child panel so the added element shows; out-of-range indexes are
						// ignored.
						if (rowIdx > -1 && rowIdx < getRowCount2()) {
							table10.collapseRow(rowIdx);
							table10.expandRow(rowIdx);
						}
					}
				}
				break;

			// Changes are also handled only after the post event and only for this data source.
			case PACKAGER_OBJECT_CHANGE:
				if (ps.matchesComponent(getDataSource()) && event.isPostEvent()) {
					int rowIdx = -1;
					long handle = 0l;

					// A change whose primary element is a memory map uses that map's handle
					// directly; otherwise the owner is resolved from the secondary element.
					if (ps.getPrimaryType() == ComponentElementType.MEMORY_MAP){
						handle = ObjectHandles.getHandle(ps.getPrimary());
					} else {
						// Secondary types not listed leave the handle at 0, so no row is
						// refreshed.
						switch (ps.getSecondaryType()){
							case MEMORY_MAP:
								handle = ObjectHandles.getHandle(ps.getSecondary());
								break;
							case ADDRESS_BLOCK:
								long hAddrBlock = ObjectHandles.getHandle(ps.getSecondary());
								AddressBlock colAddrBlock = new AddressBlock(hAddrBlock, false);
								handle = ObjectHandles.getHandle(colAddrBlock.getModel());
								break;
							case SUBSPACE_MAP:
								long hSubspace = ObjectHandles.getHandle(ps.getSecondary());
								SubspaceMap colSubspace = new SubspaceMap(hSubspace, false);
								handle = ObjectHandles.getHandle(colSubspace.getModel());
								break;
						}
					}

					if (handle != 0){
						MemoryMap memMap = new MemoryMap(handle, false);
						rowIdx = findRowIndex(memMap.getName());
					}

					// Same collapse-and-expand refresh as for additions, rebuilding the changed
					// memory map's child panel.
					if (rowIdx > -1 && rowIdx < getRowCount2()) {
						table10.collapseRow(rowIdx);
						table10.expandRow(rowIdx);
					}
				}
				break;

			case PACKAGER_OBJECT_DELETE:
				// Unlike add and change, deletions are handled in the event that is not the post
				// event, so the lookups below run on the element that is about to be deleted.
				if (ps.matchesComponent(getDataSource()) && event.isNotPostEvent()) {
					// When the secondary type equals targetObject, the deleted element's row is
					// looked up by its name.
					if (ps.getSecondaryType() == targetObject) {
						PropertyNode pn = null;
						long handle = ObjectHandles.getHandle(ps.getSecondary());
						// A zero handle skips the lookup, leaving pn null and falling through to
						// the rebuild path.
						if (handle != 0l){
							String memName = new MemoryMap(handle, false).getName();
							pn = findRowByName(memName);
						}

						if (pn != null) {
							// remove the memory map directly
							FacetNode fn = (FacetNode) TableModelWrapperUtils.getActualTableModel(table10.getModel(), FacetNode.class);
							fn.removeRow(pn);
						} else {
							// row not found: rebuild facet data
							saveExpandedRows();
							onCleanup();

							// re-sync data
							SwingUtilities.invokeLater(() -> {
								reloadData();
								restoreExpandedRows();
							});
						}
					} else {
						// For a deleted child element, the owning memory map's row is found
						// exactly as in the add case.
						int rowIdx = -1;
						long memMapHandle = 0l;

						if (ps.getSecondaryType() == ComponentElementType.ADDRESS_BLOCK){
							long hAddrBlock = ObjectHandles.getHandle(ps.getSecondary());
							AddressBlock colAddrBlock = new AddressBlock(hAddrBlock, false);
							memMapHandle = ObjectHandles.getHandle(colAddrBlock.getModel());
						}

						if (ps.getSecondaryType() == ComponentElementType.SUBSPACE_MAP){
							long hSubspace = ObjectHandles.getHandle(ps.getSecondary());
							SubspaceMap colSubspace = new SubspaceMap(hSubspace, false);
							memMapHandle = ObjectHandles.getHandle(colSubspace.getModel());
						}

						if (memMapHandle != 0){
							MemoryMap memMap = new MemoryMap(memMapHandle, false);
							rowIdx = findRowIndex(memMap.getName());
						}

						if (rowIdx > -1 && rowIdx < getRowCount2()) {
							// The row is collapsed at once to drop its child panel.
							if (table10.isExpanded(rowIdx)) {
								table10.collapseRow(rowIdx);
							}

							// Copied into a final local because the lambda below needs an
							// effectively final index.
							int finalRowIdx = rowIdx;
							// Re-expansion is deferred and happens only if the model still reports
							// the row as expandable, since the deletion may have removed its last
							// child.
							SwingUtilities.invokeLater(() -> {
								if (model.isExpandable(finalRowIdx)) {
									table10.expandRow(finalRowIdx);
								}
							});
						}
					}
				}
				break;
		}
	}

	/**
	 * Builds the context menu: the wizard item first, then add/remove pairs for each element type
	 * separated by separators, with the base class items last.
	 */
	@Override
	protected void populateMenu(JPopupMenu menu) {
		// The anonymous subclass ties getOwnerTable to this table instance; the items reflect the
		// current selection.
		MemoryMapFacetActions actions = new MemoryMapFacetActions(context, selection.getSelectableObjects()) {
			@Override
			protected MemoryMapFacetTable getOwnerTable() {
				return MemoryMapFacetTable.this;
			}
		};

		addMenuItem(menu, actions.getWizardItem());
		menu.addSeparator();

		// Add actions
		addMenuItem(menu, actions.getAddMemoryMapItem());
		addMenuItem(menu, actions.getRemoveMemoryMapItem());
		menu.addSeparator();
		addMenuItem(menu, actions.getAddAddressBlockItem());
		addMenuItem(menu, actions.getRemoveAddressBlockItem());
		menu.addSeparator();
		addMenuItem(menu, actions.getAddAddressBlockParameterItem());
		addMenuItem(menu, actions.getRemoveAddressBlockParameterItem());
		menu.addSeparator();
		addMenuItem(menu, actions.getAddSubspaceMapItem());
		addMenuItem(menu, actions.getRemoveSubspaceMapItem());
		menu.addSeparator();
		addMenuItem(menu, actions.getAddRegisterItem());
		addMenuItem(menu, actions.getRemoveRegisterItem());
		menu.addSeparator();
		addMenuItem(menu, actions.getAddRegisterParameterItem());
		addMenuItem(menu, actions.getRemoveRegisterParameterItem());
		menu.addSeparator();

		// call super
		super.populateMenu(menu);
	}
	
	/**
	 * Builds the menu items for memory map editing and enables each according to how many objects
	 * of each type are selected. Subclasses must supply getOwnerTable; the item fields stay null
	 * until onInit runs.
	 */
	public static abstract class MemoryMapFacetActions extends HighlightMenuBuilder {
		private ResourceMenuItem addMemoryMapItem;
		private ResourceMenuItem addAddressBlockItem;
		private ResourceMenuItem addAddressBlockParameterItem;
		private ResourceMenuItem addSubspaceMapItem;
		private ResourceMenuItem addRegisterItem;
		private ResourceMenuItem addRegisterParameterItem;

		private ResourceMenuItem removeMemoryMapItem;
		private ResourceMenuItem removeAddressBlockItem;
		private ResourceMenuItem removeAddressBlockParameterItem;
		private ResourceMenuItem removeSubspaceMapItem;
		private ResourceMenuItem removeRegisterItem;
		private ResourceMenuItem removeRegisterParameterItem;

		private ResourceMenuItem refreshItem;
		private ResourceMenuItem wizardItem;
		
		MemoryMapFacetActions(ProjectDesignWindow window, Collection<? extends SelectableObject> selectedObjects) {
			super(window, selectedObjects);
		}

		/**
		 * Creates every item, each wrapping its action and resource key, plus the wizard item from
		 * its command id, then computes enabled states once. The states therefore reflect the
		 * selection at the time the builder is initialized.
		 */
		@Override
		protected void onInit() {
			String addMemoryMapLabel = "Add Memory Map";
			addMemoryMapItem = newMenuItem(new AddMemoryMapAction(view), PAResource2.MemoryMapFacetTable_ADD_MEMORY_MAP);
			String addAddressBlockLabel = "Add Address Block";
			addAddressBlockItem = newMenuItem(new AddAddressBlockAction(view), PAResource2.MemoryMapFacetTable_ADD_ADDRESS_BLOCK);
			String addAddressBlockParameterLabel = "Add Address Block Parameter";
			addAddressBlockParameterItem = newMenuItem(new AddAddressBlockParameterAction(view), PAResource2.MemoryMapFacetTable_ADD_ADDRESS_BLOCK_PARAMETER);
			String addSubspaceMapLabel = "Add Subspace Map";
			addSubspaceMapItem = newMenuItem(new AddSubspaceMapAction(view), PAResource2.MemoryMapFacetTable_ADD_SUBSPACE_MAP);
			String addRegisterLabel = "Add Register Map";
			addRegisterItem = newMenuItem(new AddRegisterAction(view), PAResource2.MemoryMapFacetTable_ADD_REGISTER_MAP);
			String addRegisterParameterLabel = "Add Register Parameter Map";
			addRegisterParameterItem = newMenuItem(new AddRegisterParameterAction(view), PAResource2.MemoryMapFacetTable_ADD_REGISTER_PARAMETER_MAP);

			String removeMemoryMapLabel = "Remove Memory Map";
			removeMemoryMapItem = newMenuItem(new RemoveMemoryMapAction(view), PAResource2.MemoryMapFacetTable_REMOVE_MEMORY_MAP);
			String removeAddressBlockLabel = "Remove Address Block";
			removeAddressBlockItem = newMenuItem(new RemoveAddressBlockAction(view), PAResource2.MemoryMapFacetTable_REMOVE_ADDRESS_BLOCK);
			String removeAddressBlockParameterLabel = "Remove Address Block Parameter";
			removeAddressBlockParameterItem = newMenuItem(new RemoveAddressBlockParameterAction(view), PAResource2.MemoryMapFacetTable_REMOVE_ADDRESS_BLOCK_PARAMETER);
			String removeSubspaceMapLabel = "Remove Subspace Map";
			removeSubspaceMapItem = newMenuItem(new RemoveSubspaceMapAction(view), PAResource2.MemoryMapFacetTable_REMOVE_SUBSPACE_MAP);
			String removeRegisterLabel = "Remove Register Map";
			removeRegisterItem = newMenuItem(new RemoveRegisterAction(view), PAResource2.MemoryMapFacetTable_REMOVE_REGISTER_MAP);
			String removeRegisterParameterLabel = "Remove Register Parameter Map";
			removeRegisterParameterItem = newMenuItem(new RemoveRegisterParameterAction(view), PAResource2.MemoryMapFacetTable_REMOVE_REGISTER_PARAMETER_MAP);

			String refreshLabel = "Refresh Table";
			refreshItem = newMenuItem(new RefreshTableAction(view), PAResource2.MemoryMapFacetTable_REFRESH_TABLE);
			wizardItem = createMenuItem(view, CommandId.PACKAGER_ADDRESSING_MEMORY_WIZARD);

			updateEnabledStates();
		}

		private ResourceMenuItem newMenuItem(Action action, Resource2 resourceKey) {
			return new ResourceMenuItem(action, resourceKey);
		}

		/**
		 * Enables items from selection counts. For example, with two memory maps selected, remove
		 * memory map is enabled (2 > 0) but add address block is disabled (2 is not 1).
		 */
		private void updateEnabledStates() {
			// Add menu items state
			ArrayList memMap_v = dataModel.getObjectsOfType(ObjectType.IP_MEMORY_MAP);
			boolean enableMemMap = memMap_v.size() > 0;										// at least one memory map selected
			removeMemoryMapItem.setEnabled(enableMemMap);

			// Adding children to a memory map needs exactly one selected memory map.
			enableMemMap = memMap_v.size() == 1;											// cannot edit multiple memory map
			addAddressBlockItem.setEnabled(enableMemMap);

			boolean enableAddBlock = dataModel.getObjectsOfType(ObjectType.IP_ADDRESS_BLOCK).size() == 1;
			addAddressBlockParameterItem.setEnabled(enableAddBlock);

			// With the base getParentComponent returning null, add subspace map needs exactly one
			// selected memory map; an override that returns a SubspaceMapFacetTable enables it
			// regardless of selection.
			enableMemMap = enableMemMap || (getParentComponent() instanceof SubspaceMapFacetTable);

			addSubspaceMapItem.setEnabled(enableMemMap);

			enableAddBlock = dataModel.getObjectsOfType(ObjectType.IP_ADDRESS_BLOCK).size() == 1;
			addRegisterItem.setEnabled(enableAddBlock);
			// Adding a register needs exactly one address block, and adding a register parameter
			// exactly one register.
			addRegisterParameterItem.setEnabled(dataModel.getObjectsOfType(ObjectType.IP_REGISTER).size() == 1);

			// Remove menu items state
			enableAddBlock = dataModel.getObjectsOfType(ObjectType.IP_ADDRESS_BLOCK).size() > 0;
			removeAddressBlockItem.setEnabled(enableAddBlock);

			// IP_PARAMETER covers both address block and register parameters, so both
			// remove-parameter items enable on any selected parameter; the actions then filter by
			// class.
			enableMemMap = dataModel.getObjectsOfType(ObjectType.IP_PARAMETER).size() > 0;
			removeAddressBlockParameterItem.setEnabled(enableMemMap);

			boolean sManaged = dataModel.getObjectsOfType(ObjectType.IP_SUBSPACE_MAP).size() > 0;
			removeSubspaceMapItem.setEnabled(sManaged);

			boolean reg = dataModel.getObjectsOfType(ObjectType.IP_REGISTER).size() > 0;
			removeRegisterItem.setEnabled(reg);
			removeRegisterParameterItem.setEnabled(dataModel.getObjectsOfType(ObjectType.IP_PARAMETER).size() > 0);

		}

		/**
		 * Supplied by the anonymous subclass in populateMenu, so refresh reloads the table
		 * that opened the menu.
		 */
		protected abstract MemoryMapFacetTable getOwnerTable();

		/**
		 * Overridable hook; the add actions fall back to a SubspaceMapFacetTable parent only when
		 * no memory map is selected.
		 */
		SelectableTablePanel getParentComponent() {
			return null;
		}

		public ResourceMenuItem getAddMemoryMapItem() {
			return addMemoryMapItem;
		}

		public ResourceMenuItem getAddAddressBlockItem() {
			return addAddressBlockItem;
		}

		public ResourceMenuItem getAddAddressBlockParameterItem() {
			return addAddressBlockParameterItem;
		}

		public ResourceMenuItem getAddSubspaceMapItem() {
			return addSubspaceMapItem;
		}

		public ResourceMenuItem getAddRegisterItem() {
			return addRegisterItem;
		}

		public ResourceMenuItem getAddRegisterParameterItem() {
			return addRegisterParameterItem;
		}

		public ResourceMenuItem getRemoveMemoryMapItem() {
			return removeMemoryMapItem;
		}

		public ResourceMenuItem getRemoveAddressBlockItem() {
			return removeAddressBlockItem;
		}

		public ResourceMenuItem getRemoveAddressBlockParameterItem() {
			return removeAddressBlockParameterItem;
		}

		public ResourceMenuItem getRemoveSubspaceMapItem() {
			return removeSubspaceMapItem;
		}

		public ResourceMenuItem getRemoveRegisterItem() {
			return removeRegisterItem;
		}

		public ResourceMenuItem getRemoveRegisterParameterItem() {
			return removeRegisterParameterItem;
		}

		public ResourceMenuItem getRefreshItem() {
			return refreshItem;
		}

		public ResourceMenuItem getWizardItem() {
			return wizardItem;
		}
		
		/*
		 * Menu Actions
		 */

		private static class RemoveMemoryMapAction extends DocumentAction {
			private RemoveMemoryMapAction(ProjectDesignWindow window) {
				super("Remove Memory Map", window, PAResource2.MemoryMapFacetTable_REMOVE_MEMORY_MAP);
				String label = "Remove Memory Map";
			}
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Every selected memory map is removed by name from the current facet, one call
				// per map.
				for (SelectableObject obj : getObjectsOfType(ObjectType.IP_MEMORY_MAP)) {
					PackagerActions.removeMemoryMap(getFacet(), obj.getName());
				}
			}
		}

		private static class RemoveAddressBlockAction extends DocumentAction {
			private RemoveAddressBlockAction(ProjectDesignWindow window) {
				super("Remove Address Block", window, PAResource2.MemoryMapFacetTable_REMOVE_ADDRESS_BLOCK);
				String label = "Remove Address Block";
			}
			
			@Override
			public void actionPerformed(ActionEvent e) {
				for (SelectableObject obj : getObjectsOfType(ObjectType.IP_ADDRESS_BLOCK)) {
					// Each selected block is removed from its own model; the cast assumes every
					// IP_ADDRESS_BLOCK object is an AddressBlock and throws ClassCastException
					// otherwise.
					MiscCommands.removeAddressBlock(((AddressBlock)obj).getModel(), obj.getName());
				}
			}
		}

		private static class RemoveAddressBlockParameterAction extends DocumentAction {
			private RemoveAddressBlockParameterAction(ProjectDesignWindow window) {
				super("Remove Address Block Parameter", window, PAResource2.MemoryMapFacetTable_REMOVE_ADDRESS_BLOCK_PARAMETER);
				String label = "Remove Address Block Parameter";
			}
			
			@Override
			public void actionPerformed(ActionEvent e) {
				for (SelectableObject obj : getObjectsOfType(ObjectType.IP_PARAMETER)) {
					// Only address block parameters are removed here; register parameters of the
					// same object type are left to the register parameter action.
					if (obj instanceof AddressBlockParameter){
						PackagerActions.removeAddressBlockParameter(((AddressBlockParameter) obj).getAddressBlock(), obj.getName());
					}
				}
			}
		}

		private static class RemoveSubspaceMapAction extends DocumentAction {
			private RemoveSubspaceMapAction(ProjectDesignWindow window) {
				super("Remove Subspace Map", window, PAResource2.MemoryMapFacetTable_REMOVE_SUBSPACE_MAP);
				String label = "Remove Subspace Map";
			}
			
			@Override
			public void actionPerformed(ActionEvent e) {
				for (SelectableObject obj : getObjectsOfType(ObjectType.IP_SUBSPACE_MAP)) {
					SubspaceMap sObj = (SubspaceMap) obj;
					// The owning memory map is looked up in the facet by the subspace map model's
					// name, and the subspace map is skipped if no map is found.
					MemoryMap memObj = getFacet().findMemoryMap(sObj.getModel().getName());
					if (memObj != null) {
						MiscCommands.removeSubspaceMap(memObj, obj.getName());
					}
				}
			}
		}

		private static class RemoveRegisterAction extends DocumentAction {
			private RemoveRegisterAction(ProjectDesignWindow window) {
				super("Remove Register", window, PAResource2.MemoryMapFacetTable_REMOVE_REGISTER);
				String label = "Remove Register";
			}
			
			@Override
			public void actionPerformed(ActionEvent e) {
				for (SelectableObject obj : getObjectsOfType(ObjectType.IP_REGISTER)) {
					// Objects of the register type that are not Register instances are skipped.
					if (obj instanceof Register) {
						PackagerActions.removeRegister(((Register) obj).getAddressBlock(), obj.getName());
					}
				}
			}
		}

		private static class RemoveRegisterParameterAction extends DocumentAction {
			private RemoveRegisterParameterAction(ProjectDesignWindow window) {
				super("Remove Register Parameter", window, PAResource2.MemoryMapFacetTable_REMOVE_REGISTER_PARAMETER);
				String label = "Remove Register Parameter";
			}
			
			@Override
			public void actionPerformed(ActionEvent e) {
				for (SelectableObject obj : getObjectsOfType(ObjectType.IP_PARAMETER)) {
					// Only register parameters are removed; address block parameters are skipped.
					if (obj instanceof RegisterParameter) {
						PackagerActions.removeRegisterParameter(((RegisterParameter) obj).getRegister(), obj.getName());
					}
				}
			}
		}
		
		/**
		 * Inner class so it can reach the outer builder's view for the input dialog owner.
		 */
		private class AddMemoryMapAction extends DocumentAction {
			private AddMemoryMapAction(ProjectDesignWindow window) {
				super("Add Memory Map...", window, PAResource2.MemoryMapFacetTable_ADD_MEMORY_MAP);
				String label = "Add Memory Map";
			}
			
			@Override
			public void actionPerformed(ActionEvent e) {
				String s = HOptionPane.promptInput(MemoryMapFacetActions.this.view.getWindow(),
						"Enter the name of a new Memory Map:",
						PAResource2.MemoryMapFacetTable_ENTER_NAME_OF_NEW_MEMORY_MAP, "Add Memory Map",
						JOptionPane.PLAIN_MESSAGE);
				
				// Nothing is added unless StringUtils2.hasText accepts the entered name.
				if (StringUtils2.hasText(s)) {
					PackagerActions.addMemoryMap(getFacet(), s);
				}
			}
		}

		private class AddAddressBlockAction extends DocumentAction {
			private AddAddressBlockAction(ProjectDesignWindow window) {
				super("Add Address Block...", window, PAResource2.MemoryMapFacetTable_ADD_ADDRESS_BLOCK);
				String label = "Add Address Block";
			}
			
			@Override
			public void actionPerformed(ActionEvent e) {
				String s = HOptionPane.promptInput(MemoryMapFacetActions.this.view.getWindow(),
						"Enter the name of the new Address Block:",
						PAResource2.MemoryMapFacetTable_ENTER_NAME_OF_NEW_ADDRESS_BLOCK,
						"Add Address Block", JOptionPane.PLAIN_MESSAGE);
				
				if (StringUtils2.hasText(s)) {
					// Uses the first selected memory map; the menu enables this item only when
					// exactly one is selected.
					SelectableObject objRef = MemoryMapFacetActions.this.dataModel.getFirstObjectOfType(ObjectType.IP_MEMORY_MAP);
					// With no memory map selected, falls back to the parent
					// SubspaceMapFacetTable's subspace map, if there is such a parent.
					if ((objRef == null) && MemoryMapFacetActions.this.getParentComponent() != null) {
						if (MemoryMapFacetActions.this.getParentComponent() instanceof SubspaceMapFacetTable) {
							objRef = ((SubspaceMapFacetTable) MemoryMapFacetActions.this.getParentComponent()).getSubspaceMap();
						}
					}

					if (objRef != null) {
						// The block is added only when the target really is a MemoryMap.
						if (objRef instanceof MemoryMap) {
							MiscCommands.addAddressBlock((MemoryMap) objRef, s);
						}
					}
				}
			}
		}

		private class AddAddressBlockParameterAction extends DocumentAction {
			private AddAddressBlockParameterAction(ProjectDesignWindow window) {
				super("Add Address Block Parameter...", window, PAResource2.MemoryMapFacetTable_ADD_ADDRESS_BLOCK_PARAMETER);
				String label = "Add Address Block Parameter";
			}
			
			@Override
			public void actionPerformed(ActionEvent e) {
				String s = HOptionPane.promptInput(MemoryMapFacetActions.this.view.getWindow(),
						"Enter the name of the new Address Block Parameter:",
						PAResource2.MemoryMapFacetTable_ENTER_NAME_OF_NEW_ADDRESS_BLOCK_PARAMETER,
						"Add Address Block Parameter", JOptionPane.PLAIN_MESSAGE);

				if (StringUtils2.hasText(s)) {
					// The parameter is added to the first selected address block; nothing happens
					// if none is selected or the object is not an AddressBlock.
					SelectableObject objRef = MemoryMapFacetActions.this.dataModel.getFirstObjectOfType(ObjectType.IP_ADDRESS_BLOCK);
					if ((objRef == null) && MemoryMapFacetActions.this.getParentComponent() != null) {
					}

					if (objRef != null) {
						if (objRef instanceof AddressBlock) {
							PackagerActions.addAddressBlockParameter((AddressBlock) objRef, s);
						}
					}
				}
			}
		}

		private class AddSubspaceMapAction extends DocumentAction {
			private AddSubspaceMapAction(ProjectDesignWindow window) {
				super("Add Subspace Map...", window, PAResource2.MemoryMapFacetTable_ADD_SUBSPACE_MAP);
				String label = "Add Subspace Map";
			}
			
			@Override
			public void actionPerformed(ActionEvent e) {
				String s = HOptionPane.promptInput(MemoryMapFacetActions.this.view.getWindow(),
						"Enter the name of the new Subspace Map:",
						PAResource2.MemoryMapFacetTable_ENTER_NAME_OF_NEW_SUBSPACE_MAP,
						"Add Subspace Map", JOptionPane.PLAIN_MESSAGE);
				
				if (StringUtils2.hasText(s)) {
					// Same target resolution as adding an address block: the first selected memory
					// map, else the parent SubspaceMapFacetTable's subspace map.
					SelectableObject objRef = MemoryMapFacetActions.this.dataModel.getFirstObjectOfType(ObjectType.IP_MEMORY_MAP);
					if ((objRef == null) && MemoryMapFacetActions.this.getParentComponent() != null) {
						if (MemoryMapFacetActions.this.getParentComponent() instanceof SubspaceMapFacetTable) {
							objRef = ((SubspaceMapFacetTable) MemoryMapFacetActions.this.getParentComponent()).getSubspaceMap();
						}
					}

					if (objRef != null) {
						if (objRef instanceof MemoryMap) {
							MiscCommands.addSubspaceMap((MemoryMap) objRef, s);
						}
					}
				}
			}
		}

		private class AddRegisterAction extends DocumentAction {
			private AddRegisterAction(ProjectDesignWindow window) {
				super("Add Register...", window, PAResource2.MemoryMapFacetTable_ADD_REGISTER);
				String label = "Add Register";
			}
			
			@Override
			public void actionPerformed(ActionEvent e) {
				String s = HOptionPane.promptInput(MemoryMapFacetActions.this.view.getWindow(),
						"Enter the name of the new Register:",
						PAResource2.MemoryMapFacetTable_ENTER_NAME_OF_NEW_REGISTER,
						"Add Register", JOptionPane.PLAIN_MESSAGE);
				
				if (StringUtils2.hasText(s)) {
					// The register is added to the first selected address block; without one the
					// name is discarded.
					SelectableObject objRef = MemoryMapFacetActions.this.dataModel.getFirstObjectOfType(ObjectType.IP_ADDRESS_BLOCK);
					if (objRef != null) {
						if (objRef instanceof AddressBlock) {
							PackagerActions.addRegister((AddressBlock) objRef, s);
						}
					}
				}
			}
		}

		private class AddRegisterParameterAction extends DocumentAction {
			private AddRegisterParameterAction(ProjectDesignWindow window) {
				super("Add Register Parameter...", window, PAResource2.MemoryMapFacetTable_ADD_REGISTER_PARAMETER);
				String label = "Add Register Parameter ";
			}
			
			@Override
			public void actionPerformed(ActionEvent e) {
				String s = HOptionPane.promptInput(MemoryMapFacetActions.this.view.getWindow(),
						"Enter the name of the new Register Parameter:",
						PAResource2.MemoryMapFacetTable_ENTER_NAME_OF_NEW_REGISTER_PARAMETER,
						"Add Register Parameter", JOptionPane.PLAIN_MESSAGE);
				
				if (StringUtils2.hasText(s)) {
					// The parameter is added to the first selected register; other selections do
					// nothing.
					SelectableObject objRef = MemoryMapFacetActions.this.dataModel.getFirstObjectOfType(ObjectType.IP_REGISTER);
					if (objRef != null) {
						if (objRef instanceof Register) {
							PackagerActions.addRegisterParameter((Register) objRef, s);
						}
					}
				}
			}
		}

		private class RefreshTableAction extends DocumentAction {
			private RefreshTableAction(ProjectDesignWindow window) {
				super("Refresh Table", window, PAResource2.MemoryMapFacetTable_REFRESH_TABLE);
				String label = "Refresh Table";
			}
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Reloads whichever table the enclosing builder's getOwnerTable returns.
				MemoryMapFacetActions.this.getOwnerTable().reloadData();
			}
		}


	}
}
