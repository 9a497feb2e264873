/*
 * Asks for an XDC output file and whether to include unconstrained placement locations, then
 * exports the floorplan's constraints under a progress dialog. submit checks the path, stores its
 * parent directory back on the design and starts an ExportTask. The task's runTask does the
 * export, and its onStatusChanged completes the dialog's own submit unless the task failed, so a
 * failed export leaves the dialog open.
 */
package ui.dlg.instterm;

import java.awt.Component;
import java.io.File;

import ui.bdcmd.DialogService;
import ui.data.FloorplanDesign;
import ui.data.common.TaskStatus;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.views.messages.MessageDialogBase;

public class ExportConstraintsDialog extends StandardDialog2 {

    private static final String EXPORT_TITLE = "Export Constraints";

    private FloorplanDesign design;

    private FilePathField fileChooser;

    private CheckBox includeUnconstrainedCheckBox;

    public ExportConstraintsDialog(Component parent, FloorplanDesign design) {
        super(parent, EXPORT_TITLE);
        this.design = design;
        initDialog();
    }

    @Override
    protected Component createBodyComponent() {
        int row = 0;
        FormPanel table = new FormPanel();
        table.addLabel(0, row, "Output file name: ");
        String fileListTitle = "constraints in XDC format";
        String title = "Export '"+ design.getName() +"' constraints in XDC format";
        // The stored cell name serves as a directory prefix: with cell name "/work/out" and a
        // timing flow named "impl", the default is "/work/out", the separator, then "impl.xdc".
        String defaultName = design.getCellName() + FileUtils3.SEPARATOR +
            design.getProject().getTimingFlow().getName() + ".xdc";
        String acronym = "Export constraints in XDC format";
        fileChooser = new FilePathField(this, title, defaultName,
                "XDC Files", true, PAResource.ExportConstraintsDialog_EXPORT_CONSTRAINTS_IN_XDC_FORMAT, FileFilters.xdcFilter());
        fileChooser.setNormalizedPath(defaultName);
        // The file field sits in column 1 of row 0 beside its label; row then advances so the
        // checkbox lands on row 1.
        table.addComponentRow(1, row++, fileChooser, true);

        includeUnconstrainedCheckBox = table.addCheckBox(0, row, "Include unconstrained placement locations", false, PAResource.ExportConstraintsDialog_INCLUDE_UNCONSTRAINED_PLACEMENT_LOCATIONS, true, true);

        return table;
    }

    @Override
    protected String getTitleText() {
        return "Please specify file name to export XDC constraints.";
    }

    @Override
    public void submit() {
        String filename = fileChooser.getPathOrText(true);
        // An empty path returns with no message, and the dialog stays open.
        if (!StringUtils2.hasText(filename)) {
            return;
        }
        if(!FileUtils3.isAsciiPath(filename)) {
            ComponentUtils.showNonAsciiWarning(this, EXPORT_TITLE, "in file path");
            return;
        }

        File file = new File(filename);
        String lastDir = file.getParent();
        // Storing the parent directory makes the next default name start in the folder just used;
        // for a bare file name File.getParent returns null, and that is what gets stored.
        design.setCellName(lastDir);

        ExportTask task = new ExportTask(filename);
        ProgressDialog pd = new ProgressDialog(this, task);
        pd.start();
    }


    /** ------------------------- Export Task ------------------------- */
    private class ExportTask extends MessageDialogBase {
        private String filePath;

        public ExportTask(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public String getTitle() {
            return EXPORT_TITLE;
        }

        @Override
        public String getProgressMessage() {
            return "Exporting constraints...";
        }

        @Override
        public boolean isCancellable() {
            return false;
        }

        @Override
        public void runTask() {
            File file = new File(filePath);
            // The checkbox asks to include unconstrained locations, so the export flag is its
            // inverse.
            boolean constrainedOnly = !includeUnconstrainedCheckBox.isSelected();
            DialogService.exportFloorplanToXdc(design.getDesign(), design.getProject(), file, constrainedOnly, false);
        }

        @Override
        public boolean isIndeterminate(){return false;}

        @Override
        public void onStatusChanged(int status) {
            if (status != TaskStatus.STATUS_FAILED) {
                // The qualified super call reaches the outer dialog's inherited submit; a plain
                // submit() here would start the export again.
                ExportConstraintsDialog.super.submit();
            }
        }
    }

}
