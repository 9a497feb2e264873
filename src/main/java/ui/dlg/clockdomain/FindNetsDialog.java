/*
 * Lets the user pick nets and complete buses from a two-column tree table (name and driver cell)
 * and hands the choice back when the dialog closes. Objects arrive from the event bus:
 * handleTclEvent accepts SHOW_OBJECTS events tagged as net-only, turns terminals into their nets,
 * rejects mixed object types, then filters, name-sorts and passes the list to NetTreeTablePanel on
 * the Swing thread. The panel rebuilds its rows in setObjects, putting buses first with their bit
 * nets as children, then the remaining nets at top level. On hide2 the selection, with buses
 * expanded into their bits, is stored in resultObjects before cleanup removes the event listener.
 */
package ui.dlg.clockdomain;

import com.jidesoft.grid.AbstractExpandable;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideBorderLayout;
import com.jidesoft.tree.TreeModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ui.data.SelectableObject;
import ui.data.ObjectType2;
import ui.data.ahier.BusNet;
import ui.data.ahier.HierItem;
import ui.data.chipscope.ChipscopeNets;
import ui.data.common.NameSortedList;
import ui.data.common.filter.StringList;
import ui.data.netlist.Net;
import ui.data.netlist.Terminal;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.selectable.SelectableTablePanel;
import findusages.FindObjectsDialog;
import findusages.ObjectType;
import ui.frmwork.EventBus;
import ui.frmwork.Named;
import ui.frmwork.ObjectDeleteEvent;
import ui.frmwork.TclAnyIterator;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.Design;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.swing.tree.FilterTree;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;

/**
 * Implements TclEventListener so the event bus can call handleTclEvent; the subscription made in
 * the constructor lasts until cleanup removes it.
 */
public class FindNetsDialog extends StandardDialog2 implements TclEventListener {
    // --------------------------------------------------------------------------------
    // Constants
    // --------------------------------------------------------------------------------
    private static final String FIND_RESULTS_TITLE = "Find Results";
    /**
     * Tag passed to FindObjectsDialog.configureForType in showFindDialog and also the value
     * handleTclEvent requires as the last event argument; events carrying any other tag are
     * ignored, so both uses must stay equal.
     */
    private static final String NET_ONLY_FILTER = "NET_ONLY";

    // --------------------------------------------------------------------------------
    // Members
    // --------------------------------------------------------------------------------
    /** reference to object that started this dialog */
    private transient ProjectDesignWindow frame;
    /** the net table panel */
    private NetTreeTablePanel netTablePanel;
    /** the object filter for filtering the input objects */
    private transient ObjectFilter objectFilter;
    private boolean hasSearched = false;
    /** the map containing the added net tree paths by parent to each filter tree */
    private java.util.HashMap<FilterTree, ArrayList<TreePath>> treePathsByTable;
    /** the find objects dialog */
    private FindObjectsDialog findNetsDialog;
    /** the search button in the toolbar */
    AbstractButton toolbarButton;
    /** the name sorter */
    private transient NameSortedList<SelectableObject> nameProvider;
    /** the result objects if the dialog has been closed */
    private Collection<SelectableObject> resultObjects;

    /**
     * Shared key passed with the search action and both expand/collapse buttons of the toolbar.
     */
    private static final String FIND_NET_DIALOG_ID = "_find_net_dialog";

    // --------------------------------------------------------------------------------
    // Methods
    // --------------------------------------------------------------------------------
    /**
     * Creates an instance of FindNetsDialog with proper text and values.
     * @param frame owner window
     * @param title dialog title
     * @param objects initial objects (not used)
     * @param filter filter applied to the objects received from Tcl
     */
    public FindNetsDialog(final ProjectDesignWindow frame, final String title, final Collection<SelectableObject> objects, final ObjectFilter filter) {
        // The dialog is owned by the frame's owner window, while the ProjectDesignWindow itself is
        // kept for project state and design lookups.
        super(frame.getOwnerFrame(), title);
        // Both fields must be set before init() runs, because createBodyComponent builds the panel
        // from frame and handleTclEvent later relies on objectFilter.
        this.frame = frame;
        this.objectFilter = filter;

        // init the structures
        treePathsByTable = new HashMap<>();

        // Sorter used only by handleTclEvent; overriding nameOf makes sortedByName order
        // hierarchical items by their full hierarchical name and everything else by the default
        // name.
        nameProvider = new NameSortedList() {
            protected String nameOfObject(final SelectableObject t) {
                if (t instanceof HierItem) {
                    // hierarchical items sort by their full hierarchical name
                    return FindNetsDialog.this.frame.getProjectState().getHierName((HierItem) t);
                }
                // Objects that are not hierarchical items fall back to the base naming.
                return super.nameOf(t);
            }

            @Override
            protected String nameOf(final Named t) {
                // The cast assumes every Named handed to the sorter is a SelectableObject, which
                // holds for the lists built in handleTclEvent.
                return nameOfObject((SelectableObject) t);
            }
        };

        // build the layout
        init();

        // buttons
        okButton.setEnabled(false);

        // Registered last, after init() has built netTablePanel, because an incoming event writes
        // straight into that panel.
        _installListeners();
    }

    /**
     * Install listeners onto dependent components.
     */
    private void _installListeners() {
        // Subscribes only to SHOW_OBJECTS; cleanup unsubscribes through removeListener.
        EventBus.getInstance().addListener(EventType.SHOW_OBJECTS, null, this, false);
    }

    @Override
    protected String getTitleText() {
        return "Select the nets you want to add.";
    }

    @Override
    protected Component createBodyComponent() {
        // The panel is created before the toolbar because createToolBar hands netTablePanel to the
        // search action and to both buttons.
        netTablePanel = new NetTreeTablePanel(frame);
        // Starting size of 450 by 300, scaled for the screen.
        netTablePanel.setPreferredSize(ui.utils.swing.ComponentUtils.scaledDimension(450, 300));

        final JPanel innerPanel = new JPanel(new JideBorderLayout());
        // createToolBar runs here and sets toolbarButton as a side effect, so bindSearchButton
        // below must come after this line.
        innerPanel.add(ComponentUtils.wrapWithHeader(createToolBar(), netTablePanel), BorderLayout.CENTER);

        SearchPanel.bindSearchButton(toolbarButton, netTablePanel);
        return innerPanel;
    }

    private ToolBarPanel createToolBar() {
        final ToolBarPanel toolBar = new ToolBarPanel("", null, null);
        // Vertical toolbar shown beside the table inside the header wrapper.
        toolBar.setOrientation(JToolBar.VERTICAL);

        // The returned button is kept in a field so createBodyComponent can bind it to the panel.
        toolbarButton = SearchPanel.createSearchAction(toolBar, netTablePanel, FIND_NET_DIALOG_ID);

        // One action serves both buttons; it branches on the action command, expanding for
        // "expand_all" and collapsing for any other command.
        final AbstractAction action = new ExpandCollapseAction();
        toolBar.addNamedButton("collapse_all", "Collapse All", PAResource.FindAndPickNetsDialog_COLLAPSE_ALL, netTablePanel, action, FIND_NET_DIALOG_ID);
        toolBar.addNamedButton("expand_all", "Expand All", PAResource.FindAndPickNetsDialog_EXPAND_ALL, netTablePanel, action, FIND_NET_DIALOG_ID);
        return toolBar;
    }

    private void updateResultsBorder() {
        // The title carries the panel's found count, e.g. "Find Results (12)" after 12 nets were
        // added; bus rows themselves add nothing to that count.
        netTablePanel.setBorder(ComponentUtils.createTitledBorder(FIND_RESULTS_TITLE + " (" + netTablePanel.getFoundCount() + ")"));
    }

    private String buildTitle(final String mainTitle, final String countTitle) {
        return ToolTipUtils.buildTipWithKeyText(mainTitle, countTitle);
    }

    /**
     * Adds one leaf per net not already in existing, appends its path to the list stored for
     * currentTable, and returns how many were added. A list must already be mapped for
     * currentTable in treePathsByTable, or the add throws NullPointerException.
     */
    @SuppressWarnings("unused")
    private int addNetNodes(final Collection<ui.data.ahier.Net> nets, final HashSet<SelectableObject> existing, final FilterTree currentTable) {
        int added = 0;
        final DefaultMutableTreeNode root = (DefaultMutableTreeNode) currentTable.getModel().getRoot();

        final ArrayList<TreePath> treePaths = treePathsByTable.get(currentTable);
        for (final SelectableObject obj : nets) {
            final ui.data.ahier.Net net = (ui.data.ahier.Net) obj;
            if (!existing.contains(net)) {
                final DefaultMutableTreeNode node = new NetTreeNode(net, false);
                root.add(node);

                // add the tree path for selecting programmatically
                treePaths.add(new TreePath(node.getPath()));

                // Marking the net as present means a repeated net later in the same call, or in a
                // later call sharing the set, is skipped.
                existing.add(net);
                added++;
            }
        }

        return added;
    }

    /**
     * Builds one branch per bus containing the bits not yet in existing; the return value counts
     * bits only. E.g. a 4-bit bus with one bit already present yields the bus node plus 3 children
     * and adds 3 to the result.
     */
    @SuppressWarnings("unused")
    private int addHierNodes(final Collection<BusNet> busses, final HashSet<SelectableObject> existing, final FilterTree currentTable) {
        int added = 0;

        final ArrayList<TreePath> treePaths = treePathsByTable.get(currentTable);

        final TreeModel model = currentTable.getModel();
        final DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        for (final BusNet busNet : busses) {
            DefaultMutableTreeNode hierNode = null;

            final Iterator<?> complIt = busNet.getBitIterator();
            while (complIt.hasNext()) {
                final ui.data.ahier.Net net = (ui.data.ahier.Net) complIt.next();

                if (!existing.contains(net)) {
                    // The bus node is created lazily on the first new bit, so a bus whose bits are
                    // all present gets no node at all.
                    if (hierNode == null) {
                        hierNode = new NetTreeNode(busNet, true);
                        root.add(hierNode);

                        // add the tree path for selecting programmatically
                        treePaths.add(new TreePath(hierNode.getPath()));

                        // The bus is recorded as well, so callers can also test buses against the
                        // set.
                        existing.add(busNet);
                    }

                    hierNode.add(new NetTreeNode(net, false));
                    existing.add(net);
                    added++;
                }
            }
        }
        return added;
    }

    /**
     * Fires a structure change from the root so the tree redraws after nodes were added directly
     * to the underlying model.
     */
    @SuppressWarnings("unused")
    private void refreshTree(final FilterTree currentTree) {
        final DefaultTreeModel model = getTreeModel(currentTree);
        model.nodeStructureChanged((DefaultMutableTreeNode) model.getRoot());
    }

    /**
     * Depth-first gather of node user objects: a bus node contributes only its children, never
     * itself, and nodes whose user object is not a SelectableObject are skipped.
     */
    private void collectObjects(final DefaultMutableTreeNode parent, final ArrayList<SelectableObject> objects) {
        final Enumeration<?> enumeration = parent.children();
        while (enumeration.hasMoreElements()) {
            final DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();

            final Object o = node.getUserObject();
            if (o instanceof BusNet) {
                // collect the children also
                collectObjects(node, objects);
            } else if (o instanceof SelectableObject) {
                objects.add((SelectableObject) o);
            }
        }
    }

    /**
     * Expands the panel selection: a selected bus adds itself followed by every bit from its
     * iterator, a selected Net adds itself, and other types are dropped. No duplicates are
     * removed, so selecting bus B with bits a and b plus row a gives [B, a, b, a].
     */
    public Collection<SelectableObject> getExpandedSelection() {
        final ArrayList<SelectableObject> selectedObjects = new ArrayList<>();

        for (final SelectableObject selectable : netTablePanel.getSelectedObjects()) {
            if (selectable instanceof BusNet) {
                selectedObjects.add(selectable);
                final Iterator<?> complIt = ((BusNet) selectable).getBitIterator();
                while (complIt.hasNext()) {
                    selectedObjects.add((ui.data.ahier.Net) complIt.next());
                }
            } else if (selectable instanceof Net) {
                selectedObjects.add(selectable);
            }
        }
        return selectedObjects;
    }

    /**
     * Null until hide2 first captures a selection while the dialog is not idle; otherwise it keeps
     * the last captured value.
     */
    public Collection<SelectableObject> getResultObjects() {
        return resultObjects;
    }

    /**
     * Unwraps any wrapping tree models down to the DefaultTreeModel so structure-change events can
     * be fired on it.
     */
    private DefaultTreeModel getTreeModel(final FilterTree tree) {
        return (DefaultTreeModel) TreeModelWrapperUtils.getActualTreeModel(tree.getModel(), DefaultTreeModel.class);
    }

    /**
     * Creates a single FindObjectsDialog on first use and reuses it, reconfiguring it on each call
     * for nets and the net-only tag that handleTclEvent checks; the return value is whatever
     * isFinished reports after showCentered returns.
     */
    public boolean showFindDialog() {
        if (this.findNetsDialog == null) {
            this.findNetsDialog = new FindObjectsDialog(frame, false);
        }
        this.findNetsDialog.configureForType(ObjectType.NET, NET_ONLY_FILTER);
        this.findNetsDialog.setTitle("Find Nets");
        this.findNetsDialog.showCentered();

        return this.findNetsDialog.isFinished();
    }

    // --------------------------------------------------------------------------------
    // Base Class Overrides
    // --------------------------------------------------------------------------------
    @Override
    public boolean hasBackgroundTask() {
        // While the background queue is inactive the dialog reports no background task, whatever
        // the base class would say.
        if (!AppEnvironment.isBqActive()) return false;
        return super.hasBackgroundTask();
    }

    @Override
    public void showCentered() {
        // The panel is registered with the project data on every show, before the base class makes
        // the dialog visible.
        frame.getProjectDataJ().register(netTablePanel);
        super.showCentered();
    }

    @Override
    public void cleanup() {
        // The listener goes first so no SHOW_OBJECTS event reaches the dialog while the base class
        // tears it down.
        EventBus.getInstance().removeListener(this);

        super.cleanup();
    }

    @Override
    public void hide2() {
        // The selection is read before cleanup() runs; when the dialog is idle nothing is captured
        // and resultObjects keeps its earlier value.
        if (!isIdle()) {
            resultObjects = getExpandedSelection();
        }
        cleanup();
        super.hide2();
    }

    @Override
    public void handleTclEvent(final TclEvent event) {
        // Only SHOW_OBJECTS is handled; other event types fall through with no effect.
        if ((EventType) event.getType() == EventType.SHOW_OBJECTS) {
            // The argument list is read from data slot 1 and only its last entry decides whether
            // the event is handled.
            final StringList prc = new StringList(event.getDataPtr(1), false);
            final ArrayList<String> al = prc.toList();
            String ns = "";
            if (al.size() > 0) {
                // With an empty list the last argument stays "", which fails the net-only
                // comparison below, so the event is ignored.
                ns = al.get(al.size() - 1);
            }
            //figure out if Net was last arg: otherwise string of additional arguments follows last arg passed in
            if (ns.startsWith("-")) {
                return;
            }
            // only the net-only variant is handled here
            if (NET_ONLY_FILTER.compareTo(ns) != 0) {
                return;
            }

            // The objects themselves come from the first data pointer and are walked through an
            // ObjectDeleteEvent iterator.
            final ObjectDeleteEvent delEvent = new ObjectDeleteEvent(event.getFirstDataPtr());

            final TclAnyIterator it = delEvent.getObjectIterator();
            final ArrayList<SelectableObject> selectedObjects = new ArrayList<>();

            ObjectType2 type = null;

            final Design design = frame.getProjectBase();
            while (it.hasNext()) {
                // Entries that do not resolve to an object in the current design are skipped.
                SelectableObject so = it.nextAny().toObject(design);
                if (so == null) {
                    continue;
                }

                if (so instanceof Terminal) {
                    // a terminal is replaced by its net, if there is one
                    final SelectableObject net = design.getSigTree().findNet((Terminal) so);
                    if (net != null) {
                        so = net;
                    }
                }

                // The first object sets the expected type; because terminals are swapped for nets
                // above, nets mixed with connected terminals pass, while a terminal with no net
                // keeps its own type and trips the mismatch below.
                if (type == null) {
                    type = so.getObjectType();
                } else if (!type.equals(so.getObjectType())) {
                    // The error text is set as the result in data slot 2, and the list is cleared
                    // so no partial set is shown.
                    final StringList err = new StringList(event.getDataPtr(2), false);
                    err.setResult("Multiple object types found. Please supply objects of one type to display.");
                    selectedObjects.clear();
                    break;
                }
                selectedObjects.add(so);
            }

            // With nothing collected, including after a type mismatch, the table keeps its
            // previous contents.
            if (selectedObjects.size() > 0) {
                // The caller's filter runs before sorting, so only the filtered objects are named
                // and ordered.
                final Collection<SelectableObject> filtered = objectFilter.filter(selectedObjects);

                final ArrayList<SelectableObject> objects = new ArrayList<>(filtered);

                final ArrayList<SelectableObject> sortedNets = nameProvider.sortedByName(objects);

                // Copied into a final local so the lambda below can capture it.
                final ArrayList<SelectableObject> finalNetList = new ArrayList<>(sortedNets);

                try {
                    // Blocks the calling thread until the table is rebuilt on the Swing thread;
                    // invokeAndWait throws an Error if called from the Swing event thread itself.
                    SwingUtilities.invokeAndWait(() -> {
                        netTablePanel.setObjects(finalNetList);
                        updateResultsBorder();
                    });
                } catch (InterruptedException | InvocationTargetException e) {
                    // ignored; the table is simply not updated
                }
            }
        }
    }

    // --------------------------------------------------------------------------------
    // Interfaces
    // --------------------------------------------------------------------------------
    public static interface ObjectFilter {
        /**
         * Filters the passed in objects based on some criteria.
         * @param objects the objects to filter
         * @return the filtered objects
         */
        Collection<SelectableObject> filter(final Collection<SelectableObject> objects);
    }

    // --------------------------------------------------------------------------------
    // Classes
    // --------------------------------------------------------------------------------
    private class NetTreeTablePanel extends ScrollableTreePanel {
        /**
         * Nets already shown, either at top level or under a bus; addNetRows uses it to skip
         * repeats.
         */
        private HashSet<ui.data.ahier.Net> addedNets;
        /**
         * Buses already shown, so a bus is inserted only once per setObjects call.
         */
        private HashSet<BusNet> addedHierObjects;
        /**
         * Bits placed under buses during this rebuild; addHierRows checks it to move a bit that an
         * earlier bus already holds instead of adding it twice.
         */
        private ArrayList<ui.data.ahier.Net> netOrder;
        /**
         * Counts net rows created, shown in the results border; bus rows and moved rows are not
         * counted.
         */
        private int foundCount;

        /** row under which bus rows are inserted, if set */
        private NetExpandableRow anchorRow;

        // --------------------------------------------------------------------------------
        // Constructors
        // --------------------------------------------------------------------------------
        public NetTreeTablePanel(final ProjectDesignWindow frame) {
            // Initialises the base tree panel with its resource; the row model is set up right
            // after.
            super(frame, true, PAResource.FindAndPickNetsDialog_NETS_TREE_TABLE_PANEL);
            final String name = "Nets Tree Table Panel";
            // The model must exist before reloadRows, which sizes columns of the table built on
            // it.
            createModel();
            reloadRows();
        }

        @Override
        public void reloadRows() {
            // Base reload first, then column widths; each lookup may return null, hence the
            // guards.
            super.reloadRows();

            // column for the tree nodes, and name
            TableColumn column = JTableUtils.getTableColumnByIndex(table3, NetTableModel.COL_NAME);
            if (column != null) {
                // Name column gets 350 scaled units so long hierarchical names stay readable.
                column.setPreferredWidth(ComponentUtils.scaleFloat(350.0f));
            }

            // size the driver cell column
            column = JTableUtils.getTableColumnByIndex(table3, NetTableModel.COL_DRIVER_CELL);
            if (column != null) {
                // Driver cell column gets 120 scaled units.
                column.setPreferredWidth(ComponentUtils.scaleFloat(120.0f));
            }
        }

        // --------------------------------------------------------------------------------
        // Methods
        // --------------------------------------------------------------------------------
        private void createModel() {
            // Starts with an empty row list and resets every tracking set and the counter.
            ArrayList<NetExpandableRow> nets = new ArrayList<>();
            NetTableModel model = new NetTableModel(nets);
            setModel4(model);
            netOrder = new ArrayList<>();
            addedNets = new HashSet<>();
            addedHierObjects = new HashSet<>();
            foundCount = 0;
        }

        @Override
        @SuppressWarnings("ucd")
        protected SortableTable createTable() {
            // The name column uses a styled label renderer fed by the panel; every other column
            // uses the shared base renderer.
            table3 = new FilterableTreeTable(getResource()) {
                @Override
                public TableCellRenderer createColumnRenderer(final int col) {
                    switch (col) {
                        case NetTableModel.COL_NAME:
                            return new StyledLabelRenderer(NetTreeTablePanel.this);
                        default:
                            return new SelectableTablePanel.BaseCellRenderer(NetTreeTablePanel.this);
                    }
                }
            };
            return table3;
        }

        @Override
        protected void populateMenu(final JPopupMenu menu) {
            // no menu for this dialog
        }

        @Override
        public void onCleanup() {
            // Drops all rows when the panel is cleaned up.
            treeModel.clear();
        }

        /**
         * Called on mouse press so the dialog's OK button follows whether anything is selected.
         */
        @Override
        protected void onPressed() {
            // OK is enabled only while something is selected
            okButton.setEnabled(!getSelectedObjects().isEmpty());
        }

        /**
         * Replaces the contents rather than appending: tracking sets and the count are reset, all
         * rows cleared, then buses and nets re-added.
         */
        public void setObjects(final Collection<SelectableObject> objects) {
            netOrder.clear();
            addedHierObjects.clear();
            addedNets.clear();
            foundCount = 0;

            // keep track of prior expansion states
            treeModel.pushExpandedState();

            // Auto-resort is switched off so each inserted row does not trigger a sort; a single
            // resort runs at the end.
            final SortableTableModel sortableTableModel = (SortableTableModel) TableModelWrapperUtils.getActualTableModel(table3.getModel(), SortableTableModel.class);
            sortableTableModel.setAutoResort(false);

            // Every row is removed before the rebuild, after the expansion state has been saved.
            treeModel.clear();

            // nets that make up complete buses are also shown under their bus
            final ArrayList<ui.data.ahier.Net> inputNets = new ArrayList<>();
            for (final SelectableObject selectable : objects) {
                if (selectable instanceof Net) {
                    // Every Net in the input is cast to ui.data.ahier.Net, so a Net of any other class here
                    // throws ClassCastException.
                    inputNets.add((ui.data.ahier.Net) selectable);
                }
            }
            // The order here is the natural ordering of ui.data.ahier.Net, which replaces the name order the
            // caller sorted by.
            Collections.sort(inputNets);
            // Buses derived from the input nets; the comment above says their nets also appear
            // under them.
            final Collection<BusNet> hierInputObjects = ChipscopeTreePanel.getCompleteBuses(inputNets);

            // Buses go first so their bits land in addedNets, and addNetRows then skips them; in
            // the other order those nets would appear both at top level and under their bus.
            addHierRows(hierInputObjects);
            addNetRows(inputNets);

            // Everything is collapsed first, then the expansion state saved by pushExpandedState
            // is applied back.
            treeModel.collapseAll();

            treeModel.popExpandedState();

            // need to call the resort since autoresort is being set to false
            sortableTableModel.resort();
            // Restores auto-resort only after the one explicit resort, so later model changes sort
            // as usual.
            sortableTableModel.setAutoResort(true);
        }

        /**
         * Appends each new net as a top-level row and counts it, with the root marked as adjusting
         * for the whole batch; returns true if at least one row was added.
         */
        private boolean addNetRows(final Collection<ui.data.ahier.Net> nets) {
            boolean rowAdded = false;
            AbstractExpandable parent = (AbstractExpandable) treeModel.getRoot();
            parent.setAdjusting(true);
            for (final SelectableObject selectable : nets) {
                ui.data.ahier.Net net = (ui.data.ahier.Net) selectable;
                // Nets already present, including bits placed under buses, are skipped here.
                if (!addedNets.contains(net)) {
                    // once added do not add again
                    // use of set allows for best performance
                    addRowAfter((TreeRow) null, new NetExpandableRow(net, this.treeModel), true);
                    rowAdded = true;
                    addedNets.add(net);
                    foundCount++;
                }
            }
            parent.setAdjusting(false);
            return rowAdded;
        }

        public int getFoundCount() {
            return foundCount;
        }

        /**
         * Adds one row per new bus with its bits as children and returns true if any bus was
         * added; a row object is built even for a bus that is skipped.
         */
        private boolean addHierRows(final Collection<BusNet> busses) {
            boolean rowAdded = false;
            for (final BusNet busNet : busses) {
                NetExpandableRow busRow = new NetExpandableRow(busNet, treeModel);
                if (!addedHierObjects.contains(busNet)) {
                    // do not add more than once
                    // use of set allows for best performance

                    busRow.setAdjusting(true);
                    // With no anchor the bus becomes a top-level row; otherwise it is inserted at
                    // the anchor's actual row index.
                    if (anchorRow == null) {
                        // at top of table
                        addChildRow((TreeRow) null, busRow);
                    } else {
                        // add this bus net under the anchor
                        int rowIndex = table3.getRowIndex(anchorRow);
                        insertRow(busRow, table3.getActualRowAt(rowIndex), true);
                    }

                    addedHierObjects.add(busNet);
                    rowAdded = true;
                    final Iterator<?> complIt = busNet.getBitIterator();
                    while (complIt.hasNext()) {
                        final ui.data.ahier.Net net = (ui.data.ahier.Net) complIt.next();
                        // A bit already shown under an earlier bus in this rebuild is moved under
                        // this bus and not counted again.
                        if (netOrder.contains(net)) {
                            // already shown: move the existing row under this bus
                            NetExpandableRow row = findRowFor2(net);
                            removeRow(row);
                            addChildRow(busRow, row);
                        } else {
                            // A new bit gets its own child row and is recorded in the set, the
                            // list and the count.
                            addChildRow(busRow, new NetExpandableRow(net, this.treeModel));
                            addedNets.add(net);
                            foundCount++;
                            netOrder.add(net);
                        }
                    }
                    // Adjusting mode is held on the bus row while its children are added and
                    // released at the end.
                    busRow.setAdjusting(false);
                }
            }
            return rowAdded;
        }

        /**
         * Linear scan of all rows for the first one whose value equals the given object; returns
         * null if none matches.
         */
        private NetExpandableRow findRowFor2(final SelectableObject net) {
            for (Object row : treeModel.getRows()) {
                if (row instanceof NetExpandableRow) {
                    final NetExpandableRow match = (NetExpandableRow) row;
                    if (match.getValue2().equals(net)) {
                        return match;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Row wrapping either a net or a bus; the driver-cell text is cached after its first lookup.
     */
    private class NetExpandableRow extends TreeRow {
        private SelectableObject object;
        private String cachedLabel = "";

        /**
         * Only two constructors exist, so object is always a net or a bus.
         */
        private NetExpandableRow(ui.data.ahier.Net net, ExpandableTableModel m) {
            super(m);
            object = net;
        }

        private NetExpandableRow(BusNet hierNet, ExpandableTableModel m) {
            super(m);
            object = hierNet;
        }

        public boolean isHierNode() {
            return object instanceof BusNet;
        }

        public boolean isNetNode() {
            return object instanceof Net;
        }

        @Override
        public Object getRawValue(int col) {
            // The name column returns the row itself, not a string, for the styled renderer to
            // draw.
            if (col == NetTableModel.COL_NAME) {
                return this;
            } else if (col == NetTableModel.COL_DRIVER_CELL) {
                // The driver cell is looked up once and cached; an empty result is looked up again
                // on every read, because emptiness is the cache test.
                if (StringUtils2.isEmpty(cachedLabel)) {
                    if (isHierNode()) {
                        // Buses get their driver cell from the bus-level lookup; single nets ask
                        // the project state.
                        cachedLabel = ChipscopeNets.getBusDriverCell(true, frame.getProjectBase(),
                                (BusNet) object);
                    } else {
                        cachedLabel = frame.getProjectState().getDriverCellName((Net) object);
                    }
                }

                return cachedLabel;
            }

            // Other columns have no value.
            return null;
        }

        @Override
        public String getLabel(boolean simpleName) {
            // A bus shows its hierarchical name plus its child count, e.g. a bus named H with 8
            // bit rows reads "H (8)"; a net under a bus shows its short name and a top-level net
            // its full hierarchical name.
            String name = "";
            if (isHierNode()) {
                BusNet busNet = (BusNet) object;
                int size = getChildrenCount();
                name = frame.getProjectState().getHierName(busNet) + " (" + size + ")";
            } else if (isNetNode()) {
                if (getParent() instanceof NetExpandableRow) {
                    name = object.getName();
                } else {
                    name = frame.getProjectState().getHierName((ui.data.ahier.Net) object);
                }
            }
            return name;
        }

        @Override
        public SelectableObject getValue2() {
            return object;
        }

        @Override
        public boolean isFullSpan() {
            // Cells are drawn per column instead of one span across the row.
            return false;
        }
    }

    /**
     * Table model for the rows; COL_EXTRA is used as the column count, so only the name and
     * driver-cell columns exist.
     */
    private class NetTableModel extends ExpandableTableModel {
        protected final static int COL_NAME = 0;
        protected final static int COL_DRIVER_CELL = 1;
        protected final static int COL_EXTRA = 2;

        public NetTableModel(List<NetExpandableRow> rows) {
            super(rows);
        }

        @Override
        public int getColumnCount() {
            return COL_EXTRA;
        }

        @Override
        public String getColumnName(int col) {
            switch (col) {
                case COL_NAME:
                    return "Name";
                case COL_DRIVER_CELL:
                    return "Driver Cell";
                default:
                    break;
            }
            // Any other index falls back to the base class name.
            return super.getColumnName(col);
        }

        @Override
        public Class<?> getColumnClass(int col) {
            switch (col) {
                case COL_NAME:
                case COL_DRIVER_CELL:
                    // Both visible columns report String.
                    return String.class;
                default:
                    return super.getColumnClass(col);
            }
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // All cells are read-only; selection is the only interaction.
            return false;
        }
    }

    /**
     * A TreeNode class for containing NetTreeNodes.
     */
    private class NetTreeNode extends DefaultMutableTreeNode {
        /**
         * The allowChildren flag is true for bus nodes and false for net leaves in the
         * tree-building helpers.
         */
        public NetTreeNode(final Object userObject, final boolean allowChildren) {
            super(userObject, allowChildren);
        }

        // --------------------------------------------------------------------------------
        // Base DefaultMutableTreeNode Overrides
        // --------------------------------------------------------------------------------
        @Override
        public String toString() {
            final Object user = getUserObject();
            // Hierarchical items outside a bus node show their full hierarchical name; inside a
            // bus, and for every other user object, the default text is used.
            if (user != null && user instanceof HierItem) {
                // outside a bus the full hierarchical name is shown
                final DefaultMutableTreeNode parent = (DefaultMutableTreeNode) getParent();
                // A node with no parent counts as outside a bus.
                if ((parent == null) || (!(parent.getUserObject() instanceof BusNet))) {
                    // hierarchical name path
                    return frame.getProjectState().getHierName((HierItem) user);
                }
            }

            return super.toString();
        }
    }

    private class ExpandCollapseAction extends AbstractAction {
        @Override
        public void actionPerformed(final ActionEvent e) {
            final String actionCommand = e.getActionCommand();
            // Any command other than "expand_all" collapses, so the collapse button needs no
            // specific command.
            if ("expand_all".equals(actionCommand)) {
                netTablePanel.expandAll();
            } else {
                netTablePanel.collapseAll();
            }
        }
    }
}
