/*
 * Supplies the bus interface wizard for a component, built from the project view's window and the
 * view itself.
 */
package ui.views.c.ip;

import ui.data.coregen.Component2;
import ui.dlg.ipwizard.BusInterfaceWizard;
import ui.dlg.ipwizard.WizardContext;
import ui.views.ProjectDesignWindow;

public class PackagerBusInterfacesCommand extends IPPackagerWizardCommand
{
	public PackagerBusInterfacesCommand( ProjectDesignWindow host )
	{
		super( host );
	}

	@Override WizardContext createWizard( Component2 component )
	{
		return new BusInterfaceWizard( projectView.getWindow(), projectView, component );
	}

	@Override public String getHandlerName() { return "PackagerBusInterfacesWizard"; }
}
