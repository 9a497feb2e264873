/*
 * Holds the value and object list of one set_case_analysis row and rebuilds the command from them.
 * The value is kept as the text of a CaseAnalysisValue. Each setter and copyFrom pass the input
 * through CaseAnalysisValue.fromString and then toString, so the stored text is in that normalized
 * form. The edit setters skip locked rows and unchanged values, and call markEdited only on a real
 * change.
 */
package ui.data.timing.constraint;

import ui.utils.StringUtils2;

/**
 * Editable set_case_analysis: a constant or transition value on pins or ports.
 */
public class EditableCaseAnalysisRow extends BaseConstraint implements CaseAnalysis {

    private String caseValue = CaseAnalysisValue.getDefault().toString();
    private String objects = "";

    public EditableCaseAnalysisRow() {
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.SET_CASE_ANALYSIS.getId();
    }

    public String getCaseValue() {
        return caseValue;
    }

    public boolean setCaseValue(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        // Normalizing before comparing means two inputs that map to the same CaseAnalysisValue
        // count as no change.
        String value = CaseAnalysisValue.fromString(data).toString();
        if (StringUtils2.isEqual(caseValue, value)) {
            return false;
        }
        caseValue = value;
        markEdited(edit);
        return true;
    }

    public String getObjects() {
        return objects;
    }

    /**
     * Second name for getObjects. copyFrom reads this getter from any CaseAnalysis source.
     */
    public String getCaseObjects() {
        return objects;
    }

    public boolean setObjects(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        if (StringUtils2.isEqual(objects, value)) {
            return false;
        }
        objects = value;
        markEdited(edit);
        return true;
    }

    public void setObjects(String value) {
        objects = value;
    }

    public void setCaseValue(Object value) {
        caseValue = CaseAnalysisValue.fromString(value).toString();
    }

    @Override
    protected void copyFrom(Constraint src) {
        super.copyFrom(src);
        if (src instanceof CaseAnalysis) {
            CaseAnalysis c = (CaseAnalysis) src;
            caseValue = CaseAnalysisValue.fromString(c.getCaseValue()).toString();
            objects = c.getCaseObjects();
        }
    }

    /**
     * set_case_analysis value objects
     */
    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        appendArg(cmd, caseValue);
        appendArg(cmd, objects);
        return cmd.toString();
    }
}
