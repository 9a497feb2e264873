package ui.views.chooser;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.filter.Filter;
import com.jidesoft.grid.AbstractNode;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.ITreeTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StyledTableCellRenderer;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.grid.TreeTableUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import ui.PlanAhead;
import ui.bdcmd.TclCommands;
import ui.data.CellInstance;
import ui.data.DataTransferUtils;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.ObjectReference;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.ProjectEventRegistry;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.AHInstTerm;
import ui.data.ahier.AHNetBundle;
import ui.data.ahier.BusNet;
import ui.data.ahier.HierItem;
import ui.data.ahier.HierNetIterator;
import ui.data.ahier.HierPinIterator;
import ui.data.ahier.HierarchyNode;
import ui.data.ahier.Net;
import ui.data.ahier.Terminal;
import ui.data.ahier.TerminalIter;
import ui.data.common.Self;
import ui.data.device.bel.Bel;
import ui.data.device.iobank.IOBank;
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;
import ui.data.floorplan.Floorplan;
import ui.data.floorplan.pblock.PblockRect;
import ui.data.metrics.Metric;
import ui.data.metrics.MetricManager;
import ui.data.netlist.ConnectivityFilter;
import ui.data.netlist.InstTerm;
import ui.data.signal.BitIterator;
import ui.data.signal.BusBitSignal;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.dlg.base.FilterController;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.base.search.SearchSupport;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.ColorScheme;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.menu.CommandMenuBuilder;
import ui.menu.HighlightMenuBuilder;
import ui.menu.InstanceContextMenu;
import ui.menu.PblockMenuActions;
import ui.menu.PortContextMenu;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourceRadioMenuItem;
import ui.menu.SelectionObjectMenu;
import ui.menu.TimingPathMenu;
import ui.project.ProjectManager;
import ui.project.Design;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.Alignment;
import ui.utils.StringUtils2;
import ui.utils.data.state.CheckState;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.theme.table.TableColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.LayoutPresets;
import ui.views.ViewType2;
import ui.views.fed.utils.FedUtils;
import ui.views.device.view.DeviceView;
import ui.views.PropertiesView.Filter2;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Implementing SelectionTarget lets ProjectEventRegistry route objects here, and the GUI and Tcl
 * listener interfaces receive the events that feed and refresh the tree; installListeners
 * registers all of these and uninstallListeners, called from cleanup, removes them.
 */
public class ScratchPadView<T extends SelectableObject & Self> extends DockableView implements ActionListener, ProjectEventRegistry.SelectionTarget, GuiEventListener, TclEventListener {
    /**
     * Action command keys; updateActionStates and ConnectivityWorker.done look up the toolbar
     * buttons by ECO_ADD_KEY and ECO_REMOVE_KEY, so the Add and Remove actions must keep these
     * keys.
     */
    private static final String ECO_ADD_KEY = "eco.add";
    private static final String ECO_REMOVE_KEY = "eco.remove";
    private static final String ECO_CLEAR_KEY = "eco.clear";
    private static final String ECO_ADD_UNCONNECTED_KEY = "eco.add_unconnected";
    private static final String ECO_ADD_UNPLACED_KEY = "eco.add_unplaced_unrouted";
    private static final String ECO_ADD_UNPLACED_UNCONNECTED_KEY = "eco.add_unplaced_unconnected";
    private static final String ECO_SELECT_ARRAY_KEY = "eco.select_array_elements";
    private static final String ECO_CLONE_KEY = "eco.clone";
    private static final String ECO_CONNECT_NET_KEY = "eco.connect_net_to_output";
    /**
     * Package-visible and read by the inner classes; its session resolves every ObjectReference
     * shown in the tree.
     */
    FloorplanView floorplan;
    /**
     * Built first in the constructor; building it also creates the table through
     * TreeTablePanel.createTable.
     */
    private TreeTablePanel panel;
    /**
     * Assigned from TreeTablePanel.createTable while the panel is being constructed, not by the
     * view's constructor directly.
     */
    private ScratchPadTable table;
    /**
     * The four drag and drop fields are set later on the event thread and stay null for read-only
     * designs, which is why cleanup tests them before removing listeners.
     */
    private DragHandler dragHandler;
    private DragGestureRecognizer dragRecognizer;
    private DropHandler dropHandler;
    private DropTarget dropTarget;
    /**
     * Set by one GUI event type in handleGuiEvent; the next cleanup then skips saveRows and resets
     * it to false.
     */
    private boolean cleanupSkipped = false;
    /**
     * True between the pre and post events of a netlist update; while it is set, insertObjects,
     * removeObjects and refreshTree return at once without touching the tree.
     */
    private boolean updatingNetlist = false;
    /**
     * Holds the last background connectivity check so a new check or cleanup can cancel it.
     */
    private ConnectivityWorker connectivityWorker;
    /**
     * Shared by every view instance; maps a project id to the root row of a scratch pad that was
     * closed in the ECO layout, and an entry is removed again when restored.
     */
    private static Map<Long, ExpandableRow> savedRows = new HashMap<>();

    /**
     * Order matters: the panel (and with it the table) must exist before the toolbar, the drag
     * gesture recognizer and restoreSavedRows use the table.
     */
    public ScratchPadView(FloorplanView floorplan) {
        super(ViewType2.ECO_SCRATCH_PAD, floorplan);
        // A view without a session could resolve no references, so construction fails early.
        if (floorplan.getSession() == null)
            throw new IllegalStateException("ScratchPad needs a Floorplan");
        this.floorplan = floorplan;

        // Constructing TreeTablePanel sets this.table as a side effect of createTable.
        add(panel = new TreeTablePanel());
        add(createToolbar(), java.awt.BorderLayout.NORTH);

        // Drag and drop is offered only when the design can be edited.
        if (!floorplan.getDesign().isReadOnly()) {
            // Runs after the constructor returns, so the handlers are null until the event queue
            // reaches this task.
            SwingUtilities.invokeLater(() -> {
                dragHandler = new DragHandler();
                dragRecognizer = DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(table, DnDConstants.ACTION_COPY, dragHandler);

                dropHandler = new DropHandler();
                // The drop target covers the whole view, not just the table, and is created
                // active.
                dropTarget = new DropTarget(this, DnDConstants.ACTION_COPY, dropHandler, true);
            });
        }

        // Listeners must be live before restoreSavedRows, which adds rows and updates the toolbar.
        installListeners();
        // Reuses a tree parked by an earlier view of the same project, if any.
        restoreSavedRows();
    }

    /**
     * Adds objects to the tree table, skipping objects that are already shown.
     */
    public void addObjects(Object objs) {
        // Index -1 appends at the end of the root row's children, and a null parent is replaced by
        // the root in insertObjects.
        insertObjects(objs, null, -1);
    }

    /**
     * Adds objects under parentRow at index, or under the root when parentRow is null; index -1
     * appends.
     */
    public void insertObjects(Object objs, ExpandableRow parentRow, int index) {
        // During a netlist update the references may not resolve, so additions are dropped rather
        // than queued.
        if (updatingNetlist)
            return;
        // The root is read through the display model the table uses, which hands back the shared
        // root row.
        if (parentRow == null) parentRow = (ExpandableRow) ((ITreeTableModel) table.getModel()).getRoot();

        // Change events are held back while the model is rebuilt and then enabled again, so the
        // tree redraws once with the final state.
        panel.setEventsEnabled(false);
        // collectFiltered expands the input, drops objects already shown at top level and objects
        // of unsupported types before they reach the model.
        table.insertObjects(collectFiltered(objs), parentRow, index);
        panel.setEventsEnabled(true);
        // After a change the empty-message state, the Add/Remove buttons and the scroll position
        // are brought up to date in that order.
        panel.refreshEmptyContent();
        updateActionStates();
        scrollToSelection();
    }

    /**
     * Same event bracketing as insertObjects; removed objects are matched by row object or
     * resolved value in ScratchPadTreeModel.removeFromTree.
     */
    public void removeObjects(Object objs) {
        if (updatingNetlist)
            return;
        panel.setEventsEnabled(false);
        table.removeObjects(objs);
        panel.setEventsEnabled(true);
        panel.refreshEmptyContent();
        updateActionStates();
    }

    /**
     * Rebuilds generated child rows from the current netlist; skipped while a netlist update is in
     * progress.
     */
    public void refreshTree() {
        if (updatingNetlist)
            return;
        panel.setEventsEnabled(false);
        table.refreshTree();
        panel.setEventsEnabled(true);
    }

    /**
     * The choice is stored as a preference by FilteredTableModel, so it carries over to other
     * scratch pads.
     */
    public void setGroupByType(boolean groupByType) {
        table.setGroupByType(groupByType);
    }

    public boolean isGroupByType() {
        return table.isGroupByType();
    }

    /**
     * Keeps in objs only objects whose rows are selected in this table and returns true when objs
     * changed; when no row is selected, objs is emptied and the result is true even if objs was
     * already empty.
     */
    public boolean retainSelected(Collection<SelectableObject> objs) {
        Objects.requireNonNull(objs);
        boolean modified = false;

        // Rows whose value does not resolve give null from getObjectAt and are skipped.
        Collection<SelectableObject> selected = new HashSet<>();
        for (int row : table.getSelectedRows()) {
            SelectableObject obj = table.getObjectAt(row);
            if (obj != null)
                selected.add(obj);
        }

        // Example: selected rows hold {A, B} and objs is [A, C] → C is removed and true returned;
        // with no row selected, [A, C] becomes [].
        if (selected.isEmpty()) {
            objs.clear();
            modified = true;
        } else {
            Iterator<SelectableObject> iter = objs.iterator();
            while (iter.hasNext()) {
                if (!selected.contains(iter.next())) {
                    iter.remove();
                    modified = true;
                }
            }
        }
        return modified;
    }

    /**
     * Removes from objs every object held by a direct child of the root row and returns true when
     * anything was removed; deeper rows are not checked.
     */
    public boolean removeDisplayed(Collection<SelectableObject> objs) {
        Objects.requireNonNull(objs);
        boolean modified = false;

        // A null result here means the wrapped model chain lacks FilteredTableModel, and objs is
        // left unchanged.
        FilteredTableModel tableModel = (FilteredTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(), FilteredTableModel.class);
        if (tableModel != null) {
            Expandable rootRow = (Expandable) tableModel.getRoot();
            // The root's children include the four category rows, whose values are folder
            // placeholders that never equal a netlist object.
            Collection<Object> treeObjs = new HashSet<>(rootRow.getChildrenCount());
            for (int i = 0; i < tableModel.getChildCount(rootRow); i++) {
                treeObjs.add(((ScratchPadRow) tableModel.getChild(rootRow, i)).getValue2());
            }
            // With no top-level rows nothing can match, so objs is not walked.
            if (!treeObjs.isEmpty()) {
                Iterator<SelectableObject> iter = objs.iterator();
                while (iter.hasNext()) {
                    if (treeObjs.contains(iter.next())) {
                        iter.remove();
                        modified = true;
                    }
                }
            }
        }

        return modified;
    }

    /**
     * Cancels the background check first so it cannot touch the toolbar after teardown, then saves
     * the tree unless a skip was requested or the application is exiting.
     */
    @Override
    public void cleanup() {
        cancelConnectivityCheck();
        // A skipped save clears the flag, so only one cleanup is affected per request.
        if (cleanupSkipped || AppEnvironment.isExiting())
            cleanupSkipped = false;
        else
            saveRows();
        // EventBus.removeListener(this) in uninstallListeners drops all four bus registrations at
        // once.
        uninstallListeners();
        // The handlers are created on the event thread after construction, so a view closed before
        // that runs has nothing to remove.
        if (dragHandler != null && dragRecognizer != null && dropTarget != null) {
            dragRecognizer.removeDragGestureListener(dragHandler);
            dropTarget.removeDropTargetListener(dropHandler);
        }
        super.cleanup();
    }

    /**
     * Views of temporary projects are not kept across sessions.
     */
    @Override
    public boolean isPersistent() {
        return !floorplan.isTemporaryProject();
    }

    /**
     * Handles the toolbar commands; the expand and collapse commands hold back table events like
     * the other tree changes.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        switch (e.getActionCommand()) {
            case "expand_all":
                panel.setEventsEnabled(false);
                table.expandAll2();
                panel.setEventsEnabled(true);
                break;
            case "collapse_all":
                panel.setEventsEnabled(false);
                table.collapseAll2();
                panel.setEventsEnabled(true);
                break;
            case "groupbytype":
                // The toggle button's selected state is the new grouping choice.
                setGroupByType(getViewHelper().getButton("groupbytype").isSelected());
                break;
        }
    }

    private void scrollToSelection() {
        table.scrollToSelection();
    }

    /**
     * Turns an arbitrary input (object, collection, array or rows) into the list that will be
     * inserted: the session expands instances, the netlist is flattened twice, and each candidate
     * is kept only if isAllowed finds neither it nor an equivalent object among the current
     * top-level rows.
     */
    final Object collectFiltered(Object obj) {
        List<Object> expandedInstTargets = floorplan.getSession().expandObjects(obj);
        List<Object> expandedTargets = floorplan.getSession().flattenNetlist(expandedInstTargets);
        List<Object> flattened = floorplan.getSession().flattenNetlist(expandedTargets);
        // Only direct children of the root are compared, so an object shown only as a generated
        // child row can still be added at top level.
        Set<Object> displayed = collectDisplayed();

        // singleFlag is false here, so every passing object is returned in first-seen order.
        return filterObjects(flattened, false, new Predicate<Object>() {
            @Override
            public boolean apply(Object candidate) {
                return isAllowed(candidate, displayed);
            }
        });
    }

    /**
     * Runs the same connectivity filtering as the background worker but with no cancel token.
     */
    private boolean canAddObject(Object obj) {
        return canAddWithFilter(obj, (ConnectivityFilter.CancelToken) null);
    }

    /**
     * Returns true as soon as one expanded and connectable object is not already shown; the token
     * lets ConnectivityWorker stop the filtering early.
     */
    private boolean canAddWithFilter(Object obj, final ConnectivityFilter.CancelToken filter) {
        List<Object> expandedInstTargets = floorplan.getSession().expandObjects(obj);
        // Only connectable objects can enable the Add action.
        List<Object> filtered = ConnectivityFilter.filterConnectable(floorplan.getSession().flattenNetlist(expandedInstTargets), filter);
        final Set<Object> displayed = collectDisplayed();

        // singleFlag true stops collecting after the first passing object, since only emptiness is
        // tested.
        List<Object> result = filterObjects(filtered, true, new Predicate<Object>() {
            @Override
            public boolean apply(Object candidate) {
                return isAllowed(candidate, displayed);
            }
        });
        return !result.isEmpty();
    }

    /**
     * Passing an empty displayed set means only the type and hidden-pin checks apply; the
     * survivors are flattened through the session before highlighting.
     */
    private Object copyObjects(Object obj) {
        final Set<Object> displayed = Collections.emptySet();
        List<Object> result = filterObjects(obj, false, new Predicate<Object>() {
            @Override
            public boolean apply(Object candidate) {
                return isAllowed(candidate, displayed);
            }
        });
        return floorplan.getSession().flattenNetlist(result);
    }

    /**
     * Same checks as copyObjects but stops at the first passing object; used to enable the Clone
     * action.
     */
    private boolean canCloneObject(Object obj) {
        final Set<Object> displayed = Collections.emptySet();
        List<Object> result = filterObjects(obj, true, new Predicate<Object>() {
            @Override
            public boolean apply(Object candidate) {
                return isAllowed(candidate, displayed);
            }
        });
        return !result.isEmpty();
    }

    /**
     * Collects what each top-level row stands for: the resolved object, or the raw row object
     * (such as an unresolved reference or a category label) when resolution gives null.
     */
    private Set<Object> collectDisplayed() {
        final Set<Object> displayed = new HashSet<>();
        // The predicate returns false for every row, so findTopRow visits all direct children of
        // the root and returns null.
        table.findTopRow(new Predicate<ScratchPadRow>() {
            @Override
            public boolean apply(ScratchPadRow row) {
                Object obj = row.getValue2();
                displayed.add(obj != null ? obj : row.getObject());
                return false;
            }
        });
        return displayed;
    }

    /**
     * Rejects an object when it, or another view of the same signal, is already shown: a Terminal
     * is checked against its Signal2, an AHNetBundle against its SignalBus, a Signal2 against its
     * bit net and a SignalBus against its bundle; pins of self-contained cells are rejected
     * outright.
     */
    private boolean isAllowed(Object obj, Set<Object> displayed) {
        // Example: if a Signal2 row for a port is shown and the matching Terminal is offered, the
        // Terminal is refused even though the Terminal itself is not in displayed.
        if (obj instanceof Terminal) {
            Signal2 sig = floorplan.getSession().getNetlistApi().getSigTree().getSignal((Terminal) obj);
            if (sig != null && displayed.contains(sig)) {
                return false;
            }

        } else if (obj instanceof AHNetBundle) {
            // The bundle-to-bus lookup needs the session as well as the bundle.
            FloorplanSession fs = floorplan.getSession();
            SignalBus bus = fs.getNetlistApi().getSigTree().getSignalBus(fs, (AHNetBundle) obj);
            if (bus != null && displayed.contains(bus)) {
                return false;
            }

        } else if (obj instanceof Signal2) {
            // A Signal2 is also refused when its bit net is already a top-level row.
            ui.data.netlist.Net bitNet = ((Signal2) obj).getBitNet();
            if (bitNet != null && displayed.contains(bitNet)) {
                return false;
            }

        } else if (obj instanceof SignalBus) {
            FloorplanSession fs = floorplan.getSession();
            AHNetBundle bndl = fs.getNetlistApi().getSigTree().getBundle(fs, (SignalBus) obj);
            if (bndl != null && displayed.contains(bndl)) {
                return false;
            }
        } else if (isHiddenMember(obj))
            return false;
        // Falls through here for every type, so an object already shown is always refused.
        return !displayed.contains(obj);
    }

    /**
     * Collects the supported objects that pass the filter. With singleFlag set,
     * collecting stops as soon as one object has passed.
     */
    private List<Object> filterObjects(Object obj, boolean singleFlag, Predicate<Object> filter) {
        // use a LinkedHashSet to prevent duplicate entries on the contained selectables
        LinkedHashSet<Object> result = new LinkedHashSet<>();
        // Collections and arrays are walked recursively, and with singleFlag the walk stops after
        // the first element that yields a result.
        if (obj instanceof Collection<?>) {
            for (Iterator<?> iter = ((Collection<?>) obj).iterator(); iter.hasNext(); ) {
                Collection<Object> subresult = filterObjects(iter.next(), singleFlag, filter);
                result.addAll(subresult);
                if (singleFlag && !result.isEmpty())
                    break;
            }
        } else if (obj.getClass().isArray()) {
            // Array inputs are treated as Object arrays.
            Object[] elements = (Object[]) obj;
            for (Object element : elements) {
                Collection<Object> subresult = filterObjects(element, singleFlag, filter);
                result.addAll(subresult);
                if (singleFlag && !result.isEmpty())
                    break;
            }
        } else if (obj instanceof ScratchPadRow) {
            // A row is tested through the object it stands for, but the row itself is what goes
            // into the result.
            ScratchPadRow scratchPadRow = (ScratchPadRow) obj;
            Object testObj = scratchPadRow.getValue2();
            // fall back to the row's object when its resolved value is not supported
            if (!isSupportedObject(testObj) && isSupportedObject(scratchPadRow.getObject())) {
                testObj = scratchPadRow.getObject();
            }
            // Example: a category row resolves to a folder placeholder of an unsupported type, so
            // its String label is tested instead.
            if (filter.apply(testObj))
                result.add(obj);
        } else if (isSupportedObject(obj)) {
            // Objects of any other type are dropped silently.
            if (filter.apply(obj))
                result.add(obj);
        }
        // The LinkedHashSet has already removed duplicates while keeping first-seen order.
        return new ArrayList<>(result);
    }

    private boolean isSupportedObject(Object testObj) {
        // Strings count as supported so that category labels and plain text entries pass the
        // filter.
        return (testObj instanceof HierarchyNode ||
                testObj instanceof Net ||
                testObj instanceof BusNet ||
                testObj instanceof AHInstTerm ||
                testObj instanceof AHBusInstTerm ||
                testObj instanceof Terminal ||
                testObj instanceof AHNetBundle ||
                testObj instanceof Signal2 ||
                testObj instanceof SignalBus ||
                testObj instanceof String);
    }

    /**
     * Returns the selectable objects in objs whose exact class is one of the candidates below,
     * without duplicates and in input order, leaving out pins of self-contained cells.
     */
    private List<SelectableObject> selectableObjects(Object objs) {
        LinkedHashSet<SelectableObject> result = new LinkedHashSet<>();
        floorplan.getSession();
        List<Object> processList;
        // A single object becomes a one-element list; a null input gives a list holding null.
        if (objs instanceof Collection) {
            processList = new ArrayList<>((Collection<?>) objs);
        } else if (objs != null && objs.getClass().isArray()) {
            processList = new ArrayList<>(Arrays.asList((Object[]) objs));
        } else {
            processList = Collections.singletonList(objs);
        }

        // Matched by exact class, not instanceof, so a subclass of a listed type is not accepted.
        Class<?>[] scratchPadCandidates = {
                HierarchyNode.class,
                Net.class,
                BusNet.class,
                AHInstTerm.class,
                AHBusInstTerm.class,
                Terminal.class,
                AHNetBundle.class,
                CellInstance.class,
                ui.data.netlist.Net.class,
                ui.data.netlist.Net.class,
                InstTerm.class,
                Signal2.class,
                SignalBus.class
        };
        for (Object obj : processList) {
            // Each candidate must also be a SelectableObject; the assert states that the listed
            // classes satisfy this.
            if (Arrays.asList(scratchPadCandidates).contains(obj.getClass())) {
                assert obj instanceof SelectableObject;
                if (!isHiddenMember(obj))
                    result.add((SelectableObject) obj);
            }
        }
        return new ArrayList<>(result);
    }

    /**
     * Pins whose cell is self-contained are hidden from the scratch pad.
     */
    private boolean isHiddenMember(Object obj) {
        // Only pins and bus pins have a parent cell here; every other object gets false.
        HierarchyNode parentNode = null;
        if (obj instanceof AHInstTerm)
            parentNode = ((AHInstTerm) obj).getCell();
        else if (obj instanceof AHBusInstTerm)
            parentNode = ((AHBusInstTerm) obj).getCell();

        // Example: an AHInstTerm on a cell whose isSelfContained() is true is hidden; a port
        // terminal is not.
        return parentNode != null && parentNode.isSelfContained();
    }

    private ToolBarPanel createToolbar() {
        // Shared diagnostic id for the toolbar items created below.
        final String diagnosticId = "_scratchpad";

        // Stores the toolbar in the inherited viewHelper field; updateActionStates and
        // actionPerformed look buttons up through getViewHelper().
        viewHelper = new ToolBarPanel(ViewType2.ECO_SCRATCH_PAD, this, floorplan);
        // The table is already inside the panel's scroll pane, so the search support is bound to
        // the panel that owns it.
        TreeTablePanel treeTablePanel = (TreeTablePanel) SwingUtilities.getAncestorOfClass(TreeTablePanel.class, table);
        String desc = "Search scratch pad for specified objects";
        ResourceToggleButton searchButton = SearchSupport.createSearchButton(treeTablePanel, viewHelper, this, diagnosticId);
        searchButton.setResource(Strings2.ScratchPad_SEARCH_SCRATCH_PAD_FOR_SPECIFIED_OBJECTS);
        SearchSupport.install(searchButton, treeTablePanel);
        viewHelper.createExpandAll(this, this, diagnosticId);
        viewHelper.createCollapseAllButton(this, this, diagnosticId);
        String desc2 = "Enable/Disable grouping of scratch pad objects by pins, cells, nets, and ports";
        // The toggle starts from the stored grouping preference, and actionPerformed reads its
        // selected state back.
        viewHelper.addNamedItem("groupbytype", "Group by Type", Strings2.ScratchPad_GROUP_BY_TYPE, isGroupByType(), this, this, diagnosticId).setResource(Strings2.ScratchPad_ENABLE_DISABLE_GROUPING_OF_SCRATCH_PAD);
        String desc3 = "Add selected object(s) to the scratch pad";
        // withoutName removes the action text so the toolbar button shows only its icon.
        viewHelper.addLargeAction(withoutName(new AddAction()), Strings2.ScratchPad_ADD).setResource(Strings2.ScratchPad_ADD_SELECTED_OBJECT);
        String desc4 = "Remove selected object(s) from the scratch pad";
        viewHelper.addLargeAction(withoutName(new RemoveAction()), Strings2.ScratchPad_REMOVE).setResource(Strings2.ScratchPad_REMOVE_SELECTED_OBJECT);
        String desc5 = "Scroll to selected objects.";
        // The toolbar's own autoscroll button is created and then hidden; the same setting is
        // reached through the popup check box.
        viewHelper.addAutoScrollItem(true, this, new AutoScrollAction(), diagnosticId).setResource(Strings2.ScratchPad_SCROLL_TO_SELECTED_OBJECTS);
        viewHelper.getButton("autoscroll_to_selection").setVisible(false);

        // AutoScrollAction reads the selected state of the action registered under this key
        ArrayList popupActions = new ArrayList<>();
        // The check box action delegates to AutoScrollAction, which reads the selected state
        // stored on this very action.
        ComponentUtils.ScrollToSelectionAction scrollToSelectedObjects = new ComponentUtils.ScrollToSelectionAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new AutoScrollAction().actionPerformed(e);
            }
        };
        // handleGuiEvent and AutoScrollAction look this action up by the key
        // "autoscroll_to_selection".
        getActionMap().put("autoscroll_to_selection", scrollToSelectedObjects);
        popupActions.add(new CheckBox(scrollToSelectedObjects, (Resource2) null));

        // The popup button offers the autoscroll check box.
        viewHelper.addPopupButton(popupActions);

        return viewHelper;
    }

    @Override
    public JPopupMenu getComponentPopupMenu() {
        super.getComponentPopupMenu();

        // A new menu is built on each call, starting from the objects in the selected rows.
        Collection<SelectableObject> mouseSelected = new HashSet<>();
        for (int row : table.getSelectedRows()) {
            SelectableObject obj = table.getObjectAt(row);
            if (obj != null)
                mouseSelected.add(obj);
        }

        // With no selected rows, the row under the mouse is selected in the floorplan's selection
        // model, so the builders below see it as the selection.
        if (mouseSelected.isEmpty()) {
            // getMousePosition is null when the pointer is outside the view, and no row is picked
            // then.
            Point pos = getMousePosition();
            if (pos != null) {
                // The position is in view coordinates and must be converted before asking the
                // table for a row.
                pos = SwingUtilities.convertPoint(this, pos, table);
                final int row = table.rowAtPoint(pos);
                if (row >= 0) {
                    SelectableObject obj = table.getObjectAt(row);
                    if (obj != null) {
                        floorplan.getSelectionModel().select(obj, this);
                        mouseSelected.add(obj);
                    }
                }
            }
        }

        // Items that do not depend on the selection come first.
        final JPopupMenu menu = new JPopupMenu();

        String desc1 = "Clear displayed objects from the view";
        menu.add(new ResourceMenuItem(new ClearAction(), Strings2.ScratchPad_CLEAR_DISPLAYED_OBJECTS_FROM_VIEW));

        ResourceMenu addMenu = new ResourceMenu("Add Objects to ScratchPad", Strings2.ScratchPad_ADD_OBJECTS_TO_SCRATCHPAD);
        menu.add(addMenu);

        String desc2 = "Add unconnected objects to ScratchPad";
        addMenu.add(new ResourceMenuItem(new UnconnectedAction(), Strings2.ScratchPad_ADD_UNCONNECTED_OBJECTS_TO_SCRATCHPAD));

        String desc3 = "Add unplaced or unrouted objects to ScratchPad";
        addMenu.add(new ResourceMenuItem(new UnplacedAction(), Strings2.ScratchPad_ADD_UNPLACED_OR_UNROUTED_OBJECTS));

        String desc4 = "Select array elements";
        menu.add(new ResourceMenuItem(new SelectArrayAction(), Strings2.ScratchPad_SELECT_ARRAY_ELEMENTS));

        String desc5 = "Copy an object";
        menu.add(new ResourceMenuItem(new CloneAction(), Strings2.ScratchPad_COPY_OBJECT));

        String desc6 = "Connect Net to Output Port";
        ResourceMenuItem connectNetAction = new ResourceMenuItem(new ConnectNetAction(), Strings2.ScratchPad_CONNECT_NET_TO_OUTPUT_PORT);
        menu.add(connectNetAction);

        // The three elide items form one radio group, so choosing one clears the others.
        ButtonGroup group = new ButtonGroup();
        String desc7 = "Set text elide from the left side";
        ResourceRadioMenuItem leftSide = new ResourceRadioMenuItem(new ElideAction(Strings2.ScratchPad_SET_TEXT_ELIDE_FROM_LEFT_SIDE, "Left", Alignment.LEFT), group, Strings2.ScratchPad_SET_TEXT_ELIDE_FROM_LEFT_SIDE);

        String desc8 = "Set text elide from the middle";
        ResourceRadioMenuItem middle = new ResourceRadioMenuItem(new ElideAction(Strings2.ScratchPad_SET_TEXT_ELIDE_FROM_MIDDLE, "Middle", Alignment.MIDDLE), group, Strings2.ScratchPad_SET_TEXT_ELIDE_FROM_MIDDLE);

        String desc9 = "Set text elide from the right side";
        ResourceRadioMenuItem rightSide = new ResourceRadioMenuItem(new ElideAction(Strings2.ScratchPad_SET_TEXT_ELIDE_FROM_RIGHT_SIDE, "Right", Alignment.RIGHT), group, Strings2.ScratchPad_SET_TEXT_ELIDE_FROM_RIGHT_SIDE);

        // The radio item matching the table's current elide mode starts selected; any mode other
        // than LEFT or RIGHT selects Middle.
        Alignment elideMode = table.getElideMode();
        switch (elideMode) {
            case LEFT:
                leftSide.setSelected(true);
                break;
            case RIGHT:
                rightSide.setSelected(true);
                break;
            default:
                middle.setSelected(true);
                break;
        }

        String desc10 = "Set eliding for the table cells";
        ResourceMenu elideMenu = new ResourceMenu("Elide Setting", Strings2.ScratchPad_SET_ELIDING_FOR_TABLE_CELLS);
        elideMenu.add(leftSide);
        elideMenu.add(middle);
        elideMenu.add(rightSide);
        menu.add(elideMenu);

        CommandMenuBuilder commandMenuBuilder;
        // With a selection, selection-driven items are added; without one, the else branch offers
        // pblock and port-fixing items.
        if (!mouseSelected.isEmpty()) {
            // Set only for a non-primitive instance selection, where it suppresses the extra
            // selection menus further down.
            boolean instancesAreNotPlaced = false;
            // The type of the first selected object in the floorplan's model chooses which
            // type-specific items follow.
            SelectableObject selObj = floorplan.getSelectionModel().getFirstSelected();
            ObjectType2 singleTypeSelected = selObj.getObjectType();
            SelectionModel2 modelSel = floorplan.getSelectionModel();
            // Most builder items are added only while enabled, keeping the menu short.
            HighlightMenuBuilder builder = new HighlightMenuBuilder(floorplan, mouseSelected);
            commandMenuBuilder = builder;
            menu.add(builder.propertiesItem());
            if (builder.deleteItem().isEnabled()) {
                menu.add(builder.deleteItem());
            }
            if (builder.unplaceItem().isEnabled()) {
                menu.add(builder.unplaceItem());
            }
            if (builder.addCellItem().isEnabled()) {
                menu.add(builder.addCellItem());
            }
            if (builder.deleteCellsItem().isEnabled()) {
                menu.add(builder.deleteCellsItem());
            }
            if (builder.addNetItem().isEnabled()) {
                menu.add(builder.addNetItem());
            }
            if (builder.deleteNetsItem().isEnabled()) {
                menu.add(builder.deleteNetsItem());
            }
            if (builder.reportNetRouteStatusItem().isEnabled()) {
                menu.add(builder.reportNetRouteStatusItem());
            }
            if (builder.addPortItem().isEnabled()) {
                menu.add(builder.addPortItem());
            }
            if (builder.deletePortsItem().isEnabled()) {
                menu.add(builder.deletePortsItem());
            }
            if (builder.connectPinsPortsItem().isEnabled()) {
                menu.add(builder.connectPinsPortsItem());
            }
            if (builder.unconnectPinsPortsItem().isEnabled()) {
                menu.add(builder.unconnectPinsPortsItem());
            }
            if (builder.lockLutInputPinsItem().isEnabled()) {
                menu.add(builder.lockLutInputPinsItem());
            }
            if (builder.reassignLutInputPinsItem().isEnabled()) {
                menu.add(builder.reassignLutInputPinsItem());
            }
            if (builder.swapPinsItem().isEnabled()) {
                menu.add(builder.swapPinsItem());
            }
            if (builder.movePinItem().isEnabled()) {
                menu.add(builder.movePinItem());
            }
            if (builder.selectNetDriverPinItem().isEnabled()) {
                menu.add(builder.selectNetDriverPinItem());
            }
            // These two items are added whether or not they are enabled.
            menu.add(builder.toggleInversionItem());
            menu.add(builder.swapLocationsItem());
            menu.addSeparator();
            builder.addSelectionActions(menu);
            menu.addSeparator();

            // Paths, instances, ports, pblocks and pblock rectangles are read once and shared by
            // the branches below.
            ArrayList paths = modelSel.getObjectsOfType(ObjectType.PATH);

            Collection insts = modelSel.getObjectsOfType(ObjectType.INSTANCE);
            Collection cellInsts = new ArrayList(insts.size());
            Collection pins = new ArrayList();

            Collection ports = modelSel.getObjectsOfType(ObjectType.PORT);
            ArrayList pblocks = modelSel.getObjectsOfType(ObjectType.PBLOCK);
            Collection pblockRects = modelSel.getObjectsOfType(ObjectType.PBLOCK_RECT);

            // Splits instances: primitive ones go to cellInsts, all others to pins, which later
            // feed the hierarchical instance items.
            Iterator iter = insts.iterator();
            while (iter.hasNext()) {
                CellInstance inst = (CellInstance) iter.next();
                if (inst.isPrimitive())
                    cellInsts.add(inst);
                else {
                    pins.add(inst);
                }
            }

            // Only the branch for the first selected object's type runs.
            if (singleTypeSelected == ObjectType.PATH) {
                menu.addSeparator();
                TimingPathMenu tpm = new TimingPathMenu(floorplan.getSession(), floorplan, paths);
                menu.add(tpm.timingReportItem());
                menu.add(tpm.timingSchematicItem());

                // A path selection can also show compact items for selected primitive cells and
                // the full port item set for selected ports.
                if (cellInsts.size() > 0) {
                    menu.addSeparator();
                    InstanceContextMenu instanceContextMenu = new InstanceContextMenu(floorplan, floorplan.getNetlistTreeView(), cellInsts);
                    instanceContextMenu.addCompactMenuItems(menu);
                }
                if (ports.size() > 0) {
                    menu.addSeparator();
                    final PortContextMenu portContextMenu1 = new PortContextMenu(floorplan, ports);
                    menu.add(portContextMenu1.getConfigureIoPortsItem());
                    portContextMenu1.populatePopupMenu(menu);

                    menu.add(portContextMenu1.getMakeDiffPairItem());
                    menu.add(portContextMenu1.getSplitDiffPairItem());
                    menu.add(portContextMenu1.autoplacePortsItem());
                    menu.add(portContextMenu1.placePortsAreaModeItem());
                    menu.add(portContextMenu1.sequentialPlacePortsModeItem());
                    menu.add(portContextMenu1.addNetsModeItem());

                    menu.addSeparator();
                    menu.add(portContextMenu1.fixPortsItem());
                    menu.add(portContextMenu1.unfixPortsItem());
                }
            } else if (singleTypeSelected == ObjectType.PBLOCK) {
                // Pblock items act on all selected pblocks.
                menu.addSeparator();
                PblockMenuActions pblockMenuActions = new PblockMenuActions(floorplan, pblocks);
                pblockMenuActions.addPblockItems(menu);
            } else if (singleTypeSelected == ObjectType.PBLOCK_RECT) {
                // Rectangles are mapped to their pblocks; the set drops repeats when several
                // rectangles share a pblock.
                menu.addSeparator();
                Collection rects = new HashSet<>();
                for (Object pblockRect : pblockRects) {
                    PblockRect rect = (PblockRect) pblockRect;
                    rects.add(rect.getPblock());
                }
                PblockMenuActions pblockMenuActions = new PblockMenuActions(floorplan, rects);
                pblockMenuActions.addPblockItems(menu);

            } else if (singleTypeSelected == ObjectType.INSTANCE) {
                // For an instance selection, primitive cells get compact instance items and port
                // items, while hierarchical cells get hierarchical items.
                menu.addSeparator();
                CellInstance item = (CellInstance) selObj;
                if (item.isPrimitive()) {
                    InstanceContextMenu instanceContextMenu2 = new InstanceContextMenu(floorplan, floorplan.getNetlistTreeView(), cellInsts);
                    instanceContextMenu2.addCompactMenuItems(menu);
                    if (ports.size() > 0) {
                        menu.addSeparator();
                        final PortContextMenu portContextMenu2 = new PortContextMenu(floorplan, ports);
                        menu.add(portContextMenu2.getConfigureIoPortsItem());
                        portContextMenu2.populatePopupMenu(menu);

                        menu.add(portContextMenu2.getMakeDiffPairItem());
                        menu.add(portContextMenu2.getSplitDiffPairItem());
                        menu.add(portContextMenu2.autoplacePortsItem());
                        menu.add(portContextMenu2.placePortsAreaModeItem());
                        menu.add(portContextMenu2.sequentialPlacePortsModeItem());
                        menu.add(portContextMenu2.addNetsModeItem());

                        menu.addSeparator();
                        menu.add(portContextMenu2.fixPortsItem());
                        menu.add(portContextMenu2.unfixPortsItem());
                    }
                } else {
                    // Marks the hierarchical case so the extra selection menus are left out.
                    instancesAreNotPlaced = true;
                    InstanceContextMenu instanceContextMenu3 = new InstanceContextMenu(floorplan, floorplan.getNetlistTreeView(), pins);
                    instanceContextMenu3.addHierarchicalItems(menu);
                }
            } else if (singleTypeSelected == ObjectType.PORT) {
                menu.addSeparator();
                final PortContextMenu portContextMenu3 = new PortContextMenu(floorplan, ports);
                menu.add(portContextMenu3.getConfigureIoPortsItem());
                portContextMenu3.populatePopupMenu(menu);

                menu.add(portContextMenu3.getMakeDiffPairItem());
                menu.add(portContextMenu3.getSplitDiffPairItem());
                menu.add(portContextMenu3.autoplacePortsItem());
                menu.add(portContextMenu3.placePortsAreaModeItem());
                menu.add(portContextMenu3.sequentialPlacePortsModeItem());
                menu.add(portContextMenu3.addNetsModeItem());

                menu.addSeparator();
                menu.add(portContextMenu3.fixPortsItem());
                menu.add(portContextMenu3.unfixPortsItem());
                if (cellInsts.size() > 0) {
                    menu.addSeparator();
                    InstanceContextMenu instanceContextMenu4 = new InstanceContextMenu(floorplan, floorplan.getNetlistTreeView(), cellInsts);
                    instanceContextMenu4.addCompactMenuItems(menu);
                }
            }

            // Package pins, I/O banks, sites and BEL locations decide whether prohibit/unprohibit
            // items are offered.
            ArrayList packagePins = modelSel.getObjectsOfType(ObjectType.PACKAGE_PIN);
            ArrayList ioBanks = modelSel.getObjectsOfType(ObjectType.IOBANK);
            ArrayList sites = modelSel.getObjectsOfType(ObjectType.SITE);
            ArrayList fpObjects = FedUtils.placeLocsFrom(modelSel.getSelectedObjects());

            Floorplan fpc = floorplan.getSession().getFloorplanConstraints();

            // The prohibit items appear only while none of the checked sites or BELs is already
            // prohibited.
            if (packagePins.size() > 0 || ioBanks.size() > 0 || sites.size() > 0 || fpObjects.size() > 0) {
                // Turned false by the first prohibited site or BEL found; each later check runs
                // only while it is still true.
                boolean constrainedToExclude = true;
                // Package pins are checked through their sites; a pin without a site is skipped.
                if (packagePins.size() > 0) {
                    for (Object o : packagePins) {
                        PackagePin pin = (PackagePin) o;
                        Site site = pin.getSite();
                        if (site != null) {
                            if (fpc.isProhibited(site)) {
                                constrainedToExclude = false;
                                break;
                            }
                        }
                    }
                }

                // Bank package pins are also added to packagePins, which later feeds the prohibit
                // items.
                if (constrainedToExclude && ioBanks.size() > 0) {
                    for (Object iobank : ioBanks) {
                        IOBank bank = (IOBank) iobank;
                        packagePins.addAll(bank.getPackagePins());

                        // The break leaves only the site loop of the current bank; the outer loop
                        // keeps adding the pins of the remaining banks.
                        for (Object site1 : bank.getSites(floorplan.getDevice(), floorplan.getSession().getFirstView())) {
                            if (fpc.isProhibited((Site) site1)) {
                                constrainedToExclude = false;
                                break;
                            }
                        }
                    }
                }
                // Place sites of each selected site are appended to packagePins before its own
                // prohibition check.
                if (constrainedToExclude && sites.size() > 0) {
                    for (Object o : sites) {
                        Site netlistSite = (Site) o;
                        // The site is passed to the session as a SelectableObject.
                        packagePins.addAll(floorplan.getSession().collectPlaceSites((SelectableObject) netlistSite));
                        if (fpc.isProhibited(netlistSite)) {
                            constrainedToExclude = false;
                            break;
                        }
                    }
                }
                // Placement locations from the selection are checked as BELs.
                if (constrainedToExclude && fpObjects.size() > 0) {
                    for (Object fpObject : fpObjects) {
                        Bel bel = (Bel) fpObject;
                        if (fpc.isBelProhibited(bel)) {
                            constrainedToExclude = false;
                            break;
                        }
                    }
                }

                // The prohibit item depends on what is selected: banks first, then sites,
                // otherwise BELs.
                if (constrainedToExclude) {
                    menu.addSeparator();
                    SelectionObjectMenu selectionMenu = new SelectionObjectMenu(floorplan, packagePins);

                    if (ioBanks.size() > 0) {
                        menu.add(selectionMenu.prohibitIoBanksItem(packagePins));
                        menu.add(selectionMenu.unprohibitItem(packagePins));
                    } else if (sites.size() > 0) {
                        menu.add(selectionMenu.prohibitSitesItem(packagePins));
                        menu.add(selectionMenu.unprohibitItem(packagePins));
                    } else {
                        menu.add(selectionMenu.prohibitBelsItem(fpObjects));
                        menu.add(selectionMenu.unprohibitItem(fpObjects));
                    }
                }
            }

            // DCI cascade items apply only when the first selected object is an I/O bank.
            if (singleTypeSelected == ObjectType.IOBANK) {
                menu.add(new CommandMenuBuilder(floorplan).dciCascadeCreateItem(), packagePins);
                menu.add(new CommandMenuBuilder(floorplan).dciCascadeRemoveBanksItem(), packagePins);
            }
            JMenuItem schematicItem = builder.schematicItem();
            JMenuItem connectivity = builder.showConnectivityItem();
            TimingPathMenu tpm = new TimingPathMenu(floorplan);
            // Skipped for hierarchical instance selections; otherwise selection menus are built
            // from the session's current selection.
            if (!instancesAreNotPlaced) {
                menu.addSeparator();
                new HighlightMenuBuilder(floorplan, floorplan.getSession().getSelection().getSelectedObjects()).addSelectionMenus(menu);
            }
            menu.addSeparator();
            // Schematic and connectivity items are added only when enabled; timing items are
            // always offered.
            if (schematicItem.isEnabled())
                menu.add(schematicItem);
            if (connectivity.isEnabled())
                menu.add(connectivity);
            tpm.addTimingItems(menu);
        } else {
            // With nothing selected, an instance menu over an empty list supplies the pblock
            // drawing items.
            InstanceContextMenu instanceContextMenu5 = new InstanceContextMenu(floorplan, floorplan.getNetlistTreeView(), new ArrayList());
            commandMenuBuilder = instanceContextMenu5;
            menu.add(instanceContextMenu5.drawPblockModeItem());
            menu.add(instanceContextMenu5.newPblockItem());
            // Extra instance items appear only in expert mode.
            if (floorplan.getDesign().isExpertMode()) {
                menu.addSeparator();
                instanceContextMenu5.addExtraItems(menu);
            }
            menu.addSeparator();
            // Fix and unfix ports are offered over an empty port set.
            final PortContextMenu portContextMenu4 = new PortContextMenu(floorplan, Collections.emptySet());
            menu.add(portContextMenu4.fixPortsItem());
            menu.add(portContextMenu4.unfixPortsItem());
        }

        // A separator is added only if either routing item is visible, but both items are added in
        // any case.
        if (commandMenuBuilder.fedExitAssignRoutingModeItem().isVisible() || commandMenuBuilder.fedAssignRoutingItem().isVisible()) {
            menu.addSeparator();
        }
        // commandMenuBuilder is the HighlightMenuBuilder or the empty InstanceContextMenu,
        // depending on the branch above.
        menu.add(commandMenuBuilder.fedExitAssignRoutingModeItem());
        menu.add(commandMenuBuilder.fedAssignRoutingItem());
        menu.addSeparator();

        // One check box per metric that the manager reports for this session, plus a hide-metrics
        // item.
        JMenu metricMenu = new ResourceMenu("Metric", Strings2.ScratchPad_METRIC);
        menu.add(metricMenu);
        final MetricManager metricManager = MetricManager.getInstance();
        // The iterator's elements are cast to Metric.
        Iterator metricIter = metricManager.getRelevantSpecs(floorplan.getSession());
        while (metricIter.hasNext()) {
            final Metric metric = (Metric) metricIter.next();
            String metricName = metric.getName();
            String nameTip = "";
            JCheckBoxMenuItem checkBoxMenuItem = new ResourceCheckBoxMenuItem(metricName, (Resource2) null);
            checkBoxMenuItem.setIcon(Icons.METRIC.getSmallIcon());
            // Metric toggles are disabled while the GUI is busy.
            checkBoxMenuItem.setEnabled(!AppEnvironment.isGuiBusy());
            checkBoxMenuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Toggles the metric on the first device view only, adding it when absent and
                    // removing it when present; with no device view the click does nothing.
                    if (!floorplan.getDeviceViews().isEmpty()) {
                        DeviceView deviceView = floorplan.getDeviceViews().iterator().next();
                        boolean exists = deviceView.hasMetric(metric);
                        if (exists) deviceView.removeMetric(metric);
                        else deviceView.addMetric(metric);
                    }
                }
            });
            metricMenu.add(checkBoxMenuItem);
        }
        // The hide-metrics item closes the metric submenu.
        metricMenu.add(new CommandMenuBuilder(floorplan).hideMetricsItem());
        menu.addSeparator();
        menu.add(commandMenuBuilder.findItem());
        String desc11 = "Export to Spread Sheet";
        // Exports the table contents through the shared table export action.
        menu.add(new ResourceMenuItem(JTableUtils.createExportAction((Component) this, (SortableTable) table), Strings2.ScratchPad_EXPORT_TO_SPREAD_SHEET));
        // Cleanup runs last, after all items are in place, so duplicate items and separators left
        // by the optional groups above are hidden.
        ComponentUtils.hideDuplicateItems(menu);
        ComponentUtils.hideRedundantSeparators(menu);
        return menu;
    }

    /**
     * Recomputes the Add and Remove button states on the calling thread.
     */
    private void updateActionStates() {
        // Add is enabled when at least one selected object could be added and is connectable.
        boolean canAdd = canAddObject(floorplan.getSelectionModel().getSelectedSet());
        getViewHelper().getButton(ECO_ADD_KEY).getAction().setEnabled(canAdd);
        // Remove follows the rules in ScratchPadTable.hasRemovableSelection.
        boolean hasRemovable = table.hasRemovableSelection();
        getViewHelper().getButton(ECO_REMOVE_KEY).getAction().setEnabled(hasRemovable);
    }

    /**
     * Cancels any running check so only one worker updates the buttons at a time.
     */
    private void startConnectivityCheck() {
        cancelConnectivityCheck();
        connectivityWorker = new ConnectivityWorker(floorplan.getSelectionModel());
        connectivityWorker.execute();
    }

    /**
     * A finished worker needs no cancel.
     */
    private void cancelConnectivityCheck() {
        if (connectivityWorker != null && !connectivityWorker.isDone()) {
            connectivityWorker.cancel();
        }
    }

    /**
     * Runs the Add-button check off the event thread: the selection is copied when the worker is
     * built, canAddWithFilter runs in doInBackground, and done applies the result on the event
     * thread.
     */
    private class ConnectivityWorker extends SwingWorker<Boolean, Void> {

        /**
         * Snapshot of the selection taken at construction, so later selection changes do not
         * affect this check.
         */
        private Set<Object> objects;
        /**
         * Shared with ConnectivityFilter so cancel can stop the filtering itself, not only the
         * thread.
         */
        private ConnectivityFilter.CancelToken cancelToken;

        /**
         * Built on the calling thread, so the selection is read there before any background work
         * starts.
         */
        public ConnectivityWorker(SelectionModel2 model) {
            objects = new HashSet<>(model.getSelectedObjects());
            cancelToken = new ConnectivityFilter.CancelToken();
        }

        /**
         * The finally block keeps the worker alive, polling every 200 ms, while the token reports
         * the filtering as started but not finished, so it cannot end while the filter is still
         * working.
         */
        protected Boolean computeConnectivity() throws InterruptedException {
            try {
                return canAddWithFilter(objects, cancelToken);
            } finally {
                // Thread.sleep throws InterruptedException when cancel(true) interrupts the
                // thread, which ends the wait.
                while (cancelToken.isStarted() && !cancelToken.isFinished())
                    Thread.sleep(200);
            }
        }

        /**
         * Signals the filter through the token first, then cancels the SwingWorker and interrupts
         * its thread.
         */
        public void cancel() {
            cancelToken.cancel();
            cancel(true);
        }

        /**
         * Runs on the event thread once the background work ends, whether it completed, failed or
         * was cancelled.
         */
        @Override
        public void done() {
            try {
                // get throws CancellationException after cancel; the catch then leaves the buttons
                // as they were.
                Boolean canAdd = get();
                getViewHelper().getButton(ECO_ADD_KEY).getAction().setEnabled(canAdd);
                boolean hasRemovable = table.hasRemovableSelection();
                getViewHelper().getButton(ECO_REMOVE_KEY).getAction().setEnabled(hasRemovable);
            } catch (InterruptedException | ExecutionException | CancellationException _ignored) {
                // the check was cancelled or failed
            }
        }

        /**
         * All background work goes through computeConnectivity.
         */
        @Override
        protected Boolean doInBackground() throws InterruptedException {
            return computeConnectivity();
        }
    }

    /**
     * Clears the action's name in place and returns the same action, so the button shows its icon
     * alone.
     */
    private Action withoutName(Action action) {
        action.putValue(Action.NAME, null);
        return action;
    }

    /**
     * Registers this view with the session, the selection model, the application, the event bus
     * for four Tcl event types, and the project event registry.
     */
    private void installListeners() {
        floorplan.getSession().addGuiEventListener(this);
        floorplan.getSelectionModel().addListener(this);
        PlanAhead.getInstance().addListener(this);
        EventBus eventBus = EventBus.getInstance();
        // Netlist updates are bound to the design, signal hierarchy changes to the project, and
        // LOC constraint changes to the session.
        eventBus.addListener(EventType.NETLIST_UPDATE, floorplan.getDesign(), this);
        eventBus.addListener(EventType.SIGNAL_HIERARCHY_CHANGED, floorplan.getProject(), this);
        eventBus.addListener(EventType.LOC_CONSTRAINT_ADD, floorplan.getSession(), this);
        eventBus.addListener(EventType.LOC_CONSTRAINT_REMOVE, floorplan.getSession(), this);

        // Registration makes this view a selection target for the registry.
        ProjectEventRegistry.register(this);
    }

    /**
     * Undoes installListeners.
     */
    private void uninstallListeners() {
        ProjectEventRegistry.unregister(this);
        // One call removes this listener from all event types it was registered for.
        EventBus.getInstance().removeListener(this);
        PlanAhead.getInstance().removeListener(this);
        floorplan.getSelectionModel().removeListener(this);
        floorplan.getSession().removeGuiEventListener(this);
    }

    /**
     * Each of the listed event type codes adds the event's object; one code carries a map, one
     * refreshes scroll and button states, and one requests that the next cleanup skip saving.
     */
    @Override
    public void handleGuiEvent(GuiEvent event) {
        // For these seven type codes the event object is passed straight to addObjects, which
        // applies the usual filtering.
        if (event.getType() == 303
                || event.getType() == 302
                || event.getType() == 304
                || event.getType() == 301
                || event.getType() == 390
                || event.getType() == 391
                || event.getType() == 310) {
            addObjects(event.getObject());
        } else if (event.getType() == 309) {
            // The event object must be a map from a Net to a collection of related objects.
            assert event.getObject() instanceof Map<?, ?>;
            Set set = new HashSet<>();
            Map map = (Map) event.getObject();
            // Example: {N1 → [P1, P2]} adds N1, P1 and P2 in one addObjects call.
            for (Net logicalNet : (Set<Net>) map.keySet()) {
                set.add(logicalNet);
                set.addAll((Collection) map.get(logicalNet));
            }
            addObjects(set);
        } else if (event.getType() == 7) {
            // Events raised by this table do not scroll it again.
            if (!table.equals(event.getSource())) {
                // Scrolls only while the autoscroll check box action is selected.
                if (Boolean.TRUE == getActionMap().get("autoscroll_to_selection").getValue(Action.SELECTED_KEY)) {
                    scrollToSelection();
                }
            }
            // The Add and Remove states are refreshed for this event type even when the source is
            // this table.
            updateActionStates();
        } else if (event.getType() == 143) {
            // The flag is read and reset in cleanup.
            cleanupSkipped = true;
        }
    }

    /**
     * NETLIST_UPDATE arrives as a pre event and a post event; the flag must be set before the
     * refresh check so the post event finds it false.
     */
    @Override
    public void handleTclEvent(TclEvent event) {
        if (event.getType() == EventType.NETLIST_UPDATE) {
            // True for the pre event and false for the post event, so changes are blocked only
            // while the update is in progress.
            updatingNetlist = event.isNotPostEvent();
        }
        // Post events of any of the four registered types rebuild generated child rows from the
        // updated netlist.
        if ((event.getType() == EventType.NETLIST_UPDATE
                || event.getType() == EventType.SIGNAL_HIERARCHY_CHANGED
                || event.getType() == EventType.LOC_CONSTRAINT_ADD
                || event.getType() == EventType.LOC_CONSTRAINT_REMOVE)
                && event.isPostEvent()) {
            refreshTree();
        }
    }

    /**
     * The project is taken from the floorplan's project base.
     */
    @Override
    public Design getProject() {
        return floorplan.getProjectBase();
    }

    /**
     * Returns every resolved object in the tree at any depth, including rows hidden by the
     * filters.
     */
    @Override
    public Collection<SelectableObject> getObjects() {
        return table.collectObjects();
    }

    @Override
    public boolean acceptsObjects() {
        return true;
    }

    /**
     * The filter is not used; the tree is refreshed instead.
     */
    @Override
    public void selectMatching(Filter2 filter) {
        refreshAll();
    }

    /**
     * Rows are not removed here; after the refresh, rows whose references no longer resolve are
     * hidden by GroupFilterModel.
     */
    @Override
    public void deleteObjects(Object objs) {
        refreshAll();
    }

    /**
     * A running connectivity check is cancelled before the tree is rebuilt.
     */
    @Override
    public void refreshAll() {
        cancelConnectivityCheck();
        panel.setEventsEnabled(false);
        // refreshTree turns events off and on itself, so events are already enabled again when it
        // returns.
        refreshTree();
        panel.setEventsEnabled(true);
    }

    /**
     * Reuses a tree parked by saveRows for the same project, pointing its rows at this view's
     * floorplan, then switches to the ECO layout for checkpoint designs.
     */
    private void restoreSavedRows() {
        // Without a project the id is 0 and nothing is restored.
        long id = floorplan.getProject() != null ? floorplan.getProject().getId() : 0L;
        // remove takes the entry out of the map, so a parked tree is restored at most once.
        ExpandableRow expandableRow = id > 0L ? savedRows.remove(id) : null;
        if (expandableRow != null) {
            List rowChildren = expandableRow.getChildren();
            // Only the first child is tested; when its floorplan differs, every row is visited,
            // because each row resolves its reference through its own floorplan.
            if (rowChildren != null && !rowChildren.isEmpty() && (((ScratchPadRow) rowChildren.get(0)).floorplan != floorplan)) {
                // Walks the whole saved tree from the root's children down, queueing each row's
                // children.
                Deque rowQueue = new ArrayDeque<>(rowChildren);

                while (!rowQueue.isEmpty()) {
                    ScratchPadRow spRow = (ScratchPadRow) rowQueue.pop();
                    // Rows keep a floorplan field of their own, so it is overwritten here.
                    spRow.floorplan = floorplan;
                    rowQueue.addAll(spRow.getChildren());
                }
            }
            // The saved children (category rows included) go through addObjects; category rows
            // pass the filter through their String label and insertObject merges their children
            // into this model's own categories.
            addObjects(rowChildren);

            // switch to the ECO layout
            try {
                // Layout switching is attempted only when another layout is active; exceptions
                // from it are swallowed.
                String currentLayout = floorplan.getLayoutKey();
                if (currentLayout == null || !currentLayout.equals(LayoutPresets.ecoLayoutName)) {
                    // Only checkpoint designs switch to the ECO layout.
                    if (floorplan.getDesign().isCheckpointDesign()) {
                        floorplan.openLayout(LayoutPresets.ecoLayoutName);
                        floorplan.setLayoutKey(LayoutPresets.ecoLayoutName);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Parks the root row only when the ECO layout is active on a checkpoint design; a later save
     * for the same project replaces the earlier entry.
     */
    private void saveRows() {
        String layoutName = floorplan.getLayoutKey();
        // Layout name is compared as ecoLayoutName.equals(layoutName), so a null layout key simply
        // does not match.
        if (LayoutPresets.ecoLayoutName.equals(layoutName) && floorplan.getDesign().isCheckpointDesign()) {
            // The innermost tree model owns the root row being saved.
            ScratchPadTreeModel model = (ScratchPadTreeModel) TableModelWrapperUtils.getActualTableModel(table.getModel(), ScratchPadTreeModel.class);
            assert model != null;
            // Rows are stored as they are, with their floorplan field still pointing at this view
            // until restore changes it.
            savedRows.put(floorplan.getProject().getId(), model.getRootRow());
        }
    }

    /**
     * Hosts the table in a scroll pane with the validation row header and a corner header, and
     * paints a "No content" message in place of the table while nothing is shown.
     */
    private class TreeTablePanel extends ScrollableTreePanel {

        /**
         * Mirrors whether the table has content, so refreshEmptyContent acts only when the state
         * flips.
         */
        private boolean showEmptyMessage;

        /**
         * Turns the tree's change events off (silent changes) or back on; turning them on shows
         * the changes made meanwhile.
         */
        void setEventsEnabled(boolean enabled) {
            setAdjusting2(!enabled);
        }

        /**
         * The superclass constructor calls createTable, so ScratchPadView.this.table is already
         * set when this body runs.
         */
        private TreeTablePanel() {
            super(floorplan, true, Strings2.ScratchPad_TREE_TABLE_PANEL);
            String desc = "Tree Table Panel";
            // The label is never added to the component tree; the scroll pane paints it directly.
            final JLabel noContentLabel = new RecordableLabel("No content");
            noContentLabel.setDoubleBuffered(false);
            noContentLabel.setForeground(Color.gray);
            noContentLabel.setHorizontalAlignment(JLabel.CENTER);
            noContentLabel.setVerticalAlignment(JLabel.CENTER);

            // When the empty message is on, the visible area is filled white and the label is
            // painted over it instead of the table.
            JScrollPane scrollPane = new JScrollPane(ScratchPadView.this.table) {
                @Override
                public void paint(Graphics g) {
                    // The label is sized to the visible rectangle at each paint, so it stays
                    // centred as the view resizes.
                    if (showEmptyMessage) {
                        Rectangle bounds = getVisibleRect();
                        g.setColor(Color.white);
                        ((Graphics2D) g).fill(bounds);
                        noContentLabel.setBounds(getVisibleRect());
                        noContentLabel.paint(g);
                    } else {
                        super.paint(g);
                    }
                }

                // Zero insets remove the scroll pane's border space.
                @Override
                public Insets getInsets() {
                    return new Insets(0, 0, 0, 0);
                }
            };
            // The white viewport matches the white fill used for the empty message.
            scrollPane.getViewport().setBackground(Color.white);
            // Right clicks on the scroll pane fall through to the view's popup menu.
            scrollPane.setInheritsPopupMenu(true);
            // The row header shares the table's selection model and row height, so its rows line
            // up with the table's rows.
            ValidationHeader rowHeader = new ValidationHeader(floorplan, ScratchPadView.this.table);
            scrollPane.setRowHeaderView(rowHeader);
            rowHeader.getParent().setBackground(Color.white);
            // The corner header labels the two state columns of the row header.
            scrollPane.setCorner(JScrollPane.UPPER_LEADING_CORNER, new ColumnHeader(rowHeader));
            // The row header viewport takes the header's preferred size so both state columns stay
            // visible.
            scrollPane.getRowHeader().setPreferredSize(rowHeader.getPreferredSize());
            add(scrollPane);

            // Builds the model chain: FilteredTableModel over GroupFilterModel over
            // ScratchPadTreeModel.
            FilteredTableModel model = new FilteredTableModel(floorplan);
            // treeModel is the inherited field, pointing at the innermost wrapped model.
            treeModel = (ExpandableTableModel) TableModelWrapperUtils.getActualTableModel(model);
            // The filtered model is set first so the quick filter field can be bound to it.
            ScratchPadView.this.table.setModel(model);
            // The quick filter field wraps the filtered model once more.
            ScratchPadView.this.table.getQuickFilterField().setTableModel(model);
            // From here on the table's model is the quick filter field's display model, which is
            // why lookups use TableModelWrapperUtils.getActualTableModel.
            ScratchPadView.this.table.setModel(ScratchPadView.this.table.getQuickFilterField().getDisplayTableModel());
            // Columns are built explicitly because the table turns off automatic column creation.
            ScratchPadView.this.table.createDefaultColumnsFromModel();
            // The row header listens for model changes so its row count follows the table's.
            ScratchPadView.this.table.getModel().addTableModelListener(rowHeader);
            setInheritsPopupMenu(true);
        }

        @Override
        public FilterController getFilterController() {
            return ScratchPadView.this.table;
        }

        /**
         * Compares with the stored flag, so headers and repaint are touched only on a change.
         */
        @Override
        public void refreshEmptyContent() {
            boolean showNoContent = !ScratchPadView.this.table.hasContent();
            // Example: the last object is removed → hasContent is false → flag becomes true, both
            // headers hide, and the message is painted.
            if (showEmptyMessage != showNoContent) {
                showEmptyMessage = showNoContent;
                // The table header and the corner header are hidden together with the table rows.
                ScratchPadView.this.table.getTableHeader().setVisible(!showEmptyMessage);
                JScrollPane ancestor = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, ScratchPadView.this.table);
                ColumnHeader columnHeader = (ColumnHeader) ancestor.getCorner(JScrollPane.UPPER_LEADING_CORNER);
                columnHeader.setVisible(!showEmptyMessage);
                repaint();
            }
        }

        @Override
        protected SortableTable createTable() {
            // Sets the pad's table and table3; the constructor above reads table right after super(...).
            ScratchPadTable newTable = new ScratchPadTable(floorplan, getResource());
            ScratchPadView.this.table = newTable;
            table3 = newTable;
            return newTable;
        }

        /**
         * Left empty, so the base panel adds no mouse listeners of its own.
         */
        @Override
        protected void installMouseListeners() {

        }

        /**
         * Left empty; the popup comes from the view's getComponentPopupMenu through
         * setInheritsPopupMenu.
         */
        @Override
        protected void populateMenu(JPopupMenu jPopupMenu) {

        }
    }

    /**
     * One-column tree table that renders each row's object with an icon and elided text, and
     * offers tree searches that work on the innermost model so rows hidden by filters are
     * included.
     */
    private static class ScratchPadTable extends FilterableTreeTable {

        /**
         * Read by the renderer for each cell and changed by ElideAction.
         */
        private Alignment elideMode = Alignment.MIDDLE;
        /**
         * Used to resolve references, pick icons and read the selection.
         */
        private FloorplanView floorplan;

        /**
         * Runs during TreeTablePanel construction, before any model is set.
         */
        private ScratchPadTable(final FloorplanView floorplan, Resource2 res2) {
            super(res2);
            this.floorplan = floorplan;
            // Tree lines are off and the last column takes any extra width.
            setShowTreeLines(false);
            setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            putClientProperty("skip_tip_scrub", true);
            setTransferHandler(null); // the scratch pad does its own drag and drop handling
            // Cells are painted by the renderer set below.
            setCellRendererManagerEnabled(false);
            setInheritsPopupMenu(true);
            setTableStyleProvider(null);
            setIntercellSpacing(new Dimension(2, 1));
            setShowGrid(true);
            setGridColor(new TableColors().getGridColor());
            // Columns must be created by hand, as TreeTablePanel does after setting the model.
            setAutoCreateColumnsFromModel(false);
            // The renderer computes icon and text from the row, then elides the text to fit the
            // cell and puts the full text in the tooltip when it was cut.
            setDefaultRenderer(Object.class, new StyledTableCellRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
                    // The superclass call sets colours and selection state before icon and text
                    // are replaced.
                    super.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);
                    boolean expanded = false;
                    int childCount = 0;
                    boolean parentIsCell = false;
                    // Cells hold the row itself (getRawValue returns the row), so the row's object
                    // is pulled out here.
                    if (value instanceof ScratchPadRow) {
                        ScratchPadRow treeRow = (ScratchPadRow) value;
                        expanded = treeRow.isExpanded();
                        // Counts children that both filter layers show, which is the number
                        // printed beside a category name.
                        childCount = ((FilteredTableModel) TableModelWrapperUtils.getActualTableModel(ScratchPadTable.this.getModel(), FilteredTableModel.class)).countChildren(treeRow);
                        // The raw object, usually an ObjectReference, replaces the row as the
                        // value to render.
                        if (treeRow.getObject() != null)
                            value = treeRow.getObject();

                        // check whether the parent row holds a hierarchical cell
                        if (treeRow.getParent() instanceof ScratchPadRow) {
                            ScratchPadRow parentRow = (ScratchPadRow) treeRow.getParent();
                            parentIsCell = parentRow.getValue2() instanceof HierarchyNode;
                        }
                    }
                    // References are resolved through the session; an unresolved reference keeps
                    // its own name and gets no icon.
                    if (value instanceof ObjectReference) {
                        ObjectReference objRef = ((ObjectReference) value);
                        SelectableObject obj = objRef.resolve(ScratchPadTable.this.floorplan.getSession());
                        setIcon(obj != null ? ScratchPadTable.this.floorplan.getIcon(obj, true) : null);
                        setText(parentIsCell && obj != null ? obj.getName() : objRef.getName());
                    } else if (value instanceof SelectableObject) {
                        // Directly stored selectables get their icon from the floorplan.
                        SelectableObject obj = (SelectableObject) value;
                        setIcon(ScratchPadTable.this.floorplan.getIcon(obj, true));
                        // Hierarchical items under a cell show their short name; elsewhere they
                        // show the session's display name.
                        if (obj instanceof HierItem) {
                            setText(parentIsCell ? obj.getName() : ScratchPadTable.this.floorplan.getSession().getDisplayName((HierItem) obj));
                        } else
                            setText(obj.getName());
                    } else { // this should only be for the category rows
                        // Example: an expanded "Nets" category with three visible rows shows an
                        // open folder and "Nets (3)".
                        setIcon((expanded ? Icons.OPENED_FOLDER : Icons.CLOSED_FOLDER).getSmallIcon());
                        setText(value.toString() + " (" + childCount + ")");
                    }
                    // Kept so the tooltip can show the untrimmed text.
                    String fullText = getText();

                    // The cell rectangle minus the renderer's insets is the space available to
                    // icon and text.
                    Rectangle r1 = ScratchPadTable.this.getEditorCellRect(row, column);
                    // Insets are subtracted from each side of the cell rectangle.
                    Insets insets = getInsets();
                    r1 = new Rectangle(r1.x + insets.left, r1.y + insets.top,
                            r1.width - insets.left - insets.right,
                            r1.height - insets.top - insets.bottom);
                    Rectangle col1BaseR = new Rectangle();
                    Rectangle col1TextR = new Rectangle();
                    // Lays out icon and text plus one trailing space, so the measured text
                    // rectangle reserves room for an extra space.
                    SwingUtilities.layoutCompoundLabel(getFontMetrics(getFont()), fullText + " ",
                            getIcon(), getVerticalAlignment(), getHorizontalAlignment(),
                            getVerticalTextPosition(), getHorizontalTextPosition(), r1,
                            col1BaseR, col1TextR, getIconTextGap());
                    // An empty text rectangle leaves the text and tooltip unchanged.
                    if (!col1TextR.isEmpty()) {
                        // Elides from the left, middle or right according to elideMode.
                        String elidedText = StringUtils2.elide(table.getFontMetrics(table.getFont()), getText(), col1TextR, table.getInsets(), ScratchPadTable.this.getElideMode());
                        // The tooltip is set only when the text was shortened and cleared
                        // otherwise.
                        if (!elidedText.equals(fullText)) {
                            setText(elidedText);
                            setToolTipText(fullText);
                        } else {
                            setToolTipText(null);
                        }
                    }

                    // Applies the gray style to parenthesised text such as a category's count.
                    ComponentUtils.addGrayParenStyle(this);
                    return this;
                }
            });
        }

        /**
         * Revalidate and repaint make every cell elide again with the new mode.
         */
        public void setElideMode(Alignment elideMode) {
            this.elideMode = elideMode;
            // Cells are re-laid out after the mode change.
            revalidate();
            repaint();
        }

        public Alignment getElideMode() {
            return elideMode;
        }

        /**
         * Does nothing when FilteredTableModel is not in the model chain.
         */
        public void insertObjects(Object obj, ExpandableRow parentRow, int index) {
            // Digs through the display model wrappers to the filtered model.
            FilteredTableModel model = (FilteredTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), FilteredTableModel.class);
            if (model != null) {
                model.insertObjects(obj, parentRow, index);
            }
        }


        /**
         * Delegates down the model chain to ScratchPadTreeModel.removeObjects.
         */
        public void removeObjects(Object obj) {
            FilteredTableModel model = (FilteredTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), FilteredTableModel.class);
            if (model != null)
                model.removeObjects(obj);
        }

        /**
         * Delegates down the model chain to ScratchPadTreeModel.refreshTree.
         */
        public void refreshTree() {
            FilteredTableModel model = (FilteredTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), FilteredTableModel.class);
            if (model != null) {
                model.refreshTree();
            }
        }

        /**
         * might return null
         */
        public SelectableObject getObjectAt(int row) {
            // Resolves through the row's value, so an unresolved reference or a plain label gives
            // null; category rows give their folder placeholder.
            Row treeRow = getRowAt(row);
            return ((ScratchPadRow) treeRow).getValue2();
        }

        /**
         * True for a row whose parent is the root, i.e. whose grandparent is null.
         */
        public boolean isTopLevelRow(int row) {
            Row treeRow = getRowAt(row);
            // A row with no parent is the root itself and is not top level.
            return treeRow.getParent() != null && (treeRow.getParent()).getParent() == null;
        }

        /**
         * Removes from objs the resolved values of the root's direct children, stopping the tree
         * walk once objs is empty.
         */
        public void removeObjectsFrom(final Set<SelectableObject> objs) {
            findRowInTree(new Predicate<ScratchPadRow>() {
                @Override
                public boolean apply(ScratchPadRow row) {
                    // Root is read through the display model, which gives the same root row.
                    if (row.getParent() == ((ITreeTableModel) getModel()).getRoot()) {
                        objs.remove(row.getValue2());
                    }
                    // Returning true ends findRow, so an empty set stops the walk.
                    return objs.isEmpty();
                }
            });
        }


        public boolean hasRemovableSelection() {
            // a row is removable when it is a selected top-level row that is not a category,
            // a selected child of a category, or a child of a selected category
            Row firstSelectedRow = findRowInTree(new Predicate<ScratchPadRow>() {
                @Override
                public boolean apply(ScratchPadRow row) {
                    // Index of the row in the table; used to read its selection state.
                    int rowIndex = getRowIndex(row);
                    boolean selected = isRowSelected(rowIndex);
                    // Category rows of the innermost model, rebuilt as a list for each visited
                    // row.
                    List<CategoryRow> rootChildren = Arrays.asList(((ScratchPadTreeModel) TableModelWrapperUtils.getActualTableModel(ScratchPadTable.this.getModel())).getCategories());
                    Row parent = (Row) row.getParent();
                    // A selected top-level object row can be removed.
                    if (selected && isTopLevelRow(rowIndex) && !rootChildren.contains(row))
                        return true;
                    // A selected row directly under a category can be removed.
                    if (selected && rootChildren.contains(parent))
                        return true;
                    // An unselected row under a selected category can also be removed, since it
                    // goes with its category.
                    if (!selected && rootChildren.contains(parent) && isRowSelected(getRowIndex(parent)))
                        return true;
                    return false;
                }
            });
            return firstSelectedRow != null;
        }

        /**
         * True when any row at any depth holds an object from objs; selection state is not
         * consulted.
         */
        public boolean hasSelectedObjects(final Set<SelectableObject> objs) {
            return findRowInTree(new Predicate<ScratchPadRow>() {
                @Override
                public boolean apply(ScratchPadRow row) {
                    return objs.contains(row.getValue2());
                }
            }) != null;
        }

        /**
         * True when any direct child of the root is selected in the table.
         */
        public boolean hasSelectedChild() {
            FilteredTableModel model = (FilteredTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), FilteredTableModel.class);
            if (model != null) {
                Expandable rootRow = (Expandable) model.getRoot();
                // Counts raw children of the root through FilteredTableModel.getChildCount.
                for (int i = 0; i < model.getChildCount(rootRow); ++i) {
                    int rowIndex = getRowIndex((ScratchPadRow) model.getChild(rootRow, i));
                    if (isRowSelected(rowIndex))
                        return true;
                }
            }
            return false;
        }

        /**
         * True when the root row reported by the filtered model has at least one child.
         */
        public boolean hasContent() {
            FilteredTableModel model = (FilteredTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), FilteredTableModel.class);
            Expandable rootRow = model != null ? (Expandable) model.getRoot() : null;
            // A missing model counts as no content.
            return rootRow != null && rootRow.getChildrenCount() > 0;
        }

        /**
         * Every row is visited because the predicate always returns false; unresolved rows are
         * skipped.
         */
        public Set<SelectableObject> collectObjects() {
            final Set<SelectableObject> objs = new HashSet<>();

            // Searches the innermost model, so rows hidden by grouping or by unresolved references
            // are included.
            findRowInTree(new Predicate<ScratchPadRow>() {
                @Override
                public boolean apply(ScratchPadRow row) {
                    SelectableObject obj = row.getValue2();
                    if (obj != null)
                        objs.add(obj);
                    return false;
                }
            });

            return objs;
        }

        /**
         * Finds the first row in search order whose value is selected in the floorplan, expands
         * its parents and scrolls it into view.
         */
        public void scrollToSelection() {
            final Collection<SelectableObject> selectedObjects = floorplan.getSelectionModel().getSelectedObjects();
            // Searches the display model, so only rows the filters show are candidates.
            Row selectedRow = findRow(new Predicate<ScratchPadRow>() {
                @Override
                public boolean apply(ScratchPadRow row) {
                    return selectedObjects.contains(row.getValue2());
                }
            }, (ITreeTableModel & TableModel) getModel());
            // Nothing happens when no row matches.
            if (selectedRow instanceof Expandable) {
                expandToRowWithParents((Expandable) selectedRow);
                scrollRowToVisible(getRowIndex(selectedRow));
            }
        }

        /**
         * False when FilteredTableModel is not in the chain.
         */
        public boolean isGroupByType() {
            FilteredTableModel model = (FilteredTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), FilteredTableModel.class);
            return model != null && model.isGroupByType();
        }

        /**
         * Stores the preference and rebuilds the tree; ignored when the model is not found.
         */
        public void setGroupByType(boolean groupByType) {
            FilteredTableModel model = (FilteredTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), FilteredTableModel.class);
            if (model != null)
                model.setGroupByType(groupByType);
        }

        /**
         * Rows sort with a natural comparator, so "net2" comes before "net10".
         */
        @Override
        protected Comparator getRowComparator() {
            return StringUtils2.naturalComparator();
        }

        /**
         * Expands collapsed rows down to one level below the deepest expanded row.
         */
        public void expandAll2() {
            // Expands collapsed rows down to one level below the deepest expanded row, then
            // refreshes once.
            int maxLevel = maxExpandedLevel();
            // Walks only the rows visible before this call; rows revealed by expansion appear
            // after the refresh, so each click opens at most one more level.
            for (int i = 0; i < getRowCount(); ++i) {
                ExpandableRow row = (ExpandableRow) getRowAt(i);
                // Example: deepest expanded row at level 1 → collapsed rows at levels 0 to 2
                // expand; with nothing expanded, maxLevel is -1 and rows at level 0 expand.
                if (!row.isExpanded() && row.getLevel() <= maxLevel + 1) {
                    row.setExpanded(true);
                }
            }
            ((TreeTableModel) TableModelWrapperUtils.getActualTableModel(getModel())).refresh();
        }

        /**
         * Collapses expanded rows from one level above the shallowest collapsed row downward, then
         * refreshes once.
         */
        public void collapseAll2() {
            // Found before any row is changed.
            int minLevel = minCollapsedLevel();
            for (int i = 0; i < getRowCount(); ++i) {
                ExpandableRow row = (ExpandableRow) getRowAt(i);
                // Example: shallowest collapsed row at level 3 → expanded rows at level 2 and
                // deeper collapse.
                if (row.isExpanded() && row.getLevel() >= minLevel - 1) {
                    row.setExpanded(false);
                }
            }
            ((TreeTableModel) TableModelWrapperUtils.getActualTableModel(getModel())).refresh();
        }

        /**
         * Gives -1 when no visible row is expanded.
         */
        private int maxExpandedLevel() {
            int maxLevel = -1;
            for (int i = 0; i < getRowCount(); ++i) {
                ExpandableRow row = (ExpandableRow) getRowAt(i);
                if (row.isExpanded()) {
                    maxLevel = Math.max(maxLevel, row.getLevel());
                }
            }
            return maxLevel;
        }

        /**
         * Scans only the visible rows.
         */
        private int minCollapsedLevel() {
            int minLevel = Integer.MAX_VALUE;
            for (int i = 0; i < getRowCount(); ++i) {
                ExpandableRow row = (ExpandableRow) getRowAt(i);
                if (!row.isExpanded()) {
                    minLevel = Math.min(minLevel, row.getLevel());
                }
            }
            // With every visible row expanded, the deepest expanded level is used instead, so
            // collapseAll2 then closes rows from one level above it downward.
            if (minLevel == Integer.MAX_VALUE)
                minLevel = maxExpandedLevel();
            return minLevel;
        }

        /**
         * Tries rows starting from the root's descendants; each non-matching row adds its own
         * descendants at the tail, and the first row passing the filter is returned, or null.
         */
        private <R extends Row, M extends ITreeTableModel & TableModel> Row findRow(Predicate<R> filter, M model) {
            Deque<Row> stack = new ArrayDeque<>();
            Object pivot = model.getRoot();
            assert pivot instanceof Row;
            // The root itself is never tested.
            stack.addAll(TreeTableUtils.getDescendants((TableModel) model, (Row) pivot, true, false, true));
            while (!stack.isEmpty()) {
                // pop takes from the head while addAll appends at the tail, so rows are tried in
                // the order they were queued.
                Row row = stack.pop();
                if (filter.apply((R) row))
                    return row;
                else
                    stack.addAll(TreeTableUtils.getDescendants((TableModel) model, row, true, false, true));
            }
            return null;
        }

        /**
         * Searches the innermost model, which holds every row whatever the filters hide.
         */
        private Row findRowInTree(Predicate filter) {
            return findRow(filter, (ScratchPadTreeModel) TableModelWrapperUtils.getActualTableModel(getModel()));
        }

        /**
         * Tests only the direct children of the root, including the category rows.
         */
        private Row findTopRow(Predicate filter) {
            ScratchPadTreeModel model = (ScratchPadTreeModel) TableModelWrapperUtils.getActualTableModel(getModel());
            assert model != null;
            for (Object child : model.getRootRow().getChildren()) {
                if (filter.apply(child))
                    return (Row) child;
            }
            return null;
        }
    }

    /**
     * Outer filter layer that shows either the category rows with their children (grouping on) or
     * the ungrouped top-level rows (grouping off), since each object added at top level also has a
     * copy under its category.
     */
    private static class FilteredTableModel extends FilterableTreeTableModel<Row> {

        /**
         * Wraps a GroupFilterModel, which wraps the ScratchPadTreeModel.
         */
        public FilteredTableModel(FloorplanView floorplan) {
            super(new GroupFilterModel(floorplan));

            // The filter hides a row when isValueFiltered returns true; getVisibleChildren depends
            // on this being the first filter added.
            addFilter(new AbstractFilter() {
                @Override
                public boolean isValueFiltered(Object obj) {
                    // Example with grouping on: "Nets" with two children is shown, a net under it
                    // is shown, and the same net's top-level row is hidden; with grouping off the
                    // categories and their children are hidden.
                    if (obj instanceof ScratchPadRow) {
                        ScratchPadRow treeRow = (ScratchPadRow) obj;
                        ScratchPadTreeModel actualModel = (ScratchPadTreeModel) TableModelWrapperUtils.getActualTableModel(FilteredTableModel.this);
                        // Without the tree model every row is hidden.
                        if (actualModel == null) return true;
                        // Category rows are hidden when grouping is off or when no child of theirs
                        // would be shown.
                        if (Arrays.asList(actualModel.getCategories()).contains(treeRow)) {
                            return !isGroupByType() || countChildren(treeRow) == 0;
                        } else {
                            // Rows anywhere below a category show only with grouping on; all other
                            // rows show only with grouping off.
                            CategoryRow[] children = actualModel.getCategories();
                            for (CategoryRow child : children) {
                                if (JTableUtils.isAncestor(child, treeRow)) {
                                    return !isGroupByType();
                                }
                            }
                            return isGroupByType();
                        }
                    }
                    // Values that are not scratch pad rows are hidden.
                    return true;
                }
            });
            setKeepAllChildren(false);
            setKeepParentNode(false);
            setFiltersApplied(true);
        }

        /**
         * The three calls below go down the chain to GroupFilterModel and then to
         * ScratchPadTreeModel.
         */
        public void insertObjects(Object obj, ExpandableRow parentRow, int index) {
            ((GroupFilterModel) getActualModel()).insertObjects(obj, parentRow, index);
        }

        public void removeObjects(Object obj) {
            ((GroupFilterModel) getActualModel()).removeObjects(obj);
        }

        public void refreshTree() {
            ((GroupFilterModel) getActualModel()).refreshTree();
        }

        /**
         * Counts the raw children of the row, ignoring both filter layers.
         */
        public int getChildCount(Object parent) {
            if (parent instanceof Expandable) {
                return ((Expandable) parent).getChildrenCount();
            } else {
                return 0;
            }
        }

        /**
         * Returns a raw child by index, or null for a parent that cannot expand.
         */
        public Object getChild(Object parent, int index) {
            if (parent instanceof Expandable) {
                return ((Expandable) parent).getChildAt(index);
            }
            return null;
        }

        /**
         * Counts children that pass both filter layers.
         */
        public int countChildren(Object parent) {
            return getVisibleChildren(parent).size();
        }

        /**
         * Takes the children that pass GroupFilterModel's filter and keeps those this model's own
         * filter also lets through.
         */
        public List<?> getVisibleChildren(Object parent) {
            GroupFilterModel filteredModel = (GroupFilterModel) getActualModel();
            // Assumes the grouping filter is the first registered filter item.
            Filter filter = ((IFilterableTableModel.FilterItem) getFilterItems().get(0)).getFilter();
            List<Object> result = new ArrayList<>();
            for (Object child : filteredModel.getVisibleChildren(parent)) {
                if (!filter.isValueFiltered(child)) {
                    result.add(child);
                }
            }
            return result;
        }

        /**
         * Stored in the ColorScheme preferences under "ECO_GROUP_BY_TYPE", defaulting to grouped.
         */
        public boolean isGroupByType() {
            return ColorScheme.getInstance().getBoolean("ECO_GROUP_BY_TYPE", true);
        }

        /**
         * Writes the preference and rebuilds the tree so the filters see the new choice.
         */
        public void setGroupByType(boolean groupByType) {
            ColorScheme.getInstance().setBoolean("ECO_GROUP_BY_TYPE", groupByType);
            // Rebuilds from the root so every row gets re-filtered.
            refreshTree();
        }
    }

    /**
     * Hides rows whose object reference no longer resolves.
     */
    private static class GroupFilterModel extends FilterableTreeTableModel<Row> {

        /**
         * Wraps the ScratchPadTreeModel built for this floorplan.
         */
        public GroupFilterModel(FloorplanView floorplan) {
            super(new ScratchPadTreeModel(floorplan));

            addFilter(new AbstractFilter() {
                @Override
                public boolean isValueFiltered(Object obj) {
                    // Rows holding anything other than a reference are never hidden here.
                    if (obj instanceof ScratchPadRow) {
                        ScratchPadRow treeRow = (ScratchPadRow) obj;
                        // Example: a deleted cell's reference resolves to null, so its row
                        // disappears without being removed from the tree.
                        if (treeRow.getObject() instanceof ObjectReference) {
                            return treeRow.getValue2() == null;
                        }
                    }
                    return false;
                }
            });
            setKeepAllChildren(false);
            setKeepParentNode(false);
            setFiltersApplied(true);
        }

        public void insertObjects(Object obj, ExpandableRow parentRow, int index) {
            ((ScratchPadTreeModel) getActualModel()).insertObjects(obj, parentRow, index);
        }

        public void removeObjects(Object obj) {
            ((ScratchPadTreeModel) getActualModel()).removeObjects(obj);
        }

        public void refreshTree() {
            ((ScratchPadTreeModel) getActualModel()).refreshTree();
        }

        /**
         * Counts the children that pass this layer's filter.
         */
        public int countChildren(Object parent) {
            return getVisibleChildren(parent).size();
        }

        /**
         * Children of non-expandable rows are empty; otherwise the children that pass this layer's
         * filter are returned.
         */
        public List<?> getVisibleChildren(Object parent) {
            List<Object> result = new ArrayList<>();
            if (parent instanceof Expandable) {
                // Assumes the resolve filter is the first registered filter item.
                Filter filter = ((IFilterableTableModel.FilterItem) getFilterItems().get(0)).getFilter();
                for (Object child : ((Expandable) parent).getChildren()) {
                    if (!filter.isValueFiltered(child)) {
                        result.add(child);
                    }
                }
            }
            return result;
        }
    }

    /**
     * Owns the rows: the root holds the four category rows plus one row per added object, each
     * added reference also gets a row in its category, and updateChildren generates child rows
     * from the netlist beneath object rows.
     */
    private static class ScratchPadTreeModel extends ExpandableTableModel {

        /**
         * Rows and references resolve through this floorplan's session.
         */
        private FloorplanView floorplan;
        /**
         * Same four rows as categories; passed to placeObject and findExistingRow to exclude
         * category subtrees from searches.
         */
        private Set<ScratchPadRow> categoryRows;
        private CategoryRow cellsCategory;
        private CategoryRow netsCategory;
        private CategoryRow portsCategory;
        private CategoryRow pinsCategory;
        /**
         * Order is Cells, Nets, Ports, Pins, as added to the root.
         */
        private CategoryRow[] categories;

        /**
         * The category rows are created once, and removeFromTree keeps them even when the whole
         * tree is cleared.
         */
        private ScratchPadTreeModel(FloorplanView floorplan) {
            this.floorplan = floorplan;
            // Category rows hold a String label as their object.
            getRootRow().addChild(cellsCategory = new CategoryRow(this.floorplan, "Cells"));
            getRootRow().addChild(netsCategory = new CategoryRow(this.floorplan, "Nets"));
            getRootRow().addChild(portsCategory = new CategoryRow(this.floorplan, "Ports"));
            getRootRow().addChild(pinsCategory = new CategoryRow(this.floorplan, "Pins"));
            // The array keeps the category order for getCategories.
            categories = new CategoryRow[]{cellsCategory, netsCategory, portsCategory, pinsCategory};
            categoryRows = new HashSet<>();
            categoryRows.addAll(Arrays.asList(new CategoryRow[]{cellsCategory, netsCategory, portsCategory, pinsCategory}));
        }

        public CategoryRow[] getCategories() {
            return categories;
        }

        /**
         * Inserts, rebuilds generated children from parentRow down, opens all four categories and
         * refreshes the model once.
         */
        public void insertObjects(Object obj, ExpandableRow parentRow, int index) {
            // Places the objects and their category copies.
            insertObject(obj, parentRow, index);
            // Only the subtree under parentRow is rebuilt.
            updateChildren(parentRow);
            // Categories are opened so newly added rows are visible in grouped mode.
            for (CategoryRow category : categories) {
                category.setExpanded(true);
            }
            refresh();
        }

        /**
         * Removes matching rows, then rebuilds the whole tree's generated children before
         * refreshing.
         */
        public void removeObjects(Object obj) {
            removeFromTree(obj);
            // Rebuild starts from the root so every row is checked again.
            updateChildren(getRootRow());
            refresh();
        }

        /**
         * Rebuilds every row's generated children from the current netlist and refreshes.
         */
        public void refreshTree() {
            updateChildren(getRootRow());
            refresh();
        }

        /**
         * The root is the inherited root row cast to ExpandableRow.
         */
        public ExpandableRow getRootRow() {
            return (ExpandableRow) super.getRoot();
        }

        /**
         * Detaches rows named in obj: a queued row is removed directly, and any row whose object
         * or resolved value is queued is removed too; the root and categories stay, but their
         * children are queued for removal.
         */
        private void removeFromTree(Object obj) {
            // Holds rows or objects still to be removed; the walk stops once it is empty.
            Set<Object> queue = new HashSet<>();
            if (obj instanceof Collection) {
                queue.addAll((Collection<?>) obj);
            } else if (obj != null) {
                queue.add(obj);
            }

            // Rows are taken from the head and their children appended at the tail, starting from
            // the root.
            Deque<ExpandableRow> stack = new ArrayDeque<>();
            stack.add(getRootRow());
            // Example: passing the root queues its children; categories stay and queue their own
            // children, while every other row is detached, leaving four empty categories.
            while (!stack.isEmpty() && !queue.isEmpty()) {
                // remove takes the head of the deque.
                ExpandableRow row = stack.remove();
                // A row passed in directly is matched by identity with the queue.
                if (queue.contains(row)) {
                    queue.remove(row);
                    // have root and categories stay in the tree
                    if (row == getRootRow() || row == cellsCategory || row == portsCategory ||
                            row == netsCategory || row == pinsCategory) {
                        if (row.getChildren() != null)
                            queue.addAll(row.getChildren());
                    } else {
                        // Detaching means removing from the parent's child list and clearing the
                        // parent link.
                        row.getParent().getChildren().remove(row);
                        row.setParent(null);
                    }
                } else if (row instanceof ScratchPadRow) {
                    // Otherwise the row is matched by its stored object or its resolved value.
                    ScratchPadRow treeRow = (ScratchPadRow) row;
                    Object rowObj = treeRow.getObject();
                    // Example: removing a selected cell matches its reference row through
                    // getValue2 even though the queue holds the cell itself.
                    if (queue.contains(rowObj) || queue.contains(treeRow.getValue2())) {
                        // A row whose object equals a category's label is kept and its children's
                        // objects are queued instead.
                        if (rowObj.equals(cellsCategory.getObject()) || rowObj.equals(portsCategory.getObject()) ||
                                rowObj.equals(netsCategory.getObject()) || rowObj.equals(pinsCategory.getObject())) {
                            // The category row is taken out of the queue so it is not matched
                            // again.
                            queue.remove(treeRow);
                            if (treeRow.getChildren() != null) {
                                for (Object child : treeRow.getChildren()) {
                                    assert child instanceof ScratchPadRow;
                                    queue.add(((ScratchPadRow) child).getObject());
                                }
                            }
                        } else {
                            // Any other matching row is detached from its parent.
                            row.getParent().getChildren().remove(row);
                            row.setParent(null);
                        }
                    }
                }
                // Children of every visited row are queued for the walk, including rows just
                // detached.
                if (row.getChildren() != null)
                    stack.addAll(row.getChildren());
            }
        }

        /**
         * Dispatches by input kind: collections recurse, saved rows are merged into categories,
         * references, package pins and strings are placed, and other selectables are wrapped in an
         * ObjectReference and inserted again.
         */
        private void insertObject(Object obj, ExpandableRow parentRow, int index) {
            FloorplanDesign fp = floorplan.getSession();
            if (obj instanceof Collection) {
                // Iterates a copy, so the input collection can change meanwhile.
                for (Object o : new ArrayList<Object>((Collection<?>) obj)) {
                    insertObject(o, parentRow, index);
                }
            } else if (obj instanceof ScratchPadRow) {
                // A saved row whose object equals a category's label hands its children to the
                // live category instead of adding a second category.
                final ScratchPadRow incomingRow = (ScratchPadRow) obj;
                // Iterables.find with default null gives null when no category matches.
                ScratchPadRow current = Iterables.find(categoryRows, new Predicate<ScratchPadRow>() {
                    @Override
                    public boolean apply(ScratchPadRow row) {
                        return row.getObject().equals(incomingRow.getObject());
                    }
                }, null);

                // The incoming children are added to the live category at index.
                if (current != null) {
                    current.addChildren(index, incomingRow.getChildren());
                } else {
                    // Any other row is added as it is under parentRow.
                    parentRow.addChild(index, obj);
                }
            } else if (obj instanceof ObjectReference ||
                    obj instanceof PackagePin ||
                    obj instanceof String) {
                // The reference may be replaced by its bus, and bit rows may be removed, before it
                // is placed.
                Object object = resolveObject(obj);
                // Searches from the root through non-category rows and their children, so an
                // existing row is moved to parentRow rather than duplicated.
                placeObject(object, parentRow, index, getRootRow(), categoryRows, true, false);

                // References also get a row under the category matching their referenced type;
                // strings and package pins get none.
                if (object instanceof ObjectReference) {
                    ObjectReference objRef = (ObjectReference) object;
                    ScratchPadRow parentCategory = null;
                    Class<?> type = objRef.getType();
                    // Cells go to Cells, nets and bus nets to Nets, ports and signals to Ports,
                    // pins and bus pins to Pins; other types get no category row.
                    if (type == CellInstance.class) {
                        placeObject(object, parentCategory = cellsCategory, -1, parentCategory, Collections.emptySet(), false, false);
                    } else if (Net.class.isAssignableFrom(type) || BusNet.class.isAssignableFrom(type)) {
                        placeObject(object, parentCategory = netsCategory, -1, parentCategory, Collections.emptySet(), false, false);
                    } else if (Terminal.class.isAssignableFrom(type) || type == AHNetBundle.class ||
                            type == Signal2.class || type == SignalBus.class) {
                        placeObject(object, parentCategory = portsCategory, -1, parentCategory, Collections.emptySet(), false, false);
                    } else if (AHInstTerm.class.isAssignableFrom(type) || type == AHBusInstTerm.class) {
                        placeObject(object, parentCategory = pinsCategory, -1, parentCategory, Collections.emptySet(), false, false);
                    }
                    // The category's children are re-sorted after each placement.
                    if (parentCategory != null) {
                        Collections.sort(parentCategory.getChildren());
                    }
                }
            }
            else if (!ObjectReference.isSupportedType((SelectableObject) obj)) {
                // Selectables of unsupported types are not added; the assert expects only dynamic
                // objects to reach this branch.
                assert ((SelectableObject) obj).getObjectType() == ObjectType.DYNAMIC : obj + ": should this be filtered from ScratchPad?";
            } else {
                // Wrapping and inserting again takes the ObjectReference branch above.
                insertObject(new ObjectReference(fp, (SelectableObject) obj), parentRow, index);
            }
        }

        /**
         * Returns the object to place: bits are swapped for their bus where one is known or shown,
         * and when a bus is added, shown rows of its bits are removed first.
         */
        private Object resolveObject(Object obj) {
            if (obj instanceof ObjectReference) {
                ObjectReference objRef = (ObjectReference) obj;
                FloorplanDesign fp = floorplan.getSession();
                SelectableObject selObj = objRef.resolve(fp);
                // Adding a signal bus while any of its bits is shown under Ports removes all its
                // bit rows.
                if (selObj instanceof SignalBus) {
                    SignalBus bus = (SignalBus) selObj;
                    // remove individual bits when one of them is shown
                    ExpandableRow existingRow = null;
                    // Stops at the first bit already found under Ports.
                    BitIterator portBitIter = bus.bitIterator();
                    while (existingRow == null && portBitIter.hasNext()) {
                        Signal2 portBit = portBitIter.nextBit();
                        // Searches only the direct children of the Ports category.
                        existingRow = findExistingRow(portsCategory, portBit, Collections.emptySet(), false);
                    }
                    // One shown bit is enough to remove every bit.
                    if (existingRow != null) {
                        removeFromTree(bus.getBits());
                    }

                } else if (selObj instanceof AHNetBundle) {
                    // Same handling for a terminal bundle and its bit terminals.
                    AHNetBundle bus = (AHNetBundle) selObj;
                    // remove individual terminal bits when one of them is shown
                    ExpandableRow existingRow = null;
                    TerminalIter busTerminalBitIterator = bus.getBitTerminals();
                    while (existingRow == null && busTerminalBitIterator.hasNext()) {
                        Terminal bit = busTerminalBitIterator.nextTerminal();
                        existingRow = findExistingRow(portsCategory, bit, Collections.emptySet(), false);
                    }
                    // Every bit terminal is removed once one of them is shown.
                    if (existingRow != null) {
                        TerminalIter busTerminalBitIterator1 = bus.getBitTerminals();
                        while (busTerminalBitIterator1.hasNext()) {
                            removeFromTree(busTerminalBitIterator1.nextTerminal());
                        }
                    }

                } else if (selObj instanceof BusBitSignal) {
                    // use the bus when it is already shown
                    SignalBus bus = ((BusBitSignal) selObj).getBus();
                    // A bus bit is replaced by its bus only when the bus is already shown under
                    // Ports.
                    ObjectReference busRef = new ObjectReference(fp, bus);
                    // Otherwise the bit itself is placed.
                    if (findExistingRow(portsCategory, busRef, Collections.emptySet(), false) != null) {
                        obj = busRef;
                    }

                } else if (selObj instanceof Terminal) {
                    // convert to the bundle
                    AHNetBundle bus = ((Terminal) selObj).getBundle();
                    // Terminals with a bundle are always replaced by the bundle, shown or not.
                    if (bus != null) {
                        obj = new ObjectReference(fp, bus);
                    }

                } else if (selObj instanceof AHBusInstTerm) {
                    // Same handling for bus pins under Pins.
                    AHBusInstTerm bus = (AHBusInstTerm) selObj;
                    // remove individual pin bits when one of them is shown
                    ExpandableRow existingRow = null;
                    HierPinIterator busPinBitIterator = bus.getBitPins();
                    while (existingRow == null && busPinBitIterator.hasNext()) {
                        AHInstTerm pinBit = busPinBitIterator.nextPin();
                        existingRow = findExistingRow(pinsCategory, pinBit, Collections.emptySet(), false);
                    }
                    if (existingRow != null) {
                        HierPinIterator busPinBitIterator1 = bus.getBitPins();
                        while (busPinBitIterator1.hasNext()) {
                            removeFromTree(busPinBitIterator1.nextPin());
                        }
                    }
                } else if (selObj instanceof AHInstTerm) {
                    // convert to bus pin
                    AHBusInstTerm bus = ((AHInstTerm) selObj).getBusPin();
                    // A pin with a bus pin is replaced by that bus pin.
                    if (bus != null) {
                        obj = new ObjectReference(fp, bus);
                    }
                } else if (selObj instanceof BusNet) {
                    // remove individual net bits when one of them is shown
                    BusNet bus = (BusNet) selObj;
                    // Same handling for bus nets under Nets.
                    ExpandableRow existingRow = null;
                    HierNetIterator busNetBitIterator = bus.getBitNets();
                    while (existingRow == null && busNetBitIterator.hasNext()) {
                        Net netBit = busNetBitIterator.nextNet();
                        existingRow = findExistingRow(netsCategory, netBit, Collections.emptySet(), false);
                    }
                    if (existingRow != null) {
                        HierNetIterator busNetBitIterator1 = bus.getBitNets();
                        while (busNetBitIterator1.hasNext()) {
                            removeFromTree(busNetBitIterator1.nextNet());
                        }
                    }
                } else if (selObj instanceof Net) {
                    // convert to bus net
                    BusNet bus = Net.getBusNet((Net) selObj);
                    // A net belonging to a bus net is replaced by the bus net.
                    if (bus != null) {
                        obj = new ObjectReference(fp, bus);
                    }
                }
            }
            // Non-reference inputs come back unchanged.
            return obj;
        }

        /**
         * Rebuilds generated child rows of treeRow from its resolved object, then recurses into
         * every child; rows flagged as refreshing are not rebuilt, which keeps generated children
         * one level deep.
         */
        public void updateChildren(ExpandableRow treeRow) {
            if (treeRow instanceof ScratchPadRow) {
                ScratchPadRow scratchPadRow = (ScratchPadRow) treeRow;
                Object rowObject = scratchPadRow.getObject();
                // Only reference rows not marked refreshing are rebuilt; categories hold labels
                // and are only recursed into.
                if (!scratchPadRow.isRefreshing() && rowObject instanceof ObjectReference) {
                    ObjectReference objRef = (ObjectReference) rowObject;
                    FloorplanSession fp = floorplan.getSession();
                    SelectableObject selObj = objRef.resolve(fp);
                    int childIndex = 0;

                    // childIndex counts the generated children placed, and everything after it is
                    // trimmed at the end.
                    if (selObj instanceof CellInstance) {
                        ArrayList objects = ((CellInstance) selObj).getNetlistTerms();
                        // Children of a cell are its netlist terms, in order.
                        childIndex = objects.size();
                        for (int i = 0; i < childIndex; i++) {
                            InstTerm instTerm = (InstTerm) objects.get(i);
                            ObjectReference selectedPin = new ObjectReference(fp, instTerm);
                            placeObject(selectedPin, treeRow, i, treeRow, Collections.emptySet(), false, true);
                        }
                    } else if (selObj instanceof Net || selObj instanceof BusNet) {
                        // A plain Net places nothing, so childIndex stays 0 and all its children
                        // are trimmed.
                        if (selObj instanceof Net) {

                        } else if (selObj instanceof BusNet) {
                            // A bus net's children are its member nets.
                            BusNet busNet = (BusNet) selObj;
                            Iterator iter = busNet.netIterator();
                            while (iter.hasNext()) {
                                Net net = (Net) iter.next();
                                ObjectReference selectedNet = new ObjectReference(fp, net);
                                placeObject(selectedNet, treeRow, childIndex++, treeRow, Collections.emptySet(), false, true);
                            }
                        }
                    } else if (selObj instanceof Signal2 || selObj instanceof SignalBus ||
                            selObj instanceof Terminal || selObj instanceof AHNetBundle) {
                        // A signal's child is its logical net, if any.
                        if (selObj instanceof Signal2) {
                            Signal2 sig = (Signal2) selObj;
                            ui.data.netlist.Net logicalNet = sig.getLogicalNet();
                            if (logicalNet != null) {
                                ObjectReference logicalNetRef = new ObjectReference(fp, logicalNet);
                                // childrenFlag true marks the child as refreshing, so it is not
                                // rebuilt in the recursion below.
                                placeObject(logicalNetRef, treeRow, childIndex++, treeRow, Collections.emptySet(), false, true);
                            }
                        } else if (selObj instanceof SignalBus) {
                            SignalBus bus = (SignalBus) selObj;
                            // A signal bus's children are its bits.
                            for (Signal2 signal2 : bus.getBits()) {
                                ObjectReference busMemberRef = new ObjectReference(fp, signal2);
                                placeObject(busMemberRef, treeRow, childIndex++, treeRow, Collections.emptySet(), false, true);
                            }
                        } else if (selObj instanceof Terminal) {
                            // A terminal's child is its net, if any.
                            Terminal terminal = (Terminal) selObj;
                            Net logicalNet = terminal.getNet();
                            if (logicalNet != null) {
                                ObjectReference busMemberRef = new ObjectReference(fp, logicalNet);
                                placeObject(busMemberRef, treeRow, childIndex++, treeRow, Collections.emptySet(), false, true);
                            }
                        } else if (selObj instanceof AHNetBundle) {
                            // A bundle's children are its terminals.
                            AHNetBundle bus = (AHNetBundle) selObj;
                            Iterator terminalIterator = bus.terminalIterator();
                            while (terminalIterator.hasNext()) {
                                Terminal terminal = (Terminal) terminalIterator.next();
                                ObjectReference busMemberRef = new ObjectReference(fp, terminal);
                                placeObject(busMemberRef, treeRow, childIndex++, treeRow, Collections.emptySet(), false, true);
                            }
                        }
                    } else if (selObj instanceof AHInstTerm || selObj instanceof AHBusInstTerm) {
                        // A pin gets up to two children: the net at the pin and the net of the
                        // port terminal it attaches to.
                        if (selObj instanceof AHInstTerm) {
                            AHInstTerm cellTerminal = (AHInstTerm) selObj;
                            // The net at the pin comes from the session.
                            Net netAtTerminal = fp.getNet(cellTerminal);
                            if (netAtTerminal != null) {
                                ObjectReference netAtTerminalObjRef = new ObjectReference(fp, netAtTerminal);
                                placeObject(netAtTerminalObjRef, treeRow, childIndex++, treeRow, Collections.emptySet(), false, true);
                            }

                            // add the net of the terminal this pin attaches to
                            Terminal portTerminal = cellTerminal.getTerminal();
                            // Missing terminals or nets add nothing.
                            if (portTerminal != null) {
                                Net portNet = portTerminal.getNet();
                                if (portNet != null) {
                                    ObjectReference portNetObjRef = new ObjectReference(fp, portNet);
                                    placeObject(portNetObjRef, treeRow, childIndex++, treeRow, Collections.emptySet(), false, true);
                                }
                            }
                        } else if (selObj instanceof AHBusInstTerm) {
                            // A bus pin's children are its netlist terms.
                            AHBusInstTerm busPin = (AHBusInstTerm) selObj;
                            // add the netlist terminals for this bus pin
                            for (InstTerm instTermBit : busPin.getNetlistTerms()) {
                                ObjectReference placer = new ObjectReference(fp, instTermBit);
                                placeObject(placer, treeRow, childIndex++, treeRow, Collections.emptySet(), false, true);
                            }
                        }
                    }

                    // remove unreferenced children
                    if (treeRow.getChildrenCount() > childIndex) {
                        // Example: a row had five children and three were placed this time, so the
                        // last two are removed.
                        treeRow.removeChildren(new ArrayList<Object>(treeRow.getChildren().subList(childIndex, treeRow.getChildrenCount())));
                    }
                }
            }
            // Recursion covers generated children, category rows and top rows; the root itself is
            // only recursed through.
            for (int i = 0; i < treeRow.getChildrenCount(); ++i) {
                updateChildren((ScratchPadRow) treeRow.getChildAt(i));
            }
        }

        /**
         * Makes obj a child of parentRow at index (index below 0 appends): an equal row found
         * under searchRoot is moved there, otherwise a new row is made; either way its refreshing
         * flag is set to childrenFlag.
         */
        private void placeObject(Object obj, ExpandableRow parentRow, int index, ExpandableRow searchRoot, Set<ScratchPadRow> categories, boolean includeCategories, boolean childrenFlag) {
            // Rows without a child list get an empty one before anything is added.
            if (parentRow.getChildren() == null) {
                parentRow.setChildren(new ArrayList<>());
            }
            // findExistingRow returns the parent holding the match, not the matching row.
            ExpandableRow existingRow = findExistingRow(searchRoot, obj, categories, includeCategories);
            if (existingRow != null) {
                // Index of the matching child within that parent.
                int rowIndex = indexOfObject(existingRow, obj);
                // A match under another parent is detached from it and inserted into parentRow.
                if (existingRow != parentRow) {
                    AbstractNode child = (AbstractNode) existingRow.getChildren().remove(rowIndex);
                    // Index below 0 appends after the last child.
                    parentRow.getChildren().add(index < 0 ? parentRow.getChildrenCount() : index, child);
                    child.setParent(parentRow);
                    ((ScratchPadRow) (Object) child).setRefreshing(childrenFlag);
                } else if (rowIndex != index) {
                    // moving within parent
                    Object existingRowChild = parentRow.getChildren().remove(rowIndex);
                    // A match in the same parent but at a different index is moved to the
                    // requested place.
                    parentRow.getChildren().add(index < 0 ? parentRow.getChildrenCount() : index, existingRowChild);
                    ((ScratchPadRow) existingRowChild).setRefreshing(childrenFlag);
                } else { // placed object in existing row at the same spot
                    // Same parent and same index: only the flag changes.
                    ScratchPadRow child = (ScratchPadRow) parentRow.getChildAt(index);
                    child.setRefreshing(childrenFlag);
                }
            } else { // new row
                // New rows start from the given object and link back to parentRow.
                ScratchPadRow newChild = new ScratchPadRow(floorplan, obj);
                parentRow.getChildren().add(index < 0 ? parentRow.getChildrenCount() : index, newChild);
                newChild.setParent(parentRow);
                newChild.setRefreshing(childrenFlag);
            }
        }

        /**
         * Returns the row whose direct child holds an object equal to rowObj, searching children
         * in order and, with includeChildren, depth first into non-category children; rows in
         * categories are skipped with their subtrees.
         */
        private ExpandableRow findExistingRow(ExpandableRow rootRow, Object rowObj, Set<ScratchPadRow> categories, boolean includeChildren) {
            ExpandableRow existingRow = null;
            // Stops at the first match.
            for (int i = 0; i < rootRow.getChildrenCount() && existingRow == null; ++i) {
                ScratchPadRow candidate = (ScratchPadRow) rootRow.getChildAt(i);
                // Category rows are skipped together with their subtrees.
                if (!categories.contains(candidate)) {
                    if (rowObj.equals(candidate.getObject())) {
                        // Example: a net reference under cell row C is found as C, and
                        // indexOfObject then gives its position in C.
                        existingRow = rootRow;
                    } else if (includeChildren) {
                        // Recursion keeps includeChildren true and the same exclusions.
                        existingRow = findExistingRow(candidate, rowObj, categories, true);
                    }
                }
            }
            return existingRow;
        }

        /**
         * Returns the position of the first child holding an object equal to obj, or -1.
         */
        private int indexOfObject(ExpandableRow row, Object obj) {
            int childCount = row.getChildrenCount();
            for (int i = 0; i < childCount; ++i) {
                if (obj.equals(((ScratchPadRow) row.getChildAt(i)).getObject())) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * One column, "Object Name".
         */
        @Override
        public int getColumnCount() {
            return 1;
        }

        /**
         * Any column index other than 0 fails the assert.
         */
        @Override
        public String getColumnName(int column) {
            assert column == 0 : "only one column in main table";
            return "Object Name";
        }

        /**
         * Expanding or collapsing holds back the view's panel events, found through the floorplan
         * by view type.
         */
        @Override
        public void expandRow(ExpandableRow row, boolean expand) {
            // Assumes the floorplan has a scratch pad view open.
            ScratchPadView tool = (ScratchPadView) floorplan.findView(ViewType2.ECO_SCRATCH_PAD);
            tool.panel.setEventsEnabled(false);
            super.expandRow(row, expand);
            tool.panel.setEventsEnabled(true);
        }

        /**
         * The root is the shared root row.
         */
        @Override
        public Object getRoot() {
            return getRootRow();
        }
    }

    /**
     * Tree row that stores one object (an ObjectReference, a category label, a package pin or a
     * selectable) and resolves it on demand.
     */
    private static class ScratchPadRow extends TreeRow {
        /**
         * Changed by restoreSavedRows when a parked tree moves to a new view.
         */
        protected FloorplanView floorplan;
        /**
         * Compared by equality when rows are searched or removed.
         */
        protected Object m_object;
        /**
         * True for generated child rows, which updateChildren does not rebuild.
         */
        protected boolean refreshing;

        private ScratchPadRow(FloorplanView floorplan, Object obj) {
            this.floorplan = floorplan;
            m_object = obj;
        }

        /**
         * The label is the stored object's text form.
         */
        @Override
        public String getLabel(boolean pathFlag) {
            return m_object.toString();
        }

        /**
         * Cells hold the row itself, so the renderer and ValidationHeader get the row.
         */
        @Override
        public Object getRawValue(int columnIndex) {
            assert columnIndex == 0 : "only one column in main table";
            return this;
        }

        public Object getObject() {
            return m_object;
        }

        /**
         * Resolves on each call: a selectable is returned as it is, a reference is resolved
         * through the floorplan's session, and anything else gives null.
         */
        @Override
        public SelectableObject getValue2() {
            // Stored selectables need no resolving.
            if (getObject() instanceof SelectableObject)
                return (SelectableObject) getObject();
            if (getObject() instanceof ObjectReference) {
                // Null when the referenced object no longer exists.
                return ((ObjectReference) getObject()).resolve(floorplan.getSession());
            }
            return null;
        }

        /**
         * Set by placeObject and read by updateChildren.
         */
        public boolean isRefreshing() {
            return refreshing;
        }

        /**
         * Set by placeObject with its childrenFlag.
         */
        public void setRefreshing(boolean refreshNow) {
            refreshing = refreshNow;
        }
    }

    /**
     * Row whose value is a placeholder selectable of DYNAMIC type rather than a netlist object;
     * ValidationHeader aggregates its children's states for such rows.
     */
    private static class FolderRow extends ScratchPadRow {
        /**
         * Created on first use and then reused for this row.
         */
        private SelectableObject folderObject;

        private FolderRow(FloorplanView floorplan, Object obj) {
            super(floorplan, obj);
        }

        /**
         * The placeholder is what getObjectAt and collectDisplayed see for folder rows.
         */
        @Override
        public SelectableObject getValue2() {
            // Built lazily so a row that is never queried creates none.
            if (folderObject == null) {
                folderObject = new SelectableObject() {
                    @Override
                    public String getSelectableName(Object column) {
                        return getName();
                    }

                    @Override
                    public ObjectType2 getObjectType() {
                        // DYNAMIC is the type ValidationHeader tests to aggregate states.
                        return ObjectType.DYNAMIC;
                    }

                    @Override
                    public String getTypeName() {
                        return "ScratchPadFolder";
                    }

                    @Override
                    public String getInfo(boolean htmlFlag) {
                        return "ScratchPadFolder";
                    }

                    @Override
                    public String getName() {
                        return "ScratchPadFolder";
                    }
                };
            }
            return folderObject;
        }
    }

    /**
     * Marker type for the four category rows, which filters and hasRemovableSelection find through
     * getCategories.
     */
    private static class CategoryRow extends FolderRow {
        private CategoryRow(FloorplanView floorplan, Object obj) {
            super(floorplan, obj);
        }
    }

    /**
     * Row header showing the connected and placed/routed state of each row.
     */
    static class ValidationHeader extends JTable {

        /**
         * Used for the connectivity and routing queries.
         */
        private FloorplanView floorplan;
        private ScratchPadTable scratchTable;

        /**
         * Needs the main table's row height and selection model to stay in step with it.
         */
        public ValidationHeader(FloorplanView floorplan, ScratchPadTable table) {
            if (floorplan.getSession() == null)
                throw new IllegalStateException("ValidationHeader needs a Floorplan");
            this.floorplan = floorplan;
            this.scratchTable = table;
            // Same row height and selection model as the main table, so its rows line up and
            // selections match.
            setRowHeight(scratchTable.getRowHeight());
            // Selecting a header row selects the same table row.
            setSelectionModel(scratchTable.getSelectionModel());
            setInheritsPopupMenu(true);
            setGridColor(new TableColors().getGridColor());
            // Green check for True, weak check for Partial, nothing for False; no text.
            setDefaultRenderer(CheckState.class, new DefaultTableCellRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
                    Component component = super.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);
                    assert value instanceof CheckState;
                    CheckState checkState = (CheckState) value;
                    // Cells show icons only.
                    setIcon(checkState == CheckState.True ? Icons.CHECKMARK_GREEN.getSmallIcon() :
                            checkState == CheckState.Partial ? Icons.WEAK_CHECKMARK_GREEN.getSmallIcon() : null);
                    setText(null);
                    setHorizontalAlignment(SwingConstants.CENTER);
                    return component;
                }
            });

            // The model reports the row count, two columns and the CheckState class; values come
            // from the getValueAt override below.
            setModel(new AbstractTableModel() {
                @Override
                public int getRowCount() {
                    // Rows follow the main table's current row count.
                    return scratchTable.getRowCount();
                }

                @Override
                public int getColumnCount() {
                    return 2;
                }

                @Override
                public Class<?> getColumnClass(int columnIndex) {
                    return CheckState.class;
                }

                @Override
                public Object getValueAt(int rowIndex, int columnIndex) {
                    return null;
                }
            });

            // Both columns start at most 40 pixels wide; ColumnHeader may widen them to fit its
            // titles.
            getColumnModel().getColumn(0).setMaxWidth(40);
            getColumnModel().getColumn(1).setMaxWidth(40);
        }

        /**
         * Column 0 is the connected state and column 1 the placed/routed state for the object in
         * the same table row.
         */
        @Override
        public Object getValueAt(int row, int column) {
            SelectableObject obj = scratchTable.getObjectAt(row);
            // A Signal2 is judged through its bit net.
            if (obj instanceof Signal2) {
                obj = ((Signal2) obj).getBitNet();
            }
            // Only columns 0 and 1 reach the state queries.
            if (column == 0) {
                return getConnectedState(obj, row);
            } else if (column == 1) {
                return getPlacedState(obj, row);
            } else if (obj == null) {
                // Any other column gives False for an empty row.
                return CheckState.False;
            } else {
                // A non-null object in another column throws.
                throw new IllegalArgumentException("only 2 columns, types can be cell, net, port, pin, package_pin, or dynamic (folder placeholder)");
            }
        }

        /**
         * Netlist objects ask TclCommands whether they are fully connected; folder and category
         * rows combine their children's states; all else is False.
         */
        private CheckState getConnectedState(SelectableObject obj, int row) {
            // Package pins are also checked directly.
            if (obj instanceof HierarchyNode || obj instanceof Net || obj instanceof BusNet ||
                    obj instanceof AHInstTerm || obj instanceof AHBusInstTerm ||
                    obj instanceof Terminal || obj instanceof AHNetBundle ||
                    obj instanceof Signal2 || obj instanceof SignalBus ||
                    obj instanceof PackagePin) {
                // True or False only; Partial arises only for folder rows.
                return TclCommands.isFullyConnected(floorplan.getSession(), obj) ? CheckState.True : CheckState.False;
            } else if (obj != null && obj.getObjectType() == ObjectType.DYNAMIC) {
                // aggregate state
                ScratchPadRow parentRow = (ScratchPadRow) scratchTable.getValueAt(row, 0);
                CheckState childState = null;
                // All raw children are counted, including those hidden by the filters.
                for (ScratchPadRow child : (List<ScratchPadRow>) parentRow.getChildren()) {
                    CheckState state = getConnectedState(child.getValue2(), -1);
                    // The first child's state is the reference value.
                    if (childState == null)
                        childState = state;
                    else if (childState != state) {
                        // Example: children True, True, False → Partial; all True → True; no
                        // children → False.
                        return CheckState.Partial;
                    }
                }
                // No children means False.
                return childState == null ? CheckState.False : childState;
            }
            // Null and other objects are not connected.
            return CheckState.False;
        }

        /**
         * Same rules as getConnectedState, using whether the object is routed.
         */
        private CheckState getPlacedState(SelectableObject obj, int row) {
            if (obj instanceof HierarchyNode || obj instanceof Net || obj instanceof BusNet ||
                    obj instanceof AHInstTerm || obj instanceof AHBusInstTerm ||
                    obj instanceof Terminal || obj instanceof AHNetBundle ||
                    obj instanceof Signal2 || obj instanceof SignalBus ||
                    obj instanceof PackagePin) {
                // True or False only; Partial arises only for folder rows.
                return TclCommands.isRouted(floorplan.getSession(), obj) ? CheckState.True : CheckState.False;
            } else if (obj != null && obj.getObjectType() == ObjectType.DYNAMIC) {
                // aggregate state
                ScratchPadRow parentRow = (ScratchPadRow) scratchTable.getValueAt(row, 0);
                CheckState childState = null;
                // All raw children are counted, including those hidden by the filters.
                for (ScratchPadRow child : (List<ScratchPadRow>) parentRow.getChildren()) {
                    CheckState state = getPlacedState(child.getValue2(), -1);
                    if (childState == null)
                        childState = state;
                    else if (childState != state) {
                        return CheckState.Partial;
                    }
                }
                // No children means False.
                return childState == null ? CheckState.False : childState;
            }
            return CheckState.False;
        }
    }

    /**
     * Fixed header for the two state columns of the row header.
     */
    static class ColumnHeader extends JTableHeader {
        /**
         * Builds a header with its own two columns titled "Con" and "PnR" and fixes both the
         * header's and the row header's column widths to the same value so titles and cells align.
         */
        public ColumnHeader(ValidationHeader model) {
            TableCellRenderer defaultRenderer = getDefaultRenderer();
            TableColumnModel columnModel = model.getColumnModel();
            // Each title is rendered once to measure its preferred width.
            String columnName = "Con";
            Component renderedColumnHeader = defaultRenderer.getTableCellRendererComponent(getTable(), columnName, false, false, 0, 0);
            TableColumn column = new TableColumn(0);
            column.setHeaderValue(columnName);
            // Example: a title needing 28 pixels against a 40-pixel limit gives max(28, 40) = 40.
            int columnWidth = Math.max(renderedColumnHeader.getPreferredSize().width, columnModel.getColumn(0).getMaxWidth());
            column.setMaxWidth(columnWidth);
            // Min and max width of the row header column are set equal, so it cannot change size.
            columnModel.getColumn(0).setMaxWidth(columnWidth);
            columnModel.getColumn(0).setMinWidth(columnWidth);

            columnName = "PnR";
            renderedColumnHeader = defaultRenderer.getTableCellRendererComponent(getTable(), columnName, false, false, 0, 0);
            TableColumn column1 = new TableColumn(1);
            column1.setHeaderValue(columnName);
            columnWidth = Math.max(renderedColumnHeader.getPreferredSize().width, columnModel.getColumn(1).getMaxWidth());
            column1.setMaxWidth(columnWidth);
            columnModel.getColumn(1).setMaxWidth(columnWidth);
            columnModel.getColumn(1).setMinWidth(columnWidth);

            // The header gets a separate column model, not the row header's.
            DefaultTableColumnModel newColumnModel = new DefaultTableColumnModel();
            newColumnModel.addColumn(column);
            newColumnModel.addColumn(column1);

            // Titles cannot be resized or moved.
            setColumnModel(newColumnModel);
            // Resizing and reordering are both turned off.
            setResizingAllowed(false);
            setReorderingAllowed(false);
        }

        /**
         * Full titles are shown as tooltips for the two abbreviated columns.
         */
        @Override
        public String getToolTipText(MouseEvent event) {
            // The column under the mouse is found from the x position.
            int col = columnModel.getColumnIndexAtX(event.getX());
            if (col >= 0 && col < columnModel.getColumnCount()) {
                if (col == 0) {
                    return "Connected";
                }
                if (col == 1) {
                    return "Placed/Routed";
                }
            }
            return super.getToolTipText(event);
        }
    }

    /**
     * Reads the selectable objects carried by the transfer, or the floorplan's current selection
     * when that data flavor is not offered.
     */
    private Collection<SelectableObject> getDroppedObjects(Transferable transferable) {
        Collection<SelectableObject> objs = Collections.emptySet();
        // A transfer that carries the selectable flavor but fails to hand it over gives an empty
        // set.
        if (transferable.isDataFlavorSupported(DataTransferUtils.selectableFlavor)) {

            try {
                // The transfer data is cast to a collection of selectables.
                objs = (Collection<SelectableObject>) transferable.getTransferData(DataTransferUtils.selectableFlavor);
            } catch (Exception _even_worse_ignore) {
            }
        } else {
            // Without the flavor, the current selection stands in for the dropped data.
            objs = floorplan.getSelectionModel().getSelectedObjects();
        }
        return objs;
    }

    /**
     * Accepts a copy only when the GUI is idle and at least one dropped object could be added; the
     * decision is made at dragEnter and again at drop.
     */
    private class DropHandler implements DropTargetListener {

        /**
         * Checked once on entry; dragOver does not re-check.
         */
        @Override
        public void dragEnter(DropTargetDragEvent dtde) {
            // Objects are read from the transfer and tested with canAddObject.
            if (isDropAllowed()) {
                Collection<SelectableObject> objs = getDroppedObjects(dtde.getTransferable());
                // At least one addable object accepts the drag as a copy.
                if (canAddObject(objs)) {
                    dtde.acceptDrag(DnDConstants.ACTION_COPY);
                    return;
                }
            }
            // Anything else rejects the drag.
            dtde.rejectDrag();
        }

        /**
         * No per-move checks.
         */
        @Override
        public void dragOver(DropTargetDragEvent dtde) {
        }

        @Override
        public void dropActionChanged(DropTargetDragEvent dtde) {
        }

        @Override
        public void dragExit(DropTargetEvent dte) {
        }

        /**
         * Re-checks, adds the objects and reports success to the drag source; a failed check
         * rejects the drop.
         */
        @Override
        public void drop(DropTargetDropEvent dtde) {
            boolean success = false;
            // The busy state may have changed since dragEnter.
            if (isDropAllowed()) {
                Collection<SelectableObject> objs = getDroppedObjects(dtde.getTransferable());
                // Added objects go through the normal filtering in addObjects.
                if (canAddObject(objs)) {
                    addObjects(objs);
                    dtde.acceptDrop(DnDConstants.ACTION_COPY);
                    success = true;
                }
            }
            // A refused drop is rejected explicitly.
            if (!success) {
                dtde.rejectDrop();
            }
            // Completion is reported whether or not the drop succeeded.
            dtde.dropComplete(success);
        }

        /**
         * Drops are refused while the GUI is busy or a task runs.
         */
        private boolean isDropAllowed() {
            return !AppEnvironment.isGuiBusy() && !AppEnvironment.isTaskRunning();
        }
    }

    /**
     * Starts drags from the table carrying the floorplan's whole current selection, not just the
     * rows under the mouse.
     */
    private class DragHandler implements DragGestureListener, DragSourceListener {

        /**
         * The current selection is wrapped in a selection transferable.
         */
        @Override
        public void dragGestureRecognized(DragGestureEvent dge) {
            // Selected set of the floorplan's selection model.
            Set<SelectableObject> actualObjects = floorplan.getSelectionModel().getSelectedSet();
            DataTransferUtils.SelectionTransferable transferable = new DataTransferUtils.SelectionTransferable(actualObjects);
            // A null cursor leaves the choice of drag cursor to the drag source.
            dge.getDragSource().startDrag(dge, null, transferable, this);
        }

        @Override
        public void dragEnter(DragSourceDragEvent dsde) {
        }

        @Override
        public void dragOver(DragSourceDragEvent dsde) {
        }

        @Override
        public void dropActionChanged(DragSourceDragEvent dsde) {
        }

        @Override
        public void dragExit(DragSourceEvent dse) {
        }

        @Override
        public void dragDropEnd(DragSourceDropEvent dsde) {
        }
    }

    /**
     * Toolbar action that adds the host's current selection; its enabled state is set when built
     * and updated by updateActionStates.
     */
    private class AddAction extends AbstractAction {

        /**
         * Stores ECO_ADD_KEY as its command key so the toolbar lookup finds it.
         */
        private AddAction() {
            putValue("ActionCommandKey", ECO_ADD_KEY);
            putValue(Action.SMALL_ICON, Icons.ADD.getSmallIcon());
            putValue(Action.LARGE_ICON_KEY, Icons.ADD.getIcon());
            putValue(Action.SHORT_DESCRIPTION, "Add selected objects");
            putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Strings2.ScratchPad_ADD_SELECTED_OBJECTS));
            String name = "Add";
            putValue(Action.NAME, name);
            SelectionModel2 selModel = floorplan.getSelectionModel();
            // Starts disabled while a task runs or when nothing selected could be added.
            setEnabled(canAddObject(selModel.getSelectedSet()) && !AppEnvironment.isTaskRunning());
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Items go through addObjects and its filtering.
            addObjects(getHost().getSelection().getSelectedItems());
        }
    }

    /**
     * Removes the host's selected objects from the tree wherever they appear as rows.
     */
    private class RemoveAction extends AbstractAction {

        private RemoveAction() {
            putValue("ActionCommandKey", ECO_REMOVE_KEY);
            putValue(Action.SMALL_ICON, Icons.REMOVE_ROW.getSmallIcon());
            putValue(Action.LARGE_ICON_KEY, Icons.REMOVE_ROW.getIcon());
            putValue(Action.SHORT_DESCRIPTION, "Remove selected objects");
            putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Strings2.ScratchPad_REMOVE_SELECTED_OBJECTS));
            String name = "Remove";
            putValue(Action.NAME, name);
            // Starts disabled without a removable selection or while a task runs.
            setEnabled(table.hasRemovableSelection() && !AppEnvironment.isTaskRunning());
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Rows are matched by object or resolved value in removeFromTree.
            removeObjects(getHost().getSelection().getSelectedSet());
        }
    }

    /**
     * Clears all rows but the four categories, asking first when unplaced or unrouted objects
     * would be lost.
     */
    private class ClearAction extends AbstractAction {

        private ClearAction() {
            putValue("ActionCommandKey", ECO_CLEAR_KEY);
            String name = "Clear all objects";
            putValue(Action.SHORT_DESCRIPTION, name);
            String longDesc = "Clear displayed objects from the view";
            putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Strings2.ScratchPad_CLEAR_DISPLAYED_OBJECTS_FROM_VIEW));
            name = "Clear Scratch Pad";
            putValue(Action.NAME, name);
            // Starts disabled when the table is empty or a task runs.
            setEnabled(table.hasContent() && !AppEnvironment.isTaskRunning());
        }

        /**
         * Collects the root's child values, asks for confirmation if needed, then removes
         * everything.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // The filtered model gives the root and its raw children.
            FilteredTableModel model = (FilteredTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(), FilteredTableModel.class);
            Expandable treeRoot = model != null ? (Expandable) model.getRoot() : null;
            List<SelectableObject> selected = new ArrayList<>(treeRoot.getChildrenCount());
            for (int i = 0; i < model.getChildCount(treeRoot); ++i) {
                selected.add(((ScratchPadRow) model.getChild(treeRoot, i)).getValue2());
            }

            // Confirmation is asked only when hasUnplacedObjects finds something.
            if (hasUnplacedObjects()) {
                // The dialog can remember the answer under "CLEAR_ECO_OBJECTS".
                PreferenceConfirmDialog dlg = new PreferenceConfirmDialog(table, 3,
                        "Clearing unplaced objects. Do you want to continue", "CLEAR_ECO_OBJECTS",
                        "Clear Objects", false, Strings2.ScratchPad_CLEAR_OBJECTS);
                dlg.showCentered();
                // Leaving the dialog unfinished keeps all rows.
                if (!dlg.isFinished())
                    return;
            }
            // Passing the root clears every row except the categories.
            removeObjects(model.getRoot());
        }

        /**
         * Walks every row depth first and returns true on the first unplaced cell without a LOC
         * constraint, netlist net with no drivers and no loads, or signal whose bit net has no
         * route.
         */
        private boolean hasUnplacedObjects() {
            // Used as a stack: push and pop both work on the head.
            Deque<ScratchPadRow> stack = new ArrayDeque<>();
            Floorplan fpc = floorplan.getSession().getFloorplanConstraints();
            FilteredTableModel model = (FilteredTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(), FilteredTableModel.class);
            if (model != null) {
                Expandable rootRow = (Expandable) model.getRoot();
                // Starts from the root's raw children.
                for (int i = 0; i < model.getChildCount(rootRow); ++i) {
                    stack.add((ScratchPadRow) model.getChild(rootRow, i));
                }
            }

            while (!stack.isEmpty()) {
                // Rows are checked by their resolved values.
                ScratchPadRow row = stack.pop();
                if (row.getValue2() instanceof CellInstance) {
                    CellInstance instance = (CellInstance) row.getValue2();
                    // An unplaced cell with a LOC constraint is not counted.
                    if (instance.getPlaceInfo(floorplan.getPlacement()) == null && !fpc.hasLocConstraint(instance)) {
                        return true;
                    }
                } else if (row.getValue2() instanceof ui.data.netlist.Net) {
                    ui.data.netlist.Net net = (ui.data.netlist.Net) row.getValue2();
                    // A net with zero drivers plus loads counts as unplaced.
                    if ((net.getDriverCount() + net.getLoadCount()) == 0) {
                        return true;
                    }
                } else if (row.getValue2() instanceof Signal2 && !fpc.hasRoute(((Signal2) row.getValue2()).getBitNet())) {
                    return true;
                }

                // Children are pushed so the walk continues depth first.
                for (int i = 0; i < row.getChildrenCount(); ++i) {
                    stack.push((ScratchPadRow) model.getChild(row, i));
                }
            }
            return false;
        }
    }

    /**
     * Finds unconnected objects in a background task shown with a progress dialog.
     */
    class UnconnectedAction extends AbstractAction {

        private UnconnectedAction() {
            putValue("ActionCommandKey", ECO_ADD_UNCONNECTED_KEY);
            String name = "Add unconnected objects to ScratchPad";
            putValue(Action.SHORT_DESCRIPTION, name);
            putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Strings2.ScratchPad_ADD_UNCONNECTED_OBJECTS_TO_SCRATCHPAD));
            name = "Unconnected";
            putValue(Action.NAME, name);
        }

        /**
         * The finder gets this view and an empty set to fill.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            Set<SelectableObject> unconnected = new HashSet<>();

            // The finder is given the view and the set.
            UnconnectedFinder finder = new UnconnectedFinder(ScratchPadView.this, unconnected);
            // Progress dialog runs the finder.
            new ProgressDialog(floorplan.getWindow(), finder).start();
        }
    }

    /**
     * Finds unplaced or unrouted objects in a background task shown with a progress dialog.
     */
    class UnplacedAction extends AbstractAction {

        private UnplacedAction() {
            putValue("ActionCommandKey", ECO_ADD_UNPLACED_KEY);
            String name = "Add unplaced or unrouted objects to ScratchPad";
            putValue(Action.SHORT_DESCRIPTION, name);
            putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Strings2.ScratchPad_ADD_UNPLACED_OR_UNROUTED_OBJECTS_TO_SCRATCHPAD));
            name = "Unplaced or Unrouted";
            putValue(Action.NAME, name);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            Set<SelectableObject> unplaced = new HashSet<>();

            // Same pattern as UnconnectedAction, with an unplaced finder.
            UnplacedFinder finder = new UnplacedFinder(ScratchPadView.this, unplaced);
            new ProgressDialog(floorplan.getWindow(), finder).start();
        }
    }

    /**
     * Selects all cells of an array that a selected cell belongs to, or the same-named pin on each
     * of those cells, naming itself after the array.
     */
    private class SelectArrayAction extends AbstractAction {
        /**
         * Cell or pin that the array was found from.
         */
        private HierItem arrayOwner = null;
        private List<HierarchyNode> arrayCells = null;

        /**
         * The candidate is searched when the action is built, since the menu text depends on it.
         */
        private SelectArrayAction() {
            putValue("ActionCommandKey", ECO_SELECT_ARRAY_KEY);
            String name = "Select array elements";
            putValue(Action.SHORT_DESCRIPTION, name);
            String desc = "Select array elements";
            putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Strings2.ScratchPad_SELECT_ARRAY_ELEMENTS));
            name = "Select Array Elements";
            // Null disables the action and keeps the generic name.
            Pair2<HierItem, List<HierarchyNode>> arrayCandidate = findArrayCandidate();
            if (arrayCandidate != null) {
                arrayOwner = arrayCandidate.getFirst();
                arrayCells = arrayCandidate.getSecond();
                // The first array cell's name supplies the array's base name.
                String hierName = arrayCells.iterator().next().getName();
                // Matches names shaped like base[index]suffix; for "ram[3]_q" group 1 is "ram" and
                // group 2 is "_q", giving base name "ram_q".
                Matcher nameEval = Pattern.compile("(\\w+?)\\[\\d+\\](\\w*?)$").matcher(hierName);
                // A first cell name not of that shape throws.
                if (!nameEval.matches())
                    throw new IllegalStateException("name matcher is out of state (this match has already been made)");
                // Base name joins the parts before and after the index.
                String baseName = nameEval.group(1) + nameEval.group(2);
                arrayOwner = arrayCandidate.getFirst();
                // Cell candidates name the array; pin candidates name the pin as well.
                if (arrayOwner instanceof HierarchyNode) {
                    name = "Select Cells in Array '" + baseName + "'";
                } else {
                    name = "Select '" + ((AHInstTerm) arrayOwner).getName() + "' Cell Pins in Array '" + baseName + "'";
                }
            }
            putValue(Action.NAME, name);
            // Disabled when no array candidate exists.
            setEnabled(arrayCandidate != null);
        }

        /**
         * Replaces the floorplan selection with the array cells, or with each array cell's pins
         * whose name equals the chosen pin's name.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Searches again if the fields were not set when the action was built.
            if (this.arrayOwner == null || arrayCells == null) {
                Pair2<HierItem, List<HierarchyNode>> arrayCandidate = findArrayCandidate();
                assert arrayCandidate != null;
                this.arrayOwner = arrayCandidate.getFirst();
                arrayCells = arrayCandidate.getSecond();
            }

            List<SelectableObject> filteredObjects = new ArrayList<>();
            // A cell candidate selects every sibling cell.
            if (arrayOwner instanceof HierarchyNode) {
                filteredObjects.addAll(arrayCells);
            } else {
                // A pin candidate selects, on each sibling cell, every pin with the same name.
                AHInstTerm arrayCellPin = (AHInstTerm) arrayOwner;
                for (HierarchyNode cell : arrayCells) {
                    HierPinIterator iter = cell.getPins();
                    while (iter.hasNext()) {
                        AHInstTerm pin = iter.nextPin();
                        // Example: pin "D" chosen on ram[0] selects "D" on every cell of the
                        // array.
                        if (arrayCellPin.getName().equals(pin.getName())) {
                            filteredObjects.add(pin);
                        }
                    }
                }
            }
            // The selection is replaced with this action as source.
            floorplan.getSelectionModel().setSelection(filteredObjects, this);
        }

        /**
         * Returns the first selected cell or pin whose cell has bus siblings, together with those
         * siblings, or null.
         */
        private Pair2<HierItem, List<HierarchyNode>> findArrayCandidate() {
            FloorplanSession fs = floorplan.getSession();
            SelectionModel2 selectionModel = floorplan.getSelectionModel();
            List<SelectableObject> selection = new ArrayList<>(selectionModel.getSelectedObjects());
            // The row under the mouse goes first when it is part of the selection.
            Point pos = ScratchPadView.this.getMousePosition();
            if (pos != null) {
                pos = SwingUtilities.convertPoint(ScratchPadView.this, pos, table);
                final int row = table.rowAtPoint(pos);
                if (row >= 0) {
                    SelectableObject rowObj = table.getObjectAt(row);
                    // The hovered object is inserted at the front, so it appears twice in the
                    // list.
                    if (selection.contains(rowObj)) {
                        // prioritize the hovered row
                        selection.add(0, rowObj);
                    }
                }
            }
            List<HierarchyNode> result;
            // The first object with a non-empty sibling list wins.
            for (SelectableObject obj : selection) {
                if (obj instanceof HierarchyNode) {
                    HierarchyNode parentCell = (HierarchyNode) obj;
                    // Cells are searched through the session's bus sibling lookup.
                    result = fs.getBusSiblings(parentCell);
                    if (!result.isEmpty())
                        return new Pair2<>(parentCell, result);
                } else if (obj instanceof AHInstTerm) {
                    AHInstTerm cellTerm = (AHInstTerm) obj;
                    // Pins are searched through their cell.
                    result = fs.getBusSiblings(cellTerm.getCell());
                    if (!result.isEmpty())
                        return new Pair2<>(cellTerm, result);
                }
            }
            // No candidate gives null.
            return null;
        }
    }

    /**
     * Highlights the current selection after filtering it to supported types and flattening it
     * through the session.
     */
    private class CloneAction extends AbstractAction {

        private CloneAction() {
            putValue("ActionCommandKey", ECO_CLONE_KEY);
            String name = "Copy an object";
            putValue(Action.SHORT_DESCRIPTION, name);
            putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Strings2.ScratchPad_COPY_OBJECT));
            name = "Clone";
            putValue(Action.NAME, name);
            SelectionModel2 selModel = floorplan.getSelectionModel();
            // Starts disabled when no selected object passes the type checks or while a task runs.
            setEnabled(canCloneObject(selModel.getSelectedSet()) && !AppEnvironment.isTaskRunning());
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            FloorplanSession fs = floorplan.getSession();
            // copyObjects drops unsupported types and self-contained pins before highlighting.
            TclCommands.highlightObjects(fs, copyObjects(fs.getSelection().getSelectedObjects()));
        }
    }

    /**
     * Runs the floorplan's connect-net-to-top-port command; enabled when that command can run at
     * menu build time.
     */
    private class ConnectNetAction extends AbstractAction {

        private ConnectNetAction() {
            putValue("ActionCommandKey", ECO_CONNECT_NET_KEY);
            String desc1 = "Connect net to output port";
            putValue("ShortDescription", desc1);
            putValue("LongDescription", Descriptions.getText(Strings2.ScratchPad_CONNECT_NET_TO_OUTPUT_PORT));
            String name = "Connect Net to Output Port";
            putValue("Name", name);
            // The command handler is expected to exist for this id.
            CommandHandler handler = floorplan.findCommand(CommandId.ECO_CONNECT_NET_TO_TOP_PORT);
            assert handler != null;
            // Enabled state is taken once when the menu is built.
            setEnabled(handler.isExecutable());
        }

        /**
         * Looks the handler up again and runs it.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            CommandHandler handler = floorplan.findCommand(CommandId.ECO_CONNECT_NET_TO_TOP_PORT);
            assert handler != null;
            handler.execute();
        }
    }

    /**
     * Scrolls to the selection only while the autoscroll check box action is selected.
     */
    private class AutoScrollAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Reads the selected state stored on the action registered in createToolbar.
            if (Boolean.TRUE == getActionMap().get("autoscroll_to_selection").getValue(Action.SELECTED_KEY)) {
                scrollToSelection();
            }
        }
    }

    /**
     * Sets the table's elide mode; all three elide items share the "ClipText" command key and
     * differ only by alignment.
     */
    private class ElideAction extends AbstractAction {

        private Alignment elideAlignment;

        /**
         * Name and description come from the given text and resource.
         */
        public ElideAction(Resource2 resource, String name, Alignment mode) {
            this.elideAlignment = mode;
            putValue("Name", name);
            putValue("ActionCommandKey", "ClipText");
            putValue("LongDescription", Descriptions.getText(resource));
        }

        /**
         * setElideMode repaints the table with the new mode.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Changes only this view's table.
            ScratchPadView.this.table.setElideMode(elideAlignment);
        }
    }
}
