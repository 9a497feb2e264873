// Stand-in for the vendor's command bar separator: a small working replacement on Swing.
package com.jidesoft.action;

import javax.swing.JToolBar;

/**
 * A separator between groups of a command bar.
 */
public class CommandBarSeparator extends JToolBar.Separator {

    public CommandBarSeparator() {
    }
}
