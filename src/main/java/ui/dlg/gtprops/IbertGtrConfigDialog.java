/*
 * Collects a required Zynq FSBL ELF path, an optional bitstream path and a reset flag, then
 * configures the device's serial GTs through Tcl. submit() checks the FSBL path and copies it into
 * fsblPath, then starts a ConfigureGtsCommand under a ProgressDialog. The command's execute()
 * first calls isBitFileValid(), which refreshes bitFilePath. If that file exists, execute()
 * programs it onto the programmable device and then issues config_hw_sio_gts with the FSBL path
 * and the RESET_SYSTEM value taken from the checkbox. The outer fields are the state shared
 * between the dialog and the inner command, so fsblPath must be set in submit() before the command
 * starts.
 */
package ui.dlg.gtprops;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.bdcmd.HwCommands;
import ui.TclCommandManager;
import ui.data.labtools.HwDevice;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.probe.TargetWindowDialog;
import ui.frmwork.CommandId;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

public class IbertGtrConfigDialog extends TargetWindowDialog {

	/**
	 * Target of the GT configuration; its Tcl name selects the device in config_hw_sio_gts, and
	 * its programmable device, if any, receives the bit file.
	 */
	HwDevice device;

	private FilePathField zynqFsblChooser;
	private FilePathField bitFileChooser;

	/**
	 * Written by submit() from the chooser and read later by the command's execute(), which embeds
	 * it in double quotes in the Tcl command.
	 */
	private String fsblPath;
	/**
	 * Overwritten on every isBitFileValid() call, so it always holds the latest resolved chooser
	 * text when execute() programs it.
	 */
	private String bitFilePath;

	private CheckBox resetZynqCheckBox;

	private String lastPath;

	public IbertGtrConfigDialog(final ProjectDesignWindow designWindow, final HwDevice device) {
		super(
				designWindow.getWindow(), device.getTarget(), CommandId.CONFIG_IBERT_GTR.getDisplayName(true));

		// Assigned before init() runs, so device is already set for the rest of the dialog's
		// setup.
		this.device = device;
		setPreferredSize(ComponentUtils.scaledDimension(600, 300));
		init();
	}

	@Override
	protected String getTitleText() {
		return "A Zynq FSBL is required to configure IBERT GTR. The configuration file is optional.";
	}

	@Override
	protected Component createBodyComponent() {
		final JPanel panel = createContentPanel();

		final FormPanel panel2 = new FormPanel(true, new Insets(3, 3, 3, 3));
		// Grid row counter: labels go in column 0 and fields in column 1, and row advances after
		// each field row.
		int row = 0;
		/* Choose Zynq FSBL ELF file */
		fsblPath = "";
		// Starts with the empty fsblPath as its text and filters the file browser to ELF files.
		zynqFsblChooser = new FilePathField(this, "Specify elf file",
				fsblPath, "Zynq FSBL Files", false,
				PaResource.ConfigSioGtrDialog_SPECIFY_ELF_FILE,
				FileFilters.elfFilter());

		JLabel comp = panel2.addLabelFor(0, row, "Zynq FSBL: ",
				zynqFsblChooser.getTextComponent(), null);
		comp.setDisplayedMnemonic('Z');
		/* Allow selection to be editable. Directly provide the filename */
		zynqFsblChooser.setEditable(true);
		final int col = 1;
		panel2.addComponentRow(col, row++, zynqFsblChooser, true);
		/* Choose bit file */
		bitFilePath = "";
		bitFileChooser = new FilePathField(this, "Specify bit file",
				bitFilePath, "Bit Files", false,
				PaResource.ConfigSioGtrDialog_SPECIFY_BIT_FILE,
				FileFilters.bitFilter());
		comp = panel2.addLabelFor(0, row, "Configuration File: ",
				bitFileChooser.getTextComponent(), null);
		comp.setDisplayedMnemonic('C');
		panel2.addComponentRow(col, row++, bitFileChooser, true);
		// The spacer row separates the two file fields from the reset checkbox.
		panel2.addSpacerRow(0, row++);

		// Defaults to unchecked; its state is read only when the command executes, where it
		// chooses "TRUE" or "FALSE" for RESET_SYSTEM.
		resetZynqCheckBox = panel2.addCheckBox(0, row++, "Reset Zynq", false, PaResource.ConfigSioGtrDialog_RESET_ZYNQ, true, false);

		panel.add(panel2, BorderLayout.CENTER);

		return panel;
	}

	/**
	 * Returns true only for a non-empty resolved path that names an existing non-directory. An
	 * empty field returns false, which makes execute() skip programming. The path is stored in
	 * bitFilePath as a side effect.
	 */
	private boolean isBitFileValid() {
		bitFilePath = bitFileChooser.getResolvedText();
		if (StringUtils2.isNotEmpty(bitFilePath)) {
			final File file = new File(bitFilePath);
			if (file.exists() && !file.isDirectory())
				return true;
		}
		return false;
	}

	@Override
	public void submit() {
		// Three checks run in order (empty, missing, directory); each shows an error and returns,
		// leaving the dialog open with nothing run.
		fsblPath = zynqFsblChooser.getResolvedText();
		if (!StringUtils2.isNotEmpty(fsblPath)) {
			HOptionPane
					.showTranslated(
							this,
							"Please specify a Zynq FSBL file name", "Invalid Zynq FSBL File Name", JOptionPane.ERROR_MESSAGE);
			return;
		}
		final File f = new File(fsblPath);
		if (!f.exists()) {
			HOptionPane
					.showTranslated(
							this,
							"The file '" + fsblPath + "' does not exist.\nPlease specify a valid Zynq FSBL file name.",
							"Invalid FSBL File Name", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (f.isDirectory()) {
			HOptionPane
					.showTranslated(this,
							"You must choose a file, not a directory", "Invalid Zynq FSBL File Name", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The command runs under a progress dialog that is started before super.submit(), so the
		// GT configuration is launched before the base class handles the submit.
		final ConfigureGtsCommand command = new ConfigureGtsCommand();
		final ProgressDialog progressDialog = new ProgressDialog(this, command);
		progressDialog.start();
		super.submit();
	}

	/**
	 * An inner class so that execute() can read the outer dialog's device, paths and checkbox
	 * directly.
	 */
	private class ConfigureGtsCommand extends MessageDialogBase {

		public ConfigureGtsCommand() {
			super();
		}

		@Override
		public String getTitle() {
			return CommandId.CONFIG_IBERT_GTR.getLabel();
		}

		@Override
		public String getSummary() {
			return "Configure the device GTs...";
		}

		@Override
		public void execute() {
			// Program the bit file first when one was specified
			if (isBitFileValid()) {
				final HwDevice programmableDevice = device.getProgrammableDevice();
				// Without a programmable device the whole command returns here, so the GT
				// configuration below is not run either.
				if (programmableDevice == null) {
					HOptionPane.showTranslated(
							IbertGtrConfigDialog.this, "There is no programmable device.", "Configure GTRs", JOptionPane.ERROR_MESSAGE);
					return;
				}
				/* switch to new bit file, download it */
				HwCommands.setProgrammingFile(programmableDevice, bitFilePath);
				final String linuxCmdAlt = "program_hw_devices [lindex [get_hw_devices " + programmableDevice.getTclName() + "] 0]";
				TclCommandManager.getInstance().evalAndPrint(linuxCmdAlt);
				HwCommands.refreshDevice(programmableDevice, false);
			}

			// With fsblPath /a/fsbl.elf and the box checked, the command reads: config_hw_sio_gts
			// -dict [list "FSBL" "/a/fsbl.elf" "RESET_SYSTEM" "TRUE" ] [lindex [get_hw_devices
			// NAME] 0].
			final String linuxCmdAlt = "[lindex [get_hw_devices " + device.getTclName() + "] 0]";
			String cmd = "config_hw_sio_gts -dict [list ";
			cmd += "\"FSBL\"";
			cmd += " \"" + fsblPath + "\" ";
			cmd += "\"RESET_SYSTEM\"";
			if (resetZynqCheckBox.isSelected()) {
				cmd += " \"TRUE\" ] " + linuxCmdAlt;
			} else {
				cmd += " \"FALSE\" ] " + linuxCmdAlt;
			}
			TclCommandManager.getInstance().evalAndPrint(cmd);
			// Refreshes the target afterwards so its displayed state matches the configured GTs.
			HwCommands.refreshDevice(device, false);
		}
	}

	
}
