package ui.views;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.StringUtils2;

/** The Class FloatingAction. */
class FloatingAction extends ResourceDockableFrame.SyncedAction {

    /**
     * Instantiates a new floating action.
     *
     * @param owner the owner
     * @param action the action
     */
    FloatingAction(ResourceDockableFrame owner, Action action) {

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


        STRLog.commitFocusedField();

        // The statement is chosen before the wrapped action runs: a docked frame logs a float, a
        // floated one a dock.
        String line;
        // commit the action
        if(!owner.isFloated())
            line = RobotScriptWriter.floatFrame2(owner);
        else
            line = RobotScriptWriter.dockFrame2(owner);

        if(StringUtils2.hasText(line))
            SwingUtilities.invokeLater(()-> STRLog.logBuilder(RobotScriptWriter.buildStatementLine(line,null)));

        // Autohide is switched off for the transition. Floating leaves it off; only the docking
        // branch turns it back on.
        owner.setAutohidable(false);

        if(owner.isFloated()) {

            // restore before docking
            if(owner.isMaximized()) {

                try
                {
                    owner.setMaximized(false);

                } catch (PropertyVetoException eo) {


                }


                owner.getMaximizeAction().actionPerformed(null);

            }

            // The listener comes off the old floating window before docking, so that window no
            // longer drives setMaximized.
            if(owner.stateFrame != null) {

                owner.stateFrame.removeWindowStateListener(owner.windowStateListener);

            }

            owner.setAutohidable(true);
            // Puts the autohide wrapper back for the docked frame.
            owner.setAutohideAction(owner.m_autohideAction);

        }

        owner.getDockingManager().activateFrame(owner.getKey());

        // Handle wrapped
        wrapped.actionPerformed(e);

        if(owner.isFloated()) {


            // Read after the wrapped action, so it picks up the new floating window.
            owner.stateFrame = owner.getFloatingWindow();

            if(owner.stateFrame != null) {

                owner.stateFrame.addWindowStateListener(owner.windowStateListener);

            }

        }

        // Update state
        super.actionPerformed(e);
    }

    /**
     * Refresh.
     */
    @Override
    void refresh() {

        putValue(Action.LONG_DESCRIPTION, owner.getFloatText());
        putValue(Action.SHORT_DESCRIPTION, owner.getFloatText());

        putValue(Action.NAME, owner.isFloated() ? "Dock" : "Float");
    }

    /** The owner. */
    final ResourceDockableFrame owner;

    /** The wrapped action. */
    final Action wrapped;
}
