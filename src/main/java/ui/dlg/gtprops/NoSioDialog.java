/*
 * Yes/No/Cancel prompt shown when the selected IBERT core has no serial I/O links (linksMode true)
 * or no scans or sweeps (linksMode false). The mode picks the title, the two message lines and the
 * labels of the Yes and No buttons. In link mode, Yes runs the auto-detect links command and No
 * runs the create links command, each only when it is found and executable. In scan mode, the
 * active link is read, the dialog is submitted and the link is selected again in the owner window.
 * The scan state is then reset and the create scan (Yes) or create sweep (No) action is run.
 */
package ui.dlg.gtprops;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JPanel;

import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.Link;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.probe.TargetWindowDialog;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.views.ProjectDesignWindow;
import ui.views.actions.sio.CreateSioScanAction;
import ui.views.actions.sio.scan.CreateSioSweepAction;

public class NoSioDialog extends TargetWindowDialog
{
  private static final String noLinksMessage =
    "The selected IBERT core has no serial I/O links.";
  
  private static final String noScansMessage =
    "The selected IBERT core has no serial I/O scans or sweeps.";
  
  /**
   * Static, so every instance shares these titles; initTexts rewrites both with the same text on
   * each construction.
   */
  private static String linksActionTitle;
  private static String scansActionTitle;
  
  private boolean linksMode;
  private ProjectDesignWindow owner;
  
  public NoSioDialog(ProjectDesignWindow owner, String title, boolean linksMode)
  {
    super(owner.getFrame(), null, title, BaseDialog.OptionType.YES_NO_CANCEL_OPTION);
    this.owner = owner;
    this.linksMode = linksMode;
    // initTexts runs before init() so the titles are set before the dialog is built.
    initTexts();
    init();
  }
  
  private void initTexts()
  {
    String linksHint = 
      "The selected IBERT core has no serial I/O links. Please click " +
      "\"Auto-detect links\" or \"Create links\" button to create one or more serial I/O links.";
    
    String scansHint = 
      "The selected IBERT core has no serial I/O scans or sweeps. Please click " +
      "\"Create scan\" or \"Create sweep\" button to create a serial I/O scan or sweep.";
    
    linksActionTitle = 
      "Create one or more serial I/O links for the selected IBERT core";
    
    scansActionTitle = 
      "Create a serial I/O scan or sweep for the selected IBERT core";
  }
  
  @Override
  protected String getTitleText()
  {
    if (linksMode)
    {
      return linksActionTitle;
    }
    else
    {
      return scansActionTitle;
    }
  }
  
  @Override
  protected Component createBodyComponent()
  {
    FormPanel panel = new FormPanel();
    int row = 0;
    if (linksMode)
    {
      panel.addLabel(0, row++, "The selected IBERT core has no serial I/O links.");
      panel.addMultiLineLabel(0, row++, "Please click \"Auto-detect links\" or \"Create links\" to create one or more serial I/O links.", true);
    }
    else
    {
      panel.addLabel(0, row++, "The selected IBERT core has no serial I/O scans or sweeps.");
      panel.addMultiLineLabel(0, row++, "Please click \"Create scan\" or \"Create sweep\" to create a Serial I/O scan or sweep.", true);
    }
    return panel;
  }
  
  private int textWidth(JButton button)
  {
    // Width of the label in the button's font plus its left and right insets, so each button is
    // sized to its own text.
    return getFontMetrics(button.getFont()).stringWidth(button.getText()) +
      button.getInsets().left + button.getInsets().right;
  }
  
  @Override
  protected void initButtons(JPanel panel)
  {
    super.initButtons(panel);
    // Either button may be null, so each is relabelled and resized only when present; only the
    // width changes and the preferred height is kept.
    if (yesButton != null)
    {
      if (linksMode)
      {
        yesButton.setText("Auto-detect links");
      }
      else
      {
        yesButton.setText("Create scan");
      }
      yesButton.setPreferredSize(
        new Dimension(textWidth(yesButton), yesButton.getPreferredSize().height));
    }
    if (noButton != null)
    {
      if (linksMode)
      {
        noButton.setText("Create links");
      }
      else
      {
        noButton.setText("Create sweep");
      }  
      noButton.setPreferredSize(
        new Dimension(textWidth(noButton), noButton.getPreferredSize().height));
    }
  }
  
  private void attachLink(Link link)
  {
    // Wraps the single link in a list and selects it in the owner window, with this dialog as the
    // source of the selection.
    ArrayList<Link> links = new ArrayList<Link>();
    links.add(link); 
    owner.getSelectionManager().select((Collection) links, (Object) this);
  }
  
  @Override
  protected void onYes()
  {
    super.onYes();
    if (linksMode)
    {
      CommandHandler cmd = owner.findCommand(CommandId.AUTO_DETECT_SIO_LINKS);
      if (cmd != null && cmd.isExecutable())
      {
        cmd.execute();
      }
    }
    else
    {
      // The active link is read before super.submit() and selected again afterwards, so the scan
      // action starts with that link selected in the owner.
      Link link = FilterSettings.getActiveLink();
      super.submit();
      if (link != null)
      {
        attachLink(link);
      }
      CommandHandler cmd = owner.findCommand(CommandId.CREATE_SIO_SCAN);
      // The action runs only if the command found is a CreateSioScanAction; it is invoked through
      // run() rather than execute(), after the scan state is reset.
      if (cmd instanceof CreateSioScanAction)
      {
        FilterSettings.resetScanState();
        ((CreateSioScanAction) cmd).run();
      }
    }
  }

  @Override
  protected void onNo()
  {
    super.onNo();
    if (linksMode)
    {
      CommandHandler cmd = owner.findCommand(CommandId.CREATE_SIO_LINKS);
      if (cmd != null && cmd.isExecutable())
      {
        cmd.execute();
      }
    }
    else
    {
      // Same sequence as the scan branch of onYes, ending in the sweep action instead.
      Link link = FilterSettings.getActiveLink();
      super.submit();
      if (link != null)
      {
        attachLink(link);
      }
      CommandHandler cmd = owner.findCommand(CommandId.CREATE_SIO_SWEEP);
      if (cmd instanceof CreateSioSweepAction)
      {
        FilterSettings.resetScanState();
        ((CreateSioSweepAction) cmd).run();
      }
    }
  }
}
