/*
 * Chart series model for one channel, labelled with the channel name and an index. Construction
 * classifies the channel as average, activity or plain. An average series is forced green, keeps
 * an upper limit of 1000 and may only lower it. Every other kind gets an upper limit of -0.05 that
 * setUpperLimit never changes. The lower limit can only rise, and monitor id and channel number
 * are reported only for plain channels.
 */
package ui.views.channel.dialog;

import java.awt.Color;

import ui.data.labtools.hbm.ActivityChannel;
import ui.data.labtools.hbm.AverageChannel;
import ui.data.labtools.hbm.Channel;
import ui.utils.hints.ResourceChartModel;

public class ChannelSeries extends ResourceChartModel
{
	public static final int KIND_AVERAGE  = 0;
	public static final int KIND_CHANNEL  = 1;
	public static final int KIND_ACTIVITY = 2;
	
	private int kind;
	
	private Color color;
	
	private Channel channel;
	
	private ChannelOwner owner;
	
	private int index;
	
	private double upperLimit = 1000.0, lowerLimit = -10.0;
	
	public ChannelSeries(Channel channel, int index, Color color, ChannelOwner owner)
	{
		// A channel named "A" with index 2 is labelled "A_2".
		super(makeLabel(channel, index), null);
		
		this.channel = channel;
		this.index = index;
		this.owner = owner;
		this.color = color;
		
		if( this.channel instanceof AverageChannel )
		{
			this.kind = KIND_AVERAGE;
			// The colour passed in is overridden for average channels.
			this.color = Color.GREEN;
		}
		else
		{
			// setUpperLimit ignores non-average series, so this value stays fixed.
			upperLimit = -0.05;
			this.kind = (this.channel instanceof ActivityChannel)? KIND_ACTIVITY : KIND_CHANNEL;
		}
	}
	
	private static Object makeLabel(Channel channel, int index)
	{
		return channel.getName()+ "_" +index;
	}
	
	public int getStartPosition()
	{
		// Returns -1 when there are no points; otherwise it returns the x position of the first
		// point, truncated to int.
		if( getPointCount() == 0 )	return -1;

		return (int)getPoint(0).getX().position();
	}
	
	public Color getColor()
	{
		return color;
	}

	public void setColor(Color value)
	{
		color = value;
	}

	public boolean isAverage()
	{
		return (kind == KIND_AVERAGE);
	}
	
	public boolean isChannel()
	{
		return (kind == KIND_CHANNEL);
	}
	
	public boolean isActivity()
	{
		return (kind == KIND_ACTIVITY);
	}
	
	public ChannelOwner getOwner()
	{
		return owner;
	}
	
	public double getUpperLimit()
	{
		return upperLimit;
	}
	
	public void setUpperLimit(double maxAmp)
	{
		// Only lowers the limit, and only for average series: from 1000, setting 500 gives 500,
		// and a later 800 is ignored.
		boolean defaultValue = maxAmp < upperLimit;
		if( isAverage() && defaultValue )
			upperLimit = maxAmp;		
	}
	
	public double getLowerLimit()
	{
		return lowerLimit;
	}
	
	public void setLowerLimit(double minAmp)
	{
		// Only raises the limit: from -10, setting -20 is ignored and setting -5 gives -5.
		if( minAmp > lowerLimit )
			lowerLimit = minAmp;
	}
	
	public int getMonitorId()
	{
		// Average and activity series return -1.
		return isChannel()? channel.getMonitorId() : -1;
	}
	
	public int getChannelNumber()
	{
		return isChannel()? channel.getChannelNumber() : -1;
	}
	
	public int getIndex()
	{
		return index;
	}

	public Channel getChannel()
	{
		return channel;
	}
	
	@Override
	public int hashCode()
	{
		int v = super.hashCode();
		
		v = 31 * v + (owner != null? owner.hashCode() : 0); 
		v = 31 * v + index;
		v = 31 * v + (channel != null? channel.hashCode() : 0);
		return v;
	}
	
	@Override
	public boolean equals(Object for2compare)
	{
		// Owner, channel and colour are compared by reference identity and index by value, and the
		// superclass equality must also hold.
		return (for2compare instanceof ChannelSeries) &&
			   ((ChannelSeries)for2compare).getOwner() == owner &&
			   ((ChannelSeries)for2compare).getChannel() == channel &&
			   ((ChannelSeries)for2compare).getColor() == color &&
			   ((ChannelSeries)for2compare).getIndex() == index &&
			   super.equals(for2compare);
	}
}
