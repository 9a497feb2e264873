/*
 * Draws a clock-interaction grid in which each column is a destination clock and each row a source
 * clock, and each clock pair of a ClockInteraction becomes a filled cell in the series for its
 * ClockPairType. setTimingData must run first: it creates one series per pair type and builds a
 * name-keyed ClockEntry map that merges the source and target clock lists. It then calls
 * rebuildCategories, which turns the selected entries into X and Y category ranges and calls
 * configureAxes; that step replaces both axes, refills the series and rebuilds cellIndices. Hit
 * testing, tooltips, cell lookups and selection ranges all read destRange, sourceRange and the two
 * category lists, so these must be rebuilt together whenever entries or their selection flags
 * change.
 */
package ui.views.clockinteraction;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.LabelPlacement;
import com.jidesoft.chart.LineMarker;
import com.jidesoft.chart.Orientation;
import com.jidesoft.chart.UserToPixelTransform;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.axis.DefaultCategoryTickCalculator;
import com.jidesoft.chart.axis.Tick;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.render.AbstractRenderer;
import com.jidesoft.chart.render.DefaultPointRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.Category;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.Range;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.bind.annotation.XmlTransient;

import ui.AppWindow;
import ui.data.timing.ClockInteraction;
import ui.data.timing.ClockInteractionPair;
import ui.data.timing.ClockInteractionPair.ClockPairType;
import ui.frmwork.CommandId;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.interaction.ChartClickEvent;
import ui.frmwork.chart.ChartEvent;
import ui.frmwork.interaction.ChartMouseEvent;
import ui.frmwork.chart.ChartHighlight.Overlay;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.hints.ResourceChartModel;
import ui.utils.hints.chart.ChartBase;
import ui.utils.hints.chart.ChartInteractionHandler;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.treemap.StrokeFactory;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.timing2.ReportTimingCommand;
import ui.views.timing.ColumnHeaderSource;
import ui.views.timing.TimingActions;
import ui.views.timing.TimingPopupMenus;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.menu.ZoomMenuActions;

/**
 * Implements ListSelectionListener so the controller's helper is refreshed when a series selection
 * settles, and ColumnHeaderSource so the selected pair's clock names can serve as column headers.
 */
public class ClockInteractionChart extends ChartBase implements ListSelectionListener, ColumnHeaderSource
{

	//
	// Overlay Support
	//
	private JPopupMenu contextMenu = null;
	/**
	 * Overlay placed in the frame's drag layer while the chart is displayable; addNotify and
	 * removeNotify add and remove it, and paint passes it the pointer position.
	 */
	private Overlay overlayLayer = new Overlay();

	//
	// Chart Location Data
	//
	private ClockInteractionView controller;
	
	//
	// Chart Models and Data
	//
	private ClockInteraction timingData;
	/**
	 * Maps each clock name to its entry, sorted by name; a name found among both the source and
	 * target clocks shares one entry holding both indices. Category order on both axes follows
	 * this map's order.
	 */
	private TreeMap<String, ClockEntry> entries;
	/**
	 * X-axis categories indexed by the timing data's target clock index; clocks that are not shown
	 * keep a null slot, so after rebuildCategories the list size equals the target clock count.
	 */
	private ArrayList<ChartCategory<ClockEntry>> sourceCategories;
	/**
	 * Y-axis categories indexed by the timing data's source clock index, padded with null in the
	 * same way.
	 */
	private ArrayList<ChartCategory<ClockEntry>> destCategories;
	/**
	 * X-axis categories in display order; the position of an entry among its values is the column
	 * of a cell.
	 */
	private OffsetCategoryRange destRange = new OffsetCategoryRange(1);
	/**
	 * Y-axis categories, reversed against map order; the position of an entry among its values is
	 * the row of a cell.
	 */
	private OffsetCategoryRange sourceRange = new OffsetCategoryRange(1);
	
	/**
	 * Cell table of the visible grid, laid out row by row: element row * columns + column holds
	 * the clock pair index drawn in that cell, or -1 for an empty cell. Example: with 3 columns,
	 * row 2 and column 1 use element 7.
	 */
	private Vector<Integer> cellIndices;

	//
	// Chart Rendering/Layout Data 
	//
	private int decimalScale;

	//
	// Data Structures and Classes
	//
	public class ClockEntry
	{
		/**
		 * Index into the timing data's source clock list (checked against getSrcClockCount), or -1
		 * when the name is not a source clock; a valid value puts the entry on the Y axis.
		 */
		int destIndex;
		/**
		 * Index into the timing data's target clock list, or -1; a valid value puts the entry on
		 * the X axis.
		 */
		int srcIndex;
		/**
		 * Per-side flags read by rebuildCategories; an entry gets a category on a side only when
		 * that side's flag is set.
		 */
		boolean destSelected;
		boolean srcSelected;
		
		public ClockEntry(int destIndex, int srcIndex)
		{
			this.destIndex = destIndex;
			this.srcIndex = srcIndex;

			this.destSelected = this.srcSelected = false;
		}
		
		public int getDestIndex() { return destIndex; }
		
		public int getSrcIndex() { return srcIndex; }
		
		public boolean isDestSelected() { return destSelected; }
		
		public boolean isSrcSelected() { return srcSelected; }
		
		public void setDestIndex(int i) { destIndex = i; }
		
		public void setSrcIndex(int i) { srcIndex = i; }
		
		public void setDestSelected(boolean b) { destSelected = b; }
		
		public void setSrcSelected(boolean b) { srcSelected = b; }

		//
		// Utilities
		//
		public boolean isDestValid()
		{
			// Validity is checked against the enclosing chart's current timingData, so entries
			// must be rebuilt whenever the timing data changes.
			if (destIndex >= 0)
				if (destIndex < timingData.getSrcClockCount())
					return true;
			return false;
		}
		
		public boolean isSrcValid()
		{
			if (srcIndex >= 0)
				if (srcIndex < timingData.getTgtClockCount())
					return true;
			return false;
		}

		/**
		 * True when the entry can appear on at least one axis; the selection setters skip entries
		 * for which this is false.
		 */
		public boolean isValid()
		{
			return isDestValid() || isSrcValid();
		}
		
		public String getName()
		{
			//
			// Returns null for an entry with neither a valid destination nor a valid source index
			//
			if (isDestValid())
				return timingData.getSrcClockNameRaw(destIndex);
			
			// The source clock name wins for a clock present in both lists; the target name is
			// used only for entries that exist on the target side alone.
			if (isSrcValid())
				return timingData.getTgtClockNameRaw(srcIndex);

			return null;
		}
		
		@Override
		public String toString()
		{
			String name = getName();
			// Blank or whitespace-only names print as ???.
			if (name.trim().isEmpty())
				return "???";
			
			return name;
		}
		
		@Override
		public int hashCode()
		{
			// Hash and equality depend only on the two indices, so the indexOf calls in
			// destIndexOf and destOf match entries by their position in the timing data, not by
			// name or selection flags.
			int result = 17;
			result = 31 * result + destIndex;
			result = 31 * result + srcIndex;
			return result;
		}
		
		@Override
		public boolean equals(Object other)
		{
			if (other == null)
				return false;
			
			if (other instanceof ClockEntry)
			{
				ClockEntry ce = (ClockEntry) other;
				return (this.destIndex == ce.destIndex && this.srcIndex == ce.srcIndex);
			}
			
			// Any other type falls back to Object identity.
			return super.equals(other);
		}
	}
	
	/**
	 * Category range carrying an extra offset value; rebuildCategories subtracts that offset from
	 * the maximum after adding categories, and getXRange, getYRange and the selection ranges copy
	 * it into the new ranges they build.
	 */
	public static class OffsetCategoryRange extends CategoryRange<ClockEntry>
	{
		private double offset;
		
		public OffsetCategoryRange()
		{
			this(0);
		}
		
		public OffsetCategoryRange(double offset)
		{
			setOffset(offset);
		}
		
		public void setOffset(double offset)
		{
			this.offset = offset;
		}
		
		public double getOffset()
		{
			return offset;
		}
		
		@Override
		public int hashCode()
		{
			int result = 17;
			// Equality and hash cover the offset, both bounds and the category list, so two ranges
			// with the same categories but different bounds are unequal.
			result = 31 * result + ((Double) offset).hashCode();
			result = 31 * result + ((Double) minimum()).hashCode();
			result = 31 * result + ((Double) maximum()).hashCode();
			result = 31 * result + getCategoryValues().hashCode();
			return result;
		}
		
		@Override
		public boolean equals(Object another)
		{
			if (another != null && another instanceof OffsetCategoryRange)
			{
				OffsetCategoryRange cr = (OffsetCategoryRange) another;
				if (this.offset == cr.offset && this.minimum() == cr.minimum() && this.maximum() == cr.maximum())
					return this.getCategoryValues().equals(cr.getCategoryValues());
			}
			
			return false;
		}
	}
	
	/**
	 * Draws each point as a filled cell whose right edge lies at the point's x pixel and whose top
	 * starts one pixel below its y pixel, sized to one category step on each axis.
	 */
	public class ClockPointRenderer extends DefaultPointRenderer
	{
		/**
		 * Outlines are drawn only when renderPoint asks for them and start in the grid color;
		 * applyColors later sets the outline and selection colors from the color scheme.
		 */
		ClockPointRenderer()
		{
			super.setAlwaysShowOutlines(false);
			super.setOutlineColor(getGridColor());
		}
		
		@Override
		public Shape renderPoint(Graphics graphics, Chart chart, ChartModel series,
				Chartable point, boolean selected, boolean hover, boolean keyboardFocus,
				int x, int y)
		{
			Shape renderedShape = null;
			ChartStyle style = getStyle(chart, series, point, selected, hover, keyboardFocus);

			// A copy is made only when the given graphics is not a Graphics2D, and only that copy
			// is disposed at the end.
			Graphics2D g2 = (graphics instanceof Graphics2D) ? (Graphics2D) graphics : (Graphics2D) graphics.create();

			g2.setColor((style == null) ? Color.BLACK : style.getPointColor());

			//
			// Use the gap between tick positions as the default point size.
			//

			boolean handlePointOutline = false;
			double width, height;
			
			// A null point asks for a legend sample; its square size follows the chart font, e.g.
			// a 12-point font gives a 10-pixel square, and it is always outlined.
			if (point == null)
			{
				//
				// Generate a legend marker sample that is a square
				//
				height = width = ClockInteractionChart.this.getFont().getSize() - 2;
				renderedShape = new Rectangle2D.Double(width / 2., height / 2., width, height);
				
				handlePointOutline = true;
			}
			else
			{
				int baseX = x;
				int baseY = y + 1;

				// ClockTickCalculator places each tick half a unit before its category position,
				// so adding 0.5 to the first tick recovers the first category position; the pixel
				// distance from user 0 to it becomes the cell width. If the first category sits at
				// 1, the width is the pixel size of one unit.
				Tick[] xt = getXAxis().getTicks();
				Point2D a2 = null;
				Point2D b2 = null;
				
				if (xt != null && xt.length > 0)
				{
					Point2D.Double u_a2 = new Point2D.Double(0, 0);
					Point2D.Double u_b2 = new Point2D.Double(xt[0].getPosition() + 0.5, 0);
					a2 = calculatePixelPoint(u_a2);
					b2 = calculatePixelPoint(u_b2);
				}
				
				// Without ticks the cell spans the axis's whole output range.
				if (a2 != null && b2 != null)
					width = Math.abs(b2.getX() - a2.getX());
				else
					width = (int) getXAxis().getOutputRange().size();
				
				Tick[] yt = getYAxis().getTicks();
				Point2D c2 = null;
				Point2D d2 = null;
				
				if (yt != null && yt.length > 0)
				{
					Point2D.Double u_c2 = new Point2D.Double(0, 0);
					Point2D.Double u_d2 = new Point2D.Double(0, yt[0].getPosition() + 0.5);
					c2 = calculatePixelPoint2D(u_c2);
					d2 = calculatePixelPoint2D(u_d2);
				}

				// Starting at y + 1 and taking one pixel off the height keeps the bottom edge at y
				// plus the full row height while leaving the row's top pixel unpainted.
				if (c2 != null && d2 != null)
					height = Math.abs(c2.getY() - d2.getY()) - 1;
				else
					height = (int) getYAxis().getOutputRange().size();
				
				//
				// We want the x position to be the right side of a range
				//
				renderedShape = new Rectangle2D.Double(baseX - width, baseY, width, height);
			}

			g2.fill(renderedShape);
	        
			Rectangle outlinePixelRect;

			Rectangle2D outlineRectFull = (Rectangle2D) renderedShape;
			outlinePixelRect = new Rectangle(
	        			(int) outlineRectFull.getX(), 
	        			(int) outlineRectFull.getY(),
	        			(int) outlineRectFull.getWidth(), 
	        			(int) outlineRectFull.getHeight());
			
			// The outline width is stored on the renderer itself, so each call resets it: 3 for a
			// selected point, 1 otherwise. The selected outline rectangle is inset by 1 and shrunk
			// by 3 pixels so the 3-pixel stroke stays within the cell's bounds.
			if (selected && chart.isSelectionShowsOutline())
			{
				handlePointOutline = true;
				g2.setColor(getSelectionColor());
				super.setOutlineWidth(3);
				Rectangle2D outlineRectFull2 = (Rectangle2D) renderedShape;
				outlinePixelRect = new Rectangle(
	        			(int) outlineRectFull2.getX() + 1, 
	        			(int) outlineRectFull2.getY() + 1,
	        			(int) outlineRectFull2.getWidth() - 3, 
	        			(int) outlineRectFull2.getHeight() - 3);
			}
			else
				super.setOutlineWidth(1);
	            
			//
			// Outline
			//
	        if (handlePointOutline)
	        {
	        	// Unselected real points are never outlined, since handlePointOutline starts false
	        	// for them and only the legend sample sets it.
	        	g2.setColor((selected && chart.isSelectionShowsOutline()) ? getSelectionColor() : getOutlineColor());
	        	g2.setStroke(StrokeFactory.createStroke(getOutlineWidth()));
	        	g2.draw(outlinePixelRect);
	        }

			if (graphics != g2)
				g2.dispose();
	        
			return renderedShape;
		}
	}
	
	//
	// Reuseable ChartInteractionHandler class
	//
	class ChartDelegate extends ChartInteractionHandler
	{
		/**
		 * Hands this chart to ChartInteractionHandler; createInteractionHandler returns one of
		 * these.
		 */
		public ChartDelegate(ClockInteractionChart source)
		{
			super(source);
		}
	}

	//
	// A category axis that blanks the labels of ticks lying outside its range.
	// 
	public static class LabelHidingAxis<T> extends CategoryAxis
	{
		public LabelHidingAxis(CategoryRange<T> categoryRange)
		{
			super(categoryRange);
		}
		
		@Override
		@XmlTransient
		public Tick[] getTicks()
		{
			// The range bounds are truncated to ints and compared with positions in the tick
			// array, not tick values: with minimum 0 and maximum 3, ticks 0 to 2 keep their labels
			// and any later ones are blanked. The Tick objects returned by the superclass are
			// modified in place.
			Tick[] ticks = super.getTicks();
			
			Range<?> range = getRange();
			
			int lower = (int) range.minimum();
			int upper = (int) range.maximum();
			
			//
			// Clear tick labels that lie outside of our range limits
			//
			for (int i = 0; i < ticks.length; i++)
				if (i < lower || i >= upper)
					ticks[i].setLabel("");
			
			return ticks;
		}
	}

	//
	// A category tick calculator that places each tick half a unit before its
	// category position and shortens long category names.
	//
	private static class ClockTickCalculator<Object> extends DefaultCategoryTickCalculator<Object>
	{
		@SuppressWarnings("unchecked")
		@Override
		public Tick[] calculateTicks(Range<Category<Object>> categoryRange)
		{
			//
			// The range passed in is always a CategoryRange.
			//
			List<Category<Object>> categories = ((CategoryRange<Object>) categoryRange).getCategoryValues();

			Tick[] ticks = new Tick[categories.size()];
			for (int i = 0; i < categories.size(); i++)
			{
				Category<Object> category = categories.get(i);
				String label = category.getName();
				// Labels longer than 32 characters are passed to StringUtils2.truncate with a
				// limit of 25; shorter ones are kept whole.
				if (label.length() > 32)
					label = StringUtils2.truncate(label, 25, true);
				
				// The half-unit shift is undone elsewhere: the renderer and addTickMarkers add 0.5
				// back, and the tooltip subtracts 0.5 to find cell edges.
				ticks[i] = new Tick(category.position() - 0.5, label);
			}
			return ticks;
		}
	}

	//
	// Basic CTOR
	//
	public ClockInteractionChart(AppWindow source, ClockInteractionView controller)
	{
		// The title and resource come from the controller view; timingData stays null until
		// setTimingData, so methods that read it must not run before that.
		super(source, controller.getTitle(), controller.getResource());

		this.controller = controller;
		
		//
		// Assign default styling values
		//
		this.timingData = null;
		// Axis bounds use three decimal places until setTimingData supplies a label scale.
		this.decimalScale = 3;

		//
		// Apply default renderer and colors
		//
		setPointRenderer(new ClockPointRenderer());

		//
		// Apply a version of the colorization scheme to the view
		//
		applyColors();
	}
	
	//
	// Intentionally does nothing.
	//
	@Override
	protected void clearCachedLayout()
	{}

	//
	// Chart Drawing Overrides
	//
	@Override
	public void addNotify()
	{
		super.addNotify();
		
		// After super.addNotify the chart has a root, and the cast requires that root to be a
		// JFrame. The overlay joins the frame's drag layer above other content, follows frame
		// resize events as a component listener, and starts sized to the whole frame.
		Component root = SwingUtilities.getRoot(this);
		assert (root instanceof JFrame);
		JLayeredPane rootPane = ((JFrame) root).getRootPane().getLayeredPane();
		rootPane.add(overlayLayer, JLayeredPane.DRAG_LAYER);
		
		//
		// Observe parent changes
		//
		root.addComponentListener(overlayLayer);

		//
		// Apply initial bounds
		//
		overlayLayer.setBounds(new Rectangle(root.getSize()));
	}

	@Override
	public void removeNotify()
	{
		// Undoes addNotify in reverse before super.removeNotify runs.
		Component root = SwingUtilities.getRoot(this);
		assert (root instanceof JFrame);
		JLayeredPane rootPane = ((JFrame) root).getRootPane().getLayeredPane();
		rootPane.remove(overlayLayer);
		
		//
		// Stop observing parent
		//
		root.removeComponentListener(overlayLayer);

		super.removeNotify();
	}

	/**
	 * After the chart paints, the overlay receives the current pointer position within its parent
	 * and a repaint request, so it follows every chart repaint.
	 */
	@Override
	public void paint(Graphics g)
	{
		//
		// Let the super render our contents
		//
		super.paint(g);

		//
		// Update the status of the overlay layer
		//
		overlayLayer.setPointer(ComponentUtils.getPointerInComponent(overlayLayer.getParent()));
		
		//
		// Force the next paint in the overlay layer
		//
		overlayLayer.repaint();
	}

	@Override
	protected ChartInteractionHandler createInteractionHandler()
	{
		return new ChartDelegate(this);
	}

	@Override
	public DockableView getDockableView()
	{
		return controller;
	}
	
	/**
	 * Creates one ResourceChartModel per ClockPairType, named with the label from the timing data,
	 * so configureAxes can later find each pair's series by that label.
	 */
	protected void addTimingModels()
	{
		//
		// Each clock pair type gets its own series, added in declaration order.
		//
		int index = 0;
		for (ClockPairType kind : ClockPairType.values())
		{
			String label = kind.getLabel(timingData);
			ResourceChartModel model = new ResourceChartModel(label,
					ClockPairType.getDescriptionKey(kind));

			//
			// Add the series; the flag is set for the last one only.
			//
			addModel(model, (++index) == ClockPairType.values().length);

			applyModelStyle(model);
			
			ListSelectionModel selections = getSelectionsForModel(model);
			if (selections != null)
			{
				//
				// Configure the list selection model
				//
				selections.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				// Removing before adding keeps a single registration of this chart when the method
				// runs again for new timing data.
				selections.removeListSelectionListener(this);
				selections.addListSelectionListener(this);
			}
		}
		
		// The controller is registered on every model the chart holds, not only the ones just
		// created, again removing first so repeated calls do not add it twice.
		List<ChartModel> models = getModels();
		if (models != null && models.size() > 0)
		{
			for (ChartModel model : models)
			{
				ListSelectionModel selections = getSelectionsForModel(model);
				if (selections != null)
				{
					selections.removeListSelectionListener(controller);
					selections.addListSelectionListener(controller);
				}
			}
		}
	}

	protected void applyModelStyle(ChartModel theModel)
	{
		//
		// Determine the clock pair kind and then go retrieve the default entry
		//
		ClockPairType kind;
		// The model name is the label produced by ClockPairType.getLabel, so the kind is found by
		// matching it back. A missing style gets a new point-rendered style; an existing one only
		// has its point color replaced.
		kind = ClockPairType.findByLabel(theModel.getName(), timingData);

		Color color = kind.getColor();
		ChartStyle modelStyle = getStyle(theModel);
		if (modelStyle == null)
		{
			//
			// Set at creation to use a point renderer
			//
			modelStyle = new ChartStyle(color, true, false, false);
		}
		else
		{
			modelStyle.setPointColor(color);
		}
		
		setStyle(theModel, modelStyle);
	}
	
	//
	// Loads new timing data and rebuilds the series, entries and categories.
	//
	public void setTimingData(ClockInteraction chartData, int labelScale)
	{
		// The order matters: timingData must be set before anything reads it, the series must
		// exist before configureAxes fills them, and entries must be rebuilt before
		// rebuildCategories reads their indices and flags.
		timingData = chartData;
		decimalScale = labelScale;
		
		//
		// Add series
		//
		addTimingModels();

		//
		// Build the entries: one per clock name, holding its index among the
		// source clocks and its index among the target clocks (-1 if absent).
		//
		rebuildEntries();
		
		//
		// Rebuild categories
		//
		rebuildCategories();
	}

	/**
	 * Example: source clocks A, B and target clocks B, C give A(0, -1), B(1, 0) and C(-1, 1).
	 * Since the map is cleared first, every entry starts selected on both sides, and a name
	 * repeated within one list keeps its last index.
	 */
	public void rebuildEntries()
	{
		//
		// Reset the map and rebuild it completely
		// 
		if (entries == null)
			entries = new TreeMap<String, ClockEntry>();
		else
			entries.clear();
		
		ClockEntry entry;
		String clockName;
		
		int srcClocks = timingData.getSrcClockCount();
		int tgtClocks = timingData.getTgtClockCount();
		
		for (int i = 0; i < srcClocks; i++)
		{
			clockName = timingData.getSrcClockNameRaw(i);

			entry = entries.get(clockName);
			if (entry == null)
			{
				//
				// We are definitively adding an instance
				//
				entry = new ClockEntry(i, -1);
				
				//
				// Select this entry in both tables automatically
				//
				entry.setDestSelected(true);
				entry.setSrcSelected(true);
			}
			else
				entry.setDestIndex(i);

			entries.put(clockName, entry);
		}

		for (int j = 0; j < tgtClocks; j++)
		{
			clockName = timingData.getTgtClockNameRaw(j);

			entry = entries.get(clockName);
			if (entry == null)
			{
				//
				// We are definitively adding an instance
				//
				entry = new ClockEntry(-1, j);
				
				//
				// Select this entry in both tables automatically
				//
				entry.setDestSelected(true);
				entry.setSrcSelected(true);
			}
			else
				entry.setSrcIndex(j);

			entries.put(clockName, entry);
		}
	}

	//
	// Sets both selection flags of each named clock and rebuilds the categories.
	//
	public void setSelectedNames(ArrayList<String> clocks, boolean selected)
	{
		ClockEntry entry;
		
		// Unknown names and invalid entries are skipped. A null or empty list changes nothing and
		// skips the rebuild, while any non-empty list triggers one even if no name matched.
		if (clocks != null && clocks.size() > 0)
		{
			for (String name : clocks)
			{
				entry = entries.get(name);
				if (entry != null && entry.isValid())
				{
					entry.setDestSelected(selected);
					entry.setSrcSelected(selected);
				}
			}
			
			rebuildCategories();
		}
	}
	
	/**
	 * True when the named valid entry is selected on either side; unknown names give false.
	 */
	public boolean isNameHighlighted(String name)
	{
		ClockEntry entry = entries.get(name);
		
		if (entry != null && entry.isValid())
			return entry.isDestSelected() || entry.isSrcSelected();
		
		return false;
	}

	/**
	 * Unlike setSelectedNames, each list sets only its own side's flag. The return value and the
	 * rebuild depend only on whether either list is non-empty, not on whether any flag actually
	 * changed.
	 */
	public boolean setSelectionFlags(ArrayList<String> destClocks, boolean onDest, ArrayList<String> srcClocks, boolean onSrc)
	{
		ClockEntry entry;
		boolean changed = false;
		
		if (destClocks != null && destClocks.size() > 0)
		{
			for (String name : destClocks)
			{
				entry = entries.get(name);
				if (entry != null && entry.isValid())
					entry.setDestSelected(onDest);
			}

			changed = true;
		}

		if (srcClocks != null && srcClocks.size() > 0)
		{
			for (String name : srcClocks)
			{
				entry = entries.get(name);
				if (entry != null && entry.isValid())
					entry.setSrcSelected(onSrc);
			}

			changed = true;
		}

		if (changed)
			rebuildCategories();
		
		return changed;
	}
	
	/**
	 * With hiding off, every entry counts as connected. With hiding on, an entry is shown on a
	 * side only if a clock pair other than NO_PATH links it to a clock whose entry is selected on
	 * the other side; with no clock pairs at all it is hidden.
	 */
	private boolean hasPathConnection(ClockEntry ce, boolean seekDestination)
	{
		if (!controller.isHidingUnusedClocks())
			return true;
		
		boolean retVal = false;
		
		//
		// Look for a clock pair with a path that connects this entry to a selected clock
		// on the other side.
		//
		String clk1;

        int clockPairs = timingData.getClockPairCount();
        if (clockPairs <= 0)
        	return false;

        // seekDestination true tests a Y-axis entry: pairs are matched on their source clock index
        // and the partner is found by target clock name. False tests an X-axis entry the other way
        // round.
        if (seekDestination)
		{
			for (int i = 0; i < clockPairs; i++)
			{
				if (ce.getDestIndex() == timingData.getSrcClockIndex(i))
				{
					if (timingData.getClockPairType(i) != ClockPairType.NO_PATH)
					{
						clk1 = timingData.getTgtClockName(i);
						if (StringUtils2.isNotNullString(clk1))
						{
							ClockEntry ce2 = entries.get(clk1);
							if (ce2 != null && ce2.isSrcSelected())
							{
								retVal = true;
								break;
							}
						}
					}
				}
			}
		}
		else
		{
			for (int i = 0; i < clockPairs; i++)
			{
				if (ce.getSrcIndex() == timingData.getTgtClockIndex(i))
				{
					if (timingData.getClockPairType(i) != ClockPairType.NO_PATH)
					{
						clk1 = timingData.getSrcClockName(i);
						if (StringUtils2.isNotNullString(clk1))
						{
							ClockEntry ce2 = entries.get(clk1);
							if (ce2 != null && ce2.isDestSelected())
							{
								retVal = true;
								break;
							}
						}
					}
				}
			}
		}

		return retVal;
	}
	
	//
	// Rebuilds the categories and ranges of both axes from the selected entries
	//
	public void rebuildCategories()
	{
		ClockEntry entry;
		
		int srcClocks = timingData.getSrcClockCount();
		int tgtClocks = timingData.getTgtClockCount();

		//
		// Size the category lists to the clock counts
		//
		if (destCategories == null)
			destCategories = new ArrayList<ChartCategory<ClockEntry>>(srcClocks);
		else
			destCategories.clear();
		
		// Both lists are refilled with nulls up to the clock counts so that set by timing-data
		// index below works; clocks that get no category stay null.
		for (int i = 0; i < srcClocks; i++)
			destCategories.add(null);
		
		if (sourceCategories == null)
			sourceCategories = new ArrayList<ChartCategory<ClockEntry>>(tgtClocks);
		else
			sourceCategories.clear();
		
		for (int j = 0; j < tgtClocks; j++)
			sourceCategories.add(null);

		ChartCategory<ClockEntry> cat;
		
		// Fresh ranges replace the old ones on every rebuild, so earlier range objects are no
		// longer consulted.
		sourceRange = new OffsetCategoryRange(1.0);
		destRange = new OffsetCategoryRange(1.0);

		//
		// Ranges for the new axes
		//
		OffsetCategoryRange yAxis = new OffsetCategoryRange(0.0);
		OffsetCategoryRange xAxis = new OffsetCategoryRange(1.0);

		//
		// Temporary list of the Y-axis categories, in map order
		//
		ArrayList<ChartCategory<ClockEntry>> srcCategories = new ArrayList<ChartCategory<ClockEntry>>();

		//
		// Construct our true categories: step through the map and test for selection. 
		//
		for (Map.Entry<String, ClockEntry> e : entries.entrySet())
		{
			@SuppressWarnings("unused")
			String key = e.getKey();
			entry = e.getValue();
			
			// Entries selected on neither side are skipped outright.
			if ((entry.isDestSelected() || entry.isSrcSelected()) == false)
				continue;

			//
			// Y-axis category for a valid, selected destination index
			//
			if (entry.isDestValid() && entry.isDestSelected() && hasPathConnection(entry, true))
			{
				// Y-axis categories are owned by yAxis and stored at their source clock index;
				// they reach sourceRange and yAxis only after the reversal below.
				cat = createCategory(entry, yAxis);
				
				//
				// The index locations here are from the original timing model
				//
				destCategories.set(entry.getDestIndex(), cat);
				srcCategories.add(cat);
			}

			//
			// X-axis category for a valid, selected source index
			//
			if (entry.isSrcValid() && entry.isSrcSelected() && hasPathConnection(entry, false))
			{
				// X-axis categories are owned by xAxis and added at once to destRange and xAxis in
				// map order, so the X axis runs in ascending name order.
				cat = createCategory(entry, xAxis);
				
				//
				// The index locations here are from the source model
				//
				sourceCategories.set(entry.getSrcIndex(), cat);

				destRange.add(cat);
				xAxis.add(cat);
			}
		}

		//
		// Add the Y-axis categories in reverse order.
		//
		Collections.reverse(srcCategories);
		// After the reversal the Y list runs in descending name order; the same category objects
		// go into both sourceRange and yAxis.
		for (ChartCategory<ClockEntry> ce : srcCategories)
		{
			sourceRange.add(ce);
			yAxis.add(ce);
		}
		
		//
		// Trim the offset off the maximums of the source and Y-axis ranges.
		//
		sourceRange.setMaximum(sourceRange.maximum() - sourceRange.getOffset());
		// yAxis copies the trimmed maximum so the axis and sourceRange agree on where the last row
		// ends; the same holds for xAxis and destRange below.
		yAxis.setMaximum(sourceRange.maximum());
		
		//
		// Trim the offset off the maximums of the destination and X-axis ranges.
		//
		destRange.setMaximum(destRange.maximum() - destRange.getOffset());
		xAxis.setMaximum(destRange.maximum());

		//
		// Update our axes and layout the data models
		//
		configureAxes(xAxis, yAxis);
		refreshLayout();
	}

	private ChartCategory<ClockEntry> createCategory(ClockEntry value, OffsetCategoryRange parent)
	{
		return new ChartCategory<ClockEntry>(value, parent);
	}
	
	public int countDestCategories(boolean nonNull)
	{
		return countNonNull(destCategories, nonNull);
	}
	
	public int countSourceCategories(boolean nonNull)
	{
		return countNonNull(sourceCategories, nonNull);
	}
	
	/**
	 * With nonNull false the padded list size, i.e. the clock count, is returned; with true only
	 * the slots that received a category are counted. Example: five source clocks with two shown
	 * give 5 and 2.
	 */
	private static int countNonNull(ArrayList<ChartCategory<ClockEntry>> categories, boolean nonNull)
	{
		int count = categories.size();
		if (nonNull)
		{
			count = 0;
			for (ChartCategory<ClockEntry> cat : categories)
				if (cat != null)
					count++;
		}
		
		return count;
	}

	/**
	 * Position of the category's entry among destRange's values, found with ClockEntry.equals;
	 * this is the X column, or -1 when absent.
	 */
	public int destIndexOf(Category<ClockEntry> destCategory)
	{
		int index = -1;
		List<ClockEntry> values = destRange.getPossibleValues();
		
		if (values != null)
			index = values.indexOf(destCategory.getValue());
		
		return index;
	}

	/**
	 * Same lookup against sourceRange, giving the Y row.
	 */
	public int destOf(Category<ClockEntry> sourceCategory)
	{
		int index = -1;
		List<ClockEntry> values = sourceRange.getPossibleValues();
		
		if (values != null)
			index = values.indexOf(sourceCategory.getValue());
		
		return index;
	}

	/**
	 * Installs new axes for the prepared ranges and then refills every series from the clock
	 * pairs; the axes must be set first because addTickMarkers reads their ticks.
	 */
	private void configureAxes(OffsetCategoryRange xAxis, OffsetCategoryRange yAxis)
	{
		//
		// Build the axes from the prepared ranges.
		//
		CategoryAxis x = new CategoryAxis(xAxis);
		x.setTickCalculator(new ClockTickCalculator<ClockEntry>());
		// X labels are rotated by -π/8 (-22.5 degrees); each axis label appears only when that
		// axis has categories.
		x.setTickLabelRotation(-Math.PI / 8);
		x.setPlacement(AxisPlacement.TRAILING);
		setAxisLabel(x, xAxis.size() > 0 ? "Destination Clocks" : "");

		CategoryAxis y = new LabelHidingAxis<ClockEntry>(yAxis);
		y.setTickCalculator(new ClockTickCalculator<ClockEntry>());
		setAxisLabel(y, yAxis.size() > 0 ? "Source Clocks" : "");
		
		setXAxis(x);
		setYAxis(y);
		
		//
		// The chart background uses the NO_PATH color
		//
		ClockPairType bg = ClockPairType.NO_PATH;

		// The background takes the NO_PATH color, so cells with no point read as NO_PATH, matching
		// the label the tooltip gives empty cells.
		setChartBackground(bg.getColor());
		setHorizontalGridLinesVisible(false);
		setVerticalGridLinesVisible(false);
		setAllowTickLabelOverlap(true);

		//
		// Empty all of the models
		//
		int selectedSeries = 0;
		
		//
		// Map lets us locate series by name
		//
		TreeMap<String, DefaultChartModel> nameToSeries;
		nameToSeries = new TreeMap<String, DefaultChartModel>();
		// Every series is emptied of points and annotations and indexed by name for the fill loop
		// below.
		for (ChartModel series : getModels())
		{
			resetModelState(selectedSeries++);
			DefaultChartModel defSeries = (DefaultChartModel) series;

			defSeries.clearPoints();
			defSeries.clearAnnotations();
			nameToSeries.put(defSeries.getName(), defSeries);
		}

		//
		// Replace the drawables with the grid markers
		//
		removeDrawables();

		// The old drawables are removed first so grid markers do not pile up across rebuilds.
		addTickMarkers();

		//
		// Without clock pairs the axis labels are cleared
		//
		int clockPairs = timingData.getClockPairCount();
		// Without clock pairs the labels are set to null, overriding the strings chosen above.
		if (clockPairs <= 0)
		{
			setAxisLabel(x, null);
			setAxisLabel(y, null);
		}

		int destinations = countDestCategories(true);
		int sources = countSourceCategories(true);

		//
		// Create the cell index table with one entry per cell, initialized to -1
		//
		cellIndices = new Vector<Integer>(destinations * sources);
		
		// Every cell starts at -1; the nested loop appends in row order, so each add index equals
		// the current size.
		for (int j = 0; j < destinations; j++)
			for (int i = 0; i < sources; i++)
				cellIndices.add(j * sources + i, -1);

		Category<ClockEntry> destCategory;
		Category<ClockEntry> srcCategory;
		int row, col;
		
		// Pairs whose source or target clock has no category are not drawn and leave their cell at
		// -1.
		for (int i = 0; i < clockPairs; i++)
		{
			//
			// Map the clock pair to its row and column
			//
			int srcClock = timingData.getSrcClockIndex(i);
			int tgtClock = timingData.getTgtClockIndex(i);

			destCategory = destCategories.get(srcClock);
			srcCategory = sourceCategories.get(tgtClock);
			
			if (destCategory == null || srcCategory == null)
				continue;

			// The column comes from the X category and the row from the Y category, giving the
			// row-major index. Example: with 4 columns, a pair in row 1 and column 3 is stored at
			// 7.
			col = destIndexOf(srcCategory);
			row = destOf(destCategory);
			cellIndices.setElementAt(i, row * sources + col);
			
			ClockPairType kind = timingData.getClockPairType(i);
			// Each point is added with update false and takes the series' current point count;
			// every series is updated once after the loop.
			if (kind != null)
			{
				DefaultChartModel series = nameToSeries.get(kind.getLabel(timingData));
				series.addPoint(new ChartSelection(srcCategory, destCategory, series.getPointCount()), false);
			}
		}
		
		for (Map.Entry<String, DefaultChartModel> entry : nameToSeries.entrySet())
			entry.getValue().update();
	}

	/**
	 * Returns the point's Y category; the unchecked cast relies on points built by configureAxes.
	 */
	private Category<ClockEntry> getSourceCategory(ChartSelection ps)
	{
		Category<ClockEntry> category = (Category<ClockEntry>) ps.getY();
		return category;
	}
	
	/**
	 * Returns the point's X category.
	 */
	private Category<ClockEntry> getDestCategory(ChartSelection ps)
	{
		Category<ClockEntry> category = (Category<ClockEntry>) ps.getX();
		return category;
	}

	/**
	 * destCategory is looked up in destRange (the column) and srcCategory in sourceRange (the
	 * row), so the index row * columns + column matches configureAxes. Returns -1 when either
	 * category is null, not shown, or outside the table.
	 */
	public int cellIndexOf(Category<ClockEntry> destCategory, Category<ClockEntry> srcCategory)
	{
		if (destCategory != null && srcCategory != null)
		{
			int row = destIndexOf(destCategory);
			int col = destOf(srcCategory);

			if (row >= 0 && col >= 0)
			{
				int index = col * countSourceCategories(true) + row;

				if (index >= 0 && index < cellIndices.size())
					return cellIndices.get(index);
			}
		}
				
		return -1;
	}
	
	/**
	 * Returns the lowest selected point of the first series, in model order, that has a selection,
	 * or null.
	 */
	public Chartable getSelectedPoint()
	{
		int point;
		
		//
		// Find out which series has a selection
		//
		for (ChartModel series : getModels())
		{
			ListSelectionModel selectionModel = getSelectionsForModel(series);
			if (selectionModel != null)
			{
				point = selectionModel.getMinSelectionIndex();
				if (point >= 0)
					return series.getPoint(point);
			}
		}
		
		return null;
	}
	
	/**
	 * cellID is a clock pair index of the timing data. If either clock of the pair has no category
	 * the selection is cleared; otherwise the matching point is selected. A point that is already
	 * selected leaves everything as is, with no repaint.
	 */
	public void selectPoint(int cellID)
	{
		//
		// Convert our cellID to source and destination clock indices first
		//
		int srcClockIndex = timingData.getSrcClockIndex(cellID);
		int tgtClockIndex = timingData.getTgtClockIndex(cellID);
		
		//
		// Then we map these indices back to the required index positions
		//
		Category<ClockEntry> destCategory = destCategories.get(srcClockIndex);
		Category<ClockEntry> srcCategory = sourceCategories.get(tgtClockIndex);
	
		if (destCategory == null || srcCategory == null)
			clearSelection(); // Revert to clearing selection if it can't be found
		else
		{
			//
			// Walk each series and compare entries with the source and destination
			// categories.
			//
			for (int k1 = 0; k1 < modelCount(); k1++)
			{
				ChartModel series = getModel(k1);
				for (int k2 = 0; k2 < series.getPointCount(); k2++)
				{
					Chartable point = series.getPoint(k2);
					// Points are matched by category identity: X against the sourceCategories
					// entry and Y against the destCategories entry.
					if (srcCategory == point.getX() && destCategory == point.getY())
					{
						ListSelectionModel selectionModel;
						selectionModel = getSelectionsForModel(series);
						
						if (selectionModel.isSelectedIndex(k2) == false)
						{
							//
							// Replace the current selection with this point
							//
							clearSelection();
							selectionModel.setSelectionInterval(k2, k2);
							
							repaint();
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Adding 0.5 back to each tick gives its category position, which is the cell's right edge for
	 * columns and its top edge for rows, so the markers draw the lines between cells.
	 */
	protected void addTickMarkers()
	{
		//
		// Draw a marker line half a unit after each tick position.
		//		

		for (Tick tick : getXAxis().getTicks())
			addDrawable(createTickMarker(null, Orientation.vertical, tick.getPosition() + 0.5));
			
		for (Tick tick : getYAxis().getTicks())
			addDrawable(createTickMarker(null, Orientation.horizontal, tick.getPosition() + 0.5));
	}
	
	private LineMarker createTickMarker(String axisLabel, Orientation placement, double value)
	{
		// Markers use the grid color and are drawn in front of the points.
		LineMarker marker = new LineMarker(this, placement, value, getGridColor());

		marker.setLabel(axisLabel);
		marker.setLabelPlacement(LabelPlacement.NORTH_WEST);
		marker.setAtFront(true);
		
		return marker;
	}

	/**
	 * Reloads pair colors, then sets the background, grid, axis, outline and selection colors from
	 * the color scheme and restyles every existing series. The cast requires the installed point
	 * renderer to extend AbstractRenderer.
	 */
	public void applyColors()
	{
		//
		// Check for updates to the color scheme
		//
		ColorScheme colorSchemeInfo = ColorScheme.getInstance();
		ClockInteractionPair.refreshColors();

		ClockPairType kind = ClockPairType.NO_PATH;
		setChartBackground(kind.getColor());

		Color gridColor = colorSchemeInfo.getColor2(ColorKey.CLOCK_INTERACTION_GRID);
		setGridColor(gridColor);
		
		setAxisColor(colorSchemeInfo.getColor2(ColorKey.CLOCK_INTERACTION_AXIS));
		
		AbstractRenderer chartRenderer;
		chartRenderer = (AbstractRenderer) getPointRenderer();
		chartRenderer.setOutlineColor(gridColor);
		chartRenderer.setSelectionColor(colorSchemeInfo.getColor2(ColorKey.CLOCK_INTERACTION_SELECTION));
		
		List<ChartModel> models = getModels();
		if (models != null)
		{
			for (ChartModel model : models)
				applyModelStyle(model);
		}
	}
	
	/**
	 * configureAxes replaces the X axis on every rebuild, so the label visibility is reapplied
	 * each time.
	 */
	@Override
	public void setXAxis(Axis xAxis)
	{
		//
		// Override so the X axis label is always visible
		//
		super.setXAxis(xAxis);
	
		Axis x = getXAxis();
		x.setLabelVisible(true);
	}
	
	/**
	 * Both axes use the scale passed to setTimingData.
	 */
	@Override
	public int getLabelScale(Axis axis)
	{
		return decimalScale;
	}
	
	/**
	 * Bounds are rounded outward, minimum down and maximum up at decimalScale places; e.g. a
	 * maximum of 2.5 at scale 0 gives 3.
	 */
	@Override
	public BigDecimal getXMinBigDecimal()
	{
		return BigDecimal.valueOf(destRange.minimum()).setScale(getLabelScale(getXAxis()), RoundingMode.FLOOR);
	}

	@Override
	public BigDecimal getXMaxBigDecimal()
	{
		return BigDecimal.valueOf(destRange.maximum()).setScale(getLabelScale(getXAxis()), RoundingMode.CEILING);
	}

	@Override
	public BigDecimal getYMinBigDecimal()
	{
		return BigDecimal.valueOf(sourceRange.minimum()).setScale(getLabelScale(getYAxis()), RoundingMode.FLOOR);
	}

	@Override
	public BigDecimal getYMaxBigDecimal()
	{
		return BigDecimal.valueOf(sourceRange.maximum()).setScale(getLabelScale(getYAxis()), RoundingMode.CEILING);
	}
	
	/**
	 * Builds a new range with destRange's offset and fresh categories for its entries, then
	 * applies the requested bounds, so destRange itself keeps its bounds.
	 */
	@Override
	public Range<?> getXRange(double minimum, double maximum)
	{
		ClockEntry value;

		OffsetCategoryRange offsetCategory;
		offsetCategory = new OffsetCategoryRange(destRange.getOffset());
		
		for (Object obj : destRange.getPossibleValues())
		{
			value = (ClockEntry) obj;
			offsetCategory.add(createCategory(value, offsetCategory));
		}
		
		offsetCategory.setMinimum(minimum);
		offsetCategory.setMaximum(maximum);

		return offsetCategory;
	}

	/**
	 * Same as getXRange, for the Y axis and sourceRange.
	 */
	@Override
	public Range<?> getYRange(double minimum, double maximum)
	{
		ClockEntry value;

		OffsetCategoryRange offsetCategory;
		offsetCategory = new OffsetCategoryRange(sourceRange.getOffset());

		for (Object obj : sourceRange.getPossibleValues())
		{
			value = (ClockEntry) obj;
			offsetCategory.add(createCategory(value, offsetCategory));
		}

		offsetCategory.setMinimum(minimum);
		offsetCategory.setMaximum(maximum);
		
		return offsetCategory;
	}
	
	/**
	 * Selections are set one point at a time in this class, so the loop usually covers one point.
	 * The result holds fresh categories for the X entries of the selected points, or null when
	 * nothing is selected.
	 */
	@Override
	public Range<?> getXSelectionRange()
	{
		int minPoint;
		int maxPoint;
		
		//
		// NOTE: The range covers the points from the lowest to the highest
		//		 selected index of the first series with a selection.
		//
		for (ChartModel series : this.getModels())
		{
			ListSelectionModel selectionModel = getSelectionsForModel(series);
			if (selectionModel != null)
			{
				minPoint = selectionModel.getMinSelectionIndex();
				maxPoint = selectionModel.getMaxSelectionIndex();
				if (minPoint >= 0 && maxPoint >= 0)
				{
					OffsetCategoryRange offsetCategory = new OffsetCategoryRange(destRange.getOffset());
					for (int i = minPoint; i <= maxPoint; i++)
					{
						Chartable point = series.getPoint(i); 
						Category<ClockEntry> category;
						category = (Category<ClockEntry>) ((ChartPoint) point).getX();
						offsetCategory.add(createCategory(category.getValue(), offsetCategory));
					}
					
					return offsetCategory;
				}
			}
		}

		return null;
	}

	/**
	 * Same walk, collecting the Y categories with sourceRange's offset.
	 */
	@Override
	public Range<?> getYSelectionRange()
	{
		int minPoint;
		int maxPoint;
		
		//
		// NOTE: The range covers the points from the lowest to the highest
		//		 selected index of the first series with a selection.
		//
		for (ChartModel series : this.getModels())
		{
			ListSelectionModel selectionModel = getSelectionsForModel(series);
			if (selectionModel != null)
			{
				minPoint = selectionModel.getMinSelectionIndex();
				maxPoint = selectionModel.getMaxSelectionIndex();
				if (minPoint >= 0 && maxPoint >= 0)
				{
					OffsetCategoryRange offsetCategory = new OffsetCategoryRange(sourceRange.getOffset());
					for (int i = minPoint; i <= maxPoint; i++)
					{
						Chartable point = series.getPoint(i); 
						Category<ClockEntry> category;
						category = (Category<ClockEntry>) ((ChartPoint) point).getY();
						offsetCategory.add(createCategory(category.getValue(), offsetCategory));
					}
					
					return offsetCategory;
				}
			}
		}

		return null;
	}

	@Override
	public void onPressed(ChartEvent e)
	{}

	@Override
	public void onDragged(ChartEvent e)
	{}
	
	@Override
	public void onReleased(ChartEvent e)
	{}
	
	/**
	 * Adjusting events are dropped so the controller refreshes once per completed change.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		if (e.getValueIsAdjusting())
			return;
		
		// The view's buttons follow the selection.
		if (controller != null)
			controller.refreshHelper();
	}
	
	/**
	 * Only mouse events are hit tested, using their Point payload. Example: if point 4 of a series
	 * is its only selection and is clicked again without the additive flag, updateSelection is
	 * false and the click just clears it; clicking point 5 selects 5 instead. A click on an empty
	 * cell keeps the selection.
	 */
	@Override
	public void onChartClick(ChartClickEvent e)
	{
		if (e == null || !isInteractionEnabled())
			return;

		Object payload = e.getPayload();
		if (payload == null)
			return;
		
		if (e instanceof ChartMouseEvent)
		{
			Point spot = (Point)payload;
			HitResult result = hitTest(spot);

			if (result != null)
			{
				ListSelectionModel selectionModel = getSelectionsForModel(result.model);

				boolean updateSelection = e.isAdditive() || result.pointIndex != selectionModel.getMinSelectionIndex() 
						|| result.pointIndex != selectionModel.getMaxSelectionIndex();

				//
				// Clicking the only selected point again deselects it, unless the
				// click is additive
				//
				clearSelection();
				
				if (updateSelection)
					selectionModel.setSelectionInterval(result.pointIndex, result.pointIndex);
			}
			
			//
			// Force the chart to post an update for the selection event
			//
			repaint();
		}
	}

	static class HitResult
	{
		/**
		 * Index of the hit point within model.
		 */
		int pointIndex;
		ChartModel model;
	}
	
	/**
	 * The pixel is converted to user coordinates whose integer parts are used directly as indexes
	 * into destRange's and sourceRange's category lists, e.g. user (2.7, 0.4) gives column 2 and
	 * row 0. The first point over all series whose X and Y are those exact category objects is
	 * returned; null when none matches or the position is off the grid.
	 */
	private HitResult hitTest(Point screen)
	{
		HitResult result = null;
	
		if (screen == null)
			return result;
		
		Point2D user = calculateUserPoint(screen);
		if (user != null)
		{
			int scrX = (int) user.getX();
			int scrY = (int) user.getY();
			
			List<Category<ClockEntry>> xCategories = destRange.getCategoryValues();
			List<Category<ClockEntry>> yCategories = sourceRange.getCategoryValues();
			
			if (xCategories != null && yCategories != null)
			{
				if (scrX >= 0 && scrX < xCategories.size()
				&&	scrY >= 0 && scrY < yCategories.size())
				{
					//
					// Find the column and row categories under the position first,
					// then the point that has both.
					//
					Category<ClockEntry> columnCategory;
					columnCategory = xCategories.get(scrX);

					Category<ClockEntry> rowCategory;
					rowCategory = yCategories.get(scrY);
					
					//
					// The outer loop walks the series; the inner loop walks the
					// points of each series.
					//
					for (int j = 0; j < modelCount(); j++)
					{
						ChartModel series = getModel(j);

						for (int i = 0; i < series.getPointCount(); i++)
						{
							Chartable point = series.getPoint(i);

							if (columnCategory == point.getX())
							{
								if (rowCategory == point.getY())
								{
									result = new HitResult();
									
									result.pointIndex = i;
									result.model = series;
									
									return result;
								}
							}
						}
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * p1 and p2 are treated as inclusive category index bounds, truncated to ints. The point is
	 * inside when its X entry appears at an X index from x1 to x2 and its Y entry at a Y index
	 * from y1 to y2, comparing entries by identity; negative x bounds or x1 above x2 give false.
	 */
	@Override
	public boolean isPointInSelection(Point2D p1, Point2D p2, ChartModel series, int index)
	{
		boolean isSelected = false;
		ChartPoint point = (ChartPoint) series.getPoint(index);

		int i, j;
		int x1 = (int) p1.getX();
		int y1 = (int) p1.getY();
		int x2 = (int) p2.getX();
		int y2 = (int) p2.getY();
		
		List<Category<ClockEntry>> xCategories = destRange.getCategoryValues();
		List<Category<ClockEntry>> yCategories = sourceRange.getCategoryValues();
		
		if (x1 >= 0 && x2 >= 0 && xCategories != null && yCategories != null)
		{
			Category<ClockEntry> xCategory;
			Category<ClockEntry> yCategory;
			
			xCategory = (Category<ClockEntry>) point.getX();
			ClockEntry xValue = xCategory.getValue();
			yCategory = (Category<ClockEntry>) point.getY();
			ClockEntry yValue = yCategory.getValue();
			
			for (i = x1; i <= x2; i++)
			{
				if (xCategories.get(i).getValue() == xValue)
				{
					isSelected = true;
					break;
				}
			}
			
			if (isSelected)
			{
				//
				// The row must lie in the range as well
				//
				isSelected = false;
				for (j = y1; j <= y2; j++)
				{
					if (yCategories.get(j).getValue() == yValue)
					{
						isSelected = true;
						break;
					}
				}
			}
		}
		
		return isSelected;
	}

	@Override
	public void onMouseMoved(MouseEvent me)
	{}
	
	@Override
	public void refreshView()
	{
		// The controller's helper is refreshed after every view refresh as well as on settled
		// selection changes.
		super.refreshView();
		
		controller.refreshHelper();
	}

	@Override
	public void showContextMenu(MouseEvent m)
	{
		// Any drag in progress is cancelled first. A new menu is built on every call: Report
		// Timing is enabled only with a selection, while the constraint items receive
		// enableProject, which is true when nothing is selected. The zoom actions require the
		// timing view to be a ProjectDesignWindow.
		ChartInteractionHandler delegate = getInteractionHandler();
		delegate.cancelDrag();
		
		boolean enableProject = isSelectionEmpty();

		contextMenu = new ResourcePopupMenu();
		ResourceMenuItem reportTiming = new ResourceMenuItem("Report Timing...", PaResource.ClockInteractionChart_REPORT_TIMING);
		reportTiming.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				reportTiming();
			}
		});
		reportTiming.setEnabled(!enableProject);
		contextMenu.add(reportTiming);

		contextMenu.addSeparator();

		TimingPopupMenus.addSetClockGroupsItem(contextMenu, controller.getTimingView(), enableProject, this);
		TimingPopupMenus.addSetFalsePathItem(contextMenu, controller.getTimingView(), enableProject, this);
		TimingPopupMenus.addSetMulticyclePathItem(contextMenu, controller.getTimingView(), enableProject, this);
		TimingPopupMenus.addSetMaxDelayItem(contextMenu, controller.getTimingView(), enableProject, this);
		
		contextMenu.addSeparator();

		ZoomMenuActions zoomActions = new ZoomMenuActions((ProjectDesignWindow) controller.getTimingView());
		zoomActions.populateMenu(contextMenu, true);

		ComponentUtils.showPopupAtEvent(contextMenu, m);
	}
	
	public boolean isSelectionEmpty()
	{
		// Series without a selection model are ignored; true when no series has a selected point.
		for (ChartModel series : getModels())
		{
			ListSelectionModel selection = getSelectionsForModel(series);
			if (selection == null)
				continue;

			if (!selection.isSelectionEmpty())
				return false;
		}
		
		return true;
	}
	
	@Override
	public String[] getColumnHeaders()
	{
		return selectionLabels(true);
	}

	/**
	 * Uses the lowest selected point of the first series with a selection: its Y category name
	 * becomes the from clock and its X category name the to clock. With no selection both stay
	 * empty strings; updateUI is passed through to TimingActions.clockPairWith.
	 */
	public String[] selectionLabels(boolean updateUI)
	{
		String tgtClockFromName = "";
		String srcClockToName = "";

		for (ChartModel series : getModels())
		{
			ListSelectionModel selection = getSelectionsForModel(series);
			if (selection == null)
				continue;
			
			int minPoint = selection.getMinSelectionIndex();
			if (minPoint < 0)
				continue;
			
			ChartSelection cp = (ChartSelection) series.getPoint(minPoint);
			Category<ClockEntry> category = getSourceCategory(cp);
			Category<ClockEntry> categoryTo = getDestCategory(cp);
			
			tgtClockFromName = (category == null) ? null : category.getName();
			srcClockToName = (categoryTo == null) ? null : categoryTo.getName();
			
			break;
		}

		return TimingActions.clockPairWith(controller.getTimingView(), tgtClockFromName, srcClockToName, updateUI);
	}
	
	public void reportTiming()
	{
		// The report runs only when the timing view's REPORT_TIMING command is a
		// ReportTimingCommand; the first two labels from selectionLabels become the from and to
		// clocks.
		String[] clockPair = selectionLabels(false);
		CommandId reportTiming = CommandId.REPORT_TIMING;
		CommandHandler reportTimingCommand = controller.getTimingView().findCommand(reportTiming);
		if (reportTimingCommand != null && reportTimingCommand instanceof ReportTimingCommand)
		{
			ReportTimingCommand reportCommand = (ReportTimingCommand) reportTimingCommand;
			reportCommand.runReport(false, clockPair[0], clockPair[1], null);
		}
	}

	@Override
	public String getToolTipText(MouseEvent event)
	{
		String tip = null;
		String from = null;
		String to = null;
		String type = null;
		
		if (event == null)
			return tip;
		
		Point point = event.getPoint();
		
		Axis xAxis = getXAxis();
		Axis yAxis = getYAxis();
		
		// The plot's pixel bounds come from the axis limits; on Y the maximum gives the smaller
		// pixel value because pixel y grows downward. A pointer outside these bounds gets no
		// tooltip.
		UserToPixelTransform xTransform = getTransformForAxis(xAxis);
		UserToPixelTransform yTransform = getTransformForAxis(yAxis);
		
		Point2D.Double xLeft = new Point2D.Double(xAxis.minimum(), 0);
		double xMinimum = calculatePixelPoint2D(xLeft, xTransform).getX();
		
		Point2D.Double xRight = new Point2D.Double(xAxis.maximum(), 0);
		double xMaximum = calculatePixelPoint2D(xRight, xTransform).getX();
		
		Point2D.Double yUpper = new Point2D.Double(0, yAxis.maximum());
		double yMinimum = calculatePixelPoint2D(yUpper, yTransform).getY();
		
		Point2D.Double yLower = new Point2D.Double(0, yAxis.minimum());
		double yMaximum = calculatePixelPoint2D(yLower, yTransform).getY();
		
		if (point.getX() < xMinimum)
			return tip;
		
		if (point.getX() > xMaximum)
			return tip;
		
		if (point.getY() < yMinimum)
			return tip;
		
		if (point.getY() > yMaximum)
			return tip;
		
		// Over a point, the names come from its categories and the relationship from cellIndexOf,
		// so the relationship is left out when the cell cannot be found.
		HitResult hitTest = hitTest(point);
		if (hitTest != null)
		{
			ChartSelection cp = (ChartSelection) hitTest.model.getPoint(hitTest.pointIndex);
			Category<ClockEntry> category = getSourceCategory(cp);
			Category<ClockEntry> categoryTo = getDestCategory(cp);
			
			from = (category == null) ? null : category.getName().trim();
			to = (categoryTo == null) ? null : categoryTo.getName().trim(); 
			
			int cell = cellIndexOf(categoryTo, category);
			if (cell >= 0)
				type = timingData.getClockPairType(cell).getLabel(timingData);
		
		}
		else
		{
			// Over an empty cell, each tick position minus 0.5 marks a cell's left edge, and the
			// label of the last tick, in tick order, whose edge lies left of the pointer names the
			// column. These are tick labels, so they may be shortened by ClockTickCalculator or
			// blanked by LabelHidingAxis.
			Tick[] ticks = xAxis.getTicks();
			for (Tick tick : ticks)
			{
				Point2D.Double possibleXToPoint = new Point2D.Double(tick.getPosition() - 0.5, 0);
				double tickX = calculatePixelPoint2D(possibleXToPoint, xTransform).getX();
				if (tickX < point.getX())
					to = tick.getLabel();
			}
			
			// Rows are chosen the same way, keeping the last tick whose edge pixel lies below the
			// pointer; an empty cell is reported as NO_PATH.
			ticks = yAxis.getTicks();
			for (Tick tick : ticks)
			{
				Point2D.Double possibleFrom = new Point2D.Double(0, tick.getPosition() - 0.5);
				double tickY = calculatePixelPoint2D(possibleFrom, yTransform).getY();
				if (tickY > point.getY())
					from = tick.getLabel();
			}
			
			type = ClockPairType.NO_PATH.getLabel(timingData);
		}

		// A tooltip is produced only when both names were found, and the relationship row only
		// when it is known.
		if (from != null && to != null)
		{
			tip = "<html><table border=\"0\" cellpadding=\"0\"><tr><td>Source clock:</td><td>" + from + "</td></tr>" +
				"<tr><td>Destination clock:</td><td>" + to + "</td></tr>";
			if (type != null)
				tip += "<tr><td>Relationship:</td><td>" + type + "</td></tr>";
			tip += "</table></html>";
		}
		
		return tip;
	}
}
