/*
 * Asks for a CSV file of address assignments and, on submit, evaluates assign_bd_address
 * -import_from_file with that path through the shared Tcl command manager. The path is read from
 * the field before the base submit runs, and it is quoted for Tcl before it goes into the command.
 */
package ui.views.systembuilder;

import java.awt.Component;

import ui.TclCommandManager;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.views.ProjectDesignWindow;

public class ImportAddressesDialog extends StandardDialog2 {
    ProjectDesignWindow view;
    private FilePathField fileChooser;

    public ImportAddressesDialog(ProjectDesignWindow view0) {
        super(view0.getWindow(), "Import from File");
        view = view0;
        init();
    }

    @Override
    protected String getTitleText() {
        return "Choose file to import the addresses.";
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel form = new FormPanel(false);
        form.addLabel(0, 0, "Import from File:", false);
        String title = "Choose CSV File to Import";
        String label = "CSV File";
        fileChooser = new FilePathField(view.getWindow(), title, label, false, new String[]{"csv"}, PaResource.AddressImportDialog_IMPORT_FROM_FILE);
        form.addComponentRow(1, 0, fileChooser, true);
        return form;
    }

    @Override
    public void submit() {
        // With no file name chosen, submit returns early, so neither the base submit nor the
        // import runs.
        if (!StringUtils2.hasText(fileChooser.getFileName())) {
            return;
        }
        String path = FileUtils3.fileToPath(fileChooser.getFile());
        super.submit();
        runImport(path);
    }

    private void runImport(String path) {
        // The path is appended to the command as a quoted Tcl word.
        String tcmd = "assign_bd_address -import_from_file " + tclQuote(path);
        TclCommandManager.getInstance().evalAndPrint(tcmd);
    }

    /**
     * Wraps the text in double quotes and puts a backslash before each backslash, quote, dollar
     * sign and bracket, so a"b$c becomes "a\"b\$c". Spaces and braces are left as they are, since
     * the surrounding quotes keep them in one word.
     */
    private static String tclQuote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '\\' || c == '"' || c == '$' || c == '[' || c == ']') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.append('"').toString();
    }
}
