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

import ui.aie.buffer.BlockPort;
import ui.aie.buffer.LockStall;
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
//	Table View of Lock Stalls
//////////////////////////////////////////////////////////////////////

public class LockStallView extends ScrollableTreePanel {
	/////////////////////////////////////////////
	//	Column Model
	////////////////////////////////////////////////
	private static final int COL_TYPE = 6;
	/**
	 * This view's own columns follow COL_TYPE; any index that model.isBasicColumn accepts is named
	 * and filled by the shared model instead.
	 */
	private static final int COL_BUFFER = 7;
	private static final int COL_PORT = 8;
	private static final int COL_LOCK_HOLDER = 9;
	private static final int COL_RELATED_STALL = 10;

	/**
	 * Column count is the last index plus one (11, covering indices 0 to 10); it must track any
	 * column added after COL_RELATED_STALL.
	 */
	private static final int COL_COUNT = COL_RELATED_STALL + 1;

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
	protected LockStallView(StallPanel model, Resource2 source) {
		super(ReportActions.getSessionContext(), true, source);

		this.model = model;

		//build column model
		columnModel = new ColumnModel();
		// The column model must be installed before loadRows, which adds the rows to it.
		setModel4(columnModel);

		//register for event as listener
		ReportActions.getSessionContext().getEventBus().addGuiEventListener(this);
		// Rows are loaded before the toolbar is built, and reloaded once the toolbar exists.
		loadRows();
		buildTable();
		reloadRows();
	}

	/** Cleanup on close */
	public void cleanup() {
		// Set before swapping models so the header refresh triggered by the swap gets blank names
		// and never queries the shared model.
		cleaningUp = true;
		// An empty column model replaces the live one, so the table drops its stall rows before
		// the base cleanup.
		setModel4(new ColumnModel());
		super.cleanup();
	}

	/** Build table context menu */
	protected void populateMenu(JPopupMenu menu) {
		model.buildContextMenu(this, menu);
	}

	/** Access the table toolbar */
	public ToolBarPanel getTable4() {
		return tableToolBar;
	}

	/** Load rows of table to view all stalls */
	private void loadRows() {
		// Both adjusting flags stay on while rows are added; they are cleared in reverse order and
		// the tree is expanded only afterwards.
		treeModel.setAdjusting(true);
		setAdjusting2(true);
		for(LockStall stall : model.getSession().getRouterSolution().getLockStalls()) {
			LockRow row = new LockRow(stall);
			row.setAdjusting(true);
			addRowAfter(null, row, true);
		}

		setAdjusting2(false);
		treeModel.setAdjusting(false);
		expandAll();
	}

	////////////////////////////////////////////////
	//	Column Utilities
	///////////////////////////////////////////////
	/** Is given column access to hot spot? */
	final boolean isLockColumn(int column) {
		// Link columns of the shared model take priority; then this view's buffer, port, holder
		// and related-stall columns. COL_TYPE is plain text.
		if (model.isLinkColumn(column)) return true;

		return (column == COL_BUFFER)
				|| (column == COL_PORT)
				|| (column == COL_LOCK_HOLDER)
				|| (column == COL_RELATED_STALL) ;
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
					// Only the first index is used, so at most one row is taken per call. While a
					// link editor has filled selectedSignals, clicks leave the selection
					// unchanged.
					anchorRow = index;
					leadRow = index;

					//if unselected item then clear prev selection
					SelectableObject selected = getObjectAtView(index);
					// Clicking an object that is already selected keeps an existing
					// multi-selection intact.
					if (selected != null && !getSelectionState().contains(selected)) {
						getSelectionState().clear();
						getSelectionState().select(selected, tableRef.get());
						getSelectionState().setFocus(tableRef.get(), selected);
					}
					// Fired even when the selection state is unchanged, so listeners see the new
					// anchor and lead rows.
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
					return new StyledLabelRenderer(LockStallView.this) {
						protected void customizeStyledLabel(JTable table, Object info, boolean isSelected, boolean hasFocus, int viewRow, int viewIndex) {
							super.customizeStyledLabel(table, info, isSelected, hasFocus, viewRow, viewIndex);

							//mark text as hover or hotlink hyperlink
							int col = table3.convertColumnIndexToModel(viewIndex);
							// The view index is converted because columns may be reordered. Empty
							// cells stay unstyled, so only followable links turn blue.
							if (isLockColumn(col) && !(info.toString().isEmpty())) {
								// set the text color to blue
								this.addStyleRange(new StyleRange(0, info.toString().length(), 0, Color.blue, null, 0, null, null, 0));
							}
						}
			        };
				}

			/** Editor for the given column: link editor on link columns */
			public TableCellEditor createColumnEditor(int index) {
				// Non-link columns get a plain string editor, but isCellEditable rejects them
				// anyway.
				if (isLockColumn(index)) return new LockCellEditor(index);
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
		tableToolBar = new ToolBarPanel("aie_lock_stall_table", null, source);
		SearchPanel.createSearchAction(tableToolBar, this, "_aie_lock_stall_table", false);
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
	/** Simple row wrapping a lock stall */
	private class LockRow extends StallPanel.StallRow {
		public LockRow(LockStall stall) {
			super(stall);
		}

		/** access the raw value of the row */
		public Object getRawValue(int index) {
			// Basic columns are delegated so every stall view shows them the same way.
			if (LockStallView.this.model.isBasicColumn(index)) {
				return super.getRawValue(index);
			}

			LockStall stall = (LockStall) getValue2();
			switch (index) {
				case COL_TYPE:
					if (stall.getLock() != null) {
						// A matching end shows "Write", otherwise "Read"; a stall with no lock
						// shows a blank type.
						return stall.hasMatchingEnd() ? "Write" : "Read";
					} else {
						return "";
					}

				case COL_BUFFER:
					if (stall.getLock() != null) {
						return stall.getLock().getName();
					}
					break;

				case COL_PORT:
					BlockPort port = stall.findMatchingSide();
					if(port != null) {
						return port.getName();
					}
					// With no matching port the cell falls through to the blank result.
					break;
				case COL_LOCK_HOLDER:
					port = stall.getOtherSide();
					if(port != null) {
						// For a shared node the holder is shown by node name rather than port
						// name.
						if (port.getNode().isIoPort()) {
							return port.getNode().getName();
						} else {
							return port.getName();
						}
					}
					break;

				case COL_RELATED_STALL:
					if (stall.getPartner() != null) {
						return stall.getPartner().getName();
					}
			}

			// Unmatched columns and missing values yield "", which the renderer leaves unstyled
			// and isCellEditable rejects.
			return "";
		}
	}

	//////////////////////////////////////////////////////////
	//	COLUMN  Class: Adapt list of stall rows to table model
	/////////////////////////////////////////////////////
	/** Binds internal list of stall rows to table model */
	private class ColumnModel extends ExpandableTableModel<LockRow> {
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
			case COL_TYPE:
				return "Type";

			case COL_BUFFER:
				return "Buffer";

			case COL_PORT:
				return "Port";

			case COL_LOCK_HOLDER:
				return "Lock Holder";

			case COL_RELATED_STALL:
				return "Related Stall";

			default:
				// Indices outside the defined columns are labelled "unknown".
				return "unknown";
			}
		}

		/** Only non-empty link cells are editable, so their link editor can be launched */
		@Override
		public boolean isCellEditable(int row, int col) {
			if (isLockColumn(col)) {
				// An empty link cell is not editable, so no link editor opens on it.
				Object obj = getValueAt(row, col);		// avoid NPE
				return (obj != null && !obj.toString().isEmpty()) ;
			}
			return false;
        }
        /** All columns are shown as text */
        @Override
        public java.lang.Class<?> getColumnClass(int columnIndex) {
            // Every column is typed as String, so all values render and sort as text.
            return String.class;
        }
	}

	////////////////////////////////////////////////////
	//	Table Cell Editor
	////////////////////////////////////////////////
	/** Table cell editor: follows the link in the cell */
	public class LockCellEditor extends StallPanel.StallLinkEditor {
		/** Construct minimal cell editor */
		public LockCellEditor(int column) {
			// The editor shares selectedSignals with this view; while that list is non-empty, row
			// selection is suppressed.
			super(column, selectedSignals, model);
		}

		/** Collect the objects the link in the cell points to */
		protected void prepareLink(int index, int column) {
			LockStall stall = (LockStall) getObjectAtView(index);

			//defer to basic model when a basic model column
			if (model.isBasicColumn(column)) {
				// Only the basic-column branch clears the list; the other branches append to it.
				selectedSignals.clear();
				selectedSignals.addAll(model.getRelatedItems(stall, column, index));
			} else if (column == COL_BUFFER) {
				selectedSignals.add(stall.getLock());
			} else if (column == COL_LOCK_HOLDER) {
				if(stall.getOtherSide()!= null) {
					// For a shared node, the node is added ahead of its port.
					if (stall.getOtherSide().getNode().isIoPort()) selectedSignals.add(stall.getOtherSide().getNode());
					selectedSignals.add(stall.getOtherSide());
				}
			} else if (column == COL_PORT) {
				selectedSignals.add(stall.findMatchingSide());
			} else if (column == COL_RELATED_STALL) {
				if (stall.getPartner() != null) {
					selectedSignals.add(stall.getPartner());
				}
			}
		}
	}
}
