/*
 * Shows a sortable, filterable table of cell instances and netlist cells. Optional columns are
 * cell pin, pin count, leaf cells, net delay and reused. The constructor flags decide which
 * columns exist, and the inner model's column map turns each visible index into a fixed column id.
 * Callers fill the table through setInstances or setInstancesWithNet. The cell pin and net delay
 * columns read parallel lists by row index, so those lists follow the row order. Net delays load
 * on demand: the south button runs a progress task that fills the delay texts and then reloads the
 * rows, and location constraint events trigger a repaint.
 */
package ui.dlg.instterm2;

import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.HierarchyNode;
import ui.data.ahier.Net;
import ui.data.netlist.InstTerm;
import ui.data.netlist.NetlistCell;
import ui.data.netlist.NetlistObject;
import ui.dlg.base.ServicesDelegatingDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.menu.InstanceContextMenu;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;
import ui.views.fed.utils.FedUtils;
import ui.views.tclobject.TclObjectView;

public class InstanceTablePanel extends ServicesDelegatingDialog {

	/**
	 * Session taken from getProjectData; when it is null no event listeners are registered, and
	 * the unplace, swap and connectivity menu items are left out.
	 */
	private transient FloorplanSession constraintHandler;

	private InstanceTableModel tableModel;
	
	private transient Hierarchy hierarchy;

	/** Terms whose names fill the cell pin column, one per row; may be null. */
	private transient ArrayList<InstTerm> nets;
	
	/** The display settings for the various columns. */
	private boolean showCellPin, showLeafCells, showCellPinCount, showNetDelays;
	/**
	 * One delay text per row, filled by loadNetDelays; it is null until loaded and is reset to
	 * null whenever new rows are set, which blanks the delay column.
	 */
	private ArrayList<String> netDelayTexts;
	
	/** Panel holding net delays button */
	private JPanel netDelayPanel;
		
	/**
	 * Net whose delays are loaded; only setInstancesWithNet sets it, and setInstances clears it.
	 */
	private transient Net selectedNet;
	
	/**
	 * Returned by getName; it starts as "Cells" and follows every setName call.
	 */
	private String m_name = "Cells";

	/**
	 * Leaves showNetDelays false, so this panel gets neither a net delay column nor a load button.
	 */
	public InstanceTablePanel(ProjectDesignWindow pdw, boolean delegating, boolean showCellPin, boolean showLeafCells, boolean showCellPinCount) {
		super(pdw, delegating, PAResource2.InstanceTablePanel_INSTANCE_TABLE);
		this.showCellPin = showCellPin;
		this.showLeafCells = showLeafCells;
		this.showCellPinCount = showCellPinCount;
		// Every flag is assigned before this call because the model built inside reads them to
		// choose its columns.
		initComponents();
	}

	public InstanceTablePanel(ProjectDesignWindow pdw, boolean delegating, boolean showCellPin, boolean showLeafCells, boolean showCellPinCount, boolean showNetDelays) {
		super(pdw, delegating, PAResource2.InstanceTablePanel_INSTANCE_TABLE);
		this.showCellPin = showCellPin;
		this.showLeafCells = showLeafCells;
		this.showCellPinCount = showCellPinCount;
		this.showNetDelays = showNetDelays;
		initComponents();
	}

	@SuppressWarnings("nls")
	private void initComponents() {
		// Built before anything else so that createColumnRenderer in initTable2 can ask this model
		// for column ids.
		tableModel = new InstanceTableModel();
		setModel(tableModel);
		constraintHandler = getProjectData();
		if (constraintHandler != null) {
			// The two location constraint events are answered by handleTclEvent with a repaint;
			// cleanup takes this panel off the event bus again.
			constraintHandler.addGuiEventListener(this);
			EventBus mgr = EventBus.getInstance();
			mgr.addListener(EventType.LOC_CONSTRAINT_ADD, constraintHandler, this);
			mgr.addListener(EventType.LOC_CONSTRAINT_REMOVE, constraintHandler, this);
		}
		// sharedModels and table2 come from the base class; drag is turned on for both the base
		// view and the table.
		if (sharedModels) {
			setDragEnabled2(true);
			table2.setDragEnabled(true);
		}
		
		// Only panels built with showNetDelays get the load button; setInstances and
		// setInstancesWithNet later decide whether the panel is visible.
		if (showNetDelays){
			netDelayPanel = new JPanel(new FlowLayout());			
			ResourceJButton loadDelaysButton = new ResourceJButton(
					"Load Net Delays", PAResource2.InstanceTablePanel_LOAD_NET_DELAYS);
		    loadDelaysButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {									
					// Either warning stops the load before anything changes.
					if (FedUtils.warnIncompleteDisplay(source.getWindow(), constraintHandler.getRouteApiOrCreate()))
						return;
					if (AppEnvironment.warnIfBusy(source.getWindow()))
						return;
					// Hiding the panel takes the button away while the delays load for the current
					// net.
					netDelayPanel.setVisible(false);
					loadNetDelays();					
				}
			});
		    netDelayPanel.add(loadDelaysButton);
		    netDelayPanel.setBackground(ThemeColors.getPanelBackground());
		    netDelayPanel.setOpaque(false);
		    // Placed in the south region below the table.
		    add(netDelayPanel, BorderLayout.SOUTH);
		}
		
	}

	@Override
	protected FilterableTable2 initTable2() {
		table2 = new FilterableTable2(getResource()) {
			public String getLabel() {
				return "INSTANCE_TABLE_COLUMNS";
			}
			public TableCellRenderer createColumnRenderer(final int col) {
				// The visible index is turned into its column id, so the reused column keeps its
				// checkmark renderer wherever it sits.
				if (tableModel.getColumnModelIndex(col) == InstanceTableModel.COL_REUSED) {
					return new SelectableTablePanel.CheckmarkCellRenderer(InstanceTablePanel.this);
				}
				return new SelectableTablePanel.BaseCellRenderer(InstanceTablePanel.this) {
					@Override
					protected boolean isIconColumn(int col) {
						// This col is the renderer's own argument; only the first column carries
						// the object icon.
						return col == 0;
					}
				};
			}
		};
		return table2;
	}

	@Override
	protected String labelOf(SelectableObject o) {
		// Instances are labelled through the netlist API; any other row is assumed to be a
		// NetlistCell.
		if (o.getObjectType() == ObjectType.INSTANCE) {
			return ((HierarchyNode)o).getDisplayName(constraintHandler.getNetlistApi());
		} else {
			return ((NetlistCell)o).toString();
		}
	}

	/**
	 * Resets the selected net and the delay texts and then hides the delay panel, because without
	 * a net there is nothing to load.
	 */
	public void setInstances(Hierarchy hier, ArrayList<InstTerm> nets, Iterator it) {
		hierarchy = hier;
		this.nets = nets;
		selectedNet = null;
		netDelayTexts = null;
		setObjects(it);
		if (netDelayPanel != null)
			netDelayPanel.setVisible(false);
	}

	public void setInstancesWithNet(Hierarchy hier, ArrayList<InstTerm> nets, Iterator it, Net selectednet) {
		hierarchy = hier;
		selectedNet = selectednet;
		netDelayTexts = null;
		this.nets = nets;
		setObjects(it);
		// The panel shows only when delays are enabled, a route API exists, a net is given and the
		// route API reports a placed driver and load for it; any missing piece gives false.
		boolean showNetDelayPanel = (showNetDelays && constraintHandler.getRouteApiOrCreate() != null && selectedNet != null) ? constraintHandler.getRouteApiOrCreate().hasPlacedDriverAndLoad(selectedNet) : false;
		if (netDelayPanel != null)
			netDelayPanel.setVisible(showNetDelayPanel);
	}
	
	@Override
	public void doRemove(Iterator it) {
		// Copying first lets a missing hierarchy be taken from the first cell instance; setRows
		// then writes that hierarchy back to the same field.
		it = resolveInstances(it);
		tableModel.setRows(hierarchy, it);
	}

	@Override
	public SelectableObject getObjectAt(int row) {
		// row is a model index used directly on the row list.
		return tableModel.rows.get(row);
	}

	/**
	 * Copies the objects into a list; if no hierarchy is set yet, it is taken from the first cell instance.
	 * @param it iterator of cell instances possibly from multiple levels
	 * @return iterator over the copied objects
	 */
	private Iterator resolveInstances(Iterator it) {
		ArrayList<SelectableObject> ret = new ArrayList();
		while (it.hasNext()) {
			SelectableObject o = (SelectableObject)it.next();
			ret.add(o);
			if (o instanceof CellInstance) {
				CellInstance ci = (CellInstance)o;
				// Only the first cell instance seen while the hierarchy is still null sets it;
				// later ones leave it unchanged.
				if (hierarchy == null) {
					hierarchy = source.getProject().getHierarchy(ci);
				}
			}
		}
		return ret.iterator();
	}

	@Override
	protected void populateMenu(JPopupMenu menu) {
		InstanceContextMenu menus = new InstanceContextMenu(source, hierarchy, getAllObjects());
		menu.add(menus.propertiesItem());

		// Unplace and swap are offered only for a writable hierarchy with a session; the hierarchy
		// must already be set, as it is dereferenced here.
		if (hierarchy.isReadOnly() == false) {

			if (constraintHandler != null) {
				menu.add(menus.unplaceItem());
				menu.add(menus.swapLocationsItem());
			}
	
		}
		menu.addSeparator();
		menus.populateMenu2(menu);
		menu.addSeparator();
		menu.add(menus.deleteCellsItem());
		menu.add(menus.lockLutInputPinsItem());
		menu.add(menus.reassignLutInputPinsItem());
				
		
		menu.add(menus.schematicItem());		
		if (constraintHandler != null) {
			menu.add(menus.showConnectivityItem());
		}
		menus.populateMenu(menu);
	}

	public void handleTclEvent(TclEvent e) {
		EventType et = (EventType)e.getType();
		// These two events only trigger a repaint here; every event, these included, then goes on
		// to the base handler.
		if (et == EventType.LOC_CONSTRAINT_ADD || et == EventType.LOC_CONSTRAINT_REMOVE) {
			repaint();
		}
		super.handleTclEvent(e);
	}

	public void onCleanup() {
		super.onCleanup();
		// Empties the rows after the base cleanup; clear fires a change only when there were rows.
		tableModel.clear();
	}
	
	public String getName() {
		return m_name;
	}
	
	public void setName(String name) {
		super.setName(name);
		m_name = name;
	}
	
	public void cleanup() {
		EventBus mgr = EventBus.getInstance();
		// Takes this panel off the event bus, which undoes the constraint listener registrations
		// made in initComponents.
		mgr.removeListener(this);
		super.cleanup();
	}

	private void loadNetDelays() {
		// Runs as a foreground, non-cancelable task whose progress the ProgressDialog shows.
		Task task = new Task() {
			public String getTitle() {
				return "Net Delays";
			}

			public String getDescription() {
				return "Loading net delays..."; //$NON-NLS-1$
			}

			public boolean isCancelable() {
				return false;
			}

			public void execute() {
				// Produces one delay text per entry of nets, read later by row index in
				// getValueAt.
				netDelayTexts = constraintHandler.getRouteApiOrCreate().getNetLoadDelayTexts(selectedNet, nets);
			}

			public void done(int status) {
				// Rows are reloaded on the Swing thread whatever the status, so the delay column
				// picks up the new texts.
				SwingUtilities.invokeLater(()->table2.reloadRows());
			}

			public boolean showsProgress() {
				return true;
			}

			public boolean isBackground() {
				return false;
			}

		};
		new ProgressDialog(source.getWindow(), task).start();
	}
	
	@Override
	protected SortableTable createTable() {
		return initTable2();
	}

	/**
	 * Rows hold CellInstance or NetlistCell objects; the COL_* values are fixed column ids, and
	 * columns maps visible positions to them.
	 */
	private class InstanceTableModel extends AbstractTableModel {
		private ColumnModel columns;
		private ArrayList<NetlistObject> rows;
		/**
		 * Reads the IS_REUSED property for the reused column.
		 */
		private TclObjectView propertyAccessor;
		private static final int COL_NAME = 0;
		private static final int COL_CELL_PIN = 1;
		private static final int COL_CELL = 2;
		private static final int COL_CELL_PIN_COUNT = 3;
		private static final int COL_LEAF_CELLS = 4;
		private static final int COL_NET_DELAY = 5;
		private static final int COL_REUSED = 6;

		public InstanceTableModel() {
			initColumns();
			propertyAccessor = new TclObjectView(source.getProjectData().getProject());
			rows = new ArrayList(100);
		}
		
		public void clear() {
			// No event is fired when the table is already empty.
			if (rows.size() > 0) {
				rows.clear();
				fireTableDataChanged();
			}
		}

		public void setRows(Hierarchy newHier, Iterator it) {
			// Writes the outer panel's hierarchy, which getValueAt then uses for names, hidden
			// checks and leaf counts.
			hierarchy = newHier;
			rows.clear();
			while (it.hasNext()) {
				SelectableObject o = (SelectableObject)it.next();
				// Objects of any other type are dropped, so there can be fewer rows than input
				// objects.
				if (o instanceof CellInstance) {
					rows.add((CellInstance)o);
				}
				else if (o instanceof NetlistCell) {
					rows.add((NetlistCell)o);
				}
			}
			fireTableDataChanged();
		}

		private void initColumns() {
			// Columns are added in a fixed order and optional ones are skipped. For example, with
			// only showLeafCells set and outside the incremental flow, the columns are Name, Cell
			// and Leaf Cells, and visible index 2 maps to id 4.
			columns = new ColumnModel();
			columns.addColumn(new ColumnInfo(COL_NAME, String.class, "Name"));
			if (showCellPin)
				columns.addColumn(new ColumnInfo(COL_CELL_PIN, String.class, "Cell Pin"));
			columns.addColumn(new ColumnInfo(COL_CELL, String.class, "Cell"));
			if (showCellPinCount)
				columns.addColumn(new ColumnInfo(COL_CELL_PIN_COUNT, Integer.class, "Cell Pin Count"));
			if (showLeafCells)
				columns.addColumn(new ColumnInfo(COL_LEAF_CELLS, Integer.class, "Leaf Cells"));
			if (showNetDelays)
				columns.addColumn(new ColumnInfo(COL_NET_DELAY, String.class, "Net Delay (ps)"));
			// The reused column depends on the project flow, not on a constructor flag.
			if (source.getProjectData().isIncrementalFlow())
				columns.addColumn(new ColumnInfo(COL_REUSED, Boolean.class, "Reused"));
		}

		public int getRowCount() {
			return rows.size();
		}

		public int getColumnCount() {
			return columns.getColumnCount();
		}

		public String getColumnName(int col) {
			return columns.getColumnName(col);
		}

		public Class getColumnClass(int col) {
			return columns.getColumnClass(col);
		}
		
		public int getColumnModelIndex(int col) {
			return columns.getColumnId(col);
		}

		public Object getValueAt(int row, int col) {
			SelectableObject o = rows.get(row);
			// The object type, not instanceof, decides the cast: instances are read as
			// HierarchyNode and everything else as NetlistCell.
			boolean isInst = o.getObjectType() == ObjectType.INSTANCE;
			NetlistCell c = null;
			HierarchyNode ci = null;
			if (isInst) {
				ci = (HierarchyNode)o;
			} else {
				c = (NetlistCell)o;
			}
			// From here col is the column id, so each case holds wherever its column sits.
			col = columns.getColumnId(col);
			switch (col) {
			case COL_NAME:
				return isInst ? hierarchy.getHierarchicalName(ci) : c.getHierarchicalName(hierarchy);
			case COL_CELL_PIN:
				String val = "";
				// Blank when no term list was given or this row's term is null; otherwise the term
				// list needs at least as many entries as there are rows.
				if (nets != null) {
					InstTerm net = nets.get(row);
					if (net != null)
						val = net.getName();
				}
				return val;
			case COL_CELL:
				if (isInst) {
					// Hidden instances show a marker instead of their cell name.
					if (hierarchy.isHidden(ci))
						return "<hidden>";
					return ci.getCellName();
				} else {
					return c.getTypeName();
				}
			case COL_CELL_PIN_COUNT:
				// Netlist cells show 0 here.
				return isInst ? ci.getPinCount() : 0;
			case COL_LEAF_CELLS:
				return (Integer) (isInst ? hierarchy.getLeafCellCount(ci) : c.getCount());
			case COL_NET_DELAY:
				// Blank until the delays are loaded, and for rows past the end of the delay list.
				if (netDelayTexts != null && netDelayTexts.size() > row){
					String netDelayText = netDelayTexts.get(row);
					return netDelayText;
				}
				return "";
			case COL_REUSED:
				return (Boolean) (isInst ? propertyAccessor.getPropertyValue(ci, "IS_REUSED") : propertyAccessor.getPropertyValue(c, "IS_REUSED"));
			default:
				return "<unknown>";
			}
		}

	}

}
