/*
 * Shows a one-column JideTable of row numbers next to the value rows. It reads the value list's
 * nodes array and the name tree's nodesByItem map through NameValuePanel, so both panels must
 * exist before it is constructed. refreshRows recomputes the maximum row number, installs a fresh
 * model, applies each node's row height, reattaches the renderer and restores the vertical scroll
 * position. Row heights are never less than 15 pixels, and a clamped height that differs from the
 * node's is sent to the executive. Left clicks and input are forwarded the same way the value list
 * forwards them.
 */
package ui.views.waveform.namevalue;

import com.jidesoft.grid.JideTable;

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

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import ui.utils.swing.theme.ThemeColors;
import ui.utils.table.JTableUtils;
import ui.views.waveform.WaveformView;
import ui.views.waveform.config.WaveformConstants;
import ui.views.waveform.config.WaveformUtils;
import ui.views.waveform.executive.protobuf.WVNameValue;

public class WaveObjectTable extends JideTable implements KeyListener, MouseListener, MouseWheelListener  {
	private WaveformView waveformView;
	private NameValuePanel waveformModel;
	
	private WaveObjectList objectList;
	private WaveformNameTree nameIndex;
	private DefaultTableCellRenderer cellRenderer;
    /**
     * Largest row number among the name tree's nodes, recomputed on each refresh; 0 when there are
     * none.
     */
    private int maxRowNumber = 0; 	
	private JScrollPane scrollPane;
	
	public WaveObjectTable(final WaveformView waveformView, final NameValuePanel waveformModel) {
		this.waveformView = waveformView;
		this.waveformModel = waveformModel;
		
		setupTable();
	}
	
	private void setupTable() {
		setBackground(waveformView.executive.nameValueBackgroundColor);
		setForeground(WaveformConstants.BACKGROUND_COLOR);
		setBorder(WaveformConstants.TITLE_BORDER);
		// Only one row can be selected, though the renderer draws selection from node state rather
		// than from the table.
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Row resizing goes through the setRowHeight override below, which clamps the height and
		// notifies the executive.
		setRowResizable(true);
		setVariousRowHeights(true);
		setShowVerticalLines(false);
		initRenderer();
		
		// These references are taken once, so valuePanel and namePanel must already be set on the
		// model.
		objectList = waveformModel.valuePanel;
		nameIndex = waveformModel.namePanel;
		
		// The header is hidden and given zero size so the rows start at the top edge.
		getTableHeader().setVisible(false);
		getTableHeader().setPreferredSize(new Dimension(0, 0));
		addMouseListener(this);
		addMouseWheelListener(this);
		addKeyListener(this);
		setFocusable(true);
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent fe) {
				waveformView.getWaveform().requestFocus();
			}
		});
	}
	
	private void initRenderer() {
        cellRenderer = new DefaultTableCellRenderer() {
        	
        	@Override
            public Component getTableCellRendererComponent(final JTable table, 
            		final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        		// The node is looked up by table row index in the value list, so the table's row
        		// order must match that list.
        		final WVNameValue.WVNode node = waveformModel.valuePanel.nodes[row].getNode();
        		
        		final Component cell = super.getTableCellRendererComponent(table, value, 
        				node.getIsSelected(), node.getHasFocus(), row, column);
        		
        		if (!node.getIsSelected()) {
        			final Color bgColor = WaveformUtils.toColor(node.getBgColor());
        			
        			// A null colour or a disposed view takes the contrasting-colour branch
        			// instead.
        			if (bgColor != null 
        					&& waveformView != null 
        					&& !waveformView.isDisposed() 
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
        		preferredSize.height = node.getRowHeight();
        		preferredSize.width = maxSize.width;
        		cell.setPreferredSize(preferredSize);
        		
        		return cell;            		
            }
        };  
        
        cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
	}
	
	
    /**
     * Row heights are set after setModel so that rows exist. The renderer is set again because a
     * new model rebuilds the columns and drops the old renderer. Each setRowHeight call goes
     * through the override, so a node height of 10 is stored as 15 and sent to the executive.
     */
    protected void refreshRows(final boolean fullRefresh) {
    	maxRowNumber = computeMaxRowNumber();
		setModel(new WaveTableModel());		
        // Assumes the value list has been refreshed; objectList.nodes must be non-null here.
        for (int i=0; i < objectList.nodes.length; ++i) {
        	setRowHeight(i, objectList.nodes[i].getNode().getRowHeight());
        }
        getColumnModel().getColumn(0).setCellRenderer(cellRenderer);
        scrollPane.getVerticalScrollBar().setValue(objectList.getYOffset());
    }	
    
    protected void setScrollPane(final JScrollPane scrollPane) {
        this.scrollPane = scrollPane;
        this.scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    }	
    
    /**
     * Scans every name node; an empty map gives 0.
     */
    private int computeMaxRowNumber() {
    	int maxRowNumber = 0;
    	for (final WVNameValue.WVNameNode node : nameIndex.nodesByItem.values()) {
    		maxRowNumber = Math.max(maxRowNumber, node.getRowNumber());
    	}
    	
    	return maxRowNumber;
    }
    
	private class WaveTableModel extends AbstractTableModel {
		
        public int getColumnCount() {
            return 1;
        }

        public int getRowCount() {
            // No rows while the value list or its nodes are missing, for example after cleanup.
            return (objectList != null && objectList.nodes != null) ? objectList.nodes.length : 0;
        }

        @Override
        public String getColumnName(final int col) {
        	return "";
        }

        /**
         * Finds the name node with the same wave object ID by a linear scan and shows its row
         * number. When no name node matches, the 0-based row index itself is shown, so row 3 with
         * no match displays 3.
         */
        public Object getValueAt(final int rowIndex, final int columnIndex) {
            
        	if (objectList == null || objectList.nodes == null) {
        		return 0;
        	}
        	
        	final int objID = objectList.nodes[rowIndex].getNode().getWaveObjectID();
        	for (final WVNameValue.WVNameNode node : nameIndex.nodesByItem.values()) {
        		if (node.getNode().getWaveObjectID() == objID) {
        			return node.getRowNumber();
        		}
        	}
        	
        	return rowIndex;
            
        }

        @Override
        public Class getColumnClass(final int c) {
            // The column holds the Integer row numbers that getValueAt returns.
            return Integer.class;
        }

        @Override
        public boolean isCellEditable(final int rowIndex, final int columnIndex) {
                return false;
        }
    }
    
    @Override
    public Dimension getPreferredSize() {
        final Dimension preferredSize = super.getPreferredSize();
        preferredSize.height = WaveformConstants.MAX_WIDTH;
        // Before the table has graphics or columns, the computed width is kept; afterwards
        // JTableUtils clamps it against column 0.
        if (getGraphics() == null || getColumnCount() == 0) {
        }
        else {
            preferredSize.width = JTableUtils.getClampedColumnWidth(this, 0, preferredSize.width);
        }
        
        return preferredSize;
    }  
    
	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponent(g);
		
		// The separator is drawn at ROW_HEIGHT plus the value view's horizontal scroll bar height.
		int extra = waveformView.getValueView().getHorizontalScrollBarHeight();
		
		// draw the separator line
		WaveformUtils.drawSeparatorAt(this, (Graphics2D)g, waveformView.executive.nameValueBackgroundColor, WaveformConstants.ROW_HEIGHT + extra, -1);
	}
	
	public void keyTyped(final KeyEvent e) {
		waveformModel.waveformView.commandHandler.handleKeyTyped(e);
	}
	
	public void keyPressed(final KeyEvent e) {
	}
	
	public void keyReleased(final KeyEvent e) {
	}	
	
	private boolean isBlocked() {
		return waveformModel.isExpanded();
	}	
	

	/**
	 * Only left clicks on an existing row are reported; JTable.rowAtPoint returns -1 below the
	 * last row, and this table shows no popup menu.
	 */
	public void mouseClicked(final MouseEvent e) {
		if (isBlocked()) return;
		
		final Point point = new Point(e.getX(), e.getY());
		int index = rowAtPoint(point);
		if (SwingUtilities.isLeftMouseButton(e) && index != -1) {
			final WVNameValue.WVValueNode node = waveformModel.valuePanel.nodes[index];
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
	
	public void mouseWheelMoved(final MouseWheelEvent e) {
		waveformModel.waveformView.commandHandler.handleMouseWheel(e);
	}	
    
    /**
     * Drops the view, model and list references but keeps the renderer, name tree and scroll pane;
     * refreshRows, setRowHeight and the handlers must not run afterwards.
     */
    protected void cleanup() {
    	clearSelection();
    	
    	waveformModel = null;
    	waveformView = null;
        waveformModel = null;
        objectList = null;
    }

    @Override
    public void setRowHeight(final int row, final int rowHeight) {
    	// Rows are never shorter than 15 pixels. The executive is told only when the clamped
    	// height differs from the node's stored height, for example 10 becoming 15.
    	int h = Math.max(15, rowHeight);
    	
    	// Requires the value list's nodes array to have an entry for this row.
    	if (waveformModel.valuePanel.nodes[row].getNode().getRowHeight() != h) {
    		waveformView.executive.setRowHeight(waveformModel.valuePanel.nodes[row].getNode().getWaveObjectID(), h);
    	}
    	
		super.setRowHeight(row, h);
    }
    
    @Override
    public Insets getInsets() {
    	// Shared zero insets, so the cells fill the table without padding.
    	return WaveformConstants.ZERO_INSETS;
    }
    
}
