package ui.dlg.probe.dashboard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.calibration.HardwareDashboardOptionsPanel;
import ui.views.workspace.HardwareViewManager;

/**
 * Dialog for creating a dashboard: asks for its name and the plots it shows. On OK the dialog's
 * name is the dashboard name and {@link #getSelectedPlotKeys()} the checked plots.
 */
public class NewDashboardDialog extends StandardDialog2 {

  private static final String TITLE = "New Dashboard";

  private final ProjectDesignWindow owner;
  private ResourceTextField nameField;
  private HardwareDashboardOptionsPanel plotsPanel;

  public NewDashboardDialog(ProjectDesignWindow owner) {
    super(owner.getParentFrame(), TITLE, OptionType.OK_CANCEL_OPTION);
    this.owner = owner;
    initDialog();
  }

  @Override
  protected String getTitleText() {
    return "Create a new dashboard and choose the plots it shows.";
  }

  @Override
  protected Component createBodyComponent() {
    JPanel body = createContentPanel();
    FormPanel form = createFormPanel();
    nameField = form.addTextFieldWithLabel(0, 0, "Dashboard name: ",
        ((HardwareViewManager) owner.getDesignPanel()).nextDashboardName(), PAResource2.NewHardwareDashboardDialog_NAME,
        true, true);
    body.add(form, BorderLayout.NORTH);
    // The panel lists the plots of the current hardware; no dashboard owns it yet.
    plotsPanel = new HardwareDashboardOptionsPanel(owner, null, new ArrayList<String>());
    plotsPanel.setPreferredSize(ComponentUtils.scaledDimension(400, 300));
    body.add(plotsPanel, BorderLayout.CENTER);
    return body;
  }

  /** The paths of the checked plots, in tree order; empty before the dialog is built. */
  public List<String> getSelectedPlotKeys() {
    return plotsPanel != null ? plotsPanel.getCheckedPaths() : new ArrayList<String>();
  }

  @Override
  public void submit() {
    String name = nameField.getText().trim();
    // A name is required; the dialog stays open until one is given.
    if (!StringUtils2.isNotEmpty(name)) {
      HOptionPane.showTranslated(this, "Please enter a name for the dashboard.", TITLE, JOptionPane.ERROR_MESSAGE);
      return;
    }
    setName(name);
    super.submit();
  }

  @Override
  public void cleanup() {
    if (plotsPanel != null) {
      plotsPanel.cleanup();
    }
    super.cleanup();
  }
}
