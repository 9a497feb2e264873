/*
 * A table header that first paints as usual and then draws the row-header renderer's label over
 * its full area. The header returned as a row cell therefore shows header styling with the label's
 * text and icon on top.
 */
package ui.views.propertyeditor;

import java.awt.Graphics;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

class RendererTableHeader
    extends JTableHeader
{
    final RendererTable rendererTable;

    RendererTableHeader(RendererTable rendererTable, TableColumnModel cm)
    {
        super(cm);
        this.rendererTable = rendererTable;
    }


    @Override
    public void paint(Graphics g)
    {
        super.paint(g);

        rendererTable.rowHeaderRenderer.label.setBounds(0, 0, getWidth(), getHeight());
        rendererTable.rowHeaderRenderer.label.paint(g);
    }
}
