// Stand-in for the vendor's command bar title bar: a small working replacement on Swing.
package com.jidesoft.action;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The title strip of a command bar.
 */
public class CommandBarTitleBar extends JPanel {

    public CommandBarTitleBar(String title) {
        super(new BorderLayout());
        add(new JLabel(title), BorderLayout.CENTER);
    }
}
