/*
 * A dialog that points AI Engine views at a runtime status JSON file written by xbutil or xsdb.
 * submit validates in a fixed order: first the JSON file must parse as a Design that carries AIE
 * metadata or graphs, which sets xbutilFile. Only when no RunSummarySelectable was given are the
 * compile summary and run_summary paths checked, and the run_summary path defaults to the folder
 * of xbutilFile. When a RunSummarySelectable was given, the JSON file is handed to it; otherwise a
 * run_summary JSON file listing the status file and the compiler workdir is written and then
 * opened.
 */
package ui.report.xbutil;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.Component;
import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;

import javax.swing.JOptionPane;

import ui.aie.model.Design;
import ui.aie.model.GraphList;
import ui.aiengine.session.RunSummarySelectable;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.resource.Resource2;
import ui.report.actions.ReportActions;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.time.Clock;
import ui.resources.help.Descriptions;

public class ImportXbutilJsonDialog extends StandardDialog2 {

	/**
	 * Shared by all instances; used as the dialog title and in the overwrite confirmation.
	 */
	private static String dialogTitle = "Import Xbutil/Xsdb JSON Output";

	// Source JSON file
	private FilePathField  xbutilFileChooser;

	// Compile summary and run summary to write
	private FilePathField  compileSummaryChooser;
	private FilePathField  runSummaryChooser;

	private Component parentComponent;

	/**
	 * Set only when the matching validation succeeds, and read by submit's follow-up steps after
	 * every check has passed.
	 */
	private File xbutilFile;
	/**
	 * Holds the chosen compile summary file; writeRunSummary uses its parent folder as the
	 * workdir.
	 */
	private File compileWorkdir;
	private File summaryFile;

	/**
	 * Null means a new run_summary file is created; non-null means the existing summary is
	 * updated, and the compile and run summary choosers are never built.
	 */
	private RunSummarySelectable summaryUpdater;

	public ImportXbutilJsonDialog(Component comp) {
		this(comp, null);
	}

	public ImportXbutilJsonDialog(Component comp, RunSummarySelectable sumInfo ) {
		super(comp, dialogTitle);
		summaryUpdater = sumInfo;
		parentComponent = comp;
		initDialog();

		//Set the preferred width of this Dialog and keep the current height
		getContentPane().setPreferredSize(
				new Dimension(ComponentUtils.scaleFloat(600), super.getPreferredSize().height));
	}

	@Override
	protected String getTitleText(){
		if (summaryUpdater == null)
			return "Create a new run_summary file that refers to xbutil or xsdb output JSON file.<br>" +
					" AI Engine status and events from this JSON file are shown in Array/Graph views.";
		else
			return "Update summary with xbutil or xsdb output JSON file.<br>" +
					" AI Engine status and events from this JSON file are shown in Array/Graph views.";
	}

	@Override
	protected Component createBodyComponent()
	{
		FormPanel fPanel = createFormPanel();
		// Rows: the JSON file takes row 0; when creating a summary, the compile summary takes row
		// 1 and the run summary row 2, and the last row doesn't advance currentLine because
		// nothing follows it.
		int currentLine = 0;

		String[] filterExtensions = new String[] { "json" };
		// Building the body also writes this shared static label in Descriptions.
		Descriptions.xbutilOutputFileLabel = "Xbutil Output JSON File:";
		xbutilFileChooser = new FilePathField(this, "Choose Xbutil/Xsdb JSON output file", "Xbutil/Xsdb JSON Output File", false, (Resource2) null, filterExtensions);
		fPanel.addLabelFor(0, currentLine, "Xbutil/Xsdb JSON Output File: ", xbutilFileChooser, null);
		fPanel.addComponentRow(1, currentLine++, xbutilFileChooser, true);

		if (summaryUpdater == null) {
			String[] filterExtensions1 = new String[]{"aiecompile_summary"};
			compileSummaryChooser = new FilePathField(this, "Choose file", "AI Engine Compile Summary", false, (Resource2) null, filterExtensions1);
			fPanel.addLabelFor(0, currentLine, "AI Engine Compile Summary: ", compileSummaryChooser, null);
			fPanel.addComponentRow(1, currentLine++, compileSummaryChooser, true);

			String[] filterExtensions2 = new String[]{"run_summary"};
			runSummaryChooser = new FilePathField(this, "Choose file", "Run Summary", true, (Resource2) null, filterExtensions2);
			fPanel.addLabelFor(0, currentLine, "Run Summary: ", runSummaryChooser, null);
			fPanel.addComponentRow(1, currentLine, runSummaryChooser, true);

			// A default name with no folder; validateRunSummary places it beside the JSON file.
			runSummaryChooser.getEditor().setText("aiestatus.run_summary");
		}

		return fPanel;
	}

	/**
	 * Validates the inputs, then updates the existing summary or writes and opens a new one.
	 */
	@Override
	public void submit()
	{
		if (! validateXbutilFile())
			return;
		if (! validateCompileSummary())
			return;
		if (! validateRunSummary())
			return;

		// super.submit runs only after all three checks pass, and the update or write happens
		// after it.
		super.submit();

		if (summaryUpdater != null)
			updateExistingSummary();
		else 
			if (writeRunSummary())
				openSummaryFile();
	}

	private boolean validateXbutilFile()
	{
		// A null path ends validation with no warning.
		String path = xbutilFileChooser.getPathOrText(true);
		if (path == null)
			return false;

		ObjectMapper mapper = new ObjectMapper();

		String message = "";
		String error = "";

		BufferedInputStream fileBuffer = null;
		try {
			fileBuffer = new BufferedInputStream(new FileInputStream(path));
		} catch (FileNotFoundException e) {
			error = "File not found";
			message = message + "Invalid File: " + path;
		}
		if (fileBuffer != null) {
			try {
				// Empty JSON strings are read as null for object-typed fields instead of failing
				// the parse.
				mapper.setConfig(mapper.getDeserializationConfig().with(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT));
				Design design = mapper.readValue(fileBuffer, Design.class);
				GraphList aieMetadata = null;
				// Only the first device's AIE metadata is checked, and numGraphs is just a 0/1
				// flag for whether any graphs exist; the file is rejected only when both are
				// absent.
				if (design.getDevices().size() > 0 && design.getDevices().get(0).getAieMetadata() != null)
					aieMetadata = design.getDevices().get(0).getAieMetadata();

				int numGraphs = 0;
				if (design.getGraphs().size() > 0) {
					numGraphs = 1;
				}
				if(aieMetadata == null && numGraphs == 0) {
					error = "Missing AI Engine Runtime Status";
					message = message + "AI Engine runtime status is missing: '" + path + "'";
				} 
			} catch (JsonParseException jpe) {
				// JsonParseException is caught before IOException because it is a subclass; other
				// Jackson read failures, such as mapping errors, fall into the IOException branch.
				error = "JSON Parser Error";
				message = message + "JSON parser error: '" + path + "' " + jpe.getMessage();			
			} catch (IOException ioe) {
				error = "JSON File Error";
				message = message + "Error while reading file: '" + path + "' " + ioe.getMessage();
			}
		}

		// The stream is closed on every path, including when it was never opened, and xbutilFile
		// is set only when no error was recorded.
		FileUtils3.closeQuietly(fileBuffer);
		if (!error.isEmpty()) {
			HOptionPane.showTranslated(this, message, error, JOptionPane.WARNING_MESSAGE);
			return false;
		} 
		xbutilFile = new File(path);
		return true;
	}

	private boolean validateCompileSummary()
	{
		// We don't need this file if we're adding JSON  to the summary
		if (summaryUpdater != null)
			return true;

		String path = compileSummaryChooser.getPathOrText(true);
		if (path == null)
			return false;
		compileWorkdir = new File(path);
		return true;
	}

	private boolean validateRunSummary()
	{
		// We don't need this file if we're adding JSON  to the summary
		if (summaryUpdater != null)
			return true;
		// The raw editor text is read first, so a bare file name stays relative; text that
		// contains a slash, or empty text, goes through getPathOrText(false) instead.
		String path = runSummaryChooser.getEditor().getText();
		if (path.contains("/") || path.isEmpty())
			path = runSummaryChooser.getPathOrText(false);
		if (path == null)
			return false;
		// Example: "status" becomes "status.run_summary" and then "<JSON file
		// folder>/status.run_summary"; this relies on validateXbutilFile having set xbutilFile
		// first.
		if (! path.endsWith(".run_summary"))
			path += ".run_summary";
		// If no path specified, go to xbutil file location
		if (! path.contains("/"))
		    path = xbutilFile.getParentFile().getAbsolutePath()  + "/" + path;
		summaryFile = new File(path);

		// Declining to overwrite an existing file cancels the submit.
		if (!FileUtils3.confirmOverwrite(this, dialogTitle, summaryFile.getAbsolutePath()))
			return false;

		return true;
	}

	/**
	 * Writes a run_summary file that refers to the xbutil JSON output and the compiler workdir.
	 */
	private boolean writeRunSummary() {
		String message = "";
		String error = "";

		BufferedWriter writer;
		try {
			// The writer is opened before any content is built, so an unwritable path fails early
			// with a single warning.
			writer = new BufferedWriter(new FileWriter(summaryFile));
		} catch (IOException e1) {
			HOptionPane.showTranslated(this, " Unable to open '" + summaryFile.getAbsolutePath() + "'", "Invalid file", JOptionPane.WARNING_MESSAGE);
			return false;
		}

		// Generate the summary file
		long millis = Clock.now();
		String xbutilPath =  xbutilFile.getAbsolutePath();
		String xbFilePath = xbutilFile.getParentFile().getAbsolutePath();
		String xbSummaryPath = summaryFile.getParentFile().getAbsolutePath();

		// Remove the path from xbutil if this is the same directory as the summary file
		if (xbFilePath.equals(xbSummaryPath))
			xbutilPath = xbutilFile.getName();

		// Example: with summary folder /a/b, a workdir of /a/b/work becomes "work"; /a/bc stays
		// absolute because the character after the prefix isn't a separator, and /a/b stays
		// absolute because it isn't longer than the prefix.
		String workdirPath = compileWorkdir.getParentFile().getAbsolutePath();
		// Make workdir path relative if workdir is under summary dir
		if (workdirPath.startsWith(xbSummaryPath) && workdirPath.length() > xbSummaryPath.length()
				&& workdirPath.charAt(xbSummaryPath.length()) == File.separatorChar)
		    workdirPath = workdirPath.substring(xbSummaryPath.length()+1);

		StringBuilder buf = new StringBuilder();
		buf.append("{\n");
		buf.append("  \"schema_version\": {\n");
		buf.append("    \"major\": \"1\",\n");
		buf.append("    \"minor\": \"2\",\n");
		buf.append("    \"patch\": \"0\"\n");
		buf.append("  },\n");
		buf.append("  \"generation\": {\n");
		buf.append("    \"source\": \"vp\",\n");
		buf.append("    \"PID\": \"843\",\n");
		buf.append("    \"timestamp\": \"" + millis + "\"\n");
		buf.append("  },\n");
		buf.append("  \"files\": [\n");

		buf.append(" {\n");
		// Paths are escaped because they are spliced into hand-built JSON text.
		buf.append("      \"name\": \"" + jsonEscape(xbutilPath) + "\",\n");
		buf.append("      \"type\": \"AIE_RUNTIME_STATUS\"\n");
		buf.append("    },\n");

		buf.append("    {\n");
		buf.append("      \"name\": \"" + jsonEscape(workdirPath) + "\",\n");
		buf.append("      \"type\": \"AIE_COMPILER_WORKDIR\"\n");
		buf.append("    }\n");
		buf.append("  ]\n");
		buf.append("}\n");
		
		String resultsTag = buf.toString();

		try {
			writer.write(resultsTag);
		} catch (IOException ioe) {
			error = "Invalid File";
			message = " Unable to open '" + summaryFile.getAbsolutePath() + "' " + ioe.getMessage();
		}

		try {
			// Close runs even after a failed write, and an error from close replaces the message
			// of a write error.
			writer.close();
		} catch (IOException ioe) {
			error = "Invalid File";
			message = " Unable to open '" + summaryFile.getAbsolutePath() + "' " + ioe.getMessage();
		}

		// On failure false is returned, so submit does not open the file.
		if (!error.isEmpty()) {
			HOptionPane.showTranslated(this, message, error, JOptionPane.WARNING_MESSAGE);
			return false;
		}

		return true;
	}

	// Escape characters that would break a JSON string literal
	private static String jsonEscape(String value) {
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// aren't doubled again: C:\a"b becomes C:\\a\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private void updateExistingSummary() {
		// Only the JSON file is passed on; in this mode the compile and run summary paths play no
		// part.
		summaryUpdater.importAieRuntimeStatus(xbutilFile);
	}
	
	/**
	 * Opens the summary file
	 */
	private void openSummaryFile() 
	{
		ReportActions.openFiles(Collections.singletonList(summaryFile.getAbsolutePath()), false);
	}
}
