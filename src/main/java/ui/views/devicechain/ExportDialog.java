/*
 * Asks for a destination file when programming operations are exported as STAPL, or as SVF for any
 * other format string. The body shows a path field prefilled with the start directory, the last
 * slash-separated segment of the target's name and the matching extension. submit appends the
 * extension if it is missing, makes the path absolute and asks FileUtils3 to confirm the write,
 * and only then stores the path and calls super.submit. Callers read the chosen path through
 * getExportPath.
 */
package ui.views.devicechain;

import java.awt.Component;
import java.io.File;
import java.util.Locale;

import ui.data.labtools.HwTarget;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.chooser.FileDialogs;
import ui.resources.PAResource;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.resources.help.Descriptions;

public class ExportDialog extends StandardDialog2 {

	private FilePathField pathField;

	private HwTarget chain;

	private String format;

	public ExportDialog(Component parent, HwTarget m, String fm) {
		// initDialog comes after format is set, because getTitleText and createBodyComponent read
		// it.
		super(parent, "Export " + fm);
		this.chain = m;
		this.format = fm;
		initDialog();

		ComponentUtils.setPreferredWidth(getContentPane(), ComponentUtils.scaleFloat(600.0f));
	}

	@Override
	protected String getTitleText() {
		return "Export programming operations to " + format + "  file";
	}

	@Override
	protected Component createBodyComponent() {
		FormPanel p = createFormPanel();
		String[] filterSuffixes;
		if ("STAPL".equals(format)) {
			filterSuffixes = new String[] { "stapl" };
		} else {
			filterSuffixes = new String[] { "svf" };
		}
		int y = 0;
		Descriptions.chooserTitle = "Select file name";
		pathField = new FilePathField(this, "Specify file", format + " Files", true, filterSuffixes, PAResource.ExportSvfDialog_SPECIFY_FILE);
		p.addLabelFor(0, y, "File: ", pathField, null);
		p.addComponentRow(1, y, pathField, true);

		String dir = FileDialogs.getStartDirectory();
		// For example, a target named server/target_0 yields target_0. A name with no slash is
		// used whole, because lastIndexOf returns -1 and substring starts at 0.
		String mc = chain.getName().substring(chain.getName().lastIndexOf("/") + 1);
		String p1 = dir + FileUtils3.SEPARATOR + mc + getFileExtension();
		pathField.setNormalizedPath(p1);
		return p;
	}

	public String getExportPath() {
		return pathField.getPathOrText(false);
	}

	public String getFileExtension() {
		if ("STAPL".equals(format)) {
			return ".stapl";
		} else {
			return ".svf";
		}
	}

	@Override
	public void submit() {
		String bitFile = pathField.getPathOrText(false);
		if (bitFile == null)
			return;
		// The comparison ignores case, so out.SVF keeps its name while out.txt becomes
		// out.txt.svf.
		if (!bitFile.toLowerCase(Locale.ENGLISH).endsWith(getFileExtension())) {
			bitFile = bitFile + getFileExtension();
		}
		File file = new File(bitFile);
		boolean force = file.exists();
		bitFile = file.getAbsolutePath();

		// If the write is not confirmed, nothing is stored, super.submit is not called, and the
		// field keeps the text as entered.
		if (FileUtils3.confirmWrite(this, "Export " + format, bitFile)) {
			pathField.setValue(bitFile);
			super.submit();
		}
	}

}
