/*
 * Lists nodes in a table and looks up, on a background worker, each node's first net and whether
 * it has a net conflict. fill copies the iterator into the shared nodes list, calls
 * refreshConflicts, and then fires a table event. refreshConflicts works on a snapshot of nodes,
 * and its worker's done() stores the results in conflictResults and refreshes the table. While
 * conflictWorker is non-null, the two net columns show "Updating...". A refresh requested during a
 * run cancels that run and sets restartPending, so done() starts a new search. nodes and
 * conflictResults are outer fields created by the model constructor and read by the model, the
 * worker and the gap-node renderer.
 */
package ui.dialog.tables;

import com.jidesoft.grid.AbstractSpanTableModel;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.device.lists.NodeList;
import ui.data.device.node.Node2;
import ui.data.fed.RouteApi;
import ui.data.physdb.NetProxy;
import ui.dlg.base.SimpleIteratorDialog;
import ui.dlg.selectable.SelectableTablePanel;
import ui.e.icon.Icons;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair2;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;
import ui.views.fed.utils.FedUtils;

public class NodeListPanel extends SimpleIteratorDialog {

    /**
     * Project data, used to get or create the route API for the worker and for the column count.
     */
    private transient FloorplanSession context;
    private NodeTableModel model;
    /**
     * When false, the net and conflict columns are hidden and no background search is started.
     */
    private boolean conflictsEnabled = true;
    /**
     * Row list shared by the model and GapNodeRenderer; row i of the model is nodes.get(i).
     */
    private transient ArrayList<Node2> nodes;
    /**
     * One net/conflict pair per node, in node order; it can be shorter than nodes or empty, and
     * the model then shows null.
     */
    private transient ArrayList<Pair2<NetProxy, Boolean>> conflictResults;
    /**
     * Non-null exactly while a search is pending or running; getValueAt uses this to show
     * "Updating...".
     */
    private BackgroundWorker conflictWorker;
    /**
     * Set when a refresh arrives during a run; done() clears it and starts a new search.
     */
    private boolean restartPending = false;

    /**
     * Constructor.
     * @param mgr project manager
     */
    public NodeListPanel(FloorplanView mgr) {
        super(mgr, true, PAResource2.NodeTablePanel_NODE_TABLE);
        String s = "Node Table";
        context = source.getProjectData();
        model = new NodeTableModel();
        setModel(model);
    }

    /**
     * Lets a caller switch off the conflict columns and pass its own resource, unlike the default
     * constructor, which leaves conflicts enabled.
     */
    public NodeListPanel(FloorplanView mgr, boolean conflictsEnabled, Resource2 res) {
        super(mgr, true, res);
        context = source.getProjectData();
        this.conflictsEnabled = conflictsEnabled;
        model = new NodeTableModel();
        setModel(model);
    }

    @Override
    protected FilterableTable2 initTable2() {
        table2 = new FilterableTable2(getResource()) {
            @Override
            public String getColumnSettingsKey() {
                return "NODE_TABLE_COLUMNS";
            }

            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                // Column 0 gets the gap-node renderer, and column 3, the Boolean conflict flag,
                // gets a check-mark renderer. Other columns use the default renderer.
                switch (column) {
                    case 0:	return new GapNodeRenderer(NodeListPanel.this);
                    case 3:	return new CheckmarkCellRenderer(NodeListPanel.this);
                }
                return super.createColumnRenderer(column);
            }
        };

        return table2;
    }

    @Override
    protected void populateMenu(JPopupMenu menu) {
        HighlightMenuBuilder mb = new HighlightMenuBuilder(source, getAllObjects());
        menu.add(mb.propertiesItem());
        menu.addSeparator();
        mb.addSelectionMenus(menu);
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        // The model clears its rows and fires an event only if there were rows.
        model.onCleanup();
    }

    @Override
    public String getName() {
        return "Nodes";
    }

    @Override
    public void doRemove(Iterator it)
    {
        model.fill(it);
    }

    /**
     * Gets the object at given index in the table.
     * @param index  row number
     * @return The object at given index in the table
     */
    @Override
    public SelectableObject getObjectAt(int index)
    {
        return model.nodeAt(index);
    }

    private void refreshConflicts() {
        // When conflicts are off or an application task is running, any earlier results are
        // dropped and no worker is started, so the net columns show null.
        if (!conflictsEnabled || AppEnvironment.isTaskRunning()) {
            if (conflictResults != null) {
                conflictResults.clear();
            }
        } else {
            // The snapshot lets the worker index a stable list even if fill rewrites nodes while
            // it runs.
            final ArrayList<Node2> nodesCopy = new ArrayList<Node2>(nodes.size());
            nodesCopy.addAll(nodes);
            if (conflictWorker != null) {
                // A search is running: cancel it and search again once it has finished
                conflictWorker.cancel(false);
                restartPending = true;
            } else {
                // Routing is refreshed on the calling thread before the worker is created.
                FedUtils.refreshRouting((FloorplanView)source);

                conflictWorker = new BackgroundWorker("Net Conflict finder") {
                    @Override
                    public Object doInBackground() {
                        // If no route API can be had, the worker returns null and done() leaves
                        // the old results in place.
                        RouteApi routeApi = context.getRouteApiOrCreate();
                        if (routeApi == null) {
                            return null;
                        }
                        // When the route API reports no partial-conflict nets, every conflict flag
                        // is false without asking the nodes.
                        boolean isCheckConflicts = routeApi.hasPartialConflictsNets();
                        NodeList nets = new NodeList(nodesCopy);
                        ArrayList<Pair2<NetProxy, Boolean>> results = null;
                        ArrayList<NetProxy> out = routeApi.getFirstNetOfNodes(nets);

                        // Results are built only when there is one net per node. For example, 10
                        // nodes with 9 nets give a null result.
                        if (out.size() == nodesCopy.size()) {
                            results = new ArrayList<Pair2<NetProxy, Boolean>>(nodesCopy.size());
                            for (int i = 0; i < nodesCopy.size(); i++) {
                                // Checked on each node so a cancelled search stops early and
                                // publishes nothing.
                                if (isCancelled()) {
                                    return null;
                                }
                                NetProxy net = out.get(i);
                                Node2 node = nodesCopy.get(i);
                                // Net i and node i are paired by position, so the result list
                                // keeps the order of nodes.
                                results.add(new Pair2<NetProxy, Boolean>(net, isCheckConflicts && node.hasConflictIn(routeApi)));
                            }
                        }

                        return results;
                    }

                    @Override
                    public void done() {
                        nodesCopy.clear();

                        // If the field has already been cleared, done() returns without touching
                        // results or calling super.done().
                        if (conflictWorker == null) {
                            return;
                        }

                        // Cleared before a possible restart, so refreshConflicts sees no running
                        // worker and creates a new one.
                        conflictWorker = null;
                        // A restarting run throws away its own result; the new search starts only
                        // if no task is running, and otherwise restartPending stays false.
                        if (restartPending) {
                            restartPending = false;
                            if (!AppEnvironment.isTaskRunning()) {
                                refreshConflicts();
                            }
                            return;
                        } else if (!isCancelled()) {
                            Object result = getValue();
                            if (result != null) {
                                conflictResults = (ArrayList<Pair2<NetProxy, Boolean>>)result;
                                // Fired after conflictWorker is null, so the table rereads the
                                // cells and the "Updating..." text is replaced by the results.
                                model.fireTableDataChanged();
                            }
                        }

                        super.done();
                    }

                    @Override
                    protected boolean isCounted() {
                        return true;
                    }
                };

                // When a task is running, the worker is created and kept in conflictWorker but not
                // started here.
                if (!AppEnvironment.isTaskRunning()) {
                    conflictWorker.start();
                }
            }
        }
    }

    @Override
    public void cleanup() {
        // A running search is cancelled before the parent's cleanup.
        if (conflictWorker != null) {
            conflictWorker.cancelWorker();
        }

        super.cleanup();
    }

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }

    //--------------------DataModel-------------------------

    private class NodeTableModel extends AbstractSpanTableModel {
        private static final int COL_NAME	        = 0;
        private static final int COL_BASE_TILE      = 1;
        private static final int COL_NET            = 2;
        private static final int COL_NET_CONFLICTS  = 3;

        /**
         * All four columns; the last two are the net and conflict columns that getColumnCount can
         * hide.
         */
        private int colCount = 4;

        private NodeTableModel() {
            nodes = new ArrayList<Node2>();
            conflictResults = new ArrayList<Pair2<NetProxy, Boolean>>();
        }

        public int getRowCount() {
            return nodes.size();
        }

        public String getColumnName(int column) {
            switch (column) {
                case COL_NAME:	         return "Name";
                case COL_BASE_TILE:      return "Base Tile";
                case COL_NET:            return "Net";
                case COL_NET_CONFLICTS:  return "Net Conflicts";
                default:	             return " ";
            }
        }

        public Class getColumnClass(int column) {
            switch (column) {
                case COL_NET_CONFLICTS: return Boolean.class;
                default:                return String.class;
            }
        }

        /**
         * Asks for the route API on every call. Without it, or with conflicts disabled, only Name
         * and Base Tile remain (4 - 2 = 2).
         */
        public int getColumnCount() {
            if (context.getRouteApiOrCreate() == null) {
                return colCount - 2;
            }

            if (!conflictsEnabled) {
                return colCount - 2;
            }

            return colCount;
        }

        public Object getValueAt(int row, int column) {
            // Returns null for an empty list before any row lookup.
            if (nodes.isEmpty()) {
                return null;
            }

            Node2 node = nodes.get(row);
            Object value = null;

            switch (column) {
                case COL_NAME:          value = node.getName(); break;
                case COL_BASE_TILE:     value = node.getBaseTile(); break;
                case COL_NET:
                    // Shows the text "Updating..." while a worker is pending, even in the Boolean
                    // conflict column.
                    if (conflictWorker != null) {
                        value = "Updating...";
                    } else {
                        // The bounds check returns null for rows past the end of a shorter or
                        // empty result list.
                        value = (conflictResults != null && !conflictResults.isEmpty() && row < conflictResults.size()) ?
                                conflictResults.get(row).first() : null;
                    }
                    break;
                case COL_NET_CONFLICTS:
                    if (conflictWorker != null) {
                        value = "Updating...";
                    } else {
                        value = (conflictResults != null && !conflictResults.isEmpty() && row < conflictResults.size()) ?
                                conflictResults.get(row).second() : null;
                    }
                    break;
            }

            return value;
        }

        public boolean isCellSpanOn() {
           return true;
        }

        /**
         * A gap node spans its whole row from column 0 across the current column count, for
         * example width 2 when the net columns are hidden. Other rows have no span.
         */
        public CellSpan getCellSpanAt(int rowIndex, int columnIndex)
        {
            if(nodes.get(rowIndex).isGapNode())
            	return new CellSpan(rowIndex, 0, 1, getColumnCount());
           return null;
        }

        public SelectableObject nodeAt(int row) {
            return nodes.get(row);
        }

        /**
         * Fires only when rows were removed, so cleaning up an empty table sends no event.
         */
        public void onCleanup() {
            if (nodes.size() > 0) {
                nodes.clear();
                fireTableDataChanged();
            }
        }

        /**
         * refreshConflicts runs before the event, so conflictWorker is already set when the table
         * rereads and the net cells show "Updating...".
         */
        public void fill(Iterator it) {
            nodes.clear();
            while (it.hasNext()) {
                Node2 s = (Node2)it.next();
                nodes.add(s);
            }
            refreshConflicts();
            fireTableChanged(new TableModelEvent(this));
        }
    } // end Model

    /**
     * Renderer for the name column that draws gap nodes centred, with a gap icon and their name.
     */
    private class GapNodeRenderer extends BaseCellRenderer{

    	private Icon gapIcon;


    	private GapNodeRenderer(SelectableTablePanel panel)
    	{
    		super(panel);
    		// The icon is fetched once per renderer and reused for every gap-node cell.
    		gapIcon = Icons.NET_GAP.asIcon();
    	}

    	@Override
    	public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {

    		Component rendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
					column);
			// Converts the view row, which may be sorted or filtered, to the model row before
			// indexing nodes.
			int modelRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), row);
			// Only gap nodes are changed; other rows keep what the base renderer set.
			if (!nodes.isEmpty() && nodes.get(modelRow).isGapNode()) {
				if(rendererComponent instanceof JLabel)
					((JLabel)rendererComponent).setHorizontalAlignment(SwingConstants.CENTER);
				setText(nodes.get(modelRow).getName());
				setIcon(gapIcon);
			}
			return this;
    	}

    	@Override
		protected boolean isIconColumn(int column) {
    		 return column == 0; // COL_NAME
		}

    }
}
