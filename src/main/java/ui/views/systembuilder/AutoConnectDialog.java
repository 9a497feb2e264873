/*
 * Lets the user choose one auto-connection mode for each selected board component. Radio buttons
 * are grouped per component, and each group's first mode that passes validation is preselected.
 * Each click records the chosen mode in a map. Submit re-validates every choice and keeps the
 * dialog open with a warning on the first failure. Callers read the choices from getSelectedModes.
 */
package ui.views.systembuilder;

import com.jidesoft.swing.JideBoxLayout;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;

import ui.data.BoardComponent;
import ui.data.addr.BlockDesign;
import ui.data.addr.ComponentMode;
import ui.data.addr.ConnectionRules;
import ui.data.addr.ModeSet;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.wrap.ScrollPane;

/**
 * Dialog the enables user to pick a mode for board components that has more than one
 * auto connectable modes
 */
public class AutoConnectDialog extends StandardDialog2 {
	private static String TITLE = "Auto Connect";
	private BlockDesignView context;
	private BlockDesign board;
	private ConnectionRules connectionRules;
	private ArrayList<BoardComponent> components = new ArrayList<BoardComponent>();
	/**
	 * Holds one mode per component; a component whose modes all fail validation gets no entry, so
	 * submit never checks it and callers do not see it.
	 */
	private HashMap<BoardComponent, ComponentMode> selectedModes = new HashMap<BoardComponent, ComponentMode>();

	public AutoConnectDialog(BlockDesignView context, Component parent, ArrayList<BoardComponent> selectedComponents) {
		super(parent, TITLE);
		this.context = context;
		this.board = context.getBlockDesign();
		this.connectionRules = context.getBlockDesign().getConnectionRules();
		// Copies the caller's list, so later changes to it do not affect the dialog.
		this.components.addAll(selectedComponents);

		initDialog();
		getContentPane().setPreferredSize(ComponentUtils.scaledDimension(425, 350));

	}

	@Override
	protected String getTitleText() {
		String title = "Select a component mode for board component to do auto connection.";

		// For example, three components give "Select modes for 3 board components."
		if (components.size() > 1) {
			title = "Select modes for " + components.size() + " board components.";
		}
		return title;
	}

	@Override
	protected Component createBodyComponent() {
		JPanel panel = new JPanel();
		JideBoxLayout layout = new JideBoxLayout(panel, JideBoxLayout.Y_AXIS, 5);
		panel.setLayout(layout);
		int rowNum = 0;
		for (final BoardComponent component : components) {
			FormPanel form = new TitledPanel("Select a component mode for '" + component.getName() + "'", new Insets(0, 4, 0, 0));
			ModeSet supportedModes = connectionRules.getModeSet(component);
			ButtonGroup modes = new ButtonGroup();
			int modeNum = 0;
			boolean modeSelected = false;
			for (final ComponentMode mode : supportedModes.getModes()) {
				// Ignored modes get no button, so they can be neither preselected nor chosen.
				if (connectionRules.isIgnoredMode(mode)) {
					continue;
				}
				// A null result means the mode is usable; otherwise the string is the message
				// shown on submit.
				String alreadyConnectedName = connectionRules.validateMode(component, mode);
				// The initially selected flag is true only for the first usable mode; unusable
				// modes still get buttons and can be chosen.
				ResourceRadioButton button = form.addRadioButton(0, modeNum++, mode.getDisplayName(), null, modes, true, !modeSelected
						&& alreadyConnectedName == null, true);
				// Counts buttons across all components; for example, two components with five
				// modes each give 10 rows, which selects the scroll pane below.
				rowNum++;
				if (!modeSelected && alreadyConnectedName == null) {
					modeSelected = true;
					selectedModes.put(component, mode);
				}

				button.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						selectedModes.put(component, mode);
					}
				});
			}

			panel.add(form);
		}

		// A VARY filler soaks up spare height so the titled groups stay packed at the top.
		panel.add(new JPanel(), JideBoxLayout.VARY);
		if (rowNum > 8) {
			// more than 8 rows: wrap the panel in a scroll pane
			ScrollPane scrollPane = new ScrollPane(panel);
			scrollPane.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 10, 0, 0));
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			return scrollPane;
		}

		return panel;
	}

	@Override
	public void submit() {
		// Stops at the first invalid choice, shows its message and returns without super.submit,
		// so the dialog stays open.
		for (Map.Entry<BoardComponent, ComponentMode> entry : selectedModes.entrySet()) {
			ComponentMode mode = entry.getValue();
			String msg = connectionRules.validateMode(entry.getKey(), mode);
			if (msg != null) {
				HOptionPane.showTranslated(AutoConnectDialog.this, msg, "Auto Connect", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}

		super.submit();
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap<BoardComponent, ComponentMode> getSelectedModes() {
		return selectedModes;
	}
}
