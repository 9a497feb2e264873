/*
 * Opens the example project wizard; it is always available and is shown only while the GUI is not
 * busy.
 */
package ui.views.project;

import ui.PlanAheadTab;
import ui.dlg.project.example.ExampleProjectWizard;
import ui.utils.wizard.WizardDialogBase;
import ui.views.commands.ViewCommand;

public class OpenExampleProjectCommand extends ViewCommand
{
	private static final String TITLE = "Open Example Project";

	public OpenExampleProjectCommand( PlanAheadTab host )
	{
		super( host );
	}

	@Override
	public boolean isVisibleDefault()
	{
		return (!isBusy2());
	}

	@Override
	public boolean isAvailable()
	{
		return true;
	}

	@Override
	public void run()
	{
		// The wizard is built with no arguments and opened through the shared wizard helper.
		WizardDialogBase.showWizard( new ExampleProjectWizard());
	}

	@Override
	public String getHandlerName()
	{
		return "OpenExampleProject";
	}
}
