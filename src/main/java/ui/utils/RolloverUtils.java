/*
 * Gives JTable cells whose values implement Rollover feedback for hover, press and selection.
 * updateRollover finds the cell value under the mouse, updates the hand cursor and the rollover
 * flags, or forwards a press or release, and then repaints. The caller keeps the returned value
 * and passes it back as the previous rollover on the next event. styleLabel then restyles a
 * StyledLabel from that state.
 */
package ui.utils;

import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import ui.utils.swing.ComponentUtils;

/**
 * Common functions for defining table row rollover behavior.
 */
public class RolloverUtils {

	private static final Color DEEP_BLUE = new Color(0, 97, 168);
	/**
	 * Each marked color equals its base color, so pressed looks the same as rollover, and selected
	 * looks the same as plain.
	 */
	private static final Color DEEP_BLUE_MARKED = DEEP_BLUE;
	
	private static final Color BRIGHT_BLUE = new Color(36, 162, 255);
	private static final Color BRIGHT_BLUE_MARKED = BRIGHT_BLUE;

	

	/**
	 * Update the cursor and rollover state, and do a repaint()
	 * <p>
	 * Valid events are {@link MouseEvent.MOUSE_MOVED}, {@link MouseEvent.MOUSE_EXITED},
	 * {@link MouseEvent.MOUSE_PRESSED}, {@link MouseEvent.MOUSE_RELEASED}.
	 * @param event MouseEvent
	 * @return row object if the mouse cursor is over it, or null otherwise.
	 */
	public static Rollover updateRollover(MouseEvent event, JTable table, Rollover rollover) {
		Object value = findValueAt(event, table);
		Rollover instance = value instanceof Rollover ? (Rollover)value : null;
		
		if (event.getID() == MouseEvent.MOUSE_MOVED || event.getID() == MouseEvent.MOUSE_EXITED) {
			boolean isRollover = instance != null;
			
			// The cursor is changed only when the hover state differs from whether the hand cursor
			// is already set.
			if (isRollover != (table.getCursor() == ComponentUtils.HAND_CURSOR))
				table.setCursor(isRollover ? ComponentUtils.HAND_CURSOR : null);

			if (instance != null && !instance.isRollover())
				instance.setRollover(true);
			
			// The previous value is cleared only if it is not the one now under the mouse. On an
			// exit outside every cell, instance is null and the previous value is cleared.
			if (rollover != instance && rollover != null) {
				if (rollover.isRollover())
					rollover.setRollover(false);
			}
		}
		else if ((event.getID() == MouseEvent.MOUSE_PRESSED || event.getID() == MouseEvent.MOUSE_RELEASED) &&
			instance != null)
		{
			// Press and release are forwarded only over a Rollover value; other event types only
			// lead to a repaint.
			if (event.getID() == MouseEvent.MOUSE_PRESSED)
				instance.onPressed();
			else if (event.getID() == MouseEvent.MOUSE_RELEASED)
				instance.onReleased();
		}

		// The whole table is repainted on every call, whatever the event.
		table.repaint();
		
		return instance;
	}


	/**
	 * Return rollover states into the formatting of a label.
	 */
	public static void styleLabel(StyledLabel label, Rollover rollover, Color defaultColor) {
		boolean isAlive     = rollover != null;
		boolean isRollover  = isAlive &&  rollover.isRollover();
		boolean isPressed   = isAlive &&  rollover.isPressed();
		boolean isSelected  = isAlive &&  rollover.isSelected();
		// The order of precedence is pressed, then rollover, then selected, then plain. A null
		// rollover gives defaultColor, and isAlive picks 8 or 0 as the value passed on as
		// underlieSize.
		Color   color       = isPressed    ? BRIGHT_BLUE_MARKED :
			              isRollover   ? BRIGHT_BLUE :
			              isSelected   ? DEEP_BLUE_MARKED :
			              isAlive      ? DEEP_BLUE : defaultColor;
		int     size        = isAlive ? 8 : 0; 
		
		List<StyleRange> ranges = new ArrayList<>();

		// The existing ranges keep their start, length and font style but take the new color, and
		// zero-length ranges are dropped.
		for (StyleRange sr : label.getStyleRanges()) {
			StyleRange range = createStyleRange(sr.getStart(), sr.getLength(), sr.getFontStyle(), color, size);
			
			if (range != null)
				ranges.add(range);
		}
		
		// If no range is left, a single range covers the whole text. For empty text no range is
		// set, and the label stays unchanged.
		if (ranges.isEmpty()) {
			StyleRange range =
				createStyleRange(0, label.getText().length(), label.getFont().getStyle(), color, size);
			
			if (range != null)
				ranges.add(range);
		}
		
		if (!ranges.isEmpty())
			label.setStyleRanges(ranges.toArray(new StyleRange[ranges.size()]));
	}
	
	/**
	 * Do not return empty ranges; returns null for them.
	 */
	private static StyleRange createStyleRange(
		int start, int length, int style, Color color, int underlieSize)
	{
		// The same color is passed as both the text color and the line color.
		return length > 0 ? new StyleRange(start, length, style, color, underlieSize, color) : null;
	}


	private static Object findValueAt(MouseEvent event, JTable table) {
		int r = table.rowAtPoint(event.getPoint());
		int c = table.columnAtPoint(event.getPoint());

		// rowAtPoint and columnAtPoint return -1 outside the table, and this bounds check covers
		// that case.
		boolean inRange = r >= 0 && r < table.getRowCount() && c >= 0 && c < table.getColumnCount();

		return inRange ? table.getValueAt(r, c) : null;
	}

	
	/**
	 * The private constructor stops instantiation, since the class holds only static helpers.
	 */
	private RolloverUtils() {
	}
}
