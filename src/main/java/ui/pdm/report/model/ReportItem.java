package ui.pdm.report.model;

import ui.binding.spec.BindingSpec.ButtonSpec;
import ui.binding.spec.BindingSpec.ToolEntry;

/**
 * One toolbar item of a report section: the command its kind names, shown as described by a
 * button spec or a tool entry.
 */
public class ReportItem {

    /**
     * The command the item runs.
     */
    public enum Kind {
        GOTO_SUMMARY,
        AUTOFIT_COLUMNS,
        GENERIC,
        IMPORT_FILE,
        EXPORT_FILE
    }

    private final Kind kind;
    private ButtonSpec button;
    private ToolEntry toolEntry;

    public ReportItem(Kind kind, ButtonSpec button) {
        this.kind = kind;
        this.button = button;
    }

    public ReportItem(Kind kind, ToolEntry toolEntry) {
        this.kind = kind;
        this.toolEntry = toolEntry;
    }

    public Kind getKind() {
        return kind;
    }

    public boolean hasButton() {
        return button != null;
    }

    public ButtonSpec getButton() {
        return button;
    }

    public boolean hasToolEntry() {
        return toolEntry != null;
    }

    public ToolEntry getToolEntry() {
        return toolEntry;
    }
}
