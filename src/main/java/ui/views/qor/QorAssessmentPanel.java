/*
 * Shows one section of assessment results as an expandable tree table and connects its rows to
 * design selection and timing actions. The constructor reads the section's table from the shared
 * model, builds a SuggestionsTableModel and loads rows recursively, one tree node per result row
 * with its nested rows as children. Each row is turned into a selectable design object (timing
 * path, cell instance or net) according to its object type. The objectType field, set while
 * loading rows, then decides click handling and which context-menu items appear. Checked leaf rows
 * can be collected through getCheckedRows, and the toolbar can collapse or expand the tree and
 * toggle the footer notes.
 */
package ui.views.qor;

import com.jidesoft.grid.IExpandableTreeTableModel;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.table.TableCellRenderer;

import ui.data.CellInstance;
import ui.data.ObjectType2;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.netlist.Net;
import ui.data.reports.protobuf.RQA;
import ui.data.timing.TimingPath;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.menu.InstanceContextMenu;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.TimingPathMenu;
import ui.utils.NotesLabel;
import ui.utils.StringUtil;
import ui.utils.hints.LayoutUtils;
import ui.utils.table.FilterableTreeTable;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.timing2.ReportTimingCommand;
import ui.views.schematic.BusPathGroup;
import ui.views.timing.TimingActions;

public class QorAssessmentPanel extends ScrollableTreePanel {
	private final String separator = ":";
	protected FloorplanView session;
	private ClockUtilizationView resultsStore;
	private QorAssessmentModel resultsData;
	private String sectionKey;
	private String reportTitle;
	private String footerNotes;
	private JComponent notesPanel;
	private RQA.RQAObjectType objectType;
	private boolean hasRowsFlag = false;

	protected QorAssessmentPanel(FloorplanView session, ClockUtilizationView resultsStore, QorAssessmentModel results, String sectionKey,
			String reportTitle, Resource2 resource) {
		super(session, true, resource);
		this.session = session;
		this.resultsStore = resultsStore;
		this.sectionKey = sectionKey;
		this.reportTitle = reportTitle;
		resultsData = results;
		// Requires that the model already cached a table for sectionKey through getSectionNames,
		// since getTableInfo returns null otherwise.
		footerNotes = resultsData.getTableInfo(sectionKey).getFooterNotes();

		treeModel = new SuggestionsTableModel(new ArrayList<>(), sectionKey, results);
		setModel4(treeModel);
		// Column 1 is used as the check column because addRowNodes inserts each row's Boolean at
		// index 1 under the same condition.
		if (resultsData.hasRowIndexColumn(sectionKey)) {
			table3.setCheckColumn(1);
			table3.setHeaderCheckEnabled(true);
		}

		// Rows have to be loaded before expandAll so that the nodes being expanded already exist.
		loadRows();

		expandAll();

		reloadRows();

		RolloverTableUtils.install(table3);

		// The notes panel goes below the table only when there are footer notes or a non-empty
		// section label to show.
		if (needsNotesPanel()) {
			notesPanel = createNotesPanel();
			add(notesPanel, BorderLayout.SOUTH);
		}

	}

	/**
	 * The table's first column is drawn as an icon column and every other column uses the shared
	 * cell renderer.
	 */
	@Override
	protected SortableTable createTable() {
		table3 = new FilterableTreeTable(getResource()) {
			@Override
			public TableCellRenderer createColumnRenderer(int column) {
				return new BaseCellRenderer(QorAssessmentPanel.this) {
					@Override
					protected boolean isIconColumn(int column) {
						return column == 0;
					}
				};
			}

		};
		return table3;
	}

	/**
	 * Falls back to the parent view's label for this report when the table has no footer notes; an
	 * empty placeholder component keeps the return value non-null.
	 */
	private JComponent createNotesPanel() {
		String notes = footerNotes;
		if (!StringUtil.isNotEmpty(notes)) {
			notes = resultsStore.getSectionLabel(reportTitle);
		}
		if (StringUtil.isNotEmpty(notes)) {
			return new NotesLabel(LayoutUtils.createTitleLabel(" " + notes));
		} else {
			return new JComponent() {
			};
		}
	}

	/**
	 * objectType holds the type of the last row loaded, so path handling here applies when that
	 * row was a path.
	 */
	@Override
	protected void onClicked() {
		super.onClicked();
		if (objectType.equals(RQA.RQAObjectType.PATHS)) {
			String title = getLeadObject().getName() + " - " + reportTitle;
			TimingActions.openPathWith(source, selectionState, title);
		}
	}

	/**
	 * Selected view indices are mapped back to model rows because sorting, filtering and collapsed
	 * nodes change which model row appears at each view index.
	 */
	@Override
	protected void onPressed() {
		super.onPressed();
		int[] selectedRows = table3.getSelectedRows();
		ArrayList<SelectableObject> selectedChildrenList = new ArrayList<SelectableObject>();
		for (int i = 0; i < selectedRows.length; i++) {
			int actRow = TableModelWrapperUtils.getActualRowAt(table3.getModel(), selectedRows[i], IExpandableTreeTableModel.class);
			SuggestionTreeNode row = (SuggestionTreeNode) treeModel.getTypedRow(actRow);
			if (row.getChildItems() != null) {
				selectedChildrenList.addAll(row.getChildItems());
			}
		}
		// Only calls the selection manager when at least one selected row has child items to
		// select.
		if (selectedChildrenList.size() > 0) {
			source.getMainFrame().getSelectionManager().select(selectedChildrenList, this);
		}
	}

	/**
	 * Top-level rows are added with a null parent; nested rows come in through the recursion in
	 * addRowNodes.
	 */
	private void loadRows() {
		List<String> columns = resultsData.getColumnNames(sectionKey);
		List<RQA.PB_RQARowInfo> rows = resultsData.getRowInfos(sectionKey);
		hasRowsFlag = resultsData.isRowsSelectable(sectionKey);
		addRowNodes(columns, null, rows);
	}

	/**
	 * Adds rows depth first: each row is added under parent and its nested rows are added right
	 * after it as its children.
	 */
	private void addRowNodes(List<String> columns, SuggestionTreeNode parent, List<RQA.PB_RQARowInfo> rowInfoNodes) {
		boolean newFlag = true;
		for (int i = 0; i < rowInfoNodes.size(); i++) {
			List propValList = new ArrayList<>();
			RQA.PB_RQARowInfo row = rowInfoNodes.get(i);
			// Builds one cell value per column in column order; a column missing from the row gets
			// an empty string.
			for (int j = 0; j < columns.size(); j++) {
				String propVal = resultsData.getPropValue(columns.get(j), row.getPropValDataListList());
				propValList.add(propVal);
			}
			// When present, the check value is inserted at index 1, which shifts later values one
			// place to the right; newFlag is never reset, so every row starts checked.
			if (resultsData.hasRowIndexColumn(sectionKey)) {
				propValList.add(1, Boolean.valueOf(newFlag));
			}
			SelectableObject obj = null;

			ArrayList childItems = new ArrayList();
			// Overwritten for every row, so after loading it holds the type of the last row
			// processed.
			objectType = row.getObjectType();
			if (objectType.equals(RQA.RQAObjectType.PATHS)) {
				// A zero object pointer leaves obj null for paths, instances and nets; any other
				// object type gets a NoneObject.
				if (row.getObjPtr() != 0) {
					// The path is given i, its position among its siblings, not a position across
					// the whole tree.
					obj = new TimingPath(row.getObjPtr(), i, session.getDesign());
				}
			}

			else if (objectType.equals(RQA.RQAObjectType.INSTS)) {
				if (row.getObjPtr() != 0) {
					obj = new CellInstance(row.getObjPtr());
				}
			}

			else if (objectType.equals(RQA.RQAObjectType.NETS)) {
				if (row.getObjPtr() != 0) {
					obj = new Net(row.getObjPtr());
				}
			} else {
				obj = new NoneObject(ObjectType.NONE);
			}

			SuggestionTreeNode newRow = new SuggestionTreeNode(treeModel, obj, propValList);
			newRow.setChildItems(childItems);
			addRowAfter(parent, newRow, true);
			// Children take the strategy flag of their parent row; top-level rows keep their
			// default.
			if (parent != null) {
				newRow.setStrategy(parent.isStrategy());
			}

			// nested rows become children of the row just added
			if (row.getRowsInfoList().size() > 0) {
				addRowNodes(columns, newRow, row.getRowsInfoList());
			}
		}
	}

	/**
	 * Starts only from rows whose parent is not a SuggestionTreeNode (the top-level rows), so
	 * nested rows are reached once through collectCheckedRows.
	 */
	public List<SuggestionTreeNode> getCheckedRows() {

		ArrayList<SuggestionTreeNode> checkedRows = new ArrayList<>();
		for (int i = 0; i < treeModel.getRowCount(); i++) {
			SuggestionTreeNode row = (SuggestionTreeNode) treeModel.getTypedRow(i);
			if (row.getParent() instanceof SuggestionTreeNode)
				continue;
			checkedRows.addAll(collectCheckedRows(row));
		}
		return checkedRows;
	}

	/**
	 * Only leaves count: a row with children adds its descendants' results and its own checkbox is
	 * ignored, while a leaf is included when the Boolean at raw index 1 is true.
	 */
	public List<SuggestionTreeNode> collectCheckedRows(SuggestionTreeNode parentRow) {
		List<SuggestionTreeNode> output = new ArrayList<>();
		if (parentRow.hasChildren()) {
			for (int i = 0; i < parentRow.getChildrenCount(); i++) {
				output.addAll(collectCheckedRows((SuggestionTreeNode) parentRow.getChildAt(i)));
			}
		} else if (((Boolean) parentRow.getRawValue(1)).booleanValue()) {
			output.add(parentRow);
		}
		return output;
	}

	/**
	 * Adds each model row and then the leaves beneath it; for a row without children,
	 * collectLeafRows returns that same row.
	 */
	private List<SuggestionTreeNode> getAllRows() {

		ArrayList<SuggestionTreeNode> allRows = new ArrayList<>();
		for (int i = 0; i < treeModel.getRowCount(); i++) {
			allRows.add((SuggestionTreeNode) treeModel.getTypedRow(i));
			allRows.addAll(collectLeafRows((SuggestionTreeNode) treeModel.getTypedRow(i)));
		}
		return allRows;
	}

	/**
	 * Returns the row itself if it has no children, otherwise every leaf under it, in depth-first
	 * order.
	 */
	public List<SuggestionTreeNode> collectLeafRows(SuggestionTreeNode parentRow) {
		List<SuggestionTreeNode> output = new ArrayList();
		if (parentRow.hasChildren()) {
			for (int i = 0; i < parentRow.getChildrenCount(); i++) {
				output.addAll(collectLeafRows((SuggestionTreeNode) parentRow.getChildAt(i)));
			}
		} else {
			output.add(parentRow);
		}
		return output;
	}

	protected boolean needsNotesPanel() {
		return StringUtil.isNotEmpty(footerNotes) || StringUtil.isNotEmpty(resultsStore.getSectionLabel(reportTitle));
	}

	protected ToolBarPanel createToolbar() {
		ToolBarPanel toolbar = new ToolBarPanel(ViewType2.QOR_ASSESSMENTS_RESULTS, source);
		createSearchAction(this, toolbar, this, "_qor_assessment_table");

		// Collapse and expand buttons are added only under the same condition that enables the
		// check column.
		if (resultsData.hasRowIndexColumn(sectionKey)) {
			String collapseAllText = "Collapse all";
			ResourceJideButton collapseAllButton = toolbar.addNamedIconButton("collapse_all", ToolBarPanel.getCommandIcon("collapse_all"),
					collapseAllText, null);
			ToolBarPanel.bindAction(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					table3.collapseAll();
				}
			}, collapseAllButton);

			String expandAllText = "Expand all";
			ResourceJideButton expandAllButton = toolbar.addNamedIconButton("expand_all", ToolBarPanel.getCommandIcon("expand_all"),
					expandAllText, null);
			ToolBarPanel.bindAction(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					table3.expandAll();
				}
			}, expandAllButton);
		}

		if (needsNotesPanel()) {
			String showNotesText = "Show notes";
			// The toggle starts selected because needsNotesPanel() is true here, matching the
			// notes panel being shown at first.
			ResourceToggleButton showNotesButton = toolbar.addIconButton("showbottomutilizationpanel",
					ToolBarPanel.getCommandIcon("toggle_description"), showNotesText, null, needsNotesPanel());
			showNotesButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Guards the case where no notes panel was built, so the button then does
					// nothing.
					if (notesPanel != null) {
						notesPanel.setVisible(showNotesButton.isSelected());
					}
				}
			});

		}
		return toolbar;
	}

	@Override
	protected void populateMenu(JPopupMenu menu) {
		// Path items depend on the type of the last loaded row, while the instance items below
		// depend on what is currently selected.
		if (objectType.equals(RQA.RQAObjectType.PATHS)) {
			addPathMenuItems(menu);
		}

		boolean actionsFlag = selectionState.getSelectionType() == ObjectType.INSTANCE;
		if (actionsFlag) {
			InstanceContextMenu instCxtMenu = new InstanceContextMenu(source, source.getDesign().getDesignContext(), selectionState
					.getObjectsOfType(ObjectType.INSTANCE));
			menu.add(instCxtMenu.createShowMenu());

			menu.addSeparator();

			// Highlight items are offered only for a writable design and when the panel has data.
			if (!source.getDesign().isReadOnly() && getData() != null) {
				menu.add(instCxtMenu.createHighlightMenu());
			}
			menu.add(instCxtMenu.createCopyNamesItem());
			instCxtMenu.addExtraItems(menu);
			menu.addSeparator();
		}

	}

	/**
	 * Menu actions act only on selected timing paths that have a row in this table; other selected
	 * objects are left out.
	 */
	private void addPathMenuItems(JPopupMenu menu) {
		ArrayList<TimingPath> pathsSelected = new ArrayList<>();
		for (SelectableObject obj : getSelectionState().getSelectedObjects()) {
			if ((obj instanceof TimingPath) && (getRowFor(obj) != null)) {
				pathsSelected.add((TimingPath) obj);
			}
		}
		final TimingPathMenu tpm = new TimingPathMenu(source.getDesign(), source, pathsSelected);
		InstanceContextMenu instCxtMenu = new InstanceContextMenu(source, source.getDesign().getDesignContext(),
				selectionState.getObjectsOfType(ObjectType.INSTANCE));
		menu.add(tpm.createShowMenu());

		menu.addSeparator();
		menu.add(tpm.createHighlightMenu());
		menu.add(tpm.createStartPointsItem());
		menu.add(tpm.createEndPointsItem());
		menu.addSeparator();
		menu.add(new ResourceMenu("Floorplanning", null, tpm.createShowInFloorplanItem(), tpm.createFitToViewItem(),
				tpm.createClearHighlightItem()));
		menu.addSeparator();
		menu.add(tpm.createPathSchematicItem());
		menu.add(instCxtMenu.createSchematicItem());
		menu.addSeparator();
		tpm.addAnalysisItems(menu);
		menu.addSeparator();
		menu.add(tpm.createCopyItem());

		// The report items below appear only when at least one path from this table is selected.
		if (pathsSelected.size() > 0) {
			addViewPathReportItem(menu);
		}

		if (pathsSelected.size() > 0) {
			menu.add(createReportTimingItem(tpm, resultsData.getMinMaxMode()));
		}

		menu.addSeparator();

		// The argument tells each constraint menu whether more than one path is selected.
		menu.add(tpm.createFalsePathMenu(pathsSelected.size() > 1));
		menu.add(tpm.createMulticycleMenu(pathsSelected.size() > 1));
		menu.add(tpm.createMaxDelayMenu(pathsSelected.size() > 1));
	}

	/**
	 * The item is disabled unless the path menu yields a non-empty source-to-destination
	 * collection; the min/max mode passed in can be null.
	 */
	private ResourceMenuItem createReportTimingItem(final TimingPathMenu tpm, final String cmdString) {
		ResourceMenuItem item = new ResourceMenuItem("Report Timing on Source to Destination...", null);
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				runReportTiming(tpm, cmdString);
			}
		});
		Collection<?> srcToDst = tpm.getSourceToDestination();
		item.setEnabled((srcToDst != null) && (srcToDst.size() > 0));
		return item;
	}

	/**
	 * Runs only when the registered REPORT_TIMING handler is a ReportTimingCommand, and uses the
	 * first two selection targets as source and destination.
	 */
	private void runReportTiming(TimingPathMenu tpm, String cmdString) {
		CommandHandler handler = source.findCommand(CommandId.REPORT_TIMING);
		if ((handler != null) && (handler instanceof ReportTimingCommand)) {
			String[] selections = tpm.getSelectionTargets();
			ReportTimingCommand rptCmd = (ReportTimingCommand) handler;
			rptCmd.reportTiming(false, selections[0], selections[1], cmdString);
		}
	}

	/**
	 * The item is enabled when the panel holds any objects; the action works on the primary
	 * selection at click time, not on the objects present when the menu was built.
	 */
	private void addViewPathReportItem(JPopupMenu menu) {
		ResourceMenuItem item = new ResourceMenuItem("View Path Report", null);
		item.setEnabled(getAllObjects().size() > 0);

		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {

				SelectableObject lead = source.getMainFrame().getDesign().getSelection().getPrimaryObject();

				if (lead != null) {
					ObjectType2 type = lead.getObjectType();
					String title = getLeadObject().getName() + " - " + resultsData.getReportName();

					// A single path opens directly; a bus path opens its first path, and any other
					// object type is ignored.
					if (type == ObjectType.PATH) {
						TimingPath path = (TimingPath) lead;
						source.getMainFrame().getPathReportView().openPathTableWithTitle(path, title);
					} else if (type == ObjectType.BUS_PATHS) {
						BusPathGroup.BusPath bus = (BusPathGroup.BusPath) lead;
						TimingPath path = bus.getPaths().iterator().next();
						source.getMainFrame().getPathReportView().openPathTableWithTitle(path, title);
					}
				}
			}
		});
		menu.add(item);
	}
}
