/*
 * Lets the user choose EDIF and/or Verilog output paths and writes the design's netlist to each
 * chosen path in a background task shown through a ProgressDialog. submit checks each selected
 * path first. If the design has blackbox debug cores and the user agrees, it runs
 * ImplementCoresTask first, and that task's onFinished starts ExportNetlistTask only once no
 * blackbox cores remain. ExportNetlistTask writes each non-empty path and, unless it failed,
 * closes the dialog through the base submit. Across submit and both tasks, an empty path string
 * means that format was not selected.
 */
package ui.dlg.instprop;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.bdcmd.DebugCoreManager;
import ui.bdcmd.NetlistWriter;
import ui.bdcmd.NetlistWriter.NetlistFormat;
import ui.data.common.TaskStatus;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.chooser.FileDialogs;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;
import ui.views.ProjectDesignWindow;
import ui.views.designs.UnsavedChangesManager;
import ui.views.messages.MessageDialogBase;

public class NetlistExportDialog extends StandardDialog2 {

    private final static String title = "Export Netlist";

    private FilePathField edifChooser;
    private FilePathField verilogChooser;
    private CheckBox edifCheck;
    private CheckBox verilogCheck;

    private ProjectManager project;
    private ProjectDesignWindow designView;

    /**
     * Only set here; when false, just the EDIF chooser is shown and Verilog is deselected, and the
     * header and prompt text change to match.
     */
    private boolean bothFormats = true;

    public NetlistExportDialog(ProjectDesignWindow designView) {
        super(designView.getFrame(), title);

        this.project = designView.getProject();
        this.designView = designView;
        init();
        // Keeps each chooser and the OK button in step with the checkboxes; it relies on init()
        // having already built those components.
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateEnabledState();
            }
        };
        // Run once by hand so the initial state matches the checkboxes before any click fires the
        // listener.
        updateEnabledState();
        edifCheck.addActionListener(actionListener);
        verilogCheck.addActionListener(actionListener);

        Dimension d = getContentPane().getPreferredSize();
        d.width = 500;
        getContentPane().setPreferredSize(d);
    }

    @Override
    protected Component createBodyComponent() {
        int row = 0;
        FormPanel formPanel = new FormPanel();

        // edif
        NetlistFormat format = NetlistFormat.EDIF;
        // Both checkboxes start selected, so by default both formats are exported.
        edifCheck = formPanel.addCheckBox(0, row, format.getDescription() + ":", true, (Resource2) null, true, false);
        edifChooser = createChooser(format);
        formPanel.addComponentRow(1, row, edifChooser, true);
        row++;

        // verilog
        format = NetlistFormat.VERILOG;
        verilogCheck = formPanel.addCheckBox(0, row, format.getDescription() + ":", true, (Resource2) null, true, false);
        verilogChooser = createChooser(format);
        // The hidden EDIF checkbox stays selected, so in single-format mode the EDIF chooser stays
        // enabled and EDIF is always exported.
        if (!bothFormats) {
            edifCheck.setVisible(false);
            verilogCheck.setVisible(false);
            verilogCheck.setSelected(false);
            verilogChooser.setVisible(false);
        } else {
            formPanel.addComponentRow(1, row, verilogChooser, true);
        }

        return formPanel;
    }

    @Override
    protected String getTitleText() {
        String titleText = (bothFormats ? "You can choose to export netlists in either EDIF or Verilog format." :
                                          "Please specify a file name to export the netlist.");
        return titleText;
    }

    private void updateEnabledState() {
        edifChooser.setEnabled(edifCheck.isSelected());
        verilogChooser.setEnabled(verilogCheck.isSelected());
        // OK is enabled only while at least one format is checked, so submit always has a path to
        // check.
        okButton.setEnabled(edifCheck.isSelected() || verilogCheck.isSelected());
    }

    private FilePathField createChooser(NetlistFormat format) {
        String[] ext = format.getExtensions().toArray(new String[1]);
        String filter = format.getFilter();
        // The default file is the project name in the start directory with the format's filter as
        // extension, e.g. a project named top gives <start dir>/top.<filter>.
        String initialFilePath = FileDialogs.getStartDirectory() + FileUtils3.SEPARATOR + project.getName() + "." + filter;
        String title = "Export netlist in " + format.getDescription() + " format";
        FilePathField fileChooser = new FilePathField(this, title, initialFilePath, format.getDescription(),
                                                      true, ext, PAResource.ExportNetlistDialog_EXPORT_NETLIST);
        fileChooser.setNormalizedPath(initialFilePath);
        return fileChooser;
    }

    @Override
    public void submit() {
        // An unchecked format gets an empty path, which both tasks read as "skip this format".
        String edifPath = edifCheck.isSelected() ? edifChooser.getPathOrText(true) : "";
        if (edifCheck.isSelected()) {
            if (!StringUtils2.checkFilePath(edifPath))
                return;

            // A non-ASCII path is refused with a warning, and the dialog stays open.
            if (!FileUtils3.isAsciiPath(edifPath)) {
                ComponentUtils.showNonAsciiWarning(this, title, "in file path");
                return;
            }
        }

        String verilogPath = verilogCheck.isSelected() ? verilogChooser.getPathOrText(true) : "";
        if (verilogCheck.isSelected()) {
            if (!StringUtils2.checkFilePath(verilogPath))
                return;

            if (!FileUtils3.isAsciiPath(verilogPath)) {
                ComponentUtils.showNonAsciiWarning(this, title, "in file path");
                return;
            }
        }

        // Debug cores still left as blackboxes are offered for implementation before export; if
        // the user declines, export goes ahead as is.
        if (project.getChipscopeHandle(designView.getProjectBase().getProjectState()).hasBlackboxCores()) {
            String message = "There are blackbox debug cores in the design. Would you like to implement these cores and then export the netlist?";
            // The plural wording is used only when both formats are visible and checked.
            if (edifCheck.isSelected() && verilogCheck.isSelected()) {
                if (bothFormats) {
                    message = "There are blackbox debug cores in the design. Would you like to implement these cores and then export the netlists?";
                }
            }

            if(HOptionPane.showMessage(this, message, "Implement Debug Cores",
                                         JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                UnsavedChangesManager ucm = new UnsavedChangesManager(designView.getConsoleFrame());
                // The implementation task is started from the Runnable handed to the save
                // confirmation, with the already validated paths.
                ucm.confirmSaveBeforeClose("implementing cores", new Runnable() {
                    @Override
                    public void run() {
                        ImplementCoresTask implementTask = new ImplementCoresTask(
                            NetlistExportDialog.this,
                            edifPath,
                            verilogPath);
                        new ProgressDialog(NetlistExportDialog.this,implementTask).start();
                    }
                });
                // Returns so the direct export below is skipped; on this path exporting is started
                // from ImplementCoresTask.onFinished instead.
                return;
            }
        }

        // Existing output files are deleted before exporting; this happens only on the direct
        // path, not after core implementation.
        if (edifCheck.isSelected()) {
            if (!edifPath.isEmpty() && FileUtils3.exists(edifPath)) {
                new File(edifPath).delete();
            }
        }
        if (verilogCheck.isSelected()) {
            if (!verilogPath.isEmpty() && FileUtils3.exists(verilogPath)) {
                new File(verilogPath).delete();
            }
        }

        ExportNetlistTask exportTask = new ExportNetlistTask(edifPath,verilogPath);
        new ProgressDialog(this,exportTask).start();
    }

    /**
     * Modal, non-cancelable task that implements the debug cores and carries the paths on to the
     * export; dialog is the parent for the follow-up ProgressDialog.
     */
    private class ImplementCoresTask extends MessageDialogBase {

        private String edifPath;
        private String verilogPath;
        private Dialog dialog;

        ImplementCoresTask(Dialog dialog, String edifPath, String verilogPath){
            this.edifPath=edifPath;
            this.verilogPath=verilogPath;
            this.dialog = dialog;
        }

        @Override
        public String getTitle() {
            return "Implement Debug Core";
        }

        @Override
        public String getProgressMessage() {
            return "Implementing debug core...";
        }

        @Override
        public void performTask() {
            DebugCoreManager debugCoreManager = new DebugCoreManager();
            debugCoreManager.implementDebugCore(project,designView.getProjectBase());
        }

        @Override
        public void onFinished(int status)
        {
            // On failure nothing more happens and the export dialog stays open.
            if (status == TaskStatus.STATUS_FAILED) {
                return;
            }

            // The blackbox check is repeated because implementation may not have cleared every
            // core; export starts only if none remain, queued onto the event thread.
            if (!project.getChipscopeHandle(designView.getProjectState()).hasBlackboxCores()) {
                SwingUtilities.invokeLater(() -> {
                    ExportNetlistTask exportTask = new ExportNetlistTask(
                        edifPath,
                        verilogPath);
                    new ProgressDialog(dialog,exportTask).start();
                });
            }
            else {
				String message = "Implement Debug Cores failed. Please check Tcl Console for details.";
                HOptionPane.showTranslated(NetlistExportDialog.this,
                                           message, "Implement Debug Cores",
                                           JOptionPane.ERROR_MESSAGE);
                // With cores still blackboxed, an error is shown and the whole export dialog is
                // cancelled.
                NetlistExportDialog.this.cancel();
            }
        }

        @Override
        public boolean isCancelable() {
            return false;
        }

        @Override
        public boolean isModal() {
            return true;
        }
    }


    /**
     * Writes the netlists for the non-empty paths; a failed export is not offered for retry.
     */
    private class ExportNetlistTask extends MessageDialogBase {

        private String edifPath;
        private String verilogPath;

        public ExportNetlistTask(String edifPath, String verilogPath) {
            this.edifPath = edifPath;
            this.verilogPath = verilogPath;
        }

        @Override
        public String getTitle() {
            return "Export Netlist";
        }

        @Override
        public String getProgressMessage() {
            return "Exporting netlist...";
        }

        @Override
        public boolean isRetryable() {
            return false;
        }

        @Override
        public void performTask() {
            if (!edifPath.isEmpty()) {
                File file = new File(edifPath);
                // Each file is written to its absolute path; Verilog is written after EDIF when
                // both are selected.
                NetlistWriter.exportNetlist(designView.getProjectBase(), FileUtils3.getAbsolutePath(file), false);
            }
            if (!verilogPath.isEmpty()) {
                File file = new File(verilogPath);
                NetlistWriter.exportNetlistAsVerilog(designView.getProjectBase(), FileUtils3.getAbsolutePath(file), false);
            }
        }

        @Override
        public void onFinished(int status) {
            if (status != TaskStatus.STATUS_FAILED) {
                // Calls the base dialog's submit, not this class's override, so the dialog closes
                // without checking paths or exporting again; on failure it stays open.
                NetlistExportDialog.super.submit();
            }
        }
    }
}
