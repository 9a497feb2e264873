/*
 * Exports a SortableTable to an Excel workbook (xls or xlsx) or to a CSV file, splitting the rows
 * across several sheets when they don't fit on one. The dialog body lets the user pick the file,
 * the row scope (all or visible), tree or flat view, a maximum tree depth and the rows per sheet.
 * Listeners recompute the row and sheet counts whenever any of these change. Tree tables are
 * wrapped at init in a model that filters rows by depth. On submit, the export runs directly when
 * no project is open; otherwise a SpreadsheetExportTask runs it under a progress dialog, and
 * expanded tree state is saved before and restored after.
 */
package ui.dlg.base;

import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.grid.CsvTableUtils;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.ITreeTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelValueProvider;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.hssf.HssfTableUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import ui.TclCommandManager;
import ui.data.common.TaskStatus;
import ui.dlg.chooser.FileDialogs;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTable2;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;

public class SpreadsheetExportDialog extends StandardDialog2
{
	private static final String DIALOG_TITLE = "Export Table to Spreadsheet";
	private static final String ALL_ROWS_LABEL = "All Rows";
	private static final String VISIBLE_ROWS_LABEL = "Visible Rows";
	
	/**
	 * Upper bound for the rows-per-sheet spinner: a table with more rows than this needs several
	 * sheets.
	 */
	private static int MAX_ROWS = 32000;
	private static String DEFAULT_SHEET_NAME = "Table";
	
	/**
	 * Static, so shared by every dialog instance; submit stores the last chosen file name without
	 * its extension here, and the next dialog uses it for its default path.
	 */
	private static String currentSheetName = null;
	
	// private State
	SortableTable table;
	
	/**
	 * "xls" or "xlsx" from the constructor, or "csv" after the CSV button; used for the default
	 * path, the chooser filter and the extension appended when the user types none.
	 */
	private String fileExtension;
	private ResourceSpinner rowsPerSheetSpinner;
	/**
	 * Both are set only by updateSheetCount from the spinner value, and read by submit and
	 * exportToExcel.
	 */
	private Integer rowsPerSheet;
	private int sheetCount;
	private ResourceSpinner maxLevelsSpinner;
	private ResourceTextField sheetCountField;
	private FilePathField fileChooser;
	private ResourceTextField rowCountField;
	private ResourceRadioButton allRowsButton;
	private ResourceRadioButton visibleRowsButton;
	
	private boolean pendingFlag;
	private JPanel optionsPanel;
	
	/**
	 * flatTable and treeTable are set only by enableFlatView; the view toggle swaps table between
	 * them.
	 */
	private SortableTable flatTable = null;
	private SortableTable treeTable;
	private ResourceRadioButton treeViewButton;
	private ResourceRadioButton flatViewButton;
	private boolean csvExport;
	
	
	
	/**
	 * Uses the Frame that contains the table as the dialog's parent.
	 */
	public SpreadsheetExportDialog(SortableTable table)
	{
		this(SwingUtilities.getAncestorOfClass(Frame.class, table), table);
	}
	
	public SpreadsheetExportDialog(Component parent, SortableTable table)
	{
		super(parent, DIALOG_TITLE);
		
		this.table = table;
		
		// The client property value "2007" selects xlsx; any other value, or none, gives xls.
		fileExtension = "2007".equals(table.getClientProperty("ExcelOutputFormat:"))?"xlsx":"xls";
		
		// init comes last because building the body reads both table and fileExtension.
		init();
	}
	
	
	public SpreadsheetExportDialog(Component parent, SortableTable table, boolean isXlsx)
	{
		super(parent, DIALOG_TITLE);
		
		this.table = table;
		fileExtension = isXlsx?"xlsx":"xls";
		
		init();
	}
    
	public SpreadsheetExportDialog(Component parent, SortableTable sortableTable, File file, boolean isXlsx)
	{
		super(parent, DIALOG_TITLE);
		
		table = sortableTable;
		fileExtension = isXlsx?"xlsx":"xls";
		
		init();
		
		// Replaces the default path that was placed in the chooser while the body was built.
		if (file != null)
		{
			fileChooser.setNormalizedPath(FileUtils3.getNormalizedPath(file));
		}
	}
    
	/**
	 * Shows or hides both row-scope buttons together; those buttons are created only when the
	 * table is a tree table.
	 */
	@SuppressWarnings("unused")
	public void setRowScopeVisible(boolean vis)
	{
		allRowsButton.setVisible(vis);
		visibleRowsButton.setVisible(vis);
	}
	
	/**
	 * The assertion expects both scope buttons to exist and to share one visibility state.
	 */
	public boolean isRowScopeVisible()
	{
		assert allRowsButton != null && visibleRowsButton != null &&
			allRowsButton.isVisible() == visibleRowsButton.isVisible();
		return allRowsButton.isVisible();
	}

	/**
	 * Requires the unwrapped model of the current table to be a TreeTableModel and throws
	 * IllegalStateException otherwise. It keeps the current table as the tree view and the given
	 * one as the flat view, then reveals the view toggle that createBodyComponent hid, so it must
	 * be called after init has built the body.
	 */
	public void enableFlatView(SortableTable treeTableFlatView)
	{
		// precondition
		if (!(TableModelWrapperUtils.getActualTableModel(table.getModel()) instanceof TreeTableModel))
		{
			throw new IllegalStateException("flat view only works with a TreeTable");
		}
		
		// main logic
		flatTable = treeTableFlatView;
		treeTable = table;
		flatViewButton.setVisible(true);
		treeViewButton.setVisible(true);
	}
    
	/**
	 * The tree wrapping runs before super.init so the body is built against the depth-filtered
	 * table. The FileDialogs check stays disabled while the dialog is open and is switched back on
	 * by cancel or submit. In licensed environments an extra button switches the dialog to CSV
	 * mode and then clicks the primary button, so the normal submit path runs with csvExport set.
	 */
	@Override
	protected void init()
	{
		filterTreeIfNeeded();
		
		super.init();
		FileDialogs.setCheckDisabled(true);
		
		if (AppEnvironment.isLicensed())
		{
			ResourceJButton exportToCsvButton = new ResourceJButton("Export to CSV (internal use)", (Resource2) null);
			exportToCsvButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					csvExport = true;
					// The switch to CSV persists: if submit returns early, the dialog stays in CSV
					// mode.
					fileExtension = "csv";
					fileChooser.setExtensions(CollectionUtils.listOf(fileExtension));
					getPrimaryButton().doClick();
				}
			});
			
			getButtonBar().add(exportToCsvButton);
		}
	}
	
	@Override
	protected String getTitleText()
	{
		return "Specify settings for the exported spreadsheet.";
	}
	
	@Override
	protected Component createBodyComponent()
	{
		FormPanel panel = new FormPanel();
		int row = 0;
		
		// With no earlier export the default is the start directory plus "Table." and the
		// extension, for example ".../Table.xls".
		String sheetName = currentSheetName != null ? currentSheetName : DEFAULT_SHEET_NAME;
		String defaultPath = FileDialogs.getStartDirectory() + FileUtils3.SEPARATOR + FileUtils3.toValidFileName(sheetName + "." + fileExtension);
		
		String[] extensions = new String[]{fileExtension};
		JLabel fileLabel = panel.addLabelFor(0, row, "File name: ", fileChooser, null);
		String fileDialogTitle = "Choose Microsoft Excel file to export to";
		fileChooser = new FilePathField(getOwner(), DIALOG_TITLE, "Spreadsheet Files", true, extensions, Messages.ExportToSpreadsheetDialog_CHOOSE_MICROSOFT_EXCEL_FILE_TO_EXPORT);
		fileChooser.setPath(defaultPath);
		fileChooser.getEditor().setColumns(60);
		fileLabel.setLabelFor(fileChooser);
		panel.addComponentRow(1, row, fileChooser, true);
		row++;
		
		// add all rows vs visible rows
		boolean isTreeTable = table instanceof FilterableTreeTable;
		// init replaces a TreeTable with a FilterableTreeTable, so tree tables get the scope, view
		// and depth options here.
		if (isTreeTable)
		{
			ButtonGroup viewGroup = new ButtonGroup();
			
			FormPanel optionsPanelForm = new FormPanel();
			optionsPanelForm.setBorder(new TitledBorder2("Export"));
			
			optionsPanel = new JPanel();
			optionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			
			String allLabel = ALL_ROWS_LABEL;
			allRowsButton = new ResourceRadioButton(allLabel, viewGroup, true, Messages.ExportToSpreadsheetDialog_ALL_ROWS);
			String visibleLabel = VISIBLE_ROWS_LABEL;
			visibleRowsButton = new ResourceRadioButton(visibleLabel, viewGroup, false, Messages.ExportToSpreadsheetDialog_VISIBLE_ROWS);
			
			optionsPanel.add(allRowsButton);
			optionsPanel.add(visibleRowsButton);
			
			ButtonGroup gr = new ButtonGroup();
			
			treeViewButton = new ResourceRadioButton("Tree View", true, Messages.ExportToSpreadsheetDialog_TREE_VIEW);
			optionsPanel.add(treeViewButton);
			gr.add(treeViewButton);
			flatViewButton = new ResourceRadioButton("Flat View", false, Messages.ExportToSpreadsheetDialog_FLAT_VIEW);
			optionsPanel.add(flatViewButton);
			gr.add(flatViewButton);
			
			// Swapping table changes what every later count and export reads; the depth spinner
			// only applies to the tree view, and the row counts are refreshed for the new table.
			ActionListener alViewOpt = new ActionListener()
			{
				// on flat view mode, switch to flat view table model and use it only
				// assign to a sortable table variable
				@Override
				public void actionPerformed(ActionEvent e)
				{
					if (flatViewButton.isSelected())
					{
						table = flatTable;
					}
					else
					{
						table = treeTable;
					}
					
					maxLevelsSpinner.setVisible(treeViewButton.isSelected());
					maxLevelsSpinner.getLabel().setVisible(treeViewButton.isSelected());
					
					refreshRowCounts();
				}
			};
			
			// The view toggle stays hidden until enableFlatView supplies a flat table.
			treeViewButton.addActionListener(alViewOpt);
			flatViewButton.addActionListener(alViewOpt);
			// no matter what, default is tree view.
			treeViewButton.setVisible(false);
			flatViewButton.setVisible(false);
			
			
			optionsPanelForm.addComponentRow(0, 0, optionsPanel, true);
			maxLevelsSpinner = optionsPanelForm.addSpinner(0, 1, "Max Levels: ", Character.valueOf('d'), Messages.ExportToSpreadsheetDialog_MAX_LEVELS, 1, 100, 8, true, false);

			// Changing the depth limit changes which rows countRows includes, so the labels and
			// spinner range are recomputed.
			maxLevelsSpinner.addChangeListener(new ChangeListener()
            {
	            
	            @Override
	            public void stateChanged(ChangeEvent evt)
	            {
	            	refreshRowCounts();
	            }
            });
			
			// The spinner is shown only while the current table is a TreeTable.
			maxLevelsSpinner.setVisible(table instanceof TreeTable);
			optionsPanel.add(allRowsButton);
			optionsPanel.add(visibleRowsButton);
			
			panel.placeComponentX(0, row, 2, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0,  optionsPanelForm);
			
			// The row scope changes the row count, so the rows-per-sheet range and the sheet count
			// must follow.
			ActionListener alPopSpin = new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent ae)
				{
					updateRowsPerSheetModel();
				}
			};
			
			allRowsButton.addActionListener(alPopSpin);
			visibleRowsButton.addActionListener(alPopSpin);
			
			row++;
		}
		
		panel.addComponentRow(0, row, createSheetPanel(), true);
		// Both committed value changes and in-progress edits recompute the sheet count, so the
		// field tracks what the user types.
		rowsPerSheetSpinner.addChangeListener(new ChangeListener() {
            
			@Override
			public void stateChanged(ChangeEvent changeevent)
			{
				updateSheetCount();
			}
		});
		
		rowsPerSheetSpinner.addEditListener(new ResourceSpinner.EditListener() {
			
			@Override
			public void onEdit()
			{	
				updateSheetCount();
			}
		});
		
		// Gives the spinner its real range; the model created in createSheetPanel is only a 1..1
		// placeholder.
		updateRowsPerSheetModel();
		
		// For tree tables the scope labels also need their counts.
		if (isTreeTable)
		{
			refreshRowCounts();
		}
		
		return panel;
	}
	
	private void refreshRowCounts()
	{
		// Labels become, for example, "All Rows (120)" and "Visible Rows (45)"; the panel is laid
		// out again because the button widths change.
		int visibleRows = getVisibleRowCount();
		int allRows = countAllRows();
		
		// refresh
		String visStr = VISIBLE_ROWS_LABEL + " (" + visibleRows + ")";
		String allStr = ALL_ROWS_LABEL + " (" + allRows + ")";
		
		if (allRowsButton != null)
		{
			allRowsButton.setText(allStr);
		}
		
		visibleRowsButton.setText(visStr);
		
		optionsPanel.invalidate();
		optionsPanel.doLayout();
		
		updateRowsPerSheetModel();
	}
	
	private JPanel createSheetPanel()
	{
		FormPanel panel = new FormPanel();
		
		int row = 0;
		rowCountField = panel.addTextFieldWithLabel(0, row, "Number of rows: ", "", false);
		panel.addEmptyRow(2, row);
		rowCountField.setHorizontalAlignment(SwingConstants.RIGHT);
		row++;
		// Its 1..1 model is replaced as soon as updateRowsPerSheetModel runs.
		rowsPerSheetSpinner = panel.addSpinner(0, row, "Rows per sheet: ", null, Messages.ExportToSpreadsheetDialog_ROWS_PER_SHEET, 1, 1, 1, true, false);
		Dimension size = rowCountField.getPreferredSize();
		rowsPerSheetSpinner.setPreferredSize(size);
		row++;
		sheetCountField = panel.addTextFieldWithLabel(0, row, "Number of sheets: ", "", false);
		sheetCountField.setHorizontalAlignment(SwingConstants.RIGHT);
		panel.addEmptyRow(2, row);
		panel.setBorder(new TitledBorder2("Configure Sheets"));
		
		return panel;
	}
	
	/**
	 * Builds a fresh model whose maximum and starting value are the row count capped at MAX_ROWS,
	 * shows the row count, then recomputes sheets.
	 */
	private void updateRowsPerSheetModel()
	{
		int rows = getRowCount();
		// For example, 50,000 rows give 32,000, 500 rows give 500, and 0 rows give 1 so the model
		// stays valid. Because a new model is built each time, any value the user had chosen is
		// reset to this maximum.
		int max = Math.max(1, Math.min(rows, MAX_ROWS));
		SpinnerNumberModel model = new SpinnerNumberModel(max, 1, max, 1);
		rowsPerSheetSpinner.setModel(model);
		
		rowCountField.setText("" + rows);
		
		updateSheetCount();
	}
	
	/**
	 * Without scope buttons, which is the case for a non-tree table, the visible count is always
	 * used.
	 */
	private int getRowCount()
	{
		if (isAllRowsSelected())
		{
			return countAllRows();
		}
		else
		{
			return getVisibleRowCount();
		}
	}
	
	private int countAllRows()
	{
		return countRows(table, getMaxLevel(), true);
	}
	
	private int getVisibleRowCount()
	{
		return countRows(table, getMaxLevel(), false);
	}
	
	/**
	 * Unwraps the table's model and, for a TreeTable, refreshes the tree model first so the rows
	 * reflect its current state. With isAll and a tree model it counts every row from
	 * getRows(true) whose depth is at most maxLevel, and counts non-Row entries unconditionally;
	 * for other models it takes the model's own row count, which includes rows hidden by view
	 * filtering. Without isAll it returns the view's row count.
	 */
	private static int countRows(SortableTable table, int maxLevel, boolean isAll)
	{
		TableModel tableModel = TableModelWrapperUtils.getActualTableModel(table.getModel());
		
		if (table instanceof TreeTable)
		{
			assert tableModel instanceof TreeTableModel;
			
			TreeTableModel ttModel = (TreeTableModel) tableModel;
			
			ttModel.refresh();
		}
		
		int rowCount = 0;
		if (isAll)
		{
			if (tableModel instanceof TreeTableModel)
			{
				for (Object o : ((TreeTableModel) tableModel).getRows(true))
				{
					if (o instanceof Row)
					{
						// With maxLevel 1, top-level rows (depth 0) and their children (depth 1)
						// are counted, while grandchildren (depth 2) are skipped.
						int rowDepth = getRowDepth((Row) o);
						if (rowDepth > maxLevel)
						{
							continue;
						}
					}
					
					rowCount++;
				}
			}
			else
			{
				rowCount = tableModel.getRowCount();
			}
		}
		else
		{
			rowCount = table.getRowCount();
		}
		
		return rowCount;
	}
	
	private boolean isAllRowsSelected()
	{
		// Also false when the scope buttons were never created.
		return allRowsButton != null && allRowsButton.isSelected();
	}
	
	/**
	 * Ceiling division of the row count by the spinner value, for example 70,000 rows at 32,000
	 * per sheet give 2 with a remainder of 6,000, so 3 sheets. The spinner minimum of 1 keeps the
	 * divisor non-zero, and 0 rows give 0 sheets.
	 */
	private void updateSheetCount()
	{
		rowsPerSheet = (Integer) rowsPerSheetSpinner.getValue();
		
		int rows = getRowCount();
		sheetCount = rows / rowsPerSheet;
		if (rows % rowsPerSheet != 0)
		{
			sheetCount++;
		}
		
		sheetCountField.setText("" + sheetCount);
	}
	
	/**
	 * Drops the table reference and turns the FileDialogs check back on, which init had disabled.
	 */
	@Override
	public void cancel()
	{
		super.cancel();
		
		clearTable();
		
		FileDialogs.setCheckDisabled(false);
	}
	
	/**
	 * Builds a FilterableTreeTableModel over the current model whose value provider returns the
	 * whole Row object at each index instead of a cell value, so the filter can measure the row's
	 * depth. Rows deeper than the spinner's limit are hidden, and with keep-children and
	 * keep-parent both off a row is never kept just because of a relative. The result replaces
	 * table.
	 */
	private void wrapTreeAsFilteredModel()
	{
		if (!(table instanceof TreeTable))
		{
			throw new IllegalStateException("only works for TreeTables");
		}
		
		final TableModel treeModel = table.getModel();
		FilterableTreeTableModel filterableTreeTableModel = new FilterableTreeTableModel(table.getModel())
		{
			{
				_valueProvider = new TableModelValueProvider(table.getModel())
				{
					@Override
					public Object getValueAt(int rowIndex, int columnIndex)
					{
						if (treeModel instanceof ITreeTableModel)
						{
						  return ((ITreeTableModel) treeModel).getRowAt(rowIndex);
						}
						else
						{
							return null;
						}
					}
				};
			}
		};
		
		AbstractFilter filter = new AbstractFilter()
		{
			
			@Override
			public boolean isValueFiltered(Object value)
			{
				if (value instanceof Row)
				{
					Row row = (Row) value;
					
					return isRowBeyondMaxLevel(row);
				}
				
				return false;
			}
			
		};
		
		// Until the spinner exists the limit is Integer.MAX_VALUE, so nothing is filtered during
		// init.
		filterableTreeTableModel.addFilter(filter);
		filterableTreeTableModel.setKeepAllChildren(false);
		filterableTreeTableModel.setKeepParentNode(false);
		filterableTreeTableModel.setFiltersApplied(true);
		
		table = new FilterableTreeTable(filterableTreeTableModel, null);
	}
	
	private void filterTreeIfNeeded()
	{
		if (!(table instanceof TreeTable))
		{
			return;
		}
		
		wrapTreeAsFilteredModel();
	}
	
	/**
	 * Counts the parent links up to the first null parent; a row whose parent is null has depth 0,
	 * and a row whose parent has no parent has depth 1.
	 */
	public static int getRowDepth(Row row)
	{
		int depth = 0;
		
		Expandable parent = row.getParent();
		
		while (parent != null)
		{
			depth++;
			
			parent = parent.getParent();
		}
		
		return depth;
	}
	
	private boolean isRowBeyondMaxLevel(Row row)
	{
		// A missing spinner means no depth limit.
		int maxLevel = maxLevelsSpinner == null ? Integer.MAX_VALUE : maxLevelsSpinner.getIntValue();
		
		return getRowDepth(row) > maxLevel;
	}
	
	private int getMaxLevel()
	{
		return maxLevelsSpinner == null ? Integer.MAX_VALUE : maxLevelsSpinner.getIntValue();
	}
	
	private void clearTable()
	{
		if (table != null)
		{
			table = null;
		}
	}
	
	/**
	 * Validates the sheet count, then the path, then settles the file name and extension, and
	 * saves the expanded state before exporting. Without a project it exports on the current
	 * thread and closes; with one it closes first and hands the work to a SpreadsheetExportTask
	 * under a progress dialog.
	 */
	@Override
	public void submit()
	{
		// sheet count check
		if (sheetCount >= 255)
		{
			HOptionPane.showTranslated(
				getOwner(),
				"Sheet count must be less than 255. Please increase the number of rows per sheet.",
				"Sheet Count Too Large",
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// get the output path
		String outputPath = fileChooser.getPathOrText(true);
		// A null path stops the submit and leaves the dialog open.
		if (outputPath == null)
		{
			return;
		}
		
		// A path with non-ASCII characters is refused with a warning.
		if (!FileUtils3.isAscii(outputPath))
		{
			ComponentUtils.showNonAsciiWarning(this, DIALOG_TITLE, "in file path");
			return;
		}
		
		// The check disabled by init is re-enabled once a usable path exists.
		FileDialogs.setCheckDisabled(false);
		
		// make sure the file has an extension
		File file = new File(outputPath);
		// With an extension, the remembered name drops only the last one, so "report.xlsx" is
		// stored as "report". Without one, the whole name is stored and the dialog's extension is
		// appended, so "report" is written to "report.xls".
		String fileExt = FileUtils3.getExtension(file);
		
		if (StringUtils2.isNotEmpty(fileExt))
		{
			currentSheetName = file.getName();
			
			// remove extension
			int extIdx = currentSheetName.lastIndexOf('.');
			currentSheetName = currentSheetName.substring(0, extIdx);
		}
		else
		{
			currentSheetName = file.getName();
			// append file extension
			outputPath += "." + fileExtension;
		}
		
		boolean useAllRows = allRowsButton != null && allRowsButton.isSelected();
		// Pushing the expanded state lets the export expand the tree; collapseAll followed by
		// popExpandedState puts it back afterwards.
		TableModel tableModel = TableModelWrapperUtils.getActualTableModel(table.getModel());
		
		if (tableModel instanceof ExpandableTableModel)
			((ExpandableTableModel) tableModel).pushExpandedState();
		
		// Without a project the export blocks the current thread; the expanded state is restored
		// before the dialog closes.
		if (!AppEnvironment.hasProject())
		{
			exportToExcel(outputPath);
			if (tableModel instanceof ExpandableTableModel)
			{
				((ExpandableTableModel) tableModel).collapseAll();
				((ExpandableTableModel) tableModel).popExpandedState();
			}
			super.submit();
			return;
		}
		else
		{
			super.submit();
			int maxLevel = maxLevelsSpinner == null ? Integer.MAX_VALUE : maxLevelsSpinner.getIntValue();
			// The task gets the current table, scope, CSV flag, rows per sheet and depth limit,
			// since the dialog is already closed while the task runs.
			final SpreadsheetExportTask task =
				new SpreadsheetExportTask(outputPath, table, useAllRows, csvExport, rowsPerSheet, maxLevel);
			
			// On failure the task's error message is shown over the table; in every case the
			// expanded state is restored and the table reference dropped.
			task.setListener(new Task.TaskEndListener()
			{
				
				@Override
				public void taskEnded(int status)
				{
					if (status == TaskStatus.STATUS_FAILED)
					{
						HOptionPane.showTranslated(
							table,
							task.getErrorMessage(),
							"File Error",
							JOptionPane.ERROR_MESSAGE);
					}
					
					TableModel tblModel = TableModelWrapperUtils.getActualTableModel(table.getModel());

					if (tblModel instanceof ExpandableTableModel)
					{
						((ExpandableTableModel) tblModel).collapseAll();
						((ExpandableTableModel) tblModel).popExpandedState();
					}
					
					clearTable();
					
				}
			});
			
			new ProgressDialog(getOwner(), task).start();
		}
	}
    
    /**
     * Defers to the superclass only when background mode is enabled, otherwise reports no
     * background task.
     */
    @Override
    public boolean hasBackgroundTask()
    {
        if (AppEnvironment.isBackgroundModeEnabled())
        {
            return super.hasBackgroundTask();
        }
        else
        {
            return false;
        }
    }
	
	public void exportToExcel(String outputPath)
	{	
		// Expanding every node for the All scope makes the view's row count include collapsed
		// descendants.
		if (isAllRowsSelected() && table instanceof TreeTable)
		{
			((TreeTable) table).expandAll();
		}
		int totalRows = table.getRowCount();
		int totalCols = table.getColumnCount();
		
		int row1 = 0;
		
		if (csvExport)
		{
			exportToCsv(outputPath);
			return;
		}
		
		// generate each sheet
		for (int i = 1; i <= sheetCount; i++)
		{
			// With 70,000 rows, 32,000 per sheet and 3 sheets this writes "Sheet 1 (1 to 32000)",
			// "Sheet 2 (32001 to 64000)" and "Sheet 3 (64001 to 70000)", the last with 6,000 rows.
			int rowsToDo = Math.min(rowsPerSheet, (totalRows - row1));
			int row2 = row1 + rowsToDo;
			
			String sheetName = "Sheet " + i;
			// if there are multiple sheets, indicate which rows are in each sheet in sheet name
			if (sheetCount > 1)
			{
				sheetName += " (" + (row1 + 1) + " to " + (row1 + rowsToDo) + ")";
			}
			
			
			// append to existing sheet if there are multiple sheets
			try
			{
				// An error shows a message and stops the loop; sheets already written stay in the
				// file.
				HssfTableUtils.export(
					table,
					row1,
					0,
					rowsToDo,
					totalCols,
					outputPath,
					sheetName,
					i > 1,
					true,
					JTableUtils.createCellValueConverter());
			}
			catch (IllegalArgumentException e)
			{
				HOptionPane.showTranslated(getOwner(), e.getLocalizedMessage(), "File Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			catch (IOException e)
			{
				HOptionPane.showTranslated(getOwner(), "Error encountered in writing file: " + e.getMessage(), "File Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			row1 = row2;
		}
	}
	
	/**
	 * Writes the whole table to one file with no sheet split, and reports any exception in a
	 * message box.
	 */
	public void exportToCsv(String outputPath)
	{	
		try
		{
			CsvTableUtils.export(
				table,
				outputPath,
				true,
				JTableUtils.createCellValueConverter());
		}
		catch (Exception e)
		{
			HOptionPane.showTranslated(getOwner(), "Error encountered in writing file: " + e.getMessage(), "File Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * A Task that writes the export in the background and reports progress, cancellation and
	 * failure through the current TaskStatus from TclCommandManager. The constructor prepares the
	 * table and sheet count, run writes the file, and onTaskEnded cleans up and notifies the
	 * listener.
	 */
	public static class SpreadsheetExportTask implements Task
	{
		private String filePath; 
		private String errorMessage; 
		private SortableTable table; 
	    private int sheetCount; 
		private Integer rowsPerSheet; 
	    private int maxLevel;
	    private TaskEndListener listener; 
	    /**
	     * Model index and view index of the Icon column hidden for the export, or null when there
	     * is none.
	     */
	    private Pair2<Integer, Integer> hiddenIconColumn; 
	    private boolean csvMode;
	    
		/**
		 * A non-positive rowsPerSheet means one sheet holding all rows, for example 1,000 rows
		 * with 0 per sheet become one sheet of 1,000.
		 */
		public SpreadsheetExportTask(String filePath, SortableTable table, boolean allRows, boolean csvMode, int rowsPerSheet, int maxLevel)
		{
			this.filePath = filePath;
		    this.table = table;
		    this.rowsPerSheet = rowsPerSheet;
		    this.maxLevel = maxLevel;
		    this.csvMode = csvMode;
		    
		    if (allRows)
		    {
		    	// For all rows a new table is built directly on the unwrapped model, so the
		    	// on-screen table's view filtering and sorting don't limit the export.
		    	TableModel tableModel = TableModelWrapperUtils.getActualTableModel(this.table.getModel());
		    	
		    	// The tree is expanded and then re-wrapped with a depth filter that uses the fixed
		    	// maxLevel passed in.
		    	if (this.table instanceof TreeTable)
		    	{
		    		String treeTableName = "Tree Table";
		    		this.table = new FilterableTreeTable(tableModel, Messages.ExportToSpreadsheetDialog_TREE_TABLE);
		    		((TreeTable) this.table).expandAll();
		    		
		    		// flatten it
		    		this.table = new FilterableTreeTable(flattenTree((TreeTable) this.table), ((FilterableTreeTable) this.table).getResource());
		    	}
		    	else
		    	{
		    		String tableName = "Table";
		    		this.table = new FilterableTable2(tableModel, Messages.ExportToSpreadsheetDialog_TABLE);
		    	}
	    	}
		    
		    // The icon column is hidden before counting and is restored only by onTaskEnded.
		    hiddenIconColumn = hideIconColumn();
		   
		    
		    // The same ceiling division as updateSheetCount, applied to the table prepared above.
		    int rows = countRows(this.table, this.maxLevel, allRows);
			if (this.rowsPerSheet > 0)
			{
				sheetCount = rows / this.rowsPerSheet;
				if (rows % this.rowsPerSheet != 0)
				{
					sheetCount++;
				}
			}
			else
			{
				this.rowsPerSheet = rows;
				sheetCount = 1;
			}
		}
		
		/**
		 * Same construction as wrapTreeAsFilteredModel, but the filter compares against the
		 * maxLevel captured by the constructor instead of reading a spinner, and the value
		 * provider reads the table's model on every call.
		 */
		private FilterableTreeTableModel flattenTree(final TreeTable table)
		{
			FilterableTreeTableModel filterableTreeTableModel = new FilterableTreeTableModel(table.getModel())
			{
				{
					_valueProvider = new TableModelValueProvider(table.getModel())
					{
						
						@Override
						public Object getValueAt(int rowIndex, int columnIndex)
						{
							if (table.getModel() instanceof ITreeTableModel)
							{
								return ((ITreeTableModel) table.getModel()).getRowAt(rowIndex);
							}
							else
							{
								return null;
							}
						}
					};
				}
			};
			
			AbstractFilter filter = new AbstractFilter()
			{
				
				@Override
				public boolean isValueFiltered(Object value)
				{
					if (value instanceof Row)
					{
						int rowDepth = getRowDepth((Row) value);
						return rowDepth > maxLevel;
					}
					else
					{
						return false;
					}
				}
			};
			
			filterableTreeTableModel.addFilter(filter);
			filterableTreeTableModel.setKeepAllChildren(false);
			filterableTreeTableModel.setKeepParentNode(false);
			filterableTreeTableModel.setFiltersApplied(true);
			
			return filterableTreeTableModel;
		}
		
		public void setListener(TaskEndListener listener)
		{
			this.listener = listener;
		}
		
		/**
		 * Shows the column again at the view index it was hidden from.
		 */
		private void restoreIconColumn()
		{
			if (hiddenIconColumn != null)
			{
			  TableColumnChooser.showColumn(table, hiddenIconColumn.getFirst(), hiddenIconColumn.getSecond());
			}
		}
		
		/**
		 * Scans the view columns in order and hides only the first whose class is Icon, returning
		 * its model and view indexes, or null when no column matches.
		 */
		private Pair2<Integer, Integer> hideIconColumn()
		{
			TableColumnModel model = table.getColumnModel();
			
			for (int i = 0; i < model.getColumnCount(); i++)
			{
				TableColumn column = model.getColumn(i);
				int modelIndex = column.getModelIndex();
				Class<?> type = table.getColumnClass(i);
				if (type == Icon.class)
				{
					Pair2<Integer, Integer> result = new Pair2<Integer, Integer>(modelIndex, i);
					TableColumnChooser.hideColumn(table, modelIndex);
					return result;
				}
			}
			return null;
		}
		
		@Override
		public String getTitle()
		{
			return "Export to Spreadsheet";
		}
		
		@Override
		public String getMessage()
		{
			return "Exporting Table...";
		}
		
		@Override
		public boolean isCancellable()
		{
			return true;
		}
		
		/**
		 * CSV mode writes one file and ends as DONE or FAILED. Excel mode writes sheets in the
		 * same row ranges as exportToExcel, checking for cancellation before each sheet. Any
		 * failure stores a message for getErrorMessage, marks the status FAILED and stops.
		 */
		@Override
		public void run()
		{
			TaskStatus status = TclCommandManager.getCurrentStatus();
			
			if (csvMode)
			{
				try
				{
					CsvTableUtils.export(
						table,
						filePath,
						true,
						JTableUtils.createCellValueConverter());
				}
				catch (Exception e)
				{
					errorMessage = "Error encountered in writing file: " + e.getMessage();
					status.setState(TaskStatus.STATUS_FAILED);
					return;
				}
				
				status.setState(TaskStatus.STATUS_DONE);
				
				return;
			}
			
			int totalRows = table.getRowCount();
			int totalCols = table.getColumnCount();
			
			int row1 = 0;
			
			status.setDeterminate(false);
			
			// generate each sheet
			for (int i = 1; i <= sheetCount; i++)
			{
				int rowsToDo = Math.min(rowsPerSheet, (totalRows - row1));
				
				int row2 = row1 + rowsToDo;
				
				String sheetName = "Sheet " + i;
				// if there are multiple sheets, indicate which rows are in each sheet in sheet name
				if (sheetCount > 1)
				{
					sheetName += " (" + (row1 + 1) + " to " + (row1 + rowsToDo) + ")";
				}
				
				// Cancellation is only seen between sheets; a sheet already being written finishes
				// first.
				if (status.getState() == TaskStatus.STATUS_CANCELED)
				{
					return;
				}
				
				// For example "Writing sheet 2 of 3 to out.xls...", and without " of N" when there
				// is one sheet.
				String statusLabel = "Writing sheet " + i;
				if (sheetCount > 1)
				{
					statusLabel += " of " + sheetCount;
				}
				statusLabel += " to " + filePath + "...";
				status.changeStatus(statusLabel);
				
				// append to existing sheet if there are multiple sheets
				try
				{
					HssfTableUtils.export(
						table,
						row1,
						0,
						rowsToDo,
						totalCols,
						filePath,
						sheetName,
						i > 1,
						true,
						JTableUtils.createCellValueConverter());
					
					// After sheet 2 of 3 this reports about 66.7 percent.
					status.setPercentComplete(100.0 * i / sheetCount);
				}
				catch (IllegalArgumentException e)
				{
					errorMessage = e.getLocalizedMessage();
					status.setState(TaskStatus.STATUS_FAILED);
					return;
				}
				catch (IOException e)
				{
					errorMessage = "Error encountered in writing file: " + e.getMessage();
					status.setState(TaskStatus.STATUS_FAILED);
					return;
				}
				
				row1 = row2;
			}
			
			status.setState(TaskStatus.STATUS_DONE);
		}
		
		
		
		public String getErrorMessage()
		{
			return errorMessage;
		}
		
		@Override
		public void onTaskEnded(int status)
		{
			if (status == TaskStatus.STATUS_CANCELED)
			{
		        // delete partial file
		        File sppFile = new File(filePath);
		        // Only a cancelled export removes the file, since it may hold just part of the
		        // sheets.
		        if (sppFile.exists()) sppFile.delete();
			}
			
			// The icon column is restored before the listener runs, so the listener sees the
			// table's usual columns.
			restoreIconColumn();
			if (listener != null)
			{
				listener.taskEnded(status);
			}
		}
		
		@Override
		public boolean isSingleSheet()
		{
			// True only when exactly one sheet is planned; zero rows give a count of 0, not 1.
			return sheetCount == 1;
		}
		
		@Override
		public boolean requiresConfirmation()
		{
			return false;
		}
	}
}
