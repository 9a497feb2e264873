package ui.views.floorplan.command;

import ui.views.messages.MessageCollector;

/**
 * Collects the messages of a constraint command and tells whether the command failed: by
 * default, when an error or a critical warning was reported. Tasks narrow or widen that rule.
 */
public class FailureCollector extends MessageCollector {

    public FailureCollector() {
        super(false);
    }

    public boolean hasFailures() {
        return hasErrorMessages() || hasCriticalWarningMessages();
    }
}
