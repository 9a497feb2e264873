/*
 * Builds the last review step of the IP packager. It shows a summary of the component, merge
 * buttons for project changes, and the actions that will follow packaging. Pressing the package
 * button checks the VLNV and then hands a PackagingTask to a progress dialog; its runTask saves,
 * deploys and archives the component, and its onTaskFinished reports errors, critical warnings or
 * success. For a reserved-name project a PackagerUpgradeTask may follow: it closes the project,
 * deploys the IP, records an IP upgrade completion event and finally closes every window. The
 * archive dialog field is created while the content is built and read later by the packaging task,
 * so refreshContent must run before packaging can start.
 */
package ui.views.packager2;

import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.PlanAhead;
import ui.bdcmd.DesignActions;
import ui.bdcmd.ProjectCommands;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.coregen.Component2;
import ui.data.coregen.IpRepositoryPaths;
import ui.data.coregen.MiscCommands;
import ui.data.coregen.Repository;
import ui.data.coregen.packagerTasks;
import ui.data.design.IpDesign;
import ui.data.design.SrcFile;
import ui.dlg.base.FormPanel;
import ui.dlg.base.LayoutOpenUtils;
import ui.dlg.base.ProgressDialog;
import ui.dlg.businterface.ArchivedIpDialog;
import ui.dlg.businterface.PackageIpDialog;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.ipdialog.MessageCounts;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.dlg.packager.util.HActionWrapper;
import ui.dlg.hacgp.ObjectHandles;
import ui.dlg.project.settings.IpPackagerSettingsPage;
import ui.dlg.settings.SettingsDialog;
import ui.dlg.bitstreamsettings.PackagerSettingsPage;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.metadata.Message2;
import ui.frmwork.metadata.Message2.MessageLevel;
import ui.frmwork.metadata.MessageList;
import ui.frmwork.metadata.MessageSourceHandle;
import ui.project.ProjectManager;
import ui.ptgen.PeripheralApi;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;
import ui.views.commands.VivadoSettingsCommand;
import ui.views.ipcommands.UpgradeIPHandler;
import ui.views.project.ProjectSettingsCommand;
import ui.views.messages2.MessageSeverity;
import ui.views.messages.MessageDialogBase;
import ui.views.packager.IpPackagerView;
import ui.views.packager.PackagerStep;
import ui.resources.Strings2;
import ui.frmwork.resource.Resource2;

public class PackageIpView extends PackagerStepPanel
{
  /**
   * Archive settings dialog, created on the first content build and reused after that.
   * PackagingTask reads its archive path, which works because the package button only exists once
   * afterPackagingPanel has run.
   */
  private ArchivedIpDialog archiveSettings;

  public PackageIpView(IpPackagerView view)
  {
    super(view, PackagerStep.REVIEW);
  }

  @Override
  protected void init()
  {
    super.init();
  }

  /**
   * Rebuilds the whole content panel. Old children are removed first so repeated refreshes do not
   * stack panels. The summary, the optional merge section and the after-packaging section then go
   * into a scrolling column, with the package button below it.
   */
  @Override
  public void refreshContent()
  {
    contentPanel.removeAll();

    Component2 component = getPackagerObject();
    assert (null != component);

    ProjectManager project = context.getViewContext().getProject();
    // A component whose VLNV key is already known to the project's IP manager counts as a
    // repackage, so an existing key gives the "Re-Package IP" label and resource.
    boolean isRepackage = project.getIpMgr().findIp(component.getVLNV().getKey()) != null;

    JPanel auxPanel = new JPanel();
    auxPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(10, 10, 10, 10));
    auxPanel.setLayout(new JideBoxLayout(auxPanel, JideBoxLayout.PAGE_AXIS));
    auxPanel.add(summaryPanel(component), JideBoxLayout.FLEXIBLE);

    // mergeChangesPanel returns null when no step needs merging, so the section is left out rather
    // than shown as an empty titled box.
    Component mergeChangesPanel = mergeChangesPanel(component);
    if (mergeChangesPanel != null)
    {
      auxPanel.add(mergeChangesPanel, JideBoxLayout.FLEXIBLE);
    }
    JComponent packageOptionsPanel = afterPackagingPanel(isRepackage, project.isReservedName());
    auxPanel.add(packageOptionsPanel, JideBoxLayout.FLEXIBLE);

    ScrollPane scrollPane = new ScrollPane(auxPanel);
    scrollPane.setBorder(ComponentUtils.createEmptyBorder());
    contentPanel.add(scrollPane, BorderLayout.CENTER);

    JPanel pReviewSouth = new JPanel(new FlowLayout(FlowLayout.CENTER));
    pReviewSouth.setBackground(ThemeColors.getPanelBackground());

    ResourceJButton bPackage = new ResourceJButton(isRepackage ? "Re-Package IP" : "Package IP",
        isRepackage ? Strings2.ReviewContentPanel_RE_PACKAGE_IP : Strings2.ReviewContentPanel_PACKAGE_IP);
    bPackage.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // When the application reports itself busy, the click is dropped and packaging does not
        // start on top of the running work.
        if (AppEnvironment.warnIfBusy(PackageIpView.this))
          return;
        
        Component2 currentComponent = getPackagerObject();
        StringList invalidFacets = new StringList();
        String errorStr = "Packaging an IP with invalid VLNV is not allowed. Please resolve below errors before packaging.\n";
        // A true result from the VLNV check blocks packaging. Each entry collected in
        // invalidFacets is appended on its own line under the header text, and the error box is
        // shown instead of starting the task.
        if (PeripheralApi.validateFacet(currentComponent, "VLNV", invalidFacets))
        {
          Iterator<String> itr = invalidFacets.iterator();
          while (itr.hasNext())
          {
            errorStr += itr.next() + "\n";
          }
          HOptionPane.showTranslated(PackageIpView.this, errorStr,
              "Error", JOptionPane.ERROR_MESSAGE);
          return;
        }
        
        // The progress dialog drives PackagingTask: runTask does the saving, deploying and
        // archiving, and onTaskFinished shows the outcome.
        ProgressDialog progDlg = new ProgressDialog(context.getWindow(), new PackagingTask(context.getViewContext()));
        progDlg.start();
      }
    });
    pReviewSouth.add(bPackage);

    contentPanel.add(pReviewSouth, BorderLayout.PAGE_END);

    // Only a floated dockable frame is revalidated here, so the rebuilt children get laid out
    // inside the floating window.
    if (context.getDockableFrame() != null && context.getDockableFrame().isFloated())
    {
      revalidate();
    }
  }

  /**
   * Hides the components bar first and shows it again only after refreshing its IP links. The bar
   * therefore stays hidden when the component has no messages and no review refresh is pending.
   * Zero messages with a pending refresh still shows it.
   */
  @Override
  protected void updateFromObject(Component2 component)
  {
    boolean hasAnyMessages = MessageCounts.hasAnyMessages(component);
    boolean refreshPending = context.isReviewRefreshPending();

    boolean showBar = hasAnyMessages || refreshPending;

    componentsBar.setVisible(false);

    if (showBar)
    {
      componentsBar.refreshIpLinks(context.isReviewRefreshPending());
      componentsBar.setVisible(true);
    }
  }

  /**
   * Refreshes only the components bar from the current packager object, without rebuilding the
   * content panel.
   */
  public void reload()
  {
    Component2 component = getPackagerObject();
    updateFromObject(component);
  }

  /**
   * Adds one label and one merge button for each packager step where MessageCounts.isNamedAt is
   * true for this project and component. The row counter advances only when a row is added, so
   * rows stay contiguous. Each listener captures its own step and the component.
   */
  private Component mergeChangesPanel(final Component2 component)
  {
    FormPanel mergePanel = new FormPanel();
    int row = 0;
    for (final PackagerStep st : PackagerStep.values())
      if (MessageCounts.isNamedAt(context.getViewContext().getProject(), component, st.getIndex()))
      {
        {
          mergePanel.addLabel(0, row, "Merge project changes to " + st.getWizardTitle(), false);
          mergePanel.addButton(1, row++, "Merge changes", Strings2.ReviewContentPanel_MERGE_CHANGES, new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              // The view's project is made current first, so the merge acts on it and not on
              // whichever project was current before.
              ProjectCommands.makeCurrentProject(context.getViewContext().getProject());
              MiscCommands.mergeProjectChanges(component, st.getIndex());
            }
          }, true);
        }
      }
    return mergePanel.isEmpty() ? null : wrapWithTitle("Edit IP Project Changes", mergePanel, false);
  }

  /**
   * Lists, in a titled form, the actions the packaging task will take, plus a link to the
   * packaging settings. For a reserved-name project that means project removal; otherwise it means
   * catalog deployment and window closing. The same setting tests appear in PackagingTask.runTask,
   * so both places must change together for the panel to match what happens.
   */
  private JComponent afterPackagingPanel(boolean isRepackage, boolean isReservedProject)
  {
    FormPanel afterPackagingPanel = new FormPanel();
    int row = 0;

    // show archive settings (path) and option
    if (!LayoutOpenUtils.isNotNull(this.archiveSettings))
    {
      // The dialog is created once and kept in the field. On later rebuilds only its default name
      // is refreshed, so the path shown below stays current.
      this.archiveSettings = new ArchivedIpDialog(this.context);
    }
    else
    {
      this.archiveSettings.refreshDefaultName();
    }
    
    String auxStr = "The following automatic actions will be taken after clicking '%sPackage IP'. You can change your settings using the link below to automatically add to the catalog, generate an archive, and/or close the window.";

    // The condition reduces to: auto-archive is on, and encryption is not both supported and
    // requested. Auto-archive on, support present and encrypt off gives a plain archive. Support
    // present with encrypt on falls to the encrypted branch, which ignores the auto-archive
    // setting.
    if (ColorScheme.getInstance().getBoolean("PACKAGER_AUTO_ARCHIVE", false)
        && (!AppEnvironment.isEncryptedArchiveIp() || (!ColorScheme.getInstance().getBoolean("PACKAGER_ENCRYPT_IP", false) && AppEnvironment.isEncryptedArchiveIp())))
    {
      // In GUI or batch mode the dialog's display form of the path is shown; otherwise its full
      // archive path is shown.
      String archivePath = AppEnvironment.isBatchOrGui() ? archiveSettings.getDisplayPath(300, true) : archiveSettings.getArchivePath();
      afterPackagingPanel.addLabel(0, row++, "Create archive of IP - " + archivePath, false);

      afterPackagingPanel.addButton(0, row++, "edit", Strings2.ReviewContentPanel_EDIT, new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          // Both edit buttons queue the archive dialog on the event thread instead of opening it
          // inside the click handler.
          SwingUtilities.invokeLater(() -> archiveSettings.showCentered());
        }
      }, true);
    }
    else if(ColorScheme.getInstance().getBoolean("PACKAGER_ENCRYPT_IP", false) 
        && AppEnvironment.isEncryptedArchiveIp())
    {
      String archivePath = AppEnvironment.isBatchOrGui() ? archiveSettings.getDisplayPath(300, true) : archiveSettings.getArchivePath();
      afterPackagingPanel.addLabel(0, row++, "Create encrypted archive of IP - " + archivePath, false);

      afterPackagingPanel.addButton(0, row++, "edit", Strings2.ReviewContentPanel_EDIT, new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          SwingUtilities.invokeLater(() -> archiveSettings.showCentered());
        }
      }, true);
    }
     else
    {
      afterPackagingPanel.addLabel(0, row++, "An archive will not be generated. Use the settings link below to change your preference", true); 
    }
    
    // For a reserved-name project only the removal outcome is listed, matching runTask, which
    // skips catalog deployment for such projects.
    if(isReservedProject)
    {
      if(ColorScheme.getInstance().getBoolean("PACKAGER_AUTO_DELETE_IP_PROJECT", true))
        afterPackagingPanel.addLabel(0, row++, "Project will be removed after completion", true); 
      else
        afterPackagingPanel.addLabel(0, row++, "This project will remain on disk after completion", true); 
    }
    else
    {
      // Deployment defaults to true when the setting is missing, as in runTask. The repository
      // shown is the root of the repository containing the component's root directory, or the root
      // directory itself when none is found.
      if(ColorScheme.getInstance().getBoolean("PACKAGER_AUTO_DEPLOY", true))
      {
        ProjectManager projectManager = context.getViewContext().getProject();
        String deploySelected = getPackagerObject().getRootDirectory();
        Repository selectedRepo = projectManager.getRepositoryManager().findRepository(deploySelected);
        FormPanel deployPanel = new FormPanel(false);
        deployPanel.addLabel(0, 0, "IP will be made available in the catalog using the repository - ", true);
        deployPanel.addLabel(0, 1, selectedRepo != null ? selectedRepo.getRootPath() : deploySelected, true);
        afterPackagingPanel.addComponentRow(0, row++, deployPanel, true); 
      }
      if(ColorScheme.getInstance().getBoolean("PACKAGER_AUTO_CLOSE", false))
      {
        afterPackagingPanel.addLabel(0, row++, "IP Packager window will close upon successful completion", true);        
      }
    }

    Resource2 edit = Strings2.ReviewContentPanel_EDIT_PACKAGING_SETTINGS;
    afterPackagingPanel.addButton(0, row++, "Edit packaging settings", edit, new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        SwingUtilities.invokeLater(() -> openIpSettings());
      }
    }, true);

    return wrapWithTitle("After Packaging", afterPackagingPanel, false);
  }

  /**
   * Opens the packaging settings only when the IP settings command exists and is executable. In
   * GUI or batch mode with a settings command, the dialog is fetched, made non-modal and shown
   * directly; otherwise the command is executed. The page switch is queued with invokeLater so it
   * runs after the dialog is opened.
   */
  private void openIpSettings()
  {
    // show IP settings (packaging tab)
    CommandId cmdID = CommandId.IP_SETTINGS;
    CommandHandler h = context.getViewContext().findCommand(cmdID);
    if ((h != null) && h.isExecutable())
    {
      if (AppEnvironment.isBatchOrGui() && h instanceof VivadoSettingsCommand)
      {
        VivadoSettingsCommand cmd = (VivadoSettingsCommand) h;
        SettingsDialog settings = cmd.getSettingsDialog(true);
        settings.setModal(false);
        settings.showCentered();
      }
      else
      {
        h.execute();
      }

      SwingUtilities.invokeLater(() -> {
        // With merged settings the packager page is chosen by its breadcrumb. Otherwise the
        // project's settings dialog is looked up in the shared map, its "IP" page is cast, and its
        // packager tab is shown.
        if (AppEnvironment.isMergeSettings())
        {
          if (h instanceof VivadoSettingsCommand)
          {
            VivadoSettingsCommand cmd = (VivadoSettingsCommand) h;
            SettingsDialog settings = cmd.getSettingsDialog(false);
            if (settings != null)
            {
              settings.selectPageByName(PackagerSettingsPage.getBreadcrumb());
            }
          }
        }
        else
        {
          IpPackagerSettingsPage ipPackagerSettingsPage = (IpPackagerSettingsPage) ProjectSettingsCommand.settingsDialogs.get(context.getViewContext().getProject())
              .findPage("IP");
          ipPackagerSettingsPage.showPackagerTab();
        }
      });
    }
  }

  /**
   * Summary section with the display name, the description and a root directory field, all read
   * from the component's current values.
   */
  private JComponent summaryPanel(Component2 component)
  {
    FormPanel summaryPanel = new FormPanel(false);

    int row = 0;
    summaryPanel.addLabel(0, row, "Display name:", false);
    summaryPanel.addLabel(1, row++, component.getDisplayName(), true);
    summaryPanel.addStaticText(0, row++, "Description:", component.getDescription(), true);
    summaryPanel.addTextFieldWithLabel(0, row++, "Root directory:", component.getRootDirectory(), Strings2.ReviewContentPanel_ROOT_DIRECTORY, false, true);

    return wrapWithTitle("Summary", summaryPanel, false);
  }

  /**
   * Rebuilds the content when an event of either listed type carries a component with this view's
   * identifier, or comes from the settings or archive dialog, so changed settings appear at once.
   * PackagingTask.onTaskFinished posts type 285 with the packaged component, which lands here.
   */
  @Override
  public void handleGuiEvent(GuiEvent event)
  {
    switch (event.getType())
    {
    case 285:
    case 287:
      if (event.getObject() instanceof Component2 && (getPackagerObject() != null) && getPackagerObject().getIdentifier().equals(((Component2) event.getObject()).getIdentifier()))
      {
        refreshContent();
      }
      // from settings dialog
      if ((event.getSource() instanceof SettingsDialog) || (event.getSource() instanceof ArchivedIpDialog))
        refreshContent();
      break;

    default:
    }
  }

  @Override
  public void handleTclEvent(TclEvent event)
  {
    // Base handling runs first. Message reset and update events call refreshIfNeeded only for this
    // view's component. An object change rebuilds the panel only when its secondary type is
    // COMPONENT.
    super.handleTclEvent(event);

    PackagerSelection sel = new PackagerSelection(event);

    switch ((EventType) event.getType())
    {
    case PACKAGER_MESSAGE_RESET:
    case PACKAGER_MESSAGE_UPDATE:
      if (!new PackagerSelection(event).matchesComponent(getPackagerObject()))
        return;

      refreshIfNeeded();
      break;
    case PACKAGER_OBJECT_CHANGE:
      if (sel.matchesComponent(getPackagerObject()) && sel.getSecondaryType() == ComponentElementType.COMPONENT)
      {
        refreshContent();
      }
      break;
    default:
      break;
    }
  }

  /**
   * An inner class, not static, so it can reach the view's packager object, context and archive
   * settings.
   */
  private class PackagingTask extends MessageDialogBase
  {

    private PackagingTask(ProjectDesignWindow view)
    {
      super(view);
    }

    @Override
    public String getTaskName()
    {
      return "Package IP";
    }

    @Override
    public String getProgressMessage()
    {
      return "Packaging IP...";
    }

    @Override
    public void runTask()
    {
      super.runTask();

      // Pending edits in every open window are flushed before the component is read, so they are
      // part of what gets saved.
      for (AppWindow window : PlanAhead.getInstance().getWindows())
      {
        window.getSplitView().flushPendingChanges();
      }

      Component2 component = getPackagerObject();
      ProjectManager projectManager = PackageIpView.this.context.getViewContext().getProject();
      ColorScheme colorScheme = ColorScheme.getInstance();

      // With the repository change monitor flag on and a reserved-name project, counting is
      // skipped for read-only components and for ones already packaged from this project;
      // include-source-project is then set to true or false depending on whether a source project
      // name exists. In the other branch a writable component is always counted, and
      // include-source-project is only ever set to true. In both branches a count of 3 becomes 4.
      if (FeatureFlags.getInstance().isEnabled("ips.repoChangeMonitor") && projectManager.isReservedName())
      {
        if (!(component.isReadOnly() || MiscCommands.isAlreadyPackaged(projectManager.getName(),component)))
        {
          MiscCommands.clearCreateFlag(component);
          MiscCommands.setPackageCount(component, component.getPackageCount() + 1);
          MiscCommands.setIncludeSourceProject(component, StringUtils2.isNotEmpty(component.getSourceProjectName()));         
        }
      }
      else
      {
        if (!component.isReadOnly())
        {
          MiscCommands.clearCreateFlag(component);

          MiscCommands.setPackageCount(component, component.getPackageCount() + 1/* amount */);
          
          if (projectManager.isReservedName() && StringUtils2.isNotEmpty(component.getSourceProjectName()))
          {
            MiscCommands.setIncludeSourceProject(component, true);
          }
        }
      }

      if (!component.isReadOnly())
      {
        // GUI files are regenerated only when the component or its GUI data is dirty.
        if (component.isDirty() || IpGuiContentPanel.isGuiDataDirty(component))
          MiscCommands.updateGuiFiles(component, "", 0, 0, "");

        if (FeatureFlags.getInstance().isEnabled("ips.enableSimplifiedBoardSupportFlow"))
        {
          if(component.usesBoardSupport() || component.usesBoardPresets())
            MiscCommands.updateBoardFlags(component);

        }
        
        MiscCommands.prepareSave(component);
        
        // Referenced-source Tcl is expanded only when sources are included and source management
        // is not "user_managed". Included sources with "user_managed" give false.
        boolean expandRefSourceTcl = component.isIncludeSources() && !MiscCommands.getSourceManagement(component).equals("user_managed");

        MiscCommands.setSaveOptions(component, component.isIncludeSources()/* incl src */,
            expandRefSourceTcl/* exRefSrcTcl */, false, false);
        // The save runs after prepareSave and setSaveOptions. Afterwards the modified mark is
        // reset, so the view stops reporting unsaved changes.
        packagerTasks.PackagerTasks_saveComponent(ObjectHandles.getHandle(component));

        PackageIpView.this.getPackagerObject().resetModified();

        // Create .xo file if needed post packaging
        if (component.isIncludeSources())
          DesignActions.createXoFile(new File(component.getRootDirectory() + 
          File.separator + ".." + File.separator + "xo" + 
          File.separator + component.getName() + ".xo"), component.getName(), new File(component.getRootDirectory()), MiscCommands.getSourceManagement(component));
      }
      
      // Reserved-name projects skip this step; their deployment is handled by PackagerUpgradeTask.
      // If the root directory is already an existing repository, the project is refreshed.
      // Otherwise the containing repository's root, or the root directory itself, is added as a
      // repository.
      if (colorScheme.getBoolean("PACKAGER_AUTO_DEPLOY", true) && !projectManager.isReservedName())
      {
        String deploySelected = component.getRootDirectory();
        if (IpRepositoryPaths.isExistingRepository(projectManager, deploySelected, true))
        {
          DesignActions.refreshProject(projectManager, false);
        }
        else
        {
          Repository selectedRepo = projectManager.getRepositoryManager().findRepository(deploySelected);
          String repoRoot = selectedRepo != null ? selectedRepo.getRootPath() : deploySelected;
          DesignActions.addRepository(projectManager, repoRoot);
        }
      }
      // Uses the same branch tests as afterPackagingPanel. The component is validated first and
      // then archived to the path held by the archive dialog.
      if (colorScheme.getBoolean("PACKAGER_AUTO_ARCHIVE", false)
          && (!AppEnvironment.isEncryptedArchiveIp() || (!colorScheme.getBoolean("PACKAGER_ENCRYPT_IP", false) && AppEnvironment.isEncryptedArchiveIp())))
      {
        MessageCounts.validateWithDialog(component, false, false);
        File archivedIp = new File(PackageIpView.this.archiveSettings.getArchivePath());
        packagerTasks.PackagerTasks_archiveComponent(ObjectHandles.getHandle(component), archivedIp.getPath(), false, "");
      }
      else if (colorScheme.getBoolean("PACKAGER_ENCRYPT_IP", false) 
          && AppEnvironment.isEncryptedArchiveIp())
      {
        MessageCounts.validateWithDialog(component, false, false);

        File archivedIp = new File(PackageIpView.this.archiveSettings.getArchivePath());
        // retrieve settings
        String encryptionData = colorScheme.getString("PACKAGER_ENCRYPT_IP_KEY_FILE", "");
        packagerTasks.PackagerTasks_archiveComponent(ObjectHandles.getHandle(component), archivedIp.getPath(), true, encryptionData);
    
      }
    }

    private boolean shouldIncludeSource(Component2 component)
    {
      String projectName = (component != null) ? component.getSourceProjectName() : null;
      boolean includeSourceIp = ColorScheme.getInstance().getBoolean("PACKAGER_AUTO_INCLUDE_SOURCE_PROJECT_ARCHIVE", false);
      if(StringUtils2.isNotEmpty(projectName) || includeSourceIp)
      {
        return true;
      }
      return false;
    }

    @Override
    public void onTaskFinished(int status)
    {
      super.onTaskFinished(status);
      // Everything below runs only when the task finished with STATUS_DONE.
      if (status == TaskStatus.STATUS_DONE)
      {
        ProjectManager projectManager = PackageIpView.this.context.getViewContext().getProject();
        Component2 component = getPackagerObject();
        // Empty strings stand in when there is no component, so the prompts below still have
        // values to show.
        final String upgradeDirectory = (component != null) ? component.getRootDirectory() : "";
        final String xmlPath = (component != null) ? component.getXmlPath() : "";
        final String displayName = (component != null) ? component.getDisplayName() : "";
        // Auto-close applies only to projects without a reserved name and closes the packager
        // window by module name. Otherwise the view is told to refresh through a GUI event that
        // carries the component.
        if (ColorScheme.getInstance().getBoolean("PACKAGER_AUTO_CLOSE", false) && !projectManager.isReservedName())
        {
          String moduleName = (component != null) ? component.getModuleName() : "";
          HActionWrapper.closePackagerWindow(moduleName);
        }
        else
        {
          projectManager.postEvent(new GuiEvent(285, PackageIpView.this.context, component));
        }

        ArrayList<Message2> errors = new ArrayList<Message2>();
        ArrayList<Message2> criticalWarnings = new ArrayList<Message2>();

        if(null != component)
        {
          // Steps with index -1 are skipped. For every other step with a message bundle, that
          // step's errors and critical warnings for this project are gathered. Two steps with one
          // error each give two errors.
          for(PackagerStep st : PackagerStep.values())
          {
            if(st.getIndex() != -1)
            {
              MessageSourceHandle bundle = component.getStepMessages(st.getIndex());
              if(bundle != null)
              {
                MessageList errorMsgs = bundle.getMessages(MessageLevel.ERROR, true, true, projectManager.getProjectId());
                MessageList cwMsgs = bundle.getMessages(MessageLevel.CRITICAL_WARNING, true, true, projectManager.getProjectId());
                if(errorMsgs.size() > 0)
                {
                  ArrayList<Message2> sectionErrors = collectMessages(errorMsgs); 
                  errors.addAll(sectionErrors);
                }
                if(cwMsgs.size() > 0)
                {
                  ArrayList<Message2> sectionWarnings = collectMessages(cwMsgs);
                  criticalWarnings.addAll(sectionWarnings);
                }
              }
            }
          }
        }
        
        // The mask combines the warning, critical-warning and error bits so messageList shows
        // those three levels; only errors and critical warnings are added below.
        byte mask = (byte)(MessageSeverity.warning.getBit() | MessageSeverity.critical_warning.getBit() | MessageSeverity.error.getBit());
        messageList.setSeverityMask(mask);
        for(int i=0; i<errors.size(); i++)
        {
          messageList.addMessage(errors.get(i).getMessage(), MessageSeverity.error);
        }   
        for(int i=0; i<criticalWarnings.size(); i++)
        {
          messageList.addMessage(criticalWarnings.get(i).getMessage(), MessageSeverity.critical_warning);
        } 

        // Any error or critical warning opens the message dialog. Its submit asks reserved-name
        // projects the close question: a No answer closes every window, and any other answer
        // starts PackagerUpgradeTask for the root directory.
        if (errors.size() > 0 || criticalWarnings.size() > 0)
        {
          PackageIpDialog packageDialog = new PackageIpDialog(PackageIpView.this.context, GuiActions.getCommandContainer(), "SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW", messageList) {
            @Override
            public void submit()
            {
              super.submit();
              // check if we need to pop up the close project dialog
              if (projectManager.isReservedName())
              {
                int option = HOptionPane.showMessage(PackageIpView.this.context.getWindow(), "Do you want to close the project?" + " \nPackage IP Location: " + xmlPath, "Close Project", JOptionPane.YES_NO_OPTION);
                if (option == JOptionPane.NO_OPTION)
                {
                  PackageIpView.closeAllProjects();
                  return;
                }
                new ProgressDialog(PackageIpView.this.context.getViewContext().getHost2(), new PackagerUpgradeTask(PackageIpView.this.context.getViewContext(), upgradeDirectory, PackageIpView.this.getPackagerObject()))
                    .start();
              }

            }
          };
          
          packageDialog.showCentered();
        }
        else if (projectManager.isReservedName())
        {
          StringBuilder msg = new StringBuilder("Finished packaging '");
          msg.append(displayName);
          msg.append("' successfully.\n");
          msg.append("Package IP Location: ");
          msg.append(xmlPath);
          msg.append("\n \n");
          msg.append("Do you want to close the project?");
          int option = HOptionPane.showMessage(PackageIpView.this.context.getWindow(), msg.toString(), "Close Project", JOptionPane.YES_NO_OPTION);
          if (option == JOptionPane.NO_OPTION)
          {
            closeAllProjects();
            return;
          }
          new ProgressDialog(PackageIpView.this.context.getViewContext().getHost2(), new PackagerUpgradeTask(PackageIpView.this.context.getViewContext(), upgradeDirectory, PackageIpView.this.getPackagerObject()))
              .start();
        }
        else
        {
          StringBuilder msg = new StringBuilder("Finished packaging '");
          msg.append(displayName);
          msg.append("' successfully");
          HOptionPane.showTranslated(PackageIpView.this.context.getWindow(), msg.toString(), "Package IP", JOptionPane.INFORMATION_MESSAGE);
        }
          
      }
    }

    @Override
    public String getDialogKey()
    {
      return "SHOW_CW_MSG_DIALOG_PACKAGE_IP";
    }

    /**
     * Copies every message of the list into a new ArrayList, so results from several steps can be
     * merged by addAll.
     */
    private ArrayList<Message2> collectMessages(MessageList msgList)
    {
      ArrayList<Message2> result = new ArrayList<Message2>();

      Iterator<Message2> itr = msgList.getMessages().iterator();
      while (itr.hasNext())
      {
        Message2 gpmsg = itr.next();
        result.add(gpmsg);
      }

      return result;
    }
  }

  /**
   * Static, and given the root directory and component at construction, so it keeps no reference
   * to the view. It closes the project, deploys the IP, records upgrade results and finally closes
   * every window.
   */
  private static class PackagerUpgradeTask extends MessageDialogBase implements TclEventListener
  {
    /**
     * Set by handleTclEvent when an IP upgrade completion event arrives, and read in
     * onTaskFinished.
     */
    private boolean upgradeDone = false;
    private ArrayList<SrcFile> upgradedComponents;
    private String rootDirectory;
    Component2 component;

    private PackagerUpgradeTask(ProjectDesignWindow view, final String rootDirectory, Component2 component)
    {
      super(view);
      this.rootDirectory = rootDirectory;
      this.component = component;
    }

    @Override
    public String getTaskName()
    {
      return "Package IP";
    }

    @Override
    public String getProgressMessage()
    {
      return "Updating IP instances...";
    }

    @Override
    public boolean isCancellable()
    {
      return false;
    }

    @Override
    public void runTask()
    {
      // register for events
      EventBus.getInstance().addListener(EventType.IP_UPGRADE_COMPLETE, null, this);
      // The listener above is registered first, so a completion event raised while the project is
      // closed and deployed can be recorded.
      if (this.context != null)
      {
        ProjectCommands.makeCurrentProject(this.context.getProject());
        if (FeatureFlags.getInstance().isEnabled("ips.repoChangeMonitor"))
        {
          // The deploy target is the selected repository when the component uses one, otherwise
          // the root directory. In the first case the component is also registered with that
          // repository.
          String selectedRepo = component.getSelectedRepository();
          boolean pathBool = component.usesSelectedRepository();
          String deploySelected = pathBool ? selectedRepo : rootDirectory;
          if (pathBool)
            MiscCommands.registerWithRepository(component);
          //Close Project irrespective of user option
          if (ColorScheme.getInstance().getBoolean("PACKAGER_AUTO_DELETE_IP_PROJECT", true))
            MiscCommands.closeProjectAndDeleteProjDir(this.context.getProject().getName());
          else
            ProjectCommands.closeProject(this.context.getProject(), ColorScheme.getInstance().getBoolean("PACKAGER_AUTO_DELETE_IP_PROJECT", true));
          // After closing, the new current project, if there is one, either refreshes the deploy
          // target or adds it as a repository, as in PackagingTask.runTask.
          ProjectManager currentProject = ProjectCommands.getCurrentProject();
          if(currentProject != null)
          {
            if (IpRepositoryPaths.isExistingRepository(currentProject, deploySelected, true))
            {
              DesignActions.refreshProject(currentProject, false);
            }
            else
            {
              Repository selectedRepo2  = currentProject.getRepositoryManager().findRepository(deploySelected);
              String repoRoot = selectedRepo2 != null ? selectedRepo2.getRootPath() : deploySelected;
              DesignActions.addRepository(currentProject, repoRoot);
            }            
          }
        }
        else
        {
          // Without the flag a single call closes and deploys, driven by the auto-delete and
          // auto-deploy settings, which both default to true.
          MiscCommands.closeAndDeploy(ColorScheme.getInstance().getBoolean("PACKAGER_AUTO_DELETE_IP_PROJECT", true), ColorScheme.getInstance().getBoolean("PACKAGER_AUTO_DEPLOY", true));
        }
      }
    }

    @Override
    public void onTaskFinished(int status)
    {
      // The listener is removed first, so no more events reach this finished task.
      EventBus.getInstance().removeListener(this);

      // bring focus back to parent design window
      AppWindow parentWindow = GuiActions.getCurrentProject();
      if (parentWindow != null)
      {
        parentWindow.raiseWindow(1);
      }

      // The upgrade result is shown only if a completion event arrived and a parent window exists.
      // Every window is closed after that in any case.
      if (upgradeDone && parentWindow != null)
      {
        UpgradeIPHandler.showResult(parentWindow.getDesignView(), upgradedComponents);
      }

      PackageIpView.closeAllProjects();
    }

    @Override
    public void handleTclEvent(TclEvent event)
    {
      switch ((EventType) event.getType())
      {
      case IP_UPGRADE_COMPLETE:
        long designCptr = event.getFirstDataPtr();
        long oldDesignCptr = event.getKey();

        // A zero pointer on either side leaves the state unchanged. Otherwise the design's IP
        // collection files are copied into a new list and the upgrade is marked done.
        if (designCptr != 0 && oldDesignCptr != 0)
        {
          IpDesign design = new IpDesign(designCptr);
          upgradedComponents = new ArrayList<SrcFile>(design.getIpCollection().getFiles());
          upgradeDone = true;
        }
        break;
      }
    }

    @Override
    public boolean shouldShowDialog()
    {
      return true;
    }

    @Override
    public String getDialogKey()
    {
      return "SHOW_CW_MSG_DIALOG_PACKAGE_IP";
    }
  }

  /**
   * Closes each application window through its split view, including the default one.
   */
  private static void closeAllProjects()
  {
    // Close all windows including the default Vivado window.
    for (AppWindow window : PlanAhead.getInstance().getWindows())
    {
      window.getSplitView().closeWindow();
    }
  }
}
