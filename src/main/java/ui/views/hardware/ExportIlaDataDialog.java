/*
 * Exports ILA waveform data of one chosen core to a file by building and running a
 * write_hw_ila_data Tcl command. The body offers cores taken from the hardware session's server
 * targets, a format list and a file field preset to iladata.ila in the start directory, and
 * changing the format rewrites a three-letter file extension. submit maps the format to an
 * extension and a flag, appends the extension when missing, asks for confirmation, runs the
 * command and only then closes through the superclass.
 */
package ui.views.hardware;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import ui.TclCommandManager;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.chooser.FileDialogs;
import ui.resources.help.Descriptions;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.views.UnconnectedHardwareView;
import ui.resources.PAResource;

public class ExportIlaDataDialog extends StandardDialog2 {
									
	private UnconnectedHardwareView ilaContext;
	private FilePathField fileChooser;
	private ResourceComboBox ilaCoreBox;
	private ResourceComboBox formatBox;
	
	/**
	 * ExportIlaDataDialog constructor.
	 * @param ilacontext view context
	 * @param frame parent frame
	 */
	public ExportIlaDataDialog(UnconnectedHardwareView ilacontext, Component frame) {
		super(frame,"Export ILA Data");
		this.ilaContext = ilacontext;
		initDialog();
		ComponentUtils.setPreferredWidth(getContentPane(), ComponentUtils.scaleFloat(500f));
	}
	
	@Override
	protected String getTitleText() {
		return "Export ILA waveform data in CSV, VCD or native format. Native format files can be imported using 'Import ILA Data' command from File menu.";
	}
	
    @Override
	protected Component createBodyComponent() {
		FormPanel panel = createFormPanel();
		int row = 0;
		// Extension filter handed to the file field.
		String ila[] = { "ila" };

		ilaCoreBox = panel.addComboBoxWithLabel(0,row++,"ILA Core:",
				PAResource.ExportIlaDataDialog_ILA_CORE,
				ilaContext.getProject().getHwSessionMgr().getServers().getTargets().iterator(), false, false);


	    // These exact strings are compared in getSelectedFormatExtension and submit, so renaming
	    // one changes the extension and flag chosen.
	    String formats[] = { "Native", "CSV", "Legacy CSV", "VCD"};
		formatBox = panel.addComboBoxWithLabel(0,row++,"Format:",
				PAResource.ExportIlaDataDialog_FORMAT,
				Arrays.asList(formats).iterator(), false, false);
			
		// Assigns shared static text before the file field is created.
		Descriptions.selectFileText = "Select file name";
		
		fileChooser = new FilePathField(this, "Specify file", "ILA Data Files", true, ila, 
				PAResource.ExportIlaDataDialog_SPECIFY_FILE);
		panel.addLabelFor(0, row, "File: ", fileChooser, null);
		panel.addComponentRow(1, row, fileChooser, true);
				
		String lastGood = FileDialogs.getStartDirectory();
		lastGood += FileUtils3.separator + "iladata.ila";
		
		fileChooser.setNormalizedPath(lastGood);

		formatBox.addActionListener(new ActionListener() { 
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Replace the file extension with the one of the selected format
				String oldFile = fileChooser.getEditor().getText();
				// Only a name whose fourth-last character is a dot has its last three characters
				// replaced; for example, with VCD selected, "/tmp/iladata.ila" becomes
				// "/tmp/iladata.vcd", while a name without such an extension is left alone.
				if (oldFile.length() > 4 && oldFile.charAt(oldFile.length() - 4) == '.') {
					String path = oldFile.substring(0, oldFile.length() - 3) + getSelectedFormatExtension();
					fileChooser.setNormalizedPath(path);
				}
			}
		});
		
		return panel;
	}
		
	private String getSelectedFormatExtension() {
		String format = (String) formatBox.getSelectedItem();		
		// Native, and any text not matched below, maps to ila.
		String extension = "ila";
		if (format.equals("CSV") || format.equals("Legacy CSV")) {
			extension = "csv";
		} else if (format.equals("VCD")) {
			extension = "vcd";
		}
		return extension;
	}

	/**
	 * Sets the the selected core displayed in the "ILA Core" field.
	 * @param item
	 */
	public void setSelectedCore(String item) {
		ilaCoreBox.setSelectedItem(item);
	}

	/**
	 * Exports the ILA data of the selected core to the chosen file.
	 */
	@Override
	public void submit() {
		String fileStr = fileChooser.getPathOrText(false);
		String ext = getSelectedFormatExtension();
		if (fileStr != null) {
			// The check ignores case, so "RUN1.CSV" is kept, while "run1" with CSV becomes
			// "run1.csv".
			if (!fileStr.toLowerCase(Locale.ENGLISH).endsWith("." + ext)) {
				fileStr += "." + ext;
			}
			File f = new File(fileStr);
			// Existence is captured before confirmation and decides whether -force is added.
			boolean exists = f.exists();
			if (FileUtils3.confirm(this, "Export ILA Data", f.getAbsolutePath())){
				String compositeCoreCommand = "write_hw_ila_data ";
				if (ext.equals("csv")) {
					// CSV and Legacy CSV share the csv extension and are told apart by the
					// selected text; Native adds no format flag.
					if (formatBox.getSelectedText().equals("Legacy CSV")) {
						compositeCoreCommand += "-legacy_csv_file ";
					} else {
						compositeCoreCommand += "-csv_file ";
					}
				} else if (ext.equals("vcd")) {
					compositeCoreCommand += "-vcd_file ";
				}
				if (exists) {
					compositeCoreCommand += "-force ";
				}
				// Braces quote the path for Tcl so spaces stay inside one argument, giving for
				// example "write_hw_ila_data -csv_file -force {/tmp/run1.csv} " followed by the
				// selected core.
				compositeCoreCommand += "{" + f.getAbsolutePath() + "} ";
				compositeCoreCommand += ilaCoreBox.getSelectedText();
				TclCommandManager.getInstance().evalAndPrint(compositeCoreCommand);
				// The dialog closes only after confirmation and after the command was passed to
				// the Tcl manager.
				super.submit();
			}
		}
	}
		
}
