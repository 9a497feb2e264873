/*
 * Builds a titled form of output choices: an EDIF netlist checkbox, a UCF constraints checkbox,
 * and optionally two exclusive radio buttons choosing fixed-only or all placement. The constructor
 * flags can hide the constraints choice and the placement pair. While both are shown, the
 * placement buttons are enabled only when constraints are checked.
 */
package ui.dlg.instterm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;

import ui.dlg.base.FormPanel;
import ui.resources.PAResource;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.radio.ResourceRadioButton;

public class FileTypesPanel extends FormPanel{

    public CheckBox netlistCheckBox;
    public CheckBox constraintsCheckBox;
    
    public ResourceRadioButton fixedPlacementCheckBox;
    public ResourceRadioButton allPlacementCheckBox;
    
    public FileTypesPanel(boolean showConstraints, boolean showPlacementOptions) {
        super();
        
        setBorder(new TitledBorder2("File types to generate"));
        
        // Both file types start checked, on rows 0 and 1; the placement buttons, when present,
        // take rows 2 and 3.
        netlistCheckBox = addCheckBox(0, 0, "Netlist (EDIF)", true, PAResource.FileTypesToGeneratePanel_NETLIST, true, true);
        constraintsCheckBox = addCheckBox(0, 1, "Constraints (UCF)", true, PAResource.FileTypesToGeneratePanel_CONSTRAINTS, true, true);
        
        if (!showConstraints) {
            // A hidden constraints box is also unchecked, so a caller reading it sees false rather
            // than the default true.
            constraintsCheckBox.setSelected(false);
            constraintsCheckBox.setVisible(false);
        }
        
        if (showPlacementOptions) {
            // The shared group keeps the two placement options mutually exclusive; when
            // showPlacementOptions is false neither field is created and both stay null, so
            // callers must check them.
            ButtonGroup placementOptionsGroup = new ButtonGroup();
            
            fixedPlacementCheckBox = addRadioButton(0, 2, "Export only fixed placement", PAResource.FileTypesToGeneratePanel_EXPORT_ONLY_FIXED_PLACEMENT, placementOptionsGroup,
                    true, true, true);
            fixedPlacementCheckBox.applyDefaultBorder();

            allPlacementCheckBox = addRadioButton(0, 3, "Export all placement", PAResource.FileTypesToGeneratePanel_EXPORT_ALL_PLACEMENT, placementOptionsGroup,
                    true, false, true);
            allPlacementCheckBox.applyDefaultBorder();

            if (!showConstraints) {
                fixedPlacementCheckBox.setSelected(false);
                fixedPlacementCheckBox.setVisible(false);
                allPlacementCheckBox.setSelected(false);
                allPlacementCheckBox.setVisible(false);                
            }
            
            if (showConstraints) {
                // The listener reacts only to clicks; the buttons start enabled, which matches the
                // constraints box being checked at first.
                constraintsCheckBox.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        fixedPlacementCheckBox.setEnabled(constraintsCheckBox.isSelected());
                        allPlacementCheckBox.setEnabled(constraintsCheckBox.isSelected());
                    }
                });
            }

        }
        
    }
}
