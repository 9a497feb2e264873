/*
 * Supplies the Finding view of a guidance violation for display. Every per-object method accepts
 * either a raw Violation or a ViolationEntry and unwraps it through getViolation before reading
 * the message fields. Absent optional text becomes an empty string. Rule specs and descriptions
 * are looked up through the object's session via GuidanceEntry.sessionOf.
 */
package ui.guidance;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.dispatch.pb.Guidance;
import ui.dispatch.pb.Guidance.RuleSpec;
import ui.dispatch.pb.Guidance.Violation;

public class ViolationObjectProvider implements Finding
{
    @Override
    public boolean isAffirmation(Object object)
    {
        return (object instanceof ViolationEntry);
    }

    @Override
    public String getRuleKey2(Object object)
    {
        Violation violation = getViolation(object);
        return violation.getRuleKey();
    }

    @Override
    public String getDetailsText(Object object)
    {
        Violation violation = getViolation(object);

        // Details are normalized by GuidanceUtils; a violation without details yields an empty
        // string.
        return violation.hasDetails() ? GuidanceUtils.normalizeText(violation.getDetails().getText()) : "";
    }

    @Override
    public String getSubtitle(Object object)
    {
        Violation violation = getViolation(object);

        return violation.hasResolution() ? violation.getResolution().getText() : "";
    }

    @Override
    public String getThresholdText(Object object)
    {
        // The non-empty expects text is followed by a space, then the formatted threshold is
        // appended if present; for example, an expects of "<=" gives "<= " plus the formatted
        // threshold, while an empty expects and no threshold give "".
        String thresholds = "";

        Violation violation = getViolation(object);
        if (!violation.getExpects().isEmpty())
        {
            thresholds += violation.getExpects() + " ";
        }

        if (violation.hasThresholdValue())
        {
            thresholds += GuidanceUtils.formatScalar(violation.getThresholdValue());
        }

        return thresholds;
    }

    @Override
    public String getActualText(Object object)
    {
        String actuals = "";

        Violation violation = getViolation(object);

        // No actual value yields an empty string.
        if (violation.hasActualValue())
        {
            actuals += GuidanceUtils.formatScalar(violation.getActualValue());
        }

        return actuals;
    }

    @Override
    public String getSummary(Object object)
    {
        Violation violation = getViolation(object);
        return GuidanceUtils.joinCategories(violation);
    }

    public String getTypeName() { return getObjectType().getName(); }

    public ObjectType2 getObjectType() { return ObjectType.FRANK_GUIDANCE_VIOLATION; }

    public String getSelectableName(Object object)
    {
        // The rule key comes from whichever provider GuidanceUtils finds for the object, or ""
        // when none is found.
        Finding provider = GuidanceUtils.findProvider(object);
        return (provider != null) ? provider.getRuleKey2(object) : "";
    }

    @Override
    public RuleSpec getRuleSpec(Object object)
    {
        Violation violation = getViolation(object);
        return GuidanceEntry.sessionOf(object).findRuleSpec(violation);
    }

    @Override
    public String getStatus(Object object)
    {
        return "Violation";
    }

    @Override
    public Violation.Severity getSeverity2(Object object)
    {
        Violation violation = getViolation(object);
        return violation.getSeverity();
    }

    public String getInfo(boolean shortInfo)
    {
        return "";
    }

    @Override
    public Violation.Impact getImpact2(Object object)
    {
        Violation violation = getViolation(object);
        return violation.getImpact();
    }

    @Override
    public boolean isInteractive() { return false; }

    @Override
    public Guidance.Resource getDescriptionResource(Object object)
    {
        Violation violation = getViolation(object);
        RuleSpec ruleSpec = GuidanceEntry.sessionOf(object).findRuleSpec(violation);
        // Returns null when the session has no rule spec for this violation, or when the spec has
        // no description.
        if (ruleSpec == null)
            return null;

        return ruleSpec.hasDescription() ? ruleSpec.getDescription() : null;
    }

    private static Violation getViolation(Object object)
    {
        // Anything that is neither a Violation nor a ViolationEntry makes the cast below throw
        // ClassCastException.
        if (object instanceof Violation)
        {
            return (Violation)object;
        }

        return (Violation)((ViolationEntry)object).getObject();
    }
}
