/*
 * Lets the user pick a PNG path for a chart and writes the chart image there. The form's single
 * path field is prefilled from the chart's Y-axis label, and submit checks the path before savePng
 * writes the file. File-chooser checking is switched off when the dialog initializes and switched
 * back on by cancel or just before a save.
 */
package ui.chart.export.png;

import com.jidesoft.chart.util.ChartUtils;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JLabel;

import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.chooser.FileDialogs;
import ui.frmwork.resource.Resource2;
import ui.report.actions.ReportActions;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.hints.chart.ChartBase;
import ui.utils.swing.ComponentUtils;

public class SavePngDialog extends StandardDialog2 {
	private static final String TITLE = "Save Chart as PNG File";
	private static final String PNG_EXTENSION = "png";

	private ChartBase chart;
	private FilePathField pathField;

	public SavePngDialog(ChartBase chart) {
        super(chart, TITLE);
		this.chart = chart;
		init();
	}

	@Override
	protected void init() {
        super.init();
        // Turned back on in cancel and in submit before saving; an early return from submit leaves
        // it off while the dialog stays open.
        FileDialogs.setCheckDisabled(true);
	}

	private String getYAxisName() {
		String yName = chart.getYAxis().getLabel().getLabel();
		// Drops a parenthesized suffix such as a unit: a label of "Power (mW)" becomes "Power"; a
		// label without "(" is returned whole.
		if (yName.contains("(")) {
			yName = yName.substring(0, yName.indexOf("(")).trim();
		}
		
		return yName;
	}

	@Override
	protected String getTitleText() {
		return "Save chart '" + getYAxisName() + "' as a PNG file.";
	}

	@Override
	protected Component createBodyComponent() {
		String yName = chart.getYAxis().getLabel().getLabel();
		if (yName.contains("(")) {
			yName = yName.substring(0, yName.indexOf("(")).trim();
		}
		FormPanel form = new FormPanel();
		int row = 0;
		// Example: label "Power (mW)" gives the chooser's start directory plus "Power.png", passed
		// through toValidFileName.
		String defaultPath = FileDialogs.getStartDirectory() + FileUtils3.FILE_SEPARATOR + FileUtils3.toValidFileName(yName + "." + PNG_EXTENSION);
		// pathField is still null on first build, so the label is bound to the field further down
		// with setLabelFor.
		JLabel label1 = form.addLabelFor(0, row, "File: ", pathField, null);
		String hint = "Choose PNG file to save to";
		pathField = new FilePathField(getOwner(), "Save to PNG File", "PNG Files", true, (Resource2)null, new String[]{ PNG_EXTENSION });
		pathField.setPath(defaultPath);
		pathField.getEditor().setColumns(60);
		label1.setLabelFor(pathField);
		form.addComponentRow(1, row, pathField, true);
		return form;
	}

    @Override
    public void cancel() {
        super.cancel();
        FileDialogs.setCheckDisabled(false);
    }
	
	@Override
	public void submit() {
		String path = pathField.getPathOrText(true);
		if (path == null) {
			return;
		}
	
		// Check for non-ascii characters in file path.
		if(!FileUtils3.isAsciiOnly(path)) {
		    ComponentUtils.showNonAsciiWarning(this, TITLE, "in file path");
		    return;
		}
		
        FileDialogs.setCheckDisabled(false);
		savePng(path);
		super.submit();
	}
	
	@Override
	public boolean hasBackgroundTask() {
		// Background handling is deferred to the base dialog only while isBqActive reports true;
		// otherwise the save runs in the foreground.
		if (AppEnvironment.isBqActive()) {
			return super.hasBackgroundTask();
		} else {
			return false;
		}
	}
	
	/**
	 * Save the chart as a png file.
	 * If the file extension was not entered it will be added automatically.
	 * @param path Path to the file
	 */
	private void savePng(String path) {
		File f = new File(path);        
		// Appends the default extension only when none is present: "chart" becomes "chart.png",
		// while "chart.jpg" is kept as is.
		if (!StringUtils2.isNotEmpty(FileUtils3.getExtension(f))) {
			path = path + "." + PNG_EXTENSION;
			f = new File(path);
		}
		try {
            	ChartUtils.writePngToFile(chart, f);
			
		} catch (FileNotFoundException ex) {
			ReportActions.showWarning("Failed to save " + path + " file. \nReason: '" + ex.getMessage() + "'", TITLE);
		}
	}
}
