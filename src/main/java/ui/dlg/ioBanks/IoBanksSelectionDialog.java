/*
 * Dialog that shows IO banks in a tree table with name, check and performance-label columns and,
 * on submit, rewrites the caller's bank list with the checked banks. populateTable builds one
 * BankRow per bank, pre-checked when the caller's list contains it. For hard MC signals it nests
 * banks under group rows, which nodesByName keys by MC number. Checking a row cascades the value
 * to its child rows through BankRow.setValueAt, and collectSelectedBanks reads back only leaf
 * rows. submit refuses an empty selection: it restores the previous list, shows an error and does
 * not call the base submit.
 */
package ui.dlg.ioBanks;

import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.icons.CheckBoxIcon;
import com.jidesoft.swing.SearchableUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.device.iobank.IOBank;
import ui.data.signal.Signal;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.table.editor.BooleanCellEditor;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.views.FloorplanView;

@SuppressWarnings({"unchecked", "rawtypes"})
public class IoBanksSelectionDialog extends StandardDialog2
{
	private FloorplanView parentView;
	private FilterableTreeTable bankTable;
	private BankProvider bankProvider;
	private Signal signal;
	private boolean isHardMc;
	private ArrayList<IOBank> selectedBanks;
	private ExpandableTableModel tableModel;
	// Maps an MC number to its group row, so each number yields one top-level group. It is filled
	// only for hard MC signals.
	private HashMap<Object, BankRow> nodesByName;

	public IoBanksSelectionDialog(Component parent, FloorplanView parentView, Signal signal, ArrayList<IOBank> selectedBanks, BankProvider bankProvider)
	{
		super(parent, "IO Banks");
		this.parentView = parentView;
		this.signal = signal;
		this.selectedBanks = selectedBanks;
		this.bankProvider = bankProvider;

		// setup mc variable
		isHardMc = this.bankProvider.getGripType(signal).equalsIgnoreCase("hard mc");
		// Created before init() because building the table looks up and stores group rows here.
		nodesByName = new HashMap<Object, BankRow>();
		
		init();
	}

	@Override
	protected String getTitleText()
	{
		return "Select IO banks to assign to controller";
	}

	@Override
	protected Component createBodyComponent()
	{
		// Builds bankTable and its model before the expansion calls and the scroll pane use them.
		populateTable();
		bankTable.resetExpansion();
		bankTable.expandAll();
		
		ScrollPane scrollPane = new ScrollPane(bankTable);
		scrollPane.setBorder(ComponentUtils.createLineBorder());
		
		// Initializing toolbar panel
		ToolBarPanel toolbarPanel = new ToolBarPanel("IO Banks", this, parentView.asDebuggableView());
		// Collapse/Expand All Action
		ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();
		// Collapse All Button
		toolbarPanel.addNamedButton("collapse_all", "Collapse All", PAResource2.IOInstancesIOBanksSelectionDialog_COLLAPSE_ALL, bankTable, expandCollapseAction, "_collapse_all");
		// Expand All Button
		toolbarPanel.addNamedButton("expand_all", "Expand All", PAResource2.IOInstancesIOBanksSelectionDialog_EXPAND_ALL, bankTable, expandCollapseAction, "_expand_all");

		TextPanel toolBarTextPanel = new TextPanel(new BorderLayout());
		toolBarTextPanel.add(ComponentUtils.wrapWithHeaderOptional(toolbarPanel, scrollPane, true), BorderLayout.CENTER);
		toolBarTextPanel.setPreferredSize(ComponentUtils.scaledDimension(300, 350));
		return toolBarTextPanel;
	}

	private void populateTable()
	{
		ArrayList<IOBank> allBanksSorted = bankProvider.getSortedBanks();
		ArrayList<IOBank> shadowedBanks = bankProvider.filterUnshadowedBanks(allBanksSorted);
		bankTable = new BankTable(shadowedBanks, PAResource2.IOInstancesIOBanksSelectionDialog_IO_BANKS_TREE);
		bankTable.setShowsRootHandles(true);
		ToolTipManager.sharedInstance().registerComponent(bankTable);

		// Initializing root node
		tableModel = new BankTableModel(new ArrayList<BankRow>());
		// Rows are added after the model is attached, and the table learns of them through one
		// fireTableDataChanged at the end.
		bankTable.setModel(tableModel);

		TreeRow groupRow;
		for(IOBank bank : allBanksSorted)
		{
			// Values follow the column order Name, check, Performance. The check starts true only
			// for banks found in the caller's list.
			ArrayList<Object> values = new ArrayList<Object>();
			values.add(bank.getName());
			values.add(selectedBanks.contains(bank));
			values.add(bank.getBankLabel());
			
			BankRow bankRow = new BankRow(bank, values);
			// With a null parent the result is null unless a hard MC group applies, so those banks
			// become top-level rows.
			groupRow = findOrCreateGroup(bank, null);
			if(groupRow != null)
			{
				groupRow.addChild(bankRow);
			}
			else
			{
				tableModel.addRow(bankRow);
			}
		}

		// Making the tree searchable for finding and filtering out IO Banks
		SearchableUtils.installSearchable(bankTable);
		
		tableModel.fireTableDataChanged();

	}

	private TreeRow findOrCreateGroup(IOBank bank, TreeRow parent)
	{
		TreeRow groupRow = parent;
		if(isHardMc)
		{
			String mcNumber = bankProvider.getMCNumber(bank);
			if(StringUtils2.isNotEmpty(mcNumber))
			{
				groupRow = nodesByName.get(mcNumber);
				if(groupRow == null)
				{
					ArrayList<Object> values = new ArrayList<Object>();
					// Group rows hold only a name and an unchecked flag, with no bank. getRawValue
					// returns an empty string for their Performance column, and getLabel returns
					// an empty label.
					values.add(mcNumber);
					values.add(false);
					groupRow = new BankRow(null, values);
					nodesByName.put(mcNumber, (BankRow) groupRow);
					tableModel.addRow(groupRow);
				}
			}
		}
		return groupRow;
	}
	
	private class BankTable extends FilterableTreeTable
	{
		private ArrayList<IOBank> shadowedBanks;

		public BankTable(ArrayList<IOBank> shadowedBanks, Resource2 tableResource)
		{
			super(tableResource);
			this.shadowedBanks = shadowedBanks;
		}

		@Override
		public TableCellRenderer createColumnRenderer(int column)
		{
			if(column == 1)
			{
				return new BooleanCheckBoxCellRenderer()
				{
					@Override
					public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
					{
						// The row is mapped to the underlying model row before asking whether the
						// cell is editable. The checkbox is drawn disabled when the cell is not
						// editable.
						row = TableModelWrapperUtils.getActualRowAt(table.getModel(), row);
						setEnabled(BankTable.this.isCellEditable(row, column));
						return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					}
				};
			}
			return super.createColumnRenderer(column);
		}

		@Override
		public TableCellEditor createColumnEditor(int column)
		{
			if(column == 1)
			{
				return new BooleanCellEditor()
				{
					@Override
					protected boolean isCheckedAt(int row, int column)
					{
						// An empty cell counts as unchecked.
						if(BankTable.this.getValueAt(row, column) != null)
							return (Boolean) BankTable.this.getValueAt(row, column);
						else
							return false;
					}

					@Override
					protected void commit(int row, int column, boolean checked)
					{
						// The toggled value is written back through the table's setValueAt.
						BankTable.this.setValueAt(checked, row, column);
					}
				};
			}
			else
				return super.createColumnEditor(column);
		}
	}

	/**
	 * Creates the list of selected IO banks from the checked rows.
	 */
	public List<IOBank> collectSelectedBanks()
	{
		// Collecting all selected IOBanks
		HashSet<IOBank> selectedIOBanks = new HashSet<IOBank>();

		// New listing of all the selected IOBanks
		selectedBanks.clear();
		// selectedBanks was cleared just above, so it holds only this pass's result. Each
		// top-level row, whether group or bank, is walked for checked leaves.
		ArrayList<BankRow> checkedList = new ArrayList<BankRow>();
		for(int i = 0; i < tableModel.getRowCount(); i++)
		{
			BankRow bankRowNode = (BankRow) tableModel.getTypedRow(i);
			checkedList.addAll(collectCheckedRows(bankRowNode));
		}
		
		IOBank bankValue = null;
		SelectableObject rawValue = null;
		for(BankRow row : checkedList)
		{
			rawValue = row.getValue2();
			// Group rows carry no bank, so a null value skips them.
			if(rawValue != null)
			{
				bankValue = (IOBank) rawValue;
				selectedIOBanks.add(bankValue);	
			}
		}
		
		// the set removes duplicates
		selectedBanks.addAll(selectedIOBanks);
		// Sorted by IOBank's natural order, since the HashSet gives no order.
		Collections.sort(selectedBanks);
		return selectedBanks;
	}
	
	public List<BankRow> collectCheckedRows(BankRow row)
	{
		ArrayList<BankRow> bankRows = new ArrayList<BankRow>();
		// A row with children is judged only through its children, so a group's own check value
		// never counts. A childless row is read as a leaf.
		if(row.hasChildren())
		{
			// row is a group or parent
			for(int i=0 ; i < row.getChildrenCount(); i++)
			{
				bankRows.addAll(collectCheckedRows((BankRow) row.getChildAt(i)));
			}
		}
		else
		{
			// row is a child/leaf
			Boolean value = (Boolean) row.getRawValue(BankTableModel.CHECK_COLUMN);
			if(value)
			{
				bankRows.add(row);
			}
		}
		return bankRows;
	}
	
	@Override
	public void submit()
	{
		// Validation ensures that user is at least selecting 1 bank
		ArrayList<IOBank> previousBanks = new ArrayList<IOBank>(selectedBanks);
		// collectSelectedBanks clears and refills selectedBanks, so a copy is taken first. If
		// nothing is checked, the emptied list is refilled from that copy: for example, a caller
		// list of two banks still holds those two banks after an empty submit.
		List<IOBank> ioBanks = collectSelectedBanks();
		if(ioBanks.size() == 0) {
			selectedBanks.addAll(previousBanks);
			HOptionPane.showTranslated(this, "Please select at least one bank.", "Invalid Bank Selection", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Reached only with at least one checked bank; the early return above skips the base
		// submit.
		super.submit();
	}

	@Override
	public void cancel()
	{
		super.cancel();
	}

	public ArrayList<IOBank> getSelectedBanks()
	{
		// Same list that was passed to the constructor, updated in place.
		return selectedBanks;
	}
	
	private class ExpandCollapseAction extends AbstractAction
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			if("expand_all".equals(event.getActionCommand()))
			{
				// Expand all
				for(int i = 0; i < bankTable.getRowCount(); i++)
				{
					// The row count is re-read on each pass, so rows revealed by expanding earlier
					// ones are visited too.
					bankTable.expandRowWithSelection(i);
				}
			}
			else
			{
				// Collapse all
				bankTable.collapseAll();
			}
		}
	}

	// Three-column model in which the check column is the only editable one and has a header
	// showing a centered checkbox icon with no text.
	public class BankTableModel extends ExpandableTableModel<BankRow> implements ColumnDraggableSupport {
		private ColumnModel columnModel;
		private CellStyle headerStyle;
		
		/**
		 * Index of the Boolean check column, shared by the rows and the model.
		 */
		public static final int CHECK_COLUMN = 1;
		
		public BankTableModel(List<BankRow> rows) 
		{
			super(rows);
			// Header style for the check column: a centered checkbox icon and empty text.
			headerStyle = new CellStyle();
            headerStyle.setHorizontalAlignment(SwingConstants.CENTER);
            headerStyle.setVerticalAlignment(SwingConstants.CENTER);
            headerStyle.setIcon(new CheckBoxIcon());
            headerStyle.setText("");
			initColumns();
		}

		protected void initColumns() 
		{
			
			columnModel = new ColumnModel();
			// The header order fixes the column indices: 0 is the name, 1 the check with a blank
			// header, 2 the performance label. The switch below assigns each index its class.
			List<String> headers = Arrays.asList("Name", "", "Performance");
			ColumnInfo columnInfo = null;
			for(int i = 0; i < headers.size(); i++)
			{
				String column = headers.get(i);
				Class clazz = null;
				switch(i) 
				{
					case 0: 
						clazz = String.class;
						break;
					case 1: 
						clazz = Boolean.class;
						break;
					case 2: 
						clazz = String.class;
						break;
					default:
						break;
				}
				columnInfo = new ColumnInfo(i, clazz, column, column, "Add column info");
				columnModel.addColumn(columnInfo);
			}
		}
		
		@Override
		public boolean isHeaderStyleOn() 
		{
			return true;
		}
		
		@Override
		public CellStyle getHeaderStyleAt(int row, int col) 
		{
			// isCheckColumnVisible always returns true, so column 1 gets the checkbox header style
			// and every other column gets none.
			if(!isCheckColumnVisible()) 
			{
				return null;
			}
			switch(col) 
			{
				case 1: return headerStyle;
			}
			return null;
		}

		public boolean isCheckColumnVisible()
		{
			return true;
		}
		
		public int getColumnWidth(int columnIndex) 
		{
			return columnModel.getColumnWidth(columnIndex);
		}

		public int getColumnIndex(int viewIndex) 
		{
			return columnModel.getColumnIndex(viewIndex);
		}

		@Override
		public int getColumnCount() 
		{
			return columnModel.getColumnCount();
		}

		@Override
		public boolean isCellEditable(int rowIndex, int colIndex)
		{
			// Only the check column is editable, on every row, group rows included.
			return CHECK_COLUMN == colIndex;
		}

		@Override
		public String getColumnName(int column) 
		{
			return columnModel.getColumnName(column);
		}
		
		@Override
		public Class getColumnClass(int column) 
		{
			return columnModel.getColumnClass(column);
		}
	}
	
	public class BankRow extends TreeRow
	{
		private List<Object> values;
		private SelectableObject bank;
		
		public BankRow(SelectableObject bank, ArrayList<Object> values)
		{
			this.bank = bank;
			this.values = values;
		}
		
		@Override
		public String getLabel(boolean z)
		{
			return bank == null? "" : getValue2().toString();
		}
		
		@Override
		public Object getRawValue(int column) 
		{
			if(values != null)
			{
				// Missing trailing values read as an empty string, as for group rows that hold two
				// values.
				return column < values.size()? values.get(column) : "";
			}
			return null;
		}
		
		@Override
		public SelectableObject getValue2() 
		{
			return bank;
		}
		
		@Override
		public void setValueAt(Object value, int column) 
		{
			switch (column) 
			{
				// Setting the check column stores the value and repeats it on every BankRow child,
				// recursively, so checking a group checks all its banks. Other columns store
				// nothing, but cellUpdated is still signalled.
				case BankTableModel.CHECK_COLUMN: 
				{
					values.set(BankTableModel.CHECK_COLUMN, value);
					for(Object object : this.getChildren())
					{
						if(object instanceof BankRow)
						{
							BankRow row = (BankRow) object;
							row.setValueAt(value, column);
						}
					}
					break;
				}
			}
			cellUpdated(column);
		}
	}
}
