/*
 * Supplies the IP configuration dialog for a component, built from the project view's window and
 * the project.
 */
package ui.views.c.ip;

import ui.data.coregen.Component2;
import ui.dlg.ipwizard.IpConfigDialog;
import ui.dlg.ipwizard.WizardContext;
import ui.views.ProjectDesignWindow;

public class PackagerLayoutCommand extends IPPackagerWizardCommand
{
	public PackagerLayoutCommand( ProjectDesignWindow host )
	{
		super( host );
	}

	@Override WizardContext createWizard( Component2 component )
	{
		return new IpConfigDialog(projectView.getWindow(), getProject(), component );
	}

	@Override public String getHandlerName() { return "PackagerLayoutWizard"; }
}
