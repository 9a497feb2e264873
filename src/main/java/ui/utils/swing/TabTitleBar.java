/*
 * Draws a title strip laid out left to right: a small gap, a bold title label, then flexible glue.
 * Buttons added later go after the glue, so they sit at the right end of the strip. Colours come
 * from the theme's title settings, and the label's padding is derived from the tabbed pane's tab
 * insets.
 */
package ui.utils.swing;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.UIManager;

import ui.frmwork.resource.Resource2;
import ui.utils.lnf.Icons;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.label.RecordableLabel;
import ui.views.FrameControlsPanel;

public class TabTitleBar extends TextPanel {

    private final RecordableLabel titleLabel;

    public TabTitleBar(String text) {
        setOpaque(true);
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        add(Box.createHorizontalStrut(5));

        // The label must exist before setTextColor is called two lines below, because that method
        // sets the label's colour.
        titleLabel = new RecordableLabel(text);
        setBackground(ThemeColors.getTitleBackground());
        setTextColor(ThemeColors.getTitleForeground());
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));

        Insets inset = UIManager.getInsets("JideTabbedPane.tabInsets");
        // Integer division halves the tab's top inset and adds one pixel. For example, a top inset
        // of 5 gives 1 + 2 = 3 pixels above and below the label.
        int v = (1 + inset.top / 2);
        titleLabel.setBorder(BorderFactory.createEmptyBorder(v, inset.left, v, inset.right));

        add(titleLabel);
        add(Box.createHorizontalGlue());

    }

    public void setTextColor(Color color) {
        titleLabel.setForeground(color);
    }

    public void addActionButton(Action action, Resource2 resource2) {
        ResourceJideButton resourceJideButton = new ResourceJideButton(action, resource2);
        // Each button starts untoggled and uses the icon from getButtonIcon, so subclasses can
        // change the icon for all the buttons they add.
        resourceJideButton.setToggled(false);
        resourceJideButton.setIcon(getButtonIcon());
        resourceJideButton.setPreferredSize(FrameControlsPanel.BUTTON_SIZE);
        add(resourceJideButton);
    }

    protected Icon getButtonIcon() {
        return Icons.ACTION_BUTTON_ICON;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
    }
}
