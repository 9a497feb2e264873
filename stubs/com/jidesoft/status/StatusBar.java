// Stand-in for the vendor's status bar: a small working replacement on Swing.
package com.jidesoft.status;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import com.jidesoft.swing.JideBoxLayout;

/**
 * A row of status bar items. Items are added with a constraint: "fix" keeps the preferred
 * width, "flexible" keeps it while there is room, and "vary" takes what is left.
 */
public class StatusBar extends JPanel {

    public StatusBar() {
        setLayout(new JideBoxLayout(this, JideBoxLayout.X_AXIS, 2));
        setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
    }
}
