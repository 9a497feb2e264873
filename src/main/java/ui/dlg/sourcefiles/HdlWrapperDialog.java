/*
 * A dialog that asks whether HDL wrapper files should be copied into the project so the user can
 * edit them, or added so the product manages and auto-updates them. The file list passed to the
 * constructor is used only for its size, which picks singular or plural wording in the title text.
 * The body holds two radio buttons in one group, and callers read the choice through
 * isCopyOptionSelected.
 */
package ui.dlg.sourcefiles;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import ui.data.design.SrcFile;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.views.ProjectDesignWindow;

public class HdlWrapperDialog extends StandardDialog2
{
    private ArrayList<SrcFile> hdlFiles;
    private ResourceRadioButton copyOption;
    
    public HdlWrapperDialog(ProjectDesignWindow dw, ArrayList<SrcFile> fileList)
    {
        super(dw.getHost2(), "Create HDL Wrapper");
        this.hdlFiles = fileList;
        init();
        
        ComponentUtils.setPreferredWidth(this.getContentPane(), ComponentUtils.scaleFloat(500f));
    }
    
    @Override
    protected String getTitleText()
    {
        String descriptionStr = "You can either add or copy the HDL wrapper file to the project. Use copy option if you would like to modify this file.";
        
        // The value set above is always replaced here: a size of 1 gives the singular sentence,
        // and any other size (0, 3) gives the plural one. The shared "copy option" sentence is
        // then appended.
        if (this.hdlFiles.size() == 1)
            descriptionStr = "You can either add or copy the HDL wrapper file to the project.";
        else
            descriptionStr = "You can either add or copy HDL wrapper files to the project.";
        descriptionStr += " Use copy option if you would like to modify this file.";
        
        return descriptionStr;
    }
    
    @Override
    protected Component createBodyComponent()
    {
        JPanel bodyPanel = new JPanel(new BorderLayout(5, 5));
        
        final FormPanel fp = new FormPanel(false, new Insets(10, 20, 0, 0));
        fp.setBorder(new TitledBorder2("Options"));
        
        // Incrementing row puts the copy button in row 0 and the managed button in row 1.
        int row = 0;
        // Because both buttons share this group, only one of them can be selected at a time.
        ButtonGroup bg = new ButtonGroup();

        String description = "This option will make a copy of the generated file. This file will not be overwritten during HDL generation.";
        // The copy button is kept in a field so that isCopyOptionSelected can query it later.
        this.copyOption = fp.addRadioButton(0, row++, "Copy generated wrapper to allow user edits", PaResource.AddHDLWrapperDialog_THIS_OPTION_WILL_MAKE_COPY, bg, true, false, true);
        
        description = "Added file would automatically be updated during HDL generation.";        
        fp.addRadioButton(0, row++, "Let " + AppEnvironment.getProductName() + " manage wrapper and auto-update", PaResource.AddHDLWrapperDialog_ADDED_FILE_WOULD_AUTOMATICALLY_BE_UPDATED, bg, true, true, true);
        
        bodyPanel.add(fp, BorderLayout.CENTER);        
        
        return bodyPanel; 
    }
    
    public boolean isCopyOptionSelected()
    {
        // copyOption is null until createBodyComponent has run, so this method needs the body to
        // be built first.
        return this.copyOption.isSelected();
    }
}
