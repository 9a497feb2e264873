/*
 * Tree table that takes its column editors, renderers and tooltips, and its selection side
 * effects, from the owning TablePanel and that panel's ConfigurableTableModel. Each override asks
 * the model about the row or column in model space, so view indexes are first mapped through
 * TablePanel.toModelRow or toModelColumn using the panel's table. Selection-change and focus
 * events are forwarded to the panel's hooks. A cell selection also reaches the panel's
 * GenericTreeTableView listener when one is set.
 */
package ui.utils.swing.table;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.QuickTableFilterField;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.table.FilterableTreeTable;
import ui.utils.swing.table.model.TreeTableRow;
import ui.utils.swing.treetable.render.CellEditor2;
import ui.utils.swing.treetable.render.CellRenderer;
import ui.utils.swing.treetable.render.LinkCellEditorRenderer;
import ui.utils.swing.table.tree.support.TableQuickFilterField;

public class GridTable extends FilterableTreeTable
{

    public GridTable(Resource2 r, TablePanel listener)
    {
        super(r);
        
        this.panel = listener;
    }


    
    /**
     * Owning panel, set once by the constructor; every override below dereferences it, so it must
     * not be null.
     */
    protected TablePanel panel;

    @Override
    public void changeSelection(int viewRowIndex, int viewColumnIndex, boolean toggle, boolean extend)
    {
        // The base selection change runs first, so the table's selection updates even when no
        // listener is registered and the method returns early.
        super.changeSelection(viewRowIndex, viewColumnIndex, toggle, extend);
        
        if(panel.getListener() == null)
            return;
        
        int row     = TablePanel.toModelRow(panel.getTable10(), viewRowIndex);
        String text = panel.getModel3().getRowTooltip(row);
        
        // getRowTooltip must return a non-null string; an empty one skips revealTable, but the row
        // is still passed to onEvent.
        if(!text.isEmpty())
        {
            panel.getListener().revealTable(text);
        }
        
        // The cast requires the model's typed rows to be TreeTableRow instances.
        TreeTableRow trow = (TreeTableRow) panel.getModel3().getTypedRow(row);

        panel.getListener().onEvent(trow);
    }
    

    @Override
    public TableCellEditor createColumnEditor(int column)
    {
        // Fixed columns are tested before dropdown columns, so a column that is both gets the link
        // editor; other columns fall back to the inherited editor.
        if (panel.getModel3().isColumnFixed(column))
            return new LinkCellEditorRenderer(panel, panel.getModel3());
        
        else if (panel.getModel3().isDropdownColumn(column))
            return new CellEditor2(panel, panel.getModel3());

        else
            return super.createColumnEditor(column);
    }

    
    @Override
    public TableCellRenderer createColumnRenderer(int column)
    {
        // The checks run in the order boolean, fixed, dropdown, so a boolean column gets the
        // checkmark renderer even if it is also fixed or a dropdown; CellEditor2 serves here as
        // the renderer as well.
        if(panel.getModel3().isBooleanColumn(column))  
            return new SelectableTablePanel.CheckmarkCellRenderer(panel);
        
        else if (panel.getModel3().isColumnFixed(column)) 
            return new LinkCellEditorRenderer(panel, panel.getModel3());
        
        else if (panel.getModel3().isDropdownColumn(column))
            return new CellEditor2(panel, panel.getModel3());

        else 
            return createDefaultRenderer();
    }

    
    /**
     * Renderer for plain columns; a subclass can override this to change them without repeating
     * the column checks.
     */
    protected TableCellRenderer createDefaultRenderer()
    {
        return new CellRenderer(panel, panel.getModel3());
    }


    /**
     * Override JTable in order to display the cell label as tooltip for the cells that are not enabled.
     * The tooltip is wrapped to the configured tooltip length.
     *
     * @param e
     *            mouse event
     * @return tooltip
     */
    @Override
    public String getToolTipText(MouseEvent e)
    {
        // Only disabled cells get their label as tooltip; an enabled cell, or a disabled one with
        // an empty label, falls through to the inherited tooltip.
        int row    = TablePanel.toModelRow(panel.getTable10(), rowAtPoint(e.getPoint()));
        int column = TablePanel.toModelColumn(panel.getTable10(), columnAtPoint(e.getPoint()));

        String tooltip = "";

        if (panel.getModel3().isCellEnabled(row, column) == false)
        {
            tooltip = panel.getModel3().getCellLabel(row, column);
        }

        if (!tooltip.isEmpty())
        {
            int len = panel.getConfig().getTooltipLength();
            // A tooltip length of zero or less leaves the label unwrapped.
            if(len > 0)
            {
                tooltip = StringUtils2.wrapText(tooltip, len, 0, true);
            }
            
            return tooltip;
        }

        return super.getToolTipText(e);
    }

    /**
     * Override the JTable cell style.
     */
    @Override
    public CellStyle getCellStyleAt(int rowAt, int colAt)
    {
        CellStyle cellStyle = super.getCellStyleAt(rowAt, colAt);

        return cellStyle;
    }

    @Override
    public void paintCellUnderlay(Graphics og, Component renderer, int rowAt, int colAt, Rectangle paintRect)
    {
        super.paintCellUnderlay(og, renderer, rowAt, colAt, paintRect);
    }

    @Override
    protected QuickTableFilterField createQuickFilterField()
    {
        // The filter field is built over a new, empty DefaultTableModel rather than this table's
        // model.
        return new TableQuickFilterField(this, new DefaultTableModel());
    }

    @Override
    protected void onSelectionChanged(ListSelectionEvent event)
    {
        // The panel's hooks are empty by default, so these forwards matter only when a TablePanel
        // subclass overrides them.
        panel.onTableSelection(this, event);
    }

    @Override
    protected void onFocusGained(FocusEvent event)
    {
        panel.onTableFocusGained(this, event);
    }

    @Override
    protected void onFocusLost(FocusEvent event)
    {
        panel.onTableFocusLost(this, event);
    }
    
}
