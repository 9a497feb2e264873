/*
 * Renders I/O standard cells of a selectable table on top of TermCellRenderer's styling,
 * recoloring only enabled cells. A non-last cell is drawn red, or, when a '(' appears after the
 * first character, red up to that parenthesis and the highlight color from it on; the last cell
 * uses the highlight color.
 */
package ui.dlg.ports;

import com.jidesoft.swing.StyleRange;

import java.awt.Color;

import javax.swing.JTable;

import ui.data.FloorplanSession;
import ui.data.signal.Signal2;
import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.StringUtils2;

public class ParenStyleCellRenderer extends TermCellRenderer {

	public ParenStyleCellRenderer(SelectableTablePanel panel,
			FloorplanSession session) {
		super(panel, session, Signal2.Attribute.IOSTANDARD);
	}
	
	@Override
	protected void applyStyle(JTable table,
			boolean selected, boolean enabled, boolean isLast, boolean isFocused) {
		super.applyStyle(table, selected, enabled, isLast, isFocused);
		if (enabled) {
			if (!isLast) {
				if (StringUtils2.isNotEmpty(getText())) {
					//look for a '('
					int maxLen = getText().indexOf('(');
					// For example 'ABC(x)' gives maxLen 3: characters 0 to 2 red, the rest
					// highlighted. A '(' at index 0 or none at all (-1) takes the all-red branch.
					if (maxLen > 0) {
						//text before the '(' in red, the rest in the highlight color
						if (!isFocused || !selected) {
							StyleRange leftRange = new StyleRange(0, maxLen,
									Color.red);
							StyleRange rightRange = new StyleRange(maxLen,
									getText().length() - maxLen,
									getHighlightColor(table, selected));
							super.setStyleRanges(new StyleRange[] {leftRange, rightRange});
							setIgnoreColorSettings(false);
						}
					} else {
						//no parenthesis, make red
						setForeground(Color.red);
					}
				}
			} else {
				setForeground(getHighlightColor(table, selected));
			}
		}		
	}
}
