/*
 * Chooses a renderer and an editor for each column of the sweep tree from the column kind reported
 * by the panel's ProfileFormatters model, falling back to the base renderer and the superclass
 * editor. It keeps the owning panel to reach that model, its selection state and the panel's inner
 * editor classes. Writes to checkbox and combo columns are dropped when the value is unchanged,
 * and each repaint also repaints the overlay.
 */
package ui.views.hardware2;

import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.OverlayableUtils;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.i.i.render.HyperlinkCellRenderer;
import ui.utils.i.i.render.ProgressCellRenderer;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.FilterableTreeTable;
import ui.views.propertyeditor.TableCells;

/**
 * Tree-table implementation.
 */
class SweepTreeTable extends FilterableTreeTable {

    final SioSweepTreePanel panel;

    SweepTreeTable(SioSweepTreePanel panel, Resource2 resource) {
        super(resource);
        this.panel = panel;
    }

    @Override
    public String getLabel() {
        return "HW_SWEEP_TREE_TABLE_COLUMNS";
    }

    @Override
    public TableCellRenderer createColumnRenderer(int col) {
        // A column gets its renderer from its kind, not its position.
        int columnType = ((ProfileFormatters) panel.getSweepModel()).columnKind(col);

        switch (columnType) {
            case 0:
                return new StyledLabelRenderer(panel);

            case 1:
                return new HyperlinkCellRenderer(panel.getSelectionState());

            case 3:
                return new SweepTreeCheckRenderer(this);

            case 6:
                // Highlighting is turned off for every row of the progress column.
                return new ProgressCellRenderer() {
                    @Override
                    protected boolean isHighlighted(int row) {
                        return false;
                    }
                };

            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                return new TableCells.ComboBoxRenderer();

            default:
                break;
        }

        return new SelectableTablePanel.BaseCellRenderer(panel);
    }

    @Override
    public TableCellEditor createColumnEditor(int col) {
        int columnType = ((ProfileFormatters) panel.getSweepModel()).columnKind(col);

        switch (columnType) {
            case 1:
                // Kind 1 uses the same hyperlink class as both renderer and editor.
                return new HyperlinkCellRenderer(panel.getSelectionState());

            case 3:
                // These editors are inner classes of the panel, so they are created through the
                // panel instance.
                return panel.new CheckboxSelectionHandler();

            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                return panel.new ComboBoxCellEditor();

            case 15:
                // Kind 15 gets the numeric editor that editingStarting bounds to 0 through
                // 1,000,000.
                return new ValidatingCellEditor(panel);

            default:
                return super.createColumnEditor(col);
        }
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
        super.repaint(tm, x, y, width, height);
        // The overlay placeholder is repainted with every table repaint so it stays drawn over the
        // table.
        OverlayableUtils.repaintOverlayable(this);
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        Object value;
        int actualColumnIndex = convertColumnIndexToModel(column);

        // Unlike the renderer lookup, this switch uses the actual underlying column index.
        switch (TableModelWrapperUtils.getActualColumnAt(getModel(), actualColumnIndex)) {
            case 3:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                // For checkbox and combo columns, a value equal to the current one, or null over
                // null, is not written, so committing an unchanged cell never reaches the model.
                value = getValueAt(row, column);

                // Skip unchanged values
                if (!(value == null ? aValue == null : value.equals(aValue)))
                    super.setValueAt(aValue, row, column);
                return;
        }

        // Every other column is written even when the value is unchanged.
        super.setValueAt(aValue, row, column);
    }

}
