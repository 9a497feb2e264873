/*
 * Extends the JIDE tabbed pane with a map from tab title to Resource2, optional close handling and
 * recording hooks for STRLog. Tabs added through addResourceTab, addResourceTabWithIcon or
 * insertResourceTab are laid out to match the tab placement. If their resource passes
 * registerResource's checks, it is stored under the tab title. removeTabAt drops that entry, runs
 * CleanableTab cleanup on closable panes and asks the host PlanaheadTab to refresh. Closable panes
 * get a right-click menu whose listeners call back into closeTab and closeAllTabs. A mouse release
 * on a tab stores the event so getRobotCommand can describe it once and then clear it.
 */
package ui.utils.swing.tabs;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.hints.LayoutUtils;
import ui.utils.hints.TabColorProvider;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.CloseButtonHelper;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.label.StyledFormLabel;
import ui.views.DockableView;
import ui.views.PlanaheadTab;

/**
 * A panel to manage multiple tabs of various kinds.
 */
@SuppressWarnings("serial")
public class ResourceTabbedPane extends JideTabbedPane implements ResourceHolder, STRComponent {
	/**
	 * Tab content that can report having nothing to show and release what it holds;
	 * removeEmptyTabs relies on isEmpty, and removeTabAt calls cleanup on closable panes.
	 */
	public interface CleanableTab {
		public boolean isEmpty();
		public void cleanup();
	}
	
	/**
	 * When false, each add or insert renames the close buttons after the tab title, and
	 * insertResourceTab also refreshes the host; only the constructors taking a quiet flag can set
	 * it.
	 */
	private boolean quiet;
	private Resource2 m_resource;
	
	/**
	 * Set only by the PlanaheadTab constructors; while null, refreshHost does nothing.
	 */
	private PlanaheadTab host;
	/**
	 * Controls the close buttons, the right-click menu and whether removeTabAt calls
	 * CleanableTab.cleanup.
	 */
	private boolean closable;
	private int tabGap = ComponentUtils.scaleFloat(1.0F);

	/**
	 * Register resources that have been added to this tab panel
	 */
	private HashMap<String, Resource2> resourcesByTitle = new HashMap<String, Resource2>(2);
	

	
	private boolean selectOnAdd = true;
	
	/**
	 * Goes through the PlanaheadTab constructor with no host, not editable and not closable, so
	 * tabs sit at placement 3 (JTabbedPane.BOTTOM).
	 */
	public ResourceTabbedPane(Resource2 resource) {
		this(null, false, false, resource);
	}
	
	/**
	 * Unlike the PlanaheadTab constructors, these leave placement, shape, colors and list renderer
	 * to JideTabbedPane defaults and never install the popup menu, since closable stays false.
	 */
	public ResourceTabbedPane(boolean quiet, Resource2 resource) {
		super();
		this.quiet = quiet;
		setResource(resource);
		_installListeners();
	}
	
	public ResourceTabbedPane(int orientation, boolean quiet, Resource2 resource) {
		super(orientation);
		this.quiet = quiet;
		setResource(resource);
		_installListeners();

	}
	
	public ResourceTabbedPane(int tabPlacement, int tabLayoutPolicy, boolean quiet, Resource2 resource) {
		super(tabPlacement, tabLayoutPolicy);
		this.quiet = quiet;
		setResource(resource);
		_installListeners();
	}

	public ResourceTabbedPane(int tabPlacement, Resource2 resource) {
		this(null, tabPlacement, false, false, resource);
	}

	/**
	 * Defaults the placement to 3, which is JTabbedPane.BOTTOM.
	 */
	public ResourceTabbedPane(PlanaheadTab tab, boolean editable, boolean closable, Resource2 resource) {
		this(tab, 3, editable, closable, resource);
	}
	
	public ResourceTabbedPane(PlanaheadTab tab,
	                                  int orientation,
	                                  boolean editable,
	                                  boolean closable,
	                                  Resource2 resource) {
		super();
		host = tab;
		this.closable = closable;
		// Placement and shape go through the overrides below, so the opaque flag and background
		// are set for the chosen pair.
		this.setTabPlacement(orientation);
		this.setTabShape(3);
		this.setTabEditingAllowed(editable);
		// Turns off JIDE's default for the per-tab close button before the explicit setting taken
		// from closable.
		if (!editable) setUseDefaultShowCloseButtonOnTab(false);
		this.setShowCloseButtonOnTab(closable);
		this.setShowCloseButton(closable);
		this.setShowTabButtons(false);
		this.setBoldActiveTab(LookAndFeelFonts.isCustomFontEnabled());
		this.setFocusable(false);
		this.setTabColorProvider(new TabColorProvider(this));
		this.setTabListCellRenderer(new TabListRenderer());
		// The right-click close menu exists only on closable panes.
		if (closable) installPopupListener();
		
		// The resource is set after all pane settings and may give the pane its name.
		setResource(resource);
		_installListeners();
	}
	
	private void _installListeners() {
		// Registers the pane with STRLog and forwards every selection change to
		// onSelectionChanged, which does nothing here but can be overridden.
		STRLog.attachListener(this);
		this.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				onSelectionChanged(getSelectedIndex());
			}
		});
	}

	private void installPopupListener() {
		addMouseListener(new TabPopupListener(this));
	}

	
	/**
	 * Adjusts the scrollable components inside the tab content to the tab placement.
	 */
	private void layoutTabComponent(Component tabComp) {
		// Only shape 3 with JComponent content is adjusted; other shapes leave the content's
		// scrollable components as they are.
		if (getTabShape() == 3) {
			if (tabComp instanceof JComponent) {
				JComponent comp = (JComponent)tabComp;
				ArrayList<JComponent> scrollableComponents = ComponentUtils.findScrollableComponents(comp);
				if (scrollableComponents.size() > 0)
					arrangeTabComponents(comp, scrollableComponents);
			}
		}
	}
	
	/**
	 * Passes the current tab placement to every scrollable component found in the content; an
	 * empty list does nothing. Subclasses can override this to arrange content differently.
	 */
	protected void arrangeTabComponents(Container parent, ArrayList<JComponent> scrollableComponents) {
		if (scrollableComponents.size() > 0) {
			final int orientation = getTabPlacement();
			ComponentUtils.applyToAll(scrollableComponents, orientation);
		}
	}
	
	public void setSelectOnAdd(boolean onAdd) {
		this.selectOnAdd = onAdd;
	}
	
	public boolean isSelectOnAdd() {
		return this.selectOnAdd;
	}
	
	public void setTabGap(int wordSpaces) {
		this.tabGap = wordSpaces;
	}
	
	public int getTabGap() {
		return tabGap;
	}
	
	/**
	 * Placement and shape both feed updateOpaqueAndBackground, so changing either one reapplies
	 * the look for the pair.
	 */
	@Override public void setTabPlacement(int tabPlacement) {
		super.setTabPlacement(tabPlacement);
		updateOpaqueAndBackground(tabPlacement, getTabShape());
	}
	
	@Override
	public void setTabShape(int shape) {
		super.setTabShape(shape);
		int tabPlacement = getTabPlacement();
		updateOpaqueAndBackground(tabPlacement, shape);
	}
	
	/**
	 * Only shape 3 changes anything: top placement makes the pane transparent, and any other
	 * placement makes it opaque with the theme's tab background. Other shapes keep whatever
	 * opacity and background were set before.
	 */
	private void updateOpaqueAndBackground(int tabPlacement, int tabShape) {
		if (tabShape == 3) {
			if (tabPlacement == JTabbedPane.TOP) {
				this.setOpaque(false);					
			} else {
				this.setOpaque(true);
				this.setBackground(ThemeColors.INSTANCE.getTabBackground());
			}
		}
	}
	
	/**
	 * Grows the tab insets so that the trailing component fits into the tab height.
	 */
	@Override public void setTabTrailingComponent(Component trailingTabComponent) {
		super.setTabTrailingComponent(trailingTabComponent);
		// Needs at least one tab, since tab 0's bounds stand for the tab height. It is skipped
		// when a single tab is hidden or the shape is not 3.
		if (trailingTabComponent != null && getTabCount() > 0 && !isHideOneTab() && getTabShape() == 3) {
			final int trailingHeight = trailingTabComponent.getPreferredSize().height;
			final int tabHeight = getUI().getTabBounds(this, 0).height;
			if (tabHeight < trailingHeight) {
				// The height difference is split between the two insets, with the larger half
				// going to the top. For example, a trailing height of 30 and a tab height of 23
				// give topPad 3 and bottomPad 4, so top grows by 4 and bottom by 3.
				final int topPad = (trailingHeight - tabHeight) / 2;
				final int bottomPad = trailingHeight - tabHeight - topPad;
				Insets tabInsets = getTabInsets();
				// Null insets leave the tabs unchanged.
				if (tabInsets != null) {
					setTabInsets(new Insets(tabInsets.top + bottomPad, tabInsets.left, tabInsets.bottom + topPad, tabInsets.right));
				}
			}
		}
	}
	
	public void addResourceTab(String tabTitle, Component content, Resource2 resource) {
		// The tab is appended, so at registration it is the last index.
		super.addTab(tabTitle, content);
		if (!quiet) {
			LayoutUtils.renameTabCloseButtons(this, tabTitle);
		}
		
		layoutTabComponent(content);
		registerResource(tabTitle, getTabCount() - 1, resource);
	}
	
	public void addResourceTabWithIcon(String title, Icon icon, Component content, Resource2 resource) {
		super.addTab(title, icon, content);
		if (!quiet) {
			LayoutUtils.renameTabCloseButtons(this, title);
		}
		
		layoutTabComponent(content);
		registerResource(title, getTabCount() - 1, resource);
	}
	
	@Override
	public void addTab(String tabTitle, Icon icon, Component content, String tabTip) {
		// Unlike the resource variants, this add lays out the content but registers no resource,
		// so getResourceByTitle returns null for this title.
		super.addTab(tabTitle, icon, content, tabTip);
		if (!quiet) {
			LayoutUtils.renameTabCloseButtons(this, tabTitle);
		}
		
		layoutTabComponent(content);
	}
	
	
	/**
	 * Inserts a new resource tab at the specified index.
	 * 
	 * @param tabTitle The new tab name
	 * @param tabIcon The icon that will be shown in the tab
	 * @param content The component that will be placed on the new tab
	 * @param index The zero-based index of the new tab
	 * @param resource The resource the tab is representing.
	 */
	public void insertResourceTab(String tabTitle, Icon tabIcon, Component content, int index, Resource2 resource) {
		// The tooltip is null, and index must lie in 0..getTabCount(), as JTabbedPane.insertTab
		// requires.
		super.insertTab(tabTitle, tabIcon, content, null, index);
		
		if (!quiet) {
			LayoutUtils.renameTabCloseButtons(this, tabTitle);
			// Only inserts refresh the host when a tab is added, and only when not quiet; appends
			// do not.
			refreshHost();
		}
		
		layoutTabComponent(content);
		registerResource(tabTitle, index, resource);
	}
	
	/**
	 * Stores the resource under the title only when it is non-null, has a non-empty description
	 * and passes StringUtils2.isValid. A later tab with the same title replaces the earlier entry,
	 * and removing either tab drops the shared entry.
	 */
	private void registerResource(final String tabTitle, final int tabIndex, Resource2 resource) {
		if (resource != null && StringUtils2.isNotEmpty(resource.getDescription())) {
			if (StringUtils2.isValid(resource)) 
				resourcesByTitle.put(tabTitle, resource);
		}
	}
	
	public void setToolTipText(String s) {
		// Every tooltip passes through ToolTipUtils.wrapHtml before reaching Swing.
		final String html = ToolTipUtils.wrapHtml(s);
		super.setToolTipText(html);
	}
	
	/**
	 * A non-null resource names the pane from its component name only if the pane has no non-empty
	 * name yet, so a name set earlier is kept. A null resource is stored and leaves the name
	 * alone.
	 */
	public void setResource(Resource2 resource) {
		this.m_resource = resource;
		if (resource != null && !StringUtils2.isNotEmpty(this.getName())) {
			this.setName(this.m_resource.getComponentName());
		}
	}
	
	public Resource2 getResource() {
		return this.m_resource;
	}
	
	private void installCloseAction() {
		setCloseAction(new Action(){
			public Object getValue(String s) {return null;}
			public void putValue(String s, Object o) {}
			public void setEnabled(boolean b) {}
			public boolean isEnabled() {return false;}
			public void addPropertyChangeListener(PropertyChangeListener listener) {}
			public void removePropertyChangeListener(PropertyChangeListener listener) {}
			public void actionPerformed(ActionEvent e) {}
			
		});		
	}
	
	public void onEvent(DockableView activeView) {
	}
	
	public void closeTab(int tabIndex){
		// Tabs that JIDE reports as not closable stay in place and raise no error.
		if(isTabClosableAt(tabIndex))
			removeTabAt(tabIndex);		
	}
	
	public void closeAllTabs(){
		// Walks from the last index down, so each removal only shifts tabs already visited;
		// counting up would skip the tab that slides into a freed slot. The host is refreshed once
		// more at the end, even if nothing was removed.
		for(int i = getTabCount() -1; i >= 0; --i)
			closeTab(i);
		refreshHost();
	}
	
	public int indexOfTitle(String title){
		// Returns the first tab whose title equals the given one exactly, or -1 for a null or
		// empty title or when nothing matches.
		if (!StringUtils2.isNotEmpty(title)) return -1;	
		for(int i = 0; i < getTabCount(); ++i)
			if(getTitleAt(i).equals(title))
				return i;
		return -1;
	}
	
	@Override 
	public void removeTabAt(int index) {
		// Cleanup runs only on closable panes, and before removal, while the content is still in
		// the pane.
		if (this.getComponentAt(index) instanceof ResourceTabbedPane.CleanableTab && closable) 
			((ResourceTabbedPane.CleanableTab)this.getComponentAt(index)).cleanup();
		// The title is read before super removes the tab, because afterwards the index points at
		// another tab or past the end.
		final String title = this.getTitleAt(index);
		if (StringUtils2.isNotEmpty(title)) resourcesByTitle.remove(title);
		super.removeTabAt(index);
		refreshHost();
	}

	private void refreshHost() {
		if (host != null) {
			host.getHost().refresh();
		}
	}

	public boolean isEmpty() {
		// True when nothing is selected or there are no tabs.
		return getSelectedIndex() == -1 || getTabCount() == 0;
	}
	
	public Component getTabContent(int index) {
		return getComponentAt(index);
	}
	
	/**
	 * Tries to remove the first tab that presents the given component.
	 * @param component the component
	 * @return the index of the component
	 */
	public int removeTabForComponent(Component component) {
		// Returns -1 and removes nothing when no tab shows the component.
		int index = this.findComponentIndex(component);
		if (index != -1) {
			removeTabAt(index);
		}
		return index; 
	}
	
	public int findComponentIndex (Component component) {
		int c = -1;
		// Compares with equals from the first tab on and returns the first match, or -1.
		for (int i = 0, ii = this.getTabCount(); i < ii; i++) {
			if (getTabContent(i).equals(component)) {
				c = i;
				break;
			}
		}
		
		return c;
	}

	public String getSelectedTitle() {
		return (getSelectedIndex() == -1) ? null : getTitleAt(getSelectedIndex());
	}
	
	public void removeEmptyTabs() {
		// Every tab's content must implement CleanableTab, or the cast throws ClassCastException.
		// Empty tabs are collected first and removed afterwards, because removing inside the loop
		// would shift indices and overrun the fixed count ii.
		ArrayList<CleanableTab> toRemove = new ArrayList<CleanableTab>();
		for (int i = 0, ii = this.getTabCount(); i < ii; i++) {
			CleanableTab comp = (CleanableTab)getComponentAt(i);
			if (comp.isEmpty()) {
				toRemove.add(comp);
			}
		}
		removeTabs(toRemove);
	}

	public void removeTabs(Collection<CleanableTab> tabs) {
		// Each tab is found again by component, so removals that shift indices do not matter, and
		// tabs already gone are skipped.
		for (CleanableTab tab: tabs) this.removeTabForComponent((Component) tab);
	}
	
	public Collection<Resource2> getResources() {
		// Returns the map's live values view, one entry per registered title, so later adds and
		// removals show through.
		return this.resourcesByTitle.values();
	}
	
	public boolean containsResource(Resource2 r) {
		// Linear scan comparing each registered resource with equals.
		for (Resource2 v : this.getResources()) {
			if (v.equals (r)) return true;
		}
		return false;

	}
	
	public Resource2 getResourceByTitle(String title) {
		// Null or empty titles return null without touching the map.
		return StringUtils2.isNotEmpty(title) ? resourcesByTitle.get(title) : null;
	}
	
	public void onSelectionChanged(int index) {
		
	}
	
	@Override
	public void processMouseSelection(int index, MouseEvent e) {
		super.processMouseSelection(index, e);
	}
	
	
	/**
	 * Removes the first mouse wheel listener of this pane, if there is one.
	 */
	public void removeFirstMouseWheelListener() {
		if (getMouseWheelListeners().length > 0) {
			removeMouseWheelListener(getMouseWheelListeners()[0]);
		}
	}
	
	public void initSTRComponentListener(final Runnable task) {
		// Each call adds another pair of listeners, so call it once per pane.
		this.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// Releases outside any tab are ignored; otherwise the event is kept for
				// getRobotCommand and the task is handed to STRLog.runAfterCommit.
				if (getTabAtLocation(e.getX(), e.getY()) < 0) return;
				ResourceTabbedPane.this.lastMouseEvent = e;
				STRLog.runAfterCommit(task, false);
			}
		});
		this.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// Ctrl with the tab character moves the selection to the next tab, wrapping from
				// last to first. With 3 tabs, index 2 goes to 0 and index 0 goes to 1. With
				// nothing selected, idx is -1 and tab 0 is chosen.
				if (e.isControlDown() && e.getKeyChar() == ((char)9)) {
					int idx = getSelectedIndex();
					if (getTabCount() > idx + 1) {
						setSelectedIndex(++idx);
					} else {
						setSelectedIndex(0);
					}
				}
				
			}
		});
	}
	
	
	public static Rectangle getTabBoundsSafe(final JTabbedPane tab, final int index, boolean runSynch) {
		// When runSynch is set and the caller is off the event dispatch thread, reads the bounds
		// there and waits for the result. If invokeAndWait throws, the exception is swallowed and
		// the bounds are read on the calling thread instead.
		if (runSynch && !SwingUtilities.isEventDispatchThread()) {
			final ArrayList<Rectangle> result = new ArrayList<Rectangle>();
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						result.add(tab.getBoundsAt(index));
					}
				});
			} catch (Exception e) {
				//do nothing
			}
			return result.isEmpty() ? tab.getBoundsAt(index) : result.get(0);
		} else {
			return tab.getBoundsAt(index);
		}
	}

	public JideTabbedPane.NoFocusButton createNoFocusButton(int type) {
		// Overrides JIDE's button factory, so the buttons it creates here are TabCloseButton
		// instances.
		return new TabCloseButton(type);
	}

	/////////////////////////////////////////////////////////
	// Inner classes
	/////////////////////////////////////////////////////////
	class TabCloseButton extends NoFocusButton {
		/**
		 * Supplies the icon, visibility, x position, preferred size and painting; where it returns
		 * null for the icon or size, JIDE's own value is used.
		 */
		private final CloseButtonHelper helper;
		
		public TabCloseButton(int tab) {
			super(tab);
			helper = new CloseButtonHelper(tab);
		}
		
	    public Icon getIcon() {
	        return (helper.getIcon() == null) ? super.getIcon() : helper.getIcon();
	    }
	
	    public boolean isVisible() {
	        // Shown only when both the helper and JIDE consider the button visible.
	        return helper.isButtonVisible() && super.isVisible();
	    }

	    public void setBounds(int x, int y, int w, int h) {
	        super.setBounds(helper.adjustX(x), y, w, h);
	    }
	
	    public Dimension getPreferredSize() {
	        return (helper.getPreferredSize() == null) ? super.getPreferredSize() : helper.getPreferredSize();
	    }
	
	    protected void paintComponent(Graphics g) {
	        // With an icon, the helper paints it and the method returns early; the plain button
	        // drawing below runs only when there is no icon.
	        if (getIcon() != null) {
	            helper.paintIcon(
	                this,
	                g, 
	                isEnabled(), 
	                isMouseOver(), 
	                isMousePressed(), 
	                ResourceTabbedPane.this.isShowCloseButtonOnMouseOver(), 
	                getWidth(), 
	                getHeight(), 
	                ResourceTabbedPane.this.getTabPlacement(),
	                false);
				return;
	        }

	        // A disabled button drops any hover and pressed state so it is not drawn highlighted.
	        if (! isEnabled()) {
	            setMouseOver(false);
	            setMousePressed(false);
	        }

	        helper.paintButton(
	            g, 
	            isEnabled(), 
	            isMouseOver(), 
	            isMousePressed(), 
	            ResourceTabbedPane.this.isShowCloseButtonOnMouseOver(), 
	            getWidth(), 
	            getHeight(), 
	            ResourceTabbedPane.this.getTabPlacement()
	        );
	    }
	 }	
	/////////////////////////////////////////////////////////
	// STRComponent implementation
	/////////////////////////////////////////////////////////

	private MouseEvent lastMouseEvent;

	@Override public String getRobotCommand() {
		// The stored mouse event is used once and then cleared, so a later command is not built
		// from an old click; with no click stored, null is passed.
		final String s = RobotScriptWriter.describeComponent(this, lastMouseEvent);
		this.lastMouseEvent = null;
		return s;
	}
	
	public static class TabListRenderer extends JideTabbedPane.TabListCellRenderer {
		/**
		 * The value is expected to be the tabbed pane itself, and index picks the tab; any other
		 * value gets the default rendering.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			if (value instanceof JideTabbedPane) {
				JideTabbedPane tabbedPane = (JideTabbedPane) value;
				String title = tabbedPane.getTitleAt(index);
				// In the alternate style, HTML titles are left-aligned and gray text becomes
				// black, by plain text replacement.
				if (AppEnvironment.isAlternateStyle()) {
					title = title.replace("text-align:center", "text-align:left").replace("font color=\"gray\"", "font color=\"black\"");
				}
				String toolTip = tabbedPane.getToolTipTextAt(index);
				JLabel cellRendererComponent = (JLabel) super.getListCellRendererComponent(list, title, index, isSelected, cellHasFocus);
				cellRendererComponent.setToolTipText(toolTip);
				cellRendererComponent.setEnabled(tabbedPane.isEnabledAt(index));
				Font font = tabbedPane.getFont();
				// The selected tab's entry is bold and all others are plain.
				if (tabbedPane.getSelectedIndex() == index) {
					font = font.deriveFont(Font.BOLD);
				} else {
					font = font.deriveFont(Font.PLAIN);
				}
				cellRendererComponent.setFont(font);
				// The alternate style also pads the entry by 7 on each side and copies the icon
				// from a StyledFormLabel tab component, if it has one.
				if (AppEnvironment.isAlternateStyle()) {
					cellRendererComponent.setBorder(ComponentUtils.createEmptyInsetsBorder(7, 7, 7, 7));
					Component tabComponent = tabbedPane.getTabComponentAt(index);
					if (tabComponent instanceof StyledFormLabel) {
						Icon icon = ((StyledFormLabel) tabComponent).getIcon();
						if (icon != null) {
							cellRendererComponent.setIcon(icon);
						}
					}
				}

				return cellRendererComponent;
			} else {
				return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}
		}
	}
}
