/*
 * Shows details for whatever is selected in a catalog: an IP core, a repository, or an interface
 * (bus definition). The constructor builds three forms once and stacks them in a CardLayout.
 * showIp, showRepository and showInterface each fill their form, switch to its card and hide the
 * overlay, which otherwise asks the user to make a selection. Which IP rows are visible depends on
 * whether the core fits the current project, is an alliance-partner offering, or has duplicates. A
 * banner above the scroll pane carries status or warning text. The repository and interface views
 * store their subject in a field so that refreshRepository and refreshInterface can rebuild from
 * it later.
 */
package ui.views.catalog;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import ui.data.common.BuildUserInfo;
import ui.data.coregen.BusDefinition;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.CoregenBlock;
import ui.data.coregen.InterfaceGroup;
import ui.data.coregen.InterfaceIterator;
import ui.data.coregen.IpCore;
import ui.data.coregen.IpIterator;
import ui.data.coregen.IpList;
import ui.data.coregen.Repository;
import ui.dlg.base.FormPanel;
import ui.dlg.compatible.CompatibleFamiliesDialog;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.hints.OverlayPanel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.BannerPanel2;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;

/**
 * A details panel for IP
 */
public class IpDetailsPanel extends DockableView
{
	/**
	 * Card keys given to cardLayout.show; each must equal the key used when its form was added to
	 * cardPanel, or show silently does nothing.
	 */
	private static final String IP_PANE = "ip_pane";
	private static final String REPO_PANE = "repo_pane";
	private static final String INTERFACE_PANE = "interface_pane";

	private static final String CLEAR_PANE = "clear";
	private static final String DATA_PANE = "data";

	/**
	 * Wraps the scroll pane and banner; while its overlay is visible the prompt covers the
	 * details, so every show method has to turn it off.
	 */
	private final OverlayPanel overlayPanel;
	private final CardLayout cardLayout;
	private final JPanel cardPanel;
	/**
	 * Supplies the current project, the owning window for URLs and dialogs, and command lookup for
	 * the change-log link.
	 */
	private ProjectDesignWindow context;
	/**
	 * Hidden at start; showRepository and showInterface hide it again, while showIp either fills
	 * it or hides it.
	 */
	private BannerPanel2 messagePanel;

	private FormPanel formPanel;
	private ResourceTextField nameLabel;
	private ResourceTextField versionLabel;
	private MultilineBindingLabel descriptionValue;
	private RecordableLabel descriptionLabel;
	private RecordableLabel licenseLabel;
	private ResourceTextField licenseValue;
	private ToolbarButton statusLink;
	private RecordableLabel statusLabel;
	private ToolbarButton purchaseLink;
	private RecordableLabel purchaseLabel;
	private ToolbarButton changeLogLink;
	private RecordableLabel changeLogLabel;
	private ResourceTextField vendorValue;
	private JScrollPane scrollPane;
	private ResourceTextField interfacesValue;
	private RecordableLabel interfacesLabel;
	private ResourceTextField vlnvValue;
	private ResourceTextField repositoryValue;
	private RecordableLabel repositoryLabel;
	private RecordableLabel duplicatesLabel;
	/**
	 * Nested form that updateDuplicates rebuilds on every showIp, with one label row per duplicate
	 * IP.
	 */
	private FormPanel duplicatesList;
	private ResourceTextField activeIpValue;

	/**
	 * Fixed at construction; it picks the background colour, drops the "Details" frame, and
	 * suppresses banners that mention IP Integrator.
	 */
	private boolean embedded = false;
	/**
	 * Last core passed to showIp; the Compatible Families banner action reads it when clicked, so
	 * the dialog opens for the IP shown at that moment.
	 */
	private CoreDefinition m_currentIp;

	private ResourceTextField repoPathValue;

	private ResourceTextField ipCountValue;
	private ResourceTextField interfaceCountValue;

	/**
	 * May be null, in which case refreshRepository keeps the old path text but empties both tables
	 * and sets both counts to zero.
	 */
	private Repository currentRepo;
	private SortedListPanel ipTable;
	private JPanel ipTablePanel;
	private FormPanel repoForm;

	private FormPanel interfaceForm;
	/**
	 * Set by showInterface; refreshInterface reads it without a null check, so it must hold a
	 * definition before a refresh.
	 */
	private BusDefinition currentInterface;
	private ResourceTextField ifNameValue;
	private ResourceTextField ifVersionValue;
	private ResourceTextField ifVendorValue;
	private ResourceTextField ifVlnvValue;
	private ResourceTextField ifExtendsValue;
	private ResourceTextField ifMaxMastersValue;
	private ResourceTextField ifMaxSlavesValue;
	private ResourceTextField ifXmlFileValue;
	private MultilineBindingLabel ifDescriptionValue;
	private SortedListPanel interfaceTable;
	private JPanel interfaceTablePanel;

	public IpDetailsPanel(ProjectDesignWindow context)
	{
		// Uses the framed, white-background layout.
		this(context, false);
	}

	public IpDetailsPanel(ProjectDesignWindow context, boolean embedded)
	{
		super(ViewType2.CORE_VIEW, context);

		this.context = context;
		this.embedded = embedded;

		setLayout(new BorderLayout());
		initRepoForm();
		initInterfaceForm();

		// Set common form panel attributes
		formPanel = new FormPanel();
		formPanel.setOpaque(false);

		// initIpForm adds its rows to formPanel through createLabeledField, so formPanel must
		// already be assigned here.
		initIpForm();

		cardLayout = new CardLayout();
		cardPanel = new ContentPanel()
		{
			// Returning true makes the cards take the viewport's width instead of their preferred
			// width, so only vertical scrolling is normally needed.
			@Override
			public boolean getScrollableTracksViewportWidth()
			{
				return true;
			}
		};
		cardPanel.setLayout(cardLayout);
		cardPanel.add(formPanel, IP_PANE);
		cardPanel.add(repoForm, REPO_PANE);
		cardPanel.add(interfaceForm, INTERFACE_PANE);
		cardPanel.setOpaque(true);
		// An embedded panel blends into the theme's panel colour; a standalone one uses a white
		// page.
		if (this.embedded)
		{
			cardPanel.setBackground(ThemeColors.getPanelBackground());
		}
		else
		{
			cardPanel.setBackground(Color.white);
		}

		scrollPane = new ScrollPane(cardPanel,
			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED, false)
		{
			// The name is worked out from the outer panel's name at each call, so it follows any
			// later rename.
			@Override
			public String getName()
			{
				return IpDetailsPanel.this.getName() + "_scrollPane";
			}
		};

		ComponentUtils.clearBordersRecursive(scrollPane);

		// Scrolls 100 pixels per wheel notch or arrow click rather than the small default.
		scrollPane.getVerticalScrollBar().setUnitIncrement(100);

		messagePanel = new BannerPanel2(false);
		messagePanel.setVisible(false);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollPane, BorderLayout.CENTER);
		// The banner sits NORTH, outside the scroll pane, so it stays in view while the form
		// scrolls.
		panel.add(messagePanel, BorderLayout.NORTH);

		overlayPanel = new OverlayPanel(panel);
		overlayPanel.showMessage("Select an IP or Interface or Repository to see details");

		if (!this.embedded)
		{
			final LabeledPanel labeledPanel = new LabeledPanel("Details");
			labeledPanel.add(overlayPanel);
			add(labeledPanel);
		}
		else
		{
			add(overlayPanel);
		}
		// Starts on the prompt overlay until one of the show methods is called.
		showOverlay();
	}

	/**
	 * @see java.awt.Component#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize()
	{
		// Keeps the inherited preferred width but fixes the preferred height at 120 pixels, so the
		// surrounding layout does not grow to the full form height; the scroll pane covers the
		// rest.
		Dimension d = super.getPreferredSize();
		return new Dimension(d.width, 120);
	}

	/**
	 * Shows the overlay panel
	 */
	void showOverlay()
	{
		// revalidate makes the container lay out again after the overlay changes.
		overlayPanel.setOverlayVisible(true);
		revalidate();
	}

	/**
	 * Leaves the banner alone; showIp sets or hides it before calling this.
	 */
	private void showIpPane()
	{
		overlayPanel.setOverlayVisible(false);
		cardLayout.show(cardPanel, IP_PANE);
	}

	/**
	 * Builds a new block for the current project on every call, so each check runs against the
	 * project open at that moment.
	 */
	private CoregenBlock createIpContext()
	{
		return new CoregenBlock(context.getProjectManager().getCurrentProject());
	}

	void initIpForm()
	{
		// Rows are numbered by line in screen order; column 0 holds labels and column 1 holds
		// values.
		int line = 0;
		int col = 0;

		nameLabel = createLabeledField(line++, "Name:", "");
		nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD));
		versionLabel = createLabeledField(line++, "Version:", "");
		interfacesLabel = formPanel.addLabel(col, line, "Interfaces:");
		interfacesValue = addValueRow(formPanel, line++, "");
		// Added with addComponentRow and kept as a field so showIp can hide it along with its
		// value.
		descriptionLabel = new RecordableLabel("Description:");
		formPanel.addComponentRow(0, line, descriptionLabel, false, true);
		descriptionValue = createDescriptionField(" ");
		formPanel.addComponentRow(1, line++, descriptionValue, true);

		String purchaseTextDisplayName = "To find out more or to purchase";
		purchaseLabel = formPanel.addLabel(col, line, "", false);
		// Its text is replaced by the core's purchase URL in showIp.
		purchaseLink = new ToolbarButton("",
			PaResource.CoreDetailsView_TO_FIND_OUT_MORE_OR_TO_PURCHASE);
		purchaseLink.setHorizontalAlignment(ToolbarButton.LEFT);
		purchaseLink.setBorder(ComponentUtils.createEmptyBorder());
		purchaseLink.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				BuildUserInfo info = AppEnvironment.getProject();
				// Reads the button text at click time, so it opens the URL set by the most recent
				// showIp.
				String url = purchaseLink.getText();
				info.openUrl(context.getWindow(), url);
			}
		});

		// A left-aligned FlowLayout keeps the button at its preferred size instead of stretching
		// it across the value column.
		JPanel wrapper1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		wrapper1.setOpaque(false);
		wrapper1.setBorder(ComponentUtils.createEmptyBorder());
		wrapper1.add(purchaseLink);

		formPanel.addComponentRow(1, line++, wrapper1, false);

		statusLabel = formPanel.addLabel(col, line, "Status:", false);
		String statusTextDisplayName = "Status:";
		// showIp sets its text to the core's status; a click always opens the same
		// status-definitions page, whatever the text.
		statusLink = new ToolbarButton("",
			PaResource.CoreDetailsView_STATUS);
		statusLink.setHorizontalAlignment(ToolbarButton.LEFT);
		statusLink.setBorder(ComponentUtils.createEmptyBorder());
		statusLink.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				BuildUserInfo info = AppEnvironment.getProject();
				String url = "https://www.ipvendor.example/products/intellectual-property/ip-life-cycle-defns.html";
				info.openUrl(context.getWindow(), url);
			}
		});

		JPanel wrapper2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		wrapper2.setOpaque(false);
		wrapper2.setBorder(ComponentUtils.createEmptyBorder());
		wrapper2.add(statusLink);

		formPanel.addComponentRow(1, line++, wrapper2, false);
		licenseLabel = formPanel.addLabel(col, line, "License:");
		String licenseDisplayName = "License:";
		licenseValue = addValueRow(formPanel, line++, "");

		changeLogLabel = formPanel.addLabel(col, line, "Change Log:", false);
		changeLogLink = new ToolbarButton("View Change Log",
			PaResource.CoreDetailsView_VIEW_CHANGE_LOG);
		changeLogLink.setHorizontalAlignment(ToolbarButton.LEFT);
		changeLogLink.setBorder(ComponentUtils.createEmptyBorder());
		changeLogLink.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The command is looked up at click time; nothing happens if it is not registered
				// or not currently executable.
				CommandHandler handler = context.findCommand(CommandId.SHOW_CHANGE_LOG);
				if (handler != null && handler.isExecutable())
				{
					handler.execute();
				}
			}
		});
		formPanel.addComponentRow(1, line++, changeLogLink, false);

		vendorValue = createLabeledField(line++, "Vendor:", "");
		vlnvValue = createLabeledField(line++, "VLNV:", "");
		repositoryLabel = formPanel.addLabel(col, line, "Repository:");
		String repositoryHint = "Repository";
		repositoryValue = addValueRow(formPanel, line++, "");

		duplicatesLabel = new RecordableLabel("Duplicates:");
		formPanel.addComponentRow(0, line, duplicatesLabel, false, true);
		duplicatesList = new FormPanel(false);
		duplicatesList.setOpaque(false);
		// Associates the label with the list so accessibility tools read them together.
		duplicatesLabel.setLabelFor(duplicatesList);
		formPanel.addComponentRow(1, line++, duplicatesList, true);
		// Filled by updateDuplicates with the name of the active IP among the duplicates.
		activeIpValue = createLabeledField(line++, "Active IP:", "");
	}

	/**
	 * Builds three text rows followed by one row holding a horizontal split pane, with the IP
	 * table and interface table side by side.
	 */
	void initRepoForm()
	{
		repoForm = new FormPanel();
		repoForm.setOpaque(false);

		int line = 0;
		int col = 0;
		String toolTip = null;

		toolTip = "Repository Path";
		repoPathValue = addField(repoForm, line++, "Path:", "");

		toolTip = "Number of IPs";
		ipCountValue = addField(repoForm, line++, "Number of IPs: ", "");

		toolTip = "Number of interfaces";
		interfaceCountValue = addField(repoForm, line++, "Number of interfaces: ", "");

		toolTip = "IP Table";
		ipTable = new SortedListPanel(context, PaResource.CoreDetailsView_IP_TABLE);
		// Gives each table a reference back to this panel.
		ipTable.setDetailsPanel(this);

		toolTip = "Interface Table";
		interfaceTable = new SortedListPanel(context, PaResource.CoreDetailsView_INTERFACE_TABLE);
		interfaceTable.setDetailsPanel(this);

		JideSplitPane splitPane = new ProportionalSplitPane(JideSplitPane.HORIZONTAL_SPLIT);

		ipTablePanel = new TextPanel(new BorderLayout());
		ipTablePanel.setBorder(new TitledBorder2("IPs"));
		ipTablePanel.setOpaque(false);
		ipTablePanel.add(ipTable);

		interfaceTablePanel = new TextPanel(new BorderLayout());
		interfaceTablePanel.setBorder(new TitledBorder2("Interfaces"));
		interfaceTablePanel.setOpaque(false);
		interfaceTablePanel.add(interfaceTable);

		splitPane.add(ipTablePanel);
		splitPane.add(interfaceTablePanel);
		repoForm.addComponentRow(0, line++, splitPane, true);
	}

	/**
	 * Shorthand for adding a labelled row to the IP form.
	 */
	private ResourceTextField createLabeledField(int line, String labelText, String text)
	{
		final FormPanel form = formPanel;
		return addField(form, line, labelText, text);
	}

	private ResourceTextField addField(FormPanel form, int line, String labelText, String text)
	{
		// Places the label in column 0; the borderless, transparent field then reads as plain text
		// on the form background.
		ResourceTextField field = form.addTextFieldWithLabel(0, line, labelText, text, true);
		field.setBorder(ComponentUtils.createEmptyBorder());
		field.setOpaque(false);
		return field;
	}

	private ResourceTextField addValueRow(FormPanel form, int line, String text)
	{
		// Fills only column 1 with no label; used where the caller creates the label separately
		// and keeps it so it can be hidden. Unlike addField, it leaves the field opaque.
		ResourceTextField field = form.addTextFieldWithLabel(1, line, null, text, true);
		field.setBorder(ComponentUtils.createEmptyBorder());
		return field;
	}

	/**
	 * Hides the banner first, refreshes the data, then shows the card and drops the overlay, so no
	 * stale IP warning stays visible.
	 */
	public void showRepository(Repository repo)
	{
		// Clear the message panel, just in case
		messagePanel.setVisible(false);

		currentRepo = repo;
		refreshRepository();
		cardLayout.show(cardPanel, REPO_PANE);
		overlayPanel.setOverlayVisible(false);
	}

	/**
	 * Clears both tables before loading, so calling this again replaces the contents rather than
	 * adding to them.
	 */
	public void refreshRepository()
	{
		if (currentRepo != null)
		{
			final String repoPath = currentRepo.getPath();
			repoPathValue.setText(repoPath);
		}

		// get the list of IPs
		ipTable.clear();
		IpList list = new IpList();
		if (currentRepo != null)
		{
			currentRepo.collectIps(list);
			// Only a non-empty list is passed to the table; an empty one leaves the table as
			// cleared.
			if (list.size() != 0)
			{
				IpIterator iter = list.getIpIterator();
				ipTable.applyRemoval(iter);
			}
		}
		// get the list of interfaces
		interfaceTable.clear();
		InterfaceGroup list2 = new InterfaceGroup();
		if (currentRepo != null)
		{
			currentRepo.collectInterfaces(list2);
			if (list2.size() != 0)
			{
				InterfaceIterator iter = list2.getInterfaceIterator();
				interfaceTable.applyRemoval(iter);
			}
		}

		// Counts come from the tables after loading, so they match what is listed; for example, 12
		// IPs and 3 interfaces display as 12 and 3.
		ipCountValue.setIntValue(ipTable.getCount());
		interfaceCountValue.setIntValue(interfaceTable.getCount());
		ipTable.refreshTable();
		interfaceTable.refreshTable();
	}

	/**
	 * Fills every field, then sets visibility. hasContent is true when the core is compatible with
	 * or supported by the current project, or is always shown. Without content, the interfaces,
	 * description, license, status, change-log and repository rows are hidden, while name, vendor
	 * and VLNV stay visible.
	 */
	public void showIp(CoreDefinition core)
	{
		m_currentIp = core;
		// Set values, then set the visibility according to the toplevel
		nameLabel.setText(core.getName());
		final boolean hasContent = hasContent(core);

		// A nonzero revision is appended: version "2.0" with revision 3 shows "2.0 (Rev. 3)",
		// while revision 0 shows just "2.0".
		if (core.getRevision() != 0)
			versionLabel.setText(String.format("%s (Rev. %s)", core.getVersion(), core.getRevision()));
		else
			versionLabel.setText(core.getVersion());
		final String interfaceText = core.getInterfacesText();
		interfacesValue.setText(interfaceText);
		// The interfaces row needs both non-empty text and content.
		final boolean hasInterfaces = StringUtils2.isNotEmpty(interfaceText);
		interfacesValue.setVisible(hasInterfaces && hasContent);
		interfacesLabel.setVisible(hasInterfaces && hasContent);

		descriptionValue.setText(core.getDescription());
		descriptionValue.setVisible(hasContent);
		descriptionLabel.setVisible(hasContent);
		// An alliance-partner core that is not for purchase shows "Free"; every other core shows
		// its own license string.
		if (core.isAlliancePartner() && !core.isForPurchase())
		{
			licenseValue.setText("Free");
		}
		else
		{
			licenseValue.setText(core.getLicense());
		}
		licenseValue.setVisible(hasContent);
		licenseLabel.setVisible(hasContent);

		statusLink.setText(statusText(core));
		statusLink.setVisible(hasContent);
		statusLabel.setVisible(hasContent);
		// The change-log row also requires the core to report a change log.
		changeLogLabel.setVisible(hasContent && core.hasChangeLog());
		changeLogLink.setVisible(hasContent && core.hasChangeLog());

		vendorValue.setText(core.getVendor());
		final boolean isAlliancePartner = core.isAlliancePartner();
		final boolean isDuplicated = core.hasDuplicates();
		purchaseLink.setText(core.getPurchaseUrl());
		purchaseLink.setVisible(isAlliancePartner);
		purchaseLabel.setVisible(isAlliancePartner);
		// For alliance-partner cores the purchase row takes the place of the version row.
		versionLabel.setVisible(!isAlliancePartner);

		vlnvValue.setText(core.getVLNV().getKey());
		repositoryValue.setText(core.getRepositoryPath());
		repositoryValue.setVisible(hasContent);
		repositoryLabel.setVisible(hasContent);
		duplicatesLabel.setVisible(isDuplicated);
		duplicatesList.setVisible(isDuplicated);
		activeIpValue.setVisible(isDuplicated);
		// Runs even when there are no duplicates, so the hidden list is cleared instead of keeping
		// the previous IP's rows.
		updateDuplicates(core);
		// Banner priority: an alliance-partner core gets a status banner for download or purchase.
		// Otherwise an incompatibility reason wins, then a duplicates warning; with neither, the
		// banner is hidden.
		if (isAlliancePartner)
		{
			if (!core.isForPurchase())
			{
				String msg = "IP available for download from Alliance Partner";
				showMessage(msg, BannerPanel2.BannerStyleKind.STATUS, PaResource.CoreDetailsView_IP_AVAILABLE_FOR_DOWNLOAD_FROM_ALLIANCE);
			}
			else
			{
				String msg = "IP available for purchase from Alliance Partner";
				showMessage(msg, BannerPanel2.BannerStyleKind.STATUS, PaResource.CoreDetailsView_IP_AVAILABLE_FOR_PURCHASE_FROM_ALLIANCE);
			}
		}
		else
		{
			final String message = CoreTreeTable.getIncompatibilityReason(core, createIpContext());
			if (StringUtils2.isNotEmpty(message))
			{
				// Reasons that mention the current part get a second banner item that opens the
				// Compatible Families dialog.
				if (message.contains("current part"))
				{
					showMessagesWithLink(message, BannerPanel2.BannerStyleKind.WARNING, null);
				}
				else
				{
					// When embedded, reasons that mention IP Integrator hide the banner instead of
					// warning.
					if (embedded && message.contains("IP Integrator"))
					{
						messagePanel.setVisible(false);
					}
					else
					{
						showWarningMessage(message, null);
					}
				}
			}
			else if (isDuplicated)
			{
				showWarningMessage("IP has duplicates", PaResource.CoreDetailsView_IP_HAS_DUPLICATES);
			}
			else
			{
				messagePanel.setVisible(false);
			}
		}

		// The layout is redone after the visibility changes, before the card is brought forward.
		formPanel.invalidate();
		formPanel.doLayout();
		showIpPane();
	}

	private void showWarningMessage(String message, Resource2 name)
	{
		showMessage(message, BannerPanel2.BannerStyleKind.WARNING, name);
	}

	private void showMessagesWithLink(String message, BannerPanel2.BannerStyleKind style,
		Resource2 name)
	{
		// Two items in order: the message, then the link that opens the dialog for m_currentIp.
		List<ActionItem> items = new ArrayList<ActionItem>(1);
		items.add(new ActionItem(message, name));
		items.add(new ActionItem("Compatible Families", new BannerAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				CompatibleFamiliesDialog dialog = new CompatibleFamiliesDialog(getWindow(), m_currentIp, context);
				dialog.showCentered();
			}
		}, PaResource.CoreDetailsView_COMPATIBLE_FAMILIES));
		messagePanel.setStyle(style);
		messagePanel.setItems(items);
		messagePanel.setVisible(true);
	}

	private void showMessage(String message, BannerPanel2.BannerStyleKind style,
		Resource2 name)
	{
		// Replaces any earlier banner items with this single message and applies the given style.
		List<ActionItem> items = new ArrayList<ActionItem>(1);
		items.add(new ActionItem(message, name));
		messagePanel.setStyle(style);
		messagePanel.setItems(items);
		messagePanel.setVisible(true);
	}

	private MultilineBindingLabel createDescriptionField(String text)
	{
		MultilineBindingLabel field = new MultilineBindingLabel(text);
		field.setBorder(ComponentUtils.createEmptyBorder());
		return field;
	}

	private boolean hasContent(CoreDefinition b)
	{
		// Short-circuits from left to right, and each test gets its own new project block.
		return b.isCompatibleWith(createIpContext()) || b.isSupportedBy(createIpContext()) || b.isAlwaysShown();
	}

	private String statusText(CoreDefinition ipCore)
	{
		// Status depends on the current project, so the same core can show different text in
		// different projects.
		return ipCore.getStatus(createIpContext());
	}

	/**
	 * Fill in the list of duplicate IP
	 */
	private void updateDuplicates(CoreDefinition parent)
	{
		// Clear the list first
		duplicatesList.clear2();
		// Add a row for each duplicate IP
		IpList ips = new IpList();
		// collectDuplicates fills the list that is rendered one label per line from row 0.
		parent.collectDuplicates(ips);
		// Ends up holding the first duplicate's full name; it is used only when the parent itself
		// is inactive. For example, an inactive parent with duplicates A and B shows A; with no
		// duplicates it stays null.
		String ActiveIp = null;
		int line = 0;
		for (IpCore ip : ips)
		{
			if (ActiveIp == null)
				ActiveIp = ip.getFullName();
			duplicatesList.addLabel(0, line++, ip.getFullName(), true);
		}

		if (parent.isActive())
		{
			activeIpValue.setText(parent.getFullName());
		}
		else
		{
			activeIpValue.setText(ActiveIp);
		}
	}

	//////////////////////////////// interface related //////////////////////////////////
	void initInterfaceForm()
	{
		// The interface rows are never hidden, so the description label is added without keeping a
		// reference.
		interfaceForm = new FormPanel();
		interfaceForm.setOpaque(false);

		int line = 0;
		int col = 0;

		// Bold, matching the IP form's name row.
		ifNameValue = addField(interfaceForm, line++, "Name:", "");

		ifNameValue.setFont(ifNameValue.getFont().deriveFont(Font.BOLD));

		ifVersionValue = addField(interfaceForm, line++, "Version:", "");

		interfaceForm.addLabel(0, line, "Description:");
		ifDescriptionValue = createDescriptionField(" ");
		interfaceForm.addComponentRow(1, line++, ifDescriptionValue, true);

		ifVendorValue = addField(interfaceForm, line++, "Vendor:", "");

		ifVlnvValue = addField(interfaceForm, line++, "VLNV:", "");

		ifExtendsValue = addField(interfaceForm, line++, "Extends VLNV:", "");

		ifMaxMastersValue = addField(interfaceForm, line++, "Max Masters:", "");

		ifMaxSlavesValue = addField(interfaceForm, line++, "Max Slaves:", "");

		ifXmlFileValue = addField(interfaceForm, line++, "XML File:", "");
	}

	/**
	 * Same order as showRepository: hide the banner, refresh, then show the card and drop the
	 * overlay.
	 */
	public void showInterface(BusDefinition busType)
	{
		// Clear the message panel, just in case
		messagePanel.setVisible(false);

		currentInterface = busType;
		refreshInterface();
		cardLayout.show(cardPanel, INTERFACE_PANE);
		overlayPanel.setOverlayVisible(false);
	}

	public void refreshInterface()
	{
		// Reads everything from currentInterface; the VLNV rows show each VLNV's key.
		ifNameValue.setText(currentInterface.getName());
		ifVersionValue.setText(currentInterface.getVersion());
		ifDescriptionValue.setText(currentInterface.getDescription());
		ifVendorValue.setText(currentInterface.getVendor());
		ifVlnvValue.setText(currentInterface.getVLNV().getKey());
		ifExtendsValue.setText(currentInterface.getExtendsVLNV().getKey());
		// The master and slave limits go in through setIntValue rather than as text.
		ifMaxMastersValue.setIntValue(currentInterface.getMaxMasters());
		ifMaxSlavesValue.setIntValue(currentInterface.getMaxSlaves());
		ifXmlFileValue.setText(currentInterface.getXmlFile());

		// Lays the form out again, since the description height can change with the new text.
		interfaceForm.invalidate();
		interfaceForm.doLayout();
	}
}
