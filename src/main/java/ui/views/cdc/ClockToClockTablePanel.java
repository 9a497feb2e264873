/*
 * Shows a design's clock-to-clock crossing data in a filterable, sortable table inside a floorplan
 * view, with a context menu for timing actions, waivers and schematics. The constructor wires a
 * ClockToClockTableModel into the inner ClockTable and subscribes the panel to design change
 * events. Severity and path-type filtering share one mechanism: the panel stores the chosen
 * severities or path type, and updateFilter installs a named ColumnFilter that reads that stored
 * state back whenever rows are checked. The renderer and the waiver and schematic actions all turn
 * view rows into model rows before they look up CrossingRules by row, column and lane.
 */
package ui.views.cdc;

import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.IFilterableTableModel.FilterItem;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.StyledLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import ui.bdcmd.DialogService;
import ui.data.FloorplanDesign;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ahier.HierSelection;
import ui.data.timing.ClockPath;
import ui.data.timing.CrossingRules;
import ui.data.timing.CrossingStyle;
import ui.data.timing.TimingPath;
import ui.data.timing.TimingReport2;
import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.waiver.CreateWaiverDialog;
import ui.dlg.waiver.Waiver;
import ui.dlg.waiver.Waiver.WaiverType;
import ui.e.icon.Icons;
import ui.frmwork.CommandId;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.menu.ResourceMenuItem;
import ui.menu.TimingPathMenu;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.Alignment;
import ui.utils.StringUtils2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.navigation.SectionPanel.Severity;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.table.TableColumnMenuCustomizer;
import ui.utils.table.TablePreferenceSupport;
import ui.views.FloorplanView;
import ui.views.constraints.xdc.XdcConstraintsView;
import ui.views.schematic.BusPathGroup.BusPath;
import ui.views.timing.TimingResultsView;
import ui.views.cdc.PathTypes.PathTypeFilter;
import ui.views.ProjectDesignWindow;
import ui.views.xdc.constraints.SetMaximumDelayAction;

public class ClockToClockTablePanel extends TreeBackedPanel {
	private FloorplanDesign design;
	private TimingReport2 timingReport;
	private ClockToClockTableModel clockTableModel;
	private ActionListener reportListener;
	/**
	 * Severities read by ColumnFilter on column 0; getSeverityFilters hands out copies, so this
	 * list changes only through setSeverityFilters.
	 */
	private ArrayList<Severity> selectedSeverities = new ArrayList<>();
	private PathTypeFilter pathTypeFilter;
	/**
	 * Names given to the ColumnFilter instances, so that updateFilter can find them again and
	 * either reuse or remove them.
	 */
	private static final String SEVERITY_FILTER_KEY = "c2cSeverityFilter";
	private static final String PATH_TYPE_FILTER_KEY = "c2cPathTypeFilter";
	private ResourceMenuItem schematicItem;

	public ClockToClockTablePanel(final FloorplanView source, TimingReport2 timingReport, String title,
									   ClockToClockTableModel clockTableModel, Resource2 recorder){
		super(source, true, recorder);
		this.design = source.getProjectData();

		pathTypeFilter = PathTypeFilter.ALL;
		this.timingReport = timingReport;
		// Uses table2 right after super(), so it relies on createTable having already stored the
		// table.
		table2.setDecimals(timingReport.getDisplaySettings().getSignificantDigits());
		// A caller may pass its own model to share; otherwise a new one is built from the report's
		// crossing rules.
		this.clockTableModel = clockTableModel == null ? new ClockToClockTableModel(this.timingReport.getCrossingRules(), source) : clockTableModel;
		this.clockTableModel.updateMetrics(table2);

		// setModel is overridden here to also install the column comparator provider on the
		// sortable wrapper.
		setModel(this.clockTableModel);
		EventBus eventBus = EventBus.getEventBus();
		eventBus.subscribe(EventType.LOC_CONSTRAINT_ADD, design, this);
		eventBus.subscribe(EventType.LOC_CONSTRAINT_REMOVE, design, this);
		eventBus.subscribe(EventType.LOC_CONSTRAINT_MODIFY, design, this);
		eventBus.subscribe(EventType.FLOORPLAN_MODIFY, design, this);
		eventBus.subscribe(EventType.PHY_BLOCK_MODIFY, design, this);
		eventBus.subscribe(EventType.PHY_BLOCK_ADD_INST, design, this);
		design.addGuiEventListener(this);

		setVisible(true);
		setDragEnabled2(true);
	}

	@Override
	protected FilterableTable2 createTable() {
		table2 = new ClockTable(getResource());
		return table2;
	}

	public ClockToClockTableModel getClockTableModel() {
		return clockTableModel;
	}

	@Override
	protected TableColumnMenuCustomizer createHeaderCustomizer() {
		return new TableColumnMenuCustomizer(this);
	}

	public void setReportListener(ActionListener reportListener) {
		this.reportListener = reportListener;
	}

	/**
	 * Turns the given index into the model's column index with getModelColumn before sorting; does
	 * nothing until both the table and the model exist.
	 */
	public void sortByColumn(int sortColumnIndex) {
		if(table2 != null && clockTableModel != null) {
			int index = clockTableModel.getModelColumn(sortColumnIndex);
			table2.sortColumn(index);
		}
	}

	@Override
	protected void populateMenu(JPopupMenu menu) {
		// define items to be used by the menu...
		ArrayList<SelectableObject> objects = new ArrayList<SelectableObject>();
		// Bus paths are added before plain paths, so the menu actions see selected objects in that
		// order.
		objects.addAll(getSelectedObjectsOfType(ObjectType.BUS_PATHS));
		objects.addAll(getSelectedObjectsOfType(ObjectType.PATH));

		final TimingPathMenu timingPathMenu = new TimingPathMenu(design, source, objects) {
			@Override
			protected void setMaxDelayStartToEnd() {
				// Both overrides quietly do nothing unless the SET_MAX_DELAY command is registered
				// as a SetMaximumDelayAction. The delay value is applied first, and then a path
				// only when exactly two targets (from and to) are available.
				CommandId cmd = XdcConstraintsView.toCommandId(ConstraintType2.SET_MAX_DELAY);
				CommandHandler action = source.findCommand(cmd);
				if(action == null || !(action instanceof SetMaximumDelayAction))
					return;
				((SetMaximumDelayAction) action).applyDelayValue();
				String[] targets = getSelectionTargets();
				if(targets != null && targets.length == 2) {
					((SetMaximumDelayAction) action).applyToPath(targets[0], targets[1]);
				}
			}

			@Override
			protected void setMaxDelayClockToClock() {
				CommandId cmd = XdcConstraintsView.toCommandId(ConstraintType2.SET_MAX_DELAY);
				CommandHandler action = source.findCommand(cmd);
				if(action == null || !(action instanceof SetMaximumDelayAction))
					return;

				((SetMaximumDelayAction) action).applyDelayValue();
				String[] targets = getSelectionClockTargets();
				if(targets != null && targets.length == 2) {
					((SetMaximumDelayAction) action).applyToPath(targets[0], targets[1]);
				}
			}
		};

		menu.add(timingPathMenu.propertiesItem());
		menu.addSeparator();

		addElideSettingItem(menu);

		menu.addSeparator();
		timingPathMenu.addSelectionMenus(menu);

		menu.addSeparator();
		menu.add(getSchematicItem());
		// The report item is enabled only when this count is exactly 1; here the count is of all
		// objects in the panel, not of the selection.
		addPathReportItem(menu, getAllObjects().size(), reportListener);

		ResourceMenuItem reportTimingItem = timingPathMenu.getReportTimingItem(timingReport.getDisplaySettings());
		menu.add(reportTimingItem);

		/**
		 * Set Max Delay: <Start->End|Clock->Clock>
		 * Set Bus Skew: <Start->End|Clock->Clock>
		 */
		addReportItems(menu, timingPathMenu);

		if(AppEnvironment.isAlwaysTrueO()) {
			addWaiverItem(menu, timingPathMenu);
		}
	}

	/**
	 * Enables the false-path variant of the max-delay menu when any selected row holds a non-empty
	 * value other than "none" (in any case) in view column 4. The bound check stops the scan at
	 * the first index that is no longer a valid row.
	 */
	private void addReportItems(JPopupMenu menu, TimingPathMenu timingPathMenu) {
		boolean hasFalsePaths = false;
		for(int i : table2.getSelectedRows()) {
			if(table2.getRowCount() <= i) {
				break;
			}
			Object value = table2.getValueAt(i, 4);
			if(value instanceof String) {
				String strValue = (String) value;
				if(StringUtils2.isNotEmpty(strValue) && !strValue.toLowerCase().equals("none")) {
					hasFalsePaths = true;
					break;
				}
			}
		}

		menu.add(timingPathMenu.createMaxDelayMenu(hasFalsePaths));
		menu.add(timingPathMenu.createBusSkewMenu(true));
	}

	/**
	 * Maps the object's view row to its model row and asks CrossingRules whether that row, column
	 * and lane crossing is safe. Objects with no row in the table count as not safe.
	 */
	private boolean isSafeRow(final SelectableObject timingPath) {
		Integer rowIndex = getObjectIndex(timingPath);
		if(rowIndex != null) {
			int actualRow = getTable2().getActualRowAt(rowIndex);
			CrossingRules crossingRules = clockTableModel.getData();
			ClockPath clockPath = clockTableModel.getRow(actualRow);
			if(crossingRules.isSafe(clockPath.getRowIndex(), clockPath.getColumnIndex(), clockPath.getLaneIndex())) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("serial")
	private void addWaiverItem(JPopupMenu menu, final TimingPathMenu timingPathMenu) {
		ResourceMenuItem createWaiverItem = new ResourceMenuItem("Create Waiver...", PaResource.ClockToClockTablePanel_CREATE_WAIVER);

		boolean createWaiverItemEnabled = false;
		// The selection is captured when the menu is built, and the action listener below uses
		// this same collection later.
		final Collection<SelectableObject> selection = getSelectedObjectList();
		for(SelectableObject obj : selection) {
			boolean isWaived = false;
			if((obj instanceof TimingPath && ((TimingPath) obj).isWaived()) ||
					(obj instanceof BusPath && ((BusPath) obj).isWaived()) ||
					isSafeRow(obj)) {
				//Disable the waiver menu item if the timing path is waived or crossing is safe
				isWaived = true;
			}

			// The item is enabled as soon as one selected object is neither waived nor on a safe
			// crossing. For example, one waived path plus one unsafe unwaived path enables it.
			createWaiverItemEnabled = createWaiverItemEnabled || !isWaived;
		}

		createWaiverItem.setEnabled(createWaiverItemEnabled);
		createWaiverItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				ArrayList<Waiver> waivers = new ArrayList<>();
				for(SelectableObject obj : selection) {
					if((obj instanceof TimingPath && ((TimingPath) obj).isWaived()) ||
						(obj instanceof BusPath && ((BusPath) obj).isWaived())){
						continue;
					}

					// Target strings may contain a "<hidden>" placeholder. The left one is filled
					// from model column 5 and the right one from model column 6 of the same row,
					// while the waiver path text comes from column 1.
					String[] selectionTargets = TimingPathMenu.buildTargetStrings(Arrays.asList(obj));
					Integer rowIndex = getObjectIndex(obj);
					if(rowIndex != null) {
						int actualRow = getTable2().getActualRowAt(rowIndex);
						String path = getClockTableModel().getValueAt(actualRow,  1).toString();
						String targetLeft = selectionTargets[0];
						if(targetLeft.contains("<hidden>") ) {
							Object value = getClockTableModel().getValueAt(actualRow,  5);
							targetLeft = targetLeft.replace("<hidden>", value.toString());
						}

						String targetRight = selectionTargets[1];
						if(targetRight.contains("<hidden>") ) {
							Object value = getClockTableModel().getValueAt(actualRow,  6);
							targetRight = targetRight.replace("<hidden>", value.toString());
						}

						// A waiver is built only when both targets are non-empty. Objects with no
						// table row are skipped, and the dialog opens only if at least one waiver
						// was built.
						if(StringUtils2.isNotEmpty(targetLeft) && StringUtils2.isNotEmpty(targetRight)) {
							Waiver waiver = new Waiver(obj, path, targetLeft, targetRight);
							waiver.setType(WaiverType.CDC);
							waivers.add(waiver);
						}
					}
				}

				if(!waivers.isEmpty()) {
					openWaiverDialog(waivers);
				}
			}
		});

		menu.add(createWaiverItem);
	}

	public void openWaiverDialog(ArrayList<Waiver> waivers) {
		CreateWaiverDialog dialog = new CreateWaiverDialog(source, WaiverType.CDC, waivers);
		dialog.showCentered();
	}

	/**
	 * Built once and then reused by every popup, so its single action listener is attached only
	 * once.
	 */
	public ResourceMenuItem getSchematicItem() {
		if(schematicItem==null) {
			schematicItem = new ResourceMenuItem("Schematic", Icons.SCHEMATIC, PaResource.ClockToClockTablePanel_SCHEMATIC);
			schematicItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					showSchematic();
				}
			});
		}
		return schematicItem;
	}

	public void showSchematic() {
		ArrayList<TimingPath> paths = new ArrayList<TimingPath>();
		// Runs only when the design's selection has at least one TimingPath; those paths are what
		// the schematic shows.
		for (SelectableObject obj : source.getProjectDataJ().getSelectedObjects()) {
			if (obj instanceof TimingPath) {
				paths.add((TimingPath) obj);
			}
		}

		if (paths.size() > 0) {
			HierSelection selections = new HierSelection();
			ArrayList crossings = new ArrayList();
			ClockToClockTableModel model = getClockTableModel();
			for(int viewRowIndex : getTable2().getSelectedRows()) {
				int actualRow = getTable2().getActualRowAt(viewRowIndex);
				ClockPath path = model.getRow(actualRow);
				CrossingRules rules = model.getData();
				int rowIndex = path.getRowIndex();
				int colIndex = path.getColumnIndex();
				int laneIndex = path.getLaneIndex();
				// A crossing with no recorded crossings still goes through the loop once, at index
				// 0. Otherwise each of its crossing indices adds its items to the shared
				// HierSelection, and those items are collected.
				int n = 1;
				if(rules.hasCrossings(rowIndex, colIndex, laneIndex)) {
					n = rules.getCrossingCount(rowIndex, colIndex, laneIndex);
				}
				for(int i=0; i<n; i++) {
					rules.addCrossingSelection(rowIndex, colIndex, laneIndex, i, selections);
					crossings.addAll(selections.getSelectedItems());
				}
			}

			// With no collected crossings, the empty HierSelection made above is passed unchanged.
			if(crossings.size() > 0) {
				selections = HierSelection.fromItems(crossings);
			}
			DialogService.showSchematicForTimingPaths(source.getProjectBase(), "Schematic - Clock Domain Crossing", paths, selections);
		}
	}

	public static void addPathReportItem(JPopupMenu menu, int selectedCount, ActionListener listener) {
		ResourceMenuItem timingResults = new ResourceMenuItem("View Path Report", PaResource.ClockToClockTablePanel_VIEW_PATH_REPORT);
		if(listener != null) {
			timingResults.addActionListener(listener);
		}
		// The fixed action command lets the shared listener tell this item's events apart from
		// others.
		timingResults.setActionCommand("open_timing_report");
		timingResults.setEnabled(selectedCount == 1 && listener != null);
		menu.add(timingResults);
	}

	private void addElideSettingItem(JPopupMenu menu) {
		// The setting key matches the one getCellRenderer reads, so changing it here changes the
		// elision of text columns.
		FilterableTable2.OeSettingItem elideMenu = table2.new OeSettingItem("REPORT_CDC_ELIDE_SETTING");
		menu.add(elideMenu);
	}

	@Override
	protected void onMouseClicked(MouseEvent e) {
		super.onMouseClicked(e);
	}

	protected String getInfoText(SelectableObject obj) {
		return obj.getInfo(true);
	}

	public void setPathTypeFilter(PathTypeFilter pathTypeFilter) {
		this.pathTypeFilter = pathTypeFilter;

	}

	/**
	 * Shows the rows of the path type of the given result-view category and scrolls to the first.
	 */
	public void applyPathTypeFilter(CdcPathResultView.PathCategory category) {
		// Column 7 holds the path type. Choosing ALL removes the path-type filter; any other type
		// installs or keeps it. The model event then makes the rows re-render before the view
		// scrolls to the first matching row.
		PathTypeFilter filter = PathTypeFilter.of(category);
		setPathTypeFilter(filter);
		updateFilter(PATH_TYPE_FILTER_KEY, 7, PathTypeFilter.ALL.equals(filter));
		if(clockTableModel != null) {
			clockTableModel.fireTableDataChanged();
		}
		scrollToPathType(filter);
	}

	/** The design window the panel belongs to. */
	public ProjectDesignWindow getOwner() {
		return source;
	}

	public PathTypeFilter getPathTypeFilter() {
		return pathTypeFilter;
	}

	public void setSeverityFilters(ArrayList<Severity> severities) {
		selectedSeverities.clear();
		selectedSeverities.addAll(severities);
	}

	public ArrayList<Severity> getSeverityFilters() {
		ArrayList<Severity> array = new ArrayList<>(selectedSeverities.size());
		array.addAll(selectedSeverities);
		return array;
	}

	/**
	 * An empty list removes the severity filter on column 0 instead of installing one that would
	 * match nothing.
	 */
	public void applySeverityFilter(ArrayList<Severity> severities) {
		setSeverityFilters(severities);
		boolean clearSeverityFilter =  severities.size() == 0;
		updateFilter(SEVERITY_FILTER_KEY, 0, clearSeverityFilter);
	}

	/**
	 * When adding, a filter whose name matches the key is reused, so repeated calls never stack
	 * duplicate filters on the column. Filters are combined in AND mode, so a row must pass both
	 * the severity and the path-type filter.
	 */
	public void updateFilter(String key, int columnIndex, boolean remove) {
		IFilterableTableModel m = getFilterableModel();
		List<FilterItem> items = m.getFilterItems();
		List<FilterItem> toRemove = new ArrayList<FilterItem>();

		if(!remove) {

			boolean reset = true;
			for(FilterItem item : items) {
				if(StringUtils2.matchesName(item.getFilter().getName(), key)) {
					reset = false;
					break;
				}
			}

			if(reset) {
				ColumnFilter c = new ColumnFilter(key);
				m.addFilter(new FilterItem(columnIndex, c));
			}

			m.setAndMode(true);
			m.setFiltersApplied(true);

		} else {
			// Every matching item is collected before any removal, so the loop never changes the
			// list it is walking.
			for(FilterItem item : items) {
				if(StringUtils2.matchesName(item.getFilter().getName(), key)) {
					toRemove.add(item);
				}
			}

			for(FilterItem rm : toRemove) {
				m.removeFilter(rm);
			}

			m.setFiltersApplied(true);
		}
	}

	public int getCriticalCount() {
		return clockTableModel.getCriticalCount();
	}

	public int getWarningCount() {
		return clockTableModel.getWarningCount();
	}

	public int getInfoCount() {
		return clockTableModel.getInfoCount();
	}

	@Override
	protected void setModel(TableModel model) {
		super.setModel(model);
		//set the column comparator context provider on the sortable model
		TableModel unwrapped = TableModelWrapperUtils.getActualTableModel(table2.getModel(), SortableTableModel.class);
		if(unwrapped != null) {
			((SortableTableModel) unwrapped).setColumnComparatorContextProvider(TimingResultsView.comparatorProvider);
		}
	}

	public void processRows(Iterator iterator) {
	}

	/**
	 * Counts the selected paths that currently have a table row. If any do, it fires a change over
	 * the row range captured before the loop, or a whole-table event when the model is now empty.
	 */
	public int removeRows(Collection<TimingPath> selection) {
		int removedCounter = 0;
		int rowCount = table2.getRowCount();
		for(TimingPath path : selection){
			final Integer rowIndex = getObjectIndex(path);
			if(rowIndex != null) {
				table2.getModelRow(rowIndex);
				removedCounter++;
			}
		}

		if(removedCounter > 0) {
			TableModelEvent event = null;
			if(clockTableModel.getRowCount() > 0) {
				event = new TableModelEvent(clockTableModel, 0, rowCount-1, TableModelEvent.ALL_COLUMNS);
			} else {
				event = new TableModelEvent(clockTableModel);
			}
			clockTableModel.fireTableChanged(event);
		}
		return removedCounter;
	}

	@Override
	public SelectableObject getRowObject(int row) {
		return clockTableModel.getRowTimingObject(row);
	}

	@Override
	public void handleTclEvent(TclEvent event) {
		EventType type = (EventType)event.getType();
		super.handleTclEvent(event);
	}

	public void reset(){
		clockTableModel.clear();
	}

	public void scrollToPathType(PathTypeFilter pathTypeFilter) {
		if(table2 instanceof ClockTable && !table2.isEmpty()) {
			((ClockTable) table2).scrollToPathType(pathTypeFilter);
		}
	}

	/**
	 * Table used for both the clock-to-clock model and the ClockPathTableModel; each keeps its
	 * column preferences under its own key.
	 */
	private class ClockTable extends FilterableTable2 {
		private String columnsKey;

		private ClockTable(Resource2 recorder) {
			super(recorder);
		}

		/**
		 * Shrinks model columns 5 and 6 to a preferred width of 200 scaled pixels only when they
		 * are wider than 210. A column at 205 is left alone, while one at 300 becomes 200.
		 */
		public void configureColumns() {

			List<TableColumn> columns = new ArrayList<TableColumn>();
			columns.add(JTableUtils.getColumnAt(this, 5));
			columns.add(JTableUtils.getColumnAt(this, 6));

			for(TableColumn column : columns) {
				if(column != null) {
					int width = column.getWidth();
					if(width > ComponentUtils.scaleFloat(200 + 10)) {
						//reset the size to be smaller
						column.setPreferredWidth(ComponentUtils.scaleFloat(200));
					}
				}

			}
		}

		/**
		 * Finds the first view row whose column 7 text equals the filter's label and scrolls it to
		 * the top of the viewport. It does nothing outside a viewport, on an empty table or for
		 * ALL.
		 */
		public void scrollToPathType(PathTypeFilter pathTypeFilter) {
			int tablePathTypeColumn = 7;
			Container p = getParent();
			if(!(p instanceof JViewport) || this.isEmpty() || pathTypeFilter.equals(PathTypeFilter.ALL)) {
				return;
			}

			int row = 0;
			for(row=0; row<getRowCount(); row++) {
				Object value = getValueAt(row, tablePathTypeColumn);
				if(value instanceof String && value.equals(PathTypes.getLabel(pathTypeFilter))) {
					break;
				}
			}

			JViewport viewport = (JViewport)p;
			Dimension size = viewport.getExtentSize();
			Dimension zero = new Dimension(0, 0);

			int col = 0;
			Rectangle r0 = getCellRect(row, col, true);
			if(row < getRowCount()) { //matching row found
				// The gap between this row and the next gives the row height. If no row matched,
				// the offsets stay zero.
				Rectangle rn = getCellRect(row+1, col, true);
				zero.width = (rn.x - r0.x);
				zero.height = (rn.y - r0.y);
			}
			// Moves the target rect down by the viewport height minus one row. Revealing its
			// bottom edge then puts the matched row at the top: for a row at y=200, height 20 and
			// a 300-pixel viewport, the rect ends at 500, so the view shows 200 to 500.
			r0.setLocation(r0.x + size.width - zero.width, r0.y + size.height - zero.height);

			// Scrolling to the top first means the second scroll always moves down onto the
			// target, never stopping just short of it from below.
			scrollRowToVisible(0);
			scrollRectToVisible(r0);
		}

		public String getResourceKey() {
			return columnsKey;
		}

		@Override
		public TableCellRenderer getCellRenderer(int row, int column) {
			TableCellRenderer renderer = getCellRenderer(column);
			return renderer != null ? renderer : super.getCellRenderer(row, column);
		}

		/**
		 * Turns the view column into a model column id. Ids 0 to 6 get a renderer with no decimals
		 * and the elision alignment set in the user settings ("Middle" by default), while other
		 * columns use the table's significant digits. A new renderer is created on every call.
		 */
		public TableCellRenderer getCellRenderer(int column) {
			int actualColumn = TableModelWrapperUtils.getActualColumnAt(getModel(), convertColumnIndexToModel(column), clockTableModel);
			int modelIndex = clockTableModel.getColumnId(actualColumn);
			NumberCellRenderer2 renderer = null;
			String align = ColorScheme.getInstance().getStringSetting("REPORT_CDC_ELIDE_SETTING", "Middle");
			Alignment elision = StringUtils2.toAlignment(align);
			switch(modelIndex) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					renderer = new NumberCellRenderer2(false, 0);
					renderer.setAlignment(elision);
					return renderer;
				default :
					return new NumberCellRenderer2(false, getSignificantDigits());
			}
		}

		@Override
		public void setModel(TableModel model) {
			// Chooses which saved column layout to use from the model type.
			if(model instanceof ClockPathTableModel) {
				this.columnsKey = "CDC_DETAILS_TABLE_COLUMNS";
			} else {
				this.columnsKey = "CDC_CLOCK_TO_CLOCK_TABLE_COLUMNS";
			}

			// table2 can be null if this runs before createTable has stored the new table, so the
			// preference name is set only when a state already exists.
			TablePreferenceSupport state = table2 == null ? null : table2.getTableState();
			if(state != null) {
				state.setPreferenceName(columnsKey);
			}

			super.setModel(model);
		}

		@Override
		public Component prepareRenderer(TableCellRenderer r, int rowIndex, int colIndex) {
			Component c = super.prepareRenderer(r, rowIndex, colIndex);

			// The foreground is set again on every call because the same component is reused for
			// other cells.
			Color foreground = isRowSelected(rowIndex) ? getSelectionForeground() : getForeground();
			int actualRow = getTable2().getActualRowAt(rowIndex);
			int actualColumn = TableModelWrapperUtils.getActualColumnAt(table2.getModel(), table2.convertColumnIndexToModel(colIndex), clockTableModel);
			int modelIndex = clockTableModel.getColumnId(actualColumn);
			// Column id 0 holds a CrossingStyle, and the icon shown is its safe or unsafe variant,
			// depending on CrossingRules for this row's row, column and lane.
			if(modelIndex == 0) {
				if(c instanceof StyledLabel) {
					Object value = getValueAt(rowIndex, colIndex);
					if(value instanceof CrossingStyle) {
						CrossingStyle style = (CrossingStyle)value;
						CrossingRules crossingRules = clockTableModel.getData();
						ClockPath clockPath = clockTableModel.getRow(actualRow);
						if(crossingRules.isSafe(clockPath.getRowIndex(), clockPath.getColumnIndex(), clockPath.getLaneIndex())) {
							Icon icon = style.getSafeStyle().getIcon();
							((StyledLabel) c).setIcon(icon);
						} else {
							Icon icon = style.getUnsafeStyle().getIcon();
							((StyledLabel) c).setIcon(icon);
						}
					}
				}
			}
			c.setForeground(foreground);

			// Rows whose TimingPath or BusPath is waived are drawn disabled, which greys them out;
			// every other row is enabled again so a reused component carries no state over.
			SelectableObject timingObject = clockTableModel.getRowTimingObject(actualRow);
			//Waived timing paths get grayed out
			if((timingObject instanceof TimingPath && ((TimingPath) timingObject).isWaived()) ||
					(timingObject instanceof BusPath && ((BusPath) timingObject).isWaived())) {
				c.setEnabled(false);
			} else {
				c.setEnabled(true);
			}

			return c;
		}

		public void setRowValue(Object value) {
			setModel((TableModel)value);
		}
	}

	private class ColumnFilter extends AbstractTableFilter<Object> {
		public ColumnFilter(String name) {
			super(name);
		}

		/**
		 * A true result marks the value as filtered. Null is never filtered and "Endpoints" always
		 * is. On column 0 the result is true when the text equals the name of one of the stored
		 * severities, and on column 7 when a path type other than ALL is set and the text differs
		 * from its label, ignoring case.
		 */
		@Override
		public boolean isValueFiltered(Object value) {
			if(value == null) return false;
			if(value.toString().equals("Endpoints")) return true;

			String strValue = value.toString();
			int columnIndex = getColumnIndex();
			boolean criticalSeverity = false;
			boolean warningSeverity = false;
			boolean infoSeverity = false;
			boolean pathTypeFilter = false;

			if(columnIndex == 0) {
				ArrayList<Severity> severities = getSeverityFilters();
				for(Severity sev : severities) {
					switch(sev) {
						case CRITICAL:
							criticalSeverity = strValue.equals("Critical");
							break;
						case WARNING:
							warningSeverity = strValue.equals("Warning");
							break;
						case INFO:
							infoSeverity = strValue.equals("Info");
							break;
						default:
							break;
					}
				}
			} else {
				if(columnIndex == 7) {
					pathTypeFilter = !ClockToClockTablePanel.this.pathTypeFilter.equals(PathTypeFilter.ALL) && !strValue.equalsIgnoreCase(pathTypeLabel(ClockToClockTablePanel.this.pathTypeFilter));
				}
			}
			return criticalSeverity ||
					warningSeverity ||
					infoSeverity || pathTypeFilter;
		}

		/**
		 * Gives the display text compared against column 7; null or an unmatched type gives the
		 * empty string.
		 */
		private String pathTypeLabel(PathTypeFilter pathTypeFilter) {
			String label = "";
			if(pathTypeFilter != null) {
				switch(pathTypeFilter) {
					case ALL:
						label = "All";
						break;
					case SAFE:
						label = "Safe";
						break;
					case UNSAFE:
						label = "Unsafe";
						break;
					case UNKNOWN:
						label = "Unknown";
						break;
					case NO_ASYNC_REG:
						label = "No ASYNC_REG";
						break;
					default:
						break;
				}
			}

			return label;
		}
	}

	/**
	 * Delegates to createTable, so this call also replaces table2.
	 */
	protected SortableTable createTableComponent() {
		return createTable();
	}

	@Override
	public void cleanup() {
		// The model reference is cleared only after super.cleanup(), so the base cleanup can still
		// reach it.
		design.removeGuiEventListener(this);
		ComponentUtils.removeAllListeners(this);
		reportListener = null;
		super.cleanup();
		clockTableModel = null;
	}
}
