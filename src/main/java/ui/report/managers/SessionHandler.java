package ui.report.managers;

import ui.frmwork.events.GuiEventDispatcher;

/**
 * Manager of the analyzer session.
 */
public class SessionHandler extends GuiEventDispatcher {

    public SessionHandler() {
    }
}
