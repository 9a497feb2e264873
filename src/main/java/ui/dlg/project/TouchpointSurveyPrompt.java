/*
 * Shows a yes/no/cancel prompt asking the user to rate the release in a short survey, with all of
 * the work done in the constructor. The last version the prompt was handled for is stored in
 * ColorScheme under a fixed key, and the constructor returns early when it equals the project's
 * version. A halted dialog runs VersionFeedbackCmd and a cancelled one shows where to re-enable
 * the prompt; both record the current version. An idle dialog stores numRuns minus one under a
 * separate run-count key instead.
 */
package ui.dlg.project;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;

import ui.dlg.base.BaseDialog;
import ui.dlg.base.MessageOptionDialog;
import ui.frmwork.ColorScheme;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.views.feedback.VersionFeedbackCmd;
import ui.views.designs.MainViewManager;

/**
 * Dialog which prompts the user to take the Touchpoint survey.
 *
 */
public class TouchpointSurveyPrompt {
   
  /**
   * An instance field that the constructor completes with the major.minor version from getVersion
   * and a closing question.
   */
  private String surveyMessage = "Would you like to take a two minute survey to rate your Vivado ";
  
  private static String FEEDBACK_TITLE = "Feedback Request";
  
  private static String TAKE_SURVEY_TEXT = "Take a one-time web Touchpoint survey and don't ask again for this release.";
  private static String DONT_ASK_AGAIN_TEXT = "Don't ask again for this release.";
  private static String REMIND_AFTER_BITSTREAM_TEXT = "Ask me again, after the next successful bitstream generation";
  
  public TouchpointSurveyPrompt(MainViewManager design, int numRuns) {
    ColorScheme scheme = ColorScheme.getInstance();
    String projVersion = AppEnvironment.getProject().getVersionString();
    // Completed before the early return, so the message is built even when no dialog is shown.
    surveyMessage += getVersion() +" experience?"; 
    // An empty default applies when no version has been stored yet, so a project version string
    // will not match it.
    String lastShownVersion = scheme.getString("SHOW_TOUCHPOINT_SURVEY_BITGEN", "");
    if (AppEnvironment.isInteractive() || projVersion.equals(lastShownVersion)) {
      return;
    }
            
    String remindMeTitle = REMIND_AFTER_BITSTREAM_TEXT;
    String message = "Please take a two minute survey to rate your Vivado experience.";
    // An anonymous subclass replaces initButtons so the three option buttons get their own labels,
    // resource keys and action commands.
    MessageOptionDialog dialog = new MessageOptionDialog(design.getOwnerFrame(),
      3, surveyMessage, FEEDBACK_TITLE, true,
      BaseDialog.OptionType.YES_NO_CANCEL_OPTION, PaResourceKey.TouchpointSurveyDialog_TAKE_TWO_MINUTE_SURVEY_TO_RATE)
    {

      @Override
      protected void initButtons(JPanel panel) {
        // Add options
        yesButton = createButton("Yes", PaResourceKey.TouchpointSurveyDialog_YES);
        yesButton.setActionCommand("yes");
        noButton = createButton("No", PaResourceKey.TouchpointSurveyDialog_NO);
        noButton.setActionCommand("no");
        cancelButton = createButton("Cancel", PaResourceKey.TouchpointSurveyDialog_CANCEL);
        cancelButton.setActionCommand("cancel");
            
        ArrayList<ResourceJButton> buttons = new ArrayList<ResourceJButton>(2);
        
        // Yes is made the root pane's default button, so pressing Enter chooses it.
        if (yesButton != null) {
          yesButton.addActionListener(this);
          yesButton.setDefaultCapable(true);
          this.getRootPane().setDefaultButton(yesButton);
          buttons.add(yesButton);
          panel.add(yesButton);
        }
        // Buttons are added to the panel and the layout list in the order yes, cancel, no.
        if (cancelButton != null) {
          cancelButton.addActionListener(this);
          buttons.add(cancelButton);
          panel.add(cancelButton);
        }
        if (noButton != null) {
          noButton.addActionListener(this);
          buttons.add(noButton);
          panel.add(noButton);
        }
        layoutButtons(buttons);
      }
    };
            
    // The inherited dismiss button is reused as the reminder option by relabelling it, and it is
    // then laid out separately from the three option buttons.
    ResourceJButton remindMeButton = dialog.getDismissButton();
    remindMeButton.setText("Remind me Later", PaResourceKey.TouchpointSurveyDialog_REMIND_ME_LATER);
    dialog.layoutButtons(new ArrayList<ResourceJButton>(Arrays.asList(new ResourceJButton[]{ remindMeButton })));
        
    ToolTipUtils.setToolTip(dialog.getYesButton(), PaResourceKey.TouchpointSurveyDialog_TAKE_ONE_TIME_WEB_TOUCHPOINT_SURVEY);
    ToolTipUtils.setToolTip(dialog.getNoButton(), PaResourceKey.TouchpointSurveyDialog_DONT_ASK_AGAIN_FOR_THIS_RELEASE);
    // The reminder tooltip is set from plain text rather than a resource key.
    ToolTipUtils.setToolTip(dialog.getDismissButton(), remindMeTitle);
    dialog.hideDontShowAgain();
    dialog.showCenteredOn(false);
        
    // Both outcomes store the project version, so the prompt is skipped for that version on later
    // runs.
    if (dialog.isHalted() || dialog.isCancelled()) {
        scheme.putString("SHOW_TOUCHPOINT_SURVEY_BITGEN", projVersion);
      if (dialog.isHalted()) {
        VersionFeedbackCmd cmd =
          new VersionFeedbackCmd(design);
        cmd.run();
      } else if (dialog.isCancelled()) {
        HOptionPane.showTranslated(design.getOwnerFrame(),
          "Use Tools->Settings->Windows Behavior->Alerts Behavior to re-enable the Touchpoint survey dialog.",
          "Touchpoint Survey Dialog", 1);
      }
    }
      
    // An idle dialog leaves the stored version unchanged and saves numRuns minus one. For example,
    // numRuns 3 stores 2.
    if(dialog.isIdle()) {        
      ColorScheme.getInstance().putInt("SHOW_TOUCHPOINT_SURVEY_BITGEN_NUM_RUNS",
        numRuns-1);
    }
      
  }
    
  /**
   * Keeps the first two dot-separated parts of the version string. For example, "1.2.3" gives
   * "1.2", while "7" has fewer than two parts and is returned unchanged.
   */
  private String getVersion() {
    String version = AppEnvironment.getProject().getVersionString();
    String[] parts = version.split("\\.");
    if (parts.length >= 2) {
      String temp = parts[0]+".";
      temp += parts[1];
      return temp;
    }
    return version;
  }
  
}
