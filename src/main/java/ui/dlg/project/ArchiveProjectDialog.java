package ui.dlg.project;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.bdcmd.HwCommands;
import ui.bdcmd.ProjectCommands;
import ui.data.ProductEnvironment;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.chooser2.PathFieldBinder;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.frmwork.tcl.TclUtils;
import ui.views.ProjectDesignWindow;
import ui.views.designs.UnsavedChangesManager;
import ui.views.messages.MessageDialogBase;
import ui.resources.help.Descriptions;

/**
 * Export Archive Dialog. Its main purpose is to archive
 * existing sources and its entire associated directory structure to a zip file. The zip filename and location
 * will be provided through the text fields. Default zip name is the project name. Default location is the
 * parent directory of the project location. In addition to archiving the project files, the dialog also allows
 * the user to specify whether or not to include the run results with the resulting zip file.
 */
public class ArchiveProjectDialog extends StandardDialog2
{
  private static String title = "Archive Project";
  private static int maxNameLength = 80;

  /** Whether the last archive operation succeeded */
  boolean archiveSucceeded = true;

  private ProjectDesignWindow host;
  /** Include run results checkbox; null in lab mode */
  private CheckBox includeRunsCheck = null;

  /** Panel that deals with archive name and location */
  private ArchivePathPanel pathPanel;
  /** Panel that deals with temp location */
  private TempPathPanel tempPanel;
  private CheckBox includeConfigCheck;
  private CheckBox includeIpCacheCheck;

  /**
   * Creates the archive project dialog
   * @param host The design window containing the project to archive
   */
  public ArchiveProjectDialog(ProjectDesignWindow host)
  {
    super(host.getParentFrame(), title);
    this.host = host;
    // pathPanel is always created, but tempPanel exists only on Windows. Every use of tempPanel is
    // therefore guarded by AppEnvironment.isWindows().
    pathPanel = new ArchivePathPanel(host.getParentFrame());
    if (AppEnvironment.isWindows())
      tempPanel = new TempPathPanel(host.getParentFrame());
    // Both panels are assigned before this call, because createBodyComponent dereferences them.
    initDialog();
  }

  @Override
  protected String getTitleText()
  {
    return "Create a compressed (.zip) file that contains all the sources, settings and other files associated with this project.";
  }

  @Override
  protected Component createBodyComponent()
  {
    FormPanel panel = createFormPanel();
    // FormPanel takes the column first and the row second. The path panel fills rows 0 (name), 1
    // (location) and 2 (status) and returns 2. The temp panel then adds its row at 3.
    int rowIndex = pathPanel.build(panel, 0, 0);

    if (AppEnvironment.isWindows())
      tempPanel.build(panel, 0, rowIndex);

    // From here rowIndex counts rows of wrapperPanel. The inner form occupies its row 0.
    rowIndex = 0;
    FormPanel wrapperPanel = new FormPanel(false, new Insets(3, 0, 0, 0));
    wrapperPanel.addComponentRow(0, rowIndex++, panel, true);
    
    // configuration settings checkbox (default: unchecked)
    includeConfigCheck = wrapperPanel.addCheckBox(0, rowIndex++, "Include configuration settings", PaResource.ArchiveProjectDialog_INCLUDE_CONFIGURATION_SETTINGS, "ARCHIVE_PROJECT_INCLUDE_CONFIGURATION_SETTINGS", false, false);

    // run results (not in lab mode)
    if(!AppEnvironment.isVivadoLab())
    {
      // In lab mode both run-related checkboxes stay null. execute() reads them only in the
      // non-lab branch.
      includeRunsCheck = wrapperPanel.addCheckBox(0, rowIndex++, "Include run results", PaResource.ArchiveProjectDialog_INCLUDE_RUN_RESULTS, "ARCHIVE_PROJECT_INCLUDE_RUN_RESULTS", true, false);
      includeIpCacheCheck = wrapperPanel.addCheckBox(0, rowIndex, "Include local IP cache results", PaResource.ArchiveProjectDialog_INCLUDE_LOCAL_IP_CACHE_RESULTS, "ARCHIVE_PROJECT_INCLUDE_LOCAL_IP_CACHE_RESULTS", true, false);
    }
    return wrapperPanel;
  }

  /**
   * Set the preferred width of the window.
   * (override)
   * @see JavaDoc on the method this is overriding
   */
  @Override
  public Dimension getPreferredSize()
  {
    Dimension returnSize = super.getPreferredSize();
    // Only the width is fixed: 550 scaled for the display. The height comes from the layout.
    returnSize.width = ComponentUtils.scaleFloat(550);
    return returnSize;
  }

  @Override
  public void submit()
  {
    // Each validator shows its own message. Returning before super.submit() keeps the dialog open
    // for correction.
    if (!pathPanel.isValid())
      return;

    if(AppEnvironment.isWindows())
    {
      if(!tempPanel.isTempPathValid())
        return;
    }
    // The path checks come before this call, but the pending-run and running-run prompts below
    // come after it.
    super.submit();

    final boolean includeRuns;
    // Warn the user about pending runs
    if (includeRunsCheck != null)
    {
      if (includeRunsCheck.isSelected()) 
      {
        // check if runs are enabled. if they are then warn
        if (host.getProjectManager().getRunManager().hasPendingRuns())
        {
          int answer = HOptionPane.showMessageOfType(host.getParentFrame(), "You currently have pending runs. Do you wish to proceed with the archive?", title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
          // Only an explicit No aborts here. Any other answer continues to the running-runs check.
          if (answer == JOptionPane.NO_OPTION)
            return;
        }
      }
      // if the user selected to include runs, check further to see if runs are currently in progress.
      // if they are - ask whether they wish to include the results of those runs.
      if (includeRunsCheck.isSelected())
      {
        // Check for open runs and let the user know if the would like to archive.
        int rc = validateRunsInProgress();
        // includeRuns means "include results of runs still in progress". It is separate from the
        // "Include run results" checkbox, and both are passed to archiveProject.
        if (rc == JOptionPane.YES_OPTION)
          includeRuns = true;
        else if (rc == JOptionPane.CANCEL_OPTION)
          return;
        else
        {
          // If assertions are disabled, any unexpected value is treated as No.
          assert(rc == JOptionPane.NO_OPTION) : "Unknown return value from validateRunsInProgress";
          includeRuns = false;
        }
      }
      else
      {
        includeRuns = false;
      }
    }
    else
    {
      includeRuns = false;
    }

    MessageDialogBase task = new MessageDialogBase(host.getConsoleFrame())
    {
      @Override
      public boolean isCancelable() {return false;}
      @Override
      public boolean isModal() {return true;}
      // Unlike the hardware export task, this one runs in the background, so execute() may run off
      // the event thread.
      @Override
      public boolean runsInBackground() {return true;}
      @Override
      public String getTitle() {return title;}
      @Override
      public String getMessage() { return "Archiving project...";}

      // A temp directory exists only on Windows. Everywhere else an empty string is passed.
      private String getTempDirForArchive()
      {
        if (AppEnvironment.isWindows())
          return tempPanel.getTempDirectory();
        else
          return "";
      }

      @Override
      public void execute()
      {
        super.execute();
        if(AppEnvironment.isVivadoLab())
        {
          // In lab mode the run and IP cache checkboxes are null, so only the config flag is read.
          archiveSucceeded = HwCommands.archiveProject(pathPanel.getArchiveFile(), getTempDirForArchive(), true, includeConfigCheck.isSelected());
        }
        else
        {
          archiveSucceeded = ProjectCommands.archiveProject(host.getProjectManager(), pathPanel.getArchiveFile(), getTempDirForArchive(),
                                                            includeRunsCheck.isSelected(), includeConfigCheck.isSelected(), includeRuns, includeIpCacheCheck.isSelected() );
        }

        // The success message is queued onto the event thread because this may run in the
        // background. A failed archive shows nothing here.
        if (archiveSucceeded)
          SwingUtilities.invokeLater(() -> HOptionPane.showMessage(host.getParentFrame(), "The project has been successfully archived.", title, JOptionPane.INFORMATION_MESSAGE));
      }
    };

    UnsavedChangesManager ucm = new UnsavedChangesManager(host.getConsoleFrame());
    ucm.confirmSaveBeforeClose("archiving", new Runnable()
    {

      @Override
      public void run()
      {
        ProgressDialog pd = new ProgressDialog(host.getParentFrame(), task);
        pd.start();
      }
    });
  }

  /**
   * Put a prompt to remind users there are runs in progress.
   * @return JOptionPane.YES_OPTION if the results of the running runs should be included
   *         JOptionPane.NO_OPTION if no run is in progress or the results should not be included
   *         JOptionPane.CANCEL_OPTION if the operation is cancelled
   */
  private int validateRunsInProgress()
  {
    // Only runs currently running trigger this prompt. Pending runs were already handled in
    // submit().
    if (!host.getProjectManager().getRunManager().getRunningRuns().isEmpty())
    {
      String msg = ("A run is currently in progress. Do you want to include results from this run? " +
                    "Note that these results could be incomplete and opening this archive later could incorrectly " +
                    "indicate that the run is automatically being invoked. If this happens, " +
                    "the run can be canceled to get the project back into a consistent state.");

      return HOptionPane.showMessageOfType(this, msg, "Runs In Progress", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
    }

    return JOptionPane.NO_OPTION;
  }

  /**
   * Subpanel that deals with archive name and location
   */
  private class ArchivePathPanel
  {
    private ResourceTextField nameField;
    private FilePathField locationChooser;
    private Component owner;
    private RecordableLabel locationLabel;
    private RecordableLabel statusLabel;
    private RecordableLabel nameLabel;
    private boolean fileIsNew;
    private boolean nameEdited;

    /**
     * Main constructor.
     * @param owner.
     */
    private ArchivePathPanel(Component owner)
    {
      this.owner = owner;
    }

    /**
     * Gets the full zip file name based on user-specified name and location.
     */
    public String getArchiveFile()
    {
      String aDir = getArchiveDirectory();
      // The name and extension are appended only after this check.
      if (aDir.startsWith("$"))
        return aDir; // a location starting with '$' is returned unchanged
      // The extension passed is the mode's project suffix plus ".zip", for example "xpr.zip"
      // outside lab and Titan modes.
      String ext = AppEnvironment.isVivadoLab() ? "lpr" : AppEnvironment.isTitan() ? "tpr" : "xpr";
      String fullName = FileUtils3.appendSeparator(aDir) + getArchiveName();
      fullName = FileUtils3.addExtension(fullName, ext + ".zip");
      return FileUtils3.toNormalizedPath(new File(fullName));
    }

    /**
     * Gets the name to save archive.
     */
    public String getArchiveName()
    {
      return nameField.getText();
    }

    /**
     * Gets the directory in which to create the archive.
     */
    private String getArchiveDirectory()
    {
      // A bare "~" becomes the home directory, and "~..." is resolved by PathFieldBinder. Any
      // other text is returned as typed.
      String dir = locationChooser.getValidatedText(false);
      if (dir.equals("~"))
        dir = AppEnvironment.getUserHomeDir();
      else if (dir.startsWith("~"))
        dir = PathFieldBinder.resolveTildePath(dir);
      return dir;
    }

    /**
     * Build the panel (Archive name and Archive location).
     * @param panel the panel to add this panel to.
     * @param rowIndex The column of the labels; the fields go into the next column
     * @param col The row to add the first components at.
     * @return row index of the last row added
     */
    public int build(FormPanel panel, int rowIndex, int col)
    {
      String projectName = host.getProjectManager().getName();
      String projectLocation = new File(host.getProjectManager().getProjectFilePath()).getParent();
      // Falls back to the default directory when the project file has no parent, or the parent is
      // missing or not writable.
      if (projectLocation == null || !new File(projectLocation).exists() || !FileUtils3.isWritableDirectory(new File(projectLocation)))
        projectLocation = DefaultLocations.getDefaultDirectory();
      nameLabel = panel.addLabel(rowIndex, col, "Archive name:", false);
      nameField = panel.addTextFieldWithLabel(rowIndex + 1, col, null, projectName, PaResource.ArchiveProjectDialog_ARCHIVE_NAME, true, true);
      nameLabel.setLabelFor(nameField);
      nameLabel.setDisplayedMnemonic('P');
      col++;

      locationLabel = new RecordableLabel("Archive location: ");
      // This is a static field on Descriptions, assigned just before the FilePathField is
      // constructed.
      Descriptions.chooserDescription = "Choose a directory for archive (.zip) file";
      locationChooser = new FilePathField(owner, "Choose archive location", projectLocation, true, true, PaResource.ArchiveProjectDialog_CHOOSE_ARCHIVE_LOCATION);
      locationChooser.setNormalizedPath(projectLocation);
      locationLabel.setLabelFor(locationChooser);
      locationLabel.setDisplayedMnemonic('L');
      panel.addComponentRow(rowIndex, col, locationLabel, false); 
      panel.addComponentRow(rowIndex + 1, col, locationChooser, true);
      col++;

      // Add status label.
      statusLabel = new RecordableLabel();
      panel.addComponentRow(rowIndex, col, statusLabel, true);
      // At build time the label is usually not displayed yet, so this may return early. The key
      // and browse listeners refresh it later.
      updateStatus();

      addListeners();

      // Returns the status label's row, which is the starting row argument plus 2.
      return col;
    }

    /**
     * Update the status line after user specifies archive name or location.
     */
    private void updateStatus()
    {
      String status = "";
      String archiveDir = getArchiveDirectory();
      String archiveName = getArchiveName();
      PaResource createdResource = PaResource.ArchiveProjectDialog_ARCHIVE_FILE_WILL_BE_CREATED;
      String labelString;
      // A path is shown only when both the directory and the name are non-blank.
      if (!archiveDir.trim().isEmpty() && !archiveName.trim().isEmpty())
      {
        // Adjust the status length so that it fits onto one line of the dialog, but also has the minimum length and a max length
        labelString = "Archive file will be created at: ";
        Component parentComp = statusLabel.getParent();
        // Falls back to the owner when the label has no parent yet, or the parent cannot be drawn
        // on.
        if (parentComp == null || parentComp.getGraphics() == null)
          parentComp = owner;
        
        // If the status label or its parent are not displayed, simply return and wait for the next notification
        if (statusLabel.getGraphics() == null && parentComp.getGraphics() == null)
          return;

        // Use the status label's font metrics as default; if its hidden, use the parent's one.
        FontMetrics fm = statusLabel.getGraphics() != null ? statusLabel.getGraphics().getFontMetrics() : parentComp.getGraphics().getFontMetrics();
        int parentWidth;
        // With a hidden label, the available width is 55 widths of 'Z' in the parent's font.
        if (statusLabel.getGraphics() == null)
          parentWidth = fm.charWidth('Z') * 55; // Status label is hidden, default to a hardcoded value
        else
        {
          int width = (int)parentComp.getSize().getWidth();
          // This can happen at the first pass at the screen rendering where the parent
          // has not yet been laid out. A sensible default is 315.
          if (0 == width)
            width = 315;
          // For example, a width of 315 minus a 180-pixel prefix gives 135. The clamp below raises
          // that to 150. Results above 1000 are cut to 1000.
          parentWidth = width - fm.stringWidth(labelString);
        }
      
        // There needs to be at least a minimum status length and a max length so that the status does not overwrite
        // other parts of the dialog box.
        int statusWidth = Math.min(1000, Math.max(150, parentWidth));

        // Shorten the archive path to fit the available width.
        String archiveFile = getArchiveFile();
        status = FileUtils3.toDisplayPath(StringUtils2.truncateToWidth(archiveFile, fm, statusWidth, true));
      }
      else
      {
        labelString = "Archive file is currently unspecified";
        PaResource unspecifiedResource = PaResource.ArchiveProjectDialog_ARCHIVE_FILE_CURRENTLY_UNSPECIFIED;
      }

      // When unspecified, status is still empty, so the label shows only the message.
      statusLabel.setText(labelString + status);
    }

    /**
     * Set up the listener which track status label and the name field.
     */
    private void addListeners()
    {
      locationChooser.getEditor().addKeyListener(new KeyAdapter()
      {
        @Override
        public void keyReleased(KeyEvent e)
        {
          // Deferred to the event queue so the label updates after this key event has been
          // handled.
          SwingUtilities.invokeLater(() -> updateStatus());
        }
      });
      nameField.addKeyListener(new KeyAdapter()
      {
        @Override
        public void keyReleased(KeyEvent e)
        {
          // Marks the name as typed by the user, so browsing for a location no longer resets it.
          nameEdited = true;
          SwingUtilities.invokeLater(() -> updateStatus());
        }
      });
      locationChooser.setChangeListener(new BrowsableTextField.BrowseListener() {

        @Override
        public void onBrowseStart(BrowsableTextField browser)
        {
        }

        @Override
        public void onBrowseEnd(BrowsableTextField browser)
        {
          // After browsing, the name is restored to the project name unless the user typed one.
          // The status then reflects the new location.
          SwingUtilities.invokeLater(() -> { resetArchiveName();
                                             updateStatus(); });
        }
      }); 
    }

    /**
     * Reset the archive name according to the project name and whether it is edited.
     */
    private void resetArchiveName()
    {
      // A name that was edited and then cleared is refilled with the project name.
      if (nameEdited && !nameField.getText().isEmpty())
        return;

      String defaultwarname = host.getProjectManager().getName();
      nameField.setText(defaultwarname);
    }

    /**
     * Checks if all the fields for this panel have valid values.
     * @return true if the selected directory exist or can be created and
     * has write permission; and the archive name is valid.
     */
    public boolean isValid()
    {
      // The && chain stops at the first failure, so only one message is shown. Order matters:
      // validateLocation may create the directory, and validateOutput asks about overwriting
      // before checkWritable deletes an existing file.
      return validateLocation() && validateName() && validatePathSyntax() && validateOutput() && checkWritable() && validatePathLength();
    }

    /**
     * Verify the archive location directory.
     * The location directory must meet the following:
     * 1. it exists, or:
     * 2. it can be created if not exists already
     * @return true if the archive location is valid
     */
    private boolean validateLocation()
    {
      String dir = getArchiveDirectory();
      if (!StringUtils2.isNotEmpty(dir))
      {
        HOptionPane.showMessage(owner, "Please specify a valid location for the archive file.", title, JOptionPane.ERROR_MESSAGE);
        return false;
      }

      // validate each component of this particular directory
      File currentDirNode = new File(dir);
      // Walks from the leaf up to the root, checking each component's name. For "/a/b" the checked
      // names are "b", "a" and "" (the root, which is accepted).
      do
      {
        if (!validateDirectory(currentDirNode.getName(), dir))
        {
          return false;
        }
        currentDirNode = currentDirNode.getParentFile();
      } while (currentDirNode != null);

      // Recorded before the directory is created, so isFileNew() reports whether it existed
      // beforehand.
      fileIsNew = !new File(dir).exists();
      // create the directory if it does not exist
      return FileDialogs.createDirectoryWithPrompt(dir, false, false, owner);
    }

    /**
     * Verify the archive name.
     * The name must meet the following:
     * 1. not null or empty string.
     * 2. a legal file name
     * @return true if the archive name is valid
     */
    private boolean validateName()
    {
      String archiveName = nameField.getText();
      StringBuffer err = new StringBuffer();
      // TclUtils writes the reason into err, and it is shown ahead of the prompt.
      if (!TclUtils.checkFileName(archiveName, err))
      {
        HOptionPane.showMessage(owner, err + " Please specify a valid archive name.", title, JOptionPane.ERROR_MESSAGE);
        return false;
      }

      return true;
    }

    /**
     * Weed out bad directory name.
     * @param dirName the directory name
     * @param fullPath the full path, used for error message.
     * @return true if the directory name is OK
     */
    private boolean validateDirectory(String dirName, String fullPath)
    {
      if (dirName.isEmpty())
        return true;

      // Reject invalid names.
      if (!FileUtils3.isValidPathName(dirName))
      {
        HOptionPane.showMessage(owner, "Invalid directory name: " + fullPath, title, JOptionPane.ERROR_MESSAGE);
        return false;
      }

      return true;
    }

    /**
     * Validates the output file.
     * @return true if successful.
     */
    public boolean validateOutput()
    {
      // The archive name must be pure ASCII.
      if (!StringUtils2.isAscii(getArchiveName()))
      {
        ComponentUtils.showNonAsciiWarning(owner, title, "for archive name"); 
        return false;
      }

      if (!FileUtils3.isValidPathName(getArchiveDirectory()))
      {
        ComponentUtils.showNonAsciiWarning(owner, title, "for archive directory"); 
        return false;
      }

      String fileName = getArchiveFile();
      File zipFile = new File(fileName);
      // Only OK proceeds. Cancelling or closing the prompt fails validation.
      if (zipFile.exists())
      {
        String message = "The file '" + fileName + "' already exists.\nOK to overwrite?";
        String dialogName = "Confirm Overwrite";
        Component parent = ArchiveProjectDialog.this;

        int result = HOptionPane.showMessage(parent, message, dialogName, JOptionPane.OK_CANCEL_OPTION);
        if (result != JOptionPane.OK_OPTION)
          return false;
      }
      return true;
    }

    /**
     * Checks if the output archive file is writable.
     * @return true if the archive file is writable; otherwise false.
     */
    public boolean checkWritable()
    {
      String name = getArchiveFile();
      if (!FileUtils3.isWritablePath(name))
      {
        String message = name + " is not writable.\nPlease check your file and folder access permission settings.";
        HOptionPane.showMessage(owner, message, title, JOptionPane.ERROR_MESSAGE);
        return false;
      }

      // Probes writability by deleting any existing archive, or creating an empty file if the
      // delete fails. An existing archive is therefore removed here, after its overwrite was
      // confirmed.
      File file = new File(name);
      String message = name + " is not writable.\nPlease check your file and folder access permission settings.";
      try
      {
        if (!file.delete())
        {
          if (!file.createNewFile())
          {
            HOptionPane.showMessage(owner, message, title, JOptionPane.ERROR_MESSAGE);
            return false;
          }
        }
        // Removes the probe file. The return value is not checked.
        file.delete();
      }
      catch (SecurityException ioe)
      {
        HOptionPane.showMessage(owner, message, title, JOptionPane.ERROR_MESSAGE);
        return false;
      }
      catch (IOException ioe)
      {
        HOptionPane.showMessage(owner, message, title, JOptionPane.ERROR_MESSAGE);
        return false;
      }

      return true;
    }

    /**
     * Verifies the archive & location's combined path string is a valid path
     * @return true if that path string is valid, otherwise false
     */
    public boolean validatePathSyntax()
    {
      // no file extension included in check
      boolean isValid = FileUtils3.isValidPathName(getArchiveDirectory() + FileUtils3.separator + getArchiveName());

      if (!isValid)
        ComponentUtils.showInvalidValue(owner, "in your archive path");
      return isValid;
    }

    /**
     * Verify the archive path is less than 260 characters on Windows
     * @return Returns false if the archive path is 260 characters or longer
     */
    public boolean validatePathLength()
    {
      // Applies only on Windows. It measures directory, separator and name without the extension:
      // 259 characters pass and 260 are rejected.
      if (!AppEnvironment.isWindows())
        return true;

      String exportFilePath = getArchiveDirectory() + FileUtils3.separator + getArchiveName();
      if (exportFilePath.length() < 260)
        return true;
      
      ComponentUtils.showPathLengthWarning(owner, "Archive Project");
      return false;
    }

    /**
     * @return true if the archive directory did not exist when the location was validated.
     */
    public boolean isFileNew()
    {
      return fileIsNew;
    }

    /**
     * Returns the text field object which user can type the archive name.
     */
    public ResourceTextField getNameField()
    {
      return nameField;
    }

    /**
     * Enables or disables the GUIs.
     * @param enable (true to enable).
     */
    public void setEnabled(boolean enable)
    {
      nameField.setEnabled(enable);
      locationChooser.setEnabled(enable);
      nameLabel.setEnabled(enable);
      locationLabel.setEnabled(enable);
      statusLabel.setEnabled(enable);
    }
  }

  /**
   * Subpanel that deals with the temporary location used on Windows.
   */
  private class TempPathPanel
  {
    private Component owner;
    private FilePathField tempLocationChooser;
    private RecordableLabel tempLabel;
    private String defaultTempDir;

    /**
     * Main constructor.
     * @param owner
     */
    public TempPathPanel(Component owner)
    {
      this.owner = owner;

      // Resolved once at construction and used as the chooser's initial text.
      loadDefaultTempDir();
    }

    /**
     * Returns the currently entered temporary directory.
     */
    public String getTempDirectory()
    {
      return tempLocationChooser.getEditor().getText();
    }

    /**
     * Build the temp panel.
     * @param panel the panel to add this panel to.
     * @param rowIndex not used
     * @param col The row after which the temp location is added.
     * @return row index after the added row.
     */
    public int build(FormPanel panel, int rowIndex, int col)
    {
      // The temp row goes one below the given row, with the label in column 0 and the chooser in
      // column 1. The return value is the next free row.
      ++col;
      // Add the temp location panel
      tempLabel = panel.addLabel(0, col, "Temporary location: ", false);
      tempLocationChooser = new FilePathField(owner, "Choose temporary location", defaultTempDir, true, true, 
                                              PaResource.ArchiveProjectDialog_CHOOSE_TEMPORARY_LOCATION);
      tempLabel.setLabelFor(tempLocationChooser);
      tempLabel.setDisplayedMnemonic('t');
      panel.addComponentRow(1, col++, tempLocationChooser, true);

      return col;
    }

    /**
     * Validates whether/not the temporary location is usable.
     * @return true if the temporary location is valid and the user agrees to proceed.
     */
    public boolean isTempPathValid()
    {
      // isPathTooLong returns true only when the user declines to continue.
      return validateTempDir() && !isPathTooLong();
    }

    /**
     * Validates the destination dir.
     * @return true if the destination dir if valid.
     * The destination dir must meet the following:
     * 1. it exists, or:
     * 2. it can be created if not exists already.
     */
    public boolean validateTempDir()
    {
      String name = tempLocationChooser.getEditor().getText();
      // A non-empty path is created with a prompt if needed. An empty path asks the user to
      // confirm archiving without one.
      if(StringUtils2.isNotEmpty(name) )
      {
        return FileDialogs.createDirectoryWithPrompt(name, true, true, owner);
      }

      String messageTe = "Windows platform has a path limit (256 characters). Without a short temporary path\n" +
                         "for saving project copy to be archived, archiving project could be failed.\n" +
                              "Are you sure you want to proceed archiving project?";
      String title = ArchiveProjectDialog.title;
      int row = HOptionPane.showMessageOfType(owner, messageTe, title,
                                              JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

      return (row == JOptionPane.YES_OPTION);
    }

    /**
     * Check to see if the path is too long.
     */ 
    public boolean isPathTooLong()
    {
      String name = tempLocationChooser.getEditor().getText();
      if(StringUtils2.isNotEmpty(name) )
      {
        int pathLength = name.length();
        // Exactly 260 characters pass silently, while 261 or more bring up the prompt.
        if(pathLength > 260)
        {
          String message = "The current project path length " + pathLength + " exceeds the path length limit on a Windows OS platform, which is " +
                           "260 characters. Archiving this project can fail. Do you want to proceed with archiving?";
          String title = ArchiveProjectDialog.title;
          int dialogChoice = HOptionPane.showMessageOfType(owner, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
          return dialogChoice != JOptionPane.YES_OPTION;
        }
        return false;
      }
      else
      {
        return false;
      }
    }

    /**
     * Loads the default TMP dir
     */
    private void loadDefaultTempDir()
    {
      // Pick the default temporary location.
      try
      {
        defaultTempDir = ProductEnvironment.getInstance().getTempDirectory();
      }
      catch (Exception ex)
      {
        // Any failure leaves the field empty, so validateTempDir will ask for confirmation on
        // submit.
        defaultTempDir = "";
      }
    }
  }
}
// EOF ArchiveProjectDialog
