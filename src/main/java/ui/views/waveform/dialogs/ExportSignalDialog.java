/*
 * Writes the values of the first selected signal to a text file. The dialog asks for a path,
 * defaulting to signalvalues.txt in the chooser's start directory, and offers an
 * include-transition-time checkbox whose state is kept in a static field across dialog instances.
 * On OK, ".txt" is appended if missing and an overwrite is confirmed. A non-cancelable Task then
 * fetches parallel transition and value lists from the executive and writes the signal path as a
 * header, followed by one line per value.
 */
package ui.views.waveform.dialogs;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.tree.TreePath;

import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.chooser.FileDialogs;
import ui.frmwork.Task;
import ui.frmwork.cmd.CommandFailedException;
import ui.resources.help.Descriptions;
import ui.resources.Messages;
import ui.utils.check.FileUtils3;
import ui.utils.swing.filter.CheckBox;
import ui.views.waveform.WaveformView;

public class ExportSignalDialog extends StandardDialog2 {
	
	private FilePathField fileNameField;
	private WaveformView waveform;
	private List<TreePath> selectedPaths;
	private CheckBox includeTransitionCheck;
	/**
	 * Static, so the last submitted choice becomes the default for every later dialog. It changes
	 * only on a successful submit.
	 */
	private static boolean includeTransitionTime = false;
	
	public ExportSignalDialog(Component parent, WaveformView waveform, List<TreePath> selectedPaths) {
		super(parent, "Export Signal");
		
		this.waveform = waveform;
		this.selectedPaths = selectedPaths;
		
		init();
	}
	
	/**
	 * Joins the components of the first selected path with "/", skipping any component whose text
	 * is "true". For example, [true, top, clk] gives "top/clk": the leading "true" adds nothing
	 * and leaves first set, "top" is appended without a slash, and "clk" is appended after one.
	 * The list must be non-empty, or get(0) throws.
	 */
	private String getSignalPath() {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		
		for (Object o : selectedPaths.get(0).getPath()) {
			if(first == false)
				sb.append("/");
			if(!o.toString().equals("true")) {
				sb.append(o.toString());
				first = false;
			}
		}

		return sb.toString();
	}

	@Override
	protected String getTitleText() {
		return "Export values of signal '" + getSignalPath() + "'";
	}
	
	@Override
	protected Component createBodyComponent() {
		FormPanel p = createFormPanel();

		int y = 0;
		// Assigns a shared static title before the file field is constructed.
		Descriptions.chooserTitle = "Select file name";
		fileNameField = new FilePathField(this, "Specify file", "", true, Messages.ExportTransitionsDialog_SPECIFY_FILE, new String[] {"txt"});
		p.addLabelFor(0, y, "File: ", fileNameField, null);
		p.addComponentRow(1, y++, fileNameField, true);
		
		String path = FileDialogs.getStartDirectory() + FileUtils3.fileSeparator + "signalvalues.txt";
		fileNameField.setNormalizedPath(path);
		
		includeTransitionCheck = p.addCheckBox(0, y++, "Include transition time", includeTransitionTime, 
				Messages.ExportTransitionsDialog_INCLUDE_TRANSITION_TIME, true, true);
		return p;
	}
	
	@Override
	public void submit() {
		// A null path leaves the dialog open and does nothing.
		String path = fileNameField.getPathOrText(false);

		if (path != null) {
			// Lowercasing with a fixed locale makes "DATA.TXT" count as already ending in .txt.
			// "data" becomes "data.txt".
			if (!path.toLowerCase(Locale.ENGLISH).endsWith(".txt")) {
				path = path + ".txt";
			}
			File file = new File(path);
			// If the user declines the overwrite, this returns before anything is written and the
			// dialog stays open.
			if (!FileUtils3.confirmOverwrite(this, "Export Signal", file.getAbsolutePath())) {
				return;
			}

			includeTransitionTime = includeTransitionCheck.isSelected();
			
			exportToFile(file);

			super.submit();
		}
	}
	
	private void exportToFile(final File file) {
		// The id comes from the first selected path only. If it is not positive, the task below is
		// never started, yet submit still closes the dialog.
		final int waveObjectId = waveform.getSignalTree().getElementForPath(selectedPaths.get(0)).getNode().getWaveObjectID();
		Task task = new Task() {
			@Override
			public boolean isCancelable() { return false; }
			@Override
			public String getTitle() { return "Export Signal"; }
			@Override
			public String getMessage() { return "Exporting signal values ..."; }
			@Override
			public void setProgress(int i) { }
			@Override
			public boolean hasProgress() { return false; }
			@Override
			public boolean runsInBackground() { return false; }
			
			@Override
			public void execute() throws CommandFailedException {
				FileOutputStream fos = null;
				BufferedWriter bufWriter = null;
				
				try {
					ArrayList<String> transitions = new ArrayList<String>();
					ArrayList<String> values = new ArrayList<String>();
					// The executive fills two parallel lists. The loop indexes transitions by each
					// value's position.
					waveform.getExecutive().getSignalValues(waveObjectId, transitions, values);
					
					// An empty signal fails before the output stream is opened, so an existing
					// file is left untouched.
					if(values.size() == 0)
						throw new CommandFailedException("'" + getSignalPath() + "' does not have any values.");

					fos = new FileOutputStream(file);
					// No charset is given, so the writer uses the platform default encoding.
					bufWriter = new BufferedWriter(new OutputStreamWriter(fos));
					
					// With the checkbox on, the output looks like "top/clk", then "0,1", then
					// "10,0". With it off, only the values follow the header.
					bufWriter.write(getSignalPath() + "\n");
					for(int i = 0; i < values.size(); i++) {
						if(includeTransitionTime == true)
							bufWriter.write(transitions.get(i) + ",");
						bufWriter.write(values.get(i) + "\n");
					}

					bufWriter.flush();
					// Closing inside the try lets flush and close errors surface as
					// CommandFailedException. The quiet closes in finally cover the paths where an
					// exception skipped these lines.
					bufWriter.close();
					fos.close();
				} catch(IOException e) {
					throw new CommandFailedException(e.getMessage());
				} finally {
					FileUtils3.closeQuietly(fos);
					FileUtils3.closeQuietly(bufWriter);
				}
			}
		};
		
		if(waveObjectId > 0) {
			ProgressDialog dlg = new ProgressDialog(this, task);
			dlg.setFailed(true);
			dlg.start();
		}
	}
}
