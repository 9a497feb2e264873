/*
 * Builds and runs a Swing dialog that previews the output products of the chosen sources, then
 * generates them or resets them. The constructor rejects a mix of block designs and IP and fixes
 * the mode. createBodyComponent fills the preview tree. In generate mode it also adds the
 * synthesis-mode radios, the run-settings panel and a snapshot of their starting state, which
 * isModified compares against to enable Apply. onApply saves launch settings and sets the
 * checkpoint mode in a Task. submit checks for simulation-language conflicts and then runs
 * GenerateTask in a ProgressDialog. GenerateTask listens for run-launch and cache events, waits
 * for the Tcl command to finish, generates or resets, reports, and calls cleanup.
 */
package ui.dlg.sourcefiles;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.jidesoft.tree.StyledTreeCellRenderer;
import com.jidesoft.tree.TreeModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.plaf.TreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ui.PlanAhead;
import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.bdcmd.DesignActions;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpInstance;
import ui.data.design.CompositeFile;
import ui.data.design.GenerationTarget;
import ui.data.design.GenerationTargetIter;
import ui.data.design.SrcFile;
import ui.data.design.DesignFileUtils;
import ui.data.experiment.ClusterConfManager;
import ui.data.experiment.Experiment;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FilterController;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.BaseDialog.OptionType;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.project.settings.ProjectSettingsDialog;
import ui.dlg.report2.JobsChooserPanel;
import ui.dlg.settings.SettingsDialog;
import ui.dlg.remotehosts.LsfConfigPanel;
import ui.dlg.remotehosts.RemoteHostsDialog;
import ui.dlg.strategy.ClusterConfigPanel;
import ui.dlg.strategy.OptionsDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.HtmlLinkPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;
import ui.views.commands.VivadoSettingsCommand;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageDialogBase;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Dialog for generating or resetting the output products of the selected sources.
 */
public class OutputProductDialog extends StandardDialog2
{
  /**
   * Target names whose display text convertValueToText replaces for targets under IP nodes.
   */
  private static final String SYNTHESIS_TYPE = "synthesis";
  private static final String SIMULATION_TYPE = "simulation";

  /**
   * Sources shown in the tree and passed to the generate and reset actions; never null after the
   * constructor, because a null argument becomes an empty list.
   */
  private List<SrcFile> products;
  private ProjectDesignWindow session;
  /**
   * True to generate, false to reset. This picks the title and the button set, which targets the
   * tree lists, whether the options panels exist, and which action GenerateTask runs.
   */
  private boolean generateMode;
  /**
   * Called once by GenerateTask.taskDone and then cleared, so a second completion does not run it
   * again.
   */
  private Runnable onFinished;
  /**
   * Names of the generation targets listed in the tree, each stored once; passed with products to
   * isUpToDate in submit and in GenerateTask.taskDone.
   */
  private ArrayList<String> usedNames = new ArrayList<String>();

  /**
   * Created only in generate mode; in reset mode it stays null, and isRunChanged treats null as -1
   * jobs.
   */
  private JobsChooserPanel jobsSpinner;

  /**
   * Launch choices share one ButtonGroup; the remote-host and LSF buttons exist only when
   * createRemoteRunPanel builds them, so the code null-checks them before reading.
   */
  private ResourceRadioButton localHostButton;
  private ResourceRadioButton lsfButton;
  private ResourceRadioButton remoteHostsButton;
  private ResourceRadioButton generateScriptsButton;
  private ResourceRadioButton doNotLaunchButton;

  private ResourceJButton configRemoteButton;
  private ResourceJButton configLsfButton;

  /**
   * When true, the cancel button is labelled "Skip" instead of "Cancel".
   */
  private boolean showSkip;
  private OutputProductTree outputTree;

  private ResourceRadioButton globalButton;
  private ResourceRadioButton perIpButton;
  private ResourceRadioButton perBdButton;
  private ResourceRadioButton mixedButton;

  /**
   * Snapshots of the synthesis and run selections, taken after the body is built and again after
   * each apply; isModified compares the live controls against them.
   */
  private boolean globalInitial;
  private boolean perBdInitial;
  private boolean perIpInitial;
  private boolean mixedInitial;
  private boolean localInitial;
  private boolean remoteInitial;
  private boolean lsfInitial;
  /**
   * -1 means "no spinner", which matches the value isRunChanged uses when jobsSpinner is null.
   */
  private int jobsInitial = -1;
  /**
   * Cluster settings panel, created only for LSF in the remote panel; apply, submit and cleanup
   * each remove it as a ClusterConfManager listener.
   */
  private ClusterConfigPanel lsfSettings;
  /** Worker of the progress dialog that runs the generate or reset task; set when the task starts. */
  private ProgressDialog.TaskWorker worker;

  /**
   * @param session current {@link ProjectDesignWindow} session
   * @param products selected {@link SrcFile} files to display in the tree.
   * @param generate true to generate, false to reset the output products
   * @param showSkip labels the cancel button "Skip" instead of "Cancel"
   */
  public OutputProductDialog( ProjectDesignWindow session, List<SrcFile> products, boolean generate, boolean showSkip )
  {
    // Generate mode gets an extra Apply button; reset mode offers only OK and Cancel.
    super( session.getWindow(), String.format("%s Output Products", generate ? "Generate" : "Reset"),
           generate ? OptionType.APPLY_OK_CANCEL_OPTION : OptionType.OK_CANCEL_OPTION );
    this.showSkip = showSkip;
    this.session = session;
    // Replacing null with an empty list lets every later loop and Iterables call run without null
    // checks.
    this.products = products == null ? new ArrayList<SrcFile>( ) : products;
    // The check runs before init, so a selection with both block designs and IP throws before any
    // component is built.
    validateProductTypes( this.products );
    this.generateMode = generate;
    init();
  }

  /**
   * Ensure that block designs and IPs are not selected together.
   */
  private void validateProductTypes( Collection<SrcFile> products )
  {
    // Throws only when at least one product is a block design and at least one is IP; an empty
    // list or a single kind passes.
    if (DesignFileUtils.anyMatch( products, DesignFileUtils.isBlockDesign() ) && DesignFileUtils.anyMatch( products, DesignFileUtils.isIpFilter() ))
    {
      throw new IllegalArgumentException( "SimpleOutputProductDialog does not support both BDs and IPs at the same time" );
    }
  }

  @Override
  protected String getTitleText()
  {
    // The same generateMode flag picks "generated" or "reset" for the header text.
    return String.format("The following output products will be %s.", generateMode ? "generated":"reset");
  }

  @Override
  protected Component createBodyComponent()
  {
    JPanel body = new JPanel();
    body.setLayout( new BoxLayout( body, BoxLayout.Y_AXIS ));

    // The tree is filled before it is wrapped, so the preview is complete when first shown.
    outputTree = new OutputProductTree( );
    populateTree( outputTree );

    JPanel treeArea = new JPanel( new BorderLayout( ));
    treeArea.setBorder( ComponentUtils.createLineBorderTitle( "Preview" ));
    PreviewPanel previewPanel = new PreviewPanel( outputTree );
    // The PreviewPanel's vertical toolbar (search, collapse, expand) is used as the header beside
    // the tree.
    treeArea.add( ComponentUtils.wrapWithHeader( previewPanel.layerView, previewPanel ));
    // The height is fixed at 175 units, scaled by ComponentUtils; the width keeps the panel's own
    // preferred value.
    int height = ComponentUtils.scaleFloat( 175 );
    treeArea.setPreferredSize( new Dimension( treeArea.getPreferredSize().width, height ));
    body.add( treeArea );

    JPanel lower = new JPanel();
    lower.setLayout( new BoxLayout( lower, BoxLayout.Y_AXIS ));

    // Synthesis options and run settings exist only in generate mode; in reset mode the body holds
    // just the preview and these fields stay null.
    if (generateMode)
    {
      FormPanel table = new FormPanel( false, new Insets( 0, 0, 0, 0 ));
      table.setBorder( ComponentUtils.createTopPaddedBorder(
        ComponentUtils.createTitledBorder( "Synthesis Options" )) );
      // hasBd controls whether the per-Block-Design choice is shown and how mixed mode and per-IP
      // selection are worked out below.
      final boolean hasBd = DesignFileUtils.anyMatch( products, DesignFileUtils.isBlockDesign() );

      // Mixed mode when global and out-of-context settings are present together.
      boolean hasOocSynth = hasType( CompositeFile.SYNTH_GLOBAL ) || hasType( CompositeFile.SYNTH_GLOBAL_ALT );
      // Each flag is true when at least one product has that target language type; for example,
      // one IP with SYNTH_GLOBAL and another with OOC_PER_IP gives hasOocSynth and hasOocPerIp, so
      // mixed mode is true.
      boolean hasOocPerBd = hasType( CompositeFile.OOC_PER_BD );
      boolean hasOocPerIp = hasType( CompositeFile.OOC_PER_IP );
      boolean hasMixedMode = (hasOocPerBd || hasOocPerIp) && hasOocSynth;

      // With block designs, per-BD and per-IP together also count as mixed; for example, two block
      // designs, one OOC_PER_BD and one OOC_PER_IP, with no global setting, give mixed mode.
      if ( ! hasMixedMode && hasBd )
      {
        hasMixedMode = hasOocPerBd && hasOocPerIp;
      }

      ButtonGroup radioGroup = new ButtonGroup();

      String global = "Global";
      String globalTip = "Synthesize the design globally. This will perform top-down synthesis on the current design. " +
                         "All out-of-context run files are removed as a side effect of this option.";
      globalButton = new ResourceRadioButton( global,
          Strings2.SimpleOutputProductDialog_SYNTHESIZE_DESIGN_GLOBALLY );
      // Removes the button from the shared ToolTipManager, so it shows no hover tooltip.
      ToolTipManager.sharedInstance().unregisterComponent( globalButton );
      radioGroup.add( globalButton );

      String perIpButtonName = "Out of context per IP";
      String ipTip = "Synthesize all IP including IP contained in block designs bottom up and reuse for subsequent " +
                     "runs if they are unchanged. Synthesis will be individually run on each source.";
      perIpButton = new ResourceRadioButton( perIpButtonName,
          Strings2.SimpleOutputProductDialog_SYNTHESIZE_ALL_IP_INCLUDING_IP_CONTAINED );
      radioGroup.add( perIpButton );
      ToolTipManager.sharedInstance().unregisterComponent( perIpButton );

      String perBdButtonName = "Out of context per Block Design";
      String bdTip = "Synthesize all IP including IP contained in block designs bottom up and reuse for subsequent " +
                     "runs if they are unchanged. Synthesis will be individually run on each source.";
      perBdButton = new ResourceRadioButton( perBdButtonName,
          Strings2.SimpleOutputProductDialog_SYNTHESIZE_ALL_IP_INCLUDING_IP_CONTAINED );
      ToolTipManager.sharedInstance().unregisterComponent( perBdButton );
      radioGroup.add( perBdButton );

      String mixedButtonName = "Mixed";
      String mixedTip = "Found sources set to out of context and global synthesis options. When synthesizing files " +
                        "with the global option, all out-of-context run files are removed as a side effect of this " +
                        "option.";
      mixedButton = new ResourceRadioButton( mixedButtonName, Strings2.SimpleOutputProductDialog_FOUND_SOURCES_SET_TO_OUT_OF_CONTEXT );
      ToolTipManager.sharedInstance().unregisterComponent( mixedButton );
      radioGroup.add( mixedButton );

      // At most one of the four radios starts selected, and none when no product has any of these
      // types. Global needs a global setting without mixed. Per-BD needs block designs with
      // OOC_PER_BD. Per-IP takes OOC_PER_IP, or OOC_PER_BD when there are no block designs. Any
      // pairing of these would already have set mixed mode.
      globalButton.setSelected( ! hasMixedMode && hasOocSynth );
      globalInitial = globalButton.isSelected();

      perBdButton.setSelected( ! hasMixedMode && hasBd && hasOocPerBd );
      perBdInitial = perBdButton.isSelected();

      perIpButton.setSelected( ! hasMixedMode && (hasOocPerIp || (!hasBd && hasOocPerBd)) );
      perIpInitial = perIpButton.isSelected();

      mixedButton.setSelected( hasMixedMode );
      mixedInitial = mixedButton.isSelected();

      // Mixed appears only when it applies, and the per-BD choice only when block designs are
      // present.
      mixedButton.setVisible( hasMixedMode );
      perBdButton.setVisible( hasBd );

      // When any product has its composite flag set, only the radio that is already selected stays
      // enabled, which locks the choice.
      if ( hasSynthesisOptions() )
      {
        globalButton.setEnabled( globalButton.isSelected() );
        perBdButton.setEnabled( perBdButton.isSelected() );
        perIpButton.setEnabled( perIpButton.isSelected() );
        mixedButton.setEnabled( mixedButton.isSelected() );
      }

      // Rows are counted as they are added, so hidden per-BD or mixed buttons leave no gap in the
      // form.
      int synthesisRow = 0;
      table.addComponentRow( 0, synthesisRow++, globalButton, true );
      table.addComponentRow( 0, synthesisRow++, perIpButton, true );

      if ( perBdButton.isVisible() )
      {
        table.addComponentRow( 0, synthesisRow++, perBdButton, true );
      }

      if ( mixedButton.isVisible() )
      {
        table.addComponentRow( 0, synthesisRow++, mixedButton, true );
      }

      lower.add( table );

      // Shared by all four radios, it enables Apply only while isModified sees a difference from
      // the snapshot.
      ItemListener modifiedListener = new ItemListener()
      {
        @Override
        public void itemStateChanged( ItemEvent itemEvent )
        {
          if ( getApplyButton() != null )
          {
            getApplyButton().setEnabled( isModified() );
          }
        }
      };

      globalButton.addItemListener( modifiedListener );
      perBdButton.addItemListener( modifiedListener );
      perIpButton.addItemListener( modifiedListener );
      mixedButton.addItemListener( modifiedListener );

      // True when any product is a block design; it decides whether the Export Settings panel is
      // added.
      boolean hasRemoteSynth = Iterables.any( products, new Predicate<SrcFile>()
      {
        @Override
        public boolean apply( SrcFile srcFile )
        {
          return srcFile.getFileType().isBlockDesignFile();
        }
      });

      // Fall back to global synthesis when out-of-context synthesis is not available for the selection.
      if ( ! allSupportDefaults() || ( !FeatureFlags.isLocalLaunchAllowed()
                                       && hasCachedSimulationOoc( ) ))
      {
        // Forces Global when some product is not valid for out-of-context synthesis, or when local
        // launch is disallowed and a PR-flow IP belongs to a partition file set. The snapshot is
        // rewritten so the forced choice does not count as a change, and per-IP is disabled.
        globalButton.setSelected( true );
        globalInitial = true;
        perBdInitial = false;
        perIpInitial = false;
        perIpButton.setEnabled( false );
      }

      // Forces Global when OOC synthesis is allowed and a PR-flow block design belongs to a
      // partition file set; the snapshot is rewritten so the change does not enable Apply, and
      // per-BD is disabled.
      if ( FeatureFlags.isOocSynthAllowed( ) && hasCachedSynthesisOoc( ))
      {
        globalButton.setSelected( true );
        globalInitial = true;
        perBdInitial = false;
        perIpInitial = false;
        perBdButton.setEnabled( false );
      }

      if ( hasRemoteSynth )
      {
        // Shown only for block designs, and reports whether their files are extracted for
        // third-party synthesis.
        FormPanel exportSettingsPanel = new FormPanel( "Export Settings" );
        // The wording comes from ALWAYS_EXTRACT_FILES_FOR_SYNTH as read when the dialog is built;
        // the link action below rebuilds it after settings are opened.
        String exportText = "<html>Block Design files " +
                        (ColorScheme.getInstance().getBoolValue( "ALWAYS_EXTRACT_FILES_FOR_SYNTH", false )
                           ? "will" : "will not")
                        + " be exported for 3rd party synthesis <a href>modify settings</a></html>";
        AbstractAction settingsLink = new AbstractAction()
        {
          @Override
          public void actionPerformed( ActionEvent e )
          {
            MainViewManager mainViewManager = session.getTopView();
            ProjectManager projectManager = session.getProject();

            // With merged settings, the application Settings dialog opens non-modal on its IP
            // page; otherwise a modal ProjectSettingsDialog opens on its IP page.
            if (AppEnvironment.isMergeSettings())
            {
              VivadoSettingsCommand settings =
                (VivadoSettingsCommand) mainViewManager.findCommand( StandardCommand.SETTINGS );
              if (settings != null && settings.isExecutable())
              {
                SettingsDialog dlg = settings.createSettingsDialogFor( OutputProductDialog.this );
                dlg.setModal( false );
                dlg.showCentered();
                dlg.selectPageByKey( "IP", true );
              }
            }
            else
            {
              ProjectSettingsDialog dlg = new ProjectSettingsDialog( mainViewManager, projectManager );
              dlg.setModal(true);
              dlg.toFront();
              dlg.selectPage( "IP" );
              dlg.showCentered();
            }

            // Refresh the link label with the current setting.
            exportSettingsPanel.getGridPanel().removeAll();
            // The new HtmlLinkPane receives this same action, so the rebuilt link can reopen the
            // settings and refresh itself again.
            String old = "<html>Block Design files ";
            ColorScheme cs = ColorScheme.getInstance();
            String label = "Block Design files will be exported for 3rd party synthesis. Modify Settings";
            String link = (cs.getBoolValue( "ALWAYS_EXTRACT_FILES_FOR_SYNTH", false )
                                ? "will" : "will not") +
                          " be exported for 3rd party synthesis <a href>modify settings</a></html>";
            exportSettingsPanel.addComponentRow( 0, 0,
            new HtmlLinkPane( old + link, Strings2.SimpleOutputProductDialog_BLOCK_DESIGN_FILES_WILL_BE_EXPORTED, this ), true );
            exportSettingsPanel.revalidate();
          }
        };

        String exportLink = "Export Settings Details";
        HtmlLinkPane labelWithLink = new HtmlLinkPane( exportText,
            Strings2.SimpleOutputProductDialog_EXPORT_SETTINGS_DETAILS, settingsLink );
        exportSettingsPanel.addComponentRow( 0, 0, labelWithLink, true );
        lower.add( exportSettingsPanel );
      }

      // This section contains the run settings options.
      lower.add( Box.createVerticalStrut( 6 ));

      jobsSpinner = new JobsChooserPanel( false );

      // LAUNCH_NUM_JOBS below 1, including the default -1, falls back to half the processors, with
      // integer division, or 1 on a single-processor machine. For example, 8 processors give 4, 3
      // give 1 and 1 gives 1.
      int numPersistedJobs = ColorScheme.getInstance().getIntValue( "LAUNCH_NUM_JOBS", -1 );
      int numProcessors = Runtime.getRuntime().availableProcessors();
      if (numPersistedJobs < 1)
      {
        numPersistedJobs = (numProcessors == 1) ? 1 : numProcessors / 2;
      }
      jobsSpinner.loadJobs( numPersistedJobs );
      // Changing the job count also re-evaluates whether Apply should be enabled.
      jobsSpinner.addJobsListener( new ItemListener()
      {
        @Override
        public void itemStateChanged( ItemEvent itemEvent )
        {
          if ( getApplyButton() != null )
          {
            getApplyButton().setEnabled( isModified() );
          }
        }
      });

      // Linux only for remote launches.
      if (AppEnvironment.isLinuxRun() && FeatureFlags.isLsfAvailable())
      {
        // The remote panel adds remote-host and LSF choices; otherwise the local panel offers only
        // local host, scripts only, and do not launch.
        lower.add( createRemoteRunPanel() );
      }
      else
      {
        lower.add( createLocalRunPanel() );
      }

      // The run snapshot is taken after the panel's doClick has restored the saved launch choice,
      // so that restored state is the baseline, not a modification.
      jobsInitial = jobsSpinner.getSelectedJobs();
      // Buttons the chosen panel did not create count as unselected.
      localInitial = localHostButton != null && localHostButton.isSelected();
      remoteInitial = remoteHostsButton != null && remoteHostsButton.isSelected();
      lsfInitial = lsfButton != null && lsfButton.isSelected();

      // When a block design holds IP locked by the upgrade check, all synthesis radios are
      // disabled; onApply and GenerateTask.execute also skip setting the checkpoint mode in this
      // case.
      if ( hasOocRunsNeedingReset() )
      {
        globalButton.setEnabled( false );
        perBdButton.setEnabled( false );
        perIpButton.setEnabled( false );
        mixedButton.setEnabled( false );
      }
    }

    lower.add( Box.createVerticalStrut( 10 ) );
    // body uses BoxLayout, which ignores the BorderLayout constraint, so lower simply stacks below
    // the tree area.
    body.add( lower, BorderLayout.SOUTH );

    return body;
  }

  /**
   * Matches on getTargetLanguageType; false for an empty product list.
   */
  private boolean hasType( final int type )
  {
    return Iterables.any( products, new Predicate<SrcFile>()
    {
      @Override
      public boolean apply( SrcFile s ) { return s.getTargetLanguageType() == type; }
    });
  }

  /**
   * Returns a live filtered view of products (Guava Collections2.filter), not a copy.
   */
  private Collection<SrcFile> filterByType( final int type )
  {
    return Collections2.filter( products, new Predicate<SrcFile>()
    {
      @Override
      public boolean apply( SrcFile s ) { return s.getTargetLanguageType() == type; }
    });
  }

  /**
   * True only in a PR-flow project when some IP file has a file set that the partition manager
   * finds by name; false for an empty list.
   */
  private boolean hasCachedSimulationOoc()
  {
    return Iterables.any( products, new Predicate<SrcFile>()
    {
      @Override
      public boolean apply( SrcFile s )
      {
        return session.getProject().isPrFlowProject() &&
               s.getFileType().isIpFile() &&
               s.getFileSet() != null &&
               session.getProject().getPartitionMgr().findFileSetByName( s.getFileSet().getName() ) != null;
      }
    });
  }

  /**
   * Same test as hasCachedSimulationOoc, but for block design files.
   */
  private boolean hasCachedSynthesisOoc()
  {
    return Iterables.any( products, new Predicate<SrcFile>()
    {
      @Override
      public boolean apply( SrcFile s )
      {
        return session.getProject().isPrFlowProject() &&
               s.getFileType().isBlockDesignFile() &&
               s.getFileSet() != null &&
               session.getProject().getPartitionMgr().findFileSetByName( s.getFileSet().getName() ) != null;
      }
    });
  }


  /**
   * True when any product has its composite flag set; createBodyComponent then locks the synthesis
   * radios to their current selection.
   */
  private boolean hasSynthesisOptions()
  {
    return Iterables.any( products, new Predicate<SrcFile>()
    {
      @Override
      public boolean apply( SrcFile s ) { return s.hasCompositeFlag(); }
    });
  }

  /**
   * True only when every product is valid for out-of-context synthesis, and so also true for an
   * empty list.
   */
  private boolean allSupportDefaults()
  {
    return Iterables.all( products, new Predicate<SrcFile>()
    {
      @Override
      public boolean apply( SrcFile s ) { return s.isOutOfContextValid(); }
    });
  }

  /**
   * Checks only when the IP upgrade check is enabled; returns true at the first block design with
   * upgrade-locked IP and skips null entries.
   */
  private boolean hasOocRunsNeedingReset()
  {
    if ( AppEnvironment.isIpUpgradeCheckEnabled() )
    {
      ProjectManager pm = session.getProject();
      for ( SrcFile srcFile : products )
        if ( srcFile != null && srcFile.getFileType().isBlockDesignFile() )
          if ( BlockDesignCommands.hasUpgradeLockedIps( pm, srcFile ) )
            return true;
    }
    return false;
  }


  /**
   * Builds the local-only run settings: local host with the jobs spinner on the same row, then
   * scripts only, then do not launch.
   */
  private JPanel createLocalRunPanel()
  {
    JPanel panel = new FormPanel();
    panel.setBorder( new TitledBorder2( "Run Settings" ) );

    ButtonGroup launchGroup = new ButtonGroup();
    int runCurrentRow = 0;

    localHostButton = new ResourceRadioButton( "On local host: ", true, Strings2.SimpleOutputProductDialog_ON_LOCAL_HOST );
    localHostButton.setMnemonic('L');
    launchGroup.add(localHostButton);
    ((FormPanel)panel).addComponentRow(0, runCurrentRow, localHostButton, false);
    ((FormPanel)panel).addComponentRow(1, runCurrentRow++, jobsSpinner, false);

    generateScriptsButton = new ResourceRadioButton( "Generate scripts only", true, (Resource2) null );
    generateScriptsButton.setMnemonic('G');
    launchGroup.add( generateScriptsButton );
    ((FormPanel) panel).addComponentRow( 0, runCurrentRow++, generateScriptsButton, false );

    doNotLaunchButton = new ResourceRadioButton( "Do not launch", true, (Resource2) null );
    doNotLaunchButton.setMnemonic( 'O' );
    launchGroup.add(doNotLaunchButton);
    ((FormPanel) panel).addComponentRow( 0, runCurrentRow++, doNotLaunchButton, false );


    // One listener on every launch choice keeps the spinner and Apply button in step with the
    // selection.
    ActionListener enaListener = new EnabledStateListener();
    localHostButton.addActionListener( enaListener );
      generateScriptsButton.addActionListener( enaListener );
    doNotLaunchButton.addActionListener( enaListener );

    // Restores the last saved choice from GENERATE_SCRIPTS, then DO_NOT_LAUNCH, else local host;
    // doClick fires the action listeners, so enablement is updated too.
    if ( ColorScheme.getInstance().getBoolValue( "GENERATE_SCRIPTS", false ) )
    {
      generateScriptsButton.doClick();
    }
    else if ( ColorScheme.getInstance().getBoolValue( "DO_NOT_LAUNCH", false ) )
    {
      doNotLaunchButton.doClick();
    }
    else
    {
      localHostButton.doClick();
    }

    return panel;
  }

  /**
   * Builds the run settings with local, remote-host, LSF or cluster, scripts-only and
   * do-not-launch choices, each row with an empty third column.
   */
  private JPanel createRemoteRunPanel()
  {
    FormPanel runPanel = new FormPanel();
    int runCurrentRow = 0;

    ButtonGroup launchGroup = new ButtonGroup();

    localHostButton = new ResourceRadioButton( "On local host: ", true, Strings2.SimpleOutputProductDialog_ON_LOCAL_HOST );
    localHostButton.setMnemonic('L');
    launchGroup.add(localHostButton);
    runPanel.addComponentRow(0, runCurrentRow, localHostButton, false);
    runPanel.addComponentRow(1, runCurrentRow, jobsSpinner, false);
    runPanel.addEmptyRow(2, runCurrentRow++);

    if (AppEnvironment.isLinuxRun())
    {
      remoteHostsButton = new ResourceRadioButton( "On remote hosts", Strings2.SimpleOutputProductDialog_ON_REMOTE_HOSTS );
      remoteHostsButton.setMnemonic('R');
      launchGroup.add(remoteHostsButton);

      Descriptions.current = "Configure Remote Hosts for jobs";
      configRemoteButton = new ResourceJButton( "Configure Hosts", Strings2.SimpleOutputProductDialog_CONFIGURE_HOSTS );
      configRemoteButton.setMnemonic('H');
      configRemoteButton.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          // With merged settings, it opens the Settings dialog and selects its "Remote Hosts"
          // page; otherwise it opens OptionsDialog.
          if (AppEnvironment.isMergeSettings())
          {
            VivadoSettingsCommand settings = (VivadoSettingsCommand) session.findCommand(StandardCommand.SETTINGS);
            if (settings != null && settings.isExecutable())
            {
              SettingsDialog dlg = settings.createSettingsDialogFor(OutputProductDialog.this);
              dlg.setModal(false);
              dlg.showCentered();
              RemoteHostsDialog page = (RemoteHostsDialog) dlg.findPageByKey("Remote Hosts");
              dlg.selectPage(page);
            }
          }
          else
          {
            OptionsDialog dlg = new OptionsDialog(OutputProductDialog.this);
            dlg.showSchematicPage();
            dlg.showCentered();
          }
        }
      });
      // Stays disabled until remote hosts is chosen; EnabledStateListener toggles it.
      configRemoteButton.setEnabled(false);
      runPanel.addComponentRow(0, runCurrentRow, remoteHostsButton, false);
      runPanel.addComponentRow(1, runCurrentRow, configRemoteButton, false);
      runPanel.addEmptyRow(2, runCurrentRow++);
    }

    if (AppEnvironment.isLinuxRun() && FeatureFlags.isLsfAvailable())
    {
      lsfButton = new ResourceRadioButton( "Use LSF: ", Strings2.SimpleOutputProductDialog_USE_LSF );
      // With cluster launch enabled, the LSF choice is relabelled as a cluster launch.
      if (FeatureFlags.isClusterLaunchEnabled())
        lsfButton.setText( "Launch runs on Cluster", Strings2.SimpleOutputProductDialog_LAUNCH_RUNS_ON_CLUSTER );
      lsfButton.setMnemonic('S');
      launchGroup.add(lsfButton);

      Descriptions.current = "Configure LSF for jobs";
      configLsfButton = new ResourceJButton( "Configure LSF", Strings2.SimpleOutputProductDialog_CONFIGURE_LSF );
      configLsfButton.setMnemonic('F');
      configLsfButton.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          if (AppEnvironment.isMergeSettings())
          {
            VivadoSettingsCommand settings = (VivadoSettingsCommand) session.findCommand(StandardCommand.SETTINGS);
            if (settings != null && settings.isExecutable())
            {
              SettingsDialog dlg = settings.createSettingsDialogFor(OutputProductDialog.this);
              dlg.setModal(false);
              dlg.showCentered();
              LsfConfigPanel page = (LsfConfigPanel) dlg.findPageByKey(LsfConfigPanel.getBreadcrumb());
              dlg.selectPage(page);
            }
          }
          else
          {
            OptionsDialog dlg = new OptionsDialog(OutputProductDialog.this);
            dlg.showSchematicPageIfAllowed();
            dlg.showCentered();
          }
        }
      });
      // With cluster launch enabled, the cluster panel is shown inline in place of the Configure
      // LSF button, and its controls are enabled only while LSF is selected.
      lsfSettings = new ClusterConfigPanel( this, session );
      runPanel.addComponentRow(0, runCurrentRow, lsfButton, false);
      if (FeatureFlags.isClusterLaunchEnabled() && lsfSettings != null)
      {
        runPanel.addComponentRow(1, runCurrentRow, lsfSettings, true);
        lsfSettings.setControlsEnabled(lsfButton.isSelected());
      }
      else
      {
        runPanel.addComponentRow(1, runCurrentRow, configLsfButton, false);
      }
      runPanel.addEmptyRow(2, runCurrentRow++);
    }

    generateScriptsButton = new ResourceRadioButton( "Generate scripts only", true, (Resource2) null );
    generateScriptsButton.setMnemonic('G');
    launchGroup.add(generateScriptsButton);
    runPanel.addComponentRow( 0, runCurrentRow++, generateScriptsButton, false );

    doNotLaunchButton = new ResourceRadioButton( "Do not launch", true, (Resource2) null );
    doNotLaunchButton.setMnemonic( 'O' );
    launchGroup.add(doNotLaunchButton);
    runPanel.addComponentRow( 0, runCurrentRow++, doNotLaunchButton, false );

    ActionListener enaListener = new EnabledStateListener();
    lsfButton.addActionListener(enaListener);
    remoteHostsButton.addActionListener(enaListener);
    localHostButton.addActionListener(enaListener);
    generateScriptsButton.addActionListener(enaListener);
    doNotLaunchButton.addActionListener(enaListener);

    // The first saved flag that is true wins, in the order LSF, remote, scripts, do not launch,
    // then local. For example, LAUNCH_REMOTELY and GENERATE_SCRIPTS both true selects remote
    // hosts.
    if ( ColorScheme.getInstance().getBoolValue( "LAUNCH_LSF", false ) )
    {
      lsfButton.doClick();
    }
    else if (ColorScheme.getInstance().getBoolValue("LAUNCH_REMOTELY", false) )
    {
      remoteHostsButton.doClick();
    }
    else if ( ColorScheme.getInstance().getBoolValue( "GENERATE_SCRIPTS", false ) )
    {
      generateScriptsButton.doClick();
    }
    else if ( ColorScheme.getInstance().getBoolValue( "DO_NOT_LAUNCH", false ) )
    {
      doNotLaunchButton.doClick();
    }
    else
    {
      localHostButton.doClick();
    }

    runPanel.setBorder(new TitledBorder2("Run Settings"));

    return runPanel;
  }

  /**
   * Enables the jobs spinner only for a local launch, and each configure control only while its
   * own launch choice is selected, then refreshes Apply.
   */
  private class EnabledStateListener implements ActionListener
  {
    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
      jobsSpinner.setEnabled(localHostButton.isSelected());
      if (AppEnvironment.isLinuxRun())
      {
        if (configRemoteButton != null)
        {
          configRemoteButton.setEnabled(remoteHostsButton.isSelected());
        }
        if (FeatureFlags.isLsfAvailable())
        {
          if (configLsfButton != null)
          {
            configLsfButton.setEnabled( lsfButton.isSelected() );
            // lsfSettings is created in the same block as configLsfButton, so the null check above
            // covers both.
            lsfSettings.setControlsEnabled( lsfButton.isSelected() );
          }
        }
      }
      if ( getApplyButton() != null )
      {
        getApplyButton().setEnabled( isModified() );
      }
    }
  }

  /**
   * A checkbox with a directory field; the field and its label are enabled only while the box is
   * checked.
   */
  public static class ExportPanel extends JPanel
  {
    private CheckBox exportBox;
    private FilePathField dirField;
    private ProjectManager project;

    public ExportPanel(ProjectManager project, String label, boolean exportSelected, String exportDir)
    {
      this.project = project;
      // Left indent, in pixels, for the directory label.
      int indent = 20;

      exportBox = new CheckBox(label, exportSelected, Strings2.SimpleOutputProductDialog_EXPORT);
      JPanel panel1 = new JPanel();
      panel1.setLayout(new BoxLayout(panel1, BoxLayout.X_AXIS));
      panel1.add(exportBox);
      panel1.add(Box.createHorizontalGlue());

      final RecordableLabel dirLabel = new RecordableLabel("Dir:", SwingConstants.LEADING);
      dirLabel.setBorder( ComponentUtils.createEmptyInsetsBorder( 0, indent, 0, 0 ));
      JPanel panel2 = new JPanel();
      panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
      panel2.add(dirLabel);
      panel2.add(Box.createHorizontalGlue());

      String browseTooltipHtmlText = "Select Directory";
      dirField = new FilePathField(null, null, exportDir, false, true, Strings2.SimpleOutputProductDialog_SELECT_DIRECTORY);
      // The maximum height is pinned to the preferred height, so the field grows only in width
      // inside the box layout.
      dirField.setMaximumSize( new Dimension(Short.MAX_VALUE, dirField.getPreferredSize().height));
      dirField.setColumns3(10);
      JPanel panel3 = new JPanel(new BorderLayout());
      panel3.add(dirLabel, BorderLayout.WEST);
      panel3.add(dirField);

      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      this.add(panel1);
      this.add(panel3);

      exportBox.addItemListener( new java.awt.event.ItemListener()
      {
        @Override public void itemStateChanged( java.awt.event.ItemEvent e )
        {
          dirLabel.setEnabled(exportBox.isSelected());
          // Checking the box with a blank directory fills in the project directory as the default.
          if ( exportBox.isSelected() && 
               StringUtils2.isBlank(dirField.getValidatedText(false)) )
            dirField.setValue(ExportPanel.this.project.getProjectDirPath());
          dirField.setEnabled(exportBox.isSelected());
        }
      });
      // The listener fires only on changes, so the starting enablement is set here to match the
      // initial checkbox state.
      dirLabel.setEnabled(exportBox.isSelected());
      dirField.setEnabled(exportBox.isSelected());
    }

    public boolean isExportSelected()
    {
      return exportBox.isSelected();
    }

    /**
     * Returns the directory field's current file name, even when export is unchecked.
     */
    public String getPath()
    {
      return dirField.getFileName();
    }
  }

  /**
   * Fills the passed tree with the selected {@link ui.data.design.SrcFile}s and their generation targets.
   * @param tree tree to populate
   */
  private void populateTree( OutputProductTree tree )
  {
    // Expanded paths are saved before the nodes are cleared, so a refill with several products can
    // restore them.
    tree.saveExpandedPaths();
    tree.clearNodes();

    DefaultTreeModel model = tree.getTreeModel();

    for ( SrcFile product : products )
    {
      DefaultMutableTreeNode srcNode = new DefaultMutableTreeNode( product );
      // Each product becomes a direct child of the hidden root, with its visible generation
      // targets as leaves.
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
      root.add( srcNode );

      // For each target, create the tree
      CompositeFile cf = product.getCompositeFile();
      GenerationTargetIter iter = cf.createGenerationTargetsIter();

      while ( iter.hasNext() )
      {
        GenerationTarget target = iter.nextTarget();
        // Targets flagged as hidden in the GUI never appear and are not recorded in usedNames.
        if ( ! target.isHiddenInGui() )
        {
          // In reset mode, skip targets that are already reset.
          if ( generateMode || CompositeFile.GenerationState.fromValue( target.getState() ) != CompositeFile.GenerationState.RESET ) {
            // usedNames keeps each name once; for example, two IPs that both have a synthesis
            // target add "synthesis" only one time.
            if ( ! usedNames.contains( target.getName() ) ) usedNames.add( target.getName() );
          }
          else
            continue;

          DefaultMutableTreeNode child = new DefaultMutableTreeNode( target );
          srcNode.add( child );
        }
      }
    }

    // Tells the tree the whole structure under the root was replaced, so it rebuilds its rows.
    model.nodeStructureChanged( (DefaultMutableTreeNode) model.getRoot() );
    // A single product is fully expanded; with several, the previous expansion state is restored.
    if ( products.size() == 1 )
      tree.expandAll();
    else
      tree.restoreExpandedPaths();

    tree.updateUI();
  }

  @Override
  protected void onApply()
  {
    super.onApply();
    // Apply does its work only in generate mode, in a non-cancellable Task run through a
    // ProgressDialog.
    if ( generateMode )
    {
      Task task = new Task()
      {
        @Override public String getTaskTitle() { return "Apply Synthesis Option"; }
        @Override public String getStatusText() { return "Applying synthesis option..."; }
        @Override public boolean canCancel() { return false; }

        @Override
        public void execute()
        {
          if ( generateMode )
          {
            // Saves the launch choices and job count so later dialogs start from them.
            saveLaunchSettings();
            jobsSpinner.saveJobs();

            if ( lsfSettings != null )
            {
              ClusterConfManager.getInstance().removeListener( lsfSettings );
            }
          }

          // The mode is not set when Mixed is chosen or IP are upgrade-locked. Otherwise per-BD
          // maps to OOC_PER_BD, per-IP to OOC_PER_IP, and anything else to SYNTH_GLOBAL.
          if ( ( mixedButton == null || ! mixedButton.isSelected() ) && ! hasOocRunsNeedingReset() )
          {
            int synthType = perBdButton.isSelected() ? CompositeFile.OOC_PER_BD :
                            perIpButton.isSelected() ? CompositeFile.OOC_PER_IP :
                                                       CompositeFile.SYNTH_GLOBAL
            ;

            DesignActions.setSynthCheckpointMode( session.getProject(), products, synthType );
          }
        }

        @Override
        public void taskDone( int status )
        {
          // New snapshots make the applied state the baseline, so isModified turns false and Apply
          // is disabled.
          globalInitial = globalButton != null && globalButton.isSelected();
          perBdInitial = perBdButton != null && perBdButton.isSelected();
          perIpInitial = perIpButton != null && perIpButton.isSelected();
          mixedInitial = mixedButton != null && mixedButton.isSelected();

          if ( mixedButton != null )
          {
            // Mixed is hidden after an apply and the dialog is laid out again.
            mixedButton.setVisible( false );
            OutputProductDialog.this.revalidate();
          }

          localInitial = localHostButton != null && localHostButton.isSelected();
          remoteInitial = remoteHostsButton != null && remoteHostsButton.isSelected();
          lsfInitial = lsfButton != null && lsfButton.isSelected();
          jobsInitial = jobsSpinner != null ? jobsSpinner.getSelectedJobs( ) : -1;
          getApplyButton().setEnabled( false );

          // Reinstall the tree UI to force the tree to lay out again.
          TreeUI ui = outputTree.getUI();
          outputTree.setUI( null );
          outputTree.setUI( ui );
        }

        // Non-blocking, so the dialog stays usable while the option is applied.
        @Override public boolean isBlocking() { return false; }
        @Override public boolean hasMessages() { return false; }
      };

      ProgressDialog pd = new ProgressDialog( task );
      pd.start();
    }
  }

  @Override
  protected void initButtons( JPanel body )
  {
    String applyTip, okTip, cancelTip, generate, reset;

    if (generateMode)
    {
      applyTip = "Apply options and dismiss dialog without generating output products";
      // Apply exists only in generate mode; in reset mode applyButton stays null and the null
      // checks elsewhere skip it.
      applyButton = createButton("Apply", Strings2.SimpleOutputProductDialog_APPLY_OPTIONS_AND_DISMISS_DIALOG_WITHOUT);
      applyButton.setActionCommand("apply");
    }

    okTip = "Generate output products immediately.";
    generate = "Generate";
    reset = "Reset";
    // The OK button reads "Generate" or "Reset" to match the mode.
    okButton = createButton(generateMode ? generate : reset,
                            generateMode ? Strings2.SimpleOutputProductDialog_GENERATE_OUTPUT_PRODUCTS_IMMEDIATELY
                                         : Strings2.SimpleOutputProductDialog_RESET_OUTPUT_PRODUCTS);
    okButton.setActionCommand("ok");

    cancelTip = "Close the dialog; unsaved changes will be lost and no commands will be run";
    cancelButton = createButton( showSkip ? "Skip" : "Cancel", Strings2.SimpleOutputProductDialog_CLOSE_DIALOG_UNSAVED_CHANGES_WILL );
    cancelButton.setActionCommand("cancel");

    List altButtons = new ArrayList(3);

    // Apply is made default first, but OK is set as default afterwards, so Enter triggers Generate
    // or Reset.
    if (applyButton != null)
    {
      applyButton.addActionListener(this);
      applyButton.setDefaultCapable(true);
      getRootPane().setDefaultButton(applyButton);
      altButtons.add(applyButton);
      body.add(applyButton);
    }

    okButton.addActionListener(this);
    okButton.setDefaultCapable(true);
    getRootPane().setDefaultButton(okButton);
    altButtons.add(okButton);
    body.add(okButton);

    cancelButton.addActionListener(this);
    altButtons.add(cancelButton);
    body.add(cancelButton);

    layoutButtons(altButtons);

    if (applyButton != null)
    {
      // Apply starts enabled only if isModified already reports a change.
      applyButton.setEnabled( isModified() );
    }
  }

  @Override
  public void submit()
  {
    // Launch flags must be saved before GenerateTask.execute, which reads DO_NOT_LAUNCH and
    // GENERATE_SCRIPTS back from ColorScheme.
    if ( generateMode )
    {
      saveLaunchSettings();
      jobsSpinner.saveJobs();

      if (lsfSettings != null)
        ClusterConfManager.getInstance().removeListener( lsfSettings );
    }

    // A "Mixed" simulator language accepts any model language, so no IP is then reported as
    // incompatible.
    boolean sys = session.getProject().getSimulatorLangName().equals( "Mixed" );
    ArrayList<SrcFile> issCores = new ArrayList<SrcFile>(  );

    // Do any of the sources have a mismatched behavioral simulation model vs. simulator language.
    for (SrcFile product : products)
    {
      // An IP is listed when it does not generate a synthesis checkpoint, its behavioral model
      // language is unsupported, the simulator is not Mixed, and its core supports OOC_PER_BD. IP
      // without an instance are skipped.
      if (product.getFileType().isIpFile())
      {
        CompositeFile cf = product.getCompositeFile();
        IpInstance ip = getSession().getProject().getIpMgr().findIpInstance( product );
        if (ip == null)
          continue;
        CoreDefinition coreDef = CoreDefinition.forDefinition( ip.getDefinitionKey() );
        boolean isIssCore = coreDef != null && coreDef.supportsType( CompositeFile.OOC_PER_BD );

        if (!cf.getGenerateSynthCheckpoint() && !cf.isBehaviorSimulatorLanguageSupported() && !sys && isIssCore)
          issCores.add( product );
      }
    }

    // Any answer other than OK (equal to YES_OPTION) returns and leaves the dialog open without
    // generating.
    if (issCores.size() > 0)
    {
      String title = "Simulation Model Incompatibility";
      if ( HOptionPane.showConfirmDialog( this, createIncompatibilityMessage( issCores ), title, JOptionPane.OK_CANCEL_OPTION,
                                         JOptionPane.WARNING_MESSAGE ) != JOptionPane.YES_OPTION )
      {
        return;
      }
    }

    // Returns while a background task is pending, before the base submit runs.
    if (hasBackgroundTask())
    {
      return;
    }

    super.submit();

    if (session == null || session.getProject() == null)
    {
      return;
    }

    // In generate mode with no option changed, when isUpToDate returns false for products and
    // usedNames, this shows the information message, cleans up and starts no task.
    if ( ! isModified() && generateMode && ! session.getProject().getDesigns().isUpToDate( products, usedNames ))
    {
      HOptionPane.showTranslated( getSession().getWindow(),
        "Generate of output products did not run again as all output products were previously generated and up-to-date.",
                                  "Generate Output Products", JOptionPane.INFORMATION_MESSAGE );
      cleanup();
      return;
    }

    // The startWorker override keeps the worker, so GenerateTask.taskDone can ask whether it was
    // cancelled or done.
    new ProgressDialog(getSession().getWindow(),
                       new GenerateTask(session.getTopView()), true, !AppEnvironment.isGuiBusy())
    {
      @Override
      public ProgressDialog.TaskWorker startWorker( boolean start )
      {
        return worker = super.startWorker( start );
      }
    }.start();

  }

  @Override
  public void cancel()
  {
    // Cancelling also releases the cluster listener and the tree.
    super.cancel();
    cleanup();
  }

  @Override
  public void cleanup()
  {
    if ( lsfSettings != null )
    {
      ClusterConfManager.getInstance().removeListener( lsfSettings );
    }

    outputTree.cleanup();
    super.cleanup();
  }

  /**
   * Persists the launch flags that the run panels read on the next open. LAUNCH_REMOTELY and
   * LAUNCH_LSF are written only on Linux when their buttons exist, and a local launch is stored as
   * all flags false.
   */
  private void saveLaunchSettings()
  {
    ColorScheme cs = ColorScheme.getInstance();

    if (AppEnvironment.isLinuxRun())
    {
      if (remoteHostsButton != null)
        cs.setBoolValue("LAUNCH_REMOTELY", remoteHostsButton.isSelected());

      if (FeatureFlags.isLsfAvailable())
      {
        if (lsfButton != null) {
          cs.setBoolValue("LAUNCH_LSF", lsfButton.isSelected());

          if (FeatureFlags.isClusterLaunchEnabled() && lsfSettings != null) {
            lsfSettings.saveState(cs);
          }
        }
      }
    }

    if ( generateScriptsButton != null )
      cs.setBoolValue( "GENERATE_SCRIPTS", generateScriptsButton.isSelected() );

    if ( doNotLaunchButton != null )
      cs.setBoolValue( "DO_NOT_LAUNCH", doNotLaunchButton.isSelected() );
  }

  /**
   * Mixed is not compared, so choosing Mixed alone never enables Apply.
   */
  private boolean isModified()
  {
    return isSynthesisChanged() || isRunChanged();
  }

  /**
   * Missing buttons count as unselected; in reset mode every snapshot is false and every button
   * null, so this returns false.
   */
  private boolean isSynthesisChanged()
  {
    return
    ( globalInitial != ( globalButton != null && globalButton.isSelected() ) ||
      perBdInitial != ( perBdButton != null && perBdButton.isSelected() ) ||
      perIpInitial != ( perIpButton != null && perIpButton.isSelected() ));
  }

  /**
   * With no spinner, both sides are -1, so reset mode never reports a run change.
   */
  private boolean isRunChanged()
  {
    return localInitial != ( localHostButton != null && localHostButton.isSelected()) ||
           remoteInitial != ( remoteHostsButton != null && remoteHostsButton.isSelected()) ||
           lsfInitial != ( lsfButton != null && lsfButton.isSelected() ) ||
           jobsInitial != ( jobsSpinner != null ? jobsSpinner.getSelectedJobs() : -1 )
         ;
  }

  /**
   * When the stored session has lost its project, it is replaced with the active design, which
   * later calls then use.
   */
  private ProjectDesignWindow getSession()
  {
    // Refresh the session if its project has gone away.
    if ( session.getProject() != null ) return session;
    session = PlanAhead.getInstance().getActiveDesign();
    return session;
  }

  /**
   * Supplies a {@link Runnable} that will be executed once the generate or reset task has finished.
   * @param onFinished action run after generate and reset.
   */
  public void setOnFinished( Runnable onFinished )
  {
    // The runnable is called once by GenerateTask.taskDone, after the report and before cleanup.
    this.onFinished = onFinished;
  }
  
  /**
   * Builds the confirmation message listing IP whose behavioral simulation model does not match the simulator language.
   * @param issCores the incompatible IP.
   */
  private JComponent createIncompatibilityMessage( ArrayList<SrcFile> issCores )
  {
    // Rows are an intro text, one row per IP with its status icon, a hint about out-of-context
    // settings, and the confirmation question.
    FormPanel panel = new FormPanel();
    int row = 0;
    panel.addStaticText( 0, row++, null,
                         "The Project's Simulator Language setting and the behavioral simulation model language of " +
                         "the following IP are incompatible. The behavioral simulation may fail to elaborate.", true );                  

    for (SrcFile issCore : issCores)
      panel.addIconLabel( 0, row++, issCore.getName(), issCore.getStatus().asImageIcon(), true );

    panel.addStaticText( 0, row++, null,
                         "Turn on Out-of-context settings for the IP listed above to automatically use a structural " +
                         "simulation netlist model instead.", true );
                  
    panel.addLabel( 0, row++, "Are you sure you want to continue " + (generateMode ? "generation?" : "reset?"), true );

    JPanel content = new JPanel( new BorderLayout( 5, 5 ));
    content.add( panel );

    return content;
  }

  /**
   * A dedicated task handling the generation or reset of the {code}CompositeFile{code} selections. This task will
   *  report on whether or not an out of context module run is launched during generation. This task also registers as
   *  a {code}TclEventListener{code} to assist in detection of launched runs, and the use of cached synthesis results.
   */
  private class GenerateTask extends MessageDialogBase implements TclEventListener
  {
    /**
     * Prefix added to the Tcl status while execute waits for a busy command.
     */
    private static final String WAITING_TEXT = "(Waiting for Tcl Command)";
    /**
     * Runs launched during this task; duplicate launch events are dropped through Experiment
     * equality.
     */
    private ArrayList<Experiment> launchedRuns = new ArrayList<Experiment>();
    /**
     * Counts cache-used events; the count is reported in taskDone.
     */
    private int cachedSynthesisCount = 0;

    /**
     * Listeners are added when the task is created and removed first in taskDone. RUN_LAUNCH is
     * scoped to this project, and the cache event is registered with no source filter.
     */
    private GenerateTask( MainViewManager context )
    {
      super( context );
      beginCollecting(true);

      EventBus eb = EventBus.getInstance();
      eb.addListener( EventType.RUN_LAUNCH, OutputProductDialog.this.session.getProject(), this );
      eb.addListener( EventType.OOC_IP_CACHE_USED, null, this, false );
    }

    @Override
    public void handleTclEvent( TclEvent event )
    {
      EventType type = (EventType) event.getType();

      switch ( type )
      {
        // Each cache-used event adds one to the count shown in the final message.
        case OOC_IP_CACHE_USED: cachedSynthesisCount++;
          break;

        case RUN_LAUNCH:
          // A new Experiment wraps the event's first data pointer, and it is added only if an
          // equal run is not already recorded.
          Experiment exp = new Experiment( event.getFirstDataPtr() );
          // Skip runs that were already recorded.
          if(launchedRuns.contains( exp ))
            break;
          launchedRuns.add( new Experiment(event.getFirstDataPtr()) );
          break;

        default:  break;
      }
    }

    @Override
    public String getDialogKey()
    {
      return "SHOW_CW_MSG_DIALOG_GENERATE";
    }

    @Override
    public String getTaskTitle()
    {
      return "Managing Output Products";
    }

    @Override
    public String getStatusText()
    {
      // While a Tcl command is busy, the progress text shows that command's status.
      if ( AppEnvironment.isGuiBusy() )
        return TclCommandManager.getCurrentStatus().getStatusMessage();
      else
        return String.format("%s output products...", OutputProductDialog.this.generateMode ? "Generating":"Resetting");
    }

    @Override
    public void execute()
    {
      // Same mode mapping as onApply, but done only when options changed, in generate mode,
      // without Mixed and without upgrade-locked IP.
      if ( OutputProductDialog.this.isModified() && generateMode &&  ( mixedButton == null || ! mixedButton.isSelected() )
           && ! hasOocRunsNeedingReset() )
      {
        int synthType = perBdButton.isSelected() ? CompositeFile.OOC_PER_BD :
                        perIpButton.isSelected() ? CompositeFile.OOC_PER_IP :
                                                   CompositeFile.SYNTH_GLOBAL
        ;

        DesignActions.setSynthCheckpointMode( session.getProject(), products, synthType );
      }

      // Wait for the command to complete and issue a specific status message.
      TaskStatus status = TclCommandManager.getCurrentStatus();
      // Polls every 500 ms until the GUI is idle. The prefix is added only when missing, so
      // "Running X" becomes "(Waiting for Tcl Command) Running X" once and then stays so.
      while ( AppEnvironment.isGuiBusy() )
      {
        String msg = status.getStatusMessage();
        if ( ! msg.startsWith( WAITING_TEXT ))
        {
          status.changeStatus( WAITING_TEXT + " " + msg );
        }
  
        AppEnvironment.sleepMillis( 500 );
      }

      if ( generateMode )
      {
        // These flags were saved by submit just before the task started; EXPORT_SIMULATION
        // defaults to true when unset.
        ColorScheme cs = ColorScheme.getInstance();
        final boolean doNotLaunch = cs.getBoolValue( "DO_NOT_LAUNCH", false );
        final boolean generateScripts = cs.getBoolValue( "GENERATE_SCRIPTS", false );
        final boolean exportSim = cs.getBoolValue( "EXPORT_SIMULATION", true );
        DesignActions.generateSubDesignTargets(getSession().getProject(), products, doNotLaunch, generateScripts, exportSim);
      }
      else
      {
        DesignActions.resetSubDesignTargets( getSession().getProject(), products );
      }
    }

    @Override
    public void taskDone( int status )
    {
      // Stops listening before the report is built, so no later events change the counts.
      EventBus.getInstance().removeListener( this );
      super.taskDone( status );

      // Report only for generation that was neither cancelled nor already done.
      if (generateMode && !worker.isCancelled() && !worker.isDone())
      {
        // Reports launched runs with the right plural, such as one run giving "run was" and three
        // giving "runs were", and adds the cache count only when it is non-zero.
        if (launchedRuns.size() > 0)
        {
          String msg = "Out-of-context module run" + (launchedRuns.size() > 1 ? "s were" : " was") + " launched for generating output products.\n" +
                       (cachedSynthesisCount == 0 ? "" :
                          ("Cached synthesis data was used for " + cachedSynthesisCount + " IP. See the Messages window for details"));

          HOptionPane.showTranslated( context.getWindow(), msg, "Generate Output Products", JOptionPane.INFORMATION_MESSAGE );
        }
        else if ( OutputProductDialog.this.session != null && OutputProductDialog.this.session.getProject() != null &&
                  OutputProductDialog.this.session.getProject().getDesigns() != null &&
                  !OutputProductDialog.this.session.getProject().getDesigns().isUpToDate( OutputProductDialog.this.products,
                                                                                          OutputProductDialog.this.usedNames ))
        {
          // Reached when no runs were launched and isUpToDate returns false for products and
          // usedNames.
          String msg = "Generation of output products completed successfully.\n" +
                       (cachedSynthesisCount == 0 ? "" :
                          ("Cached synthesis data was used for " + cachedSynthesisCount + " IP. See the Messages window for details"));

          HOptionPane.showTranslated( context.getWindow(), msg, "Generate Output Products", JOptionPane.INFORMATION_MESSAGE );
        }
      }

      if ( onFinished != null )
      {
        // Cleared after running, so the callback fires at most once.
        onFinished.run();
        onFinished = null;
      }

      // Releases the outer dialog's cluster listener and tree once the task completes.
      OutputProductDialog.this.cleanup();
    }

    /**
     * True lets MessageDialogBase show the messages gathered during the task.
     */
    @Override public boolean hasMessages() { return true; }
  }

  /**
   * The specialized tree component for use in this Dialog.
   */
  private class OutputProductTree extends FilterTree
  {
    private OutputProductTree()
    {
      // The root is hidden and handles are shown, so each product appears as a top-level node.
      super( new DefaultTreeModel( new DefaultMutableTreeNode( "root" )),
             Strings2.SimpleOutputProductDialog_OUTPUT_PRODUCT_TREE );

      String name = "Output Product Tree";
      setShowsRootHandles( true );
      setRootVisible( false );

      setCellRenderer( new StyledTreeCellRenderer()
      {
        @Override
        public Component getTreeCellRendererComponent( JTree tree,
                                                       Object value,
                                                       boolean selected,
                                                       boolean expanded,
                                                       boolean leaf,
                                                       int row,
                                                       boolean hasFocus)
        {
          super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );

          DefaultMutableTreeNode node;
          Object obj;
          if ( value instanceof DefaultMutableTreeNode )
          {
            node = (DefaultMutableTreeNode) value;
            obj = node.getUserObject();
            if (obj instanceof SrcFile)
            {
              // A source gets its status icon with an OOC overlay when it generates a synthesis
              // checkpoint. For example, a block design with OOC_PER_BD gets "(OOC per Block
              // Design)", an IP with a checkpoint gets "(OOC per IP)", and no checkpoint gives
              // "(Global)".
              boolean ooc;
              SrcFile core = (SrcFile) obj;
              CompositeFile cf = ((SrcFile) obj).getCompositeFile();
              ooc = cf != null && cf.getGenerateSynthCheckpoint();

              ImageIcon icon = core.getStatus().asImageIcon();
              setIcon( ooc ? Icons.overlay( icon, Icons.OOC.asImageIcon() ) : icon );

              boolean oocPerIp = ooc && core.getFileType().isBlockDesignFile() &&
                                        core.getTargetLanguageType() ==
                                                          CompositeFile.OOC_PER_IP;

              boolean oocPerBd = ooc && core.getFileType().isBlockDesignFile() &&
                                        core.getTargetLanguageType() ==
                                                          CompositeFile.OOC_PER_BD;

              String text = super.getText() + " ";

              if ( oocPerBd )
                text += "(OOC per Block Design)";
              else if ( oocPerIp )
                text += "(OOC per IP)";
              else if ( ooc )
                text += "(OOC per IP)";
              else
                text += "(Global)";

              setText( text );
              // Shows the added parenthesised suffix in gray.
              ComponentUtils.addGrayParenStyle( this );
            }
            else
            if (obj instanceof GenerationTarget)
            {
              setIcon(Icons.TARGET.asImageIcon());
              // Each target shows its description as an HTML tooltip.
              setToolTipText(StringUtils2.toHtmlTip( ((GenerationTarget)obj).getDescription(), true ) );
            }
          }

          return this;
        }
      });
      // The selection model always reports an empty selection, so no row ever appears selected.
      setSelectionModel( new DefaultTreeSelectionModel()
      {
        @Override public boolean isPathSelected( TreePath path )     { return false; }
        @Override public boolean isSelectionEmpty()                  { return true;  }
        @Override public boolean isRowSelected( int row )            { return false; }
        @Override public TreePath getSelectionPath()                 { return null;  }
        @Override public TreePath[] getSelectionPaths()              { return new TreePath[ 0 ]; }
        @Override public int getSelectionCount()                     { return 0;     }
        @Override public int[] getSelectionRows()                    { return new int[ 0 ]; }
        @Override public int getLeadSelectionRow()                   { return -1;    }
        @Override public TreePath getLeadSelectionPath()             { return null;  }
      });
    }

    /**
     * Null lets Swing place tooltips at its default location.
     */
    @Override
    public Point getToolTipLocation( MouseEvent e )
    {
      return null;
    }

    @Override
    public boolean isPathClipped( TreePath obj )
    {
      return true;
    }

    /**
     * The tooltip is bound to this tree.
     */
    @Override
    public JToolTip createToolTip()
    {
      JToolTip tip = new JToolTip();
      tip.setComponent( this );
      return tip;
    }

    /**
     * For targets under IP nodes, the synthesis target reads "Synthesized Checkpoint (.dcp)" when
     * generating with a checkpoint or with externally added sources, else "RTL Sources". The
     * simulation target reads "Structural Simulation" with a checkpoint and an unsupported
     * behavioral language. All other targets use their pretty name.
     */
    @Override
    public String convertValueToText( Object object, boolean b, boolean b1, boolean b2, int i, boolean b3 )
    {
      DefaultMutableTreeNode node;
      if ( object instanceof DefaultMutableTreeNode )
      {
        node = (DefaultMutableTreeNode) object;

        Object obj = node.getUserObject();
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
        Object parentObj = parentNode != null ? parentNode.getUserObject() : null;
        CompositeFile cf = null;
        SrcFile sf = null;

        if ( parentObj != null && parentObj instanceof SrcFile )
        {
          sf = (SrcFile) parentObj;
          cf = sf.getCompositeFile();
        }

        if ( obj instanceof  GenerationTarget )
        {
          if ( sf != null && sf.getFileType().isIpFile() )
          {
            GenerationTarget tgt = (GenerationTarget) obj;

            // Change the name of the target based on the flow.
            if (tgt.getName().equals( SYNTHESIS_TYPE ))
            {
              return generateMode && cf.getGenerateSynthCheckpoint() || cf.hasExternallyAddedSources() ?
                                                    "Synthesized Checkpoint (.dcp)" : "RTL Sources";
            }
            else if (tgt.getName().equals( SIMULATION_TYPE ))
            {
              return cf.getGenerateSynthCheckpoint() && !cf.isBehaviorSimulatorLanguageSupported() ?
                               "Structural Simulation" : "Behavioral Simulation";
            }
          }

          return ((GenerationTarget) obj).getPrettyName();
        }
      }
      return super.convertValueToText(object, b, b1, b2, i, b3);
    }

    /**
     * Unwraps any filtering wrapper to reach the underlying DefaultTreeModel that populateTree
     * edits; returns null when the tree has no model.
     */
    public DefaultTreeModel getTreeModel()
    {
      DefaultTreeModel model;
      TreeModel existing = super.getModel();
      model = existing != null ?
        (DefaultTreeModel)TreeModelWrapperUtils.getActualTreeModel( existing, DefaultTreeModel.class ) : null;
      return model;
    }

    /**
     * Removes every product node and notifies the model, leaving only the hidden root.
     */
    public void clearNodes()
    {
      DefaultTreeModel model = getTreeModel();
      ((DefaultMutableTreeNode) model.getRoot()).removeAllChildren();
      model.nodeStructureChanged( (DefaultMutableTreeNode) model.getRoot() );
    }
  }

  /**
   * A dedicated panel for displaying the filter toolbar and the {code}OutputProductTree{code}.
   */
  private class PreviewPanel extends SearchPanel
  {
    private FilterTree tree;
    private ToolBarPanel layerView;

    /**
     * createLayerView must run before bindSearchButton, which reads its search button;
     * createBodyComponent later uses layerView as the header.
     */
    private PreviewPanel( FilterTree tree )
    {
      super( tree.getResource() );
      this.tree = tree;

      createLayerView( ); 
      add( new ScrollPane( this.tree, false, true ), "Center" );
      super.bindSearchButton( layerView.getButton( "search" ), this );

      // Registering the tree lets the target description tooltips appear.
      ToolTipManager.sharedInstance().registerComponent( this.tree );
    }

    @Override
    public FilterController getFilterController()
    {
      return tree;
    }

    private ToolBarPanel createLayerView( )
    {
      layerView = new ToolBarPanel( "LayerView", null, getSession() );
      layerView.setOrientation( SwingConstants.VERTICAL );

      createSearchAction( layerView, this, OutputProductDialog.this.getTitle() );
      ExpandCollapseAction ecAction = new ExpandCollapseAction();
      // Both buttons share one action, which expands on the "expand_all" command and collapses on
      // any other command.
      layerView.addNamedButton( "collapse_all", "Collapse All", Strings2.SimpleOutputProductDialog_COLLAPSE_ALL, this,
                                ecAction, OutputProductDialog.this.getTitle() );
      layerView.addNamedButton( "expand_all", "Expand All", Strings2.SimpleOutputProductDialog_EXPAND_ALL, this,
                                ecAction, OutputProductDialog.this.getTitle() );
      return layerView;
    }

    private class ExpandCollapseAction extends AbstractAction
    {
      @Override
      public void actionPerformed( ActionEvent actionEvent )
      {
        if ( tree != null )
        {
          String cmd = actionEvent.getActionCommand();
          if ( "expand_all".equals( cmd ) )
          {
            tree.expandAll( );
          }
          else
          {
            tree.collapseAll( );
          }
        }
      }
    }
  }
}
