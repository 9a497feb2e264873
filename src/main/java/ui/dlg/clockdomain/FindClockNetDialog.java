/*
 * Lets the user pick a clock-net type, runs a get_nets query for it through tcl wrapped in
 * show_objects with a random tag, and shows the returned nets as a name-sorted tree. find starts a
 * FindTask under a progress dialog, and its runTask evaluates the script. handleTclEvent accepts
 * only SHOW_OBJECTS events whose last argument matches the current tag, then rebuilds the tree
 * from them. onFinished clears the tree and reports when no matching event arrived. When a clock
 * domain net is given, the found nets are assigned to it through the debug net manager before they
 * are shown, and changing the type or the hierarchical check box starts a new search.
 */
package ui.dlg.clockdomain;

import com.jidesoft.swing.JideBorderLayout;
import com.jidesoft.tree.TreeModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.TclCommandManager;
import ui.data.SelectableObject;
import ui.data.ObjectType2;
import ui.data.ahier.BusNet;
import ui.data.ahier.HierItem;
import ui.data.ahier.Net;
import ui.data.chipscope.DebugNetManager;
import ui.data.common.NameSortedList;
import ui.data.common.filter.StringList;
import ui.data.netlist.Terminal;
import ui.data.netlist.sets.DriverSet;
import ui.dlg.base.FilterController;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.TreeViewPanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.EventBus;
import ui.frmwork.Named;
import ui.frmwork.ObjectDeleteEvent;
import ui.frmwork.TclAnyIterator;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.project.Design;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.model.ComponentTreeModel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.e.icon.Icons;

/**
 * Displays the controls to find clock nets of a selected type by running a
 * get_nets query through tcl.
 *
 * As a special usage, it can also be used to select a clock domain to assign a
 * set of nets
 */
public class FindClockNetDialog extends StandardDialog2 implements TclEventListener {

    /**
     * Key passed along with the search action and the toolbar buttons created in
     * createTreeToolbar.
     */
    private static final String DIALOG_KEY = "_find_net_dialog";
    /**
     * The hint is HINT_PREFIX, then the selected type text, then HINT_SUFFIX, giving for example
     * "<HTML>The list below contains 'LOCAL_CLOCK' nets.<BR>To see other types...".
     */
    private static final String HINT_PREFIX = "<HTML>The list below contains '";
    private static final String HINT_SUFFIX = "' nets.<BR>To see other types of clock nets use the drop-down button.";
    /**
     * Set by createTreeToolbar and bound to the tree panel in createBodyComponent; null before
     * then.
     */
    AbstractButton findButton;
    private transient ProjectDesignWindow session;
    /** The result nets from tcl*/
    private Collection<SelectableObject> foundNets;
    /** The top level root node */
    private CheckBoxTreeNode rootModel;
    /** The panel holding the net tree */
    private NetTreePanel treePanel;
    /** The tree for displaying found nets */
    private FilterTree netTree;
    /**
     * Node count per tree, shown in the panel border. addNets unboxes the entry, so a tree must
     * have a count here (createBodyComponent puts 0) before any nets are added, or a
     * NullPointerException follows.
     */
    private HashMap<FilterTree, Integer> nodeCounts;
    /**
     * Paths of newly added nodes waiting to be selected; refreshTree applies them to the selection
     * and then empties the list.
     */
    private HashMap<FilterTree, ArrayList<TreePath>> pendingPaths;
    /**
     * True only while this class adds selection paths itself, so onSelectionChanged returns early
     * on the events that causes instead of expanding the selection again.
     */
    private boolean suppressSelection = false;
    /**
     * Nets handed in by the caller; when there are any, the hint also carries the text built by
     * buildSelectionHint.
     */
    private Collection<SelectableObject> initialNets;
    private ClockDomainCombo domainCombo;
    /**
     * Random tag of the latest search. handleTclEvent drops every SHOW_OBJECTS event whose last
     * argument differs, so results from other show_objects calls do not reach the tree.
     */
    private String searchTag;
    private transient Design project;
    private String hintText;
    private String hintSuffix;
    /**
     * Cleared by runTask and set by handleTclEvent when a matching event arrives; onFinished uses
     * it to detect a search that returned nothing.
     */
    private boolean foundResult = false;
    /**
     * When non-null, the nets found by a search are assigned to this clock domain before display.
     */
    private Net clockDomain;
    private CheckBox hierarchicalCheck;
    private transient NameSortedList<SelectableObject> nameFormatter;
    /**
     * Cached so updateHint changes the text of the label already on screen rather than of a new
     * one.
     */
    private HtmlTextPanel hintLabel = null;

    public FindClockNetDialog(ProjectDesignWindow session, String title, String netPrefix, Collection<SelectableObject> nets) {
        this(session, title, netPrefix, null, nets);
    }

    public FindClockNetDialog(ProjectDesignWindow session, String title, String netPrefix, Net clockDomain, Collection<SelectableObject> nets) {
        super(session.getWindow(), title);
        this.session = session;
        project = this.session.getProjectBase();
        initialNets = nets;
        this.clockDomain = clockDomain;
        nodeCounts = new HashMap<FilterTree, Integer>();
        pendingPaths = new HashMap<FilterTree, ArrayList<TreePath>>();
        // nameOf is routed through nameOfObject, which names HierItem objects via the project
        // state. Other objects use super.nameOf, the base lookup, so the override does not call
        // itself.
        nameFormatter = new NameSortedList<SelectableObject>() {
            protected String nameOfObject(SelectableObject object) {
                if (object instanceof HierItem) {
                    return FindClockNetDialog.this.session.getProjectState().nameOf((HierItem) object);
                }
                return super.nameOf(object);
            }

            @Override
            protected String nameOf(SelectableObject object) {
                // Sends the lookup through nameOfObject.
                return nameOfObject(object);
            }
        };
        setUpControls();
        // From here on SHOW_OBJECTS events reach handleTclEvent until unregisterFromTcl is called.
        registerForTcl();
    }

    @Override
    public Dimension getPreferredSize() {
         // Fixed at 550 by 400 regardless of content.
         return new Dimension(550, 400);
    }

    private void setUpControls() {
        // The check box and combo are made before init so that the hint text and the options bar
        // have them; toggling the check box reruns find.
        hierarchicalCheck = new FindAction("Search hierarchically", true, PAResource3.PickClockDomainNetDialog_SEARCH_HIERARCHICALLY);
        domainCombo = new ClockDomainCombo();
        hintText = HINT_PREFIX + domainCombo.getSelectedText() + HINT_SUFFIX;
        // The selection hint is only added when the caller passed at least one net.
        if (initialNets != null && initialNets.size() > 0) {
            buildSelectionHint();
        }
        init();
    }

    public void registerForTcl() {
       // Subscribes to SHOW_OBJECTS events, the kind handleTclEvent matches against the tag of the
       // search script.
       EventBus.getInstance().addListener(EventType.SHOW_OBJECTS, null, this);
    }

    public void unregisterFromTcl() {
        EventBus.getInstance().removeListener(this);
    }

    /**
     * Returns the object of the selected node, or null when nothing is selected or that node holds
     * no SelectableObject.
     */
    public SelectableObject getSelectedNet() {
        TreePath path = netTree.getSelectionPath();
        SelectableObject result = null;
        if (path != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            Object o = node.getUserObject();
            if (o instanceof SelectableObject) {
                result = (SelectableObject) o;
            }
        }
        return result;
    }

    @Override
    protected String getTitleText() {
        return hintText;
    }

    @Override
    protected HtmlTextPanel createTitleLabel(String title) {
        // Created once and reused so updateHint keeps a reference to the label actually shown.
        if (hintLabel == null) {
            hintLabel = super.createTitleLabel(title);
        }
        return hintLabel;
    }

    /**
     * Main dialog component
     */
    @Override
    protected Component createBodyComponent() {
        // NetTreePanel's constructor builds rootModel and netTree, so both exist from this line
        // on.
        treePanel = new NetTreePanel(session);

        JScrollPane scroll = new ScrollPane(netTree);
        scroll.getViewport().setBackground(netTree.getBackground());
        treePanel.add(scroll, BorderLayout.CENTER);
        // netTree gets its pending-path list and a zero count here, before any addNets call that
        // needs them.
        pendingPaths.put(netTree, new ArrayList<TreePath>());
        ToolTipManager.sharedInstance().registerComponent(netTree);
        nodeCounts.put(netTree, 0);
        treePanel.setPreferredSize(ComponentUtils.scaledDimension(400, 400));
        JPanel treePanel2 = new JPanel(new JideBorderLayout());
        treePanel2.add(treePanel, JideBorderLayout.CENTER);
        // The toolbar is built after treePanel, which its search action and buttons refer to, and
        // before the bind below, because building it sets findButton.
        Component toolbar = createTreeToolbar();
        treePanel2.add(toolbar, JideBorderLayout.NORTH);

        SearchPanel.bindSearchButton(findButton, treePanel);
        return treePanel2;
    }

    /**
     * Rebuilds the hint from the prefix each time instead of appending, so repeated type changes
     * do not stack text; the selection suffix is re-added only when caller nets exist.
     */
    private void updateHint() {
        hintText = HINT_PREFIX + domainCombo.getSelectedText() + HINT_SUFFIX;
        if (initialNets != null && initialNets.size() > 0) {
            hintText += hintSuffix;
        }
        // The label may not exist yet when the hint is first computed.
        if (hintLabel != null) hintLabel.setText(hintText);
    }

    /**
     * For one net the suffix names it via the project state, which requires that net to be a Net.
     * For more, it gives the count twice: 3 nets yield "There are 3 net(s) ... apply to all 3
     * net(s)". The suffix is kept in hintSuffix so updateHint can add it back.
     */
    private void buildSelectionHint() {
        int size = initialNets.size();
        if (size == 1) {
            Net n = (Net)initialNets.iterator().next();
            hintSuffix = "<BR>Please select a clock domain for net '" + session.getProjectState().nameOf(n) + "'";
        }
        else {
            hintSuffix = "<BR>There are " + size
                + " net(s) that do not have a clock domain selection. Please select a clock net from the list below to apply to all "
                + size
                +" net(s). If you want to select different clock domains foreach net, click Cancel and follow the instructions in the wizard.</HTML>";
        }
        hintText += hintSuffix;
     }

    private Component createOptionsBar() {
        Box row = Box.createHorizontalBox();
        row.add(Box.createHorizontalStrut(10));
        row.add(domainCombo);
        row.add(hierarchicalCheck);

         return row;
    }

    private ToolBarPanel createTreeToolbar() {
        ToolBarPanel toolbar = new ToolBarPanel("", null, null);
        toolbar.setPaintBackground(false);
        // Assigns findButton, which createBodyComponent binds afterwards.
        findButton = SearchPanel.createSearchAction(toolbar, treePanel, DIALOG_KEY);
        ExpandCollapseAction expandCollapseListener = new ExpandCollapseAction();
        toolbar.addNamedButton("collapse_all", "Collapse All", PAResource3.PickClockDomainNetDialog_COLLAPSE_ALL, treePanel, expandCollapseListener, DIALOG_KEY);
        toolbar.addNamedButton("expand_all", "Expand All", PAResource3.PickClockDomainNetDialog_EXPAND_ALL, treePanel, expandCollapseListener, DIALOG_KEY);
        // The type combo and hierarchical check box go into the toolbar's first bar.
        toolbar.getBar(0).add(createOptionsBar());

        return toolbar;
    }

    /**
     * displays the progress dialog and initiates the search for clock nets
     */
    public void find() {
        MessageDialogBase task = new FindTask();
        ProgressDialog progress = new ProgressDialog(this, task);
        progress.start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasBackgroundTask() {
        // Reports no background task unless AppEnvironment.isBqActive is true; otherwise defers to
        // the base dialog.
        if(!AppEnvironment.isBqActive()) {
            return false;
        }
        return super.hasBackgroundTask();
    }

    /**
     * Empties the root and zeroes the count before re-adding foundNets, so each search replaces
     * the previous list instead of extending it.
     */
    private void resetTree() {
        rootModel.removeAllChildren();
        nodeCounts.put(netTree, 0);
        addNets(foundNets, netTree);
    }

    /**
     * Appends one node per net, adds their number to the tree's running count, retitles the border
     * with the new total, then refreshes and selects the new nodes; returns the number added.
     */
    public int addNets(Collection<SelectableObject> nets, FilterTree tree) {
        int added = appendNodes(nets, tree);
        Integer k = nodeCounts.get(tree);
        nodeCounts.put(tree, k + added);
        updateBorder();
        refreshTree(tree);
        return added;
    }

    /**
     * adds a node for each net under the root of the tree
     *
     * @param nets
     *            the nets for the tree model
     * @param tree
     *            the tree to build into.
     */
    private int appendNodes(Collection<SelectableObject> nets, FilterTree tree) {
        // The count is the collection size, since every element becomes exactly one node.
        int added = nets.size();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        ArrayList<TreePath> paths = pendingPaths.get(tree);
        for (SelectableObject ob : nets) {
            // Every element must be a Net; anything else throws ClassCastException.
            Net net = (Net)ob;
            // Each net is a leaf directly under the root.
            DefaultMutableTreeNode node = new NetTreeNode(net, false);
            root.add(node);
            // Queued so refreshTree selects the new node after the model reports the change.
            paths.add(new TreePath(node.getPath()));
        }
        return added;
    }

    private void refreshTree(FilterTree tree) {
        // The FilterTree model may be wrapped; the underlying DefaultTreeModel is needed for
        // nodeStructureChanged to reach the tree.
        DefaultTreeModel model = getTreeModel(tree);
        model.nodeStructureChanged((DefaultMutableTreeNode) model.getRoot());
        ArrayList<TreePath> paths = pendingPaths.get(tree);
        if (paths.size() > 0) {
            TreePath[] packedPaths = paths.toArray(new TreePath[paths.size()]);
            suppressSelection = true;
            // The selection model is in single-tree mode, so Swing keeps only the first of these
            // paths; the flag stops onSelectionChanged from reacting.
            tree.addSelectionPaths(packedPaths);
            suppressSelection = false;
            paths.clear();
        }
        paths.clear();
    }

    private void collectLeafNodes(DefaultMutableTreeNode pathNode, ArrayList<SelectableObject> nets) {
        Enumeration<?> children = pathNode.children();
        while (children.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) children.nextElement();
            Object o = node.getUserObject();
            if (o instanceof BusNet) {
                collectLeafNodes(node, nets);
            } else if (o instanceof SelectableObject) {
                nets.add((SelectableObject) o);
            }
         }
    }

    private void updateBorder() {
        // For example, after 12 nets are added the border reads "Clock Domain Nets (12)".
        treePanel.setBorder(new TitledBorder2("Clock Domain Nets (" + nodeCounts.get(netTree) + ")"));
    }


    /**
     * Runs when a node expands. If that node is selected, all of its children are added to the
     * selection, under the suppress flag so onSelectionChanged does not process them again.
     */
    private void selectChildren(FilterTree tree, TreePath path) {
        TreeSelectionModel selectionModel = tree.getSelectionModel();
        if (selectionModel.isPathSelected(path)) {
             ArrayList<TreePath> selectedPaths = new ArrayList<TreePath>();
            DefaultMutableTreeNode pathNode = (DefaultMutableTreeNode) path.getLastPathComponent();
            Enumeration<?> children = pathNode.children();
            while (children.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) children.nextElement();
                TreePath selected = new TreePath(node.getPath());
                selectedPaths.add(selected);
            }

            if (selectedPaths.size() > 0) {
                TreePath[] pack = selectedPaths.toArray(new TreePath[selectedPaths.size()]);
                suppressSelection = true;
                tree.addSelectionPaths(pack);
                suppressSelection = false;
            }
        }
    }

    /**
     * For each selected BusNet node that is currently expanded, its children are added to the
     * selection; collapsed buses and plain nets add nothing. The batch is applied only when it
     * holds 1 to 999 paths, and under the suppress flag so the resulting event returns at once.
     */
    private void onSelectionChanged(FilterTree tree) {
        if (suppressSelection) {
            return;
        }

        TreePath[] selectedPaths = tree.getSelectionPaths();
        if (selectedPaths == null)
            return;

        ArrayList<TreePath> paths = new ArrayList<TreePath>();
        ArrayList<TreePath> deferredPaths = new ArrayList<TreePath>();
        for (TreePath path : selectedPaths) {
                boolean expandSubnodes = tree.isExpanded(path);
                DefaultMutableTreeNode pathNode = (DefaultMutableTreeNode) path.getLastPathComponent();
                if (pathNode.getUserObject() instanceof BusNet) {
                    Enumeration<?> children = pathNode.children();
                    while (children.hasMoreElements()) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) children.nextElement();
                        TreePath selected = new TreePath(node.getPath());
                        if (expandSubnodes) {
                            deferredPaths.add(selected);
                        }
                    }
                }
            }
         for (TreePath path : deferredPaths) {
                paths.add(path);
            }

            if (paths.size() > 0 && paths.size() < 1000) {
                TreePath[] pack = paths.toArray(new TreePath[paths.size()]);
                suppressSelection = true;
                tree.addSelectionPaths(pack);
                suppressSelection = false;
            }

    }

    /**
     * Takes effect for the next matching event handled, not for nets already shown.
     */
    public void setClockDomain(Net clockDomain) {
        this.clockDomain = clockDomain;
    }

    /**
     * Data slot 1 holds the command's argument list. An empty list, one whose last entry starts
     * with "-" (a flag, not a tag), or one whose last entry is not the current searchTag is
     * ignored.
     */
    @Override
    public void handleTclEvent(TclEvent context) {
        if (((EventType) context.getType()) != EventType.SHOW_OBJECTS) {
            return;
       }
       StringList sl = new StringList(context.getDataPtr(1), false);
       ArrayList<String> arrArg = sl.toList();
       if (arrArg.size() <= 0 || arrArg.get(arrArg.size()-1).startsWith("-")) {
           // Insufficient parameter length.
           return;
        }
        if (searchTag == null || searchTag.compareTo(arrArg.get(arrArg.size()-1)) != 0) {
            return;
        }

        // Marks the search as answered so onFinished does not also report an empty result.
        foundResult = true;
        // The found objects come from the first data slot and are walked through
        // ObjectDeleteEvent's iterator.
        ObjectDeleteEvent ev = new ObjectDeleteEvent(context.getFirstDataPtr());
        foundNets = new ArrayList<>();
        ObjectType2 prevType = null;
        for(TclAnyIterator itr = ev.iterator(); itr.hasNext();) {
            // Objects that do not resolve in the project are skipped.
            SelectableObject obj = itr.nextAny().toObject(project);
            if (obj == null)
                continue;
            // a terminal is replaced by its mapped net, if any
            if(obj instanceof Terminal) {
                // A terminal is kept as it is when the signal tree maps it to no net.
                SelectableObject mappedNet = project.getSigTree().mapTerminal((Terminal)obj);
                if(mappedNet != null) {
                    obj = mappedNet;
                }
            }
            // The first object's type fixes the expected type. A different type later triggers a
            // warning, empties the list and stops, so the "Nothing found" message follows.
            if(prevType == null) {
                prevType = obj.getObjectType();
            } else if (!prevType.equals(obj.getObjectType())) {
                //The query was started using mixed types; so issue warning an skip the results.
                StringList sl2 = new StringList(context.getDataPtr(2), false);
                sl2.warn("Multiple object types found. Please supply objects of one type to display.");
                foundNets.clear();
                break;
            }
            foundNets.add(obj);
        }
        //if nothing found, bail out:
        if(foundNets.size() > 0) {

            // Sort the found objects by name
            ArrayList<SelectableObject> services = new ArrayList<SelectableObject>(foundNets);
            // Sorted with nameFormatter, so HierItem names come from the project state.
            foundNets = nameFormatter.sortedByName(services);

            // Only Net entries go into the driver set; other objects are left out of it.
            DriverSet drivers = new DriverSet();
            for(SelectableObject ob : foundNets) {
                if (ob instanceof Net) {
                    Net net = (Net)ob;
                        drivers.add(net);
                    }
            }
            DebugNetManager netManager = session.getProject().debugNetsFor(session.getProjectState());
            // Assignment needs both at least one net and a clock domain. Afterwards the tree shows
            // the driver set's drivers rather than the sorted list.
            if (drivers.size() > 0 && clockDomain != null) {
                netManager.assign(clockDomain, drivers);
                foundNets = (Collection<SelectableObject>) (Collection) drivers.getDrivers();
            }
            resetTree();
        } else {
            // The message names the type text shown in the combo.
            String msg = "Nothing found for: " + domainCombo.getSelectedText();
            HOptionPane.showTranslated(this, msg, "Find", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
    }

    /**
     * Unwraps any model wrappers around the tree's model to reach its DefaultTreeModel.
     */
    private DefaultTreeModel getTreeModel(FilterTree tree) {
        return (DefaultTreeModel) TreeModelWrapperUtils.getActualTreeModel(tree.getModel(), DefaultTreeModel.class);
    }

    /**
     * The constants fill the combo in this order. ALL_CLOCK must stay last, because
     * isAllTypesSelected tests for the last index. toString returns clockName, the text placed in
     * the TYPE filter.
     */
    public static enum ClockDomainType {
        GLOBAL_CLOCK("GLOBAL_CLOCK"),
        LOCAL_CLOCK("LOCAL_CLOCK"),
        REGIONAL_CLOCK("REGIONAL_CLOCK"),
        ALL_CLOCK("ALL_CLOCK");

        public static ClockDomainType fromName(String name) {
            // valueOf throws IllegalArgumentException for an unknown name; case matters, so
            // "global_clock" fails.
            return ClockDomainType.valueOf(ClockDomainType.class, name);
        }

        private ClockDomainType(String clockName) {
            this.clockName = clockName;
        }

        private String clockName;

        public String getClockName() {
            return clockName;
        }

        @Override
        public String toString() {
            return getClockName();
        }
    }

    /**
     * Each task writes a fresh tag into searchTag when it is constructed, so only events from the
     * latest search are accepted.
     */
    private class FindTask extends MessageDialogBase {

        public FindTask() {
            searchTag = "CLK_NET" + Math.random();
        }

        @Override
        public String getTitle() {
            return "Find Nets as Clock Domains";
        }

        @Override
        public String getProgressText() {
            return "Finding Nets as Clock Domains...";
        }

        @Override
        public boolean isCancellable() {
            // The search cannot be cancelled from the progress dialog.
            return false;
        }

        @Override
        public void runTask() {
            // Clears the earlier results so that a late onFinished cannot see them as this
            // search's results.
            if (foundNets != null) {
                foundNets.clear();
            }
            foundResult = false;
            TclCommandManager tcl = TclCommandManager.getInstance();

            // Clear Set search tag
            session.getProject().debugNetsFor(session.getProjectState()).clearNamed(searchTag);
            //create search script
            //Add -hierarchical flag for clock search if requested.
            String scriptFormat = "show_objects -name "+searchTag+" [get_nets "+(hierarchicalCheck.isSelected() ? "-hierarchical " : "")+"-filter {TYPE == \"";
            String scriptText = "";
            // The all-types choice ORs the three concrete types, so ALL_CLOCK itself never appears
            // in the filter.
            if (domainCombo.isAllTypesSelected()) {
                    scriptText = scriptFormat + ClockDomainType.GLOBAL_CLOCK + "\" || TYPE == \"" + ClockDomainType.LOCAL_CLOCK + "\" || TYPE == \"" + ClockDomainType.REGIONAL_CLOCK +  "\"}]";
            } else {
                scriptText = scriptFormat + domainCombo.getSelectedText() + "\"}]";
            }
            tcl.evalSilently(scriptText);
        }

        @Override
        public void onFinished(int result) {
            // No matching event arrived, so the tree and count are reset to empty and the user is
            // told.
            if (!foundResult) {
                rootModel.removeAllChildren();
                nodeCounts.put(netTree, 0);
                updateBorder();
                refreshTree(netTree);
                String msg = "Nothing found for: " + domainCombo.getSelectedText();
                HOptionPane.showTranslated(FindClockNetDialog.this, msg, "Find", JOptionPane.INFORMATION_MESSAGE);
            }
            // Refreshes the hint for the type just searched, whether or not anything was found.
            updateHint();
        }
    }

    /**
     * Check box that starts a new search each time it is toggled.
     */
    private class FindAction extends CheckBox implements ActionListener {
        public FindAction(String text, boolean checked, Resource2 r) {
            super(text, checked, r);
            addActionListener(this);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            find();
        }
    }

    private class ClockDomainCombo extends ResourceComboBox implements ActionListener {
        String prompt = "Select a Clock Domain type";

        public ClockDomainCombo() {
            super(PAResource3.PickClockDomainNetDialog_SELECT_CLOCK_DOMAIN_TYPE);
            init();
        }

        /**
         * The listener is added after setSelectedIndex(0) so the initial selection does not start
         * a search.
         */
        public void init() {
            removeAllItems();
            ClockDomainType[] types = ClockDomainType.values();
            for (ClockDomainType type : types) {
                addItem(type);
            }
            setSelectedIndex(0);
            addActionListener(this);
        }

        @Override
        public Dimension getPreferredSize() {
            // Width fixed at 120; only the height comes from the look and feel.
            return new Dimension(120, super.getPreferredSize().height);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // A new type updates the hint and then starts a search for it.
            updateHint();
            find();
        }

        public boolean isAllTypesSelected() {
            // With the four enum types, index 3 (ALL_CLOCK) is the only one that returns true.
            return getSelectedIndex() == getItemCount() - 1;
        }
    }

    private class NetTreeNode extends DefaultMutableTreeNode {
        public NetTreeNode(Object userObject, boolean allowsChildren) {
            super(userObject, allowsChildren);
        }

        @Override
        public String toString() {
            Object o = getUserObject();
            // A top-level HierItem shows its project-state name; a child of a BusNet node, or any
            // other object, uses the default user-object text.
            if (o != null && o instanceof HierItem) {
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode)getParent();
                if(parent == null || parent.getUserObject() instanceof BusNet == false) {
                    return session.getProjectState().nameOf((HierItem)o);
                }
            }
            return super.toString();
        }
    }

    /**
     * Gives every node the CLOCK icon.
     */
    private class NetTreeCellRenderer extends TreeUtils2.StyledCellRenderer {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            SelectableObject o = (SelectableObject) ((DefaultMutableTreeNode) value).getUserObject();
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            setIcon(Icons.CLOCK.getIcon());
            return this;
        }

        @Override
        protected void customizeStyledLabel(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            super.customizeStyledLabel(tree, value, selected, expanded, leaf, row, hasFocus);
            DefaultMutableTreeNode tn = (DefaultMutableTreeNode) value;
            SelectableObject ent = (SelectableObject) tn.getUserObject();
            String s = getText();
            // Bus nodes show their child count, e.g. a bus with 8 children becomes "name (8)".
            if (ent instanceof BusNet) {
                setText(s + " (" + tn.getChildCount() + ")");
            }
            ComponentUtils.addGrayParenStyle(this);
        }
    }

    private class NetTreePanel extends TreeViewPanel {
        String title = "Clock Domain Nets Tree";

        public NetTreePanel(ProjectDesignWindow session) {
            super(session, PAResource3.PickClockDomainNetDialog_CLOCK_DOMAIN_NETS_TREE);
            createModel();
            TitledBorder2 border = new TitledBorder2("Clock Domain Nets");
            setBorder(border);
        }

        private void createModel() {
            // Sets the outer rootModel and the panel's treeModel, which createTree2 needs, so
            // createModel must run first.
            rootModel = new CheckBoxTreeNode(session.getProject(), true);
            treeModel = new ComponentTreeModel<CheckBoxTreeNode>(rootModel);
            setModel(treeModel);
            createTree2();
        }

        public void createTree2() {
            // getNodeText returns node.toString, so the naming in NetTreeNode also decides the
            // text the filter sees.
            netTree = new FilterTree(treeModel, getResource()) {
                @Override
                public String getNodeText(DefaultMutableTreeNode node, boolean selected, boolean hasFocus) {
                    return node.toString();
                }
            };
            netTree.setCellRenderer(new NetTreeCellRenderer());
            netTree.setRootVisible(false);
            netTree.setShowsRootHandles(true);
            // One path at a time; programmatic multi-path additions keep only one.
            netTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            netTree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
                @Override
                public void valueChanged(TreeSelectionEvent e) {
                    onSelectionChanged(netTree);

                }
            });

            netTree.addTreeExpansionListener(new TreeExpansionListener() {

                @Override
                public void treeExpanded(TreeExpansionEvent event) {
                    // Expanding a selected node pulls its children into the selection.
                    selectChildren(netTree, event.getPath());
                }

                @Override
                public void treeCollapsed(TreeExpansionEvent event) {

                }
            });
        }

        @Override
        protected void addMenuItems(JPopupMenu menu) {

        }

        @Override
        public FilterController getFilterController() {
            // The net tree also serves as the filter controller for the panel's search.
            return netTree;
        }

    }

    /**
     * Any action command other than "expand_all" collapses the tree.
     */
    private class ExpandCollapseAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            if ("expand_all".equals(e.getActionCommand())) {
                netTree.expandAll();
            } else {
                netTree.collapseAll();
            }
        }
    }

}
