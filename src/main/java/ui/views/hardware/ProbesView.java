package ui.views.hardware;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import ui.data.SelectableObject;
import ui.data.chipscope.DebugProbe;
import ui.data.chipscope.DebugProbeIterator;
import ui.data.chipscope.DebugProbeManager;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.IlaCore;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.views.DockableView;
import ui.views.PlanaheadTab;
import ui.views.ViewType2;

/**
 * The debug probes of the design in a tree: grouped by the kind of core they connect to, or listed
 * flat, with the bits of bus probes below them when asked. Subclasses choose the probes shown and
 * react to the selection; an overlay says so when there is no probe to show. The tree is rebuilt
 * when the probes of the session change (a device programmed with debug cores).
 */
public class ProbesView extends DockableView implements TclEventListener {

    private final boolean embedded;
    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Probes");
    private final DefaultTreeModel model = new DefaultTreeModel(root);
    private final JTree tree = new JTree(model);
    private final JLabel overlay = new JLabel("No debug probes", SwingConstants.CENTER);
    private final JScrollPane scrollPane = new JScrollPane(tree);
    /**
     * The hint under the tree of an embedded view, telling the user to pick probes; the dialog
     * that embeds the view hides it once a selection was made.
     */
    protected final JLabel hintPanel = new JLabel("Select one or more probes", SwingConstants.LEFT);

    /**
     * @param host     the tab the view belongs to
     * @param embedded true when the view is part of a dialog rather than a window of its own
     */
    public ProbesView(PlanaheadTab host, boolean embedded) {
        super(ViewType2.PROBES, host);
        this.embedded = embedded;
        setLayout(new BorderLayout());
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.addTreeSelectionListener(e -> onSelectionChanged());
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                popup(e);
            }
        });
        add(scrollPane, BorderLayout.CENTER);
        if (embedded) {
            add(hintPanel, BorderLayout.SOUTH);
        }
        refresh();
        EventBus.getInstance().register(EventType.DEBUG_PROBE_SET_CHANGE, null, this);
    }

    @Override
    public void handleTclEvent(TclEvent evt) {
        if (evt.isPostEvent()) {
            refresh();
        }
    }

    private void popup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path != null && !tree.isPathSelected(path)) {
            tree.setSelectionPath(path);
        }
        onRightClickHook();
        showContextMenu(e);
    }

    public JTree getTree() {
        return tree;
    }

    public boolean isEmbedded() {
        return embedded;
    }

    /** Whether a probe is shown at all. */
    public boolean hasProbes() {
        return root.getChildCount() > 0;
    }

    /**
     * The objects selected in the tree.
     */
    public List<SelectableObject> getVisibleObjects() {
        List<SelectableObject> objects = new ArrayList<SelectableObject>();
        TreePath[] paths = tree.getSelectionPaths();
        if (paths != null) {
            for (TreePath path : paths) {
                Object object = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                if (object instanceof DebugProbe && isVisibleObject(ownerOf((DebugProbe) object))) {
                    objects.add((SelectableObject) object);
                }
            }
        }
        return objects;
    }

    /**
     * Marks the probes as being read again from the hardware: the view shows a busy cursor
     * meanwhile, and its tree is rebuilt when the reading has ended.
     */
    public void setRefreshing(boolean refreshing) {
        setCursor(java.awt.Cursor.getPredefinedCursor(refreshing ? java.awt.Cursor.WAIT_CURSOR : java.awt.Cursor.DEFAULT_CURSOR));
        if (!refreshing) {
            refresh();
        }
    }

    /**
     * Marks the view busy while a command works on the cores of the probes: the tree takes no
     * input and shows a busy cursor, and it is rebuilt from the changed probes when the command
     * has ended.
     */
    public void setBusy(boolean busy) {
        tree.setEnabled(!busy);
        setRefreshing(busy);
    }

    /**
     * Shows the busy cursor over the view while a probe value is being written, or takes it away.
     */
    public void setWaiting(boolean waiting) {
        setCursor(java.awt.Cursor.getPredefinedCursor(waiting ? java.awt.Cursor.WAIT_CURSOR : java.awt.Cursor.DEFAULT_CURSOR));
    }

    /**
     * Rebuilds the tree from the probes of the design.
     */
    @Override
    public void refresh() {
        root.removeAllChildren();
        Map<String, DefaultMutableTreeNode> groups = new LinkedHashMap<String, DefaultMutableTreeNode>();
        DebugProbeManager manager = getHost() != null ? getHost().getChipScopeModel() : null;
        if (manager != null) {
            DebugProbeIterator iter = manager.getProbeIterator();
            while (iter.hasNext()) {
                DebugProbe probe = iter.nextProbe();
                if (!acceptProbe(probe) || !isVisibleObject(ownerOf(probe))) {
                    continue;
                }
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(probe);
                if (expandBusBits() && probe.isBus()) {
                    for (int i = 0; i < probe.getWidth(); i++) {
                        node.add(new DefaultMutableTreeNode(probe.getNetName(i), false));
                    }
                }
                if (groupByParent()) {
                    String group = probe.isIla() ? "ILA" : probe.isVioInput() ? "VIO Inputs" : "VIO Outputs";
                    DefaultMutableTreeNode parent = groups.get(group);
                    if (parent == null) {
                        parent = new DefaultMutableTreeNode(group);
                        groups.put(group, parent);
                        root.add(parent);
                    }
                    parent.add(node);
                } else {
                    root.add(node);
                }
            }
        }
        model.reload();
        revealOverlay();
    }

    /**
     * Shows a message in place of the tree while there is no probe.
     */
    public void revealOverlay() {
        boolean empty = !hasProbes();
        if (empty && overlay.getParent() == null) {
            remove(scrollPane);
            add(overlay, BorderLayout.CENTER);
        } else if (!empty && scrollPane.getParent() == null) {
            remove(overlay);
            add(scrollPane, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    public void expandAll() {
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }

    /**
     * Redraws the node of the object after its name or display changed.
     */
    public void notifyNodeChanged(Object object) {
        Enumeration<?> nodes = root.depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            if (object.equals(node.getUserObject())) {
                model.nodeChanged(node);
            }
        }
    }

    /**
     * Called when the selection of the tree changed: the probes picked in a window of its own become
     * the selection of its tab, which the probe commands act on.
     */
    public void onSelectionChanged() {
        if (!embedded && getHost() != null && getHost().getSelection() != null && !getVisibleObjects().isEmpty()) {
            getHost().getSelection().setSelection(getVisibleObjects(), this);
        }
    }

    /** Shows the context menu of the selected probes; embedded views show none. */
    protected void showContextMenu(MouseEvent e) {
        List<SelectableObject> probes = getVisibleObjects();
        if (embedded || probes.isEmpty() || !(probes.get(0) instanceof DebugProbe) || !(getHost() instanceof ui.views.ProjectDesignWindow)) {
            return;
        }
        ui.menu.HardwareMenu items = new ui.menu.HardwareMenu((ui.views.ProjectDesignWindow) getHost(), probes);
        DebugProbe.DisplayNameType type = ((DebugProbe) probes.get(0)).getDisplayNameType();
        items.buildNameMenu(type == DebugProbe.DisplayNameType.SHORT, type == DebugProbe.DisplayNameType.LONG, type == DebugProbe.DisplayNameType.CUSTOM, type == null);
        javax.swing.JPopupMenu popup = new javax.swing.JPopupMenu();
        popup.add(items.getAddProbesToWaveform());
        popup.add(items.getAddProbesToBasicTriggerSetup());
        popup.add(items.getAddProbesToBasicCompareSetup());
        popup.add(items.getAddProbesToVioWindow());
        popup.addSeparator();
        popup.add(items.getNameMenu());
        popup.add(items.getSetProbeCustomName());
        popup.add(items.getRadixMenu());
        popup.show(tree, e.getX(), e.getY());
    }

    /** Called before the context menu opens on a right click. */
    protected void onRightClickHook() {
    }

    /** Whether the probes of the object (their ILA core, else the probe itself) are shown. */
    protected boolean isVisibleObject(SelectableObject object) {
        return true;
    }

    private static SelectableObject ownerOf(DebugProbe probe) {
        IlaCore core = probe.isIla() ? DeviceUtils.getIlaCore(probe) : null;
        return core != null ? core : probe;
    }

    /** Whether the probe is listed. */
    protected boolean acceptProbe(DebugProbe probe) {
        return true;
    }

    /** Whether probes are grouped under the kind of core they connect to. */
    protected boolean groupByParent() {
        return true;
    }

    /** Whether the bits of bus probes are listed below them. */
    protected boolean expandBusBits() {
        return false;
    }

    /** The scale of the tree icons, in quarters of their size. */
    protected int getIconScale() {
        return 4;
    }

    /** Whether double clicking a probe opens the window that shows it. */
    protected boolean allowsOpenCommand() {
        return !embedded;
    }

    /** Whether the probes of only one hardware target are shown. */
    protected boolean isSingleTarget() {
        return false;
    }

    @Override
    public void cleanup() {
        EventBus.getInstance().unregister(this);
        root.removeAllChildren();
        model.reload();
        super.cleanup();
    }
}
