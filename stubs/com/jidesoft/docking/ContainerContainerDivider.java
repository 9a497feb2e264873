// Stand-in for the vendor's docking split divider: a small working replacement on Swing.
package com.jidesoft.docking;

import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideSplitPaneDivider;

/**
 * The divider between the panes of a {@link ContainerContainer}.
 */
public class ContainerContainerDivider extends JideSplitPaneDivider {

    public ContainerContainerDivider(JideSplitPane splitPane) {
        super(splitPane);
    }
}
