// Stand-in for the vendor's docked frame area: a small working replacement on Swing.
package com.jidesoft.docking;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The panel a docking manager fills: the side bars of auto-hidden frames around the normal
 * container, which holds the docked frames and the workspace.
 */
public class DockedFrameContainer extends JPanel {

    private final JPanel normalContainer = new JPanel(new BorderLayout());

    DockedFrameContainer() {
        super(new BorderLayout());
        setOpaque(false);
        normalContainer.setOpaque(false);
        add(normalContainer, BorderLayout.CENTER);
    }

    /** The container of the docked frames and the workspace. */
    public JPanel getNormalContainer() {
        return normalContainer;
    }
}
