/*
 * Builds a two-way choice between an existing script and a new one. The first option pairs a radio
 * button with a combo of the utility file set's enabled script files, sorted by name. The second
 * pairs a radio button with a path field and a browse button, and a check box offers to copy
 * sources into the project. Listeners keep the radio choice in step with whatever the user
 * touches, and an ancestor listener picks the starting option when the panel is shown. Callers
 * read the outcome through getFile, validateInput, isCopySourcesSelected and isNewScriptSelected.
 */
package ui.dlg.sourcefiles;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ui.data.design.DesignGraphManager;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.dlg.base.FormPanel;
import ui.dlg.chooser.FileDialogs;
import ui.frmwork.resource.Resource2;
import ui.frmwork.tcl.TclUtils;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileFilters;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.BrowseButton;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.resources.PAResource3;
import ui.e.icon.Icons;

/**
 * Panel that lets the user pick an existing utility script from a drop-down or browse for the path of a new script file.
 */
public class ExistingOrNewScriptPanel extends FormPanel { 

    private ProjectManager project;
    private Component parent;
    /**
     * Dialog title, reused as the title of the warning boxes in validateInput.
     */
    private String m_title;
    /**
     * Path of a script to preselect in the existing-script combo, matched against the utility file
     * set while the combo is built.
     */
    private String initialFilePath;
    /**
     * Placeholder entry put in the combo when no script qualifies; the ancestor listener and
     * validateInput both test for it.
     */
    private static final String NO_EXISTING_SOURCES = "No Existing Utility Sources";
    private ButtonGroup scriptGroup = new ButtonGroup();
    private ResourceRadioButton existingRadio;
    private ResourceComboBox existingCombo;
    private ResourceRadioButton newRadio;
    private ResourceTextField newNameField;
    private ResourceJButton browseButton;  
    /**
     * Its enabled state matters as much as its tick, because isCopySourcesSelected requires both.
     */
    private CheckBox copySourcesCheckBox;
    
    public ExistingOrNewScriptPanel(Component parent, String title, ProjectManager project, String initialFilePath) {
        this.parent = parent;
        this.m_title = title;
        this.project = project;
        this.initialFilePath = initialFilePath;
        
        // The fields must be assigned before init, because the inner combo reads project and
        // initialFilePath while it is constructed.
        init();
    }

    /*
     * Initialize the control
     */
    private void init( ) {
        int row = 0;

        // Existing script section
        existingRadio = new ResourceRadioButton("Existing script", scriptGroup, true, PAResource3.ProjectFileChooserPanel_EXISTING_SCRIPT);        
        existingRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // existingCombo is assigned further down in init, but this listener only runs on a
                // user click, after init has finished.
                existingCombo.requestFocus();            
            }        
        });
        addComponentRow(0, row, existingRadio, false); 

        existingCombo = new ExistingScriptComboBox(PAResource3.ProjectFileChooserPanel_EXISTING_SCRIPT); 
        existingCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Picking any combo entry switches to the existing option, and a real SrcFile also
                // refreshes whether copying is allowed.
                existingRadio.setSelected(true);
                if (existingCombo.getSelectedItem() instanceof SrcFile) {
                    updateCopyState((SrcFile) existingCombo.getSelectedItem());
                }
            }
        });                
        addComponentRow(1, row, existingCombo, true); 
        row++;
              
        // New script section
        newRadio = new ResourceRadioButton("New script", scriptGroup, false, PAResource3.ProjectFileChooserPanel_NEW_SCRIPT);
        newRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // browseButton is created later in init; focus moves there only when the radio is
                // clicked.
                browseButton.requestFocus();            
            }        
        });        
        addComponentRow(0, row, newRadio, false);
               
        newNameField = new ResourceTextField("", PAResource3.ProjectFileChooserPanel_NEW_SCRIPT);
        // Any edit to the path selects the new option and enables copying, including the text set
        // by the browse button below.
        newNameField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { selectNewOption(); }
            public void removeUpdate(DocumentEvent e) { selectNewOption(); }
            public void changedUpdate(DocumentEvent e) { selectNewOption(); }
        });        
        // The field gets the row's horizontal weight and fill, while the browse button placed
        // after it gets none, so only the field stretches.
        placeComponentX(1, row, GridBagConstraints.RELATIVE, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 2.0, newNameField); 
        
        browseButton = new BrowseButton(PAResource3.ProjectFileChooserPanel_NEW_SCRIPT);
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                String descString = "Select a file";
                boolean xdcChooserMultiSelect = false;                
                ExtensionFileFilter xdcFilter = FileFilters.getScriptFilter();
                
                // Single-file chooser limited to the script filter.
                String chosenFile = FileDialogs.selectFileWithFilters(parent, descString, Collections.singletonList(xdcFilter), "", xdcChooserMultiSelect);
                // An empty result from the chooser, such as a cancelled dialog, leaves the field
                // and the options as they were.
                if (StringUtils2.isNotEmpty(chosenFile)) {
                    newNameField.setText(chosenFile);
                    newRadio.setSelected(true);   
                    copySourcesCheckBox.setEnabled(true);
                }                
            }
        });                         
        // The height is taken from the finished text field so the button lines up with it.
        int dim = newNameField.getPreferredSize().height;
        browseButton.setPreferredSize(new Dimension(dim, dim)); // reduce the size widthwise into a square
        placeComponentX(2, row, GridBagConstraints.REMAINDER, GridBagConstraints.EAST, GridBagConstraints.NONE, 0.0, browseButton); 
        
        row++;
        
        // copy source
        copySourcesCheckBox = new CheckBox("Copy sources into project", false, PAResource3.ProjectFileChooserPanel_COPY_SOURCES_INTO_PROJECT);
        copySourcesCheckBox.setMnemonic('I');
        addComponentRow(0, row, copySourcesCheckBox, true);        

        // When shown, highlight the new script option if there are no existing scripts
        this.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent event) {
                if(existingCombo.containsItemValue(NO_EXISTING_SOURCES)) {                    
                    newRadio.setSelected(true);                  
                    browseButton.requestFocus();
                } else {
                    existingRadio.setSelected(true);
                    existingCombo.requestFocus();
                    // When the combo is filled from the utility file set and the placeholder is
                    // absent, every entry is a SrcFile; an empty selection arrives as null and
                    // updateCopyState ignores it.
                    updateCopyState((SrcFile) existingCombo.getSelectedItem());                    
                }
            }
            public void ancestorMoved(AncestorEvent event) {}
            public void ancestorRemoved(AncestorEvent event) {}
        });
    }        

    /**
     * The check box is created after the text field's listener is attached, so the null guards
     * cover any document event fired before init assigns both fields.
     */
    private void selectNewOption() {
        if (this.newRadio != null) {
            newRadio.setSelected(true);
        }
        if (copySourcesCheckBox != null) {
            copySourcesCheckBox.setEnabled(true);
        }
    }

    /**
     * Looks the file up in the utility file set: copying is allowed when the set does not know the
     * file or reports it as not local, and disabled for a file the set marks local.
     */
    private void updateCopyState(SrcFile existingSrcFile) {
        if(existingSrcFile == null) return;
        SrcFile srcFile = project.getDesigns().getUtilityFileSet().findFileInSet(existingSrcFile.getFile());
        boolean active = srcFile == null || !srcFile.isLocal();
        copySourcesCheckBox.setEnabled(active);
    }
    
    /**
     * Reduces getFile to its last name element, so a chosen "/work/scripts/run.tcl" gives
     * "run.tcl", and no usable choice gives null.
     */
    public String getFileName() {
        File f = getFile();
        return f != null ? f.getName() : null;
    }
    
    /**
     * Returns null when the placeholder is selected, when the trimmed path is empty, or when
     * neither radio is selected.
     */
    public File getFile() {
        if (existingRadio.isSelected()) {
            if (existingCombo.getSelectedItem() instanceof SrcFile) {
                // Existing script selected
                return ((SrcFile)existingCombo.getSelectedItem()).getFile();
            }
        } else if (newRadio.isSelected()) {
            String chosenFile = newNameField.getText().trim();
            if (!chosenFile.isEmpty()) {
                // Get the script path from the text field
                return new File(chosenFile);
            }
        }
        
        return null;
    }

    public boolean validateInput() {
        //Check if valid file name selected
        String name = getFileName();
        // Selecting the placeholder yields a null name through getFile, which this check turns
        // into a warning.
        if(existingRadio.isSelected()) {
            if (name == null || name.equals(NO_EXISTING_SOURCES)) {
                HOptionPane.showTranslated(this, "Please select an existing file.", m_title, JOptionPane.WARNING_MESSAGE);
                return false;
            }
        } else if(newRadio.isSelected()) {
            // A blank or whitespace-only path trims to empty, so getFile returns null and the user
            // is asked for a name.
            if (name == null) {
                HOptionPane.showTranslated(this, "Please enter a file name.", m_title, JOptionPane.WARNING_MESSAGE);
                return false;
            }
            // checkFileName sees only the base name and writes its reason into buf, which is then
            // shown as the warning text.
            StringBuffer buf = new StringBuffer();
            if (!TclUtils.checkFileName(name, buf)) {
                HOptionPane.showObject(this, buf, m_title, JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
          
        return true;
    }
    
    public boolean isCopySourcesSelected(){
        // A box that is still ticked but was disabled by updateCopyState counts as not selected.
        return copySourcesCheckBox != null && copySourcesCheckBox.isEnabled() && copySourcesCheckBox.isSelected();
    }

    public boolean isNewScriptSelected() {
        return newRadio.isSelected();
    }

    // ------------------------------------------------------------------------/
    // Inner Class
    //-------------------------------------------------------------------------/                

    // Combo listing the enabled script files of the utility file set
    private class ExistingScriptComboBox extends ResourceComboBox{
                
        /**
         * When project is null no model is set, so the combo keeps whatever the superclass gave it
         * and only the renderer is replaced.
         */
        private ExistingScriptComboBox(Resource2 scriptType) {
            super(scriptType);
            
            if(project != null) {
                    DefaultComboBoxModel model = new DefaultComboBoxModel();
                    DesignGraphManager designMgr = project.getDesigns();
                    FileSet fileSet = designMgr != null ? designMgr.getUtilityFileSet() : null;
                    if (fileSet != null) {
                        // Keeps enabled script files and sorts them with String.compareTo on the
                        // name, which is case-sensitive, so "B.tcl" sorts before "a.tcl".
                        fileSet.getSrcFiles().stream().filter(
                                srcFile -> srcFile.getFileType().isScript() && srcFile.isEnabled()).sorted(
                                        (SrcFile o1, SrcFile o2) -> o1.getName().compareTo(o2.getName())).forEach(model::addElement);
                        if (model.getSize() > 0) {
                            // Without a match for initialFilePath the model keeps its default
                            // selection, which DefaultComboBoxModel sets to the first element
                            // added.
                            if (initialFilePath != null && !initialFilePath.isEmpty()) {
                                SrcFile initElement = fileSet.findFileInSet(new File(initialFilePath));
                                if (initElement != null) {
                                    model.setSelectedItem(initElement);
                                }                            
                            }
                        } else {
                            // Show a default message in place of an empty combo.
                            model.addElement(NO_EXISTING_SOURCES);
                        }
                    }
                // The model is installed even if no utility file set was found, leaving the combo
                // empty and without the placeholder.
                setModel(model);
            }
            
            setRenderer(new ScriptListRenderer());
        }
        
        @Override
        public Icons getItemDecoration(Object value) {
            // Real files show their status icon; the placeholder shows none.
            if (value instanceof SrcFile) {
                return ((SrcFile) value).getStatus();
            } else {
                return null;
            }
        }

        private class ScriptListRenderer extends ResourceComboBox.ItemRenderer {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                ItemRenderer comp = (ItemRenderer) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // Files are shown by full path rather than by the superclass text, other values by
                // toString, and null as no text.
                String text =(value instanceof SrcFile) ? ((SrcFile)value).getFullPath() : value != null ? value.toString() : null; 
                comp.setText(text);
                return comp;
            }
        }
    }          
}
