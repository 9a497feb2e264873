/*
 * Shows a message dialog when one or more design file sets have an invalid or missing top module.
 * It offers three exclusive choices: specify new top modules, ignore the problem, or pick one
 * automatically. topModules, topModuleNames, topModuleEditors and the optional topModuleLabels are
 * parallel lists indexed by module position. The constructor fills the current names before init()
 * builds the title and body from them. After the dialog closes, callers read the choice through
 * the is...Selected methods and the typed names through getNewTopModules. submit keeps the dialog
 * open while the specify choice has an empty editor.
 */
package ui.dlg.design;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.data.design.DesignGraph;
import ui.data.design.FileSet;
import ui.data.design.TopModuleDialog2;
import ui.data.rtl.OptionSet;
import ui.dlg.base.FormPanel;
import ui.dlg.base.MessageDialog;
import ui.project.ProjectManager;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.resources.help.Descriptions;

/**
 * Gives the user options when top module is invalid
 * 
 */
public class TopModuleDialog extends MessageDialog
{
    private ResourceRadioButton ignoreRadio;
    private ResourceRadioButton specifyRadio;
    private ResourceRadioButton autoPickRadio;
    private ProjectManager project;
    /**
     * Each design graph here gets one name, one editor and, when there is more than one graph, one
     * label, all at the same index.
     */
    private ArrayList<DesignGraph> topModules;
    /**
     * Holds the top module currently set for each graph, or null when the graph has no file set.
     */
    private ArrayList<String> topModuleNames;
    private ArrayList<TopModuleDialog2> topModuleEditors;
    /**
     * Filled only when more than one module is shown; with a single module this stays empty.
     */
    private ArrayList<JLabel> topModuleLabels;
    
    public TopModuleDialog(Component parent, ProjectManager project, ArrayList<DesignGraph> topModules)
    {
        // The title becomes plural when more than one module is invalid, for example "Invalid Top
        // Modules" for two.
        super(parent, invalidTitle(topModules.size() > 1));
        this.project = project;
        this.topModules = topModules;
        this.topModuleNames = new ArrayList<String>(this.topModules.size());
        this.topModuleEditors = new ArrayList<TopModuleDialog2>(this.topModules.size());
        this.topModuleLabels = new ArrayList<JLabel>(this.topModules.size());
        
        for (DesignGraph moduleGraph : this.topModules)
        {
            FileSet fileSet = this.project.getDesigns().getFileSet(moduleGraph);
            if (fileSet != null)
            {
                OptionSet options = fileSet.getSrcOptions();
                this.topModuleNames.add(options.getTopModule());
            }
            else
            {
                this.topModuleNames.add(null);
            }
        }
        
        // Called only after topModuleNames is complete, because createTitleComponent reads it.
        super.init();
    }
    
    private static String invalidTitle(boolean isPlural)
    {
        return "Invalid Top Module" + (isPlural ? "s" : "");
    }
    
    @Override
    protected String getTitleText()
    {
        return null;
    }
    
    @Override
    protected Component createTitleComponent()
    {
        // With several modules the message joins their display names with commas, for example "Top
        // modules are currently invalid in A, B.". With one module it quotes the current top name,
        // or says none is defined when that name is null or empty.
        if (this.topModules.size() > 1)
        {
            StringBuilder moduleNameList = new StringBuilder();
            for (DesignGraph moduleGraph : this.topModules)
            {
                if (moduleNameList.length() > 0)
                {
                    moduleNameList.append(", ");
                }
                moduleNameList.append(moduleName(moduleGraph));
            }
            return new HtmlTextPanel("Top modules are currently invalid in " + moduleNameList.toString() + ".\n What would you like to do?");
        }
        else
        {
            String topModuleName = this.topModuleNames.get(0);
            String moduleName = moduleName(this.topModules.get(0));
            if (StringUtils2.isNotEmpty(topModuleName))
            {
                return new HtmlTextPanel("Top module '" + topModuleName + "' is currently invalid in " + moduleName + ".\n What would you like to do?");
            }
            else
            {
                return new HtmlTextPanel("Top module is not defined in " + moduleName + ".\n What would you like to do?");
            }
        }
    }
    
    /**
     * Returns the file set's type name when its type is named by type, otherwise the set's own
     * name. It returns an empty string when the graph has no file set.
     */
    private String moduleName(DesignGraph moduleGraph)
    {
        String name = "";
        FileSet fileSet = this.project.getDesigns().getFileSet(moduleGraph);
        if (fileSet != null)
        {
            if (fileSet.getFileSetType().isNamedByType())
            {
                name = fileSet.getTypeName();
            }
            else
            {
                name = fileSet.getName();
            }
        }
        
        return name;
    }
    
    @Override
    protected Component createBodyComponent()
    {
        // Create the main options
        FormPanel form = createTitledForm("Options");

        // Running grid row; each placement that advances it moves the next control one row down.
        int y = 0;
        ButtonGroup group = new ButtonGroup();
        
        // Enable or disable the editors when radio selections change
        ActionListener radioListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Set editor enabled based on whether the specify radio is selected
                for (int i = 0; i < TopModuleDialog.this.topModuleEditors.size(); ++i)
                {
                    // The editors and labels are enabled only while the specify radio is selected.
                    // Any radio's action re-evaluates this, so choosing ignore or auto-pick
                    // disables them again.
                    boolean visible = TopModuleDialog.this.specifyRadio.isSelected();
                    TopModuleDialog.this.topModuleEditors.get(i).setEnabled(visible);
                    // Guarded because the labels list is empty in the single-module layout.
                    if (TopModuleDialog.this.topModuleLabels.size() > i)
                    {
                        TopModuleDialog.this.topModuleLabels.get(i).setEnabled(visible);
                    }
                }
            }
        };
        
        // Specify
        if (this.topModules.size() == 1)
        {
            this.specifyRadio = new ResourceRadioButton("Specify a new top module:", group, false, PAResource.FloatingTopDialog_SPECIFY_NEW_TOP_MODULE);
            this.specifyRadio.addActionListener(radioListener);
            group.add(this.specifyRadio);
            form.addComponentRow(0, y, this.specifyRadio, false);
            
            // Create top module editor
            y = addEditor(form, y);
        }
        else
        {
            this.specifyRadio = new ResourceRadioButton("Specify new top modules for", group, false, PAResource.FloatingTopDialog_SPECIFY_NEW_TOP_MODULES);
            this.specifyRadio.addActionListener(radioListener);
            group.add(this.specifyRadio);
            form.placeComponentX(0, y++, 2, 17, 2, 1.0, this.specifyRadio);
            for (DesignGraph moduleGraph : this.topModules)
            {
                String moduleName = moduleName(moduleGraph);
                // The label is indented by 45 pixels and starts disabled, matching the editor that
                // follows it on the same row.
                JLabel dependentLabel = form.addLabel(0, y, moduleName + ": ", false);
                dependentLabel.setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createEmptyInsetsBorder(0, 45, 0, 0), dependentLabel.getBorder()));
                dependentLabel.setEnabled(false);
                this.topModuleLabels.add(dependentLabel);
                
                // Create top module editor
                y = addEditor(form, y);
            }
        }

        // Ignore
        Descriptions.pendingDescription = "Keep current top module and disable automatic compile order.";
        ignoreRadio = new ResourceRadioButton("Ignore and continue with invalid top module", group, false, PAResource.FloatingTopDialog_IGNORE_AND_CONTINUE_WITH_INVALID_TOP);
        ignoreRadio.addActionListener(radioListener);
        group.add(ignoreRadio);
        form.placeComponentX(0, y++, 2, 17, 0, 1.0, ignoreRadio);

        // Auto-pick
        autoPickRadio = new ResourceRadioButton("Automatically pick new top module", group, true, PAResource.FloatingTopDialog_AUTOMATICALLY_PICK_NEW_TOP_MODULE);
        autoPickRadio.addActionListener(radioListener);
        group.add(autoPickRadio);
        form.placeComponentX(0, y, 2, 17, 0, 1.0, autoPickRadio);

        return form;
    }
    
    private int addEditor(FormPanel form, int y)
    {
        // The next graph is chosen by how many editors exist, so addEditor must be called once per
        // module, in topModules order, for getNewTopModules to pair them correctly.
        FileSet fileSet = this.project.getDesigns().getFileSet(this.topModules.get(this.topModuleEditors.size()));
        // The editor gets a file set and a fresh OptionSet only when the set's type supports a top
        // module; otherwise both are null.
        fileSet = fileSet != null && fileSet.getFileSetType().supportsTopModule() ? fileSet : null;
        OptionSet optionSet = (fileSet != null && fileSet.getFileSetType().supportsTopModule() ? new OptionSet() : null);        
        String topModuleDescription = "Select the top module of your design";
        TopModuleDialog2 topModuleEditor = new TopModuleDialog2(project, this, fileSet, optionSet, "", PAResource.FloatingTopDialog_SELECT_TOP_MODULE_OF_YOUR_DESIGN);
        topModuleEditor.getBrowseButton().setMnemonic('M');
        // Starts disabled; the radio listener enables it when specify is chosen.
        topModuleEditor.setEnabled(false);
        form.addComponentRow(1, y++, topModuleEditor, true);
        this.topModuleEditors.add(topModuleEditor);
        
        return y;
    }

    public boolean isIgnoreSelected()
    {
        return ignoreRadio.isSelected();
    }

    public boolean isSpecifySelected()
    {
        return specifyRadio.isSelected();
    }

    public boolean isAutoPickSelected()
    {
        return autoPickRadio.isSelected();
    }
    
    /**
     * Pairs each graph with the name typed in the editor at the same index. The names can be empty
     * when specify was not chosen.
     */
    public ArrayList<Pair2<DesignGraph, String>> getNewTopModules()
    {
        ArrayList<Pair2<DesignGraph, String>> moduleRefs = new ArrayList<Pair2<DesignGraph, String>>();
        for (int i = 0; i < this.topModules.size(); ++i)
        {
            moduleRefs.add(new Pair2<DesignGraph, String>(this.topModules.get(i), this.topModuleEditors.get(i).getTopModuleName()));
        }
        
        return moduleRefs;
    }

    @Override
    public Dimension getPreferredSize()
    {
        int extraWidthForScrollbar = 30;
        return new Dimension(super.getPreferredSize().width + extraWidthForScrollbar, super.getPreferredSize().height);
    }
    
    @Override
    public void submit()
    {
        // Verify top module is properly specified
        if (this.specifyRadio.isSelected())
        {
            // With a single editor an empty name blocks submission. With several, any one empty
            // editor shows the error and returns before super.submit, so the dialog stays open.
            if (this.topModuleEditors.size() == 1 && !StringUtils2.isNotEmpty(this.topModuleEditors.get(0).getTopModuleName()))
            {
                HOptionPane.showTranslated(this, "Please specify a new top module.", invalidTitle(this.topModules.size() > 1), JOptionPane.ERROR_MESSAGE);
                return;
            }
            else if (this.topModuleEditors.size() > 1)
            {
                boolean verified = false;
                for (TopModuleDialog2 editor : topModuleEditors)
                {
                    if (!StringUtils2.isNotEmpty(editor.getTopModuleName()))
                    {
                        verified = true;
                        break;
                    }
                }
                
                if (verified)
                {
                    HOptionPane.showTranslated(this, "Please specify a new top module for each Fileset.", invalidTitle(this.topModules.size() > 0), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }
        super.submit();
    }
    
    @Override
    protected void initButtons(JPanel buttonPanel)
    {
        // Turn on OK, turn off Cancel
        super.initButtons(buttonPanel);
        // Leaves OK as the only visible button, so the user must choose one of the radios to close
        // the dialog.
        if (this.okButton != null)
        {
            this.okButton.setVisible(true);
        }
        if (this.cancelButton != null)
        {
            this.cancelButton.setVisible(false);
        }
        if (this.applyButton != null)
        {
            this.applyButton.setVisible(false);
        }
        if (this.closeButton != null)
        {
            this.closeButton.setVisible(false);
        }
        
        // The cast assumes the inherited button panel uses a FlowLayout; any other layout would
        // throw ClassCastException here.
        FlowLayout layout = (FlowLayout)buttonPanel.getLayout();
        layout.setAlignment(FlowLayout.CENTER);
        buttonPanel.setLayout(layout);
    }
}
