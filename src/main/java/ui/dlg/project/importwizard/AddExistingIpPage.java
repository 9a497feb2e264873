/*
 * Wizard page for adding existing IP and sub-design files, through a SrcChooserPanel in IP mode.
 * Next validates the IPs. Only if they pass does it move to the file summary page and refresh it.
 * isValidFor runs the same validation against a given project manager instead of none.
 */
package ui.dlg.project.importwizard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import ui.dlg.project.newproject.NewProjectWizard;
import ui.dlg.sourcefiles.AddSourceType;
import ui.dlg.sourcefiles.SrcChooserPanel;
import ui.project.ProjectManager;

@SuppressWarnings("serial")
public class AddExistingIpPage extends ProjectWizardPageBase {
    private static final String PAGE_TITLE = "Add Existing IP (optional)";
    private static final String PAGE_DESCRIPTION = "Specify existing configurable IP, DSP composite, and Embedded sub-design files to add to your project.";
    private SrcChooserPanel sourcesPanel;

    public AddExistingIpPage(NewProjectWizard wizard) {
        super(wizard, PAGE_TITLE, PAGE_DESCRIPTION);
    }

    public JComponent createWizardContent() {
        sourcesPanel = new SrcChooserPanel(wizard, getProjectManager(), AddSourceType.IP);
        return sourcesPanel;
    }

    @Override
    public void setupWizardButtons() {
        super.setupWizardButtons();
        setNextAction(new AbstractAction("Next >") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // This check runs with no project manager. A failure leaves the wizard on this
                    // page.
                    if (!isSourcesValid()) {
                        return;
                    }
                    goToPage(getFileSummaryPage());
                    // The refresh comes after the page switch, so the summary is rebuilt from this
                    // page's current sources.
                    getFileSummaryPage().refresh();
                }
            });
    }

    public boolean isSourcesValid() {
        return sourcesPanel.validateIps(wizard, null);
    }

    public boolean isValidFor(ProjectManager manager) {
        return sourcesPanel.validateIps(wizard, manager);
    }

    public int getIpCount() {
        // The panel exists only after createWizardContent, so before then the count is 0 and
        // nothing fails.
        if (sourcesPanel == null) {
            return 0;
        } else {
            return sourcesPanel.getSourceCount();
        }
    }

    public SrcChooserPanel getSourcesPanel() {
        return sourcesPanel;
    }
}
