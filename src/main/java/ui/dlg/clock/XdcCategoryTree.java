/*
 * Shows constraint categories as a tree tied to the design window's selection, with the default
 * category selected on construction. Selection is held to one path: a click clears the old
 * selection before selecting the row under the pointer, and the custom selection model replaces
 * paths instead of adding them. Items are inserted, removed and updated through the category
 * model.
 */
package ui.dlg.clock;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.data.SelectionModel2;
import ui.data.timing.constraint.ConstraintType;
import ui.objects.ObjectTree;
import ui.resources.PaResourceKey;
import ui.utils.BrowserTree;
import ui.utils.swing.tree.FilterTree;
import ui.views.ProjectDesignWindow;

public class XdcCategoryTree extends ObjectTree {
  private boolean multiSelect;
  private String title = "Xdc Category Tree";

  public XdcCategoryTree(ProjectDesignWindow projectDesignWindow) {
    this(projectDesignWindow, false);
  }

  public XdcCategoryTree(ProjectDesignWindow projectDesignWindow, boolean isMultiSelect) {
    super(projectDesignWindow, PaResourceKey.XdcCategoryTree_XDC_CATEGORY_TREE);
    setMultiSelect(isMultiSelect);
    attachSelection(projectDesignWindow.getDesignSelection(), this);
    TreeSelectionModel selectionModel = getSelectionModel();
    // getNodeFor must find a node for the default category, or taking its path throws.
    DefaultMutableTreeNode node = getNodeFor(getDefaultCategory());
    TreePath path = new TreePath(node.getPath());
    selectionModel.setSelectionPath(path);
  }

  public void setMultiSelect(boolean multiSelect) {
    this.multiSelect = multiSelect;
  }

  @Override
  public void createSelectionModel() {
    setSelectionModel(new XdcCategoryTree.CategoryTreeSelectionModel(this, designWindow.getDesignSelection()));
  }

  @Override
  public boolean isItemEditable() {
    return false;
  }

  @Override
  public boolean isMultiSelect() {
    return multiSelect;
  }

  @Override
  protected Icon getIcon(ConstraintType constraintType) {
    return super.getIcon(constraintType);
  }

  public void insertItem(ConstraintType constraintType, int index) {
    getCategoryModel().insert(constraintType, index);
  }

  public void removeItem(ConstraintType constraintType) {
    getCategoryModel().remove(constraintType);
  }

  public void updateItem(ConstraintType constraintType) {
    getCategoryModel().update(constraintType);
  }

  @Override
  public void onMouseClick(MouseEvent mouseEvent) {
    // Clearing first means a click never adds to the selection. Off any row, getRowForLocation
    // returns -1 and the resulting path is null.
    clearSelection();
    super.onMouseClick(mouseEvent);
    int i = getRowForLocation(mouseEvent.getX(), mouseEvent.getY());
    TreePath path = getPathForRow(i);
    setSelectionPath(path);
  }

  // Single-selection model: every new selection replaces the previous one.
  private static class CategoryTreeSelectionModel extends BrowserTree {

    public CategoryTreeSelectionModel(FilterTree filterTree, SelectionModel2 selectionModel2) {
      super(filterTree, selectionModel2);
      // Mode 1 is TreeSelectionModel.SINGLE_TREE_SELECTION.
      selectionMode = 1;
    }

    @Override
    public void setSelectionPaths(TreePath[] treePaths) {
      clearSelection();
      super.setSelectionPaths(treePaths);
    }

    @Override
    public void addSelectionPaths(TreePath[] treePaths) {
      // Additive requests such as a ctrl-click go through setSelectionPaths, so they also replace
      // the current selection.
      setSelectionPaths(treePaths);
    }
  }
}
