/*
 * Shows the available rule decks as a check box tree split into product and user groups, and
 * reports which decks are checked. rebuildTree recreates the model from deckNames and fills
 * nodesByName; it can also pre-check decks whose rules are all in a given rule list.
 * selectDeckNames then checks decks by name through that map. Left clicks on a check box are
 * forwarded to the NodeCheckListener, while getSelectedDeckNames turns checked paths back into
 * deck names. setDeckNames only swaps the list, so reload or refresh must follow to rebuild the
 * tree.
 */
package ui.dlg.drc;

import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.tree.QuickTreeFilterField;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import ui.bdcmd.DrcReporter;
import ui.data.drc.DrcManager;
import ui.data.drc.DrcRule;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.borders.CaptionBorder;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;

public class RuleDeckPanel extends TextPanel implements ActionListener {

    /**
     * Receives the clicked node and its checked state as read from the selection model on mouse
     * release.
     */
    public interface NodeCheckListener {
        void onNodeChecked(DefaultMutableTreeNode node, boolean checkedNow);
    }

    private final RuleTreePanel ruleDeckTree;
    private final ProjectDesignWindow context;
    private final NodeCheckListener nodeListener;
    private SearchPanel scrollPane;
    private CaptionBorder titledBorderHolder;
    private ToolBarPanel toolBar;
    /**
     * Deck name to its tree node, replaced by each rebuildTree; selectDeckNames resolves names
     * through it, so it must match the current model.
     */
    private HashMap<Object, Object> nodesByName;
    /**
     * Order matters: a deck whose index is past the user deck start goes into the user group.
     */
    private Vector<String> deckNames;

    public RuleDeckPanel(ProjectDesignWindow context, 
            Vector<String> deckNames, NodeCheckListener _nodeListener) {

        // panel
        setLayout(new BorderLayout());

        this.deckNames = deckNames;
        this.nodeListener = _nodeListener;

        String key = "Rule deck tree";
        // rule deck tree
        ruleDeckTree = new RuleTreePanel(Strings2.RuleDecksPanel_RULE_DECK_TREE){

            // Both handler hooks below return a fresh instance of this handler, so check box
            // clicks reach nodeListener whichever hook the tree uses.
            protected CheckBoxClickHandler createCheckBoxClickHandler() {
                return new CheckBoxClickHandler(this);
            }

            @Override
            protected RuleClickHandler newClickHandler() {
            	return this.createCheckBoxClickHandler();
            }
            
            @Override
            protected CheckBoxTree.Handler createHandler() {
                return createCheckBoxClickHandler();
            }

            class CheckBoxClickHandler extends RuleClickHandler {
                public CheckBoxClickHandler(RuleTreePanel _tree) {
                    super(_tree);
                }

                @Override
                public void mouseReleased(MouseEvent event) {
                    // Only a left-button release over a row counts; releases over empty space give
                    // a null path and are ignored.
                    if (!SwingUtilities.isLeftMouseButton(event)) {
                        return;
                    }
                    TreePath path = this._tree.getPathForLocation(event.getX(), event.getY());
                    if (path == null) {
                        return;
                    }
                    if (clicksInCheckBox(event, path)) {
                        DefaultMutableTreeNode chbxNode = (DefaultMutableTreeNode) path.getLastPathComponent();
                        // State is taken from the check box selection model at release time rather
                        // than inferred from the click.
                        boolean checked = ((RuleDeckPanel.this.ruleDeckTree.getCheckBoxTreeSelectionModel())).isPathSelected(path);
                        if (RuleDeckPanel.this.nodeListener != null) {
                            RuleDeckPanel.this.nodeListener.onNodeChecked(chbxNode, checked);
                        }
                    }
                }
            }
        };

        // The root is hidden so the product and user groups appear as top-level rows.
        ruleDeckTree.setShowsRootHandles(true);
        ruleDeckTree.setRootVisible(false);
        ruleDeckTree.setCellRenderer(new RuleTreeCellRenderer());

        // selection handling
        this.context = context;

        ScrollPane scrollPane2 = new ScrollPane(ruleDeckTree);
        scrollPane2.getViewport().setBackground(ruleDeckTree.getBackground());

        // titled border
        titledBorderHolder = ComponentUtils.createLineBorderTitle("Rule Decks");
        setBorder(ComponentUtils.createTopPaddedBorder(titledBorderHolder));

        add(scrollPane2);
        scrollPane = new SearchPanel(ruleDeckTree.getResource()) {
            {
                add(scrollPane2);
            }

            @Override
            public FilterController getFilterController() {
                return ruleDeckTree;
            }
        };
        add(scrollPane);

        // tool bar
        createToolBar();

        // rebuild tree once
        rebuildTree(null);
        
        // The tree starts with only the default deck checked; if that name is not in deckNames,
        // nothing is checked.
        Vector<String> deckList = new Vector<String>();
		deckList.add(DrcReporter.getDefaultName());
		selectDeckNames(deckList);
        ruleDeckTree.expandAll();
        
        setPreferredSize(ComponentUtils.scaledDimension(350, 250));
    }

    private void createToolBar() {
        toolBar = new ToolBarPanel("Rule Decks", null, null, 1);

        // This panel handles the buttons' expand_all and collapse_all commands in actionPerformed.
        toolBar.createCollapseAllButton(this, this, "_rule_decks_panel");
        toolBar.createExpandAll(this, this, "_rule_decks_panel");
    }

    private void rebuildTree(List<DrcRule> selection) {
        // rebuild tree struct
        DefaultTreeModel model = new DefaultTreeModel(new CountingTreeNode("All Rule Decks"));
        ruleDeckTree.setModel(model);

        // Rebuilt along with the model so no entry points at a discarded node.
        nodesByName = new HashMap<Object,Object>();
        {
            // A negative start index means there are no user decks, so every deck goes to the
            // product group.
            int userDeckStart = DrcManager.getInstance().getUserDeckStart();

            // model
            DefaultMutableTreeNode userRuleDecks = new CountingTreeNode("User Rule Decks");
            DefaultMutableTreeNode productRuleDecks = new CountingTreeNode(AppEnvironment.getProductName() + " Rule Decks");

            DefaultMutableTreeNode root = (DefaultMutableTreeNode) ruleDeckTree.getModel().getRoot();
            DefaultMutableTreeNode parent = productRuleDecks;
            root.add(parent);
            root.add(userRuleDecks);
            
            for (int r = 0; r < this.deckNames.size(); r++) {
                String name = this.deckNames.elementAt(r);
                
                RuleDeckNode node = new RuleDeckNode(name);
                // The comparison below is strict: with a start index of 2 and five decks, indexes
                // 3 and 4 go to the user group while 0 to 2 stay in the product group.
                DefaultMutableTreeNode append = productRuleDecks;
                // decks after the user deck start index belong to the user group
                if ((userDeckStart >= 0) && (r > userDeckStart)) {
                    append = userRuleDecks;
                }
                append.add(node);

                TreePath path = ruleDeckTree.pathTo(node);
                // Each new deck starts unchecked; only the rule comparison below or a later
                // selectDeckNames checks it.
                ruleDeckTree.getCheckBoxTreeSelectionModel().removeSelectionPath(path);

                // delta
                if (selection != null) {
                    Vector<String> ruleDeckName = new Vector<String>();
                    ruleDeckName.add(name);
                    HashSet<DrcRule> list = DrcManager.getInstance().findRulesForDecks(context.getDesign(), context.getProjectBase().getDbContextStore(), ruleDeckName);

                    // A deck with no rules is never checked; otherwise every one of its rules must
                    // be in selection, so rules A and B with selection {A} leave it unchecked.
                    boolean allSelected = list.size() > 0;
                    for (DrcRule r1 : list) {
                        if (!selection.contains(r1)) {
                            allSelected = false;
                            break;
                        }
                    }

                    if (allSelected) {
                        ruleDeckTree.getCheckBoxTreeSelectionModel().addSelectionPath(path);
                    }
                }

                // A repeated name maps to its last node, so selectDeckNames can check only that
                // one.
                nodesByName.put(name, node);
            }

            // The user group is dropped when empty; the product group stays even with no decks.
            if (userRuleDecks.getChildCount() == 0) {
                root.remove(userRuleDecks);
            }
        }


        // quick filter must be restored in proper order
        ruleDeckTree.setClearBlocked(true);
        // The filter field is handed the plain model and the tree then shows the field's display
        // model, all while clearing is blocked; the nodes and check paths above were added against
        // the plain model.
        QuickTreeFilterField quickFilterField = ruleDeckTree.getQuickFilterField();
        quickFilterField.setTreeModel(ruleDeckTree.getModel());
        ruleDeckTree.setModel(quickFilterField.getDisplayTreeModel());
        ruleDeckTree.setClearBlocked(false);
    }

    protected RuleTreePanel getTree() {
        return ruleDeckTree;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (("expand_all".equals(event.getActionCommand())) || 
        		("collapse_all".equals(event.getActionCommand()))) {
            // Both commands act on the whole tree, starting from the root.
            boolean expand = "expand_all".equals(event.getActionCommand());

            // regular
            TreePath path = new TreePath(ruleDeckTree.getModel().getRoot());
            TreeUtils2.expandOrCollapse(ruleDeckTree, path, expand);

            // After collapsing, the hidden root is expanded again so the group rows stay shown.
            if (!expand) {
                ruleDeckTree.expandPath(path);
            }
        }
    }

    protected Vector<String> getSelectedDeckNames() {
        // A path may end at a group node rather than at a deck, so each one is walked down to the
        // RuleDeckNode entries beneath it.
        TreePath[] paths = ruleDeckTree.getCheckBoxTreeSelectionModel().getSelectionPaths();
        Vector<String> deckNames = new Vector<String>();
        for (TreePath path : paths) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            collectDeckNames(deckNames, node);
        }
        return deckNames;
    }
    
    private void collectDeckNames(Vector<String> deckNames, DefaultMutableTreeNode node) {
        // Deck nodes are named by toString() and not descended into; any other node is searched
        // recursively, in child order.
        if (node instanceof RuleDeckNode) {
            deckNames.add(node.toString());
        } else {
            for (int i = 0; i < node.getChildCount(); i++) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
                collectDeckNames(deckNames, child);
            }
        }
    }

    /**
     * Checks decks from a rule list, unlike reload, which keeps the currently checked names.
     */
    protected void refresh(List<DrcRule> selection) {
        rebuildTree(selection);
        ruleDeckTree.expandAll();
    }
    
    protected void reload() {
    	// Names are read before the rebuild discards the old nodes; names missing from the new
    	// deck list are dropped silently.
    	Vector<String> selection = getSelectedDeckNames();
    	rebuildTree(null);
    	selectDeckNames(selection); 
    	ruleDeckTree.expandAll();
    }
    
    private void selectDeckNames(Vector<String> deckNames) {
    	// Clears first, so the given names replace the current checks; unknown names are skipped.
    	ruleDeckTree.getCheckBoxTreeSelectionModel().clearSelection();
    	for (String deckName: deckNames) {
    		DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.nodesByName.get(deckName);
    		if (node != null) {
    			ruleDeckTree.getCheckBoxTreeSelectionModel().addSelectionPath(ruleDeckTree.pathTo(node));
    		}
    	}
	}

	/**
	 * Does not touch the tree; call reload or refresh to show the new list.
	 */
	public void setDeckNames(Vector<String> deckNames) {
		this.deckNames = deckNames;
	}
}
