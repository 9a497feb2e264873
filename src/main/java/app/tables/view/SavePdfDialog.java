/*
 * Dialog that collects a title, an output file, a content scope and a page orientation, then
 * exports the diagram to PDF. The body lays these out as four form rows and seeds the title and
 * file name from whether the diagram is a platform or system diagram. submit normalizes the file
 * name, checks FileUtils3.confirm and then calls the diagram's export.
 */
package app.tables.view;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import ui.core.resources.messages.Messages;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.chooser.FileDialogs;
import ui.io.chooser.ChooserSettings;
import ui.utils.check.FileUtils3;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;

public class SavePdfDialog extends StandardDialog2 {

	private SystemDiagramView diagram;
	private ResourceComboBox contentCombo;
	private ResourceComboBox orientationCombo;
	private FilePathField fileChooser;
	private ResourceTextField titleField;

	public SavePdfDialog(Component owner, SystemDiagramView diagram) {
		super(owner, "Save as PDF File");
		this.diagram = diagram;
		init();
	}

	@Override
	protected String getTitleText() {
		return "Save contents as a PDF file.";
	}

	@Override
	protected Component createBodyComponent() {
		FormPanel panel = createTitledFormPanel("Settings");

		// A static field, so this text stays set for any chooser that reads it later.
		ChooserSettings.approveText = "Select file name for PDF file";

		final String PDF_DESC = "PDF Files";
		String[] pdf = {"pdf"};
		// Rows: title 0, file 1, content 2, orientation 3; rowCount is advanced after each.
		int rowCount = 0;

		final String PLATFORM_TITLE = "Platform Diagram";
		final String SYSTEM_TITLE = "System Diagram";
		titleField = panel.addTextFieldWithLabel(0, rowCount++,
				"Title:", diagram.isPlatformDiagram() ? PLATFORM_TITLE : SYSTEM_TITLE,
				diagram.isPlatformDiagram() ? Messages.FrankSavePDFDialog_PLATFORM_DIAGRAM : Messages.FrankSavePDFDialog_SYSTEM_DIAGRAM, true, true);

		fileChooser = new FilePathField(this, "Specify output PDF file",
				PDF_DESC, true, Messages.FrankSavePDFDialog_SPECIFY_OUTPUT_PDF_FILE, pdf);
		panel.addLabelFor(0, rowCount, "File: ", fileChooser, null);
		panel.addComponentRow(1, rowCount, fileChooser, true);
		String defaultName = diagram.isPlatformDiagram() ? "PlatformDiagram.pdf" : "SystemDiagram.pdf";
		// The default file name is placed in the start directory.
		fileChooser.setNormalizedPath(new File(FileDialogs.getStartDirectory(), defaultName).getPath());

		rowCount++;

		// content
		ArrayList<String> contentChoices = new ArrayList<>();
		// Index 0 means the entire view; submit relies on this order.
		contentChoices.add("Entire view");
		contentChoices.add("Visible part the view");
		contentCombo = panel.addComboBoxWithLabel(0, rowCount,
				"Content:", Messages.FrankSavePDFDialog_CONTENT, contentChoices.iterator(), false, false);

		rowCount++;
		ArrayList<String> orientationChoices = new ArrayList<>();
		orientationChoices.add("Portrait");
		orientationChoices.add("Landscape");
		orientationCombo = panel.addComboBoxWithLabel(0, rowCount,
				"Orientation:", Messages.FrankSavePDFDialog_ORIENTATION, orientationChoices.iterator(), false, false);

		return panel;
	}

	@Override
	public void submit() {
		String fileName = fileChooser.getPathOrText(false);
		// A null path does nothing and leaves the dialog open.
		if (fileName != null) {
			// The extension test ignores case, so 'plan.PDF' stays as it is while 'plan' becomes
			// 'plan.pdf'.
			if (!fileName.toLowerCase(Locale.ENGLISH).endsWith(".pdf")) {
				fileName += ".pdf";
			}
			if (FileUtils3.confirm(this, "Save As PDF", new File(fileName).getName())) {
				String title = titleField.getText().trim();
				// A blank or whitespace-only title exports as 'Diagram'.
				if (title.isEmpty()) {
					title = "Diagram";
				}
				String orientation = (String) orientationCombo.getSelectedItem();
				int i = contentCombo.getSelectedIndex();
				// Orientation is passed lowercased ('portrait' or 'landscape'), and the content
				// flag is true only for the first choice.
				diagram.getNlviewCommands().exportPdf(title, fileName, orientation.toLowerCase(),
						i == 0);
				// The dialog closes only after the export; if confirm returns false, nothing is
				// exported and it stays open.
				super.submit();
			}
		}
	}
}
