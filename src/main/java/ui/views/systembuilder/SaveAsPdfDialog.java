/*
 * Asks for an output file, a content scope and a page orientation, then exports the shown block
 * design level to PDF by evaluating a write_bd_layout Tcl command. createBodyComponent builds the
 * form and proposes a file named after the design owner in the start directory. submit turns the
 * three choices into command options. The dialog closes through super.submit only after the user
 * confirms the save and the command has been evaluated.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ui.TclCommandManager;
import ui.data.addr.BlockDesign;
import ui.data.addr.DesignItem;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.chooser.FileDialogs;
import ui.resources.Strings2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.combo.ResourceComboBox;
import ui.resources.help.Descriptions;

public class SaveAsPdfDialog extends StandardDialog2 {

    private FilePathField outputFileChooser;
    private ResourceComboBox orientationCombo;
    private ResourceComboBox contentCombo;
    private Frame ownerFrame;
    /**
     * Supplies the default file name, the top-level check and the hierarchy cell path used in
     * submit.
     */
    private SystemBuilderView design;

    /**
     * Creates the PDF export dialog.
     *
     * @param parent the parent component
     * @param view   the schematic view.
     */
    public SaveAsPdfDialog(Component parent, SystemBuilderView view) {
        super(parent, "Save as PDF File");
        // The view must be set before initDialog, because createBodyComponent reads it for
        // the default file name.
        this.design = view;
        initDialog();
    }

    @Override
    protected String getTitleText() {
        return "Save contents as a PDF file.";
    }

    @Override
    protected Component createBodyComponent() {

        FormPanel panel = createTitledForm("Settings");
        String[] extensions = new String[1];
        extensions[0] = "pdf";

        // This writes a shared static field, so the new title applies to every other reader of
        // Descriptions.pdfFileSelectTitle.
        Descriptions.pdfFileSelectTitle = "Select file name for PDF file";

        final int row0 = 0;
        int x = 0;
        int y = row0;
        // PDF file
        outputFileChooser = new FilePathField(this,
                                              "Specify output PDF file",
                                              "PDF Files", true, extensions,
                                              Strings2.RSBSaveAsPDFDialog_SPECIFY_OUTPUT_PDF_FILE);
        panel.addLabelFor(x, y, "File: ", outputFileChooser, null);
        panel.addComponentRow(x + 1, y++, outputFileChooser, true);
        // initialize to default name
        String pathName = FileDialogs.getStartDirectory() + FileUtils3.PATH_SEPARATOR + design.getDesign().getOwner().getName() + ".pdf";
        outputFileChooser.setNormalizedPath(pathName);
        // content
        List<String> contents = new ArrayList<String>();
        // Order matters: submit treats index 1 as the visible part only.
        contents.add("Entire view");
        contents.add("Visible part the view");
        contentCombo = panel.addComboBoxWithLabel(x, y++, "Content:", Strings2.RSBSaveAsPDFDialog_CONTENT,
                                                  contents.iterator(), false, false);

        // add orientation combo box
        List<String> orientations = new ArrayList<String>();
        // submit lowercases the chosen text to form the -orientation value, portrait or landscape.
        orientations.add("Portrait");
        orientations.add("Landscape");
        orientationCombo = panel.addComboBoxWithLabel(x, y, "Orientation:",
                                                      Strings2.RSBSaveAsPDFDialog_ORIENTATION,
                                                      orientations.iterator(), false, false);

        return panel;
    }

    /**
     * Submits the dialog and writes the block design layout to the selected PDF file.
     */
    @Override
    public void submit() {
        String name = outputFileChooser.getPathOrText(false);
        // A null path leaves the dialog open with nothing written.
        if (name != null) {
            // The extension check ignores case, so 'plan.PDF' is kept and 'plan' becomes
            // 'plan.pdf'.
            if (!name.toLowerCase(Locale.ENGLISH).endsWith(".pdf")) {
                name += ".pdf";
            }
            File file = new File(name);
            // Existence is read before confirmSave, so -force is added only for a file already on
            // disk.
            boolean overwrite = file.exists();
            // If the user declines, no command runs and the dialog stays open.
            if (FileUtils3.confirmSave(this, "Save As PDF", file.getName())) {
                String orientation = (String)orientationCombo.getSelectedItem();
                int selectedIndex = contentCombo.getSelectedIndex();
                String cmd = "write_bd_layout -format pdf -orientation " + orientation.toLowerCase();
                // visible clip
                if (selectedIndex == 1) {
                    cmd += " -scope visible";
                }
                if (overwrite) {
                    cmd += " -force";
                }
                // For a level below the top, the design owner's cell path is added so that level
                // is exported.
                if (!design.getDesign().isTopLevel()) {
                    // export hierarchical level diagram
                    cmd += " -hierarchy [get_bd_cell " + BlockDesign.getPath((DesignItem)design.getDesign().getOwner()) + "]";
                }
                String filename = FileUtils3.toTclPath(file);
                // A path containing a space is braced so Tcl reads it as one word. For example,
                // Landscape, visible part, an existing file and the top level give
                // 'write_bd_layout -format pdf -orientation landscape -scope visible -force'
                // followed by the path.
                if (filename.contains(" ")) {
                    cmd += " {" + filename + "}";
                } else {
                    cmd += " " + filename;
                }
                TclCommandManager.getInstance().evalAndPrint(cmd);
                super.submit();
            }
        }
    }
}
