/*
 * Shows the non-internal instance terminals of one net or one partition pin cell in a sortable,
 * filterable table. The visible columns are fixed once in setup, from the constructor flags and
 * the project's read-only and HD-ready state. Callers load rows through loadNetPins or
 * loadPartitionPins, which reset per-load state and pass the pin iterator to removeRows; doRemove
 * feeds it to PinsTableModel.loadRows. loadRows fills the row-indexed lists that getValueAt reads.
 * Net delays are fetched on demand in a modal progress task, and route events on the event bus
 * recompute the routed flags.
 */
package ui.dlg.instterm2;

import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.DataTransferUtils;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.CellInstance;
import ui.data.ahier.AHInstTerm;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.HierarchyNode;
import ui.data.ahier.Net;
import ui.data.ahier.Terminal;
import ui.data.device.bel.BelPin;
import ui.data.device.tile.Tile;
import ui.data.hd.PartPinManager;
import ui.data.netlist.InstTerm;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.ServicesDelegatingDialog;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.resources.PAResource2;
import ui.menu.HighlightMenuBuilder;
import ui.utils.AppEnvironment;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.table.FilterableTable2;
import ui.utils.timer.ActionTimer;
import ui.views.ProjectDesignWindow;
import ui.views.edit.actions.ReassignLutInputPins;
import ui.views.fed.utils.FedUtils;
import ui.views.tclobject.TclObjectView;

public class InstTermPinsPanel extends ServicesDelegatingDialog {

	/**
	 * Session that supplies placement, routing and HD cache lookups for cell values and button
	 * visibility.
	 */
	private transient FloorplanSession design;
	protected PinsTableModel pinModel;
	/**
	 * Hierarchy used for hidden-name checks, path names and net lookup; getValueAt falls back to
	 * the session's names when it is null.
	 */
	private transient Hierarchy pinTermMap;
	/**
	 * Delay texts indexed by row position; null until "Load Net Delays" finishes and reset by each
	 * load call, so the column then shows blanks.
	 */
	private ArrayList<String> netDelays;
	/**
	 * Same terminals as the model rows, in the same order; null until the first load, which
	 * refreshAfterRouting uses to skip refreshing.
	 */
	private transient ArrayList<InstTerm> nets;
	/**
	 * Routed status per row, read by position; null or short lists make the Routed cell show
	 * false.
	 */
	private ArrayList<Boolean> routedFlags;
    /**
     * Filled by loadRows only when showReused is set, one entry per row; cleared on every load.
     */
    private ArrayList<Boolean> reusedFlags;
	private JPanel buttonPanel;
	private ResourceJButton loadNetDelaysButton;
	private ResourceJButton reassignPinsButton;
	private boolean showNetDelays;
	private boolean routingAware;
    private boolean showReused;
	/**
	 * Net whose pins are shown; null in partition-pin mode, and the net passed to the delay query.
	 */
	private transient Net netRef;
	/**
	 * Cell shown by loadPartitionPins and passed to the reassign dialog; null in net mode.
	 */
	private transient CellInstance partitionPin;
	/**
	 * Non-null only while a route event waits for a running task to finish.
	 */
	private ActionTimer pendingTaskTimer;

	/**
	 * reusedFlags is created before setup so that loadRows can clear it on the first load.
	 */
	public InstTermPinsPanel(ProjectDesignWindow parent, boolean showNet, boolean showNetDelays, boolean showCell, boolean routingAware, boolean showReused) {
		super(parent, true, PAResource2.InstTermTablePanel_INSTTERM_PINS_TABLE);
		String tableTitle = "InstTerm Pins Table";
		design = parent.getDesignData();
        reusedFlags = new ArrayList<>();
		setup(showNet, showNetDelays, showCell, routingAware, showReused);
	}
    
	/**
	 * Same as the main constructor, with the Reused column hidden.
	 */
	public InstTermPinsPanel(ProjectDesignWindow parent, boolean showNet, boolean showNetDelays, boolean showCell, boolean routingAware) {
		this(parent, showNet, showNetDelays, showCell, routingAware, false);
	}

	/**
	 * All column state is decided here once. A later change to readonly or hdReady does not add or
	 * remove columns.
	 */
	private void setup(boolean showNet, boolean showNetDelays, boolean showCell, boolean routingAware, boolean showReused) {
		this.showNetDelays = showNetDelays;
		this.routingAware = routingAware;
        this.showReused = showReused;
		boolean readonly = source.getProject().isReadOnly();
		boolean hdReady = design.getHdCache().isHdReady();
		// Start from the total number of column ids (9) and drop one for each hidden column. For
		// example, a read-only project with every flag set hides Net Delay and Routed, giving 7
		// columns. These tests must match the skip tests below, or cols is overfilled or left with
		// trailing zeros.
		int numCols = PinsTableModel.COL_UNUSED;
		if (! showNetDelays || readonly) numCols--;
		if (! showNet) numCols--;
		if (! showCell) numCols--;
		if (! hdReady) numCols--;
		if (! routingAware || readonly) numCols--;
        if (!this.showReused) numCols--;
		// Collect the ids of the columns that are shown
		int[] cols = new int[numCols];
		int index = 0;
		// Ids are kept in ascending order, so on-screen column order follows the constant values;
		// Name (0) is never skipped and is always first.
		for (int i=0; i<PinsTableModel.COL_UNUSED; i++) {
			if (i == PinsTableModel.COL_CELL && ! showCell) continue;
			if (i == PinsTableModel.COL_NET && ! showNet) continue;
			if (i == PinsTableModel.COL_NET_DELAY && (! showNetDelays || readonly)) continue;
			if (i == PinsTableModel.COL_PARTITION_PIN && ! hdReady) continue;
			if (i == PinsTableModel.COL_ROUTED && (! routingAware || readonly)) continue;
            if (i == PinsTableModel.COL_REUSED && !this.showReused) continue;
			cols[index++] = i;
		}
		pinModel = new PinsTableModel(cols);
		setModel(pinModel);
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
		// The delay button exists only for writable projects with delays enabled, so every other
		// use of loadNetDelaysButton checks it for null.
		if (showNetDelays && ! readonly) {
			loadNetDelaysButton = new ResourceJButton("Load Net Delays", PAResource2.InstTermTablePanel_LOAD_NET_DELAYS);
			loadNetDelaysButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// If either warning check returns true, the click is ignored and the button
					// stays visible.
					if (FedUtils.warnIncompleteDisplay(source.getWindow(), design.getRouteApiOrCreate())) return;
					if (AppEnvironment.warnIfBusy(source.getWindow())) return;
					// The button is single-use per load. Once it is hidden, the whole bar hides
					// unless the reassign button is showing; the next load call decides its
					// visibility again.
					loadNetDelaysButton.setVisible(false);
					buttonPanel.setVisible(loadNetDelaysButton.isVisible() || reassignPinsButton.isVisible());
					loadNetDelays();
				}
			});
			buttonPanel.add(loadNetDelaysButton);
			buttonPanel.setBackground(ThemeColors.getBackgroundColor());
			buttonPanel.setOpaque(false);
		}
		// Always created but hidden; only loadPartitionPins can show it.
		reassignPinsButton = new ResourceJButton("Reassign Pins...", PAResource2.InstTermTablePanel_REASSIGN_PINS);
		reassignPinsButton.setVisible(false);
		reassignPinsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// If no command is registered under this id, the click does nothing.
				ReassignLutInputPins reassignAction = (ReassignLutInputPins) source.findCommand(CommandId.REASSIGN_LUT_INPUT_PINS);
				if (reassignAction != null) reassignAction.showDialog(partitionPin);
			}});
		buttonPanel.add(reassignPinsButton);
		add(buttonPanel, BorderLayout.SOUTH);
		setDragEnabled2(true);
		registerListeners();
	}

	/**
	 * Only whole-design and single-net route events are subscribed; cleanup removes every
	 * subscription for this panel.
	 */
	public void registerListeners() {
		EventBus bus = EventBus.getInstance();
		bus.subscribe(EventType.ROUTE_NET, null, this);
		bus.subscribe(EventType.ROUTE_DESIGN, null, this);
	}
	
	@Override
	public void cleanup() {
		EventBus.getInstance().unsubscribe(this);
		if (pendingTaskTimer != null) {
			pendingTaskTimer.stop();
			pendingTaskTimer = null;
		}
		super.cleanup();
	}

	@Override
	public void handleTclEvent(TclEvent ev) {
		TclEvent.HasTypeId type = ev.getType();
		if (type == EventType.ROUTE_DESIGN || type == EventType.ROUTE_NET) {
			onRouteEvent();
		}
	}

	@Override
	protected FilterableTable2 initTable2() {
		table2 = new FilterableTable2(getResource()) {
            @Override
            public String getLabel() {
            	return InstTermPinsPanel.this.getColumnsKey();
            }
            @Override
            public TableCellRenderer createColumnRenderer(int columnIndex) {
                switch (pinModel.getColumnId(columnIndex)) {
				case PinsTableModel.COL_ROUTED:
                case PinsTableModel.COL_REUSED:
					// Routed and Reused hold Boolean values and are drawn as checkmarks.
					return new SelectableTablePanel.CheckmarkCellRenderer(InstTermPinsPanel.this);
                default:
    				return new SelectableTablePanel.BaseCellRenderer(InstTermPinsPanel.this) {
    					@Override
    					protected boolean isIconColumn(int colIndex) {
    						// View column 0 is always Name, so only that column gets the object
    						// icon.
    						return colIndex == 0;
    					}};
				}
            }
        };
        // Only selections made entirely of partition pin objects can be dragged
        table2.setTransferHandler(new TransferHandler() {
           @Override
           public int getSourceActions(JComponent c) {
             return TransferHandler.COPY_OR_MOVE;
           }
            @Override
            protected Transferable createTransferable(JComponent c) {
                // Returning null from createTransferable cancels the drag, so a mixed selection
                // cannot be dropped at all.
                Set<SelectableObject> objects = new HashSet<SelectableObject>(getSelectedObjects());
                if (PartPinManager.isAllPartPinObjects(design.getHdCache(), objects)) {
                    return new DataTransferUtils.SelectionTransferable(objects);           
                } else {
                    return null;
                }
            }
            @Override
            protected void exportDone(JComponent source, Transferable data, int action) {
            }           
        });       
		return table2;
	}

	@Override
	public void doRemove(Iterator iter) {
		pinModel.loadRows(iter);
	}

	/**
	 * Switches to net mode. Partition and delay state are cleared before the rows load, so
	 * updateRoutedFlags sees no partition pin.
	 */
	public void loadNetPins(Hierarchy pinTermMap, Iterator pins, Net netRef) {
		this.pinTermMap = pinTermMap;
		this.netRef = netRef;
		this.partitionPin = null;
		this.netDelays = null;
		this.nets = null;
		this.routedFlags = null;
		// The delay button is offered only when delays are enabled, a routing API exists, a net is
		// given and that net is routed.
		boolean netRouted = showNetDelays && design.getRouteApiOrCreate() != null && this.netRef != null && design.getRouteApiOrCreate().isRouted(this.netRef);
		removeRows(pins);
		if (loadNetDelaysButton != null) loadNetDelaysButton.setVisible(netRouted);
		reassignPinsButton.setVisible(false);
		buttonPanel.setVisible((loadNetDelaysButton != null && loadNetDelaysButton.isVisible()) || reassignPinsButton.isVisible());
	}

	/**
	 * Switches to partition-pin mode. partitionPin is set before removeRows so that
	 * updateRoutedFlags checks its placement.
	 */
	public void loadPartitionPins(Hierarchy pinTermMap, Iterator pins, CellInstance partitionPin) {
		this.pinTermMap = pinTermMap;
		netDelays = null;
		routedFlags = null;
		netRef = null;
		this.partitionPin = partitionPin;
		// pins.hasNext() must be read before removeRows consumes the iterator; after that it would
		// always be false.
		if (loadNetDelaysButton != null) loadNetDelaysButton.setVisible(showNetDelays && pins.hasNext());
		removeRows(pins);
		// Reassign is offered only for a non-null cell that the editor reports as able to reassign
		// LUT inputs.
		reassignPinsButton.setVisible(partitionPin != null && source.getFedLazy().canReassignLUTInputs(partitionPin));
		buttonPanel.setVisible((loadNetDelaysButton != null && loadNetDelaysButton.isVisible()) || reassignPinsButton.isVisible());
	}

	@Override
	protected void populateMenu(JPopupMenu popup) {
		HighlightMenuBuilder builder = new HighlightMenuBuilder(source, getAllObjects());
		popup.add(builder.propertiesItem());
		popup.addSeparator();
		popup.add(builder.schematicItem());
		popup.addSeparator();
		builder.addSelectionMenus(popup);
		if (design != null) {
			popup.addSeparator();
			popup.add(builder.showConnectivityItem());
		}
		popup.add(builder.connectPinsPortsItem());
		popup.add(builder.unconnectPinsPortsItem());
		popup.add(builder.swapPinsItem());
		popup.add(builder.movePinItem());
		popup.add(builder.addNetItem());
		popup.add(builder.unrouteItem());
	}

	/**
	 * Maps view column indexes to fixed column ids through cols, and keeps the loaded terminals in
	 * rows.
	 */
	protected class PinsTableModel extends AbstractTableModel {

		public static final int COL_NAME = 0;
		private static final int COL_DIR = 1;
		private static final int COL_BEL_PIN = 2;
		private static final int COL_CELL = 3;
		private static final int COL_NET = 4;
		private static final int COL_NET_DELAY = 5;
		public static final int COL_ROUTED = 6;
		private static final int COL_PARTITION_PIN = 7;
        private static final int COL_REUSED = 8;
        /**
         * Number of column ids; it is the loop bound in setup and the largest possible column
         * count.
         */
        private static final int COL_UNUSED = 9;

		private int[] cols;
		private ArrayList<AHInstTerm> rows;

		protected PinsTableModel(int[] cols) {
			assert cols != null: "Columns must be specified";
			this.cols = cols;
			this.rows = new ArrayList<AHInstTerm>(100);
		}

		/**
		 * Out-of-range indexes give -1, which falls into the default branch of each switch.
		 */
		public int getColumnId(int colIndex) {
			if (colIndex < 0 || colIndex >= cols.length) return -1;
			return cols[colIndex];
		}

		/**
		 * Rebuilds rows and nets together, so index i in both lists names the same terminal.
		 * Internal terminals are dropped from both.
		 */
		public void loadRows(Iterator iter) {
            TclObjectView view = new TclObjectView(source.getProjectBase());
            reusedFlags.clear();
			rows.clear();
			nets = new ArrayList<InstTerm>();
			while (iter.hasNext()) {
				AHInstTerm term = (AHInstTerm) iter.next();
				if (term.getDirection() == Terminal.Direction.INTERNAL) continue;
				nets.add((InstTerm) term);
				rows.add(term);
			}
            if (showReused) {
                for (InstTerm term : nets) {
                    // A missing IS_REUSED property counts as false, so reusedFlags stays the same
                    // length as nets.
                    Boolean value = (Boolean) view.getProperty(term, "IS_REUSED");
                    reusedFlags.add((value == null) ? false : value);
                }
            }
			updateRoutedFlags();
			fireTableDataChanged();
		}

		/**
		 * Each early return leaves the previous routedFlags in place; loadNetPins and
		 * loadPartitionPins null it first, so a fresh load then shows no checkmarks. Status is
		 * queried only in net mode or when the partition pin cell is not placed.
		 */
		private void updateRoutedFlags() {
			if (! routingAware) return;
			if (source.getProject() == null || source.getProject().isReadOnly()) return;
			if (design.getRouteApiOrCreate() == null || design.getRouteApiOrCreate().isRouteUnavailable()) return;
			if (partitionPin == null ||! partitionPin.isPlacedOn(design.getPlaceApi())) {
				routedFlags = design.getRouteApiOrCreate().getRouteStatus(nets);
			}
		}

		@Override
		public int getColumnCount() {
			return cols.length;
		}

		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
	    public Object getValueAt(int rowIndex, int colIndex) {
	    	AHInstTerm pin = rows.get(rowIndex);
	    	InstTerm term = pin instanceof InstTerm ? (InstTerm) pin : null;
	    	switch (getColumnId(colIndex)) {
	    	case COL_NAME:
	    		// A pin the hierarchy marks hidden shows "<hidden>" in place of its name.
	    		if (pinTermMap != null && pinTermMap.isHidden(pin)) return "<hidden>";
	    		else return pin.getName();
	    	case COL_DIR:
	    		return pin.getDirectionName();
	    	case COL_BEL_PIN:
	    		if (term == null) return "";
	    		BelPin belPin = term.findBelPin(design.getPlaceApi());
	    		return belPin != null ? belPin.getName() : "";
	    	case COL_CELL:
				HierarchyNode node = pin.getHierNode();
				if (node instanceof CellInstance && pinTermMap != null) return pinTermMap.pathName(node);
				return design.getHierName(node);
	    	case COL_NET:
	    		// Uses the terminal's own net when the row is an InstTerm, otherwise asks the
	    		// hierarchy; with neither, the cell is blank.
	    		Net net = term != null ? term.getNet() : pinTermMap != null ? pinTermMap.netOf(pin) : null;
	    		if (net == null) return "";
	    		return pinTermMap != null ? pinTermMap.pathName(net) : design.getHierName(net);
	    	case COL_NET_DELAY:
	    		if (netDelays == null || netDelays.size() <= rowIndex) return "";
	    		return netDelays.get(rowIndex);
	    	case COL_ROUTED:
	    		if (routedFlags == null || routedFlags.size() <= rowIndex) return false;
	    		return routedFlags.get(rowIndex);
			case COL_PARTITION_PIN:
				// Rows that are not InstTerm give Boolean false here, while every other row gives
				// a tile name or "N/A".
				if (term == null) return false;
				Tile target = design.getHdCache().getPartPinTileForInstTerm(term, true);
				return target == null ? "N/A" : target.getName();
            case COL_REUSED:
                // This column exists only when showReused is set, which is also the only case in
                // which reusedFlags is filled.
                return reusedFlags.get(rowIndex);
	    	default:
	    		return "<Error>";
	    	}
	    }

		@Override
	    public String getColumnName(int colIndex) {
	    	switch (getColumnId(colIndex)) {
	    	case COL_NAME:
	    		return "Name";
	    	case COL_DIR:
	    		return "Dir";
	    	case COL_BEL_PIN:
	    		return "BEL Pin";
	    	case COL_CELL:
	    		return "Cell";
	    	case COL_NET:
	    		return "Net";
	    	case COL_NET_DELAY:
	    		return "Net Delay (ps)";
	    	case COL_ROUTED:
	    		return "Routed";
			case COL_PARTITION_PIN:
				return "Partition Pin Location";
            case COL_REUSED:
                return "Reused";
	    	default:
	    		return "<unknown>";
	    	}
	    }

		@Override
	    public Class getColumnClass(int colIndex) {
	    	switch (getColumnId(colIndex)) {
	    	case COL_NAME:
	    	case COL_DIR:
	    	case COL_BEL_PIN:
	    	case COL_CELL:
	    	case COL_NET:
	    	case COL_NET_DELAY:
			case COL_PARTITION_PIN:
	    		return String.class;
	    	case COL_ROUTED:
            case COL_REUSED:
	    		return Boolean.class;
	    	default:
	    		return String.class;
	    	}
	    }

	}

	@Override
	public void onCleanup() {
		super.onCleanup();
		pinModel.rows.clear();
		pinModel.fireTableDataChanged();
	}

	@Override
	protected String labelOf(SelectableObject item) {
		AHInstTerm term = (AHInstTerm) item;
		return term.getInfo(true);
	}

	@Override
	public SelectableObject getObjectAt(int row) {
		return pinModel.rows.get(row);
	}

	@Override
	public String getName() {
		return "Cell Pins";
	}

	/**
	 * Runs the delay query inside a modal, non-cancelable progress task. Delay texts are requested
	 * for nets in row order, so the results line up with the rows in getValueAt. On completion,
	 * the table reloads and repaints on the Swing event thread.
	 */
	private void loadNetDelays() {
		Task t = new Task() {
			@Override
			public String getTitle() {
				return "Net Delays";
			}
			@Override
			public String getMessage() {
				return "Loading net delays...";
			}
			@Override
			public boolean isCancelable() {
				return false;
			}
			@Override
			public void run() {
				netDelays = design.getRouteApiOrCreate().getNetLoadDelayTexts(netRef, nets);
			}
			@Override
			public void onComplete(int status) {
				SwingUtilities.invokeLater(() -> {
					table2.reloadRows();
					table2.repaint();
					});
			}

			@Override
			public boolean isModal() {
				return true;
			}
			
			@Override
			public boolean isQuiet() {
				return false;
			}
		};
		new ProgressDialog(source.getWindow(), t).start();
	}

	/**
	 * Ignored unless the panel was built routing-aware. While another task runs, one shared timer
	 * polls every 1000 and refreshes once the task ends; further events during the wait reuse the
	 * same timer.
	 */
	private void onRouteEvent() {
		if (! routingAware) return;
		if (AppEnvironment.isTaskRunning()) {
			// Poll until the running task is done, then refresh
			if (pendingTaskTimer == null) {
				pendingTaskTimer = new ActionTimer(1000, true, true, "InstTermTablePanel Pending Long Task Running Timer") {
					@Override
					public void timerActionPerformed() {
						// The null check covers a timer tick that arrives after cleanup or an
						// earlier tick has already stopped it.
						if (pendingTaskTimer != null && ! AppEnvironment.isTaskRunning()) {
							refreshAfterRouting();
							pendingTaskTimer.stop();
							pendingTaskTimer = null;
						}
					}};
			}
		}
		else {
			refreshAfterRouting();
		}
	}

	/**
	 * Skipped when nothing has been loaded or when the source has no debuggable view. Otherwise
	 * routing is refreshed on the event thread before the flags are recomputed, so the new status
	 * is read.
	 */
	private void refreshAfterRouting() {
		if (nets == null) return;
		if (source.asDebuggableView() == null) return;
		SwingUtilities.invokeLater(() -> {
			FedUtils.refreshRouting(source.asDebuggableView());
			pinModel.updateRoutedFlags();
			pinModel.fireTableDataChanged();
			});
	}
	
	/**
	 * Returned as the table's label by the table built in initTable2.
	 */
	protected String getColumnsKey() {
		return "INST_TERM_TABLE_COLUMNS";
	}

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }
}
