package ui.report.managers;

import ui.frmwork.events.GuiEventDispatcher;

/**
 * Manager of the analyzer session.
 */
public class SnapshotManager extends GuiEventDispatcher {

    public SnapshotManager() {
    }
}
