// Stand-in for the vendor's command bar overflow button: a small working replacement on Swing.
package com.jidesoft.action;

import javax.swing.JButton;

/**
 * The button at the end of a command bar that leads to the components that do not fit.
 */
public class Chevron extends JButton {

    public Chevron() {
        super("\u00bb");
        setFocusable(false);
    }
}
