/*
 * Runs one IP repository refresh as a message-dialog task that cannot be cancelled, showing the
 * repository location in its message while the design actions reread that location for the
 * window's project.
 */
package ui.views.designs.tasks;

import ui.bdcmd.DesignActions;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

/**
 * Reads one IP repository again and updates the IP catalog with what it holds.
 */
public class RefreshRepositoryTask extends MessageDialogBase {

    private final ProjectDesignWindow window;
    private final String location;

    public RefreshRepositoryTask(ProjectDesignWindow window, String location) {
        super(window);
        this.window = window;
        this.location = location;
    }

    @Override
    public String getTitle() {
        return "Refresh Repository";
    }

    @Override
    public String getMessage() {
        return "Refreshing repository " + location + "...";
    }

    @Override
    public boolean isCancellable() {
        return false;
    }

    @Override
    public void runTask() {
        // The project is fetched from the window when the task runs, not when the task is built.
        DesignActions.refreshRepo(window.getProject(), location);
    }
}
