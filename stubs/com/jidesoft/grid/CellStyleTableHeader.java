/*
 * Stand-in for the vendor's styled table header: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A nested table header that styles its column cells with the styles of a HeaderStyleModel
 * (header row 0) found in the table's model chain.
 */
public class CellStyleTableHeader extends NestedTableHeader {

    public CellStyleTableHeader() {
        super();
    }

    public CellStyleTableHeader(TableColumnModel columnModel) {
        super(columnModel);
    }

    /**
     * @return the column under the point
     */
    public int originalColumnAtPoint(Point point) {
        return columnAtPoint(point);
    }

    /**
     * Puts the style that the HeaderStyleModel gives for the cell on the component.
     */
    @Override
    public void customizeRendererComponent(Component component, int row, int column, Rectangle cellRect) {
        JTable table = getTable();
        if (table != null) {
            TableModel model = TableModelWrapperUtils.getActualTableModel(table.getModel(), HeaderStyleModel.class);
            if (model != null && ((HeaderStyleModel) model).isHeaderStyleOn()) {
                int modelColumn = table.convertColumnIndexToModel(column);
                int actual = TableModelWrapperUtils.getActualColumnAt(table.getModel(), modelColumn, model);
                applyStyle(component, actual < 0 ? null : ((HeaderStyleModel) model).getHeaderStyleAt(row, actual));
            }
        }
        super.customizeRendererComponent(component, row, column, cellRect);
    }

    private static void applyStyle(Component c, CellStyle style) {
        if (style == null) {
            return;
        }
        if (style.getBackground() != null) {
            c.setBackground(style.getBackground());
        }
        if (style.getForeground() != null) {
            c.setForeground(style.getForeground());
        }
        if (style.getFont() != null) {
            c.setFont(style.getFont());
        } else if (style.getFontStyle() != -1 && c.getFont() != null) {
            c.setFont(c.getFont().deriveFont(style.getFontStyle()));
        }
        if (c instanceof JComponent && style.getBorder() != null) {
            ((JComponent) c).setBorder(style.getBorder());
        }
        if (c instanceof JLabel) {
            JLabel label = (JLabel) c;
            if (style.getIcon() != null) {
                label.setIcon(style.getIcon());
            }
            if (style.getText() != null) {
                label.setText(style.getText());
            }
            if (style.getHorizontalAlignment() != -1) {
                label.setHorizontalAlignment(style.getHorizontalAlignment());
            }
            if (style.getVerticalAlignment() != -1) {
                label.setVerticalAlignment(style.getVerticalAlignment());
            }
        }
    }
}
