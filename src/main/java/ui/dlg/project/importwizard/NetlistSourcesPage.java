package ui.dlg.project.importwizard;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import ui.dlg.project.newproject.NewProjectWizard;
import ui.dlg.sourcefiles.AddSourceType;
import ui.dlg.sourcefiles.SrcChooserPanel;

/**
 * Wizard page of the netlist sources of a post-synthesis project: netlist or checkpoint files, or
 * directories holding them. After the conflict check, Next goes to the constraints page.
 */
public class NetlistSourcesPage extends ProjectWizardPageBase {
  private static final String PAGE_TITLE = "Add Netlist Sources";
  private static final String PAGE_DESCRIPTION = "Specify EDIF, NGC, structural Verilog or VHDL netlists, or directories "
      + "containing netlist files, to add to your project. Identify the top level netlist file.";

  private SrcChooserPanel sourcesPanel;

  public NetlistSourcesPage(NewProjectWizard wizard) {
    super(wizard, PAGE_TITLE, PAGE_DESCRIPTION);
  }

  @Override
  public JComponent createWizardContent() {
    sourcesPanel = new SrcChooserPanel(wizard, getNamePage().getProjectName(), getNamePage().getProjectDirectory(false),
        AddSourceType.GATELEVEL_SOURCES);
    return sourcesPanel;
  }

  @Override
  public void setupWizardButtons() {
    super.setupWizardButtons();
    setNextAction(new AbstractAction("Next >") {
      @Override
      public void actionPerformed(ActionEvent e) {
        // A failed conflict check keeps the user on this page.
        if (sourcesPanel != null && !sourcesPanel.checkConflicts(wizard, false)) {
          return;
        }
        goToPage(getFileSummaryPage());
      }
    });
  }

  /**
   * The chosen entries; with the flag set directories are included, otherwise only files.
   */
  public ArrayList<File> getFiles(boolean withDirectories) {
    return sourcesPanel != null ? sourcesPanel.getResolvedFiles(withDirectories) : new ArrayList<File>();
  }

  public ArrayList<File> getDirectories() {
    return sourcesPanel != null ? new ArrayList<File>(sourcesPanel.getDirectories()) : new ArrayList<File>();
  }

  public SrcChooserPanel getSourcesPanel() {
    return sourcesPanel;
  }
}
