/*
 * Tree table of per-instance utilization for one reference in a PercentageAwareModel.
 * collectChildren turns the child instances of a cell into rows. Visible instances get rows from
 * their model values, and the first hidden instance may create one cluster row holding the part of
 * the parent's value that the visible children don't cover. addRow places these rows under the
 * parent and recurses into each instance child, so the hierarchy is expanded depth-first. All
 * columns after the first use a PercentageCellRenderer, and the notes panel appears only when the
 * model returns a related name.
 */
package ui.views.utilization;

import com.jidesoft.grid.SortableTable;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableColumnModel;

import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.ahier.CellDefinition;
import ui.data.common.NameSortedList;
import ui.data.netlist.NetlistCell;
import ui.resources.PaResourceKey;
import ui.utils.table.FilterableTreeTable;
import ui.views.ProjectDesignWindow;

class UtilizationInstTreeTable extends UtilizationTablePanel {
	
	static boolean skipZeroValues = true;
	private boolean showNested = false;
	private boolean hasUtilizationData = false;
	
	/**
	 * construction
	 */
	public UtilizationInstTreeTable(ProjectDesignWindow context, PercentageAwareModel utilizationModel, String refName) {
		super(context, utilizationModel, refName, PaResourceKey.UtilizationInstTreeTablePanel_UTILIZATION_INST_TREE_TABLE);

		String rowName = "Utilization inst tree table";
		// Looks up a related name for the resolved reference first and falls back to the raw
		// reference name. Either one makes the notes panel visible.
		String rowSignalName = utilizationModel.resolveRef(refName);
		String relatedName = utilizationModel.getRelatedName(rowSignalName);
		if (relatedName != null && !relatedName.isEmpty()) {
			hasUtilizationData = true;
		} else {
			relatedName = utilizationModel.getRelatedName(refName);
			if (relatedName != null && !relatedName.isEmpty()) {
				hasUtilizationData = true;
			}
		}

		refreshModel();
	} 
	
    @Override
    protected boolean hasNotesPanel() {
    	return hasUtilizationData;
    }
    
	@Override
	protected void fillRows() {

		// assert alignment/text color mode
    	final TableColumnModel tcm = table3.getColumnModel();
    	final int n = table3.getColumnCount();
		for (int i=1; i<n; i++) {
			// Every renderer receives this panel.
			tcm.getColumn(i).setCellRenderer(new PercentageCellRenderer(this));
		}
	}

	@Override
	protected SortableTable createTable() {
		table3 = new FilterableTreeTable(getResource()) {
			
            @Override
			public String getToolTipText(MouseEvent event) {
			    Point mouseLocation =event.getPoint();
			    int col = columnAtPoint(mouseLocation);
			    int row = rowAtPoint(mouseLocation);
		        Object value = getValueAt(row, col);
		        // Only cells holding a BaseUtilizationRow for a CellInstance get a custom tooltip,
		        // in the form "<instance description> (<master cell name>)". Every other cell
		        // falls back to the default tooltip.
		        if (value != null && value instanceof BaseUtilizationRow) {
		        	BaseUtilizationRow vr = (BaseUtilizationRow)value;
		        	SelectableObject v = vr.getValue2();
		        	if (v instanceof CellInstance) {
		        		CellInstance inst = (CellInstance) v;
		        		return inst.describe(source.getProjectState()) + " (" + inst.getMasterCell().getName() + ")";
		        	}
		        }
		        return super.getToolTipText(event);
            }
			
		};
		return table3;
	}

	@Override
	protected void createModel() {

		// build model
		ArrayList<BaseUtilizationRow> rows = new ArrayList<BaseUtilizationRow>();
		// The tree model starts with an empty row list.
		treeModel = new SummaryTableModel(rows);
		setModel4(treeModel);
	}

	/**
	 * Returns true when at least one child row was inserted. Nodes that are neither a
	 * CellDefinition nor a CellInstance produce no children.
	 */
	@Override
	protected boolean addRow(Object node, BaseUtilizationRow row) {
		boolean createdNested = false;
		CellDefinition netlistCell = toNetlistElement(node);		
		if (netlistCell != null) {
			Iterator<BaseUtilizationRow> i = collectChildren(netlistCell, row); 
			while (i.hasNext()) {
				
				// The cast holds because collectChildren only builds UtilizationRow objects.
				UtilizationRow r = (UtilizationRow) i.next();
				
				//assert row
				SelectableObject value = r.getValue2();
				if (value instanceof CellInstance) {
					// A child's own children are attached to it before the child itself is placed
					// under the current row.
					addRow(value, r); // nested call
				}
				
				boolean close = true;
				addRowAfter(row, r, close);
				createdNested = true;
			}
		}
		return createdNested;
	}
	
	/**
	 * Maps a definition to itself and an instance to its master cell. Anything else, including
	 * null, maps to null.
	 */
	private CellDefinition toNetlistElement(Object forCell) {
		CellDefinition m = null;
		if (forCell instanceof CellDefinition) {
			m = (CellDefinition) forCell;
		} else if (forCell instanceof CellInstance) {
            m = ((CellInstance)forCell).getMasterCell();			
		}
		return m;
	}
	
	private Iterator<BaseUtilizationRow> collectChildren(CellDefinition forCell, BaseUtilizationRow ref) {
		ArrayList<BaseUtilizationRow> rows = new ArrayList<BaseUtilizationRow>();
		NetlistCell cluster = null;
		Iterator<CellInstance> instances = forCell.getInstances();
		
		// collect info about child instances
		float expandedSum = 0;
		// The parent instance is null when the reference row does not hold a CellInstance.
		CellInstance parent = (ref.getValue2() instanceof CellInstance)? (CellInstance) ref.getValue2() : null;
		while (instances.hasNext()) {
			CellInstance inst = instances.next();
			String s = inst.toString();
			CellValue value = utilizationModel.lookupValue(refName, inst);
			// Hidden instances never add to expandedSum. Only the first one is considered while no
			// cluster exists. When the parent does not own the cell, the cluster stays null, so
			// each hidden instance gets its own row through createRow.
			if (inst.isHidden()) {
				if (cluster == null) { // no cluster object yet
					if (forCell.isOwnedBy(parent)) {
						
						// assert unfolding mode - should we build full or partial cluster
						if (ref.isAtValue()) {
							// value based unfold 
							cluster = new NetlistCell(forCell);							
						} else {
							// selection based unfold
							cluster = new NetlistCell((CellInstance)ref.getValue2());
						}
						cluster.setCount(forCell.countMasterInstances());
						
					} else {
						// top folding 
						UtilizationRow newRow = createRow(value, rows);
					}
				}
				continue;
			}
			if (value != null) expandedSum += value.getTotal();
			UtilizationRow newRow = createRow(value, rows);
		}
		// The part of the parent's value not covered by visible children, truncated to int. For
		// example, a parent of 10 with visible totals 3 and 3.5 gives 3.
		int hiddenValue = (int)(ref.getValue() - expandedSum);
		if (cluster != null) cluster.setCount(hiddenValue);
		UtilizationRow parentRow = null;
		// The cluster row is only tried when some visible child has a positive total.
		if (expandedSum > 0) {
			parentRow = createNetlistRow(hiddenValue, cluster, rows, ref);
			if (showNested) {
				//add utilization resources as children of hidden node
				addChildRows(parentRow, forCell.getMasterInstances());
			}
		}

		// Rows are sorted by name and then by the comparator. Collections.sort is stable, so rows
		// that the comparator treats as equal keep their name order.
		ArrayList<BaseUtilizationRow> sorted = new NameSortedList<BaseUtilizationRow>().sortedByName(rows);
		java.util.Collections.sort(sorted, createComparator());
		
		return sorted.iterator();
	}

	/**
	 * Adds the new row to the list as a side effect. It returns null, adding nothing, when the
	 * value is null or when the total is zero and skipZeroValues is set.
	 */
	private UtilizationRow createRow(CellValue value, List<BaseUtilizationRow> rows) {

		if (value == null) {
			return null;
		}

		CellInstance v = value.getSource();
		float f = value.getTotal();
		// A negative total is clamped to 0, so with skipZeroValues set it is dropped as well.
		if (f < 0) f = 0;
		if (f == 0.0f && skipZeroValues) {
			return null;  // skip
		}

		String label = "NA";
		Float percentage = value.getAverage();
		
		// The average is treated as a fraction. For example, 0.12345 becomes "12.35%", while an
		// average of 0 or below leaves "NA".
		if (percentage > 0.0f) {
            String percentageStr = new DecimalFormat("#.##").format(percentage*100.0f);
            label = percentageStr + "%";
        }

		UtilizationRow row = new UtilizationRow(treeModel, v, f, label, utilizationModel);
		rows.add(row);
		return row;
	}

	/**
	 * Each instance becomes a row with amount 1 and label "NA". The rows are sorted the same way
	 * as in collectChildren and inserted under parentRow, and nothing happens when parentRow is
	 * null.
	 */
	private void addChildRows(UtilizationRow parentRow, List<CellInstance> cells) {

		if (parentRow != null) {

			// create temporary list to sort
			ArrayList<BaseUtilizationRow> rows = new ArrayList<BaseUtilizationRow>();
			Iterator<CellInstance> i = cells.iterator();
			while (i.hasNext()) {
				CellInstance v = i.next();
				UtilizationRow r = new UtilizationRow(treeModel, v, 1.0f, "NA", utilizationModel);
				rows.add(r);
			}

			ArrayList<BaseUtilizationRow> sorted = new NameSortedList<BaseUtilizationRow>().sortedByName(rows);
			java.util.Collections.sort(sorted, createComparator());
			
			Iterator<BaseUtilizationRow> sortedRows = sorted.iterator();
			while (sortedRows.hasNext()) {
				BaseUtilizationRow r = sortedRows.next();
				boolean close = true;
				addRowAfter(parentRow, r, close);
			} 
		}
	}
	
	private UtilizationRow createNetlistRow(int f, NetlistCell cluster, List<BaseUtilizationRow> rows, BaseUtilizationRow ref) {

		if (cluster == null) {
			return null;
		}

		// A cluster row is made only when a cluster exists and the hidden amount is positive.
		if (f > 0) {
			UtilizationRow row = new UtilizationRow(treeModel, cluster, f, "NA", utilizationModel);
			rows.add(row);
			return row;
		}
		return null;
	}

	
	@Override
	public void cleanup() {
		super.cleanup();
	}

}
