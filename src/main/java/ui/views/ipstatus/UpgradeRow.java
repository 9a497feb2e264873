/*
 * Represents one row of the IP status tree table, backed either by an IpComponent or, when there
 * is none, by a design file path. Each row keeps its own list of all its children, including
 * detached ones that are not in the visible tree. Upgrade checkbox state uses that list in both
 * directions. Adding a checked child checks the parent unless an unupgradable pending child blocks
 * it. Checking a row pushes the value down to children that need an upgrade. getRawValue maps
 * column indexes through IpStatusTableModel.Column, and getValue2 resolves the backing design
 * object.
 */
package ui.views.ipstatus;

import com.jidesoft.grid.AbstractExpandableRow;

import java.io.File;
import java.util.ArrayList;

import javax.swing.Icon;

import ui.data.SelectableObject;
import ui.data.addr.BlockDesign;
import ui.data.coregen.IpComponent;
import ui.data.design.SrcFile;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.natural.NaturalOrderComparator;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;
import ui.views.designs.DesignStage;

/** Table row for IP Status.
 * 
 */
public class UpgradeRow extends TreeRow implements Comparable {
  private IpComponent item;
  private String path = null;
  private ProjectManager project;
  private Icon icon;
  /**
   * Set from the item's upgrade mark; path-backed rows start unchecked.
   */
  private boolean upgradeChecked;
  private IPStatusTablePanel context;
  private UpgradeRow parent;
  /**
   * Set once an added child is out of date and not upgradable; after that, checked children no
   * longer check this row. Nothing in this class clears it.
   */
  private boolean hasPendingUpgrade = false;
  private boolean detached = false; // true if this row is not in the tree but needs to stay for managing parent/child state
  /**
   * Every child passed to addChildRow2, detached or not; used to push checkbox edits down and
   * cleared in cleanup.
   */
  private ArrayList<UpgradeRow> children2 = new ArrayList<>();

  public UpgradeRow(ExpandableTableModel model, IPStatusTablePanel context, IpComponent item, UpgradeRow parent) {
    this(model, context, item, parent, false);
  }
  
  public UpgradeRow(ExpandableTableModel model, IPStatusTablePanel context, IpComponent item, UpgradeRow parent, boolean detached) {
    super(model);
    this.context = context;
    this.project = context.getOwner().getProject();
    this.item = item;
    this.upgradeChecked = item.isMarkedForUpgrade();
    this.parent = parent;
    this.detached = detached;

    // Looked up once at construction; the result is not kept.
    getValue2();
  }
  
  /**
   * Path-backed row for a design file that has no IpComponent; detached stays false.
   */
  public UpgradeRow(ExpandableTableModel model, IPStatusTablePanel context, String path, UpgradeRow parent) {
    super(model);
    this.context = context;
    this.project = context.getOwner().getProject();
    this.item = null;
    this.upgradeChecked = false;
    this.path = path;
    this.parent = parent;
    getValue2();
  }
  
  public void setDetached(boolean b) {
    this.detached = b;
  }
  
  public boolean getDetached() {
    return this.detached;
  }
  
  public ArrayList<UpgradeRow> getChildren3() {
    return this.children2;
  }
  
  /**
   * A path row resolves to the design file at its path. A block-design cell resolves to the cell's
   * source in the active block design, but only in IP-integrator mode and while no task runs.
   * Other rows resolve to the design file at the item's path, or to null when the row has neither
   * item nor path.
   */
  @Override
  public SelectableObject getValue2() {
    if(this.item == null && StringUtils2.isNotEmpty(path)) {
      return this.project.findDesignFile(new File(this.path)); 
    }
    if (this.item != null && this.item.isBlockDesignCell() && StringUtils2.isNotEmpty(item.getInstanceName()) && this.context.getOwner().getPlanningMode() == DesignStage.IP_INTEGRATOR) {
      BlockDesign bd = context.findBlockByFileName(item.getBlockDesignFile());
      
      if (bd != null && bd.equals(this.context.getOwner().getProjectBase().getActiveBlockDesign()) && !AppEnvironment.isTaskRunning()) {
        // Get the srcFile for the BD cell that is open
        return bd.findCellSource(item.getInstanceName());
      }
    }
    
    return (this.item != null) ? this.project.findDesignFile(new File(this.item.getFilePath())) : null;
  }
    
  protected IpComponent getItem() {
    return this.item;
  }
  
  /**
   * Instances and BD cells use the instance name, other items the component name. Path rows use
   * the base name of .xci, .bd or .bdj files, a display name when translated is set, or else the
   * raw path. Null results become "".
   */
  @Override
  public String getLabel(boolean translated) {
    String value = null;
    
    if (this.item != null) {
      if (this.item.isInstance() || this.item.isBlockDesignCell()) {
        value = this.item.getInstanceName();
      } else {
        value = this.item.getComponentName();
      }
    } else if (this.path != null && (this.path.endsWith(".xci") || this.path.endsWith(".bd") || this.path.endsWith(".bdj"))) {
      value = FileUtils3.getBaseName(new File(this.path));
    } else if (translated && StringUtils2.isNotEmpty(this.path)) {
      value = FileUtils3.getDisplayName(this.path);
    } else {
      value = this.path;
    }     
    
    return StringUtils2.isNotEmpty(value) ? value : ""; 
  }
  
  /**
   * Computed on first use from the resolved design object and cached until clearIcon.
   */
  public Icon getIcon() {
    if (this.icon == null) {
      icon = this.context.getIcon3(getValue2());
    }
    return this.icon;
  }
  
  public void clearIcon() {
    this.icon = null;
  }
  
  @Override
  public Object getRawValue(int column) {
    // The column mapping depends on the project's read-only flag, so one index can mean a
    // different column in read-only projects.
    IpStatusTableModel.Column col = IpStatusTableModel.Column.fromIndex(column, project.isReadOnlyProject());
    
    switch(col) {
      case CHANGE_LOG:
        return (this.item == null) ? "" : ((this.item.hasChangeLog()) ? this.item : "");
      case CURR_PART:
        return (this.item == null) ? "" : this.item.getCurrentPart();
      case CURR_VER:
        return (this.item == null) ? "" : this.item.getCurrentVersion();
      case IP_NAME:
        return (this.item == null) ? "" : this.item.getIPComponentName();
      case INST_NAME:
        // Only instances show a name here; other rows return the row object itself.
        return (this.item == null || !this.item.isInstance()) ? this : this.item.getInstanceName();
      case RECOMMENDATION:
        // A path row returns itself for block-design files, a fixed hint for System Generator
        // designs, and "" otherwise. An item row returns the item when getRecommendation(true) is
        // non-empty, else getRecommendation(false).
        return (this.item == null) ? 
            ((getValue2() != null && (getValue2() instanceof SrcFile) && ((SrcFile) getValue2()).getFileType().isBlockDesign()) ? this :
              (getValue2() != null && (getValue2() instanceof SrcFile) && ((SrcFile) getValue2()).getFileType().isSysGenDesign()) ? "Use Vivado System Generator to update the DSP design" : "") :
            ((StringUtils2.isNotEmpty(this.item.getRecommendation(true))) ? this.item : this.item.getRecommendation(false));
      case STATUS:
        return (this.item == null) ? "" : this.item;
      case TARGET_LIC:
        return (this.item == null) ? "" : this.item;
      case TARGET_VER:
        return (this.item == null) ? "" : this.item.getTargetVersion();
      case UPGRADE_CHECKBOX:
        return this.upgradeChecked;
      default:
        return "";
    }
  }
  
  @Override
  public void setValueAt(Object value, int column) {
    IpStatusTableModel.Column col = IpStatusTableModel.Column.fromIndex(column, this.project.isReadOnlyProject());

    switch(col) {
      case UPGRADE_CHECKBOX: {
        if(getItem() != null && !getItem().isUpgradable()) {
          return;
        }
        
        if(value instanceof Boolean) {
          this.upgradeChecked = (Boolean) value;
        }
        
        boolean isRoot = (getItem() != null && getItem().isRoot());
        
        // Detached children are included, so their state follows the parent even though they are
        // not shown.
        if(getChildren3().size() > 0) {
          for(Object rowObj : getChildren3()) {
            if(rowObj instanceof UpgradeRow) {
              IpStatusTableModel model = (IpStatusTableModel) this.model;
              UpgradeRow row = (UpgradeRow) rowObj;
              IpComponent item = row.getItem();
              
              if((item != null && model.needsUpgrade(item, row)) || (item == null && isRoot)) {
                row.setValueAt(value, column);
              }
            }
          }
        }
        
        break;
      }
    }
    
    cellUpdated(column);
  }

  /**
   * Records every child but adds it to the tree only when it is not detached; a detached child
   * makes the return value null. Then the child's state may block or set this row's checkbox.
   */
  public UpgradeRow addChildRow2(int index, Object row) {
    this.children2.add((UpgradeRow) row);
    UpgradeRow result = null;
    
    // If we don't want the row in the tree then don't add it. We just need to keep it around to manage parent/child relationships between
    // added rows.
    if(!((UpgradeRow) row).detached) {
      result = (UpgradeRow) super.addChildRow(index, row);
    }
    
    // If the child has a pending upgrade that cannot be applied, mark this row.
    if(row != null) {
      IpComponent cItem = ((UpgradeRow) row).getItem();
      
      // For example, a child that is not UP_TO_DATE and reports isUpgradable false blocks later
      // automatic checking of this row.
      if(!hasPendingUpgrade && cItem != null && cItem.getState() != IpComponent.IpCoreState.UP_TO_DATE && !cItem.isUpgradable()) {
        hasPendingUpgrade = true;
      }
    }
    
    // Check this row when a checked child is added and nothing blocks the upgrade.
    if(!hasPendingUpgrade && row != null && ((UpgradeRow) row).upgradeChecked) {
      // A checked child checks this row when no pending upgrade blocks it and this row's item, if
      // any, is upgradable; a row with no item is checked too.
      boolean upgradeCheck = true;
      
      if(getItem() != null) {
        upgradeCheck = getItem().isUpgradable();
      }
      
      if(upgradeCheck && !hasPendingUpgrade) {
        this.upgradeChecked = true;
      }
    }
    
    return result;
  }
  
  @Override
  public int compareTo(Object o) {
    NaturalOrderComparator nc = StringUtils2.getNaturalComparator();
    
    if(o instanceof TreeRow) {
      TreeRow otherRow = (TreeRow) o;
      
      return nc.compare(this.getLabel(false), otherRow.getLabel(false));
    } else if(o instanceof IpComponent) {
      return (this.item != null) ? this.item.getRecommendation(false).compareTo(((IpComponent) o).getRecommendation(false)) : "".compareTo(((IpComponent) o).getRecommendation(false));
    } else {
      return nc.compare(this.toString(), o.toString());
    }
  }
  
  public UpgradeRow getParent2() {
    return this.parent;
  }
  
  @Override
  public void cleanup() {
    super.cleanup();
    clearIcon();
    this.context = null;
    this.parent = null;
    this.project = null;
    this.children2.clear();
  }
  
  @Override
  public AbstractExpandableRow addChildRow(int childIndex, Object childRow) {
    return this.addChildRow2(childIndex, childRow);
  }
  
  @Override
  public Object addChild(int childIdx, Object child) {
    return this.addChildRow2(childIdx, child);
  }
}
