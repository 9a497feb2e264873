/*
 * Wraps a native XML node for navigation and can turn a Table element into a Swing table model.
 * The child and sibling accessors return new wrappers that name the current node as owner, or null
 * for a zero handle, and releaseNative does nothing, so these wrappers never delete native nodes.
 * createTableModel builds an XmlTableModel only for a node named Table; that model reads the
 * node's children once into a grid of Cell objects. setTableCellRenderer aligns each displayed
 * value by whether its text parses as a number.
 */
package ui.data.common;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import ui.utils.AppEnvironment;
import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.utils.table.FilterableTable2;

/**
 * Java wrapper around a native XMLNode.  Can build a table model from a Table element.
 */
public class XmlNode extends NativeIterator
{


  public static final int KIND_DEFAULT = 1;
  public static final int KIND_TABLE = 2;  

  @Override
  public void releaseNative()
  {
    // Not owned by this wrapper
  }


  public XmlNode(long aHandle, OwnedWrapper owner)
  {
    super(aHandle, owner);
  }


  public String getName()
  {
    return xml.XMLNode_getHSTNodeName(handle);
  }

  public String getValue()
  {
    return xml.XMLNode_getHSTNodeValue(handle);
  }

  public boolean hasChildNodes()
  {
    return (xml.XMLNode_anyChildNodes(handle) == types.get_HDTRUE());
  }

  public XmlNode getFirstChild()
  {
    long h = xml.XMLNode_getFirstChild(handle);
    // A zero handle means there is no child, and the null it yields ends loops such as the one in
    // the XmlTableModel constructor.
    return (h == 0 ? null : new XmlNode(h, this));
  }

  public XmlNode getLastChild()
  {
    long h = xml.XMLNode_getLastChild(handle);
    return (h == 0 ? null : new XmlNode(h, this));
  }

  public XmlNode getPreviousSibling()
  {
    long h = xml.XMLNode_getPreviousSibling(handle);
    return (h == 0 ? null : new XmlNode(h, this));
  }

  public XmlNode getNextSibling()
  {
    long h = xml.XMLNode_getNextSibling(handle);
    return (h == 0 ? null : new XmlNode(h, this));
  }

  public long getOwnerDocument()
  {
    return xml.XMLNode_getOwnerDocument(handle);
  }

  public String getLocalName()
  {
    return xml.XMLNode_getHSTLocalName(handle);
  }

  public String getAttributeValue(String name)
  {
    return xml.XMLElement_getAttributeValue(handle, name);
  }

  public int getKind()
  {
    int kind = KIND_DEFAULT;

    String name = getName();
    // Only the exact, case-sensitive name "Table" gives KIND_TABLE, so "table" stays KIND_DEFAULT.
    if (name.equals("Table"))
    {
      kind = KIND_TABLE;
    }
    return kind;
  }

  /**
   * Returns null for any node that is not a Table, so callers must check the result before using
   * it.
   */
  public TableModel createTableModel()
  {
    TableModel tm = null;
    if (getKind() == KIND_TABLE)
    {
      tm = new XmlTableModel();
    }
    return tm;
  }

  public static void setTableCellRenderer(FilterableTable2 table)
  {
    /* Get a renderer to left-align text entries */
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer()
    {

      @Override
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex)
      {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, vColIndex);
        if (c instanceof JLabel && value != null)
        {
          // Right justify numbers which are displayed
          try
          {
            // The rendered text decides, and a Cell renders as prefix, value and suffix. So "12.5"
            // is right-aligned, while "$12.5" fails to parse and is left-aligned. Float.valueOf
            // also accepts forms such as "1e3" and "NaN".
            Float.valueOf(value.toString());
            ((JLabel) c).setHorizontalAlignment(SwingConstants.RIGHT);
          }
          catch (NumberFormatException ex)
          {
            ((JLabel) c).setHorizontalAlignment(SwingConstants.LEFT);
          }
        }
        return c;
      }
    };
    table.setDefaultCellRenderer(renderer);
  }

  /**
   * Table model filled once from the children of the enclosing Table node. Counts, headers and
   * cells are fixed after the constructor, and only formatNumericCells changes cell values later.
   */
  public class XmlTableModel extends AbstractTableModel
  {

    private String m_title;
    // Model data.
    int rowCount = 0;
    int columnCount = 0;
    private String[] columnNames = null;
    private Cell[][] cells = null;
    private Class[] columnClasses;

    public XmlTableModel()
    {
      XmlNode table = XmlNode.this;

      // Children are handled in document order, and each must have a first child because its value
      // is read for every element kind. The arrays are sized when ColumnHeaders is seen, so
      // ColumnSize and RowSize must come before it and every Cell must come after it. The number
      // of header children must not exceed ColumnSize.
      for (XmlNode element = table.getFirstChild(); element != null; element = element.getNextSibling())
      {
        String eltName = element.getName();
        String value = element.getFirstChild().getValue();

        switch (eltName)
        {
          case ("Title"):
            m_title = value;
            break;
          case ("ColumnSize"):
            columnCount = parseSize(value);
            break;
          case ("RowSize"):
            rowCount = parseSize(value);
            break;
          case ("ColumnHeaders"):
            // Allocate containers for grid data now.
            cells = new Cell[rowCount][columnCount];
            columnNames = new String[columnCount];

            // Populate column headers for this table.
            int i = 0;
            columnClasses = new Class[columnCount];
            for (XmlNode columnHeader = element.getFirstChild(); columnHeader != null; columnHeader = columnHeader.getNextSibling())
            {
              columnClasses[i] = String.class;
              columnNames[i++] = columnHeader.getFirstChild().getValue();
            }
            break;
          case ("Cell"):
          {
            // Populate single cell.
            String cRow = element.getAttributeValue("Row");
            String cColumn = element.getAttributeValue("Column");
            String pre = element.getAttributeValue("preFormat");
            String post = element.getAttributeValue("postFormat");
            // A non-numeric Row or Column attribute parses as 0, so that cell lands in row or
            // column 0. A later cell at the same position replaces the earlier one.
            int row = parseSize(cRow);
            int column = parseSize(cColumn);
            assert (cells != null);
            cells[row][column] = new Cell(pre, value, post);
            break;
          }
        }
      }

      if (cells != null)
      {
        // Marks a column as Float when any of its cells parses as a number. The labeled break
        // stops at the first such cell, and a column with none keeps String.
        for (int col = 0; col < columnCount; col++)
        {
          find_column_class_loop:
          for (int row = 0; row < rowCount; row++)
          {
            Cell cell = cells[row][col];
            if (cell != null && cell.isNumeric())
            {
              columnClasses[col] = Float.class;
              break find_column_class_loop;
            }
          }
        }
      }

    }

    public int parseSize(String value)
    {
      // Returns 0 after printing a message when the text is not an int: "12x" gives 0, and a null
      // value fails the same way.
      int size = 0;
      try
      {
        size = Integer.parseInt(value);
      }
      catch (NumberFormatException ex)
      {
        AppEnvironment.printLine("Invalid XML table " + ex.getMessage());
      }
      return size;
    }

    // TableModel object interface.
    //
    @Override
    public int getColumnCount()
    {
      return columnCount;
    }

    @Override
    public int getRowCount()
    {
      return rowCount;
    }

    @Override
    public String getColumnName(int col)
    {
      String name = columnNames[col];
      // A header that StringUtils2.hasText rejects is shown as "Value".
      if (!StringUtils2.hasText(name))
      {
        name = "Value";
      }
      return name;
    }

    @Override
    public Object getValueAt(int row, int col)
    {
      assert (cells != null);
      // A position that no Cell element filled returns an empty String rather than a Cell.
      Cell cell = cells[row][col];
      /* Return a cell with no value, if no value exists for that cell. */
      return (cell == null ? "" : cell);
    }

    @Override
    public Class getColumnClass(int col)
    {
      return Cell.class;
    }

    @Override
    public String toString()
    {
      return m_title;
    }

    public void formatNumericCells()
    {
      if (cells == null)
      {
        return;
      }
      for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++)
      {
        for (int colIndex = 0; colIndex < getColumnCount(); colIndex++)
        {
          if (cells[rowIndex][colIndex] == null)
          {
            continue;
          }
          String value = cells[rowIndex][colIndex].getRawValue();
          // Integer text is rewritten in plain form, and whole floats lose their fraction: "007"
          // becomes "7", "3.0" becomes "3", and "2.5" is stored back unchanged. Prefix and suffix
          // are kept.
          if (NumberUtils.isNumber(value))
          {
            float f = NumberUtils.toFloat(value);
            Integer whole = cells[rowIndex][colIndex].asInteger();
            if (whole != null)
            {
              value = whole.toString();
            }
            else if (f - (int) f == 0.0f)
            {
              value = Integer.toString((int) f);
            }
            cells[rowIndex][colIndex].value = value;
          }
        }
      }
    }

    public ArrayList<String> getRowValues(int row)
    {
      ArrayList<String> values = new ArrayList<String>();
      // A row at or beyond getRowCount gives an empty list. Otherwise there is one entry per
      // column, with "" for unfilled cells and prefix, value and suffix for the rest.
      if (row < getRowCount())
      {
        for (int i = 0; i < getColumnCount(); i++)
        {
          Cell cell = cells[row][i];
          values.add(cell == null ? "" : cell.toString());
        }
      }
      return values;
    }

    /** Formatting for table cells. */
    public class Cell implements Comparable
    {
      /** Cell content with the format strings around it. */
      private String prefix;
      private String value;
      private String suffix;

      public Cell(String aValue)
      {
        this("", aValue, "");
      }

      public Cell(String preFormat, String aValue, String postFormat)
      {
        this.prefix = preFormat;
        this.value = aValue;
        this.suffix = postFormat;
      }

      public String getRawValue()
      {
        return this.value;
      }

      public Float asFloat()
      {
        Float result;
        try
        {
          // Parses on each call without caching and returns null when the value is not a float.
          result = Float.valueOf(value);
        }
        catch (NumberFormatException ex)
        {
          result = null;
        }
        return result;
      }

      public Integer asInteger()
      {
        Integer result;
        try
        {
          // Stricter than asFloat: "2.0" gives null while "2" gives 2.
          result = Integer.valueOf(value);
        }
        catch (NumberFormatException ex)
        {
          result = null;
        }
        return result;
      }

      public boolean isNumeric()
      {
        return asFloat() != null;
      }

      public boolean isInteger()
      {
        return asInteger() != null;
      }

      @Override
      public String toString()
      {
        return prefix + value + suffix;
      }


      /**
       * Compare to numerically.
       * @param value2 the object to be compared.
       * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
       */
      public int compareNumeric(Cell value2)
      {
        int result;
        /* Non-numeric values are less-than numeric. */
        if (!this.isNumeric() && !value2.isNumeric())
        {
          /* Nothing is a number: do alphanumeric comparison. */
          result = this.value.compareToIgnoreCase(value2.value);
        }
        else
        {
          // A non-numeric side counts as Float.MAX_VALUE. The result is 1 when this value is
          // smaller, so an ascending sort puts larger numbers first ("10" before "2") and text
          // before any number.
          float f1 = !this.isNumeric() ? Float.MAX_VALUE : Float.parseFloat(this.value);
          float f2 = !value2.isNumeric() ? Float.MAX_VALUE : Float.parseFloat(value2.value);
          if (f1 < f2)
          {
            result = 1;
          }
          else if (f2 < f1)
          {
            result = -1;
          }
          else
          {
            result = 0;
          }
        }

        return result;
      }

      @Override
      public int compareTo(Object value2)
      {
        // Hands the argument to compareNumeric, which needs it to be a Cell.
        return compareNumeric((Cell) value2);
      }
    }
  }
}
