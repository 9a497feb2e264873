package ui.utils.lnf;

import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Icons of the look and feel: the buttons of docking frames, tabs, title bars and collapsible
 * panes, and the spacing kept around them.
 * <p>
 * A button tells by identity which icon it shows (a frame's float button shows {@link #FRAME_FLOAT}
 * or {@link #FRAME_DOCK}). A frame's float, dock, maximize and restore icons are the same objects
 * as {@link #FLOAT}, {@link #DOCK}, {@link #MAXIMIZE} and {@link #RESTORE}, which the docking
 * panels set on those buttons; every other constant is its own instance. No artwork ships for
 * them: each is a blank image of the standard icon size.
 */
public final class Icons {

	private static final int ICON_SIZE = 16;

	private static final int DEFAULT_SPACING = 4;

	public static final Icon ACTION_BUTTON_ICON = blank();
	public static final Icon ACTION_ICON = blank();
	public static final Icon CLOSE = blank();
	public static final Icon CLOSE_ICON = blank();
	public static final Icon DOCK = blank();
	public static final Icon FLOAT = blank();
	public static final Icon FLOATED = blank();
	public static final Icon MAXIMIZE = blank();
	public static final Icon RESTORE = blank();
	public static final Icon FRAME_CHANGE_ORIENTATION = blank();
	public static final Icon FRAME_CLOSE = blank();
	public static final Icon FRAME_DOCK = DOCK;
	public static final Icon FRAME_FLOAT = FLOAT;
	public static final Icon FRAME_HELP = blank();
	public static final Icon FRAME_MAXIMIZE = MAXIMIZE;
	public static final Icon FRAME_MINIMIZE = blank();
	public static final Icon FRAME_MOVE_TO_ONE_GROUP = blank();
	public static final Icon FRAME_NEW_HORIZONTAL_GROUP = blank();
	public static final Icon FRAME_NEW_VERTICAL_GROUP = blank();
	public static final Icon FRAME_RESTORE = RESTORE;
	public static final Icon HELP = blank();
	public static final Icon HIDE = blank();
	public static final Icon MAXIMIZE_ICON = blank();
	public static final Icon MINIMIZE = blank();
	public static final Icon RESTORE_ICON = blank();

	/** Space in pixels kept around icons and tips; set by {@link #init(LookAndFeel)}. */
	public static int spacing = DEFAULT_SPACING;

	private Icons() {
	}

	/**
	 * Reads the spacing from the look and feel: the top margin of its buttons, or 4 pixels where
	 * it sets none.
	 *
	 * @param lookAndFeel the look and feel to read, or null for the installed one
	 */
	public static void init(LookAndFeel lookAndFeel) {
		// A program started on its own (the test tracker) sets up the look and feel only here.
		LookAndFeelSettings.install(null);
		UIDefaults defaults = lookAndFeel != null ? lookAndFeel.getDefaults() : UIManager.getDefaults();
		Insets margin = defaults != null ? defaults.getInsets("Button.margin") : null;
		spacing = margin != null ? margin.top : DEFAULT_SPACING;
	}

	private static Icon blank() {
		return new ImageIcon(new BufferedImage(ICON_SIZE, ICON_SIZE, BufferedImage.TYPE_INT_ARGB));
	}
}
