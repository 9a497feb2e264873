package ui.views.powertree;

import com.jidesoft.grid.SortableTable;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableColumnModel;

import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.ahier.CellDefinition;
import ui.data.common.CommonStats;
import ui.data.netlist.NetlistCell;
import ui.data.power.PowerData;
import ui.data.power.PowerInstanceInfo;
import ui.data.power.PowerSource;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.natural.NaturalOrderComparator;
import ui.utils.table.FilterableTreeTable;
import ui.views.ProjectDesignWindow;
import ui.views.power.PowerResultsView;

/**
 * The Class PowerInstTreeTablePanel. Tree table showing the power of the cell
 * hierarchy for the total of the power categories.
 */
class PowerInstTreeTablePanel extends PowerTreeTablePanel {

  /**
   * the named paths of the power data, loaded on first use.
   */
  private ArrayList<String> leafPaths;
  
  /**
   * Supplies the per-cell counts that addCellNode sums for the folded leaf node.
   */
  private CommonStats statsModel;

  /**
   * Instantiates a new power inst tree table panel.
   * 
   * @param view
   *          the view
   * @param powerSummary
   *          the power summary
   * @param statsModel
   *          the stats model
   * @param index
   *          the index
   */
  public PowerInstTreeTablePanel(ProjectDesignWindow view, PowerSource powerSummary, CommonStats statsModel, int index) {
    super(view, powerSummary, index, PAResource3.PowerInstTreeTablePanel_POWER_INST_TREE_TABLE);
    this.statsModel = statsModel;
    if((((PowerResultsView)null)).isEstimateOverlayEnabled()) {
      AppEnvironment.printLine("BUILDING PowerInstTreeTablePanel for " + powerSummary.getColumnName(index));
    }

    init();
  }

  @Override
  protected void configureColumns() {
    TableColumnModel columnModel = table3.getColumnModel();
    int count = table3.getColumnCount();
    // Columns 0 and 1 keep their own renderers; only the value columns from 2 on are
    // right-aligned.
    for (int column = 2; column < count; column++) {
      columnModel.getColumn(column).setCellRenderer(new PowerTreeTablePanel.RightAlignedRenderer(this));
    }
  }

  protected void removeCellRenderers() {
    TableColumnModel columnModel = table3.getColumnModel();
    int count = table3.getColumnCount();
    for (int column = 2; column < count; column++) {
      // Mirrors configureColumns so cleanup drops the renderers it installed.
      columnModel.getColumn(column).setCellRenderer(null);
    }
  }

  @Override
  protected SortableTable createTable() {
    table3 = new FilterableTreeTable(getResource()) {
      @Override
      public String getToolTipText(MouseEvent e) {
        int col = columnAtPoint(e.getPoint());
        int row = rowAtPoint(e.getPoint());
        Object o = getValueAt(row, col);
        // Only tree-node cells holding a cell instance get the full instance name plus master cell
        // name; all others use the default tooltip.
        if (o != null && o instanceof PowerTreeNode) {
          SelectableObject rawO = ((PowerTreeNode) o).getValue2();
          if (rawO instanceof CellInstance) {
            return ((CellInstance) rawO).getHierarchicalName(PowerInstTreeTablePanel.this.source.getPlanner()) + " ("
                + ((CellInstance) rawO).getMasterCell().getName() + ")";
          }
        }
        return super.getToolTipText(e);
      }
    };
    return table3;
  }

  @Override
  protected void createModel() {
    ArrayList<PowerValueNode> nodeVector = new ArrayList<PowerValueNode>();
    // Only the total table gets a column model here; for any other index treeModel is passed on
    // unchanged.
    if (powerIndex == powerData.getSettings().getTotal()) {
      treeModel = new PowerColumnTableModel(nodeVector, powerData);
    }
    setModel4(treeModel);
  }

  @Override
  protected boolean addChildren(Object clientItem, PowerTreeNode parent) {
    boolean addedRows = false;
    // With a client item the children come from the cell hierarchy; without one they come from the
    // named paths of the power data.
    if (clientItem != null) {
      CellDefinition def = toHierarchy(clientItem);
      if (def != null) {
        Iterator<PowerValueNode> children = instanceIterator(def, parent);
        while (children.hasNext()) {
          PowerValueNode child = children.next();
          SelectableObject node = child.getValue2();
          /* add a hidden descendant to the node if the node is a CellInstance */
          if (node instanceof CellInstance) {
            addDescendants(((CellInstance) node).getMasterCell(), child);
          }
          addRowAfter(parent, child);
          addedRows = true;
        }
      }
    } else {// without a client item the children are built from the named
      // paths of the power data
      if (leafPaths == null) {// get the leaf paths
        // Loaded once and reused by every later expansion.
        leafPaths = powerData.listNames();
      }
      ArrayList<String> testPaths = new ArrayList<String>();// test paths
      if (parent instanceof PowerHierarchyNode) {
        // The hierarchy root lists the top-level paths, those without a slash.
        testPaths = leafPathsUnder("");
      } else if (parent instanceof PowerValueNode) {
        testPaths = leafPathsUnder(((PowerValueNode) parent).getLabel());
      }
      Iterator<PowerValueNode> children = buildLeafNodes(parent, testPaths).iterator();
      while (children.hasNext()) {
        PowerValueNode child = children.next();
        // Every path node except the "Leaf Cells" remainder gets a summary child holding its own
        // power value.
        if (!child.getLabel().equals("Leaf Cells")) {
          /* add a hidden descendant to the node */
          float value = powerData.getFloatValue(child.getLabel(), powerIndex);
          addRowAfter(child, new PowerSummaryNode(treeModel, null, value, powerData));
        }
        addRowAfter(parent, child);
        addedRows = true;
      }
    }
    if ((((PowerResultsView) null)).isEstimateOverlayEnabled()) {
      AppEnvironment.printLine("DUMMY COUNT PowerInstTreeTablePanel for " + powerData.getColumnName(powerIndex) + " "
          + pendingCount);
    }
    return addedRows;
  }

  /**
   * Builds a node for each of the given paths and a "Leaf Cells" node for the
   * rest of the parent's power.
   * 
   * @param parent
   *          the parent node
   * @param testPaths
   *          the paths
   * @return the sorted nodes
   */
  private ArrayList<PowerValueNode> buildLeafNodes(PowerTreeNode parent, ArrayList<String> testPaths) {
    ArrayList<PowerValueNode> nodeVector = new ArrayList();
    // count sums the power of the listed paths; the counts passed to each node stay zero here.
    float count = 0.0F;
    int leafCount = 0;
    int cellCount = 0;
    int countA = 0;
    int countB = 0;
    Iterator<String> children = testPaths.iterator();
    while (children.hasNext()) {
      String murl = children.next();
      float value = powerData.getFloatValue(murl, powerIndex);
      count += value;
      nodeVector.add(new PowerValueNode(treeModel, murl, value, powerData, leafCount, cellCount, countA, countB,
          powerIndex));
    }
    // Power not covered by the named children goes to a "Leaf Cells" node, e.g. parent 10.0 with
    // children 6.0 and 3.0 gives 1.0; a zero or negative remainder adds no node.
    float leafValue = parent.getValue() - count;
    if (leafValue > 0.0F) {
      nodeVector.add(new PowerValueNode(treeModel, "Leaf Cells", leafValue, powerData, leafCount, cellCount, countA,
          countB, powerIndex));
    }
    // sort the list naturally, then with the table comparator
    Collections.sort(nodeVector, new NaturalOrderComparator());
    // Collections.sort is stable, so nodes the table comparator ranks equal keep the natural order
    // from the first pass.
    Collections.sort(nodeVector, createComparator());

    return nodeVector;
  }

  /**
   * Returns the leaf paths directly under the given prefix.
   * 
   * @param prefix
   *          the prefix
   * @return the array list
   */
  private ArrayList<String> leafPathsUnder(String prefix) {
    ArrayList<String> list = new ArrayList<String>();
    if (leafPaths != null) {
      Iterator<String> children = leafPaths.iterator();
      while (children.hasNext()) {
        String murl = children.next();
        int slash = murl.lastIndexOf("/");
        // Matches only when the part before the last slash equals the prefix exactly, so only
        // direct children qualify, e.g. prefix "a" takes "a/b" but not "a/b/c".
        if (slash != -1 && prefix.equals(murl.substring(0, slash))) {
          list.add(murl);
        } else if (slash == -1 && prefix.isEmpty() && !murl.isEmpty()) {
          list.add(murl);
        }
      }
    }
    return list;
  }

  @Override
  protected boolean addDescendants(Object clientItem, PowerTreeNode parent) {
    boolean addedRows = false;
    if (clientItem != null) {
      CellDefinition def = toHierarchy(clientItem);
      if (def != null) {
        Iterator iter = def.getInstances();
        CellInstance masterInst = null;
        // Only the first instance of the definition is used to read the power value.
        if (iter.hasNext()) {
          masterInst = (CellInstance) iter.next();
        }
        /* add a hidden descendant to the node if the node is a CellInstance */
        if (masterInst != null) {
          float value = powerData.getPowerOf(masterInst, powerIndex);
          PowerSummaryNode node = new PowerSummaryNode(treeModel, masterInst, value, powerData);
          // Without a parent the node is built but never added, and false is returned.
          if (parent != null) {
            addRowAfter(parent, node);
            addedRows = true;
            pendingCount++;
          }
        }
      }
    }
    return addedRows;
  }

  /**
   * Gets the hierachy object. may return null if the object is null or not
   * handled by the switch.
   * 
   * @param object
   *          the object
   * @return the hierachy
   */
  private CellDefinition toHierarchy(Object object) {
    CellDefinition hielement = null;
    // An instance resolves to its master definition; any other type gives null, and callers then
    // add no rows.
    if (object instanceof CellDefinition) {
      hielement = (CellDefinition) object;
    } else if (object instanceof CellInstance) {
      hielement = ((CellInstance) object).getMasterCell();
    }
    return hielement;
  }

  /**
   * Gets the sorted child nodes of a cell definition.
   * 
   * @param def
   *          the def
   * @param pparent
   *          the parent node
   * @return the child nodes
   */
  private Iterator instanceIterator(CellDefinition def, PowerTreeNode pparent) {
    List<PowerTreeNode> nodeList = new ArrayList<PowerTreeNode>();
    NetlistCell netlistCell = null;
    Iterator children = def.getInstances();
    List<CellInstance> cells = new ArrayList<CellInstance>();
    /* the parent instance, if any */
    Object rawValue = pparent.getValue2();
    CellInstance parentInst = null;
    if (rawValue instanceof CellInstance) {
      parentInst = (CellInstance) rawValue;
    }
    while (children.hasNext()) {
      CellInstance next = (CellInstance) children.next();
      // When the definition is the master of the parent instance, all leaf instances fold into one
      // netlist cell node and later leaves are skipped; otherwise each leaf gets its own node.
      if (next.isLeaf()) {
        if (netlistCell == null) {
          if (def.isMasterOf(parentInst)) {
            /*
             * a single netlist cell stands for the leaf instances
             */
            if (pparent.isInstanceNode()) {
              netlistCell = new NetlistCell(def);
            } else {
              netlistCell = new NetlistCell((CellInstance) pparent.getValue2());
            }
            netlistCell.setTypeName(def.getTypeName());
          } else {
            addInstanceNode(next, nodeList);
          }
        }
      } else {
        // Only non-leaf instances go into cells, whose power addCellNode subtracts from the
        // parent.
        cells.add(next);
        addInstanceNode(next, nodeList);
      }
    }
    // Adds the folded leaf node only when a netlist cell was created above.
    addCellNode(cells, netlistCell, nodeList, pparent);
    Collections.sort(nodeList, new NaturalOrderComparator());
    // Same two-pass stable sort as buildLeafNodes.
    Collections.sort(nodeList, createComparator());
    if ((((PowerResultsView) null)).isEstimateOverlayEnabled()) {
      AppEnvironment.printLine("NODE COUNT (one level) PowerInstTreeTablePanel for "
          + powerData.getColumnName(powerIndex) + " " + nodeList.size());
    }
    return nodeList.iterator();
  }
  
  private int statCount(CellInstance cell, int index) {
    return statsModel.getCount(cell, index -1);
  }
  

  /**
   * Adds the instance node.
   * 
   * @param cell
   *          the cell
   * @param nodeList
   *          the node list
   * @return the power tree node
   */
  private PowerValueNode addInstanceNode(CellInstance cell, List<PowerTreeNode> nodeList) {
    float value = powerData.getPowerOf(cell, powerIndex);
    // Instances with zero or negative power get no node, and null is returned.
    if (value > 0.0F) {
      int leafCount = 0;
      int cellCount = 0;
      int countA = 0;
      int countB = 0;
      PowerInstanceInfo stats = ((PowerData) powerData).getInstanceInfo(cell);
      leafCount = stats.getLeafCount();
      cellCount = stats.getInstanceCount();
      countA = stats.getOffsetA();
      countB = stats.getOffsetB();
      PowerValueNode node = new PowerValueNode(treeModel, cell, value, powerData, leafCount, cellCount, countA, countB,
          powerIndex);
      nodeList.add(node);
      return node;
    }
    return null;
  }

  /**
   * Adds the cell node.
   * 
   * @param cells
   *          the cells
   * @param netlistCell
   *          the netlist cell
   * @param nodeList
   *          the node list
   * @return the power tree node
   */
  private PowerValueNode addCellNode(List<CellInstance> cells, NetlistCell netlistCell, List<PowerTreeNode> nodeList,
      PowerTreeNode pparent) {
    if (netlistCell == null) {
      return null;
    }
    float sum = 0.0f;
    int leafCount = 0;
    int cellCount = 0;
    int countA = 0;
    int countB = 0;
    Iterator it = cells.iterator();
    while (it.hasNext()) {
      CellInstance cellChild = (CellInstance) it.next();
      float value = powerData.getPowerOf(cellChild, powerIndex);
      // Negative instance powers count as zero, so they cannot raise the remainder.
      sum += value > 0.0F ? value : 0.0F;
      PowerSource.PowerSettings settings = powerData.getSettings();
      CommonStats.Counts gridRow = statsModel.getCounts();
      // Counts are summed only for the width and offset categories; other tables keep zeros.
      if (gridRow != null) {
        if (powerIndex == settings.getWidthB()) {
            leafCount += statCount(cellChild, gridRow.getLeafCount());
            cellCount += statCount(cellChild, gridRow.getCellCount());
        } else if (powerIndex == settings.getOffsetA()) {
            countA += statCount(cellChild, gridRow.getOffsetA());
        } else if (powerIndex == settings.getOffsetB()) {
            countB += statCount(cellChild, gridRow.getOffsetB());
        }
      }
    }
    // The folded node shows the parent's power not covered by the non-leaf instances, e.g. parent
    // 5.0 with 2.0 and 1.5 gives 1.5; nothing is added unless the result is positive.
    float value = pparent.getValue() - sum;
    if (value > 0.0F) {
      PowerValueNode node = new PowerValueNode(treeModel, netlistCell, value, powerData, leafCount, cellCount, countA,
          countB, powerIndex);
      nodeList.add(node);
      return node;
    }
    return null;
  }

  @Override
  public void cleanup() {
    // Renderers are removed before the superclass cleanup runs.
    removeCellRenderers();
    super.cleanup();
  }

}
