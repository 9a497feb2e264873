/*
 * Turns one guidance entry into display values computed once in the constructor from its matching
 * Finding provider: threshold and actual text, a resource name and a rule key. For non-application
 * rules the rule key carries the resource name in parentheses. That key drives findThreshold,
 * showDetails and ordering.
 */
package ui.guidance;

import java.awt.Component;

import ui.guidance.model.Property2;
import ui.dispatch.pb.Guidance;

public class RuleEntry implements Comparable {
    private static final String APPLICATION_LABEL = "Application";
    private GuidanceEntry source;
    private String threshold;
    private String actual;
    private boolean affirmed;
    private String m_name;
    private String ruleKey;

    public RuleEntry(GuidanceEntry source) {
        this.source = source;
        Finding provider = GuidanceUtils.findProvider(source);
        affirmed = source instanceof AffirmationItem;
        // Zero fractions are shortened, e.g. "2.000000" and "2.000" both become "2.0". The
        // six-digit form is replaced first so it does not turn into "2.0000".
        threshold = provider.getThresholdText(source).replace(".000000", ".0").replace(".000", ".0");
        actual = provider.getActualText(source);
        ruleKey = provider.getRuleKey2(source);
        m_name = resolveName(provider.getRuleKey2(source));
        // A name of "Application" leaves the key bare. Otherwise, e.g., key "K" and name "krnl"
        // give "K (krnl)", which GuidanceUtils.extractParenthesized later splits back into "krnl".
        if (!m_name.equals("Application")) {
            ruleKey += " (" + m_name + ")";
        }
    }

    /**
     * Determine the resource name based on the source type and message inst arg
     */
    private String resolveName(String ruleName) {
        if (ruleName.equals("APPLICATION_RUNTIME")) {
            return "Application";
        }
        Object msg = source.getObject();
        Guidance.MsgInst message;
        if (msg instanceof Guidance.Violation) {
            Guidance.Violation v = (Guidance.Violation) msg;
            message = v.getDetails();
        } else {
            // Any source object that is not a Violation is cast to Affirmation, so other object
            // types throw ClassCastException.
            Guidance.Affirmation a = (Guidance.Affirmation) msg;
            message = a.getDetails();
        }
        // With no detail arguments the name defaults to "Kernel"; otherwise the first argument's
        // reference name is used.
        if (message == null || !message.hasArgs() || message.getArgs().getArgCount() <= 0) {
            return "Kernel";
        }
        return message.getArgs().getArg(0).getRef().getName();
    }

    public boolean isNonApplication() {
        return !m_name.equalsIgnoreCase("Application");
    }

    public boolean isAffirmation() {
        return affirmed;
    }

    public boolean isDifferentFromDefault() {
        Property2 property = GuidanceUtils.findThreshold(source, ruleKey);
        if (property == null) {
            return true;
        }
        // Strips the "<= " prefix, so "<= 5.0" is compared as "5.0" against the setting's default.
        String thresholdValue = threshold.replace("<= ", "");
        return !GuidanceUtils2.valuesDiffer(thresholdValue, property.getDefaultValue());
    }

    public boolean isCustomizable() {
        return GuidanceUtils.isRuleCustomizable(source);
    }

    /** True for a rule of a kernel, false for the application-wide rule. */
    public boolean isKernel() {
        return !APPLICATION_LABEL.equals(m_name);
    }

    public String getThreshold() {
        return threshold;
    }

    public String getActual() {
        return actual;
    }

    public String getName() {
        return m_name;
    }

    public String getRuleKey() {
        return ruleKey;
    }

    public GuidanceEntry getSource() {
        return source;
    }

    public void showDetails(Component component) {
        GuidanceActions.openWithContext(component, source, ruleKey);
    }

    /**
     * Ordering is plain String order of the rule keys; compareTo casts its argument, so only
     * RuleEntry instances may be compared.
     */
    public int compareByRuleKey(RuleEntry other) {
        return ruleKey.compareTo(other.ruleKey);
    }

    @Override
    public int compareTo(Object other) {
        return compareByRuleKey((RuleEntry) other);
    }
}
