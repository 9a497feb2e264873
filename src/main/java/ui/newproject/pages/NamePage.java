/*
 * Builds the wizard page where the user names the project, picks its location and can choose to
 * import an XPE file, and decides where Next leads. The name and location fields come from a
 * ProjectNameChooser; the import check box, path field and browse button are built later in
 * createWizardContent. Document and action listeners keep the NEXT button's enabled state in step
 * with the input. The Next action, reinstalled on setup and on each check-box click, validates the
 * inputs and then goes to the summary page when importing or to the part page otherwise. Other
 * pages read the chosen values through the getters.
 */
package ui.newproject.pages;

import com.jidesoft.dialog.ButtonEvent;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ui.dlg.base.FormPanel;
import ui.dlg.project.ProjectNameChooser;
import ui.pdm.gui.AppContext2;
import ui.pdm.gui.ProjectActions;
import ui.pdm.menu.resource.PdmResource;
import ui.newproject.NewProjectWizard;
import ui.utils.check.FileUtils3;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.wizard.WizardPage2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.BrowseButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.ResourceTextField;

public class NamePage extends WizardPage2 {
	
	// constants
	public static final String TITLE = "Project Name";
	protected static final String DESCRIPTION = "Enter a name for your project and specify a directory " +
			"where the project data files will be stored."+
			"Optionally you could also import XPE file into the project.";
	
	
	// variables
	public NewProjectWizard wizard;
	/**
	 * Created in the constructor, so the getters that read the name and location work even before
	 * the page content is built.
	 */
	public ProjectNameChooser projectPanel;
	private ResourceTextField pathField;
	private BrowseButton browseButton;
	/**
	 * Stays null until createWizardContent runs; isImportingXpe and selectImportOption check for
	 * this, so until then the page reports no import.
	 */
	private CheckBox importCheckBox;
	
	public NamePage(NewProjectWizard wizard) {
		this(wizard, TITLE, DESCRIPTION);
	}
	
	public NamePage(NewProjectWizard wizard, String name, String desc) {
		super(name, desc);
		
		this.wizard = wizard;
		projectPanel = new ProjectNameChooser(this.wizard, name, false);
		
	}
	
	
	public JComponent createWizardContent() {

		FormPanel formPanel = new FormPanel(false, WizardDialogBase.BUTTON_INSETS);
		int row = 0;
		// The chooser places its own name and location fields from column 0, row 0; the local row
		// counter is not used for them and only marks where the import section begins.
		projectPanel.addFields(formPanel, 0, 0);
		
	    // Update the state of the NEXT button in the Wizard dialog whenever a character
	    // is typed or removed from the Name field
	    projectPanel.getNameField().getDocument().addDocumentListener(new DocumentListener() {
	      @Override
	      public void removeUpdate(DocumentEvent e) {
	    	  updateNextButton();
	      }
	      @Override
	      public void insertUpdate(DocumentEvent e) {
		      updateNextButton();
	      }
	      @Override
	      public void changedUpdate(DocumentEvent e) {
		      updateNextButton();
	      }
	    }); 
	    
	    // leave some room. The next part is intended to be visually separated
	    // from the rest
	    row += 4;
	    // The spacer sits at row 4 and the import section at row 5, which leaves a gap below the
	    // chooser's fields.
	    formPanel.addSpacerRow(0, row);
	    
	    row+=1;

		// import xpe section
	    importCheckBox = new CheckBox("Import XPE file:", false, PdmResource.PdmNewProjectNamePage_IMPORT_XPE_FILE);
	    importCheckBox.setMnemonic('I');
	    // Toggling the box reinstalls the Next action and re-evaluates the NEXT button, because
	    // the enabling rule differs between import and create modes.
	    importCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				installNextAction();
				updateNextButton();
			}
	    	
	    });
	    
	    formPanel.addComponentRow(0, row, importCheckBox, false);
	    
	    pathField = new ResourceTextField("", PdmResource.PdmNewProjectNamePage_PATH_TO_XPE_FILE);
	    pathField.setToolTipText("Path to XPE file");
	    pathField.getDocument().addDocumentListener(new DocumentListener() {
	      @Override
	      public void insertUpdate(DocumentEvent e) {
	        // Any edit to the path, even clearing it, selects the import box, so typing a path
	        // switches the page into import mode; nothing here unselects the box.
	        selectImportOption();
	        updateNextButton();
	      }
	      @Override
	      public void removeUpdate(DocumentEvent e) {
			selectImportOption();
			updateNextButton();
		  }
	      @Override
	      public void changedUpdate(DocumentEvent e) {
			selectImportOption();
			updateNextButton();
		  }
	    });
	    int pathFieldColumn = 1;
	    formPanel.placeComponentX(pathFieldColumn, row, GridBagConstraints.RELATIVE, GridBagConstraints.WEST, 
	    		  GridBagConstraints.HORIZONTAL, 2.0d, pathField);
	    

	    browseButton = new BrowseButton(PdmResource.PdmNewProjectNamePage_CHOOSE_XPE_FILE);
	    browseButton.setToolTipText("Choose XPE file");
	    browseButton.addActionListener(new ActionListener() {
	    	@Override
	    	public void actionPerformed(ActionEvent e) {
	    		String fileName = AppContext2.chooseFile(wizard.getParentFrame(), 
	    							new String[] {"xpe"},
	    							"Import XPE File", "XPE Files", false, "Unsupported XPE File Type",
	    							"Unable to open XPE file"); 
	    		
	    		if (fileName != null) {
	    			pathField.setText(fileName);
	    			selectImportOption();
	    		}
	    	}
	    });
	    
	    // The browse button is made square, each side equal to the text field's preferred height,
	    // so the two line up on one row.
	    int browseButtonSize = pathField.getPreferredSize().height;
	    browseButton.setPreferredSize(new Dimension(browseButtonSize, browseButtonSize));
	    int browseButtonColumn = 2; 
	    formPanel.placeComponentX(browseButtonColumn, row, GridBagConstraints.REMAINDER, GridBagConstraints.EAST, 
	    		   GridBagConstraints.NONE, 0d, browseButton);
	    
		
		return formPanel;
	}
	
	@Override
	public void setupWizardButtons() {
		super.setupWizardButtons();
		
		// add a default action
		installNextAction();
		
	}
	
	protected void installNextAction() {
		// The action reads the page state when clicked, not when installed. It stops at the first
		// failed check: path name, project inputs, location, then write access to the project
		// file, with a message shown for the last. In import mode the XPE file must also be
		// readable, and the part page is skipped in favour of the summary page.
		wizard.setNextAction(new AbstractAction("Next >") {
	       	 
			@Override
			public void actionPerformed(ActionEvent e) {
				// verify the path
				if (!projectPanel.validatePathName()) {
					return;
				}
				
				// validate the project name and location
				if (!projectPanel.validateInputs(false)) {
					return;
				}
				
				if (!projectPanel.validateLocation()) {
					return;
				}
				
				String projectFilePath = getProjectFilePath();
				if (!FileUtils3.isWritable(projectFilePath)) {
					String msg = projectFilePath + " is not writable.\n" +
		    			"Please check your file and folder access permission settings.";
					HOptionPane.showTranslated(wizard.getParentFrame().getWindow(), msg, "New Project", 
                            0);
					return;
				}
				
				// If importing XPE, check that the file is readable
				if (isImportingXpe()) {
					if (!FileUtils3.isReadable(getXpeFilePath())) {
						String msg1 = getXpeFilePath() + " is not readable.\n" +
			    			"Please check your file and folder access permission settings.";
			    		HOptionPane.showTranslated(wizard.getParentFrame().getWindow(), msg1, 
			    				"New Project", 0);
						return;
					}
					else {
						wizard.showPage(wizard.getSummaryPage());	
					}
				}
				else {
					// show next page
			   		wizard.showPage(wizard.getPartPage());
				}
		
			}
	    });
	}
	
	public String getProjectName() {
		return projectPanel.getProjectName();
	}
	
	public String getProjectDirectory(boolean append) {
		return projectPanel.getProjectLocation(append);
	}
	
	/**
	 * Joins the directory, fetched with the append flag set, and the project name into the project
	 * file path whose write access the Next action checks.
	 */
	public String getProjectFilePath() {
		return ProjectActions.buildProjectFilePath(getProjectDirectory(true), getProjectName());
	}
	
	public ProjectNameChooser getProjectPanel() {
		return projectPanel;
	}
	
	public String getXpeFilePath() {
		return pathField.getText();
	}
	
	private void selectImportOption() {
		if (importCheckBox != null) {
			importCheckBox.setSelected(true);
		}
	}
	
	public boolean isImportingXpe() {
		if (importCheckBox != null) {
			return importCheckBox.isSelected();	
		}
		else return false;		
	}
    
	/**
	 * Fires ENABLE_BUTTON when the current mode's input is usable and DISABLE_BUTTON otherwise. In
	 * import mode only XPE readability counts; otherwise only a project name does.
	 */
	private void updateNextButton() {

	    // In import mode a project name is not needed to enable NEXT, though the Next action still
	    // validates the name and location.
	    if (isImportingXpe()) {
	    	if (FileUtils3.isReadable(getXpeFilePath())) {
	    		fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
	    	}
	    	else {
	    		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
	    	}
	    	}
	      else { // is creating a project
	    	if (projectPanel.hasProjectName()) {
	    		fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
	    	}
	    	else {
	    		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
	    	}
	      }
	  }
}
