/*
 * Settings page for a project's general properties: device or board, target language, default
 * library, default constraint set, top module and RTL options, and the extensible platform flag.
 * Widget listeners call fireResetEvents() on edits. hasUnsavedChanges() compares the same values
 * against the project. apply() validates, asks before resetting runs, then pushes each changed
 * value through project commands or a Tcl property. loadFromProject() snapshots the RTL option
 * values so reset2() can write them back.
 */
package ui.dlg.project.settings;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.experiment.Experiment;
import ui.dlg.base.DialogPage;
import ui.dlg.design.CopyRunDialog;
import ui.resources.PAResource3;
import ui.views.ProjectDesignWindow;
import ui.TclCommandManager;
import ui.bdcmd.ProjectCommands;
import ui.bdcmd.DesignActions;
import ui.data.Board;
import ui.data.device.oracle.DeviceInfo;
import ui.utils.swing.combo.ResourceComboBox;
import ui.data.design.SrcFile;
import ui.e.icon.Icons;
import ui.utils.swing.ComponentUtils;

public class ProjectGeneralPage extends DialogPage {
  private ui.project.ProjectManager project;
  private ui.dlg.project.settings.ProjectSettingsDialog settingsDialog;
  private ui.dlg.instprop.NetlistChooserPanel sourceFile;
  private ui.dlg.devicechooser.DeviceChooserDialog deviceChooser;
  private ui.dlg.constraints2.ConstraintSetCombo constraintSetChooser;
  private ui.dlg.design.TopModulePanel hardwareSettings;
  private ResourceComboBox languageCombo;
  private ui.utils.swing.filter.CheckBox extensibleCheckBox;
  /**
   * Primary run of the project, read again on construction, refresh, setProject and after a
   * confirmed run reset; constraint set lookups are keyed by it.
   */
  private ui.data.experiment.Experiment pendingTask;
  private ui.views.designs.MainViewManager projectState;
  private javax.swing.JPanel contentPanel;
  /**
   * RTL options: the source set's options after loadFromProject(), replaced by the top module
   * panel's settings in apply() and hasUnsavedChanges().
   */
  private ui.data.rtl.OptionSet rtlConfig;
  /**
   * partName through savedNumber hold the values captured by loadFromProject(), and
   * saveToProject() writes them back.
   */
  private String partName;
  private String savedTopName;
  private String savedSimulator;
  private boolean savedFlag;
  private ui.data.rtl.RtlOptionValue savedValue;
  private int savedInt;
  private ui.data.rtl.OptionSet.Setting savedNumber;
  private ui.utils.swing.textfield.ResourceTextField libraryField;
  protected boolean platformChanged;

  public ProjectGeneralPage(ProjectSettingsDialog dialog, String name) {
    super(name, Icons.PROJECT_SETTINGS.getIcon());
    this.project = dialog.getProject();
    this.settingsDialog = dialog;
    // Takes the RTL snapshot before any widget exists, so a later reset2() restores the
    // state from when the page was opened.
    this.loadFromProject();
    this.pendingTask = this.project.getPrimaryRun();
    // apply() and hasUnsavedChanges() use this console frame for the read-only and background task
    // checks.
    this.projectState = (this.settingsDialog.getMainView()).getConsoleFrame();
  }

  @Override
  public void initComponents() {
    super.initComponents();
    this.buildLayout();
  }

  private void buildLayout() {
    // The wrapper panel lets setProject() swap in a new form without adding the page content
    // again.
    this.contentPanel = new JPanel(new BorderLayout());
    this.contentPanel.add(this.createContent());
    this.addContent(this.contentPanel);
  }

  private ui.dlg.base.FormPanel createContent() {
    ui.dlg.base.FormPanel formPanel = new ui.dlg.base.FormPanel(true, new Insets(6, 4, 4, 4));
    // Post-increment keeps a label and its component on the same row, then moves on; for example,
    // the name field takes row 0 and the device chooser row 1.
    int row = 0;
    formPanel.addTextFieldWithLabel(0, row++, "Name: ", this.project.getName(), true);
    JLabel label = formPanel.addLabel(0, row, "Project device: ", false);
    String message = "Choose a device for your project";
    this.deviceChooser = new ui.dlg.devicechooser.DeviceChooserDialog(this.project, this.settingsDialog, this.project.getPart(), PAResource3.ProjectSettingsGeneralPage_CHOOSE_DEVICE_FOR_YOUR_PROJECT, this.project.getDeviceArch(), this.project.getTargetDevice(), true);
    if (this.project.isBlockDesign()) {
      this.deviceChooser.setEnabledSelective(false, true);
    }

    this.deviceChooser.setBrowseListener(new ui.dlg.base.BrowsableTextField.BrowseListener() {
      @Override
      public void onBrowseStart(ui.dlg.base.BrowsableTextField field) {
      }

      @Override
      public void onBrowseEnd(ui.dlg.base.BrowsableTextField field) {
        if (ProjectGeneralPage.this.settingsDialog.isVisible()) {
          // Fires only when the chosen device differs from the target or board connections are
          // chosen. Picking the current part again with no connections fires nothing.
          if (!ProjectGeneralPage.this.deviceChooser.getSelectedObject().equals(ProjectGeneralPage.this.project.getTargetDevice()) || ProjectGeneralPage.this.hasSelectedDevices()) {
            ProjectGeneralPage.this.fireResetEvents();
          }

        }
      }
    });
    formPanel.addComponentRow(1, row++, this.deviceChooser, true);
    label.setLabelFor(this.deviceChooser.getBrowseButton());
    label.setDisplayedMnemonic('P');
    this.languageCombo = this.createLanguageCombo(formPanel, row++);
    // The chooser is built only for pin-planning projects; otherwise it stays null, and every
    // later use checks for that.
    if (this.project.isPinPlanning()) {
      String chooserName = "Constraint Set Chooser";
      this.constraintSetChooser = new ui.dlg.constraints2.ConstraintSetCombo(this.project, this.project.getDesignSource(this.pendingTask), PAResource3.ProjectSettingsGeneralPage_CONSTRAINT_SET_CHOOSER);
      this.constraintSetChooser.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent event) {
          // Selections made while the dialog is hidden fire no reset event.
          if (!ProjectGeneralPage.this.settingsDialog.isVisible()) {
            return;
          }

          ProjectGeneralPage.this.fireResetEvents();
        }
      });
      formPanel.addLabelFor(0, row, "Default constraint set: ", this.constraintSetChooser, null);
      formPanel.addComponentRow(1, row++, this.constraintSetChooser, false);
    }

    this.libraryField = formPanel.addTextFieldWithLabel(0, row++, "Default library:", this.project.getDefaultLibrary(), PAResource3.ProjectSettingsGeneralPage_DEFAULT_LIBRARY, true, true);
    this.libraryField.addKeyListener(new KeyAdapter() {
      @Override
      public void keyReleased(KeyEvent event) {
        // Fires on each key release while the text differs from the default library. Typing the
        // original value back fires nothing.
        if (!ProjectGeneralPage.this.libraryField.getText().equals(ProjectGeneralPage.this.project.getDefaultLibrary())) {
          ProjectGeneralPage.this.fireResetEvents();
        }

      }
    });
    // The panel adds its own rows from row on, and the checkbox below continues from the row it
    // reports.
    this.hardwareSettings = new ui.dlg.design.TopModulePanel(this.settingsDialog, this.project, formPanel, row);
    this.hardwareSettings.setListener(new ui.dlg.base.BrowsableTextField.BrowseListener() {
      @Override
      public void onBrowseStart(ui.dlg.base.BrowsableTextField field) {
      }

      @Override
      public void onBrowseEnd(ui.dlg.base.BrowsableTextField field) {
        if (ProjectGeneralPage.this.settingsDialog.isVisible()) {
          // This flag stays set until resetSettings(), reset2() or setProject() clears it.
          // apply() and hasUnsavedChanges() treat it as an RTL change.
          ProjectGeneralPage.this.platformChanged = true;
          ProjectGeneralPage.this.fireResetEvents();
        }
      }
    });
    int nextRow = this.hardwareSettings.getRow();
    this.extensibleCheckBox = formPanel.addCheckBox(0, nextRow++, "Project is an extensible Vitis platform", this.project.isDsaExtensible(), PAResource3.ProjectSettingsGeneralPage_PROJECT_EXTENSIBLE_VITIS_PLATFORM, true, true);
    // Fires on every toggle, including a toggle back to the saved value.
    this.extensibleCheckBox.addActionListener((e) -> {
      this.fireResetEvents();
    });
    formPanel.setBorder(new ui.utils.swing.border.PaddingBorder(4, 4, 4, 4));
    formPanel.setPreferredSize(ComponentUtils.scaledDimension(475, 450));
    return formPanel;
  }

  /**
   * Takes a fresh snapshot, hands those options to the panel, and then clears platformChanged.
   */
  protected void resetSettings() {
    this.loadFromProject();
    if (this.hardwareSettings != null) {
      this.hardwareSettings.setRtlSettings(this.rtlConfig);
    }

    this.platformChanged = false;
  }

  private ResourceComboBox createLanguageCombo(ui.dlg.base.FormPanel panel, int index) {
    ResourceComboBox comboBox = panel.addComboBoxWithLabel(0, index, "Target language:", PAResource3.ProjectSettingsGeneralPage_TARGET_LANGUAGE, SrcFile.getTargetLanguages().iterator(), false, true);
    comboBox.setSelectedItem(this.project.getTargetLangName());
    // Fires on every action, even when the same language is chosen again.
    comboBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        ProjectGeneralPage.this.fireResetEvents();
      }
    });
    return comboBox;
  }

  protected String getSourceFileName() {
    return this.sourceFile == null ? null : this.sourceFile.getFileName();
  }

  protected ui.data.rtl.OptionSet getRtlConfig() {
    return this.hardwareSettings == null ? null : this.hardwareSettings.getRtlSettings();
  }

  protected void refreshFromProject(ProjectDesignWindow window, Experiment pendingTask) {
    this.pendingTask = this.project.getPrimaryRun();
    if (this.deviceChooser != null) {
      this.deviceChooser.setSelectedObject(this.project.getTargetDevice());
    }

    if (this.constraintSetChooser != null) {
      // Reloads the list before selecting, so the project's current set is among the items.
      this.constraintSetChooser.refresh();
      this.constraintSetChooser.setConstraintSet(this.project.getDesignSource(this.pendingTask));
    }

  }

  @Override
  protected boolean apply() {
    // A read-only project with Apply disabled has nothing to apply and counts as success.
    if (this.project.isReadOnlyProject() && !this.settingsDialog.getApplyButton().isEnabled()) {
      return true;
    } else if (!this.projectState.checkReadOnlyProject()) {
      return false;
    } else if (this.projectState.hasBackgroundTask()) {
      return false;
    } else {
      if (this.hardwareSettings != null) {
        if (!this.hardwareSettings.isTopModuleValid()) {
          return false;
        }
      }

      Experiment secondaryRun = this.project.getSecondaryRun();
      // The reset prompt appears only when something changed and the primary or secondary run is
      // done or in progress.
      if (this.hasUnsavedChanges() && (this.pendingTask != null && (this.pendingTask.isDone() || this.pendingTask.isInProgress()) || secondaryRun != null && (secondaryRun.isDone() || secondaryRun.isInProgress()))) {
        // checkRequired is cleared on both run pages before the prompt.
        if (this.settingsDialog.implementationPage != null) {
          this.settingsDialog.implementationPage.checkRequired = false;
        }

        if (this.settingsDialog.synthesisPage != null) {
          this.settingsDialog.synthesisPage.checkRequired = false;
        }

        Experiment experiment;
        // The prompt names the secondary run when it is done or in progress and not out of date.
        // If it is out of date, the primary run is named.
        if (secondaryRun != null && (secondaryRun.isDone() || secondaryRun.isInProgress()) && !secondaryRun.isOutOfDate()) {
          experiment = secondaryRun;
        } else {
          experiment = this.pendingTask;
        }

        // Declining leaves the project unchanged and returns false.
        if (!CopyRunDialog.confirmRunReset(this.projectState.getFrame(), experiment, true)) {
          return false;
        }

        // After the reset, the primary run is read again and both run pages are bound to the
        // current runs.
        this.pendingTask = this.project.getPrimaryRun();
        if (this.settingsDialog.implementationPage != null) {
          this.settingsDialog.implementationPage.setRun(this.pendingTask);
        }

        if (this.settingsDialog.synthesisPage != null) {
          this.settingsDialog.synthesisPage.setRun(this.project.getSecondaryRun());
        }
      }

      this.rtlConfig = this.hardwareSettings.getRtlSettings();
      String selectedFile;
      String project;
      if (this.sourceFile != null) {
        selectedFile = this.sourceFile.getFileName();
        project = this.getProjectFileName();
        if (!selectedFile.equals(project)) {
          ProjectCommands.setEdifTopFile(this.project, null, selectedFile);
        }
      }

      // RTL settings are pushed only when the platform or language changed and a top module is
      // set.
      if ((this.platformChanged || this.hardwareSettings.isLanguageChanged()) && this.rtlConfig.getTopModule() != null) {
        DesignActions.applyRtlSettings(this.project, this.rtlConfig, true);
      }

      String value;
      if (this.project.isDsaExtensible() != this.extensibleCheckBox.isSelected()) {
        value = this.extensibleCheckBox.isSelected() ? "true" : "false";
        // The flag is written as a Tcl set_property on the current project, with the value true or
        // false.
        TclCommandManager.getInstance().evalAndPrint("set_property platform.extensible " + value + " [current_project]");
      }

      // A board selection sets the board and any chosen connections; any other selection is
      // applied as a part.
      if (this.deviceChooser != null && (!this.project.getTargetDevice().equals(this.getDeviceSelection()) || this.hasSelectedDevices())) {
        if (this.getDeviceSelection() instanceof ui.data.Board) {
          ProjectCommands.setBoard(this.project, (Board)this.getDeviceSelection());
          if (this.hasSelectedDevices()) {
            ProjectCommands.setBoardConnections(this.project, this.getSelectedDevices());
          }
        } else {
          ProjectCommands.setPart(this.project, (DeviceInfo)this.getDeviceSelection());
        }
      }

      if (this.constraintSetChooser != null) {
        this.constraintSetChooser.refresh();
        this.constraintSetChooser.setConstraintSet(this.project.getDesignSource(this.pendingTask));
      }

      // The language and library commands run only when the widget differs from the project.
      if (!this.languageCombo.getSelectedItem().equals(this.project.getTargetLangName())) {
        selectedFile = (String)this.languageCombo.getSelectedItem();
        ProjectCommands.setTargetLang(this.project, selectedFile);
      }

      if (!this.libraryField.getText().equals(this.project.getDefaultLibrary())) {
        selectedFile = this.libraryField.getText();
        ProjectCommands.setDefaultLibrary(this.project, selectedFile);
      }

      return true;
    }
  }

  protected Object getDeviceSelection() {
    return this.deviceChooser == null ? null : this.deviceChooser.getSelectedObject();
  }

  private ui.data.BoardConnectionPairVector getSelectedDevices() {
    return this.deviceChooser.getSelection();
  }

  /**
   * Any chosen board connection counts as a change, even when the device itself is unchanged.
   */
  private boolean hasSelectedDevices() {
    return !this.getSelectedDevices().isEmpty();
  }

  protected ui.data.design.FileSet getConstraintSet() {
    return this.constraintSetChooser == null ? null : this.constraintSetChooser.getSelectedConstraintSet();
  }

  public void focusDevice() {
    if (this.deviceChooser != null) {
      this.deviceChooser.getBrowseButton().requestFocusInWindow();
    }

  }

  public void focusHardware() {
    if (this.hardwareSettings != null) {
      this.hardwareSettings.focusTopModule();
    }

  }

  public void focusLanguage() {
    if (this.languageCombo != null) {
      this.languageCombo.requestFocusInWindow();
    }

  }

  /**
   * Puts the widgets back to the project's values and restores the RTL snapshot.
   */
  @Override
  protected void reset2() {
    if (this.sourceFile != null) {
      this.sourceFile.setFileName(this.getProjectFileName());
    }

    if (this.hardwareSettings != null) {
      // The snapshot is written into whatever rtlConfig refers to now, which after apply() or
      // hasUnsavedChanges() is the panel's settings object.
      this.saveToProject();
    }

    if (this.deviceChooser != null) {
      this.deviceChooser.setSelectedObject(this.project.getTargetDevice());
    }

    if (this.constraintSetChooser != null) {
      this.constraintSetChooser.setConstraintSet(this.project.getDesignSource(this.pendingTask));
    }

    this.platformChanged = false;
  }

  protected void setProject(ProjectSettingsDialog dialog) {
    // This does nothing until initComponents() has built the layout.
    if (this.contentPanel != null) {
      this.project = dialog.getProject();
      this.settingsDialog = dialog;
      this.loadFromProject();
      this.pendingTask = this.project.getPrimaryRun();
      this.projectState = (this.settingsDialog.getMainView()).getConsoleFrame();
      // createContent() assigns the chooser only for pin-planning projects, so the old project's
      // chooser must not survive the switch.
      this.constraintSetChooser = null;
      this.contentPanel.removeAll();
      this.contentPanel.add(this.createContent());
      this.contentPanel.revalidate();
      this.platformChanged = false;
      this.afterInit();
    }
  }

  protected String getProjectFileName() {
    return this.project.getDesigns().getSourceSet().getEdifOptions().getSourceFileName();
  }

  /**
   * Returns at the first difference, checked in a fixed order. It also updates rtlConfig and
   * reloads the constraint set list. When checkReadOnlyProject() fails, no change is reported.
   */
  protected boolean hasUnsavedChanges() {
    if (!this.projectState.checkReadOnlyProject()) {
      return false;
    } else {
      if (this.hardwareSettings != null) {
        this.rtlConfig = this.hardwareSettings.getRtlSettings();
      }

      // Platform and language edits count only for RTL designs.
      if (this.project.isRtlDesign() && (this.platformChanged || this.hardwareSettings.isLanguageChanged())) {
        return true;
      } else if (this.sourceFile != null && !this.sourceFile.getFileName().equals(this.getProjectFileName())) {
        return true;
      } else if (this.deviceChooser != null && (!this.project.getTargetDevice().equals(this.getDeviceSelection()) || this.hasSelectedDevices())) {
        return true;
      } else {
        if (this.constraintSetChooser != null) {
          this.constraintSetChooser.refresh();
          // A null selection differs from the project's set, so it counts as a change.
          if (!this.project.getDesignSource(this.pendingTask).equals(this.constraintSetChooser.getSelectedConstraintSet())) {
            return true;
          }
        }

        if (this.languageCombo != null && !this.languageCombo.getSelectedItem().equals(this.project.getTargetLangName())) {
          return true;
        } else if (!this.libraryField.getText().equals(this.project.getDefaultLibrary())) {
          return true;
        } else if (this.project.isDsaExtensible() != this.extensibleCheckBox.isSelected()) {
          return true;
        } else {
          return false;
        }
      }
    }
  }

  // Remembers the current RTL options so they can be restored on revert.
  private void loadFromProject() {
    this.rtlConfig = this.project.getDesigns().getSourceSet().getSrcOptions();
    // The top module name comes from the source set itself, not from the options object.
    this.partName = this.project.getDesigns().getSourceSet().getTopModuleName();
    this.savedTopName = this.rtlConfig.getTopName();
    this.savedSimulator = this.rtlConfig.getSimulator();
    this.savedFlag = this.rtlConfig.isEnabled();
    this.savedValue = this.rtlConfig.getValue();
    this.savedInt = this.rtlConfig.getCount();
    this.savedNumber = this.rtlConfig.getSetting();
  }

  // Writes the remembered values back into the RTL options where they differ.
  private void saveToProject() {
    // Each setter runs only when the current value differs, and the top module is reset to the
    // name taken from the source set.
    if (!this.rtlConfig.getTopModule().equals(this.partName)) {
      this.rtlConfig.setTopModule(this.partName);
    }

    if (!this.rtlConfig.getTopName().equals(this.savedTopName)) {
      this.rtlConfig.setTopName(this.savedTopName);
    }

    if (!this.rtlConfig.getSimulator().equals(this.savedSimulator)) {
      this.rtlConfig.setSimulator(this.savedSimulator);
    }

    if (this.rtlConfig.isEnabled() != this.savedFlag) {
      this.rtlConfig.setEnabled(this.savedFlag);
    }

    if (!this.rtlConfig.getValue().equals(this.savedValue)) {
      this.rtlConfig.setValue(this.savedValue);
    }

    if (this.rtlConfig.getCount() != this.savedInt) {
      this.rtlConfig.setCount(this.savedInt);
    }

    if (!this.rtlConfig.getSetting().equals(this.savedNumber)) {
      this.rtlConfig.setSetting(this.savedNumber);
    }

  }
}
