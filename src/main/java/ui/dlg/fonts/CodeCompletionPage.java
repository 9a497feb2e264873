/*
 * Builds the code completion settings page. Three radio buttons share one ButtonGroup and map to
 * the ON_DEMAND, AS_YOU_TYPE and OFF mode strings; a delay spinner ranging from 0 to 5000 is
 * created but hidden. selectRadio moves mode strings from ColorScheme into the buttons, and
 * isActive writes the selected mode back to ColorScheme and stores the spinner value in settings.
 * Button clicks go to updateListener and spinner changes call onOk.
 */
package ui.dlg.fonts;

import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;
import ui.resources.Strings2;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.frmwork.resource.Resource2;

public class CodeCompletionPage extends TextEditorSettingsPage {
  public static final String TITLE = "Code Completion";

  public static final String ON_DEMAND = "OnDemand";
  public static final String AS_YOU_TYPE = "AsYouType";
  public static final String OFF = "Off";
  public static final String SPACE_BAR = "SpaceBar";
  public static final String TAB_KEY = "TabKey";
  
  private FormPanel settingsPanel;
  private FormPanel secondaryPanel;
  
  private ResourceSpinner delaySpinner;
  
  private ResourceRadioButton onDemandButton;
  private ResourceRadioButton asYouTypeButton;
  private ResourceRadioButton disableButton;

  public CodeCompletionPage(SettingsDialog dlg) {
    super(dlg, TITLE);
  }

  @Override
  protected void initContent() {
    Insets inset = new Insets(5, 5, 0, 0);
    StatisticsTablePanel p = new StatisticsTablePanel(false, false, inset);
    p.getScrollPane().setBorder(null);
    FormPanel statsTable = p.getTable();
    int row = 0;
    
    JPanel panel = buildPanel();
    // row++ passes 0 and leaves row at 1, so the single panel takes the first row.
    statsTable.addComponentRow(0, row++, panel, true);

    bodyPanel = p;
  }
  
  @Override
  public void refreshControl(String controlName) {
    selectRadio(controlName);
  }
  
  @Override
  public void refreshAllControls() {
    // Loads the current mode and then the saved mode, so the saved mode wins whenever it is one of
    // the three known strings.
    loadCurrentMode();
    loadSavedMode();
  }
  
  @Override
  protected String getDescription() {
    return "Specify code completion settings for Vivado text editor.";
  }

  private JPanel buildPanel() {
    FormPanel f = new FormPanel(true);

    int row = 0;

    ButtonGroup group = new ButtonGroup();
    String text = "Display a list of choices on demand (use Ctrl+Space to display choices)";
    String onDemandHint = "Only display a list of matching choices when Ctrl_Space is pressed";
    Resource2 desc = Strings2.SettingsEditorCodeCompletionPage_ONLY_DISPLAY_LIST_OF_MATCHING_CHOICES;
    // The buttons land on rows 0, 1 and 2, and the shared group keeps at most one of them
    // selected.
    onDemandButton = f.addRadioButton(0, row++, text, desc, group, true, false, true);
    text = "Display a list of choices as you type";
    String asYouTypeHint = "A list of matches for what you have typed is displayed as you type";
    desc = Strings2.SettingsEditorCodeCompletionPage_LIST_OF_MATCHES_FOR_WHAT_YOU_HAVE;
    asYouTypeButton = f.addRadioButton(0, row++, text, desc, group, true, true, true);
    text = "Disable code completion";
    desc = Strings2.SettingsEditorCodeCompletionPage_DISABLE_CODE_COMPLETION;
    disableButton = f.addRadioButton(0, row++, text, desc, group, true, false, true);
    
    // setSelected fires no action events, so this call and later selectRadio calls do not reach
    // updateListener.
    loadCurrentMode();
   
    onDemandButton.addActionListener(updateListener);
    asYouTypeButton.addActionListener(updateListener);
    disableButton.addActionListener(updateListener);
    
    int delayVal = ColorScheme.getCompletionDelay();
    String delayHint = "Delay before automatic code completion settings are displayed";
    text = "Automatic code completion delay:";
    desc = Strings2.SettingsEditorCodeCompletionPage_DELAY_BEFORE_AUTOMATIC_CODE_COMPLETION;
    boolean isTextfieldEnabled = true;
    // The spinner starts at ColorScheme's current delay within the range 0 to 5000; isActive later
    // stores its value under CODE_EDITOR_AUTO_INTELLIHINTS_DELAY.
    delaySpinner = f.addSpinner(0, row++, text, null, desc, 0, 5000, delayVal, isTextfieldEnabled, false);
    
    // Any spinner change calls onOk right away, even though the spinner is hidden below.
    delaySpinner.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        onOk();
      }
    });
    
    //hide the delay spinner and its label
    delaySpinner.setVisible(false);
    delaySpinner.getLabel().setVisible(false);
    
    settingsPanel = f;
    
    return f;
  }
  
  private void loadCurrentMode() {
    String currentMode = ColorScheme.getCodeCompletionMode();
    selectRadio(currentMode);
  }
  
  /**
   * A string matching no case, such as SPACE_BAR or TAB_KEY, leaves the selection unchanged; a
   * null string throws, because a switch on a String calls its hashCode.
   */
  private void selectRadio(String s) {
    switch (s) {
      case ON_DEMAND: onDemandButton.setSelected(true); break;
      case AS_YOU_TYPE: asYouTypeButton.setSelected(true); break;
      case OFF: disableButton.setSelected(true); break;
    }
  }
  
  private void loadSavedMode() {
    String saved = ColorScheme.getSavedCompletionMode();
    selectRadio(saved);
  }

  /**
   * Reads the buttons in order and falls back to OFF whenever neither of the first two is
   * selected, including when no button is selected; it then writes the mode and delay and saves.
   */
  @Override
  protected boolean isActive() {
    
    String newMode = null;
    
    if (onDemandButton.isSelected()) {
      newMode = CodeCompletionPage.ON_DEMAND;
    } else if (asYouTypeButton.isSelected()) {
      newMode = CodeCompletionPage.AS_YOU_TYPE;
    } else {
      newMode = CodeCompletionPage.OFF;
    }
    
    if (newMode != null) {
      ColorScheme.setCodeCompletionMode(newMode);
    }

    //save to settings
    settings.setInteger("CODE_EDITOR_AUTO_INTELLIHINTS_DELAY", delaySpinner.getIntValue());
    settings.saveIfEnabled();
    
    return true;
  }

  @Override
  protected void refresh5() {
    loadCurrentMode();
    int delay = ColorScheme.getCompletionDelay();
    delaySpinner.setValue(delay);
  }
  
}
