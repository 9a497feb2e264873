package ui.views.timing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;

import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.utils.swing.navigation.ReportSectionCellRenderer;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNavigationTreeModel;
import ui.utils.swing.tree.TreeUtils2;

public class TimingTreeCellRendererPanel extends ReportSectionNavigationTree {
    public TimingTreeCellRendererPanel(AbstractTimingReportTab timingTree, ReportSectionNavigationTreeModel model, Resource2 icon) {
        super(timingTree, model, icon);
    }

    public AbstractTimingReportTab getTimingTree() {
        // Throws ClassCastException if report holds something other than an
        // AbstractTimingReportTab.
        return (AbstractTimingReportTab) report;
    }

    @Override
    protected TreeUtils2.StyledCellRenderer createCellRenderer() {
        return new ReportSectionCellRenderer() {
            /**
             * {@inheritDoc}
             */
            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                    boolean leaf, int row, boolean hasFocus) {
                // Check the leaf text color, turning it red if the tab is currently read only. Also, if the node is collapsed,
                // indicate that this sections has a problem
                super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
                // Every tree value must be an OptionsPanel, or this cast throws.
                OptionsPanel node = (OptionsPanel) value;

                if (node != null) {
                    // Read only wins: the text turns red and no warning icon is shown, even when
                    // the node is collapsed.
                    if (node.isReadOnly()) {
                        setForeground(Color.red);
                    } else if (node.isCollapsed()) {
                        setIcon(Icons.WARNING.getIcon());
                    }
                }

                return this;
            }
        };
    }
}
