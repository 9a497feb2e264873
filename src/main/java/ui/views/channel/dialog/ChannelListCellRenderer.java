/*
 * Renders list cells through one shared DefaultListCellRenderer label. For Channel values it
 * replaces the text with the channel's toString and sets the channel's own icon; other values keep
 * the default rendering.
 */
package ui.views.channel.dialog;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import ui.data.labtools.hbm.Channel;

public class ChannelListCellRenderer implements ListCellRenderer
{
	/**
	 * One delegate instance is reused for every cell, so each call overwrites the label's text,
	 * icon and colours.
	 */
	protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
	
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,	boolean cellHasFocus)
	{
		JLabel renderer = (JLabel)defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		
		if( value instanceof Channel )
		{
			Channel channel = (Channel)value;
			renderer.setText(channel.toString());
			renderer.setIcon(channel.getIcon());
		}
	    return renderer;
	}
}
