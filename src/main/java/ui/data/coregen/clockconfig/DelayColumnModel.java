/*
 * Table model for a three-column table of interrupt ports, whose columns PORT, ID and DESC carry
 * their header text in an enum. A static block gives each constant its position in declaration
 * order, and the model reports the column count and names from that list. Every column is typed as
 * String.
 */
package ui.data.coregen.clockconfig;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.utils.table.ExpandableTableModel;

class DelayColumnModel extends ExpandableTableModel
{
	public enum DelayColumn {
        PORT("Interrupt Port"), ID("ID"),
        DESC("Description");

        private static final List<DelayColumn> COLUMN_LIST;
        public static DelayColumn byName(final String name)
        {
            // Looks up by constant name such as "DESC", not by header text such as "Description";
            // an unknown name throws IllegalArgumentException.
            return Enum.valueOf(DelayColumn.class, name);
        }

        /**
         * Runs after all constants are constructed and numbers them 0, 1 and 2; before that each
         * index is -1, which isValid reports as invalid.
         */
        static
        {
            final List<DelayColumn> columnList = new ArrayList<DelayColumn>();
            int index = 0;
            for (DelayColumn column : values())
            {
                columnList.add(column);
                column.index = index++;
            }
            COLUMN_LIST = columnList;
        }

        private int index = -1;
        private String m_name;

        private DelayColumn(final String name)
        {
            m_name = name;
        }

        public String getName()
        {
            return m_name;
        }

        public int modelIndexOf(final TableColumnModel columnModel)
        {
            TableColumn tableColumn = findColumn(columnModel);
            return tableColumn != null ? tableColumn.getModelIndex() : -1;
        }

        /**
         * Matches by exact header string, and the first match wins; if no header matches, this
         * gives null and modelIndexOf gives -1.
         */
        public TableColumn findColumn(final TableColumnModel columnModel)
        {
            final Enumeration<?> columns = columnModel.getColumns();
            while (columns.hasMoreElements())
            {
                final Object object = columns.nextElement();
                TableColumn column = (TableColumn) object;
                final Object headerValueObj = column.getHeaderValue();
                if (headerValueObj instanceof String && headerValueObj.toString().equals(getName()))
                {
                    return column;
                }
            }
            return null;
        }

        public int getIndex()
        {
            return index;
        }

        public boolean isValid()
        {
            return getIndex() != -1;
        }

        public static List<DelayColumn> columns()
        {
            return COLUMN_LIST;
        }
    }



    public DelayColumnModel(List<PortRow> rows)
    {
        super(rows);
    }

    public static List<DelayColumn> columns()
    {
        return DelayColumn.columns();
    }

    @Override
    public int getColumnCount()
    {
        return DelayColumn.columns().size();
    }

    @Override
    public String getColumnName(int i)
    {
        // An index outside 0..2 yields an empty name instead of an exception.
        return i >= 0 && i < DelayColumn.columns().size() ? DelayColumn.columns().get(i).getName() : "";
    }

    @Override
    public Class getColumnClass(int i)
    {
        return String.class;
    }

}
