package ui.data.timing.constraint;

public interface CaseAnalysis extends Constraint
{
    /**
     * The value text as written in the command: 0, 1, rising or falling.
     */
    String getCaseValue();

    String getCaseObjects();

    default String getValueText()
    {
        return getCaseValue();
    }

    default String getObjectText()
    {
        return getCaseObjects();
    }
}
