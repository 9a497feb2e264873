/*
 * Command that infers IP bus interfaces in one of two ways. If a bus interface is selected in the
 * project data, it maps ports onto that interface; if none is selected, it opens a chooser of
 * interface definitions. The selected interface is read once in the constructor, so a handler
 * instance keeps that choice for its whole life. On submit, the nested chooser with ports present
 * and exactly one definition chosen builds a bus definition from the ports and infers a single
 * interface to edit. In every other case it infers interfaces for all chosen definitions at once.
 */
package ui.views.c.ip;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JOptionPane;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.filter.StringList;
import ui.data.coregen.AbstractionDefinition;
import ui.data.coregen.BusDefinition2;
import ui.data.coregen.BusInterface;
import ui.data.coregen.MiscCommands;
import ui.data.coregen.Port;
import ui.dlg.businterface.EditInterfaceDialog;
import ui.dlg.busycursor.AsyncDialogTask;
import ui.dlg.portmapping.InterfaceDefinitionChooserDialog;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.packager.IpPackagerView;
import ui.views.project.ProjectAwareCommand;

public class AutoInferInterfaceHandler extends ProjectAwareCommand {

	private final BusInterface inferredInterface;
	private SelectionModel2 projectData;
	private ProjectDesignWindow ipView;

	public AutoInferInterfaceHandler(ProjectDesignWindow ipView)
	{
		super(ipView);
		String title = "Auto Infer Interface";
		this.ipView = ipView;

		this.projectData = this.ipView.getProjectDataJ();

		// This is captured at construction and is final, so later selection changes are not seen
		// by this instance. Null means no bus interface was selected.
		inferredInterface = (BusInterface) projectData .getObject(ObjectType.IP_BUS_INTERFACE);
	}

	/**
	 * Find the IP view nested within this project view.
	 *
	 * @return null if not found.
	 */
	private IpPackagerView getIpView()
	{
		if ((ipView != null)  && (ipView.getDesignPanel() != null))
		{
			IpPackagerView packagerView = ipView.getDesignPanel().findCurrentComponentEditor();
			return  packagerView;
		}
		return null;
	}

	@Override
	protected void run() {
		if (inferredInterface != null)
		{
			// Port-map inference is wrapped in an AsyncDialogTask and started by calling its run
			// method.
			new AsyncDialogTask()
			{
				@Override
				public void execute() {
					MiscCommands.inferPortMaps(inferredInterface);
				}
			}.run();
		}
		else
		{
			// The chooser receives every IP port in the project data as candidates, plus the
			// packager view through which the current IP is reached.
			InterfaceChooser dlg = new InterfaceChooser(ipView, getIpView(), projectData.getObjectList(ObjectType.IP_PORT));
			dlg.setPreferredSize(ComponentUtils.scaledDimension(550, 500));
			dlg.setTitle("Auto Infer Interface Chooser");
			dlg.showCentered();
		}
	}

	@Override
	protected boolean isAvailable() {
		return true;
	}

	@Override
	public boolean isAllowed() {
		return false;
	}

	@Override
	public String getHandlerName() {
		return "AutoInferInterfaceHandler";
	}

	private static class InterfaceChooser extends InterfaceDefinitionChooserDialog
	{
		private final List<SelectableObject> ports;
		private IpPackagerView packagerView;

		private InterfaceChooser(ProjectDesignWindow view, IpPackagerView packagerView, List<SelectableObject> ports)
		{
			super(view);
			this.packagerView = packagerView;
			this.ports = ports;
		}

		@Override
		protected String getTitleText() {
			return "Choose zero or more interfaces to infer from your IP. If you do not select any " +
					"interfaces it will try to automatically infer based on your IP's port names.";
		}

		@Override
		public void submit()
		{
			ArrayList<AbstractionDefinition> selectedInterfaceDefs = getInterfaceDefinitions();
			// Example: 12 ports with one definition chosen take this branch. 12 ports with zero or
			// two definitions chosen, or no ports at all, take the else branch.
			if(ports.size() > 0 && selectedInterfaceDefs.size() == 1)
			{
				// infer bus interface based on possibly selected physical ports and bus definition if only one is selected.
				BusInterface inferredInterface = null;
				BusDefinition2 busDef = new BusDefinition2();
				
				for(SelectableObject p : ports)
				{
					// Only Port objects are added to the bus definition; other selectable objects
					// in the list are skipped.
					if(p instanceof Port)
						busDef.addPort((Port) p);
				}

				// In this branch the dialog is submitted before inference, whereas the other
				// branch submits after it.
				super.submit();	

				try {
					// The chosen definition is passed by its VLNV key. Any exception leaves
					// inferredInterface null, which leads to the information message below.
					inferredInterface = MiscCommands.inferBusInterfaceFromBp(packagerView.getCurrentIp(), busDef, selectedInterfaceDefs.get(0).getVLNV().getKey());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(inferredInterface != null)
				{
					// edit inferred interface
					new EditInterfaceDialog(packagerView, inferredInterface).showCentered();
				}
				else // inferredInterface == null
				{
					HOptionPane.showTranslated(packagerView, 
							"No interface was inferred based on selected ports. Manually identify the bus interface ports through the Add Bus Interface option.", 
							"Interface", 
							JOptionPane.INFORMATION_MESSAGE);
				}


			}
			else
			{
				// infer bus interfaces based on IP.
				ArrayList<String> interfaceList = new ArrayList<String>(selectedInterfaceDefs.size());
				// With no definitions chosen the key list is empty; the dialog text says inference
				// then falls back to port names.
				try {
					for(AbstractionDefinition ad: selectedInterfaceDefs)
					{
						interfaceList.add(ad.getVLNV().getKey());
					}
					StringList list = new StringList(interfaceList);
					MiscCommands.inferBusInterfaces(packagerView.getCurrentIp(), list);
				} catch (Exception e) {
					e.printStackTrace();
					// A failure is both printed and reported to the user, with the exception text
					// included in the message.
					HOptionPane.showTranslated(packagerView,
							"Interface inference failed: " + e,
							"Interface",
							JOptionPane.INFORMATION_MESSAGE);
				}
				
				super.submit();			
			}

		}


		@Override
		public void dispose()
		{
			// Chooser state is released through cleanup before the window itself is disposed.
			cleanup();
			super.dispose();
		}
	}
}
