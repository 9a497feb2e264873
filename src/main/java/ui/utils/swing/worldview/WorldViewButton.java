/*
 * Builds an unfocusable, borderless world-view icon button whose square side equals a default
 * scroll bar's preferred width.
 */
package ui.utils.swing.worldview;

import java.awt.Dimension;

import javax.swing.JScrollBar;

import ui.resources.Messages;
import ui.utils.swing.button.ResourceJideButton2;
import ui.e.icon.Icons;

public class WorldViewButton extends ResourceJideButton2
{

	public WorldViewButton()
	{
		super(Icons.WORLD_VIEW_EXPAND.getButtonIcon(), "Show World View", Messages.HCornerWorldViewButton_SHOW_WORLD_VIEW);
		setFocusPainted(false);
		setBorderPainted(false);
		setFocusable(false);
		// A throwaway JScrollBar is created only to read the current look and feel's bar width.
		final int width = new JScrollBar().getPreferredSize().width;
		setPreferredSize(new Dimension(width, width));
		final String text = "Show World View";
	}
}
