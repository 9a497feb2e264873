/*
 * A report section tree node that carries read-only, highlighted, collapsed and level flags.
 * updateNode raises a node's read-only flag and level from its direct children only. Calling it
 * bottom-up therefore carries them to the root. expandSubtree clears the collapsed flag on the
 * node and on every section node below it.
 */
package ui.views.timing;

import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNode;

public class OptionsPanel extends ReportSectionNode
{
    private boolean isReadOnly;
    private boolean highlighted = false;
    private boolean collapsed = false;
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

    /**
     * Only this fourth argument sets the highlighted flag; the third is passed on to the
     * three-argument constructor.
     */
    public OptionsPanel(ReportSectionInfo info, boolean isReadOnly, boolean highlighted, boolean value)
    {
        this(info, isReadOnly, highlighted);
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

    /**
     * Takes the failing state of the node's child sections up to the node: it is marked failing
     * (read-only) when a child is, and its level becomes the highest level of its children.
     */
    public static void updateNode(OptionsPanel node)
    {
        if (node == null)
            return;
        // Only OptionsPanel children count. The read-only flag is only ever set to true here, so a
        // node that is already read-only stays so. Example: children at levels 1 and 3 raise a
        // level-2 node to 3.
        for (int i = 0; i < node.getChildCount(); i++) {
            Object child = node.getChildAt(i);
            if (child instanceof OptionsPanel) {
                OptionsPanel section = (OptionsPanel) child;
                if (section.isReadOnly())
                    node.setReadOnly(true);
                if (section.getLevel() > node.getLevel())
                    node.setLevel(section.getLevel());
            }
        }
    }

    /**
     * Marks the node and every section node below it as expanded.
     */
    public static void expandSubtree(OptionsPanel node)
    {
        if (node == null)
            return;
        // Nodes of other types are walked through but left unchanged.
        java.util.Enumeration<?> nodes = node.depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            Object next = nodes.nextElement();
            if (next instanceof OptionsPanel)
                ((OptionsPanel) next).setCollapsed(false);
        }
    }

    public boolean isHighlighted()
    {
        return highlighted;
    }
}
