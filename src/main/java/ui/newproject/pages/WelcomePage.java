/*
 * Provides the wizard's first page, with a product-named title and text, and sets up its buttons
 * so that Next is shown, made the default and leads to the name page, while Finish stays disabled.
 * A page listener resets the page when it receives events with one particular ID.
 */
package ui.newproject.pages;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;

import ui.newproject.NewProjectWizard;
import ui.utils.AppEnvironment;

public class WelcomePage extends ui.utils.wizard.WelcomePage {
	
	// constants
	protected static final String DESCRIPTION = "This wizard will guide you through the creation of a new project.";	
	
	// variables
	protected NewProjectWizard wizard;

	/**
	 * Constructor.
	 * 
	 * @param wizard parent wizard containing this page
	 */
	public WelcomePage(NewProjectWizard wizard) {
		super("Create a New " + AppEnvironment.getProductName() + " Project", DESCRIPTION);

		this.wizard = wizard;
		

		addPageListener(
      	      new PageListener() {
      	        @Override
      	        public void pageEventFired(PageEvent e) {
      	          if (e.getID() == 3199) {
      	        	  reset();
      	          }
      	        }
      	      });
		
	}
	
	/**
	 * Configures the contents of the page.
	 */
	@Override
	protected void initContentPane() {
		super.initContentPane();
		
		addText("To create a " + AppEnvironment.getProductName() + 
			" project you will need to provide a name and a location for your project files." +
			" Next, you will choose a part.");
	}
	
	/**
	 * Configures the Wizard buttons for the current page.
	 */
	@Override
	public void setupWizardButtons() {
		super.setupWizardButtons();

		 fireButtonEvent(ButtonEvent.SHOW_BUTTON, "NEXT");
		 fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
		 fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "NEXT");

		wizard.installNextAction();
		
		// The next page is set explicitly to the name page held by the wizard, which must already
		// exist when these buttons are set up.
		wizard.setNextPage(wizard.getNamePage());
	}
}
