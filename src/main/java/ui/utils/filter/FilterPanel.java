/*
 * Builds a two-sided split pane: the left side holds a search bar around the filter controller's
 * component, and the right side holds a content panel framed by a titled border. search walks a
 * component tree depth-first and reports every button, label, text field, combo, captioned panel
 * and filterable table whose text matches the quick filter field. ComponentFilter turns that walk
 * into a keep-or-hide filter, and HighlightPanel turns it into a translucent gray veil with holes
 * around each match. The filter is installed on the controller only when the first search text
 * change arrives. While a panel is showing, a shared RepaintManager subclass widens any repaint
 * inside its content panel to the whole content panel.
 */
package ui.utils.filter;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.filter.Filter;
import com.jidesoft.grid.QuickFilterField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.OptionPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Quadruple;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.FilterableTable2;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.borders.SideLineBorder;
import ui.utils.swing.borders.CaptionBorder;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.components.titled.CardPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.text.TextFormatter;

/**
 * The first child added, the filter bar, takes the left slot of the split and the content panel
 * takes the right; the controller passed in is shared by the filter bar, the filter and the
 * listener that installs it.
 */
public class FilterPanel extends ProportionalSplitPane {
	private FilterBar filterBar;
	private FilterController dialog;
	private JPanel contentPanel;
	private TitleBorder titleBorder;

	public FilterPanel(FilterController dialog, Resource2 resource) {
		this(dialog, true, resource);
	}

	/**
	 * Order matters: dialog is assigned before createFilter and initFilterBar, which both read it,
	 * and the filter bar is added before contentPanel so it takes the first split slot. The title
	 * border is created even when showBorder is false, so setBorderTitle still stores a title that
	 * is simply never drawn.
	 */
	public FilterPanel(FilterController dialog, boolean showBorder, Resource2 resource) {
		super(JSplitPane.HORIZONTAL_SPLIT);
		setShowGripper(true);
		if (showBorder) {
			setBorder(ComponentUtils.createEmptyInsetsBorder(3, 3, 3, 3));
		}
		this.dialog = dialog;
		Filter filter = createFilter();
		attachFilter(filter);
		initFilterBar(resource);

		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setLayout(new BorderLayout());
		titleBorder = new TitleBorder();
		if (showBorder) {
			contentPanel.setBorder(titleBorder);
		}
		add(contentPanel);
		// Registration with the shared repaint manager happens on ancestor events, so it takes
		// effect only once the panel or an ancestor becomes visible.
		installAncestorListener();
	}

	/**
	 * Protected hook: an override must still add exactly one component here, or contentPanel moves
	 * into the left slot; filterBar must also be set for setFilterBarSize to work.
	 */
	protected void initFilterBar(Resource2 resource) {
		JPanel container = new JPanel(new BorderLayout());
		filterBar = new FilterBar(resource);
		container.add(filterBar);
		add(container);
	}

	public void setFilterBarSize(Dimension preferredSize) {
		filterBar.setPreferredSize(preferredSize);
	}

	public void setContentSize(Dimension preferredSize) {
		contentPanel.setPreferredSize(preferredSize);
	}

	/**
	 * The content's component name becomes the border title, so an unnamed component makes the
	 * border draw nothing while its insets still reserve the title height.
	 */
	public void setContent(Component content) {
		setBorderTitle(content.getName());
		contentPanel.removeAll();
		contentPanel.add(content);
		// The swapped child needs a fresh layout before the panel is redrawn.
		contentPanel.revalidate();
		contentPanel.repaint();
	}

	public void setBorderTitle(String title) {
		titleBorder.setTitle(title);
	}

	/**
	 * Paints a translucent gray veil over itself with rounded holes around each component in
	 * matches; setSuspended(true) hides the veil without clearing the list, and getMatches hands
	 * out the live list itself.
	 */
	public static class HighlightPanel extends JPanel {
		protected List<Component> matches = new ArrayList<>();
		private boolean suspended = false;

		public List<Component> getMatches() {
			return matches;
		}

		public void setSuspended(boolean suspended) {
			this.suspended = suspended;
		}

		public boolean isSuspended() {
			return suspended;
		}

		@Override
		public void paint(Graphics g) {
			// Children are painted first so the veil lies on top of them.
			super.paint(g);
			if (!matches.isEmpty() && !suspended) {
				// a starts as the whole panel; each highlight's rounded rectangle is cut out of
				// it, leaving holes where the matches show through.
				Area a = new Area(new Rectangle(getSize()));

				Rectangle clip = g.getClipBounds();

				ArrayList<RoundRectangle2D> rects = new ArrayList<>();
				for (Component c : matches) {
					Component cc = c;
					// Matches inside a collapsed CardPanel are skipped.
					if (!isIncluded(cc)) {
						continue;
					}
					// A zero-size match is replaced by its first ancestor with a non-zero width or
					// height, so it still gets a visible hole.
					cc = findVisibleAncestor(cc);
					Rectangle bounds = new Rectangle();
					Quadruple<Boolean, Boolean, Component, Rectangle> tabInfo = findTabInfo(cc);

					// Components on a tab that is not selected are highlighted on their tab header
					if (tabInfo.getFirst().booleanValue() && !tabInfo.getSecond().booleanValue()) {
						bounds = SwingUtilities.convertRectangle(tabInfo.getThird(), tabInfo.getFourth(), this);
					} else {
						bounds = SwingUtilities.convertRectangle(cc.getParent(), cc.getBounds(), this);
					}
					// With a clip set, only highlights meeting the clip are cut out and outlined;
					// a null clip means the whole panel.
					if (clip == null || clip.intersects(bounds)) {
						float hmargin = 6;
						float vmargin = 4;
						// The bounds are padded by 6 horizontally and 4 vertically, with 6-pixel
						// corner arcs: bounds (10, 20, 100, 30) become a rounded rectangle at (4,
						// 16) sized 112 by 38.
						final RoundRectangle2D rr = new RoundRectangle2D.Float(bounds.x - hmargin, bounds.y - vmargin,
								bounds.width + 2 * hmargin, bounds.height + 2 * vmargin, 6, 6);
						a.subtract(new Area(rr));
						rects.add(rr);
					}
				}
				// The outline is built separately from the holes, and overlapping highlights are
				// outlined as one square-cornered box.
				Path2D p = buildOutline(rects);

				// A copy of the graphics is used and then disposed so the antialias hint and the
				// paints don't leak into later painting.
				Graphics2D g2d = (Graphics2D) g.create();
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2d.setPaint(new Color(160, 160, 160, 128));
				g2d.fill(a);
				g2d.setPaint(new Color(170, 170, 170));
				g2d.draw(p);
				g2d.dispose();
			}
		}

		private boolean isIncluded(Component c) {
			CardPanel ancestorCardPanel = ComponentUtils.getAncestorCardPanel(c);
			return (ancestorCardPanel == null) || !ancestorCardPanel.isCollapsed();
		}

		// Overlapping highlights are merged into their common bounding rectangle
		private Path2D buildOutline(ArrayList<RoundRectangle2D> rects) {
			Path2D result = new Path2D.Float();
			ArrayList<Set<RoundRectangle2D>> groups = new ArrayList<>();
			ArrayList<RoundRectangle2D> notNeeded = new ArrayList<>();
			// Every ordered pair is compared, so n rectangles cost n*(n-1) bounds checks; each
			// rectangle touching another goes into notNeeded and into a group, namely the last
			// group already holding either of the two.
			for (int i = 0; i < rects.size(); ++i) {
				for (int j = 0; j < rects.size(); ++j) {
					if (i != j) {
						RoundRectangle2D rr1 = rects.get(i);
						RoundRectangle2D rr2 = rects.get(j);
						if (GeomUtil.intersects(rr1.getBounds(), rr2.getBounds())) {
							if (!notNeeded.contains(rr1)) {
								notNeeded.add(rr1);
							}
							if (!notNeeded.contains(rr2)) {
								notNeeded.add(rr2);
							}
							Set<RoundRectangle2D> group = null;
							for (Set<RoundRectangle2D> g : groups) {
								if (g.contains(rr1) || g.contains(rr2)) {
									group = g;
								}
							}
							if (group == null) {
								group = new HashSet<>();
								group.add(rr1);
								group.add(rr2);
								groups.add(group);
							} else {
								group.add(rr1);
								group.add(rr2);
							}
						}
					}
				}
			}
			// Rectangles that overlap nothing keep their rounded shape.
			for (int i = 0; i < rects.size(); ++i) {
				if (!notNeeded.contains(rects.get(i))) {
					result.append(rects.get(i), false);
				}
			}
			// Each group is outlined as the union of its members' integer bounds: bounds (0, 0,
			// 10, 10) and (5, 5, 10, 10) give one rectangle (0, 0, 15, 15).
			for (Set<RoundRectangle2D> group : groups) {
				Rectangle o = null;
				for (RoundRectangle2D r : group) {
					if (o == null) {
						o = r.getBounds();
					} else {
						o = o.union(r.getBounds());
					}
				}
				result.append(o, false);
			}
			return result;
		}

		/**
		 * first tells whether cc sits on a ResourceTabbedPane page, second whether that page is
		 * selected, third holds the tabbed pane and fourth the page's tab header bounds in
		 * tabbed-pane coordinates; outside any tab pane, third stays cc and fourth stays an empty
		 * rectangle.
		 */
		private Quadruple<Boolean, Boolean, Component, Rectangle> findTabInfo(Component cc) {
			Quadruple<Boolean, Boolean, Component, Rectangle> tabInfo = new Quadruple<Boolean, Boolean, Component, Rectangle>(
					false, false, cc, new Rectangle());
			if (cc == null) {
				return tabInfo;
			}
			Component parent = cc.getParent();
			// Climbs until parent is the tab page, the direct child of a ResourceTabbedPane; only
			// the nearest enclosing tabbed pane counts.
			while ((parent != null) && !ResourceTabbedPane.class.isInstance(parent.getParent())) {
				parent = parent.getParent();
			}

			if (parent != null) {
				tabInfo.setFirst(true);
				ResourceTabbedPane tabbedPane = (ResourceTabbedPane) parent.getParent();
				tabInfo.setThird(tabbedPane);
				Component tabPage = parent;
				if ((tabbedPane != null) && (tabPage != null)) {
					if (tabbedPane.getSelectedComponent().equals(tabPage)) {
						tabInfo.setSecond(true);
					}
					int tabIndex = tabbedPane.indexOfComponent(tabPage);
					// getTabBounds needs the page's index, which indexOfComponent finds among the
					// pane's tabs.
					tabInfo.setFourth(tabbedPane.getUI().getTabBounds(tabbedPane, tabIndex));
				}
			}
			return tabInfo;
		}

		/**
		 * Climbs only while width and height are both zero; a component that is zero in only one
		 * dimension is kept.
		 */
		private Component findVisibleAncestor(Component cc) {
			Rectangle bounds = cc.getBounds();
			while ((cc.getParent() != null) && (bounds.getWidth() == 0) && (bounds.getHeight() == 0)) {
				cc = cc.getParent();
				bounds = cc.getBounds();
			}
			return cc;
		}

		/**
		 * Collects every match below this panel: the Void result type tells search to continue
		 * after each hit. The list is cleared first, so empty search text leaves it empty, though
		 * the walk still expands cards and resets nested table filters.
		 */
		public void collectMatches(final QuickFilterField qff) {
			ComponentVisitor<Void> visitor = new ComponentVisitor<Void>() {
				@Override
				public Class<Void> getResultType() {
					return Void.TYPE;
				}

				@Override
				public Void visit(Component c, String st) {
					return addComponent(c, st);
				}

				public Void addComponent(Component c, String st) {
					matches.add(c);
					return null;
				}

				@Override
				public Void getDefaultResult() {
					return defaultNull();
				}

				public Void defaultNull() {
					return null;
				}
			};
			matches.clear();
			search(this, visitor, qff);
		}
	}

	/**
	 * Callback for search: a result type of Void.TYPE makes search visit every match and return
	 * getDefaultResult at the end; any other type makes it return the first visit result.
	 */
	public interface ComponentVisitor<T> {
		Class<T> getResultType();

		T visit(Component c, String st);

		T getDefaultResult();
	}

	/**
	 * Walks the component tree and passes every component matching the search text to the visitor. A visitor with
	 * a non-void result type stops at the first match.
	 */
	public static <T> T search(Component component, ComponentVisitor<T> visitor, QuickFilterField filterField) {
		String st2 = filterField.getSearchingText();
		Deque<Component> stack = new ArrayDeque<>();

		// The stack makes the walk depth-first; children are pushed in order and popped
		// last-first.
		stack.push(component);

		boolean hasSearchText = StringUtils2.isNotEmpty(filterField.getSearchingText());
		// With no search text, a non-void visitor gets Boolean.FALSE at once, cast to T, so such
		// visitors must work with Boolean results; ComponentFilter reads it as not filtered.
		if (!hasSearchText && !visitor.getResultType().equals(Void.TYPE)) {
			return (T) Boolean.FALSE;
		}
		while (!stack.isEmpty()) {
			Component c = stack.pop();
			// AbstractButton, JLabel, HtmlTextPanel, ResourceTextField and ResourceComboBox are
			// tested before the Container branch, so they act as leaves and their children are
			// never pushed.
			if (c instanceof AbstractButton) {
				if (hasSearchText && filterField.matches(((AbstractButton) c).getText(), st2)) {
					T v = visitor.visit(c, st2);
					if (!visitor.getResultType().equals(Void.TYPE)) {
						return v;
					}
				}
			} else if (c instanceof JLabel) {
				// Labels must also be visible to count; buttons and HtmlTextPanels have no
				// visibility check.
				if (hasSearchText && filterField.matches(((JLabel) c).getText(), st2) && (c.isVisible())) {
					T v = visitor.visit(c, st2);
					if (!visitor.getResultType().equals(Void.TYPE)) {
						return v;
					}
				}
			} else if (c instanceof HtmlTextPanel) {
				if (hasSearchText
						&& filterField.matches(TextFormatter.add(((HtmlTextPanel) c).getText()), st2)) {
					T v = visitor.visit(c, st2);
					if (!visitor.getResultType().equals(Void.TYPE)) {
						return v;
					}
				}
			} else if (c instanceof ResourceTextField) {
				// A text field inside a ResourceComboBox counts only when the combo is visible;
				// other text fields count regardless of visibility.
				if (hasSearchText && filterField.matches(((ResourceTextField) c).getText(), st2)
						&& (!(c.getParent() instanceof ResourceComboBox) || c.getParent().isVisible())) {
					T v = visitor.visit(c, st2);
					if (!visitor.getResultType().equals(Void.TYPE)) {
						return v;
					}
				}
			} else if (c instanceof ResourceComboBox) {
				if (hasSearchText && filterField.matches(((ResourceComboBox) c).getSelectedText(), st2)
						&& (c.isVisible())) {
					T v = visitor.visit(c, st2);
					if (!visitor.getResultType().equals(Void.TYPE)) {
						return v;
					}
				}
			} else if (c instanceof JScrollPane) {
				// Only the viewport's view is searched; scroll bars and headers are skipped.
				stack.push(((JScrollPane) c).getViewport().getView());
			} else if (c instanceof Container) {
				if (c instanceof JPanel) {
					// As a side effect, a collapsed CardPanel is expanded as it is walked, so
					// every card the walk reaches ends up open.
					if ((c instanceof CardPanel) && ((CardPanel) c).isCollapsed()) {
						((CardPanel) c).setCollapsed(false);
					}
					Border border2 = ((JPanel) c).getBorder();
					// A panel matches on the title of its CaptionBorder and is still descended
					// into, so a panel and its children can both match.
					if (border2 instanceof CaptionBorder) {
						String borderTitle = ((CaptionBorder) border2).getTitle();
						if (hasSearchText && filterField.matches(borderTitle, st2)) {
							T v = visitor.visit(c, st2);
							if (!visitor.getResultType().equals(Void.TYPE)) {
								return v;
							}
						}
					}
				} else {
					// Nested filterable tables take the outer field's text and reapply their own
					// filter even when the text is empty; a table matches when its filtered model
					// still has rows.
					if (c instanceof FilterableTreeTable) {
						FilterableTreeTable tt = (FilterableTreeTable) c;
						if (tt.getQuickFilterField() != null) {
							tt.getQuickFilterField().setText(filterField.getText());
							tt.getQuickFilterField().applyFilter();
							if (hasSearchText && (tt.getQuickFilterField().getDisplayTableModel().getRowCount() > 0)) {
								T v = visitor.visit(c, st2);
								if (!visitor.getResultType().equals(Void.TYPE)) {
									return v;
								}
							}
						}
					} else if (c instanceof FilterableTable2) {
						FilterableTable2 tt = (FilterableTable2) c;
						if (tt.getQuickFilterField() != null) {
							tt.getQuickFilterField().setText(filterField.getText());
							tt.getQuickFilterField().applyFilter();
							if (hasSearchText && (tt.getQuickFilterField().getDisplayTableModel().getRowCount() > 0)) {
								T v = visitor.visit(c, st2);
								if (!visitor.getResultType().equals(Void.TYPE)) {
									return v;
								}
							}
						}
					} else if (c instanceof OptionPanel.OptionTable) {
						OptionPanel.OptionTable tt = (OptionPanel.OptionTable) c;
						if (tt.filterField() != null) {
							tt.filterField().setText(filterField.getText());
							tt.filterField().applyFilter();
							if (hasSearchText && (tt.filterField().getDisplayTableModel().getRowCount() > 0)) {
								T v = visitor.visit(c, st2);
								if (!visitor.getResultType().equals(Void.TYPE)) {
									return v;
								}
							}
						}
					}
				}
				// Reached for every Container not handled above, including panels and tables that
				// just matched.
				stack.addAll(Arrays.asList(((Container) c).getComponents()));
			}
		}
		// No early return happened: Void visitors end here after all matches, and Boolean ones
		// report that nothing matched.
		return visitor.getDefaultResult();
	}

	/**
	 * Protected hook; the default filter searches with the controller's own filter field.
	 */
	protected Filter createFilter() {
		return new ComponentFilter(dialog.getFilterField());
	}

	/**
	 * Adds the filter to the controller of this panel.
	 */
	public void addFilter2(Filter filter) {
		dialog.addFilter2(filter);
	}

	/**
	 * A one-shot listener: on the first searchText change it replaces the controller's filters
	 * with this one, removes itself and applies the current text, so later changes go through the
	 * controller alone. getFilterField must already be non-null when the constructor runs.
	 */
	protected void attachFilter(Filter filter) {
		dialog.getFilterField().addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if ("searchText".equals(evt.getPropertyName())) {
					dialog.clearFilters2();
					dialog.addFilter2(filter);
					dialog.getFilterField().removePropertyChangeListener(this);
					dialog.getFilterField().applyFilter(dialog.getFilterField().getSearchingText());
				}
			}
		});
	}

	/**
	 * The left-side search bar shows the controller itself in a scroll pane, so the controller
	 * must be a JComponent or the cast fails.
	 */
	private class FilterBar extends SearchPanel {
		private FilterBar(Resource2 resource) {
			super(resource);
			ScrollPane scrollPane = new ScrollPane((JComponent) dialog);
			add(scrollPane);
			setSearchShown(true);
		}

		@Override
		public FilterController getFilterController() {
			return dialog;
		}

		@Override
		protected JComponent createSearchComponent() {
			return getFilterField();
		}
	}

	/**
	 * Hides a component when nothing in its subtree matches, and hides any other item the field
	 * doesn't match.
	 */
	public static class ComponentFilter extends AbstractFilter {
		private QuickFilterField filterField;

		public ComponentFilter(QuickFilterField filterField) {
			this.filterField = filterField;
		}

		@Override
		public boolean isValueFiltered(Object item) {
			// For components, the visitor stops at the first match with false, meaning keep, and
			// falls back to true, meaning hide, when the walk finds nothing; empty search text
			// yields Boolean.FALSE, so nothing is hidden.
			if (item instanceof Component) {
				ComponentVisitor<Boolean> v = new ComponentVisitor<Boolean>() {
					@Override
					public Class<Boolean> getResultType() {
						return Boolean.class;
					}

					@Override
					public Boolean visit(Component c, String st) {
						return visitComponent(c, st);
					}

					public Boolean visitComponent(Component c, String st) {
						return false;
					}

					public Boolean defaultValue() {
						return true;
					}

					@Override
					public Boolean getDefaultResult() {
						return defaultValue();
					}
				};
				return search((Component) item, v, filterField);
			} else {
				// Items that are not components are tested directly against the search text.
				return !filterField.matches(item, filterField.getSearchingText());
			}
		}
	}

	private void installAncestorListener() {
		addAncestorListener(new AncestorListener() {

			@Override
			public void ancestorAdded(AncestorEvent event) {
				RepaintManager rpm = RepaintManager.currentManager(FilterPanel.this);
				RepaintTracker rpt;
				// The tracker is shared: the first panel shown installs it as the current
				// RepaintManager, and later panels reuse it.
				if (rpm instanceof RepaintTracker) {
					rpt = (RepaintTracker) rpm;
				} else {
					rpt = new RepaintTracker();
					RepaintManager.setCurrentManager(rpt);
				}
				rpt.register(FilterPanel.this);
			}

			@Override
			public void ancestorRemoved(AncestorEvent event) {
				RepaintManager rpm = RepaintManager.currentManager(FilterPanel.this);
				if (rpm instanceof RepaintTracker) {
					RepaintTracker rpt = (RepaintTracker) rpm;
					rpt.unregister(FilterPanel.this);
					if (rpt.isEmpty()) {
						// When the last panel leaves, null is set so that Swing creates a fresh
						// default manager on the next lookup.
						RepaintManager.setCurrentManager(null);
					}
				}
			}

			@Override
			public void ancestorMoved(AncestorEvent event) {
			}
		});
	}

	/**
	 * A process-wide repaint manager shared by all showing FilterPanels; each panel stays in the
	 * set from ancestorAdded until ancestorRemoved.
	 */
	private static class RepaintTracker extends RepaintManager {
		private Set<FilterPanel> activePanels = new HashSet<>();

		public void register(FilterPanel fpl) {
			activePanels.add(fpl);
		}

		public void unregister(FilterPanel fpl) {
			activePanels.remove(fpl);
		}

		public boolean isEmpty() {
			return activePanels.isEmpty();
		}

		// Any dirty region inside the content panel repaints the whole content panel
		@Override
		public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
			// The content panel is that of whichever registered FilterPanel contains the component.
			for (FilterPanel fpl : activePanels) {
				// The first matching panel wins; a component in no registered content panel keeps
				// its own region. For example, a 10 by 10 change inside a 400 by 300 content panel
				// becomes the region (0, 0, 400, 300) on that content panel.
				if (fpl.contentPanel.isAncestorOf(c)) {
					Rectangle bounds = fpl.contentPanel.getBounds();
					super.addDirtyRegion(fpl.contentPanel, 0, 0, bounds.width, bounds.height);
					return;
				}
			}
			super.addDirtyRegion(c, x, y, w, h);
		}
	}

	/**
	 * Draws a BannerPanel title above side lines of the theme's thick border width, with the top
	 * inset widened to fit the banner.
	 */
	private static class TitleBorder extends SideLineBorder {
		private BannerPanel titleBanner = new BannerPanel();
		private BufferedImage titleImage;
		private String m_title;

		public TitleBorder() {
			super(getBorderThickness(), getBorderThickness(), getBorderThickness(), getBorderThickness(),
					ThemeColors.getBorderColor());
			titleBanner
					.setBorder(BorderFactory.createCompoundBorder(BorderFactory2.createSideBorder(true, true, false, true),
							new SideLineBorder(0, 0, 1, 0)));
			titleBanner.setTitleFont(LookAndFeelFonts.deriveLabelSizeFont(titleBanner.getTitleFont()));
			// The banner is never added to a hierarchy here; it is only painted into titleImage,
			// with double buffering off for it and its text panel.
			titleBanner.setDoubleBuffered(false);
			titleBanner._textPanel.setDoubleBuffered(false);
		}

		private static int getBorderThickness() {
			// UIManager.getInt yields 0 when the key holds no Integer, which makes all four
			// thicknesses zero.
			return UIManager.getInt("HSynthetica.borderThickness.thick");
		}

		public void setTitle(String title) {
			this.m_title = title;
		}

		public String getTitle() {
			return m_title;
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			// With no title nothing is drawn, not even the side lines, although the insets still
			// reserve the title area.
			if (!StringUtils2.isNotEmpty(getTitle())) {
				return;
			}
			// The title band is exactly the top inset tall, so the cached image fills it.
			int ttile_height = getBorderInsets(c).top;
			// The banner is rendered into a cached image, refreshed when size or title change
			if ((titleImage == null) || (titleImage.getWidth() != width) || (titleImage.getHeight() != ttile_height)
					|| m_title != titleBanner.getTitle()) {
				// m_title is compared to the banner's title by reference, so a new string with
				// equal text also rebuilds the image.
				titleImage = ((Graphics2D) g).getDeviceConfiguration()
						.createCompatibleImage(width, ttile_height, Transparency.TRANSLUCENT);
				Graphics2D gt = titleImage.createGraphics();
				titleBanner.setTitle(getTitle());
				titleBanner.setBounds(0, 0, width, ttile_height);
				// With no parent to lay them out, the banner and its text panel are laid out by
				// hand before being painted.
				titleBanner.doLayout();
				titleBanner._textPanel.doLayout();
				titleBanner.paint(gt);
				gt.dispose();
			}
			g.drawImage(titleImage, x, y, null);
			Shape old = g.getClip();
			// Clipping to the area below the title keeps the side lines off the banner image; the
			// old clip is restored afterwards.
			g.setClip(x, y + ttile_height, width, height - ttile_height);
			super.paintBorder(c, g, x, y, width, height);
			g.setClip(old);
		}

		@Override
		public Insets getBorderInsets(Component c) {
			Insets insets = super.getBorderInsets(c);
			// The top inset is the larger of the banner's preferred height and
			// ComponentUtils.scaleFloat(35.0F); the other sides keep the line thickness.
			insets.top = Math.max(titleBanner.getPreferredSize().height, ComponentUtils.scaleFloat(35.0F));
			return insets;
		}

		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			super.getBorderInsets(c, insets);
			// Same top inset as the one-argument form, written into the caller's Insets.
			insets.top = Math.max(titleBanner.getPreferredSize().height, ComponentUtils.scaleFloat(35.0F));
			return insets;
		}
	}
}
