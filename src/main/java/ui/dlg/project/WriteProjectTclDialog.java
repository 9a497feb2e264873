/*
 * Collects an output path and options, builds a write_project_tcl command from them and runs it as
 * a modal progress task against this dialog's project, then offers to open the written script. The
 * file field's chooser and submit share forceOverwrite and chosenFilePath. Picking an existing
 * file through the chooser marks it as approved for overwrite, so submit asks again only when the
 * typed path differs from the chosen one. Each command flag maps to one checkbox, and -force is
 * added once overwriting is approved.
 */
package ui.dlg.project;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Locale;

import javax.swing.SwingUtilities;

import ui.PlanAhead;
import ui.TclCommandManager;
import ui.bdcmd.ProjectCommands;
import ui.data.common.TaskStatus;
import ui.data.ibis.IbisStrings;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.chooser2.FileChooserChecks;
import ui.frmwork.Task;
import ui.resources.PaResource;
import ui.resources.help.Descriptions;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.filter.CheckBox;
import ui.views.ProjectDesignWindow;
import ui.resources.PaResourceKey;

/**
 * Dialog for writing a project file to Tcl
 */
public class WriteProjectTclDialog extends StandardDialog2 {
  private static final String TITLE = "Write Project to Tcl";

  private FilePathField outputFileChooser;
  private CheckBox writeAllProperties;
  private CheckBox recreateBlockDesigns;
  private CheckBox copySources;
  private CheckBox writeObjectValues;
  private CheckBox ignoreCommandErrors;
  private CheckBox suspendMessageLimits;

  /**
   * Set when overwriting an existing file has been approved, either by picking it in the chooser
   * or through the save validator in submit; submit clears it after starting the write.
   */
  private boolean forceOverwrite;
  /**
   * Last path picked through the chooser; submit compares it with the typed path to decide whether
   * the overwrite approval still applies.
   */
  private String chosenFilePath;

  /** Dialog owner */
  private ProjectDesignWindow owner;

  /**
   * Create a dialog for getting the output file location
   *  
   * @param parent Dialog owner
   * @param owner Project view for the currently active project
   */
  public WriteProjectTclDialog(Component parent, ProjectDesignWindow owner) {
    super(parent, TITLE);

    this.owner = owner;
    initDialog();
  }
  
  /**
   * @see ui.dlg.base.StandardDialog2#getTitleText()
   */
  @Override
  protected String getTitleText() {
    return "Write a Tcl script which will recreate the current project using the specified options.";
  }

  /**
   * @see ui.dlg.base.StandardDialog2#createBodyComponent()
   */
  @Override
  protected Component createBodyComponent() {
    // Rows start at -1 and are pre-incremented, so the first row used is 0.
    int lastLayoutRow = -1;
    int lastOptionsLayoutRow = -1;
    
    FormPanel formPanel = new FormPanel();
    String labelText = "Output File";
    formPanel.addLabel(0, ++lastLayoutRow, IbisStrings.outputFileLabel());
    Descriptions.nextDescription = "Output file name. The .tcl extension is optional.";    
    
    outputFileChooser = new FilePathField(owner.getMainFrame(), "Project Tcl file", "Tcl Files",
    		true, FileFilters.getTclFilter(),
    		PaResourceKey.WriteProjectTclDialog_PROJECT_TCL_FILE) {
    
    	@Override
    	public void actionPerformed(ActionEvent e) {
    		// The inherited handling runs first; only the "open" command then records the field's
    		// resolved path.
    		super.actionPerformed(e);
    		
    		if ("open".equals(e.getActionCommand())) {
    			String fileName = getResolvedText();
    	        File file = StringUtils2.isNotEmpty(fileName) ? new File(fileName) : null;
    	        if (null != file) {
    	        	if (file.exists()) {
    	        		// An existing file chosen here counts as approved, so submit adds -force
    	        		// without asking again.
    	        		forceOverwrite = true;
    	        	}    	        		
    	        	chosenFilePath = fileName;
    	        }
    		}
    	}
      
    };

    // Defaults to the chooser's start directory plus the project name with .tcl; for example, a
    // project named top gives top.tcl in that directory.
    String outputFile  = FileDialogs.getStartDirectory() + FileUtils3.FILE_SEPARATOR + owner.getProject().getName() + ".tcl";
    outputFileChooser.setNormalizedPath(outputFile);
    formPanel.addComponentRow(1, lastLayoutRow, outputFileChooser, true);

    FormPanel optionsPanel = new FormPanel();
    optionsPanel.setBorder(new TitledBorder2("Options"));
    Descriptions.nextDescription = "Write all properties (default & non-default) for the project object(s).";
    writeAllProperties = optionsPanel.addCheckBox(0, ++lastOptionsLayoutRow, "Write all properties",
      false, PaResourceKey.WriteProjectTclDialog_WRITE_ALL_PROPERTIES, true, true);
    copySources = optionsPanel.addCheckBox(0, ++lastOptionsLayoutRow, "Copy sources to new project",
      true, PaResourceKey.WriteProjectTclDialog_COPY_SOURCES_TO_NEW_PROJECT, true, true);
    copySources.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent actionEvent) {
        // Block designs can be recreated only when sources are copied; unchecking copy also clears
        // the recreate box, so submit then adds -use_bd_files.
        recreateBlockDesigns.setEnabled(copySources.isSelected());
        if (!copySources.isSelected()) {
          recreateBlockDesigns.setSelected(false);
        }
      }
    });
    optionsPanel.addLabel(0, lastOptionsLayoutRow, "  ");
    // Placed in column 1 so it sits under the copy-sources option.
    recreateBlockDesigns = optionsPanel.addCheckBox(1, ++lastOptionsLayoutRow,
      "Recreate Block Designs using Tcl", false,
      PaResourceKey.WriteProjectTclDialog_RECREATE_BLOCK_DESIGNS_USING_TCL, false, false);
    // Sets the initial state to match copySources, which starts checked, because the listener
    // fires only on later changes.
    recreateBlockDesigns.setEnabled(copySources.isSelected());
    writeObjectValues = optionsPanel.addCheckBox(0, ++lastOptionsLayoutRow,
      "Write object values", false, PaResourceKey.WriteProjectTclDialog_WRITE_OBJECT_VALUES, true, true);
    ignoreCommandErrors = optionsPanel.addCheckBox(0, ++lastOptionsLayoutRow,
      "Ignore command errors", false, PaResourceKey.WriteProjectTclDialog_IGNORE_COMMAND_ERRORS, true, true);
    suspendMessageLimits = optionsPanel.addCheckBox(0, ++lastOptionsLayoutRow,
      "Suspend message limits during command execution", false,
      PaResourceKey.WriteProjectTclDialog_SUSPEND_MESSAGE_LIMITS_DURING_COMMAND, true, true);
    formPanel.addComponentRow(0, ++lastLayoutRow, optionsPanel, true);

    return formPanel;
  }
  
  /**
   * Write a Tcl file for generating the current project
   *
   * @param command Write project Tcl command to be run asynchronously
   * @param file Tcl file to be generated
   */
  private void writeProjectTcl(final String command, final File file) {
  	// The project is made current first because the command names no project, so it acts on the
  	// current one.
  	final Task task = new Task() {

  		@Override
  		public String getTitle() { return TITLE; }
  		@Override
  		public String getStatusText() { return "Writing Tcl file"; }
  		@Override
  		public boolean isCancelable() { return false; }
  		@Override
  		public boolean isBackground() { return false; }
  		@Override
  		public boolean isModal() {
  			return true;
  		}

  		@Override
  		public void execute() {
  			// Set the design as the current project
  			ProjectCommands.makeCurrentProject(owner.getProject());

  			// Write Tcl file using the current project
  			TclCommandManager.getInstance().evalSafely(command);
  		}
  		
    	@Override
    	public void onFinished(int statusCode) {

    		// Only a completed task prompts; any other status ends silently.
    		if (statusCode == TaskStatus.STATUS_DONE) {
        	
    			// Populate the message text
    			String message = "Successfully generated '" + file.getName() +
    				"' file. Would you like to open the file now?";
        
    			// Check if a file should be opened
    			SwingUtilities.invokeLater(() -> {

    				// The prompt is queued on the Swing event thread; answer 0 opens the script in
    				// the design panel's editor and adds it to the recent files list.
    				int status = HOptionPane.showMessageOfType(
    						owner.getDialogParent(), message, TITLE,
    						0, 3);

    				// Check if a Tcl script window should be opened
    				if (status == 0) {
            
    					owner.getDesignPanel().openEditorFile(
    							file, true, true, false, null, null,
    							0, true);
            
    					PlanAhead.getInstance().getToolPreferences().addRecentFile(
                				file.getAbsolutePath());
    				}
    			});
        	}
    	}
    };

    new ProgressDialog(owner.getDialogParent(), task).start();
  }

  /**
   * @see ui.dlg.base.StandardDialog2#submit()
   */
  @Override
  public void submit() {

    String outputFile = outputFileChooser.getPathOrText(false);
    // Lowercasing with Locale.ENGLISH keeps the suffix check independent of the default locale;
    // "proj" becomes "proj.tcl", "Proj.TCL" is kept, and an empty path stays empty.
    String lowerFile = outputFile.toLowerCase(Locale.ENGLISH);

    if (!lowerFile.endsWith(".tcl") && outputFile.length() > 0) {
    	outputFile += ".tcl";
    }

    File normalizedFile = (StringUtils2.isNotEmpty(outputFile)) ? new File(outputFile) : null;
    // Asks about overwriting only for an existing file that was not already approved through the
    // chooser at the same absolute path; if the validator rejects it, the dialog stays open.
    if (normalizedFile != null && normalizedFile.exists() && (!forceOverwrite || chosenFilePath == null
        || !new File(chosenFilePath).getAbsoluteFile().equals(normalizedFile.getAbsoluteFile())))
    {
      File[] files = new File[1];
      files[0] = normalizedFile;

      if (!new FileChooserChecks.SaveFileValidator().validate(files))
      {
      	return;
      }

      forceOverwrite = true;
    }

    boolean validFiles = ((normalizedFile != null) && FileUtils3.isValidOutputPath(this, "Write Tcl", outputFile));

    // Needs a valid output path and either a new file or a writable existing one.
    if ((validFiles) && (!normalizedFile.exists() || FileUtils3.isWritable(normalizedFile))) {
      String command = "write_project_tcl ";
      if (writeAllProperties.isSelected()) {
        command += "-all_properties ";
      }
      if (!copySources.isSelected()) {
        command += "-no_copy_sources ";
      }
      if (!recreateBlockDesigns.isSelected()) {
        // Unlike the other options, this flag is added when its box is unchecked.
        command += "-use_bd_files ";
      }
      if (writeObjectValues.isSelected()) {
        command += "-dump_project_info ";
      }
      if (ignoreCommandErrors.isSelected()) {
        command += "-quiet ";
      }
      if (suspendMessageLimits.isSelected()) {
        command += "-verbose ";
      }
      if (forceOverwrite) {
        command += "-force ";
      }
      // Braces quote the path as one Tcl word, so spaces, $ or [ in it are not substituted.
      command += "{" + outputFile + "}";

      // The task is started before the overwrite approval is cleared and the dialog is submitted;
      // chosenFilePath is kept.
      writeProjectTcl(command, normalizedFile);
      // Clear the state set by this dialog
      forceOverwrite = false;

      super.submit();

    } else {
      // Filename is empty
      if (normalizedFile == null) {
        HOptionPane.showMessage(this, "No output file has been specified.", TITLE, 0);
  
      // Filename is valid, actually overwriting existing file
      } else if (normalizedFile.exists()) {
        // Reached when the file exists but the path is invalid or not writable.
        HOptionPane.showMessage(this, "Cannot write to the specified output file", TITLE, 0);
      }
  
      // Every failure returns focus to the path field.
      outputFileChooser.getEditor().requestFocus();
    }
  }
}
