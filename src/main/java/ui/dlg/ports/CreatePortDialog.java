/*
 * Collects a port name, direction, optional differential pairing or bus range, I/O properties and
 * a package-pin location, then creates the ports through PortCommands. buildLayout builds the
 * name, pair and bus rows, then createIoSettingsPanel adds the property rows. updatePortState
 * keeps the property combos filtered by direction, pair type and the chosen I/O standard. submit
 * runs four checks in order and, when all pass, queues createPortsAsync, whose background Task
 * creates the ports under the transaction lock, applies each non-null property and places the
 * first port; in finished it fires an event and selects the new signals.
 */
package ui.dlg.ports;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ui.TclCommandManager;
import ui.bdcmd.PortCommands;
import ui.bdcmd.Transaction;
import ui.data.FloorplanSession;
import ui.data.ahier.Terminal;
import ui.data.ahier.Terminal.Direction;
import ui.data.device.iobank.IOPlacerUtil;
import ui.data.device.iobank.IOStandard;
import ui.data.device.iobank.IOStdType;
import ui.data.device.InTermType;
import ui.data.device.OdtType;
import ui.data.device.PullType;
import ui.data.device.SlewType;
import ui.data.device.bel.BelProxy;
import ui.data.device.bel.Bel;
import ui.data.device.packaging.BankNamer;
import ui.data.device.OutTermType;
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;
import ui.data.signal.SignalTree;
import ui.data.signal.Signal2;
import ui.data.signal.Signal2.Attribute;
import ui.data.signal.SignalBus;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.devicechooser.editors.DelayValueSpinner;
import ui.dlg.devicechooser.editors.DriveStrengthComboBox;
import ui.dlg.devicechooser.editors.InTermTypeComboBox;
import ui.dlg.devicechooser.editors.IoStandardComboBox;
import ui.dlg.devicechooser.editors.OutTermTypeComboBox;
import ui.dlg.devicechooser.editors.PullTypeComboBox;
import ui.dlg.devicechooser.editors.SlewTypeComboBox;
import ui.frmwork.Task;
import ui.frmwork.events.GuiEvent;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.tooltip.TooltipBalloon;
import ui.views.FloorplanView;
import ui.views.chooser.LocChooser;

/**
 * The widgets are fields because updatePortState, the validators and the creation Task all read
 * them after layout; createdBus and createdPorts carry results from the Task's run to its finished
 * callback.
 */
public class CreatePortDialog extends StandardDialog2 {

	private static final String DIALOG_TITLE = "Create Port";
	/**
	 * Supplies the main frame, design, session, bank namer and selection model used throughout the
	 * dialog.
	 */
	private FloorplanView project;
	// Non-null if a bus was created
	private SignalBus createdBus;

	private ResourceTextField nameField;

	private CheckBox diffPairCheck;
	/**
	 * Shows the two pair names written by updateNamePreview; no creation step reads it back.
	 */
	private ResourceTextField diffNameField;

	private CheckBox busCheck;
	private JLabel fromLabel;
	/**
	 * The from and to spinners are read only in bus mode; both accept -9999 to 9999 and default to
	 * 0 and 31.
	 */
	private ResourceSpinner fromSpinner;
	private JLabel toLabel;
	private ResourceSpinner toSpinner;

	private IoStandardComboBox ioStandardCombo;
	private DriveStrengthComboBox driveCombo;
	private SlewTypeComboBox slewCombo;
	private PullTypeComboBox pullCombo;
	private DelayValueSpinner delayField;
	private PropertyValueComboBox odtCombo;
	private InTermTypeComboBox inTermCombo;
	private OutTermTypeComboBox outTermCombo;

	// Set when the ports are created
	private ArrayList<Signal2> createdPorts;

	/**
	 * Disabled in bus mode, and the creation Task places a port only while this chooser is
	 * enabled.
	 */
	private LocChooser locationField; // user input
	private JLabel locationLabel;
	private CheckBox fixedCheck;
	/**
	 * Its selected index is passed to Direction.fromTypeCode everywhere, so the items must stay in
	 * the IN, OUT, INOUT order of those type codes.
	 */
	private ResourceComboBox directionCombo;

	public CreatePortDialog(FloorplanView project) {
		super(project.getMainFrame(), DIALOG_TITLE);
		this.project = project;
		init();
	}

	/**
	 * Rows are counted top to bottom with row, listeners are wired after the widgets exist, and
	 * the content pane is set before the final updatePortState so pack sizes the real content.
	 */
	@Override
	protected void buildLayout() {
		FormPanel form = new FormPanel();
		int row = 0;

		// add direction combo
		String inDir = Terminal.directionToName(Terminal.Direction.IN);
		String outDir = Terminal.directionToName(Terminal.Direction.OUT);
		String inOutDir = Terminal.directionToName(Terminal.Direction.INOUT);
		String[] directions = new String[] {inDir, outDir, inOutDir};

		// Add name field and direction combo
		// Guess a valid name for the user
		String portName = project.getDesign().getNetlist().getSigTree().getUniquePortName();
		// sub-form holding the name and direction rows
		FormPanel nameForm = new FormPanel(false);
		nameField = nameForm.addTextFieldWithLabel(0, 0, "Name: ",
				portName, PaResource.CreatePortsDialog_NAME, true, true);
		ArrayList<String> list = new ArrayList<>(3);
		// Same IN, OUT, INOUT order that getSelectedIndex is later mapped back through.
		list.addAll(Arrays.asList(directions));
		directionCombo = nameForm.addComboBoxWithLabel(0, 1, "Direction: ", PaResource.CreatePortsDialog_DIRECTION, list.iterator(), false, false);
		form.addComponentRow(0, row, nameForm, true);
		row++;
		
		// Add diff pair check
		diffPairCheck = form.addCheckBox(0, row, "Diff pair: ", false,
				PaResource.CreatePortsDialog_DIFF_PAIR, true, false);
		diffNameField = form.addTextFieldWithLabel(1, row, null,
				"", PaResource.CreatePortsDialog_DIFF_PAIR, false, true);
		row++;
		
		// Add bus check and range
		busCheck = form.addCheckBox(0, row, "Create bus: ", false,
				PaResource.CreatePortsDialog_CREATE_BUS, true, false);
		fromLabel = form.addLabel(1, row, "From ");
		fromLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		fromSpinner = form.addSpinner(2, row, null, null, PaResource.CreatePortsDialog_FROM, -9999, 9999, 0, true, false);
		fromLabel.setLabelFor(fromSpinner);
		toLabel = form.addLabel(3, row, "To ");
		toLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		toSpinner = form.addSpinner(4, row, null, null, PaResource.CreatePortsDialog_TO, -9999, 9999, 31, true, false);
		toLabel.setLabelFor(toSpinner);
		form.addEmptyRow(5, row);
		row++;
		
		// Attach listeners
		diffPairCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updatePortState(e.getSource());
				updateNamePreview();
			}
		});
		// The bus toggle only swaps enabled controls: range spinners when on, location and Fixed
		// when off.
		busCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateEnabledState();
			}
		});
		// Every edit to the name, including setText from initWithTarget, refreshes the pair
		// preview.
		nameField.getDocument().addDocumentListener(new DocumentListener() {

			public void insertUpdate(DocumentEvent e) {
				updateNamePreview();
			}

			public void removeUpdate(DocumentEvent e) {
				updateNamePreview();
			}

			public void changedUpdate(DocumentEvent e) {
				updateNamePreview();
			}
		});
		directionCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updatePortState(e.getSource());
			}
		});
			
		assert project.hasSession();
		// Must run before updateEnabledState, because createIoSettingsPanel creates locationLabel,
		// locationField and fixedCheck, which updateEnabledState touches.
		form.addComponentRow(0, row, createIoSettingsPanel(), true);

		updateEnabledState();

		setContentPane(form);
		// The dialog itself matches none of the sources checked in updatePortState, so only its
		// visibility step and pack run here.
		updatePortState(this);

		super.buildLayout();
	}

	@Override
	protected String getTitleText() {
		return "Create a port or a bus of ports and specify properties.";
	}

	@Override
	protected Component createBodyComponent() {
		return getContentPane();
	}

	/**
	 * Bus mode disables location and Fixed because createPortsAsync places a port only while
	 * locationField is enabled; non-bus mode disables the range spinners.
	 */
	private void updateEnabledState() {
		boolean b = busCheck.isSelected();
		fromLabel.setEnabled(b);
		fromSpinner.setEnabled(b);
		toLabel.setEnabled(b);
		toSpinner.setEnabled(b);
		locationLabel.setEnabled(!b);
		locationField.setEnabled(!b);
		fixedCheck.setEnabled(!b);
	}

	/**
	 * Chooser and Fixed box share one panel so the box sits to the right of the chooser; Fixed
	 * starts selected.
	 */
	private void addLocationRow(FormPanel form, int row) {
		locationField = new LocChooser(project);
		locationLabel = new RecordableLabel("Location:", null, 10);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(locationField, BorderLayout.CENTER);
		fixedCheck = new CheckBox("Fixed", true, PaResource.CreatePortsDialog_FIXED);
		panel.add(fixedCheck, BorderLayout.EAST);

		form.addComponentRow(0, row, locationLabel, false);
		form.addComponentRow(1, row, panel, true);
	}

	/**
	 * Builds one row per I/O property; the delay, ODT, In Term and Out Term rows appear only when
	 * the part or package reports support, the location row comes last, and the first filtering
	 * pass runs here once every editor exists.
	 */
	private JPanel createIoSettingsPanel() {
		FloorplanSession session = project.getSession();
		FormPanel form = new FormPanel(false);
		int row = 0;

		// add IoStandard property of port
		ioStandardCombo = new IoStandardComboBox(session);
		form.addLabelFor(0, row, "I/O standard: ", ioStandardCombo, null);
		form.addComponentRow(1, row, ioStandardCombo, true);
		row++;

		// add Drive strength property of port
		driveCombo = new DriveStrengthComboBox(session);
		form.addLabelFor(0, row, "Drive strength: ", driveCombo, null);
		form.addComponentRow(1, row, driveCombo, true);
		row++;

		//add Slew type property of port
		slewCombo = new SlewTypeComboBox(session);
		form.addLabelFor(0, row, "Slew type: ", slewCombo, null);
		form.addComponentRow(1, row, slewCombo, true);
		row++;

		//add Pull type property of port
		pullCombo = new PullTypeComboBox(session);
		form.addLabelFor(0, row, "Pull type: ", pullCombo, null);
		form.addComponentRow(1, row, pullCombo, true);
		row++;

		// add Delay Value XPHY property of port, if the part has it
		if (session.getPart().hasDelayValueXphy()) {
			delayField = new DelayValueSpinner(session);
			form.addLabelFor(0, row, "Delay Value XPHY (ps): ", delayField, null);
			form.addComponentRow(1, row, delayField, false);
			form.addComponentRow(2, row, ComponentUtils.createIntRangeLabel(0, 1250), true);
			row++;
		}

		// add ODT type property of port
		String odtTitle = "ODT type";
		// odtCombo, inTermCombo and outTermCombo are built even when their rows are not added,
		// since updatePortState and the creation Task call them unconditionally.
		odtCombo = new PropertyValueComboBox(session, Signal2.Attribute.ODT, PaResource.CreatePortsDialog_ODT_TYPE);
		if (session.getPart().hasOdt()) {
			form.addLabelFor(0, row, "ODT type: ", odtCombo, null);
			form.addComponentRow(1, row, odtCombo, true);
			row++;
		}

		// Add In Term property for IO standard
		inTermCombo = new InTermTypeComboBox(session);
		if (session.getDevicePackage().hasInTerm()) {
			form.addLabelFor(0, row, "In Term type: ", inTermCombo, null);
			form.addComponentRow(1, row, inTermCombo, true);
			row++;
		}

		// Add Out Term property for IO standard
		outTermCombo = new OutTermTypeComboBox(session);
		if (session.getDevicePackage().hasOutTerm()) {
			form.addLabelFor(0, row, "Out Term type: ", outTermCombo, null);
			form.addComponentRow(1, row, outTermCombo, true);
			row++;
		}

		// add location row
		addLocationRow(form, row);

		// Attach listeners
		ioStandardCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				updatePortState(e.getSource());
			}
		});

		// This must come after every combo exists, because updatePortState touches all of them.
		// directionCombo and diffPairCheck are already built in buildLayout.
		refreshDirection();

		return form;
	}

	/**
	 * Direction or pair-type changes refilter the I/O standard list; those and an I/O standard
	 * change reload drive, slew, pull, delay, ODT and termination choices; every call resets
	 * visibility and repacks. Example: switching direction to OUT runs both blocks, shows drive
	 * and slew, and hides ODT.
	 */
	private void updatePortState(Object source) {
		boolean b = source.equals(directionCombo) || source.equals(diffPairCheck);
		if (b) {
			// filter the I/O standards by signal type and direction
			Direction d = Direction.fromTypeCode(directionCombo.getSelectedIndex());
			IOStdType type = (this.diffPairCheck.isSelected()) ?
					IOStdType.DIFFERENTIAL : IOStdType.SINGLE;
			// Cleared first so only the current pair type and direction filter the list.
			ioStandardCombo.clearSignals();
			ioStandardCombo.onSignalChanged(Attribute.IOSignalType, type);
			ioStandardCombo.onSignalChanged(Attribute.DIRECTION, d);
		}
		// update attributes dependent on IOSTANDARD
		if (b || source.equals(ioStandardCombo)) {
			// Read after the refilter above, so this is the selection left by the new filter.
			IOStandard ioStandard = (IOStandard) ioStandardCombo.getSelectedItem();
			Direction dir = Terminal.Direction.fromTypeCode(directionCombo.getSelectedIndex());

			//set the IOSTANDARD for determining valid drive properties
			driveCombo.resetSignals();
			driveCombo.onPropertyChanged(Attribute.IOSTANDARD, ioStandard);
			//set the IOSTANDARD for  determining valid slew properties
			slewCombo.clearSignals();
			slewCombo.onSignalChanged(Attribute.IOSTANDARD, ioStandard);
			pullCombo.clearSignals();
			// reset the delay value
			if (project.getSession().getPart().hasDelayValueXphy() && delayField != null) {
				delayField.resetSignals();
			}

			//set the IOSTANDARD and SIGNALTYPE for ODT
			BankNamer prj = project.getBankNamer();
			// A null selection gives setOdtItems the bank namer's default for an unknown type,
			// while the other editors receive the null as is.
			IOStandard iostdToUse = (ioStandard != null) ? ioStandard :
				prj.getDefaultIoStandard(IOStdType.UNKNOWN);
			IOStdType type = (this.diffPairCheck.isSelected()) ?
					IOStdType.DIFFERENTIAL : IOStdType.SINGLE;
			odtCombo.setOdtItems(iostdToUse, type, dir, null);

			// In Term type depends on both IOStandard and signal type.
			inTermCombo.clearSignals();
			inTermCombo.onSignalChanged(Attribute.DIRECTION, dir);
			inTermCombo.onSignalChanged(Attribute.IOSTANDARD, ioStandard);

			// Out Term type depends on both IOStandard and signal type.
			outTermCombo.clearSignals();
			outTermCombo.onSignalChanged(Attribute.DIRECTION, dir);
			outTermCombo.onSignalChanged(Attribute.IOSTANDARD, ioStandard);
		}

		// hide drive and slew for inputs, ODT for outputs
		Direction d = Terminal.Direction.fromTypeCode(directionCombo.getSelectedIndex());
		boolean showMe = d == Direction.IN;
		this.driveCombo.setVisible(!showMe);
		driveCombo.getLabel().setVisible(!showMe);
		this.slewCombo.setVisible(!showMe);
		slewCombo.getLabel().setVisible(!showMe);
		showMe = d == Direction.OUT;
		this.odtCombo.setVisible(!showMe);
		if (odtCombo.getLabel() != null) {
			odtCombo.getLabel().setVisible(!showMe);
		}
		// Hiding or showing rows changes the preferred size, so the dialog is repacked.
		pack();
	}

	/**
	 * Poses as a direction change so both filtering blocks of updatePortState run.
	 */
	private void refreshDirection() {
		// refresh ioStandardCombo
		updatePortState(this.directionCombo);
	}

	/**
	 * Clears the preview first and fills it only for a selected pair with a non-empty name; for
	 * example, the name clk gives 'clk, clk_N'.
	 */
	private void updateNamePreview() {
		diffNameField.setText("");
		if (!diffPairCheck.isSelected())
			return;
		if (!StringUtils2.isNotEmpty(nameField.getText()))
			return;

		String name1 = getBaseName();
		String name2 = getDiffPairName();
		String s = name1 + ", " + name2;
		diffNameField.setText(s);
	}

	private String getBaseName() {
		return nameField.getText();
	}

	/**
	 * The second pair name is the base name plus _N, and validateInput checks it for uniqueness as
	 * well.
	 */
	private String getDiffPairName() {
		return getBaseName() + "_N";
	}

	/**
	 * Checks emptiness, syntax, ASCII and uniqueness in that order and stops at the first failure,
	 * so one message shows at a time; the non-ASCII case shows a warning and still rejects.
	 */
	private boolean validateInput() {
		String name = nameField.getText();

		// Check if the input is empty
		if (!StringUtils2.isNotEmpty(name)) {
			String msg = "Please enter a name for the I/O port";
			if (busCheck.isSelected())
				msg += " bus";
			showError(nameField, msg);
			return false;
		}

		// Check if input name is valid syntax
		if (!StringUtils2.isValidName(name, true)) {
			String msg = "Invalid name for new I/O port";
			if (busCheck.isSelected())
				msg += " bus";
			msg += ": '" + name + "'";
			showError(nameField, msg);
			return false;
		}

		// warn if there are any non-ASCII characters in the name
		if (!StringUtils2.isAscii(name)) {
			ComponentUtils.showNonAsciiWarning(this, DIALOG_TITLE, null);
			return false;
		}

		if (diffPairCheck.isSelected()) {
			// The _N name is checked first, and && stops at the first clash so only one balloon
			// appears.
			return checkNameUnique(getDiffPairName()) && checkNameUnique(getBaseName());
		} else {
			return checkNameUnique(name);
		}
	}

	/**
	 * Searches buses in bus mode and ports otherwise, so a new bus name is compared only with bus
	 * names. The balloon always anchors on nameField, even for the derived _N name.
	 */
	private boolean checkNameUnique(String name) {
		String msg;
		if (busCheck.isSelected()) {
			if (project.getDesign().getNetlist().getSigTree().findBus(name) != null) {
				msg = "An I/O port bus named '" + name + "' already exists. Please choose another name";
				showError(nameField, msg);
				return false;
			}
		} else {
			if (project.getDesign().getNetlist().getSigTree().findPort(name) != null) {
				msg = "An I/O port named '" + name + "' already exists. Please choose another name";
				showError(nameField, msg);
				return false;
			}
		}
		return true;
	}

	private void showError(JComponent comp, String msg) {
		// only show the tip while the dialog is visible
		if (isVisible())
			TooltipBalloon.showTip(comp, msg);
	}

	private boolean checkExtra() {
		return true;
	}

	/**
	 * Rejects an I/O standard that IOPlacerUtil reports incompatible with the selected direction
	 * in this session.
	 */
	private boolean validateIoStandard() {
		assert project.hasSession();
		IOStandard iostandard = ioStandardCombo.getSelectedIoStandard();
		Direction d = Terminal.Direction.fromTypeCode(directionCombo.getSelectedIndex());
		if (!IOPlacerUtil.isDirectionCompatible(d, iostandard, project.getSession())) {
			String msg = "I/O Standard '" + iostandard.getName() + "' is incompatible with Port direction.";
			showError(ioStandardCombo, msg);
			return false;
		}
		return true;
	}

	/**
	 * An empty location passes and means no placement; non-empty text must name a known package
	 * pin. If another signal occupies the pin, Yes keeps the location and the Task later unplaces
	 * that signal, No clears the location and continues, and Cancel or closing the prompt aborts
	 * submit.
	 */
	private boolean validatePinAssignment() {
		String loc = locationField.getText2();
		PackagePin pkgPin = project.getBankNamer().findPackagePin(loc);

		// Check the pin name is valid
		if (StringUtils2.isNotEmpty(loc) &&  pkgPin == null) {
			String msg = "Invalid package pin: " + loc;
			showError(locationField, msg);
			return false;
		}

		//check if there are signals constrained to the pin
		FloorplanSession session = project.getSession();
		SignalTree tree = session.getNetlist().getSigTree();
		Signal2 pkgPinSig = (pkgPin != null) ? tree.getSignalOnPin(session, pkgPin) : null;
		if (pkgPinSig != null) {
			String msg = pkgPinSig.getName() + " is already placed on Package Pin " + pkgPin.getName() + ". Do you want to replace it?";
			int answer = HOptionPane.showMessage(this, msg, DIALOG_TITLE, JOptionPane.YES_NO_CANCEL_OPTION);
			// user does not want to replace, clear loc chooser
			if (answer == JOptionPane.NO_OPTION) {
				locationField.setItem(null);
			} else if (answer != JOptionPane.YES_OPTION) {
				// any other answer cancels
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps a PackagePin, BelProxy, Bel or Site target to its package pin; null gives null and any
	 * other type throws IllegalArgumentException. A pin with no site, unavailable, blocked or
	 * already holding a signal is dropped, so initWithTarget presets only a free pin.
	 */
	private PackagePin resolvePackagePin(Object arg) {
		// Get the package pin based upon the argument passed in
		PackagePin pkgPin = null;
		FloorplanSession session = project.getSession();
		if (arg instanceof PackagePin) {
			pkgPin = (PackagePin) arg;
		} else if (arg instanceof BelProxy) {
			pkgPin = ((BelProxy) arg).getPackagePin(session);
		} else if (arg instanceof Bel) {
			pkgPin = ((Bel) arg).getPackagePin(session.getDevicePackage());
		} else if (arg instanceof Site) {
			pkgPin = ((Site) arg).getPackagePin(session);
		} else if (arg != null) {
			throw new IllegalArgumentException("CreatePortsDialog arg must be a package pin, bel, or site");
		}

		// Check to see if the the given package pin is available.
		// Otherwise, assign null (no location)
		SignalTree tree = session.getNetlist().getSigTree();
		if ( pkgPin != null && (
				pkgPin.getSite() == null ||
				PackagePin.isUnavailable(session, pkgPin) ||
				session.getPlaceApi().isBlocked(pkgPin) ||
				tree.getSignalOnPin(session, pkgPin) != null) ) { // package pin is 'occupied'
			pkgPin = null;
		}
		return pkgPin;
	}

	/**
	 * The checks run in order and the first failure returns before super.submit; on success,
	 * creation is queued with invokeLater so it starts after super.submit has returned.
	 */
	@Override
	public void submit() {
		// First, do some checks
		if (!validateInput())
			return;
		if (!checkExtra())
			return;
		if (!validateIoStandard())
			return;
		if (!validatePinAssignment())
			return;

		super.submit();

		// create the ports later on the event dispatch thread
		SwingUtilities.invokeLater(() -> createPortsAsync());
	}

	/**
	 * Name, direction and pair flag are captured now, but the Task reads bus mode, range, property
	 * editors and location from the widgets when it runs. createdBus is reset so finished takes
	 * the single-port branch unless this run creates a bus.
	 */
	private void createPortsAsync() {
		final String basename = nameField.getText();
		final Direction direction = Terminal.Direction.
				fromTypeCode(directionCombo.getSelectedIndex());
		final boolean differential = diffPairCheck.isSelected();

		// reset previously created stuff
		createdBus = null;

		Task task = new Task() {

			@Override
			public String getTitle() {
				return "Add Port";
			}

			@Override
			public String getMessage() {
				return "Adding Port...";
			}

			@Override
			public boolean isCancelable() {
				return false;
			}

			@Override
			public void run() {
				// runForProject takes the project's transaction lock, and the finally releases it
				// even when a command throws.
				Transaction tcl = (Transaction) TclCommandManager.getInstance();
				try {
					tcl.runForProject(project.getProject(), project.getProjectBase());

					PortCommands c = new PortCommands();
					// Rebuilt on each run; finished reads it to decide what to select.
					createdPorts = new ArrayList<Signal2>();

					// Bus mode passes the range to createBusPort and collects the bus's signals;
					// in single mode a null result just leaves the list empty.
					if (busCheck.isSelected()) {
						int from = ((Integer) fromSpinner.getValue());
						int to = ((Integer) toSpinner.getValue());
						createdBus = c.createBusPort(project.getProject(), project.getProjectBase(),
								basename, direction, from, to, differential);
						createdPorts.addAll(createdBus.getSignals());
					} else {
						Signal2 portSignal = c.createPort(project.getProject(), project.getProjectBase(),
								basename, direction, differential);
						if (portSignal != null)
							createdPorts.add(portSignal);
					}

					//Apply chosen IO properties, if any exist
					assert project.hasSession();
					FloorplanSession session = project.getSession();

					//Apply IOStandard, if the IO Standard is available
					IOStandard iostandard = ioStandardCombo.getSelectedIoStandard();
					if (iostandard != null) {
						c.setPortProperty(session, "iostandard",
								iostandard.toString(), createdPorts);
					}
					//Apply Drive strength, if available
					Integer value = driveCombo.getSelectedValue();
					if (value != null) {
						c.setPortProperty(session, "drive",
								value.toString(), createdPorts);
					}
					//Apply Slew Type, if available
					SlewType slew = slewCombo.getSelectedSlewType();
					if (slew != null) {
						c.setPortProperty(session, "slew",
								slew.toString(), createdPorts);
					}
					//Apply Pull Type, if available
					PullType pull = pullCombo.getSelectedPullType();
					if (pull != null) {
						c.setPortProperty(session, "pulltype",
								pull.toString(), createdPorts);
					}
					//Apply Delay Value XPHY, if available
					if (session.getPart().hasDelayValueXphy()) {
						if (delayField != null) {
							Integer intVal = delayField.getIntValue();
							if (intVal != null) {
								c.setPortProperty(session, "delay_value_xphy",
										intVal.toString(), createdPorts);
							}
						}
					}
					//Apply ODT. if available
					OdtType odt = odtCombo.getSelectedOfType(OdtType.class);
					if (odt != null) {
						c.setPortProperty(session, "ODT",
								odt.toString(), createdPorts);
					}
					//Apply In Term, if available
					InTermType inTerm = inTermCombo.getSelectedInTermType();
					if (inTerm != null) {
						c.setPortProperty(session, "in_term",
								inTerm.toString(), createdPorts);
					}
					//Apply Out Term, if available
					OutTermType outTerm = outTermCombo.getSelectedOutTermType();
					if (outTerm != null) {
						c.setPortProperty(session, "out_term",
								outTerm.toString(), createdPorts);
					}

					//Apply location, if valid pin
					PackagePin pkgPin = project.getBankNamer().findPackagePin(locationField.getText2());
					if (pkgPin != null && locationField.isEnabled() && !createdPorts.isEmpty()) {
						//remove other signal from the location (if any)
						Signal2 conflictSignal = session.getNetlist().getSigTree().getSignalOnPin(session, pkgPin);
						if (conflictSignal != null) {
							PortCommands comm = new PortCommands();
							comm.unplacePorts(session, Collections.singleton(conflictSignal));
						}
						PortCommands.placePorts(session,
								createdPorts.get(0), pkgPin);
						// With Fixed cleared and the port actually given a site, fixPorts is
						// called with false for that port.
						if (fixedCheck.isEnabled() && !fixedCheck.isSelected()
								&& session.getSiteOf(createdPorts.get(0)) != null) {
							PortCommands.fixPorts(session, Collections.singleton(createdPorts.get(0)), false);
						}
					}
				} finally {
					//whether or not an exception occurred, release the lock
					tcl.releaseLock();
				}
			}

			@Override
			public void finished(int parentResult) {
				SignalTree tree = project.getSession().getNetlist().getSigTree();
				if (createdBus != null) {
					SignalBus createdByName = tree.findMatchingBus(createdBus);
					Collection<SignalBus> selected = (createdByName != null) ?
							Arrays.asList(createdByName, createdBus) :
								Collections.singleton(createdBus);
					// notify listeners of the new ports, then select them
					GuiEvent event = new GuiEvent(303, this, selected);
					project.getProject().fireGuiEvent(event);
					project.getSelectionModel().select(selected.iterator(), this);
				} else {
					List<Signal2> selected = new ArrayList<Signal2>();
					for (Signal2 portSig : createdPorts) {
						selected.add(portSig);
						Signal2 diffSig = tree.getDiffPartner(portSig);
						if (diffSig != null) {
							selected.add(diffSig);
						}
					}

					GuiEvent event = new GuiEvent(303, this, selected);
					project.getProject().fireGuiEvent(event);
					project.getSelectionModel().select(selected.iterator(), this);
				}
			}

			@Override
			public boolean isBackground() {
				return true;
			}

			@Override
			public boolean refreshesView() {
				return true;
			}
		};
		new ProgressDialog(project.getMainFrame(), task).start();
	}

	/**
	 * Showing without a target presets no location.
	 */
	@Override
	public void showCentered() {
		initWithTarget(null);
	}

	/**
	 * Presets the location only when resolvePackagePin finds a free pin, then queues a refresh
	 * that sets a new unique port name, focuses it and selects it all so typing replaces it; the
	 * refresh runs on a later event-queue turn rather than before the dialog is shown.
	 */
	public void initWithTarget(Object target) {
		PackagePin pkgPin = resolvePackagePin(target);
		if (pkgPin != null)
			locationField.setItem(pkgPin);

		SwingUtilities.invokeLater(() -> {
			String portName = project.getDesign().getNetlist().getSigTree().getUniquePortName();
			nameField.setText(portName);
			nameField.requestFocus();
			nameField.selectAll();
		});

		super.showCentered();
	}

}
