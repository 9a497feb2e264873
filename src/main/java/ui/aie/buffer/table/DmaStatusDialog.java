/*
 * Shows a sortable, filterable table of DMA channel runtime status, with one row per connection
 * key read from the StallMap that the owning SolutionTabs returns as its graph. The constructor
 * installs the table model, listens to the session mark handler, fills the rows and then builds
 * the search toolbar. refreshRows2 clears the rows and rebuilds them in a fixed tile order, and
 * each StatusRow reads its column values from dataSource whenever the table asks. The Buffers,
 * Port and Net cells are drawn in blue and act as links: StatusLinkEditor stores the object behind
 * the cell in the shared selectedItems list, and a click marks those objects.
 */
package ui.aie.buffer.table;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StringCellEditor;
import com.jidesoft.grid.ToolTipSupport;
import com.jidesoft.swing.StyleRange;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.report.actions.ReportActions;
import ui.frank2.FrankObjectType;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.Buffer;
import ui.aie.frank.buffer.Connection;
import ui.aie.buffer.PlacedSite;
import ui.aie.buffer.StallMap;
import ui.aiengine.session.RunSummarySelectable;
import ui.c.j.e.menu.ReportHelper;
import ui.data.SelectableObject;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.hyperlink.HyperlinkButton;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;

public class DmaStatusDialog extends ScrollableTreePanel {
  /**
   * Model column indices shared by StatusRow, StatusTableModel, the renderer and the link editor;
   * COL_COUNT must stay equal to the number of these indices.
   */
  private static final int COL_CHANNEL = 0;
  private static final int COL_COLUMN = 1;
  private static final int COL_ROW = 2;
  private static final int COL_STATUS = 3;
  private static final int COL_BUFFER_DESC = 4;
  private static final int COL_BUFFERS = 5;
  private static final int COL_PORT = 6;
  private static final int COL_NET = 7;

  private static final int COL_COUNT = 8;
  /**
   * Key passed to the search action so that it is bound to this table.
   */
  private static final String TABLE_ID = "_aie_dma_runtime_status_table";
  private final AieGraphModel model;
  private SolutionTabs solutionTabs;
  /**
   * Assigned only in the constructor, so the rows and every cell lookup use the StallMap that
   * existed at construction time.
   */
  private StallMap dataSource;
  /**
   * Shared by every StatusLinkEditor: updateSelection fills it with the object behind the cell
   * most recently created or configured, and the link action marks and then empties it.
   */
  private ArrayList<SelectableObject> selectedItems = new ArrayList<>();
  private ToolBarPanel toolBar;

  /**
   * Order matters here: solutionTabs must be set before getDataSource reads it, and the table
   * model must be installed before refreshRows2 adds rows to it.
   */
  public DmaStatusDialog(SolutionTabs owner, Resource2 source) {
    super(ReportActions.getSessionContext(), true, source);
    this.model = owner.getSolution();
    this.solutionTabs = owner;
    dataSource = getDataSource();
    setModel4(new StatusTableModel());
    ReportActions.getSessionContext().getMarkHandler().addListener(this);
    refreshRows2();
    buildToolBar();
  }

  public StallMap getDataSource() {
    return solutionTabs.getGraph();
  }

  /**
   * Yields the compiler work directory of the extended project, or null when the solution model
   * has no such project.
   */
  public File getStatusFile() {
    RunSummarySelectable project = ReportHelper.getProjectIfExtended(solutionTabs.getSolutionModel());
    return project != null ? project.getCompilerWorkdirFile() : null;
  }

  /**
   * True only for indices 5, 6 and 7 (Buffers, Port, Net). The callers pass model indices from the
   * renderer, view indices from createColumnEditor, and the row's own column index, and the value
   * is compared exactly as given.
   */
  final boolean isEditableColumn(int viewColumn) {
    return viewColumn == COL_NET || viewColumn == COL_PORT || viewColumn == COL_BUFFERS;
  }

  @Override
  protected SortableTable createTable() {
    table3 = new FilterableTreeTable(getResource()) {
      @Override
      public String getLabel() {
        return null;
      }

      @Override
      public TableCellRenderer createColumnRenderer(int viewColumn) {
        return new StyledLabelRenderer(DmaStatusDialog.this) {
          @Override
          protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
            // The index is converted to a model index first, so the link styling stays with the
            // right columns after the user reorders them.
            int mColumn = table3.convertColumnIndexToModel(column);
            if (isEditableColumn(mColumn)) {
              // A blank cell, where no buffer, port or allocation was found, gets no style, so it
              // does not look like a link.
              if (!value.toString().isEmpty()) {
                // A single blue style range covers the whole text, from 0 to its length.
                addStyleRange(new StyleRange(0, value.toString().length(), 0, Color.blue, null, 0, null, null, 0));
              }
            }
          }
        };
      }

      @Override
      public TableCellEditor createColumnEditor(int viewColumn) {
        // Link columns get the hyperlink editor, and every other column gets a plain string
        // editor.
        return isEditableColumn(viewColumn) ? new StatusLinkEditor(viewColumn) : new StringCellEditor();
      }
    };
    return table3;
  }

  public ToolBarPanel getToolBar() {
    return toolBar;
  }

  private ToolBarPanel buildToolBar() {
    toolBar = new ToolBarPanel("aie_dma_runtime_status.table", null, source);
    // Registers the search action under TABLE_ID and wires the toolbar's "search" button to this
    // panel.
    SearchPanel.createSearchAction(toolBar, this, TABLE_ID, false);
    SearchPanel.bindSearchButton(toolBar.getButton("search"), this);
    toolBar.addSeparator();
    toolBar.refreshAll();
    return toolBar;
  }

  @Override
  protected void populateMenu(JPopupMenu m) {
    // Menu order: select-all entries for block instances, their ports and buffers, then view, a
    // separator, highlight entries built from the current selection, the select menu and tools.
    AieGraphMenu menu = new AieGraphMenu(model);
    m.add(menu.createSelectAllItem(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE));
    m.add(menu.createSelectAllItem(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE_PORT));
    m.add(menu.createSelectAllItem(FrankObjectType.FRANK_AIE_BUFFER_INSTANCE));
    HighlightMenuBuilder highlightMenuBuilder = new HighlightMenuBuilder(getOwner(), getSelectedObjects(), true);
    m.add(menu.createViewItem());
    m.addSeparator();
    highlightMenuBuilder.addHighlightMenu(m, getSelectedObjects());
    m.add(menu.createSelectMenu());
    m.add(menu.createToolsItem());
  }

  public void refreshRows2() {
    treeModel.clear();
    // Adjusting stays on during the bulk insert and is switched off once every row has been added.
    treeModel.setAdjusting(true);
    // Copies the lock keys into a new list, so sorting does not reorder the StallMap's own
    // collection.
    ArrayList<Connection> goals = new ArrayList(dataSource.getLockKeys());
    // Array tiles before edge tiles, then by column, row, source before target, and channel
    goals.sort(new Comparator() {
      // The site and channel come from the source end when there is one, and from the target end
      // otherwise. Example: A with its source at column 2, row 1 and B with its source at column
      // 2, row 3 are both off the edge and share a column, so row 1 < 3 gives -1 and A comes
      // first.
      public int compareConnections(Connection s1, Connection s2) {
        // Equal connections compare as 0 before any site is read, which keeps the ordering
        // consistent for duplicates.
        if (s1.equals(s2)) {
          return 0;
        }
        final PlacedSite src1 = s1.getSource() != null ? s1.getSource() : s1.getTarget();
        final PlacedSite src2 = s2.getSource() != null ? s2.getSource() : s2.getTarget();
        if (src1.isOnEdge() != src2.isOnEdge()) {
          // An edge tile returns 1, so edge tiles sort after array tiles.
          return src1.isOnEdge() ? 1 : -1;
        }
        final int chn1 = s1.getSource() != null ? s1.getSourceChannel() : s1.getTargetChannel();
        final int chn2 = s2.getSource() != null ? s2.getSourceChannel() : s2.getTargetChannel();
        if (src1.getColumn() != src2.getColumn()) {
          return src1.getColumn() < src2.getColumn() ? -1 : 1;
        } else if (src1.getRow() != src2.getRow()) {
          return src1.getRow() < src2.getRow() ? -1 : 1;
        } else if ((s1.getSource() != null) != (s2.getSource() != null)) {
          return s1.getSource() != null ? -1 : 1;
        } else if ((s1.getTarget() != null) != (s2.getTarget() != null)) {
          return s1.getTarget() != null ? -1 : 1;
        }
        // Reached only when both connections share a site and have the same source and target
        // presence; the lower channel then sorts first.
        return Integer.compare(chn1, chn2);
      }
      @Override
      public int compare(Object o1, Object o2) {
        return compareConnections((Connection) o1, (Connection) o2);
      }
    });

    for (Connection key : goals) {
      // A null parent makes every connection a top-level row.
      addRowAfter(null, new StatusRow(key), true);
    }
    treeModel.setAdjusting(false);
    // Rows are expanded and reloaded only when the solution model is not active.
    if (!solutionTabs.getSolutionModel().isActive()) {
      expandAll();
      reloadRows();
    }
  }

  private abstract class StatusRowBase extends TreeRow {
  }

  /**
   * Wraps one Connection, and each getRawValue call computes its value from dataSource again
   * instead of caching it.
   */
  private class StatusRow extends StatusRowBase {
    private Connection item;

    public StatusRow(Connection item) {
      this.item = item;
    }

    public Connection getRowItem() {
      return item;
    }

    @Override
    public String getLabel(boolean v) {
      return item.getName();
    }

    @Override
    public Object getRawValue(int viewColumn) {
      switch (viewColumn) {
        case COL_CHANNEL:
          // The channel column returns the row itself; the text shown comes from getLabel, which
          // is the connection's name.
          return this;
        case COL_COLUMN:
          // Uses the same source-else-target rule as the sort, so the Column and Row values match
          // the row order.
          return item.getSource() != null ? item.getSource().getColumn() : item.getTarget().getColumn();
        case COL_ROW:
          return item.getSource() != null ? item.getSource().getRow() : item.getTarget().getRow();
        case COL_STATUS:
          return dataSource.getCoreStatus(item).getName();
        case COL_BUFFER_DESC:
          return dataSource.getLockLabel(item);
        case COL_BUFFERS: {
          Buffer buffer = dataSource.getTarget(item);
          // A missing buffer gives "", which the renderer leaves unstyled and updateSelection
          // skips.
          return buffer != null ? buffer.getName() : "";
        }
        case COL_PORT: {
          BlockPort port = dataSource.findDestination(item);
          return port != null ? port.getName() : "";
        }
        case COL_NET: {
          Buffer buffer = dataSource.getTarget(item);
          // Both the buffer and its allocation must exist; otherwise the Net cell is blank.
          return buffer != null && buffer.getAllocation() != null ? buffer.getAllocation().getName() : "";
        }
      }
      return "";
    }

    @Override
    public SelectableObject getValue2() {
      return item;
    }

    /**
     * Only the link columns are editable, so clicks reach the hyperlink editor only in those
     * cells.
     */
    @Override
    public boolean isCellEditable(int column) {
      return isEditableColumn(column);
    }
  }


  /**
   * Renders and edits link cells. The object to mark is worked out from the row and column of each
   * cell, and linkColumn is only stored.
   */
  public class StatusLinkEditor extends HyperlinkTableCellEditorRenderer {
    private int linkColumn;

    public StatusLinkEditor(int column) {
      linkColumn = column;
      setActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // Marks whatever the last updateSelection gathered, then empties the list, so a second
          // click without a new configure marks nothing.
          ReportActions.getSessionContext().getMarkHandler().markAll(selectedItems.iterator(), this);
          selectedItems.clear();
        }
      });
    }

    /**
     * Always clears the list first, and leaves it empty for any row that is not a StatusRow. The
     * view column is converted to a model column, so Port adds the destination port, Net adds the
     * buffer's allocation and Buffers adds the buffer itself, each only when it is non-null.
     */
    private void updateSelection(int viewRow, int viewColumn) {
      DmaStatusDialog.this.selectedItems.clear();
      if (!(table3.getRowAt(viewRow) instanceof StatusRow)) {
        return;
      }
      Connection c = (Connection) ((StatusRow) table3.getRowAt(viewRow)).getValue2();
      int column = table3.convertColumnIndexToModel(viewColumn);
      if (column == COL_PORT) {
        BlockPort port = dataSource.findDestination(c);
        if (port != null) {
          selectedItems.add(port);
        }
      } else if (column == COL_NET) {
        Buffer source = dataSource.getTarget(c);
        if (source != null && source.getAllocation() != null) {
          selectedItems.add(source.getAllocation());
        }
      } else if (column == COL_BUFFERS) {
        Buffer source = dataSource.getTarget(c);
        if (source != null) {
          selectedItems.add(source);
        }
      }
    }

    @Override
    public Component createTableCellEditorRendererComponent(JTable table, int viewRow, int viewColumn) {
      // Both creating and configuring the component refresh the selection, so the list always
      // reflects the cell handled most recently.
      updateSelection(viewRow, viewColumn);
      return new HyperlinkButton(SwingConstants.LEFT);
    }

    @Override
    public void configureTableCellEditorRendererComponent(JTable table, Component component, boolean isCurrent, Object value, boolean isSelected, boolean editing, int viewRow, int viewColumn) {
      updateSelection(viewRow, viewColumn);
      super.configureTableCellEditorRendererComponent(table, component, isCurrent, value, isSelected, editing, viewRow, viewColumn);
    }
  }

  private class StatusTableModel extends ExpandableTableModel<StatusRowBase> implements ToolTipSupport {
    @Override
    public int getColumnCount() {
      return COL_COUNT;
    }

    @Override
    public String getColumnName(int column) {
      switch (column) {
        case COL_CHANNEL:
          return "DMA Channel";
        case COL_COLUMN:
          return "Column";
        case COL_ROW:
          return "Row";
        case COL_STATUS:
          return "Status";
        case COL_BUFFER_DESC:
          return "Buffer Descriptor";
        case COL_BUFFERS:
          return "Buffers";
        case COL_PORT:
          return "Port";
        case COL_NET:
          return "Net";
      }
      return "unknown";
    }

    @Override
    public String getToolTipText(int viewColumn) {
      switch (viewColumn) {
        case COL_CHANNEL:
          return "DMA Channel at tile [Column, Row] id";
        case COL_COLUMN:
          return "Column of the tile in AI Engine array";
        case COL_ROW:
          return "Row of the tile in AI Engine array";
        case COL_STATUS:
          return "DMA Channel status. (One of Idle, Starting, Running, Stalled on lock)";
        case COL_BUFFER_DESC:
          return "Current Buffer Descriptor";
        case COL_BUFFERS:
          return "Buffer connected to the DMA channel";
        case COL_PORT:
          return "AI Engine Kernel Port connected to the DMA channel";
        case COL_NET:
          return "AI Engine Net connected to the DMA channel";
      }
      return "";
    }

    @Override
    public Class<?> getColumnClass(int col) {
      // Column and Row (indices 1 and 2) are declared Integer to match the int values getRawValue
      // returns, so they sort numerically; every other column is a String.
      switch (col) {
        case 1:
        case 2:
          return Integer.class;
        default:
          return String.class;
      }
    }
  }
}
