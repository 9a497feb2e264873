/*
 * Offers source-file preferences, read from and written to the ColorScheme singleton. initContent
 * builds an optional "Source Files" group, which is skipped in the lab environment, and an
 * always-present "File Saving" group. Every checkbox and radio action calls onOk through a shared
 * listener. Values are written back only in isActive. That method relies on initContent having
 * run, and it tolerates the missing source boxes.
 */
package ui.dlg.settings.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.settings.SectionDialogPanel;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.radio.ResourceRadioButton;

public class SourceFilePage extends SectionDialogPanel {
	
	static private final String title = "Source File";
  private CheckBox copySourcesBox;
  private CheckBox recurseSourcesBox;
  /**
   * The ColorScheme singleton is used as the settings store; transient keeps it out of this
   * panel's serialized state.
   */
  private transient ColorScheme settings = ColorScheme.getInstance();
  private ResourceRadioButton promptSaveBox;
  private ResourceRadioButton autoSaveBox;
	//----------------------------------------------------------------------
  private transient ActionListener changeListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
  	    // Any toggle on this page goes through onOk; no per-control handling exists.
  	    onOk();
		}
  };

  /**
   * The parameters are:
   * @param owner - the dialog handle that opened the page
   */

  public SourceFilePage(SettingsDialog owner) {
    super(owner, title);
  }

  @Override
  protected void initContent() {
    // layout various settings for the page
    StatisticsTablePanel bodyPanel2 = new StatisticsTablePanel();
    bodyPanel2.getScrollPane().setBorder(ComponentUtils.createEmptyBorder());
    FormPanel bodyPanel = bodyPanel2.getTable();
    
    int rowIndex = 0;
    // don't show this panel in vivado_lab
    if (!AppEnvironment.isVivadoLab()) {
      // When this branch is skipped, copySourcesBox and recurseSourcesBox stay null, which is why
      // isActive checks them.
      JPanel sourceFilesPanel = createSourcesPanel();
      bodyPanel.addComponentRow(0, rowIndex++, sourceFilesPanel, true);
    }
    JPanel savingPanel = createSavingPanel();
    bodyPanel.addComponentRow(0, rowIndex++, savingPanel, true);     
    // set the final panel
    this.bodyPanel = bodyPanel2;
    
  }
  
  private JPanel createSourcesPanel() {
    TitledPanel  p = new TitledPanel("Source Files");
    //
    // setup sourceFiles specific preferences
    //
    int layoutRow = 0;
    // Copying defaults to off when the key is absent.
    copySourcesBox = p.addCheckBox(0, layoutRow++, "Copy sources into project",
        settings.getBoolean("COPY_SOURCES_INTO_PROJECT", false),
        Strings2.SettingsSourceFilePage_COPY_SOURCES_INTO_PROJECT, true,true);
    final String tipText = "Recurse all subdirectories and add found HDL files to your project";
    // Recursive adding defaults to on when the key is absent.
    recurseSourcesBox = p.addCheckBox(0, layoutRow++, "Add sources from subdirectories",
        settings.getBoolean("RECURSIVE_ADD_SOURCES_INTO_PROJECT", true),
        Strings2.SettingsSourceFilePage_RECURSE_ALL_SUBDIRECTORIES_AND_ADD_FOUND, true,true);
    // Gives the boxes fixed component names that do not depend on their visible labels.
    copySourcesBox.setName("copy_sources_in_project");
    recurseSourcesBox.setName("add_sources_from_subdirectories");
    copySourcesBox.addActionListener(changeListener);
    recurseSourcesBox.addActionListener(changeListener);
    
    return p;
  }
  
  /**************************************************************************************
   * 
   */
  private JPanel createSavingPanel() {
    TitledPanel panel = new TitledPanel("File Saving");
    int layoutRow = 0;
    // The group makes the two radio buttons mutually exclusive, so exactly one choice can be
    // stored.
    ButtonGroup group = new ButtonGroup();
    
    final String promptTipText = "Ask before saving modified files";
    // Both buttons share one row: prompt in column 0 and auto-save in column 1. Prompt is selected
    // from CONFIRM_SAVE_TEXT_EDITS, which defaults to true.
    promptSaveBox = panel.addRadioButton(0, layoutRow, "Prompt to save files", Strings2.SettingsSourceFilePage_ASK_BEFORE_SAVING_MODIFIED_FILES, group, true, settings.getBoolean("CONFIRM_SAVE_TEXT_EDITS", true), false);
    promptSaveBox.addActionListener(changeListener);
    
    final String autoSaveTipText = "Save modified files without asking";
    // Starts as the inverse of the prompt button, keeping the pair consistent at build time.
    autoSaveBox = panel.addRadioButton(1, layoutRow, "Automatically save files", Strings2.SettingsSourceFilePage_SAVE_MODIFIED_FILES_WITHOUT_ASKING, group, true, !promptSaveBox.isSelected(), true);
    autoSaveBox.addActionListener(changeListener);
    
    
    return panel;
  }
  
  @Override
  protected String getDescription() {
    return "Specify various settings related to source files.";
  }

  @Override
  protected boolean isActive() {
    // Each source box is written only if it was built, so lab mode leaves its stored values
    // untouched.
    if (copySourcesBox != null) {
      settings.setBoolean("COPY_SOURCES_INTO_PROJECT", copySourcesBox.isSelected());
    }
    if (recurseSourcesBox != null) {      
      settings.setBoolean("RECURSIVE_ADD_SOURCES_INTO_PROJECT", recurseSourcesBox.isSelected());
    }
    // Only the prompt choice is stored; auto-save is implied by false. There is no null check
    // here, so this call needs the saving panel from initContent.
    settings.setBoolean("CONFIRM_SAVE_TEXT_EDITS", promptSaveBox.isSelected());
    // Always reports success; this page never blocks the dialog.
    return true;
  }

  @Override
  protected void refresh5() {
  }

}
