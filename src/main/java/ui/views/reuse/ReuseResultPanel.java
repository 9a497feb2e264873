/*
 * Shows a reuse report as switchable tables of cells, ports and nets, with three linked combo
 * boxes that narrow the rows by element type, reuse status and reuse type. During construction,
 * each report subsection is parsed into a flat table view, and for cells also a tree view. The
 * same parse fills the per-section sets of statuses and types that later fill the combo boxes. A
 * change to a combo box swaps the shown view or refilters it, through a ReuseFilter that reads the
 * live combo selections or through the flat panel's own applyFilter. A toolbar toggle switches the
 * cell section between the flat list and the hierarchy.
 */
package ui.views.reuse;

import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

import ui.views.ProjectDesignWindow;
import ui.data.CellInstance;
import ui.data.NetlistTreeView;
import ui.data.SelectableObject;
import ui.data.implflow.riri;
import ui.data.netlist.Net;
import ui.data.netlist.Terminal;
import ui.data.reports.protobuf.RIR;
import ui.dlg.base.FormPanel;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.CommandId;
import ui.e.icon.Icons;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tabs.ResourceTabbedPane.CleanableTab;
import ui.views.PlanaheadTab;
import ui.views.ViewType;
import ui.views.ViewType2;
import ui.frmwork.resource.Resource2;

/**
 * Both the toolbar and the search action send their commands to this panel through
 * actionPerformed. The tab framework calls isEmpty and cleanup on it.
 */
public class ReuseResultPanel extends JPanel implements ActionListener, CleanableTab {

	/**
	 * Key under which the search button's action stores its map of bound search panels;
	 * unbindViewActions clears that map.
	 */
	private static final String SEARCH_PANEL_HASH_MAP = "SearchPanelHashMap";
	private static final String CELLS = "Cells";
	private static final String ALL = "All";
	private static final String PORTS = "Ports";
	private static final String NETS = "Nets";
	private static final String NON_REUSED = "Non-Reused";
	private static final String FIXED = "Fixed";
	private static final String NON_FIXED = "Non-Fixed";
	private static final String NAME = "Name";
	private static final String FIXED_STATUS = "Fixed Status";
	/**
	 * Name tag put on every ReuseFilter, so applyReuseFilter can find and remove its own filters
	 * without touching others on the model.
	 */
	private static final String REUSE_FILTER = "Reuse Filter";
		
	/**
	 * Also cast to ProjectDesignWindow when table panels are built, and supplies the netlist root
	 * used to resolve names and instances.
	 */
	private PlanaheadTab rirContext;
	private RecordableLabel typeSelector;
	private RecordableLabel reuseStatusSelector;
	private RecordableLabel reuseTypeSelector;
	private ResourceComboBox elementTypeBox;
	private ResourceComboBox reuseStatusBox;
	private ResourceComboBox reuseTypeBox;
	private String reportName;
	/**
	 * The table panel now shown in the centre of this panel; every filter action works on it.
	 */
	private SelectableTablePanel currentView;
	/**
	 * Flat views keyed by section name: CELLS, PORTS and NETS, as built by the section loaders.
	 */
	private HashMap<String, SelectableTablePanel> normalViews;
	/**
	 * Only ever holds the CELLS tree view, shown when viewMode is 1.
	 */
	private HashMap<String, SelectableTablePanel> groupedViews;
	/**
	 * Section name to the distinct status strings seen in its rows; fills reuseStatusBox.
	 */
	private HashMap<String, HashSet<String>> statusesBySection;
	/**
	 * Section name to the distinct reuse type strings across all statuses; fills reuseTypeBox when
	 * status is All.
	 */
	private HashMap<String, HashSet<String>> typesBySection;
	/**
	 * Section name, then status string, then the types seen with that status; used when one
	 * specific status is chosen.
	 */
	private HashMap<String, HashMap<String, HashSet<String>>> typesByStatusBySection;
	private ReportHolder report;
	private List<String> headerColumnNames;
	/**
	 * Only sections whose table has at least one row, in report order; these become the element
	 * type choices.
	 */
	private ArrayList<String> sectionNames;
	private ToolBarPanel toolBar;
	private JideButton viewButton;
	private AbstractButton expandAllButton;
	private AbstractButton collapseAllButton;
	
	// 0 shows the flat cell list, 1 shows the cells as a hierarchy
	private int viewMode = 0;
	
	/**
	 * The report name is cached here and can later be changed with setReportName without touching
	 * the report itself.
	 */
	public ReuseResultPanel(ReportHolder report, PlanaheadTab rirContext) {
		super(new BorderLayout());
		this.report = report;
		this.rirContext = rirContext;
		this.reportName = report.getReportName();
		init();						
	}
	
	public String getReportName() {
		return this.reportName;
	}
	
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}
	
	/**
	 * The order matters. The toolbar must exist before loadSections binds the search button to the
	 * first view, and sections must be loaded before the combo boxes are filled from the maps.
	 * Listeners are attached in buildFilterPanel only after the first fill, so that fill triggers
	 * no view switch or filtering.
	 */
	private void init() {
		sectionNames = new ArrayList<String>();
		this.statusesBySection = new HashMap<String, HashSet<String>>();
		this.typesBySection = new HashMap<String, HashSet<String>>();
		this.typesByStatusBySection = new HashMap<String, HashMap<String,HashSet<String>>>();
		this.typeSelector = new RecordableLabel("Type :");
		this.reuseStatusSelector = new RecordableLabel("Reuse Status :");
		this.reuseTypeSelector = new RecordableLabel("Reuse Type :");
		String elementTypeBoxDesc = "Element type";
		this.elementTypeBox = new ResourceComboBox(Strings2.RIRResultTab_ELEMENT_TYPE);
		String reuseStatusBoxDesc = "Reuse status";
		this.reuseStatusBox = new ResourceComboBox(Strings2.RIRResultTab_REUSE_STATUS);
		String reuseTypeBoxDesc = "Reuse type";
		this.reuseTypeBox = new ResourceComboBox(Strings2.RIRResultTab_REUSE_TYPE);
		reuseStatusBox.setPreferredSize(new Dimension(140, reuseStatusBox.getPreferredSize().height));
		reuseTypeBox.setPreferredSize(new Dimension(140, reuseTypeBox.getPreferredSize().height));
		createToolBar();
		loadSections();
		populateElementTypes();
		JPanel normalModes = new JPanel(new BorderLayout());
		Component typeSelectorPanel = buildFilterPanel();
		add(currentView, BorderLayout.CENTER);
		toolBar.getLeadingBar().add(typeSelectorPanel);
		add(toolBar, BorderLayout.NORTH);
		viewMode = 0;
		// The first view is always flat, so for Cells the expand and collapse buttons start
		// visible but disabled.
		updateActionButtons(elementTypeBox.getSelectedText());
	}

	/**
	 * Refreshes the toolbar and repaints this panel, then tells the application that the mode has
	 * changed.
	 */
	private void refreshLayout() {
		toolBar.refreshAll();
		updateUI();
		AppEnvironment.notifyModeChange();
	}
	
	private ToolBarPanel createToolBar() {
		toolBar = new ToolBarPanel(ViewType2.INCREMENTAL_REUSE_RESULTS, this, rirContext);
		toolBar.setOrientation(SwingConstants.VERTICAL);
		// The search button returned here is later bound to whichever SearchPanel is current, so
		// the search acts on the visible table.
		viewButton = SearchPanel.createSearchAction(toolBar, this, "_incremental_reuse_view");
		
		Resource2 collapseAllDesc = Strings2.RIRResultTab_COLLAPSE_ALL;
		toolBar.addNamedIconButton("collapse_all",
				Icons.COLLAPSE, "Collapse All", collapseAllDesc);
		Resource2 expandAllDesc = Strings2.RIRResultTab_EXPAND_ALL;
		toolBar.addNamedIconButton("expand_all",
				Icons.EXPAND, "Expand All", expandAllDesc);
		Resource2 changeViewDesc = Strings2.RIRResultTab_CHANGE_VIEW;
		toolBar.addNamedToggle("groupbytype",
				ToolBarPanel.getCommandIcon("groupbytype"), "Change View", changeViewDesc);
		toolBar.addCommandToComponent(CommandId.SCHEMATIC, this, "");
		toolBar.addMarkButton();

		// Buttons are fetched by the names they were added with, so these names must match the
		// action commands handled in actionPerformed.
		expandAllButton = toolBar.getButton("expand_all");
		collapseAllButton = toolBar.getButton("collapse_all");
		
		toolBar.setOrientation(SwingConstants.HORIZONTAL);
		refreshLayout();
		return toolBar;
	}
	
	/**
	 * Walks every subsection of every top-level section. Ports and Nets names are normalised
	 * case-insensitively to the constants, so later map lookups match. Every subsection gets its
	 * maps and loader call, but only non-empty ones are listed as choices.
	 */
	private void loadSections() {
		normalViews = new HashMap<String, SelectableTablePanel>();
		groupedViews = new HashMap<String, SelectableTablePanel>();
		RIR.PB_RIRResultsObj results = report.getResults();
		this.headerColumnNames = results.getReportInfo().getHeaderColumnNamesList();
		int sectionCount = results.getSectionCount();
		for (int s = 0; s < sectionCount; s++) {
			RIR.PB_RIRSection section = results.getSection(s);
			int subSectionCount = section.getSubSectionCount();
			for (int t = 0; t < subSectionCount; t++) {
				RIR.PB_RIRSection subSection = section.getSubSection(t);
				String sectionName = subSection.getSectionInfo().getSectionName().trim();
				if (sectionName.equalsIgnoreCase(PORTS))
					sectionName = PORTS;
				else if (sectionName.equalsIgnoreCase(NETS))
					sectionName = NETS;
				if (subSection.getSectionTable().getTableRowCount() > 0)
					sectionNames.add(sectionName);
				loadSectionTable(sectionName, subSection.getSectionTable());
			}
		}
		
		// Defaults to the flat cell view. Without one, it takes any loaded view; HashMap key order
		// decides which.
		this.currentView = normalViews.get(CELLS);
		if (this.currentView == null && normalViews.size() > 0)
			this.currentView = normalViews.get(normalViews.keySet().iterator().next());
		bindViewActions(viewButton, (SearchPanel)this.currentView);
	}
	
	/**
	 * Choosing a new element type always returns to the flat view and clears the reuse filter. It
	 * then refills the status box, which in turn refills the type box, so both lists match the new
	 * section.
	 */
	private void addElementTypeListener() {
		elementTypeBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				if (ie.getStateChange() == ItemEvent.SELECTED) {
					String elementType = elementTypeBox.getSelectedItem().toString();
					viewMode = 0;
					switchView();
					updateActionButtons(elementType);
					populateReuseStatuses();
					refreshLayout();
					applyReuseFilter(false);
				}
			}
		});
	}
	
	/**
	 * A new status narrows the type list to types seen with that status, then reapplies the reuse
	 * filter on the current view.
	 */
	private void addReuseStatusListener() {
		reuseStatusBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				if (ie.getStateChange() == ItemEvent.SELECTED) {
					populateReuseTypesForStatus();
					applyReuseFilter(true);
					updateUI();
				}
			}
		});
	}
	
	/**
	 * Flat report panels filter by the two combo texts themselves; any other view gets a fresh
	 * ReuseFilter.
	 */
	private void addReuseTypeListener() {
		reuseTypeBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				if (ie.getStateChange() == ItemEvent.SELECTED) {
					if (currentView instanceof ReportTablePanel)
						((ReportTablePanel)currentView).applyFilter(reuseStatusBox.getSelectedText(), reuseTypeBox.getSelectedText());
					else
						applyReuseFilter(true);
					updateUI();
				}
			}
		});
	}
	
	/**
	 * Drops every filter tagged REUSE_FILTER and, when bool is true, adds one fresh filter bound
	 * to the current view. Because ReuseFilter reads the combo boxes each time it runs, re-adding
	 * it is enough to pick up new selections.
	 */
	public void applyReuseFilter(boolean bool) {
		IFilterableTableModel model = currentView.getFilterableModel();
		if (model != null) {
			List<IFilterableTableModel.FilterItem> items = model.getFilterItems();
			// Matches are gathered first and removed afterwards, so the filter list is not changed
			// while it is being iterated.
			List<IFilterableTableModel.FilterItem> filtersToRemove = new ArrayList<IFilterableTableModel.FilterItem>();
			for (IFilterableTableModel.FilterItem filter : items) {
				if (StringUtils2.isEqual(filter.getFilter().getName(), REUSE_FILTER))
					filtersToRemove.add(filter);
			}
			for (IFilterableTableModel.FilterItem filter : filtersToRemove) {
				model.removeFilter(filter);
			}
			if (bool) {
				model.addFilter(new ReuseFilter(REUSE_FILTER, currentView));
				// AND mode makes a row pass only if it passes this filter and every other filter
				// on the model.
				model.setAndMode(true);
				model.setFiltersApplied(true);
			}
		}
	}
	
	/**
	 * Expand, collapse and group-by toggles apply only to cells, the one section with a tree view,
	 * so they are hidden for ports and nets.
	 */
	private void updateActionButtons(String elementType) {
		if (elementType.equalsIgnoreCase(CELLS)) {
			toolBar.showButton("expand_all");
			toolBar.showButton("collapse_all");
			toolBar.showButton("groupbytype");
			setExpandCollapseEnabled(false);
		} else {
			toolBar.hideButton("expand_all");
			toolBar.hideButton("collapse_all");
			toolBar.hideButton("groupbytype");
		}
	}
	
	/**
	 * Selecting index 0 makes the first non-empty section the starting element type before the
	 * status and type lists are built for it.
	 */
	private void populateElementTypes() {
		elementTypeBox.clear();
		for (String sectionName : sectionNames)
			elementTypeBox.addItem(sectionName);
		elementTypeBox.setSelectedIndex(0);
		populateReuseStatuses();
	}
	
	/**
	 * An All entry is put first only when the section has more than one status. For example,
	 * statuses {Reused, Non-Reused} give All, then both; a single status gives just that one.
	 * HashSet order decides the order of the rest.
	 */
	private void populateReuseStatuses() {
		reuseStatusBox.clear();
		String elementType = elementTypeBox.getSelectedText();
		if (statusesBySection.get(elementType).size() > 1)
			reuseStatusBox.addItem(ALL);
		for (String status : statusesBySection.get(elementType)) {
			reuseStatusBox.addItem(status);
		}
		if (reuseStatusBox.getItemsSet().size() > 0)
			reuseStatusBox.setSelectedIndex(0);
		populateReuseTypes();
	}
	
	/**
	 * Same rule as the status list, but over all types of the section. Ports always record only
	 * All as their type, so their type box holds the single entry All.
	 */
	private void populateReuseTypes() {
		reuseTypeBox.clear();
		String type = elementTypeBox.getSelectedText();
		if (typesBySection.get(type).size() > 1)
			reuseTypeBox.addItem(ALL);
		for (String status : typesBySection.get(type)) {
			reuseTypeBox.addItem(status);
		}
		if (reuseTypeBox.getItemsSet().size() > 0)
			reuseTypeBox.setSelectedIndex(0);
	}
	
	/**
	 * With status All the type list covers the whole section; otherwise it covers only the types
	 * seen with the chosen status. An extra All leads either list only when it has more than one
	 * entry.
	 */
	private void populateReuseTypesForStatus() {
		reuseTypeBox.clear();
		String elementType = elementTypeBox.getSelectedText();
		if (reuseStatusBox.getSelectedText().equals(ALL)) {
			if (typesBySection.get(elementType).size() > 1)
				reuseTypeBox.addItem(ALL);
			for (String status : typesBySection.get(elementType))
				reuseTypeBox.addItem(status);
		} else {
			HashMap<String, HashSet<String>> types = typesByStatusBySection.get(elementType);
			if (types.get(reuseStatusBox.getSelectedText()).size() > 1)
				reuseTypeBox.addItem(ALL);
			for (String type : types.get(reuseStatusBox.getSelectedText()))
				reuseTypeBox.addItem(type);
		}
		reuseTypeBox.setSelectedIndex(0);
	}
	
	/**
	 * Lays out the label and combo pairs in one row, with 10-pixel gaps between pairs, and
	 * attaches the three selection listeners first.
	 */
	private Component buildFilterPanel() {
		int x = 0;
		int y = 0;
		addElementTypeListener();
		addReuseStatusListener();
		addReuseTypeListener();
		Insets insets = new Insets(0, 3, 0, 3);
		FormPanel panel = new FormPanel(false, insets);
		panel.addComponentRow(x++, y, typeSelector, false);
		panel.addComponentRow(x++, y, elementTypeBox, false);
		panel.addComponentRow(x++, y, Box.createRigidArea(new Dimension(10, 0)), false);
		panel.addComponentRow(x++, y, reuseStatusSelector, false);
		panel.addComponentRow(x++, y, reuseStatusBox, false);
		panel.addComponentRow(x++, y, Box.createRigidArea(new Dimension(10, 0)), false);
		panel.addComponentRow(x++, y, reuseTypeSelector, false);
		panel.addComponentRow(x++, y, reuseTypeBox, false);
		return panel;
	}
	
	/**
	 * Detaches the old view from both the search button and this panel before attaching the new
	 * one, so the search never acts on a hidden table. Its only caller sets viewMode to 0 first,
	 * so the flat view of the chosen section is used.
	 */
	private void switchView() {
		if (currentView != null) {
			viewButton.remove(currentView);
			this.remove(currentView);
			if (currentView instanceof SearchPanel)
				unbindViewActions(viewButton, (SearchPanel)currentView);
		}
		currentView = normalViews.get(elementTypeBox.getSelectedText());
		if (viewMode == 1)
			currentView = groupedViews.get(CELLS);
		if (currentView != null) {
			add(currentView, BorderLayout.CENTER);
			if (currentView instanceof SearchPanel)
				bindViewActions(viewButton, (SearchPanel)currentView);
		}
		updateUI();
	}
	
	// Adds one row per segment of a slash-separated instance path below the given parent row
	private void addPathNode(String node, ReuseRow currentRow, HashMap<String, SelectableObject> objects, HashMap<String, ReuseRow> nameRows, SelectableObject object, int columnCount, String title, String description) {
		// The full node path is mapped to the given object first, so the leaf lookup below never
		// has to search the netlist. For a null or empty path the object is still mapped, but no
		// tree row is added.
		NetlistTreeView rootView = rirContext.getProjectState();
		objects.put(node, object);
		if (node != null && StringUtils2.isNotEmpty(node)) {
			// Example "a/b/c": rows a, a/b and a/b/c are found or created, each one a child of the
			// one before it. Rows are keyed by partial path in nameRows, so a later "a/b/d" reuses
			// a and a/b. A row that already exists is reused unchanged.
			if (node.contains("/")) {
				String[] parts = node.split("/");
				String[] values = new String[columnCount];
				values[0] = parts[0];
				String partialPath = parts[0];
				SelectableObject obj = objects.get(partialPath);
				if (obj == null) {
					obj = rootView.findInstance(partialPath);
					objects.put(partialPath, obj);
				}
				// When it is first created, the top segment row takes this leaf's title and
				// description. Only column 0 holds the segment name.
				ReuseRow currentTempRow = nameRows.get(partialPath);
				if (currentTempRow == null) {
					currentTempRow = new ReuseRow(values, obj);
					currentTempRow.setTitle(title);
					currentTempRow.setDescription(description);
					nameRows.put(partialPath, currentTempRow);
					currentRow.addChild(currentTempRow);
				}
				// Intermediate rows get their instance from the netlist root by partial path,
				// cached in objects. The last segment instead uses the given object and also shows
				// the description in column 1.
				for (int i = 1; i < parts.length; i++) {
					partialPath += "/" + parts[i];
					obj = objects.get(partialPath);
					if (obj == null) {
						obj = rootView.findInstance(partialPath);
						objects.put(partialPath, obj);
					}
					values = new String[columnCount];
					values[0] = parts[i];
					if (i == parts.length-1) {
						values[1] = description;
						obj = object;
					}
					// New intermediate rows get empty title and description, so ReuseFilter hides
					// them whenever a specific status or type is chosen.
					ReuseRow row = nameRows.get(partialPath);
					if (row == null) {
						row = new ReuseRow(values, obj);
						if (i==parts.length-1) {
							row.setTitle(title);
							row.setDescription(description);
						} else {
							row.setTitle("");
							row.setDescription("");
						}
						currentTempRow.addChild(row);
						nameRows.put(partialPath, row);
					}
					// Moves down one level, so the next segment is added under the row for the
					// current partial path.
					currentTempRow = nameRows.get(partialPath);
				}
			} else {
				// A path without a slash always gets a new row directly under the parent,
				// replacing any nameRows entry for that name.
				String[] firstColumns = new String[columnCount];
				int index = 0;
				firstColumns[index++] = node;
				firstColumns[index] = description;
				ReuseRow row = new ReuseRow(firstColumns, object);
				row.setTitle(title);
				row.setDescription(description);
				currentRow.addChild(row);
				nameRows.put(node, row);
			}				
		}
	}
	
	/**
	 * Registers this section's status and type sets before dispatching, because the loaders add to
	 * them by section name. Only an exact "Cells" name reaches loadCellsTable, while Ports and
	 * Nets match case-insensitively.
	 */
	private void loadSectionTable(String name, RIR.PB_RIRSectionTable data) {
		NetlistTreeView rootView = rirContext.getProjectState();
		HashSet<String> statuses = new HashSet<String>();
		RIR.PB_RIRTableHeader header = data.getTableHeader();
		statusesBySection.put(name, statuses);
		HashSet<String> types = new HashSet<String>();
		typesBySection.put(name, types);
		int reuseStatusIndex = -1;
		int reuseTypeIndex = -1;
		// columnCount is one more than the number of header columns other than reuse status. For
		// example, header [name, status, type, other] gives 1 + 3 = 4.
		int columnCount = 1;
		for (int i=0; i < header.getHeaderColumnCount(); i++) {
			if (header.getHeaderColumn(i).getColumnName() == RIR.ColumnHeaderName.REUSE_STATUS)
				reuseStatusIndex = i;
			else {
				columnCount++;
				if (header.getHeaderColumn(i).getColumnName() == RIR.ColumnHeaderName.REUSE_TYPE)
					reuseTypeIndex = i;
			}
		}
		if (name.equals(CELLS))
			loadCellsTable(data, rootView, reuseStatusIndex, reuseTypeIndex);
		else if (name.equalsIgnoreCase(PORTS))
			loadPortsTable(data, rootView, reuseStatusIndex);
		else if (name.equalsIgnoreCase(NETS))
			loadNetsTable(data, columnCount, rootView, reuseStatusIndex, reuseTypeIndex);
	}
	
	/**
	 * Builds both cell views in one pass over the rows: a flat ReportTableModel and a tree
	 * ReportHeaderModel rooted at the design. Each row also records its status and type into the
	 * three section maps.
	 */
	private void loadCellsTable(RIR.PB_RIRSectionTable data, NetlistTreeView rootView, int reuseStatusIndex, int reuseTypeIndex) {
		ReportTablePanel normalTable = new ReportTablePanel((ProjectDesignWindow) rirContext, this);
		ReuseResultsDialog groupedTable = new ReuseResultsDialog((ProjectDesignWindow) rirContext, this);
		ReportTableModel model = new ReportTableModel(headerColumnNames, data.getTableHeader());
		ReportHeaderModel groupedModel = new ReportHeaderModel(headerColumnNames, data.getTableHeader());
		RIR.PB_RIRTableHeader header = data.getTableHeader();
		int rowCount = data.getTableRowCount();
		int columnCount = 1;
		for (int i=0; i < header.getHeaderColumnCount(); i++) {
			if (header.getHeaderColumn(i).getColumnName() != RIR.ColumnHeaderName.REUSE_STATUS) 
				columnCount++;
		}
		String nodeName = rootView.getName();
		ReuseRow rootRow = new ReuseRow(new String[] {nodeName}, rootView);
		rootRow.setDescription("");
		rootRow.setTitle("");
		// The design root row is the only top-level row of the tree; every cell path hangs below
		// it.
		groupedModel.addRow(rootRow);
		
		HashMap<String, ReuseRow> rows = new HashMap<String, ReuseRow>();
		HashMap<String, SelectableObject> objects = new HashMap<String, SelectableObject>();
		
		for (int i=0; i < rowCount; i++) {
			RIR.PB_RIRTableRow row = data.getTableRow(i);
			String[] values = new String[columnCount];
			// Status and type cells are stored as text and parsed with Integer.parseInt, which
			// throws NumberFormatException on non-numeric text. The type string call gets true as
			// its third argument only when the parsed status is nonzero.
			int reuseStatus = Integer.parseInt(row.getRowCell(reuseStatusIndex).getColumnValue());
			String statusString = riri.RIRApi_getReusedStatusString(reuseStatus);
			String reuseType = row.getRowCell(reuseTypeIndex).getColumnValue();
			String typeString = riri.RIRApi_getReuseTypeString(8, Integer.parseInt(reuseType), reuseStatus != 0);	
			StringBuilder fullName = null;
			statusesBySection.get(CELLS).add(statusString);
			typesBySection.get(CELLS).add(typeString);
			// The status-to-types map for cells is created on the first row and then reused.
			// putIfAbsent keeps any existing set for the status.
			if (!typesByStatusBySection.containsKey(CELLS))
				typesByStatusBySection.put(CELLS, new HashMap<String, HashSet<String>>());
			HashMap<String, HashSet<String>> typesByStauts = typesByStatusBySection.get(CELLS);
			typesByStauts.putIfAbsent(statusString, new HashSet<String>());
			typesByStauts.get(statusString).add(typeString);
			SelectableObject object = null;
			fullName = new StringBuilder("");
			// A zero pointer leaves the object null and the name empty. Such a row still appears
			// in the flat table but adds no tree row.
			long objPtr = row.getRowSelectionObjectPtr();
			if (objPtr != 0) {
				object = new CellInstance(objPtr);
				String name = ((CellInstance)object).getHierarchicalName(rootView);
				fullName.append(name);
			}
			
			values[0] = fullName.toString();
			values[1] = typeString;
			// typeName carries the status and groupName the type, which the flat panel's
			// applyFilter can match against the combo texts.
			ReportRow newRow = new ReportRow(values, object);
			newRow.setTypeName(statusString);
			newRow.setGroupName(typeString);
			model.addRow(newRow);
			// In the tree, title holds the status and description holds the type; ReuseFilter
			// compares these two fields with the combo boxes.
			addPathNode(fullName.toString(), rootRow, objects, rows, object, columnCount, statusString, typeString);
		}
		normalTable.setFullModel(model);
		groupedTable.setModel(groupedModel);
		groupedViews.put(CELLS, groupedTable);
		normalViews.put(CELLS, normalTable);
	}
	
	/**
	 * Port rows always have two columns, name and a fixed flag; the report's other columns are not
	 * copied. Every port gets the type All.
	 */
	private void loadPortsTable(RIR.PB_RIRSectionTable data, NetlistTreeView rootView,
			int reuseStatusIndex) {
		ReportTablePanel table = new ReportTablePanel((ProjectDesignWindow) rirContext, this);
		String[] columnNames = new String[] {NAME, FIXED_STATUS};
		ReportTableModel model = new ReportTableModel(columnNames);
		int rowCount = data.getTableRowCount();
		int columnCount = 2;
		for (int i=0; i<rowCount; i++) {
			RIR.PB_RIRTableRow row = data.getTableRow(i);
			String[] values = new String[columnCount];
			int reuseStatus = Integer.parseInt(row.getRowCell(reuseStatusIndex).getColumnValue());
			String statusString = riri.RIRApi_getReusedStatusString(reuseStatus);
			String typeString = ALL;
			StringBuilder fullName = null;
			// Reads column 1 as a number: 0 shows as Non-Fixed, and any other value as Fixed.
			values[1] = Integer.parseInt(row.getRowCell(1).getColumnValue()) == 0 ? NON_FIXED : FIXED;
			statusesBySection.get(PORTS).add(statusString);
			
			typesBySection.get(PORTS).add(typeString);
			if (!typesByStatusBySection.containsKey(PORTS))
				typesByStatusBySection.put(PORTS, new HashMap<String, HashSet<String>>());
			HashMap<String, HashSet<String>> typesByStauts = typesByStatusBySection.get(PORTS);
			typesByStauts.putIfAbsent(statusString, new HashSet<String>());
			typesByStauts.get(statusString).add(typeString);
			
			SelectableObject object = null;
			fullName = new StringBuilder("");
			long objPtr = row.getRowSelectionObjectPtr();
			if (objPtr != 0) {
				object = new Terminal(objPtr);
				String name = ((Terminal)object).getFullName(rootView);
				fullName.append(name);
			}
			values[0] = fullName.toString();			
			ReportRow newRow = new ReportRow(values, object);
			newRow.setTypeName(statusString);
			newRow.setGroupName(typeString);
			model.addRow(newRow);
		}
		table.setFullModel(model);				
		normalViews.put(PORTS, table);
	}
	
	/**
	 * Copies every header column from index 1 on, except reuse status, into the row values
	 * starting at slot 1. Slot 0 holds the net's full name and the reuse type slot holds the
	 * decoded type string.
	 */
	private void loadNetsTable(RIR.PB_RIRSectionTable data, int columnCount, NetlistTreeView rootView, int reuseStatusIndex, int reuseTypeIndex) {
		ReportTablePanel table = new ReportTablePanel((ProjectDesignWindow) rirContext, this);
		ReportTableModel model = new ReportTableModel(headerColumnNames, data.getTableHeader());
		int columns = data.getTableHeader().getHeaderColumnCount();
		int rowCount = data.getTableRowCount();
		for (int i=0; i<rowCount; i++) {
			RIR.PB_RIRTableRow row = data.getTableRow(i);
			String[] values = new String[columnCount];
			int columnId = 1;
			int nameColumn = 1;
			// Example header [0 name, 1 status, 2 type, 3 other]: j=1 is skipped, j=2 sets
			// nameColumn to 1 and fills slot 1, and j=3 fills slot 2. Slot 3 of the 4 stays null.
			for (int j=1; j < columns; j++) {
				if (reuseStatusIndex == j)
					continue;
				if (reuseTypeIndex == j)
					nameColumn = columnId;
				values[columnId++] = row.getRowCell(j).getColumnValue();
			}
			int reuseStatus = Integer.parseInt(row.getRowCell(reuseStatusIndex).getColumnValue());
			String statusString = riri.RIRApi_getReusedStatusString(reuseStatus);
			// Without a reuse type column, nets get the type Non-Reused, and nameColumn stays 1,
			// so that text goes in slot 1.
			String typeString = reuseTypeIndex > -1 ? riri.RIRApi_getReuseTypeString(0, Integer.parseInt(row.getRowCell(reuseTypeIndex).getColumnValue()), false) : NON_REUSED;
			statusesBySection.get(NETS).add(statusString);
			typesBySection.get(NETS).add(typeString);
			if (!typesByStatusBySection.containsKey(NETS))
				typesByStatusBySection.put(NETS, new HashMap<String, HashSet<String>>());
			HashMap<String, HashSet<String>> typesByStauts = typesByStatusBySection.get(NETS);
			typesByStauts.putIfAbsent(statusString, new HashSet<String>());
			typesByStauts.get(statusString).add(typeString);
			SelectableObject object = null;
			StringBuilder fullName = new StringBuilder("");
			long objPtr = row.getRowSelectionObjectPtr();
			if (objPtr != 0) {
				object = new Net(objPtr);
				String name = ((Net)object).getFullName(rootView);
				fullName.append(name);
			}
			values[0] = fullName.toString();
			// Replaces the raw numeric type copied above with its display string.
			values[nameColumn] = typeString;
			ReportRow newRow = new ReportRow(values, object);
			newRow.setTypeName(statusString);
			newRow.setGroupName(typeString);
			model.addRow(newRow);
		}
		table.setFullModel(model);
		normalViews.put(NETS, table);
	}
	
	/**
	 * Links the search button to the given panel so searches run on that table.
	 */
	private void bindViewActions(JideButton targetButton, SearchPanel tableto) {
		SearchPanel.bindSearchButton(targetButton, tableto);
	}

	/**
	 * Clears every panel entry in the map stored on the button's action under
	 * SEARCH_PANEL_HASH_MAP, if the action has one.
	 */
	private void unbindViewActions(JideButton targetButton, SearchPanel table) {
		Action action = targetButton.getAction();
		WeakHashMap<?, ?> items = (WeakHashMap<?, ?>) action.getValue(SEARCH_PANEL_HASH_MAP);
		if (items != null)
			items.clear();	
	}
	
	/**
	 * Always reports content, so the tab is treated as non-empty even when the report had no rows.
	 */
	@Override
	public boolean isEmpty() {
		return false;
	}
	
	/**
	 * Only drops the report reference; the built views and maps stay attached to this panel.
	 */
	@Override
	public void cleanup() {
		this.report = null;
	}
	
	/**
	 * Expand and collapse act only on the tree view; on the flat view they do nothing.
	 */
	private void doCollapseAll() {
		if (currentView instanceof ReuseResultsDialog)
			((ReuseResultsDialog)currentView).collapseAll();	
	}
	
	private void doExpandAll() {
		if (currentView instanceof ReuseResultsDialog)
			((ReuseResultsDialog)currentView).expandAll();
	}

	/**
	 * Any command other than the three names below is ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		switch (e.getActionCommand()) {
		case "expand_all":
			doExpandAll();
			break;
		case "collapse_all":
			doCollapseAll();
			break;
		case "groupbytype":
			// XOR with 1 flips viewMode between 0 and 1. The swap below always uses the cell
			// views, since the toggle is shown only for cells.
			viewMode ^= 1;
			if (currentView != null) {
				viewButton.remove(currentView);
				this.remove(currentView);
				if (currentView instanceof SearchPanel)
					unbindViewActions(viewButton, (SearchPanel)currentView);
			}
			// Expand and collapse are enabled only when the tree view is shown and is a
			// SearchPanel.
			if (viewMode == 1) {
				currentView = groupedViews.get(CELLS);
				if (currentView instanceof SearchPanel)
					setExpandCollapseEnabled(true);
				else
					setExpandCollapseEnabled(false);
			}
			else {
				currentView = normalViews.get(CELLS);
				setExpandCollapseEnabled(false);
			}
			bindViewActions(viewButton, (SearchPanel)currentView);
			if (currentView != null)
				add(currentView, BorderLayout.CENTER);
			// Filters are reapplied after the swap, because the newly shown view does not yet
			// reflect the current combo selections.
			if (currentView instanceof ReportTablePanel)
				((ReportTablePanel)currentView).applyFilter(reuseStatusBox.getSelectedText(), reuseTypeBox.getSelectedText());
			else
				applyReuseFilter(true);
			updateUI();
			break;
		}
	}
	
	/**
	 * Always sets both buttons together, so they are enabled or disabled as a pair.
	 */
	private void setExpandCollapseEnabled(boolean enabled) {
		collapseAllButton.setEnabled(enabled);
		expandAllButton.setEnabled(enabled);
	}
	
	/**
	 * Row filter for the current view that reads both combo boxes each time it runs, rather than
	 * copying them when it is built. A true result hides the row.
	 */
	private class ReuseFilter extends AbstractTableFilter {

		private SelectableTablePanel filteredView;

		public ReuseFilter(String name, SelectableTablePanel filteredView) {
			super(name);
			this.filteredView = filteredView;
		}

		@Override
		public boolean isValueFiltered(Object value) {
			String reuseStatus = reuseStatusBox.getSelectedText();
			String reuseType = reuseTypeBox.getSelectedText();
			// With both boxes on All, nothing is hidden and no row is looked up.
			if (reuseStatus.equals(ALL) && reuseType.equals(ALL))
				return false;
			int row = this.getRowIndex();
			// The tree view's model comes from getReportTableModel and the flat panel's from
			// getActualModel. Only ReportHeaderModel rows are checked below; rows of any other
			// model always pass.
			TableModel model = filteredView instanceof ReuseResultsDialog ? ((ReuseResultsDialog)filteredView).getReportTableModel() : ((ReportTablePanel)filteredView).getActualModel();
			if (model instanceof ReportHeaderModel) {
				ReuseRow rowObject = (ReuseRow) ((ReportHeaderModel)model).getTypedRow(row);
				if (rowObject != null) {
					// Status All checks only the description, which holds the type. Type All
					// checks only the title, which holds the status. Otherwise both must match.
					// For example, status Reused with type All hides every row whose title is not
					// Reused, including empty-titled path rows.
					if (reuseStatus.equals(ALL)) {
						if (!rowObject.getDescription().equals(reuseType))
							return true;
					}
					else {
						if (reuseType.equals(ALL)) {
							if (!rowObject.getTitle().equals(reuseStatus))
								return true;
						}
						else if (!rowObject.getDescription().equals(reuseType) || !rowObject.getTitle().equals(reuseStatus))
							return true;
					}
				}
			}
			return false;
		}

	}
}
