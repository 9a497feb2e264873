/*
 * Picks icons for guidance rows from their severity. Rule rows get folder-style group icons and
 * other rows get per-severity icons. Fatal is drawn the same as error, and a hidden variant swaps
 * leaf icons for HIDE_ icons.
 */
package ui.guidance;

import javax.swing.ImageIcon;

import ui.data.SelectableObject;
import ui.dispatch.pb.Guidance.Violation;
import ui.e.icon.Icons;

public class ViolationIcons {

    public static Icons getIconType(SelectableObject object)
    {
        // Rule rows get the open folder and every other row gets the green checkmark.
        return GuidanceUtils.isRuleRow(object) ? Icons.OPENED_FOLDER : Icons.CHECKMARK_GREEN;
    }

    public static ImageIcon getIcon(SelectableObject object)
    {
        // An affirmation whose object type carries a detail uses that detail, cast to Icons, as
        // its icon; otherwise the severity decides.
        if (object instanceof AffirmationItem)
        {
            if (object.getObjectType().getDetail() != null)
            {
                return ((Icons)object.getObjectType().getDetail()).getImageIcon();
            }
        }

        // With no provider found, the severity stays SEV_UNKNOWN, which maps to EMPTY_BUFFER.
        Violation.Severity severity = Violation.Severity.SEV_UNKNOWN;
        Finding provider = GuidanceUtils.findProvider(object);
        if (provider != null)
        {
            severity = provider.getSeverity2(object);
        }

        return getSeverityIcon(object, severity).getImageIcon();
    }

    public static Icons getSeverityIcon(SelectableObject object, Violation.Severity severity)
    {
        boolean isRulePacket = GuidanceUtils.isRuleRow(object);
        // SEV_UNKNOWN and any value not listed fall back to EMPTY_BUFFER.
        switch (severity)
        {
            case SEV_FATAL:
            case SEV_ERROR:
                return isRulePacket ? Icons.PROGRAM_GROUP_ERROR_OPEN : Icons.ERROR;
            case SEV_CRITICAL_WARNING:
                return isRulePacket ? Icons.PROGRAM_GROUP_CRITICAL_WARNING_OPEN : Icons.CRITICAL_WARNING;
            case SEV_WARNING:
                return isRulePacket ? Icons.PROGRAM_GROUP_WARNING_OPEN : Icons.WARNING;
            case SEV_ADVISORY:
                return isRulePacket ? Icons.OPENED_FOLDER : Icons.INFORMATION;
            case SEV_UNKNOWN:
                return Icons.EMPTY_BUFFER;
        }

        return Icons.EMPTY_BUFFER;
    }

    public static Icons getHiddenSeverityIcon(SelectableObject object, Violation.Severity severity)
    {
        // Rule rows get the same group icons as getSeverityIcon; only leaf rows switch to the
        // HIDE_ icons.
        switch (severity)
        {
            case SEV_FATAL:
            case SEV_ERROR:
                return GuidanceUtils.isRuleRow(object) ? Icons.PROGRAM_GROUP_ERROR_OPEN : Icons.HIDE_ERRORS;
            case SEV_CRITICAL_WARNING:
                return GuidanceUtils.isRuleRow(object) ? Icons.PROGRAM_GROUP_CRITICAL_WARNING_OPEN : Icons.HIDE_CRITICAL_WARNINGS;
            case SEV_WARNING:
                return GuidanceUtils.isRuleRow(object) ? Icons.PROGRAM_GROUP_WARNING_OPEN : Icons.HIDE_WARNINGS;
            case SEV_ADVISORY:
                return GuidanceUtils.isRuleRow(object) ? Icons.OPENED_FOLDER : Icons.HIDE_INFO;
            case SEV_UNKNOWN:
                break;
        }

        return Icons.EMPTY_BUFFER;
    }
}
