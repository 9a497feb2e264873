/*
 * Builds a header bar in one horizontal BoxLayout: a small strut, a bold title, a leading flow
 * panel for extra components, horizontal glue, then a trailing flow panel. Because of the glue,
 * the right panel stays against the right edge as the header widens. Actions are added as buttons
 * on the right. A one-pixel line is painted along the bottom edge after the normal painting.
 */
package ui.utils.swing;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.frmwork.resource.Resource2;
import ui.utils.lnf.Icons;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.treemap.StrokeFactory;
import ui.views.FrameControlsPanel;

/**
 * Header bar with a bold title, left and right component areas and a separator line at the bottom.
 */
public class SectionHeaderPanel extends  JPanel {
	private final JPanel leftPanel;
	private final RecordableLabel titleLabel;
	private final JPanel rightPanel;
	
	public SectionHeaderPanel(String title) {
		setOpaque (true);
		setLayout (new BoxLayout (this, BoxLayout.LINE_AXIS));
		// Keeps the title 5 pixels in from the left edge.
		add (Box.createHorizontalStrut(5));
		
		titleLabel = new RecordableLabel(title);
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		titleLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(11, 9, 11, 3));
		add(titleLabel);
		
		leftPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// The side panels are transparent, so the header's own opaque background shows through.
		leftPanel.setOpaque(false);
		add(leftPanel);
		
		// Takes up the spare width, which pushes the right panel to the trailing edge.
		add(Box.createHorizontalGlue());
		
		rightPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		rightPanel.setOpaque(false);
		add(rightPanel);
	}
	
	public void setText(String title) {
		titleLabel.setText(title);
	}
	
	public void addLeftComponent(JComponent component) {
		leftPanel.add(component);
	}
	
	public void addRightComponent(JComponent component) {
		rightPanel.add(component);
	}

	public void addAction(Action action, Resource2 r) {
		ResourceJideButton button = new ResourceJideButton(action, r);
		// Each action button shows a fixed icon from defaultIcon, which subclasses can override.
		button.setToggled(false);
		button.setIcon(defaultIcon());
		button.setPreferredSize(FrameControlsPanel.BUTTON_SIZE);
		
		
		addRightComponent(button);
	}
	
	protected Icon defaultIcon() {
		return Icons.ACTION_ICON;
	}

	@Override
	protected void paintComponent (Graphics g_) {
		super.paintComponent(g_);
		
		int x1 = 0;
		int y1 = 0;
		int x2 = getWidth();
		int y2 = getHeight();
		
		// Drawn at height - 1 so the line falls on the last visible pixel row.
		StrokeFactory.drawLine(g_, x1, y1 + y2 - 1, x2, y1 + y2 - 1);
	}
}
