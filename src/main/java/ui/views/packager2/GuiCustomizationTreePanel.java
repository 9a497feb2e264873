/*
 * Shows an IP's GUI layout (window, pages, groups, parameters, text and tables) as a tree, with a
 * second "Hidden Parameters" branch for user parameters not placed in that layout, and lets the
 * user add, edit, remove and reorder elements. The constructor loads the GUI data for the current
 * IP, builds both branches, then creates the popup-menu items and toolbar buttons. The
 * unboundParamNames list is shared state: collectUnboundParamNames fills it, addGuiNode strips
 * each parameter it places, and hasUnaddedParams and addHiddenParamNodes read what is left, so
 * initTree must call them in that order. Selection changes reach refreshActions through
 * handleGuiEvent and onPressed, which show or hide menu items and enable buttons; add, remove and
 * move requests are carried out through MiscCommands calls.
 */
package ui.views.packager2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.customizerjni.HACGCGuiBase;
import ui.customizerjni.HACGCGuiCommon;
import ui.customizerjni.HACGCGuiData;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGC_GuiElemType;
import ui.customizerjni.HACGPGuiParam;
import ui.customizerjni.HSTVectorHACGCGuiCommonPtr;
import ui.customizerjni.HSTVectorHACGCGuiCommonPtrItr;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.coregen.Component2;
import ui.data.coregen.GuiDataLoader;
import ui.data.coregen.HdlParameter;
import ui.data.coregen.MiscCommands;
import ui.data.coregen.UserParameter;
import ui.dlg.base.TreeViewPanel;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.busycursor.PageHelper;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PAResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.tree.selection.ComponentSelectionModel;
import ui.utils.swing.tree.model.ComponentTreeModel;
import ui.views.ProjectDesignWindow;
import ui.views.packager.IpPackagerView;
import ui.views.detail.EditPropertiesDialog;
import ui.views.detail.ElementAction;
import ui.views.detail.GroupAction;
import ui.views.detail.ObjectDetailPanel;
import ui.views.detail.ObjectNode2;
import ui.views.detail.PageNode;
import ui.views.detail.ParameterAction;
import ui.views.detail.ParameterDialog;
import ui.views.detail.ReadOnlyNode;
import ui.views.detail.TextDialog;
import ui.views.detail.TextNode;
import ui.views.detail.TreeDropHandler;
import ui.views.detail.GuiEditorTypes.ElementKind;
import ui.e.icon.Icons;

public class GuiCustomizationTreePanel extends TreeViewPanel implements GuiEventListener {
    
    /**
     * The IP component being customized, read from the parent view once; used for parameter
     * lookups and passed to every MiscCommands edit.
     */
    private final Component2 dataModel;
    
    /**
     * Consulted for a running background task before removal and for the lead selection when
     * moving elements.
     */
    private final ProjectDesignWindow context;
     
    /**
     * Owner view; source of the context and data model, and the parent for confirmation dialogs.
     */
    private final IpPackagerView parentView;
    
    /**
     * Root of the GUI element hierarchy from GuiDataLoader; when it is null the window branch
     * shows an "Empty" placeholder.
     */
    HACGCGuiData guiData;
    /**
     * Supplies the title toolbar that holds this panel's buttons; its separators are refreshed
     * after each visibility change.
     */
    IpGuiContentPanel panelHost;
    
    /**
     * Names of user parameters without a GUI element, filled by collectUnboundParamNames and
     * shrunk by addGuiNode; the getter hands out this same list.
     */
    private ArrayList<String> unboundParamNames;
    
    /**
     * First branch under the invisible root: the guiData hierarchy, or an "Empty" placeholder when
     * nothing was added.
     */
    private ObjectNode2 windowNode;
    
    /**
     * Second branch under the invisible root; its children come from addHiddenParamNodes.
     */
    private ObjectNode2 hiddenParamsNode;
    
    /**
     * Built in createActions; the same item instances appear in the context menu, the toolbar add
     * menu and the getters, so visibility set in refreshActions applies wherever they are shown.
     */
    private ResourceMenuItem addPageAction;
    private ResourceMenuItem addParameterAction;
    private ResourceMenuItem addGroupAction;
    private ResourceMenuItem addTextAction;
    
    /**
     * Every remove item wraps a RemoveElementAction, so all of them run removeSelected and differ
     * only in label.
     */
    private ResourceMenuItem removePageAction;
    private ResourceMenuItem hideParameterAction;    
    private ResourceMenuItem removeGroupAction;
    private ResourceMenuItem removeTextAction;
    private ResourceMenuItem removeSelectedAction;
    
    /**
     * Every edit item opens the properties of the node at the tree's selection path.
     */
    private ResourceMenuItem editParameterAction;
    private ResourceMenuItem editPageAction;
    private ResourceMenuItem editGroupAction;
    private ResourceMenuItem editTextAction;
    
    /**
     * Created in createToolbar; their enabled state follows the selection through refreshActions
     * and updateMoveActions.
     */
    private ResourceJideButton addPageToolbarButton;
    private ResourceJideButton removeControlButton;
    private ResourceJideButton moveUpButton;
    private ResourceJideButton moveDownButton;

    /**
     * Order matters: guiData and the unbound list must exist before initTree, panelHost must be
     * set before createToolbar, and createActions must precede createToolbar because createToolbar
     * ends with refreshActions, which reads every menu item.
     */
    public GuiCustomizationTreePanel(IpPackagerView ipPackagerView, IpGuiContentPanel c) { 
        
        super(ipPackagerView.getViewContext(), PAResource.GUICustomizationTreePanel_TREE);
        String title = "Tree";
        parentView = ipPackagerView;
        context = parentView.getViewContext();
        dataModel = parentView.getCurrentIp();
        
        // May yield null; buildRootNodes then falls back to the "Empty" window node.
        guiData = GuiDataLoader.loadGuiData(dataModel);
        unboundParamNames = new ArrayList<>();
                
        panelHost = c;
        
        setLayout(new BorderLayout());
        initTree();
        
        createActions();
        createToolbar();
    }
    
    private void createActions()
    {
        // The kind given to each AddElementAction chooses the dialog that opens and the
        // MiscCommands add call that follows.
        addPageAction = new ResourceMenuItem(new AddElementAction("Add Page...",
                ElementKind.PAGE), PAResource.GUICustomizationTreePanel_ADD_PAGE);
        addGroupAction = new ResourceMenuItem(new AddElementAction("Add Group...",
                ElementKind.GROUP), PAResource.GUICustomizationTreePanel_ADD_GROUP);
       
        addParameterAction = new ResourceMenuItem(new AddElementAction("Add Parameter...",
                ElementKind.PARAMETER), PAResource.GUICustomizationTreePanel_ADD_PARAMETER);
        addTextAction = new ResourceMenuItem(new AddElementAction("Add Text...",
                ElementKind.TEXT), PAResource.GUICustomizationTreePanel_ADD_TEXT);
        
        // Page and group removal share one handler, which confirms per element type inside
        // removeSelected.
        removePageAction = new ResourceMenuItem(new RemoveElementAction("Remove Page..."),
                PAResource.GUICustomizationTreePanel_REMOVE_PAGE);
        removeGroupAction = new ResourceMenuItem(new RemoveElementAction("Remove Group..."),
                PAResource.GUICustomizationTreePanel_REMOVE_GROUP);
        
        hideParameterAction = new ResourceMenuItem(new RemoveElementAction("Hide Parameter..."),
                PAResource.GUICustomizationTreePanel_HIDE_PARAMETER);
        removeTextAction = new ResourceMenuItem(new RemoveElementAction("Remove Text..."),
                PAResource.GUICustomizationTreePanel_REMOVE_TEXT);
        removeSelectedAction = new ResourceMenuItem(new RemoveElementAction("Remove Selected Controls..."),
                PAResource.GUICustomizationTreePanel_REMOVE_SELECTED_CONTROLS);
        
        // Edit items carry no kind; the selected node decides what editing means through its
        // editProperties.
        editPageAction = new ResourceMenuItem(new EditElementAction("Edit Page..."), PAResource.GUICustomizationTreePanel_EDIT_PAGE);        
        editGroupAction = new ResourceMenuItem(new EditElementAction("Edit Group..."), PAResource.GUICustomizationTreePanel_EDIT_GROUP);
        
        editParameterAction = new ResourceMenuItem(new EditElementAction("Edit Parameter..."),
                PAResource.GUICustomizationTreePanel_EDIT_PARAMETER);
        editTextAction = new ResourceMenuItem(new EditElementAction("Edit Text..."), PAResource.GUICustomizationTreePanel_EDIT_TEXT);
    }

    /**
     * Also runs again from reloadTree after detachTree, which is why the listener added here is
     * removed there; collecting must precede building because addGuiNode prunes the collected
     * names, and building must precede createModel because the model wraps the two branch nodes.
     */
    private void initTree() {
        collectUnboundParamNames();
        
        buildRootNodes();
        
        createModel();
        
        tree.setCellRenderer(new GuiTreeCellRenderer());
        
        selectionManager.addListener(this);
        
        // Expands every node only when the tree reports no expanded path.
        if (!tree.hasExpandedPaths()) {
            TreeUtils2.expandAllNodes(tree);
        }
        
        configureTree();
        
        // WHEN_IN_FOCUSED_WINDOW makes Delete fire whenever the tree's window has focus, not only
        // the tree; it runs the same removeSelected as the toolbar button and the remove items.
        tree.registerKeyboardAction(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                removeSelected();                
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
    
    // Collects the user parameters that are not yet selected as IP parameters
    void collectUnboundParamNames()
    {
        // Cleared first because initTree, and so this method, runs again on every reload. Names
        // are compared against the UserParameter objects of type IP_PARAMETER in the selection
        // model: user parameters A, B, C with only B present there leave [A, C].
        unboundParamNames.clear();
        ArrayList<UserParameter> params = PageHelper.getUserParameters(dataModel);
        Iterator<UserParameter> paramItr = params.iterator();
        ArrayList<SelectableObject> objs = getParamsOfType(ObjectType.IP_PARAMETER);
        while (paramItr.hasNext()) {
            UserParameter param = paramItr.next();
            boolean added = false;
            for (SelectableObject obj : objs) {
                if (obj instanceof UserParameter) {
                    if (param.getName().equals(obj.getName())) {
                        added = true;
                        break;
                    }
                }
            }            
            if (!added) {
                unboundParamNames.add(param.getName());
            }
        }
    }
    
    /**
     * Filters the selection model's objects by getObjectType equality; with no selection model it
     * returns an empty list, so every user parameter is then counted as unbound.
     */
    protected ArrayList<SelectableObject> getParamsOfType(ObjectType2 type) {
        ArrayList<SelectableObject> ofType = new ArrayList<>();
        SelectionModel2 selectionModel = getSelectionManager();
        if (selectionModel == null) {
            return ofType;
        }
        ArrayList<SelectableObject> objs = selectionModel.getObjects();
        for (SelectableObject obj : objs) {
            if (obj.getObjectType().equals(type)) {
                ofType.add(obj);
            }
        }
        return ofType;
    }
    
    private void createModel() {
        // The root is hidden, so "Window" and "Hidden Parameters" appear as top-level rows;
        // nodeStructureChanged makes the tree re-read the whole new structure.
        ObjectNode2 root = new ObjectNode2(this, "root");
        root.add(windowNode);
        root.add(hiddenParamsNode);
        treeModel = new ComponentTreeModel<>(root);
        tree.setModel(treeModel);
        tree.setRootVisible(false);
        treeModel.nodeStructureChanged(root);
    }
    
    @Override
    protected void onPressed() {
        // Recomputes menu and button state whenever a press is reported to the panel.
        refreshActions();
    }
    
    @Override
    protected void onClicked() {
        
        // With no selection manager there is nothing to edit, so the click is ignored.
        if (selectionManager == null) {
            return;
        }
        
        TreePath path = tree.getSelectionPath();
        if (path != null) { 
            // Casts the selected node to ObjectNode2 and lets it open its own properties editor.
            ObjectNode2 node = (ObjectNode2)path.getLastPathComponent();
            node.editProperties();
        }
    }    
    
    private void createToolbar() {
        // One ExpandCollapseAction serves both buttons; it tells them apart by the action command,
        // where "expand_all" expands and any other command collapses.
        ToolBarPanel toolBar = panelHost.getPackagerTitle();
                
        ExpandCollapseAction ecA =new ExpandCollapseAction();
        SearchPanel.createSearchAction(this, toolBar, this, "_gui_customization_tree_panel");
        toolBar.addNamedButton("collapse_all", "Collapse All", PAResource.GUICustomizationTreePanel_COLLAPSE_ALL,
                this, ecA, "_collapse_all");
        toolBar.addNamedButton("expand_all", "Expand All", PAResource.GUICustomizationTreePanel_EXPAND_ALL,
                this, ecA, "_expand_all");
        
        String addPageTip = "Add new page";        
        // This button does not add directly; ShowAddMenuAction drops down the four add items
        // beneath it.
        addPageToolbarButton = toolBar.addLargeAction(new ShowAddMenuAction(),
                PAResource.GUICustomizationTreePanel_ADD_NEW_PAGE);
        addPageToolbarButton.setIcon(Icons.scaleIcon(Icons.ADD.getIcon()));
        toolBar.addButton(addPageToolbarButton);
        
        removeControlButton = new ResourceJideButton(Icons.REMOVE_ROW.getIcon(), "Remove Control",
                PAResource.GUICustomizationTreePanel_REMOVE_CONTROL);
        // Same path as the Delete key and the remove menu items.
        removeControlButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                removeSelected();
            }            
        });
        toolBar.addButton(removeControlButton);
        
        // One action instance per direction; the flag fixes whether the index is decremented or
        // incremented.
        MoveElementAction moveUp = new MoveElementAction(true);
        moveUpButton = new ResourceJideButton(Icons.MOVEUP.getIcon(), "Move up",
                PAResource.GUICustomizationTreePanel_MOVE_UP); 
        moveUpButton.addActionListener(moveUp);
        toolBar.addButton(moveUpButton);
        
        MoveElementAction moveDown = new MoveElementAction(false);
        moveDownButton = new ResourceJideButton(Icons.MOVEDOWN.getIcon(), "Move down",
                PAResource.GUICustomizationTreePanel_MOVE_DOWN);
        moveDownButton.addActionListener(moveDown);
        toolBar.addButton(moveDownButton);
             
        // Sets the initial enabled and visible state; every button above must already exist.
        refreshActions();
    }     
    
    public void refreshActions() {
        // Move and remove-selected states are computed before the branches below, so the early
        // returns do not skip them.
        updateMoveActions();
        updateRemoveSelectedAction();
        int numSelected = selectionManager.getSelectedItems().size();
        SelectableObject selection = selectionManager.getLeadSelection();
        
        boolean containsGuiElements = containsGuiSelection(numSelected);
        // Case one: more than one item with at least one GUI element. Only Add Group can appear,
        // and both toolbar add and remove buttons are disabled.
        if (numSelected > 1 && containsGuiElements) {
            hideParameterAction.setVisible(false);
            editParameterAction.setVisible(false);
            addParameterAction.setVisible(false);
            
            removeTextAction.setVisible(false);
            editTextAction.setVisible(false);
            addTextAction.setVisible(false);
                         
            removeGroupAction.setVisible(false);
            editGroupAction.setVisible(false);
            // Add Group shows only when the selected elements share a parent and none is the
            // Component Name control or board/table content; two parameters under one group, for
            // example, show it. A mixed selection makes getSelectedGuis null, and allSameParent
            // then returns false before the other checks run.
            if (allSameParent(getSelectedGuis()) && !containsComponentName(getSelectedGuis()) &&
                    !containsBoardOrTable(getSelectedGuis())) {
                addGroupAction.setVisible(true);            
            } else {
                addGroupAction.setVisible(false); 
            }
            
            removePageAction.setVisible(false);
            editPageAction.setVisible(false);
            addPageAction.setVisible(false);
            addPageToolbarButton.setEnabled(false);
            removeControlButton.setEnabled(false);        
            
            panelHost.getPackagerTitle().refreshSeparators();
            
            return;
        }
        
        // Case two: after the branch above, a GUI element here means exactly one item is selected,
        // and the selected node's applyVisibility decides which items it offers.
        if (selection != null && !noGuiSelected()) {
            if (tree != null) {
                if (tree.getSelectionPath() != null) {
                    ObjectNode2 node = (ObjectNode2)tree.getSelectionPath().getLastPathComponent();
                    node.applyVisibility();
                }
            }
            panelHost.getPackagerTitle().refreshSeparators();
            return;
        }
        
        // Case three: nothing or only non-GUI items. Anything other than user parameters clears
        // the tree selection.
        if (getSelectedParams() == null) {
            tree.getSelectionModel().clearSelection();
        }
        
        hideParameterAction.setVisible(false);
        if (getSelectedParams() != null) {
            // Edit Parameter needs exactly one selected parameter; an empty selection gives size 0
            // and hides it.
            editParameterAction.setVisible(getSelectedParams().size() == 1);
        } else {
            editParameterAction.setVisible(false);
        }
        addParameterAction.setVisible(true);
        // Add Parameter is listed but enabled only when hasUnaddedParams finds a candidate.
        addParameterAction.setEnabled(hasUnaddedParams());
        
        removeTextAction.setVisible(false);
        editTextAction.setVisible(false);
        addTextAction.setVisible(true);
                     
        removeGroupAction.setVisible(false);
        editGroupAction.setVisible(false);
        addGroupAction.setVisible(true);
        
        removePageAction.setVisible(false);
        editPageAction.setVisible(false);
        addPageAction.setVisible(true);
        addPageToolbarButton.setEnabled(true);
        
        removeControlButton.setEnabled(false);        
        
        panelHost.getPackagerTitle().refreshSeparators();
    }
    
    private void updateMoveActions() {
        Vector<HACGCGuiCommon> selected = getSelectedGuis();
        // Both buttons are disabled unless the selection is non-empty, all GUI elements, shares
        // one parent and holds no Component Name or board/table content.
        if (selected == null || selected.size() == 0) {
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
        } else {            
            if (!allSameParent(selected)) {
                moveUpButton.setEnabled(false);
                moveDownButton.setEnabled(false);
            } else if (containsComponentName(selected) || containsBoardOrTable(selected)) {
                moveUpButton.setEnabled(false);
                moveDownButton.setEnabled(false);
            } else {
                // Past the checks above, the lead selection must still have a parent; then each
                // direction is enabled only if every selected element allows it, and the loop
                // stops early once both are ruled out.
                if (((HACGCGuiCommon)selectionManager.getLeadSelection()).getParent() != null) {
                    boolean canMoveDown = true;
                    boolean canMoveUp = true;
                    
                    Iterator<HACGCGuiCommon> selItr = selected.iterator();
                    
                    while (selItr.hasNext() && (canMoveDown || canMoveUp)) {                           
                        HACGCGuiCommon guiElem = selItr.next();
                        canMoveDown = canMoveDown && guiElem.canMoveDown();
                        canMoveUp = canMoveUp && guiElem.canMoveUp();
                    }
                    moveDownButton.setEnabled(canMoveDown);
                    moveUpButton.setEnabled(canMoveUp);
                } else {
                    moveDownButton.setEnabled(false);
                    moveUpButton.setEnabled(false);
                }
            }
        }
    }
    
    private void updateRemoveSelectedAction() {
        Vector<HACGCGuiCommon> guis = getSelectedGuis();
        if (guis != null) {
            // Remove Selected Controls appears only for two or more GUI elements with no Component
            // Name control and no board/table content; a single element uses the kind-specific
            // remove item instead.
            if (guis.size() > 1 && !containsComponentName(guis)
                    && !containsBoardOrTable(guis)) {
                removeSelectedAction.setVisible(true);
            } else {
                removeSelectedAction.setVisible(false);
            }
        } else {
            removeSelectedAction.setVisible(false);
        }
    }
    
    private boolean containsGuiSelection(int numSelected) {
        // Only multi-item selections can report true; with zero or one item it returns false
        // without looking.
        if (numSelected > 1) {
            Collection<SelectableObject> sel = selectionManager.getSelectedItems();
            Iterator<SelectableObject> it = sel.iterator();
            while (it.hasNext()) {
                SelectableObject element = it.next();
                if (element instanceof HACGCGuiCommon) {                    
                    return true;
                }
            }
        }
        return false;
    } 
    
    public boolean hasUnaddedParams() {
        // Worked cases: unbound [A, B] with HDL parameters [A, C] gives validCount 1, not 2, so
        // true; with HDL [A, B, C] the count is 2, so false.
        if (unboundParamNames.size() == 0) {
            return false;
        }
        
        ArrayList<HdlParameter> params = PageHelper.getHdlParameters(dataModel);
        if (params.size() == 0) {
            // Always true here because an empty unbound list already returned above.
            return unboundParamNames.size() != 0;
        }
        
        // Shortcut: more unbound names than HDL parameters returns true without matching names.
        if (unboundParamNames.size() > params.size()) {
            return true;
        }
        
        int validCount = 0;
        // Counts unbound names that match some HDL parameter name, stopping at the first match for
        // each name.
        for (String unboundName : unboundParamNames) {
            Iterator<HdlParameter> paramItr = params.iterator();
            while (paramItr.hasNext()) {
                HdlParameter hdlParam = paramItr.next();
                if (hdlParam.getName().equals(unboundName)) {
                    validCount++;
                    break;
                }
            }
        }
        return validCount != unboundParamNames.size();        
    }
    
    private void buildRootNodes() {
        boolean alreadyHasParams = false;
        
        ArrayList<HACGCGuiCommon> orphanNodes = new ArrayList<>();
        
        if (guiData != null) {
            // Set before the walk because addGuiNode attaches root-level children to windowNode.
            windowNode = new ObjectNode2(this, "Window", guiData);
            
            alreadyHasParams = addGuiNode(guiData, null, orphanNodes, false);
        }
        
        // Covers both a null guiData and a hierarchy that produced no node; either way the window
        // shows as "Empty".
        if (!alreadyHasParams) {
            windowNode = new ObjectNode2(this, "Empty");
        }
        
        // Created after the walk so only names the walk left unplaced become hidden-parameter
        // nodes.
        hiddenParamsNode = new ObjectNode2(this, "Hidden Parameters");
        
        addHiddenParamNodes();        
    }
    
    // Adds a node for the element and its children; returns true if any node was added
    private boolean addGuiNode(HACGCGuiCommon guiElem, ObjectNode2 parent, ArrayList<HACGCGuiCommon> orphanNodes, boolean isViewOnly)
    {
        ElementAction newNode = null;
        boolean addedNode = false;
        
        // On the root call the element (guiData) gets no node of its own; its children attach
        // directly to windowNode.
        if (parent == null) {
            parent = windowNode;
        } else if (guiElem.getType() == HACGC_GuiElemType.HACGC_GUI_PARAM) {
            addedNode = true;
            
            // Rebuilds the list without every entry of this name, so unbound [A, B, A] with
            // element A becomes [B].
            ArrayList<String> temp = new ArrayList<>();
            for (String unbound : unboundParamNames) {
                if (!unbound.equals(guiElem.getName())) {
                    temp.add(unbound);
                }
            }
            
            unboundParamNames.clear();
            unboundParamNames.addAll(temp);
            // Rewraps this element's pointer as a parameter view of the same underlying element
            // for the ParameterAction node.
            HACGPGuiParam param = new HACGPGuiParam(HACGPGuiParam.getCPtr(guiElem),false);
            newNode = new ParameterAction(this, param, isViewOnly);
            parent.add(newNode);
        } else if (guiElem.getType() == HACGC_GuiElemType.HACGC_GUI_GROUP) {
            addedNode = true;
            
            HACGCGuiCommon group = (HACGCGuiCommon)(HACGCJModel.HACGCGuiCommon_downcast(guiElem));
            newNode = new GroupAction(this, group);
            parent.add(newNode);
        } else if (guiElem.getType() == HACGC_GuiElemType.HACGC_GUI_PAGE) {
            addedNode = true;
            
            HACGCGuiCommon page = (HACGCGuiCommon)(HACGCJModel.HACGCGuiCommon_downcast(guiElem));
            // A board page makes the page node and everything below it view-only.
            if (page.isBoardPage()) {
                isViewOnly = true;
            }
            newNode = new PageNode(this, page, isViewOnly);
            parent.add(newNode);
        } else if (guiElem.getType() == HACGC_GuiElemType.HACGC_GUI_TEXT) {
            addedNode = true;
            
            HACGCGuiCommon text = (HACGCGuiCommon)(HACGCJModel.HACGCGuiCommon_downcast(guiElem));
            newNode = new TextNode(this, text, isViewOnly);
            parent.add(newNode);
        } else if (guiElem.getType() == HACGC_GuiElemType.HACGC_GUI_TABLE) {
            addedNode = true;
            
            HACGCGuiCommon table = (HACGCGuiCommon)(HACGCJModel.HACGCGuiCommon_downcast(guiElem));
            newNode =  new ReadOnlyNode(this, table);
            parent.add(newNode);
            // Set after the table node is made, so only the table's descendants are built
            // view-only.
            isViewOnly = true;
        } else {
            // Elements of any other type get no node; their children attach to the current parent
            // instead.
            orphanNodes.add(guiElem);
        }
        
        // Children keep their order; "HACGC_LeftCanvas" is skipped together with its whole
        // subtree.
        HSTVectorHACGCGuiCommonPtrItr itr = guiElem.getGuiElements().createIter();
        ObjectNode2 parentNode = newNode != null ? newNode : parent;
        while (itr.hasNext()) {
            HACGCGuiCommon next = itr.next();
            if (next.getName().equals("HACGC_LeftCanvas")) {
                continue;
            }
            // The return value reports whether this element or any descendant produced a node.
            if (addGuiNode(next, parentNode, orphanNodes, isViewOnly)) {
                addedNode = true;
            }
        }
        return addedNode;
    }
    
    private void addHiddenParamNodes() {
        // Gated by hasUnaddedParams, not by the list being non-empty: unbound [A] with an HDL
        // parameter A yields false, and the branch stays empty.
        if (hasUnaddedParams()) {
            Iterator<String> paramItr = unboundParamNames.iterator();
            while (paramItr.hasNext()) {
                UserParameter orphanParam = dataModel.getUserParameter(paramItr.next());
                // Names with no matching user parameter in the data model are skipped.
                if (orphanParam != null) {
                    ObjectDetailPanel paramNode = new ObjectDetailPanel(this, orphanParam);
                    hiddenParamsNode.add(paramNode);
                }
            }
        }
    }
    
    @Override
    protected FilterTree createTree() {
        // Superclass hook; the anonymous subclass swaps in a ComponentSelectionModel and the
        // result is also stored in the tree field.
        tree = new FilterTree(getResource()) {
            @Override
            public void installSelectionModel() {
                setSelectionModel(new ComponentSelectionModel(this));
            }
        };
        return tree;
    }    
    
    public void reloadTree() {
        // guiData is not reloaded here, so the rebuilt tree reads the same GUI data object as
        // before.
        detachTree();            
        initTree();        
    }
    
    private void detachTree() {
        if (selectionManager != null) {
            // Removing the listener keeps initTree's re-registration from adding it twice.
            selectionManager.removeListener(this);
        }             
        tree.getSelectionModel().clearSelection();
        releaseData();            
    }
    
    @Override
    public void cleanup() {
        // Each step is null-checked, and both branches are emptied before the superclass cleanup
        // runs.
        if (tree != null) {
            tree.cleanup();
        }
        if (windowNode != null) {
            windowNode.removeAllChildren();
        }
        if (hiddenParamsNode != null) {
            hiddenParamsNode.removeAllChildren();
        }
        super.cleanup();
    }
    
    public void removeParameter(String name) {
        // The tree is left detached, with its listener removed, until initTree runs again through
        // reloadTree.
        detachTree();
        if (guiData != null) {
            // The two-argument lookup tests for existence; the one-argument form fetches the
            // element to remove.
            if (guiData.getGuiParam(name, false) != null) {
                guiData.removeGuiElem(guiData.getGuiParam(name));
            }
        }
    }
    
    @Override
    protected void addMenuItems(JPopupMenu menu) {
        // A mixed selection makes both lookups null and no items are added.
        Vector<HACGCGuiCommon> guis = getSelectedGuis();
        Vector<UserParameter> params = getSelectedParams();
        if (guis == null && params == null) {
            return;
        }
        
        // An empty selection also lands here, since both lookups then return empty vectors; Edit
        // Parameter is added but refreshActions has hidden it because the size is not 1.
        if (params != null) {
    
            menu.add(editParameterAction);
            return;
        }
        
        int nGuis = guis.size();
        // The GUI root in a multi-item or empty selection gets no menu.
        if (containsGuiData(guis) && nGuis != 1) {
            return;
        }
        
        if (containsBoardOrTable(getSelectedGuis())) {
            return;
        }
        
        // Remove Selected is offered for GUI selections; updateRemoveSelectedAction has already
        // limited its visibility to more than one element.
        if (allGuis(guis)) {
            menu.add(removeSelectedAction);
        }                
        
        

        // Several elements sharing a parent can only be wrapped into a new group.
        if (nGuis > 1) {
            
            if (!allSameParent(guis)) {
                return;
            }
            
            menu.add(addGroupAction);        
            return;
        }        
        
        
      
        // A single element gets the full set; visibility chosen by refreshActions or the node's
        // applyVisibility decides which entries actually show.
        menu.add(addPageAction);
        menu.add(addPageAction);
        menu.add(addGroupAction);
        menu.add(addParameterAction);
        menu.add(addTextAction);
        menu.addSeparator();    
        
        menu.add(editPageAction);
        menu.add(editGroupAction);
        menu.add(editParameterAction);
        menu.add(editTextAction);
        
        menu.add(removePageAction);
        menu.add(removeGroupAction);
        menu.add(hideParameterAction);
        menu.add(removeTextAction);

        // Drops separators left redundant by the hidden items.
        ComponentUtils.hideRedundantSeparators(menu);
    }
    
    private void removeSelected() {
        // Removal is ignored while a background task runs.
        if (context.hasBackgroundTask()) {
            return;
        }
        Vector<HACGCGuiCommon> myElements = getSelectedGuis();
        if (myElements == null || myElements.size() == 0) {
            return;
        }
        
        // Batch mode asks once for the whole selection; single mode confirms only for pages and
        // groups.
        boolean isBatch = (myElements.size() > 1);
        
        if (isBatch) {
            
            int result = HOptionPane.showMessage(parentView,
                "Removing selected controls will remove the components and their sub-components if present",
                "Remove Selected controls", JOptionPane.OK_CANCEL_OPTION);
            
            // Only CANCEL_OPTION aborts; any other result goes on to removal.
            if (result == JOptionPane.CANCEL_OPTION) {
                return;
            } else {
                // Drops elements whose ancestor is also selected, since removing the ancestor
                // takes them along.
                myElements = withoutDescendants(myElements);
            }
        }
        
        Iterator<HACGCGuiCommon> sIt = myElements.iterator();
        
        HACGC_GuiElemType type;
        while (sIt.hasNext()) {
            HACGCGuiCommon guiElem = sIt.next();
            if (guiElem == null) {
                continue;
            }
            type = guiElem.getType();
            
            String title;
            String elementName;
            String elementType;
            
            if (!isBatch) {
                // Parameters and text are removed without confirmation in single mode.
                if (type == HACGC_GuiElemType.HACGC_GUI_PARAM) {
                    MiscCommands.removeParameterWithFlag(guiElem, dataModel, true);                    
                } else if (type == HACGC_GuiElemType.HACGC_GUI_TEXT) {                
                    MiscCommands.removeTextWithFlag(guiElem, dataModel, true);
                } else {
                    switch (type) {
                    case HACGC_GUI_PAGE:
                        elementName = "page";
                        title = "Remove Page";
                        break;
                    case HACGC_GUI_GROUP:
                        elementName = "group";
                        title = "Remove Group";
                        break;
                    default:
                        // Any other type, such as a table, ends the method without removing
                        // anything.
                        return;
                    }
                    
                    elementType = "";
                    
                    // For a page shown as "Intro" this reads: Removing the page 'Intro' will
                    // delete the page and its components.
                    String msg = "Removing the " + elementName;
                    msg += " '" + guiElem.getDisplayName() + "'";
                    msg += " will delete the " + elementName + " and its components.";
                    int result = HOptionPane.showMessage(parentView, msg, title,
                            JOptionPane.OK_CANCEL_OPTION);
                    if (result == JOptionPane.CANCEL_OPTION) {
                        return;
                    } else {
                        switch (type) {
                        case HACGC_GUI_PAGE:
                            // If a Component Name parameter sits anywhere under the page, it is
                            // moved to position 0 directly under the window before the page goes,
                            // so it is not deleted with it.
                            if (hasComponentNameParam(guiElem)) {
                                MiscCommands.moveControl(guiData.getGuiParam("Component_Name"), guiData, 0, dataModel);
                            }
                            MiscCommands.removePageWithFlag(guiElem, dataModel, true);
                            break;
                        case HACGC_GUI_GROUP:
                            if (hasComponentNameParam(guiElem)) {
                                MiscCommands.moveControl(guiData.getGuiParam("Component_Name"), guiData, 0, dataModel);
                            }
                            MiscCommands.removeGroupWithFlag(guiElem, dataModel, true);
                            break;
                        default:
                            break;
                        }
                    }
                }            
            } else {
                // In batch mode the boolean passed to each remove command is true only for the
                // last element.
                boolean isFinal =  !sIt.hasNext();
                if (type == HACGC_GuiElemType.HACGC_GUI_PARAM) {
                    MiscCommands.removeParameterWithFlag(guiElem, dataModel, isFinal);
                } else if (type == HACGC_GuiElemType.HACGC_GUI_TEXT) {                
                    MiscCommands.removeTextWithFlag(guiElem, dataModel, isFinal);
                } else {
                    switch (type) {
                    case HACGC_GUI_PAGE:
                        // Same Component Name move as in single mode, done per container before
                        // its removal.
                        if (hasComponentNameParam(guiElem)) {
                            MiscCommands.moveControl(guiData.getGuiParam("Component_Name"), guiData, 0, dataModel);
                        }
                        MiscCommands.removePageWithFlag(guiElem, dataModel, isFinal);
                        break;
                    case HACGC_GUI_GROUP:
                        if (hasComponentNameParam(guiElem)) {
                            MiscCommands.moveControl(guiData.getGuiParam("Component_Name"), guiData, 0, dataModel);
                        }
                        MiscCommands.removeGroupWithFlag(guiElem, dataModel, isFinal);
                        break;
                    default:
                        break;
                    }
                }               
            }
        }
    }
    
    // Drops the elements whose ancestor is also part of the selection
    private Vector<HACGCGuiCommon> withoutDescendants (Vector<HACGCGuiCommon> selection)
    {
        // Ancestry is matched by name up each parent chain: selecting group G and parameter P
        // inside G keeps only G.
        Vector<HACGCGuiCommon> filtered = new Vector<>();
    
        Iterator<HACGCGuiCommon> itr = selection.iterator();
        
        while (itr.hasNext()) {
            HACGCGuiCommon item = itr.next();
            HACGCGuiCommon topParent = item.getParent();
            boolean hasAncestor = false;
            
            while (topParent != null && !hasAncestor) {
                Iterator<HACGCGuiCommon> itr2 = selection.iterator();
                while (itr2.hasNext()) {                 
                    HACGCGuiCommon item2 = itr2.next();
                    if (item2.getName().equals(topParent.getName())) {                        
                        hasAncestor = true;
                        break;
                    }
                }
                
                topParent = topParent.getParent();
            }
            if (!hasAncestor) {
                filtered.add(item);
            }            
        }        
        return filtered;
    }
    
    public TreePath getTreePath(HACGCGuiCommon guiElem) {
        if (guiElem == null) {
            return null;
        }
        // Names are gathered from the element up to the top of its parent chain, then reversed so
        // they run top-down: X in group G in page P under root R becomes [R, P, G, X], which
        // findPath resolves from windowNode.
        ArrayList<String> names = new ArrayList<>();
        HACGCGuiCommon parent = guiElem.getParent();
        names.add(guiElem.getName());
        while (parent != null) {
            names.add(parent.getName());
            parent = parent.getParent();
        }
        Collections.reverse(names);
        
        return tree.findPath(windowNode, names.toArray(new String[names.size()]));
    }
    
    void configureTree() {
        // Binds the shared selection manager to the tree, then sets single-path selection and
        // drop-on-node drag and drop through TreeDropHandler.
        tree.bindHandler(selectionManager, this);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        
        tree.setDropMode(DropMode.ON);
        tree.setTransferHandler(new TreeDropHandler(this));
        tree.setDragEnabled(true);
    }
    
    public UserParameter findParameter(String name) {
        // May return null for an unknown name, as addHiddenParamNodes allows for.
        return dataModel.getUserParameter(name);
    }

    public IpPackagerView getParentView() {
        return parentView;
    }

    public HACGCGuiData getGuiData() {
        return guiData;
    }

    public Component2 getDataModel() {
        return dataModel;
    }

    public ArrayList<String> getUnboundParamNames() {
        // Returns the live list, so changes made through it affect hasUnaddedParams and later tree
        // builds.
        return unboundParamNames;
    }

    public ObjectNode2 getHiddenParamsNode() {
        return hiddenParamsNode;
    }
    
    public ResourceMenuItem getAddParameterAction() {
        return addParameterAction;
    }

    public ResourceMenuItem getEditParameterAction() {
        return editParameterAction;
    }

    public ResourceMenuItem getHideParameterAction() {
        return hideParameterAction;
    }
    
    

    public ResourceMenuItem getAddPageAction() {
        return addPageAction;
    }

    public ResourceMenuItem getEditPageAction() {
        return editPageAction;
    }

    public ResourceMenuItem getRemovePageAction() {
        return removePageAction;
    }

    public ResourceMenuItem getAddGroupAction() {
        return addGroupAction;
    }

    public ResourceMenuItem getEditGroupAction() {
        return editGroupAction;
    }

    public ResourceMenuItem getRemoveGroupAction() {
        return removeGroupAction;
    }
    
    public ResourceMenuItem getAddTextAction() {
        return addTextAction;
    }

    public ResourceMenuItem getEditTextAction() {
        return editTextAction;
    }

    public ResourceMenuItem getRemoveTextAction() {
        return removeTextAction;
    }
    
    public ResourceJideButton getAddPageToolbarButton() {
        return addPageToolbarButton;
    }

    public ResourceJideButton getRemoveControlButton() {
        return removeControlButton;
    }

    @Override
    public void handleGuiEvent(GuiEvent event) {
        // Every event, of any kind, recomputes menu and button state.
        refreshActions();        
    }    
    
    private class ShowAddMenuAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {           
            // The popup is placed just below the button that fired the event.
            Component button = (Component)e.getSource();
            
            JPopupMenu menu = new ResourcePopupMenu();
            // A menu item can belong to only one Swing container, so adding these items here moves
            // them out of any menu they were in; their visibility still follows refreshActions.
            menu.add(addPageAction);
            menu.add(addGroupAction);            
            menu.add(addParameterAction);
            menu.add(addTextAction);
            menu.show(button, 0, button.getPreferredSize().height);
        }        
    }
    
    private class ExpandCollapseAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {

            // Expands for "expand_all" and collapses for every other command.
            if ("expand_all".equals(e.getActionCommand())) {
                tree.expandAll();
            } else {
                tree.collapseAll();
            }
        }
    }
    
    private class RemoveElementAction extends AbstractAction {
        
        public RemoveElementAction(String name) {
            super(name);
        }   
                
        @Override
        public void actionPerformed(ActionEvent e) {
            // The label is the only difference between instances.
            removeSelected();
        }        
    }    
    
    private class EditElementAction extends AbstractAction {
        public EditElementAction(String name) {
            super(name);
        }   
                
        @Override
        public void actionPerformed(ActionEvent e) {
                      
            // Edits the node at the current selection path, the same as a click in onClicked.
            TreePath path = tree.getSelectionPath();
            ObjectNode2 node = (ObjectNode2)path.getLastPathComponent();            
            node.editProperties();            
        }        
    }
        
    private class AddElementAction extends AbstractAction {
        
        /**
         * Chooses the dialog, the target message wording and the add command.
         */
        final ElementKind kind;
        
        public AddElementAction(String name, ElementKind kind) {
            super(name);
            this.kind = kind;
        }   
                
        @Override
        public void actionPerformed(ActionEvent e) {
            
            HACGCGuiCommon addTo = null;
            SelectableObject tempObject = selectionManager.getLeadSelection();
            HACGC_GuiElemType addToType = HACGC_GuiElemType.HACGC_IP_VIEW;
            Vector<HACGCGuiCommon> selection = getSelectedGuis();
            // With several GUI elements selected the target is the lead's parent, labeled as a
            // group in the message whatever its real type; the actual parent is decided later from
            // addTo's own type.
            if (selection != null && selection.size() > 1) {
                addTo = ((HACGCGuiCommon) tempObject).getParent();
                addToType = HACGC_GuiElemType.HACGC_GUI_GROUP;
            } else {
                // Without a GUI lead the window node is selected and guiData becomes the target,
                // keeping addToType as the window.
                if (tempObject == null || !(tempObject instanceof HACGCGuiCommon)) {
                    selectionManager.select(windowNode.getObject(), this);
                    addTo = guiData;
                } 
                // Otherwise the single selected GUI element is the target and its type drives the
                // message.
                if (addTo == null) {      
                    addTo = (HACGCGuiCommon)tempObject;
                    addToType = addTo.getType();
                }
            }
    
            String addElemName = "";
            String tagMsg = null;
            String title;
            EditPropertiesDialog dialog;
            
            // Page and group share EditPropertiesDialog, with setGroup given true for a page and
            // false for a group; parameter and text use their own dialog subclasses.
            switch (kind) {
                case PAGE:
                    title = "Add Page";
                    dialog = new EditPropertiesDialog(GuiCustomizationTreePanel.this, title);                    
                    addElemName = "page";
                    dialog.setGroup(true);
                    break;
                case GROUP:  
                    title = "Add Group";
                    dialog = new EditPropertiesDialog(GuiCustomizationTreePanel.this, title);                    
                    addElemName = "group";                
                    dialog.setGroup(false);
                    break;
                case PARAMETER:
                    title = "Add Parameter";
                    dialog = new ParameterDialog(GuiCustomizationTreePanel.this, title);                    
                    addElemName = "existing parameter";                
                    break;   
                case TEXT:
                    title = "Add Text";
                    dialog = new TextDialog(GuiCustomizationTreePanel.this, title);                    
                    addElemName = "text";
                    break;
                default:
                    return;
            }
            
            switch (addToType) {
                case HACGC_GUI_PAGE:
                    tagMsg = "Add " + addElemName + " to page '" + addTo.getDisplayName() + "'";
                    break;
                case HACGC_GUI_GROUP:
                    assert selection != null;
                    // Two parameters under group "G1" give: Add selected components to group,
                    // under 'G1'.
                    if (selection.size() > 1) {
                        tagMsg = "Add selected components to group, under '" + addTo.getDisplayName() + "'";
                    } else {                            
                        tagMsg = "Add " + addElemName + " to group '" + addTo.getDisplayName() + "'";
                    }
                    break;
                case HACGC_IP_VIEW:
                    tagMsg = "Add " + addElemName + " to Window";
                    break;
                default:
                    break;
            }
            
            if (tagMsg != null) {
                dialog.setGroupTitle(tagMsg);
            }
            
            dialog.showCentered();
            // A dialog still idle after showing is cancelled and nothing is added.
            if (dialog.isIdle()) {
                dialog.cancel();
                return;
            }
            
            String elemName = dialog.getDisplayName();
            
            // An empty or missing name returns without calling cancel or submit.
            if (elemName == null || elemName.isEmpty()) {
                return;
            }   
            else
            {
                // The name is checked against rules for the chosen kind before any command runs.
                if (!dialog.validateName(kind, elemName)) {
                    return;
                }
            }
            
            // The window itself is passed as no parent
            HACGCGuiCommon parent = addTo != null && addTo.getType() == HACGC_GuiElemType.HACGC_IP_VIEW ? null: addTo;
            if (kind == ElementKind.PAGE) {
                    
                MiscCommands.addPage(elemName, parent, dataModel, dialog.collectAllProperties());
                        
            } else if (kind == ElementKind.GROUP) {
                
                // Wrapping a multi-selection: the group is created first, then fetched from
                // guiData by the entered name.
                if (selection != null && selection.size() > 1) {
                    
                    MiscCommands.addGroup(elemName, parent, dataModel, dialog.collectAllProperties());
                    
                    if (selection.size() > 1) {
                
                        HACGCGuiCommon newGroup = guiData.getGuiElement(elemName);
                        Iterator<HACGCGuiCommon> itr = selection.iterator();
                        // Selected elements move into the new group in selection order at indices
                        // 0, 1, 2 and so on, and only the last move passes true: [P1, P2, P3] puts
                        // P3 at index 2 with the flag set.
                        int j = 0;
                        while (itr.hasNext()) {
                            HACGCGuiCommon guiElem = itr.next();                            
                            if (itr.hasNext()) {
                                MiscCommands.moveControl(guiElem, newGroup, j++, dataModel);
                            } else {
                                MiscCommands.moveControlWithFlag(guiElem, newGroup, j++, dataModel, true);
                            }                            
                        }                
                    }
                } else {
                    // A single-target group is created with the flag set directly, with nothing
                    // moved into it.
                    MiscCommands.addGroupWithFlag(elemName, parent, dataModel, dialog.collectAllProperties(), true);                               
                }
            } else if (kind == ElementKind.PARAMETER) {
                ParameterDialog pDialog = (ParameterDialog) dialog;                
                // Uses the parameter name picked in the dialog, not the display name read earlier.
                MiscCommands.addParameter(pDialog.getParameterName(), parent, dataModel, pDialog.collectAllProperties());      
                        
            } else if (kind == ElementKind.TEXT) {
                TextDialog tDialog = (TextDialog)dialog;
                MiscCommands.addText(elemName, parent, dataModel, tDialog.collectAllProperties());
            }
            
            // Submitted only after the add command has been issued.
            dialog.submit();
        }        
    }
    
    private class MoveElementAction extends AbstractAction {
        private final boolean moveUp;
        
        public MoveElementAction(boolean up) {
            moveUp = up;
        }   
                
        @Override
        public void actionPerformed(ActionEvent e) {
            // The lead comes from the project data in the context rather than this panel's
            // selection manager.
            SelectableObject selObj = context.getProjectDataJ().getLeadSelection();
            if (selObj != null && selObj instanceof HACGCGuiCommon) {
                HACGCGuiCommon guiElem = (HACGCGuiCommon)selObj;
                HACGC_GuiElemType type = guiElem.getType();
                // Target index is the current one minus or plus one; index 0 moving up gives -1
                // and nothing happens, while the upper bound is left to the canMoveDown gating in
                // updateMoveActions.
                int currIndex = guiElem.getParent().getChildIndex(guiElem);
                int newIndex = currIndex;
                if (moveUp) {
                    newIndex--;
                } else {
                    newIndex++;
                }
                
                if (newIndex < 0) {
                    return;
                }
                
                Vector<HACGCGuiCommon> selGuis = getSelectedGuis();
                
                switch (type) {
                    case HACGC_GUI_PARAM:                    
                    case HACGC_GUI_PAGE:
                    case HACGC_GUI_GROUP:
                    case HACGC_GUI_TEXT:
                        if (selGuis.size() == 1) {
                            // A single element moves within its parent, passing no target
                            // container, with the flag set.
                            MiscCommands.moveControlWithFlag(guiElem, null, newIndex, dataModel, true);
                        } else {
                            HACGCGuiCommon parent = ((HACGCGuiCommon) selectionManager.getLeadSelection()).getParent();
                            HSTVectorHACGCGuiCommonPtr guiElements = parent.getGuiElements();
                            
                            // Moving up walks children first to last, moving each selected one to
                            // its index minus one: [A, B, C, D] with B and C selected becomes [B,
                            // A, C, D], then [B, C, A, D].
                            if (moveUp) {
                                Iterator<HACGCGuiCommon> childItr = guiElements.iterator();
                                while (childItr.hasNext()) {                                    
                                    HACGCGuiCommon nextChild = childItr.next();
                                    
                                    Iterator<HACGCGuiCommon> selItr = selGuis.iterator();                                
                                    while (selItr.hasNext()) {
                                        HACGCGuiCommon selectedGui = selItr.next(); 
                                        if (selectedGui.getName().equals(nextChild.getName())) {
                                            int currIndexInParent = parent.getChildIndex(nextChild);
                                            // The flag is true when the matching element is last
                                            // in selection order, not necessarily the last one
                                            // moved.
                                            if (selItr.hasNext()) {
                                                currIndexInParent -= 1;
                                                MiscCommands.moveControl(nextChild, parent, 
                                                        currIndexInParent, dataModel);
                                            } else {
                                                currIndexInParent -= 1;
                                                MiscCommands.moveControlWithFlag(nextChild, parent, 
                                                        currIndexInParent, dataModel, true);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Walk the children from last to first so moved elements are not visited again
                                HACGCGuiCommon[] guiArr = new HACGCGuiCommon[guiElements.size()]; 
                                int sz = guiElements.size();
                                
                                Iterator<HACGCGuiCommon> childItr = guiElements.iterator();
                                while (childItr.hasNext()) {                                    
                                    HACGCGuiCommon nextChild = childItr.next();
                                    // Fills the array from its end, so it holds the children in
                                    // reverse order.
                                    guiArr[sz - 1] = nextChild;
                                    sz--;
                                }
                                
                                // Moving down by plus one from the back: [A, B, C, D] with B and C
                                // selected moves C first, giving [A, B, D, C], then B, giving [A,
                                // D, B, C].
                                for (int i = 0; i < guiElements.size(); i++) {
                                    HACGCGuiCommon nextChild = guiArr[i];
                                    Iterator<HACGCGuiCommon> selItr = selGuis.iterator();                                
                                    while (selItr.hasNext()) {
                                        HACGCGuiCommon selectedGui = selItr.next(); 
                                        if (selectedGui.getName().equals(nextChild.getName())) {
                                            int currIndexInParent = parent.getChildIndex(nextChild);
                                            if (selItr.hasNext()) {
                                                currIndexInParent += 1;
                                                MiscCommands.moveControl(nextChild, parent, 
                                                        currIndexInParent, dataModel);
                                            } else {
                                                currIndexInParent += 1;
                                                MiscCommands.moveControlWithFlag(nextChild, parent, 
                                                        currIndexInParent, dataModel, true);
                                            }
                                        }
                                    }
                                }
                            }                            
                        }
                        break;   
                    default:
                        break;
                }        
                
                // Reselection is deferred to a later event-dispatch cycle, after this handler and
                // the move commands return; it rebuilds the tree paths of the moved elements and
                // then refreshes the actions.
                SwingUtilities.invokeLater(() -> {
                    TreePath[] paths = new TreePath[selGuis.size()];
                    int i = 0;
                    Iterator<HACGCGuiCommon> itr = selGuis.iterator();
                    while (itr.hasNext()) {
                        HACGCGuiCommon next = itr.next();
                        TreePath  newPath = getTreePath(next);
                        paths[i++] = newPath;
                    }                    
                    // An empty selection leaves the tree selection untouched.
                    if (paths.length != 0) {
                        tree.getSelectionModel().setSelectionPaths(paths);
                    }
                    
                    refreshActions();
                });
            }
        }
    } 
    
    public boolean allSameParent(Vector<HACGCGuiCommon> guis) {
        // Parents are compared by name, not identity; a null vector, or any element without a
        // parent, gives false.
        if (guis == null) {
            return false;
        }
        
        Iterator<HACGCGuiCommon> itr = guis.iterator();
        HACGCGuiCommon parent = itr.next().getParent();
        
        if (parent == null) {
            return false;
        }
        
        while (itr.hasNext()) {
            HACGCGuiCommon next = itr.next();
            HACGCGuiCommon nextParent = next.getParent();
            if (nextParent == null) {
                return false;
            } else {
                if (!nextParent.getName().equals(parent.getName())) {
                    return false;
                }
            }
        }
        
        return true;
    }
    
    // Returns null if any selected item is not a GUI element
    public Vector<HACGCGuiCommon> getSelectedGuis() {
        // The cast raises on the first non-GUI item, and the catch turns that into null; an empty
        // selection gives an empty vector, not null.
        Collection<SelectableObject> sel = selectionManager.getSelectedItems();
        Iterator<SelectableObject> it = sel.iterator();
        Vector<HACGCGuiCommon> selectedElements = new Vector<>();
        while (it.hasNext()) {
            try
            {
                HACGCGuiCommon element = (HACGCGuiCommon) it.next();    
                selectedElements.add(element);
            }
            catch(Exception e)
            {
                return null;
            }
        }
        return selectedElements;
    }
    
    // Returns null if any selected item is not a user parameter
    public Vector<UserParameter> getSelectedParams() {
        // Same cast-and-catch scheme for user parameters: [UserParameter, group] gives null.
        Collection<SelectableObject> sel = selectionManager.getSelectedItems();
        Iterator<SelectableObject> it = sel.iterator();
        Vector<UserParameter> selectedElements = new Vector<>();
        while (it.hasNext()) {
            try
            {
                UserParameter element = (UserParameter) it.next();    
                selectedElements.add(element);
            }
            catch(Exception e)
            {
                return null;
            }
        }
        return selectedElements;
    }
    
    private boolean allGuis(Vector<HACGCGuiCommon> elements) {
        // Checks each element with instanceof and fails on the first that is not a GUI element.
        Iterator<HACGCGuiCommon> it = elements.iterator();
        while (it.hasNext()) {
            SelectableObject next = it.next();
            if (!(next instanceof HACGCGuiCommon)) {
                return false;
            }
        }
        return true;
    }
    
    private boolean containsGuiData(Vector<HACGCGuiCommon> elements) {
        // True when the GUI root object itself is among the elements.
        Iterator<HACGCGuiCommon> it = elements.iterator();
        while (it.hasNext()) {
            HACGCGuiCommon next = it.next();
            if (next instanceof HACGCGuiData) {
                return true;
            }
        }
        return false;
    }
    
    // Returns true when none of the selected items is a GUI element
    private boolean noGuiSelected() {
        // Returns false at the first item that casts to a GUI element; an empty selection returns
        // true.
        Collection<SelectableObject> sel = selectionManager.getSelectedItems();
        Iterator<SelectableObject> it = sel.iterator();
        while (it.hasNext()) {
            try
            {
                HACGCGuiCommon element = (HACGCGuiCommon) it.next();    
                return false;
            }
            catch(Exception e)
            {
                continue;
            }
        }
        return true;
    }
    
    private boolean containsComponentName(Vector<HACGCGuiCommon> elements) {
         // Matched by display label from getComponentNameLabel, not by element name.
         Iterator<HACGCGuiCommon> it = elements.iterator();
        while (it.hasNext()) {
            HACGCGuiCommon next = it.next();
            if (next.getDisplayName().equals(getComponentNameLabel())) {
                return  true;
            }
        }
        return false;
    }
    
    private class GuiTreeCellRenderer extends TreeUtils2.StyledCellRenderer {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {

            // Keeps the styled renderer's text and colors and replaces only the icon with the
            // node's own.
            JLabel component = (JLabel) super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            ObjectNode2 depNode = (ObjectNode2) value;

            component.setIcon(depNode.getIcon());
            return component;
        }
    }
    
    private boolean containsBoardOrTable(Vector<HACGCGuiCommon> selection) {
        // Flags a board page, a table, or a direct child of either; only the immediate parent is
        // examined, so a parameter in a group on a board page is not flagged here.
        Iterator<HACGCGuiCommon> it = selection.iterator();
        HACGCGuiCommon guiElem;
        while (it.hasNext()) {
            guiElem = it.next();
            if (guiElem.getElementType() == HACGCGuiBase.HACGCGuiElemType.HACGCGUI_PAGE && guiElem.isBoardPage()) {
                return true;
            } else {
                if (guiElem.getElementType() == HACGCGuiBase.HACGCGuiElemType.HACGCGUI_TABLE) {
                    return true;
                } else if (guiElem.getParent() != null) {
                    HACGCGuiCommon parent = guiElem.getParent();
                    if (parent.getElementType() == HACGCGuiBase.HACGCGuiElemType.HACGCGUI_TABLE
                        || parent.isBoardPage()) {
                        return true;
                    }
                }
            }
        } 
        return false;
    }
    
    private boolean hasComponentNameParam(HACGCGuiCommon guiElem) {
        // Searches recursively through nested pages and groups only, matching parameters by their
        // display label.
        HSTVectorHACGCGuiCommonPtr children = guiElem.getGuiElements();
        Iterator<HACGCGuiCommon> itr = children.iterator();
        while (itr.hasNext()) {
            HACGCGuiCommon child = itr.next();
            HACGC_GuiElemType type = child.getType();
            if (type == HACGC_GuiElemType.HACGC_GUI_PARAM && child.getDisplayName().equals(getComponentNameLabel())) {
                return true;
            }
            if (type == HACGC_GuiElemType.HACGC_GUI_PAGE 
                    || type == HACGC_GuiElemType.HACGC_GUI_GROUP) {
                if (hasComponentNameParam(child)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Display label used to recognize the Component Name control; removal looks the parameter up
     * by the name "Component_Name" instead.
     */
    public String getComponentNameLabel()
    {
        return "Component Name";
    }
}
