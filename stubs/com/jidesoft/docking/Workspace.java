// Stand-in for the vendor's docking workspace: a small working replacement on Swing.
package com.jidesoft.docking;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The area in the middle of the docked frames that holds the program's own documents.
 */
public class Workspace extends JPanel {

    private boolean acceptDockableFrame = true;

    public Workspace() {
        super(new BorderLayout());
    }

    public void setAcceptDockableFrame(boolean acceptDockableFrame) {
        this.acceptDockableFrame = acceptDockableFrame;
    }
}
