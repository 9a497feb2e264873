/*
 * Lets the user choose taxonomy categories for a component in a checkbox tree and writes the
 * choice back to the component. The constructor builds the tree and its toolbar actions (search,
 * expand/collapse, add, remove), then installs a sorted IpCatalogTreeModel under an empty root.
 * onLoad reads the component's category paths through ListHelper.getParameterNames, adds them to
 * the tree and checks them. onEvent compares the checked paths with the component's and, if they
 * differ, writes them through ComponentProperties.setTaxonomy. Check states live in a per-path
 * map, and propagation to parents and children is turned off, so each node is checked on its own.
 * Category strings use '/' separators and '_' where tree labels have spaces.
 */
package ui.dlg.portmapping;

import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.tree.SortableTreeModel;
import com.jidesoft.tree.TreeUtils;
import com.jidesoft.utils.StringUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.data.coregen.Component2;
import ui.data.coregen.MiscCommands;
import ui.dlg.base.FilterController;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.busycursor.BaseComponentPanel;
import ui.dlg.busycursor.DialogHelper.ChangeKind;
import ui.dlg.busycursor.ipdialog.ListHelper;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.dlg.interfacedef.model.IpCatalogTreeModel;
import ui.dlg.hacgp.ComponentProperties;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.utils.StringUtils2;
import ui.utils.data.state.CheckState;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.tree.FilterTree.TreeStateStore;
import ui.utils.swing.tree.tristate.TristateTree;
import ui.e.icon.Icons;

public class TaxonomyChooserPanel extends BaseComponentPanel {

   private SortableTreeModel treeModel;
   private CheckBoxTree2 checkBoxTree;
   private ToolBarPanel toolBar;
   ResourceJideButton removeButton;

   private SearchPanel searchablePanel;

   private AddCategoryDialog addCategoryDialog;

   /**
    * The toolbar must be stored before initComponents, because initActions (called from it) adds
    * buttons to it; initTree then needs the tree that initComponents created.
    */
   public TaxonomyChooserPanel(ToolBarPanel toolBar) {
      super();
      this.toolBar = toolBar;
      initComponents();
      initTree();
   }

   /**
    * Called from initComponents after checkBoxTree exists, since the search panel and actions
    * refer to it; the tree itself acts as the search filter controller.
    */
   private void initActions() {

      searchablePanel = new SearchPanel(PaResourceKey.TaxonomyChooserPanel_SEARCHABLE_PANEL) {
         @Override
         public FilterController getFilterController() {
            return checkBoxTree;
         }

      };
      SearchPanel.createSearchAction(searchablePanel, toolBar, checkBoxTree, "_taxonomyChooserPanel");

      // -----------------expand collapse----------------------------------

      ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();
      // Both buttons share one action, which compares the action command with "expand_all" and
      // collapses on any other command.
      toolBar.addNamedButton("collapse_all", "Collapse All", PaResourceKey.TaxonomyChooserPanel_COLLAPSE_ALL, this,
            expandCollapseAction, "_collapse_all");

      toolBar.addNamedButton("expand_all", "Expand All", PaResourceKey.TaxonomyChooserPanel_EXPAND_ALL, this,
            expandCollapseAction, "_expand_all");

      // ----------------------------add category--------------------------------

      OpenAddCategoryAction openAddCategoryAction = new OpenAddCategoryAction();
      toolBar.addNamedButton("new", "Add new IP Category", PaResourceKey.TaxonomyChooserPanel_ADD_NEW_IP_CATEGORY, this,
            openAddCategoryAction, "_add_ip_category");
      
      RemoveCategoryAction removeCategoryAction = new RemoveCategoryAction();
      // Kept in a field so updateRemoveButton can enable or disable it as the selection changes.
      removeButton = toolBar.addLargeAction(removeCategoryAction,
          PaResourceKey.TaxonomyChooserPanel_REMOVE);
      removeButton.setIcon(Icons.REMOVE_ROW.getIcon());
   }
   
   protected ToolBarPanel getToolBar() {
      return toolBar;
   }

   private class ExpandCollapseAction extends AbstractAction {

      @Override
      public void actionPerformed(ActionEvent e) {
         if ("expand_all".equals(e.getActionCommand()))
            checkBoxTree.expandAll();
         else
            checkBoxTree.collapseAll();

      }

   }

   private void initTree() {
      // The root label is empty and the root is hidden; the empty label also makes joined paths
      // start with '/', as getSelectedCategories relies on.
      DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("");
      treeModel = new SortableTreeModel(new IpCatalogTreeModel(rootNode));
      treeModel.setSortOrder(1);
      treeModel.sort();
      checkBoxTree.setModel(treeModel);
      // Discontiguous selection lets several categories be selected at once for removal.
      checkBoxTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
      SearchableUtils.installSearchable(checkBoxTree);

      TreeUtils.expandAll(checkBoxTree, true);

      // Every selection change re-checks the panel's validity and the remove button.
      checkBoxTree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {

         @Override
         public void valueChanged(TreeSelectionEvent e) {
            updateState();
         }
      });
   }

   /**
    * The panel is valid only while at least one category is checked; the remove button is
    * refreshed only in that case.
    */
   private void updateState() {
      Component2 component = getCurrentComponent();
      if (component == null) {
         return;
      }
      if (getSelectedCategories().size() == 0) {
         setPanelValid(this, false);
      } else {
         setPanelValid(this, true);
         updateRemoveButton();
      }
   }

   /**
    * Builds the result from check states, not selection: every path the tree reports as
    * CheckState.True is joined with '/', spaces become '_', and a leading '/' is ensured. The list
    * is sorted alphabetically so it can be compared with the component's list.
    */
   List<String> getSelectedCategories() {
      List<String> categoriesPackager = new Vector<String>();
      Collection<TreePath> tps = checkBoxTree.expandAllWith(CheckState.True);
      TreePath[] s = new TreePath[tps.size()];
      Iterator<TreePath> itr = tps.iterator();
      int count = 0;
      while (itr.hasNext()) {
         s[count++] = itr.next();
      }
      if (s != null) {
         for (int i = 0; i < s.length; i++) {
            // Example: the path [root "", "Image Processing", "Filters"] joins to "/Image
            // Processing/Filters" and becomes "/Image_Processing/Filters".
            String path = StringUtils.stringList("", "", "/", s[i].getPath()).replaceAll(" ", "_");
            if (!path.startsWith("/")) {
               path = "/" + path;
            }
            categoriesPackager.add(path);
         }
      }

      Collections.sort(categoriesPackager);
      return categoriesPackager;
   }

   
   
   /**
    * Adds each of the component's category paths to the model ('_' shown as a space), then checks
    * and selects them. The "/New IP" entry is removed from the caller's list first, so it never
    * becomes a node.
    */
   private void selectCategories(ArrayList<String> categories) {
      TreePath[] treePath = null;
      IpCatalogTreeModel treeModel2 = (IpCatalogTreeModel) treeModel.getActualModel();

      categories.remove("/New IP");

      for (String category : categories) {
         if (category != null)
            treeModel2.addCategoryPath((DefaultMutableTreeNode) treeModel2.getRoot(),
                  category.replaceAll("_", " "));
      }

      // Paths are looked up only after all adds, so categories that share a prefix resolve to the
      // same parent nodes.
      treePath = new TreePath[categories.size()];
      for (int i = 0; i < categories.size(); i++) {
         TreePath newCreatedPath = treeModel2.getPathTo((DefaultMutableTreeNode) treeModel2.getRoot(),
               categories.get(i).replaceAll("_", " "));
         treePath[i] = newCreatedPath;

         checkBoxTree.setState(newCreatedPath, CheckState.True);

      }

      // Adding the selection fires the tree selection listener, which runs updateState; sorting
      // and expanding afterwards keeps the new nodes in order and visible.
      checkBoxTree.getSelectionModel().addSelectionPaths(treePath);
      treeModel.sort();
      TreeUtils.expandAll(checkBoxTree, true);
      checkBoxTree.treeDidChange();

   }

   @Override
   public void onLoad(final Component2 component) {
      if (component == null) {
         return;
      }
      ArrayList<String> categories = ListHelper.getParameterNames(component);

      selectCategories(categories);

      // Re-evaluates validity now that the tree reflects the component's categories.
      updateState();
     
   }

   @Override
   public void onEvent(final ChangeKind changeKind) {
      // guard against event processing for change kinds that this panel does not respond to
      if (ChangeKind.isRelevant(changeKind)) {
         if (getCurrentComponent() == null) {
            return;
         }
         Component2 component = getCurrentComponent();
         List<String> categories = getSelectedCategories();
         ArrayList<String> categoriesComponent = ListHelper.getParameterNames(component);

         if (!StringUtils2.listsEqual(categories, categoriesComponent))
            ComponentProperties.setTaxonomy(component, PackagerUtils.wrapStrings(categories));

      }
   }

   /**
    * The tree must exist before initActions runs; the final layout puts the search panel at the
    * top and the scrollable tree in the centre.
    */
   private void initComponents() {
      
      JideScrollPane jideScrollPane1;
      jideScrollPane1 = new JideScrollPane();
      checkBoxTree = new CheckBoxTree2(PaResourceKey.TaxonomyChooserPanel_CHECK_BOX_TREE);
      initActions();

      setLayout(new VerticalFlowLayout());
   
      checkBoxTree.setShowsRootHandles(true);
      checkBoxTree.setRootVisible(false);
      
      jideScrollPane1.setViewportView(checkBoxTree);
      setLayout(new BorderLayout());
      
      add(searchablePanel, BorderLayout.NORTH);
      add(jideScrollPane1, BorderLayout.CENTER);

   }
   
   /**
    * Unlike getSelectedCategories, this uses the highlighted selection and keeps only labels that
    * MiscCommands.isUserCategory accepts, the same rule RemoveCategoryAction applies.
    */
   private ArrayList<String> getSelectedCategoryNames() {
      ArrayList<String> categoryNames = new ArrayList<String>();
      TreePath[] selectionPathArray = checkBoxTree.getSelectionPaths();
      if (selectionPathArray != null) {
         for (TreePath treePath : selectionPathArray) {
            if(MiscCommands.isUserCategory(treePath.getLastPathComponent().toString())){
               categoryNames.add(treePath.getLastPathComponent().toString());
            }
         }
      }
      return categoryNames;
   }
   
   private void updateRemoveButton() {
      ArrayList<String> categoryNames = getSelectedCategoryNames();
      // Remove is enabled only when at least one selected node is a user category.
      removeButton.setEnabled(categoryNames.size() > 0);
   }

   /**
    * Tristate tree whose check states are held in stateMap keyed by TreePath; a path never stored
    * reads as the default CheckState.False.
    */
   private class CheckBoxTree2 extends TristateTree {

      private HashMap<TreePath, Object> stateMap = new HashMap<TreePath, Object>();

      private CheckBoxTree2(Resource2 displayKey) {
         super(displayKey);
         setDefaultState(CheckState.False);
         // check states are kept per tree path
         setStateStore(new TreeStateStore() {
            @Override
            public Object getState(TreePath path) {
               return stateMap.get(path);
            }

            @Override
            public Object putState(TreePath path, Object state) {
               if (state == null) {
                  // Null states are rejected, so every stored entry is a real state.
                  throw new NullPointerException("state is null");
               }
               return stateMap.put(path, state);
            }

            @Override
            public void clear() {
               stateMap.clear();
            }
         });

         setModel(treeModel);
         expandAll();
         setRootVisible(true);
         setShowsRootHandles(true);
      }

      /**
       * Left empty so checking a node leaves its ancestors and descendants untouched: checking
       * "/Video/Filters" does not check "/Video", and getSelectedCategories reports only
       * "/Video/Filters".
       */
      @Override
      protected void updateAncestors(TreePath path, CheckState state) { // NOPMD we want to override this to do nothing
      }

      @Override
      protected void setStateRecursively(TreePath startingFrom, CheckState state) { // NOPMD we want to override this to do nothing

      }
   }

   private class OpenAddCategoryAction extends AbstractAction {

      @Override
      public void actionPerformed(ActionEvent e) {
         // A fresh dialog is built each time, so its field is pre-filled from the current lead
         // selection.
         addCategoryDialog = new AddCategoryDialog(TaxonomyChooserPanel.this);
         addCategoryDialog.showCentered();
      }

   }

   private class AddCategoryDialog extends StandardDialog2 {
      private final String categoryHint = "The category must start with a letter of the alphabet and subsequent levels should be denoted by a '/'.<br>Eg:/Example/Category";
      private ResourceTextField categoryField;

      public AddCategoryDialog(Component parent) {
         super(parent, "Add IP Category");
         init();
      }

      @Override
      protected String getTitleText() {
         return "Provide a new name for the IP Category to be added. " + categoryHint;
      }

      @Override
      protected Component createBodyComponent() {

         FormPanel content = new FormPanel();
         categoryField = new ResourceTextField(PaResourceKey.TaxonomyChooserPanel_TEXT_FIELD);

         // Pre-fills the field with the lead path, each label followed by '/'. With the empty
         // root, selecting "Video" gives "/Video/", ready for a sub-level.
         if (checkBoxTree.getLeadSelectionPath() != null) {
            Object[] path = checkBoxTree.getLeadSelectionPath().getPath();
            String parent = "";
            for (Object obj : path)
               parent += obj.toString() + "/";
            categoryField.setText(parent);
         }

         content.addLabel(0, 0, "Name:");
         content.addComponentRow(1, 0, categoryField, true);
         return content;
      }

      private boolean isNameAvailable() {
         String name = categoryField.getText();

         // A single trailing '/' is dropped before the lookup; the name counts as available only
         // when the model finds no path for it.
         if (name.endsWith("/"))
            name = name.substring(0, name.length() - 1);

         IpCatalogTreeModel tr = (IpCatalogTreeModel) treeModel.getActualModel();
         TreePath path = tr.getPathTo((DefaultMutableTreeNode) tr.getRoot(), name);
         if (path == null) {
            return true;
         } else {
            return false;
         }

      }

      @Override
      public void submit() {
         // If the name already exists, nothing is added, but the dialog still submits and closes.
         if (isNameAvailable()) {
            addCategory();
         }
         super.submit();
      }

      private void addCategory() {
         // Collapses runs of '/', drops one trailing '/' and later adds a leading '/'. For
         // example, "Video//Filters/" becomes "Video/Filters" and then "/Video/Filters".
         String nodeName = categoryField.getText().replaceAll("/+", "/").replaceAll("/$", "");

         // Input such as "" or "/" normalises to empty and adds nothing.
         if (nodeName.isEmpty()) {
            return;
         }
         if (!nodeName.startsWith("/"))
            nodeName = "/" + nodeName;
         IpCatalogTreeModel tr = (IpCatalogTreeModel) treeModel.getActualModel();
         tr.addCategoryPath((DefaultMutableTreeNode) tr.getRoot(), nodeName.replaceAll("_", " "));

         TreePath newCreatedPath = tr.getPathTo((DefaultMutableTreeNode) tr.getRoot(),
               nodeName.replaceAll("_", " "));
         treeModel.sort();
         TreeUtils.expandAll(checkBoxTree, true);
         // Selecting the new node fires the selection listener, and checking it puts the category
         // into getSelectedCategories.
         checkBoxTree.getSelectionModel().addSelectionPath(newCreatedPath);
         checkBoxTree.setState(newCreatedPath, CheckState.True);
         checkBoxTree.scrollPathToVisible(newCreatedPath);
         checkBoxTree.treeDidChange();
         // The property change is fired on this dialog's own listeners.
         firePropertyChange("taxonomyButtonFocusLost", false, true);
      }

   }

   /**
    * Removes only the selected nodes that are user categories, deselecting each before taking it
    * out of the model; other selected nodes stay.
    */
   private class RemoveCategoryAction extends AbstractAction {

      @Override
      public void actionPerformed(ActionEvent e) {
         TreePath[] selectionPathArray = checkBoxTree.getSelectionPaths();
         if (selectionPathArray == null)
            return;
         for (TreePath treePath : selectionPathArray) {
            if (MiscCommands.isUserCategory(treePath.getLastPathComponent().toString())) {
               checkBoxTree.removeSelectionPath(treePath);
               MutableTreeNode node = (MutableTreeNode) treePath.getLastPathComponent();
               IpCatalogTreeModel tr = (IpCatalogTreeModel) treeModel.getActualModel();
               tr.removeNodeFromParent(node);
            }
         }
         
         checkBoxTree.treeDidChange();
         // The property change is fired on this action's own listeners.
         firePropertyChange("taxonomyButtonFocusLost", false, true);
         
      }

   }

}
