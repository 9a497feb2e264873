/*
 * Dialog that exports the schematic shown in a view to PDF by issuing a write_schematic Tcl
 * command. The form offers an output path, a content scope and a page orientation. The scope
 * choices are built from the view's page count when the form is created. On submit, the number of
 * choices tells the dialog which list was built, and the chosen index becomes the matching -scope
 * flag.
 */
package ui.views.schematic;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import ui.TclCommandManager;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.Strings2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.resources.help.Descriptions;

public class SavePdfDialog extends StandardDialog2 {

  private FilePathField pdfFileField;
  private ResourceComboBox orientationBox;
  private ResourceComboBox contentBox;
  private SchematicView view;

  /**
   * The view must be stored before initDialog runs, because building the body reads its page count
   * and current page.
   */
  public SavePdfDialog(Component c, SchematicView v) {

    super(c, "Save as PDF File");
    view = v;
    initDialog();
    setPreferredWidth(ComponentUtils.scaleFloat(500.0F));
  }

  @Override
  protected String getTitleText() {

    return "Save the current schematic contents as a PDF file.";
  }

  @Override
  protected Component createBodyComponent() {

    FormPanel form = createTitledFormPanel("Settings");

    int row = 0;
    String[] types = {
      "pdf",
    };
    // A static field, assigned before the path field is built, so the value stays set after this
    // dialog closes.
    Descriptions.chooserTitle = "Select file name for PDF file";
    pdfFileField = new FilePathField(this, "Specify output PDF file", "PDF Files", true, types,
        Strings2.SaveSchematicDialog_SPECIFY_OUTPUT_PDF_FILE);
    form.addLabelFor(0, row, "File: ", pdfFileField, null);
    form.addComponentRow(1, row, pdfFileField, true);
    // The default path is schematic.pdf in the file dialogs' start directory.
    String defFileName = FileDialogs.getStartDirectory() + FileUtils3.separator + "schematic.pdf";
    pdfFileField.setNormalizedPath(defFileName);

    ++row;
    ArrayList<String> contentItems = new ArrayList<String>();
    // Multi-page views get three choices (current page, visible part, all pages) and single-page
    // views get two. Submit depends on this count of three versus two.
    if (view.getPageCount() > 1) {
      contentItems.add("Page " + view.getCurrentPage());
      contentItems.add("Visible part of page " + view.getCurrentPage());
      contentItems.add("All Pages");
    } else {
      contentItems.add("Entire Schematic");
      contentItems.add("Visible part of the schematic");
    }
    contentBox = form.addComboBoxWithLabel(0, row, "Content:", Strings2.SaveSchematicDialog_CONTENT,
        contentItems.iterator(), false, false);

    ++row;
    ArrayList<String> orientItems = new ArrayList<String>();
    orientItems.add("Portrait");
    orientItems.add("Landscape");
    orientationBox = form.addComboBoxWithLabel(0, row, "Orientation:", Strings2.SaveSchematicDialog_ORIENTATION,
        orientItems.iterator(), false, false);

    return form;
  }

  @Override
  public void submit() {

    // With a null path nothing happens and the dialog stays open.
    String path = pdfFileField.getPathOrText(false);
    if (path != null) {
      // The extension check ignores case, so "out.PDF" is kept as is and "out" becomes "out.pdf".
      if (!path.toLowerCase(Locale.ENGLISH).endsWith(".pdf")) {
        path += ".pdf";
      }
      File file = new File(path);
      // Existence is checked before the overwrite prompt, so the command gets -force only when a
      // file was already there.
      boolean fileExists = file.exists();
      String title = "Save As PDF";
      // If the user declines the save, no command runs and the dialog stays open.
      if (FileUtils3.confirmSaveAs(this, title, file.getName())) {
        String orientation = (String) orientationBox.getSelectedItem();
        int contentIndex = contentBox.getSelectedIndex();

        String cmd = "write_schematic -format pdf -orientation " + (orientation.toLowerCase());
        // With three choices, index 0 maps to current_page, 1 maps to visible, and 2 (All Pages)
        // adds no scope. With two choices, only index 1 adds visible and the whole schematic gets
        // no scope. Example: "write_schematic -format pdf -orientation landscape -scope visible
        // -force" followed by the quoted path.
        if (contentBox.getItemCount() == 3) {
          if (contentIndex == 0) {
            cmd += " -scope current_page";
          } else if (contentIndex == 1) {
            cmd += " -scope visible";
          }
        } else if (contentIndex == 1) {
          cmd += " -scope visible";
        }
        if (fileExists) {
          cmd += " -force";
        }
        cmd += " " + FileUtils3.quotePath(file);
        TclCommandManager.getInstance().evalAndPrint(cmd);

        super.submit();
      }
    }
  }

}
