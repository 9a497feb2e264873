/*
 * Opens the address and memory wizard for a packaged component, but only when that component has
 * at least one bus interface. A null component or one with no bus interfaces gets an information
 * message and no wizard.
 */
package ui.views.c.ip;

import javax.swing.JOptionPane;

import ui.data.coregen.Component2;
import ui.dlg.busycursor.NameValidator;
import ui.dlg.ipwizard.AddressMemoryWizard;
import ui.dlg.ipwizard.WizardContext;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;

public class PackagerAddressMemoryCommand extends IPPackagerWizardCommand
{
	public PackagerAddressMemoryCommand( ProjectDesignWindow host )
	{
		super( host );
	}

	/**
	 * Returns null in both refusal cases; for a null component, allowWizard stays false, so the
	 * same message is shown.
	 */
	@Override WizardContext createWizard( Component2 component )
	{
		boolean allowWizard = false;	
		
		if( component != null )
		{
			if( NameValidator.getBusInterfaces( component ).size() != 0 ) 
			{
				allowWizard = true;
			}
		}
		
		if( allowWizard ) 
		{
			return new AddressMemoryWizard( frame, project, component );
		}
		else 
		{
			HOptionPane.showTranslated( projectView.getDetailView(), "There are no bus interfaces to associate a Memory Map or Address Space.",
					"No Bus Interface", JOptionPane.INFORMATION_MESSAGE );
		}
		
		return null;
	}

	@Override public String getHandlerName() { return "PackagerAddressMemoryWizard"; }
}
