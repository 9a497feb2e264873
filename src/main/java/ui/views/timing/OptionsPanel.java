package ui.views.timing;

import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNode;

/**
 * Section node that carries its own read-only, highlight, collapse and level state.
 */
public class OptionsPanel extends ReportSectionNode
{
    private boolean isReadOnly;
    private boolean highlighted = false;
    private boolean collapsed = false;
    /**
     * Nesting level, 0 until setLevel is called.
     */
    private int level = 0;

    public OptionsPanel(ReportSectionInfo info, boolean isReadOnly)
    {
        this(info, isReadOnly, false);
    }

    public OptionsPanel(ReportSectionInfo info, boolean isReadOnly, boolean highlighted)
    {
        super(info, isReadOnly);
        setReadOnly(highlighted);
    }

    public OptionsPanel(ReportSectionInfo info, boolean isReadOnly, boolean highlighted, boolean value)
    {
        this(info, isReadOnly, highlighted);
        // Only this constructor sets the highlighted flag; the other two leave it false.
        this.highlighted = value;
    }

    public void setReadOnly(boolean isReadOnly)
    {
        this.isReadOnly = isReadOnly;
    }

    public boolean isReadOnly()
    {
        return isReadOnly;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public int getLevel()
    {
        return this.level;
    }

    public void setCollapsed(boolean collapsed)
    {
        this.collapsed = collapsed;
    }

    public boolean isCollapsed()
    {
        return collapsed;
    }

    public boolean isHighlighted()
    {
        return highlighted;
    }
}
