/*
 * Limits the crossing table model to crossings that are not recommended, and gives column 3 its
 * own header tooltip.
 */
package ui.dlg.constraints;

import ui.data.timing.constraint.Constraint;
import ui.data.timing.xdc.constraint.wizard.ClockDomainCrossing;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.resources.PaResource;

public class NotRecommendedTableModel extends ClockDomainCrossingTableModel {

    public NotRecommendedTableModel(ConstraintSet constraintSetAnnotable) {
        super(constraintSetAnnotable);
    }

    /**
     * Includes only non-recommended CDC's
     * @param constraint
     * @return
     */
    @Override
    protected boolean acceptConstraint(Constraint constraint) {
        // For a ClockDomainCrossing the base result is replaced rather than combined, so a
        // non-recommended crossing is accepted even if the base class would reject it. Any other
        // constraint keeps the base result.
        boolean result = super.acceptConstraint(constraint);
        if (constraint instanceof ClockDomainCrossing) {
            result = !((ClockDomainCrossing) constraint).isRecommended();
        }
        return result;
    }

    @Override
    public String getHeaderTooltip(int col) {
        String res;
        switch (col) {
            // Column 3 uses a localized tooltip; every other column uses the tooltip from the base
            // class.
            case 3:
                res = "The existing constraints or issue that prevents a constraint recommendation.";
                return localize(PaResource.ClockDomainCrossingsNotRecommendedTableModel_EXISTING_CONSTRAINTS_OR_ISSUE_THAT);
            default:
                res = super.getHeaderTooltip(col);
        }
        return res;
    }
}
