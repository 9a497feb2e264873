/*
 * Wizard page for choosing hardware container files or directories, through a SrcChooserPanel in
 * hardware-sources mode. The project name and directory come from the name page. Next starts
 * disabled. When pressed, it moves to the final page only if the panel reports no conflicts. The
 * file accessors split the panel's resolved list into plain files and directories.
 */
package ui.dlg.project.importwizard;

import com.jidesoft.dialog.ButtonEvent;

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

public class AddHardwareSourcesPage extends ProjectWizardPageBase {
    private static final String PAGE_TITLE = "Add Hardware Sources";
    private static final String PAGE_DESCRIPTION = "Specify hardware container files, or directories containing hardware container files, to add to your project. "
            + "You can also add sources later.";
    private SrcChooserPanel sourcesPanel;

    public AddHardwareSourcesPage(NewProjectWizard wizard) {
        super(wizard, PAGE_TITLE, PAGE_DESCRIPTION);
    }

    public JComponent createWizardContent() {
        // The name page is read while the content is built, so it must already hold the project
        // name and location.
        sourcesPanel = new SrcChooserPanel(wizard, getNamePage().getProjectName(), getNamePage().getProjectDirectory(false), AddSourceType.HARDWARE_SOURCES);
        return sourcesPanel;
    }

    @Override
    public void setupWizardButtons() {
        super.setupWizardButtons();
        // Next is disabled every time this page sets up its buttons.
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
        setNextAction(new AbstractAction("Next >") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (!sourcesPanel.checkConflicts(wizard, false)) {
                        return;
                    }
                    goToPage(getFinalPage());
                }
            });
    }

    public HashMap<String, ArrayList<File>> getFileGroups() {
        return sourcesPanel.groupFilesByLibrary();
    }

    /**
     * With recursive true, the resolved list is returned as is, directories included. Otherwise,
     * entries that are directories on disk at call time are dropped. A path that does not exist is
     * not a directory, so it stays in the file list.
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
     * Counterpart of getFiles(false). It keeps only entries that exist as directories when called,
     * so the two lists never share an entry.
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
}
