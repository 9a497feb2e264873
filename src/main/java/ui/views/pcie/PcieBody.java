package ui.views.pcie;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import ui.data.labtools.pcie.PcieLinkData;
import ui.data.labtools.pcie.PcieLoopData;
import ui.data.labtools.pcie.PcieStateData;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.theme.ThemeColors;
import ui.views.ProjectDesignWindow;

/**
 * Body of the PCIe debugger view: the link training states the link went through, as a tree
 * (loops, transitions and their substates) and as a diagram of the states with the transitions
 * between them. The diagram can be zoomed.
 */
@SuppressWarnings("serial")
public class PcieBody extends JPanel {

	private static final double MIN_SCALE = 0.25;
	private static final double MAX_SCALE = 4.0;

	private PcieLinkData data;
	private final StateTreePanel stateTree;
	private final StateDiagram diagram = new StateDiagram();
	private final JScrollPane diagramScroller = new JScrollPane(diagram);
	private double scale = 1.0;

	/**
	 * @param title    the title of the view
	 * @param owner    the hardware window
	 * @param data     the PCIe link the view debugs
	 * @param resource the resource of the state tree
	 */
	public PcieBody(String title, ProjectDesignWindow owner, PcieLinkData data, Resource2 resource) {
		super(new BorderLayout());
		setName(title);
		this.data = data;
		stateTree = new StateTreePanel(owner, "", resource);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, stateTree, diagramScroller);
		split.setResizeWeight(0.3);
		add(split, BorderLayout.CENTER);
	}

	public StateTreePanel getStateTree() {
		return stateTree;
	}

	/** Reads the states of the link and shows them. */
	public void load() {
		String states = data != null ? data.getStates() : "";
		stateTree.setStates(states != null ? states : "");
		diagram.setStates(StateTreePanel.parseStates(states != null ? states : ""));
	}

	/** Shows the states of the link again, after a refresh or reset of the hardware. */
	public void reloadData() {
		load();
	}

	public boolean canZoomIn() {
		return diagram.hasStates() && scale < MAX_SCALE;
	}

	public boolean canZoomOut() {
		return diagram.hasStates() && scale > MIN_SCALE;
	}

	public boolean canZoomFit() {
		return diagram.hasStates();
	}

	public void zoomIn() {
		setScale(scale * 1.25);
	}

	public void zoomOut() {
		setScale(scale / 1.25);
	}

	/** Scales the diagram so that it fits the visible area. */
	public void zoomFit() {
		Dimension size = diagram.getNaturalSize();
		Dimension visible = diagramScroller.getViewport().getExtentSize();
		if (size.width <= 0 || size.height <= 0 || visible.width <= 0 || visible.height <= 0) {
			return;
		}
		setScale(Math.min((double) visible.width / size.width, (double) visible.height / size.height));
	}

	public void zoomReset() {
		setScale(1.0);
	}

	private void setScale(double newScale) {
		scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
		diagram.revalidate();
		diagram.repaint();
	}

	public void cleanup() {
		data = null;
		diagram.setStates(new ArrayList<Object>());
	}

	/**
	 * The states as boxes in the order they were first entered, with an arrow for each
	 * transition; unexpected transitions are drawn in the error color.
	 */
	private class StateDiagram extends JPanel {

		private static final int BOX_WIDTH = 160;
		private static final int BOX_HEIGHT = 30;
		private static final int GAP = 40;

		/** Position of each state, by name. */
		private final Map<String, Integer> positions = new LinkedHashMap<String, Integer>();
		/** The transitions, as pairs of state names, and whether each was expected. */
		private final List<String[]> transitions = new ArrayList<String[]>();
		private final List<Boolean> expected = new ArrayList<Boolean>();

		StateDiagram() {
			setBackground(ThemeColors.getBackgroundColor());
		}

		void setStates(List<?> states) {
			positions.clear();
			transitions.clear();
			expected.clear();
			String previous = null;
			for (Object item : states) {
				List<PcieStateData> list = new ArrayList<PcieStateData>();
				if (item instanceof PcieLoopData) {
					list.addAll(((PcieLoopData) item).getStates());
				} else if (item instanceof PcieStateData) {
					list.add((PcieStateData) item);
				}
				for (PcieStateData state : list) {
					String name = state.getName();
					if (name.toUpperCase().contains("UNEXPECTED TRANSITION")) {
						continue;
					}
					if (!positions.containsKey(name)) {
						positions.put(name, positions.size());
					}
					if (previous != null) {
						transitions.add(new String[] { previous, name });
						expected.add(state.isExpected());
					}
					previous = name;
				}
			}
			revalidate();
			repaint();
		}

		boolean hasStates() {
			return !positions.isEmpty();
		}

		Dimension getNaturalSize() {
			return new Dimension(BOX_WIDTH + 4 * GAP, positions.size() * (BOX_HEIGHT + GAP) + GAP);
		}

		@Override
		public Dimension getPreferredSize() {
			Dimension size = getNaturalSize();
			return new Dimension((int) (size.width * scale), (int) (size.height * scale));
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.scale(scale, scale);
			int x = 2 * GAP;
			for (int i = 0; i < transitions.size(); i++) {
				String[] t = transitions.get(i);
				int from = positions.get(t[0]);
				int to = positions.get(t[1]);
				g2.setColor(expected.get(i) ? ThemeColors.getTextColor() : Color.RED);
				g2.setStroke(new BasicStroke(1.5f));
				int y1 = top(from) + BOX_HEIGHT / 2;
				int y2 = top(to) + BOX_HEIGHT / 2;
				// Forward transitions on the right, backward ones on the left of the boxes.
				int side = to > from ? x + BOX_WIDTH : x;
				int bend = to > from ? side + GAP / 2 + (i % 3) * 5 : side - GAP / 2 - (i % 3) * 5;
				g2.drawLine(side, y1, bend, y1);
				g2.drawLine(bend, y1, bend, y2);
				g2.drawLine(bend, y2, side, y2);
				int dir = to > from ? 1 : -1;
				g2.drawLine(side, y2, side + dir * 6, y2 - 4);
				g2.drawLine(side, y2, side + dir * 6, y2 + 4);
			}
			FontMetrics fm = g2.getFontMetrics();
			for (Map.Entry<String, Integer> entry : positions.entrySet()) {
				int y = top(entry.getValue());
				g2.setColor(ThemeColors.getBackgroundColor());
				g2.fillRoundRect(x, y, BOX_WIDTH, BOX_HEIGHT, 8, 8);
				g2.setColor(ThemeColors.getTextColor());
				g2.setStroke(new BasicStroke(1f));
				g2.drawRoundRect(x, y, BOX_WIDTH, BOX_HEIGHT, 8, 8);
				String name = entry.getKey().trim();
				int textX = x + Math.max((BOX_WIDTH - fm.stringWidth(name)) / 2, 4);
				g2.drawString(name, textX, y + (BOX_HEIGHT + fm.getAscent() - fm.getDescent()) / 2);
			}
			g2.dispose();
		}

		private int top(int position) {
			return GAP + position * (BOX_HEIGHT + GAP);
		}
	}
}
