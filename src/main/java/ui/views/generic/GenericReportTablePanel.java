/*
 * Shows one report from a ReportDataSource as a sortable, filterable table, with a notes panel
 * below it and a toolbar for searching and for showing or hiding the notes. The constructor
 * records whether the report description is non-empty before calling init, because the notes panel
 * and the toggle button take their starting visibility from that flag. The notes text itself is
 * set only after init, since the notes label is created inside init. init builds the table first
 * so that createSplitPane can wrap it, and builds the toolbar last. Cell values are copied once
 * from the data source into string lists.
 */
package ui.views.generic;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ColumnCellStyleProvider;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.utils.PortingUtils;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.resources.PAResource;
import ui.resources.help.Descriptions;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;

public class GenericReportTablePanel extends SearchPanel implements
		ActionListener {

	private ReportDataSource dataSource;
	private long dataId;
	/**
	 * Both are built in initTable, and reportTable is also returned as the search panel's filter
	 * controller.
	 */
	GenericReportTableModel tableModel;
	FilterableTable2 reportTable;
	private ToolBarPanel toolBar;

	protected ProjectDesignWindow parentWindow;
	/**
	 * Key passed along when the search action is created in initToolBar.
	 */
	private static final String TABLE_KEY = "_generic_reports_table";

	protected JideSplitPane splitPane;
	private ScrollPane tableView;
	private JComponent sidePanel;
	protected JComponent contentPanel;
	private JLabel titleLabel;
	private MultilineLabel notesLabel;
	private ResourceToggleButton notesToggle;
	/**
	 * Set only in the constructor, and true only for a non-null, non-empty description; it decides
	 * whether the notes panel and the toggle button start out visible.
	 */
	private boolean hasNotes;

	public GenericReportTablePanel(ProjectDesignWindow parentWindow,
			ReportDataSource dataSource, long dataId) {
		super(PAResource.GenericReportTablePanel_GENERIC_REPORT_TABLE);
		String panelName = "Generic Report Table";

		this.dataSource = dataSource;
		this.dataId = dataId;
		this.parentWindow = parentWindow;

		// The notes come from getDescription, not from the getNotes call that
		// GenericReportNotesPanel uses.
		String notes = dataSource.getDescription(this.dataId);
		if (notes != null && !notes.isEmpty()){
			hasNotes = true;
		}
		setLayout(new BorderLayout());

		init();
		// This must come after init: notesLabel is created in createSidePanel during init, so
		// calling setNotes earlier would throw a NullPointerException.
		if (notes != null && !notes.isEmpty()) {
			setNotes(notes);
		}
		
	}

	public void init() {
		initTable();

		splitPane = createSplitPane();
		// Subclasses may return null from createSplitPane, and then nothing is placed in the
		// center.
		if (splitPane != null) {
			this.add(splitPane, BorderLayout.CENTER);
		}

		initToolBar();
		// initToolBar first sets the toolbar to vertical, and this changes it to horizontal after
		// the buttons are added.
		toolBar.setOrientation(SwingConstants.HORIZONTAL);
	}

	/**
	 * The table takes the VARY slot and the notes panel the FLEXIBLE slot of the JIDE box layout,
	 * and the notes panel starts hidden when the report has no notes.
	 */
	protected JideSplitPane createSplitPane() {
		JideSplitPane splitPane = new ProportionalSplitPane(
				JideSplitPane.VERTICAL_SPLIT);
		((JideBoxLayout) splitPane.getLayout()).setResetWhenInvalidate(true);

		ScrollPane scrollPane = new ScrollPane(reportTable);
		ComponentUtils.clearBordersRecursive(scrollPane);
		tableView = scrollPane;
		// Gives the table's new parent the table's background, so the empty area below the last
		// row matches the rows.
		reportTable.getParent().setBackground(reportTable.getBackground());
		splitPane.add(scrollPane, JideBoxLayout.VARY);

		sidePanel = createSidePanel();
		splitPane.add(sidePanel, JideBoxLayout.FLEXIBLE);
		sidePanel.setVisible(isNotesVisible());

		return splitPane;
	}

	protected void initTable() {
		// The rows and the columns both come from the same dataId, so the number of values in each
		// row equals the number of columns.
		tableModel = new GenericReportTableModel(createRowData());
		tableModel.setColumns(createColumnModel());

		reportTable = new FilterableTable2(tableModel, getResource());
		reportTable.setSortable(true);
		
		// When the searched columns change, the match count is updated later on the event dispatch
		// thread, after the current event has been handled.
		reportTable.getFilterField().addPropertyChangeListener("searchingColumns", new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				SwingUtilities.invokeLater (()-> updateMatchCount());
			}
		});

		// createCellStyles gives one style per column, in the same order as the column model.
		ColumnCellStyleProvider cellStyleProvider = new ColumnCellStyleProvider(
				tableModel);
		cellStyleProvider.setCellStyles(createCellStyles());
		reportTable.setCellStyleProvider(cellStyleProvider);
		reportTable.setDefaultRenderer(String.class,
				new DefaultTableCellRenderer());

		reportTable.setModel(tableModel);

		// Finds the SortableTableModel layer inside any wrapper models and, when there is one,
		// installs GenericReportView's shared comparator provider so that sorting uses its
		// comparators.
		SortableTableModel actualTableModel = (SortableTableModel) TableModelWrapperUtils
				.getActualTableModel(reportTable.getModel(),
						SortableTableModel.class);
		if (actualTableModel != null) {
			actualTableModel
					.setColumnComparatorContextProvider(GenericReportView.columnComparatorProvider);
		}

		// Gives every column a plain DefaultTableCellRenderer, replacing whatever renderer the
		// column set up.
		for (int c = 0; c < reportTable.getColumnCount(); c++) {
			JTableUtils.getTableColumnByIndex(reportTable, c).setCellRenderer(
					new DefaultTableCellRenderer());

		}

		// Rows are loaded only after the model, the styles and the renderers are all in place.
		reportTable.reloadRows();

	}

	/**
	 * Makes one String column per source column, each with its source index and name, so every
	 * cell is handled as text.
	 */
	protected ColumnModel createColumnModel() {
		final ColumnModel columnModel = new ColumnModel();

		int columnCount = dataSource.getColumnCount(dataId);
		for (int i = 0; i < columnCount; ++i) {
			final String name = dataSource.getColumnName(dataId, i);
			final ColumnInfo column = new ColumnInfo(i, String.class, name);
			columnModel.addColumn(column);
		}

		return columnModel;
	}

	/**
	 * Entry i is the style for column i, with the alignment int from the data source passed
	 * unchanged to setHorizontalAlignment.
	 */
	protected CellStyle[] createCellStyles() {
		int columnCount = dataSource.getColumnCount(dataId);
		CellStyle[] styles = new CellStyle[columnCount];
		for (int i = 0; i < columnCount; ++i) {
			CellStyle c = new CellStyle();
			c.setHorizontalAlignment(dataSource.getColumnAlignment(dataId, i));
			styles[i] = c;
		}
		return styles;
	}

	/**
	 * Builds a row-major copy of every cell: the outer list is indexed by row and each inner list
	 * by column. For example, 3 rows and 2 columns give three lists of two strings each, and 0
	 * rows give an empty outer list. The list capacities are sized in advance from the counts.
	 */
	protected ArrayList<ArrayList<String>> createRowData() {

		ArrayList<ArrayList<String>> rowArray;

		int colCount = dataSource.getColumnCount(dataId);
		int rowCount = dataSource.getRowCount(dataId);

		rowArray = new ArrayList<ArrayList<String>>(rowCount);

		for (int i = 0; i < rowCount; ++i) {
			ArrayList<String> rowData;

			rowData = new ArrayList<String>(colCount);

			for (int j = 0; j < colCount; ++j) {
				rowData.add(dataSource.getCellValue(dataId, i, j));
			}
			rowArray.add(rowData);
		}

		return rowArray;

	}

	@Override
	public FilterController getFilterController() {
		return reportTable;
	}

	public ToolBarPanel getToolBar() {
		return toolBar;
	}

	/**
	 * The toggle button's command string must match the one that actionPerformed checks. Its
	 * starting state and its visibility both come from isNotesVisible, so the button is hidden
	 * when the report has no notes.
	 */
	protected void initToolBar() {
		toolBar = new ToolBarPanel(ViewType2.GENERIC_REPORTS_RESULTS,
				parentWindow);
		toolBar.setOrientation(SwingConstants.VERTICAL);
		createSearchAction(this, toolBar, this, TABLE_KEY);
		Descriptions.pendingDescription = "Show notes";
		notesToggle = toolBar
				.addIconButton("showbottomgenericreportpanel",
						ToolBarPanel.getCommandIcon("toggle_description"),
						"Show notes", PAResource.GenericReportTablePanel_SHOW_NOTES,
						isNotesVisible());
		// This panel is passed in with the button, and actionPerformed handles the button's
		// command.
		ToolBarPanel.bindAction(this, notesToggle);

		notesToggle.setVisible(isNotesVisible());

		refreshToolBar();

	}

	public void refreshToolBar() {
		toolBar.refreshAll();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the notes toggle's command is handled: it flips the notes panel's visibility, and
		// other commands are ignored.
		if (e.getActionCommand().equals(
				"showbottomgenericreportpanel")) {
			sidePanel.setVisible(!sidePanel.isVisible());
		}
	}

	protected boolean isNotesVisible() {
		return hasNotes;
	}

	/**
	 * The title uses a bold version of this panel's font. Both labels have focus removed with
	 * PortingUtils, and they are returned wrapped by createLabelledPanel.
	 */
	protected JComponent createSidePanel() {
		titleLabel = new RecordableLabel();
		titleLabel.setFont(getFont().deriveFont(Font.BOLD));
		notesLabel = createNotesLabel();

		PortingUtils.removeFocus(titleLabel);
		PortingUtils.removeFocus(notesLabel);

		return createLabelledPanel(titleLabel, notesLabel);
	}

	/**
	 * The label sits above a borderless scroll pane that holds the body. The outer border is the
	 * panel border with a 1-pixel empty inset inside it.
	 */
	protected JPanel createLabelledPanel(JComponent label, JComponent body) {
		final JPanel panel = new JPanel(new BorderLayout(0, 0));

		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory2.createPanelBorder(true),
				ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1)));
		panel.add(label, BorderLayout.BEFORE_FIRST_LINE);

		JScrollPane scrollPane = new JScrollPane(body);
		scrollPane.setBorder(ComponentUtils.createEmptyBorder());
		panel.add(scrollPane, BorderLayout.CENTER);

		return panel;
	}

	/**
	 * Returns a MultilineBindingLabel, typed as MultilineLabel so subclasses can supply another
	 * label.
	 */
	protected MultilineLabel createNotesLabel() {
		final MultilineBindingLabel label = new MultilineBindingLabel();
		return label;
	}

	protected void setTitle(String title) {
		titleLabel.setText(title);
	}

	protected void setNotes(String notes) {
		notesLabel.setText(notes);
	}

	protected String getNotes() {
		return notesLabel.getText();
	}

	protected ReportDataSource getDataSource() {
		return dataSource;
	}

	protected long getDataId() {
		return dataId;
	}

}
