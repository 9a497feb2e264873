/*
 * Shows one incremental reuse report as a sortable tree table and builds the right-click menu for
 * the design objects its rows stand for. The owning ReuseResultPanel supplies the
 * ReportHeaderModel through setModel and is asked to reapply its reuse filter whenever search is
 * shown or hidden. The first view column gets an icon renderer keyed on each ReuseRow's object,
 * while the renderers for other columns are chosen by the class of the underlying model column.
 * The popup menu mixes highlight, net, port and instance sections depending on the selection's
 * primary type.
 */
package ui.views.reuse;

import com.jidesoft.grid.NumberCellRenderer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectionModel2;
import ui.data.ahier.Hierarchy;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.menu.DebugNetMenu;
import ui.menu.HighlightMenuBuilder;
import ui.menu.InstanceContextMenu;
import ui.menu.PortContextMenu;
import ui.menu.ResourceMenu;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.FilterableTreeTable;
import ui.views.ProjectDesignWindow;

public class ReuseResultsDialog extends ScrollableTreePanel
{
  /**
   * The result tab that owns this dialog; its reuse filter is reapplied when search visibility
   * changes.
   */
  private ReuseResultPanel owner21;

  public ReuseResultsDialog(ProjectDesignWindow w, ReuseResultPanel aTab)
  {
    super(w, true, (Resource2)null);
    owner21 = aTab;
    // Starts with an empty header model so the table has a model before setModel supplies the
    // report's own.
    treeModel = new ReportHeaderModel(new String[] {});
    setModel4(treeModel);
  }

  @Override
  protected SortableTable createTable()
  {
    // Kept in table3 because both renderers convert column indexes through it.
    table3 = new ReuseTable(getResource());
    table3.setColumnListenerActive(false);
    return table3;
  }

  /**
   * Order matters: the model is installed first, then the first level is expanded, then rows are
   * reloaded so they reflect the expanded tree.
   */
  public void setModel(ReportHeaderModel model)
  {
    treeModel = model;
    setModel4(treeModel);
    expandFirstLevel();
    reloadRows();
  }

  @Override
  public void reloadRows()
  {
    super.reloadRows();
  }

  @Override
  public void setSearchShown(boolean b)
  {
    super.setSearchShown(b);
    // Runs after the panel's own search state has changed, so the filter sees the new state.
    owner21.applyReuseFilter(true);
  }

  public TableModel getReportTableModel()
  {
    return treeModel;
  }

  /**
   * Only instances, primitives, netlists, ports, pins, nets and bus nets are collected into the
   * selection, while
   * the sections added depend on the primary type of the selection.
   */
  @Override protected void populateMenu(JPopupMenu popupMenu)
  {
    SelectionModel2 selectionModel = getSelectionState();
    ArrayList selection = selectionModel.getObjectsOfTypes(new ObjectType2[] {ObjectType.INSTANCE,
        ObjectType.PRIMITIVES,
        ObjectType.NETLIST,
        ObjectType.PORT,
        ObjectType.PIN,
        ObjectType.NET,
        ObjectType.BUS_NET});
    // Supplies the general properties, unplace, floorplanning, add-cell and selection items.
    HighlightMenuBuilder handler = new HighlightMenuBuilder(source, selection);
    popupMenu.add(handler.propertiesItem());
    popupMenu.add(handler.unplaceItem());
    popupMenu.addSeparator();
    ResourceMenu floorplanMenu = handler.floorplanningMenu();
    handler.addFloorplanningItems(floorplanMenu);
    popupMenu.add(floorplanMenu);
    popupMenu.addSeparator();
    popupMenu.add(handler.addCellItem());
    popupMenu.addSeparator();

    ObjectType2 primaryType = selectionModel.getPrimaryType();
    boolean instanceSelected = primaryType == ObjectType.INSTANCE;
    boolean portSelected = primaryType == ObjectType.PORT;
    // Supplies the net-oriented items, including the schematic and connectivity entries further
    // down.
    DebugNetMenu menuNetName = new DebugNetMenu(source, selection);
    popupMenu.add(menuNetName.propertiesItem());
    // Unplace requires an instance as primary type, a netlist that is not read-only, and non-null
    // data.
    if(instanceSelected && !source.getNetlistApi().isReadOnly())
    {
      if(getData() != null)
      popupMenu.add(menuNetName.unplaceItem());
    }

    // Debug, driver-pin and unroute items appear only for a net or bus net primary type.
    if(primaryType == ObjectType.NET || primaryType == ObjectType.BUS_NET) {
      DebugNetMenu.addDebugNetItems(source.getNetlistApi(), menuNetName, popupMenu);
      popupMenu.add(menuNetName.selectNetDriverPinItem());
      popupMenu.add(menuNetName.unrouteItem());
    }

    // Built for every selection, but its items are added only when a port is the primary type.
    PortContextMenu portMenu = new PortContextMenu(source, selection);
    if (portSelected)
    {
      popupMenu.add(portMenu.createPortInterfaceItem());
      popupMenu.add(portMenu.getAssignToInterfaceItem());
      popupMenu.add(portMenu.unassignFromInterfaceItem());
      popupMenu.addSeparator();
      popupMenu.add(portMenu.createPortsItem());
      popupMenu.add(portMenu.getResetInvalidPortItem());
      popupMenu.add(portMenu.getSplitDiffPairItem());
      popupMenu.add(portMenu.autoplacePortsItem());
      popupMenu.addSeparator();
      popupMenu.add(portMenu.placePortsBankModeItem());
      popupMenu.add(portMenu.placePortsAreaModeItem());
      popupMenu.add(portMenu.sequentialPlacePortsModeItem());
      popupMenu.addSeparator();
    }

    // When no instance section is added, the handler's selection menus are appended at the end
    // instead.
    boolean instanceItemsInserted = false;
    popupMenu.addSeparator();
    if(instanceSelected) {
      instanceItemsInserted = true;
      InstanceContextMenu menu = new ReuseActionMenu(source, source.getNetlistApi(), selection);
      menu.populateMenu2(popupMenu);
      popupMenu.addSeparator();
      popupMenu.add(menu.deleteCellsItem());
    }

    popupMenu.add(menuNetName.schematicItem());
    // The connectivity item needs non-null data, like the instance unplace item.
    if(getData() != null)
      popupMenu.add(menuNetName.showConnectivityItem());

    handler.populateMenu(popupMenu);
    if(!instanceItemsInserted)
    {
      popupMenu.addSeparator();
      handler.addSelectionMenus(popupMenu);
    }

    popupMenu.addSeparator();
  }

  private class ReuseTable extends FilterableTreeTable
  {
    public ReuseTable(Resource2 resource) {super(resource);}

    @Override
    public TableCellRenderer createColumnRenderer(int columnIndex)
    {
      // The test uses the view index, so whatever column is displayed first gets the icon
      // renderer.
      if(columnIndex == 0)
      {
        ReuseCellRenderer real_cell = new ReuseCellRenderer(ReuseResultsDialog.this);
        return real_cell;
      }
      else
      {
        // Maps the view index to the model and then unwraps any wrapping table models, so the
        // class tested is that of the real data column.
        int modelColumn = TableModelWrapperUtils.getActualColumnAt(treeModel, table3.convertColumnIndexToModel(columnIndex));
        Class<?> type = treeModel.getColumnClass(modelColumn);
        TableCellRenderer renderer;
        if (type == String.class)
        {
          renderer = new StyledLabelRenderer(ReuseResultsDialog.this);
        }
        else if (type == Integer.class || type == Double.class)
        {
          renderer = new NumberCellRenderer();
        }
        else if (type == Boolean.class)
        {
          renderer = new SelectableTablePanel.CheckmarkCellRenderer(ReuseResultsDialog.this);
        }
        else
        {
          renderer = new SelectableTablePanel.BaseCellRenderer(ReuseResultsDialog.this);
        }
        return renderer;
      }
    }
  }

  private class ReuseCellRenderer extends StyledLabelRenderer {

    public ReuseCellRenderer(SelectableTablePanel src)
    {
      super(src);
    }

    @Override
    public Component getTableCellRendererComponent(JTable t, Object value, boolean hasFocus, boolean tableFocused, int row, int col)
    {
      // The superclass sets the text and styling first; only the icon is added afterwards.
      super.getTableCellRendererComponent(t, value, hasFocus, tableFocused, row, col);

      int modelColumn = table3.convertColumnIndexToModel(col);
      int column = TableModelWrapperUtils.getActualColumnAt(treeModel, modelColumn);
      // the first model column shows the icon of the row's object
      if(column == 0) {
        // The row is cast to ReuseRow, whose object supplies the icon.
        ReuseRow reuseRow = (ReuseRow) table3.getRowAt(row);
        setIcon(source.getIcon(reuseRow.getValue2(), true));
        ReuseResultsDialog.this.setAutoSelect(false);
      }
      return this;
    }
  }

  /**
   * Adds nothing to InstanceContextMenu; populateMenu uses it for the instance section.
   */
  private class ReuseActionMenu extends InstanceContextMenu{

    public ReuseActionMenu(ProjectDesignWindow host, Hierarchy src, Collection objects)
    {
      super(host, src, objects);
    }
  }
}
