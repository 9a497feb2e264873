package ui.views.cdc;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.AbstractSpanTableModel;
import com.jidesoft.grid.ToolTipSupport;

import java.awt.FontMetrics;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import ui.data.timing.CrossingRules;
import ui.e.icon.Icons;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnModel;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;
import ui.views.timing.ColumnComparatorContexts;

/**
 * Model for the table that contains data from CDC rules.
 *
 */
public abstract class BaseCdcTableModel extends AbstractSpanTableModel implements ToolTipSupport {
  protected ColumnModel columns;
  protected CrossingRules data;
  protected int rowCount;

  /**
   * The project window that owns this table.
   */
  protected ProjectDesignWindow owner;

  /**
   * For computing column widths.
   */
  protected FontMetrics fontMetrics = null;
  /**
   * Left inset of the cell border plus the horizontal intercell spacing, in pixels. It is set by
   * updateMetrics().
   */
  protected int cellSpacing = 0;
  protected int iconWidth = 0;

  /**
   * The widths of each column in the model.
   */
  protected int[] columnWidths;

  /**
   * Returns the data backing this table.
   * 
   * @return The CrossingRules as put in by the setData() call.
   */
  public synchronized CrossingRules getData() {
    return data;
  }

  /**
   * Sets the data in the model.
   * 
   * @param data The CrossingRules which contains the data.
   */
  protected synchronized void setData(CrossingRules data) {
    this.data = data;
    // Subclasses call this first and then compute their own row count.
    this.rowCount = 0;
  }

  /**
   * Caches the FontMetrics, IntercellSpacing, and Icon.getIconWidth for the specified table for column-width calculations.
   * 
   * @param table The table to use to get the metrics from.
   */
  public void updateMetrics(FilterableTable2 table) {
    // Metrics are cached so widths can be computed later without the table. updateColumnWidth()
    // does nothing until this has run.
    fontMetrics = table.getFontMetrics(table.getFont());
    Border cellBorder = UIManager.getBorder("Table.cellNoFocusBorder");
    // With an empty border, the left inset adds to the spacing. For example, spacing 1 and inset 2
    // give a cellSpacing of 3.
    if (cellBorder instanceof EmptyBorder) {
      this.cellSpacing = table.getIntercellSpacing().width + ((EmptyBorder)cellBorder).getBorderInsets().left;
    } else {
      this.cellSpacing = table.getIntercellSpacing().width;
    }
    // The width of the critical-warning icon is cached together with the text metrics.
    Icon icon = Icons.CRITICAL_WARNING.getIcon();
    iconWidth = icon.getIconWidth();
  }

  /**
   * Returns the ID of the specified column.
   * 
   * @param column The column to get the ID of.
   * @return The ID of the column.
   */
  public int getColumnId(int column) {
    return columns.getColumnId(column);
  }

  /**
   * Returns the model column index for the specified (usually table) column.
   * 
   * @param column The column to get the model column of.
   * @return Model column index.
   */
  public int getModelColumn(int column) {
    return columns.getModelColumn(column);
  }

  /**
   * @see javax.swing.table.TableModel#getColumnCount()
   */
  @Override
  public int getColumnCount() {
    return columns.getColumnCount();
  }

  /**
   * @see javax.swing.table.TableModel#getRowCount()
   */
  @Override
  public int getRowCount() {
    return rowCount;
  }

  @Override
  public String getToolTipText(int column) {
    return columns.getToolTipText(column);
  }

  /**
   * @return true if the model is empty.
   */
  public boolean isEmpty() {
    // A negative count also counts as empty.
    return getRowCount() <= 0;
  }

  /**
   * @return the full name of the indexed column.
   * @param column Specified column index.
   */
  @Override
  public String getColumnName(int column) {
    return columns.getColumnName(column);
  }

  /**
   * @see javax.swing.table.TableModel#getValueAt(int, int)
   */
  @Override
  public Object getValueAt(int row, int column) {
    return null;
  }

  /**
   * @see javax.swing.table.TableModel#getColumnClass(int)
   */
  @Override
  public Class getColumnClass(int column) {
    return columns.getColumnClass(column);
  }

  /**
   * Resets the row count to zero.
   */
  public void clear() {
    // Only the count is reset. The data reference and any row mapping are kept.
    rowCount = 0;
  }

  /**
   * Updates the max width for the col'th column, if value's length is greater.
   * 
   * @param col - the index of the column to change
   * @param userObject - a String that will be displayed in the cell
   */
  protected void updateColumnWidth(int col, String userObject) {
    if (fontMetrics != null) {
      // col indexes columnWidths directly and is also used to look up the header name.
      int headerWidth = fontMetrics.stringWidth(columns.getColumnName(col));
      int nameWidth = fontMetrics.stringWidth(userObject);
      int totalWidth = Math.max(nameWidth, headerWidth);

      // A width only ever grows. With a stored 120, header 40 and text 90, it stays 120.
      columnWidths[col] = Math.max(columnWidths[col], totalWidth);
    }
  }

  /**
   * Instantiates this TableModel.
   * 
   * @param owner the {@link ProjectDesignWindow} that owns the containing table panel.
   */
  public BaseCdcTableModel(ProjectDesignWindow owner) {
    this.owner = owner;
    this.columns = new ColumnModel();
    // Every instance registers the String comparator for the natural-order context, so it is in
    // place before any of these tables sorts.
    ObjectComparatorManager.registerComparator(String.class, StringUtils2.getNaturalComparator(),
        ColumnComparatorContexts.naturalOrderContext);
  }
}
