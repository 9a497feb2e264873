package ui.dlg.design;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;

import ui.data.ComponentDisplay;
import ui.data.design.FileSet;
import ui.data.device.oracle.DeviceInfo;
import ui.data.experiment.Experiment;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.project.ProjectManager;
import ui.resources.PAResource3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.views.designs.DesignStage;
import ui.views.designs.MainViewManager;

/**
 * A dialog that allows the user to choose settings to open the requested stage
 * with (utilizes the settings for the primary or secondary run).
 * 
 *
 */
public class OpenDesignChooserDialog extends StandardDialog2
{
    private ProjectManager project;

    private DeviceInfo part;
    private FileSet constraintSet;

    private ResourceRadioButton synthesisButton;
    private ResourceRadioButton implementationButton;
    
    public OpenDesignChooserDialog(MainViewManager viewMgr)
    {
        super(viewMgr.getWindow(), "Open " + DesignStage.NETLIST_PLANNING.getDesignName());
        project = viewMgr.getProject();
        init();
    }
    
    /**
     * Names only the settings that differ. Example: the constraint set differs and the part
     * matches, giving "Synthesis constraint set is different from implementation settings."
     */
    @Override
    protected String getTitleText()
    {
        String text = "Synthesis ";
        boolean diffSource = (!project.isSameDesignSource());
        boolean diffPart = (!project.isSamePart());
        
        if (diffSource)
            text += "constraint set ";
        if (diffSource && diffPart)
            text += "and ";
        if (diffPart)
            text += "part ";
        
        // Uses the plural verb only when both the constraint set and the part are listed.
        if (diffSource && diffPart)
            text += "are ";
        else
            text += "is ";
        
        text += "different from implementation settings. ";
        text += "Please choose which settings you would like to open the " +
                    DesignStage.NETLIST_PLANNING.getDesignName().toLowerCase() + 
                " with.";

        return text;
    }

    @Override
    protected Component createBodyComponent()
    {
        FormPanel form = createTitledForm("Open with");
        
        
        int row2 = 0;
        Experiment secondary = project.getSecondaryRun();
        Experiment primary = project.getPrimaryRun();
        
        ButtonGroup grp = new ButtonGroup();
        
        // The secondary run stands for synthesis and the primary run for implementation; each row
        // is added only if that run exists.
        if (secondary != null)
            synthesisButton = addSettingsRow(form, row2++, grp, secondary);
        
        // Each settings row takes two grid rows, the radio button and the info form below it.
        // Starting implementation at row 2 keeps it below the synthesis rows even when synthesis
        // is absent.
        row2 = 2; //CRUDE: make space to fit the panel
        if (primary != null)
            implementationButton = addSettingsRow(form, row2++,grp, primary);
        
        return form;
    }
    
    /**
     * Creates a radio and some extra information under it (the part, 
     * constraint set, etc.).
     * 
     * @param form the form to add the row to
     * @param row the row to add the row to
     * @param grp the buttongroup to add the button to
     * @param exp Experiment for extracting the information
     * @return created button
     */
    private ResourceRadioButton addSettingsRow(FormPanel form, int row, 
                                               ButtonGroup grp, Experiment exp)
    {
        // The label comes from the run's own synthesis flag, not from the row it is placed in.
        String defText = exp.isSynthesis() ? 
                            "Synthesis Settings" : "Implementation Settings (active)";

        //CRUDE: try to exist with/without syn/impl experiment
        //in this case synt = secondary
        String strSyn = "Synthesis Settings";
        String strImpl = "Implementation Settings (active)";
        
        PAResource3 resource = (exp.isSynthesis()) 
                                ? PAResource3.OpenNetlistDesignChooserDialog_SYNTHESIS_SETTINGS
                                : PAResource3.OpenNetlistDesignChooserDialog_IMPLEMENTATION_SETTINGS;
        // All buttons share grp, so only one can be selected; the active run starts selected.
        ResourceRadioButton button = form.addRadioButton(0, row++, defText, resource, grp, true, exp.isActive(), false);

        FormPanel infoForm = new FormPanel(null, new Insets(3, 3, 3, 3));
        addInfoRow(infoForm, 0, "Constraint Set: ", exp.getSettings().getConstraintSet().getName());
        addInfoRow(infoForm, 1, "Part: ", ComponentDisplay.getDisplayText(exp.getSettings().getPart()));
        form.placeComponentX(0, row, 2, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0, infoForm);
        
        return button;
    }
    
    private void addInfoRow(FormPanel form, int row, String label, String value)
    {
        JLabel lab = form.addLabel(0, row, label, false);
        // The 50-pixel left inset indents the info lines under the radio button.
        lab.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 50, 0, 0));
        form.addLabel(1, row, value, true);
    }
    
    /**
     * Null until submit has read the settings of an existing run.
     */
    public DeviceInfo getPart()
    {
        return part;
    }
    
    public FileSet getConstraintSet()
    {
        return constraintSet;
    }
    
    /**
     * Gets the settings
     */
    @Override
    public void submit()
    {
        // Any state other than the synthesis button being selected picks the primary run. If the
        // chosen run is null, part and constraintSet keep their previous values.
        Experiment exp = (synthesisButton != null && synthesisButton.isSelected()) ? project.getSecondaryRun() : project.getPrimaryRun();
        if (exp != null)
        {
            part = exp.getSettings().getPart();
            constraintSet = exp.getSettings().getConstraintSet();
        }
        super.submit();
    }
}
