package ui.views.commands.actions.device;

import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.cfgmem.BitLookup;
import ui.dlg.bbr.ProgramBBRDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * The program BBR action class.
 */
public class ProgramBbrAction extends ProjectAwareCommand
{
    protected HwDevice device;

    /**
     * Constructor.
     * @param designWindow The design window the action will be executed on. 
     */
    public ProgramBbrAction(ProjectDesignWindow designWindow)
    {
        super(designWindow);
    }

    @Override
    public boolean isAvailable()
    {
        // Each call refreshes the field from the selection. isVisibleDefault reads whatever the last
        // call stored.
        device = DeviceUtils.getSelectedDevice(projectView);

        return device != null && BitLookup.isKeyProgrammingSupported(device);
    }

    @Override
    public boolean isVisibleDefault()
    {
        return BitLookup.isKeyProgrammingSupported(device);
    }
    
    @Override
    public void run()
    {
        // The selection is read again at run time, so the dialog gets the current selection rather
        // than the cached device.
        device = DeviceUtils.getSelectedDevice(projectView);
        ProgramBBRDialog dlg = new ProgramBBRDialog(projectView, device);
        dlg.showCentered();        
    }

    @Override
    public String getHandlerName()
    {
        return "ProgramBBR";
    }
}
