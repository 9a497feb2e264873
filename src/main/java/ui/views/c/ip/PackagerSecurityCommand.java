/*
 * Supplies the IP security wizard for a component, built from the project view's window and the
 * project.
 */
package ui.views.c.ip;

import ui.data.coregen.Component2;
import ui.dlg.ipwizard.IpSecurityWizard;
import ui.dlg.ipwizard.WizardContext;
import ui.views.ProjectDesignWindow;

public class PackagerSecurityCommand extends IPPackagerWizardCommand
{
	public PackagerSecurityCommand( ProjectDesignWindow host )
	{
		super( host );
	}

	@Override WizardContext createWizard( Component2 component )
	{
		return new IpSecurityWizard( projectView.getWindow(), getProject(), component );
	}

	@Override public String getHandlerName() { return "PackagerSecurityWizard"; }
}
