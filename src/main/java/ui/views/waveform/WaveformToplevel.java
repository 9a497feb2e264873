/*
 * Lays out the waveform viewer: a GoToTimePanel header above a split pane, with the name/value
 * panel on the left and the viewer on the right. The viewer's scroll pane has its own scroll bars
 * removed. Standalone bars take their place, set from the executive's values in updateScrollBars
 * under the adjusting flag, so these programmatic changes are not forwarded. User scrolling and
 * viewport resizes go to the waveform's command handler. reloadView is the refresh entry point,
 * and the stored divider location is applied once, after the first layout that gives the divider a
 * real position.
 */
package ui.views.waveform;

import ui.views.waveform.support.WaveformUtil;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideSplitPaneDivider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXPanel;

import ui.frmwork.ColorScheme;
import ui.utils.time.Clock;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.waveform.config.Theme;
import ui.views.waveform.config.WaveformUtils;
import ui.views.waveform.editor.WaveformComponent;
import ui.views.waveform.gototime.GoToTimePanel;
import ui.views.waveform.namevalue.NameValuePanel;

/**
 * A waveform viewer panel.
 * 
 */
public class WaveformToplevel extends TextPanel {
	
	private WaveformView waveform;
	
	private Dimension lastSize = new Dimension();

	public WaveformToplevel(WaveformView view) {
		super(new GridLayout(1, 1, 0, 0));
		waveform = view;
		initComponents();
	}

	
	/**
	 * After cleanup, viewer, scrollPane and nameValuePanel are null, so methods that use them must
	 * not be called again.
	 */
	@Override
	public void cleanup() {
		viewer.cleanup();
		viewer = null;
		
		scrollPane = null;
		
		nameValuePanel.cleanup();
		nameValuePanel = null;
		
		ComponentUtils.removeAllListeners(this);
		removeAll();
		
		WaveformUtil.log("WaveformToplevel Disposed");
	}
	
	public void refreshHeader() {
		header.hideFind();
	}
	
	public boolean isHeaderVisible() {
		return this.header.isFindVisible(); 
	}
	
	// Only tracks the component size; nothing is painted here
	@Override
	protected void paintComponent(Graphics g) {
		// On first invocation initialize the lastSize
		if (lastSize == null) {
			lastSize = getSize();
		}
		
		// Remember the new size when it changes
		if (!lastSize.equals(getSize())) {
			lastSize = getSize();
		}
	}
	
	
	@Override
	public void setBackground(Color bg) {
		super.setBackground(bg);
	}
	
	/**
	 * The argument is a delta, not an absolute position. For example, a divider at 200 and an
	 * argument of 30 move it to 230, and a negative value moves it left.
	 */
	public void setDividerLocation(int dividerLocation) {
		dividerLocation = splitPane.getDividerLocation(0) + dividerLocation;
		splitPane.setDividerLocation(0, dividerLocation);
	}
	
	public void zoomIn() {
		header.showGoto();
	}

	public void zoomOut() {
		header.openFind();
	}
	
	public void setHeaderVisible(boolean visible) {
		if (visible) {
			header.openFindMode(visible);
		} else {
			header.hideFind();
		}
	}
	
	/** Shows the name and value columns in the executive's current colours. */
	public void updateColors() {
		nameValuePanel.updateBackground();
		repaint();
	}

	public void fitNameValuePanel() {
		nameValuePanel.updateBackground();
	}
	
	/**
	 * The order is: stamp the tick, reload the viewer, reset the scroll bars from the executive,
	 * update the name panel, then re-enable the header's find option.
	 */
	public void reloadView(boolean nameEnabled) { 
		// Update time
		waveform.lastTick = Clock.now();
		refreshViewer();
		updateScrollBars();
		refreshNameValuePanel(nameEnabled);
		setHeaderState(true);
	}
	
	/** Shows the go-to-time bar of the header. */
	public void showGoto() {
		header.showGoto();
	}

	/** Opens the find bar of the header, finding by value or by name. */
	public void openFindMode(boolean isFindByValue) {
		header.openFindMode(isFindByValue);
	}

	public void setHeaderState(boolean enable) {
		this.header.setFindOption(enable);
	}
	
	private JXPanel createHeader(){
		header = new GoToTimePanel(waveform, this);
		return header;
	}
	
	// Data fields
	public GoToTimePanel header;
	public WaveformComponent viewer;
	public JScrollPane scrollPane;
	public JPanel viewportPanel;

	public JScrollBar horizontalScrollBar;
	public int horizontalScrollValue;
	
	public JScrollBar verticalScrollBar;
	public int verticalScrollValue;

	public NameValuePanel nameValuePanel;
	public JideSplitPane splitPane;
	public TextPanel centerPanel;
	/**
	 * Starts from the stored location or Theme.DEFAULT_WIDTH. It is replaced by the sum of the
	 * first two column widths when both exceed 50, for example 120 + 180 = 300.
	 */
	private int pendingDividerLocation = 0;
	/**
	 * Run at most once, from the split pane's first layout that has a real divider location, and
	 * then cleared.
	 */
	private Runnable pendingLayoutAction;

	private void initComponents() {
		// Construct and assemble GUI
		centerPanel = new TextPanel(new BorderLayout(0, 0));
		add(centerPanel);
		
		// Main waveform viewer
		viewer = new WaveformComponent(waveform.getHost(), waveform) {
			@Override
            public String getName() {
				return waveform.getName()+"_viewer";
			}
		};
		scrollPane = new ScrollPane(viewer) {
		
			@Override
            public Insets getInsets() {
				return Theme.ZERO_INSETS;
			}
			
			@Override
            public String getName() {
				return waveform.getName()+"_scrollPane";
			}
		};
		scrollPane.setBorder(ComponentUtils.createEmptyBorder());
		
		// Forward focus to the viewer
		this.addFocusListener(new FocusAdapter() {
			@Override
            public void focusGained(FocusEvent e) {
				viewer.requestFocusInWindow();
			}
		});
		
		// The scroll pane's own bars are disabled and removed. The standalone bars in
		// viewportPanel control scrolling instead, with ranges taken from the executive rather
		// than from the viewer's size.
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		scrollPane.remove(scrollPane.getHorizontalScrollBar());
		scrollPane.remove(scrollPane.getVerticalScrollBar());
		
		// Build scroll bar controllers
		horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
		verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL);

		nameValuePanel = new NameValuePanel(waveform);
		
		// Put them all together
		viewportPanel = new JPanel(new BorderLayout(0, 0)) {
		
			@Override
            public Insets getInsets() {
				return Theme.ZERO_INSETS;
			}
		};
		viewportPanel.add(scrollPane, BorderLayout.CENTER);
		viewportPanel.add(horizontalScrollBar, BorderLayout.SOUTH);
		viewportPanel.add(verticalScrollBar, BorderLayout.EAST);
		
		splitPane = new ProportionalSplitPane(1) {
			@Override
			public void doLayout() {
				super.doLayout();
				if (pendingLayoutAction != null) {
					// A location of −1 means the divider is not placed yet, so the action waits
					// for a later layout instead of applying too early.
					if (getDividerLocation(0) != -1) {
						SwingUtilities.invokeLater(pendingLayoutAction);
						pendingLayoutAction = null;
					}
				}
			}
		
			@Override
			protected void finishDraggingTo(JideSplitPaneDivider divider, int to) {
				int nameValueBarLocation = nameValuePanel.getDividerPosition();
				super.finishDraggingTo(divider, to);
				nameValuePanel.setDividerLocation(nameValueBarLocation);
			}
			
			@Override
            public Insets getInsets() {
				return Theme.ZERO_INSETS;
			}
		};
		
		pendingLayoutAction = new Runnable() {
			@Override
			public void run() {
				// The deferred run may come after the view or its executive is gone, so it applies
				// nothing then.
				if (waveform != null && waveform.executive != null) {
					applyDividerLocation();
				}
			}
		};

		splitPane.add(nameValuePanel);
		splitPane.add(viewportPanel, "vary");
		splitPane.setDividerSize(ComponentUtils.scaleFloat(4));
		centerPanel.add(splitPane, BorderLayout.CENTER);

		this.centerPanel.add(createHeader(), BorderLayout.NORTH);
		// Read from ColorScheme, the key the reset action removes, so a reset falls back to
		// Theme.DEFAULT_WIDTH.
		pendingDividerLocation = ColorScheme.getInstance().getInt("WAVEFORM_SPLITPANE_DIVIDER_LOCATION", Theme.DEFAULT_WIDTH); 
		ArrayList<Integer> split = waveform.executive.getColumnWidths();
		if(split.size() > 1 && split.get(0) > 50 && split.get(1) > 50) {
			pendingDividerLocation = split.get(0)+ split.get(1);
		}

		JViewport viewport = scrollPane.getViewport();
		viewport.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		viewport.setBackground(viewer.getViewerBackground());
		
		// Configure scroll pane
		scrollPane.setOpaque(false);
		_installListeners();
	}

	/**
	 * Bar changes made while the waveform is adjusting are dropped. The others reach the command
	 * handler on a later event.
	 */
	private void _installListeners() {
		// Listen for scrollbar modification
		horizontalScrollBar.addAdjustmentListener(new AdjustmentListener() {
			// Scrollbar value changed callback
			@Override
            public void adjustmentValueChanged(AdjustmentEvent e) {
				if(!waveform.isAdjusting()) {
					SwingUtilities.invokeLater(() -> {
						// Notify controller of adjust
						waveform.commandHandler.handleAdjustment(e);
					});
				}
			}
		});
		
		// Listen for scrollbar modification
		verticalScrollBar.addAdjustmentListener(new AdjustmentListener() {
			// Scrollbar value changed callback
			@Override
            public void adjustmentValueChanged(AdjustmentEvent e) {
				if(!waveform.isAdjusting()) {
					SwingUtilities.invokeLater(() -> {
						// Notify controller of adjust
						waveform.commandHandler.handleAdjustment(e);
					});
				}
			}
		});
		// Listen for component size changes
		viewportPanel.addComponentListener(new ComponentAdapter() {
			// Component size changed callback
			@Override
            public void componentResized(ComponentEvent e) {
				waveform.commandHandler.resizeComponent();
			}
		});
		
		// Key events on this panel are passed to the viewer's own key handler.
		addKeyListener(viewer.getKeyHandler());
	}

	private void applyDividerLocation() {
		splitPane.setDividerLocation(0, pendingDividerLocation);
		nameValuePanel.resetDividerLocation();
	}
	
	private void refreshNameValuePanel(boolean nameEnabled) {
		nameValuePanel.setActive(nameEnabled);
	}
	
	/**
	 * The adjusting flag is cleared in finally, so an exception here cannot leave user scrolling
	 * ignored. The values set are also kept in the public horizontal and vertical scroll value
	 * fields.
	 */
	private void updateScrollBars() {
		waveform.setAdjusting(true);
		try {
		// Initialize scrollbar states
		horizontalScrollBar.setMaximum(waveform.executive.getHorizontalMaximum());
		horizontalScrollBar.setVisibleAmount(waveform.executive.getHorizontalVisibleAmount());
		horizontalScrollValue = waveform.executive.getHorizontalValue();
		horizontalScrollBar.setValue(horizontalScrollValue);

		verticalScrollBar.setMaximum(waveform.executive.getVSBMaximum());
		verticalScrollBar.setVisibleAmount(waveform.executive.getVSBExtentAmount());
		verticalScrollValue = waveform.executive.getVSBValue();
		verticalScrollBar.setValue(verticalScrollValue);
		} finally {
			waveform.setAdjusting(false);
		}
	}
	
	private void refreshViewer() {
		viewer.reload();
	}
}
