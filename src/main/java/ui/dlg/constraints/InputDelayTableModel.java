/*
 * Table model for input-delay constraints. In getValueAt, model columns 0 to 5 map to enabled,
 * input name, clock name, reference clock, edge and alignment. setValueAt writes only model
 * columns 0, 3, 4 and 5. A write that the constraint reports as a change fires a cell update and
 * notifies listeners with the state captured before the edit.
 */
package ui.dlg.constraints;

import java.util.ArrayList;

import ui.data.timing.constraint.model.impl.InputDelayConstraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;

public class InputDelayTableModel extends ColumnedDelayEditor
{    
    public InputDelayTableModel(ConstraintSet cstrModel) { super(cstrModel); }
    
    @Override
    public ArrayList<ConstraintType> getConstraintTypes()
    {
        ArrayList<ConstraintType> arrayList = new ArrayList<ConstraintType>(1);
        // SET_INPUT_DELAY is the only type, and it decides which constraints the set returns for
        // this table.
        arrayList.add(ConstraintType2.SET_INPUT_DELAY);
        return arrayList;
    }
    
    @Override
    public String getHeaderTooltip(int col)
    {
        // A base tooltip with text takes precedence; otherwise a per-column resource is chosen.
        final String tip = super.getHeaderTooltip(col);
        if (StringUtils2.hasText(tip))
            return tip;
            
        PAResource2 resource = null;
        String newTip;
        switch (col)
        {
            case 1:
                newTip = "Clock to use as a reference for the input delay";
                resource = PAResource2.InputConstraintsTableModel_CLOCK_TO_USE_AS_REFERENCE;
                break;
            case 2:
                newTip = "The name of the input clock.";
                resource = PAResource2.InputConstraintsTableModel_NAME_OF_INPUT_CLOCK;
                break;
            case 3:
                newTip = "Choose which clock the input delay references";
                resource = PAResource2.InputConstraintsTableModel_CHOOSE_WHICH_CLOCK_INPUT_DELAY_REFERENCES;
                break;
            case 4:
                newTip = "Choose how the transition is aligned to the clock";
                resource = PAResource2.InputConstraintsTableModel_CHOOSE_HOW_TRANSITION_ALIGNED;
                break;
            case 5:
                newTip = " Choose the clock edges used to transfer the data";
                resource = PAResource2.InputConstraintsTableModel_CHOOSE_CLOCK_EDGES_USED_TO_TRANSFER;
                break;
            default:
                break;
        }

        // For columns outside 1 to 5 the resource stays null, and localize(null) is returned.
        return localize(resource);
    }
    
    /** Retrieve the data at the current row */
    @Override
    public Object getValueAt(int row, int col)
    {
        Constraint rule = getConstraintAt(row);
        if (rule != null)
        {
            if (rule instanceof InputDelayConstraint)
            {
                InputDelayConstraint info = (InputDelayConstraint)rule;
                // The cases are model columns; col is mapped through columns.getModelColumn first.
                switch (columns.getModelColumn(col))
                {
                   case 0: return info.isEnabled();
                   case 1: return info.getInputName();
                   case 2: return info.getClockName();
                   case 3: return info.getReferenceClock();
                   // The edge name is read relative to the row's current reference clock.
                   case 4: return info.getEdgeName(info.getReferenceClock());
                   case 5: return info.getAlignment();
                   default:
                        // Model columns past 5 are delegated to the base model.
                        return super.getValueAt(row, col);
                }
            }
        }
        // Rows with no constraint, or with one that is not an input delay, show nothing.
        return null;
    }
    
    /** Update the data */
    @Override
    public void setValueAt(Object aValue, int row, int col)
    {
        // Ignore empty values.
        if (!StringUtils2.isValueSet(aValue))
            return;

        Constraint rule = getConstraintAt(row);
        
        if (rule != null)
        {
            if (rule instanceof InputDelayConstraint)
            {
                boolean update = false;
                // The edit state is captured before the setter runs, so notifyRuleChanged receives
                // the values from before the change.
                ConstraintChange oldProps = rule.getEditState();                
                InputDelayConstraint info = (InputDelayConstraint)rule;
                switch (columns.getModelColumn(col))
                {
                   case 0: update = info.setEnabledValue(aValue); break;
                   // Model columns 1 and 2 have no case here, so writes to them change nothing.
                   case 3: update = info.setReferenceClockValue(aValue); break; 
                   // The edge is set relative to the reference clock as it stands when this cell
                   // is written.
                   case 4: update = info.setEdgeName(info.getReferenceClock(), aValue); break;
                   case 5: update = info.setAlignment(aValue); break;
                   default:
                       break;
                }
                
                // Notifications follow only a reported change, in this order: cell repaint, rule
                // change with the old state, then constraint change.
                if (update)
                {
    	            fireTableCellUpdated(row, col);
    	            notifyRuleChanged(rule, oldProps);                
                    notifyConstraintChanged(rule);
                }
            }
        }
    }

}
