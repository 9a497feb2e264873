/*
 * Creates a new bus definition together with a matching abstraction definition from the VLNV
 * fields of the base creation dialog. submit validates the input and the name, then, inside a
 * ChangeBatch, creates the abstraction definition named with an "_rtl" suffix and, only if that
 * worked, the bus definition. Both are built through AsyncDialogTask objects whose error texts
 * collect in one message list. On success the pair gets XML paths in the chosen directory, a
 * bus-type link and optional extension data, is saved, and the repositories are refreshed; on
 * failure the collected messages are shown and the dialog stays open.
 */
package ui.dlg.businterface;

import java.util.Iterator;

import javax.swing.JOptionPane;

import ui.data.common.filter.StringList;
import ui.data.coregen.AbstractionDefinition;
import ui.data.coregen.BusDefinition;
import ui.data.coregen.ChangeBatch;
import ui.data.coregen.DefaultIpVendor;
import ui.data.coregen.IpRepositoryPaths;
import ui.data.coregen.packagerTasks;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.busycursor.AsyncDialogTask;
import ui.dlg.busycursor.ComponentLookup;
import ui.dlg.busycursor.DefinitionPair;
import ui.dlg.packager.hacgp.AbstractionDefinitionCommands;
import ui.dlg.hacgp.BusDefinitionCommands;
import ui.dlg.hacgp.PackagerActions;
import ui.resources.PAResource2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.views.ProjectDesignWindow;
import ui.views.repository.tasks.MsgNode;
import ui.e.icon.Icons;

public class InterfaceDefinitionDialog extends DefinitionCreationDialog
{
	private static final String TITLE = "Create Interface Definition";

	/**
	 * The bus definition and abstraction definition that were created in this dialog's
	 * submit()
	 */
	private DefinitionPair definitionPair = null;

	/**
	 * Here the mode only changes the instruction text; it is also passed to the base dialog.
	 */
	private boolean selectedPortsMode;

	public InterfaceDefinitionDialog(ProjectDesignWindow context)
	{
		this(context, false);
	}

	public InterfaceDefinitionDialog(ProjectDesignWindow context, boolean selectedPortsMode)
	{
		super(context, selectedPortsMode);
		this.selectedPortsMode = selectedPortsMode;
		init();
	}

	@Override
	protected String getDialogTitle3()
	{
		return TITLE;
	}

	@Override
	protected String getTitleText()
	{
		String string = "";
		if (selectedPortsMode)
		{
			string = "Choose the mode for the selected ports and enter the VLNV to identify the new interface. 'Name' is required.";
		}
		else
		{
			string = "Select either 'Create new interface definition' or 'Extend from' and enter the VLNV to identify the new interface. " +
					 "'Name' is required.";
		}
		return string;
	}

	@Override
	protected ResourceComboBox createReferenceList()
	{
		// Items that are DefinitionPair objects get the BUSNET icon, and all other items keep the
		// default decoration.
		return new ResourceComboBox("Extending Interface Choices",
									ComponentLookup.getInterfaceChoices(project).iterator(),
									PAResource2.InterfaceNameDialog_EXTENDING_INTERFACE_CHOICES)
		{
			@Override
			public Icons getItemDecoration(Object o)
			{
				return (o instanceof DefinitionPair) ? Icons.BUSNET : super.getItemDecoration(o);
			}
		};
	}

	/**
	 * @return the bus definition created
	 */
	private BusDefinition createBusDefinition(final StandardDialog2 owner,
											  final String version,
											  final String name,
											  final String library,
											  final String vendor,
											  final Boolean rtlVisibility,
											  final StringList messages)
	{
		// run() calls runTask(false), and the result is read right after task.run() returns. A
		// failed task leaves a null result, which submit checks for.
		AsyncDialogTask task = new AsyncDialogTask()
		{
			@Override
			public void execute()
			{
				//create based on version/name/library/vendor
				result = new BusDefinition(packagerTasks.PackagerTasks_createBusDefinition(version, name, library, vendor, rtlVisibility.booleanValue()),
										   false);
			}

			@Override
			public void run()
			{
				runTask(false);
			}
		};
		task.run();

		// A non-empty error text is appended to the shared list so that submit can show every
		// failure together.
		if (!task.getErrorMessage().isEmpty())
		{
			messages.addMessage(task.getErrorMessage());
		}
		return ((BusDefinition) task.getResult());
	}

	/**
	 * @return the abstraction definition created
	 */
	private AbstractionDefinition createAbstractionDefinition(final StandardDialog2 owner,
															  final String version,
															  final String name,
															  final String library,
															  final String vendor,
															  final Boolean rtlVisibility,
															  final StringList messages)
	{
		AsyncDialogTask task = new AsyncDialogTask()
		{
			@Override
			public void execute()
			{
				//create based on version/name/library/vendor
				result = new AbstractionDefinition(packagerTasks.PackagerTasks_createAbstractionDefinition(version, name, library, vendor,
																										   rtlVisibility.booleanValue()), false);
			}

			@Override
			public void run()
			{
				runTask(false);
			}
		};
		task.run();

		if (!task.getErrorMessage().isEmpty())
		{
			messages.addMessage(task.getErrorMessage());
		}
		return ((AbstractionDefinition) task.getResult());
	}

	@Override
	public void submit()
	{
		if (!validateInput())
		{
			return;
		}

		// getName3() must also pass DefaultIpVendor.isValidName; otherwise an error is shown and
		// nothing is created.
		if (!DefaultIpVendor.isValidName(getName3()))
		{
			String vendorMessage = "The name " + "\"" + getName3() + " \"" + " is not a valid name. It should not contain any whitespace, " +
								   "special characters or start with a numeric value. \n";
			HOptionPane.showTranslated(this, vendorMessage, "Error Creating Interface Definition", JOptionPane.ERROR_MESSAGE);
			return;
		}

		BusDefinition bd = null;
		AbstractionDefinition ad = null;
		StringList messages = new StringList();
		try
		{
			// end() sits in the finally block, so the batch is closed even when creation throws
			// and the catch returns early.
			ChangeBatch.begin();
			// The abstraction definition's name gets an "_rtl" suffix while the bus definition
			// keeps the plain name: "axi_lite" gives "axi_lite_rtl" and "axi_lite".
			ad = createAbstractionDefinition(this, getVersion(), String.format("%s_rtl", getName3()), getLibrary(), getVendor(), true,
											 messages);
			// The bus definition is attempted only when the abstraction definition was created, so
			// a first failure produces at most one message.
			if (ad != null)
			{
				bd = createBusDefinition(this, getVersion(), getName3(), getLibrary(), getVendor(), true, messages);
			}
			if (ad != null && bd != null)
			{
				definitionPair = new DefinitionPair(bd, ad);
			}
		}
		catch (Exception ex)
		{
			HOptionPane.showTranslated(this, "Error creating new definition: " + ex.getLocalizedMessage(),
									   "Error Creating Interface Definition", JOptionPane.ERROR_MESSAGE);
			return;
		}
		finally
		{
			ChangeBatch.end();
		}

		if (ad != null && bd != null && definitionPair != null)
		{
			String fileDirectory = locationChooser.resolveDirectory(true, true);
			assert ad != null;

			// Each XML file is named after its definition inside the chosen directory, for example
			// "/repo/if/axi_lite_rtl.xml" and "/repo/if/axi_lite.xml".
			AbstractionDefinitionCommands.setXmlFileName(ad, FileUtils3.resolveFile(String.format("%s/%s.xml", fileDirectory, ad.getName())).getPath());

			assert bd != null;
			BusDefinitionCommands.setXmlFileName(bd, FileUtils3.resolveFile(String.format("%s/%s.xml", fileDirectory, bd.getName())).getPath());

			// The abstraction definition refers to its bus definition through the bus VLNV key.
			AbstractionDefinitionCommands.setBusType(ad, bd.getVLNV().getKey());

			if (extendCheckBox.isSelected())
			{
				AbstractionDefinition extendingAd = extendChooser.getSelectedDefinition();
				if (extendingAd != null)
				{
					// The extends link is set only when the bus definition of the chosen
					// abstraction is found, but its ports are copied either way.
					BusDefinition extendingBd = ComponentLookup.findBusDefinition(project, extendingAd.getBusTypeKey()); // busdef
					if (extendingBd != null)
					{
						BusDefinitionCommands.setExtendsVlnv(bd, extendingBd.getVLNV().getKey());
					}

					PackagerActions.copyDefinitionPorts(ad, extendingAd);
				}
			}

			PackagerActions.saveAbstractionDefinition(ad);
			PackagerActions.saveBusDefinition(bd);

			// Slave mode is applied to the pair after both definitions have been saved.
			if (slaveCheckBox.isSelected())
			{
				definitionPair.applySlaveMode();
			}

			// Diskless projects skip the repository refresh. A directory inside a configured
			// repository gets a full refresh run in a progress dialog; any other directory gets a
			// MsgNode built from the repository config entries for that directory.
			if (!project.getProjectModel().isDiskless())
			{
				if (IpRepositoryPaths.isInRepository(project.getProjectModel(), fileDirectory))
				{
					ProgressDialog pdialog = new ProgressDialog(project.getMainFrame(),
																new DefinitionCreationDialog.RefreshRepositoriesAction(false), true,
																true);
					pdialog.enableStartInBackground();
					pdialog.start();
				}
				else
				{
					MsgNode msg = new MsgNode(project, project.getProjectModel().getRepositoryConfig().forDirectory(
							fileDirectory).getEntries());
					ProgressDialog pdialog = new ProgressDialog(project.getMainFrame(), msg);
					pdialog.enableStartInBackground();
					pdialog.start();
				}
			}

			// The base submit runs only on this success path, so a failure leaves the dialog open.
			super.submit();
		}
		else
		{
			// indicate we did not create a pair
			StringBuilder buffer = new StringBuilder();
			// Messages are joined with newlines and no trailing newline: "A" and "B" give "Unable
			// to create interface definition.\nA\nB".
			buffer.append("Unable to create interface definition.");
			if (messages.size() > 0)
			{
				buffer.append("\n");
				Iterator it = messages.iterator();
				while (it.hasNext())
				{
					buffer.append(it.next());
					if (it.hasNext())
					{
						buffer.append("\n");
					}
				}
			}
			HOptionPane.showTranslated(this, buffer.toString(), "Error Creating Interface Definition", JOptionPane.ERROR_MESSAGE);
			return;

		}
	}

	/**
	 * @return definitionPair
	 */
	public DefinitionPair getDefinitionPair()
	{
		// Null until a submit has created both definitions.
		return definitionPair;
	}

}
