/*
 * Shows one row per node of the value tree message that waveformView.executive.getValueData()
 * returns, using the node's value text as the label. The public nodes array is parallel to the
 * rows by index and is also read by the renderer and by WaveObjectTable. refreshRows reloads the
 * data and restores the vertical scroll position from the message's Y offset. Clicks go to the
 * executive as wave object IDs, wheel and typed keys go to the command handler, and focus moves to
 * the waveform. All mouse input is ignored while the panel is expanded.
 */
package ui.views.waveform.namevalue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicListUI;

import ui.menu.ResourcePopupMenu;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.views.waveform.WaveformView;
import ui.views.waveform.config.WaveformConstants;
import ui.views.waveform.config.WaveformUtils;
import ui.views.waveform.executive.protobuf.WVNameValue;

public class WaveObjectList extends JList implements KeyListener, MouseListener, MouseWheelListener, ListSelectionListener {
	private WaveformView waveformView;
	private NameValuePanel waveformModel;
	
	/**
	 * Row-indexed node array, rebuilt on every refresh that finds data and set to null by cleanup.
	 */
	public WVNameValue.WVValueNode[] nodes;
	private WVNameValue.WVValueTreeMessage nodeMessage;
	private JScrollPane scrollPane;
	/**
	 * Horizontal scroll position recorded at the start of each refresh.
	 */
	private int savedHorizontalOffset;
	
	public WaveObjectList(final WaveformView waveformView, final NameValuePanel waveformModel) {
		this.waveformView = waveformView;
		this.waveformModel = waveformModel;
		
		setupList();
	}
	
	public int getHorizontalScrollBarHeight() {
		return scrollPane.getHorizontalScrollBar().getHeight();
	}
	
	private void setupList() {
		setBorder(WaveformConstants.TITLE_BORDER);
		setBackground(waveformView.executive.nameValueBackgroundColor);
		setForeground(WaveformConstants.BACKGROUND_COLOR);
		initRenderer();
		addListSelectionListener(this);
		addMouseListener(this);
		addMouseWheelListener(this);
		addKeyListener(this);
		// Gaining focus passes it straight to the waveform, so the list does not keep keyboard
		// focus.
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent fe) {
				waveformView.getWaveform().requestFocus();
			}
		});
	}
	
	/**
	 * setScrollPane must have been called before a refresh that loads data, because the last step
	 * dereferences scrollPane to set the vertical scroll bar.
	 */
	protected void refreshRows(final boolean fullRefresh) {
		if (scrollPane != null) {
			savedHorizontalOffset = scrollPane.getHorizontalScrollBar().getValue();
		}
		final String list[] = loadNodes();
		
		// Without value data the current rows and nodes stay as they were.
		if (list == null) return;
		try {
			// Any exception from clearing the selection is swallowed so the new data is still
			// installed.
			clearSelection();
		} catch (Exception e) {}
		setValueIsAdjusting(false);
		setListData(list);
        // The vertical position comes from the message, not from the list's previous scroll state.
        scrollPane.getVerticalScrollBar().setValue(getYOffset());
	}
	
	/**
	 * Stores the message and sizes nodes to its node count before toLabels fills it; returns null
	 * when the executive has no data.
	 */
	private String[] loadNodes() {
		final WVNameValue.WVValueTreeMessage node = waveformView.executive.getValueData();
		if (node == null) return null;
		
		nodeMessage = node;
		nodes = new WVNameValue.WVValueNode[nodeMessage.getNodesList().size()];		
		
		return toLabels(nodeMessage.getNodesList());
	}
	
	/**
	 * Returns 0 before any message has been loaded or after cleanup.
	 */
	public int getYOffset() {
		return nodeMessage == null ? 0 : nodeMessage.getYOffset();
	}
	
	/**
	 * Fills the labels and nodes together in list order, so label i always belongs to nodes[i].
	 */
	private String[] toLabels(final List<WVNameValue.WVValueNode> nodeList) {
		final String list[] = new String[nodes.length];
		int index = 0;
		for (final WVNameValue.WVValueNode node : nodeList) {
			list[index] = node.getValue();
			nodes[index++] = node;
		}
		
		return list;
	}
	
	/**
	 * Input handlers return early while the owning panel reports that it is expanded.
	 */
	private boolean isBlocked() {
		return waveformModel.isExpanded();
	}
	
	protected void setScrollPane(final JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}
	
	/**
	 * Empties the model and detaches listeners before dropping references; once this has run,
	 * refreshes and event handlers must not run.
	 */
	protected void cleanup() {
		clearSelection();
		
		setListData(new Vector());
		
		// remove listeners
		ComponentUtils.removeAllListeners(this);
		removeAll();
		
		nodes = null;
		
		waveformView = null;
		waveformModel = null;
		nodes = null;
		nodeMessage = null;
		scrollPane = null;
	}
	
    protected int getNumRows() {
        return super.getModel().getSize();
    }
	
	/**
	 * A right click or popup trigger asks the executive for a menu keyed by the row's wave object
	 * ID, or by -1 when there is no row or node, and shows it only if it has items. Other clicks
	 * on a row are reported with their ID. JList.locationToIndex returns the nearest row, so a
	 * click below the last row maps to that row.
	 */
	public void mouseClicked(final MouseEvent e) {
		if (isBlocked()) return;
		
		final Point point = new Point(e.getX(), e.getY());
		int index = locationToIndex(point);
		if (ComponentUtils.isRightClickOrPopup(e)) {
			ResourcePopupMenu menu;
			if (index == -1) menu = waveformView.executive.getValueMenu(-1);
			else {
				final WVNameValue.WVValueNode node = nodes[index];
				if (node == null) menu = waveformView.executive.getValueMenu(-1);
				else {
					menu = waveformView.executive.getValueMenu(node.getNode().getWaveObjectID());
				}
			}
			
			if (menu != null && menu.getComponentCount() > 0) {
				ComponentUtils.showPopupAtEvent(menu, this, e);	
			}
		}		
		else if (index != -1) {
			final WVNameValue.WVValueNode node = nodes[index];
			if (node != null) {
				waveformView.executive.onWaveObjectClicked(node.getNode().getWaveObjectID(), e);
			}
		}
	}

	public void mousePressed(MouseEvent e) {
		
	}

	public void mouseReleased(MouseEvent e) {
		
	}

	public void mouseEntered(MouseEvent e) {
		
	}

	public void mouseExited(MouseEvent e) {
		
	}
	
	/**
	 * Wheel scrolling is handed to the view's command handler rather than scrolling the list
	 * itself.
	 */
	public void mouseWheelMoved(final MouseWheelEvent e) {
		waveformModel.waveformView.commandHandler.handleMouseWheel(e);
	}
	
	public void keyTyped(final KeyEvent e) {
		waveformModel.waveformView.commandHandler.handleKeyTyped(e);
	}
	
	public void keyPressed(final KeyEvent e) {
	}
	
	public void keyReleased(final KeyEvent e) {
	}	
	
	/**
	 * Collects the wave object IDs of the selected rows; an empty selection or the expanded state
	 * returns at once.
	 */
	public void valueChanged(final ListSelectionEvent e) {
		if (isBlocked()) return;
		int[] indexes = getSelectedIndices();
		
		if (indexes == null || indexes.length == 0) {
			return;
		}
		int[] objIds = new int[indexes.length];
		
		int i = 0;
		for (int index : indexes) {
			final WVNameValue.WVValueNode node = nodes[index];
			int waveObjectID = node.getNode().getWaveObjectID();
			objIds[i++] = waveObjectID;
		}
	}
	
	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponent(g);
		
		// After cleanup waveformView is null, so the separator is skipped.
		if (waveformView != null && waveformView.executive != null) {
			WaveformUtils.drawSeparator(this, (Graphics2D)g, waveformView.executive.nameValueBackgroundColor);
		}
	}
	
    @Override
    public Dimension getPreferredSize() {
        final Dimension preferredSize = super.getPreferredSize();
        // The preferred height is set to WaveformConstants.MAX_WIDTH instead of the rows' total
        // height, while the width stays JList's computed value.
        preferredSize.height = WaveformConstants.MAX_WIDTH;
        
        return preferredSize;
    }
    
    public WVNameValue.WVValueNode getNodeAt(final int row) {
    	return nodes[row];
    }
    
	@Override
	public Insets getInsets() {
		// Four pixels of horizontal padding on each side and none vertically.
		return new Insets(0, 4, 0, 4);
	}
	
	private void initRenderer() {
		
		setCellRenderer(new DefaultListCellRenderer() {
			
			// Selection and focus are taken from the node, not from JList's own isSelected, so
			// highlighting follows the executive's state. An unselected row whose colour equals
			// the panel background uses the panel text colour; any other background gets a
			// contrasting foreground. The row height comes from the node, and the width comes from
			// the cell's maximum width.
			public Component getListCellRendererComponent(final JList list, 
					final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
				
				final WVNameValue.WVValueNode node = nodes[index];
				final WVNameValue.WVNode valueNode = node.getNode();
				
				final Component cell = super.getListCellRendererComponent(list, value, index, 
						valueNode.getIsSelected(), valueNode.getHasFocus());
				
				if (!valueNode.getIsSelected()) {
					final Color bgColor = WaveformUtils.toColor(valueNode.getBgColor());
					
					if (waveformView != null
							&& waveformView.executive != null
							&& bgColor.equals(waveformView.executive.nameValueBackgroundColor)) {	
						cell.setBackground(bgColor);
						cell.setForeground(waveformView.executive.nameValueTextColor);
					} else {
						cell.setForeground(ThemeColors.contrastingColor(bgColor));
						cell.setBackground(bgColor);
					}
				}
				
				Dimension preferredSize = cell.getPreferredSize();
				final Dimension maxSize = cell.getMaximumSize();
				preferredSize.height = valueNode.getRowHeight();
				preferredSize.width = maxSize.width;
				cell.setPreferredSize(preferredSize);
				
				return cell;
			}
		});
	}
	
    /**
     * List UI that reads row heights from the node array: indexes past the array get
     * SMALL_ICON_SIZE, and null entries fall back to BasicListUI's height.
     */
    private class WaveListUI extends BasicListUI {

        
		@Override
		protected int getRowHeight(final int index) {
			if (index >= nodes.length) {
				return WaveformConstants.SMALL_ICON_SIZE;
			}
			final WVNameValue.WVValueNode node = nodes[index];
			if (node == null) {
				return super.getRowHeight(index);
			}

			return node.getNode().getRowHeight();
		}
    }	
}
