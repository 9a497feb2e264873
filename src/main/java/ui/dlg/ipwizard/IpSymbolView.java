/*
 * Shows an IP's symbol inside a dockable view, built from an XciBomView for the module. The
 * canvas's scroll area sits in a grid with a vertical bar to its right and a horizontal bar below
 * it. Both bars are registered with the scroll area and linked to the canvas so they move
 * together. The constructor lays this out and then refreshes the content once.
 */
package ui.dlg.ipwizard;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

import ui.data.coregen.Component2;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.catalog.XciBomView;

/**
 * Dockable IP symbol view that shows the symbol canvas of an XciBomView, plus scroll bars linked with the canvas.
 */
public class IpSymbolView extends DockableView {

	/**
	 * Created once in the constructor and holds the symbol canvas shown here; refresh4 redraws it.
	 */
	private XciBomView	contentView;

	/**
	 * Constructor
	 * 
	 * @param module
	 *            Component2
	 * @param parent
	 *            ProjectDesignWindow - the parent window in which this view is being loaded
	 */
	public IpSymbolView(Component2 module, ProjectDesignWindow parent) {
		super(ViewType2.IPSYMBOL, parent);
		contentView = new XciBomView(module, "");
		buildLayout();
		refresh4();
	}

	public XciBomView getContentView() {
		return contentView;
	}

	public void refresh4() {
		contentView.refresh();
	}

	private void buildLayout() {
		JPanel panel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(gbl);
		// The scroll area takes cell (0,0) with weight 1 in both directions, so it receives all
		// extra space while the bars keep their own size.
		placeComponent(panel, contentView.getSymbolCanvas().getScrollArea(), gbl, gbc, GridBagConstraints.BOTH, 1, 1, 0, 0);

		JScrollBar vScroll = new JScrollBar(JScrollBar.VERTICAL, 128, 10, 0, 255) {
			@Override
			public String getName() {
				// Each bar's name is built from the view's current name, so it follows any rename
				// of the view.
				return IpSymbolView.this.getName() + "_vscrollBar";
			}
		};
		JScrollBar hScroll = new JScrollBar(JScrollBar.HORIZONTAL, 128, 10, 0, 255) {
			@Override
			public String getName() {
				return IpSymbolView.this.getName() + "_hscrollBar";
			}
		};
		// The vertical bar sits in column 1, row 0, stretching only vertically with weighty 1.
		placeComponent(panel, vScroll, gbl, gbc, GridBagConstraints.VERTICAL, 0, 1, 1, 0);
		contentView.getSymbolCanvas().getScrollArea().addAdjustable(vScroll);

		// The horizontal bar sits in column 0, row 1, stretching only horizontally with weightx 1.
		placeComponent(panel, hScroll, gbl, gbc, GridBagConstraints.HORIZONTAL, 1, 0, 0, 1);
		contentView.getSymbolCanvas().getScrollArea().addAdjustable(hScroll);

		// Links both bars to the canvas so scrolling in either one moves the symbol.
		contentView.getSymbolCanvas().linkScrollBars(vScroll, hScroll, null);

		add(panel);
	}

	/**
	 * The same constraints object is reused, so each call overwrites only fill, weights and grid
	 * position, and the other fields keep their earlier values.
	 */
	private void placeComponent(JPanel panel, Component comp, GridBagLayout gbl, GridBagConstraints gbc, int fill, double wx, double wy, int x, int y) {
		gbc.fill = fill;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.gridx = x;
		gbc.gridy = y;
		gbl.setConstraints(comp, gbc);
		panel.add(comp);
	}

	@Override
	public Dimension getSize() {
		// Reports the size of the canvas's scroll area rather than the bounds of the view itself.
		return contentView.getSymbolCanvas().getScrollArea().getSize();
	}

}
