/*
 * Shows every resolved DRC rule in a filterable check box tree, grouped by deck category and by
 * each rule's path. The rules of the chosen decks are checked, and a title counts checked rules
 * against the total. The rule list is loaded once through DrcManager and cached in loadedRules;
 * populateTree rebuilds the model from that cache and a set of rules to check. rebuildView wraps
 * populateTree to keep expansion and any search filter. setSelection recomputes the checked set
 * from deck names, and can merge the current checks or drop the cache first.
 */
package ui.dlg.drc;

import com.jidesoft.tree.FilterableTreeModel;
import com.jidesoft.tree.QuickTreeFilterField;
import com.jidesoft.tree.TreeUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ui.data.common.filter.StringList;
import ui.data.drc.DrcManager;
import ui.data.drc.DrcRule;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.borders.CaptionBorder;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;

public class ViolationSpecPanel extends TextPanel implements ActionListener {
	/**
	 * Refreshes the title on check changes; populateTree detaches it while filling so the title
	 * updates once rather than once per rule.
	 */
	private final TreeSelectionListener selectionListener;
	
    private DrcManager drcManager;
    private Vector<String> deckNames;
    // Cache rules after loading
    private ArrayList<DrcRule> loadedRules = new ArrayList<DrcRule>();
    
    private RuleTreePanel checkBoxTree;
    private ProjectDesignWindow context;
    private SearchPanel scrollPane;
    private CaptionBorder titledBorderHolder;
    private ToolBarPanel toolBar;
    /**
     * Passed to findDeckNames when the cache is filled.
     */
    private boolean includeAll;

    public ViolationSpecPanel(ProjectDesignWindow context, Vector<String> deckNames, boolean includeAll) {
    	this.deckNames = deckNames;
    	this.includeAll = includeAll;

        // panel
        setLayout(new BorderLayout());

        String key = "Check box tree";
        checkBoxTree = new RuleTreePanel(Strings2.SelectVioSpecPanel_CHECK_BOX_TREE) {

            @Override
            public void setFilterEnabled(boolean enable) {
                // An edit that cannot be committed is cancelled before filters are toggled.
                if (isEditing() && !getCellEditor().stopCellEditing()) {
                    getCellEditor().cancelCellEditing();
                }

                TreeModel model = getModel();
                // Only a filterable model can be toggled; with any other model nothing changes and
                // the title is not updated.
                if (model instanceof FilterableTreeModel) {
                    ((FilterableTreeModel)model).setFiltersApplied(enable);
                    updateTitle();
                }
            }

            @Override
            public void onPropertyChange(PropertyChangeEvent e) {
                updateTitle();
                super.onPropertyChange(e);
            }
        };

        selectionListener = new TreeSelectionListener() {

            @Override
            public void valueChanged(TreeSelectionEvent e) {
                updateTitle();
            }

        };
        checkBoxTree.getCheckBoxTreeSelectionModel().addTreeSelectionListener(selectionListener);

        checkBoxTree.setShowsRootHandles(true);
        checkBoxTree.setCellRenderer(new RuleTreeCellRenderer());
        checkBoxTree.setLargeModel(true);

        // selection handling
        this.context = context;
        drcManager = DrcManager.getInstance();

        ScrollPane scrollPane2 = new ScrollPane(checkBoxTree);
        scrollPane2.getViewport().setBackground(checkBoxTree.getBackground());

        // titled border
        titledBorderHolder = ComponentUtils.createLineBorderTitle("");
        // The border exists before populateTree runs, because updateTitle writes its title.
        setBorder(ComponentUtils.createTopPaddedBorder(titledBorderHolder));

        // Must exist before createToolBar, which attaches the search action to it.
        scrollPane = new SearchPanel(checkBoxTree.getResource()) {
            {
                add(scrollPane2);
            }

            @Override
            public FilterController getFilterController() {
                return checkBoxTree;
            }
        };

        // tool bar
        createToolBar();

        HashSet<DrcRule> selection = findRules(this.deckNames);
        populateTree(selection);
        // Only the root is expanded at first, so category rows show collapsed.
        checkBoxTree.expandPath(new TreePath(checkBoxTree.getModel().getRoot()));

        add(ComponentUtils.wrapWithHeader(toolBar, scrollPane));
        
        setPreferredSize(ComponentUtils.scaledDimension(350, 250));
    }

    protected void addTreeSelectionListener(TreeSelectionListener _listener) {
        checkBoxTree.getCheckBoxTreeSelectionModel().addTreeSelectionListener(_listener);
    }

    protected void removeTreeSelectionListener(TreeSelectionListener _listener) {
        checkBoxTree.getCheckBoxTreeSelectionModel().removeTreeSelectionListener(_listener);
    }

    private HashSet<DrcRule> findRules(Vector<String> deckNames) {
        return this.drcManager.findRulesForDecks(this.context.getDesign(), this.context.getProjectBase().getDbContextStore(), deckNames);
    }

    /**
     * Maps saved expanded paths onto the rebuilt tree by their string form; paths with no match
     * are dropped, and an empty enumeration is returned when none remain.
     */
    private Enumeration<TreePath> restoreSelection(Enumeration<TreePath> _expandedPaths) {
        Vector<TreePath> expandedPaths = null;
        if (_expandedPaths != null) {
            while (_expandedPaths.hasMoreElements()) {
                TreePath path = _expandedPaths.nextElement();
                if (path != null) {
                    // look up the same path in the rebuilt tree
                    path = TreeUtils2.findPathByName(checkBoxTree, path.toString());
                    if (path != null) {
                        if (expandedPaths == null) {
                            expandedPaths = new Vector<TreePath>();
                        }
                        expandedPaths.addElement(path);
                    }
                }
            }
        }

        Enumeration<TreePath> enumeration = (expandedPaths == null) ? Collections.enumeration(Collections.<TreePath>emptySet()) : expandedPaths.elements();
        return enumeration;
    }

    private void rebuildView(HashSet<DrcRule> selection) {
        // save/restore expansion state
        Enumeration<TreePath> expanded = TreeUtils2.saveExpansionStateByTreePath(checkBoxTree);
        // Expansion is saved from the old nodes before populateTree replaces them, then matched by
        // name on the new ones.
        populateTree(selection);
        if ((expanded != null) && expanded.hasMoreElements()) {
            expanded = restoreSelection(expanded);
        }
        TreeUtils2.loadExpansionStateByTreePath(checkBoxTree, expanded);

        String searchingText = checkBoxTree.getQuickFilterField().getSearchingText();
        // An active search is reapplied to the new model and everything is expanded so the matches
        // are visible.
        if (StringUtils2.isNotEmpty(searchingText)) {
            checkBoxTree.getQuickFilterField().applyFilter();
            checkBoxTree.expandAll();
        }
    }

    public void setSelection(Vector<String> _deckNames, boolean _add, boolean clearAll) {
    	this.deckNames = _deckNames;
        // delta
        HashSet<DrcRule> rules = findRules(_deckNames);
        // Current checks are read before rebuildView replaces the model; with _add, rules checked
        // now stay checked alongside the new decks' rules.
        if (_add) {
            // merge
            Collection<DrcRule> initial = getSelectedRules();
            for (DrcRule rule : initial) {
                rules.add(rule);
            }
        }
        // Emptying the cache makes the rebuild reload rules from DrcManager.
        if (clearAll) {
            loadedRules.clear();
        }
        rebuildView(rules);
        updateTitle();
    }

    /**
     * Counts only the checked rules; the second list is filled and discarded.
     */
    public int getSelectedCount() {
        ArrayList<DrcRule> targets = new ArrayList<DrcRule>();
        ArrayList<DrcRule> selection = new ArrayList<DrcRule>();
        checkBoxTree.collectSelectedRules(null, targets, selection);
        return targets.size();
    }

    public List<DrcRule> getSelectedRules() {
        ArrayList<DrcRule> targets = new ArrayList<DrcRule>();
        ArrayList<DrcRule> selection = new ArrayList<DrcRule>();
        checkBoxTree.collectSelectedRules(null, targets, selection);
        return targets;
    }

    private void createToolBar() {
        toolBar = new ToolBarPanel("Rules ", null, null, 1);

        // Requires scrollPane to be set already.
        SearchPanel.createSearchAction(scrollPane, toolBar, this, "_vio_panel");

        toolBar.createCollapseAllButton(this, this, "_vio_panel");
        toolBar.createExpandAll(this, this, "_vio_panel");
    }

    private void updateTitle() {
        ArrayList<DrcRule> targets = new ArrayList<DrcRule>();
        ArrayList<DrcRule> selection = new ArrayList<DrcRule>();
        checkBoxTree.collectSelectedRules(null, targets, selection);
        int countSelected = targets.size();
        // The code counts the second list as the remaining rules, so 3 checked and 7 others give
        // the title Rules (3 of 10).
        int countAll = countSelected + selection.size();

        titledBorderHolder.setTitle("Rules (" + countSelected + " of " + countAll + ")");
        repaint();
    }

    private void populateTree(HashSet<DrcRule> selection) {
        // rebuild tree struct
        DefaultTreeModel model = new DefaultTreeModel(new CountingTreeNode("All Rules"));
        checkBoxTree.setModel(model);
        
        // One group per deck category is added first, so rules whose path starts with a category
        // name join that group.
        StringList categoryNames = drcManager.getDeckCategories();

        DefaultMutableTreeNode root = (DefaultMutableTreeNode) checkBoxTree.getModel().getRoot();
        Iterator iterator = categoryNames.getItems().iterator();
        while (iterator.hasNext()) {
            String category = (String) iterator.next();
            root.add(new CountingTreeNode(category));
        }

        // fill tree
        checkBoxTree.getCheckBoxTreeSelectionModel().removeTreeSelectionListener(selectionListener);
        
        // Each addSelectionPath would otherwise fire the title listener; it is reattached after
        // filling.
        Collection<DrcRule> rules = loadRules();
        Iterator<DrcRule> rulesItr = rules.iterator();
        while (rulesItr.hasNext()) {
            DrcRule rule = rulesItr.next();
            addRuleNode(rule, root, selection);
        }
        
        checkBoxTree.getCheckBoxTreeSelectionModel().addTreeSelectionListener(selectionListener);

        // remove empty groups
        ArrayList<DefaultMutableTreeNode> removable = new ArrayList<DefaultMutableTreeNode>();
        // Empty top-level groups are gathered first and removed afterwards, since removing inside
        // the loop would shift indexes and skip nodes.
        for (int r = 0; r < root.getChildCount(); r++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(r);
            if (node.getChildCount() == 0) {
                removable.add(node);
            }
        }

        for (DefaultMutableTreeNode node : removable) {
            root.remove(node);
        }

        // quick filter must be restored in proper order
        checkBoxTree.setClearBlocked(true);
        // Nodes and check paths were added to the plain model; the tree then shows the filter
        // field's display model, swapped while clearing is blocked.
        QuickTreeFilterField quickFilterField = checkBoxTree.getQuickFilterField();
        quickFilterField.setTreeModel(checkBoxTree.getModel());
        checkBoxTree.setModel(quickFilterField.getDisplayTreeModel());
        checkBoxTree.setClearBlocked(false);

        // Runs once here because the listener was detached during filling.
        updateTitle();
    }

    private Collection<DrcRule> loadRules() {
        // Loads only when the cache is empty; if resolution yields no rules, the cache stays empty
        // and the next call tries again.
        if (loadedRules.size() == 0) {
            Vector<String> allNames = DrcManager.getInstance().findDeckNames(this.context.getDesign(), this.context.getProjectBase().getDbContextStore(), this.context.getProjectBase().getDeckSelection(), this.includeAll );
            ArrayList<DrcRule> associatedRules = this.drcManager.resolveRules( this.context.getDesign(), this.context.getProjectBase().getDbContextStore(), allNames);
            loadedRules.addAll(associatedRules);
        }
        return loadedRules;
    }

    /**
     * Returns the cache list itself, so callers see later reloads and clears.
     */
    public Collection<DrcRule> getLoadedRules() {
        return loadedRules;
    }
    
    /**
     * Linear search over the plain model's children by user object, returning -1 when none match;
     * it runs during population, before the filter model replaces the plain one.
     */
    private int indexOfChild(DefaultMutableTreeNode parent, Object name) {
        TreeModel model = checkBoxTree.getModel();
        
        int count = model.getChildCount(parent);
        for (int i = 0; i < count; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) model.getChild(parent, i);
            if (node.getUserObject().equals(name)) {
                return i;
            }
        }
        return -1;
    }


    private void addRuleNode(DrcRule rule, DefaultMutableTreeNode root, HashSet<DrcRule> selection) {
        TreeModel model = checkBoxTree.getModel();

        DefaultMutableTreeNode current = root;
        // Walks the rule's group path, reusing a matching child or creating one: for path [A, B]
        // with only A present, A is reused, B is added under it, and the rule leaf goes under B.
        Iterator pathItr = rule.getPath().iterator();
        while (pathItr.hasNext()) {
            String group = (String) pathItr.next();

            // find existing
            int index = indexOfChild(current, group);
            if (index < 0) {
                CountingTreeNode node = new CountingTreeNode(group);
                current.add(node);
                current = node;
            } else {
                current = (DefaultMutableTreeNode) model.getChild(current, index);
            }
        }

        // rule
        DefaultMutableTreeNode node = new CountingTreeNode(rule);
        current.add(node);

        // selection
        TreePath path = checkBoxTree.pathTo(node);
        // Membership in selection alone decides the check state; each rule leaf is set explicitly
        // either way.
        if (selection.contains(rule)) {
            checkBoxTree.getCheckBoxTreeSelectionModel().addSelectionPath(path);
        } else {
            checkBoxTree.getCheckBoxTreeSelectionModel().removeSelectionPath(path);
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        if (("expand_all".equals(event.getActionCommand())) || 
        		("collapse_all".equals(event.getActionCommand()))) {
            boolean expand = "expand_all".equals(event.getActionCommand());

            // regular
            TreePath path = new TreePath(checkBoxTree.getModel().getRoot());
            TreeUtils2.expandOrCollapse(checkBoxTree, path, expand);

            // The root stays expanded after collapsing so the category rows remain visible.
            if (!expand) {
                checkBoxTree.expandPath(path);
            }
        }
    }
}
