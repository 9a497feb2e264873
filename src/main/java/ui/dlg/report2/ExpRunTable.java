/*
 * Tree table for the experiment-run panel. It picks the columns selected at start, chooses a cell
 * renderer for each model column, widens the status column while cells are prepared, and supplies
 * per-cell tooltips. Each decision reads the owning panel's fields (project, tableModel,
 * simpleMode, table3), so those must be set before the table renders. Renderers are chosen first
 * by comparing the column index with indexOfColumn for the NAME, SELECT and PROGRESS columns, then
 * by the stat type of the column's report.
 */
package ui.dlg.report2;

import com.jidesoft.grid.Row;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.experiment.ExpStatSpec;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.collections.ColumnIndexSet;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;

class ExpRunTable extends FilterableTreeTable
{
    /**
     * Owning panel; renderers created here call back through it to isActiveRow and read its table
     * model.
     */
    final ExpRunTreePanel2 panel;

    ExpRunTable(ExpRunTreePanel2 etp, Resource2 resource)
    {
        super(resource);

        panel = etp;
    }

    @Override
    public String getLabel()
    {
        return "EXP_RUN_TREE_COL";
    }

    @Override
    public int[] getInitialSelection()
    {
        // Collects the model column indices returned as the initial column selection.
        ColumnIndexSet columns = new ColumnIndexSet();

        // IP-only projects start with every STAT column; other projects start with the progress
        // and incremental columns plus every editable column.
        if (panel.project.isIpOnlyProject())
        {
            for (int col=0; col < panel.tableModel.getColumnCount(); col++)
                if (panel.tableModel.getColumn(col) == ExperimentTableModel.Column.STAT)
                    columns.add(col);
        }
        else
        {
            columns.add(panel.tableModel.indexOfColumn(ExperimentTableModel.Column.PROGRESS));
            columns.add(panel.tableModel.indexOfColumn(ExperimentTableModel.Column.INCREMENTAL));

            for(int col = 0; col < panel.tableModel.getColumnCount(); col++ )
                if (panel.tableModel.isEditableAt(col))
                    columns.add(col);
        }

        return columns.toArray();
    }

    @Override
    public TableCellRenderer createColumnRenderer(int col)
    {
        // Simple mode only customizes the name and selection columns; every other column falls
        // back to the inherited renderer.
        if(panel.simpleMode)
        {
            if(col == panel.tableModel.indexOfColumn(ExperimentTableModel.Column.NAME))
            {
                return new StyledLabelRenderer(panel);
            }
            else if(col == panel.tableModel.indexOfColumn(ExperimentTableModel.Column.SELECT))
            {
                // The panel.new form binds the inner-class renderer to this panel instance, so it
                // can use the panel's isActiveRow and treeModel.
                return panel.new SelectionCellRenderer();
            }

            return super.createColumnRenderer(col);
        }

        if(col == panel.tableModel.indexOfColumn(ExperimentTableModel.Column.NAME))
        {
            return panel.new NameCellRenderer();
        }
        if(col == panel.tableModel.indexOfColumn(ExperimentTableModel.Column.PROGRESS))
        {
            return new ProgressRowRenderer(this);
        }

        // The cast relies on full mode, where rebuildModel always installs a RunStepTableModel. A
        // column with no stat report drops through to the default colored renderer.
        ExpStatSpec report = ((RunStepTableModel)panel.tableModel).getReport(col);
        if (report != null)
        {
            int type = report.getStatType();
            // Date-stamp stats are bold on the active row. Time stats use the status renderer.
            // Float stats use one decimal with trailing zeros dropped when sortable, and two
            // decimals otherwise.
            if(type == ExpStatSpec.TYPE_DTSTAMP)
            {
                return new ActiveRowRenderer(this, panel);
            }
            else if(type == ExpStatSpec.TYPE_TIME)
            {
                return new StatusRowRenderer(this, panel);
            }
            else if (((RunStepTableModel) panel.tableModel).isFloatRow(col))
            {
                if(((RunStepTableModel)panel.tableModel).isSortable(col))
                    return new FractionCellRenderer(this, 1);
                else
                    return panel.new ColoredCellRenderer(2);
            }
        }

        // Default colored renderer with three decimals, red for violated stats.
        return panel.new ColoredCellRenderer();
    }

    @Override
    protected TableCellRenderer createCellRenderer()
    {
        return new AlignedTreeCellRenderer()
        {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                                                           boolean selected, boolean focused, int row, int column)
            {
                Component comp = super.getTableCellRendererComponent(table, value, selected, focused, row, column);


                return comp;
            }
        };
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int displayRow, int column)
    {
        Component comp = super.prepareRenderer(renderer, displayRow, column);
        // The view index is converted to a model index because both getColumn and
        // getTableColumnByIndex work with model columns.
        int col = panel.table3.convertColumnIndexToModel(column);
        if (panel.tableModel.getColumn(col) == ExperimentTableModel.Column.STATUS)
        {
            // widen the status column so its content fits
            TableColumn col2 = JTableUtils.getTableColumnByIndex(panel.table3, col);
            if (col2 != null)
            {
                // The column only ever grows here. Example: preferred width 140 plus insets 4 + 4
                // gives 148, which exceeds a 120-wide column, so its preferred width becomes 148.
                int wid1 = comp.getPreferredSize().width;
                // Without a border, the horizontal padding falls back to 2 scaled pixels.
                int wid2 = ComponentUtils.scaleFloat(2f);
                Border border = ((JComponent) comp).getBorder();

                if (border != null)
                    wid2 = border.getBorderInsets(comp).left + border.getBorderInsets(comp).right;

                if (wid1 + wid2 > col2.getWidth())
                    col2.setPreferredWidth(wid1 + wid2);
            }
        }

        return comp;
    }

    @Override
    public String getToolTipText(MouseEvent e)
    {
        // Convert the column in the view to the model column
        int displayCol = columnAtPoint(e.getPoint());
        // The model index is needed because getTooltipAt is keyed by model column, and the user
        // may have reordered columns.
        int col = panel.table3.getColumnModel().getColumn(displayCol).getModelIndex();

        int displayRow = rowAtPoint(e.getPoint());
        Row row = panel.table3.getRowAt(displayRow);
        // Only ExperimentTreeNode rows supply their own tips; an empty tip falls back to the
        // default table tooltip.
        if (row instanceof ExperimentTreeNode)
        {
            ExperimentTreeNode etn = (ExperimentTreeNode) row;
            String tip = etn.getTooltipAt(col);
            if (StringUtils2.isNotEmpty(tip))
                return tip;
        }

        return super.getToolTipText(e);
    }
}
