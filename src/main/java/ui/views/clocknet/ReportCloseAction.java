/*
 * Close action for the clock networks dockable frame that runs the frame's normal close and then
 * closes every report tab through the owning view.
 */
package ui.views.clocknet;

import com.jidesoft.docking.DockableFrame;

import java.awt.event.ActionEvent;

class ReportCloseAction extends DockableFrame.CloseAction {
    final ClockNetworksView owner;
    
    ReportCloseAction(ClockNetworksView owner, DockableFrame frame) {
        // CloseAction is an inner class of DockableFrame, so its superclass constructor must be
        // bound to the frame instance.
        frame.super(); 
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The frame closes first, then the owner deletes and closes its report tabs.
        super.actionPerformed(e); 
        owner.onClose();
    }
}
