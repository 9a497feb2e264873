/*
 * Builds a command that packs an implementation run's bitstream and related files into a hardware
 * container (hwx) for Vivado Lab Edition. HardwareFileType lists eight file kinds; each holds a
 * label, an extension, a command switch, a preference key and a FileFieldUpdater that fills in the
 * default path from the selected run. The dialog keeps one check box and one file field per type,
 * in two arrays indexed in enum order, and the check box states persist through ColorScheme
 * preferences. On submit the output path and files are validated and the selections saved. A
 * progress task then evaluates a write_hwx Tcl command built from the ticked, non-empty fields.
 */
package ui.dlg.project;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.TclCommandManager;
import ui.bdcmd.ProjectCommands;
import ui.data.experiment.Experiment;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.PAResource;
import ui.resources.help.Descriptions;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.e.icon.Icons;

public class ExportLabEditionDialog extends StandardDialog2 {

    /**
     * The default bit file is the bitstream's own file name inside the run directory. It is
     * accepted only when the bitstream is marked generated and the file exists.
     */
    public static class BitFileUpdater implements FileFieldUpdater {
        @Override
        public void updateFileField(final Experiment run, final FilePathField fileField) {
            File f = new File(run.getRunDirectory()
                    + FileUtils3.FILE_SEPARATOR
                    + run.getBitstream().getFileName());
            if (run.getBitstream().isGenerated() && f.exists()) {
                fileField.setNormalizedPath(f.getAbsolutePath());
            } else {
                // Otherwise the path and the visible editor text are both cleared and the chooser
                // starts in the run directory, so a path from a previously selected run does not
                // remain.
                fileField.setNormalizedPath("");
                fileField.getEditor().setText("");
                fileField.setInitialDirectory(run.getRunDirectory());
            }
        }
    }

    /**
     * Derives a sibling file of the bitstream by swapping its extension. For example, run
     * directory /r/impl_1 with bitstream top.bit gives /r/impl_1/top. after the cut, and
     * /r/impl_1/top.msk for extension msk.
     */
    public static class ExtensionFileUpdater implements FileFieldUpdater {
        private String extension;

        public ExtensionFileUpdater(final String extension) {
            this.extension = extension;
        }

        @Override
        public void updateFileField(final Experiment run, final FilePathField fileField) {
            String absName = run.getRunDirectory()
                    + FileUtils3.FILE_SEPARATOR
                    + run.getBitstream().getFileName();
            if (absName.length() > 3) { // strip the "bit" extension, keeping the dot
                absName = absName.substring(0, absName.length() - 3);
            }
            absName += this.extension;
            File f = new File(absName);
            // This is still gated on the bitstream being generated, so sibling files of an
            // ungenerated bitstream are never preselected.
            if (run.getBitstream().isGenerated() && f.exists()) {
                fileField.setNormalizedPath(f.getAbsolutePath());
            } else {
                fileField.setNormalizedPath("");
                fileField.getEditor().setText("");
                fileField.setInitialDirectory(run.getRunDirectory());
            }
        }
    }

    /**
     * Looks for a fixed file name directly in the run directory, independent of the bitstream
     * name. A non-empty run directory replaces the generated-bitstream check used by the other two
     * updaters.
     */
    public static class DebugNetsFileUpdater implements FileFieldUpdater {
        private String fileName;

        public DebugNetsFileUpdater(final String fileName) {
            this.fileName = fileName;
        }

        @Override
        public void updateFileField(final Experiment run, final FilePathField fileField) {
            File f = new File(run.getRunDirectory()
                    + FileUtils3.FILE_SEPARATOR
                    + fileName);
            if (run.getRunDirectory().length() > 0 && f.exists()) {
                fileField.setNormalizedPath(f.getAbsolutePath());
            } else {
                fileField.setNormalizedPath("");
                fileField.getEditor().setText("");
                fileField.setInitialDirectory(run.getRunDirectory());
            }
        }
    }

    /**
     * Strategy for prefilling a file field from a run. Each HardwareFileType holds one instance,
     * and onRunSelected calls it.
     */
    private interface FileFieldUpdater {
        void updateFileField(final Experiment run, final FilePathField fileField);
    }

    /**
     * Declaration order matters. The dialog's check box and field arrays are indexed by ordinal,
     * validateFiles needs fileFields[0] to be BIT_FILE, and the write_hwx switches follow this
     * order. Only ENCRYPTION_KEY_FILE starts unticked when no preference is stored.
     */
    public enum HardwareFileType {
        BIT_FILE("Bit file", "bit", true,
                "-bit", "BIT", new BitFileUpdater()),
                MASK_FILE("Mask file", "msk", true,
                        "-msk", "MASK", new ExtensionFileUpdater("msk")),
                        LL_FILE("Logic Location file", "ll", true,
                                "-ll", "LL", new ExtensionFileUpdater("ll")),
                                BIT_BINARY_FILE("Bitstream Binary file (no header)", "bin", true,
                                        "-bin", "BIT_BINARY", new ExtensionFileUpdater("bin")),
                                        LTX_FILE("Debug Mapping file", "ltx", true,
                                                "-ltx", "LTX", new DebugNetsFileUpdater("debug_nets.ltx")),
                                                RAW_BIT_FILE("Raw Bit file", "rbt", true,
                                                        "-rbt", "RBT", new ExtensionFileUpdater("rbt")),
                                                        ENCRYPTION_KEY_FILE("Encryption Key file", "nky", false,
                                                                "-nky", "NKY", new ExtensionFileUpdater("nky")),
                                                                MCS_FILE("MCS Bit file", "mcs", true,
                                                                        "-mcs", "MCS", new ExtensionFileUpdater("mcs"))
        ;

        /**
         * Uses Enum.valueOf, so an unknown constant name throws IllegalArgumentException and a
         * null name throws NullPointerException.
         */
        public static HardwareFileType fromName(String name) {
            return HardwareFileType.valueOf(HardwareFileType.class, name);
        }

        /**
         * Display label for the check box; with an s appended it also serves as the chooser's file
         * type description.
         */
        public String m_name;
        public String extension;
        public boolean enabledByDefault;
        /**
         * Switch written to write_hwx before the brace-quoted path.
         */
        public String switchName;
        /**
         * Suffix of the preference key EXPORT_LAB_EDITION_FILE_<key> that remembers the check box
         * state.
         */
        public String propertyKey;
        public FileFieldUpdater updater;

        HardwareFileType(final String name, final String extension,
                final boolean enabledByDefault, final String switchName,
                final String propertyKey, final FileFieldUpdater updater) {
            this.m_name = name;
            this.extension = extension;
            this.enabledByDefault = enabledByDefault;
            this.switchName = switchName;
            this.propertyKey = propertyKey;
            this.updater = updater;
        }
    }

    private static String TITLE = "Export Hardware Edition";

    private ProjectManager project;
    private ResourceComboBox implementationRunBox;
    private FilePathField hwxFileField;
    /**
     * Parallel arrays sized to HardwareFileType.values().length and filled by createFilesPanel;
     * index n corresponds to the n-th constant.
     */
    private FilePathField[] fileFields;
    private CheckBox[] fileCheckBoxes;
    private ResourceTabbedPane tabbedPane;
    private ProjectDesignWindow context;

    public ExportLabEditionDialog(final ProjectDesignWindow context) {
        super(context.getParentFrame(), TITLE);
        this.context = context;
        this.project = context.getProject();
        initDialog();
        // The height grows by 25 per file row: with eight types, 180 + 8 * 25 = 380, at a width of
        // 600, both scaled. It reads fileFields, which is null until createFilesPanel has run.
        this.getContentPane().setPreferredSize(ComponentUtils.scaledDimension(600, 180 + (this.fileFields.length * 25)));
    }

    @Override
    protected String getTitleText() {
        return "Export hardware container file (hwx) with programming/debugging files for Vivado Lab Edition.";
    }

    private JPanel createFilesPanel() {
        this.fileCheckBoxes = new CheckBox[HardwareFileType.values().length];
        this.fileFields = new FilePathField[HardwareFileType.values().length];
        int row = 0;
        final FormPanel panel = new FormPanel();
        panel.setBorder(new TitledBorder2("Include files"));
        int n = 0;
        for (final HardwareFileType fileType : HardwareFileType.values()) {
            final String key = "EXPORT_LAB_EDITION_FILE_" + fileType.propertyKey;
            // The check box starts from the remembered preference and falls back to the type's
            // default.
            final boolean enabled = ColorScheme.getInstance().getBoolean(key, fileType.enabledByDefault);
            this.fileCheckBoxes[n] = panel.addCheckBox(0, row, fileType.m_name + " (." + fileType.extension + ")", enabled, (Resource2) null, true, false);
            Descriptions.nextDescription = "Select file name";
            this.fileFields[n] = new FilePathField(
                    this,
                    "Specify file",
                    fileType.m_name + "s",
                    false,
                    new String[] { fileType.extension },
                    PAResource.ExportLabEditionDialog_SPECIFY_FILE
                    );

            panel.addComponentRow(1, row++, this.fileFields[n], true);
            this.fileFields[n].getEditor().setPreferredSize(new Dimension(200, 20));
            // Toggling any check box re-evaluates the enabled state of every field, not only its
            // own.
            this.fileCheckBoxes[n].addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    ExportLabEditionDialog.this.updateFileFieldsEnabled();
                }
            });
            n++;
        }
        return panel;
    }

    @Override
    protected Component createBodyComponent() {
        int row = 0;
        final FormPanel panel = new FormPanel();
        Descriptions.nextDescription = "Select file name";
        this.hwxFileField = new FilePathField(this, "Hardware Container File:", "Hardware Container Files", true, new String[] { "hwx" }, PAResource.ExportLabEditionDialog_HARDWARE_CONTAINER_FILE);
        panel.addLabelFor(0, row, "Location: ", this.hwxFileField, null);
        panel.addComponentRow(1, row++, this.hwxFileField, true);
        // The default container is hardwarelab.hwx in the project directory.
        String absName = this.project.getProjectDirPath();
        absName += FileUtils3.FILE_SEPARATOR + "hardwarelab.hwx";
        this.hwxFileField.setNormalizedPath(absName);

        this.implementationRunBox = new ResourceComboBox("Implementation Run", PAResource.ExportLabEditionDialog_IMPLEMENTATION_RUN) {
            @Override
            public Icons getItemDecoration(final Object o) {
                if (o instanceof Experiment) {
                    return ExportLabEditionDialog.this.context.getRunIcon((Experiment) o);
                } else {
                    return Icons.XILINX;
                }
            }

        };
        for (final Experiment run : this.project.getRunMgr().getRuns()) {
            if (run.isImplementation()) {
                this.implementationRunBox.addItem(run);
            }
        }

        // The selector is shown only when there is more than one run to choose from; with one run
        // the box is still filled and read by onRunSelected but not displayed. The listener is
        // attached after the primary run is selected, so that initial selection does not fire
        // onRunSelected.
        if (this.implementationRunBox.getItemCount() > 1) {
            panel.addLabel(0, row, "Select Run:");
            panel.addComponentRow(1, row++, this.implementationRunBox, false);
            this.implementationRunBox.setSelectedItem(this.project.getPrimaryRun());
            this.implementationRunBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    ExportLabEditionDialog.this.onRunSelected();
                }
            });
        }

        panel.addComponentRow(0, row, createFilesPanel(), true);
        // Order matters: the files panel must exist before these two calls, which index fileFields
        // and fileCheckBoxes. onRunSelected then prefills each field from the selected run.
        updateFileFieldsEnabled();
        onRunSelected();
        return panel;
    }

    /**
     * The loop uses fileType only to bound the count; n is the shared index into both arrays.
     */
    private void updateFileFieldsEnabled() {
        int n = 0;
        for (final HardwareFileType fileType : HardwareFileType.values()) {
            this.fileFields[n].setEnabled(this.fileCheckBoxes[n].isSelected());
            n++;
        }
    }

    private void onRunSelected() {
        final Experiment run = (Experiment) this.implementationRunBox.getSelectedItem();
        // This only warns; the fields are still updated. The bit file field is then cleared, and
        // validateFiles rejects it later if its editor is enabled.
        if (!run.getBitstream().isGenerated()) {
            HOptionPane.showTranslated(this, run.getName() + ": Bitstream file not available. Please generate bitstream and try again.", "Missing Bitstream file", JOptionPane.WARNING_MESSAGE);
        }
        int n = 0;
        for (final HardwareFileType fileType : HardwareFileType.values()) {
            fileType.updater.updateFileField(run, this.fileFields[n]);
            n++;
        }
    }

    private String validatedOutputPath() {
        // A null result from the field aborts submit before any file checks.
        String fileName = this.hwxFileField.getPathOrText(false);
        if (fileName == null) {
            return null;
        }
        // The extension check ignores case: lab becomes lab.hwx, while LAB.HWX is kept.
        // Locale.ENGLISH keeps the lowercasing independent of the default locale.
        if (!fileName.toLowerCase(Locale.ENGLISH).endsWith(".hwx")) {
            fileName += ".hwx";
        }
        // Declining the overwrite prompt returns null and so cancels the submit. The -force switch
        // added later is reached only after this confirmation.
        if (!FileUtils3.confirmOverwrite(this, "Export Lab Edition", new File(fileName).getAbsolutePath())) {
            return null;
        }
        return fileName;
    }

    /**
     * Checks only fields whose editor is enabled. A non-empty path must exist, and an empty path
     * is allowed except in the first field, the bit file. n counts existing files, and at least
     * one is required.
     */
    private boolean validateFiles() {
        int n = 0;
        for (final FilePathField fileField : this.fileFields) {
            if (fileField.getEditor().isEnabled()) {
                final String s = fileField.getEditor().getText().trim();
                if (s.length() > 0) {
                    if (!new File(s).exists()) {
                        String additionalMessage = "file does not exist";
                        HOptionPane.showTranslated(this, "'" + s + "' file does not exist.", "Invalid File", JOptionPane.WARNING_MESSAGE);
                        fileField.getEditor().selectAll();
                        fileField.getEditor().requestFocus();
                        return false;
                    } else {
                        n++;
                    }
                } else {
                    // Compares by identity against the first array slot, which holds BIT_FILE by
                    // enum order.
                    if (this.fileFields[0] == fileField) {
                        HOptionPane.showTranslated(this, "Bit file is missing. Please generate bitstream and try again.", "Missing File", JOptionPane.WARNING_MESSAGE);
                        return false;
                    }
                }
            }
        }
        if (n == 0) {
            HOptionPane.showTranslated(this, "There are no valid hardware files to generate hwx file.", "Missing Files", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    private void saveFileSelections() {
        int n = 0;
        for (final HardwareFileType fileType : HardwareFileType.values()) {
            final String key = "EXPORT_LAB_EDITION_FILE_" + fileType.propertyKey;
            // Persists every check box state, ticked or not, under the same keys that
            // createFilesPanel reads.
            ColorScheme.getInstance().setBoolean(key, this.fileCheckBoxes[n].isSelected());
            n++;
        }
    }

    @Override
    public void submit() {
        final String outputPath = validatedOutputPath();
        if (outputPath == null) {
            return;
        }

        if (!validateFiles()) {
            return;
        }
        // Reached only after both validations pass; the selections are saved and the export
        // started after the base submit.
        super.submit();
        saveFileSelections();
        final MessageDialogBase task = new MessageDialogBase() {
            @Override
            public String getTitle() {
                return TITLE;
            }

            @Override
            public String getMessage() {
                return "Exporting hardware container file";
            }

            @Override
            public void execute() {
                super.execute();
                // Example: with only the bit file ticked and an existing output, the command is
                // write_hwx {/p/hardwarelab.hwx} -bit {/r/top.bit} -force. Braces quote each path
                // for Tcl.
                String command = "write_hwx {" + outputPath + '}';
                // index and i advance together. The check box state is read again when the task
                // runs, and a ticked but blank field adds no switch.
                for (int index = 0, i = 0, len = HardwareFileType.values().length; i < len; i++, index++) {
                    if (ExportLabEditionDialog.this.fileCheckBoxes[index].isSelected()) {
                        final String fileName = ExportLabEditionDialog.this.fileFields[index].getEditor().getText().trim();
                        if (fileName.length() > 0) {
                            command += " " + HardwareFileType.values()[i].switchName + " {" + fileName + '}';
                        }
                    }
                }
                // Existence is tested when the task runs; the overwrite was already confirmed in
                // validatedOutputPath.
                if (new File(outputPath).exists()) {
                    command += " -force";
                }
                // Done before evalAndPrint, so the command is evaluated with this dialog's project
                // current.
                ProjectCommands.makeCurrentProject(ExportLabEditionDialog.this.project);
                TclCommandManager.getInstance().evalAndPrint(command);
            }
        };
        new ProgressDialog(this.context.getParentFrame(), task).start();
    }
}
