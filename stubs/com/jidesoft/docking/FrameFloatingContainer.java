// Stand-in for the vendor's floating frame window: a small working replacement on Swing.
package com.jidesoft.docking;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * A top-level frame showing one floating dockable frame. Closing the window closes the frame.
 */
public class FrameFloatingContainer extends JFrame implements FloatingContainer {

    private final DockingManager dockingManager;

    public FrameFloatingContainer(DockingManager dockingManager, DefaultDockingManager.InternalEventManager eventManager) {
        this.dockingManager = dockingManager;
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                for (Component c : getContentPane().getComponents()) {
                    if (c instanceof DockableFrame) {
                        ((DockableFrame) c).getCloseAction().actionPerformed(null);
                    }
                }
            }

            @Override
            public void windowActivated(WindowEvent e) {
                for (Component c : getContentPane().getComponents()) {
                    if (c instanceof DockableFrame) {
                        FrameFloatingContainer.this.dockingManager.activateFrame(((DockableFrame) c).getKey());
                    }
                }
            }
        });
    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }

    /** Takes the title of the frame it holds. */
    public void updateTitle() {
        for (Component c : getContentPane().getComponents()) {
            if (c instanceof DockableFrame) {
                String title = ((DockableFrame) c).getTitle();
                setTitle(title == null ? "" : title);
                return;
            }
        }
    }
}
