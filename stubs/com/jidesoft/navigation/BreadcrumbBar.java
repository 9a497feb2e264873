// Stand-in for the vendor's breadcrumb bar: a small working replacement on Swing.
package com.jidesoft.navigation;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * A row of the steps of a path. The program only keeps one as a field, so this holds no more
 * than the row itself.
 */
public class BreadcrumbBar extends JPanel {

    public BreadcrumbBar() {
        super(new FlowLayout(FlowLayout.LEADING, 2, 0));
    }
}
