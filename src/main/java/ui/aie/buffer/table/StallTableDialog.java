/*
 * Lists the stalls from the router solution's getAccStreamStalls, one row each, in a ten-column
 * table. Columns that the owning StallPanel reports as basic come from it; four more give the
 * stalled port, the related stall, the full destination port and the empty source port. The
 * constructor sets the model, registers with the project data, fills the rows and then builds the
 * toolbar. Non-empty stall cells are editable so the link editor made by StallTableFactory can
 * gather their objects into selectedObjects, which StallSelectionModel checks before acting on row
 * clicks.
 */
package ui.aie.buffer.table;

import com.jidesoft.grid.SortableTable;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;

import ui.aie.buffer.BlockPort;
import ui.aie.buffer.CascadeStall;
import ui.report.actions.ReportActions;
import ui.data.SelectableObject;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.ExpandableTableModel;

public class StallTableDialog extends ScrollableTreePanel
{
  /**
   * Model indices of the four stall-specific columns; COLUMN_COUNT must stay one past the last of
   * them, or the later columns are not shown.
   */
  private static final int COLUMN_STALLED_PORT = 6;
  private static final int COLUMN_RELATED_STALLS = 7;
  private static final int COLUMN_FULL_DESTINATION = 8;
  private static final int COLUMN_EMPTY_SOURCE = 9;

  private static final int COLUMN_COUNT = 10;

  private StallPanel parentView;
  private StallTableModel stallTableModel;
  private ToolBarPanel stallTable;
  private ResourceComboBox combo;
  /**
   * Filled by StallCellEditor.prepareLink; while non-empty, StallSelectionModel ignores row
   * clicks.
   */
  final ArrayList<SelectableObject> selectedObjects = new ArrayList<>();
  /**
   * Set by cleanup so that column names read as empty from then on.
   */
  private boolean cleaningUp = false;

  protected StallTableDialog(StallPanel parentView, Resource2 icon)
  {
    super(ReportActions.getSessionContext(), true, icon);
    this.parentView = parentView;
    stallTableModel = new StallTableModel();

    setModel4(stallTableModel);

    ReportActions.getSessionContext().getProjectDataJ().addListener(this);

    populateRows();
    createStallTable();
    finishLayout();
  }

  /**
   * cleaningUp is set first, so any column-name lookup during and after the swap to an empty model
   * returns an empty string.
   */
  @Override
  public void cleanup()
  {
    cleaningUp = true;
    setModel4(new StallTableModel());
    super.cleanup();
  }

  /**
   * The popup content is built by the owning StallPanel.
   */
  @Override
  protected void populateMenu(JPopupMenu menu)
  {
    parentView.buildContextMenu(this, menu);
  }

  public ToolBarPanel getStallTable()
  {
    return stallTable;
  }

  /**
   * Adds one top-level row per stall in list order. The tree model's and the panel's adjusting
   * flags are set around the loop and cleared in reverse order, then every row is expanded.
   */
  private void populateRows()
  {
    treeModel.setAdjusting(true);
    setAdjusting2(true);
    List<CascadeStall> stalls = parentView.getSession().getRouterSolution().getAccStreamStalls();

    for (CascadeStall stall : stalls) {
      StallRow row = new StallRow(stall);
      addRowAfter(null, row, true);
    }

    setAdjusting2(false);
    treeModel.setAdjusting(false);

    expandAll();
  }

  /**
   * True for columns the owning panel reports as link columns and for the four stall-specific
   * ones. The renderer converts view indices to model indices before calling this.
   */
  final boolean isStallColumn(int column)
  {
    if (parentView.isLinkColumn(column)) return true;

    return column == COLUMN_STALLED_PORT || column == COLUMN_RELATED_STALLS || column == COLUMN_FULL_DESTINATION || column == COLUMN_EMPTY_SOURCE;
  }

  @Override
  protected ListSelectionModel createSelectionModel()
  {
    return new StallSelectionModel(this, table);
  }

  /**
   * The factory is kept in table3, which StallCellRenderer reads to convert view columns to model
   * columns.
   */
  @Override
  protected SortableTable createTable()
  {
    table3 = new StallTableFactory(this, getResource());
    return table3;
  }

  /**
   * Builds the toolbar with search support under the given keys, a separator and the owning
   * panel's selector combo in the leading bar, then refreshes it; the result is also stored in
   * stallTable.
   */
  private ToolBarPanel createStallTable()
  {
    stallTable = new ToolBarPanel("aie_cascade_stall_table", null, source);
    SearchPanel.install(stallTable, this, "_aie_cascade_stall_table", false);
    SearchPanel.bindSearchButton(stallTable.getButton("search"), this);
    stallTable.addSeparator();
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    combo = parentView.createSelector();
    panel.add(combo);
    stallTable.getLeadingBar().add(panel);
    stallTable.refreshAll();
    return stallTable;
  }

  private class StallRow extends StallPanel.StallRow
  {
    public StallRow(CascadeStall stall)
    {
      super(stall);
    }

    /**
     * Basic columns come from the parent row; the others are computed on each call from the stall
     * and the session. Port columns show only the node's full name when the node is an IO port,
     * and otherwise the node name, a slash and the port name: node g/k1 with port in0 gives
     * g/k1/in0. A missing port or partner gives an empty string.
     */
    @Override
    public Object getRawValue(int column)
    {
      if (parentView.isBasicColumn(column)) {
        return super.getRawValue(column);
      }

      CascadeStall item = (CascadeStall) getValue2();
      switch (column) {
      case COLUMN_STALLED_PORT:
        return item.findCascadePort(parentView.getSession()).getName();

      case COLUMN_RELATED_STALLS:
        ui.aie.buffer.RouteNode neighbor = item.getPartner();
        if (neighbor != null) {
          return neighbor.getName();
        } else {
          return "";
        }

      case COLUMN_FULL_DESTINATION:
        BlockPort port = item.getDownstreamPort(parentView.getSession());
        if (port != null) {
          if (port.getNode().isIoPort()) {
            return port.getNode().getFullName();
          } else {
            return port.getNode().getFullName() + "/" + port.getName();
          }
        }
        return "";
      case COLUMN_EMPTY_SOURCE:
        port = item.getUpstreamPort(parentView.getSession());
        if (port != null) {
          if (port.getNode().isIoPort()) {
            return port.getNode().getFullName();
          } else {
            return port.getNode().getFullName() + "/" + port.getName();
          }
        }
        return "";
      }

      return "";
    }

  }

  /**
   * Exposes exactly COLUMN_COUNT string columns; an index that is neither basic nor stall-specific
   * is named unknown.
   */
  private class StallTableModel extends ExpandableTableModel<StallRow>
  {
    @Override
    public int getColumnCount()
    {
      return COLUMN_COUNT;
    }

    @Override
    public String getColumnName(int columnIndex)
    {
      if (cleaningUp) return "";

      if (parentView.isBasicColumn(columnIndex)) {
        return parentView.getColumnName(columnIndex);
      }

      switch (columnIndex) {
      case COLUMN_STALLED_PORT:
        return "Stalled Port";
      case COLUMN_RELATED_STALLS:
        return "Related Stalls";
      case COLUMN_FULL_DESTINATION:
        return "Full Destination Port";
      case COLUMN_EMPTY_SOURCE:
        return "Empty Source Port";
      }

      return "unknown";
    }

    /**
     * Only stall columns with non-empty text are editable, which is what lets the link editor act
     * on them; empty cells and other columns are never editable.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
      if (isStallColumn(columnIndex)) {
        Object value = getValueAt(rowIndex, columnIndex);
        if (value != null && !value.toString().isEmpty()) {
          return true;
        } else {
          return false;
        }
      }

      return false;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
      return String.class;
    }
  }

  /**
   * The link editor's prepareLink appends to the dialog's selectedObjects the objects behind the
   * clicked cell. These are related items from the owning panel for basic columns, otherwise the
   * cascade port, the partner, or the downstream or upstream port; a null partner or port is not
   * added.
   */
  public class StallCellEditor extends StallPanel.StallLinkEditor
  {
    public StallCellEditor(int col)
    {
      super(col, selectedObjects, parentView);
    }

    @Override
    protected void prepareLink(int row, int col)
    {
      // Every row in this table must wrap a CascadeStall for this cast to succeed.
      CascadeStall stall = (CascadeStall) getObjectAtView(row);
      
      if (parentView.isBasicColumn(col)) {
        selectedObjects.addAll(parentView.getRelatedItems(stall, col, row));
      } else if (col == COLUMN_STALLED_PORT) {
        selectedObjects.add(stall.findCascadePort(parentView.getSession()));
      } else if (col == COLUMN_RELATED_STALLS) {
        if (stall.getPartner() != null) {
          selectedObjects.add(stall.getPartner());
        }
      } else if (col == COLUMN_FULL_DESTINATION) {
        BlockPort port = stall.getDownstreamPort(parentView.getSession());
        if (port != null) {
          selectedObjects.add(port);
        }
      } else if (col == COLUMN_EMPTY_SOURCE) {
        BlockPort port = stall.getUpstreamPort(parentView.getSession());
        if (port != null) {
          selectedObjects.add(port);
        }
      }
    }
  }
}
