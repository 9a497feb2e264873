/*
 * Draws string list entries as word-wrapped labels, taking an error, warning or information icon
 * from the text's prefix. The text is shown with its leading section up to the first colon
 * removed. Values that are not strings keep the default rendering.
 */
package ui.views.systembuilder.platform;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.StyledFormLabel;
import ui.e.icon.Icons;

class MessageCellRenderer extends DefaultListCellRenderer
{
	@Override
	public Component getListCellRendererComponent(final JList list, final Object value, final int index,
			final boolean isSelected, final boolean cellHasFocus)
	{
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// For a value that is not a string this is null, and the component set up by the super
		// call is returned as is.
		String text = getMessageText(value);
		if (text == null)
		{
			return this;
		}
		Icon icon = getIcon(value);
		// The width comes from the list's grandparent component, less the icon width, and is then
		// reduced by the icon-text gap plus 9 pixels.
		int prefWidth = list.getParent().getParent().getWidth() - icon.getIconWidth();
		StyledFormLabel renderer = new StyledFormLabel(text, icon);
		renderer.setPreferredWidth(prefWidth - (renderer.getIconTextGap() + 9));
		renderer.setLineWrap(true);
		renderer.setOpaque(true);
		renderer.setIcon(icon);
		renderer.setVerticalTextPosition(SwingConstants.CENTER);

		if (isSelected)
		{
			renderer.setBackground(list.getSelectionBackground());
			renderer.setForeground(list.getSelectionForeground());
			renderer.setBorder(BorderFactory.createCompoundBorder(
					ComponentUtils.createLineBorderColor(UIManager.getColor("Tree.selectionBorderColor")),
					ComponentUtils.createEmptyInsetsBorder(1, 1, 0, 5)));
		}
		else
		{
			renderer.setBackground(list.getBackground());
			renderer.setBorder(ComponentUtils.createEmptyInsetsBorder(1, 1, 0, 5));
		}
		return renderer;
	}

	protected String getMessageText(Object value)
	{
		if (value instanceof String)
		{
			String text = (String) value;
			// For example, "Error: Missing clock" becomes "Missing clock" and "Error: a:b" becomes
			// "a:b", while text with no colon is kept whole; (?s) lets the remainder span
			// newlines.
			if (text.matches("(?s)^[^:]+:.*"))
			{// remove first section before :
				text = text.replaceFirst("[^:]+: *", "");
			}
			return text;
		}
		return null;
	}

	protected Icon getIcon(Object value)
	{
		// The cast holds because this is only reached after getMessageText returned text for a
		// String; the prefix match is case-sensitive, and anything else gets the information icon.
		String text = (String) value;
		if (text.startsWith("Error:"))
		{
			return Icons.ERROR.getIcon();
		}
		else if (text.startsWith("Warning:"))
		{
			return Icons.WARNING.getIcon();
		}
		return Icons.INFORMATION.getIcon();
	}
}
