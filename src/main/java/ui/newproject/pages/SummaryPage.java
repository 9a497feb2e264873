/*
 * Shows a summary of the new project and runs its creation when Finish is pressed. The summary is
 * rebuilt from the name and part pages each time the page is activated, so edits made after going
 * back appear. Finish closes the wizard and then, on a later event-queue turn, starts a progress
 * dialog running a NewProjectAction built from the wizard.
 */
package ui.newproject.pages;

import com.jidesoft.dialog.ButtonEvent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import ui.dlg.base.ProgressDialog;
import ui.project.action.NewProjectAction;
import ui.newproject.NewProjectWizard;
import ui.utils.AppEnvironment;
import ui.utils.wizard.WizardPage;

public class SummaryPage extends WizardPage {
	
	// constants
	protected static final String TITLE = "New Project Summary";
	
	protected NewProjectWizard wizard;

	public SummaryPage(NewProjectWizard wizard) {
		super(TITLE);
		
		this.wizard = wizard;
	}
	
	@Override
	public void setupWizardButtons() {
		super.setupWizardButtons();
		
		// Finish is shown, made the default button and enabled while NEXT is disabled, so Enter
		// completes the wizard from this page.
		fireButtonEvent(ButtonEvent.SHOW_BUTTON, "FINISH");
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
        fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "FINISH");
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
        
        wizard.setFinishAction(new AbstractAction("Finish") {
			@Override
			public void actionPerformed(ActionEvent e) {	
				SwingUtilities.invokeLater(() -> { finishWizard(); } );
			}
		});
        
        // Back goes through goBack, which takes the last entry of the wizard's visited-page list
        // rather than a fixed page, because the name page can lead here directly or through the
        // part page.
        wizard.setBackAction(new AbstractAction("< Back") {
        	 @Override
        	 public void actionPerformed(ActionEvent e) {
        		 wizard.goBack();
        	 }
        });
        
		
	}
	
	/**
	 *  Has the project created in a NewProjectAction
	 */
	public void finishWizard() {
	    wizard.close();
		SwingUtilities.invokeLater(() -> {
			NewProjectAction newProjAction = new NewProjectAction(wizard);
			ProgressDialog projectProgress = new ProgressDialog(wizard, newProjAction, false, false);
			projectProgress.start();
		} );
	}
	
	@Override
	protected void onPageActivated() {
		// always clear prior UI
		clearContent();
		
		addTitle(TITLE);
		addVerticalGap();
		addVerticalGap();
		
		addSummaryLines();
		addVerticalGap();
		addVerticalGap();
		addVerticalGlue();
		
		addLabel("To create the project, click Finish");
	}
	
	protected void addSummaryLines() {
		
		String projName = wizard.getNamePage().getProjectName(); 
		addObjectPanel("A new "+ AppEnvironment.getProductName() + " project named '" +  projName + "' will be created.");
		addVerticalGap();

		if (wizard.getNamePage().isImportingXpe()) {
			addObjectPanel("Importing XPE file " + wizard.getNamePage().getXpeFilePath());
		}
		else {
			addObjectPanel(wizard.getPartPage().getArchitecture() + " part " + wizard.getPartPage().getPartName());
			
		}
	}
	
}
