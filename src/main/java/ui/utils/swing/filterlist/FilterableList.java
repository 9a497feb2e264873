/*
 * Wraps each non-null model given to setModel in the display model of a lazily created quick
 * filter field, so the filter methods, the enabled flag and the match count all work on that
 * filtered view. Tooltips come from the renderer label under the mouse. They show only when that
 * label is clipped, are rewrapped when wider than the screen, and are placed over the cell text
 * after any icon. A popup listener, switched by setPopupEnabled, offers a copy action for selected
 * rows. For script recording, the mouse and key listeners store the triggering event in
 * pressedEvent or lastKeyEvent before running the recorder callback, and getRobotCommand reads
 * those fields.
 */
package ui.utils.swing.filterlist;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.list.AbstractListFilter;
import com.jidesoft.list.FilterableListModel;
import com.jidesoft.list.JideList;
import com.jidesoft.list.QuickListFilterField;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JToolTip;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import ui.data.DataTransferUtils;
import ui.data.SelectableObject;
import ui.dlg.base.FilterController;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.UserObjectHolder;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.OverlapToolTip;
import ui.utils.swing.ToolTipUtils;

/** Extension of JList for quick filtering capabilities */
public class FilterableList extends JideList implements FilterController, UserObjectHolder, ResourceHolder,STRComponent {
	/**
	 * Created on first use by getQuickFilterField; setModel hands it the source model and installs
	 * its display model on the list.
	 */
	private QuickListFilterField quickFilterField;

	/**
	 * Re-read from the color scheme singleton on every updateColors call, which each paint
	 * triggers.
	 */
	private ColorScheme theme;

	private Resource2 m_resource;

	private Object userObject;

	/**
	 * A single instance is kept so setPopupEnabled can remove exactly the listener it added.
	 */
	private PopupTriggerListener popupListener = new PopupTriggerListener();

	/**
	 * Click being recorded; set just before the recorder callback so getRobotCommand can read it.
	 */
	private MouseEvent pressedEvent;

	/**
	 * Vertical-arrow key event being recorded; set only while the deferred callback runs, then
	 * cleared.
	 */
	private KeyEvent lastKeyEvent;

	/** Construct with <code>resource</code>, and the given initial
	 * <code>model</code>. */
	public FilterableList(ListModel model, Resource2 resource) {
		super(model);
		updateColors();
		// Calling setModel again routes the model through the filter field, whatever the
		// superclass constructor did with it.
		setModel(model);
		initialize(resource);
	}

	/** Construct with <code>resource</code>, and an empty model. */
	public FilterableList(Resource2 resource) {
		updateColors();
		initialize(resource);
	}

	public FilterableList(final Vector<?> items, Resource2 resource) {
		// The anonymous model reads the vector live but fires no change events, so later edits to
		// items are not announced to the list.
		super(new AbstractListModel<Object>() {
			@Override
			public int getSize() {
				return items.size();
			}

			@Override
			public Object getElementAt(int i) {
				return items.elementAt(i);
			}
		});
		// Re-setting the current model wraps the vector-backed model in the filter field's display
		// model.
		setModel(getModel());
		initialize(resource);
	}

	public FilterableList(final Object[] items, Resource2 resource) {
		super(new AbstractListModel() {
			@Override
			public int getSize() {
				return items.length;
			}

			@Override
			public Object getElementAt(int i) {
				return items[i];
			}
		});
		initialize(resource);
	}

	public FilterableList(final List<?> items, Resource2 resource) {
		super(new AbstractListModel() {
			@Override
			public int getSize() {
				return items.size();
			}

			@Override
			public Object getElementAt(int i) {
				return items.get(i);
			}
		});
		initialize(resource);
	}

	/**
	 * @return the renderer to install, or null to keep the current one
	 */
	protected ListCellRenderer createCellRenderer() {
		return null;
	}

	/**
	 * createFilterField is the hook that subclasses override to supply a different field.
	 */
	public QuickListFilterField getQuickFilterField() {
		if (quickFilterField == null) {
			quickFilterField = createFilterField();
		}
		return quickFilterField;
	}

	@Override
	public void addFilter2(Filter filter) {
		// Each filter call does nothing while the field has no display model.
		if (getQuickFilterField().getDisplayListModel() != null) {
			getQuickFilterField().getDisplayListModel().addFilter(filter);
		}
	}

	@Override
	public void removeFilter2(Filter filter) {
		if (getQuickFilterField().getDisplayListModel() != null) {
			getQuickFilterField().getDisplayListModel().removeFilter(filter);
		}
	}

	@Override
	public void clearFilters2() {
		if (getQuickFilterField().getDisplayListModel() != null) {
			getQuickFilterField().getDisplayListModel().clearFilters();
		}
	}

	public void removeAllElements() {
		// Only works when the installed model is itself a DefaultListModel; any other model is
		// left untouched.
		if (getModel() instanceof DefaultListModel<?>) {
			((DefaultListModel<?>) getModel()).removeAllElements();
		}
	}

	protected QuickListFilterField createFilterField() {
		return new QuickListFilterField();
	}

	private void initialize(Resource2 resource) {
		setResource(resource);
		// Set the renderer
		ListCellRenderer renderer = createCellRenderer();
		// The default createCellRenderer returns null, which keeps the superclass renderer.
		if (renderer != null) setCellRenderer(renderer);
		// Install the built in listeners
		_installListeners();
	}

	@Override
	public void setResource(Resource2 resource2) {
		this.m_resource = resource2;
		// The resource's component name is used only when no name has been set, so an explicit
		// name is kept.
		if (m_resource != null && !StringUtils2.isNotEmpty(getName())) {
			this.setName(m_resource.getComponentName());
		}
	}

	@Override
	public Resource2 getResource() {
		return this.m_resource;
	}

	@Override
	public void setModel(ListModel newModel) {
		// A null model skips the filter field and goes straight to the superclass.
		if (newModel != null) {
			QuickListFilterField filterField = getQuickFilterField();
			if (filterField != null) {
				filterField.setListModel(newModel);
				// The list shows the filtered display model while the field keeps the source model
				// underneath.
				newModel = filterField.getDisplayListModel();
				// This filter hides no value. A new one is added on every setModel call.
				filterField.getDisplayListModel().addFilter(new AbstractListFilter("filter") {
					@Override
					public boolean isValueFiltered(Object o) {
						return false;
					}

					public int getRowIndex() {
						return 0;
					}
				});
			}
		}
		super.setModel(newModel);
	}

	@Override
	public void setFilterEnabled(boolean enabled) {
		FilterableListModel filterableListModel = getQuickFilterField().getDisplayListModel();
		if (filterableListModel != null) {
			// Switches whether the installed filters apply without removing them.
			filterableListModel.setFiltersApplied(enabled);
		}
	}

	@Override
	public Collection<SelectableObject> findMatches(SelectableObject echo) {
		return null;
	}

	@Override
	public void onPropertyChange(PropertyChangeEvent evt) {
	}

	@Override
	public int getMatchCount() {
		FilterableListModel filterableListModel = getQuickFilterField().getDisplayListModel();
		// Counts rows left after filtering; for example, 10 source items with 3 filtered out gives
		// 7, and no display model gives 0.
		return filterableListModel != null ? filterableListModel.getSize() : 0;
	}

	/**
	 * Applies the window colors of the current color scheme.
	 */
	protected void updateColors() {
		theme = ColorScheme.getInstance();
		Color color = theme.getColor2(ColorKey.WINDOW_BACKGROUND);
		Color color2 = theme.getColor2(ColorKey.WINDOW_FOREGROUND);
		setBackground(color);
		setForeground(color2);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Colors are refreshed before each paint, so a scheme change shows on the next repaint.
		updateColors();
		super.paintComponent(g);
	}

	public void scrollToIndex(int index) {
		java.awt.Rectangle r = getCellBounds(index, index);
		// getCellBounds returns null for an index outside the model, so nothing scrolls then.
		if (r != null) {
			scrollRectToVisible(r);
		}
	}

	public boolean isAutoScrollEnabled() {
		return true;
	}

	public boolean isEmpty() {
		return getModel().getSize() == 0;
	}

	/**
	 * Returns the tooltip text, or else the text, of the label rendered under
	 * the mouse.
	 * 
	 * @param event
	 * @return
	 */
	protected String getCellText(MouseEvent event) {
		Point p = event.getPoint();
		Object text = null;
		ListModel model = getModel();
		int index = this.locationToIndex(p);
		// locationToIndex returns the nearest row and gives -1 only when the model is empty.
		if (index < 0) {
			String s = null;
			return s;
		}
		Object optionAtIndex = model.getElementAt(index);
		// The renderer is queried as unselected and unfocused to get the plain label for that
		// value.
		Component c = this.getCellRenderer().getListCellRendererComponent(
				this, optionAtIndex, index, false, false);
		if (!(c instanceof JLabel)) return null;
		JLabel list = (JLabel) c;
		// By default a tip is allowed only when ToolTipUtils reports the label as clipped;
		// subclasses can override isTooltipAllowed.
		if (!isTooltipAllowed(list)) {
			return null;
		}
		String specificOption = list.getText();
		// The label's own tooltip text, when present, takes precedence over its display text.
		if (StringUtils2.isNotEmpty(list.getToolTipText())) {
			specificOption = list.getToolTipText();
		}
		return specificOption;
	}

	/**
	 * @param list
	 * @return
	 */
	protected boolean isTooltipAllowed(JLabel list) {
		return ToolTipUtils.isLabelClipped(this, list);
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
	 */
	@Override
	public String getToolTipText(MouseEvent paramMouseEvent) {
		String specificOption = getCellText(paramMouseEvent);
		// Returning null here suppresses the tooltip altogether.
		if (!StringUtils2.isNotEmpty(specificOption)) {
			return null;
		}
		String tips = "";
		// The check ignores case, so text starting with "<HTML>" is also passed through unchanged.
		if (!specificOption.toLowerCase().startsWith("<html>")) {
			TextFormatter Th = null;
			tips = Th.formatTipText(specificOption);
		}
		else {
			tips = specificOption;
		}
		// The tip is created here only to measure its preferred width against the screen.
		JToolTip toolTip = createToolTip();
		toolTip.setTipText(tips);
		Dimension preferredSize = toolTip.getPreferredSize();
		Dimension sSize = ComponentUtils.getScreenSize3();
		// When the tip is wider than the screen, the plain text is rewrapped to the screen width
		// in characters. For example, a 1920 px screen with 8 px characters gives 240 characters
		// per line. Line breaks become <BR>, and the first "/" is written as &#47;.
		if (preferredSize.width > sSize.width) {
			int stringWidth = StringUtils2.getCharWidth(this);
			int maxChars = sSize.width / stringWidth;
			tips = StringUtils2.wrapText(specificOption, maxChars);
			tips = "<HTML>" + tips.replaceAll("\n", "<BR>").replaceFirst("/", "&#47;") + "</HTML>";
		}
		return tips;
	}

	@Override
	public Point getToolTipLocation(MouseEvent event) {
		// When no tip text results, null is returned so Swing falls back to its default placement.
		String tipText = getToolTipText(event);
		if (StringUtils2.isNotEmpty(tipText) && isAutoScrollEnabled()) {
			Point p = event.getPoint();
			ListModel model = getModel();
			int index = this.locationToIndex(p);
			if (index < 0) {
				return null;
			}
			Object optionAtIndex = model.getElementAt(index);
			Component c = this.getCellRenderer().getListCellRendererComponent(
					this, optionAtIndex, index, false, false);
			if (!(c instanceof JLabel)) {
				return super.getToolTipLocation(event);
			}
			JLabel list = (JLabel) c;
			// The tip starts at the cell's top-left and is shifted past any icon. For example, a
			// 16 px icon with a 4 px gap moves it 20 px right, so the tip text covers the cell
			// text.
			Point location = getCellBounds(index, index).getLocation();
			Icon icon = list.getIcon();
			if (icon != null) {
				location.x += icon.getIconWidth() + list.getIconTextGap();
			}
			return location;
		}
		else {
			return null;
		}
	}

	@Override
	public JToolTip createToolTip() {
		JToolTip toolTip = new OverlapToolTip();
		toolTip.setComponent(this);
		// Styled with the list's current foreground and background, so it matches the painted
		// colors.
		return ToolTipUtils.styleTip(toolTip, getForeground(), getBackground());
	}

	/**
	 * @return
	 */
	public int getItemCount() {
		return getModel().getSize();
	}

	/**
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Vector<Object> getItems() {
		ListModel model2 = getModel();
		// Returns a new snapshot of the displayed, filtered rows, not the source model.
		Vector<Object> items = new Vector<Object>(model2.getSize());
		for (int i = 0; i < model2.getSize(); i++) {
			items.add(model2.getElementAt(i));
		}
		return items;
	}

	/**
	 * @param selected
	 */
	public void setPopupEnabled(boolean selected) {
		// Adding the same listener twice registers it twice, so callers should pair enable and
		// disable calls.
		if (selected) {
			addMouseListener(popupListener);
		}
		else {
			removeMouseListener(popupListener);
		}
	}

	/**
	 * Shows the popup menu when a popup trigger hits the list while values
	 * are selected.
	 */
	private class PopupTriggerListener extends MouseAdapter {
		@Override
		public void mouseReleased(MouseEvent e) {
			showPopupIfTriggered(e);
		}

		/*
		 * (non-Javadoc)
		 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			showPopupIfTriggered(e);
		}

		/**
		 * @param e
		 */
		private void showPopupIfTriggered(MouseEvent e) {
			// Both press and release call this check, because platforms differ in which of the two
			// events reports the popup trigger.
			if (e.isPopupTrigger()) {
				if (FilterableList.this.equals(e.getSource())) {
					List<?> selectedValuesList = getSelectedValuesList();
					// The menu appears only on this list and only when at least one row is
					// selected.
					if (!selectedValuesList.isEmpty()) {
						JPopupMenu createPopupMenu = createPopupMenu();
						createPopupMenu.show(FilterableList.this, e.getX(), e.getY());
					}
				}
			}
		}
	}

	/**
	 * @return
	 */
	protected JPopupMenu createPopupMenu() {
		// Holds one item that wraps the copy action for this list, with no resource attached.
		JPopupMenu menu = new ResourcePopupMenu();
		ResourceMenuItem item = new ResourceMenuItem(DataTransferUtils
				.createCopyActionFor(this), (Resource2) null);
		menu.add(item);
		return menu;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * ui.frmwork.str.STRComponent#initSTRComponentListener( java.lang.Runnable)
	 */
	@Override
	public void initSTRComponentListener(final Runnable ohL) {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(final MouseEvent e) {
				// Stale stored events from an earlier gesture are cleared before each press.
				pressedEvent = null;
				lastKeyEvent = null;
				if (ComponentUtils.isRightClickOrPopup(e)) {
					// The right-click path runs later on the event thread and is dropped when the
					// list is empty.
					SwingUtilities.invokeLater(() -> {
						if (locationToIndex(e.getPoint()) == -1)
							return; // right click
						pressedEvent = e;
						STRLog.runAfterCommit(ohL, false);
					});
				}
				/* regular click */
				else {
					/* check whether a row is hit */
					if (locationToIndex(e.getPoint()) != -1 || isEmpty()) {
						// pressedEvent is set only for the duration of the callback, so
						// getRobotCommand sees the click and later calls do not.
						pressedEvent = e;
						STRLog.runAfterCommit(ohL, false);
						pressedEvent = null;
					}
				}
			}
		});
		addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(final KeyEvent e) {
				if (ComponentUtils.isEnterKeyCode(e) || ComponentUtils.isEscapeKey(e) || ComponentUtils.isVerticalArrowKey(e)) {
					pressedEvent = null;
					lastKeyEvent = null;
					// The focused field is committed first, so its pending input is logged before
					// the list command.
					STRLog.commitFocusedField();
					String command = null;
					// Enter and Escape are logged at once as statements; vertical arrows are
					// recorded later through the callback with lastKeyEvent set.
					if (ComponentUtils.isEnterKeyCode(e)) {
						command = RobotScriptWriter.applyEnterChecked(FilterableList.this, true);
					}
					else if (ComponentUtils.isEscapeKey(e)) {
						command = RobotScriptWriter.applyEscapeChecked(FilterableList.this, true);
					}
					else SwingUtilities.invokeLater(() -> {
						pressedEvent = null;
						lastKeyEvent = e;
						STRLog.runAfterCommit(ohL, false);
						lastKeyEvent = null;
					});
					if (StringUtils2.isNotEmpty(command)) STRLog.logBuilder(RobotScriptWriter.buildStatementLine(command, null));
				}
			}
		});
	}

	@Override
	public void processEvent(final AWTEvent e) {
		if (!(e instanceof KeyEvent)) super.processEvent(e);
		else {
			final KeyEvent ke = (KeyEvent) e;
			// A Ctrl+A press is logged before normal processing. VK_A cast to char and lowercased
			// gives the letter a. Every key event still reaches the superclass.
			if (ComponentUtils.isCtrlDown(ke) && ke.getID() == KeyEvent.KEY_PRESSED && ke.getKeyCode() == KeyEvent.VK_A) {
				STRLog.commitFocusedField();
				final String command = RobotScriptWriter.typeControlKey2(this, Character.toLowerCase((char) ke.getKeyCode()));
				if (StringUtils2.isNotEmpty(command)) STRLog.logBuilder(RobotScriptWriter.buildStatementLine(command, null));
			}
			super.processEvent(e);
		}
	}

	public void selectAll() {
		final int minIndex = 0;
		final int maxIndex = getModel().getSize() - 1;
		// An empty model gives maxIndex -1 and selects nothing; 5 items select 0 through 4.
		if (maxIndex >= 0) {
			setSelectionInterval(minIndex, maxIndex);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see ui.frmwork.str.STRComponent#getRobotCommand()
	 */
	@Override
	public String getRobotCommand() {
		// Built from the events stored by the recording listeners; these are null outside their
		// callbacks.
		return RobotScriptWriter.selectList2(this, pressedEvent, lastKeyEvent);
	}

	/*
	 * (non-Javadoc)
	 * @see ui.frmwork.UserObjectHolder#getUserObject()
	 */
	@Override
	public Object getUserObject() {
		return userObject;
	}

	/*
	 * (non-Javadoc)
	 * @see ui.frmwork.UserObjectHolder#setUserObject(java.lang. Object)
	 */
	@Override
	public void setUserObject(final Object UserObject) {
		this.userObject = UserObject;
	}

	private void _installListeners() {
		// Called once from initialize, so every constructor registers the list with the recorder.
		STRLog.attachListener(this);
	}

	@Override
	public void setModel2(Object object) {
		// Any object that is not a ListModel raises ClassCastException here.
		setModel((ListModel) object);
	}

	@Override
	public QuickFilterField getFilterField() {
		return getQuickFilterField();
	}
}
