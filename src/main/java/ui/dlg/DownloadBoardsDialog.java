/*
 * Offers a single Download button that asks XHubUtils to fetch boards and then hides the dialog.
 * The standard OK and Cancel buttons are hidden, and a blank label keeps the button row from
 * collapsing. The body uses a horizontal BoxLayout with glue on both sides, which centers the
 * button.
 */
package ui.dlg;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import ui.dlg.base.StandardDialog2;
import ui.project.ProjectManager;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.XHubUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;

/**
 * Download Boards.
 */
public class DownloadBoardsDialog extends StandardDialog2 
{
  private static final String TITLE = "Download Latest Boards";

  private ProjectManager project;

  public DownloadBoardsDialog(Component parent, ProjectManager project) 
  {
    super(parent, TITLE);
    this.project = project;
    init();
    // The 380 base width is scaled by ComponentUtils.scaleFloat and applied as the content pane's
    // preferred width after init.
    int width = ComponentUtils.scaleFloat(380);
    ComponentUtils.setPreferredWidth(getContentPane(), width);
  }


  @Override
  protected String getTitleText() 
  {
    StringBuilder result = new StringBuilder();
    result.append("Download boards from the ");
    result.append(AppEnvironment.getProductName()).append(" Store online repository.");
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
        // The dialog is passed as the owner for the download. AbstractAction has no setVisible, so
        // the next call hides this dialog once downloadBoards returns.
        XHubUtils.downloadBoards(DownloadBoardsDialog.this);
        setVisible(false);
      }
    };

    ResourceJButton downloadButton = new ResourceJButton(downloadAction, PaResourceKey.XhubDialog_DOWNLOAD);
    // Capping the maximum at the preferred size stops BoxLayout from stretching the button across
    // the row.
    downloadButton.setMaximumSize( downloadButton.getPreferredSize() );

    TextPanel textPanel = new TextPanel();
    textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.X_AXIS));
    downloadButton.setAlignmentX(Component.CENTER_ALIGNMENT);
    textPanel.add(Box.createHorizontalGlue());
    textPanel.add(downloadButton);
    textPanel.add(Box.createHorizontalGlue());
    return textPanel;
  }


  @Override
  protected void initButtons(JPanel buttonPanel)
  {
    // The superclass setup runs first, then okButton and cancelButton are hidden.
    super.initButtons(buttonPanel);

    okButton.setVisible(false);
    cancelButton.setVisible(false);

    // filler component
    RecordableLabel label = new RecordableLabel(" ");
    // A single-space label gives the otherwise empty button row some height.
    buttonPanel.add(label);
  }
}
