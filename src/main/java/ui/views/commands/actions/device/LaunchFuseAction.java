package ui.views.commands.actions.device;

import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.cfgmem.BitLookup;
import ui.dlg.bbr.EFuseWizard;
import ui.utils.wizard.WizardDialogBase;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * The launch eFUSE action class.
 */
public class LaunchFuseAction extends ProjectAwareCommand
{
    protected HwDevice device;

    /**
     * Constructor.
     * @param designWindow The design window the action will be executed on. 
     */
    public LaunchFuseAction(ProjectDesignWindow designWindow)
    {
        super(designWindow);
    }

    @Override
    public boolean isAvailable()
    {
        device = DeviceUtils.getSelectedDevice(projectView);

        // Enabling needs key programming support plus BBR or eFUSE support. Availability needs
        // only key programming support.
        return device != null && BitLookup.isKeyProgrammingSupported(device) &&
            (BitLookup.isBbrSupported(device) || 
             BitLookup.isEfuseSupported(device));
    }

    @Override
    public boolean isVisibleDefault()
    {   
        device = DeviceUtils.getSelectedDevice(projectView);

        if (device == null)
	{
	    return false;
	}

	return BitLookup.isKeyProgrammingSupported(device);
    }
    
    @Override
    public void run()
    {
        // The wizard gets the device cached by the last isAvailable or isVisibleDefault call. Its status
        // is refreshed before the wizard opens.
        device.refreshStatus();
        
        // call eFUSE wizard
        WizardDialogBase.showWizard(new EFuseWizard(projectView, device));        
    }

    @Override
    public String getHandlerName()
    {
        return "LauncheFUSE";
    }
}
