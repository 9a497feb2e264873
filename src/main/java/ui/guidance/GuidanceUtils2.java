/*
 * Static helpers that rank severities, build severity and count labels with grouped digits, and
 * decide whether a property differs from its default.
 */
package ui.guidance;

import java.text.DecimalFormat;

import ui.guidance.model.Property2;
import ui.dispatch.pb.Guidance;

public class GuidanceUtils2 {

    public static String severityName(Guidance.Violation.Severity severity) {
        // For example, SEV_ADVISORY becomes "info" and SEV_UNKNOWN becomes "unknown".
        return severity.name().replace("SEV_", "").replace("ADVISORY", "INFO").toLowerCase();
    }

    public static Guidance.Violation.Severity maxSeverity(Guidance.Violation.Severity s1, Guidance.Violation.Severity s2) {
        // When neither is more severe, such as two equal numbers, s2 is returned.
        return isMoreSevere(s1, s2) ? s1 : s2;
    }

    public static boolean isMoreSevere(Guidance.Violation.Severity s1, Guidance.Violation.Severity s2) {
        /*
         * Lower non-zero numbers are more severe; zero ranks below all others.
         * Returns true if s1 is more severe than s2.
         */
        final int number1 = s1.getNumber();
        final int number2 = s2.getNumber();
        // For example, numbers 1 and 3 give true, 2 and 0 give true, and 0 and 2 give false.
        return number1 > 0 && (number2 == 0 || number1 < number2);
    }

    /**
     * Input on either side that will not parse as a number gives false. Numbers count as different
     * only beyond 0.000001, so "1.0" and "1.0000001" are treated as equal.
     */
    public static boolean valuesDiffer(String v1,String v2) {
        boolean changed = false;
        try {
            float f1 = Float.valueOf(v1);
            float f2 = Float.valueOf(v2);
            
            changed = Math.abs(f1-f2) > 0.000001;
        } catch (NumberFormatException excp) {
        }
        return changed;
    }

    public static boolean isChanged(Property2 prop) {
        boolean changed = false;
        
        String name = prop.getName();
        // A non-empty name other than "default" counts as changed without comparing values.
        if (!name.isEmpty() && !name.equals("default")) {
        	changed = true;
        } else {
        	Property2.ValueType type = prop.getValueType();
        	String defaultValue = prop.getDefaultValue();
        	String currentValue = prop.getCurrentValue();
        	switch (type) {
        		case BOOLEAN:
        			// Boolean.valueOf ignores case and treats any other text as false, so "TRUE"
        			// equals "true" and "yes" equals "false".
        			changed = Boolean.valueOf(defaultValue) != Boolean.valueOf(currentValue);
        			break;
        		default:
        			changed = valuesDiffer(defaultValue, currentValue);
        			break;
        	}
        }
        return changed;

    }

    public static String formatCount(int count) {
        // Uses the default locale's grouping; for example, 1234567 becomes "1,234,567".
        return new DecimalFormat("#,###").format(count);
    }

    public static String describeSeverity(Guidance.Violation.Severity sev, int count, int affirmed) {
        /*
         * Format: "<count> <sev>s (<affirmed> waived)", e.g. "3 errors (1 waived)"
         */
        final String sevname = severityName(sev);
        // The advisory plural is the fixed "Infos" while the singular is severityName's "info":
        // one advisory gives "1 info", three give "3 Infos", and two unknowns give "2 unknowns".
        String text = sev == Guidance.Violation.Severity.SEV_ADVISORY
        		? formatCount(count) + " " + (count == 1 ? sevname : "Infos")
        		: formatCount(count) + " " + sevname + (count == 1 ? "" : "s");
        if (affirmed > 0) {
            text += " (" + formatCount(affirmed) + " waived)";
        }
        return text;
    }

    public static String formatMetCount(int count) {
        // For example, 12000 gives "12,000 Met".
        return formatCount(count) + " " + "Met";
    }
    
}
