/*
 * Replaces a component's HDL model parameters with those parsed from a top-level HDL source file,
 * and can add matching user-facing GUI parameters. loadFromProject pre-fills the source file and
 * entity name from the component's file groups, and the dialog's submit() lets the base class
 * proceed only when isInputValid() holds. doImport() clears the existing HDL parameters, reads the
 * new ones and infers user parameters. When the visibility box is ticked, it also adds a GUI
 * parameter for each HDL parameter that has none. The inner panel appends netlist and encryption
 * notes to the dialog's messageArea.
 */
package ui.dlg.businterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.swing.JComponent;

import ui.customizerjni.HACGCGuiData;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.data.common.filter.StringList;
import ui.data.coregen.Component2;
import ui.data.coregen.FileGroup;
import ui.data.coregen.FileNode;
import ui.data.coregen.GuiDataLoader;
import ui.data.coregen.HdlParameter;
import ui.data.coregen.IconProperties;
import ui.data.coregen.MiscCommands;
import ui.data.coregen.ModelParameterList;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.busycursor.DialogHelper;
import ui.dlg.busycursor.EncryptionCheck;
import ui.dlg.busycursor.FacetDialogPage;
import ui.dlg.busycursor.ipdialog.IpCatalog;
import ui.dlg.busycursor.ipdialog.ChoiceHelper;
import ui.dlg.busycursor.ipdialog.ListHelper;
import ui.dlg.hacgp.PackagerActions;
import ui.frmwork.events.GuiEvent;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.packager.IpPackagerView;

public class ImportParametersDialog extends PackagerDialogBase {

    /**
     * The header text area, which loadFromProject extends with notes. It is replaced whenever
     * createTopPanel() runs.
     */
    private HtmlTextPanel messageArea;
    private ImportParametersPanel panel;

    public ImportParametersDialog(IpPackagerView project) {
        super(project);
        setHasTopPanel(true);
    }

    @Override
    protected String getDialogTitle2() {
        return "Import IP Parameters";
    }

    @Override
    protected String getTitleText() {
        return "When re-importing the top-level source file, " +
                "all pre-existing HDL parameters will be removed from the component XML file.";
    }

    @Override
    protected JComponent createTopPanel() {
        // Creates a fresh component on every call and stores it in messageArea, so later notes
        // land in the most recently created one.
        messageArea = createDefaultTitleComponent();
        return messageArea;
    }

    @Override
    protected FacetDialogPage createPackagerPanel() {
        panel = new ImportParametersPanel();
        return panel;
    }

    @Override
    public void submit() {
        // Invalid input leaves the dialog open with no message. After a valid submit, a GuiEvent
        // carrying the current IP is dispatched through the view's event dispatcher.
        if (panel.isInputValid()) {
            super.submit();
            context.getViewContext().getEventDispatcher2().dispatch(new GuiEvent(285, this, context.getCurrentIp()));
        }
    }

    @Override
    protected Component createTitleComponent() {
        // Delegates to createTopPanel(), so this call also replaces messageArea.
        return createTopPanel();
    }

    private class ImportParametersPanel extends FacetDialogPage {

        /**
         * These fields are read by isInputValid() and doImport(). The two check boxes matter only
         * when parsing yields parameters.
         */
        FilePathField fileChooser;
        ResourceTextField entityNameField;
        CheckBox makeVisibleCheckBox;
        CheckBox modifyNamesCheckBox;

        private ImportParametersPanel() {
            init();
        }

        public void init() {
            setLayout(new BorderLayout());
            FormPanel form = new FormPanel();
            int iy = 0;
            form.addLabel(0, iy, "Top-Level source file:", false);
            String title = "Choose Top-Level Source File";
            // The file chooser uses the filter from FileFilters.createFilter(true, false) and
            // starts empty until loadFromProject fills it.
            fileChooser = new FilePathField(this, title, "", "Source Files", false, FileFilters.createFilter(true, false), PAResource2.ImportParametersDialog_CHOOSE_TOP_LEVEL_SOURCE_FILE);
            form.addComponentRow(1, iy++, fileChooser, true);

            entityNameField = form.addTextFieldWithLabel(0, iy++, "Top entity name:", "", PAResource2.ImportParametersDialog_TOP_ENTITY_NAME, true, true);

            makeVisibleCheckBox = form.addCheckBox(0, iy++, "Make all imported HDL parameters visible", true, PAResource2.ImportParametersDialog_MAKE_ALL_IMPORTED_HDL_PARAMETERS_VISIBLE, true, true);

            modifyNamesCheckBox = form.addCheckBox(0, iy, "Modify names of all imported HDL parameters", true, PAResource2.ImportParametersDialog_MODIFY_NAMES_OF_ALL_IMPORTED_HDL_PARAMETERS, true, true);

            add(form);
        }

        @Override
        public void loadFromProject(Component2 component) {
            assert component != null;

            // Takes the first common file group the component defines; if there is none, the
            // fields are left unchanged.
            FileGroup fileGroup = findTopLevelFile(component, null);

            if (fileGroup != null) {
                // Netlist based IP.
                if (fileGroup.getName().equalsIgnoreCase(IconProperties.getDeliveryNetlistNode().getKey())) {
                    // For a netlist group, a wrapper note is appended. The last file listed in the
                    // group becomes the candidate top file, resolved against the project directory
                    // when its path is relative.
                    messageArea.setText(messageArea.getText() + "\nWhen using the Delivery Netlist Flow, " +
                            "you must provide an HDL wrapper file or have simulation files for your netlist.");
                    String[] allnames = ListHelper.getFileNameArray(fileGroup);
                    String topLevelName = null;
                    if (allnames.length > 0) {
                        File top = new File(allnames[allnames.length - 1]);
                        if (top.isAbsolute())
                            topLevelName = top.toString();
                        else
                            topLevelName = new File(component.getProjectDirectory(), allnames[allnames.length - 1]).toString();
                    }

                    // If that file fails ChoiceHelper.isKnownId, the first common group other than
                    // the netlist group is used instead, taking its last file, or no file when it
                    // lists none.
                    if (topLevelName != null && !ChoiceHelper.isKnownId(topLevelName)) {
                        fileGroup = findTopLevelFile(component, IconProperties.getDeliveryNetlistNode());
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
                    // With no file or no group, the matching field is set to empty text.
                    fileChooser.setNormalizedPath(topLevelName != null ? topLevelName : "");
                    String topEntityName = fileGroup != null ? fileGroup.getTopEntityName() : "";
                    entityNameField.setText(topEntityName);

                }
                // HDL based IP.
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

                    // An encrypted top file stays selected, but a note says it cannot be parsed;
                    // doImport then skips it.
                    if (topLevelName != null && EncryptionCheck.isEncrypted(new File(topLevelName)))
                        messageArea.setText(messageArea.getText() + "\nTop-level source file is encrypted. Parsing encrypted files is not supported.");

                    // fileGroup is non-null here because of the outer check.
                    String topEntityName = fileGroup.getTopEntityName();
                    entityNameField.setText(topEntityName);
                }
            }
        }

        // Returns the first common file group whose name does not match the key of excludeFile.
        private FileGroup findTopLevelFile(Component2 component, FileNode excludeFile) {
            FileGroup fileGroup = null;
            // Groups are tried in listCommonItems() order, and null is returned when none matches.
            // A null excludeFile accepts the first group the component has.
            for (FileNode ver : IpCatalog.listCommonItems()) {
                FileGroup curFileGroup = component.findFileGroup(ver.getKey());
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
            // a non-empty entity name. For example, a blank entity name fails even when the file
            // is valid.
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

            // remove all HDL parameters on the current component and then add the new ones
            if (ChoiceHelper.isKnownId(fileName) &&  !EncryptionCheck.isEncrypted(new File(fileName))) {
                // Only a known, unencrypted file gets this far; otherwise nothing changes. The old
                // parameters are removed before the new ones are read, and parse messages collect
                // in errors.
                PackagerActions.removeAllHdlParameters(getCurrentComponent());
                MiscCommands.addModelParametersFromHdl(getCurrentComponent(), fileName, entityName, errors, cleanup);

                ModelParameterList hdlParams = getCurrentComponent().getModelParameters();
                // User parameters are inferred only when parsing produced at least one HDL
                // parameter.
                if (hdlParams.size() > 0) {
                    PackagerActions.inferUserParameters(getCurrentComponent());
                    if (makeVisibleCheckBox.isSelected()) {
                        // GUI data is loaded once and used to skip names that already have a GUI
                        // parameter. When it is null, no GUI parameter is added.
                        HACGCGuiData data = GuiDataLoader.loadGuiData(getCurrentComponent());
                        for (HdlParameter param : hdlParams) {
                            HACGCVectorPairStrStr displayParamAttributes = new HACGCVectorPairStrStr();

                            // if not modifying name , then set display_name attribute
                            if (!modifyNamesCheckBox.isSelected()) {
                                // The HDL name is kept as display_name. With the modify box
                                // ticked, the attribute list stays empty.
                                HACGCPairStrStr displayNameAttribute = new HACGCPairStrStr();
                                displayNameAttribute.setFirst("display_name");
                                displayNameAttribute.setSecond(param.getName());
                                displayParamAttributes.push_back(displayNameAttribute);
                            }
                            if (data != null && data.getGuiParam(param.getName(), false) == null)
                                MiscCommands.addParameter(param.getName(), null, getCurrentComponent(), displayParamAttributes);
                        }
                    }
                }
            }
        }
    }
}
