/*
 * A JPanel base class whose constructors choose the layout, border, double buffering and whether
 * the panel listens to its own mouse events. Preferred width and height overrides replace the
 * matching dimension of the computed preferred size whenever they are not -1. Setting any tool tip
 * color or font switches tool tip creation to a ColoredToolTip. The panel also keeps a free text
 * value that can be split into a list, collects TextHolder descendants, and unregisters itself
 * from the ShortcutManager on cleanup.
 */
package ui.utils.swing.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.border.Border;

import ui.frmwork.TextHolder;
import ui.frmwork.shortcut.ShortcutManager;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.tooltip.ColoredToolTip;

/**
 * Panel with optional preferred size overrides, custom tool tip styling and an optional mouse listener.
 */
public class TextPanel extends JPanel implements MouseListener
{
	/**
	 * Always returns false, whatever isDoubleBuffered flag was given to a constructor.
	 */
	protected boolean isBuffered() {
		return false;
	}

	public TextPanel()
	{
	}

	public TextPanel(LayoutManager layout)
	{
		super(layout);
	}

	/**
	 * -1 means no override, so getPreferredSize keeps the layout's value; the setters raise
	 * anything below -1 to -1, but the sizing constructor stores its arguments unclamped.
	 */
	private int m_preferredWidth = -1;
	private int m_preferredHeight = -1;

	public TextPanel(LayoutManager layout, int width, int height)
	{
		super(layout);
		m_preferredWidth = width;
		m_preferredHeight = height;
	}

	/**
	 * The panel becomes its own listener only when asked, so the process hooks below fire only for
	 * such instances.
	 */
	public TextPanel(LayoutManager layout, boolean addMouseListener)
	{
		super(layout);
		if ( addMouseListener )
		{
			addMouseListener(this);
		}
	}

	public TextPanel(String title)
	{
		super();
		setBorder(ComponentUtils.createTitledBorder(title));
	}

	public TextPanel(String title, LayoutManager layout)
	{
		super(layout);
		setBorder(ComponentUtils.createTitledBorder(title));
	}

	public TextPanel(Border border, LayoutManager layout)
	{
		super(layout);
		setBorder(border);
	}

	public TextPanel(boolean isDoubleBuffered, boolean addMouseListener)
	{
		super(isDoubleBuffered);
		if ( addMouseListener )
		{
			addMouseListener(this);
		}
	}

	public TextPanel(LayoutManager layout, boolean isDoubleBuffered, boolean addMouseListener)
	{
		super(layout, isDoubleBuffered);
		if ( addMouseListener )
		{
			addMouseListener(this);
		}
	}

	/**
	 * The argument is passed in the second position, so it lands in the CENTER region of the
	 * BorderLayout and the other regions stay empty.
	 */
	public TextPanel(Component northComponent)
	{
		this(null, northComponent, null, null);
	}

	/**
	 * Null arguments are skipped, so any region can be left empty; there is no WEST slot.
	 */
	public TextPanel(Component northComponent, Component centerCompnent, Component eastComponent, Component southComponent)
	{
		super(new BorderLayout());

		if ( northComponent != null )
		{
			add(northComponent, BorderLayout.NORTH);
		}

		if ( centerCompnent != null )
		{
			add(centerCompnent, BorderLayout.CENTER);
		}

		if ( eastComponent != null )
		{
			add(eastComponent, BorderLayout.EAST);
		}

		if ( southComponent != null )
		{
			add(southComponent, BorderLayout.SOUTH);
		}
	}

	/**
	 * Performs resources cleanup
	 */
	public void cleanup()
	{
		// detach this panel from the shortcut manager when it is enabled
		if ( ShortcutManager.isEnabled() )
		{
			ShortcutManager.getInstance().unregister(this);
		}
	}

	public void setPreferredWidth(int width)
	{
		m_preferredWidth = Math.max(-1, width);
	}

	public void setPreferredWidth(double width)
	{
		// The cast truncates toward zero before clamping, so 120.9 becomes 120 and -0.5 becomes 0,
		// which forces a width of 0 rather than disabling the override.
		m_preferredWidth = Math.max(-1, (int) width);
	}

	public void setPreferredHeight(int height)
	{
		m_preferredHeight = Math.max(-1, height);
	}

	public void setPreferredHeight(double height)
	{
		m_preferredHeight = Math.max(-1, (int) height);
	}

	public int getPreferredHeight()
	{
		return m_preferredHeight;
	}

	public int getPreferredWidth()
	{
		return m_preferredWidth;
	}

	/**
	 * Starts from the layout's size and overwrites only the overridden dimensions; with width 200,
	 * height -1 and a computed 150x80, the result is 200x80.
	 */
	public Dimension getPreferredSize()
	{
		Dimension result = super.getPreferredSize();
		if ( m_preferredWidth != -1 )
		{
			result.width = m_preferredWidth;
		}

		if ( m_preferredHeight != -1 )
		{
			result.height = m_preferredHeight;
		}

		return result;
	}

	private Color m_toolTipBackgroundColor;
	public void setToolTipBackgroundColor(Color color)
	{
		m_toolTipBackgroundColor = color;
	}

	public Color getToolTipBackgroundColor()
	{
		return m_toolTipBackgroundColor;
	}

	private Color m_toolTipForegroundColor;
	public void setToolTipForegroundColor(Color color)
	{
		m_toolTipForegroundColor = color;
	}

	public Color getToolTipForegroundColor()
	{
		return m_toolTipForegroundColor;
	}

	private Font m_toolTipFont;
	public void setToolTipFont(Font font)
	{
		m_toolTipFont = font;
	}

	public Font getToolTipFont()
	{
		return m_toolTipFont;
	}

	public JToolTip createToolTip()
	{
		// The default tool tip is kept only when all three styling fields are null; setting just
		// one selects ColoredToolTip, which receives null for the others.
		if ( m_toolTipBackgroundColor == null && m_toolTipForegroundColor == null && m_toolTipFont == null )
		{
			return super.createToolTip();
		}

		ColoredToolTip t = new ColoredToolTip(this, m_toolTipFont, m_toolTipForegroundColor, m_toolTipBackgroundColor);
		return t;
	}

	public void takeScreenCapture(String absolutePath)
	{
		ComponentUtils.captureScreenToFile(absolutePath);
	}

	@SuppressWarnings("rawtypes")
	public List<TextHolder> getAllTextObjectContainers()
	{
		List<Component> children = new ArrayList<Component>(80);
		Component panel = this;
		// When ComponentFinder reports a JPanel ancestor, an empty list is returned and no
		// traversal happens.
		if ( ComponentFinder.hasAncestorOfClass(panel, JPanel.class) )
		{
			return new ArrayList<TextHolder>();
		}

		ComponentFinder.collectDescendants(panel, children);

		List<TextHolder> result = new ArrayList<TextHolder>();
		// Keeps only descendants implementing TextHolder, in the order ComponentFinder collected
		// them.
		Iterator i = children.iterator();
		while ( i.hasNext() )
		{
			Component ui = (Component) i.next();
			if ( ui instanceof TextHolder )
			{
				result.add( (TextHolder) ui);
			}
		}
		return result;
	}

	public void mouseClicked(MouseEvent e)
	{
		processMouseClickedEvent(e);
	}

	public void mousePressed(MouseEvent e)
	{
		processMousePressedEvent(e);
	}

	/**
	 * Empty hooks for subclasses, reached only through mouseClicked and mousePressed, that is,
	 * only when this panel is registered as its own listener.
	 */
	public void processMouseClickedEvent(MouseEvent e)
	{

	}

	public void processMousePressedEvent(MouseEvent e)
	{

	}

	public void mouseReleased(MouseEvent e)
	{

	}

	public void mouseEntered(MouseEvent e)
	{

	}

	public void mouseExited(MouseEvent e)
	{

	}

	/**
	 * Plain text value, separate from any child component; null until setText is called.
	 */
	private String m_text;

	public String getText()
	{
		return m_text;
	}

	public void setText(String s)
	{
		m_text = s;
	}

	public List<String> getTextAsList()
	{
		String text = getText();
		// Text that StringUtils2.hasText rejects yields a new empty list, never null.
		if ( StringUtils2.hasText(text) == false )
		{
			return new ArrayList<String>();
		}

		text = text.trim();
		// Trimming first lets surrounding whitespace not hide a JSON string; a JSON string is
		// decoded and the decoded text is what gets split.
		boolean isJsonString = StringUtils2.isJsonString(text);
		if ( isJsonString )
		{
			text = StringUtils2.fromJsonString(text);
		}

		List<String> tableOfValues = StringUtils2.splitToList(text, true, true);
		return tableOfValues;
	}

	public boolean hasChildren()
	{
		// Counts direct children only, not nested descendants.
		int count = getComponentCount();
		return count > 0;
	}
}
