/*
 * Builds an editable tree-table view inside a titled section panel and keeps the sizes of its rows
 * in step with their tables. Each table passed to onTableReady is recorded with its left, content
 * and right parts. relayout then resizes every recorded row: layoutColumns sets widths from the
 * fitted table columns or from the title width stored when the header panel was created, and
 * layoutRows sets heights from computeRowHeight. Expanding, collapsing or toggling search all end
 * in relayout, while edits leave through visitCells and come back through applyRecords, both
 * working only on TableDataPanel tables.
 */
package ui.table.editing;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Dimension;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.JComponent;

import ui.LayoutHolderPanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.pdm.changes.proto.ChangeSetBatch;
import ui.pdm.changes.proto.ChangeSetProto;
import ui.pdm.gui.AppContext2;
import ui.pdm.gui.PdmConstants;
import ui.pdm.panels.TitledSectionPanel;
import ui.report.layout.SectionPanel;
import ui.resources.Messages;
import ui.utils.NumberUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.table.GenericTreeTableView;
import ui.utils.swing.table.TablePanel;
import ui.utils.swing.table.tree.config.proto.TreeTableSpec;
import ui.utils.swing.table.tree.config.proto.CellConfig;
import ui.utils.swing.table.tree.config.proto.MessageType;
import ui.utils.swing.table.tree.config.proto.RowConfig;
import ui.utils.swing.table.tree.config.proto.RowConfigItem;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.utils.swing.table.tree.config.proto.TableSection;
import ui.utils.swing.table.model.ConfigurableTableModel;
import ui.utils.swing.table.render.TableRenderers;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.PlanaheadTab;

public class TreeTableComponent extends GenericTreeTableView {
	/**
	 * Filled by createTreeComponent with the header panel's title width; sizeRowPanel reads it by
	 * content part and unboxes the result, so each content part it is given needs an entry here.
	 */
	private HashMap<JComponent, Integer> componentWidths;	//title widths of the created tree components
	/**
	 * One entry per table, filled by onTableReady; relayout walks only these, so a table never
	 * reported ready is never resized.
	 */
	private HashMap<TablePanel, ColumnParts> rowComponents; //all components forming a row so that we can re-layout the panel any time
	private SectionPanel treeModel;
	/**
	 * Set when search is toggled; while true, computeRowHeight adds the search panel's height to
	 * each row.
	 */
	private boolean detailsVisible;
	private TitledSectionPanel headerPanel;
	
	public TreeTableComponent(final PlanaheadTab host) {
		super(host);
		componentWidths = new HashMap<>();
		rowComponents = new HashMap<>();
	}
	
	/**
	 * Only a non-null spec leads to building from the spec and registering with AppContext2
	 * through init3.
	 */
	public TreeTableComponent(final PlanaheadTab host, final SectionPanel treeModel, final TreeTableSpec tableSpec) {
		this(host);
		this.treeModel = treeModel;
		this.tableSpec = tableSpec;
		if(tableSpec != null) {
			initFromSpec();
			init3();
		}
	}

	@Override
	protected int computeRowHeight(final TablePanel treeTable, TableSection header, TableConfig tableSpec) {
		int rowHeight = (int)treeTable.getTable3().getPreferredSize().getHeight();
		if(treeTable.getTable3().getTableHeader() != null)
			rowHeight += (int)treeTable.getTable3().getTableHeader().getPreferredSize().getHeight();
		// Only the first header's style decides the padding, so the section must hold at least one
		// header.
		boolean small = header.getHeader(0).getStyle().getLayout().getSmall();
		if(small)
			rowHeight += ComponentUtils.scaleFloat(3.0F);
		else
			rowHeight += ComponentUtils.scaleFloat(PdmConstants.DEFAULT_ROW_HEIGHT);
		// A null table config, as passed by updateRowHeight, takes the compact height back off for
		// layouts that are not small.
		if(tableSpec == null && !small)
			rowHeight -= ComponentUtils.scaleFloat(PdmConstants.DEFAULT_COMPACT_ROW_HEIGHT);
		
		//if search panel is displayed add its height
		if(detailsVisible && treeTable.getSearchPanel() != null)
			rowHeight += ComponentUtils.scaleFloat(34); 
		
		return rowHeight;
	}
	
	/**
	 * For each recorded row, widths are fitted first, then the content's new preferred size is
	 * copied onto the right wrapper so both sides match.
	 */
	public void layoutColumns() {
		rowComponents.forEach((table, rowComp) -> {
			sizeRowPanel(rowComp.leftWrapper, table, rowComp.contentComponent);
			onRowAdded(rowComp.contentComponent, rowComp.rightWrapper);
		});
	}
	
	protected void layoutRows() {
		rowComponents.forEach((table, rowComp) -> {
			updateRowHeight(rowComp.leftWrapper, table);
			onRowAdded(rowComp.contentComponent, rowComp.rightWrapper);
		});	
	}
	
	/**
	 * Widths go before heights, then the owning section panel is revalidated and repainted, so the
	 * tree model must be set before this is called.
	 */
	public void relayout() {
		layoutColumns();
		layoutRows();
		getTreeModel().revalidate();
		getTreeModel().repaint();
	}
	
	@Override
	public void cleanup() {
		if(this != null)
			AppContext2.unregisterTreeTable(this);
		tableSpec = null;
		super.cleanup();
	}
	
	@Override
	protected JComponent createTreeComponent(final TreeTableSpec buttonsConfig, final TableConfig tableSpec, final TextPanel contents) {
		// The left title is the owning panel's host display name, null when either is missing; the
		// right title and subtitle come from the table config.
		final SectionPanel host = treeModel;
		final String leftTitle = host != null && host.getHost() != null? host.getHost().getDisplayName()
									 : null;
		final String rightTitle = tableSpec.getTitle();
		final String rightSubtitle = AppContext2.getSubtitle(tableSpec);
		headerPanel = new TitledSectionPanel(this, leftTitle, rightTitle, rightSubtitle, contents, true,
				TableRenderers.hasExpandCollapseButton(buttonsConfig), false, true) {
			@Override
			protected void onSearchToggled(final boolean visible) {
				super.onSearchToggled(visible);
				final SearchPanel panel = getFirstTreeTable().getSearchPanel();
				if(panel != null) {
					panel.setSearchShown(visible);
					detailsVisible = visible;
					relayout();
				}
			}
		};
		final int treeTableAdditionalWidth = computeTitleWidth(tableSpec);
		// Keyed by the header panel, which sizeRowPanel later receives as its content part.
		componentWidths.put(headerPanel, treeTableAdditionalWidth);
		getViewHelper().setVisible(false);
		return headerPanel;
	}
	
	@Override
	protected void onTabChanged(JideTabbedPane pane, int selectedIndex, boolean clicked) {
		// Hides the tab strip when only one tab is present, applied again on every tab change.
		pane.setHideOneTab(true);
	}
	
	@Override
	protected boolean isCollapsible(final TableConfig table) {
		return true;
	}
	
	@Override
	protected void onTreeAttached(final TextPanel treeComponent, final TablePanel treeTable) {
		// Tables with a header view get the default border, others a border built with its first
		// flag off; applyPanelBorder does nothing, so this is the one place the border is set.
		if(treeTable.getHeaderView() != null) {
			treeComponent.setBorder(BorderFactory2.createDefaultBorder());
		}
		else
			treeComponent.setBorder(BorderFactory2.createBorder(false, true, true, true));
	}

	@Override
	protected boolean needsScrollBars(final TableConfig presentation) {
		return false;
	}
	
	@Override
	protected void onComponentAdded(final JComponent treeComponent) {
		addWheelSupport(treeComponent);
	}

	public void visitCells(final ChangeSetBatch.Builder visitor) {
		// Only TableDataPanel tables contribute, and change sets with zero cells are skipped, so
		// the batch gets one change set per table that has changed cells.
		for(final TablePanel treeTable : getTreeTables()) {
			if(treeTable instanceof TableDataPanel) {
				ChangeSetProto changeSet = ((TableDataPanel)treeTable).buildChangeSet();
				if(changeSet.getCellsCount() != 0)
					visitor.addChangeSets(changeSet);
			}
		}
	}

	public SectionPanel getTreeModel() {
		return treeModel;
	}

	/**
	 * A cell of one of the tables was edited: this becomes the active table and the project is
	 * marked modified.
	 */
	public void onTableEdited() {
		AppContext2.setActiveTreeTable(this);
		AppContext2.getModificationListener().onModified();
	}

	@Override
	protected TablePanel newTreeTable(final GenericTreeTableView treeComponent, LayoutHolderPanel layoutHolder, final TableConfig presentation, final boolean parentTable, final Resource2 resource) {
		// Every table created here is a TableDataPanel, the type visitCells and applyRecords look
		// for; the cast requires the view passed in to be a TreeTableComponent.
		return new TableDataPanel((TreeTableComponent)treeComponent, layoutHolder, presentation, parentTable, Messages.HGenericTreeTableView_TREE_TABLE);
	}

	@Override
	protected void applyPanelBorder(final TextPanel wrapper) {
		//do nothing, border applied in onTreeAttached
	}

	@Override
    public void onExpandAll() {
		super.onExpandAll();
		relayout();
	}

	@Override
	public void onCollapseAll() {
		super.onCollapseAll();
		relayout();
	}
	
	@Override
	protected void onRowAdded(final JComponent contentRow, final TextPanel leftRow) {
		// Gives the right-hand panel the content's full preferred size so both stay the same size
		// after the content changes.
		int contentWidth = contentRow.getPreferredSize().width;
		int contentHeight = contentRow.getPreferredSize().height;
		leftRow.setPreferredSize(new Dimension(contentWidth, contentHeight));
	}
	
	@Override
	protected void onTableReady(final TablePanel table, final TextPanel staticPart, final JComponent contentPart, final TextPanel dynamicPart) {
		// A table reported twice keeps only its latest parts.
		ColumnParts parts = new ColumnParts(staticPart, contentPart, dynamicPart);
		rowComponents.put(table, parts);
	}
	
	@Override
	protected void sizeRowPanel(final TextPanel staticPart, final TablePanel treeTable, final JComponent contentPart) {			
		//resize the table columns
		JTableUtils.fitAllColumnWidths(treeTable.getTable3());					
		
		// Width is the larger of the fitted table width and the stored title width; a 240 table
		// and a 310 title give 310.
		int width = (int)treeTable.getTable3().getPreferredSize().getWidth();
		//set the column panel	
		int treeTableWidth = componentWidths.get(contentPart);
		width = NumberUtils.max(width, treeTableWidth);
		staticPart.setPreferredWidth(width);
	}
	
	@Override
    public boolean onBeforeLoad(Object key, CellConfig cell, final TreeRow row, final ConfigurableTableModel treeTableModel) {
		return true;
	}
	
	@Override
	protected TablePanel addTreeTable(final JComponent wrapper, final TableConfig presentation, final int treeTableWidth, Resource2 resource) {
		TablePanel table = super.addTreeTable(wrapper, presentation, treeTableWidth, resource);
		return table;
	}
	
	private void addWheelSupport(final JComponent treeComponent) {
		treeComponent.addMouseWheelListener(AppContext2.createWheelListener(this, treeModel));
	}
	
	private int computeTitleWidth(final TableConfig tableSpec) {
		// Measures the title in bold with these insets, then adds scaled 40 per level of the
		// view's own spec section rather than the config passed in; a 150 label and 2 levels give
		// 150 + 2 × scaled 40.
		final String staticTitle = tableSpec.getTitle();
		final RecordableLabel lblTitle = new RecordableLabel(staticTitle);
		lblTitle.setFont(lblTitle.getFont().deriveFont(Font.BOLD));
		lblTitle.setBorder(ComponentUtils.createEmptyInsetsBorder(7, 1, 7, 13));
		//title width plus an indent for each level of the configured section
		return (int)lblTitle.getPreferredSize().getWidth() + this.tableSpec.getSection().getLevelCount() * ComponentUtils.scaleFloat(40);
	}
	
	private void updateRowHeight(final TextPanel rowPanel, final TablePanel treeTable) {
		// Passing no table config makes computeRowHeight subtract the compact height for layouts
		// that are not small.
		rowPanel.setPreferredHeight(computeRowHeight(treeTable, AppContext2.getRowSection(this), null));
	}
	
	/**
	 * The three pieces of one table row: the left wrapper sized by sizeRowPanel and
	 * updateRowHeight, the content, and the right wrapper sized by onRowAdded.
	 */
	private class ColumnParts {
		public TextPanel leftWrapper;									//left part
		public JComponent contentComponent;							//center part
		public TextPanel rightWrapper;									//right part
		
		
		private ColumnParts(final TextPanel leftPart, final JComponent contentPart, final TextPanel rightPart) {
			leftWrapper = leftPart;
			contentComponent = contentPart;
			rightWrapper = rightPart;
		}
	}
	
	public boolean applyRecords(final ChangeSetBatch records) {
		// Each change set goes to the TableDataPanel whose config id equals its table id; with
		// duplicate ids the last match wins, and a change set with no match is skipped.
		for(int index = 0; index < records.getChangeSetsCount(); index++) {
			final ChangeSetProto crtChangeSet = records.getChangeSets(index);
			final long tableId = crtChangeSet.getTableId();
			TableDataPanel treeTable = null;
			for(final TablePanel crtTable : getTreeTables()) {
				if(crtTable instanceof TableDataPanel) {
					TableDataPanel candidate = (TableDataPanel)crtTable;
					if(tableId == crtTable.getConfig().getId())
						treeTable = candidate;
				}
			}											
			if(treeTable != null)
				treeTable.applyUpdates(crtChangeSet);
		}
		return true;
	}

	private void init3() {
		AppContext2.registerTreeTable(this);
	}

	/**
	 * The section panel that holds this table.
	 */
	public SectionPanel getOwnerPanel() {
		return treeModel;
	}

	/**
	 * The status of the table's contents: whether any cell of its spec carries an error.
	 */
	public Status getStatus() {
		// Checks each table of the spec plus the main table when present, in both row-spec rows
		// and configured rows; any ERROR cell sets errors, and with no spec the status has none.
		boolean errors = false;
		if (tableSpec != null) {
			java.util.List<TableConfig> tables = new java.util.ArrayList<>(tableSpec.getTableList());
			if (tableSpec.hasMainTable()) {
				tables.add(tableSpec.getMainTable());
			}
			for (TableConfig table : tables) {
				for (RowConfig row : table.getRowSpec().getRowList()) {
					errors |= hasError(row.getCellList());
				}
				for (RowConfigItem row : table.getRowsConfig().getRowsList()) {
					errors |= hasError(row.getCellsList());
				}
			}
		}
		return new Status(errors);
	}

	/**
	 * Stops at the first ERROR cell; an empty list gives false.
	 */
	private static boolean hasError(java.util.List<CellConfig> cells) {
		for (CellConfig cell : cells) {
			if (cell.getSeverity() == MessageType.ERROR_TYPE) {
				return true;
			}
		}
		return false;
	}

	/** Whether a table's contents carry errors. */
	public static class Status {
		private final boolean errors;

		Status(boolean errors) {
			this.errors = errors;
		}

		public boolean hasErrors() {
			return errors;
		}
	}

	public TitledSectionPanel getHeaderPanel() {
		return headerPanel;
	}

	@Override
	public JComponent getView() {
		return getHeaderPanel();
	}
}
