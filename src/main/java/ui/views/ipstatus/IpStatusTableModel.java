/*
 * Backs the IP status tree table, whose UpgradeRow rows may or may not carry an IpComponent.
 * Columns come from the Column enum. In read-only mode the Upgrade checkbox column is hidden and
 * fromIndex shifts the model indices. Only the Upgrade cell can be edited, and only when
 * needsUpgrade approves the row. needsUpgrade combines the row's IP state with checks on parent,
 * child and sibling rows, and some of those checks call needsUpgrade again on the parent.
 * canUpgradeRow is a separate check, by row index, for unlocking an IP that has no IP ancestor.
 */
package ui.views.ipstatus;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ColumnDraggableSupport;

import java.util.List;

import ui.data.coregen.IpComponent;
import ui.data.coregen.IpComponent.IpCoreState;
import ui.project.Design;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.table.ExpandableTableModel;

/**
 * Table model to store IP information.
 * 
 */
public class IpStatusTableModel
    extends ExpandableTableModel<UpgradeRow>
    implements ColumnDraggableSupport
{

  /**
   * Supplies the project manager that isIpFileInProject searches.
   */
  private final ErrorContext errorContext;
  /**
   * When true, the Upgrade column is hidden, no cell is editable and the header checkbox style is
   * off.
   */
  private final boolean readOnly;

  public IpStatusTableModel(ErrorContext errorContext, List<UpgradeRow> rows, boolean readOnly) {
    super(rows);
    this.errorContext = errorContext;
    this.readOnly = readOnly;
  }

  public enum Column {
    INST_NAME("Source File"), 
    UPGRADE_CHECKBOX("Upgrade"), 
    STATUS("IP Status"), 
    RECOMMENDATION("Recommendation"),
    CHANGE_LOG("Change Log"), 
    IP_NAME("IP Name"), 
    CURR_VER("Current Version"),
    TARGET_VER("Recommended Version"), 
    TARGET_LIC("License"),
    CURR_PART("Current Part");

    private String displayName;

    public static Column fromName(String colName) {
      return Column.valueOf(Column.class, colName);
    }

    Column(String label) {
      displayName = label;
    }

    public String getDisplayName() {
      return displayName;
    }

    public int index() {
      return this.ordinal();
    }

    public static Column fromIndex(int modelColIndex, boolean readOnly) {
      // Every read-only index except 0 and CURR_PART's ordinal is shifted up one, which skips
      // UPGRADE_CHECKBOX. For example, index 1 maps to STATUS (ordinal 2) and index 8 maps to
      // CURR_PART (ordinal 9).
      if (readOnly && modelColIndex != INST_NAME.index() && modelColIndex != CURR_PART.index()) {
        modelColIndex = modelColIndex+1;
      }
      for (Column c : Column.values()) {
        if (c.index() == modelColIndex)
          return c;
      }
      // Reached only for an index that matches no constant.
      return null;
    }
  };

  @Override
  public int getColumnCount() {
    // Read-only mode shows 9 of the 10 columns.
    return readOnly ? Column.values().length -1 : Column.values().length;
  }

  @Override
  public String getColumnName(int col) {
    return Column.fromIndex(col, readOnly).getDisplayName();
  }

  @Override
  public boolean isColumnDraggable(int col) {
    return false;
  }
  

  @Override
  public Class<?> getColumnClass(int modelIndex) {
    Column col = Column.fromIndex(modelIndex, readOnly);
    switch (col) {
    case INST_NAME:
    case RECOMMENDATION:
      return UpgradeRow.class;
    case STATUS:
    case CHANGE_LOG:
    case TARGET_LIC:
      return IpComponent.class;
    case UPGRADE_CHECKBOX:
      return Boolean.class;
    case CURR_PART:
    case CURR_VER:
    case IP_NAME:
    case TARGET_VER:
    default:
      return String.class;
    }
  }

  protected boolean isIpFileInProject(String ipFile) {
    // An empty file name never counts as being in the project.
    if (!StringUtils2.isNotEmpty(ipFile))
      return false;

    for (Design design: errorContext.getProjectManager().getProject().getProjectsOfType(Design.DesignMode.IP_INTEGRATOR)) {
      String ipDefFile = design.getIpBlock().getFileName();
      // True on the first IP Integrator design whose IP block file name equals the name taken from
      // ipFile.
      if (ipDefFile.equals(FileUtils3.extractFileName(ipFile)))
        return true;
    }
    return false;
  }

  
  @Override
  public boolean isCellEditable(int rowIndex, int colIndex) {
    UpgradeRow row = getTypedRow(rowIndex);
    boolean isUpgradable = needsUpgrade(row.getItem(), getTypedRow(rowIndex));
    // colIndex is compared with the raw ordinal, which matches the column only in edit mode, the
    // one mode where editing is allowed.
    return !readOnly && colIndex == Column.UPGRADE_CHECKBOX.index() && isUpgradable;
  }

  protected boolean needsUpgrade(IpComponent ip, UpgradeRow row) {
    boolean upgrade = false;
    // The two branches apply different rule sets. Which one runs depends on
    // AppEnvironment.isAlwaysTrueR().
    if (AppEnvironment.isAlwaysTrueR()) {
      if (ip != null) {
        if (!ip.isUpgradeSupported() || ip.isUpgraded()) {
          //does not support upgrades or already upgraded
          upgrade = false;
        } else { //ip is Upgradable
          // An unlocked IP qualifies when a newer version is available. Otherwise it qualifies
          // only under a parent row without an IP, and only if it is enabled, available and that
          // parent itself passes needsUpgrade.
          if (ip.isUnlocked()) { //ip is unlocked
            if (ip.getCoreState() == IpCoreState.UNLOCKED_NEWER_AVAIL) {
              upgrade = true;
            } else if (hasNoParentIp(row) && ip.isUpgradeEnabled() && ip.isAvailable() && isParentUpgradable(row)) {
              upgrade = true;
            }
          } else {
            // A locked IP qualifies whenever it is not up to date.
            upgrade = ip.getCoreState() != IpCoreState.UP_TO_DATE;
          }
        }
      } else {  //row with no ip component
        // A row without an IP that has a parent never qualifies. A top-level row without an IP
        // qualifies when it has a qualifying child.
        if (isUnlockedChildRow(row)) {
          upgrade = false;  
        } else {
          upgrade = hasUpgradableChild(row);
          
        }
      }
    } else {
      // Three alternatives: a locked, supported IP that is out of date; a row without an IP whose
      // parent is not a locked hard IP and which has both a qualifying child and a qualifying
      // parent; or an unlocked IP with a newer version available.
      upgrade = (ip != null && ip.isUpgradeSupported() && (ip.getCoreState() != IpCoreState.UP_TO_DATE) && !ip.isUnlocked())
          || (ip == null && !isParentLocked(row) && hasUpgradableChild(row) && hasUpgradableSibling(row) )
          || (ip != null && ip.isUnlocked() &&
              (ip.getCoreState() == IpCoreState.UNLOCKED_NEWER_AVAIL));
    }
    if (ip != null && ip.getCoreState() == IpCoreState.UNLOCKED_MISSING_SUBCORE_IPDEF) {
      //an ip with a missing subcore definition is never upgraded
      upgrade = false;
    }
    
    return upgrade;
  }

  @SuppressWarnings("unused")
  public boolean canUpgradeRow(IpComponent ip, int row) {
    // True only for an unlocked IP that is not yet upgraded, is enabled, is available, is not up
    // to date and has no ancestor row carrying an IP.
    boolean upgrade = true;
    if (ip == null)
      return false;
    if (!ip.isUpgraded() && ip.isUpgradeEnabled() && ip.isAvailable() &&
        (ip.getCoreState() != IpCoreState.UP_TO_DATE)) {
      
      if (ip.isUnlocked()) { //IP is unlocked
        //cant unlock an ip that already has parent ip
        if (hasParentWithIp(row))
          upgrade = false;
      } else
        upgrade = false;
    } else {
      upgrade = false;
    }
    
    return upgrade;
  }

  private boolean hasParentWithIp(int rowIndex) {
    UpgradeRow row = getTypedRow(rowIndex);
    // Rows without an IP report false before any ancestor is checked.
    if (row == null || row.getItem() == null)
      return false;
    // Walks every ancestor, not just the direct parent, stopping at the first one that has an IP.
    while (row != null) {
      UpgradeRow pRow = row.getParent2();
      if (pRow != null && pRow.getItem() != null)
        return true;
      row = pRow;
    }
    return false;
  }

  /**
   * Used in needsUpgrade()
   * @param row 
   * @return true if parent of a row has an IP component and is locked
   */
  private boolean isParentLocked(UpgradeRow row) {
    boolean isParentLocked = false;
    if (row == null) {
      return isParentLocked;
    }
    // Only rows without an IP look at their direct parent. A row with an IP always gives false.
    if (row.getItem() == null) {
      //check if parent is hard IP that is locked
      UpgradeRow pRow = row.getParent2();
      if (pRow != null && pRow.getItem() != null && pRow.getItem().isLockedHardIp())
        isParentLocked = true;
    }
    return isParentLocked;
  }

  private boolean isUnlockedChildRow(UpgradeRow row) {
    boolean isUnlockedChildRow = false;
    if (row == null)
      return isUnlockedChildRow;
    
    // True for any row without an IP that has a parent, whatever its lock state.
    if (row.getItem() == null) {
      if (row.getParent2() != null)
        isUnlockedChildRow = true;
    }
    
    return isUnlockedChildRow;
    
  }

  /**
   * Used in needsUpgrade()
   * @param row2 
   * @return false if the parent of a row without an IP component does not need an upgrade
   */
  private boolean hasUpgradableSibling(UpgradeRow row2) {
    // Defaults to true, so null rows, rows with an IP and rows without a parent do not block the
    // upgrade.
    boolean hasUpgradableSibling = true;
    if (row2 == null)
      return hasUpgradableSibling;
    
    //only rows without an ip component are checked
    if (row2.getItem() == null) {
      UpgradeRow parent = row2.getParent2();
      if (parent != null) {
        // Finds the parent in getRows() and evaluates needsUpgrade on it. If the parent is not in
        // that list, the default true stays.
        for (UpgradeRow row: (List<UpgradeRow>) (List) getRows()) {
          if (row.equals(parent)) {
            hasUpgradableSibling = needsUpgrade(parent.getItem(), row);
          }
        }
      }
    }
    
    return hasUpgradableSibling;
  }

  private boolean hasNoParentIp(UpgradeRow row) {
    assert (row != null) : "invalid IP row";
    assert (row.getItem() != null) : "invalid IP row";
    // True only when a parent exists and has no IP. The asserts state that the row itself must
    // carry an IP.
    if (row.getParent2() != null && row.getParent2().getItem() == null)
      return true;
    else
      return false;
  }

  /**
   * @param row 
   * @return true if parent BD node of IP node is upgradable
   */
  private boolean isParentUpgradable(UpgradeRow row) {
    //verify this is an IP node
    assert (row != null) : "invalid IP row";
    assert (row.getItem() != null) : "invalid IP row";
    // Returns needsUpgrade for the parent as found in getRows(), or false when the parent is
    // absent.
    UpgradeRow parent = row.getParent2();
    assert (parent.getItem() == null) : "parent is not BD";

    if (parent != null) {
      for (UpgradeRow nRow: (List<UpgradeRow>) (List) getRows()) {
        if (nRow.equals(parent)) {
          return needsUpgrade(parent.getItem(), nRow);
        }
      }
    }
    return false;
  }

  /**
   * Used in needsUpgrade()
   * @param row2 
   * @return true if a child of this BD has an upgradable IP
   */
  private boolean hasUpgradableChild(UpgradeRow row2) {
    boolean hasUpgradableChild = false;
    if (row2 == null)
      return hasUpgradableChild;
    
    try {
      if (row2.getItem() == null) {
        for (UpgradeRow nRow: row2.getChildren3()) {
          IpComponent ip = nRow.getItem();
          //A child with unlocked HardIP is not allowed to get upgraded
          if (ip != null && ip.isUnlockedHardIp())
            return hasUpgradableChild;
          
          // Children that are up to date are skipped in both modes.
          if (ip != null && ip.getCoreState() == IpCoreState.UP_TO_DATE)
            continue;
          
          if (AppEnvironment.isAlwaysTrueR()) {
            // The first child that is out of date and supports upgrades gives true.
            if (ip != null && ip.getCoreState() != IpCoreState.UP_TO_DATE && ip.isUpgradeSupported()) {
              hasUpgradableChild = true;
              break;
            }
          } else {
            // Any child reaching this point sets true, but an out-of-date child without upgrade
            // support ends the scan with false. For example, children [no IP, unsupported and out
            // of date] give true then false.
            hasUpgradableChild = true;
            
            if (ip != null && ip.getCoreState() != IpCoreState.UP_TO_DATE && !ip.isUpgradeSupported()) {
              hasUpgradableChild = false;
              break;
            }
          }
          
        }
      }
    } catch (Exception e) {
      // keep the result found so far
    }
    return hasUpgradableChild;
  }

  public void refreshAll() {
    // Only clears each row's icon through clearIcon.
    for (int i = 0; i < getRowCount(); i++) {
      UpgradeRow row = getTypedRow(i);
      row.clearIcon();
    }
  }

  @Override
  public boolean isHeaderStyleOn() {
    return true;
  }

  @Override
  public CellStyle getHeaderStyleAt(int row, int column) {
    // The checkbox header style applies only to the Upgrade column in edit mode; other headers get
    // null.
    return !readOnly && column == Column.UPGRADE_CHECKBOX.index() ? checkBoxStyle : null;
  }

  /**
   * Static contexts shared by every model instance, each named by its own key string.
   */
  public final static ComparatorContext nameComparatorContext = new ComparatorContext("IPStatus_Name_column");
  public final static ComparatorContext recommendationComparatorContext = new ComparatorContext("IPStatus_Recommendation_Column");
  public final static ComparatorContext statusComparatorContext = new ComparatorContext("IPStatus_Status_Column");
  
  @SuppressWarnings("unused")
  private void initColumnNames() {
    String upgrade = "Upgrade";
    String instName = "Source File";
    String status = "IP Status";
    String rec = "Recommendation";
    String changeLog = "Change Log";
    String ipName = "IP Name";
    String currVer = "Current Version";
    String tgtVer = "Recommended Version";
    String lic = "License";
    String currPart = "Current Part";
  }

}
