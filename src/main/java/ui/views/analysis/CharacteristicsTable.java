package ui.views.analysis;

import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import ui.data.CellInstance;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.reports.protobuf.RDA;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.CommandId;
import ui.menu.DebugNetMenu;
import ui.menu.InstanceContextMenu;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

/**
 * Table of SLR characteristic results, one row per characteristic object.
 */
public class CharacteristicsTable extends DesignAnalysisTable {

  private ColumnModel columnDefs;
  private Class[] columnClasses;
  private ActionListener popupListener;

  /**
   * Constructor
   *
   * @param source source
   * @param helper helper
   * @param hierarchicalName hierarchical name
   */
  public CharacteristicsTable(FloorplanView source, RdaReportModel helper, String hierarchicalName) {
    super(source, helper, hierarchicalName);
  }

  @Override
  protected void createModel() {
    // Rows are built first because buildRows fills columnClasses, and initColumns reads them.
    ArrayList<CharacteristicRow> rows = buildRows();
    tableModel = new CharacteristicsTableModel(rows);
    initColumns();
    tableModel.setColumnDefs(columnDefs);
    setModel(tableModel);
  }

  /**
   * Creates a filterable table model to be used as the model in this object.
   *
   * @return the table
   */
  protected FilterableTable2 initTable2() {

    table2 = new FilterableTable2(tableModel, getResource()) {

      public TableCellRenderer getCellRenderer(int row, int column) {
        // Columns can be dragged, so the view column is mapped to its model index before
        // columnClasses is looked up.
        int colIndex = getColumnModel().getColumn(column).getModelIndex();
        Class type = columnClasses[colIndex];
        if (colIndex == ResultsTableModel.FIRST_COLUMN) {
          return new ObjectIconRenderer(CharacteristicsTable.this);
        } else if (type != String.class) {
          return CharacteristicsTable.this.new NumericCellRenderer(CharacteristicsTable.this);
        }
        return new SelectableTablePanel.BaseCellRenderer(CharacteristicsTable.this);
      }

      public TableCellEditor getCellEditor(int row, int column) {
        return super.createColumnEditor(column);
      }
    };

    table2.setSortable(true);
    table2.setDefaultRenderer(String.class, new SelectableTablePanel.BaseCellRenderer(this));

    // set up drag-n-drop support
    setTransferHandler(createTransferHandler());

    return table2;
  }

  /**
   * Build the list of TableRows
   *
   * @return the rows
   */
  protected ArrayList<CharacteristicRow> buildRows() {
    // Data rows
    ArrayList<CharacteristicRow> rows = new ArrayList<CharacteristicRow>();

    // Get column names first before setting up the rows objects.
    List<String> columnNames = helper.getSlrColumnNames();

    // Array to store the class of the columns of table.
    columnClasses = new Class[columnNames.size()];
    // Marks columns where some row holds a non-empty value that is not a float.
    boolean[] nonNumeric = new boolean[columnNames.size()];

    // Store all characteristic objects.
    List<RDA.PB_RDASLRCharacteristics> slrCharacteristics = helper.getSlrCharacteristics();
    for (int i = 0; i < slrCharacteristics.size(); i++) {
      List<String> values = new ArrayList<String>();

      RDA.PB_RDASLRCharacteristics charObj = slrCharacteristics.get(i);
      // Float.parseFloat decides the class. For example, "0.25" and " 3 " parse as Float, while
      // "12 ns" stays String.
      String propertyName = "";

      // For each characteristic, iterate through the column names and get the attribute value from each map.
      for (int j = 0; j < columnNames.size(); j++) {

        // Retrieve value from the propertyNameValuePairs.
        String value = helper.findPropertyValue(columnNames.get(j), charObj.getPropertyValuesMapList());

        // Default is string type for column.
        if (columnClasses[j] == null) {
          columnClasses[j] = String.class;
        }

        // Check if the value is float so we could adjust the type for table cell to float.
        if (!value.isEmpty()) {

          // If the value is not a float, parsing throws and the column becomes String.
          try {
            // The result is discarded because only whether parsing succeeds matters.
            Float.parseFloat(value);

            // If program get to this point, then it is a float value. Declare it as a float in our columnClasses.
            if (!nonNumeric[j]) {
              columnClasses[j] = Float.class;
            }
          } catch (NumberFormatException e) {
            // Not a float; the column becomes String.
            nonNumeric[j] = true;
            columnClasses[j] = String.class;
          }
        }

        // Values are added in column-name order, so list index j matches model column j.
        values.add(value);
      }

      SelectableObject obj = null;
      // An instance pointer of 0 means the row has no instance of its own, so it uses the view's
      // current object.
      if (charObj.getInstPtr() != 0) {
        obj = new CellInstance(charObj.getInstPtr());
      } else {
        obj = this.view.getProjectState();
      }

      rows.add(new ui.views.analysis.CharacteristicRow(tableModel, obj, helper, values));
    }

    return rows;
  }

  @Override
  protected void addToolBarItems(ToolBarPanel toolbar) {
    toolbar.addCommandToComponent(CommandId.SCHEMATIC, this, "");
    toolbar.addMarkButton();
  }

  /**
   * Initializes the column structures and titles.
   */
  protected void initColumns() {
    columnDefs = new ColumnModel();
    int index = 0;

    List<String> columnNames = helper.getSlrColumnNames();
    // With no characteristic rows, every entry of columnClasses stays null and the columns get a
    // null class.
    int slrCharacteristicCount = columnNames.size();

    // Update our table's column model with the names.
    for (int i = 0; i < slrCharacteristicCount; i++) {
      String key = columnNames.get(i);
      ColumnInfo columnInfo = new ColumnInfo(index, columnClasses[i], key);
      columnDefs.addColumn(columnInfo);
      index++;
    }
  }

  /**
   * Applies the object icon renderer to the first column and numeric renderers to non-string columns.
   */
  protected void applyRenderers() {
    TableColumnModel tableModel = table2.getColumnModel();
    int columns = table2.getColumnCount();

    // Set the first column object icon renderer
    tableModel.getColumn(ResultsTableModel.FIRST_COLUMN).setCellRenderer(new ObjectIconRenderer(this));

    // 0 is our instance/net name column
    for (int i = 1; i < columns; i++) {
      if (columnClasses[i] != String.class) {
        tableModel.getColumn(i).setCellRenderer(new NumericCellRenderer(this));
      }
    }
  }

  /**
   * Rows are not removed.
   *
   * @param iterator iterator
   */
  @Override
  protected void doRemove(Iterator<? extends Object> iterator) {
    // Do nothing.
  }

  @Override
  protected void populateMenu(JPopupMenu menu) {
    SelectionModel2 selectionModel = getSelectionState();
    // Only instance, primitive and netlist selections are passed on to the menus.
    ArrayList data = selectionModel.getSelectedObjects(
        new ObjectType2[]{ObjectType.INSTANCE, ObjectType.PRIMITIVES, ObjectType.NETLIST});

    ObjectType2 drawer = selectionModel.getSelectionType();
    boolean isInst = (drawer == ObjectType.INSTANCE);
    boolean isNet = (drawer == ObjectType.NETLIST);

    DebugNetMenu debugNetMenu = new DebugNetMenu(source, data);
    menu.add(debugNetMenu.propertiesItem());
    // Unplace appears only for an instance selection whose current object is writable and that has
    // a session.
    if (isInst && !source.getProjectState().isReadOnly()) {
      if (this.sessionModel != null) {
        menu.add(debugNetMenu.unplaceItem());
      }
    }
    // Net debug items appear only for net or bus-net selections.
    if (drawer == ObjectType.NET || drawer == ObjectType.BUS_NET) {
      DebugNetMenu.addDebugNetItems(source.getProjectState(), debugNetMenu, menu);
      menu.add(debugNetMenu.selectNetDriverPinItem());
    }
    menu.addSeparator();
    if (isInst) {
      InstanceContextMenu instMenu = new InstanceContextMenu(source, source.getProjectState(), data);
      instMenu.populateMenu2(menu);
      menu.addSeparator();
    }
    menu.addSeparator();
    menu.add(debugNetMenu.schematicItem());
    if (this.sessionModel != null)
      menu.add(debugNetMenu.showConnectivityItem());
    menu.add(debugNetMenu.showHierarchyItem());
    debugNetMenu.populateMenu(menu);
    menu.addSeparator();
    debugNetMenu.addTrailingItems(menu);
  }

  @Override
  public void cleanup() {
    popupListener = null;
    super.cleanup();
  }

  @Override
  protected List getRowObjects() {
    // Rows are rebuilt from the report on each call, and columnClasses is recomputed as a side
    // effect.
    return buildRows();
  }

  @Override
  protected SortableTable createTable() {
    return initTable2();
  }

  /**
   * This object icon renderer displays an icon that is based on an object type.
   */
  protected class ObjectIconRenderer extends SelectableTablePanel.BaseCellRenderer {

    /**
     * Constructor
     */
    public ObjectIconRenderer(SelectableTablePanel source) {
      super(source);
    }

    /** {@inheritDoc} */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                                                   int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      if (value instanceof SelectableObject) {
        SelectableObject obj = (SelectableObject) value;
        // The icon is set only when the cell value is a SelectableObject. Column 0 supplies one.
        setIcon(CharacteristicsTable.this.source.getObjectIcon(obj, true));
      }
      return this;
    }

    @Override
    protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
      ComponentUtils.addGrayParenStyle(this);
    }
  }
}
