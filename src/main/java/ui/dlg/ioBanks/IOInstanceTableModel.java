/*
 * Table model for a two-level tree in which instance type rows hold bank rows, with five columns
 * kept in a ColumnModel that maps view positions to model indices. The constructor registers the
 * columns before it builds the header style, and the select column's header gets a check-box icon
 * through the JIDE header-style hooks. setValueAt routes select-column edits by row kind: a type
 * row pushes its value down to its bank rows, and a bank row recomputes its parent's state. After
 * either kind of edit the whole table is refreshed. Preferred widths are set only for the select
 * and bank columns.
 */
package ui.dlg.ioBanks;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ColumnWidthTableModel;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.icons.CheckBoxIcon;

import java.util.List;

import javax.swing.SwingConstants;

import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

public class IOInstanceTableModel extends ExpandableTableModel
  implements ColumnWidthTableModel, HeaderStyleModel
{
  /**
   * Model column indices; initColumns registers the columns in this same order, so the index given
   * to each ColumnInfo matches these constants.
   */
  public static final int COL_INSTANCE = 0;
  public static final int COL_SELECT = 1;
  public static final int COL_IO_BANK = 2;
  public static final int COL_STATUS = 3;
  public static final int COL_PERFORMANCE = 4;
  /**
   * Filled by initColumns during construction; every column count, name, class and index query
   * below delegates to it.
   */
  protected ColumnModel columns = new ColumnModel();
  private CellStyle headerStyle;

  public IOInstanceTableModel(List<BankNode> rows)
  {
    super(rows);
    // initColumns is called from the constructor, so an override in a subclass runs before that
    // subclass's own field initialisers.
    initColumns();
    initHeaderStyle();
  }

  protected void initColumns()
  {
    this.columns.addColumn(new ColumnInfo(0, String.class, "Instance"));
    this.columns.addColumn(new ColumnInfo(1, Boolean.class, "Select All"));
    this.columns.addColumn(new ColumnInfo(2, String.class, "IO Bank"));
    this.columns.addColumn(new ColumnInfo(3, String.class, "Status"));
    this.columns.addColumn(new ColumnInfo(4, String.class, "Performance"));
  }

  // Header of the select column shows a centered check box instead of text
  private void initHeaderStyle()
  {
    this.headerStyle = new CellStyle();
    this.headerStyle.setHorizontalAlignment(SwingConstants.CENTER);
    this.headerStyle.setVerticalAlignment(SwingConstants.CENTER);
    this.headerStyle.setIcon(new CheckBoxIcon());
    this.headerStyle.setText("");
  }

  /**
   * Converts a view column position to a model column index through the ColumnModel; getViewColumn
   * does the reverse mapping.
   */
  public int getColumnIndex(int viewColumn) {
    return this.columns.getColumnIndex(viewColumn);
  }

  public int getViewColumn(int modelColumn) {
    return this.columns.getViewColumn(modelColumn);
  }
  @Override
  public int getColumnCount() {
    return this.columns.getColumnCount();
  }
  @Override
  public String getColumnName(int col) {
    return this.columns.getColumnName(col);
  }
  @Override
  public Class getColumnClass(int col) {
    return this.columns.getColumnClass(col); } 
  @Override
  public boolean isCellEditable(int itemIndex, int columnIndex)
  {
    // Only the select and bank columns accept edits; instance, status and performance cells are
    // read-only.
    return (columnIndex == 1) || (columnIndex == 2);
  }

  @Override
  public CellStyle getHeaderStyleAt(int row, int column)
  {
    // Returns the check-box style only for column 1; every other column, and any call while the
    // model has no columns, gets null and so no custom header style.
    return getColumnCount() > 0 ? column == 1 ? this.headerStyle : null : null;
  }
  @Override
  public boolean isHeaderStyleOn() {
    return true;
  }

  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex)
  {
    // getTypedRow resolves the index to its tree node; a row of any other kind is left unchanged
    // but still triggers the refresh at the end.
    TreeRow typedRow = getTypedRow(rowIndex);
    if ((typedRow instanceof InstanceTypeRow)) {
      InstanceTypeRow instanceTypeRow = (InstanceTypeRow)typedRow;
      // The view index is mapped to a model index first, so only the select column changes
      // selection; an edit in the bank column changes nothing in the row here.
      if (this.columns.getColumnIndex(columnIndex) == 1) {
        // aValue must be a Boolean: the cast and unboxing throw on null or on any other type.
        instanceTypeRow.setSelected(((Boolean)aValue).booleanValue());

        // a type row passes its selection on to all of its bank rows
        for (TreeRow row : (List<TreeRow>)instanceTypeRow.getChildren()) {
          if ((row instanceof BankRow)) {
            BankRow bank = (BankRow)row;
            bank.setSelected(instanceTypeRow.isSelected());
          }
        }
      }
    } else if ((typedRow instanceof BankRow)) {
      BankRow bankRow = (BankRow)typedRow;
      if (this.columns.getColumnIndex(columnIndex) == 1) {
        bankRow.setSelected(((Boolean)aValue).booleanValue());
        // Bank rows whose parent is not a type row, such as top-level rows, only change their own
        // flag.
        Expandable parent = bankRow.getParent();
        if ((parent instanceof InstanceTypeRow)) {
          updateParentSelection((InstanceTypeRow)parent);
        }
      }
    }

    // Fired on every call, even when nothing changed, so a type row and all its bank rows repaint
    // their check boxes together.
    fireTableDataChanged();
  }

  // The parent is selected only when none of its bank rows is unselected
  private void updateParentSelection(InstanceTypeRow parent)
  {
    // Non-bank children are skipped, and the loop stops once it has seen both a selected and an
    // unselected bank. Only notSelected decides the result: selected, unselected, selected stops
    // at the second bank and clears the parent, while a type row with no bank children ends up
    // selected.
    List children = parent.getChildren();
    boolean partiallySelected = false; boolean notSelected = false;
    for (Object object : children) {
      if (!(object instanceof BankRow))
      {
        continue;
      }

      if (((BankRow)object).isSelected())
        partiallySelected = true;
      else {
        notSelected = true;
      }

      if ((partiallySelected) && (notSelected)) {
        break;
      }
    }

    if (notSelected)
      parent.setSelected(false);
    else
      parent.setSelected(true);
  }

  public int getMinimumWidth(int columnIndex)
  {
    // Returns -1 for every column; getPreferredWidth also returns -1 for the columns it does not
    // size.
    return -1;
  }

  public int getPreferredWidth(int columnIndex)
  {
    // Compared directly with the model constants: the bank column prefers a width of 200 and the
    // select column a width of 50.
    if (columnIndex == 2)
      return 200;
    if (columnIndex == 1) {
      return 50;
    }
    return -1;
  }

  public int getMaximumWidth(int columnIndex)
  {
    return -1;
  }
}
