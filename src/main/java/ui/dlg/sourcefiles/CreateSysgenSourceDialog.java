/*
 * Asks for a module name and a language for a new System Generator source and pre-fills a module
 * name that is not yet taken. submit validates the name in a fixed order and stays open at the
 * first failure. Taken names are the file names of all sources in the project's file set, plus,
 * for the suggested name only, the caller's existingNames. getFileName turns an accepted name into
 * a project-local .slx path, and cancel clears the name so callers can tell a cancelled dialog
 * apart.
 */
package ui.dlg.sourcefiles;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.data.design.FileType;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.tcl.TclUtils;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;

public class CreateSysgenSourceDialog extends StandardDialog2 {
    /**
     * Forms the start of the path from getFileName. For example, module "filter_1" gives "<Local
     * to Project>/filter_1.slx".
     */
    private static final String LOCAL_PROJECT_PREFIX = "<Local to Project>";
    private static final String SYSGEN_FILE_EXTENSION = ".slx";
    
    private ResourceTextField moduleNameField;
    private DesignSourceComboBox typeCombo;
    
    private ProjectManager project;
    private FileSet designFiles;
    private Collection<String> existingNames;

    public CreateSysgenSourceDialog(Dialog dialog, ProjectManager project, Collection<String> existingNames) {
        super(dialog, "Create System Generator Source File");
        this.project = project;
        // The project's file set is read once here and used for every later name check.
        designFiles = this.project.getSources().getFileSet();
        this.existingNames = existingNames;

        init();
        ComponentUtils.setPreferredWidth(getContentPane(), ComponentUtils.scaleFloat(450.0F));
    }

    public String getModuleName() {
        return moduleNameField.getText();
    }

    public String getSelectedType() {
        return typeCombo.getSelectedItem().toString();
    }
    
    /**
     * Returns null when the name field is empty, which includes after cancel has cleared it.
     */
    public String getFileName() {
        return StringUtils2.isNotEmpty(getModuleName())
                ? LOCAL_PROJECT_PREFIX + "/" + getModuleName() + SYSGEN_FILE_EXTENSION
                : null;
    }
    
    @Override
    protected String getTitleText() {
        // Also sets the window title, so the window title and the header text are set together.
        setTitle("Create system generator source");
        return "Create a new System Generator source and add it to your project.";
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel form = createFormPanel();
        // row starts at -1 and is incremented before each use, so the first row is 0.
        int row = -1;

        row++;
        moduleNameField = form.addTextFieldWithLabel(0, row, "Module name:", suggestModuleName(existingNames), 
                PaResource.CreateSysgenFileDialog_MODULE_NAME, true, true);
        // The suggested name is selected so that typing replaces it.
        moduleNameField.selectAll();
        
        typeCombo = new DesignSourceComboBox(Arrays.asList(FileType.defaultLanguage(), FileType.alternateLanguage()),
                PaResource.CreateSysgenFileDialog_MODULE_NAME);
        // Preselects the project's target language when FileType.forName recognizes it, and
        // otherwise keeps the combo's own initial choice.
        FileType r = FileType.forName(project.getTargetLangName());
        if (r != null) {
            typeCombo.setSelectedItem(r);
        }
        row++;
        form.addComponentRow(0, row, typeCombo, true);
        
        FormPanel wrapper = new FormPanel(false, new Insets(3, 0, 0, 0));
        wrapper.addComponentRow(0, 0, form, true);

        setFocusComponent(moduleNameField);
        return wrapper;
    }

    @Override
    public void submit() {
        String moduleName = getModuleName();
        // Checks run in this order: empty, allowed characters, Tcl file-name rules, slashes, then
        // an existing .slx with the same name. The dialog submits only when all pass.
        if (!StringUtils2.isNotEmpty(moduleName)) {
            HOptionPane.showTranslated(this, 
                    "Please enter a module name.", getTitle(), 
                    2);
            return;
        }
        
        // isValidModuleName shows its own message, so nothing more is shown here.
        if (!isValidModuleName(moduleName)) {
            return;
        }

        if (!TclUtils.checkFileName(moduleName, null)) {
            HOptionPane.showTranslated(this, 
                    "'" + moduleName + "' is not a legal module name.", 
                    getTitle(), 
                    2);
            return;
        }

        if (moduleName.contains("/") || moduleName.contains("\\")) {
            HOptionPane.showTranslated(this, 
                    "'" + moduleName + "' cannot have slashes.", 
                    getTitle(), 
                    2);
            return;
        }

        if (moduleFileExists(moduleName)) {
            HOptionPane.showTranslated(this, 
                    "Please pick another module name this one is being used.", 
                    getTitle(), 
                    2);
            return;
        }

        super.submit();
    }
    
    @Override
    public void cancel() {
        // Clearing the name lets callers detect a cancel through getModuleName or getFileName.
        moduleNameField.setText((String) null);
        super.cancel();
    }
    
    private boolean moduleFileExists(String moduleName) {
        // Only file names are compared, so an existing "m.slx" in any folder of the file set
        // blocks module "m". The caller's existingNames is not consulted here.
        String name = moduleName + SYSGEN_FILE_EXTENSION;
        return getExistingFileNames().contains(name);
    }

    private String suggestModuleName(Collection<String> existing) {
        return makeUniqueName(null, existing);
    }
    
    /**
     * Tries prefix_1, prefix_2 and so on, using "module" when prefix is empty, until the name plus
     * .slx is in neither the project file names nor the given collection. For example, with
     * module_1.slx in the project and module_2.slx in the collection, the result is "module_3". A
     * null collection counts as empty.
     */
    private String makeUniqueName(String prefix, Collection<String> collection) {
        if (collection == null) {
            collection = Collections.emptySet();
        }
        String name = StringUtils2.isNotEmpty(prefix) ? prefix : "module";
        name += "_";

        int suffix = 1;
        // Project file names are collected once before the loop, not on each try.
        Collection<String> allNames = getExistingFileNames();
        while (true) {
            String s = name + suffix;
            String filename = s + SYSGEN_FILE_EXTENSION;
            if (allNames.contains(filename)) {
                suffix++;
                continue;
            }
            if (collection.contains(filename)) {
                suffix++;
                continue;
            }
            name = s;
            break;
        }

        return name;
    }
    
    /**
     * Builds a new list on every call, and the list is empty when the project has no file set.
     */
    private Collection<String> getExistingFileNames() {
        Collection<String> names = new ArrayList<>();
        if (designFiles != null) {
            for (SrcFile srcFile : designFiles.getAllSrcFiles()) {
                names.add(srcFile.getFile().getName());
            }
        }
        return names;
    }
    
    private boolean isValidModuleName(String moduleName) {
        // A name with disallowed characters shows a message about the module name and returns
        // false.
        boolean valid = StringUtils2.hasValidChars(moduleName);
        if (!valid) {
            ComponentUtils.showInvalidValue(this, "in your module name");
        }
        return valid;
    }
}
