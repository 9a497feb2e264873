package ui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import ui.bdcmd.PblockCommands;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.NativeWrapper;
import ui.data.floorplan.pblock.BlockIterator;
import ui.data.floorplan.pblock.Pblock;
import ui.data.floorplan.pblock.PblockRect;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandFailedException;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.resources.help.Descriptions;

/**
 * Adds the Pblock actions (clear rectangles, size mode, add rectangle mode, select children) on
 * top of the leaf cell menu.
 */
public class PblockMenuActions extends LeafCellMenu {

  /// Private Fields
  private ResourceMenuItem clearRectangleAction;
  private ResourceMenuItem pblockSizeModeAction;
  private ResourceMenuItem selectChildrenAction;
  private ResourceMenuItem addPblockRectModeAction;

  /// Public Methods
  /** Constructs a user menu directly working off of the selection in the model. */
  public PblockMenuActions(ProjectDesignWindow prjWin, Pblock pb) {
    super(prjWin, prjWin.getDesign(), pb);
  }
  /** Constructs a user menu directly working off of the selection in the model. */
  public PblockMenuActions(ProjectDesignWindow prjWin, PblockRect pr) {
    super(prjWin, prjWin.getDesign(), pr);
  }
  /** Constructs a user menu directly working off of the selection in the model. */
  public PblockMenuActions(ProjectDesignWindow prjWin, Collection<SelectableObject> inScope) {
    super(prjWin, prjWin.getDesign(), inScope);
  }
  /** Performs initialization of the Pblock Menu actions. */
  @Override
  protected void onInit() {
    // The base items must exist first, because populateMenu3 also adds inherited items such as
    // fixCellsItem.
    super.onInit();
    // Create the clear rectangle action
    Descriptions.currentTitle = "Clear Pblock Rectangle";
    clearRectangleAction = new ResourceMenuItem("Clear Rectangle", PAResource3.PblockMenu_CLEAR_RECTANGLE);
    clearRectangleAction.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          clearPblockRectangles();
        }
      });
    // Enablement is evaluated once, when the menu is built.
    updateClearRectangleEnabled();

    // Create the Pblock Size Mode toggle action
    pblockSizeModeAction = createItem(CommandId.SET_PBLOCK_SIZE_MODE);

    // Create the Select Children action for Pblock(s)
    Descriptions.currentTitle = "Select Pblock Children";
    selectChildrenAction = new ResourceMenuItem("Select Children", PAResource3.PblockMenu_SELECT_CHILDREN);
    selectChildrenAction.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          selectChildPblocks();
        }
      });
    updateSelectChildrenEnabled();
    // Now create the add Pblock rectangle mode
    addPblockRectModeAction = createItem(CommandId.ADD_PBLOCK_RECT_MODE);
  }
  /**
   * The selected Pblocks are read before the selection is cleared, because they are the roots to
   * expand. They end up replaced by their descendants, and the change is announced once at the
   * end.
   */
  private void selectChildPblocks() {
    // Replace the selection with the selected Pblocks' child trees
    Collection<SelectableObject> pbls = model.getSelection().getObjectsOfType(ObjectType.PBLOCK);
    model.getSelection().clearSelection();
    for(SelectableObject pbl : pbls) {
      selectPblockTree((Pblock)pbl);
    }
    model.getSelection().fireSelectionChanged(model);
  }
  /**
   * Depth-first recursion, so the call depth equals the nesting depth of the Pblock tree. Every
   * Pblock is resolved through the model before use.
   */
  private void selectPblockTree(Pblock pbl) {
    SelectionModel2 sel = model.getSelection();
    Pblock p = (Pblock) model.resolveObject((SelectableObject) pbl);
    for(BlockIterator bi = p.childBlocks(); bi.hasNext();) {
      Pblock child = bi.nextPblock();
      Pblock childPB = (Pblock) model.resolveObject((SelectableObject) child);
      sel.addToSelection(childPB, model);
      selectPblockTree(childPB);
    }
  }
  private void updateClearRectangleEnabled() {
    // Gets the pblock rectangles in the model
    boolean enabled = dataModel.getObjectsOfType(ObjectType.PBLOCK_RECT).size() > 0;
    clearRectangleAction.setEnabled(enabled);
  }
  /**
   * Collects all rectangles first, so the location-constraint question is asked once for the whole
   * batch. Rectangles of the root Pblock are never cleared.
   */
  private void clearPblockRectangles() {
    // Find the pblock rectangles to be cleared and see if any of them has location constraints
    boolean hasLocCnsts = false;
    ArrayList<SelectableObject> rects = new ArrayList<SelectableObject>();
    for(SelectableObject pblRectObj : dataModel.getObjectsOfType(ObjectType.PBLOCK_RECT)) {
      PblockRect pblRect = (PblockRect) model.resolveObject((PblockRect)pblRectObj);
      if(pblRect.getPblock().equals(model.getRootPBlock()))
        continue;   // Skip the clear on the root!
      // Once one rectangle with location constraints is found, the others are not queried.
      if(!hasLocCnsts && model.getFloorplanConstraints().hasLocationConstraints(pblRect))
        hasLocCnsts = true;
      rects.add(new PblockRect(pblRect));
    }
    // Now look at the constraints --
    boolean delLocCnsts = true;
    // The user is asked only if some rectangle has location constraints, and otherwise delLocCnsts
    // stays true. YES deletes the constraints, any other answer keeps them, and CANCEL aborts
    // before anything is removed.
    if(hasLocCnsts) {
      String question = "Also clear the location constraints belonging to " +
                    (rects.size()>1 ? "these Pblock rectangles" : "this Pblock rectangle") + "?";
      int optn = HOptionPane.showMessage(resources.getFrame(), question, "Clear Pblock Rectangle",
                                         JOptionPane.YES_NO_CANCEL_OPTION);
      delLocCnsts = optn == JOptionPane.YES_OPTION;
      if(optn == JOptionPane.CANCEL_OPTION)
        return;
    }
    // Several removals are wrapped in one group only when no group is already open. The endGroup
    // below closes only a group started here.
    boolean group = rects.size()>1 && !designContext.isInGroup();
    try {
      if(group) designContext.startGroup((NativeWrapper)model);
      for(SelectableObject pr : rects) {
        PblockRect pblockRect = (PblockRect)pr;
        PblockCommands.removeRect(model, pblockRect.getPblock(), pblockRect, delLocCnsts);
      }
    } catch(CommandFailedException ex) {
      HOptionPane.showException(resources.getFrame(), ex, AppEnvironment.getProductName(),
                                JOptionPane.ERROR_MESSAGE);
    }
    // Placed after the catch so that a group started above is still closed after a
    // CommandFailedException.
    if(group) designContext.endGroup();
  }
  /**
   * Enabled as soon as one selected Pblock, once resolved, has children. Other object types in the
   * selection are ignored.
   */
  private void updateSelectChildrenEnabled() {
    // Enabled if a selected Pblock has children
    boolean enabled = false;
    COMPARE_PBLOCKS:
    for(SelectableObject so : getSelection()) {
      if(so.getObjectType() != ObjectType.PBLOCK)
        continue;
      Pblock p = (Pblock) model.resolveObject((SelectableObject) (Pblock)so);
      if(!p.hasChildren())
        continue;
      enabled = true;
      break COMPARE_PBLOCKS;
    }
    selectChildrenAction.setEnabled(enabled);
  }
  /** Returns the clear Pblock Rectangle menu action. */
  public ResourceMenuItem getClearRectangle() {
    return clearRectangleAction;
  }
  /** Returns the Pblock Rectangle size menu item */
  @Override
  public ResourceMenuItem setPblockSizeModeItem() {
    return pblockSizeModeAction;
  }
  /** Returns the select children menu item for Pblock parents only. */
  public ResourceMenuItem getSelectChildren() {
    return selectChildrenAction;
  }
  /** Returns the add Pblock rectangle mode */
  public ResourceMenuItem getAddPblockRectMode() {
    return addPblockRectModeAction;
  }
  /**
   * Builds the Pblock popup. The Pblock items come first, then the leaf cell selection, highlight
   * and fix items, with separators between the groups.
   */
  public void populateMenu3(JPopupMenu frm) {
    // Now create the leaf menu
    frm.add(getClearRectangle());
    frm.add(setPblockSizeModeItem());
    frm.add(getAddPblockRectMode());
    frm.add(getSelectChildren());
    frm.addSeparator();
    frm.add(getSelectLeafCellsItem());
    frm.add(getSelectLeafCellParentsItem());
    buildHighlightMenu(frm);
    frm.add(getUnhighlightItem());
    frm.addSeparator();
    frm.add(fixCellsItem);
    frm.add(unfixCellsItem);
  }

  public void addPblockItems(JPopupMenu menu) {
    addItem(menu, createItem(CommandId.NEW_PBLOCK));
    addItem(menu, getAssignPblockItem());
    addItem(menu, createItem(CommandId.PLACE_PBLOCKS));
  }

  public void addCommonItems(JPopupMenu menu) {
    addItem(menu, propertiesItem());
    addItem(menu, deleteItem());
  }

  public void addEditMenus(JPopupMenu menu) {
    addItem(menu, createItem(CommandId.SET_PBLOCK_SIZE_MODE));
  }

}
