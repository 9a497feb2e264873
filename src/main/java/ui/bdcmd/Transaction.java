/*
 * Command-group manager built on TclCommandManager. Starting a group makes a design or project
 * current and then begins the group in the base class, and the remaining methods are aliases that
 * end or query the group. executeCommand always throws, so commands cannot run through this class.
 * getInstance returns the shared manager held in the base class's static instance field.
 */
package ui.bdcmd;

import ui.TclCommandManager;
import ui.data.FloorplanDesign;
import ui.data.common.NativeWrapper;
import ui.sdc.objects.CommandExecutor;
import ui.project.Design;
import ui.project.ProjectManager;

public class Transaction extends TclCommandManager {

    @Override
    public int executeCommand(String[] aArgs) throws IllegalAccessException {
        // Always throws, so any direct command execution through this manager fails.
        throw new IllegalAccessException("Illegal call to executeCommand");
    }

    public void runForProject(ProjectManager aProject, Design aDesign) {

        // A non-empty design is made current through requireDesign; for an empty design the
        // project is made current instead.
        if (!aDesign.isEmpty()) {
            CommandExecutor.requireDesign(aDesign);
        } else {
            ProjectCommands.makeCurrentProject(aProject);
        }
        super.beginCommandGroup();
    }

    @Override
    public void onBeginCommandGroup(NativeWrapper h) {
        // h must be a FloorplanDesign, or the cast throws ClassCastException.
        FloorplanDesign favoriteWin = (FloorplanDesign) h;
        runForProject(favoriteWin.getDesign(), favoriteWin.getProject());
    }

    /**
     * Same as {@link #onBeginCommandGroup(NativeWrapper)}.
     */
    public void startGroup(NativeWrapper h) {
        onBeginCommandGroup(h);
    }

    /**
     * Same as {@link #endCommandGroup()}.
     */
    public void endGroup() {
        endCommandGroup();
    }

    /**
     * Ends the command group that runForProject began.
     */
    public void releaseLock() {
        // Ends the group the same way endGroup does, so each begun group should be ended by only
        // one of them.
        endCommandGroup();
    }

    /**
     * Same as {@link #isInCommandGroup()}.
     */
    public boolean isInGroup() {
        return isInCommandGroup();
    }

    public static TclCommandManager getInstance() {
        // A Transaction is created only when no instance exists, and the result is read from the
        // static field, not from the new object.
        if (TclCommandManager.instance == null) {
            new Transaction();
        }
        return TclCommandManager.instance;
    }
}
