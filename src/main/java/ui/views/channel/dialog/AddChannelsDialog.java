/*
 * Shows a popup listing the channels of the dashboard's monitor that are not yet in the given
 * collection, and sends the user's multi-selection back to the dashboard. The constructor casts
 * the parent to the dashboard view. It then builds a lookup of the already-added channels, keyed
 * by monitor id and channel number, and fills the list with every monitor channel missing from
 * that lookup. OK and a valid double-click both go through hasValidSelection and then
 * submitSelection, which hands the chosen channels to the dashboard and closes the popup. OK is
 * enabled only while at least one list entry is selected.
 */
package ui.views.channel.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.data.labtools.hbm.ActivityChannel;
import ui.data.labtools.hbm.AverageChannel;
import ui.data.labtools.hbm.Channel;
import ui.data.SelectableObject;
import ui.resources.PaResource;
import ui.utils.collections.tuples.Pair2;
import ui.utils.popup.Popup2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.views.hbm.HbmDashboardView;
import ui.e.icon.Icons;

@SuppressWarnings("unchecked")
public class AddChannelsDialog extends Popup2
{
	private final static String TITLE = "Add Activity Channels";
	
	private HbmDashboardView owner23;
	
	private FilterableList channelList;
	
	private Collection<Channel> channels;
	
	protected ResourceJButton okButton;
	
	/**
	 * Keyed by (monitor id, channel number). A later channel with the same key replaces an earlier
	 * one, so each key appears once.
	 */
	private Map<Pair2<Integer, Integer>, Channel> channelMap;
	
	/**
	 * Holds the last ActivityChannel found in the given collection, or null when there is none.
	 */
	private ActivityChannel monitorChannel = null;
	
	/**
	 * Holds the last AverageChannel found in the given collection, or null when there is none.
	 */
	private AverageChannel averageChannel = null;
	
	/**
	 * Counts the already-added channels that are neither average nor activity channels;
	 * hasValidSelection adds this count to the plain channels selected.
	 */
	private int otherCount = 0;
	
	public AddChannelsDialog(Component parent, Collection<Channel> channels)
	{
		super(TITLE, parent);
		
		// Store the given arguments
		owner23 = (HbmDashboardView)parent;
		this.channels = channels;
		
		// Build the GUI
		buildUi();
	}
	
	private void buildChannelMap()
	{
		channelMap = new HashMap<>();
		for( Channel ch : channels )
		{
			// AverageChannel is tested before ActivityChannel, so a channel that is an instance of
			// both is recorded as the average channel.
			if( ch instanceof AverageChannel )
				averageChannel = (AverageChannel)ch;
			else if( ch instanceof ActivityChannel )
				monitorChannel = (ActivityChannel)ch;
			else
				otherCount++;
			
			Pair2<Integer, Integer> pair = new Pair2<>(ch.getMonitorId(), ch.getChannelNumber());
			channelMap.put(pair, ch);
		}
	}
	
	private void buildUi()
	{
		JPanel panel = new TextPanel(new BorderLayout());
		
		// Build a map for already added channels
		buildChannelMap();
		
		// Build a list for channels
		String listTitle = "Activity Channels list";
		channelList = new FilterableList(PaResource.AddHbmChannelsPopup_ACTIVITY_CHANNELS_LIST)
		{
			@Override
			protected void processMouseEvent(MouseEvent e)
			{
				// The submit runs before the event reaches super, and super still processes the
				// click afterwards, so normal list selection handling is kept.
				if( ComponentUtils.isDoubleLeftClick(e) && hasValidSelection() )
					submitSelection();
				super.processMouseEvent(e);
			}	
		};
		channelList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		channelList.getSelectionModel().addListSelectionListener(new ListSelectionListener() 
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{ updateOkEnabled(); }
		});
		channelList.setCellRenderer(new DefaultListCellRenderer()
		{
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, 
												boolean isSelected, boolean cellHasFocus)
			{
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// Every cell gets the same icon; the text comes from the default rendering of the
				// value.
				setIcon(Icons.getIcon(3));
				
				return this;
			}
		});
		
		Vector v = new Vector();
		for( Channel ch : owner23.getMonitor().getChannels() )
		{
			Pair2<Integer, Integer> pair = new Pair2<>(ch.getMonitorId(), ch.getChannelNumber());
			// Channels already added are left out; for example, if monitor 1 channel 3 is in the
			// collection, the monitor's own monitor 1 channel 3 is not offered.
			if( channelMap.get(pair) == null )
				v.add(ch);
		}
		
		channelList.setListData(v);
		// Increase the list vertical size
		if( v.size() == 1 )
		{
			Dimension size = channelList.getPreferredSize();
			size.setSize(size.width, size.height+20);
			channelList.setPreferredSize(size);
		}
		
		panel.add(channelList, BorderLayout.CENTER);
		// Build the OK/Cancel actions
		okButton = new ResourceJButton("OK", PaResource.AddHbmChannelsPopup_OK);
		okButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if( hasValidSelection() )
					submitSelection();
				else
					HOptionPane.showTranslated(popup, "To select 'Selected Average' requires at least two activity monitor "
														+ "channels are selected.", TITLE, JOptionPane.ERROR_MESSAGE);
			}
		});
		ResourceJButton cancelButton = new ResourceJButton("Cancel", PaResource.AddHbmChannelsPopup_CANCEL);
		cancelButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{ close();	}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		panel.add(buttons, BorderLayout.SOUTH); 
		
		// Show the panel
		setContent(panel);
		
		// The list starts with no selection, so OK starts disabled.
		updateOkEnabled();
	}
	
	// An activity channel needs at least two other channels, selected or already added
	private boolean hasValidSelection()
	{
		boolean hasActivityChannel = false;
		int channelCount = 0;
		for( Object obj : channelList.getSelectedValuesList() )
		{
			if( obj instanceof ActivityChannel )
				hasActivityChannel = true;
			else if( obj instanceof AverageChannel )
				continue;
			else if( obj instanceof Channel )
				channelCount++;
		}
		
		// Selections with no activity channel are always valid. With one activity channel and one
		// plain channel selected, 1 + otherCount is below 2 when otherCount is 0, which is
		// invalid, and reaches 2 when otherCount is 1, which is valid. Average channels are never
		// counted.
		return !(hasActivityChannel && (channelCount+otherCount) < 2);
	}
	
	private void submitSelection()
	{
		// Only list entries that are SelectableObjects are passed on.
		ArrayList<SelectableObject> selectedChannels = new ArrayList<>();
		for( Object obj : channelList.getSelectedValuesList() )
		{
			if( obj instanceof SelectableObject )
				selectedChannels.add( (SelectableObject)obj );
		}
		
		// Pass the selected channels to the dash-board
		if( owner23 != null )
		{
			owner23.addChannels(selectedChannels);
			
			// Expand the dash-board when channels were added
			if( !selectedChannels.isEmpty() )
			    owner23.setSplitExpanded(true); 
		}
		// The popup closes whether or not an owner was present or anything was added.
		close();
	}
	
	private void updateOkEnabled()
	{
		// Checks only that something is selected; whether the selection is valid is checked when
		// OK is pressed.
		okButton.setEnabled( !channelList.isSelectionEmpty() );
	}
}
