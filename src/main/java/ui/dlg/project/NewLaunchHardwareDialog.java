package ui.dlg.project;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JOptionPane;

import ui.bdcmd.DesignActions;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;

/**
 * Dialog for launching on hardware: asks for the hardware description file and the workspace,
 * then starts the software tool on them.
 */
public class NewLaunchHardwareDialog extends StandardDialog2 {

  private static final String TITLE = "Launch on Hardware";

  private final ProjectDesignWindow host;
  private FilePathField hardwareFileField;
  private FilePathField workspaceField;

  public NewLaunchHardwareDialog(ProjectDesignWindow host) {
    super(host.getParentFrame(), TITLE, OptionType.OK_CANCEL_OPTION);
    this.host = host;
    initDialog();
  }

  @Override
  protected String getTitleText() {
    return "Launch the software development tool on an exported hardware description.";
  }

  @Override
  protected Component createBodyComponent() {
    FormPanel panel = createTitledFormPanel("Options");
    int row = 0;
    hardwareFileField = new FilePathField(this, "Hardware description file", null, false,
        PAResource2.NewLaunchHardwareDialog_LOCATION_OF_HARDWARE_DESCRIPTION_FILE, new String[] { "hdf", "xsa" });
    panel.addLabelFor(0, row, "Hardware description file:", hardwareFileField, 'H');
    panel.addComponentRow(1, row++, hardwareFileField, true);
    workspaceField = new FilePathField(this, "Workspace", null, true, true, PAResource2.NewLaunchHardwareDialog_WORKSPACE);
    panel.addLabelFor(0, row, "Workspace:", workspaceField, 'W');
    panel.addComponentRow(1, row, workspaceField, true);
    return panel;
  }

  @Override
  public Dimension getPreferredSize() {
    Dimension size = super.getPreferredSize();
    size.width = Math.max(size.width, ComponentUtils.scaleFloat(500));
    return size;
  }

  /** The hardware description file chosen; empty when none is given. */
  public String getHardwareFile() {
    return hardwareFileField.getResolvedText();
  }

  /** The workspace directory chosen; empty for the project's default workspace. */
  public String getWorkspace() {
    return workspaceField.getResolvedText();
  }

  @Override
  public void submit() {
    // The file is required; the dialog stays open until one is given.
    if (!StringUtils2.isNotEmpty(getHardwareFile())) {
      HOptionPane.showTranslated(this, "Please choose a hardware description file.", TITLE, JOptionPane.ERROR_MESSAGE);
      return;
    }
    super.submit();
    ProjectManager project = host.getProjectManager();
    DesignActions.launchSdk(project, getHardwareFile(), getWorkspace());
  }
}
