/*
 * Lets the user make a differential I/O pair from two ports or two buses, or reverse the polarity
 * of a pair that already exists. configure() stores the inputs and checks the signal tree for an
 * existing pair, and in that case it reorders the two ends. The body shows both ends with their
 * icons, plus a Swap button for new pairs. submit() walks the positive and negative signals side
 * by side in four passes: check every pair, split existing pairs, collect warnings for the user to
 * accept, then create every pair. runForProject and endCommandGroup bracket this work for buses
 * and existing pairs.
 */
package ui.dlg.ports;

import com.jidesoft.list.StyledListCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ui.TclCommandManager;
import ui.bdcmd.PortCommands;
import ui.bdcmd.Transaction;
import ui.data.common.filter.StringList;
import ui.data.device.diff.DiffPairType;
import ui.data.netlist.DiffPairChecker;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalTree;
import ui.dlg.base.FormPanel;
import ui.dlg.base.MessageDialog;
import ui.dlg.base.StandardDialog2;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.resources.help.Descriptions;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.views.ProjectDesignWindow;
import ui.e.icon.Icons;

public class MakeDiffPairDialog extends StandardDialog2 {

	private static final String TITLE = "Make I/O Diff Pair";
	private Signal2 posPort;
	private Signal2 negPort;
	private JLabel posLabel;
	private JLabel negLabel;
	private ProjectManager project;
	private ProjectDesignWindow view;
	private SignalBus posBus;
	private SignalBus negBus;
	private boolean isExistingPair;

	public MakeDiffPairDialog(ProjectDesignWindow view, Signal2 posPort, Signal2 negPort) {
		super(view.getParentWindow(), TITLE);
		configure(view, posPort, negPort, null, null);
		init();
	}

	public MakeDiffPairDialog(ProjectDesignWindow view, SignalBus posBus, SignalBus negBus) {
		super(view.getParentWindow(), TITLE);
		configure(view, null, null, posBus, negBus);
		init();
	}

	private void configure(ProjectDesignWindow view, Signal2 posPort, Signal2 negPort, SignalBus posBus,
			SignalBus negBus) {
		this.posPort = posPort;
		this.negPort = negPort;
		this.posBus = posBus;
		this.negBus = negBus;
		this.project = view.getProject();
		this.view = view;
		SignalTree ast = view.getNetlistApi().getSigTree();
		if (this.posPort != null) {
			// A port that already has a diff partner means this dialog reverses polarity and does
			// not create a new pair.
			if (ast.getDiffPartner(this.posPort) != null) {
				isExistingPair = true;
				// If the first port is now the positive end, the two are swapped. posPort then
				// holds the current negative end, so the proposed pairing is the reverse of the
				// present one.
				if (ast.getDiffPairType(this.posPort).equals(DiffPairType.POS)) {
					this.posPort = negPort;
					this.negPort = posPort;
				}
			}
		} else {
			// Buses are looked up only when a positive bus was given. The polarity of the whole
			// bus is judged from the first signal its iterator returns.
			SignalBus existingNegBus = this.posBus != null ? ast.getPartnerBus(this.posBus) : null;
			if (existingNegBus != null) {
				isExistingPair = true;
				if (ast.getDiffPairType(this.posBus.getSignals().iterator().next()).equals(DiffPairType.POS)) {
					this.posBus = negBus;
					this.negBus = posBus;
				}
			}
		}
	}

	@Override
	protected String getTitleText() {
		// For example, an existing bus pair gives the text 'Reverse polarity for existing
		// Differential I/O Pair buses'.
		String text = isExistingPair ? "Reverse polarity for existing Differential I/O Pair "
				: "Create a Differential I/O Pair from the following two ";
		if (isBusPair()) {
			text += "buses";
		} else {
			text += "ports";
		}
		return text;
	}

	/**
	 * Only posBus decides the mode. The port constructor passes null buses, so port mode is chosen
	 * there, and swapEnds keeps both buses non-null in bus mode.
	 */
	private boolean isBusPair() {
		return posBus != null;
	}

	@Override
	protected Component createBodyComponent() {
		FormPanel form = new FormPanel();
		int row = 0;
		JLabel lbl1 = form.addLabel(0, row, "Positive end: ", false);
		posLabel = form.addLabel(1, row, "", true);
		row++;
		lbl1.setLabelFor(posLabel);
		JLabel lbl2 = form.addLabel(0, row, "Negative end: ", false);
		negLabel = form.addLabel(1, row, "", true);
		lbl2.setLabelFor(negLabel);
		JPanel pnl = new JPanel(new FlowLayout(FlowLayout.CENTER));
		Descriptions.nextDescription = "Swap positive and negative differential ends of diff pair";
		ResourceJButton swapBtn = new ResourceJButton("Swap", Icons.REFRESH.getIcon(),
				PAResource2.MakeDiffPairDialog_SWAP);
		// Swap is offered only for new pairs, because configure already reversed the ends of an
		// existing pair. The button is still built and wired in that case, but it is not added.
		if (!isExistingPair)
			pnl.add(swapBtn);
		swapBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				swapEnds();
			}
		});
		JPanel body = new TextPanel(new BorderLayout());
		body.add(form, BorderLayout.CENTER);
		body.add(pnl, BorderLayout.SOUTH);
		body.setBorder(new TitledBorder2("Polarity"));
		// The labels are filled here because they exist only after the form has created them.
		// swapEnds refreshes them through the same method.
		updatePortLabels();
		return body;
	}

	private void updatePortLabels() {
		// Names longer than the 50-character cut-off are shortened by StringUtils2.truncate before
		// they are shown.
		int cutOff = 50;
		if (isBusPair()) {
			String posBusName = StringUtils2.truncate(posBus.getName(), cutOff);
			String negBusname = StringUtils2.truncate(negBus.getName(), cutOff);
			posLabel.setText(posBusName);
			negLabel.setText(negBusname);
			posLabel.setIcon(view.getIcon(posBus, true));
			negLabel.setIcon(view.getIcon(negBus, true));
		} else {
			String posPortName = StringUtils2.truncate(posPort.getName(), cutOff);
			String negPortName = StringUtils2.truncate(negPort.getName(), cutOff);
			posLabel.setText(posPortName);
			negLabel.setText(negPortName);
			posLabel.setIcon(view.getIcon(posPort, true));
			negLabel.setIcon(view.getIcon(negPort, true));
		}
	}

	/**
	 * Swapping changes only this dialog's fields. Nothing reaches the design until submit.
	 */
	private void swapEnds() {
		if (isBusPair()) {
			SignalBus tmp = posBus;
			posBus = negBus;
			negBus = tmp;
		} else {
			Signal2 tmp = posPort;
			posPort = negPort;
			negPort = tmp;
		}
		updatePortLabels();
	}

	/**
	 * Each call returns a new list. submit pairs the nth positive signal with the nth negative
	 * one, so the two buses' signal orders decide which signals get paired.
	 */
	private Collection<Signal2> getPositiveSignals() {
		Collection<Signal2> set = new ArrayList<Signal2>();
		if (isBusPair()) {
			set.addAll(posBus.getSignals());
		} else {
			set.add(posPort);
		}
		return set;
	}

	private Collection<Signal2> getNegativeSignals() {
		Collection<Signal2> set = new ArrayList<Signal2>();
		if (isBusPair()) {
			set.addAll(negBus.getSignals());
		} else {
			set.add(negPort);
		}
		return set;
	}

	@Override
	public void submit() {

		SignalTree ast = view.getNetlistApi().getSigTree();
		DiffPairChecker checker = new DiffPairChecker();
		Iterator<Signal2> negIter = getNegativeSignals().iterator();
		// Every pair is validated before anything changes: canReverse for existing pairs,
		// canCreate for new ones. The first pair that fails shows its error summary and returns,
		// which leaves the dialog open and the design untouched.
		for (Signal2 posPort : getPositiveSignals()) {
			StringList errors = new StringList();
			Signal2 negPort = negIter.next();
			if (isExistingPair) {
				if (!checker.canReverse(ast, posPort, negPort, errors)) {
					HOptionPane.showTranslated(this, errors.getSummary().getMessage(),
							"Make I/O Diff Pair", 2);
					return;
				}
			} else {
				if (!checker.canCreate(ast, posPort, negPort, errors)) {
					HOptionPane.showTranslated(this, errors.getSummary().getMessage(),
							"Make I/O Diff Pair", 0);
					return;
				}
			}
		}
		PortCommands cmd = new PortCommands();
		// runForProject is called only for bus pairs or existing pairs, where several commands
		// run. Each endCommandGroup call below uses the same condition so that the calls match up.
		Transaction busTrn = (Transaction) TclCommandManager.getInstance();
		if (isBusPair() || isExistingPair)
			busTrn.runForProject(view.getProject(), view.getProjectBase());
		Iterator<Signal2> negIter2 = getNegativeSignals().iterator();
		for (Signal2 posPort : getPositiveSignals()) {
			Signal2 negPort = negIter2.next();
			// Existing pairs are split first, so that the later makeDiffPair pass recreates them
			// with the reversed ends.
			if (isExistingPair)
				cmd.splitDiffPairRaw(project, view.getProjectBase(), posPort, negPort);
		}
		List<String> problemsLst = new ArrayList<String>();
		Iterator<Signal2> negIter3 = getNegativeSignals().iterator();
		for (Signal2 posPort : getPositiveSignals()) {
			Signal2 negPort = negIter3.next();
			StringList problems = new StringList();
			// A false result from shouldMakeDiffPair does not stop the submit. The problems from
			// all pairs are gathered into one list and shown in a single warning dialog.
			if (!cmd.shouldMakeDiffPair(project, posPort, negPort, problems)) {
				for (String problem : problems) {
					problemsLst.add(problem);
				}
			}
		}
		if (!problemsLst.isEmpty()) {
			WarningListDialog dlg = new WarningListDialog(problemsLst);
			dlg.showCentered();
			// Declining the warnings rolls back: the open group is ended first, then 'undo' is
			// evaluated if existing pairs were split, and the dialog stays open.
			if (!dlg.isFinished()) {
				if (isBusPair() || isExistingPair)
					TclCommandManager.getInstance().endCommandGroup();
				if (isExistingPair)
					TclCommandManager.getInstance().evalAndPrint("undo");
				return;
			}
		}
		// This point is reached when there were no warnings or the user accepted them. Every pair
		// is created, the group is closed under the same condition as before, and super.submit()
		// finishes the dialog.
		Iterator<Signal2> negIter4 = getNegativeSignals().iterator();
		for (Signal2 posPort : getPositiveSignals()) {
			Signal2 negPort = negIter4.next();
			cmd.makeDiffPair(project, view.getProjectBase(), posPort, negPort);
		}
		if (isBusPair() || isExistingPair)
			TclCommandManager.getInstance().endCommandGroup();
		super.submit();
	}

	/**
	 * Lists the collected problems under a warning icon. After showCentered returns, submit treats
	 * isFinished() being false as the user declining.
	 */
	private class WarningListDialog extends MessageDialog {
		private List<String> warnings;

		public WarningListDialog(List<String> warnings) {
			super(MakeDiffPairDialog.this, JOptionPane.WARNING_MESSAGE, "Warnings Found");
			this.warnings = warnings;
			initDialog();
		}

		@Override
		protected String getTitleText() {
			// For example, 1 warning gives '1 problem was found.' and 3 give '3 problems were
			// found.', each followed by the prompt to click OK.
			return warnings.size() + " problem" + ((warnings.size() == 1) ? " was" : "s were")
					+ " found. Click OK to continue diff pair creation.";
		}

		@Override
		protected Component createBodyComponent() {
			JPanel body = new JPanel(new BorderLayout());
			String listName = "Make diff pair warning list";
			JList list = new FilterableList(warnings.toArray(), PAResource2.MakeDiffPairDialog_MAKE_DIFF_PAIR_WARNING_LIST);
			list.setCellRenderer(new StyledListCellRenderer() {
				@Override
				public Component getListCellRendererComponent(final JList list, Object value, final int index,
						final boolean isSelected, final boolean cellHasFocus) {
					// isSelected is always passed as false, so rows never draw as selected, and
					// every row gets the small warning icon.
					Component superInstance = super.getListCellRendererComponent(list, value, index, false,
							cellHasFocus);

					setIcon(Icons.WARNING.getSmallIcon());
					return superInstance;
				}
			});
			body.add(new JScrollPane(list));
			return body;
		}
	}
}
