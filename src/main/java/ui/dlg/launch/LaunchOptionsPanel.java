/*
 * Builds the launch options form for the run dialogs: a launch-directory row (full constructor
 * only), a group of radio buttons choosing local host, remote hosts, LSF or cluster, script
 * generation or deferring the launch, and an optional don't-show-again box. Construction builds
 * the rows, then initSelections restores the last choices from ColorScheme settings and
 * ExperimentJobs static flags, and updateControlStates enables only the control beside the
 * selected radio. apply writes the choices back to the same keys and flags, picking single-run or
 * multiple-run keys by multipleRuns. The owning dialog calls apply on submit and cleanup when it
 * closes.
 */
package ui.dlg.launch;

import java.awt.Dialog;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import ui.data.common.FeatureFlags;
import ui.data.experiment.ClusterConfManager;
import ui.data.experiment.ExperimentJobs;
import ui.dlg.base.FormPanel;
import ui.dlg.report2.JobsChooserPanel;
import ui.dlg.settings.SettingsDialog;
import ui.dlg.remotehosts.LsfConfigPanel;
import ui.dlg.remotehosts.RemoteHostsDialog;
import ui.dlg.strategy.ClusterConfigPanel;
import ui.dlg.strategy.OptionsDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.cmd.StandardCommand;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.views.ProjectDesignWindow;
import ui.views.commands.VivadoSettingsCommand;

public class LaunchOptionsPanel extends FormPanel
{
  /**
   * Sentinel shown first in the directory combo; saveLaunchDirectory maps it to the project's
   * factory default launch directory instead of storing this text.
   */
  public static final String DEFAULT_LAUNCH_DIRECTORY = "<Default Launch Directory>";
  private static final String CHOOSE_LOCATION = "Choose Location...";
  /**
   * Set only by the owner-only constructor; in that mode no directory combo exists, and apply
   * skips saving the launch directory.
   */
  private boolean singleRunMode = false;
  
  private ResourceRadioButton localHostRadio;
  private JobsChooserPanel processorCountField;  //Specify number of processors on local host

  private ResourceRadioButton remoteHostsRadio;
  private ResourceRadioButton lsfRadio;
  private ResourceRadioButton doNotLaunchRadio;

  private ResourceJButton configureHostsButton;
  private ResourceJButton configureLsfButton ;
  private ClusterConfigPanel lsfPanel;

  private ResourceRadioButton generateScriptsRadio;

  private String projectPath;                //Directory name of current project.
  private ProjectManager project;
  private ProjectDesignWindow workspaceView;
  private Dialog owner;
  private ColorScheme settings;

  private ResourceComboBox launchDirCombo;

  /**
   * When false the "Do not launch now" radio is never created, so doNotLaunchRadio stays null and
   * every reader of it checks for that.
   */
  private boolean allowDoNotLaunch;
  /**
   * Selects which settings keys and ExperimentJobs flags are read and written, keeping single-run
   * and multiple-run choices apart; it is also passed to JobsChooserPanel.
   */
  private boolean multipleRuns;
  private ResourceComboBox secondaryDirCombo;
  private CheckBox showAgainCheck;
  private boolean showDontShowAgain;

  /**
   * Same as the full constructor, without the don't-show-again box.
   */
  public LaunchOptionsPanel(Dialog owner, ProjectDesignWindow workspaceView,
                            boolean allowDoNotLaunch, boolean multipleRuns)
  {
    this(owner, workspaceView, allowDoNotLaunch, multipleRuns, false);
  }
  
  public LaunchOptionsPanel(Dialog owner, ProjectDesignWindow workspaceView, 
                            boolean allowDoNotLaunch, boolean multipleRuns, boolean showDontShowAgain)
  {
    super(false);
    this.workspaceView = workspaceView;
    this.project = workspaceView.getProjectManager(); 
    this.owner = owner;
    this.projectPath = this.project.getProjectDirectory(); 
    this.settings = ColorScheme.getInstance();
    this.allowDoNotLaunch = allowDoNotLaunch;
    this.multipleRuns = multipleRuns;
    this.showDontShowAgain = showDontShowAgain;
    
    int row = 0;
    
    // Row 0 holds the launch directory; the options form goes in the following row.
    addDirectoryRow(row);
    row++;
    
    FormPanel optionsForm = new FormPanel(false, new Insets(3, 0, 3, 6));
    optionsForm.setBorder(ComponentUtils.createTitledBorder("Options"));

    JPanel panel = buildRunsPanel(optionsForm);
    addComponentRow(0, row++, panel, true);
    
    // The check box is created only in this mode, so showAgainCheck stays null otherwise and apply
    // tests for that.
    if (this.showDontShowAgain) {
    	addSpacerRow(0, row++);
    	showAgainCheck = addCheckBox (0, row, "Don't show this dialog again", false, PAResource2.LaunchPanel_DONT_SHOW_THIS_DIALOG_AGAIN, true, true);
    }
        
    // Selections can be restored only after every radio exists, and control states must be
    // computed after the selections, since updateControlStates reads which radio is selected.
    initSelections();
    updateControlStates();
  }

  // Panel without the launch directory row
  public LaunchOptionsPanel(Dialog owner)
  {
    // No project or workspace view is kept here, so the configure buttons always take their
    // OptionsDialog branch and the launch-directory combo is never built.
    super(false);

    this.singleRunMode = true;
    this.owner = owner;
    this.settings = ColorScheme.getInstance();
    this.allowDoNotLaunch = false; //Always false for this constructor
    this.multipleRuns = false; //Always false for this constructor

    FormPanel optionsForm = new FormPanel();
    TitledPanel.applyTitle(optionsForm, "Launch Runs", true);

    addComponentRow(0, 0, buildRunsPanel(optionsForm), true);

    initSelections();
    updateControlStates();
  }

  /**
   * Offers the default sentinel and a choose-location entry; the combo is linked to the owner
   * dialog, and its selected item is read later by saveLaunchDirectory.
   */
  private void addDirectoryRow(int row)
  {
    ArrayList<String> list = new ArrayList<String>(3)
    {{
        add(DEFAULT_LAUNCH_DIRECTORY);
        add(CHOOSE_LOCATION);
      }};

    Descriptions.nextDescription = "Specify the directory where the output files and directories will be stored";
    launchDirCombo =
      addLinkedComboBox(0, row, "Launch directory:", PAResource2.LaunchPanel_LAUNCH_DIRECTORY,
                        list.iterator(), DEFAULT_LAUNCH_DIRECTORY,
                        owner, true);
    getLastLabel().setDisplayedMnemonic('D');
  }

  /**
   * Fills optionsForm with one row per launch choice, each row holding the radio in column 0, its
   * control in column 1 and an empty filler in column 2, and returns that same form. All radios
   * share one ButtonGroup, so at most one is selected at a time. Remote-host and LSF rows exist
   * only on Linux, and the LSF row only with the LSF feature flag, so those fields stay null
   * elsewhere.
   */
  private JPanel buildRunsPanel(FormPanel optionsForm)
  {
    int row = 0;

    ButtonGroup group = new ButtonGroup();

    // Run on local host radio button
    localHostRadio = new ResourceRadioButton("Launch runs on local host: ", true, PAResource2.LaunchPanel_LAUNCH_RUNS_ON_LOCAL_HOST);
    localHostRadio.setMnemonic('L');
    group.add(localHostRadio);
    // Its job count is enabled only while the local-host radio is selected.
    processorCountField = new JobsChooserPanel(multipleRuns);
    optionsForm.addComponentRow(0, row, localHostRadio, false); optionsForm.addComponentRow(1, row, processorCountField, false); optionsForm.addEmptyRow(2, row);
    row++;

    //Run on Remote Hosts radio button only for Linux, No MH or LSF support in Windows
    if (AppEnvironment.isLinuxRun()) {
      remoteHostsRadio =
        new ResourceRadioButton("Launch runs on remote hosts", PAResource2.LaunchPanel_LAUNCH_RUNS_ON_REMOTE_HOSTS);

      remoteHostsRadio.setMnemonic('R');
      group.add(remoteHostsRadio);
      //Remote hosts configuration button
      Descriptions.nextDescription = "Configure Remote Hosts for Multi-Host job launch";
      configureHostsButton = new ResourceJButton("Configure Hosts" , PAResource2.LaunchPanel_CONFIGURE_HOSTS);
      configureHostsButton.setMnemonic('H');
      // With merged settings and a workspace view, opens the shared settings dialog non-modally on
      // its remote hosts page; otherwise reuses the owner when it already is an OptionsDialog, or
      // opens a new one on its schematic page.
      configureHostsButton.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e)
          {
            if (AppEnvironment.isMergeSettings() && workspaceView != null) {
              VivadoSettingsCommand cmd = (VivadoSettingsCommand) workspaceView.findCommand(StandardCommand.SETTINGS);
              if (cmd != null && cmd.isExecutable()) {
                SettingsDialog dialog2 = cmd.createSettingsDialogFor(owner);
                dialog2.setModal(false);
                dialog2.showDialog();
                RemoteHostsDialog p = (RemoteHostsDialog) dialog2.findPageByKey("Remote Hosts");
                dialog2.selectPage(p);
               }
            } else {
	            OptionsDialog dialog;
	            if (owner instanceof OptionsDialog) {
	              dialog = (OptionsDialog) owner;
	            } else {
	              dialog = new OptionsDialog(owner);
	            }
	            dialog.showSchematicPage();
	            dialog.showDialog();
            }
          }
        }
        );

      optionsForm.addComponentRow(0, row, remoteHostsRadio, false); optionsForm.addComponentRow(1, row, configureHostsButton, false); optionsForm.addEmptyRow(2, row);
      row++;
     
      // The LSF row is created only with this flag; with the cluster flag as well, the radio is
      // relabelled and an embedded ClusterConfigPanel takes the configure button's place in column
      // 1, though the button is still created and enabled along with the radio.
      if (FeatureFlags.isLsfEnabled())
	      {
	      //Run on LSF radio button only for Linux
	      lsfRadio = new ResourceRadioButton("Launch runs using LSF", PAResource2.LaunchPanel_LAUNCH_RUNS_USING_LSF);
	      if (FeatureFlags.isClusterEnabled())
	        lsfRadio.setText("Launch runs on Cluster", PAResource2.LaunchPanel_LAUNCH_RUNS_ON_CLUSTER);
	      lsfRadio.setMnemonic('S');
	      group.add(lsfRadio);
	      //LSF configuration button
	      Descriptions.nextDescription = "Configure LSF for launch run";
	      configureLsfButton = new ResourceJButton("Configure LSF" , PAResource2.LaunchPanel_CONFIGURE_LSF);
	      configureLsfButton.setMnemonic('F');        
	      configureLsfButton.addActionListener(new ActionListener() {
	              @Override
	              public void actionPerformed(ActionEvent e)
	              {
	                if (AppEnvironment.isMergeSettings() && workspaceView != null) {
	                  VivadoSettingsCommand cmd = (VivadoSettingsCommand) workspaceView.findCommand(StandardCommand.SETTINGS);
	                  if (cmd != null && cmd.isExecutable()) {
	                    SettingsDialog dialog2 = cmd.createSettingsDialogFor(owner);
	                    dialog2.setModal(false);
	                    dialog2.showDialog();
	                    LsfConfigPanel p = (LsfConfigPanel) dialog2.findPageByKey(LsfConfigPanel.getBreadcrumb());
	                    dialog2.selectPage(p);
	                  }
	                } else {
	                  OptionsDialog dialog;
	                  if (owner instanceof OptionsDialog) {
	                    dialog = (OptionsDialog) owner;
	                  } else {
	                    dialog = new OptionsDialog(owner);
	                  }
	                  dialog.showSchematicPageIfAllowed();
	                  dialog.showDialog();
	                }
	              }
	            }
	          );
        // Built whenever the LSF row exists, even when only the configure button is shown, because
        // updateControlStates, saveLsfSetting and cleanup all use it.
        lsfPanel = new ClusterConfigPanel(owner, workspaceView);
        
	      optionsForm.addComponentRow(0, row, lsfRadio, false); 
        if (FeatureFlags.isClusterEnabled() && lsfPanel != null) {
          optionsForm.addComponentRow(1, row, lsfPanel, true); optionsForm.addEmptyRow(2, row);
        } else {
          optionsForm.addComponentRow(1, row, configureLsfButton, false); optionsForm.addEmptyRow(2, row);
        }
	      row++;
	    } 
    }
    
    Descriptions.nextDescription = "Export data and scripts but do not launch any jobs";
    generateScriptsRadio = new ResourceRadioButton("Generate scripts only", PAResource2.LaunchPanel_GENERATE_SCRIPTS_ONLY);
    generateScriptsRadio.setMnemonic('G');
    group.add(generateScriptsRadio);
    optionsForm.addComponentRow(0, row, generateScriptsRadio, true);
    row ++;

    // Only callers that can define runs without launching them pass allowDoNotLaunch; otherwise
    // doNotLaunchRadio stays null.
    if(allowDoNotLaunch) {
      Descriptions.nextDescription = "Define runs only so they can be launched later";
      doNotLaunchRadio = new ResourceRadioButton("Do not launch now", PAResource2.LaunchPanel_DO_NOT_LAUNCH_NOW);
      doNotLaunchRadio.setMnemonic('o');
      group.add(doNotLaunchRadio);
      optionsForm.addComponentRow(0, row, doNotLaunchRadio, true);
      row ++;
    }

    ActionListener updateListener = new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        updateControlStates();
      }
    };

    // Every radio gets the listener, since a radio deselected through the group fires no action
    // event.
    localHostRadio.addActionListener(updateListener);
    // Uses the same platform and flag conditions as the row creation, so no listener is added to a
    // radio that was never built.
    if(AppEnvironment.isLinuxRun()) {
      remoteHostsRadio.addActionListener(updateListener);
      if (FeatureFlags.isLsfEnabled())
        lsfRadio.addActionListener(updateListener);
    }
    generateScriptsRadio.addActionListener(updateListener);
    if(doNotLaunchRadio != null) {
      doNotLaunchRadio.addActionListener(updateListener);
    }

    return optionsForm;
  }

  /**
   * Called after every radio action; the processor count, each configure button and the cluster
   * panel controls are enabled only while their own radio is selected, so only the chosen option's
   * control can be edited.
   */
  private void updateControlStates()
  {
    processorCountField.setEnabled(localHostRadio.isSelected());
    if (AppEnvironment.isLinuxRun())
      {
	      configureHostsButton.setEnabled(remoteHostsRadio.isSelected());
        if (FeatureFlags.isLsfEnabled()) {
	        configureLsfButton.setEnabled(lsfRadio.isSelected());
          lsfPanel.setControlsEnabled(lsfRadio.isSelected());
        }
      }
  }

  /**
   * Falls back to the ExperimentJobs default command when REMOTE_JOB_CMD is unset.
   */
  private String getRemoteJobCommand()
  {
    return settings.getString("REMOTE_JOB_CMD", ExperimentJobs.getDefaultMhJobCmd());
  }

  /**
   * Returns the split JOB_EMAIL_ADDR list only while SEND_JOB_EMAIL is on; otherwise a new empty
   * list, never null.
   */
  private ArrayList<String> getJobEmailList()
  {
    if(settings.getBoolean("SEND_JOB_EMAIL", false)) {
      return StringUtils2.splitList(settings.getString("JOB_EMAIL_ADDR", ""));
    }
    return new ArrayList<>();
  }

  /**
   * Null means no pre-job script should run; when enabled but unset, the empty string is returned
   * instead.
   */
  private String getPreJobScript()
  {
    if(!settings.getBoolean("RUN_PRE_JOB_SCRIPT", false)) {
      return null;
    }
    return settings.getString("PRE_JOB_SCRIPT", "");
  }

  /**
   * Same rule as getPreJobScript, using the post-job keys.
   */
  private String getPostJobScript()
  {
    if(!settings.getBoolean("RUN_POST_JOB_SCRIPT", false)) {
      return null;
    }
    return settings.getString("POST_JOB_SCRIPT", "");
  }
  
  /**
   * Returns projectPath, the project directory read when the full constructor ran.
   */
  public String getLaunchDirectory()
  {
    return projectPath;
  }

  /**
   * False on non-Linux hosts, where the radio is never created.
   */
  public boolean isRemoteHostsSelected()
  {
    return remoteHostsRadio != null && remoteHostsRadio.isSelected();
  }
  
  public boolean isLsfSelected()
  {
    return lsfRadio != null && lsfRadio.isSelected();
  }
  
  public boolean isGenerateScriptsOnly()
  {
    return generateScriptsRadio.isSelected();
  }

  public boolean isDoNotLaunchSelected()
  {
    return doNotLaunchRadio != null && doNotLaunchRadio.isSelected();
  }

  /**
   * Reads the job count from the chooser, whose starting value initSelections sets.
   */
  public int getProcessorCount()
  {
    return processorCountField.getSelectedJobs();
  }

  /**
   * Keys differ by multipleRuns, so single-run and multiple-run dialogs remember separate choices;
   * a missing key reads as false.
   */
  private boolean loadRemoteHostsSetting()
  {
    return settings.getBoolean(multipleRuns ? "LAUNCH_REMOTELY_MULTIPLE_RUNS" : "LAUNCH_REMOTELY",
                                             false);
  }
  
  private boolean loadLsfSetting()
  {
    return settings.getBoolean(multipleRuns ? "LAUNCH_LSF_MULTIPLE_RUNS" : "LAUNCH_LSF",
                                             false);
  }
  
  /**
   * The generate-scripts choice is kept in ExperimentJobs static fields rather than in settings,
   * and saveGenerateScriptsSetting writes the same field.
   */
  private boolean loadGenerateScriptsSetting()
  {
    return multipleRuns ? ExperimentJobs.remoteMultipleFlag : ExperimentJobs.remoteSingleFlag;
  }

  /**
   * The do-not-launch choice is kept in the other pair of ExperimentJobs static fields, again
   * picked by multipleRuns.
   */
  private boolean loadDoNotLaunchSetting()
  {
    return multipleRuns ? ExperimentJobs.lsfMultipleFlag : ExperimentJobs.lsfSingleFlag; 
  }
  
  /**
   * Writes nothing when the radio does not exist, leaving the stored value as it was.
   */
  private void saveRemoteHostsSetting()
  {
    if(remoteHostsRadio != null) {
      settings.setBoolean(multipleRuns ? "LAUNCH_REMOTELY_MULTIPLE_RUNS" : "LAUNCH_REMOTELY",
                                          remoteHostsRadio.isSelected());
    }
  }

  private void saveLsfSetting()
  {
    if(lsfRadio != null) {
      settings.setBoolean(multipleRuns ? "LAUNCH_LSF_MULTIPLE_RUNS" : "LAUNCH_LSF",
                                          lsfRadio.isSelected());
      // The cluster panel stores its own fields into the same settings object.
      if (lsfPanel != null) {
        lsfPanel.saveState(settings);
      }
    }
  }

  private void saveGenerateScriptsSetting()
  {
    if(multipleRuns) {
      ExperimentJobs.remoteMultipleFlag = generateScriptsRadio.isSelected();
    } else {
      ExperimentJobs.remoteSingleFlag = generateScriptsRadio.isSelected();
    }
  }

  private void saveDoNotLaunchSetting()
  {
    // Without the radio the stored flag is left unchanged.
    if(doNotLaunchRadio == null) {
      return;
    }
    if(multipleRuns) {
      ExperimentJobs.lsfMultipleFlag = doNotLaunchRadio.isSelected();
    } else {
      ExperimentJobs.lsfSingleFlag = doNotLaunchRadio.isSelected();
    }
  }

  /**
   * Needs launchDirCombo, so it is only called outside single-run mode. Example: with the sentinel
   * selected the project gets getFactoryDefaultLaunchDir(); with any other entry that string
   * becomes the default launch directory.
   */
  private void saveLaunchDirectory()
  {
    if(launchDirCombo.getSelectedItem().equals(DEFAULT_LAUNCH_DIRECTORY)) {
      project.setDefaultLaunchDir(project.getFactoryDefaultLaunchDir());
    } else {
      project.setDefaultLaunchDir((String) launchDirCombo.getSelectedItem());
    }
  }

  /**
   * Saves every choice in turn; the don't-show-again box can only turn SHOW_EDIT_LAUNCH_OPTIONS
   * off, never back on. Since the radios share one group, each saved flag is true for at most one
   * option.
   */
  public void apply()
  {
  	if(showAgainCheck != null && showAgainCheck.isSelected()) {
  		ColorScheme.getInstance().setBoolean("SHOW_EDIT_LAUNCH_OPTIONS", false);
  	}
    // launchDirCombo exists only outside single-run mode, so this guard keeps it from being read
    // there.
    if(!singleRunMode) {
      saveLaunchDirectory();
    }
    processorCountField.saveJobs();
  	saveRemoteHostsSetting();
    saveLsfSetting();
  	saveGenerateScriptsSetting();
    saveDoNotLaunchSetting();
  }

  /**
   * Switching the mode changes which keys and flags are written, and apply at once saves the
   * current selections under the new ones.
   */
  public void setMultipleRuns(boolean multipleRuns)
  {
    this.multipleRuns = multipleRuns;
    apply();
  }

  /**
   * Restores the radios in the order remote, LSF, generate scripts, do not launch; because they
   * share a ButtonGroup, a later true value deselects an earlier one, so the last stored true
   * option wins.
   */
  private void initSelections()
  {
    // Default to half of the available processors
    int availableProcessors = Runtime.getRuntime().availableProcessors();
    // Examples: 8 processors give 4, 3 give 1, and a single processor gives 1 rather than 0.
    processorCountField.loadJobs(availableProcessors == 1? 1: (availableProcessors/2));

    if(remoteHostsRadio != null) {
      remoteHostsRadio.setSelected(loadRemoteHostsSetting());
    }
    if(lsfRadio != null) {
      lsfRadio.setSelected(loadLsfSetting());
    }
    generateScriptsRadio.setSelected(loadGenerateScriptsSetting());
    if(doNotLaunchRadio != null) {
      doNotLaunchRadio.setSelected(loadDoNotLaunchSetting());
    }

    // When no stored option ends up selected, local host becomes the default so the group never
    // starts empty.
    if(!isRemoteHostsSelected() && !isLsfSelected()&& !isGenerateScriptsOnly() && !isDoNotLaunchSelected()) {
      localHostRadio.setSelected(true);
    }

  }

  /**
   * Unregisters the cluster panel from ClusterConfManager so it stops receiving its notifications
   * once this panel is cleaned up.
   */
  @Override
  public void cleanup()
  {
    super.cleanup();
    if (lsfPanel != null) {
      ClusterConfManager.getInstance().removeListener(lsfPanel);
    }
  }

  /**
   * Counts the runs list held by the ColorScheme settings, not the runs of any dialog.
   */
  public int getRunCount() {
    return settings.getRuns().size();
  }

}
