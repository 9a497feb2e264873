/*
 * Builds the leaf-cell popup menu items for a selection of design objects and carries out their
 * actions: selecting leaf cells or their parents, highlighting and unhighlighting, fixing or
 * unfixing placed cells, and assigning cells to a pblock. onInit creates the items and sets each
 * one's enabled state from the current selection, and the item listeners call the action methods.
 * A highlight first runs an unhighlight task and starts a HighlightTask from that task's
 * completion callback, so old colors are cleared before new ones go on. Longer actions are Task
 * objects started through a ProgressDialog, or run on the calling thread when another task is
 * already running. Static helpers expand a selection into leaf cell instances to describe and
 * perform pblock assignment.
 */
package ui.menu;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import ui.AppWindow;
import ui.TclCommandManager;
import ui.bdcmd.PblockCommands;
import ui.bdcmd.CellUnplacer;
import ui.bdcmd.Transaction;
import ui.data.CellInstance;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.ObjectHighlighter;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.NetlistTreeView;
import ui.data.ahier.HierarchyNode;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.InstanceSequence;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.floorplan.Floorplan;
import ui.data.floorplan.pblock.Pblock;
import ui.data.netlist.NetlistCell;
import ui.data.netlist.iter.InstanceIterator;
import ui.data.rpm.RpmEntry;
import ui.data.rpm.RpmSubGroup;
import ui.data.timing.TimingPath;
import ui.dlg.base.ProgressDialog;
import ui.dlg.pblock.PblockSelectDialog;
import ui.e.icon.BorderIcon;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.shortcut.ShortcutManager;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ToolTipUtils;
import ui.views.ProjectDesignWindow;
import ui.views.floorplan.placement.CellMover;
import ui.e.icon.Icons;

public class LeafCellMenu extends HighlightMenuBuilder {

  /**
   * Test that collectLeaves and mapHighlightColor apply to each leaf or leaf group before adding
   * it; a null filter accepts every cell.
   */
  public static interface CellFilter {
    public boolean accepts(CellInstance cell);
  }

  /**
   * Static, so it is shared by every menu instance. The Unhighlight item sets it when the flag is
   * on, and runUnhighlightLeafCells then takes the runUnhighlightAll path. Only a successful
   * finish of that task resets it to false.
   */
  private static boolean unhighlightAll = false;

  /**
   * Used to look up tree nodes for cells: node levels for the comparators, and subtree enumeration
   * when unhighlighting or mapping colors.
   */
  protected Hierarchy hierarchy;

  private ResourceMenuItem selectLeafCellsItem;
  protected ResourceMenuItem selectLeafCellParentsItem;
  private ResourceMenuItem assignPblockItem;
  protected ResourceMenuItem cycleColorsItem;
  protected ResourceMenuItem unhighlightItem;
  protected ResourceMenuItem fixCellsItem, unfixCellsItem;

  private JMenu highlightMenu;

  protected CellFilter cellFilter;

  /**
   * Wraps the single object in a singleton collection, so both constructors give the base builder
   * a collection.
   */
  public LeafCellMenu(ProjectDesignWindow frame, Hierarchy hierarchy, 
                      SelectableObject obj) {
    super(frame, Collections.singleton(obj));
    this.hierarchy = hierarchy;
  }

  public LeafCellMenu(ProjectDesignWindow frame, Hierarchy hierarchy, 
                      Collection<SelectableObject> objects) {
    super(frame, objects);
    this.hierarchy = hierarchy;
  }

  /**
   * Each item's enabled state is computed right after the item is created. The pblock and fix
   * items are created only when model is non-null; otherwise their getters return null.
   */
  @Override
  protected void onInit() {
    selectLeafCellsItem = new ResourceMenuItem("Select Leaf Cells", 
                                               PAResource3.PrimitivesMenu_SELECT_LEAF_CELLS);
    selectLeafCellsItem.setToggled(false);
    // The accelerator comes from the shortcut manager's binding for the SELECT_PRIMITIVES command,
    // so it follows any user remapping.
    selectLeafCellsItem.setAccelerator(ShortcutManager.getInstance().
                                       getKeyStroke(CommandId.SELECT_PRIMITIVES.getKey()));
    selectLeafCellsItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        selectLeafCells();
      }
    });
    updateSelectLeafCellsEnabled();

    selectLeafCellParentsItem = 
      new ResourceMenuItem("Select Leaf Cell Parents", 
                           PAResource3.PrimitivesMenu_SELECT_LEAF_CELL_PARENTS);
    selectLeafCellParentsItem.setToggled(false);
    selectLeafCellParentsItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        selectLeafCellParents();
      }
    });
    updateSelectLeafCellParentsEnabled();

    cycleColorsItem = new ResourceMenuItem("Cycle Colors", 
                                           PAResource3.PrimitivesMenu_CYCLE_COLORS);
    cycleColorsItem.setToggled(false);
    cycleColorsItem.setDisabledIcon(null);
    cycleColorsItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        // A null color makes HighlightTask take palette colors, and it cycles when more than one
        // object qualifies.
        highlightLeafCells(null);
      }
    });
    updateCycleColorsEnabled();

    unhighlightItem = new ResourceMenuItem("Unhighlight Leaf Cells", 
                                           PAResource3.PrimitivesMenu_UNHIGHLIGHT_LEAF_CELLS);
    unhighlightItem.setToggled(false);
    unhighlightItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        // Only with the flag on does this route runUnhighlightLeafCells to runUnhighlightAll; the
        // static flag is cleared again when that task finishes.
        if (FeatureFlags.isEnabled()){
          unhighlightAll = true;
        }
        runUnhighlightLeafCells("Unhighlight Leaf Cells", null);
      }
    });
    updateUnhighlightEnabled();

    // Pblock assignment and cell fixing need the floorplan model, so these items exist only when
    // it is present.
    if (model != null) {
      assignPblockItem = new ResourceMenuItem("Assign to Pblock...",
                                              null, PAResource3.PrimitivesMenu_ASSIGN_TO_PBLOCK);
      assignPblockItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          assignToPblock();
        }
      });
      updateAssignPblockEnabled();

      fixCellsItem = new ResourceMenuItem("Fix Cells", 
                                          PAResource3.PrimitivesMenu_FIX_CELLS);
      fixCellsItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          fixOrUnfixCells(true);  
        }
      });
      updateFixItem(fixCellsItem, true);
    
      unfixCellsItem = new ResourceMenuItem("Unfix Cells", 
                                            PAResource3.PrimitivesMenu_UNFIX_CELLS);    
      unfixCellsItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          fixOrUnfixCells(false);
        }
      });
      updateFixItem(unfixCellsItem, false);
    }
  }
  
  /**
   * Replaces the data model's contents with the parents of the selected leaf cells and leaf
   * groups, together with any non-leaf black-box instances already in the data model. A parent is
   * dropped when one of its ancestors is also in the set. For example, selecting leaves under a/b
   * and directly under a gives parents a/b and a; a/b is removed because its ancestor a is
   * present, leaving {a}. A leaf without a parent stands in for itself.
   */
  private void selectLeafCellParents() {
    HashSet<CellInstance> cells = new HashSet<CellInstance>();

    // Non-leaf instances inside black boxes are taken from the data model rather than the
    // selection, and they carry over into the new selection unchanged.
    ArrayList<CellInstance> map = new ArrayList<CellInstance>();
    Iterator items = dataModel.iterator();
    while (items.hasNext()) {
      SelectableObject obj = (SelectableObject) items.next();
      if (obj.getObjectType() == ObjectType.INSTANCE) {
        CellInstance cell = (CellInstance) obj;
        if (!cell.isLeaf() && !cell.isLeafGroup() && cell.isInBlackBox()) {
          map.add(cell);
        }
      }
    }
    
    NetlistTreeView view = this.view.getProjectState();
    Iterator objects = model.getSelection().getAll().iterator();
    while (objects.hasNext()) {
      SelectableObject obj = (SelectableObject) objects.next();
      if (obj.getObjectType() == ObjectType.INSTANCE) {
        CellInstance cell = (CellInstance) obj;
        if (cell.isLeaf() || cell.isLeafGroup()) {
          CellInstance parent = view.getParentInstance(cell);
          if (parent != null) {
            cells.add(parent);
          } else {
            cells.add(cell);
          }
        }
      }
    }

    // Removals are collected separately because removing from the HashSet while its iterator is in
    // use would make the iterator throw ConcurrentModificationException.
    ArrayList<CellInstance> cellsToRemove = new ArrayList<CellInstance>();
    // Get rid of redundant parent cells
    Iterator<CellInstance> keys = cells.iterator();
    while (keys.hasNext()) {
      CellInstance cell = keys.next();
      CellInstance parent = view.getParentInstance(cell);
      // Walks every ancestor, not just the immediate parent, so a grandparent in the set also
      // makes the cell redundant.
      while (parent != null) {
        if (cells.contains(parent)) {
          cellsToRemove.add(cell);
          break;
        }
        parent = view.getParentInstance(parent);
      }
    }

    // The black-box instances join after the ancestor check, so their ancestors are never checked.
    cells.addAll(map);

    cells.removeAll(cellsToRemove);

    // The data model is cleared and refilled, then a single change event fires once the new
    // contents are complete.
    dataModel.clear();
    dataModel.addAll(cells.iterator(), this);
    dataModel.fireChanged(this);
  }
  
  /**
   * Enabled by the first selected leaf or leaf group that has a site in the netlist API, or by any
   * selected timing path.
   */
  private void updateSelectLeafCellParentsEnabled() {
    boolean enabled = false;
    Collection objects = getSelection();
    Iterator items = objects.iterator();
    while (items.hasNext()) {
      SelectableObject obj = (SelectableObject) items.next();
      if (obj.getObjectType() == ObjectType.INSTANCE) {
        CellInstance cell = (CellInstance) obj;
        if (cell.isLeaf() || cell.isLeafGroup()) {
          if (cell.getSite(view.getProjectBase().getNetlistApi()) != null) {
            enabled = true;
            break;
          }
        }
      } else if (obj.getObjectType() == ObjectType.PATH) {
        enabled = true;
        break;
      }
    }
    selectLeafCellParentsItem.setEnabled(enabled);
  }
  
  /**
   * The submenu is enabled when at least one highlightable object is selected. It holds the
   * Default item and a separator, then the Cycle Colors item and one item per palette color, and
   * it expects cycleColorsItem to have been created by onInit.
   */
  public void buildHighlightMenu(JPopupMenu menu) {
    highlightMenu = new ResourceMenu("Highlight Leaf Cells", 
                                         PAResource3.PrimitivesMenu_HIGHLIGHT_LEAF_CELLS);
    Icon icon = iconFor(Icons.HIGHLIGHT);
    highlightMenu.setIcon(icon);
    setEnabledForCount(highlightMenu, 1);

    addDefaultColorItem(highlightMenu);

    Iterator iter = createColorItems2();
    while (iter.hasNext()) {
      highlightMenu.add((JMenuItem) iter.next());
    }

    menu.add(highlightMenu);
  }

  private void addDefaultColorItem(JMenu menu) {
    // The highlighter is final so the listener can read the default color when clicked; the icon
    // uses the default color as it was when the menu was built.
    final ObjectHighlighter hl = view.getProjectLite();
    ResourceMenuItem item = 
      new ResourceMenuItem("Default", PAResource3.PrimitivesMenu_DEFAULT);
    item.setToggled(false);
    ToolTipUtils.setTipRecursive(item, "Default");
    item.setEnabled(true);

    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        highlightLeafCells(hl.getDefaultColor());
      }
    });

    item.setIcon(new BorderIcon(hl.getDefaultColor()));
    menu.add(item);
    menu.addSeparator();
  }

  public JMenu getHighlightMenu() {
    return highlightMenu;
  }

  /**
   * Returns cycleColorsItem first, then one item per palette color named "Color 1", "Color 2" and
   * so on, with mnemonics '1', '2' and so on. The mnemonic character simply increments, so a tenth
   * color gets "Color 10" and the mnemonic ':'.
   */
  public Iterator<ResourceMenuItem> createColorItems2() {
    ArrayList<ResourceMenuItem> items = new ArrayList<ResourceMenuItem>(10);

    Iterator palette = view.getProjectLite().getPalette().iterator();

    char keyCode = '1';
    int color = 1;

    items.add(cycleColorsItem);

    String baseName = "Color";
    while (palette.hasNext()) {
      // Each item's listener captures its own palette color, so the item highlights with exactly
      // that color.
      final java.awt.Color paletteColor = 
        (java.awt.Color) palette.next();
      String tipName = baseName + " " + color++;
      ResourceMenuItem item = new ResourceMenuItem(tipName, 
                                                   PAResource3.PrimitivesMenu_COLOR);
      item.setToggled(false);
      ToolTipUtils.setTipRecursive(item, tipName);
      item.setMnemonic(keyCode++);
      item.setEnabled(true);

      item.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          highlightLeafCells(paletteColor);
        }
      });

      item.setIcon(new BorderIcon(paletteColor));
      items.add(item);
    }
    return items.iterator();
  }

  /**
   * Decides from the active object's type alone. Netlist cells are enabled unless the project is a
   * black box. Instances are enabled unless they are inside a black box, and in a black-box
   * project only if the floorplan says they are assignable. RPM types, paths and the netlist are
   * enabled. Pblocks and other types stay disabled. Any enabled case also needs at least one
   * pblock to exist.
   */
  private void updateAssignPblockEnabled() {
    boolean enabled = false;

    Floorplan floorplan = model.getFloorplanConstraints();
    SelectableObject active = dataModel.getActive();

    if (active != null) {
      switch ((ObjectType)active.getObjectType()) {
        case PRIMITIVES:
          enabled = !view.getProjectBase().isBlackBox();
          break;

        case INSTANCE:
          CellInstance cell = (CellInstance) active;
          enabled = !cell.isInBlackBox();
          if (enabled && view.getProjectBase().isBlackBox()) {
            enabled = floorplan.isAssignable(cell);
          }
          break;

        case RPM:
        case RPM_GROUP:
        case RPM_SUBGROUP:
        case PATH:
        case NETLIST:
          enabled = true;
          break;

        case PBLOCK:
        default:
          break;
      }
    }

    if (enabled) {
      // Can't assign cells to pblocks if they don't exist!

      enabled = model.hasPblocks();
    }

    assignPblockItem.setEnabled(enabled);
  }

  /**
   * Both the Fix and Unfix items are enabled exactly when no background task is running.
   */
  private void updateFixItem(final ResourceMenuItem item, final boolean flag) {
    item.setEnabled(!AppEnvironment.isTaskRunning());
  }
   
  /**
   * Returns at once when view.isVisible3() is true. Otherwise a task's run collects the placed
   * cells and pblocks from the selection, keeps the cells whose fixed state differs from flag and
   * that are not in a black box, and passes them to fixInstances. finish then warns when nothing
   * was placed or nothing would change. The task reports itself as undoable.
   */
  private void fixOrUnfixCells(final boolean flag) {
    if (view.isVisible3()){
      return;   
    }
    // These lists are filled in run and read in finish, which is why they are final locals shared
    // by the anonymous task.
    final ArrayList<CellInstance> cells = new ArrayList<CellInstance>();
    final ArrayList<CellInstance> passed = new ArrayList<CellInstance>();
    final ArrayList<Pblock> pblockList = new ArrayList<Pblock>();
    Task task = new Task() {
      public String getTitle() {
        return flag ? "Fix Placed Cells" : "Unfix Placed Cells";
      }

      public String getStatusText() {
        return flag ? "Fixing placed cells..." : "Unfixing placed cells...";
      }
      
      public boolean isCancelable() {
        return false;
      }
      
      public void run() {
        CellUnplacer cmd = new CellUnplacer();

        Floorplan plan = model.getFloorplanConstraints();
        
        passed.addAll(collectCells(pblockList));
        for (CellInstance cell : passed) {
          // Only cells that would actually change are passed on. For example, fixing three placed
          // cells of which two are already fixed passes one cell.
          if (plan.isFixed(cell) != flag && !cell.isInBlackBox()) {
            cells.add(cell);
          }
        }

        cmd.fixInstances(model, pblockList, cells, null, flag);
      }

      public void finish(int status) {
        // The warnings are chosen from the list sizes alone, whatever status value finish
        // receives.
        if (passed.size() == 0) {
          String message = flag ?
           "Placed cells not found. Please select placed cells and try again." :
           "Fixed cells not found. Please select fixed cells and try again.";
            
          HOptionPane.showTranslated(view.getHost2(), 
                                     message, 
                                     flag ? "Fix Cells" : "Unfix Cells",
                                     JOptionPane.WARNING_MESSAGE);
        } 
        else if (cells.size() == 0 && pblockList.size() == 0) {
          String message = flag ?
            "All selected cells are already fixed." :
            "All selected cells are already not fixed.";

          // With exactly one candidate, the message names that cell by its hierarchical name, for
          // example "'name' is already fixed.".
          if (passed.size() == 1) {
            String tmp = passed.get(0).getHierarchicalName(hierarchy);
            message = "'" + tmp + "' is already " +
                      (flag ? "fixed." : "not fixed.");
          }

          HOptionPane.showTranslated(view.getHost2(), 
                                     message, 
                                     flag ? "Fix Cells" : "Unfix Cells",
                                     JOptionPane.WARNING_MESSAGE);
        }
      }

      public boolean isUndoable() {
        return true;
      }

      public boolean isModal() {
        return false;
      }
    };

    // The dialog runs the task and then calls finish.
    new ProgressDialog(view.getWindow(), task).start();
  }

  /**
   * Gathers placed cells from the selection into a HashSet, so a cell reached through two selected
   * objects appears once. Netlist cells give their placed leaf instances. Instances count only if
   * they are a placed leaf or leaf group. Paths give their placed leaf cells. RPMs and RPM groups
   * give all their instances with no placement check. Pblocks are handled as described below.
   */
  private Collection<CellInstance> collectCells(ArrayList<Pblock> pblockList) {
    HashSet<CellInstance> cells = new HashSet<CellInstance>(128);
    Floorplan floorplan = model.getFloorplanConstraints();
    Collection objects = getSelection();
    Iterator items = objects.iterator();
    while (items.hasNext()) {
      SelectableObject obj = (SelectableObject) items.next();
      switch ((ObjectType)obj.getObjectType()) {  
        case PRIMITIVES:
          NetlistCell netlistCell = (NetlistCell)obj;
          Iterator instanceIter = netlistCell.getLeafInstances();
          while (instanceIter.hasNext()) {
            CellInstance cell = (CellInstance) instanceIter.next();
            if (floorplan.isPlaced(cell)) {
              cells.add(cell);
            }
          }
          break;
        case INSTANCE:
          CellInstance cell = (CellInstance) obj;
          if ((cell.isLeaf() || cell.isLeafGroup())) {
            if (floorplan.isPlaced(cell)) {
              cells.add(cell);
            }
          }
          break;
        case PATH:
          Iterator pathIter = ((TimingPath)obj).getPathCells();
          while (pathIter.hasNext()) {
            cell = (CellInstance)pathIter.next();
            if (cell.isLeaf()) {
              if (floorplan.isPlaced(cell)) {
                cells.add(cell);
              }
            }
          }
          break;
        case RPM_GROUP:
        case RPM:
          InstanceSequence seq = ((RpmEntry)obj).getInstances();
          while (seq.hasNext()) {
            cells.add(seq.next());
          }
          break;
        case PBLOCK:
          Pblock pblock = (Pblock) obj;
          Collection<CellInstance> collect = pblock.getInstances(model.getNetlistApi()); 
          for (CellInstance ce : collect) {
            if (floorplan.isPlaced(ce)) {
              // With a non-null pblockList, each pblock that has at least one placed cell is
              // recorded once and the loop stops, so its cells reach fixInstances through
              // pblockList instead of the returned set. With a null pblockList, every placed
              // instance of the pblock is added.
              if (pblockList != null) {
                pblockList.add(pblock);
                break;
              }
              cells.add(ce);
            }
          }
          break;
        default:
      }
    }
    return cells;
  }

  /**
   * Enabled by the first selected object that is a netlist cell, a non-leaf instance outside a
   * black box, a timing path, or a pblock holding at least one cell; the loop stops once enabled.
   */
  private void updateSelectLeafCellsEnabled() {
    boolean enabled = false;
    Collection objects = getSelection();
    Iterator items = objects.iterator();
    while (!enabled && items.hasNext()) {
      SelectableObject obj = (SelectableObject) items.next();
      switch ((ObjectType)obj.getObjectType()) {
        case PRIMITIVES:
          enabled = true;
          break;

        case INSTANCE:
          CellInstance ce = (CellInstance) obj;
          if (!(ce.isLeaf() || ce.isLeafGroup())) {
            if (ce.isInBlackBox()) {
              // obj in black box.
            }
            else {
              enabled = true;
            }
          }
          break;

        case PATH:
          enabled = true;
          break;

        case PBLOCK:
          Pblock pblock = (Pblock) obj;
          enabled = pblock.getCellCount() > 0;
          break;

        default:
      }
    }
    selectLeafCellsItem.setEnabled(enabled);
  }

  public ResourceMenuItem getSelectLeafCellsItem() {
    return selectLeafCellsItem;
  }

  public ResourceMenuItem getSelectLeafCellParentsItem() {
    return selectLeafCellParentsItem;
  }

  public ResourceMenuItem getAssignPblockItem() {
    return assignPblockItem;
  }

  /**
   * flattenLeaves turns the selection into instances, dropping black-box instances and expanding
   * netlist cells. collectLeaves then descends into each instance to gather leaves that pass
   * cellFilter. objects is a list, so a leaf reached from two selected items, such as a parent and
   * that same leaf, is added twice. The order follows HashSet iteration in flattenLeaves.
   */
  protected void selectLeafCells() {
    ArrayList<SelectableObject> objects = 
      new ArrayList<SelectableObject>();
    Collection selected = 
      flattenLeaves(getSelection(), true);
    Iterator iter = selected.iterator();
    while (iter.hasNext()) {
      collectLeaves((CellInstance) iter.next(), objects);
    }
    dataModel.clear();
    dataModel.addAll(objects.iterator(), this);
    dataModel.fireChanged(this);
  }

  /**
   * Replaces the data model contents with the given cells and fires one change event.
   */
  public void setSelection(ArrayList<CellInstance> selection) {
    dataModel.clear();
    dataModel.addAll(selection.iterator(), this);
    dataModel.fireChanged(this);
  }

  /**
   * Builds the dialog prompt from the current selection, for example "Assign selected RPMs to: ",
   * and assigns the selection when the dialog returns a pblock. A CommandFailedException is logged
   * rather than shown to the user.
   */
  private void assignToPblock() {
    Collection obj = this.view.getProjectDataJ().getAll();   
    collectLeafObjects(obj, this.view.getProjectData(), true);
    StringBuilder sb = new StringBuilder();
    appendAssignDescription(this.model, sb);
    sb.append(" to: ");

    PblockSelectDialog dlg = 
      new PblockSelectDialog(this.view, 
                             this.view.getWindow(), 
                             model, 
                             null, 
                             sb.toString(), false, false);

    dlg.showCentered();
    Pblock pblock = dlg.getSelectedPblock();

    if (pblock != null) {
      try {
        assignCellsToPblock(model, 
                            pblock, 
                            this.resources);
      }
      catch (CommandFailedException cfe) {
        AppEnvironment.logException(cfe);
      }
    }
  }


  /**
   * Keeps only cells that isAssignable accepts. Netlist cells are expanded into their leaf
   * instances only when substituteCellInstances is true, and are otherwise dropped. Duplicates
   * collapse, and the returned order follows HashSet iteration, so it is not the selection order.
   */
  public static ArrayList<SelectableObject> collectLeafObjects(Collection<SelectableObject> objects,
                           FloorplanSession model,
                           boolean substituteCellInstances) {

    HashSet<SelectableObject> cellsSet = new HashSet<SelectableObject>();
    Floorplan floorplan = model.getFloorplanConstraints();

    Iterator items = objects.iterator();
    while (items.hasNext()) {
      CellInstance instance;
      SelectableObject item = (SelectableObject) items.next();
      ObjectType2 type = item.getObjectType();
      // Types not listed below, such as RPMs and the netlist, add nothing to the result.
      switch ((ObjectType)type) {
        case PRIMITIVES:
          NetlistCell cell = (NetlistCell) item;
          if (substituteCellInstances) {
            Iterator part = cell.getLeafInstances();
            while (part.hasNext()) {
              instance = (CellInstance) part.next();
              if (floorplan.isAssignable(instance)) {
                cellsSet.add(instance);
              }
            }
          }
          break;

        case INSTANCE:
          instance = (CellInstance) item;
          if (instance.isInBlackBox()) {
            // can't assign cells inside black box cells
            continue;
          }
          if (floorplan.isAssignable(instance)) {
            cellsSet.add(instance);
          }
          break;

        case PATH:
          Iterator path = ((TimingPath) item).getPathCells();
          while (path.hasNext()) {
            instance = (CellInstance) path.next();
            if (floorplan.isAssignable(instance)) {
              cellsSet.add(instance);
            }
          }
          break;

        case PBLOCK:
          Pblock pblock = (Pblock) item;
          InstanceIterator iter = pblock.getInstanceIter();
          while (iter.hasNext()) {
            instance = iter.next();
            if (floorplan.isAssignable(instance)) {
              cellsSet.add(instance);
            }
          }
          break;

        default:
          break;
      }

    }
    ArrayList<SelectableObject> cells = new ArrayList<SelectableObject>(cellsSet);
    return cells;
  }

  /**
   * Works like collectLeafObjects but without the assignability test. It expands netlist cells
   * (only when substituting), paths and pblocks into their instances, and keeps non-black-box
   * instances as given without descending into them; selectLeafCells does that descent afterwards.
   * The netlist and other types are dropped, and the order follows HashSet iteration.
   */
  public static ArrayList<SelectableObject> 
    flattenLeaves(Collection<? extends SelectableObject> objects, boolean substituteCellInstances) {
    HashSet<SelectableObject> cellsSet = new HashSet<SelectableObject>();

    Iterator items = objects.iterator();
    while (items.hasNext()) {
      CellInstance instance;
      SelectableObject item = (SelectableObject) items.next();
      switch ((ObjectType)item.getObjectType()) {
        case PRIMITIVES:
          NetlistCell cell = (NetlistCell) item;
          if (substituteCellInstances) {
            Iterator part = cell.getLeafInstances();
            while (part.hasNext()) {
              cellsSet.add((CellInstance) part.next());
            }
          }
          break;

        case INSTANCE:
          instance = (CellInstance) item;
          if (instance.isInBlackBox()) {
            continue;
          }
          cellsSet.add(instance);
          break;

        case PATH:
          Iterator path = ((TimingPath) item).getPathCells();
          while (path.hasNext()) {
            cellsSet.add((CellInstance) path.next());
          }
          break;

        case PBLOCK:
          Pblock pblock = (Pblock) item;
          InstanceIterator iter = pblock.getInstanceIter();
          while (iter.hasNext()) {
            cellsSet.add(iter.next());
          }
          break;

        case NETLIST:
        default:
          break;
      }
    }
    ArrayList<SelectableObject> cells = new ArrayList<SelectableObject>(cellsSet);
    return cells;
  }

  /**
   * Depth-first recursion. A leaf or leaf group is added when the filter accepts it, and the
   * recursion does not enter a leaf group's children. A non-leaf instance is not added itself; its
   * children are visited in iterator order. For example, top containing leaf a and non-leaf b,
   * where b contains leaf c, yields [a, c].
   */
  private void collectLeaves(CellInstance cell, ArrayList<SelectableObject> list) {
    if (cell.isLeaf() || cell.isLeafGroup()) {
      if (cellFilter == null || cellFilter.accepts(cell)) {
        list.add(cell);
      }
    } else {
      InstanceIterator instances = cell.getInstanceIter();
      while (instances.hasNext()) {
        collectLeaves(instances.next(), list);
      }
    }
  }

  /**
   * Returns false when nothing is assigned: there is no active object, the pblock contains the top
   * instance, the user cancels the clear-locations prompt, or an RPM subgroup selection yields no
   * entries.
   */
  public static boolean assignCellsToPblock(FloorplanDesign session, 
                                            Pblock pblock, 
                                            AppWindow window)
    throws CommandFailedException {
    // The active object's type picks the branch for the whole selection, and items holds every
    // selected object.
    SelectionModel2 model = session.getSelection();
    ArrayList items = model.getSelectedList();
    SelectableObject active = model.getActive();
    if (active == null) {
      AppEnvironment.logSluggish("Null Active Selection");
      return false;
    }

    if (session.isTopCellViewPblock(pblock)) {
      HOptionPane.showTranslated(window, 
                                  "Adding instances to pblock '" +
                                  pblock.getName() + "' which contains top instance is not allowed.", 
                                  "Assign to Pblock", 
                                  JOptionPane.WARNING_MESSAGE);
      return false;
    }

    ObjectType2 type = active.getObjectType();
    Transaction command = 
      (Transaction)TclCommandManager.getInstance();
    // Only the instance and netlist-cell branch uses batch: with more than one selected object and
    // no command group already open, its changes are grouped between runForProject and
    // endCommandGroup.
    boolean batch = model.getCount() > 1 && !command.isInCommandGroup();
    if (type != ObjectType.RPM &&
        type != ObjectType.RPM_GROUP) {
      if (type == ObjectType.PATH) {
        // Paths are reduced to their assignable leaf objects without netlist expansion before the
        // outside-pblock check.
        ArrayList<SelectableObject> selected = collectLeafObjects(items, session, false);
        boolean clearLocs = true;
        if (CellMover.hasCellOutside(session, pblock, selected)) {
          // The prompt result 0 returns false without assigning, 2 keeps existing locations, and
          // any other value leaves clearLocs true.
          switch (CellMover.askClearLocs(window)) {
            case 0:
              return false;
            case 2:
              clearLocs = false;
              break;
            default:
          }
        }

        CellMover.assignCells(session, window, pblock, selected, clearLocs);
      }
      else if (type == ObjectType.RPM_SUBGROUP) {
        ArrayList<SelectableObject> selected = new ArrayList<SelectableObject>(512);
        RpmSubGroup sbgrp = null;
        if (session.getRpmManager() != null) {
          // Collects the RPM manager's entries for each selected subgroup; with no RPM manager the
          // list stays empty.
          Iterator iter = items.iterator(); 
          while (iter.hasNext()) {
            sbgrp = (RpmSubGroup) iter.next();
            selected.addAll(session.getRpmManager().entriesFor(sbgrp));
          }
        }
        if (selected.size() == 0) {
          return false;
        }
        boolean clearLocs = true;
        if (CellMover.hasCellOutside(session, pblock, selected)) {
          switch (CellMover.askClearLocs(window)) {
            case 0:
              return false;
            case 2:
              clearLocs = false;
              break;
            default:
          }
        }
        CellMover.assignCells(session, window, pblock, selected, clearLocs);
      }
      else if (type == ObjectType.NETLIST) {
        // The top netlist is assigned through addEmptyCells, with no prompt.
        PblockCommands.addEmptyCells(session, pblock);
      }
      else {
        // Netlist cells and instances. toMove holds the assignable instances outside black boxes,
        // which are moved directly. toMoveInstances adds to these the unflattened hierarchy node
        // of each netlist cell, or its assignable leaf instances when it has no node; it is used
        // only for the outside-pblock check. Netlist cells themselves are added afterwards through
        // addCellToPblock.
        ArrayList selectedNetlistCells = model.getOfType(ObjectType.PRIMITIVES);
        ArrayList selectedInstances = model.getOfType(ObjectType.INSTANCE);
        ArrayList<SelectableObject> toMoveInstances = new ArrayList<SelectableObject>();
        ArrayList<SelectableObject> toMove = new ArrayList<SelectableObject>();

        Floorplan floorplan = session.getFloorplanConstraints();
        Iterator selectedInstIter = selectedInstances.iterator();
        while (selectedInstIter.hasNext()) {
          CellInstance cell = (CellInstance) selectedInstIter.next();
          if (cell.isInBlackBox()) {
            continue;
          }
          if (floorplan.isAssignable(cell)) {
            toMove.add(cell);
            toMoveInstances.add(cell);
          }
        }

        Iterator netlistCellIter = selectedNetlistCells.iterator();
        while (netlistCellIter.hasNext()) {
          NetlistCell cell = (NetlistCell) netlistCellIter.next();
          HierarchyNode instance = cell.getHierNode();
          if (instance != null) {
            CellInstance ce = (CellInstance) instance;
            if (!ce.isFlattened()) {
              toMoveInstances.add(ce);
            }
          } else {
            Iterator subIter = cell.getLeafInstances();
            while (subIter.hasNext()) {
              CellInstance ce = (CellInstance) subIter.next();
              if (floorplan.isAssignable(ce)) {
                toMoveInstances.add(ce);
              }
            }
          }
        }

        boolean clearLocs = true;
        if (CellMover.hasCellOutside(session, pblock, toMoveInstances)) {
          switch (CellMover.askClearLocs(window)) {
            case 0:
              return false;
            case 2:
              clearLocs = false;
              break;
            default:
          }
        }

        // The group is opened only after the prompt, so a cancel returns before any group is
        // opened.
        if (batch) {
          command.runForProject(session.getDesign(), session.getProject());
        }

        try {
          if (toMove.size() > 0) {
            CellMover.assignCells(session, window, pblock, toMove, clearLocs);
          }

          Iterator cellIter = selectedNetlistCells.iterator();
          while (cellIter.hasNext()) {
            NetlistCell cell = (NetlistCell) cellIter.next();
            PblockCommands.addCellToPblock(session, pblock, 
                                          cell.getHierNode(),
                                          clearLocs);
          }
        } finally {
          // The finally block closes the group even when an assignment throws.
          if (batch) {
            command.endCommandGroup();
          }
        }
      }
    } 
    else {
      // RPMs and RPM groups are merged into one list and added in a single call.
      ArrayList rpms = model.getOfType(ObjectType.RPM);
      rpms.addAll(model.getOfType(ObjectType.RPM_GROUP));
      PblockCommands.addRPMsToPblock(session, pblock, rpms, true);
    }
    // Reached by every branch that did not return early, including the netlist case.
    return true;
  }

  /**
   * Appends "Assign " plus a phrase describing the selection, for example "Assign selected cell"
   * for one assignable instance. Returns false only when the cell branch counts no cells or no
   * handled type is present; RPM, subgroup, path and netlist selections return true.
   */
  public static boolean appendAssignDescription(FloorplanSession session, StringBuilder sb) {
    String text = "Assign ";
    boolean cellsSelected = true;
    SelectionModel2 model = session.getSelection();
    ObjectType2 selectedType = model.getType();
    String tmp;
    if (selectedType == ObjectType.RPM ||
        selectedType == ObjectType.RPM_GROUP) {
      tmp = "selected RPMs";
    }
    else if (selectedType == ObjectType.RPM_SUBGROUP) {
      tmp = "selected RPM Subgroups";
    }
    else if (selectedType == ObjectType.PATH) {
      tmp = "selected paths";
    }
    else if (selectedType == ObjectType.NETLIST) {
      tmp = "top netlist";
    }
    else if (model.hasType(ObjectType.PRIMITIVES) || 
             model.hasType(ObjectType.INSTANCE)) {
      ArrayList cells = collectLeafObjects(model.getAll(), session, true);
      int count = cells.size();
      // With a flattened netlist the count is redone over assignable instances and stops at 2,
      // since the phrase only distinguishes none, one and many.
      if (session.getNetlistApi().isFlattened()) {
        count = 0;
        Iterator iter = cells.iterator();
        while (iter.hasNext()) {
          SelectableObject item = (SelectableObject) iter.next();
          if (item instanceof CellInstance) {
            CellInstance cell = (CellInstance) item;
            Floorplan floorplan = session.getFloorplanConstraints();
            if (floorplan.isAssignable(cell)) {
              count++;
              if (count > 1) {
                break;
              }
            }
          }
        }
      }
      // Zero cells still gives the plural phrase, but the return value is false.
      if (count == 0) {
        cellsSelected = false;
        tmp = "selected cells";
      } else if (count == 1) {
        tmp = "selected cell";
      } else {
        tmp = "selected cells";
      }
    } else {
      cellsSelected = false;
      tmp = "selected cells";
    }

    text += tmp;
    sb.append(text);
    return cellsSelected;
  }

  /**
   * With the flag on, the cells are selected in the view through a fresh ArrayList copy. Otherwise
   * they replace the highlighter's members.
   */
  public void setHighlighted(ArrayList<CellInstance> list) {
    if (FeatureFlags.isEnabled()){
      view.selectObjects(new ArrayList(list));
    }
    else {
      view.getProjectLite().replaceMembers(list);
    }
  }
  
  /**
   * With the flag on and unhighlightAll set, this delegates to runUnhighlightAll. Otherwise the
   * task's run walks the selection: highlightCellList collects leaf cells that currently have a
   * color, plus the children of leaf groups, and cellsToUnhighlight collects non-leaf instances,
   * their netlist cells and every selected item. finish removes the colors of those objects and of
   * the current selection, passes highlightCellList to replaceMembers, and then runs onFinish.
   */
  protected void runUnhighlightLeafCells(final String title, final Runnable onFinish) {
    if (FeatureFlags.isEnabled() && unhighlightAll){
      runUnhighlightAll(title, onFinish);
      return;
    }
    final ArrayList<SelectableObject> highlightCellList = new ArrayList<SelectableObject>(256);
    final ObjectHighlighter highlighter = view.getProjectLite();
    final ArrayList<SelectableObject> cellsToUnhighlight = new ArrayList<SelectableObject>();

    Task task1 = new Task() {
      public String getTitle() {
        return title;
      }

      public String getStatusText() {
        return "Unhighlighting leaf cells...";
      }
      
      public boolean isCancelable() {
        return false;
      }

      public void run() {
        Collection objects = getSelection();
        Iterator items = objects.iterator();
        while (items.hasNext()) {
          SelectableObject item = (SelectableObject) items.next();
          switch ((ObjectType)item.getObjectType()) {
            case PRIMITIVES:
              cellsToUnhighlight.add(item);
              NetlistCell netlistCell = (NetlistCell) item;
              Iterator instanceIter = netlistCell.getLeafInstances();
              while (instanceIter.hasNext()) {
                CellInstance cell = (CellInstance) instanceIter.next();
                unhighlightCell(cell, highlightCellList, cellsToUnhighlight);
              }
              break;
              
            case INSTANCE:
              CellInstance cell = (CellInstance) item;
              unhighlightCell(cell, highlightCellList, cellsToUnhighlight);
              break;
              
            case PBLOCK:
              Pblock pblock = (Pblock) item;
              InstanceIterator iter = pblock.getInstanceIter();
              while (iter.hasNext()) {
                cell = iter.next();
                unhighlightCell(cell, highlightCellList, cellsToUnhighlight);
              }
              break;

            default:
          }
          
          // Every selected item is queued for color removal, whatever its type.
          cellsToUnhighlight.add(item);
        }
      }
      
      public void finish(int status) {
        if (status == TaskStatus.STATUS_DONE) {
          Iterator cells = cellsToUnhighlight.iterator();
          while (cells.hasNext()) {
            SelectableObject obj = (SelectableObject)cells.next();
            highlighter.removeObjectColor(obj);
          }
          // The selection is read again here at finish time, so its colors are removed even if it
          // changed while run was working.
          Collection objects = getSelection();
          Iterator selected = objects.iterator();
          while (selected.hasNext()) {
            SelectableObject obj = (SelectableObject)selected.next();
            highlighter.removeObjectColor(obj);
          }
          highlighter.replaceMembers(highlightCellList);
          if (onFinish != null) {
            onFinish.run();
          }
        }
      }
      
      public boolean isUndoable() {
        return false;
      }

      public boolean isModal() {
        return false;
      }
    };

    // On the inline path, a CommandFailedException from run is swallowed and finish still receives
    // STATUS_DONE, so onFinish runs in both paths.
    if (!AppEnvironment.isTaskRunning()) {
      new ProgressDialog(resources, task1).start();
    }
    else {
      // Another task is already running, so run this one in the current thread.
      try {
        task1.run();
      }
      catch (CommandFailedException cfe) {
      }
      task1.finish(TaskStatus.STATUS_DONE);
    }
  }
  
 
  /**
   * Filters the selection on the calling thread, keeping non-leaf instances outside black boxes,
   * netlist cells and pblocks. The task then expands each netlist cell into its leaf instances.
   * finish selects all collected objects in the view, removes their colors, clears unhighlightAll
   * and runs onFinish.
   */
  private void runUnhighlightAll(final String title, final Runnable onFinish) {
  
    final ArrayList<SelectableObject> allObjects = 
                  new ArrayList<SelectableObject>();
    final ArrayList<SelectableObject> unhighlightList =
                  new ArrayList<SelectableObject>(getSelection().size());
    Collection objects = getSelection();
    Iterator items = objects.iterator();
    while (items.hasNext()) {
      SelectableObject item = (SelectableObject) items.next();
      ObjectType2 type = item.getObjectType(); 
      if (type == ObjectType.INSTANCE) {
        CellInstance ce = (CellInstance) item;
        if (!ce.isLeaf() && !ce.isLeafGroup() && !ce.isInBlackBox()) {
          unhighlightList.add(item);
        }
      }
      else if (type == ObjectType.PRIMITIVES) {
        unhighlightList.add(item);
      }
      else if (type == ObjectType.PBLOCK) {
        Pblock pblock = (Pblock) item;
        unhighlightList.add(pblock);
      }
    }

    Task task = new Task() {

      public String getTitle() { return title; }

      public String getStatusText() { return "Unhighlighting leaf cells..."; }
      
      public boolean isCancelable() { return false; }

      public boolean isModal() { return false; }

      public void run() {
        Iterator objects = unhighlightList.iterator();
        while(objects.hasNext()) { 
          SelectableObject obj = (SelectableObject)objects.next();
          ObjectType2 type = obj.getObjectType(); 
          switch ((ObjectType)type) {
            case PRIMITIVES:
              allObjects.add(obj);
              NetlistCell cell = (NetlistCell) obj;
              Iterator instanceIter = cell.getLeafInstances();
              while (instanceIter.hasNext()) {
                allObjects.add((SelectableObject) instanceIter.next());
              }
              break;

            default:
              break;
          }
          // This check covers only the item itself: a netlist cell was already added above and is
          // skipped here, while its leaf instances were added without any check.
          if (!allObjects.contains(obj)) {
            allObjects.add(obj);
          }
        }
      }

      public void finish(int status) {
        if (status == TaskStatus.STATUS_DONE) {
          view.selectObjects(allObjects);
          Iterator cells = allObjects.iterator();
          while (cells.hasNext()) {
            SelectableObject obj = (SelectableObject)cells.next();
            view.getProjectLite().removeObjectColor(obj);
          }
          unhighlightAll = false;
          
          if (onFinish != null) {
              onFinish.run();
          }
        }
      }

      public boolean isUndoable() { return false; }
    };

    if (!AppEnvironment.isTaskRunning()) {
      new ProgressDialog(resources, task).start();
    }
    else {
      // Another task is already running, so run this one in the current thread.
      try {
        task.run();
      }
      catch (CommandFailedException cfe) {
      }
      task.finish(TaskStatus.STATUS_DONE);
    }
  }
 
  /**
   * Does the same work as runUnhighlightLeafCells but on the given objects, and never checks
   * unhighlightAll. finish still also removes the colors of the current selection.
   */
  public void runUnhighlight(final String title, final Runnable onFinish
                              , final List<SelectableObject> objs) {
    final ArrayList<SelectableObject> highlightCellList = new ArrayList<SelectableObject>(256);
    final ObjectHighlighter highlighter = view.getProjectLite();
    final ArrayList<SelectableObject> cellsToUnhighlight = new ArrayList<SelectableObject>();

    Task task1 = new Task() {
      public String getTitle() {
        return title;
      }

      public String getStatusText() {
        return "Unhighlighting leaf cells...";
      }
      
      public boolean isCancelable() {
        return false;
      }

      public void run() {
        Collection objects = objs;
        Iterator items = objects.iterator();
        while (items.hasNext()) {
          SelectableObject item = (SelectableObject) items.next();
          switch ((ObjectType)item.getObjectType()) {
            case PRIMITIVES:
              cellsToUnhighlight.add(item);
              NetlistCell netlistCell = (NetlistCell) item;
              Iterator instanceIter = netlistCell.getLeafInstances();
              while (instanceIter.hasNext()) {
                CellInstance cell = (CellInstance) instanceIter.next();
                unhighlightCell(cell, highlightCellList, cellsToUnhighlight);
              }
              break;
              
            case INSTANCE:
              CellInstance cell = (CellInstance) item;
              unhighlightCell(cell, highlightCellList, cellsToUnhighlight);
              break;
              
            case PBLOCK:
              Pblock pblock = (Pblock) item;
              InstanceIterator iter = pblock.getInstanceIter();
              while (iter.hasNext()) {
                cell = iter.next();
                unhighlightCell(cell, highlightCellList, cellsToUnhighlight);
              }
              break;

            default:
          }
          
          cellsToUnhighlight.add(item);
        }
      }
      
      public void finish(int status) {
        if (status == TaskStatus.STATUS_DONE) {
          Iterator cells = cellsToUnhighlight.iterator();
          while (cells.hasNext()) {
            SelectableObject obj = (SelectableObject)cells.next();
            highlighter.removeObjectColor(obj);
          }
          Collection objects = getSelection();
          Iterator selected = objects.iterator();
          while (selected.hasNext()) {
            SelectableObject obj = (SelectableObject)selected.next();
            highlighter.removeObjectColor(obj);
          }
          highlighter.replaceMembers(highlightCellList);
          if (onFinish != null) {
            onFinish.run();
          }
        }
      }
      
      public boolean isUndoable() {
        return false;
      }

      public boolean isModal() {
        return false;
      }
    };

    if (!AppEnvironment.isTaskRunning()) {
      new ProgressDialog(resources, task1).start();
    }
    else {
      // Another task is already running, so run this one in the current thread.
      try {
        task1.run();
      }
      catch (CommandFailedException cfe) {
      }
      task1.finish(TaskStatus.STATUS_DONE);
    }
  }

  /**
   * Leaves, leaf groups and black-box instances are not descended into. Such a cell goes to
   * highlightCellList only if it has a color, while a leaf group's children are added whether
   * colored or not. A non-leaf instance is queued for color removal, its children are handled
   * recursively, and every netlist cell in its hierarchy subtree is queued too. For example, a
   * non-leaf n with a colored leaf a and an uncolored leaf b queues n and its subtree's netlist
   * cells, and lists only a.
   */
  private void unhighlightCell(CellInstance cell, ArrayList<SelectableObject> highlightCellList,
                               ArrayList<SelectableObject> cellsToUnhighlight) {
    if (cell.isLeaf() || cell.isLeafGroup() || cell.isInBlackBox()) {
      ObjectHighlighter highlighter = view.getProjectLite();     
      if (highlighter.findColor(cell) != null) {
        highlightCellList.add((SelectableObject)cell);
      }
      
      if (cell.isLeafGroup()) {
        InstanceIterator iter = cell.getInstanceIter();
        while (iter.hasNext()) {
          highlightCellList.add(iter.next());
        }
      }
    } else {
      cellsToUnhighlight.add(cell);
      InstanceIterator iter = cell.getInstanceIter();
      while (iter.hasNext()) {
        unhighlightCell(iter.next(), highlightCellList, cellsToUnhighlight);
      }
      
      Enumeration descendents = hierarchy.nodeFor(cell).breadthFirstEnumeration();
      while (descendents.hasMoreElements()) {
        DefaultMutableTreeNode node = 
          (DefaultMutableTreeNode) descendents.nextElement();
        if (node.getUserObject() instanceof NetlistCell) {
          cellsToUnhighlight.add((SelectableObject) node.getUserObject());
        }
      }
    }
  }

  /**
   * Enabled by the first selected netlist cell, instance or pblock that currently has an object
   * color.
   */
  protected void updateUnhighlightEnabled() {
    ObjectHighlighter highlighter = view.getProjectLite();
    Collection objects = getSelection();
    Iterator items = objects.iterator();
    boolean enabled = false;
    while (items.hasNext() && !enabled) {
      SelectableObject obj = (SelectableObject) items.next();
      ObjectType2 type = obj.getObjectType();
      if (type == ObjectType.PRIMITIVES ||
          type == ObjectType.INSTANCE ||
          type == ObjectType.PBLOCK) {
        Color color = highlighter.getObjectColor(obj);
        if (color != null) {
          enabled = true;
        }
      }
    }
    unhighlightItem.setEnabled(enabled);
  }

  /**
   * Cycling colors needs at least two highlightable objects.
   */
  private void updateCycleColorsEnabled() {
    setEnabledForCount(cycleColorsItem, 2);
  }

  /**
   * Counts netlist cells, non-leaf instances that are outside black boxes and not empty, and
   * pblocks holding cells, stopping at count. For example, with count 2, a selection of a netlist
   * cell, a leaf instance and a pblock holding five cells reaches 2 and enables the item.
   */
  private void setEnabledForCount(JMenuItem item, int count) {
    Collection objects = getSelection();
    Iterator items = objects.iterator();
    int counted = 0;
    while (counted < count && items.hasNext()) {
      SelectableObject obj = (SelectableObject) items.next();
      switch ((ObjectType)obj.getObjectType()) {
        case PRIMITIVES:
          counted++;
          break;

        case INSTANCE:
          CellInstance cell = (CellInstance) obj;
          if (!(cell.isLeaf() || cell.isLeafGroup()) && !cell.isInBlackBox() && !cell.isEmptyCell()) {
            counted++;
          }
          break;

        case PBLOCK:
          Pblock pblock = (Pblock) obj;
          if (pblock.getCellCount() > 0) {
            counted++;
          }
          break;

        default:
      }
    }
    item.setEnabled(counted == count);
  }

  public ResourceMenuItem getUnhighlightItem() {
    return unhighlightItem;
  }

  /**
   * With the flag on, this hands over to highlightLeafCellsImmediate. Otherwise it keeps the
   * selected non-leaf instances outside black boxes, netlist cells and pblocks, and highlights
   * them once the unhighlight step has finished.
   */
  protected void highlightLeafCells(final Color color) {
    if (FeatureFlags.isEnabled()){
      highlightLeafCellsImmediate(color);
      return;
    }
    final ObjectHighlighter highlighter = view.getProjectLite();
    // The list is built from the selection now, on the calling thread, before the unhighlight task
    // runs.
    final ArrayList<SelectableObject> highlightList = 
                  new ArrayList<SelectableObject>(getSelection().size());
    Collection objects = getSelection();
    Iterator items = objects.iterator();
    while (items.hasNext()) {
      SelectableObject item = (SelectableObject) items.next();
      ObjectType2 type = item.getObjectType(); 
      if (type == ObjectType.INSTANCE) {
        CellInstance ce = (CellInstance) item;
        if (!ce.isLeaf() && !ce.isLeafGroup() && !ce.isInBlackBox()) {
          highlightList.add(item);
        }
      }
      else if (type == ObjectType.PRIMITIVES) {
        highlightList.add(item);
      }
      else if (type == ObjectType.PBLOCK) {
        Pblock pblock = (Pblock) item;
        highlightList.add(pblock);
      }
    }
    
    
    // Colors cycle only for a null color with more than one object. A single object with a null
    // color takes the current palette color, and the palette moves on once afterwards.
    final boolean cycleColors = color == null && highlightList.size() > 1;
    final HashMap objectColors = new HashMap();
    final HashMap colorGroups = new HashMap();
    final HighlightTask highlightTask = new HighlightTask(this, highlightList,
                                                                    color, 
                                                                    highlighter, 
                                                                    cycleColors,
                                                                    colorGroups, objectColors);
 
    // The highlight starts from the unhighlight task's completion callback, so old colors are gone
    // before new ones are set. That callback runs only when the unhighlight finishes with
    // STATUS_DONE, so otherwise nothing is highlighted.
    runUnhighlightLeafCells("Highlight Leaf Cells", new Runnable() {
      public void run() {
        // Whether another task is running is checked again here, because the state may differ by
        // the time the callback runs.
        if (!AppEnvironment.isTaskRunning()){
          new ProgressDialog(resources, highlightTask).start();
        }
        else {
          // Another task is already running, so run this one in the current thread.
          try {
            highlightTask.run();
          }
          catch (CommandFailedException cfe) {
          }
          highlightTask.finish(TaskStatus.STATUS_DONE);
        }
      }
    });
  }
  
  /**
   * Performs the same filtering, color choice and unhighlight-then-highlight sequence as
   * highlightLeafCells, with no flag check.
   */
  protected void highlightLeafCellsImmediate(final Color color) {
    final ObjectHighlighter highlighter = view.getProjectLite();
    final ArrayList<SelectableObject> highlightList = 
                  new ArrayList<SelectableObject>(getSelection().size());
    Collection objects = getSelection();
    Iterator items = objects.iterator();
    while (items.hasNext()) {
      SelectableObject item = (SelectableObject) items.next();
      ObjectType2 type = item.getObjectType(); 
      if (type == ObjectType.INSTANCE) {
        CellInstance ce = (CellInstance) item;
        if (!ce.isLeaf() && !ce.isLeafGroup() && !ce.isInBlackBox()) {
          highlightList.add(item);
        }
      }
      else if (type == ObjectType.PRIMITIVES) {
        highlightList.add(item);
      }
      else if (type == ObjectType.PBLOCK) {
        Pblock pblock = (Pblock) item;
        highlightList.add(pblock);
      }
    }
    
    
    final boolean cycleColors = color == null && highlightList.size() > 1;
    final HashMap objectColors = new HashMap();
    final HashMap colorGroups = new HashMap();
    final HighlightTask highlightTask = new HighlightTask(this, highlightList,
                                                          color, 
                                                          highlighter, 
                                                          cycleColors,
                                                          colorGroups,
                                                          objectColors);
 
    runUnhighlightLeafCells("Highlight Leaf Cells", new Runnable() {
      public void run() {
        if (!AppEnvironment.isTaskRunning()){
          new ProgressDialog(resources, highlightTask).start();
        }
        else {
          // Another task is already running, so run this one in the current thread.
          try {
            highlightTask.run();
          }
          catch (CommandFailedException cfe) {
          }
          highlightTask.finish(TaskStatus.STATUS_DONE);
        }
      }
    });
  }
  
  /**
   * The list holds only the qualifying objects.
   */
  public void highlightCellList(Color color, List<SelectableObject> objects) {
    // The highlight list comes from the given objects, but the unhighlight step that runs first
    // still clears the current selection.
    final ObjectHighlighter highlighter = view.getProjectLite();
    final ArrayList<SelectableObject> highlightList = 
                  new ArrayList<SelectableObject>(objects.size());
    Iterator items = objects.iterator();
    while (items.hasNext()) {
      SelectableObject item = (SelectableObject) items.next();
      ObjectType2 type = item.getObjectType(); 
      if (type == ObjectType.INSTANCE) {
        CellInstance ce = (CellInstance) item;
        if (!ce.isLeaf() && !ce.isLeafGroup() && !ce.isInBlackBox()) {
          highlightList.add(item);
        }
      }
      else if (type == ObjectType.PRIMITIVES) {
        highlightList.add(item);
      }
      else if (type == ObjectType.PBLOCK) {
        Pblock pblock = (Pblock) item;
        highlightList.add(pblock);
      }
    }
    
    
    // As in highlightLeafCells, a null color cycles only when more than one object qualifies.
    final boolean cycleColors = color == null && highlightList.size() > 1;
    final HashMap objectColors = new HashMap();
    final HashMap colorGroups = new HashMap();
    final HighlightTask highlightTask = new HighlightTask(this, highlightList,
                                                          color, 
                                                          highlighter, 
                                                          cycleColors,
                                                          colorGroups,
                                                          objectColors);
 
    runUnhighlightLeafCells("Highlight Leaf Cells", new Runnable() {
      public void run() {
        if (!AppEnvironment.isTaskRunning()){
          new ProgressDialog(resources, highlightTask).start();
        }
        else {
          // Another task is already running, so run this one in the current thread.
          try {
            highlightTask.run();
          }
          catch (CommandFailedException cfe) {
          }
          highlightTask.finish(TaskStatus.STATUS_DONE);
        }
      }
    });
  }

  /**
   * Recursive. A leaf or leaf group that passes cellFilter goes into selection, and a leaf group's
   * children are added with no filter. A non-leaf node is mapped to color in objectColors, its
   * children are handled recursively, and every netlist cell in its hierarchy subtree is mapped to
   * the same color.
   */
  private void mapHighlightColor(HierarchyNode node, Collection<SelectableObject> selection,
                                 Color color, HashMap<SelectableObject, Color> objectColors) {
    if (node.isLeaf() || node.isLeafGroup()) {
      CellInstance cell = (CellInstance)node;
      if (cellFilter == null
          || cellFilter.accepts(cell)) {
        selection.add(cell);
      }

      if (node.isLeafGroup()) {
        InstanceIterator iter = node.getInstanceIter();
        while (iter.hasNext()) {
          CellInstance child = iter.next();
          selection.add(child);
        }
      }
    } else {
      objectColors.put((SelectableObject) node, color);
      InstanceIterator iter = node.getInstanceIter();
      while (iter.hasNext()) {
        CellInstance kid = iter.next();
        mapHighlightColor(kid, selection, color, objectColors);
      }

      Enumeration descendents = hierarchy.nodeFor(node).breadthFirstEnumeration();
      while (descendents.hasMoreElements()) {
        DefaultMutableTreeNode treeNode =
          (DefaultMutableTreeNode) descendents.nextElement();
        if (treeNode.getUserObject() instanceof NetlistCell) {
          objectColors.put((SelectableObject) treeNode.getUserObject(), color);
        }
      }
    }
  }

  public ResourceMenuItem getFixCellsItem() {
      return fixCellsItem;
  }

  public ResourceMenuItem getUnfixCellsItem() {
      return unfixCellsItem;
  }

  /**
   * A cell filter given as a test of single instances.
   */
  public static abstract class InstanceFilter implements CellFilter {
    /**
     * Subclasses implement only accept, which accepts forwards to.
     */
    public abstract boolean accept(CellInstance instance);

    @Override
    public boolean accepts(CellInstance cell) {
      return accept(cell);
    }
  }

}
