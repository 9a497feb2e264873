/*
 * Shows the address network tree in a dockable view. Above the tree sits a toolbar with search,
 * expand and collapse, address assignment commands, a five-checkbox path filter bar and a "Group
 * By" popup. Filter and grouping choices are kept as boolean flags in the ColorScheme singleton
 * under string keys. updateFilterState reads those flags back and relabels the filter checkboxes
 * with counts from the tree. The view subscribes to project data and the block design in the
 * constructor and unsubscribes in cleanup. Change events either reset the tree view (project
 * changes) or update its network state.
 */
package ui.views.systembuilder;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

import ui.data.addr.BlockDesign;
import ui.dlg.base.FormPanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.CommandId;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.resources.PaResource;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filter.FilterCheckBoxPanel;
import ui.utils.swing.filterbar.FilterBar;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.DockableView;
import ui.views.ViewType2;

public class AddressEditorView extends DockableView
		implements ActionListener, BlockDesign.BlockDesignListener, GuiEventListener {
	
	private BlockDesignView systemContext;
	
	private AddressNetworkTreePanel tree;
	
	/**
	 * Created in createFilterBar; their selection, text, visibility and enabled state are then
	 * rewritten by updateFilterState.
	 */
	private FilterCheckBox assignedFilter;
	private FilterCheckBox unassignedFilter;
	private FilterCheckBox excludedFilter;
	private FilterCheckBox internalFilter;
	private FilterCheckBox unconnectedFilter;
	
	private FilterBar filterToolbar;
	private ResourceToggleButton groupByButton;
	
	/**
	 * Each constant holds a ColorScheme flag key, a display name, a default visibility used when
	 * no flag is stored, and an icon resource. The setters change the shared enum constant for
	 * every user.
	 */
	protected enum AddressEditorFilter {
		SHOW_NETWORKS(
				"RSB_ADDRESS_EDITOR_SHOW_ADDRESS_NETWORKS",
				"Networks", true, PaResource.AddressEditor_NETWORKS),
		SHOW_MASTER_BLOCKS(
				"RSB_ADDRESS_EDITOR_SHOW_MASTER_BLOCKS",
				"Master Blocks", true, PaResource.AddressEditor_MASTER_BLOCKS),
		SHOW_ADDRESS_SPACES(
				"RSB_ADDRESS_EDITOR_SHOW_ADDRESS_SPACES",
				"Address Spaces", true, PaResource.AddressEditor_ADDRESS_SPACES),
		SHOW_MASTER_INTERFACES(
				"RSB_ADDRESS_EDITOR_SHOW_MASTER_INTERFACES",
				"Master Interfaces", false, PaResource.AddressEditor_MASTER_INTERFACES),
		SHOW_UNASSIGNED_GROUPS(
				"RSB_ADDRESS_EDITOR_SHOW_UNASSIGNED_GROUPS",
				"Unassigned Groups", true, PaResource.AddressEditor_UNASSIGNED_GROUPS),
		SHOW_EXCLUDED_GROUPS(
				"RSB_ADDRESS_EDITOR_SHOW_EXCLUDED_GROUPS",
				"Excluded Groups", true, PaResource.AddressEditor_EXCLUDED_GROUPS),
		SHOW_INTERNAL_GROUPS(
				"RSB_ADDRESS_EDITOR_SHOW_INTERNAL_GROUPS",
				"Internal Groups", true, PaResource.AddressEditor_INTERNAL_GROUPS),
		SHOW_UNCONNECTED_GROUPS(
				"RSB_ADDRESS_EDITOR_SHOW_UNCONNECTED_GROUPS",
				"Incomplete Paths", true, PaResource.AddressEditor_INCOMPLETE_PATHS);
		
		/**
		 * Enum.valueOf throws IllegalArgumentException for an unknown name and
		 * NullPointerException for null.
		 */
		public static AddressEditorFilter byName (String name) {
			return Enum.valueOf (AddressEditorFilter.class, name);
		}

		private String key;
		private String m_name;
		private boolean visible;
		private Resource2 m_resource;

		AddressEditorFilter (String key, String name, boolean visible, Resource2 resource) {
			this.key = key;
			this.m_name = name;
			this.visible = visible;
			this.m_resource = resource;
		}

		public String getKey () {
			return this.key;
		}

		public void setKey (String key) {
			this.key = key;
		}

		public String getName () {
			return this.m_name;
		}

		public void setName (String name) {
			this.m_name = name;
		}

		public boolean isVisible() {
			return visible;
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		public Resource2 getResource() {
			return m_resource;
		}

		/**
		 * Returns a new mutable list in declaration order on every call.
		 */
		public static ArrayList<AddressEditorFilter> getAll() {
			ArrayList<AddressEditorFilter> result = new ArrayList<AddressEditorFilter>();
			for (AddressEditorFilter ft : AddressEditorFilter.values()) {
				result.add(ft);
			}
			return result;
		}
	}
	
	
	public AddressEditorView (BlockDesignView systemContext) {
		super (ViewType2.ADDRESS_EDITOR, systemContext);
		this.systemContext = systemContext;
		
		setLayout (new BorderLayout());
		// The tree must exist before the toolbar, because the search action, the filter bar's
		// refresh and updateFilterState all use it.
		createTree();
		ToolBarPanel toolbar = createToolBar();
		toolbar.setOrientation (SwingConstants.HORIZONTAL);
		add (toolbar, BorderLayout.NORTH);
		add (tree, BorderLayout.CENTER);
		
		// Register as a listener
		this.systemContext.getProjectDataJ().addListener(this);
		// Both registrations are undone in cleanup.
		this.systemContext.getProjectBase().getBlockDesign().addListener(this);
	}
	
	public boolean isTreeReady() {
		return tree.hasAssignedPaths();
	}
	
	public int getNodeCount() {
		return tree.getAssignedCount();
	}
	
	/**
	 * Only saves the tree's search text.
	 */
	public void applyFilters() {
		tree.saveSearchText();
	}
	
	/**
	 * Only clears the tree's search filter.
	 */
	public void refreshTree() {
		tree.clearSearchFilter();
	}
	
	/**
	 * Only restores the previously saved search text.
	 */
	public void rebuildTree() {
		tree.restoreSearchText();
	}
	
	private void createTree() {
		tree = new AddressNetworkTreePanel (systemContext) {

			@Override
			protected void onRowsChanged(boolean changedByUser) {
				// Row changes relabel the filter counts. The filter controls stay enabled only
				// when the user caused the change. viewHelper is checked for null because
				// reloadRows below runs before createToolBar assigns it.
				updateFilterState(changedByUser);
				if (viewHelper != null)
					viewHelper.refreshAll();
			}
		};
		tree.reloadRows();
		tree.getTable3().expandAll();
	}
	
	private ToolBarPanel createToolBar() {
		// viewHelper and host come from the superclass.
		viewHelper = new ToolBarPanel (ViewType2.ADDRESS_EDITOR, this, host);
		viewHelper.setOrientation (SwingConstants.VERTICAL);
		SearchPanel.createSearchAction (tree, viewHelper, this, "_address_view");
		viewHelper.addNamedButton ("collapse_all",
				"Collapse All", PaResource.AddressEditor_COLLAPSE_ALL, this, this, "_address_view");
		viewHelper.addNamedButton ("expand_all",
				"Expand All", PaResource.AddressEditor_EXPAND_ALL, this, this, "_address_view");
		// Auto-assign is offered only when the block design is editable; unassign is always added.
		if (!systemContext.getProjectBase().getBlockDesign().isReadOnly()) {
			viewHelper.addSeparator();
			viewHelper.addCommandToComponent (CommandId.AUTO_ASSIGN_ADDRESS, this, "_address_view");
		}
		viewHelper.addCommandToComponent (CommandId.UNASSIGN_ADDRESS, this, "_address_view");
		
		filterToolbar = createFilterBar();
		viewHelper.addBar(filterToolbar.getLeadingBar());
		// A new panel is built each time the popup asks for its component. It has one checkbox per
		// AddressEditorFilter, initialised from the stored flag or the enum default. Each toggle
		// writes its flag straight back to ColorScheme. All checkboxes share row 0 with columns 0
		// to 7.
		groupByButton = viewHelper.addPopupSupplier (new ToolBarPanel.ComponentSupplier() {
			
			@Override
			public JComponent getComponent() {
				List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
				final ColorScheme cs = ColorScheme.getInstance();
				for (final AddressEditorFilter filter : AddressEditorFilter.getAll()) {
					final CheckBox checkBox = new CheckBox(filter.getName(),
							cs.getFlag(filter.getKey(), filter.isVisible()),
							filter.getResource());
					checkBox.addActionListener(new ActionListener() {
						
						@Override
						public void actionPerformed(ActionEvent e) {
							cs.setFlag(filter.getKey(), checkBox.isSelected());
						}
					});
					checkBoxes.add(checkBox);
				}
				FormPanel pnl = new FormPanel(false, new Insets(2, 0, 0, 0));
				pnl.setBorder(new TitledBorder2("Group By"));
				pnl.setOpaque(false);
				int row = 0;
				int col = 0;
				for(int i = 0; i < checkBoxes.size(); i++) {
					final CheckBox cb = checkBoxes.get(i);
					pnl.addComponentRow(row, col++, cb, true);
				}
				return pnl;
			}
		});
		return viewHelper;
	}

	private FilterBar createFilterBar() {
		final ColorScheme cs = ColorScheme.getInstance();
		// When filter settings change, the bar's refresh hands off to the tree's
		// refreshAfterSettings.
		FilterBar filterBar = new FilterBar("address_editor_filter", systemContext) {
			
			@Override
			public void refresh() {
				tree.refreshAfterSettings();
				
			}
		};
		String name; 
		String key;
		boolean visible;
		
		name = "Show assigned paths"; 
		// Each filter reads its stored flag and falls back to the default set just above. Internal
		// paths default to hidden, the others to shown. These defaults must match those in
		// updateFilterState.
		key = "RSB_ADDRESS_EDITOR_SHOW_ASSIGNED_PATHS";
		visible = true;
		visible = cs.getFlag(key, visible);
		assignedFilter = new FilterCheckBox(PaResource.AddressEditor_SHOW_ASSIGNED_PATHS, key, visible);

		name = "Show unassigned paths"; 
		key = "RSB_ADDRESS_EDITOR_SHOW_UNASSIGNED_PATHS";
		visible = true;
		visible = cs.getFlag(key, visible);
		unassignedFilter = new FilterCheckBox(PaResource.AddressEditor_SHOW_UNASSIGNED_PATHS, key, visible);
		
		name = "Show excluded paths"; 
		key = "RSB_ADDRESS_EDITOR_SHOW_EXCLUDED_PATHS";
		visible = true;
		visible = cs.getFlag(key, visible);
		excludedFilter = new FilterCheckBox(PaResource.AddressEditor_SHOW_EXCLUDED_PATHS, key, visible);
		
		name = "Show intermal paths"; 
		key = "RSB_ADDRESS_EDITOR_SHOW_INTERNAL_PATHS";
		visible = false;
		visible = cs.getFlag(key, visible);
		internalFilter = new FilterCheckBox(PaResource.AddressEditor_SHOW_INTERMAL_PATHS, key, visible);
		
		name = "Show unconnected paths"; 
		key = "RSB_ADDRESS_EDITOR_SHOW_UNCONNECTED_PATHS";
		visible = true;
		visible = cs.getFlag(key, visible);
		unconnectedFilter = new FilterCheckBox(PaResource.AddressEditor_SHOW_UNCONNECTED_PATHS, key, visible);

		filterBar.addToolTipListener(assignedFilter);
		filterBar.addToolTipListener(unassignedFilter);
		filterBar.addToolTipListener(excludedFilter);
		filterBar.addToolTipListener(internalFilter);
		filterBar.addToolTipListener(unconnectedFilter);
		
		// At this point filterToolbar and groupByButton are still null, because they are assigned
		// after this method returns, so only the five checkboxes get enabled.
		updateFilterState(true);
		return filterBar;
	}
	
	private void updateFilterState(boolean autoUpdateVisibleAndSelected) {
		// Guards against calls made before createTree has assigned the tree.
		if(tree == null) return;
		
		boolean assignedVisible = ColorScheme.getInstance().getFlag("RSB_ADDRESS_EDITOR_SHOW_ASSIGNED_PATHS", true);
		boolean unassignedVisible = ColorScheme.getInstance().getFlag("RSB_ADDRESS_EDITOR_SHOW_UNASSIGNED_PATHS", true);
		boolean excludedVisible = ColorScheme.getInstance().getFlag("RSB_ADDRESS_EDITOR_SHOW_EXCLUDED_PATHS", true);
		boolean internalVisible = ColorScheme.getInstance().getFlag("RSB_ADDRESS_EDITOR_SHOW_INTERNAL_PATHS", false);
		boolean unconnectedVisible = ColorScheme.getInstance().getFlag("RSB_ADDRESS_EDITOR_SHOW_UNCONNECTED_PATHS", true);
		
		// Resyncs the checkbox selection with whatever the flags now hold, since the flags can
		// change outside these checkboxes.
		assignedFilter.setSelected(assignedVisible);
		unassignedFilter.setSelected(unassignedVisible);
		excludedFilter.setSelected(excludedVisible);
		internalFilter.setSelected(internalVisible);
		unconnectedFilter.setSelected(unconnectedVisible);
		
		// For example, totals of internal 0 and unconnected 3 hide the Internal checkbox and show
		// "Incomplete (3)".
		AddressNetworkTreePanel.TotalCounts counts = tree.computeTotals();
		
		assignedFilter.setText("Assigned (" + counts.getAssignedCount() + ")");
		unassignedFilter.setText("Unassigned (" + counts.getUnassignedCount() + ")");
		excludedFilter.setText("Excluded (" + counts.getExcludedCount() + ")");
		internalFilter.setText("Internal (" + counts.getInternalCount() + ")");
		internalFilter.setVisible(counts.getInternalCount() > 0);
		unconnectedFilter.setText("Incomplete (" + counts.getUnconnectedCount() + ")");
		unconnectedFilter.setVisible(counts.getUnconnectedCount() > 0);
		
		// The flag sets only the enabled state. A row change not made by the user disables the
		// checkboxes, the hide/show button and the group-by button until a later user-driven
		// change.
		assignedFilter.setEnabled(autoUpdateVisibleAndSelected);
		unassignedFilter.setEnabled(autoUpdateVisibleAndSelected);
		excludedFilter.setEnabled(autoUpdateVisibleAndSelected);
		internalFilter.setEnabled(autoUpdateVisibleAndSelected);
		unconnectedFilter.setEnabled(autoUpdateVisibleAndSelected);
		
		if(filterToolbar != null && filterToolbar.getHideShowButton() != null) {
			filterToolbar.getHideShowButton().setEnabled(autoUpdateVisibleAndSelected);
		}
		
		if(groupByButton != null) {
			groupByButton.setEnabled(autoUpdateVisibleAndSelected);
		}
	}
	
	/**
	 * Turns off the show-only option and adds no handling of its own on toggle or show-only.
	 */
	private class FilterCheckBox extends FilterCheckBoxPanel {

		public FilterCheckBox(Resource2 filterName, String colorSchemeKey, boolean visible) {
			super(filterName, colorSchemeKey, visible);
		}

		@Override
		protected boolean canShowOnly() {
			return false;
		}

		@Override
		protected void onToggled() {
		}

		@Override
		protected void showOnly() { }
		
	}

	@Override
	public void actionPerformed (ActionEvent e) {
		// Commands match the names given to addNamedButton; unknown commands are ignored.
		String name = e.getActionCommand();
		
		if (name.equals("expand_all")) {
			// The table is refreshed before each expand or collapse.
			tree.refreshTable();
			tree.expandAll();
		} else if (name.equals("collapse_all")) {
			tree.refreshTable();
			tree.collapseAll();
		} else if (name.equals("autoscroll_to_selection")) {
			AbstractButton btn = viewHelper.getButton (name);
			tree.setAutoSelect (btn.isSelected());
		}
	}

	@Override
	public void refreshHelper() {
		// The toolbar is refreshed before the superclass does its own refresh.
		viewHelper.refreshAll();
		super.refreshHelper();
	}

	@Override
	public void onRsbChange(EventType type, boolean rspChange) {
		// Removals reset the view for project changes and otherwise update the tree. Insertions
		// are ignored for project changes. Assignment insert and update expand the tree model
		// first, and an update passes restorePath false. Every other event type goes to
		// notifyRSBSystemChange.
		switch (type) {
		
		case RSB_REMOVE_ADDRNETWORK:
			if(rspChange) 
				refreshContents();
			else
				updateTree (true, true);
			break;
		case RSB_INSERT_ADDRNETWORK:
			if(!rspChange) {
				updateTree (true, true);
			}
			break;
			
		case RSB_REMOVE_ADDRASSIGN:
			if(rspChange) 
				refreshContents();
			else
				updateTree (true, true);
			break;
		case RSB_INSERT_ADDRASSIGN:
			if(!rspChange) {
				tree.expandTreeModel();
				updateTree (true, true);
			}
			break;
		case RSB_UPDATE_ADDRASSIGN:
			if(!rspChange) {
				tree.expandTreeModel();
				updateTree (false, true);
			}
			break;
		default:
			notifyRSBSystemChange (rspChange);
			break;
		}		
	}
	
    @Override
    public void notifyRSBSystemChange(boolean rspChange) {
        // A project change rebuilds the tree from scratch,
        // otherwise the tree is only updated.
        if (rspChange)
            refreshContents();
        else
            updateTree(true, true);
    }

	private void refreshContents() {
		tree.resetView();
	}

	/**
	 * Passes both flags straight to the tree's updateNetworkState.
	 */
	private void updateTree (boolean restorePath, boolean autoSel) {
		tree.updateNetworkState (restorePath, autoSel);
	}
	
	public void expandAll() {
		tree.expandAll();
	}
	
	public BlockDesignView getContext() { return systemContext; }
	
    @Override
    public void handleGuiEvent (GuiEvent event) {
        switch (event.getType()) {
            // Event type 7 refreshes the toolbar and repaints; types 80 and 81 only repaint; all
            // others are ignored.
            case 7:
	            refreshHelper();
	            repaint();
                break;
            case 80:
            case 81:
	            repaint();
                break;

            default:
                break;
        }
    }

    @Override
    public void cleanup() {
    	// The block design listener is removed unconditionally and the project data listener only
    	// if project data is still present. The tree is cleaned up before the superclass.
    	systemContext.getProjectBase().getBlockDesign().removeListener(this);
		if (systemContext.getProjectDataJ() != null)
			systemContext.getProjectDataJ().removeListener (this);
    	tree.cleanup();
    	super.cleanup();
    }
    
	
	// Labels of the group-by options
	private void groupLabels() {
		String networks ="Networks";
		String masterBlocks ="Master Blocks";
		String addressSpaces ="Address Spaces";
		String masterInterfaces ="Master Interfaces";
		String unassignedGroups ="Unassigned Groups";
		String excludedGroups ="Excluded Groups";
		String internalGroups ="Internal Groups";
		String incompletePaths ="Incomplete Paths";
	}


}
