/*
 * Keeps a legend list for a system monitor plot, where each LegendItem pairs a Parameter sensor
 * with its chart color. Adding, removing and recoloring sensors go both to this list and to the
 * SysMonPlotPanel controller, which owns the chart. A right-click stores the screen point and
 * opens a popup with remove, add and color entries. The remove action's enabled state is
 * recomputed whenever its getter runs, and addSensor and removeSensor call it after every change.
 * doRemove installs the list model, single selection and renderer.
 */
package ui.views.listitems;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.labtools.chart.Parameter;
import ui.dlg.base.TableDialog;
import ui.frmwork.ColorScheme;
import ui.e.icon.BorderIcon;
import ui.e.icon.Icons;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.filterlist.FilterList;
import ui.utils.text.TextFormatter;
import ui.views.sysmon.SysMonPlotPanel;
import ui.resources.Strings2;

public class SysMonLegendPanel extends TableDialog{
	
	private SysMonPlotPanel controller;
	private DefaultListModel<LegendItem> model;
	private JMenu colorMenu;
	
	protected AbstractAction removeAction;
	protected AbstractAction addAction;
	/**
	 * Screen location of the latest right-click, where the add-sensor popup opens; null until the
	 * first right-click.
	 */
	private Point lastClickPoint;
	
	public SysMonLegendPanel(SysMonPlotPanel controller) {
		super(controller.getHost(), true, Strings2.SysMonLegendPanel_SYSMONLEGENDPANEL);
		this.controller = controller;
		setPreferredSize(ComponentUtils.scaledDimension(120, 300));
		applyRemoval(null);
		bindRemoveKey();
		list.addMouseListener(createMouseListener());
		if (scrollPane != null) {
			ComponentUtils.clearBordersRecursive(scrollPane);
		}
	}

	private void bindRemoveKey() {
		// Bind the Delete key to the remove action
		final String key = "Remove";
		// The Delete key shares the popup's action object, so its enabled state also governs the
		// key.
		list.getActionMap().put(key, getRemoveAction());
		list.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), key);
	}

	@Override
	protected void autoSelectItem(SelectableObject item) {
		// Not implemented
	}

	@Override
	public SelectableObject getItemAt(int index) {
		// Out-of-range indexes, including -1, give null instead of throwing.
		if ((index >= 0) && (index < model.size())) {
			return model.get(index).getSource();
		}
		return null;
	}

	@Override
	protected void buildPopupMenu(javax.swing.JPopupMenu menu) {
		ResourceMenuItem remove = new ResourceMenuItem(getRemoveAction(), Strings2.SysMonLegendPanel_REMOVE_SELECTED_SENSOR);
		menu.add(remove);
		
		ResourceMenuItem add = new ResourceMenuItem(getAddAction(), Strings2.SysMonLegendPanel_ADD_SENSOR);
		menu.add(add);
		
		// The color submenu is built once and reused; it is disabled while the legend has no
		// sensors.
		buildColorMenu();
		JMenuItem chartColor = menu.add(colorMenu);
		chartColor.setEnabled(model != null && !model.isEmpty());
	}

	@Override
	public Icon getItemIcon(SelectableObject item) {
		// Not implemented
		return null;
	}

	@Override
	protected void doRemove(Iterator it) {
		// Ignores the iterator and installs a fresh empty model, dropping all items; single
		// selection lets the color listener act on exactly one item.
		model = new DefaultListModel<LegendItem>();
		setModel(model);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new ValueItemRenderer());
	}
	
	@Override
	protected void onRightClick(MouseEvent e) {
		// Stored before the superclass handles the click, so the add action can open its popup at
		// this point.
		lastClickPoint = e.getLocationOnScreen();
		super.onRightClick(e);
	}
	
	@Override
	protected FilterList createList() {
		list = new FilterList(Strings2.SysMonLegendPanel_SELECTABLE_LIST) {
			@Override
			protected void processMouseEvent(MouseEvent e) {
				super.processMouseEvent(e);
				// After normal mouse handling, a right button press opens the panel's popup menu.
				if (SwingUtilities.isRightMouseButton(e)) {
					SysMonLegendPanel.this.showPopupMenu(e);
				}
			}
			
			@Override
			protected String getCellTooltipText(MouseEvent event) {
				ListModel<?> listModel = getModel();
				int row = locationToIndex(event.getPoint());
				if (row < 0) {
					return null;
				}
				Object value = listModel.getElementAt(row);
				// Renders the cell unselected and unfocused only to inspect the resulting label.
				Component comp = getCellRenderer().getListCellRendererComponent(this, value, row, false, false);
				if (!(comp instanceof JLabel)) {
					return null;
				}
				JLabel label = (JLabel) comp;
				// A tooltip appears only when the label text is cut off; otherwise null means no
				// tooltip.
				if (!isLabelTruncated(label)) {
					return null;
				}
				// Prefers the label's own tooltip and falls back to its text; empty or null detail
				// is returned as is.
				String detail = StringUtils2.isNotEmpty(label.getToolTipText()) ? label.getToolTipText() : label.getText();
				if (!StringUtils2.isNotEmpty(detail)) {
					return detail;
				}
				return TextFormatter.formatToolTip(detail);
			}
		};
		return list;
	}
	
	private class SensorColorListener implements ActionListener {

		private Color chosenColor;

		public SensorColorListener(Color color) {
			this.chosenColor = color;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Does nothing when no row is selected.
			int index = list.getSelectedIndex();
			if (index >= 0) {
				LegendItem item = model.elementAt(index);
				item.setColor(chosenColor);
				// Updates both the legend entry and the controller's chart so the two colors
				// match.
				controller.setSensorColor(item.getSource(), chosenColor);
			}
		}
	}
	
	public AbstractAction getRemoveAction() {
		if (removeAction == null) {
			// Created once; every later call only refreshes the enabled state.
			removeAction = new AbstractAction("Remove", Icons.REMOVE_ROW.getIcon()) {

				public void actionPerformed(ActionEvent e) {
					for (Object o : list.getSelectedValues()) {
						if (o instanceof LegendItem) {
							LegendItem item = (LegendItem) o;
							// Each selected item goes through removeSensor, which also tells the
							// controller.
							removeSensor(item.getSource());
						}
					}
				}
			};
			removeAction.putValue(AbstractAction.MNEMONIC_KEY, KeyEvent.VK_R);
			// The third argument makes the accelerator fire on key release.
			removeAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, true));
			removeAction.setEnabled(true);
		}
		// With two sensors the action is enabled; after one is removed, removeSensor calls this
		// getter and it turns off, so the last sensor cannot be removed this way.
		removeAction.setEnabled(hasMultipleSensors());
		return removeAction;
	}
	
	public AbstractAction getAddAction() {
		if (addAction == null) {
			addAction = new AbstractAction("Add Sensor(s)", Icons.ADD.getIcon()) {

				public void actionPerformed(ActionEvent e) {
					controller.showAddSensorPopup(lastClickPoint, new Dimension(10, 10));
				}
			};
		}
		// Re-evaluated each time the popup is built, following the controller's current state.
		addAction.setEnabled(controller.canAddSensor());
		return addAction;
	}
	
	public void buildColorMenu() {
		if (colorMenu == null) {
			colorMenu = new ResourceMenu("Change Color", Strings2.SysMonLegendPanel_CHANGE_COLOR);
			// Mnemonics run '1', '2' and so on, one per highlight color, matching the Color N
			// labels.
			char key = '1';
			int num = 1;
			for (Color color : ColorScheme.getInstance().getHighlightColors()) {
				String name = "Color " + (num++);

        JMenuItem menuItem = new ResourceMenuItem(name, Strings2.SysMonLegendPanel_COLOR);
        ToolTipUtils.setTipRecursive(menuItem, name);
        menuItem.setMnemonic(key++);
        menuItem.setEnabled(true);
        menuItem.addActionListener(new SensorColorListener(color));
        menuItem.setIcon(new BorderIcon(color));
        colorMenu.add(menuItem);
			}
		}
	}
	
	public void refreshSensors () {
		if (model != null && model.size() > 0) {
			for (Object o : model.toArray()) {
				if (o instanceof LegendItem) {
					LegendItem item = (LegendItem) o;
					// Each item refreshes its own value; updateUI then repaints the list.
					item.refreshValue();
				}
			}
		}
		updateUI();
	}
	
	public ArrayList<String> getSensorNames() {
		ArrayList<String> names = new ArrayList<String>();
		if (model != null && model.size() > 0) {
			for (Object o : model.toArray()) {
				if (o instanceof LegendItem) {
					LegendItem item = (LegendItem) o;
					// Keys are collected in legend order.
					names.add(item.getSourceKey());
				}
			}
		}
		return names;
	}
	
	public void clearSensors() {
		model.removeAllElements();
	}
	
	public void addSensor(Parameter source, Color color) {
		LegendItem item = findEntry(source);
		// A source already listed, by equals, is not added again and keeps its existing color.
		if (item == null) {
			item = new LegendItem(source, color);
			model.addElement(item);
			// Called only to recompute the remove action's enabled state.
			getRemoveAction();
			updateUI();
		}
	}
	
	private LegendItem findEntry(Parameter source) {
		if (source != null && model != null && model.size() > 0) {
			for (Object o : model.toArray()) {
				if (o instanceof LegendItem) {
					LegendItem item = (LegendItem) o;
					if (item.getSource().equals(source)) {
						return item;
					}
				}
			}
		}
		return null;
	}
	
	public Color getSensorColor(Parameter source) {
		Color color = null;
		if (source != null) {
			LegendItem item = findEntry(source);
			if (item != null) {
				color = item.getColor();
			}
		}
		return color;
	}
	
	public boolean hasMultipleSensors() {
		return (model != null && model.size() > 1);
	}
	
	public void removeSensor(Parameter source) {
		// The controller is told first, even when the source has no legend entry.
		controller.removeSensorAndRefresh(source);
		LegendItem item = findEntry(source);
		if (item != null) {
			model.removeElement(item);
			item.clear();
			getRemoveAction();
			updateUI();
		}
	}
	
	public void setSensorColor(Parameter sensor, Color c) {
		// Null sensor or color is ignored; unlike the color menu, only the legend entry changes,
		// not the controller's chart.
		if (sensor != null && c != null) {
			LegendItem item = findEntry(sensor);
			if (item != null) {
				item.setColor(c);
			}
		}
	}
	
	@Override
	public void cleanup() {
		// The model may be unset, hence the check before clearing it ahead of superclass cleanup.
		if (model != null) {
			model.clear();
		}
		super.cleanup();
	}
}
