/*
 * Dialog that writes the design's debug probes to a file. When the body is built, it proposes a
 * free numbered .ltx file in the project's directory and adds an Overwrite box that starts
 * checked. submit accepts the path only through validatedFileName and then runs the write command
 * in a modal task that cannot be cancelled. Routing in the view is refreshed when the task
 * finishes.
 */
package ui.dlg.connectnet;

import java.awt.Component;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import ui.bdcmd.TclCommands;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.project.ProjectNameChooser;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.views.FloorplanView;
import ui.views.fed.utils.FedUtils;

/**
 * Write Probes dialog
 *
 */
public class WriteProbesDialog extends StandardDialog2 {
	
	private static final String title = "Write Debug Probes";
	private FloorplanView view;
	private FilePathField fileChooser;
	private CheckBox overwriteBox;

	public WriteProbesDialog(Component parent, FloorplanView view) {
		super(parent, title);
		this.view = view;
		init();
	}

	@Override
	public void submit() {
		// A null validated name stops the submit.
		String fileName = validatedFileName();
		if (fileName == null) {
			return;
		}
		// Overwrite follows the state of the box.
		final boolean overwrite = overwriteBox.isSelected();
		// Copied into a final local so the anonymous task can read it.
		final String finalFileName = fileName;
		super.submit();
		
		Task o = new Task() {
			
			@Override
			public String getTaskName() {
				return title;
			}
			
			@Override
			public String getProgressText() {
				return "Writing debug probes...";
			}
			
			@Override
			public boolean isCancelable() {
				return false;
			}
			
			@Override
			public void execute() {
				TclCommands.writeDebugProbes(view.getProjectData(), finalFileName, overwrite);
			}
			
			@Override
			public void finished(int undoable) {
				SwingUtilities.invokeLater(()-> FedUtils.refreshRouting(view));
			}

			@Override
			public boolean isModal() {
				return true;
			}

			@Override
			public boolean isBlocking() {
				return false;
			}
		};
		new ProgressDialog(o).start();
	}

	@Override
	protected String getTitleText() {
		return "Write debug probes to a file.";
	}
	@Override
	protected Component createBodyComponent() {
		FormPanel form = new FormPanel();
		final File file = nextProbeFile();
		RecordableLabel label = new RecordableLabel("File Name:");
		String title = "Choose a debug probe file";
		// The field starts on the free default file from nextProbeFile.
		fileChooser = new FilePathField(view.getWindow(), "Select a debug probe file", file.toString(), "Vivado Debug Probes Files", true,PaResourceKey.WriteProbesDialog_CHOOSE_DEBUG_PROBE_FILE, FileFilters.getProbeExtensions());
		fileChooser.setNormalizedPath(file.toString());
		label.setLabelFor(fileChooser);
		label.setDisplayedMnemonic('F');
		form.addComponentRow(0, 0, label, false);
		form.addComponentRow(1, 0, fileChooser, true);
		overwriteBox = form.addCheckBox(0, 1, "Overwrite", true, PaResourceKey.WriteProbesDialog_OVERWRITE, true, true); 
		return form;
	}
	
	/**
	 * Return the next default probe file.  The file is placed in the project
	 * directory and numbered so that it does not collide with an existing file.
	 * 
	 * @return a valid probe file
	 */
	private File nextProbeFile() {
		ProjectManager project = view.getProject();
		String probesBaseName = "probes_0";
		// The directory defaults to the user directory. A block design uses the parent directory
		// of its block design project file, and any other project that is not diskless uses its
		// project directory.
		String path = AppEnvironment.getUserDir();
		if (project != null) {
			if (project.isBlockDesign()) {
				String bddir = project.findBlockDesignProject().getFilePath();
				path = (new File(bddir)).getParent();
			} else if (!project.isDiskless()) {
				path = project.getProjectDirPath();
			}
		}
		// A path that is missing, does not exist or is not a writable directory is replaced by the
		// default project name.
		if (path == null || !(new File(path)).exists()
				|| !FileUtils3.isWritableDirectory(new File(path))) {
			path = ProjectNameChooser.getDefaultProjectName();
		}
		// The loop body runs at least once and repeats while the candidate file exists. If
		// splitTrailingNumber splits "probes_0" into "probes" and 0, the first candidate is
		// probes_1.ltx, and if that exists the next is probes_2.ltx.
		do {
			Pair2<String, Integer> ps = StringUtils2
					.splitTrailingNumber(probesBaseName);
			probesBaseName = ps.getFirst() + "_"
					+ (ps.getSecond() + 1);
		} while ((new File(path, probesBaseName + ".ltx")).exists());
		return new File(path, probesBaseName + ".ltx");
	}
	

	private String validatedFileName() {
		String file = fileChooser.getResolvedText();
		
		if (StringUtils2.isNotEmpty(file) && FileFilters.getProbeExtensions().length > 0) {
			// The extension is the run of letters after the last dot at the end of the path. "top"
			// has none and gets the first listed probe extension appended. "top.LTX" is returned
			// unchanged if ltx is listed, since the check ignores case. "top.txt" with txt not
			// listed returns null.
			Pattern pattern = Pattern.compile(".+?\\.([a-zA-Z]+)$");
			Matcher matcher = pattern.matcher(file);
			if (!matcher.matches()) {
				return file + "." + FileFilters.getProbeExtensions()[0];
			} else {
				String ext = matcher.group(1).toLowerCase();
				for (String probeExt : FileFilters.getProbeExtensions()) {
					if (probeExt.toLowerCase().equals(ext)) {
						return file;
					}
				}
			}
		}
		// Also reached for an empty path or an empty extension list; submit then stops without
		// starting the task.
		return null;
	}

}
