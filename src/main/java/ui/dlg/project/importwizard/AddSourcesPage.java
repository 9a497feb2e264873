/*
 * Wizard page for choosing HDL, netlist, block design and IP sources or folders, through a
 * SrcChooserPanel in sources mode that is named and placed from the name page. setPendingSources
 * may hand in sources before the panel exists. They are stored, then loaded when
 * createWizardContent builds the panel, or loaded at once if the panel already exists. Next moves
 * to the file summary page only when the panel reports no conflicts. The accessors split the
 * resolved list into files and directories.
 */
package ui.dlg.project.importwizard;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import ui.dlg.project.newproject.NewProjectWizard;
import ui.dlg.sourcefiles.AddSourceType;
import ui.dlg.sourcefiles.CreateSourceFileDialog;
import ui.dlg.sourcefiles.SrcChooserPanel;
import ui.utils.table.FilterableTable2;

public class AddSourcesPage extends ProjectWizardPageBase {
    private static final String PAGE_TITLE = "Add Sources";
    private static final String PAGE_DESCRIPTION = "Specify HDL, netlist, Block Design, and IP files, or directories containing those files, to add to your "
            + "project. Create a new source file on disk and add it to your project. You can also add and create sources later.";
    private SrcChooserPanel sourcesPanel;

    // Initial sources stashed until the sources panel has been created.
    private ArrayList<String> pendingFiles;
    /**
     * Read only while pendingFiles is non-null. A directory list given together with null file
     * names is never applied.
     */
    private ArrayList<String> pendingDirectories;

    public AddSourcesPage(NewProjectWizard wizard) {
        super(wizard, PAGE_TITLE, PAGE_DESCRIPTION);
    }

    public JComponent createWizardContent() {
        sourcesPanel = new SrcChooserPanel(wizard, getNamePage().getProjectName(),
                                                        getNamePage().getProjectDirectory(false),
                                                        AddSourceType.SOURCES);
        // Replays the stored sources in the same steps as setPendingSources: clear the table, add
        // the file names, set the directory names, then update the buttons. Both pending fields
        // are then set to null, so the lists load only once.
        if (pendingFiles != null) {
            sourcesPanel.clear();
            sourcesPanel.addFileNames(pendingFiles, false);
            sourcesPanel.setFileNames(pendingDirectories);
            sourcesPanel.updateButtonStates();
            pendingFiles = null;
            pendingDirectories = null;
        }
        return sourcesPanel;
    }

    @Override
    public void setupWizardButtons() {
        super.setupWizardButtons();
        setNextAction(new AbstractAction("Next >") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (!sourcesPanel.checkConflicts(wizard, false)) {
                        return;
                    }
                    goToPage(getFileSummaryPage());
                }
            });
    }

    public HashMap<String, ArrayList<File>> getFileGroups() {
        return sourcesPanel.groupFilesByLibrary();
    }

    /**
     * Same split as on the hardware page. True returns every resolved entry, directories included.
     * False keeps entries that are not directories on disk at call time.
     */
    public ArrayList<File> getFiles(boolean recursive) {
        if (recursive)
            return sourcesPanel.getResolvedFiles(true);
        ArrayList<File> files = new ArrayList<File>();
        for (File file : sourcesPanel.getResolvedFiles(true)) {
            if (!file.isDirectory()) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Keeps only entries that exist as directories when called. A missing path is counted as a
     * file by getFiles instead.
     */
    public ArrayList<File> getDirectories() {
        ArrayList<File> dirs = new ArrayList<File>();
        for (File file : sourcesPanel.getResolvedFiles(true)) {
            if (file.isDirectory()) {
                dirs.add(file);
            }
        }
        return dirs;
    }

    public SrcChooserPanel getSourcesPanel() {
        return this.sourcesPanel;
    }

    public CreateSourceFileDialog getFileModel() {
        return sourcesPanel.getAddFileDialog();
    }

    public FilterableTable2 getSourceTable() {
        return sourcesPanel.getSourcesTable();
    }

    /**
     * If the SrcChooserPanel has already been created, then this will immediately add the new list to
     * the previously created table.  If not, then this will stash the new list for later use during
     * the panel initialization.
     */
    public void setPendingSources(ArrayList<String> fileNames, ArrayList<String> directories) {
        // The lists are stored first, so a call made before the panel exists keeps them for
        // createWizardContent. A call with null fileNames replaces any earlier pending lists and
        // loads nothing.
        this.pendingFiles = fileNames;
        this.pendingDirectories = directories;
        // Once the panel is built, the table is cleared and reloaded at once. For example, files
        // [a.v] with directories [src] replace whatever the table held before.
        if (pendingFiles != null && sourcesPanel != null) {
            sourcesPanel.clear();
            sourcesPanel.addFileNames(pendingFiles, false);
            sourcesPanel.setFileNames(pendingDirectories);
            sourcesPanel.updateButtonStates();
            pendingFiles = null;
            pendingDirectories = null;
        }
    }
}
