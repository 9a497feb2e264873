/*
 * Tree table whose cells render through ComponentCellRenderer and edit through ComponentCellEditor
 * wrappers. Tooltips come from whatever component lies under the mouse. getToolTipText first asks
 * the owner panel for a name at the point. It then replaces that name with the tooltip of the
 * cell's editor component, or, when the cell has no editor, with the tooltip of the renderer child
 * under the pointer. When a property change leaves exactly one row, that row is selected.
 */
package ui.data.coregen.blockdesign;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;

public class ToolTipTable extends FilterableTreeTable {

    ParamTreePanel owner;

    public ToolTipTable(ParamTreePanel owner, Resource2 resource2) {
        super(resource2);
        this.owner = owner;
    }

    @Override
    public TableCellRenderer createColumnRenderer(int column) {
        // A new renderer is created for each column, each one tied to the owning panel.
        return new ComponentCellRenderer(owner);
    }

    protected ComponentCellEditor wrapComponent(JComponent component) {

        // A disabled component gets no editor at all. A null component passes this check and is
        // still wrapped.
        if (component != null && !component.isEnabled()) {
            return null;
        }

        if (component instanceof ResourceComboBox) {
            component.setOpaque(false);
        }

        return new ComponentCellEditor(component);
    }

    protected ComponentCellEditor wrapButton(AbstractButton button) {
        if (button != null && !button.isEnabled()) {
            return null;
        }

        return new ComponentCellEditor(button);
    }

    @Override
    public void onPropertyChange(PropertyChangeEvent evt) {
        super.onPropertyChange(evt);

        if (this.getRowCount() == 1) {
            setSelectedRow(getRowAt(0));
        }
    }

    @Override
    public Point getToolTipLocation(MouseEvent e) {
        // The tooltip appears 10 pixels to the right of the pointer and 15 pixels below it.
        return new Point(e.getX() + 10, e.getY() + 15); 
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        String tip = owner.nameAtPoint(this, e);

        Point p = e.getPoint();
        int col = columnAtPoint(p);
        int row = rowAtPoint(p);
        if ((col != -1) && (row != -1)) {
            // The editor's component is requested with a null table and a null value.
            // ComponentCellEditor ignores both and returns its fixed component. That component's
            // tooltip replaces the owner's name even when the tooltip is null.
            TableCellEditor cellEditor = getCellEditor(row, col);
            if (cellEditor != null) {
                Component component = cellEditor.getTableCellEditorComponent(null, null, false, row, col);
                if (component != null && (component instanceof JComponent)) {
                    tip = ((JComponent) component).getToolTipText();
                }
            } else {
                TableCellRenderer renderer = getCellRenderer(row, col);
                // The renderer is prepared, sized to the cell and laid out, so that its children
                // have real bounds for the hit test below.
                Component component = prepareRenderer(renderer, row, col);
                Rectangle cellRect = getCellRect(row, col, false);
                component.setBounds(cellRect);
                component.validate();
                component.doLayout();
                // Moves the point into cell coordinates. For example, a pointer at (230, 50) in a
                // cell starting at (200, 40) becomes (30, 10).
                p.translate(-cellRect.x, -cellRect.y);

                // Finding component under mouse pointer.
                component = component.getComponentAt(p);
                if (component instanceof JComponent) {
                    tip = ((JComponent) component).getToolTipText();
                }
            }
        }

        return tip;

    }

    /**
     * returns the tooltip text, or null if no tooltip is required
     *
     * @param table    table
     * @param evt      MouseEvent
     * @return Tooltip text
     */
    private String getCellTipText(JTable table, MouseEvent evt) {
        String cellToolTip = null;
        // The point holds the column in x and the row in y, as the renderer lookup below shows.
        Point point = JTableUtils.getCellAtPoint(table, evt.getPoint());
        boolean isOverTextPortion = JTableUtils.isMouseOverTruncated(table, evt);
        // A tip is produced only for truncated cells, or when the pointer is over truncated text;
        // otherwise the result stays null.
        if ((point != null) && (isTruncated(table, point.y, point.x)|| isOverTextPortion)) {
            TableCellRenderer renderer = table.getCellRenderer(point.y, point.x);
            Component component = table.prepareRenderer(renderer, point.y, point.x);
            if (component instanceof JLabel) {
                // Over the text portion, the model value's string is used; otherwise the label's
                // displayed text is used.
                if (isOverTextPortion) {
                    Object value = table.getValueAt(point.y, point.x);
                    cellToolTip = value != null ? value.toString() : null;
                } else {
                    JLabel textArea = (JLabel) component;
                    cellToolTip = textArea.getText();
                }
            } else {
                Object value = table.getValueAt(point.y, point.x);
                if (value != null) {
                    cellToolTip = value.toString();
                }
            }
        }

        return cellToolTip;
    }
 

    /*
     * Returns true if the specified cell is truncated false otherwise
     */
    private boolean isTruncated(JTable table, int row, int column) {
        // get the cell's ideal width
        Rectangle colRect = table.getCellRect(row, column, true);
        // This width includes intercell spacing and is the width the column gives the cell. It is
        // compared with the width the cell's content prefers.
        int decidedWidth = colRect.width;

        // get the cell's actual width
        int actualWidth = JTableUtils.getCellPreferredWidth(table, row, column, false);

        if (actualWidth > decidedWidth) {
            return true;
        } else {
            // add ability to cope with pre-scrolled tables
            JViewport viewport = ComponentUtils.getViewport(table);
            if (viewport == null) {
                // not in a viewport so not clipped
                return false;
            }

            // cell can be clipped on the left
            Rectangle vr = viewport.getViewRect();
            // The cell is clipped on the left when the visible area starts to the right of the
            // cell's left edge, for example a view x of 120 over a cell at x 100.
            if (vr.x > colRect.x) { 
                return true;
            }

            // cell can be clipped on the right
            if ((vr.x + vr.width) < (colRect.x + colRect.width)) {
                return true;
            } else {
                return false;
            }
        }
    }
}
