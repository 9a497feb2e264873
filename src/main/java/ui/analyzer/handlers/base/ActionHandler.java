package ui.analyzer.handlers.base;

import ui.views.PlanaheadTab;

/**
 * A command of the analyzer: runs against the window it was created for.
 */
public abstract class ActionHandler {

    protected final PlanaheadTab context;

    protected ActionHandler(PlanaheadTab context) {
        this.context = context;
    }
}
