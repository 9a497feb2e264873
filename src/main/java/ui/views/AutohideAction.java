package ui.views;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.StringUtils2;
import ui.utils.lnf.Icons;

/** Wraps the autohide action of a frame and keeps the other actions in sync. */
class AutohideAction extends ResourceDockableFrame.SyncedAction {

    /** The owner. */
    final ResourceDockableFrame owner;

    /** The wrapped action. */
    final Action wrapped;

    /**
     * Instantiates a new autohide action.
     *
     * @param owner the owner
     * @param action the action
     */
    AutohideAction(ResourceDockableFrame owner, Action action) {

        owner.super();

        // set before the first refresh(), which reads them
        this.owner = owner;
        this.wrapped = action;
        refresh();
    }

    /**
     * Action performed.
     *
     * @param e the e
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        // Fire some wrapped logic first
        if(e != null) {


            // The statement is chosen from the state before the toggle: a frame not yet autohidden
            // logs a minimize.
            String line;
            // commit the action
            if(!owner.isAutohide())
                line = RobotScriptWriter.minimizeFrame2(owner);
            else
                line = RobotScriptWriter.unMinimizeFrame2(owner);

            if(StringUtils2.hasText(line))
                SwingUtilities.invokeLater(()-> STRLog.logBuilder(RobotScriptWriter.buildStatementLine(line,null)));

        }

        wrapped.actionPerformed(e);

        // A programmatic call with a null event skips both the logging above and this commit.
        if(e != null)
            STRLog.commitFocusedField();


        // Refresh states
        super.actionPerformed(e);
    }

    /**
     * Refresh.
     */
    @Override
    void refresh() {

        putValue(Action.LONG_DESCRIPTION, owner.getAutohideText());
        putValue(Action.SHORT_DESCRIPTION, owner.getAutohideText());

        // Labels and icon follow the state after the toggle, because refresh() runs after the
        // wrapped action.
        putValue(Action.NAME, owner.isAutohide() ? "Restore" : "Minimize");
        putValue(Action.SMALL_ICON, owner.isAutohide() ? Icons.RESTORE : Icons.MINIMIZE);
    }
}
