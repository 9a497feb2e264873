package ui.waveform.chart;

import com.jidesoft.chart.annotation.ChartLabel;
import com.jidesoft.chart.model.RealPosition;
import com.jidesoft.chart.style.LabelStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import ui.utils.StringUtils2;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;

/**
 * A panel container for accommodating data for horizontal and
 * vertical annotated bar and line charts.
 *
 */
public class AnnotatedChartPanel extends TextPanel {

	// ui components
	protected JLabel titleLabel;
	protected JScrollPane scrollPane;
	protected TextPanel contentPanel;

	/**
	 * Create an annotated bar chart panel with a title label and a
	 * vertically scrollable content area.
	 */
	public AnnotatedChartPanel() {
		super(new BorderLayout());
		
		// Establish the tool panel view.
		setOpaque(false);
		// The insets are top, left, bottom and right, leaving extra room below the charts.
		setBorder(ComponentUtils.createEmptyInsetsBorder(10,5,20,0));

		// Add a label for the chart
		titleLabel = new JLabel ("", JLabel.CENTER);
		titleLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(5,5,7,5));
		add(titleLabel, BorderLayout.NORTH );
		
		// Content panel of charts
		contentPanel = new TextPanel(new BorderLayout(0,0));
		
		// Create a scrollable panel of content bar charts
		scrollPane = new JScrollPane(contentPanel);
		scrollPane.setAutoscrolls(true);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		ComponentUtils.clearBordersRecursive(scrollPane);
		
		// Add the scrollable panel to the view area
		add(scrollPane, BorderLayout.CENTER );
		
		
	}
	
	public static ChartLabel createLabel(int index, float value, boolean verticalChart, String label) {
		// This label is only a source for the look-and-feel default font; its text is never shown.
		RecordableLabel fontLengthLabel = new RecordableLabel("my hovercraft is full of eels");
		Font chartFont = fontLengthLabel.getFont();
		chartFont = LookAndFeelFonts.deriveFontStyleSize(chartFont, Font.BOLD, 11f);
		
		
		// The axes swap with orientation: a vertical chart puts the index on x and the value on y,
		// and a horizontal one the reverse. For example, index 2 with value 7.5 in a horizontal
		// chart gives x=7.5, y=2.
		RealPosition position1 = verticalChart ? new RealPosition(value) : new RealPosition(index);
		RealPosition position2 = verticalChart ? new RealPosition(index) : new RealPosition(value);
		
		String valueStr = BarChart.valueFormat.format(value);
		
		if (StringUtils2.isNotEmpty(label)) {
			// A non-empty label is appended after a space, e.g. "7.5 ms".
			valueStr = valueStr+" "+label;
		}
		
		final ChartLabel chartLabel = new ChartLabel(position2, position1, valueStr);
		// The offsets differ by orientation and are scaled for the display so labels clear the bar
		// ends.
		Point pixelOffset = verticalChart ? new Point(ComponentUtils.scaleFloat(6f), ComponentUtils.scaleFloat(19f)) : new Point(ComponentUtils.scaleFloat(26f), ComponentUtils.scaleFloat(6f));
		chartLabel.setPixelOffset(pixelOffset);

		chartLabel.setLabelStyle(new LabelStyle(Color.GRAY, chartFont, 0.0));

		return chartLabel;
	}
}
