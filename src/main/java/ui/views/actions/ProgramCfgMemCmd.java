/*
 * Programs the configuration memory attached to a selected hardware device. isAvailable and
 * isVisibleDefault cache the selected memory and device in fields. run shows the options dialog,
 * resolves which memory part to use and packs the dialog's choices into a ProgramCfgMemAction run
 * in a progress dialog. When the action performs, it reads the selection again and issues hardware
 * commands that set part, mode, files, pins and program options, then either programs the memory
 * or writes an SVF file. Its closing dialog depends on whether warnings, critical warnings or
 * errors were collected.
 */
package ui.views.actions;

import java.util.ArrayList;

import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.cfgmem.ConfigMemory;
import ui.data.labtools.cfgmem.ConfigMemoryPart;
import ui.dlg.base.ProgressDialog;
import ui.dlg.design.AnyCmdMessageDialog;
import ui.dlg.bbr.ProgramCfgMemDialog;
import ui.frmwork.CommandId;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageDialogBase;
import ui.views.messages2.MessageSeverity;

public class ProgramCfgMemCmd extends ProjectAwareCommand {
    
    /**
     * Both device fields are overwritten by isAvailable and isVisibleDefault, and run relies on
     * the values they last stored.
     */
    protected HwDevice cfgDevice;
    protected ConfigMemory flashDevice;
    private boolean usesOverride;  // set when the dialog selects a different part
    
    public ProgramCfgMemCmd(ProjectDesignWindow view) {
        super(view);
    }
    
    @Override
    public boolean isAvailable() {
        flashDevice = DeviceUtils.getSelectedConfigMemory(projectView);
        cfgDevice = DeviceUtils.getSelectedDevice(projectView);
        if ((flashDevice != null && flashDevice.getDevice() != null) || 
            (cfgDevice != null && cfgDevice.getConfigMemory() != null && !cfgDevice.getParentTarget().isInUse())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isVisibleDefault() {
        flashDevice = DeviceUtils.getSelectedConfigMemory(projectView);
        cfgDevice = DeviceUtils.getSelectedDevice(projectView);
        // Visibility drops the in-use check, so the command can be shown but disabled while the
        // target is in use.
        if ((flashDevice != null && flashDevice.getDevice() != null) || 
            (cfgDevice != null && cfgDevice.getConfigMemory() != null)) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns null when neither a memory nor a device with memory is cached. The selected memory's
     * part is preferred over the device memory's part. A dialog part that is non-null and not
     * equal to it replaces it and sets usesOverride: device part P1 with dialog part P2 gives P2
     * and true, while dialog part P1 or null gives P1.
     */
    private ConfigMemoryPart resolveBitstream(ProgramCfgMemDialog dialog){
        if(flashDevice == null && (cfgDevice == null || cfgDevice.getConfigMemory() == null)) {
            return null;
        }
        
        ConfigMemoryPart bitstreamPart = (flashDevice != null)?flashDevice.getPart():cfgDevice.getConfigMemory().getPart();
        ConfigMemoryPart overridePart = dialog.getPartInfo();
         
        if(overridePart != null && bitstreamPart != null){ //Compare the parts to see if they match
            if(!bitstreamPart.equals(overridePart)){
                usesOverride = true;
                return overridePart;
            }
        }
        return bitstreamPart;
    }

    @Override
    public void run() {
        // Reset so that an override from a previous run does not carry over.
        usesOverride = false;
        ProgramCfgMemDialog dialog = new ProgramCfgMemDialog(getProjectView());
        dialog.showDialog();
        if (dialog.isFinished()) {
            boolean doBlankCheck = dialog.isBlankCheckSelected();
            boolean doErase = dialog.isEraseSelected();
            boolean doProgram = dialog.isProgramSelected();
            boolean doVerify = dialog.isVerifySelected();
            boolean doChecksum = dialog.isVerifyChecksumSelected();
            // The entire-device-range choice becomes the readback flag that isPartialWrite and
            // setCfgMemMode use.
            boolean doReadback = dialog.isEntireDeviceRange();
            
            // The part chosen in the dialog wins over the device's own part
            ConfigMemoryPart bitstreamPart = resolveBitstream(dialog);
            
            if ( bitstreamPart == null ) {
                HOptionPane.showMessage(frame, "Please check cable connectivity. Core access failed.", "Program Flash aborted", 0);
                return;
            }

            // eMMC parts take the files-to-load list; other parts take the configuration files.
            ArrayList<String> fileList = bitstreamPart.isEmmc() ? dialog.getFilesToLoad() : dialog.getConfigFiles();
            ProgramCfgMemAction programAction = new ProgramCfgMemAction(bitstreamPart,
                doBlankCheck, doErase, doProgram, doVerify, doChecksum, doReadback, fileList, usesOverride, projectView);
            programAction.setFilePaths(dialog.getRsPinsValue(), dialog.getBinOffset(), dialog.getFsblFile(), dialog.getNonConfigPinState());
            if (bitstreamPart.isEmmc()) {
                String partName = null;
                // Partition size and type are lower-cased before they are passed on.
                programAction.setMemPart(partName, dialog.getPartitionSize().toLowerCase(), dialog.getPartitionType().toLowerCase());
            }
            // Empty entries of the PRM list are dropped by setValidFiles.
            programAction.setValidFiles(dialog.getPrmFiles());
            // Here flashDevice is non-null because resolveBitstream returned a part, so a memory
            // selected alone supplies its owning device for the PDI check.
            if (cfgDevice == null) {
                cfgDevice = flashDevice.getDevice();
            }
            if (cfgDevice.supportsPdi()) {
                programAction.setCfgData(dialog.getPdiFile());
            }
            if (dialog.isCreateSvfSelected()) {
                programAction.setCustomOptions(true, dialog.getSvfFilePath());
            }
            new ProgressDialog(frame, programAction).start();
        }
    }

    @Override
    public String getHandlerName() {
        return "ProgramCfgMem";
    }
    
    /**
     * Holds the dialog's choices and applies them to the device as a sequence of hardware commands
     * when it performs; the collected messages decide the closing dialog.
     */
    public static class ProgramCfgMemAction extends MessageDialogBase {

        private static final String programTitle = "Programming Configuration Memory Device...";

        private boolean doErase, doProgram, doVerify, doBlankCheck, doChecksum, doReadback;
        private ArrayList<String> fileList, validFiles;
        private ConfigMemoryPart bitstreamType;
        private String primaryFile, secondaryFile, probeFile, configFile;
        private boolean useCustomOpts;
        private String customOpts;
        private ProjectDesignWindow targetView;
        private HwDevice cfgDevice;
        private ConfigMemory flashDevice;
        private boolean usesOverride;
        private String cfgData, memType, memVariant;

        /**
         * The action flags are positional booleans in this order: blank check, erase, program,
         * verify, checksum, readback.
         */
        public ProgramCfgMemAction(ConfigMemoryPart type, boolean doBlankCheck, boolean doErase,
                boolean doProgram, boolean doVerify, boolean doChecksum,
                boolean doReadback, ArrayList<String> fileList, boolean usesOverride,
                ProjectDesignWindow projectDesignWindow) {
            super(projectDesignWindow);
            this.targetView = projectDesignWindow;
            this.doErase = doErase;
            this.doProgram = doProgram;
            this.doVerify = doVerify;
            this.doBlankCheck = doBlankCheck;
            this.doChecksum = doChecksum;
            this.doReadback = doReadback;
            this.fileList = fileList;
            this.bitstreamType = type;
            this.useCustomOpts = false;
            this.usesOverride = usesOverride;
        }

        @Override
        public String getTitle() {
            return CommandId.PROGRAM_CONFIG_MEMORY.getDisplayName(true);
        }

        @Override
        public String getProgressMessage() {
            return programTitle;
        }
        
        /**
         * rspins is stored in primaryFile, mcsFile in secondaryFile, prmFile in probeFile and
         * bootImageFile in configFile, and applyToDevice reads them under those field names.
         */
        public void setFilePaths(String rspins, String mcsFile, String prmFile, String bootImageFile) {
            primaryFile = rspins;
            secondaryFile = mcsFile;
            probeFile = prmFile;
            configFile = bootImageFile;
        }
        
        public void setMemPart(String partName, String memoryType, String memoryVariant) {
            memType = memoryType;
            memVariant = memoryVariant;
        }
        
        public void setValidFiles(ArrayList<String> vFiles) {
            // The given list must not be null; empty entries are skipped and a new list is kept.
            validFiles = new ArrayList<String>();
            for (String file : vFiles) {
                if (StringUtils2.isNotEmpty(file)) {
                    validFiles.add(file);
                }
            }
        }
        
        public void setCfgData(String cfgDataFile) {
            cfgData = cfgDataFile;
        }
        
        /**
         * Values set here are replaced when perform reads the selection again.
         */
        public void setDevices(HwDevice hwDevice, ConfigMemory configMemory) {
            cfgDevice = hwDevice;
            flashDevice = configMemory;
        }
        
        public void setCustomOptions(boolean useThem, String customOpts) {
            this.useCustomOpts = useThem;
            this.customOpts = customOpts;
        }
        
        @Override
        public boolean isCancellable() {
            return true;
        }
        
        /**
         * @return true for a readback-range write (erase or program) without verify or blank check
         */
        private boolean isPartialWrite() {
            // Example: readback and erase on with verify and blank check off gives true; turning
            // verify on gives false.
            return doReadback && (doErase || doProgram) && !doVerify && !doBlankCheck;
        }
        
        private boolean isEmptyList(ArrayList<String> list) {
            if (list == null || list.size() == 0)
                return true;
            return false;
        }
        
        @Override
        public void perform() {
            beginCollecting(false);
            
            // The devices are read again from the current selection, so a selection made after the
            // dialog closed is the one programmed.
            flashDevice = DeviceUtils.getSelectedConfigMemory(targetView);
            cfgDevice = DeviceUtils.getSelectedDevice(targetView);
            
            if(cfgDevice == null && flashDevice != null) {
                cfgDevice = flashDevice.getDevice();
            }
            // Without any device nothing is set or programmed.
            if(cfgDevice == null) {
                return;
            }
            if(flashDevice == null) {
                flashDevice = cfgDevice.getConfigMemory();
            }

            // The message list keeps only warnings, critical warnings and errors.
            byte severityMask = (byte) (MessageSeverity.warning.getMask() | MessageSeverity.critical_warning.getMask() | MessageSeverity.error.getMask());
            messageList.setSeverityMask(severityMask);
            applyToDevice();
       
        }
        
        public void applyToDevice() {
            // The override part is set ahead of every other setting.
            if(usesOverride) {
                HwCommands.setCfgMemPart(cfgDevice, bitstreamType);
            }
            
            boolean isBitstreamEmmc = bitstreamType.isEmmc();
            // Not applicable to eMMC
            if (!isBitstreamEmmc) {
                HwCommands.setCfgMemMode(cfgDevice, doReadback);
            }

            // Set programming file(s); an empty one when none are given
            if (isEmptyList(fileList)) {
                HwCommands.setCfgMemFile(cfgDevice, "", 0);
            } else {
                // eMMC uses the count of given files; other parts use the memory's configuration
                // file count.
                HwCommands.setCfgMemFiles(cfgDevice, isBitstreamEmmc ? fileList.size() : flashDevice.getNumConfigurationFiles(), fileList);
            }
            
            // Set PRM file(s)
            if (cfgDevice.supportsMultiboot()) {
                // One PRM file uses the single-file command; two or more use the memory's
                // configuration file count.
                int size = (validFiles == null) ? 0 : validFiles.size();
                if (isEmptyList(validFiles)) {
                    HwCommands.setCfgMemPrmFile(cfgDevice, "");
                } else if (size == 1) {
                    HwCommands.setCfgMemPrmFile(cfgDevice, validFiles.get(0));
                } else if (size > 1) {
                    HwCommands.setCfgMemPrmFiles(cfgDevice, flashDevice.getNumConfigurationFiles(), validFiles);
                }
            }
            
            // Skipped for partial writes
            if (!isPartialWrite()) {
                // BPI takes the RS pins value and NAND or QSPI the bin offset, each only when that
                // value is non-empty.
                if (bitstreamType.isBpi() && !StringUtils2.isEmpty(primaryFile)) {
                    HwCommands.setCfgMemRsPins(cfgDevice, primaryFile);
                } else if ((bitstreamType.isNand() || bitstreamType.isQspi())
                        && !StringUtils2.isEmpty(secondaryFile)) {
                    HwCommands.setBinOffset(cfgDevice, secondaryFile);
                }
            }

            // Set FSBL File
            if (StringUtils2.isNotEmpty(probeFile) && flashDevice.isValidFsblFile(probeFile)) {
                HwCommands.setZynqFsblFile(cfgDevice, probeFile);
            }

            // Set PDI file
            if (cfgDevice.supportsPdi() && StringUtils2.isNotEmpty(cfgData)) {
                HwCommands.setPdiFile(cfgDevice, cfgData);
            }
            
            // Set non-config pin state
            if ((bitstreamType.isBpi() || bitstreamType.isSpi()) && !StringUtils2.isEmpty(configFile)) {
                HwCommands.setIOTerminationChoice(cfgDevice, configFile);
            }

            // Set eMMC info
            if (bitstreamType.isEmmc()) {
                HwCommands.setEmmcPartitionSize(cfgDevice, memType);
                HwCommands.setEmmcPartitionType(cfgDevice, memVariant);
            }
            
            // Set Actions
            if (!cfgDevice.supportsMultiboot()) {
                HwCommands.setCfgMemProgramOptions(cfgDevice, doErase, doProgram, doVerify, doBlankCheck, false);
            } else {
                HwCommands.setCfgMemProgramOptions(cfgDevice, doErase, doProgram, doVerify, doBlankCheck, doChecksum);
            }
            
            // When SVF creation was chosen, an SVF file is written instead of programming the
            // device.
            if (useCustomOpts) {
                HwCommands.createSvfFile(cfgDevice, true, false, customOpts);
            } else {
                HwCommands.programCfgMem(cfgDevice);
            }

        }
        
        @Override
        public void showDialogFor(MainViewManager mainView) {
            
            // Title priority is critical warnings, then errors, then warnings. hasErrors is
            // evaluated only when there are no critical warnings, which is enough because critical
            // warnings already decide the title.
            final boolean hasCriticalWarnings = messageList.hasCriticalWarnings();
            boolean hasErrors = false;
            
            if (hasCriticalWarnings || (hasErrors = messageList.hasErrors()) || messageList.hasWarnings()) {
                final AnyCmdMessageDialog messageDialog = new AnyCmdMessageDialog((mainView.getFrame()), mainView, getDialogKey(), messageList, getTitle());
                String title = (hasCriticalWarnings) ? "Critical Messages" : (hasErrors) ? "Error Message" : "Warning Message";
                messageDialog.setTitle(title);
                messageDialog.showCentered();
            } else {
                // The success message appears only when no warning, critical warning or error was
                // collected.
                HOptionPane.showMessage(targetView.getHost2(), "Flash programming completed successfully.",
                        "Program Flash", 1);
            }
        }

        @Override
        public void onFinished(final int status) {
            super.onFinished(status);
            // A configuration memory that is still selected is removed from the properties view.
            Runnable r = new Runnable() {
                
                @Override
                public void run() {
                    SelectableObject selected = targetView.getSelectionManager().getSelectedObject();
                    if (selected instanceof ConfigMemory) {
                        targetView.getPropertiesView().deleteObjects(selected);
                    }
                }
            };
            
            // With an override part, the cleanup waits for the hardware refresh; otherwise it runs
            // at once.
            if(usesOverride) {
                HwCommands.runAfterRefresh(r);
            } else {
                r.run();
            }
        }

        @Override
        public boolean keepsDialogOpen() {
            return false;
        }
    
        @Override
        public boolean isBackgroundTask() {       
            return false;
        }
    }

}
