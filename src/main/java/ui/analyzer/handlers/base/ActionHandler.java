package ui.analyzer.handlers.base;

import ui.frmwork.cmd.CommandHandler;
import ui.views.PlanaheadTab;

/**
 * A command of the analyzer, run against the window it was created for. A command is available
 * when it applies to the session's state ({@link #isApplicable()}), is enabled and can run.
 */
public abstract class ActionHandler extends CommandHandler {

    protected ActionHandler(PlanaheadTab context) {
        super(context);
    }

    /** True when the command applies to what the session has open. */
    protected boolean isApplicable() {
        return true;
    }

    /** True when the command can be chosen; follows {@link #isApplicable()} by default. */
    public boolean isEnabled() {
        return isApplicable();
    }

    /** True when the command can run now. */
    protected boolean canRun() {
        return isEnabled();
    }

    /** True for commands shown as a check box item. */
    public boolean isCheckable() {
        return false;
    }

    /** True when no other command may run while this one runs. */
    public boolean isExclusive() {
        return true;
    }

    /** True when the command may run again while an earlier run is still going. */
    public boolean allowsMultiple() {
        return !isExclusive();
    }

    /** True when the command is listed in the menus. */
    protected boolean isVisibleInMenu() {
        return isApplicable();
    }

    @Override
    protected boolean isAvailable() {
        return canRun();
    }
}
