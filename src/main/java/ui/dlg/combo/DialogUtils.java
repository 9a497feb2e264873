/*
 * Holds static dialog helpers. wrapText reflows text, with simple list markup, into
 * "<br/>"-separated lines no wider than a fifth of the screen. The two label helpers act only for
 * range-kind contexts.
 */
package ui.dlg.combo;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

import ui.frmwork.GuiContext;
import ui.frmwork.HCEDGuiParam;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;

public class DialogUtils {
	/**
	 * Line breaks and "<br>" are flattened first. The words are then refilled into lines, and each
	 * finished line ends with "<br/>".
	 */
	public static String wrapText(Component parent, String txt) {
		
		txt = txt.replaceAll("<br>", "");
		txt = txt.replaceAll("\n", " ");
		// Runs a single pass, so three spaces in a row still leave two.
		txt = txt.replaceAll("  ", " ");
		
		final int screenWidth = ComponentUtils.getScreenSize3().width;
		// For example, a 1920-pixel-wide screen gives a 384-pixel line limit.
		final int maxWidth = screenWidth / 5;
		Font font = parent.getFont();
		// Uses the parent's font, else the first Font met in the UI defaults enumeration. A 96
		// point Dialog font is used only when none exists.
		UIDefaults defaults = UIManager.getDefaults();
		Enumeration keys = defaults.keys();
		while (font == null && keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = defaults.get(key);
			if (value != null && value instanceof Font)
				font = UIManager.getFont(key);
		}
		if (font == null)
			font = new Font("Dialog", Font.PLAIN, 96);
		FontMetrics fm = parent.getFontMetrics(font);		
		List<String> txtArray = Arrays.asList(txt.split(" "));
		int i = 0, count = 0;
		// Entries are inserted at index count, ahead of the initial empty entry, which therefore
		// stays last. The join then reads indexes 0 through count.
		LinkedList<String> lines = new LinkedList<String>();
		lines.add(count, "");
		int lineLen = 0;
		String word = "", line = "", newLine = "";
		int cutL = 0, len2decode = 0;
		boolean list = false;
		while (i < txtArray.size()) {
			word = txtArray.get(i);
			boolean increment = false;		
			// The list markers must appear as separate space-delimited words. Each one closes the
			// current line, and items are indented by 40 pixels while a list is open.
			if(word.compareTo("<ul><li>") == 0) {
				lines.add(count, line+"<br/>");
				line = word;
				increment = true;
				count++;
				list = true;
			}
			else if(word.compareTo("</li><li>") == 0) {				
				lines.add(count, line+"</li>");
				line = "<li>";
				increment = true;
				count++;
			}
			else if(word.compareTo("</li></ul>") == 0) {				
				lines.add(count, line+word);
				line = "";
				increment = true;
				count++;
				list = false;
			}
			int initialIndent = 0;
			if(list == true) {
				initialIndent = 40;
			}
			if(!line.equals(word))
				lineLen = initialIndent + fm.stringWidth(line) + fm.stringWidth(word);
			else
				lineLen = initialIndent + fm.stringWidth(line);
			if (lineLen < maxWidth){
				if(increment == false) {
					// A word carrying "<br/>" ends the line right after itself.
					if (word.contains("<br/>")){
						lines.add(count, line+word);
						count++;
						line = "";
						i++;
					}
					else {
						line = line + " " + word;
						increment = false;
						i++;
					}

				}
				else {
					increment = false;
					i++;
				}
			}else {
				// An over-long word alone on a line is taken whole. Otherwise i is not advanced,
				// so the same word starts the next line.
				if(line.isEmpty()) { // single large word
					line = word;
					i++;
				}
				// A "<br/><br/>" word already supplies its own break, so none is appended.
				if(word.compareTo("<br/><br/>") != 0) { // finish this line
					line = line + "<br/>";
				}
				lines.add(count, line);		
				count++;
				line = "";
			}
			// Once the last word is consumed, whatever remains in line becomes the final entry.
			if (i == txtArray.size())
				lines.add(count, line);
		}// while
		StringBuilder txt2 = new StringBuilder();
		for (int j = 0; j <= count; j++) {
			int w = fm.stringWidth(lines.get(j));
			txt2.append(lines.get(j));
		}
		return txt2.toString();
	}
	
	/**
	 * Returns null unless the context's display kind is the range kind.
	 */
	public static RecordableLabel createLabel(GuiContext  guiContext, HCEDGuiParam guiparam) {
		RecordableLabel aLabel = null;
		if(guiContext.getDisplayKind() == GuiContext.RANGE_KIND)
			aLabel = ComponentUtils.createRangeLabel( guiContext.getRangeStart(),  guiContext.getRangeEnd());
		return aLabel;
	}
	
	/**
	 * Does nothing for a null label or a context that is not of the range kind.
	 */
	public static void setLabelText(GuiContext guiContext, RecordableLabel aLabel) {
		if( (aLabel != null) && (guiContext.getDisplayKind() == GuiContext.RANGE_KIND) ) 
				aLabel.setText(ComponentUtils.formatStringRange(guiContext.getRangeStart(),  guiContext.getRangeEnd()));
	}
	
}
