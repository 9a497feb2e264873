/*
 * Builds the clock summary tree table from one of two inputs. A vector of clocks becomes clock,
 * "sources" group and source rows; a ClockInfo becomes a hierarchy of clock rows that follows its
 * root and child indices. Each load creates a new PathTableModel, sets it as `treeModel` and
 * installs it, then adds rows, expands every node and reloads. Filters are combined in OR mode,
 * the quick filter searches only the name column, and the match count counts only leaf rows. The
 * context menu depends on the type of the selected object.
 */
package ui.views.timing;

import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.ahier.HierItem;
import ui.data.common.NoneObject;
import ui.data.netlist.InstTerm;
import ui.data.timing.ClockInfo;
import ui.data.timing.ClockSet;
import ui.dlg.base.FilterController;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TableColumnMenuCustomizer;
import ui.views.FloorplanView;
import ui.resources.PaResource;

/**
 * Panel for Clock Summary Tree View
 *
 */
public class ClockSummaryTreePanel extends ScrollableTreePanel {

  public ClockSummaryTreePanel(FloorplanView inSource, Vector<ClockSet> clocks) {
    super(inSource, true, PaResource.ClockSummaryTreeTablePanel_CLOCK_SUMMARY_TREE_TABLE);
    String title = "Clock summary tree table";
    loadTree(clocks);
    // Set after loading, on the filterable model of the newly installed model, so that rows
    // matching any filter are kept.
    getFilterableModel().setAndMode(false);
  }

  public ClockSummaryTreePanel(FloorplanView inSource, ClockInfo clockInfo) {
    super(inSource, true, PaResource.ClockSummaryTreeTablePanel_CLOCK_SUMMARY_TREE_TABLE);
    loadSummary(clockInfo);
    getFilterableModel().setAndMode(false);
  }

  @Override
  public String getTableId() {
    return "CLOCKSUM_TREE_TABLE";
  }

  // ==================================================================================================================
  //                                               PathTableModel
  // ==================================================================================================================

  protected PathTableModel createTableModel() {
    return new PathTableModel(getOwner().getSession(), new ArrayList<>()) {
      @Override
      protected boolean isColumnEnabled(int inColumn) {
        // These are the jitter and empty columns of ClockSummaryNode.
        return inColumn != 5 && inColumn != 4;
      }
    };
  }

  public void loadTree(Vector<ClockSet> clocks) {
    if (clocks == null) {
      // A null input does not build a new model. The rows of any existing model are cleared.
      onCleanup();
    } else {
      addTreeNodes(clocks);
      expandAll();
      reloadRows();
    }
  }

  public void loadSummary(ClockInfo clockInfo) {
    // A ClockInfo with zero clocks is treated the same as null.
    if (clockInfo == null || clockInfo.getClockCount() <= 0) {
      onCleanup();
    } else {
      addSummaryNodes(clockInfo);
      expandAll();
      reloadRows();
    }
  }

  private void addTreeNodes(Vector<ClockSet> clocks) {
    // creates intermediate group nodes and child rows
    PathTableModel model = createTableModel();
    treeModel = model; // CAUTION: set treeModel for the following addRowAfter() calls
    // Installs the model in the table and attaches the column comparator provider; see `setModel4`
    // below.
    setModel4(model);
    for (ClockSet clock : clocks) {
      // Clock rows are added at top level, in the order of the vector.
      ClockSummaryNode node = new ClockSummaryNode(ClockSummaryNode.TYPE_CLOCK, clock, model);
      addRowAfter(null, node);
      // add a sources group node only if the clock has sources
      int sourceCount = clock.getSourceCount();
      NoneObject source = sourceCount > 0 ? new NoneObject(ObjectType.NONE, "sources") : null;
      if (source != null) {
        // The count starts at zero and is incremented once per source row added, so it ends equal
        // to `sourceCount`. For example, a clock with 2 sources gives the rows clock, sources,
        // item, item, with a count of 2.
        source.setCount(0);
        ClockSummaryNode oneNode = new ClockSummaryNode(ClockSummaryNode.TYPE_SOURCES, source, model);
        addRowAfter(node, oneNode);
        // add one node per source
        for (int i = 0; i < sourceCount; i++) {
          HierItem item = clock.getSource(i);
          ClockSummaryNode childNode = new ClockSummaryNode(ClockSummaryNode.TYPE_ITEM, item, model);
          addRowAfter(oneNode, childNode);
          source.increment();
        }
      }
    }
  }

  private void addSummaryNodes(ClockInfo clockInfo) {
    PathTableModel model = createTableModel();
    treeModel = model; // CAUTION: set treeModel for the following addRowAfter() calls
    setModel4(model);

    int rootCount = clockInfo.getRootCount();
    for (int i = 0; i < rootCount; i++) {
      // `getRootIndex` turns the i-th root into a clock index; the clock at that index becomes a
      // top-level row.
      int rootIndex = clockInfo.getRootIndex(i);
      ClockSet clock = clockInfo.getClock(rootIndex);
      ClockSummaryNode node = new ClockSummaryNode(ClockSummaryNode.TYPE_CLOCK, clock, model);
      addRowAfter(null, node);
      addChildNodes(clockInfo, rootIndex, node, model);
    }
  }

  /**
   * Adds children depth-first: each child row is followed straight away by its own descendants.
   * The recursion ends only if the ClockInfo child links never loop back to an ancestor.
   */
  private void addChildNodes(ClockInfo clockInfo, int parent, ClockSummaryNode row, PathTableModel model) {
    int childCount = clockInfo.getChildCount(parent);
    for (int i = 0; i < childCount; i++) {
      int childIndex = clockInfo.getChildIndex(parent, i);
      ClockSet clock = clockInfo.getClock(childIndex);
      ClockSummaryNode child = new ClockSummaryNode(ClockSummaryNode.TYPE_CLOCK, clock, model);
      addRowAfter(row, child);
      addChildNodes(clockInfo, childIndex, child, model);
    }
  }

  @Override
  public FilterController getFilterController() {
    return super.getFilterController();
  }

  @Override
  protected SortableTable createTable() {
    // Assigned here because `setModel4` and the menu code read `table3`, so this must run before
    // any model is installed.
    table3 = new ClockSummaryTable(getResource());
    return table3;
  }

  @Override
  protected TableColumnMenuCustomizer createHeaderCustomizer() {
    return new TableColumnMenuCustomizer(this);
  }

  public void sortByColumn(int column) {
    // Takes a model column and converts it to its current view position before sorting.
    table3.sortColumn(((PathTableModel) treeModel).toViewColumn(column));
  }

  public PathTableModel getTreeModel() {
    return (PathTableModel) treeModel;
  }

  @Override
  protected void setModel4(ExpandableTableModel inModel) {
    super.setModel4(inModel);
    // Unwraps the table's chain of model wrappers to find the sortable layer. If no
    // SortableTableModel is found, no comparator provider is set.
    SortableTableModel stm = (SortableTableModel) TableModelWrapperUtils.getActualTableModel(table3.getModel(),
        SortableTableModel.class);
    if (stm != null) {
      stm.setColumnComparatorContextProvider(TimingResultsView.comparatorProvider);
    }
  }

  // ------------------------------------------------------------------------------------------------------------------
  //                                                      CONTEXT MENU
  // ------------------------------------------------------------------------------------------------------------------

  @Override
  protected void populateMenu(JPopupMenu menu) {
    boolean hasEmptyMenu = true;
    ListSelectionModel selModel = table3.getSelectionModel();
    if (selModel != null && !selModel.isSelectionEmpty()) {
      // Reached only when at least one row is selected. The menu follows the type of the selected
      // object.
      SelectableObject s = selectionState.getSelectedObject();
      if (s != null) {
        ObjectType2 type = s.getObjectType();
        // Terminals and ports get the cell menu, instance terminals get the net menu, and any
        // other type falls through to the empty-menu path.
        if (type == ObjectType.TERMINAL || type == ObjectType.PORT) {
          TimingPopupMenus.buildCellMenu(menu, source, this, new ArrayList<JMenuItem>());
          hasEmptyMenu = false;
        } else if (type == ObjectType.INST_TERM) {
          TimingPopupMenus.buildNetMenu(menu, source, this, new ArrayList<JMenuItem>());
          hasEmptyMenu = false;
        }
      }
    }
    if (hasEmptyMenu) {
      addEmptyMenuItems(menu);
    }
  }

  private void addEmptyMenuItems(JPopupMenu menu) {
  }

  // ------------------------------------------------------------------------------------------------------------------
  //                                     TABLE
  // ------------------------------------------------------------------------------------------------------------------

  @Override
  public void onCleanup() {
    // Clears the rows but keeps the model installed, so a later load can replace it.
    if (treeModel != null) {
      treeModel.clear();
    }
  }

  private class ClockSummaryTable extends FilterableTreeTable {

    public ClockSummaryTable(Resource2 resource2) {
      super(resource2);
    }

    @Override
    public void reset3() {
      TableColumn column = columnModel.getColumn(0);
      // Applies only to the name column. At a scale of 1.0, a column 400 wide gets a preferred
      // width of 300, while a column 340 wide is left unchanged.
      if (column != null && column.getWidth() > ComponentUtils.scaleFloat(350.0F)) {
        column.setPreferredWidth(ComponentUtils.scaleFloat(300.0F));
      }
    }

    @Override
    public String getLabel() {
      return ClockSummaryTreePanel.this.getTableId();
    }

    @Override
    public QuickTableFilterField getQuickFilterField() {
      QuickTableFilterField filterField = super.getQuickFilterField();
      if (filterField != null && ClockSummaryTreePanel.this.treeModel instanceof PathTableModel) {
        // Limits quick-filter searching to the view position of model column 0, the clock and
        // source names.
        int pathCol = ((PathTableModel) ClockSummaryTreePanel.this.treeModel).toViewColumn(0);
        filterField.setSearchingColumnIndices(new int[] { pathCol });
      }
      return filterField;
    }

    @Override
    public TableCellRenderer createColumnRenderer(int viewColumn) {
      // The view column is mapped to a model column, so the name renderer follows its column when
      // columns are reordered.
      final int modelColumn = ((PathTableModel) ClockSummaryTreePanel.this.treeModel).toModelColumn(viewColumn);
      switch (modelColumn) {
        case 0:
          return new ClockSummaryCellRenderer(ClockSummaryTreePanel.this);
        default:
          return new SelectableTablePanel.BaseCellRenderer(ClockSummaryTreePanel.this);
      }
    }

    @Override
    public int getMatchCount() {
      int matches = 0; // count only leaf nodes that match
      IFilterableTableModel model = getFilterableModel();
      if (model != null) {
        final int rowCount = model.getRowCount();
        for (int i = 0; i < rowCount; ++i) {
          // Maps each filtered view row back to the row of the underlying tree model; negative
          // indices are skipped.
          int modelIndex = TableModelWrapperUtils.getActualRowAt(model, i, ClockSummaryTreePanel.this.treeModel);
          if (modelIndex >= 0) {
            ClockSummaryNode node = (ClockSummaryNode) ClockSummaryTreePanel.this.treeModel.getTypedRow(modelIndex);
            // Only rows without children count. For two clocks where one has 2 sources and the
            // other has none, the count is 3: the two source rows plus the source-less clock.
            if (node.getChildrenCount() <= 0) {
              ++matches;
            }
          }
        }
      }
      return matches;
    }

    @Override
    public QuickFilterField getFilterField() {
      return getQuickFilterField();
    }

  }

  private class ClockSummaryCellRenderer extends StyledLabelRenderer {

    ClockSummaryCellRenderer(ClockSummaryTreePanel owner) {
      super(owner);
    }

    @Override
    public Component getTableCellRendererComponent(JTable inTable, Object inValue, boolean inSelected,
        boolean inHasFocus, int inRow, int inColumn) {
      super.getTableCellRendererComponent(inTable, inValue, inSelected, inHasFocus, inRow, inColumn);

      // The name column's value is the node itself, because `getRawValue` returns it for column 0.
      if (inValue instanceof ClockSummaryNode) {
        ClockSummaryNode row = (ClockSummaryNode) inValue;
        Object value = row.getUserObject();
        if (value instanceof InstTerm) {
          // Instance terminals show the name from the netlist API, not the text set by the base
          // renderer.
          String name = ClockSummaryTreePanel.this.source.getNetlistApi().getInstTermName((InstTerm) value);
          setText(name);
        } else if (value instanceof ClockSet) {
          // Clock rows override the text only in model column 0; other user objects keep the base
          // renderer's text.
          int modelColumn = ((PathTableModel) ClockSummaryTreePanel.this.treeModel).toModelColumn(inColumn);
          switch (modelColumn) {
            case 0:
              setText(((ClockSet) value).getName());
              break;
          }
        }
      }

      return this;
    }
  }

}
