/*
 * Finding provider for a GuidanceReport2 session that claims report objects and builds their tree
 * children. In category mode the children are one TreeCategoryNode per matched category path,
 * followed by one RuleCategoryNode per uncategorized rule spec. Otherwise they are the report's
 * violations and affirmations, each wrapped as an entry.
 */
package ui.guidance;

import java.util.ArrayList;
import java.util.List;

import ui.guidance.model.ObjectPath;
import ui.dispatch.pb.Guidance;

/**
 * Guidance finding provider for session results.
 */
public class SessionTreeProvider implements Finding {
    @Override
    public boolean isAffirmation(Object object) {
        // Only GuidanceReport2 objects match, and this provider is first in GuidanceUtils'
        // provider list, so reports resolve here.
        return object instanceof GuidanceReport2;
    }

    public Object[] listChildren(Object object, boolean category) {
        if (category) {
            GuidanceReport2 report = (GuidanceReport2) object;
            List<Object> children = new ArrayList<>();
            for (ObjectPath path : report.getCategoryMatches(report.getSessionResult().getSession(), true)) {
                children.add(new TreeCategoryNode(path, report));
            }
            for (Guidance.RuleSpec ruleSpec : report.getUncategorizedRuleSpecs(true)) {
                children.add(new RuleCategoryNode(ruleSpec, report, null));
            }
            return children.toArray();
        }
        return getExtras(object);
    }

    @Override
    public Object[] getExtras(Object object) {
        // Violations come before affirmations; the object must be a GuidanceReport2 or the cast
        // throws.
        GuidanceReport2 report = (GuidanceReport2) object;
        List<Object> extras = new ArrayList<>();
        for (Guidance.Violation violation : report.getViolations(true)) {
            extras.add(new ViolationEntry(violation, report));
        }
        for (Guidance.Affirmation affirmation : report.getAffirmations(true)) {
            extras.add(new AffirmationItem(affirmation, report));
        }
        return extras.toArray();
    }

    @Override
    public String getRuleKey2(Object object) {
        // The rule key of a session is its session name.
        return ((GuidanceReport2) object).getSessionResult().getSession().getName();
    }

    @Override
    public String getDetailsText(Object object) {
        return "";
    }

    @Override
    public String getStatus(Object object) {
        return "SessionResult";
    }

}
