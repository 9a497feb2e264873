/*
 * Reduces a selection to the nets that the design's handle accepts for debugging, and can show a
 * warning dialog naming the nets it rejected. filterNetsCollecting is the core: filterNets throws
 * its reports away, and filterNetsAndWarn shows them. To show the dialog, construct it (which
 * builds the whole layout), call showNets to fill the message and details list, and then call
 * showCentered.
 */
package ui.dlg.clockdomain;

import com.jidesoft.list.StyledListCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.UIManager;

import ui.data.SelectableObject;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.netlist.Net;
import ui.data.netlist.sets.DriverSet;
import ui.data.netlist.util.NetlistIterator;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.swing.ComponentUtils;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.e.icon.Icons;

public class NonDebuggableNetsDialog extends BaseDialog {
	private static final String TITLE = "Non-debuggable Nets";

	@SuppressWarnings("serial")
	public static class NetCellRenderer extends StyledListCellRenderer {

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);

			Icon icon = Icons.NET.getIcon();
			setIcon(icon);

			return this;
		}

		@Override
		protected void customizeStyledLabel(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			super.customizeStyledLabel(list, value, index, isSelected,
					cellHasFocus);

			ComponentUtils.addGrayParenStyle(this);
		}
	}

	JPanel detailsPanel;
	FormPanel contentPanel;
	private JLabel messageLabel;
	private FilterableList detailsList;

	/**
	 * Same result as filterNetsCollecting, but the warning and detail names go into throwaway
	 * lists.
	 */
	public static Collection<SelectableObject> filterNets(ProjectManager pm, Design design,
			Collection<SelectableObject> nets) {
		return filterNetsCollecting(pm, design, nets, new StringList(), new StringList());
	}

	/**
	 * Any element that is not a Net is dropped from the result, and so are nets the handle
	 * removes. Warning and detail names are appended to the caller's lists, so the caller owns and
	 * reads them afterwards.
	 */
	public static Collection<SelectableObject> filterNetsCollecting(ProjectManager pm, Design design,
			Collection<SelectableObject> nets, StringList warningNames, StringList detailNames) {

		Collection<SelectableObject> newNets = new ArrayList<SelectableObject>();
		
		DriverSet set = new DriverSet();
		for (SelectableObject obj : nets) {
			if (obj instanceof Net)
				set.addNet((Net) obj);
		}
		
		// With no Net in the input, this returns an empty list without calling the handle, so both
		// name lists stay as they were.
		if (set.size() == 0)
			return newNets;

		// The set is read back after this call, and the nets left in it make up the returned
		// collection.
		pm.getChipscopeHandle(design.getDesignKey()).filterDebuggableNets(set, warningNames, detailNames);

		if (set.size() > 0) {
			NetlistIterator drivers = set.netIterator();

			while (drivers.hasNext()) {
				newNets.add(drivers.nextNet());
			}
		}

		return newNets;
	}

	/**
	 * Filtering still happens when parent is null; only the warning dialog is skipped.
	 */
	public static Collection<SelectableObject> filterNetsAndWarn(ProjectManager pm,
			Design design, Collection<SelectableObject> nets, Component parent) {
		StringList warningNames = new StringList();
		StringList detailNames = new StringList();
		Collection<SelectableObject> newNets = filterNetsCollecting(pm, design, nets, warningNames, detailNames);

		if (parent != null && warningNames.size() > 0) {
			NonDebuggableNetsDialog notice = new NonDebuggableNetsDialog(parent);
			notice.showNets(warningNames, detailNames);
			notice.showCentered();
		}

		return newNets;
	}

	public NonDebuggableNetsDialog(Component parent) {
		super(parent, TITLE);
		buildUi();
	}

	/**
	 * Builds the layout: a warning icon and a message label in a form, a details list in a titled
	 * panel, and a centered OK button at the bottom. The details panel is not placed into the form
	 * here; showNets adds it only when there are enough detail names.
	 */
	private void buildUi() {
		contentPanel = new FormPanel();
		int y = 0;
		
		Icon icon = UIManager.getIcon("OptionPane.warningIcon");
		contentPanel.addIcon(0, y, icon, false);

		messageLabel = new RecordableLabel();
		contentPanel.addComponentRow(1, y, messageLabel, true); 

		String title = "Details";
		detailsPanel = new TextPanel(new BorderLayout());
		detailsPanel.setBorder(new TitledBorder2(title));

		detailsList = new FilterableList(PAResource.FilteredNetsWarningDialog_DETAILS);
		ScrollPane scrollPane = new ScrollPane(detailsList);
		detailsList.setCellRenderer(new NetCellRenderer());
		detailsPanel.add(scrollPane);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		// The dialog itself listens to OK with the action command "ok". Making OK the root pane's
		// default button lets Enter trigger it.
		okButton = new ResourceJButton("OK", PAResource.FilteredNetsWarningDialog_OK);
		okButton.setActionCommand("ok");	
		okButton.addActionListener(this);
		okButton.setDefaultCapable(true);
		getRootPane().setDefaultButton(okButton);

		buttonPanel.add(okButton);

		JPanel contentPanel1 = new JPanel(new BorderLayout());
		
		contentPanel1.add(contentPanel, BorderLayout.CENTER);
		contentPanel1.add(buttonPanel, BorderLayout.SOUTH);

		setContentPane(contentPanel1);
	}

	/**
	 * Joins the warning names into one message, putting a newline between entries unless the text
	 * so far already ends with one. For example, "a", "b\n" and "c" become "a\nb\nc": a newline is
	 * added after "a", none after "b\n", and none after the last entry.
	 */
	public void showNets(StringList names, StringList detailNames) {
		StringBuilder sb = new StringBuilder();

		NameIterator nameIt = names.nameIterator();
		while (nameIt.hasNext()) {
			sb.append(nameIt.nextName());
			if (nameIt.hasNext() && !sb.toString().endsWith("\n"))
				sb.append("\n");
		}

		String message = StringUtils2.formatMessage(sb.toString());
		messageLabel.setText(TextFormatter.toHtml(message));

		// The details list appears only for two or more detail names; with zero or one, the
		// details panel is hidden and never added to the form.
		if (detailNames.size() > 1) {
			Vector detailVector = new Vector();

			NameIterator detailIt = detailNames.nameIterator();
			while (detailIt.hasNext()) {
				detailVector.add(detailIt.nextName());
			}

			detailsList.setListData(detailVector);

			contentPanel.addComponent(detailsPanel);
		} else {
			detailsPanel.setVisible(false);
		}
	}

	@Override
	public boolean hasBackgroundTask() {
		// Outside a BQ-active environment this always reports no background task, whatever the
		// base class would say.
		if (! AppEnvironment.isBqActive())
			return false;
		
		return super.hasBackgroundTask();
	}
	
	
}
