/*
 * Base panel that shows selectable objects in a filterable tree and ties it to a shared selection
 * model, the application event bus and script recording. The constructor builds the tree from the
 * subclass, wraps it in a scroll pane when asked, and attaches one mouse listener to the tree, the
 * pane and the panel. A right-click press selects the row under the pointer, sets the context
 * object type and shows a popup that the subclass fills. GUI events from other sources gather
 * objects into a pending list, and a later event brings the first one present here into view.
 * Drops go to subclass hooks through a handler that holds the panel only weakly.
 */
package ui.dlg.selectable;

import com.jidesoft.tree.FilterableTreeModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.border.Border;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import ui.data.DataTransferUtils;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.Highlighter2;
import ui.dlg.base.FilterController;
import ui.menu.ResourcePopupMenu;
import ui.frmwork.EventBus;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.ColorScheme;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.frmwork.shortcut.ShortcutManager;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.OwningViewHolder;

public abstract class SelectableTreePanel extends SearchPanel implements
        TreeModelListener,
        GuiEventListener,
        TclEventListener,
        STRComponent,
        ResourceTabbedPane.CleanableTab,
        OwningViewHolder {

    /**
     * Filled by type-1 events and read and cleared by type-7 events. It never grows past the
     * per-event cap in handleGuiEvent.
     */
    private ArrayList<SelectableObject> pendingItems = new ArrayList<>();
    /**
     * Returned as the owning view. It stays null until setHoverComponent is called.
     */
    private Component hoverComponent;
    protected FilterTree tree;
    protected ScrollPane scrollPane;

    protected ColorScheme styleManager;
    /**
     * The first view row found while a type-7 event is handled. -1 means none, and it is reset to
     * -1 after each such event.
     */
    private int pendingRow = -1;
    private boolean autoScroll = true;
    private boolean dropEnabled;
    protected SelectionModel2 selectionManager;

    protected Highlighter2 dataContext;
    /**
     * While true, right-click presses do nothing: no selection change and no popup.
     */
    private boolean pressLocked;
    /**
     * Set only while the recording callback runs, so getRobotCommand can see the press. Null at
     * all other times.
     */
    private MouseEvent lastMouseEvent;
    private Runnable robotCallback;

    protected SelectableTreePanel(Resource2 resource) {
        this(true, true, resource);
    }

    protected SelectableTreePanel(boolean scrollable, boolean bordered, Resource2 resource) {
        super(resource);
        // Layout runs inside the constructor, so the subclass's createTree and
        // createTransferHandler are called before the subclass's own fields are initialized.
        initLayout(scrollable, bordered);
    }

    private void initLayout(boolean scrollable, boolean bordered) {
        setLayout(new BorderLayout());
        styleManager = ColorScheme.getInstance();
        tree = createTree();
        // The drop handler is installed only when the tree built by the subclass has drag enabled.
        if (tree.getDragEnabled()) {
            tree.setTransferHandler(createTransferHandler());
        }
        if (scrollable) {
            // Without a scroll pane, scrollPane stays null. scrollToRow then does nothing, and
            // scrollToTop and scrollToBottom rely on the pane existing.
            scrollPane = new ScrollPane(tree, bordered);
            scrollPane.setAutoscrolls(true);
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            ComponentUtils.clearBordersRecursive(scrollPane);
            add(scrollPane, BorderLayout.CENTER);
        } else {
            add(tree, BorderLayout.CENTER);
        }
        attachListeners();
        STRLog.attachListener(this);
    }

    protected abstract FilterTree createTree();
    public abstract void releaseData();
    protected abstract void onItemVisible(SelectableObject lineRecord);
    protected abstract SelectableObject itemAtPath(TreePath treePath);
    protected abstract Integer rowOf(SelectableObject lineRecord);
    public abstract ArrayList<SelectableObject> listItems();
    protected abstract void addMenuItems(JPopupMenu popupMenu);
    public abstract Icon iconOf(SelectableObject o);
    public abstract boolean containsItem(SelectableObject lineRecord);

    protected void attachListeners() {
        MouseListener mouseListener = createMouseListener();
        tree.addMouseListener(mouseListener);
        // The cast requires createMouseListener to return an object that also listens for motion.
        // MouseAdapter does, but an override returning a plain MouseListener would throw
        // ClassCastException here.
        tree.addMouseMotionListener((MouseMotionListener) mouseListener);
        if (scrollPane != null) {
            scrollPane.addMouseListener(mouseListener);
        }
        addMouseListener(mouseListener);
    }

    protected MouseListener createMouseListener() {
        return new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent event) {
                // Only right-click or popup-trigger presses continue, and only while presses are
                // not locked.
                if (!ComponentUtils.isRightClickOrPopup(event) || pressLocked) {
                    return;
                }
                // Selection happens before the menu check, so a right-click selects the row even
                // when context menus are disabled.
                selectAt(event);
                if (!isContextMenuEnabled()) {
                    return;
                }
                JPopupMenu popupMenu = new ResourcePopupMenu();
                SelectableObject leadItem = getLeadItem();
                if (leadItem != null) {
                    ObjectType2 objectType = leadItem.getObjectType();
                    // The lead row's object type is recorded before the subclass fills the menu.
                    getSelectionManager().setContextObjectType(objectType, SelectableTreePanel.this);
                }
                addMenuItems(popupMenu);
                popupMenu.addSeparator();
                // The queued task runs after this handler returns, which is after the popup has
                // been shown. lastMouseEvent is exposed only for the duration of the recording
                // call.
                SwingUtilities.invokeLater(() -> {
                    if (robotCallback == null) {
                        return;
                    }
                    lastMouseEvent = event;
                    STRLog.runAfterCommit(robotCallback, false);
                    lastMouseEvent = null;
                });
                ComponentUtils.showPopupAtEvent(popupMenu, event);
            }
        };
    }

    protected void registerSelection() {
        getSelectionManager().register(this);
    }

    public void selectAt(MouseEvent event) {
        Point point = event.getPoint();
        TreePath treePath = getTree().getPathAt(point);
        // A press on empty space below the rows leaves the selection untouched.
        if (treePath != null) {
            SelectableObject selectableObject = itemAt(treePath);
            selectPath(treePath, selectableObject);
        }
    }

    public void selectPath(TreePath path, SelectableObject selectableObject) {
        SelectionModel2 selectionModel = getSelectionManager();
        if (selectionModel == null) return;
        // Right-clicking an object that is already selected changes nothing, so an existing
        // multi-selection survives. Otherwise the shared selection is cleared, this panel becomes
        // its source and active view, and the path is added to the tree.
        if (!selectionModel.getSelection().contains(selectableObject)) {
            selectionModel.clearSelection();
            selectionModel.setSelectionSource(this);
            selectionModel.setActiveView(this);
            getTree().getSelectionModel().addSelectionPath(path);
        }
    }

    public SelectableObject getLeadItem() {
        int row = tree.getSelectionModel().getLeadSelectionRow();
        int count = tree.getRowCount();
        // A lead row of -1, meaning nothing selected, or any row past the visible count yields
        // null.
        if (row >= 0 && row < count) {
            return itemAtRow(row);
        }
        return null;
    }

    private SelectableObject itemAt(TreePath treePath) {
        try {
            // An IndexOutOfBoundsException from the subclass lookup is turned into null, so
            // callers get null instead of an exception.
            return itemAtPath(treePath);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    private SelectableObject itemAtRow(int i) {
        return itemAt(tree.getPathForRow(i));
    }

    public ArrayList<SelectableObject> getSelectedItems() {
        ArrayList<SelectableObject> list = new ArrayList<>();
        int[] rows = tree.getSelectionRows();
        // Follows the order of the selection rows and skips rows that resolve to no object.
        for (int row : rows) {
            SelectableObject item = itemAtRow(row);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    public ScrollPane getScrollPane() {
        return scrollPane;
    }

    public FilterTree getTree() {
        return tree;
    }

    public SelectionModel2 getSelectionManager() {
        return selectionManager;
    }

    public Highlighter2 getDataContext() {
        return dataContext;
    }

    public int getRowCount() {
        return tree.getRowCount();
    }

    protected Border rowBorder(int i) {
        // Hook called on every paint with the current row count. By default no border is used.
        return null;
    }

    @Override
    public Component getOwningView() {
        return hoverComponent;
    }

    public void setPressLocked(boolean pressLocked) {
        this.pressLocked = pressLocked;
    }

    public void setHoverComponent(Component hoverComponent) {
        this.hoverComponent = hoverComponent;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public boolean isContextMenuEnabled() {
        return true;
    }

    public void scrollToBottom() {
        JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
        if (scrollBar != null) {
            // The scroll is deferred to the event queue, so it runs after pending layout and uses
            // the updated maximum.
            SwingUtilities.invokeLater(() -> scrollBar.setValue(scrollBar.getMaximum()));
        }
    }

    public void scrollToTop() {
        SwingUtilities.invokeLater(() -> scrollPane.getViewport().setViewPosition(new Point(0, 0)));
    }

    public void scrollToRow(int i) {
        // Does nothing when the panel was built without a scroll pane.
        if (scrollPane != null) {
            TreeUtils2.scrollToPath(tree, tree.getPathForRow(i), false);
        }
    }

    @Override
    public boolean isEmpty() {
        return getRowCount() == 0;
    }

    @Override
    public void cleanup() {
        ShortcutManager.getRegistry().unregister(this);
        if (getSelectionManager() != null) {
            getSelectionManager().unregister(this);
            getSelectionManager().unregister(this);
        }
        EventBus.getInstance().removeListener(this);
        releaseData();
        super.cleanup();
    }

    @Override
    public void paint(Graphics graphics) {
        // The border and background are reapplied on every paint, so a change in the color scheme
        // shows up on the next repaint.
        setBorder(rowBorder(tree.getRowCount()));
        Color backColor = styleManager.getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND);
        if (scrollPane != null) {
            scrollPane.getViewport().setBackground(backColor);
        }
        setBackground(backColor);
        super.paint(graphics);
    }

    protected void setDropEnabled(boolean b) {
        dropEnabled = b;
    }

    protected SelectableObject itemAtPoint(Point point) {
        Object value = tree.getValueAt3(point);
        // Returns null unless the value at the point is a tree node whose user object is a
        // selectable object.
        if (value == null || !(value instanceof DefaultMutableTreeNode)) {
            return null;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        Object userObject = node.getUserObject();
        return userObject instanceof SelectableObject ? (SelectableObject) userObject : null;
    }

    /**
     * Drop hook, which does nothing by default.
     */
    protected void handleDrop(SelectableObject dropped, Collection<SelectableObject> items) {
    }

    /**
     * Returning null or an empty collection makes canImport reject a drop on that object, which is
     * the default.
     */
    protected Collection<SelectableObject> getDropItems(SelectableObject dropped) {
        return null;
    }

    protected TransferHandler createTransferHandler() {
        return new DropHandler(this);
    }

    static class DropHandler extends DataTransferUtils.SelectionTransferHandler {

        /**
         * A weak reference, so the installed handler does not keep the panel alive. Each method
         * treats a cleared reference as having nothing to import or export.
         */
        private WeakReference<SelectableTreePanel> panelRef;

        public DropHandler(SelectableTreePanel panel) {
            this.panelRef = new WeakReference<>(panel);
        }

        @Override
        public boolean canImport(TransferHandler.TransferSupport transferSupport) {
            SelectableTreePanel panel = panelRef.get();
            if (panel == null) return false;
            // A drop is accepted only when drops are enabled, the transfer is a real drop and not
            // a paste, and the target object yields a non-empty collection.
            if (panel.dropEnabled && transferSupport.isDrop()) {
                Point dropPoint = transferSupport.getDropLocation().getDropPoint();
                SelectableObject dropped = panel.itemAtPoint(dropPoint);
                Collection<SelectableObject> items = dropped == null ? null : panel.getDropItems(dropped);
                return items != null && !items.isEmpty();
            }
            return false;
        }

        @Override
        public boolean importData(TransferHandler.TransferSupport transferSupport) {
            SelectableTreePanel panel = panelRef.get();
            if (panel == null) return false;
            // canImport is checked again, then the target and items are looked up a second time
            // and passed to handleDrop.
            if (canImport(transferSupport)) {
                Point dropPoint = transferSupport.getDropLocation().getDropPoint();
                SelectableObject dropped = panel.itemAtPoint(dropPoint);
                Collection<SelectableObject> items = dropped == null ? null : panel.getDropItems(dropped);
                panel.handleDrop(dropped, items);
                return true;
            }
            return false;
        }

        @Override
        protected Transferable createTransferable(JComponent component) {
            SelectableTreePanel panel = panelRef.get();
            // Exports the current selection as a set, so duplicates collapse. The set is empty
            // once the panel is gone.
            Set<SelectableObject> items = panel == null ? Collections.emptySet() : new HashSet<>(panel.getSelectedItems());
            return new DataTransferUtils.SelectionTransferable(items);
        }
    }

    @Override
    public void handleGuiEvent(GuiEvent guiEvent) {
        // upper bound on items collected from a single event
        final int maxPerEvent = 50;
        int type = guiEvent.getType();
        // These two types repaint even when they come from this panel, because the own-source
        // check comes after this step.
        if (type == 7 || type == 85) {
            repaint();
        }
        if (guiEvent.getSource() == this || guiEvent.getSource() == getTree()) {
            return;
        }
        // Objects are appended until the pending list holds the cap. At that point the rest of the
        // event is dropped.
        if (type == 1) {
            for (SelectableObject lineRecord : (Collection<SelectableObject>) guiEvent.getObject()) {
                if (pendingItems.size() < maxPerEvent) {
                    pendingItems.add(lineRecord);
                } else {
                    return;
                }
            }
        } else if (type == 7) {
            // A full pending list is cleared without being processed. Otherwise every contained
            // object is reported visible, if auto-scroll is on, and the first non-negative row is
            // kept. Example: pending [a, b, c], with a absent, b at row 4 and c at row 2, scrolls
            // to row 4.
            if (pendingItems.size() < maxPerEvent) {
                for (SelectableObject lineRecord : pendingItems) {
                    if (containsItem(lineRecord)) {
                        if (autoScroll) {
                            onItemVisible(lineRecord);
                        }
                        Integer row = rowOf(lineRecord);
                        if (row != null && row >= 0 && pendingRow < 0) {
                            pendingRow = row;
                        }
                    }
                }
            }
            pendingItems.clear();
            if (pendingRow >= 0 && autoScroll) {
                scrollToRow(pendingRow);
            }
            pendingRow = -1;
        } else if (type == 85) {
            tree.repaint();
        }
    }

    @Override
    public void handleTclEvent(TclEvent tclEvent) {
    }

    @Override
    public void treeNodesChanged(TreeModelEvent treeModelEvent) {
        // The match count is refreshed only for changes from the tree's filter model, and only
        // while the match label is showing.
        if (treeModelEvent.getSource() == getTreeModel() && matchLabel.isVisible()) {
            updateMatchCount();
        }
    }

    public FilterableTreeModel getTreeModel() {
        return tree.getFilterTreeModel();
    }

    @Override
    public FilterController getFilterController() {
        return tree;
    }

    protected void bindModel() {
        FilterableTreeModel treeModel = getTreeModel();
        if (treeModel != null) {
            // Removing before adding means repeated calls leave exactly one registration of this
            // panel.
            treeModel.removeTreeModelListener(this);
            treeModel.addTreeModelListener(this);
        }
    }

    public static boolean isWithin(Component component) {
        // Both helpers look up the component's ancestors for a panel of this type.
        return ComponentFinder.hasAncestor(component, SelectableTreePanel.class);
    }

    public static SelectableTreePanel findAncestor(Component component) {
        return (SelectableTreePanel) ComponentFinder.findAncestor(component, SelectableTreePanel.class);
    }

    @Override
    public void initSTRComponentListener(final Runnable runnable) {
        // Stored and later run from the right-click handler after each popup is shown.
        robotCallback = runnable;
    }

    @Override
    public String getRobotCommand() {
        // Outside the callback lastMouseEvent is null, so the command is built without a mouse
        // event.
        return RobotScriptWriter.selectTree2(getTree(), lastMouseEvent, null);
    }
}
