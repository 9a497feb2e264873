/*
 * Extends JIDE's default docking manager to replace the mouse handling on autohidden frames.
 * getInternalEventManager returns a DockingEventManager whose autohide listener ignores press,
 * release, enter, exit and move. A right click on a frame with a basic title pane opens the
 * frame's context menu. Any other click runs the frame's autohide action, and a
 * NullPointerException from that action is reported to the DockingWorkspacePanel that holds the
 * manager.
 */
package ui.views.workspace;

import com.jidesoft.docking.AutoHideMouseListener;
import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.plaf.basic.BasicDockableFrameTitlePane;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

@SuppressWarnings("serial")
public class WorkspaceDockingManager extends DefaultDockingManager {
    
    public WorkspaceDockingManager(RootPaneContainer rootPaneContainer, Container contentPane) {
        super(rootPaneContainer, contentPane);
    }

    /**
     * Returns a new DockingEventManager on every call.
     */
    protected DefaultDockingManager.InternalEventManager getInternalEventManager() {
        return new DockingEventManager();
    }  
    
    public class DockingEventManager extends DefaultDockingManager.InternalEventManager {
        public DockingEventManager() {
            super(WorkspaceDockingManager.this);            
        }
        
        public MouseInputListener createAutoHideMouseInputListener(DockableFrame frame, final int dockingSide) {
            return new AutoHideMouseListener(WorkspaceDockingManager.this, frame, dockingSide) {
                public void mouseClicked(MouseEvent e) {
                    // The menu needs all three conditions: the right button, a Component source to
                    // anchor the menu, and a BasicDockableFrameTitlePane. Any other click,
                    // including a right click that fails either of the other tests, goes to the
                    // autohide branch.
                    if (SwingUtilities.isRightMouseButton(e) && e.getSource() instanceof Component && frame.getUI().getTitlePane() instanceof BasicDockableFrameTitlePane) {
                        // The autohide popup is closed at once so that it does not stay over the
                        // context menu.
                        WorkspaceDockingManager.this.stopShowingAutohideFrameImmediately();
                        WorkspaceDockingManager.this.showContextMenu((Component) e.getSource(), e.getPoint(), frame, false);
                    } else {
                        WorkspaceDockingManager.this.requestFocusInDockingManager();
                        try {
                            // The action receives a new event with id 1 and the click's source. A
                            // NullPointerException is forwarded to onAutoHideFailed only when the
                            // content container is a DockingWorkspacePanel; otherwise it is
                            // dropped.
                            frame.getAutohideAction().actionPerformed(new ActionEvent(e.getSource(), 1, null));
                        } catch (NullPointerException npe) {
                            // Autohiding failed - let the holder panel know
                            Container cont = WorkspaceDockingManager.this.getContentContainer();
                            if (cont instanceof DockingWorkspacePanel) {
                                ((DockingWorkspacePanel) cont).onAutoHideFailed();
                            }                                
                        }
                    }
                }

                // Press, release, enter, exit and move have empty bodies, so none of them acts on
                // the autohidden frame.
                public void mousePressed(MouseEvent e) {                
                }

                public void mouseReleased(MouseEvent e) {
                }

                public void mouseEntered(MouseEvent e) {
                    // Do nothing
                }

                public void mouseExited(MouseEvent e) {
                    // Do nothing
                }

                public void mouseMoved(MouseEvent e) {
                    // Do nothing
                }
            };
        }        
    }


}
