package ui.utils.swing.filterlist;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.jdesktop.swingx.painter.RectanglePainter;

import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;

/**
 * A list cell renderer painting gradient backgrounds for selected and
 * rollover cells.
 */
public class StyledListCellRenderer2 extends DefaultListCellRenderer {

	protected static int defaultIndex = 0;

	/**
	 * The border for label. It is shared among all instances of this class.
	 */
	protected static Border labelBorder;

	/**
	 * The selected state flag.
	 */
	protected boolean selected;

	/**
	 * The rollover state flag.
	 */
	protected boolean rollover;

	/**
	 * The selected color.
	 */
	private Color selectedColor;

	/**
	 * The border color.
	 */
	private Color borderColor;

	/**
	 * The top rollover color.
	 */
	private Color rolloverTopColor;

	/**
	 * The bottom rollover color.
	 */
	private Color rolloverBottomColor;

	/**
	 * The top in normal state color.
	 */
	private Color normalTopColor;

	/**
	 * The top bottom normal state color.
	 */
	private Color normalBottomColor;

	/**
	 * The outline color.
	 */
	private Color outlineColor;

	/**
	 * The rollover text color.
	 */
	protected Color rolloverForeground;

	/**
	 * The normal text color.
	 */
	protected Color normalForeground;

	/**
	 * The current object to display.
	 */
	private Object value;

	/**
	 * Creates a new instance.
	 */
	public StyledListCellRenderer2() {
		initColors();
		// labelBorder is static, so each new instance replaces it for all instances. With the
		// default inset, the left padding is 3 + 5 = 8.
		labelBorder = ComponentUtils.createEmptyInsetsBorder(3, 3 + getBorderInset(), 3, 3);
		setIconTextGap(UIManager.getInt("HLabel.iconTextGap"));
	}

	/**
	 * Inits the theme colors.
	 */
	private void initColors() {
		rolloverForeground = ThemeColors.getRolloverForeground();
		normalForeground = ThemeColors.getNormalForeground();
		borderColor = ThemeColors.getBorderColor();
		selectedColor = borderColor;
		rolloverBottomColor = borderColor;
		rolloverTopColor = borderColor;
		normalTopColor = ThemeColors.getNormalBackground();
		normalBottomColor = normalTopColor;
		outlineColor = borderColor;
		final GradientPaint paint = new GradientPaint(new Point2D.Double(0, 0), rolloverTopColor, new Point2D.Double(0, 1), rolloverBottomColor);
		final RectanglePainter painter = new RectanglePainter();
		painter.setFillPaint(paint);
		painter.setPaintStretched(true);
		painter.setBorderPaint(borderColor);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * javax.swing.DefaultListCellRenderer#getListCellRendererComponent
	 * (javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		applyComponentOrientation(list.getComponentOrientation());
		// Selected cells keep their background, because paintComponent fills them with a gradient
		// instead.
		if (isSelected) {
			setForeground(list.getSelectionForeground());
		}
		else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		setFont(list.getFont());
		setEnabled(list.isEnabled());
		setVerticalAlignment(SwingConstants.BOTTOM);
		setBorder(labelBorder);
		selected = isSelected;
		// Rollover is reset on every render. RolloverHighlighter sets it afterwards, so it has to
		// run after this call.
		rollover = false;
		this.value = value;
		customizeStyledLabel(list, value, index, isSelected, cellHasFocus);
		return this;
	}

	/**
	 * Returns the vertical padding for this renderer. Initial value is 9.
	 *
	 * @return the vertical padding for this renderer..
	 */
	protected int getVerticalPadding() {
		return 9;
	}

	/**
	 * Returns the border inset for this renderer. Initial value is 5.
	 *
	 * @return the border inset for this renderer.
	 */
	protected int getBorderInset() {
		return 5;
	}

	public void setRollover(boolean val) {
		rollover = val;
		updateForeground();
	}

	private void updateForeground() {
		setForeground(rollover ? rolloverForeground : normalForeground);
		if (value != null) {
			setText(toHtml(value.toString()));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	protected void paintComponent(Graphics g) {
		if (selected || rollover) {
			int width = getSize().width;
			int height = getSize().height;
			// Shrunk by one pixel so that drawRect's outline stays inside the cell. For example,
			// 100x20 draws from 0,0 to 99,19.
			width -= 1;
			height -= 1;
			Color topColor = normalTopColor;
			Color bottomColor = normalBottomColor;
			if (isEnabled()) {
				// A selected cell under rollover swaps the gradient direction, so hovering a
				// selection stays visible.
				if (selected) {
					if (!rollover) {
						topColor = selectedColor;
						bottomColor = borderColor;
					}
					else {
						topColor = borderColor;
						bottomColor = selectedColor;
					}
				}
				if (!selected && rollover) {
					topColor = rolloverTopColor;
					bottomColor = rolloverBottomColor;
				}
			}
			Rectangle2D.Float rect = new Rectangle2D.Float(0, 0, width, height);
			JideSwingUtilities.fillGradient((Graphics2D) g, rect, topColor, bottomColor, true);
			Color shapeColor = outlineColor;
			g.setColor(shapeColor);
			Object hints = JideSwingUtilities.setupShapeAntialiasing(g);
			g.drawRect(0, 0, width, height);
			if (selected) {
				Rectangle rect2 = new Rectangle(0, height, width, 0);
				JideSwingUtilities.fillGradient((Graphics2D) g, rect2, topColor, bottomColor, true);
				g.setColor(shapeColor);
				g.drawLine(0, height, width, height);
				g.drawLine(0, height, 0, height);
				g.drawLine(width, height, width, height);
			}
			JideSwingUtilities.restoreShapeAntialiasing(g, hints);
		}
		// super paints the text after the background, so the text lies on top of the gradient.
		super.paintComponent(g);
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		int height = super.getPreferredSize().height;
		int width = super.getPreferredSize().width;
		// Adds fixed vertical padding. For example, a 16 px label becomes 25 px high.
		return new Dimension(width, height + getVerticalPadding());
	}

	/**
	 * Customize the label at the rendering stage
	 *
	 * @param list The <code>JList</code> instance
	 * @param value The object value for the current label
	 * @param i The sequence index of the label
	 * @param isSelected The label's selection state
	 * @param b The label's focus state
	 */
	protected void
			customizeStyledLabel(final JList list, final Object value, final int i, final boolean isSelected, final boolean b) {
		setEnabled(list.isEnabled());
		// Selected cells use the rollover text color.
		setForeground(isSelected ? rolloverForeground : normalForeground);
		if (value != null) {
			setText(toHtml(value.toString()));
		}
	}

	/**
	 * Converts the specified string to a html tip message.
	 *
	 * @param text The text message
	 * @return The content converted
	 */
	protected String toHtml(String text) {
		String prefix = "";
		String postfix = "";
		String startTags = "<html>";
		if (isEnabled()) {
			// Text from the first "(" onward is grey while the cell is neither selected nor rolled
			// over. A "(" at index 0 does not split the text. For example, "Item (3)" gives
			// "<html>Item <span style="color:gray">(3)</span></html>".
			int extraInfo = text.indexOf("(");
			if (extraInfo > 0) {
				String preTags = (!selected && !rollover) ? "<span style=\"color:gray\">" : "";
				String postTags = (!selected && !rollover) ? "</span>" : "";
				text = startTags
						+ prefix
						+ text.substring(0, extraInfo)
						+ postfix
						+ preTags
						+ text.substring(extraInfo, text.length())
						+ postTags;
			}
			else {
				text = startTags + prefix + text + postfix;
			}
		}
		else {
			// When disabled, the whole text is grey.
			text = startTags + prefix + "<span style=\"color:gray\">" + text + "</span>" + postfix;
		}
		return text + "</html>";
	}
}
