/*
 * A dialog that shows the project's IP repository path, a list of optional repository search paths
 * seeded from the caller's list, and a reload-all checkbox. On submit the list's entries are
 * copied into catalogEntries, which the caller reads through getCatalogEntries together with
 * isReloadAll.
 */
package ui.dlg.compatible;

import java.awt.Component;
import java.util.ArrayList;

import ui.data.common.filter.StringList;
import ui.dlg.base.FileListDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.utils.swing.filter.CheckBox;
import ui.views.ProjectDesignWindow;

/**
 * Dialog to select IP locations.
 *
 */
public class UpdateIpCatalogDialog extends StandardDialog2 {
    private FileListDialog repoPaths;
    private final StringList catalogEntries = new StringList();
    private final ArrayList<String> searchPaths;
    private CheckBox reloadCheckBox;

    public UpdateIpCatalogDialog(ProjectDesignWindow owner, ArrayList<String> searchPaths) {

        super(owner.getWindow(), "Update IP Catalog");

        // Stored before init(); createBodyComponent seeds the path list from it.
        this.searchPaths = searchPaths;
        init();
    }

    /**
     * Creates the main content panel for the popup.
     *
     * @return the main content panel
     */
    @Override
    protected Component createBodyComponent() {
        FormPanel form = new FormPanel();
        // Row counter: the repository path sits on row 0, the search paths on row 1 and the
        // checkbox on row 2.
        int i = 0;

        String projectRepPath = FileUtils3.formatPath(AppEnvironment.getProject().getIpRepositoryPath());
        form.addTextFieldWithLabel(0, i++, "Acme IP repository search path:", projectRepPath, true);

        repoPaths = new FileListDialog(this, "Optional IP Repository Search Paths", PaResourceKey.UpdateIPDialog_OPTIONAL_IP_REPOSITORY_SEARCH_PATHS, null, true);
        repoPaths.setEntries(searchPaths);
        form.addComponentRow(0, i++, repoPaths, true);

        reloadCheckBox = form.addCheckBox(0, i, "Reload all repositories", false,
                PaResourceKey.UpdateIPDialog_RELOAD_ALL_REPOSITORIES, true, false);
        return form;
    }

    @Override
    protected String getTitleText() {
        return "Update your IP Catalog with new user IP. \nOptionally specify the location of IP repositories.";
    }

    public StringList getCatalogEntries() {
        return this.catalogEntries;
    }

    public boolean isReloadAll() {
        // Reads the checkbox directly, so it is only valid after the body has been built.
        return reloadCheckBox.isSelected();
    }

    @Override
    public void submit() {
        // Entries are copied before super.submit() so they are in catalogEntries when submission
        // completes. catalogEntries is not cleared first.
        for (String s : repoPaths.getEntries()) {
            catalogEntries.addEntry(s);
        }

        super.submit();
    }

}
