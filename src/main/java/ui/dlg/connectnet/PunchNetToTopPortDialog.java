/*
 * Builds a form for connecting a selected net to a new port and, on submit, places that port at a
 * package pin with an I/O standard. createBodyComponent fills the net, port, location and I/O
 * standard fields, and submit reads them, so the form must be built before submit is used. submit
 * checks its inputs in order, shows a message and returns at the first failure, and only then
 * calls super.submit. It then runs TclCommands.placePort as a non-cancellable task in a
 * ProgressDialog and refreshes routing afterwards.
 */
package ui.dlg.connectnet;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingUtilities;

import ui.bdcmd.TclCommands;
import ui.data.FloorplanSession;
import ui.data.ahier.HierItem;
import ui.data.ahier.Net;
import ui.data.device.iobank.IOStandard;
import ui.data.device.packaging.BankNamer;
import ui.data.device.packaging.PackagePin;
import ui.data.signal.SignalTree;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.chooser.ChooserPanel;
import ui.views.chooser.LocChooser;
import ui.views.fed.utils.FedUtils;

public class PunchNetToTopPortDialog extends StandardDialog2
{
	private static final String TITLE = "Connect Net to Output Port";

	/**
	 * Source of the session, the current selection and the parent frame for the progress dialog.
	 */
	private FloorplanView view;
	/**
	 * Set by createBodyComponent and stay null until it runs.
	 */
	private ResourceTextField netField;
	private ResourceTextField portField;
	private LocChooser locationField;
	private ChooserPanel ioStandardField;

	public PunchNetToTopPortDialog(Component parent, FloorplanView view)
	{
		super(parent, TITLE);

		this.view = view;

		init();
	}

	@Override
	public void submit()
	{
		// get the net
		FloorplanSession session = view.getSession();
		// The net is looked up by the field's text, which starts as the session's display name but
		// may be edited.
		Net net = session.findNet(netField.getText());

		if (net == null)
		{
			HOptionPane.showMessage(null, "The named net was not found.", TITLE, 1);
			return;
		}

		// check the port name
		String portName = portField.getText();

		// An existing signal with this name counts as an existing port, so duplicates are rejected
		// before the legality and period checks.
		if (session.getNetlist().getSigTree().findSignal(portName) != null)
		{
			HOptionPane.showMessage(null, "The named port already exists.", TITLE, 1);
			return;
		}

		if (!StringUtils2.isLegalName(portName))
		{
			HOptionPane.showMessage(null, "The named port is not a legal name.", TITLE, 1);
			return;
		}

		if (portName.contains("."))
		{
			HOptionPane.showMessage(null, "Port names are not allowed to contain a period.", TITLE, 1);
			return;
		}

		// find the location
		String location = locationField.getSelectedLocation();
		BankNamer bankNamer = session.getDevicePackage();
		// The chosen location must map to a package pin of the session's device package.
		PackagePin packagePin = bankNamer.findPackagePin(location);

		if (packagePin == null)
		{
			HOptionPane.showMessage(null, "The named location was not found.", TITLE, 1);
			return;
		}

		// find the I/O standard
		IOStandard ioStandard = bankNamer.findIOStandard(ioStandardField.getText());

		if (ioStandard == null)
		{
			HOptionPane.showMessage(null, "The named I/O standard was not found.", TITLE, 1);
			return;
		}

		// make sure the net can be punched out
		ArrayList<String> messages = new ArrayList<String>();

		// acceptsAll adds its reasons to messages, which are shown one per line when the net is
		// refused.
		if (!session.acceptsAll(net, messages))
		{
			HOptionPane.showMessage(null, StringUtils2.join((Collection) messages, "\n"), TITLE, 1);
			return;
		}

		// Reached only after every check passes, so an invalid entry keeps the dialog open for
		// correction.
		super.submit();

		// create the port
		Task task = new Task()
		{
			@Override
			public String getTitle()
			{
				return TITLE;
			}

			@Override
			public String getStatusMessage()
			{
				return "Punching out net...";
			}

			@Override
			public boolean isCancellable()
			{
				return false;
			}

			@Override
			public void run()
			{
				// portName, net, packagePin and ioStandard are the values validated above,
				// captured by the task.
				TclCommands.placePort(view.getSession(), portName, net, packagePin, ioStandard);
			}

			@Override
			public void onFinished(int exitCode)
			{
				// The routing refresh is queued on the Swing event thread whatever exitCode is.
				SwingUtilities.invokeLater(() ->
				{
					FedUtils.refreshRouting(view);
				});
			}

			@Override
			public boolean isRepaintRequired()
			{
				return true;
			}

			@Override
			public boolean isRetryable()
			{
				return false;
			}
		};

		new ProgressDialog(view.getParentFrame(), task).start();
	}

	@Override
	protected String getTitleText()
	{
		return "Specify a net, a location, and an I/O standard to connect the net to the external port";
	}

	@Override
	protected Component createBodyComponent()
	{
		// get the selected net
		List selection = view.getSelectionManager().getSelection();
		FloorplanSession session = view.getSession();
		// Only the first netlist net in the selection is used, and any others are ignored.
		List subset = FloorplanSession.collect(session, selection, ui.data.netlist.Net.class);
		Net net = !subset.isEmpty() ? (Net)subset.iterator().next() : null;

		if (net == null)
			throw new IllegalStateException("a net must be selected");

		// find a port name that is not yet defined
		SignalTree signalTree = session.getNetlist().getSigTree();
		int i = 0;
		String portName = net.getName().replaceAll("\\.", "_");

		// Periods become underscores, then a counter is appended until the name is free; for net
		// "a.b", if "a_b" exists it tries "a_b_0", then "a_b_1".
		while ((i < Integer.MAX_VALUE) && (signalTree.findSignal(portName) != null))
			portName = net.getName().replaceAll("\\.", "_") + "_" + i++;

		// The loop can also stop at Integer.MAX_VALUE with the name still taken, so it is checked
		// again here.
		if (signalTree.findSignal(portName) != null)
			throw new IllegalStateException("overflow: could not create a port named " + net.getName() + "_#");

		// create the form components
		FormPanel form = new FormPanel();
		int row = 0;

		// row advances after each row is filled, and labels sit in column 0 with their controls in
		// column 1.
		netField = form.addTextField(0, row++, "Net:", session.getDisplayName((HierItem)net), PAResource3.PunchNetToTopPortDialog_NET, true, true);
		portField = form.addTextField(0, row++, "Port:", portName, PAResource3.PunchNetToTopPortDialog_PORT, true, true);
		form.addLabel(0, row, "Location:");

		locationField = new LocChooser(view);
		locationField.setMinimumSize(locationField.getPreferredSize());
		form.addComponentRow(1, row++, locationField, false);

		form.addLabel(0, row, "I/O Standard:");

		ioStandardField = new ChooserPanel(view);
		form.addComponentRow(1, row, ioStandardField, false);
		// The width is fixed at 140 while the component keeps its own preferred height, and it is
		// also used as the minimum size.
		ioStandardField.setPreferredSize(new Dimension(140, ioStandardField.getPreferredSize().height));
		ioStandardField.setMinimumSize(ioStandardField.getPreferredSize());

		// The preferred width is scaled by ComponentUtils.scaleFloat rather than given as a raw
		// pixel count.
		form.setPreferredWidth(ComponentUtils.scaleFloat(300.0f));

		return form;
	}
}
