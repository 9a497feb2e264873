/*
 * Scopes view of the simulation: it creates a ScopeTreeTableView as its tree controller,
 * subscribes to scope events on the simulation model and listens to project data selection. Tcl
 * events clear, refresh or resync the tree, and selecting a scope in the GUI makes it the model's
 * current scope. buildMenuItems fills a toolbar popup with a follow toggle and one checkbox per
 * scope filter, each mapped in checkMenuItems to its menu item. Clicks toggle the model, and
 * syncMenuSelection copies the model's state back onto the boxes. buildMenuItems uses viewHelper,
 * which createToolbar sets.
 */
package ui.views.simulation.scope;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import ui.data.SelectableObject;
import ui.data.common.filter.IdIterator;
import ui.data.common.lists.IdList;
import ui.data.simulation.SimulationScope;
import ui.dlg.base.FormPanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.ViewType2;
import ui.views.simulation.SimulationTab;
import ui.views.simulation2.SimulationExecutive.ScopeFilterType;
import ui.views.simulation.mapping.SimulatorUtils;
import ui.views.simulation.mapping.SimTypeMapping.TreeKind;
import ui.views.simulation.objects.AbstractSimulationObjectsView;
import ui.views.simulation.objects.SimulationTreeTable;
import ui.views.waveform.executive.protobuf.WVMenu;

/**
 * Simulation Scopes Tab
 *
 */
public class SimulationScopesView extends AbstractSimulationObjectsView implements ActionListener, GuiEventListener, TclEventListener
{
	/**
	 * Set in createObjectsController; the event handlers and toolbar actions all act through it.
	 */
	public ScopeTreeTableView treeTable;
	private static final String VIEW_ID = "_simulation_scopes_view";

	/**
	 * Stays null unless the follow menu item was found and the model can use the call stack, which
	 * is why syncMenuSelection checks it.
	 */
	private CheckBox followToggle;
	/**
	 * Taken from the control toolbar menu by exact name; the first match wins.
	 */
	private WVMenu.WVMenuItemMessage followMenuItem = null;

	/**
	 * Constructor
	 * @param tab
	 */
	public SimulationScopesView(SimulationTab tab)
	{
		super(TreeKind.ScopeTree, ViewType2.SIMULATION_SCOPES, tab);
	}

	@Override
	protected SimulationTreeTable createObjectsController(AbstractSimulationObjectsView owner) {
		String title = "Simulation scopes tree table";
		ScopeTreeTableView table;

		// The table is kept in the field as well as returned, so the handlers can reach it later.
		treeTable = table = new ScopeTreeTableView(this);
		return table;
	}

	/**
	 * get Scope tree table
	 */
	public ScopeTreeTableView getTreeTable() {
		return treeTable;
	}

	@Override
	protected void registerModelListeners() {
		super.registerModelListeners();
		EventBus eventBus;

		eventBus = EventBus.getInstance();
		// Each subscription is keyed by the simulation model's pointer.
		eventBus.subscribe(EventType.SIMULATION_UPDATE_SCOPE_TREE,         simulationModel.getPointer(), this);
		eventBus.subscribe(EventType.SIMULATION_CURRENT_SCOPE_CHANGED,     simulationModel.getPointer(), this);
		eventBus.subscribe(EventType.SIMULATION_OPEN_SCOPE_WINDOW,         simulationModel.getPointer(), this);
		eventBus.subscribe(EventType.SIMULATION_REQUEST_SELECT_SCOPES,     simulationModel.getPointer(), this);

		// Registers for project data events, which handleGuiEvent uses to follow scope selection.
		simulationFrame.getProjectDataJ().addListener(this);
	}

	/**
	 * GUI event
	 *
	 * @param event GUI event
	 */
	@Override
	public void handleGuiEvent(GuiEvent event) {
		// For GUI events of type 7, a selected SimulationScope becomes the model's current scope.
		if (event.getType() == 7) {
			SelectableObject selectedObject;

			selectedObject = simulationFrame.getProjectDataJ().getSelectedObject();
			if (selectedObject instanceof SimulationScope) {
				SimulationScope scope = (SimulationScope) selectedObject;
				// The scope is set only when it differs from the current one, so reselecting the
				// current scope does nothing.
				if (scope.getID() != simulationModel.getCurrentScope()) {
					simulationModel.setCurrentScope(scope.getID());
				}
			}
		}
	}

	/**
	 * TCL event
	 *
	 * @param event TCL event
	 */
	@Override
	public void handleTclEvent(TclEvent event) {
		EventType          type;
		long               dataPtr;

		// In batch mode every Tcl event is ignored.
		if (AppEnvironment.isBatchMode()) {
			return;
		}

		type = (EventType) event.getType();
		switch (type) {
			case SIMULATION_MODEL_ABOUT_TO_CLOSE:
				// Tree items are cleared before the model closes.
				treeTable.getTable3().getItems().clear();
				break;

			case SIMULATION_MODEL_RELOADED:
				// There is deliberately no break here: a reload requests the initial expand and
				// then falls through to the same refresh as a scope tree update.
				treeTable.requestInitialExpand();
			case SIMULATION_UPDATE_SCOPE_TREE:
				refreshAfterReload();
				break;

			case SIMULATION_CURRENT_SCOPE_CHANGED:
				// Both the tree selection and the filter and follow checkboxes are brought in line
				// with the new current scope.
				treeTable.syncSelectionToScope();
				syncMenuSelection();
				break;

			case SIMULATION_OPEN_SCOPE_WINDOW:
				simulationFrame.findCommand(CommandId.SIMULATION_SCOPE_WINDOW).execute();
				break;

			case SIMULATION_REQUEST_SELECT_SCOPES:
				dataPtr = event.getFirstDataPtr();
				IdIterator itr = new IdList(dataPtr).iterator();
				boolean first, second;
				long id;
				first = itr.hasNext();
				if (first) {
					id = itr.next().longValue();
					second = itr.hasNext();
				}
				// Whatever the ids, the tree selection is resynchronized to the model's current
				// scope.
				treeTable.syncSelectionToScope();
				break;
		}
	}

	/**
	 * Action event
	 *
	 * @param e Action event
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		// These command strings match the names given to addNamedButton in buildMenuItems.
		if (command.equals("expand_all")) {
			treeTable.expandAll();
		} else if (command.equals("collapse_all")) {
			treeTable.collapseAll();
		}
	}

	/**
	 * Create toolbar
	 */
	@Override
	protected ToolBarPanel createToolbar() {
		viewHelper = new ToolBarPanel(ViewType2.SIMULATION_SCOPES, this, host);
		return viewHelper;
	}

	/**
	 * Build menu items
	 */
	@Override
	protected void buildMenuItems() {
		boolean checked;
		CheckBox checkBox;
		CheckBox checkAllBox;
		ToolBarPanel helper;
		JComponent checkPanel, filterPanel;
		TextPanel scopePane;
		WVMenu.WVMenuMessage followMenu;
		ArrayList<CheckBox> allBoxes = new ArrayList<>();
		ArrayList<CheckBox> followList = new ArrayList<>();
		ArrayList<CheckBox> filterBoxes = new ArrayList<>();
		String name;
		String tooltip;
		int checkNum = 0, menuid = -1;

		// The search action is added first so that it comes before the expand and collapse
		// buttons.
		SearchPanel.createSearchAction(treeTablePanel, viewHelper, this, "_scope_view");

		viewHelper.addNamedButton("collapse_all", "Collapse All", Strings2.SimulationScopesView_COLLAPSE_ALL, this, this, "_scope_view");
		viewHelper.addNamedButton("expand_all",   "Expand All",   Strings2.SimulationScopesView_EXPAND_ALL,   this, this, "_scope_view");
		viewHelper.addSeparator();

		//
		// Add follow menu item
		//
		followMenu = simulationModel.getScopeControlToolbarMenu();
		name = "Follow Active Scope";

		for (WVMenu.WVMenuItemMessage item : followMenu.getItemsList()) {
			if (item.getName().equals(name)) {
				followMenuItem = item;
				break;
			}
		}

	    // The follow toggle is built only when the "Follow Active Scope" item exists and the model
	    // can use the call stack.
	    if ((followMenuItem != null) && simulationModel.canUseCallStack()) {
			name = "Toggle Follow Active Scope";
			tooltip = followMenuItem.getTooltip();
			followToggle = new CheckBox(tooltip, Strings2.SimulationScopesView_TOGGLE_FOLLOW_ACTIVE_SCOPE);
			// Toolbar icons are looked up by the item's icon name with "TB" appended.
			followToggle.setIcon(SimulatorUtils.findSimulatorEntry(followMenuItem.getIcon() + "TB").getIcon());
			followList.add(followToggle);

			// These are copied into locals so the listener keeps these exact values even if the
			// fields are later reassigned.
			CheckBox followCheckBox = followToggle;
			WVMenu.WVMenuItemMessage followItem = followMenuItem;
			followCheckBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e)
				{
					simulationModel.toggleScopeControlToolbarItem(followItem.getMenuid());
				}
			});
		}

		//
		// Add scope filters
		//
		List<WVMenu.WVMenuItemMessage> filterItems = simulationModel.getScopeFilterToolbarMenu().getItemsList();
		// Each filter item gets a checkbox mapped to it in checkMenuItems, and checkNum counts how
		// many the model reports as checked. The boxes start unselected here; the
		// syncMenuSelection call at the end sets them.
		for (final WVMenu.WVMenuItemMessage menuItem : filterItems) {
			tooltip = menuItem.getTooltip();
			checkBox = new CheckBox(tooltip, (Resource2) null);
			checkBox.setIcon(SimulatorUtils.findSimulatorEntry(menuItem.getIcon() + "TB").getIcon());
			checkMenuItems.put(checkBox, menuItem);
			checked = simulationModel.isScopeFilterTypeChecked(menuItem.getMenuid());
			if (checked) {
				checkNum++;
			}
			filterBoxes.add(checkBox);

			checkBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					boolean         isSelected;

					// The filter is toggled in the model before the boxes are recounted. The
					// Check All box, when present, is at index 0 of allBoxes.
					simulationModel.toggleTreeWindowToolbarItem(SimulationScopesView.this.getObjectsModel(), (long) menuItem.getMenuid());
					int checkedNum = 0;
					for (int i = 0; i < filterBoxes.size(); i++) {
						isSelected = filterBoxes.get(i).isSelected();
						if (isSelected) {
							checkedNum++;
						}
					}
					// Check All exists only with more than one filter, and it ends up selected
					// exactly when every filter box is. For example, with 2 of 3 boxes selected it
					// is cleared.
					if (filterItems.size() > 1) {
						allBoxes.get(0).setSelected(checkedNum == filterBoxes.size());
					}
				}
			});
		}

		if (filterItems.size() > 1) {
			// Check All starts selected only when the model reports every filter as checked; for
			// example, 3 items with checkNum 3.
			checked = (checkNum == filterBoxes.size());
			checkAllBox = new CheckBox("Check All Filters", checked, Strings2.SimulationScopesView_CHECK_ALL_FILTERS);
			// Check All is put at index 0 so it comes first in the panel and the filter listeners
			// can find it there.
			allBoxes.add(0, checkAllBox);

			checkAllBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					boolean           isSelected;
					ArrayList<ActionListener> listenerList;

					listenerList = new ArrayList<>();
					// Each box whose state differs from Check All is set to match it, and its
					// listeners are collected. They are fired only after every box has been
					// updated, so each toggles its own filter in the model and the recount sees
					// the final states. For example, checking All with 1 of 3 boxes selected sets
					// 2 boxes and fires their listeners.
					for (int i = 0; i < filterBoxes.size(); i++) {
						isSelected = filterBoxes.get(i).isSelected();
						if (isSelected != checkAllBox.isSelected()) {
							filterBoxes.get(i).setSelected(checkAllBox.isSelected());
							Collections.addAll(listenerList, filterBoxes.get(i).getActionListeners());
						}
					}
					for (ActionListener listener0 : listenerList) {
						listener0.actionPerformed(e);
					}
				}
			});
		}

		// Check All, if there is one, stays first, followed by the filter boxes in menu order.
		allBoxes.addAll(filterBoxes);

		helper = viewHelper;
		// followList is empty when no follow toggle was built.
		checkPanel = helper.createCheckPanel(followList);

		helper = viewHelper;
		name = "Filter Scope";
		filterPanel = helper.createCheckPanel(allBoxes);

		//
		// Border
		//
		boolean isTitledBorder = true;
		// The border is applied only when the filter panel holds a single FormPanel;
		// isTitledBorder is always true, so the titled border is the one used.
		if (filterPanel.getComponentCount() == 1) {
			if (filterPanel.getComponent(0) instanceof FormPanel) {
				FormPanel form = (FormPanel) filterPanel.getComponent(0);
				form.setBorder(isTitledBorder ? ComponentUtils.createTitledBorder(name) : ComponentUtils.createLineBorderTitle(name));
			}
		}

		// The follow toggle sits above the filter boxes in the popup.
		scopePane = new TextPanel(new BorderLayout());
		scopePane.add(checkPanel, BorderLayout.NORTH);
		scopePane.add(filterPanel, BorderLayout.CENTER);

		viewHelper.addPopupComponent(scopePane);
		// This sets the initial checkbox states from the model now that every box exists.
		syncMenuSelection();
	}

	/**
	 * Refresh tool bar
	 */
	@Override
	public void refreshHelper() {
		super.refreshHelper();
	}

	/**
	 * Apply search
	 */
	@Override
	protected void applySearch() {
		super.applySearch();
		// After a search the scroll position is reset.
		treeTable.resetScroll();
	}

	@Override
	public void onOpen() {
		simulationFrame.registerWithHost();
	}

	@Override
	protected void syncMenuSelection() {
		for (Map.Entry<CheckBox, WVMenu.WVMenuItemMessage> entry : checkMenuItems.entrySet()) {
			// Only boxes whose selection differs from the model's filter state are changed.
			if (simulationModel.isScopeFilterTypeChecked(entry.getValue().getMenuid()) != entry.getKey().isSelected()) {
				entry.getKey().setSelected(simulationModel.isScopeFilterTypeChecked(entry.getValue().getMenuid()));
			}
		}

		if (followToggle != null) {
			//
			// sync follow menu
			//
			followToggle.setSelected(simulationModel.isScopeControlTypeChecked(followMenuItem.getMenuid()));
		}
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	public void stop() {
		// Stopping the view saves the tree table's column widths by column name.
		treeTable.storeColumnWidthsByName();
	}
}
