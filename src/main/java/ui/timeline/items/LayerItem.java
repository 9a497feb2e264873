/*
 * Wraps a Layer from the design model as a timeline entry with its Sample iteration and a start
 * and end time. It also carries layout values (spacing, gap, row index) that are set after
 * construction. The name and design name are read from the wrapped Layer on each call. getInfo
 * turns the times into an HTML summary, and the index places the item inside its design's row.
 */
package ui.timeline.items;

import ui.data.ObjectType2;
import ui.design.model.Layer;
import ui.design.model.Sample;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.report.actions.HtmlText;

public class LayerItem implements AieSelectable {
	
	private final Layer design;
	
	private Sample iteration;
	private double startTime;
	private double endTime;
	private double spacing;
	private double gap;
	/**
	 * Position within the design's row: LayerMetrics.getItemY puts the item at rowTop + index*30 +
	 * (index+1)*20, so index 1 in a row starting at 0 lands at y 70.
	 */
	private int index;
	
	public LayerItem( Layer design, Sample iteration, double startTime, double endTime ) {
		this.design = design;
		this.iteration = iteration;
		this.startTime = startTime;
		this.endTime = endTime;
	}
	
	@Override
	public String getName() {
		return design.getName();
	}
	
	/**
	 * the design component name
	 */
	public String getDesignName() {
		return design.getDesignName();
	}
	
	public double getStartTime() {
		return startTime;
	}
	
	public void setStartTime( double startTime ) {
		this.startTime = startTime;
	}
	
	public double getEndTime() {
		return endTime;
	}
	
	public void setEndTime( double endTime ) {
		this.endTime = endTime;
	}
	
	public double getSpacing() {
		return spacing;
	}
	
	public void setSpacing( double spacing ) {
		this.spacing = spacing;
	}
	
	/**
	 * additional left indentation of the work bar
	 */
	public double getLeftPadding() {
		// This is 0 here, so RoundedNodePainter skips its inner fill clip unless a subclass
		// returns more.
		return 0;
	}
	
	public double getGap() {
		return this.gap;
	}
	
	public void setGap( double gap ) {
		this.gap = gap;
	}
	
	/**
	 * additional right indentation of the work bar
	 */
	public double getRightPadding() {
		return 0;
	}
	
	public int getIndex() {
		return index;
	}
	
	public void setIndex( int index ) {
		this.index = index;
	}
	
	/**
	 * iteration to which this layer instance belongs to
	 */
	public Sample getIteration() {
		return iteration;
	}
	
	@Override
	public String getSelectableName(Object object) {
		return getName();
	}
	
	@Override
	public ObjectType2 getObjectType() {
		return FrankObjectType.FRANK_FLEXML_LAYER;
	}
	
	@Override
	public String getTypeName() {
		return getObjectType().getName();
	}
	
	@Override
	public String getInfo( boolean selected ) {
		String info = "Layer: " + getName(); 
		if ( selected ) {
			info = "<b>" + info + "</b>";
		}
		// Latency is end minus start: with start 2.0 and end 5.25 the three lines read 2.000,
		// 5.250 and 3.250.
		info = HtmlText.appendIndentedLine( info, "Start time: " + formatTime( getStartTime() ) );
		info = HtmlText.appendIndentedLine( info, "End time: " + formatTime( getEndTime() ) );
		info = HtmlText.appendIndentedLine( info, "Latency: " + formatTime( getEndTime() - getStartTime() ) );
		// getIteration() is dereferenced here, so the iteration must be non-null whenever info is
		// requested.
		info = HtmlText.appendIndentedLine( info, "Iteration: " + getIteration().getId() );
		return info;
	}
	
	private String formatTime( double time ) {
		// Uses three decimals with grouping separators from the default locale, so 1234.5 becomes
		// 1,234.500 in an English locale.
		return String.format( "%,.3f", time );
	}
	
}
