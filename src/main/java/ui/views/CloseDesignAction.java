/*
 * Closes the project design window from a banner action. When triggered, it asks
 * UnsavedChangesManager to offer saving the project first, passing a CloseDesignRunnable that
 * closes the stored window.
 */
package ui.views;

import java.awt.Component;
import java.awt.event.ActionEvent;

import ui.views.designs.UnsavedChangesManager;

class CloseDesignAction extends BannerAction {

    final ProjectDesignWindow designWindow;

    CloseDesignAction(ProjectDesignWindow b) {
        designWindow = b;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new UnsavedChangesManager(designWindow.getConsoleFrame()).saveBeforeReload(designWindow.getProjectBase(), "before close", new CloseDesignRunnable(this), true);
    }

    @Override
    public Component getCloseComponent() {
        return closeButton();
    }

    @Override
    public Component closeButton() {
        // The close button is a banner component with the fixed text "Close design".
        return BannerPanel2.createBannerComponent("Close design");
    }

}
