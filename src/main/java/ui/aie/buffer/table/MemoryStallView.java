package ui.aie.buffer.table;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StringCellEditor;
import com.jidesoft.swing.StyleRange;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.aie.buffer.MemStallConstraint;
import ui.report.actions.ReportActions;
import ui.data.SelectableObject;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;

////////////////////////////////////////////////////////////////////
//	Table View of Memory Stalls
//////////////////////////////////////////////////////////////////////

public class MemoryStallView extends ScrollableTreePanel {
	/////////////////////////////////////////////
	//	Column Model
	////////////////////////////////////////////////
	private static final int COL_BANK_CONFLICT = 6;
	/**
	 * Buffer columns 7 to 9 map to entries 0 to 2 of the stall.
	 */
	private static final int COL_BUFFER_1 = 7;
	private static final int COL_BUFFER_2 = 8;
	private static final int COL_BUFFER_3 = 9;

	/**
	 * Column count is the last index plus one (10, covering indices 0 to 9).
	 */
	private static final int COL_COUNT =  COL_BUFFER_3 + 1;

	/////////////////////////////////////////////
	//	Data Members
	////////////////////////////////////////////////
	/** visualization model */
	private StallPanel model;
	/** table model access */
	private ColumnModel columnModel;
	/** table header toolbar */
	private ToolBarPanel tableToolBar;
	/** selector combo box */
	private ResourceComboBox toolBar;

	/** objects targeted by the link currently being followed */
	final ArrayList<SelectableObject> selectedSignals = new ArrayList<>();
	/** value caching: flag to suppress reading during cleanup */
	private boolean cleaningUp = false;

	//////////////////////////////////////////////////////
	//	Constructor
	/////////////////////////////////////////////////////
	/** Construct stall constraints table */
	protected MemoryStallView(StallPanel model, Resource2 source) {
		super(ReportActions.getSessionContext(), true, source);

		this.model = model;

		//build column model
		columnModel = new ColumnModel();
		setModel4(columnModel);

		//register for event as listener
		ReportActions.getSessionContext().getEventBus().addGuiEventListener(this);
		loadRows();
		buildTable();
		reloadRows();
	}

	/** Cleanup on close */
	public void cleanup() {
		cleaningUp = true;
		// An empty column model replaces the live one after the flag is set, so the header refresh
		// gets blank names.
		setModel4(new ColumnModel());
		super.cleanup();
	}

	/** Build table context menu */
	protected void populateMenu(JPopupMenu menu) {
		model.buildContextMenu(this, menu);
	}

	/** Access the table toolbar */
	public ToolBarPanel getTable5() {
		return tableToolBar;
	}

	/** Load rows of table to view all stalls */
	private void loadRows() {
		// Both adjusting flags stay on while rows are added; they are cleared in reverse order,
		// then the tree is expanded.
		treeModel.setAdjusting(true);
		setAdjusting2(true);
		for(MemStallConstraint stall : model.getSession().getRouterSolution().getMemStalls()) {
			addRowAfter(null, new BankRow(stall), true);
		}

		setAdjusting2(false);
		treeModel.setAdjusting(false);
		expandAll();
	}

	////////////////////////////////////////////////
	//	Column Utilities
	///////////////////////////////////////////////
	/** Is given column access to hot spot? */
	final boolean isBankColumn(int column) {
		if (model.isLinkColumn(column)) return true;

		// Unlike a plain text column, the bank conflict cell is a link to the stall location.
		return (column == COL_BANK_CONFLICT)
				|| (column == COL_BUFFER_1)
				|| (column == COL_BUFFER_2)
				|| (column == COL_BUFFER_3) ;
	}

	/** Configure selection model to treat table as drill - down list hyperlink */
	@Override
	protected ListSelectionModel createSelectionModel() {
		return new RowSelectionModel(table) {
			/** Select the clicked row unless a link is being followed */
			@Override
			public void setSelectionInterval(int index, int index2) {
				//suppress actual selection
				if ((index >= 0) && (selectedSignals == null || selectedSignals.size() == 0)) {
					// Only the first index is used, and nothing is selected while a link editor
					// has filled selectedSignals.
					anchorRow = index;
					leadRow = index;

					//if unselected item then clear prev selection
					SelectableObject selected = getObjectAtView(index);
					// Clicking an already-selected object keeps an existing multi-selection
					// intact.
					if (selected != null && !getSelectionState().contains(selected)) {
						getSelectionState().clear();
						getSelectionState().select(selected, tableRef.get());
						getSelectionState().setFocus(tableRef.get(), selected);
					}
					// Fired even when the selection is unchanged, so listeners see the new anchor
					// and lead rows.
					fireChange();
				}
			}
		};
	}
	/** Customize table details */
	protected SortableTable createTable() {
		table3 = new FilterableTreeTable(getResource()) {
			/** Label attached to table */
			public String getLabel() {
				return "";
			}

			/** Renderer showing link columns as hyperlinks */
			public TableCellRenderer createColumnRenderer(int index) {
					return new StyledLabelRenderer(MemoryStallView.this) {
						protected void customizeStyledLabel(JTable table, Object info, boolean isSelected, boolean hasFocus, int viewRow, int viewIndex) {
							super.customizeStyledLabel(table, info, isSelected, hasFocus, viewRow, viewIndex);

							//mark text as hover or hotlink hyperlink
							int col = table3.convertColumnIndexToModel(viewIndex);
							// The view index is converted because columns may be reordered; only
							// non-empty link cells turn blue.
							if (isBankColumn(col) && !(info.toString().isEmpty())) {
								// set the text color to blue
								this.addStyleRange(new StyleRange(0, info.toString().length(), 0, Color.blue, null, 0, null, null, 0));
							}
						}
			        };
				}

			/** Editor for the given column: link editor on link columns */
			public TableCellEditor createColumnEditor(int index) {
				if (isBankColumn(index)) return new BankCellEditor(index);
				else return new StringCellEditor();
			}
		};
		return table3;
	}

	/////////////////////////////////////////////
	//	Table Header Construction
	////////////////////////////////////////////////
	/** Construct the toolbar */
	private ToolBarPanel buildTable() {
		//initialize basic toolbar
		tableToolBar = new ToolBarPanel("aie_memory_stall_table", null, source);
		SearchPanel.createSearchAction(tableToolBar, this, "_aie_memory_stall_table", false);
		SearchPanel.bindSearchButton(tableToolBar.getButton("search"), this);
		tableToolBar.addSeparator();

		//customize toolbar controls
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		// The selector combo comes from the shared model and sits in the leading bar.
		this.toolBar = model.createSelector();
		panel.add(toolBar);
		tableToolBar.getLeadingBar().add(panel);
		tableToolBar.refreshAll();

		return tableToolBar;
	}

	////////////////////////////////////////////////////
	//	OVERRIDE: Row for table model
	////////////////////////////////////////////////
	/** Simple row wrapping a memory stall */
	private class BankRow extends StallPanel.StallRow {
		public BankRow(MemStallConstraint stall) {
			super(stall);
		}

		/** access the raw value of the row */
		public Object getRawValue(int index) {
			if (MemoryStallView.this.model.isBasicColumn(index)) {
				return super.getRawValue(index);
			}

			MemStallConstraint stall = (MemStallConstraint) getValue2();
			switch (index) {
				case COL_BANK_CONFLICT:
					if (stall.getLocation2() != null) {
						// The suffix comes from isEvenBank, with no space before the parenthesis
						// and the column before the row. For bank 3, column 12, row 4 this gives
						// "Bank 3(odd) Tile [12,4]", or "(even)" in the same place.
						return "Bank " + stall.getLocation2().getBankIndex()
								+ ((stall.isEvenBank()) ? ("(odd)") : ("(even)"))
								+ " Tile [" + stall.getLocation2().getColumn() + "," + stall.getLocation2().getRow()+ "]";
					}
					// With no location the cell falls through to the blank result.
					break;

				case COL_BUFFER_1:
					// The entry index is the column offset from COL_BUFFER_1: column 7 gives entry
					// 0.
					return stall.getEntryName(0, MemoryStallView.this.model.getSession());

				case COL_BUFFER_2:
					return stall.getEntryName(1, MemoryStallView.this.model.getSession());

				case COL_BUFFER_3:
					return stall.getEntryName(2, MemoryStallView.this.model.getSession());

				}

			// Unmatched columns and missing values yield "", which isCellEditable rejects.
			return "";
		}
	}

	//////////////////////////////////////////////////////////
	//	COLUMN  Class: Adapt list of stall rows to table model
	/////////////////////////////////////////////////////
	/** Binds internal list of stall rows to table model */
	private class ColumnModel extends ExpandableTableModel<BankRow> {
		public int getColumnCount() {
			return COL_COUNT;
		}

		public String getColumnName(int index) {
			// During cleanup the replacement model shows blank headers.
			if (cleaningUp) return "";

			//defer to basic model when a basic model column
			if (model.isBasicColumn(index)) {
				 return model.getColumnName(index);
			}

			switch(index) {
			case COL_BANK_CONFLICT:
				return "Bank Conflict";

			case COL_BUFFER_1:
				return "Buffer 1";

			case COL_BUFFER_2:
				return "Buffer 2";

			case COL_BUFFER_3:
				return "Buffer 3";

			default:
				return "unknown";
			}
		}

		/** Only non-empty link cells are editable, so their link editor can be launched */
		@Override
		public boolean isCellEditable(int row, int col) {
			if (isBankColumn(col)) {
				// An empty link cell is not editable, so no link editor opens on it.
				Object obj = getValueAt(row, col);		// avoid NPE
				return (obj != null && !obj.toString().isEmpty()) ;
			}
			return false;
        }
        /** All columns are shown as text */
        @Override
        public java.lang.Class<?> getColumnClass(int columnIndex) {
            return String.class;
        }
	}

	////////////////////////////////////////////////////
	//	Table Cell Editor
	////////////////////////////////////////////////
	/** Table cell editor: follows the link in the cell */
	public class BankCellEditor extends StallPanel.StallLinkEditor {
		/** Construct minimal cell editor */
		public BankCellEditor(int column) {
			// The editor shares selectedSignals with this view; while that list is non-empty, row
			// selection is suppressed.
			super(column, selectedSignals, model);
		}

		/** Collect the objects the link in the cell points to */
		protected void prepareLink(int index, int column) {
			 MemStallConstraint stall = (MemStallConstraint) getObjectAtView(index);

			//defer to basic model when a basic model column
			if (model.isBasicColumn(column)) {
				// Only the basic-column branch clears the list; the other branches append to it.
				selectedSignals.clear();
				selectedSignals.addAll(model.getRelatedItems(stall, column, index));
			} else if (column == COL_BANK_CONFLICT) {
				selectedSignals.add(stall.getLocation2());
			} else if (column == COL_BUFFER_1) {
				// The list index matches the buffer column: Buffer 1 takes entry 0. The list must
				// hold that many entries, and each must be a SelectableObject.
				selectedSignals.add((SelectableObject) stall.getBuffers(model.getSession()).get(0));
			} else if (column == COL_BUFFER_2) {
				selectedSignals.add((SelectableObject) stall.getBuffers(model.getSession()).get(1));
			} else if (column == COL_BUFFER_3) {
				selectedSignals.add((SelectableObject) stall.getBuffers(model.getSession()).get(2));
			}
		}
	}
}
