/*
 * Adds a configuration memory part to a programmable hardware device, then may program it. run
 * finds the device from the selection or the default and lets the user pick a part in
 * ConfigMemPartChooser. It then starts an AddCfgMemTask in a progress dialog, which creates the
 * memory and, when the device is not busy, sets program options and programs it. When the task
 * finishes, onFinished selects the new memory and may execute the program-config-memory command,
 * depending on the CONFIRM_SET_CFGMEM preference and a confirm dialog. buildDeviceMenuItems offers
 * the same flow per device: it selects the device, opens the hardware manager and then executes
 * the add-config-memory command.
 */
package ui.views.commands.actions.device;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.cfgmem.ConfigMemoryPart;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.bbr.ConfigMemPartChooser;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.frmwork.cmd.CommandHandler;
import ui.menu.ResourceMenuItem;
import ui.resources.PaResource;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;
import ui.e.icon.Icons;
import javax.swing.JOptionPane;

public class AddCfgMemAction extends ProjectAwareCommand
{
    /**
     * Shared by enablement, run and the task. isVisibleDefault, run and the part chooser reassign it,
     * so the task uses whatever device the chooser returned.
     */
    protected HwDevice device;

    public AddCfgMemAction(ProjectDesignWindow window)
    {
        super(window);
    }

    @Override
    public boolean isAvailable()
    {
        // A locked device state disables the command before the chain is scanned; a null device or
        // a null state skips this check.
        if (device != null && device.getDeviceState() != null)
        {
            if (device.getDeviceState().isLocked())
            {
                return false;
            }
        }

        // Enabled when a programmable device has no configuration memory yet
        for (HwDevice device : DeviceUtils.getChainDevices(true))
        {
            // Returns true at the first chain device that is programmable and has no configuration
            // memory yet.
            if (device.isProgrammable() && device.getConfigMemory() == null)
                return true;
        }
        // Reached when no chain device qualifies, including when getChainDevices returns none.
        return false;
    }

    @Override
    public boolean isVisibleDefault()
    {
        // When nothing is selected this falls back to the default device, and the field keeps the
        // result for run and the task.
        device = DeviceUtils.getSelectedDevice(projectView);
        if (device == null)
        {
            device = DeviceUtils.getDefaultDevice();
        }

        // A device exists but is not programmable: the command is hidden.
        return (device != null && device.isProgrammable());
    }

    @Override
    public void run()
    {
        // Was disabled
        if (!isAvailable())
        {
            return;
        }

        // The lookup is repeated rather than trusting the field, since the selection may have
        // changed since isVisibleDefault.
        device = DeviceUtils.getSelectedDevice(projectView);
        if (device == null)
        {
            device = DeviceUtils.getDefaultDevice();
        }

        // Both lookups returned null, so the error is shown and the chooser never opens.
        if (device == null)
        {
            HOptionPane.showTranslated(projectView.getFrame(),
                    "Cannot locate a valid programmable device",
                    "No programmable device", JOptionPane.ERROR_MESSAGE);
            return;
        }

        final ConfigMemPartChooser memPartDlg = new ConfigMemPartChooser(
                projectView, false, device, true);
        memPartDlg.showCentered();
        // Only a finished chooser leads on; otherwise run ends without any hardware command.
        if (memPartDlg.isFinished())
        {
            // The chooser may hand back a different device, which replaces the field.
            // AddCfgMemTask copies the field when it is constructed, so this assignment must come
            // before the task is built.
            device = memPartDlg.getDevice();
            ConfigMemoryPart memoryPart = memPartDlg.getSelectedPart();
            // A null device or part ends the action silently, without a task.
            if (device != null && memoryPart != null)
            {
                AddCfgMemTask task = new AddCfgMemTask(memoryPart);
                ProgressDialog progressDlg = new ProgressDialog(frame, task);
                progressDlg.start();
            }
        }
    }

    /**
     * Builds a menu item for each hardware device that has no configuration
     * memory device yet.
     *
     * @param projectView
     *            The project design window.
     *
     * @return Collection<ResourceMenuItem> the collection of menu item elements
     */
    public static Collection<ResourceMenuItem> buildDeviceMenuItems(
            final ProjectDesignWindow projectView)
    {
        // A null window yields this empty list, so callers can iterate without a null check.
        ArrayList<ResourceMenuItem> items = new ArrayList<ResourceMenuItem>();
        if (projectView == null)
            return items;

        // This uses getDevices, not the chain list that isAvailable scans, and does not check
        // programmability. A device gets an item only when it has no configuration memory.
        for (final HwDevice hwDevice : DeviceUtils.getDevices())
        {
            boolean needsConfgMem = hwDevice.getConfigMemory() == null;
            if (needsConfgMem)
            {
                ResourceMenuItem menuItem = new ResourceMenuItem(
                        hwDevice.getName(), Icons.DEVICE,
                        (Resource2) null);
                menuItem.addActionListener(new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        // The device is selected first so the commands that follow act on it. The
                        // chain stops at the first command that is missing or not executable, or
                        // when the hardware manager's execute returns false.
                        projectView.getSelectionManager().select(hwDevice, this);
                        // Launch the hardware manager
                        CommandHandler hardwareManagerCommand = projectView.getCommandManager().findCommand(
                                CommandId.OPEN_HARDWARE_MANAGER);
                        if (hardwareManagerCommand != null &&
                                hardwareManagerCommand.isExecutable())
                        {
                            if (hardwareManagerCommand.execute())
                            {
                                CommandHandler addCfgCommand = projectView.findCommand(
                                        CommandId.ADD_CONFIG_MEMORY);
                                if (addCfgCommand != null &&
                                        addCfgCommand.isExecutable())
                                {
                                    addCfgCommand.execute();
                                }
                            }
                        }
                    }
                });
                items.add(menuItem);
            }
        }

        return items;
    }

    @Override
    public String getHandlerName()
    {
        return "AddCfgMem";
    }

    private class AddCfgMemTask extends MessageDialogBase
    {
        private final static String PROGRESS_MESSAGE = "Programming Configuration Memory Device...";

        private ConfigMemoryPart configMemoryPart;

        /**
         * Captured when the task is constructed, so later changes to the outer field by
         * isVisibleDefault or run do not affect this task.
         */
        private final HwDevice device = AddCfgMemAction.this.device;

        public AddCfgMemTask(ConfigMemoryPart configMemoryPart)
        {
            this.configMemoryPart = configMemoryPart;
        }

        @Override
        public String getTitle()
        {
            return CommandId.PROGRAM_CONFIG_MEMORY.getDisplayName(true);
        }

        @Override
        public String getProgressMessage()
        {
            return PROGRESS_MESSAGE;
        }

        @Override
        public boolean isCancelable()
        {
            return false;
        }

        @Override
        public void runTask()
        {
            TaskStatus status = new TaskStatus(PROGRESS_MESSAGE);
            // Progress is indeterminate while the hardware commands run.
            status.setDeterminate(false);

            // The memory is created first. If the device then reports busy, the option and
            // programming calls are skipped and only the memory is created.
            HwCommands.createCfgMem(device, configMemoryPart.getName());
            if (! (device.getDeviceState().isBusy()))
            {
                // The five flags are passed as they stand to set the program options, and
                // programHwDevices then runs on the same device.
                HwCommands.setCfgMemProgramOptions(device, false, true, true, true, false);
                HwCommands.programHwDevices(device, true);
            }
        }

        @Override
        public void onFinished(int status)
        {
            // Select the configuration memory of the device once the task is done
            if (status == TaskStatus.STATUS_DONE && device.getConfigMemory() != null)
                projectView.getSelectionManager().select(device.getConfigMemory(), this);

            boolean doProgram;

            // Check if we need to show the pop up confirm dialog.
            boolean skipPopUp = !ColorScheme.getInstance().getBoolean(
                    "CONFIRM_SET_CFGMEM", true);

            // The preference defaults to true, which means ask. When it is false, programming
            // proceeds without the dialog; otherwise doProgram stays false unless the dialog below
            // finishes.
            if (skipPopUp)
                doProgram = true;
            else
                doProgram = false;

            // The dialog appears only for an idle device. Example: the preference is true, the
            // device is idle and the user confirms, so isFinished is true and doProgram becomes
            // true. With a busy device and the prompt enabled, doProgram stays false.
            if (!skipPopUp && (! (device.getDeviceState().isBusy())))
            {
                PreferenceConfirmDialog confirmDlg = new PreferenceConfirmDialog(
                        projectView.getFrame(), 3, "Do you want to program the configuration memory device now?",
                        "CONFIRM_SET_CFGMEM",
                        "Add Configuration Memory Device Completed",
                        false, PaResource.AddCfgMem_DO_YOU_WANT_TO_PROGRAM_CONFIGURATION);

                confirmDlg.showCentered();
                doProgram = confirmDlg.isFinished();
            }

            // Even with the prompt skipped, the program command runs only for a non-null device
            // whose state is non-null and idle.
            if (doProgram && device != null &&
                    device.getDeviceState() != null &&
                    (! (device.getDeviceState().isBusy())))
            {
                // The command is looked up by id and run only if it is present and executable.
                CommandHandler command = projectView.findCommand(CommandId.PROGRAM_CONFIG_MEMORY);
                if (command != null && command.isExecutable())
                    command.execute();
            }
        }

        @Override
        public boolean showsResult()
        {
            return false;
        }

        @Override
        public boolean isBlocking()
        {
            return false;
        }
    }
}
