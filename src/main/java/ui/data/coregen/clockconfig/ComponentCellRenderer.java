package ui.data.coregen.clockconfig;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders every cell by returning the header component that MioHeaderManager supplies for the
 * cell's column, ignoring the value, row, selection and focus.
 */
public class ComponentCellRenderer extends DefaultTableCellRenderer 
{
    MioHeaderManager componentSource;
    
    public ComponentCellRenderer(MioHeaderManager source)
    {
        componentSource = source;
        setOpaque(true);
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int col)
    {
        return componentSource.getHeader(col); 
    }
    
}
