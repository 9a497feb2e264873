/*
 * Replaces a component's ports with those parsed from a top-level HDL source file for a given
 * entity name. loadFromProject pre-fills the file and entity from the component's file groups, and
 * submit() proceeds only when isInputValid() holds. doImport() removes every existing port and
 * then adds the ports read from the file. The header places a warning icon beside messageArea,
 * which loadFromProject extends with netlist and encryption notes.
 */
package ui.dlg.businterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

import ui.data.common.filter.StringList;
import ui.data.coregen.Component2;
import ui.data.coregen.FileGroup;
import ui.data.coregen.FileNode;
import ui.data.coregen.IconProperties;
import ui.data.coregen.MiscCommands;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.busycursor.DialogHelper;
import ui.dlg.busycursor.EncryptionCheck;
import ui.dlg.busycursor.FacetDialogPage;
import ui.dlg.busycursor.ipdialog.ChoiceHelper;
import ui.dlg.busycursor.ipdialog.IpCatalog;
import ui.dlg.busycursor.ipdialog.ListHelper;
import ui.dlg.hacgp.PackagerActions;
import ui.frmwork.events.GuiEvent;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.packager.IpPackagerView;

public class ImportPortsDialog extends PackagerDialogBase {

    /**
     * Replaced on each createTopPanel() call. Both createHeaderPanel and createTitleComponent make
     * that call, so notes go to whichever was created last.
     */
    private HtmlTextPanel messageArea;
    private ImportPortsPanel panel;

    public ImportPortsDialog(IpPackagerView project) {
        super(project);
        setHasTopPanel(true);
    }

    @Override
    protected String getDialogTitle2() {
        return "Import Ports from HDL";
    }

    @Override
    protected String getTitleText() {
        return "When re-importing the top-level source file, " +
                "all pre-existing ports will be removed from the component XML file.";
    }

    @Override
    protected JComponent createTopPanel() {
        messageArea = createDefaultTitleComponent();
        return messageArea;
    }

    @Override
    protected JPanel createHeaderPanel() {
        // The header puts the warning icon on the west side, held at the top by the NORTH slot of
        // a nested BorderLayout panel, and the message area in the centre.
        JPanel jPanel = new JPanel(new BorderLayout());
        jPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 7, 7));

        // Uses the look-and-feel's standard option-pane warning icon; UIManager returns null when
        // that key has no icon.
        Icon warningIcon = UIManager.getIcon("OptionPane.warningIcon");
        JPanel iconPlacer = new JPanel(new BorderLayout());
        iconPlacer.add(new RecordableLabel(warningIcon), BorderLayout.NORTH);
        jPanel.add(iconPlacer, BorderLayout.WEST);

        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 9, 0, 0));

        // Create the top section of the dialog
        contentPanel.add(createTopPanel());
        jPanel.add(contentPanel, BorderLayout.CENTER);
        return jPanel;
    }

    @Override
    protected FacetDialogPage createPackagerPanel() {
        panel = new ImportPortsPanel();
        return panel;
    }

    @Override
    public void submit() {
        // Invalid input leaves the dialog open with no message. After a valid submit, a GuiEvent
        // carrying the current IP goes out through the view's dispatcher.
        if (panel.isInputValid()) {
            super.submit();
            context.getViewContext().getEventDispatcher2().dispatch(new GuiEvent(285, this, context.getCurrentIp()));
        }
    }

    @Override
    protected Component createTitleComponent() {
        return createTopPanel();
    }

    private class ImportPortsPanel extends FacetDialogPage {

        /**
         * Read by isInputValid() and doImport(), and filled by loadFromProject.
         */
        FilePathField fileChooser;
        ResourceTextField entityNameField;

        private ImportPortsPanel() {
            init();
        }

        public void init() {
            setLayout(new BorderLayout());
            FormPanel form = new FormPanel();
            int iy = 0;
            form.addLabel(0, iy, "Top-Level source file:", false);
            String title = "Choose Top-Level Source File";
            fileChooser = new FilePathField(this, title, "", "Source Files", false, FileFilters.createFilter(true, false), PAResource2.ImportPortsDialog_CHOOSE_TOP_LEVEL_SOURCE_FILE);
            form.addComponentRow(1, iy++, fileChooser, true);

            entityNameField = form.addTextFieldWithLabel(0, iy, "Top entity name:", "", PAResource2.ImportPortsDialog_TOP_ENTITY_NAME, true, true);

            add(form);
        }

        @Override
        public void loadFromProject(Component2 component) {
            assert component != null;


            // Takes the first common file group the component defines; if there is none, both
            // fields are left unchanged.
            FileGroup fileGroup = findTopLevelFile(component, null);

            if (fileGroup != null) {

                // Work for a netlist based IP.

                if (fileGroup.getName().equalsIgnoreCase(IconProperties.getDeliveryNetlistNode().getKey())) {
                    // For a netlist group, the last listed file becomes the candidate top file,
                    // resolved against the project directory when its path is relative.
                    messageArea.setText(messageArea.getText() + "\nWhen using the Delivery Netlist Flow, " +
                            "you must provide an HDL wrapper file or have simulation files for your netlist.");
                    String[] allnames = ListHelper.getFileNameArray(fileGroup);
                    String topLevelName = null;
                    if (allnames.length > 0) {
                        File top = new File(allnames[allnames.length - 1]);
                        if (top.isAbsolute())
                            topLevelName = top.toString();
                        else {
                            topLevelName = new File(component.getProjectDirectory(), allnames[allnames.length - 1]).toString();
                        }
                    }


                    // If that file fails isKnownId, the first other common group is tried. When no
                    // such group exists, the netlist path is kept and the entity name becomes
                    // empty.
                    if (topLevelName != null && !ChoiceHelper.isKnownId(topLevelName)) {
                        fileGroup = findTopLevelFile(component, IconProperties.getDeliveryNetlistNode());

                        if (fileGroup != null) {
                            allnames = ListHelper.getFileNameArray(fileGroup);
                            if (allnames.length > 0) {
                                File top = new File(allnames[allnames.length - 1]);
                                if (top.isAbsolute())
                                    topLevelName = top.toString();
                                else {
                                    topLevelName = new File(component.getProjectDirectory(), allnames[allnames.length - 1]).toString();
                                }
                            } else {
                                topLevelName = null;
                            }
                        }
                    }
                    fileChooser.setNormalizedPath(topLevelName != null ? topLevelName : "");
                    String topEntityName = fileGroup != null ? fileGroup.getTopEntityName() : "";
                    entityNameField.setText(topEntityName);
                }

                // Work for a HDL based IP.
                else {
                    String topLevelName = null;
                    String[] allnames = ListHelper.getFileNameArray(fileGroup);
                    if (allnames.length > 0) {
                        File top = new File(allnames[allnames.length - 1]);
                        if (top.isAbsolute())
                            topLevelName = top.toString();
                        else {
                            topLevelName = new File(component.getProjectDirectory(), allnames[allnames.length - 1]).toString();
                        }
                    }
                    fileChooser.setNormalizedPath(topLevelName != null ? topLevelName : "");

                    // An encrypted top file stays selected with a warning note, and doImport skips
                    // it.
                    if (topLevelName != null && EncryptionCheck.isEncrypted(new File(topLevelName)))
                        messageArea.setText(messageArea.getText() + "\nTop-level source file is encrypted.  Parsing encrypted files is not supported.");

                    String topEntityName = fileGroup.getTopEntityName();
                    entityNameField.setText(topEntityName);
                }
            }
        }

        private FileGroup findTopLevelFile(Component2 cmp, FileNode excludeFile) {
            FileGroup fileGroup = null;
            // Groups are tried in listCommonItems() order; a null excludeFile accepts the first
            // group found, and null is returned when nothing matches.
            for (FileNode ver : IpCatalog.listCommonItems()) {
                FileGroup curFileGroup = cmp.findFileGroup(ver.getKey());
                if (curFileGroup != null &&
                        (excludeFile == null ||
                                (excludeFile != null && !excludeFile.getKey().equalsIgnoreCase(curFileGroup.getName())))) {
                    fileGroup = curFileGroup;
                    break;
                }
            }

            return fileGroup;
        }

        public boolean isInputValid() {
            String s = getSourceFile();
            // Requires non-blank file text, a file type accepted by FileUtils3.isSupportedFile and
            // a non-empty entity name.
            return StringUtils2.hasText(s) && FileUtils3.isSupportedFile(s) && !getEntityName().isEmpty();
        }

        private String getSourceFile() {
            return fileChooser.getFileName();
        }

        private String getEntityName() {
            return entityNameField.getText();
        }

        @Override
        public void doImport(DialogHelper.ChangeKind kind) {
            String fileName = getSourceFile();
            String entityName = getEntityName();
            StringList errors = new StringList();
            boolean cleanup = false;
            // remove all ports on the current component and then add the new ones
            if (!EncryptionCheck.isEncrypted(new File(fileName))) {
                // Only encryption is checked here, not isKnownId. For an unencrypted file, all
                // ports are removed first and then addPortsFromHdl reads the new ones, collecting
                // its messages in errors.
                PackagerActions.removeAllPort(getCurrentComponent());
                MiscCommands.addPortsFromHdl(getCurrentComponent(), fileName, entityName, errors, cleanup);
            }

        }
    }
}
