// Stand-in for the vendor's tree table UI: a small working replacement on Swing.
package com.jidesoft.plaf.basic;

import javax.swing.plaf.basic.BasicTableUI;

/**
 * The UI of a tree table: the plain table UI, which paints the rows, the grid and the tree
 * column's renderer.
 */
public class BasicTreeTableUI extends BasicTableUI {

    public BasicTreeTableUI() {
    }
}
