/*
 * Wizard page where the user picks or creates constraint files, kept in a ConstraintsChooserPanel
 * that createWizardContent builds. The getters pass straight through to that panel, so
 * createWizardContent must run before any of them. Next checks the format of the listed files.
 * When they pass, it ends the wizard through the default part page's finish() and does not move to
 * another page.
 */
package ui.dlg.project.importwizard;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;

import ui.data.design.FileSet;
import ui.dlg.constraints2.ConstraintsChooserPanel;
import ui.dlg.constraints2.CreateConstraintsFileDialog;
import ui.dlg.project.newproject.NewProjectWizard;

@SuppressWarnings("serial")
public class AddConstraintsPage extends ProjectWizardPageBase {
    /**
     * Set only by createWizardContent and null until then. Every accessor below dereferences it.
     */
    private ConstraintsChooserPanel constraintsPanel;

    public AddConstraintsPage(NewProjectWizard wizard) {
        // The base gets only the title here. The description is built and set on the lines below.
        super(wizard, "Add Constraints (optional)");
        StringBuilder sb = new StringBuilder();
        sb.append("Specify or create ");
        sb.append("constraint files for physical and timing constraints.");
        setDescription(sb.toString());
    }

    public JComponent createWizardContent() {
        constraintsPanel = new ConstraintsChooserPanel(null, wizard);
        return constraintsPanel;
    }

    public void refresh() {
    }

    public JTable getTable() {
        return constraintsPanel.getTable();
    }

    /**
     * Keeps one copy of each equal File. Afterwards the list is in the HashSet's iteration order,
     * not its first order. A null or empty list returns untouched.
     */
    private void removeDuplicateFiles(ArrayList<File> files) {
        if (files == null || files.size() == 0) {
            return;
        }
        HashSet<File> set = new HashSet<File>(files);
        files.clear();
        files.addAll(set);
    }

    public CreateConstraintsFileDialog getConstraintsModel() {
        return constraintsPanel.getFileDialog();
    }

    public Collection<String> getConstraintFiles() {
        return constraintsPanel.getFileNames();
    }

    public boolean isTargetSelected() {
        return constraintsPanel.isCopyEnabled();
    }

    public FileSet.ConstraintsType getConstraintType() {
        return constraintsPanel.getConstraintType();
    }

    @Override
    public void setupWizardButtons() {
        super.setupWizardButtons();
        // Next moves on to the part page only when hasNoConstraints holds. Otherwise the user
        // stays here with the format mismatch reported.
        setNextAction(new AbstractAction("Next >") {
                @Override
                public void actionPerformed(ActionEvent event) {
                    if (hasNoConstraints()) {
                        finishWizard();
                    }
                }
            });
    }

    private boolean hasNoConstraints() {
        // A null or empty file list passes, and so do files that checkFormatMismatch(false) finds
        // fit; it reports a mismatch and answers false.
        Collection<String> files = getConstraintFiles();
        return files == null || files.isEmpty() || constraintsPanel.checkFormatMismatch(false);
    }

    /**
     * Hands off to the default part page, so finishing from this page runs that page's finish
     * logic.
     */
    private void finishWizard() {
        getDefaultPartPage().finish();
    }
}
