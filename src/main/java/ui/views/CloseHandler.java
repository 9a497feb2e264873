/*
 * Runs the frame's normal close and then lets the FindView close its own tabs through onClose.
 */
package ui.views;

import com.jidesoft.docking.DockableFrame;

import java.awt.event.ActionEvent;

class CloseHandler extends DockableFrame.CloseAction {
    final FindView view;

    CloseHandler(FindView view, DockableFrame dockableFrame) {
        dockableFrame.super();
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        this.view.onClose();
    }
}
