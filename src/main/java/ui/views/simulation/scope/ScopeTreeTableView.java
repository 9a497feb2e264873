/*
 * Shows simulation scopes as a filterable tree table whose sorting, selection, keyboard navigation
 * and expand or collapse requests go to the controller for the scope tree kind instead of being
 * applied to the table directly. populate builds a ScopeTreeModel from a tree message and then
 * expands the top-level scopes if an initial expand is pending. Column widths flow both ways:
 * resizes are pushed to the controller's scope preferences, and onTableReset restores widths from
 * stored object preferences or from widths captured earlier by shouldSkipRefresh. The name column
 * renderer adds type icons, breakpoint or current-statement overlays, and bold text for the
 * current scope.
 */
package ui.views.simulation.scope;

import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortEvent;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.simulation.SimulationObject;
import ui.data.simulation.SimulationScope;
import ui.dlg.selectable.SelectableTablePanel;
import ui.e.icon.Icons;
import ui.frmwork.ColorScheme;
import ui.resources.Strings2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.simulation.mapping.SimTypeMapping;
import ui.views.simulation.mapping.SimulatorUtils;
import ui.views.simulation.objects.ScopeTreeNode;
import ui.views.simulation.objects.SimulationTreeTable;
import ui.views.simulation2.SimulationExecutive;
import ui.views.waveform.executive.protobuf.WVTree;

public class ScopeTreeTableView extends SimulationTreeTable
{
  public ScopeTreeTableView(SimulationScopesView parent)
  {
    super(parent, Strings2.SimulationScopesView_SIMULATION_SCOPES_TREE_TABLE);

    selectionState = new SelectionModel2();
  }


  /**
   * Tree kind passed to the controller's tree-window calls below, so they act on the scope tree.
   */
  protected SimTypeMapping.TreeKind getObjectsModel()
  {
    return SimTypeMapping.TreeKind.ScopeTree;
  }

  /**
   * Selects the row of the controller's current scope and scrolls to it, but only when that row is
   * not already selected. Returns without change when the model is not a ScopeTreeModel.
   */
  public void syncSelectionToScope()
  {
    long scopeId = getController().getCurrentScope();

    if (!(treeModel instanceof ScopeTreeModel))
    {
      return;
    }

    ScopeTreeNode scopeNode = ((ScopeTreeModel)treeModel).findRowByScopeId(scopeId);

    int row = table3.getRowIndex(scopeNode);
    int selectedRow = table3.getSelectedRow();

    // A -1 on either side counts as a mismatch, so a table with no selected row is always given
    // one.
    if (row == -1 || selectedRow == -1 || row != selectedRow)
    {
      table3.setSelectedRow(scopeNode);
      table3.scrollRowToVisible(row);
    }
  }

  /**
   * Collects the current widths of the three columns by identifier and saves them as scope
   * preferences; skipped while the updating flag is set. A missing Name column is sent as 0, a
   * missing Design Unit or Block Type column as -1.
   */
  protected void onColumnsChanged()
  {
    if (updating)
    {
      return;
    }

    TableColumnModel columnModel = table3.getColumnModel();
    int nameValue = 0;
    int designUnitValue = -1;
    int blockTypeValue = -1;

    for (int i = 0; i < columnModel.getColumnCount(); i++)
    {
      TableColumn column = columnModel.getColumn(i);

      if (column.getIdentifier().equals("Name"))
      {
        nameValue = column.getWidth();
      }
      else if (column.getIdentifier().equals("Design Unit"))
      {
        designUnitValue = column.getWidth();
      }
      else if (column.getIdentifier().equals("Block Type"))
      {
        blockTypeValue = column.getWidth();
      }
    }

    getController().setScopePrefsWidths(nameValue, designUnitValue, blockTypeValue);
  }

  /**
   * Returns true only when the table has rows but model column 0 has no table column. Otherwise it
   * returns false, after capturing the preferred widths of model columns 0, 1 and 2 into
   * defaultRowHeight, minRowHeight and maxRowHeight for onTableReset to apply later.
   */
  protected boolean shouldSkipRefresh()
  {
    if (!table3.isEmpty())
    {
      TableColumn column = JTableUtils.getTableColumnByIndex(table3,
        TableModelWrapperUtils.getActualColumnAt(getTableModel(), 0));

      if (column == null)
      {
        return true;
      }

      defaultRowHeight = column.getPreferredWidth();
      column = JTableUtils.getTableColumnByIndex(table3,
        TableModelWrapperUtils.getActualColumnAt(getTableModel(), 1));
      if (column != null)
      {
        minRowHeight = column.getPreferredWidth();
      }
      column = JTableUtils.getTableColumnByIndex(table3,
        TableModelWrapperUtils.getActualColumnAt(getTableModel(), 2));
      if (column != null)
      {
        maxRowHeight = column.getPreferredWidth();
      }
    }

    return false;
  }


  /**
   * Builds the FilterableTreeTable with scope renderers, sort forwarding and mouse and key
   * handling. It then turns off multi-column sorting and sort-order numbers and sets up drag and
   * drop before returning the table.
   */
  protected SortableTable createTable()
  {

    {
      table3 = new FilterableTreeTable(Strings2.SimulationScopesPanel_SIMULATE_SCOPE_TABLE)
      {
        public String getLabel()
        {
          // Returns the same key that onTableReset looks up in ColorScheme.
          return COLUMN_PREFS_KEY;
        }

        public TableCellRenderer createColumnRenderer(int col)
        {
          // Model column 0 gets ScopeNameRenderer for icons and markers; every other column gets
          // the base cell renderer.
          if (JTableUtils.getColumnAt(this, col).getModelIndex() == 0)
          {
            return new ScopeNameRenderer(ScopeTreeTableView.this);
          }
          return new SelectableTablePanel.BaseCellRenderer(ScopeTreeTableView.this);
        }


        public void sortChanging(SortEvent e)
        {
          super.sortChanging(e);
        }

        // After the table records the new sort, each sorting column index is mapped to a
        // controller sort column (0 instance name, 1 design unit, 2 block type) so the controller
        // reorders the tree itself. Indices outside 0 to 2 send nothing.
        public void sortChanged(SortEvent event)
        {
          super.sortChanged(event);
          // An empty table sends no sort request at all, not even the reset below.
          if (getRowCount() == 0)
          {
            return;
          }

          List<ISortableTableModel.SortItem> sortingColumns = getSortableTableModel().getSortingColumns();

          for (ISortableTableModel.SortItem item : sortingColumns)
          {
            SimTypeMapping.SortOrder sortOrder = SimulatorUtils.getSortOrder(
              getSortableTableModel(),
              item.getColumn());

            switch (item.getColumn())
            {
              case 0:
                getController().sortTree(getObjectsModel(),
                  SimulationExecutive.SortColumn.InstanceName,
                  sortOrder);
                break;

              case 1:
                getController().sortTree(getObjectsModel(),
                  SimulationExecutive.SortColumn.DesignUnit,
                  sortOrder);
                break;

              case 2:
                getController().sortTree(getObjectsModel(),
                  SimulationExecutive.SortColumn.BlockType,
                  sortOrder);
                break;
            }
          }

          // With no sorting column left, all three sort columns are reset to Unsorted.
          if (sortingColumns.isEmpty())
          {
            getController().sortTree(getObjectsModel(),
              SimulationExecutive.SortColumn.InstanceName,
              SimTypeMapping.SortOrder.Unsorted);
            getController().sortTree(getObjectsModel(), SimulationExecutive.SortColumn.BlockType,
              SimTypeMapping.SortOrder.Unsorted);
            getController().sortTree(getObjectsModel(), SimulationExecutive.SortColumn.DesignUnit,
              SimTypeMapping.SortOrder.Unsorted);
          }
        }

        // Handles only left or right button presses and releases over a row. A press only records
        // the row in pressedRow. A release clears it and later sends the released row to the
        // controller as a selection, together with the original mouse event.
        protected void processMouseEvent(MouseEvent event)
        {
          super.processMouseEvent(event);
          if (event.getID() != MouseEvent.MOUSE_RELEASED &&
            event.getID() != MouseEvent.MOUSE_PRESSED)
          {
            return;
          }

          if (!SwingUtilities.isLeftMouseButton(event) && !SwingUtilities.isRightMouseButton(event))
          {
            return;
          }

          int pointRow = table3.rowAtPoint(event.getPoint());

          if (pointRow == -1)
          {
            return;
          }

          // remember the pressed row; the selection is applied on release
          if (event.getID() == MouseEvent.MOUSE_PRESSED)
          {
            pressedRow = pointRow;
            return;
          }

          // A queued drag runnable that runs after this point finds -1 and selects nothing.
          pressedRow = -1;

          // Runs on a later event-queue turn, by which time the table or context may have been
          // cleared, hence the null checks. Rows that are not ScopeTreeNodes or have no treeNode
          // send nothing.
          SwingUtilities.invokeLater(() ->
          {
            if (table3 == null || context == null)
            {
              return;
            }

            ScopeTreeNode scope = null;
            if (table3.getRowAt(pointRow) instanceof ScopeTreeNode)
              scope = (ScopeTreeNode)table3.getRowAt(pointRow);

            if (scope == null || scope.treeNode == null)
            {
              return;
            }

            long treeNodeID = scope.treeNode.getNode().getID();
            getController().mouseSelectTreeWindowEvent(getObjectsModel(), treeNodeID, event);

          });
        }


        // The drag runnable re-checks pressedRow because a release or an earlier drag runnable may
        // have cleared it before it runs. It selects the row only if the controller does not
        // already have it selected, passing null instead of a mouse event, and then clears
        // pressedRow so one press acts at most once.
        protected void processMouseMotionEvent(MouseEvent event)
        {
          super.processMouseMotionEvent(event);
          if (event.getID() == MouseEvent.MOUSE_DRAGGED)
          {
            if (pressedRow == -1)
            {
              return;
            }

            // a drag starting on a row selects that row first
            SwingUtilities.invokeLater(() ->
            {
              if (pressedRow == -1)
              {
                return;
              }

              ScopeTreeNode scope = null;
              if (table3.getRowAt(pressedRow) instanceof ScopeTreeNode)
                scope = (ScopeTreeNode)table3.getRowAt(pressedRow);

              if (scope == null || scope.treeNode == null)
              {
                pressedRow = -1;
                return;
              }

              long treeNodeID = scope.treeNode.getNode().getID();
              if (!getController().isSelectedTreeWindow(getObjectsModel(), treeNodeID))
              {
                getController().mouseSelectTreeWindowEvent(getObjectsModel(), scope.treeNode.getNode().getID(), null);
              }

              pressedRow = -1;
            });
            return;
          }

          if (table3.rowAtPoint(event.getPoint()) == -1)
          {
            return;
          }
        }


        // Lets the base class handle the right click first, then shows the context menu for the
        // original event on a later event-queue turn.
        protected void onRightClick(MouseEvent evt)
        {
          super.onRightClick(evt);

          SwingUtilities.invokeLater(() ->
          {
            if (table3 != null)
            {
              MouseEvent event2 = new MouseEvent(evt.getComponent(), evt.getID(),
                evt.getWhen(), evt.getModifiersEx(),
                evt.getX(), evt.getY(),
                evt.getClickCount(), evt.isPopupTrigger(),
                MouseEvent.BUTTON1);
            }

            showContextMenu(evt);
          });
        }

        // Key releases are dropped here, so the base class never sees them. Arrow, page and Home
        // or End keys move the selection through the controller, scroll to the selected row and
        // consume the event. Ctrl+A selects all through the controller, and every other key goes
        // to the base handler.
        @Override
        protected void processKeyEvent(KeyEvent e)
        {
          if (e.getID() == KeyEvent.KEY_RELEASED)
          {
            return;
          }
          switch (e.getKeyCode())
          {
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_KP_DOWN:
              getController().moveTreeWindowDown(getObjectsModel(), e);
              scrollToSelectedRow();
              e.consume();
              break;
            case KeyEvent.VK_UP:
            case KeyEvent.VK_KP_UP:
              getController().moveTreeWindowUp(getObjectsModel(), e);
              scrollToSelectedRow();
              e.consume();
              break;
            case KeyEvent.VK_PAGE_DOWN:
              getController().moveTreeWindowPageDown(getObjectsModel(), e);
              scrollToSelectedRow();
              e.consume();
              break;
            case KeyEvent.VK_PAGE_UP:
              getController().moveTreeWindowPageUp(getObjectsModel(), e);
              scrollToSelectedRow();
              e.consume();
              break;
            case KeyEvent.VK_HOME:
              getController().moveTreeWindowTop(getObjectsModel(), e);
              scrollToSelectedRow();
              e.consume();
              break;
            case KeyEvent.VK_END:
              getController().moveTreeWindowBottom(getObjectsModel(), e);
              scrollToSelectedRow();
              e.consume();
              break;
            case KeyEvent.VK_A:
            {
              if (e.isControlDown())
              {
                getController().selectAllTreeWindow(getObjectsModel());
                e.consume();
              }
              else
              {
                super.processKeyEvent(e);
              }
              break;
            }
            default:
            {
              super.processKeyEvent(e);
              break;
            }
          }
        }

        // Select-all and clear-selection go to the controller rather than to the table's own
        // selection model.
        public void selectAll()
        {
          getController().selectAllTreeWindow(getObjectsModel());
        }

        public void clearRowSelection()
        {
          getController().clearTreeWindowSelection(getObjectsModel());
        }


        // For column 0 the tooltip becomes the full name of the row's simulation object; other
        // cells keep the base tooltip. The cell point holds the column in x and the row in y,
        // matching its use in getCellRect below.
        public String getToolTipText(MouseEvent event)
        {
          String tip = super.getToolTipText(event);
          Point p = JTableUtils.getCellAtPoint(this, event.getPoint());
          if (p != null && p.getX() == 0)
          {
            final TreeRow row = (TreeRow)table3.getRowAt((int)p.getY());
            if (row.getValue2() instanceof SimulationObject)
            {
              tip = ((SimulationObject)row.getValue2()).getFullName();
            }
          }
          return tip;
        }


        // Places the column-0 tooltip 16 pixels right of the cell's left edge and raises it to at
        // least the viewport's left edge. It is then shifted right by one indent per tree level
        // plus one: a level 2 row with an indent of 10 gains 30 pixels. Returns null when there is
        // no viewport; other cells use the base location.
        public Point getToolTipLocation(MouseEvent event)
        {
          Point p = JTableUtils.getCellAtPoint(this, event.getPoint());
          if (p != null && p.getX() == 0)
          {
            Rectangle rect = getCellRect((int)p.getY(), (int)p.getX(), true);
            if (rect != null)
            {
              Point loc = rect.getLocation();
              loc.x += 16;
              JViewport vp = ComponentUtils.getViewport(this);
              if (vp == null)
              {
                return null;
              }

              // shift past the tree indentation of the row
              loc.x = Math.max(loc.x, vp.getViewRect().x);
              TreeRow row = ((ExpandableTableModel)TableModelWrapperUtils.getActualTableModel(
                getModel(), TreeTableModel.class)).getTypedRow((int)p.getY());
              loc.x += (row.getLevel() + 1) * getIndent();
              return loc;
            }
          }

          return super.getToolTipLocation(event);
        }


        public void expandAllOnDispatch(boolean expand)
        {
          super.expandAllOnDispatch(expand);
        }
      };
    }

    table3.setMultiColumnSortable(false);

    table3.setShowSortOrderNumber(false);

    initDragAndDrop();

    return table3;
  }

  /**
   * The lead object must be a SimulationObject, or the cast throws.
   */
  public SelectableObject getLeadObject()
  {
    return (SimulationObject)super.getLeadObject();
  }

  /**
   * Returns the row index under the mouse with its object, or null when the point is over no row.
   */
  public Pair2<Integer, SimulationObject> getRowAndObjectAt(MouseEvent mouseEvent)
  {
    int rowIndex = table3.rowAtPoint(mouseEvent.getPoint());

    if (rowIndex != -1)
    {
      return new Pair2<>(rowIndex, (SimulationObject)getObjectAt(rowIndex));
    }

    return null;
  }

  /**
   * When clearDirectory is set, it is cleared, all columns are shown, and stored widths are
   * applied. A stored 0 leaves a column as it is, columns 1 and 2 take their width or are hidden,
   * and indices beyond 2 are ignored. Unless ColorScheme holds a value for the column-preferences
   * key, the widths captured by shouldSkipRefresh are then applied to columns 0 to 2.
   */
  protected void onTableReset()
  {
    if (clearDirectory)
    {
      clearDirectory = false;
      TableColumnChooser.showAllColumns(table3);

      int columnWidths;

      // a stored width of -1 marks a hidden column
      for (int i = 0; i < getController().getPrefs().getObjectPrefs().getColumnWidthsCount(); i++)
      {
        columnWidths = getController().getPrefs().getObjectPrefs().getColumnWidths(i);

        if (columnWidths != 0)
        {
          // Column 0 takes a stored width only above 50: a stored 40 keeps the current width,
          // while 120 is applied.
          if (i == 0 && columnWidths > 50)
          {
            TableColumn column = JTableUtils.getTableColumnByIndex(table3,
              TableModelWrapperUtils.getActualColumnAt(getTableModel(), 0));
            column.setPreferredWidth(columnWidths);
          }
          else if (i == 1)
          {
            if (columnWidths == -1)
            {
              int col = TableModelWrapperUtils.getActualColumnAt(getTableModel(), 1);
              TableColumnChooser.hideColumn(table3, col);
            }
            else
            {
              TableColumn column = JTableUtils.getTableColumnByIndex(table3,
                TableModelWrapperUtils.getActualColumnAt(getTableModel(), 1));
              column.setPreferredWidth(columnWidths);
            }
          }
          else if (i == 2)
          {
            if (columnWidths == -1)
            {
              int col = TableModelWrapperUtils.getActualColumnAt(getTableModel(), 2);
              TableColumnChooser.hideColumn(table3, col);
            }
            else
            {
              TableColumn column = JTableUtils.getTableColumnByIndex(table3,
                TableModelWrapperUtils.getActualColumnAt(getTableModel(), 2));
              column.setPreferredWidth(columnWidths);
            }
          }
        }
      }
    }

    if (ColorScheme.getInstance().getValue(COLUMN_PREFS_KEY, null) != null)
    {
      return;
    }

    {
      TableColumn column = JTableUtils.getTableColumnByIndex(table3,
        TableModelWrapperUtils.getActualColumnAt(getTableModel(), 0));

      // Without column 0, nothing is restored, not even columns 1 and 2.
      if (column == null)
      {
        return;
      }

      column.setPreferredWidth(defaultRowHeight);
      column = JTableUtils.getTableColumnByIndex(table3,
        TableModelWrapperUtils.getActualColumnAt(getTableModel(), 1));
      if (column != null)
      {
        column.setPreferredWidth(minRowHeight);
      }

      column = JTableUtils.getTableColumnByIndex(table3,
        TableModelWrapperUtils.getActualColumnAt(getTableModel(), 2));
      if (column != null)
      {
        column.setPreferredWidth(maxRowHeight);
      }
    }
  }

  /**
   * Replaces the model with a new ScopeTreeModel built from the message, initializes it, then
   * expands the top level if an initial expand is pending.
   */
  protected void populate(WVTree.WVTreeMessage treeMessage)
  {
    setModel4(new ScopeTreeModel(new ArrayList<>(), this, treeMessage));
    ((ScopeTreeModel)treeModel).init();

    expandTopLevelScopes();
  }

  /**
   * Starts true so the first populate expands the top level. It is cleared once used, so later
   * populates expand nothing unless requestInitialExpand sets it again.
   */
  private boolean initialExpandPending = true;

  public void requestInitialExpand()
  {
    initialExpandPending = true;
  }

  /**
   * Fires an expansion event for the path of each ScopeTreeNode directly under the root; deeper
   * levels and other children are left as they are.
   */
  public void expandTopLevelScopes()
  {
    if (!initialExpandPending)
    {
      return;
    }

    initialExpandPending = false;

    Object root = ((ScopeTreeModel)treeModel).getRoot();
    if (root == null)
    {
      return;
    }

    TreePath rootPath = new TreePath(root);

    int childCount = ((ScopeTreeModel)treeModel).getChildCount(root);
    for (int i = 0; i < childCount; i++)
    {
      Object child = ((ScopeTreeModel)treeModel).getChild(root, i);
      if (child == null || !(child instanceof ScopeTreeNode))
      {
        continue;
      }

      TreePath childPath = rootPath.pathByAddingChild(child);
      table3.fireTreeExpanded(childPath);
    }
  }

  public void expandAll()
  {
    getController().expandAllTreeWindow(getObjectsModel());
  }

  /**
   * Collapsing also resets the scroll position, while expandAll does not.
   */
  public void collapseAll()
  {
    getController().collapseAllTreeWindow(getObjectsModel());

    resetScroll();
  }

  /**
   * Same width capture as onColumnsChanged, but columns are found by name and the updating flag is
   * not checked. A missing column is sent as 0 for Name and -1 for the others.
   */
  public void storeColumnWidthsByName()
  {
    TableColumn column = JTableUtils.getColumnByName(table3, "Name");

    int nameValue = (column != null ? column.getWidth() : 0);

    column = JTableUtils.getColumnByName(table3, "Design Unit");

    int designUnitValue = column != null ? column.getWidth() : -1;

    column = JTableUtils.getColumnByName(table3, "Block Type");

    int blockTypeValue = column != null ? column.getWidth() : -1;

    getController().setScopePrefsWidths(nameValue, designUnitValue, blockTypeValue);
  }

  /**
   * Renders the scope name cell by setting the icon from the scope type name, overlaying a marker
   * chosen by the node's active flag, and bolding the controller's current scope.
   */
  private class ScopeNameRenderer extends StyledLabelRenderer
  {
    private ScopeNameRenderer(SimulationTreeTable treeTable)
    {
      super(treeTable);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column)
    {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
        row, column);

      Row rowItem = getTable3().getRowAt(row);

      if (!(rowItem instanceof TreeRow))
      {
        return this;
      }

      TreeRow treeRow = (TreeRow)rowItem;
      // The row value must be a SimulationScope here; a null value keeps the base rendering with
      // no icon change.
      SimulationScope scope = (SimulationScope)treeRow.getValue2();

      if (scope == null)
      {
        return this;
      }

      String type = scope.getType().getName();
      setIcon(SimulatorUtils.getSimulatorIcon(type));

      // overlay the scope icon with the breakpoint or current statement marker
      if (treeRow instanceof ScopeTreeNode)
      {
        ScopeTreeNode node = (ScopeTreeNode)treeRow;

        if (node.getActiveFlag() == ScopeTreeModel.STATE_BREAKPOINT)
        {
          Icons simObjectType =
            SimulatorUtils.findSimulatorEntry(type);
          // Combines the marker with the type's icon from findSimulatorEntry, passing null when
          // the type has no entry.
          setIcon(Icons.

            overlay(Icons.BREAKPOINT_TRIGGERED.getIcon(),
            simObjectType == null ? null : simObjectType.getIcon()));
        }
        else if (node.getActiveFlag() == ScopeTreeModel.STATE_CURRENT_STATEMENT)
        {
          Icons simObjectType =
            SimulatorUtils.findSimulatorEntry(type);
          setIcon(Icons.


            overlay(Icons.SIM_CURRENT_STATEMENT_INTERMEDIATE.getIcon(),
            simObjectType == null ? null : simObjectType.getIcon()));
        }
      }

      long scopeID = scope.getID();
      if (scopeID == getController().getCurrentScope())
      {
        setFont(getFont().deriveFont(Font.BOLD));
      }

      return this;
    }

    /**
     * Depth-first search for a descendant whose scope ID equals the controller's active scope.
     * Nested children are searched before a child's own ID is checked, every child value must be a
     * SimulationScope, and ID 0 never matches.
     */
    protected boolean containsSelectedScope(TreeRow rowItem)
    {
      for (ScopeTreeNode child : (List<ScopeTreeNode>)rowItem.getChildren())
      {
        if (child.hasChildren())
        {
          if (containsSelectedScope(child))
          {
            return true;
          }
        }

        long id = ((SimulationScope)child.getValue2()).getID();
        long activeId = getController().getActiveScope();
        if (id != 0 && id == activeId)
        {
          return true;
        }
      }

      return false;
    }
  }

  /**
   * Key shared by getLabel and the ColorScheme check in onTableReset.
   */
  private static final String COLUMN_PREFS_KEY = "SIM_SCOPE_TREE_TABLE_COL";
}
