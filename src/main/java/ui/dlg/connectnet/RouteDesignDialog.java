/*
 * Dialog that routes all or part of a design, depending on what is selected in the floorplan view.
 * When the body is built, it reads the selection once, keeps the pin only if exactly one is
 * selected, and splits the selected nets into power/ground nets and all other nets. It shows four
 * exclusive radio choices; each of the last three is enabled only if its data exists. A card panel
 * shows the net list that belongs to the chosen net option. submit runs the Tcl route command for
 * the chosen button in a modal task, then refreshes routing in the view.
 */
package ui.dlg.connectnet;

import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.bdcmd.TclCommands;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.resources.Strings2;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.FloorplanView;
import ui.views.fed.utils.FedUtils;

/**
 * Route Design dialog
 *
 */
public class RouteDesignDialog extends StandardDialog2 {
	
	private static final String title = "Route Design";
	private FloorplanView view;
	private ResourceRadioButton incrementalRoute;
	private ResourceRadioButton selectedPinRoute;
	private ResourceRadioButton nonPowerRoute;
	private ResourceRadioButton powerRoute;
	/**
	 * Set only when exactly one pin is selected, otherwise null; read later by submit's task.
	 */
	private InstTerm selectedPin;
	private List<Net> nonPowerNets;
	private List<Net> powerNets;
	private JPanel cardPanel;

	public RouteDesignDialog(Component parent, FloorplanView view) {
		super(parent, title);
		this.view = view;
		init();
	}

	@Override
	protected String getTitleText() {
		return "Depending on selection, route all or a portion of a design.";
	}

	@Override
	protected Component createBodyComponent() {
		FloorplanSession session = view.getProjectData();
		List<SelectableObject> selection = view.getProjectDataJ().getSelectedObjects();
		// if there is only 1 pin selected in the view, then the pin route option is activated
		List<InstTerm> filterResult = FloorplanSession.collect(session, selection, InstTerm.class);
		// Zero pins or two or more pins leave the pin option disabled.
		selectedPin = (filterResult.size() == 1) ? filterResult.get(0) : null;
		// find the list of selected nets in the view if there is one or more
		List<Net> nets = FloorplanSession.collect(session, selection, Net.class);
		// Each selected net goes into exactly one of the two lists: POWER or GROUND nets go here,
		// and every other type, including a null type, goes into nonPowerNets.
		powerNets = FluentIterable.from(nets).filter(new Predicate<Net>() {
			public boolean isPowerOrGround(Net net) {
				ui.data.ahier.Net.Type type = net.getNetType();
				return type == ui.data.ahier.Net.Type.POWER || type == ui.data.ahier.Net.Type.GROUND;
			}
			@Override
			public boolean apply(Net net) {
				return isPowerOrGround(net);
			}
		}).toList();
		nonPowerNets = FluentIterable.from(nets).filter(new Predicate<Net>() {
			public boolean isNotPowerOrGround(Net net) {
				ui.data.ahier.Net.Type type = net.getNetType();
				return type != ui.data.ahier.Net.Type.POWER && type != ui.data.ahier.Net.Type.GROUND;
			}
			@Override
			public boolean apply(Net net) {
				return isNotPowerOrGround(net);
			}
		}).toList();
		
		FormPanel form = new FormPanel();
		int row = 0;
		int col = 0;
		// make the button group and add the buttons
		ButtonGroup buttonGroup = new ButtonGroup();
		// Only the incremental choice passes true as its second flag. Each later button's first
		// flag is whether its data exists: a single pin or a non-empty net list.
		incrementalRoute = form.addRadioButton(col, row++, "Incremental Route", Strings2.RouteDialog_ROUTE_ENTIRE_DESIGN_INCREMENTALLY_OTHER, buttonGroup, true, true, false);
		selectedPinRoute = form.addRadioButton(col, row++, "Route selected pin" + (selectedPin != null ? " '" +selectedPin.getDisplayName(session.getNetlistApi()) + "'" : ""), Strings2.RouteDialog_ROUTE_JUST_THIS_PIN_ROUTER_NOT_ALLOWED, buttonGroup, selectedPin != null, false, false);
		nonPowerRoute = form.addRadioButton(col, row++, "Route selected non-Power nets", Strings2.RouteDialog_ROUTE_FOLLOWING_NON_POWER_NETS, buttonGroup, !nonPowerNets.isEmpty(), false, false);
		powerRoute =  form.addRadioButton(col, row++, "Route selected Power nets", Strings2.RouteDialog_ROUTE_FOLLOWING_POWER_NETS_ROUTER, buttonGroup, !powerNets.isEmpty(), false, false);
		
		// add a list if power or non power nets exist in the view
		if (!nonPowerNets.isEmpty() || !powerNets.isEmpty()) {
			// Each card is keyed by its radio button's text; the listener added in
			// createNetListPanel shows a card by that same text, so the two must stay equal.
			cardPanel = new JPanel(new CardLayout());
			if (!nonPowerNets.isEmpty()) {
				JPanel panel = createNetListPanel(nonPowerNets, nonPowerRoute);
				cardPanel.add(nonPowerRoute.getText(), panel);
			}
			if (!powerNets.isEmpty()) {
				JPanel panel = createNetListPanel(powerNets, powerRoute);
				cardPanel.add(powerRoute.getText(), panel);
			}
			// cardPanel stays null when no nets are selected, which is safe only because
			// createNetListPanel, the one place that uses it, is never called in that case.
			form.addComponentRow(col, row++, cardPanel, true);

		}
		
		return form;
	}

	/**
	 * Creates a combo panel with a net list and an indent
	 */
	private JPanel createNetListPanel(List<Net> nets, ResourceRadioButton radio) {
		// add selected power/ground nets
		final JList netList = new JList();
		// isSelectedIndex always answers false, so no row is ever drawn as selected; the list only
		// displays the nets that will be routed.
		netList.setSelectionModel(new DefaultListSelectionModel() {

			@Override
			public boolean isSelectedIndex(int index) {
				return false;
			}

			@Override
			public boolean isSelectionEmpty() {
				return false;
			}
			
		});
		netList.setCellRenderer(new DefaultListCellRenderer() {

			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				Component component = super.getListCellRendererComponent(list, value, index,
						isSelected, cellHasFocus);
				// Each cell gets the view's icon for the net, so the list entries look the same as
				// in the view.
				setIcon(view.getIcon((SelectableObject) value, true));
				return component;
			}
			
		});
		netList.setListData(nets.toArray(new Net[nets.size()]));
		
		JPanel panel = new JPanel();
		// Fixed 200x150 preferred size, with a 20-pixel strut that indents the list under its
		// radio button.
		panel.setPreferredSize(new Dimension(200, 150));
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(Box.createHorizontalStrut(20));
		panel.add(new ScrollPane(netList));
		
		radio.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Runs on both selection and deselection, so the list is enabled only while its
				// own radio button is on.
				netList.setEnabled(radio.isSelected());
				if (radio.isSelected()) {
					((CardLayout)cardPanel.getLayout()).show(cardPanel, radio.getText());
				}
			}
			
		});
		
		// set the list state to the radio state as above does not trigger itemStateChanged()
		netList.setEnabled(radio.isSelected());
		
		return panel;
	}
	
	@Override
	public void submit() {
		super.submit();
		// run the selected route command as a task
		Task o = new Task() {

			@Override
			public String getTaskName() {
				return title;
			}

			@Override
			public String getProgressText() {
				return getTaskName() + "...";
			}

			@Override
			public boolean isCancelable() {
				return false;
			}

			@Override
			public void execute() {
				// The button group allows at most one selection, so at most one command runs; with
				// none selected, execute does nothing.
				if (incrementalRoute.isSelected()) {
					TclCommands.runRouteDesign(view.getProjectData());
				} else if (selectedPinRoute.isSelected()) {
					TclCommands.routePin(view.getProjectData(), selectedPin);
				} else if (nonPowerRoute.isSelected()) {
					// Both net options share routeNets; the final flag is true only for the
					// power/ground list.
					TclCommands.routeNets(view.getProjectData(), nonPowerNets, false);
				} else if (powerRoute.isSelected()) {
					TclCommands.routeNets(view.getProjectData(), powerNets, true);
				}
			}

			@Override
			public void finished(int result) {
				// The refresh is posted to the Swing event thread once the task ends.
				SwingUtilities.invokeLater(()-> FedUtils.refreshRouting(view));
			}

			@Override
			public boolean isModal() {
				return true;
			}

			@Override
			public boolean isBlocking() {
				return true;
			}
			
		};
		new ProgressDialog(o).start();
	}
}
