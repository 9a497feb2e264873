// Stand-in for the graph library's table: rows (oG: the root row, its li() are the rows) and
// columns (oH: the root column, its kz() are the columns), made with n(columns, rows); stripe
// styles are set with a(row, style); the static a() puts a node into a cell of a table node.
package com.yworks.yfiles.graph;

import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.geometry.k;
import com.yworks.yfiles.graph.styles.AbstractJComponentStripeStyle;

public interface ei {

    /** Makes the given numbers of columns and rows. */
    void n(int columns, int rows);

    /** The root row. */
    ee oG();

    /** The root column. */
    dB oH();

    /** Sets the style of a row. */
    void a(ee row, AbstractJComponentStripeStyle style);

    /** The bounds of the table, with its top left corner at the origin. */
    k getLayout();

    /** The bounds of the cell of the column and row, with the table's top left corner at the origin. */
    RectD cellBounds(dB column, ee row);

    /**
     * Puts the node into the cell of the column and row of the table shown by the table node: the
     * node is centered in the cell (moveNode) and made a child of the table node (setParent).
     */
    static void a(dM graph, INode node, INode tableNode, dB column, ee row, boolean moveNode, boolean setParent) {
        ei table = tableNode.b(ei.class);
        if (table == null || column == null || row == null) {
            return;
        }
        if (moveNode) {
            RectD cell = table.cellBounds(column, row);
            RectD t = tableNode.getLayout().iB();
            RectD n = node.getLayout().iB();
            graph.a(node, new RectD(t.x + cell.x + (cell.width - n.width) / 2, t.y + cell.y + (cell.height - n.height) / 2,
                    n.width, n.height));
        }
        if (setParent) {
            graph.m(node, tableNode);
        }
    }
}
