/*
 * Builds a form section with a check box as its title in the first grid row and a nested FormPanel
 * as its body in the second row. The body is framed by an empty border and a partial line border
 * in the theme border colour. Callers add fields to the body through getContentPanel or
 * getGridPanel.
 */
package ui.utils.swing.components;

import com.jidesoft.swing.PartialLineBorder;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.style.Spacing;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filter.CheckBox;

public class TitledSectionPanel extends FormPanel {
    private final CheckBox titleLabel;
    private final FormPanel contentPanel;

    public TitledSectionPanel(String title, boolean highlightTitle, Resource2 desc) {
        // By default the section gets an empty inset border and zero Insets.
        this(title, highlightTitle, desc, ComponentUtils.createEmptyInsetsBorder(9, 0, 0, 0), new Insets(0, 0, 0, 0));
    }

    public TitledSectionPanel(String title, boolean highlightTitle, Resource2 desc, Border border, Insets insets) {
        super(border, insets);
        titleLabel = addCheckBox(0, 0, title, highlightTitle, desc, true, false);
        titleLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 11, 3, 3));
        // The body's Insets indent its rows by Spacing.LEFT_INDENT, with 3 pixels above and below.
        contentPanel = new FormPanel(BorderFactory.createCompoundBorder(ComponentUtils.createEmptyInsetsBorder(0, 5, 0, 9), 
        		new PartialLineBorder(ThemeColors.BORDER_COLOR, 1, 1)), new Insets(3, Spacing.LEFT_INDENT, 3, 0));
        addComponentRow(0, 1, contentPanel, true);
    }

    public CheckBox getTitleLabel() {
        return titleLabel;
    }

    public FormPanel getContentPanel() {
        return contentPanel;
    }

	@Override
	public JPanel getGridPanel() {
		return getContentPanel();
	}
}
