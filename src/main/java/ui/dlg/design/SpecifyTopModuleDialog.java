/*
 * Asks for the top module of either the design or the active simulation set and then applies it in
 * a progress task. For a design, the task applies an option set holding only the new top module.
 * For an RTL design it can also scan in include files and auto-order sources, depending on two
 * checkboxes. submit checks the name first and keeps the dialog open on failure. cancel can warn
 * about an invalid name when a warning text was given.
 */
package ui.dlg.design;

import java.awt.Component;
import java.awt.GridBagConstraints;

import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.bdcmd.DesignActions;
import ui.data.design.FileSet;
import ui.data.design.TopModuleDialog2;
import ui.data.rtl.OptionSet;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.project.ProjectManager;
import ui.resources.PaResourceKey;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;
import ui.views.messages.MessageDialogBase;

/**
 * These dialogs allow a user to specify a top module for a design or
 * a simulation. For an RTL design there is a set of additional options
 * that can be set at this point in the flow
 *
 */
public class SpecifyTopModuleDialog extends StandardDialog2
{
    private static String TITLE = "Specify Top Module";
    
    private ProjectManager project;
    
    private TopModuleDialog2 topModuleField;
    private CheckBox scanIncludesBox;
    private CheckBox autoReorderBox;
    
    /**
     * Non-null only through the first constructor; cancel checks this before warning.
     */
    private String warningMessage;
    
    private boolean simulation;
    
    private AppWindow parent;
    
    /**
     * Design mode: simulation stays false, and cancel may show the given warning.
     */
    public SpecifyTopModuleDialog(AppWindow parent, ProjectManager project, 
                                  String warning)
    {
        super(parent, TITLE);
        this.project = project;
        this.parent = parent;
        this.warningMessage = warning;
        init();
    }
    
    /**
     * Leaves warningMessage null, so cancel never asks for confirmation on this path.
     */
    public SpecifyTopModuleDialog(AppWindow parent, ProjectManager project, 
                                  boolean simulation)
    {
        super(parent, TITLE);
        this.project = project;
        this.parent = parent;
        this.simulation = simulation;
        init();
    }
    
    @Override
    protected String getTitleText()
    {
        if (simulation)
            return "Specify the top module name for your simulation: '" + 
                        project.getActiveSimSetDesign() + "'";
        else
        {
            return (project.isRtlDesign()) 
                    ? "Specify the top module name of your design. Initialize RTL file list based on selected top module." 
                    : "Specify the top module name of your design.";
        }
    }

    @Override
    protected Component createBodyComponent()
    {
        FormPanel form = createTitledForm("Options");
        
        int row = 0;
        if (simulation)
        {
            // The active simulation set is passed to the top module field, whereas design mode
            // passes null for that argument.
            FileSet rtlSet = project.getActiveSimSetDesign();
            form.addLabel(0, row, "Simulation top module name:", false);
            String tm = rtlSet.getTopModuleName();
            String help = "Select the top module for your simulation";
            topModuleField = new TopModuleDialog2( project, 
                                         this, rtlSet, null, tm, 
                                         PaResourceKey.TopModuleDialog_SELECT_TOP_MODULE_FOR_YOUR_SIMULATION );
            form.addComponentRow(1, row++, topModuleField, true);
        }
        else
        {
            FileSet rtlSet = project.getDesigns().getDefaultFileSet();
            form.addLabel(0, row, "Top module name:", false);
            String tm = rtlSet.getTopModuleName();

            String help = "Select the top module of your design.";
            topModuleField = new TopModuleDialog2( project, 
                                         this, null, null, tm, 
                                         PaResourceKey.TopModuleDialog_SELECT_TOP_MODULE_OF_YOUR_DESIGN);
            form.addComponentRow(1, row++, topModuleField, true);
        }
        
        // Both checkboxes exist only for a non-simulation RTL design; otherwise they stay null,
        // which is why runTask checks them for null.
        if (!simulation && project.isRtlDesign())
        {
            scanIncludesBox = new CheckBox( "Scan and add RTL include files", false, PaResourceKey.TopModuleDialog_SCAN_AND_ADD_RTL_INCLUDE_FILES);
            
            form.placeComponentX(0, row++, 2, GridBagConstraints.WEST, 
                                 GridBagConstraints.HORIZONTAL, 1.0, scanIncludesBox);

            autoReorderBox = new CheckBox("Auto re-order source files", false, PaResourceKey.TopModuleDialog_AUTO_RE_ORDER_SOURCE_FILES);
            // No row increment is needed after the last component in the form.
            form.placeComponentX(0, row, 2, GridBagConstraints.WEST, 
                    GridBagConstraints.HORIZONTAL, 1.0, autoReorderBox);
        }
        
        return form;
    }
    
    @Override
    public void showCentered()
    {
        //focus top module field
        SwingUtilities.invokeLater(() -> topModuleField.requestFocus());
        
        super.showCentered();
    }
    
    /**
     * Sets the top module with top module name,
     * and adds all HDL files in design folder or creates
     * include sources with all files in design folder (depending on user's option)
     * based on options selected by user.
     */
    @Override
    public void submit()
    {
        final String topModule = topModuleField.getTopModuleName();
        
        // Both the name check and the field's own confirmation must pass; either failure returns
        // and keeps the dialog open.
        if (!StringUtils2.isValidModuleName(topModule)) 
        {
            if (simulation)
            {
                HOptionPane.showTranslated(this, "Please specify a valid simulation top module name.", 
                        TITLE, 0);
            }
            else
            {
                HOptionPane.showTranslated(this, "Please specify a valid name for the top module of your design.", 
                        TITLE, 0);
            }
            return;
        }
        else if( !topModuleField.confirmTopModule( ) ) 
        {
            return;
        }

        // Reached only with a confirmed name; the change itself runs in the task below.
        super.submit();

        MessageDialogBase task  = new MessageDialogBase(parent.getSplitView())
        {
            @Override
            public String getDialogTitle()
            {
                return TITLE;
            }

            @Override
            public String getProgressMessage()
            {
                return "Setting top module";
            }

            @Override
            public void runTask()
            {
                super.runTask();

                if (simulation)
                {
                    // The simulation path reads the field again and trims it, while the design
                    // path uses the topModule captured at the start of submit.
                    final String topMod = topModuleField.getTopModuleName().trim();
                    DesignActions.setTopModule(project, project.getActiveSimSetDesign(), topMod);
                }
                else
                {
                    // A fresh option set carrying only the top module name is applied to the
                    // project.
                    OptionSet newOpts = new OptionSet();
                    newOpts.setTopModule(topModule);

                    DesignActions.applyRtlSettings(project, newOpts, false);

                    // Includes are scanned and sources re-ordered only after the new top module
                    // has been applied, both on the default file set.
                    if (scanIncludesBox != null && scanIncludesBox.isSelected())
                    {
                        DesignActions.addBlankSources(project, project.getDesigns().getDefaultFileSet(), true);
                    }

                    if (autoReorderBox != null && autoReorderBox.isSelected())
                    {
                        DesignActions.autoOrderSources(project, project.getDesigns().getDefaultFileSet(), true);
                    }
                }
            }

            @Override
            public boolean closesOnSuccess()
            {
                return true;
            }
        };

        ProgressDialog dlg = new ProgressDialog(parent, task);
        dlg.start();
    }
    
    @Override
    public void cancel()
    {
        final String topModule = topModuleField.getTopModuleName( );
        
        // Only with a warning text and an invalid name does cancel ask first; a result of 1
        // returns without calling super.cancel().
        if( warningMessage != null && !StringUtils2.isValidModuleName(topModule) )
            if( HOptionPane.showMessageOfType(this, 
                    warningMessage, 
                    TITLE, 
                    0, 
                    2) == 1)
                return;
        
        super.cancel();
    }
}
