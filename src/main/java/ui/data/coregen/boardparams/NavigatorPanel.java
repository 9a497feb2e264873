/*
 * Lays out a page navigator with a title label on top, a filterable page list on the left and the
 * chosen page in a detail panel in the centre. setItems keeps only the enabled pages and replaces
 * the list model. Choosing a list entry, or calling selectPage, puts that page into the detail
 * panel through showPage. The list renderer highlights the page held in currentPage rather than
 * the list's own selection.
 */
package ui.data.coregen.boardparams;

import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.data.coregen.pspmc.pages.ClockingBasePage;
import ui.dlg.base.FormPanel;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.animation.AnimatedListUI;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterlist.FilterList;
import ui.utils.swing.filterlist.RolloverHighlighter;
import ui.utils.swing.filterlist.StyledListCellRenderer2;

public class NavigatorPanel extends TextPanel {

	private ClockingBasePage currentPage;
	private TextPanel detailPanel;
	private FilterList pageList;
	private StyledLabel titleLabel;
	/**
	 * Refilled by setItems; initList copies it into the first list model while it is still empty,
	 * since the constructor calls init right after creating it.
	 */
	private List<ClockingBasePage> enabledItems;

	public NavigatorPanel() {
		super(new BorderLayout(8, 0));
		enabledItems = new ArrayList<ClockingBasePage>();
		init();
	}

	private void init() {
		detailPanel = new TextPanel(new BorderLayout(5, 5));
		titleLabel = new StyledLabel();
		titleLabel.addStyleRange(new StyleRange(Font.BOLD));
		titleLabel.setFont(LookAndFeelFonts.deriveFontSize(titleLabel.getFont(), 14f));
		titleLabel.setBackground(ThemeColors.getPanelBackground());
		add(titleLabel, BorderLayout.NORTH);
		
		initList();
	}

	/** Shows only the enabled pages in the navigation list. */
	public void setItems(ArrayList<ClockingBasePage> items) {
		enabledItems.clear();
		
		for (ClockingBasePage clockingBasePage : items) {
			if (clockingBasePage.isEnabled()) {
				enabledItems.add(clockingBasePage);
			}
		}
		
		if (pageList != null) {
			// A new model is built from the filtered pages instead of editing the old one, so
			// pages that are no longer enabled disappear from the list.
			DefaultListModel m = new DefaultListModel();
			m.addAll(enabledItems);
			pageList.setModel(m);
			pageList.repaint();
		}
	}

	/**
	 * showPage sets currentPage before the selection changes; the selection event then calls
	 * selectPage again with the same page, and that call's setSelectedValue changes nothing, so
	 * the recursion stops after one round.
	 */
	public void selectPage(ClockingBasePage page) {
		showPage(page);
		pageList.setSelectedValue(page, false);
	}

	public void showPage(ClockingBasePage page) {
		currentPage = page;

		// page must not be null; the detail panel is emptied so it holds only this page, and
		// re-adding it to the CENTER slot of the BorderLayout replaces whatever held that slot.
		detailPanel.removeAll();
		detailPanel.add(currentPage, BorderLayout.CENTER);
		NavigatorPanel.this.add(detailPanel, BorderLayout.CENTER);

		// revalidate is needed because the component tree changed; repaint alone would not lay out
		// the new page.
		NavigatorPanel.this.revalidate();
		NavigatorPanel.this.repaint();
	}

	public ClockingBasePage getPage() {
		return currentPage;
	}

	public void setTitle(String title) {
		// A null or empty title hides the label instead of leaving blank space above the panels.
		if (StringUtils2.hasText(title)) {
			titleLabel.setVisible(true);
			titleLabel.setText(title);
		} else {
			titleLabel.setVisible(false);
		}
	}

	/**
	 * Only repaints; after pages become enabled or disabled, setItems is needed to rebuild the
	 * model.
	 */
	public void refreshList() {
		pageList.repaint();
	}

	private void initList() {
		FormPanel panel = new FormPanel(false, new Insets(0, 5, 8, 2));
		panel.setPreferredWidth(ComponentUtils.scaleFloat(150f));
		panel.setBorder(BorderFactory2.createPanelBorder());

		DefaultListModel m = new DefaultListModel();
		m.addAll(enabledItems);
		pageList = new FilterList(m, PAResource3.PsPmcNavigatorPanel_NAVIGATION_PAGES_LIST);
		pageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		pageList.setBackground(Color.WHITE);
		pageList.setRolloverEnabled(true);
		// Set the UI
		pageList.setUI(new PageListUI());
		pageList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Events fired while the selection is still adjusting, and cleared selections, are
				// ignored, so only a settled, non-null choice changes the page.
				if (!e.getValueIsAdjusting() && pageList.getSelectedValue() != null) {
					selectPage((ClockingBasePage) pageList.getSelectedValue());
				}
			}
		});

		pageList.setSelectedIndex(0);
		pageList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);

			}
		});

		pageList.setCellRenderer(new PageRenderer());
		pageList.addHighlighter(new RolloverHighlighter());
		panel.addComponent(pageList);

		add(panel, BorderLayout.WEST);
	}

	/** Renders the page shown in the detail panel as selected. */
	class PageRenderer extends StyledListCellRenderer2 {

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			// Selection is taken from equality with currentPage instead of isSelected, so the
			// highlight follows the shown page; value must not be null.
			boolean cSelected = value.equals(currentPage);
			super.getListCellRendererComponent(list, value, index, cSelected, cellHasFocus);

			// The renderer needs to reset some settings for every call to this
			// method
			applyComponentOrientation(list.getComponentOrientation());
			if (cSelected) {
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			setFont(list.getFont());
			setEnabled(list.isEnabled());
			setVerticalAlignment(CENTER);
			setBorder(this.labelBorder);
			this.selected = cSelected;
			this.rollover = false;
			customizeStyledLabel(list, value, index, cSelected, cellHasFocus);
			return this;
		}

		@Override
		protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			super.customizeStyledLabel(list, value, index, isSelected, cellHasFocus);
			setEnabled(list.isEnabled());
			// Selected entries use the rollover foreground and others the normal one, overriding
			// the foreground set earlier in getListCellRendererComponent.
			setForeground(isSelected ? this.rolloverForeground : this.normalForeground);
			if (value instanceof ClockingBasePage) {
				// Page entries show their page name passed through toHtml, plus their icon; other
				// values keep the superclass text.
				setText(toHtml(((ClockingBasePage) value).getPageName()));
				setIcon(((ClockingBasePage) value).getIcon());
			}
		}
	}

	/** Paints each cell shifted down by a fixed offset. */
	private static class PageListUI extends AnimatedListUI {

		/**
		 * Cells are painted this many pixels lower and shorter, so a row with y=20 and height=30
		 * is drawn at y=27 with height 23 and stays within its bounds.
		 */
		private static final int ROW_OFFSET = 7;

		@Override
		protected void paintCell(Graphics g, int row, Rectangle rowBounds,
				ListCellRenderer cellRenderer, ListModel dataModel, ListSelectionModel selModel,
				int leadIndex) {
			Object value = dataModel.getElementAt(row);
			// The renderer is asked to draw focus only on the lead row, and only while the list
			// has keyboard focus.
			boolean cellHasFocus = list.hasFocus() && (row == leadIndex);
			boolean isSelected = selModel.isSelectedIndex(row);
			Component rendererComponent = cellRenderer.getListCellRendererComponent(list, value,
					row, isSelected, cellHasFocus);
			int cx = rowBounds.x;
			int cy = rowBounds.y + ROW_OFFSET;
			int cw = rowBounds.width;
			int ch = rowBounds.height - ROW_OFFSET;
			rendererPane.paintComponent(g, rendererComponent, list, cx, cy, cw, ch, true);
		}
	}
}
