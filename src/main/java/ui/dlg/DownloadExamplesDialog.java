/*
 * Shows where example projects will be downloaded and offers a Download button that calls
 * XHubUtils and then hides the dialog. The download directory is looked up from XHubUtils
 * separately for the title text and for the info panel below the button, so each shows the value
 * current when it was built. initButtons is overridden with an empty body, so this dialog adds
 * nothing to the button panel.
 */
package ui.dlg;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JPanel;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.project.ProjectManager;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.XHubUtils;
import ui.utils.hints.LayoutUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;

/**
 * Download Example Projects.
 */
public class DownloadExamplesDialog extends StandardDialog2 
{
  private static final String TITLE = "Download Latest Example Projects";

  private ProjectManager project;

  public DownloadExamplesDialog(Component parent, ProjectManager project) 
  {
    super(parent, TITLE);
    this.project = project;
    init();
    // Preferred size is a 420 by 250 base scaled through ComponentUtils.scaledDimension.
    setPreferredSize(ComponentUtils.scaledDimension(420, 250));
  }

  @Override
  protected String getTitleText() 
  {
    StringBuilder result = new StringBuilder();

    String projectDir = XHubUtils.getExampleStoreDownloadDir();
    result.append("Download location for example projects from ");
    result.append(AppEnvironment.getProductName());
    result.append(" Store is ");
    // The directory is quoted and followed by a period. For example, a directory d yields '...
    // Store is "d".'
    result.append('\"').append(projectDir).append('\"').append('.');

    return result.toString();
  }

  @Override
  protected Component createBodyComponent()
  {
    AbstractAction downloadAction = new AbstractAction()
    {
      {
        putValue(NAME, "Download");
      }

      @Override
      public void actionPerformed(ActionEvent evt)
      {
        XHubUtils.downloadExampleProjects(DownloadExamplesDialog.this);
        // AbstractAction has no setVisible, so this hides the dialog itself after
        // downloadExampleProjects returns.
        setVisible(false);
      }
    };

    FormPanel formPanelWithoutPadding = new FormPanel(false);

    StringBuilder result = new StringBuilder();
    result.append("Download location : ");
    String projectDir = XHubUtils.getExampleStoreDownloadDir();
    result.append('\"').append(projectDir).append('\"').append('.');

    // The same quoted-directory text as the title is shown again in an info panel under the
    // button.
    JPanel infoPanel = LayoutUtils.createInfoPanel(result.toString());


    ResourceJButton downloadButton = new ResourceJButton(downloadAction, PaResourceKey.XhubProjectDownloadDialog_DOWNLOAD);
    downloadButton.setMaximumSize( downloadButton.getPreferredSize() );
    TextPanel centerPanel = new TextPanel();
    // The row uses a default FlowLayout, which centers its components.
    centerPanel.setLayout(new FlowLayout());
    downloadButton.setAlignmentX(Component.CENTER_ALIGNMENT);
    centerPanel.add(Box.createHorizontalBox());
    centerPanel.add(downloadButton);
    centerPanel.add(Box.createHorizontalBox());

    // The button row goes in row 0 and the location info in row 1, both in column 0.
    formPanelWithoutPadding.addComponentRow(0, 0, centerPanel, true);
    formPanelWithoutPadding.addComponentRow(0, 1, infoPanel, true);
    return formPanelWithoutPadding;
  }


  @Override
  protected void initButtons(JPanel buttonPanel)
  {
  }

}
