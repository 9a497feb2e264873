/*
 * Wraps a frame's maximize action so that each use is first recorded as a robot script line and
 * then applied. A floating frame maximizes or restores its own top-level window within the
 * screen's usable area. A docked frame is activated and handed to the wrapped library action.
 * Either way, the SyncedAction step then refreshes every action of the owner, and refresh()
 * relabels this one as Maximize or Restore from the owner's maximized flag.
 */
package ui.views;

import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.StringUtils2;
import ui.utils.lnf.Icons;
import ui.utils.swing.ComponentUtils;

/** The Class MaximizeAction. */
class MaximizeAction extends ResourceDockableFrame.SyncedAction {

    /**
     * Instantiates a new maximize action.
     *
     * @param owner the owner
     * @param action the action
     */
    MaximizeAction(ResourceDockableFrame owner, Action action) {

        // The inner-class constructor of SyncedAction is qualified by the owning frame. The fields
        // below are set next, because refresh() reads them.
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

        // The line is chosen from the state before the toggle: a maximized frame records an
        // unmaximize, and any other frame records a maximize.
        String line;
        // commit the action
        if(owner.isMaximized())
            line = RobotScriptWriter.unMaximizeFrame2(owner);
        else
            line = RobotScriptWriter.maximizeFrame2(owner);

        // Logging is queued on the event thread, so it runs after this action has finished. An
        // empty line records nothing.
        if(StringUtils2.hasText(line))
            SwingUtilities.invokeLater(()-> STRLog.logBuilder(RobotScriptWriter.buildStatementLine(line,null)));



        // a floating frame maximizes its own window
        if(owner.isFloated()) {

            // Get floating owner
            Frame w = owner.getFloatingWindow();

            // Without a Frame ancestor nothing is toggled, but the refresh at the end still runs.
            if(w != null) {
                // Get state
                int state = w.getExtendedState();

                // Both maximize bits must be set. A window maximized in one direction only counts
                // as not maximized, so it is fully maximized.
                boolean maximized = (state & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;

                // Maximized ?
                if(maximized) {
                    // Clears only the maximize bits, so other bits such as ICONIFIED are kept.
                    w.setExtendedState(state & ~Frame.MAXIMIZED_BOTH);
                }
                else {

                    GraphicsDevice device = ComponentUtils.getDeviceContaining(w.getBounds());

                    Rectangle screenBounds = device.getDefaultConfiguration().getBounds();
                    Rectangle usableBounds = ComponentUtils.getUsableBounds(device);

                    // The maximized bounds are given relative to the device's origin. Example: a
                    // screen at (1920,0) whose usable area is at (1920,0) and measures 1920x1040
                    // gives the rectangle (0,0,1920,1040).
                    int x = usableBounds.x - screenBounds.x;
                    int y = usableBounds.y - screenBounds.y;



                    // Set before the state change, so maximizing fills the usable area rather than
                    // the whole screen.
                    w.setMaximizedBounds(new Rectangle(x,y,usableBounds.width,usableBounds.height));
                    w.setExtendedState(state | Frame.MAXIMIZED_BOTH);
                }

                try
                {

                    // Keeps the frame's own flag in line with the window. A veto leaves the flag
                    // unchanged, and the refresh still runs.
                    owner.setMaximized(!maximized);

                } catch (PropertyVetoException eo) {


                }

            }
        }
        else {

            // The docked path activates the frame by key and only then fires the wrapped action
            // with the original event.
            owner.getDockingManager().activateFrame(owner.getKey());

            // Handle wrapped
            wrapped.actionPerformed(e);
        }

        // Update state
        super.actionPerformed(e);
    }

    /**
     * Refresh.
     */
    @Override
    void refresh() {
        // Get state
        boolean maximized = owner.isMaximized();

        // The texts come from the owner, which has already been toggled when this runs after an
        // action.
        putValue(Action.LONG_DESCRIPTION, owner.getMaximizeText());
        putValue(Action.SHORT_DESCRIPTION, owner.getMaximizeText());

        putValue(Action.NAME, maximized ? "Restore" : "Maximize");
        putValue(Action.SMALL_ICON, maximized ? Icons.RESTORE : Icons.MAXIMIZE);
    }

    /** The owner. */
    final ResourceDockableFrame owner;

    /** The wrapped action. */
    final Action wrapped;
}
