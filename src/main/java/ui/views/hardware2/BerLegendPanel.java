package ui.views.hardware2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;
import ui.utils.swing.ComponentUtils;

/**
 * This panel displays the heat map legend, and by default has 50 bins
 */
public class BerLegendPanel extends JPanel {
    
	/**
	 * The paint code treats exactly this count as the default layout.
	 */
	private final static int DEFAULT_BIN_COUNT = 50;
	private int binCount;	
	private Color[] colors;
	private double[] values;
	
	private NumberFormat valueFormat = new DecimalFormat("0.#E0");

	/**
	 * Constructs a BER legend panel using doubles between 10^-6 and 0.5
	 */
	public BerLegendPanel() {
		super(new MigLayout("insets 0"));
		setPreferredSize(ComponentUtils.scaledDimension(100, 300));
		setBinCount(DEFAULT_BIN_COUNT);
		// setBinCount sizes only the colours, so values must be allocated here before setRange
		// fills it.
		values = new double[binCount];
		setRange(1E-6, 0.50);
	}
	
	/**
	 * Constructs a BER legend panel using an array of doubles as bins
	 * @param vals
	 */
	public BerLegendPanel(double[] vals) {
		super(new BorderLayout()); // MigLayout resizes incorrectly
		setPreferredSize(ComponentUtils.scaledDimension(100, 300));
		assert(vals != null);
		setBinCount(vals.length);
		setValues(vals);
	}

	/**
	 * 
	 * @param bins
	 */
	private void setBinCount(int bins) {
		binCount = bins;
		colors = new Color[binCount];
	}

	/**
	 * 
	 * @param min
	 * @param max
	 */
	public void setRange(double min, double max) {
		double logmin = Math.log10(min);
		double logmax = Math.log10(max);
		// Bins run downward from max in equal log steps, so max is bin 0 and min itself is never
		// shown. For 1e-6 to 0.5 the step is about 0.114 decades.
		double step = (logmax - logmin) / (binCount);

		for (int i = 0; i < binCount; ++i) {
			double d = Math.pow(10, logmax - i * step);
			values[i] = d;
			colors[i] = ColorScale.berColor(d);
			invalidate();
			repaint(); // force a repaint
		}
	}

	/**
	 * Sets the values to display in this panel using an array of doubles.
	 * @param vals
	 */
	public void setValues(double[] vals) {
		if (binCount != vals.length)
			setBinCount(vals.length);
		// The caller's array is kept rather than copied.
		values = vals;
		for (int i = 0; i < binCount; ++i){
			colors[i] = ColorScale.berColor(values[i]);
		}
		invalidate();
		repaint(); // force a repaint
	}

	/**
	 * Draw a plot legend with colors corresponding to the values stored in the arrays.
	 */
	@Override
	public void paint(Graphics g) {
		// find dimensions available (or use panel dimensions and leave blank spots)
		Dimension d = getSize();
		int labelheight = g.getFontMetrics().getHeight();
		int labelcount;
		int labeloffset;
		double widthScale = 1.25;
		if (binCount == DEFAULT_BIN_COUNT) {
			labelcount = 10;
			labeloffset = 1;
		} else {
			labelcount = binCount; // label every bin
			labeloffset = 0;
		}

		// find width available
		int labelwidth = d.width / 5;
		int blockwidth = (int) Math.floor(labelwidth * widthScale);
		// start from the top (widths are in pixels) - assume proportional
		// font
		int blockheight;
		int pixelheights;
		int blockteeth;
		int extra;
		int xstart = labelwidth;
		// Top margin that holds the "BER" title, whose baseline sits at 23.
		int ypos = 45;
		pixelheights = d.height - ypos - 3; // outside boundaries

		// Labels are thinned to 5 when the font is taller than the space each label gets, divided
		// by 1.75.
		if (labelheight > (int) ((double) pixelheights / labelcount / 1.75))
			labelcount = 5; // fewer labels when they don't fit
		int labelstep = Math.max(1, binCount / Math.max(1, labelcount));

		// Leftover pixels, the "teeth", are spread one at a time across the first bins so the bar
		// fills the height. For example, 252 pixels over 50 bins gives 5 per bin with 2 left over.
		blockheight = pixelheights / Math.max(1, binCount); // integer ratio so
		// blockheight is
		// floor
		blockteeth = pixelheights - binCount * blockheight;
		extra = 1;

		/*
		 * Label the top
		 */
		g.setColor(Color.black);
		g.drawString("BER", xstart, (int)Math.floor((double)ypos/2.0) + 1);

		for (int i = 0; i < binCount; ++i) {
			g.setColor(colors[i]);
			g.fillRect(xstart, ypos + i * blockheight, blockwidth, blockheight + extra);
			// Labels go on every labelstep-th bin, shifted by labeloffset; a single bin is always
			// labelled.
			if ((i % labelstep == labeloffset) || (colors.length == 1)) {
				g.setColor(Color.black);
				g.drawString(	valueFormat.format(values[i]),
								xstart + blockwidth + 1,
								ypos + (int) Math.floor((i + 0.7) * blockheight));
			}
			if (i < blockteeth)
				extra = 1; // create the teeth
			else
				extra = 0;
			ypos += extra;
		}
	}
}
