/*
 * Adapts one guidance entry to a row of the expandable results table. The row label is the entry's
 * name. Each column value is fetched on every call from whichever Finding provider
 * GuidanceUtils.findProvider matches the entry, with the column index mapped through
 * GuidanceUtils.Column.fromIndex. Severity uses the same provider lookup.
 */
package ui.guidance;

import ui.data.SelectableObject;
import ui.dispatch.pb.Guidance;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

/**
 * Table row model for the guidance results table. Wraps a {@link GuidanceEntry} source,
 * extends {@link TreeRow} for hierarchical tree support and returns the source as its
 * {@link SelectableObject}. Delegates column data to the {@link Finding} provider that
 * handles the source object.
 */
public class ResultRowModel extends TreeRow {
    private GuidanceEntry source;

    public ResultRowModel(GuidanceEntry entry, ExpandableTableModel model) {
        super(model);
        source = entry;
    }

    @Override
    public SelectableObject getValue2() {
        return source;
    }

    public GuidanceEntry getSource() {
        return source;
    }

    @Override
    public String getLabel(boolean children) {
        return source.getName();
    }

    @Override
    public Object getRawValue(int nCol) {
        // The provider is looked up on every call; if none matches, every column reads as null.
        Finding folder = GuidanceUtils.findProvider(source);
        if (folder == null) {
            return null;
        }
        // Indices outside the Column range map to NAME, so such a column shows the rule identity
        // (rule key plus rule group).
        switch (GuidanceUtils.Column.fromIndex(nCol)) {
            case NAME:
                return GuidanceUtils.buildRuleIdentity(source, folder);
            case DETAILS:
                String text = folder.getDetailsText(source);
                return source.decorate(text, GuidanceUtils.MsgPart.DETAILS);
            case RESOLUTION:
                text = folder.getSubtitle(source);
                return source.decorate(text, GuidanceUtils.MsgPart.RESOLUTION);
            case RULE_SPEC:
                return folder.getRuleSpec(source).getKey();
            case CATEGORIES:
                return folder.getSummary(source);
            case THRESHOLD:
                return folder.getThresholdText(source);
            case ACTUAL:
                return folder.getActualText(source);
            case IMPACT:
                return folder.getImpact2(source);
            default:
                return "";
        }
    }

    public Guidance.Violation.Severity getSeverity() {
        Finding folder = GuidanceUtils.findProvider(source);
        // Without a matching provider the severity falls back to SEV_UNKNOWN.
        return folder != null ? folder.getSeverity2(source) : Guidance.Violation.Severity.SEV_UNKNOWN;
    }

    @Override
    public void cleanup() {
        super.cleanup();
        // After this, getValue2 and getSource return null and getLabel would throw, so the row
        // must not be read again.
        source = null;
    }
}
