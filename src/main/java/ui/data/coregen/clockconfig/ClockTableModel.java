/*
 * Defines the clock table's seven fixed columns as an enum and serves them through a table model
 * over expandable clock rows, with every cell typed as String. Column order comes from the enum's
 * declaration order, which the static block records as each constant's columnIndex. Columns in a
 * live TableColumnModel are found by matching header text against the display names.
 */
package ui.data.coregen.clockconfig;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.utils.table.ExpandableTableModel;

class ClockTableModel extends ExpandableTableModel
{
    public ClockTableModel(List<ClockTreeRow> pages)
    {
        super(pages);
    }

    public static List<ClockColumn> getColumns()
    {
               return ClockColumn.getColumns();
    }

    @Override
    public int getColumnCount()
    {
        return getColumns().size();
    }

    /**
     * Out-of-range indexes, negatives included, give an empty header instead of an exception; for
     * example, column 7 of the 7 columns gives "".
     */
    @Override
    public String getColumnName(int column)
    {
        boolean validIndex = (column >= 0) && (column < getColumns().size());
        return validIndex ? getColumns().get(column).getName() : "";
    }
    
    public static enum ClockColumn
    {
        COMP("Component"),
        CLKSRC("Clock Source"),
        DIVISOR0("First Divisor"),
        DIVISOR1("Second Divisor"),
        ACT_FREQ("Actual Frequency(MHz)"),
        RANGE("Range(MHz)"),
        CLASS("Class");
        private String m_name;
        private int columnIndex = -1;
        
        ClockColumn(String name)
        {
            m_name = name;
        }

        
        /**
         * Looks up by constant name, such as "ACT_FREQ", not by display name; an unknown name
         * throws IllegalArgumentException.
         */
        public static ClockColumn fromName(String s)
        {
            return Enum.valueOf(ClockColumn.class, s);
        }
        
        public String getName()
        {
            return m_name;
        }
        
        public int modelIndexIn(TableColumnModel model)
        {
            TableColumn tc = findColumn(model);
            return (tc == null) ? -1 : tc.getModelIndex();
        }
        
        /**
         * Matches on the header value, not the identifier, and returns the first column whose
         * String header equals the display name, or null when none does.
         */
        public TableColumn findColumn(TableColumnModel model)
        {
            for (Enumeration<TableColumn> columns = model.getColumns(); columns.hasMoreElements();)
            {
                TableColumn tc = columns.nextElement();
                Object columnId = tc.getHeaderValue();
                if ((columnId instanceof String) 
                        && (columnId.toString().equals(getName())))
                    return tc;
            }
            return null;
        }
        
        public int getColumnIndex()
        {
            return columnIndex;
        }

        public boolean isValid()
        {
            return (getColumnIndex() != -1);
        }

        private static final List<ClockColumn> COLUMNS;
        static {
                int index = 0; 
                List<ClockColumn> columnList = new ArrayList<ClockColumn>();
                for (ClockColumn column : ClockColumn.values()) {
                    columnList.add(column);
                    column.columnIndex = index++;
                }
                COLUMNS = columnList;
            }
        public static List<ClockColumn> getColumns(){
            return COLUMNS;
        }
    }
    
    @Override
    public Class getColumnClass(int column){
        return String.class;
    }

}
