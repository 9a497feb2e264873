/*
 * Collects a CSV destination path and, on submit, runs a Tcl assign_bd_address export for the
 * address segments passed in. The form pre-fills the path with Sample.csv under the file dialog
 * start directory. Submit checks the field, lets the base dialog finish, then builds the command
 * from the segment names and evaluates it through the shared Tcl command manager.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.util.Collection;

import ui.TclCommandManager;
import ui.data.SelectableObject;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.chooser.FileDialogs;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.views.ProjectDesignWindow;

public class ExportAddressesDialog extends StandardDialog2 {
    ProjectDesignWindow view;
    Collection<SelectableObject> addresses;
    private FilePathField fileChooser;
    private static final String DEFAULT_FILE_NAME = "Sample";

    public ExportAddressesDialog(ProjectDesignWindow view0, Collection<SelectableObject> selAddresses) {
        super(view0.getWindow(), "Export to File");
        view = view0;
        addresses = selAddresses;
        init();
    }

    @Override
    protected String getTitleText() {
        return "Choose file to export the addresses.";
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel form = new FormPanel(false);
        form.addLabel(0, 0, "Export to File:", false);

        String title = "Choose CSV File to Export";
        String label = "CSV File";
        String initPath = FileDialogs.getStartDirectory() + FileUtils3.FILE_SEPARATOR + FileUtils3.getPathFor(DEFAULT_FILE_NAME + ".csv");
        fileChooser = new FilePathField(view.getWindow(), title, label, true, new String[]{"csv"}, PaResource.AddressExportDialog_EXPORT_TO_FILE);
        fileChooser.setPath(initPath);
        form.addComponentRow(1, 0, fileChooser, true);
        return form;
    }

    @Override
    public void submit() {
        // An empty file name returns before super.submit, so neither the base submit nor the
        // export runs.
        if (!StringUtils2.hasText(fileChooser.getFileName())) {
            return;
        }
        // The path is read from the field before the base submit, and the export runs after it.
        String path = FileUtils3.fileToPath(fileChooser.getFile());
        super.submit();
        runExport(path);
    }

    /**
     * Segment names are joined with single spaces inside a braced Tcl list, so segments a and b
     * give [get_bd_addr_segs {a b}] followed by -force. An empty collection, or names that are all
     * blank, leave the trimmed string empty, and then no command is sent.
     */
    private void runExport(String path) {
        String addressCommand = "";
        for (SelectableObject addr : addresses) {
            addressCommand += " " + addr.getName();
        }
        addressCommand = addressCommand.trim();
        if (StringUtils2.hasText(addressCommand)) {
            String tcmd = "assign_bd_address -export_to_file " + tclEscape(path) + " [get_bd_addr_segs {" + addressCommand + "}] -force";
            TclCommandManager.getInstance().evalAndPrint(tcmd);
        }
    }

    /**
     * Puts a backslash before each Tcl special character, space and tab so the path stays one
     * word, e.g. C:\My Files\x.csv becomes C:\\My\ Files\\x.csv.
     */
    private static String tclEscape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if ("\\$[]{}\"; \t".indexOf(c) >= 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
