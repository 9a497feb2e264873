/*
 * Runs a four-page wizard (intro, choose a bus interface of the IP, enter a name, summary) and on
 * Finish adds either an address space or a memory map to the IP, then points the chosen interface
 * at it by name. The choice between the two follows the role of the selected interface: master
 * gives an address space, slave gives a memory map. The pages share state through the outer
 * instance: InterfacePage keeps the selected interface, and the name page, summary and finish step
 * all read its role from there. The pages must be passed in order, since later pages read that
 * selection, and the interface page will not advance without one. Disposing the dialog releases
 * the interface table.
 */
package ui.dlg.ipwizard;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.text.Document;

import ui.PlanAhead;
import ui.data.SelectableObject;
import ui.data.coregen.AddressSpace;
import ui.data.coregen.AddressSpaceList;
import ui.data.coregen.BusInterface;
import ui.data.coregen.Component2;
import ui.data.coregen.FacetCatalog;
import ui.data.coregen.FacetEnum;
import ui.data.coregen.MemoryMap;
import ui.data.coregen.MemoryMapList;
import ui.dlg.base.FormPanel;
import ui.dlg.busycursor.FacetDialogPage;
import ui.dlg.busycursor.NameValidator;
import ui.dlg.busycursor.PackagerEnums.InterfaceRole;
import ui.dlg.hacgp.BusInterfaceCommands;
import ui.dlg.hacgp.PackagerActions;
import ui.frmwork.events.TclEvent;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.hints.OverlayPanel;
import ui.utils.table.TreeRow;
import ui.utils.wizard.WizardPage;
import ui.utils.wizard.WelcomePage;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.views.ProjectDesignWindow;
import ui.views.packager.PackagerStep;
import ui.views.memorymap.PackagerObjectTable;
import ui.views.design.tree.PropertyRowNode;
import ui.views.design.tree.PropertyTableModel2;
import ui.resources.help.Descriptions;

/**
 * 
 * Wizard that creates an address space or memory map for the IP, based on the type of the
 * selected interface (master or slave) and the name entered by the user, and associates
 * the new object with that interface.
 *
 */
public class AddressMemoryWizard extends WizardDialogBase implements WizardContext {

	/**
	 * The IP that receives the new object; it is also what getIp hands to the pages through
	 * WizardContext.
	 */
	private final Component2	ip;
	private final ProjectManager	project;

	// propagate text from Wizard page to create the AddrSpace or MemMap
	private ObjectNamePage		objectNamePage;

	// stash the option for memory map versus address space in this page
	private InterfacePage		interfacePage;

	private SummaryPage			summaryPage;

	/**
	 * ip and project are assigned before initPageList so that page content that reads them, such
	 * as the interface table, finds them set.
	 */
	public AddressMemoryWizard(Component parent, ProjectManager project, Component2 ip) {
		super(JideSwingUtilities.getFrame(parent), PackagerStep.ADDRESS_MEMORY.getWizardTitle());
		getContentPane().setPreferredSize(ComponentUtils.scaledDimension(850, 550));
		setResizable(true);
		this.ip = ip;
		this.project = project;
		initPageList();
	}

	//******************************************************************************************
	// CREATE PAGES
	//******************************************************************************************

	@Override
	protected void configurePages(PageList pageList) {
		IntroPage introPage = new IntroPage();
		// The pages link to each other through these outer fields when their buttons are set up,
		// so all of them must be assigned here before any page becomes current.
		interfacePage = new InterfacePage(this);
		objectNamePage = new ObjectNamePage(this);
		summaryPage = new SummaryPage();

		// Append order sets the order of pages in the list.
		pageList.append(introPage);
		pageList.append(interfacePage);
		pageList.append(objectNamePage);
		pageList.append(summaryPage);
	}

	//******************************************************************************************
	//******************************************************************************************

	private class IntroPage extends WelcomePage {
		private IntroPage() {
			super(PackagerStep.ADDRESS_MEMORY.getConfigurationTitle(), "");
		}

		@Override
		protected void initContentPane() {
			super.initContentPane();
			addText("This wizard will guide you through adding an Address Space or Memory Map to your IP. You will be able to associate the newly created object to an existing Bus Interface.");
			addSpace();
			addText("Click 'Next' to continue.");
		}

		@Override
		public void setupWizardButtons() {
			super.setupWizardButtons();
			installNextAction();
			// Next on the intro page goes straight to the interface page.
			setNextPage(interfacePage);
		}
	}

	//******************************************************************************************
	//******************************************************************************************

	/**
	 * Page for entering the name of the new address space or memory map
	 */
	private class ObjectNamePage extends BaseWizardPage {
		private static final String	TITLE					= "Choose IP Object Name";
		private static final String	DESCRIPTION				= "Enter the name of the new IP Object to add.";

		OverlayTextField2			nameField;
		RecordableLabel				nameLabel;

		// we look at the type name each time it changes.
		// if the name has been explicitly entered then leave it
		// if not them change the name when the type changes
		// basically, after the user edits the name, we will not automatically change it
		boolean						nameEdited;

		private ObjectNamePage(WizardDialogBase w) {
			super(TITLE, DESCRIPTION, w);
		}

		@Override
		public JComponent createWizardContent() {
			FacetDialogPage content = new FacetDialogPage(new BorderLayout()) {
				@Override
				public void updateForIp(Component2 ip) {
					// The default name is the chosen interface's name; this relies on the
					// interface page having stored a selection before this page is shown.
					String defaultName = interfacePage.getSelectedInterface().getName();
					if (StringUtils2.isEmpty(nameField.getText())) {
						// it if goes empty again, we go back to automatic updating
						nameEdited = false;
					}

					// The name is replaced when the user has not edited it, or when it still holds
					// one of the two placeholder values; for example, a typed "MY_MAP" is kept,
					// while "MEMORY_MAP" becomes the interface name.
					if (nameField != null && (!nameEdited ||
											  nameField.getText().equals("ADDRESS_SPACE") || nameField.getText().equals("MEMORY_MAP"))) {
						nameField.setText(defaultName);
						// Cleared again after setText, so that a change made here is not taken as
						// a user edit if setting the text leads to validate.
						nameEdited = false;
					}

					// set the label to either "Address Space Name" or "Memory Map Name"
					InterfaceRole role = interfacePage.getInterfaceType();
					// With no selected interface the role is null and the label is left empty.
					String nameText = (role == InterfaceRole.MASTER) ? "Address Space Name:" :
									  ((role == InterfaceRole.SLAVE) ? "Memory Map Name:" : "");

					if (nameLabel != null) {
						nameLabel.setText(nameText);
					}
				}
			};

			// create nameField
			nameField = new OverlayTextField2(PaResource.AddressingMemoryWizard_ENTER_VALID_OBJECT_NAME) {
				@Override
				protected void validate(Document doc) {
					super.validate(doc);
					// Every validation pass marks the name as edited, which stops updateForIp from
					// overwriting it.
					nameEdited = true;
				}
			};

			// A name fails if it is not a valid name, or if it matches, ignoring case, an existing
			// object of the kind the role will create; for a slave interface with a map "mem0",
			// typing "MEM0" fails. With no IP, or a role that is neither master nor slave, any
			// valid name passes.
			nameField.setValidator(new OverlayTextField2.Validator2() {
				@Override
				public boolean isStringValid(String text, OverlayTextField2 field) {
					String errMsgStr;
					if (!StringUtils2.isValidName(text)) {
						errMsgStr = "Enter a valid object name";
						field.setToolTipText(Descriptions.describe(PaResource.AddressingMemoryWizard_ENTER_VALID_OBJECT_NAME));
						return false;
					}

					Component2 ip = getIp();
					if (ip == null) {
						return true;
					}

					// make sure object names are unique
					errMsgStr = "The name you have entered is already being used. Please enter a unique object name";
					InterfaceRole role = interfacePage.getInterfaceType();
					MemoryMapList memMaps = ip.getMemoryMaps();
					// Only memory maps are checked for a slave role, and the method returns after
					// that loop without looking at address spaces.
					if ((memMaps != null) && (memMaps.size() != 0) && (role == InterfaceRole.SLAVE)) {
						for (MemoryMap memMap : memMaps) {
							if (memMap.getName().equalsIgnoreCase(text)) {
								field.setToolTipText(Descriptions.describe(PaResource.AddressingMemoryWizard_NAME_YOU_HAVE_ENTERED_ALREADY));
								return false;
							}
						}
						return true;
					}
					AddressSpaceList addrSpaces = ip.getAddressSpaces();
					// Only address spaces are checked for a master role; this tooltip uses the
					// plain message text rather than a resource description.
					if ((addrSpaces != null) && (addrSpaces.size() != 0) && (role == InterfaceRole.MASTER)) {
						for (AddressSpace addrSpace : addrSpaces) {
							if (addrSpace.getName().equalsIgnoreCase(text)) {
								field.setToolTipText(errMsgStr);
								return false;
							}
						}
						return true;
					}
					return true;
				}
			});

			FormPanel objectForm = new FormPanel();
			// The role is read when the content is built, possibly before an interface is chosen;
			// updateForIp later sets the label text to match the role.
			InterfaceRole role = interfacePage.getInterfaceType();
			String nameText = (role == InterfaceRole.MASTER) ? "Address Space Name:" :
							  ((role == InterfaceRole.SLAVE) ? "Memory Map Name:" : "");
			String ADDRESS_SPACE_NAME = "Address Space Name:";
			String MEMORY_MAP_NAME = "Memory Map Name:";
			PaResource nameText2 = (role == InterfaceRole.MASTER) ? PaResource.AddressingMemoryWizard_ADDRESS_SPACE_NAME :
							   PaResource.AddressingMemoryWizard_MEMORY_MAP_NAME;

			// The label is kept in a field so updateForIp can change its text when the role
			// changes.
			nameLabel = objectForm.addLabel(0, 0, nameText, false);
			objectForm.addComponentRow(1, 0, nameField, true);

			content.add(objectForm, BorderLayout.CENTER);
			return content;
		}

		@Override
		public void setupWizardButtons() {
			super.setupWizardButtons();
			// Next stays on this page while the name is invalid; otherwise it moves to the next
			// page.
			setNextAction(new AbstractAction("Next >") {
				@Override
				public void actionPerformed(ActionEvent e) {
					// validate
					if (!nameField.isValid2()) {
						return;
					}
					// default behavior
					AbstractDialogPage nextPage = getNextPage();
					if (nextPage != null) {
						setCurrentPage(nextPage, false);
					}
				}
			});
			// The name page leads to the summary page.
			setNextPage(summaryPage);
		}

		public String getObjectName() {
			// Returns an empty name when the content has not been built yet.
			return (nameField != null) ? nameField.getText() : "";
		}
	}

	//******************************************************************************************
	//******************************************************************************************

	/**
	 * Page for choosing the bus interface that will reference the new object
	 */
	private class InterfacePage extends BaseWizardPage {
		private static final String	TITLE				= "Choose IP Interface";
		private static final String	DESCRIPTION			= "Select an IP Interface to associate the new IP Object with.";

		InterfaceFacetTable			facetTable;
		/**
		 * Set only when Next is pressed on this page, and kept when the user goes Back, so it can
		 * be reselected.
		 */
		SelectableObject			selectedInterface;

		private InterfacePage(WizardDialogBase w) {
			super(TITLE, DESCRIPTION, w);
		}

		@Override
		public JComponent createWizardContent() {
			FacetDialogPage content = new FacetDialogPage(new BorderLayout()) {
				@Override
				public void updateForIp(Component2 ip) {
					// Refills the table from the IP and reselects the stored interface by name, so
					// returning to this page keeps the earlier choice.
					if (ip == null) {
						return;
					}

					if (facetTable != null) {
						facetTable.setIp(ip);
						facetTable.populate();

						if (selectedInterface != null) {
							int row = facetTable.getTable3().getRowIndex(facetTable.findRowByName(selectedInterface.getName()));
							facetTable.getTable3().setSelectedRow(row);
						}
					}
				}
			};

			/// put the facetTable into an overlay panel
			facetTable = new InterfaceFacetTable(PlanAhead.getInstance().findWindowFor(project).getCurrentDesign(),
												 ip);

			final OverlayPanel overlay = new OverlayPanel(facetTable);

			String text = "There are no bus interfaces to associate a Memory Map or Address Space";
			// The message is set once; the model listener below shows the overlay whenever the
			// table is empty and hides it otherwise.
			overlay.showMessage(text);

			facetTable.getTable3().getModel().addTableModelListener(new TableModelListener() {
				@Override
				public void tableChanged(TableModelEvent e) {
					// make the overlay visible if the table is empty
					overlay.setOverlayVisible(facetTable.isEmpty());
				}
			});
			content.add(overlay, BorderLayout.CENTER);
			return content;
		}

		@Override
		public void setupWizardButtons() {
			super.setupWizardButtons();
			setNextAction(new AbstractAction("Next >") {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (facetTable != null) {
						// The lead row of the table at the moment Next is pressed becomes the
						// selected interface.
						selectedInterface = facetTable.getLeadObject();
					}

					// With nothing selected, a message is shown and the wizard stays on this page.
					if (selectedInterface == null) {
						HOptionPane.showTranslated(InterfacePage.this,
												   ("Please select an interface to proceed."),
												   ("Select An Interface"),
												   JOptionPane.INFORMATION_MESSAGE);
						return; // do not proceed to the next page
					}
					// default behavior
					AbstractDialogPage nextPage = getNextPage();
					if (nextPage != null) {
						setCurrentPage(nextPage, false);
					}
				}
			});

			// The interface page leads to the name page.
			setNextPage(objectNamePage);
		}

		/**
		 * Called from dispose to release the table.
		 */
		public void cleanup() {
			if (facetTable != null) {
				facetTable.cleanup();
			}
		}

		public SelectableObject getSelectedInterface() {
			return selectedInterface;
		}

		public InterfaceRole getInterfaceType() {
			// The role comes from the interface's mode code, and is null when nothing is selected;
			// the cast holds because the table rows are built from BusInterface objects.
			return (selectedInterface != null) ? InterfaceRole.fromCode(((BusInterface) selectedInterface).getInterfaceMode()) : null;
		}
	}
	//******************************************************************************************
	//******************************************************************************************

	/**
	 * Summary page
	 */
	private class SummaryPage extends WizardPage {
		private SummaryPage() {
			// The title comes from the wizard's step, the same as the one repeated on the page.
			super(getWizardType().getWizardTitle() + " Summary");
		}

		@Override
		protected void onPageActivated() {
			// The content is rebuilt on every activation, so a name or interface changed after
			// going Back shows up here.
			clearContent();
			addTitle(getWizardType().getWizardTitle() + " Summary");
			addVerticalGap();
			addVerticalGap();

			// name the object type either "Address Space" or "Memory Map"
			InterfaceRole role = interfacePage.getInterfaceType();
			String typeName = (role == InterfaceRole.MASTER) ? "Address Space" :
							  ((role == InterfaceRole.SLAVE) ? "Memory Map" : "");

			// For a slave interface named "S_AXI" and the name "mem0", this gives "A new Memory
			// Map will be created with name: mem0".
			addObjectPanel("A new " + typeName + " will be created with name: " + objectNamePage.getObjectName());
			addVerticalGap();
			addObjectPanel("The new " + typeName + " will be referenced by " +
						   interfacePage.getSelectedInterface().getName() + " interface.");
			addVerticalGlue();
			addLabel("To create the " + typeName + ", click Finish");

		}

		@Override
		public void setupWizardButtons() {
			super.setupWizardButtons();
			// Finish is enabled only on this page; the base setup disables it on the other wizard
			// pages.
			fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
		}
	}

	/**
	 * If the add action returns null, the method returns before super.finishAndDispose, so the
	 * dialog stays open. The interface is pointed at the returned object's name, not the typed
	 * text. If the role is neither master nor slave, nothing is created and the dialog closes.
	 */
	@Override
	public void finishAndDispose() {
		InterfaceRole role = interfacePage.getInterfaceType();
		boolean isMaster = (role == InterfaceRole.MASTER);
		boolean isSlave = (role == InterfaceRole.SLAVE);

		String objectName = objectNamePage.getObjectName();
		SelectableObject selectedItem = interfacePage.getSelectedInterface();

		if (isMaster) {
			AddressSpace as = PackagerActions.addAddressSpace(ip, objectName);
			if (as == null) {
				return;
			}
			// now make an association between the newly created IP object and the selected interface
			BusInterfaceCommands.setMasterAddressSpaceRef((BusInterface) selectedItem, as.getName());
		}
		else if (isSlave) {
			MemoryMap mm = PackagerActions.addMemoryMap(ip, objectName);
			if (mm == null) {
				return;
			}

			// now make an association between the newly created IP object and the selected interface
			BusInterfaceCommands.setSlaveMemoryMapRef((BusInterface) selectedItem, mm.getName());
		}

		// invoke overridden finishAndDispose()
		super.finishAndDispose();
	}

	/**
	 * The interface table is released before the dialog is disposed.
	 */
	@Override
	public void dispose() {
		if (interfacePage != null) {
			interfacePage.cleanup();
		}
		super.dispose();
	}

	//******************************************************************************************
	// WIZARD CONTEXT INTERFACE METHODS
	//******************************************************************************************
	@Override
	public boolean hasIp() {
		// True whenever the IP passed to the constructor is not null.
		return (getIp() != null);
	}

	@Override
	public String getNoIpMessage() {
		return "You have no IP loaded. You must either open an existing IP or create a new IP.";
	}

	@Override
	public Component2 getIp() {
		return ip;
	}

	@Override
	public PackagerStep getWizardType() {
		// This wizard always reports the address/memory step, which also supplies its titles.
		return PackagerStep.ADDRESS_MEMORY;
	}

	//******************************************************************************************
	//******************************************************************************************

	/**
	 * Table of the IP's bus interfaces showing a light set of facets
	 */
	private static class InterfaceFacetTable extends PackagerObjectTable {

		/**
		 * Can be replaced through setIp when the page is refreshed; getProject reports whichever
		 * IP is current.
		 */
		private Component2	ip;
		public static final List<FacetEnum> STANDARD_FACETS;
		static {
			// The fixed set of 27 interface facets used as the table's columns, in this order.
			STANDARD_FACETS = Arrays.asList(new FacetEnum[] {
				FacetCatalog.firstInterfaceFacet(),
				FacetCatalog.secondInterfaceFacet(),
				FacetCatalog.thirdInterfaceFacet(),
				FacetCatalog.fourthInterfaceFacet(),
				FacetCatalog.fifthInterfaceFacet(),
				FacetCatalog.sixthInterfaceFacet(),
				FacetCatalog.seventhInterfaceFacet(),
				FacetCatalog.eighthInterfaceFacet(),
				FacetCatalog.ninthInterfaceFacet(),
				FacetCatalog.tenthInterfaceFacet(),
				FacetCatalog.eleventhInterfaceFacet(),
				FacetCatalog.twelfthInterfaceFacet(),
				FacetCatalog.thirteenthInterfaceFacet(),
				FacetCatalog.fourteenthInterfaceFacet(),
				FacetCatalog.fifteenthInterfaceFacet(),
				FacetCatalog.sixteenthInterfaceFacet(),
				FacetCatalog.seventeenthInterfaceFacet(),
				FacetCatalog.eighteenthInterfaceFacet(),
				FacetCatalog.nineteenthInterfaceFacet(),
				FacetCatalog.twentiethInterfaceFacet(),
				FacetCatalog.twentyFirstInterfaceFacet(),
				FacetCatalog.twentySecondInterfaceFacet(),
				FacetCatalog.twentyThirdInterfaceFacet(),
				FacetCatalog.twentyFourthInterfaceFacet(),
				FacetCatalog.twentyFifthInterfaceFacet(),
				FacetCatalog.twentySixthInterfaceFacet(),
				FacetCatalog.twentySeventhInterfaceFacet()
				});
		}

		private InterfaceFacetTable(ProjectDesignWindow owner, Component2 ip) {
			super(owner, null, Arrays.asList(new BusInterface[] { new BusInterface() }), STANDARD_FACETS, PaResource.AddressingMemoryWizard_INTERFACE_LIGHT_FACET_TABLE);
			this.ip = ip;
		}

		@Override
		public Component2 getProject() {
			return ip;
		}

		void setIp(Component2 ip) {
			this.ip = ip;
		}

		@Override
		protected String getTitle() {
			return "_interfacesLightFacetTable";
		}

		@Override
		public void populate() {
			// Existing rows are cleared first, so repeated calls do not duplicate interfaces; with
			// no IP the table stays empty.
			onCleanup();

			if (ip == null) {
				return;
			}

			// One read-only row is added for each bus interface of the IP, then the rows are
			// reloaded.
			for (BusInterface port : NameValidator.getBusInterfaces(ip)) {
				this.addRowAfter((TreeRow) null, (TreeRow) new PropertyRowNode(this.treeModel, port));
			}
			reloadRows();
		}

		@Override
		public void handleTclEvent(TclEvent evt) {
			// no TCL
		}

		@Override
		protected void configureTable() {
			super.configureTable();
			// Single selection ensures the lead object is the one interface the user picked.
			table3.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table3.setShowsRootHandles(false);
		}

		@Override
		public void createTableModel() {
			treeModel = new PropertyTableModel2(new ArrayList<>(), columns) {
				@Override
				public boolean isCellEditable(int row, int col) {
					// Every cell is read-only; the table serves only to pick an interface.
					return false;
				}
			};
			setModel4(treeModel);
		}
	}
}
