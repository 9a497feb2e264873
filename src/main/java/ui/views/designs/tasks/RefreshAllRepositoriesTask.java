package ui.views.designs.tasks;

import ui.bdcmd.DesignActions;
import ui.data.coregen.RepositoryList;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

/**
 * Rebuilds the IP catalog from all IP repositories of the project.
 */
public class RefreshAllRepositoriesTask extends MessageDialogBase {

    private final ProjectDesignWindow window;
    private final boolean rebuild;

    /**
     * @param rebuild true to read every repository again, false to read only what changed
     */
    public RefreshAllRepositoriesTask(ProjectDesignWindow window, boolean rebuild) {
        super(window);
        this.window = window;
        this.rebuild = rebuild;
    }

    @Override
    public String getTitle() {
        return "Refresh IP Catalog";
    }

    @Override
    public String getMessage() {
        return "Updating the IP catalog from the IP repositories...";
    }

    @Override
    public boolean isCancellable() {
        return false;
    }

    @Override
    public void runTask() {
        if (rebuild) {
            DesignActions.updateIpCatalogAll(window.getProject());
        } else {
            DesignActions.updateIpCatalog(window.getProject(), true);
        }
    }

    @Override
    public void onDone(int returnStatus) {
        RepositoryList repositories = new RepositoryList();
        window.getProject().getRepositoryConfig().getRepositories(repositories);
        int count = repositories.size();
        repositories.delete();
        onRefresh(count);
    }

    /**
     * Called once the catalog has been updated.
     *
     * @param totalIPsCount the number of IP repositories read
     */
    public void onRefresh(int totalIPsCount) {
    }
}
