package ui.views.devicechain;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.StatisticsTablePanel;
import ui.resources.help.Descriptions;
import ui.resources.Strings2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;

/**
 * Dialog that lists missing file paths and collects one new location for each, in the same order
 * as the list it was given.
 */
public class ResolveMissingFilesDialog extends StandardDialog2 {

	private ArrayList<FilePathField> fileFields = new ArrayList<FilePathField>();

	private ArrayList<String> missingFiles = new ArrayList<String>();

	public ResolveMissingFilesDialog(Component parent, ArrayList<String> missingFiles) {
		super(parent, "Resolve Missing Files");

		// The caller's list is copied before initDialog, so the body always sees the full list and
		// later changes by the caller don't affect it.
		this.missingFiles.addAll(missingFiles);

		initDialog();

		getContentPane().setPreferredSize(ComponentUtils.scaledDimension(500, 400));
	}

	@Override
	protected String getTitleText() {
		return "Please provide new location for missing files";
	}

	@Override
	protected Component createBodyComponent() {

		StatisticsTablePanel statisticsTablePanel = createStatisticsTablePanel();

		// With more than three files the rows go into the table panel, which is returned whole at
		// the end; otherwise a plain form panel is used.
		FormPanel panel = missingFiles.size() > 3 ? statisticsTablePanel.getTable() : createFormPanel();

		// Row counter. Each missing file takes three rows: the old path, the label with its path
		// field, and a blank spacer.
		int pabe=0;

		// add missing file path table
		String[] mcsEx = new String[] { "bit", "mcs", "bin" };
		String[] bitEx = new String[] { "bit", "bin", "rbt" };
		String[] binEx = new String[] { "bin", "mcs" };

		for (String filePath : missingFiles) {

			panel.addTextFieldWithLabel(0, pabe++, "Missing File", filePath, Strings2.ResolveMissingFilesDialog_MISSING_FILE,
					false, true);

			// Lowercased only for extension matching. The path shown above keeps its original
			// case.
			filePath = filePath.toLowerCase();

			String[] extensions;
			String fileClass = "Configuration Files";
			// Matching is on the trailing letters with no dot, so "x.rbt" and "x.bit" both count
			// as bitstreams. Any other ending falls through to the broadest extension set.
			if (filePath.endsWith("bit") || filePath.endsWith("rbt")) {
				extensions = bitEx;
				fileClass = "Bitstream Files";
			} else if (filePath.endsWith("mcs") || filePath.endsWith("bin")) {
				extensions = binEx;
			} else {
				extensions = mcsEx;
			}

			// text file path field
			Descriptions.fileChooserTitle = "Select file name";
			FilePathField filePathField = new FilePathField(this, "Specify file", fileClass, false,
					Strings2.ResolveMissingFilesDialog_SPECIFY_FILE, extensions) {
				// Every path set through this field also tries to prefill the other empty fields
				// from the same directory.
				@Override
				protected void setText(String newPath) {
					super.setText(newPath);
					propagateDirectory(newPath);
				}

			};

			// fileFields index i always belongs to missingFiles index i. propagateDirectory,
			// getNewLocations and submit all rely on this pairing.
			fileFields.add(filePathField);
			panel.addLabel(0, pabe, "New Location: ");
			panel.addComponentRow(1, pabe++, fileFields.get(fileFields.size() - 1), true);
			panel.addLabel(0, pabe++, " ");
		}

		if (missingFiles.size() > 3)
			return statisticsTablePanel;
		return panel;
	}

	/**
	 * If the file selection dialog is invoked for a file, then the same
	 * directory will probably be used for selecting the next missing file.
	 * 
	 * @param filePath
	 *            the new file path selected by the user
	 */
	private void propagateDirectory(String filePath) {
		// Paths ending in a separator have no file name and are ignored. Example: "/new/dir/a.bit"
		// gives directory "/new/dir/".
		String normalizedPath = new File(filePath).getAbsolutePath();
		int slashIdx = normalizedPath.lastIndexOf(FileUtils3.FILE_SEPARATOR);
		if (slashIdx < 0 || slashIdx == normalizedPath.length() - 1)
			return;

		// assemble the new directory path string
		String directory = normalizedPath.substring(0, slashIdx) + FileUtils3.FILE_SEPARATOR;

		// now apply this to other missing files without chosen new location
		for (int fileIdx = 0; fileIdx < fileFields.size(); ++fileIdx) {
			// Fields the user has already filled are never overwritten.
			if (!fileFields.get(fileIdx).getEditor().isEmpty())
				continue;

			// get the path on the original machine directly from the missing
			// file
			normalizedPath = new File(missingFiles.get(fileIdx)).getAbsolutePath();
			slashIdx = normalizedPath.lastIndexOf(FileUtils3.FILE_SEPARATOR);
			if (slashIdx < 0 || slashIdx == normalizedPath.length() - 1)
				continue;

			// assemble relative directory location for this file and create file
			// path string for new target directory
			String fileName = normalizedPath.substring(slashIdx + 1, normalizedPath.length());
			// Example: missing "/old/path/b.mcs" becomes "/new/dir/b.mcs". It is filled in only if
			// that file exists.
			filePath = directory + fileName;
			// has a file been found at the new location?
			if (new File(filePath).exists()) {

				// place the string through the file path editor
				fileFields.get(fileIdx).getEditor().setText(filePath);
			}
		}
	}

	/**
	 * Returns the results in the order of the constructor's list, one entry per missing file.
	 */
	public ArrayList<String> getNewLocations() {
		ArrayList<String> newLocations = new ArrayList<String>();
		for (int fileIdx = 0; fileIdx < missingFiles.size(); fileIdx++) {
			newLocations.add(fileFields.get(fileIdx).getPathOrText(false));
		}

		return newLocations;
	}

	@Override
	public void submit() {
		// check whether all fields have been set
		for (int fileIdx = 0; fileIdx < missingFiles.size(); ++fileIdx) {
			// The first field without a file name gets focus and the dialog stays open.
			if (fileFields.get(fileIdx).getFileName() == null) {
				// emphasize incomplete field
				fileFields.get(fileIdx).getEditor().selectAll();
				fileFields.get(fileIdx).requestFocus();
				return;
			}
		}
		// if all file locations have been set propagate submit call
		super.submit();
	}
}
