/*
 * Builds a collapsible summary gadget: a title bar (bold section name, a flow row of title buttons
 * and an east-side action area) sits above an overlay pane that wraps a FormPanel holding the
 * gadget's content. The constructor builds this layout and then calls the subclass hooks init and
 * initContent, so those hooks can use contentScroll, titleBar and overlayPane. Most helpers create
 * ToolbarButtons, wrap them in left-aligned panels and wire them through createActionListener,
 * which looks up a command handler from the host on each click and then runs an optional Action2
 * callback. Static helpers pair a ResourceTabbedPane with a CardLayout panel so that the tabs act
 * only as headers. The run and design accessors all reach the project through host.getHost().
 */
package ui.views.summary;

import com.jidesoft.plaf.CollapsiblePaneUI;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellRenderer;

import ui.PlanAheadTab;
import ui.data.experiment.Experiment;
import ui.dlg.bitstreamsettings.RunSettingsPage;
import ui.dlg.base.FormPanel;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.ToolTipMouseListener;
import ui.utils.text.TextFormatter;
import ui.utils.hints.OverlayPanel;
import ui.utils.lnf.LookAndFeelSettings;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.tabs.TabbedPaneUtils;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.commands.VivadoSettingsCommand;
import ui.e.icon.Icons;

public abstract class TitledGadgetPanel extends SectionPane {
	protected static final int NO_GAP = 0;
	protected static final int DEFAULT_WIDTH = 300;
	protected static final int DEFAULT_GAP = 40;
	protected static final int SMALL_GAP = 3;
	
	/**
	 * Header renderer for gadget tables; it returns this same label for every header cell and
	 * reconfigures it on each call, so the value passed in must be non-null because toString is
	 * called directly.
	 */
	public static class GadgetHeaderRenderer extends JLabel implements TableCellRenderer {
		public GadgetHeaderRenderer(){
			setHorizontalAlignment(LEADING);
			setName("GadgetTableTableHeader.renderer");
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			setOpaque(true);
			setBackground(ThemeColors.getTabBackground());
			setText(value.toString());
			// In compact mode a 1/3/1/3 empty inset is nested inside the right and bottom line, so
			// the text does not touch the grid lines.
			if (LookAndFeelSettings.isCompactMode()) {
				setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createColoredBorder(0, 0, 1, 1, ThemeColors.getBorderColor()), ComponentUtils.createEmptyInsetsBorder(1, 3, 1,
																																										 3)));
			} else {
				setBorder(ComponentUtils.createColoredBorder(0, 0, 1, 1, ThemeColors.getBorderColor()));
			}
			return this;
		}

		/**
		 * Reports only the plain right and bottom line border, whatever setBorder last stored, so
		 * callers reading the border never see the compact-mode inset.
		 */
		@Override
		public Border getBorder() {
			return ComponentUtils.createColoredBorder(0, 0, 1, 1, ThemeColors.getBorderColor());
		}
	}

	/**
	 * Holds the buttons added through addTitleButton, laid out left to right in the title bar's
	 * center.
	 */
	private TextPanel buttonsPanel;
	/**
	 * East side of the title bar, filled by addTitleAction and emptied by clearTitleActions.
	 */
	private TextPanel titleActionsPanel;
	protected DockableView host;
	protected FormPanel contentScroll;
	/**
	 * Wraps contentScroll; it starts with the overlay hidden, and setResultContent puts a message
	 * panel over the content.
	 */
	protected final OverlayPanel overlayPane;
	
	/**
	 * Lazily computed and cached by getButtonBorder.
	 */
	private Border toolbarBorder;
	/**
	 * One tooltip listener shared by every button built in this class, bound to the host's window.
	 */
	private ToolTipMouseListener hoverListener;
	private Experiment synthRunCache;
	private Experiment implRunCache;
	private TextPanel bodyPanel, titleBar;

	
	/**
	 * Passes the theme tab background and a 0.5f factor to TabColors, leaving the other three
	 * colors null.
	 */
	public static JideTabbedPane.ColorProvider createColorProvider(ResourceTabbedPane tabs) {
		return new TabbedPaneUtils.TabColors(tabs, null, null, null,
				ThemeColors.getTabBackground(), 0.5f);
	}

	/**
	 * host must be non-null because its window is read at once. The content panes are built before
	 * init and initContent run, and updateCollapseTooltip runs last, once the title pane exists.
	 * The two hooks run before any subclass field initializers, so subclass fields are still unset
	 * inside them.
	 */
	public TitledGadgetPanel(ViewType viewType, DockableView host) {
		super(viewType, null);
		getContentPane().setLayout(new BorderLayout());
		this.host = host;
		hoverListener = new ToolTipMouseListener(host.getHost().getWindow());
		contentScroll = new FormPanel(false,  new Insets(0,0,0,0));
		contentScroll.setOpaque(true);
		contentScroll.setBackground(defaultBackground());
		overlayPane = new OverlayPanel(contentScroll, false);
		overlayPane.setBackground(defaultBackground());
		overlayPane.setOverlayVisible(false);
		contentScroll.setBorder(ComponentUtils.createEmptyInsetsBorder(6, 6, 6, 6));
		bodyPanel = new TextPanel(new BorderLayout());
		bodyPanel.setOpaque(false);
		titleBar = new TextPanel(new BorderLayout());
		titleBar.setBackground(getBackgroundColor());
		titleBar.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 6, 0, 0));
		String title = "";
		RecordableLabel titleLabel = new RecordableLabel(viewType.getName());
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		// Right inset of 13 keeps the title away from the buttons placed in the center slot.
		titleLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(7, 1, 7, 13));
		titleBar.add(titleLabel, BorderLayout.WEST);
		buttonsPanel = new TextPanel(new FlowLayout(FlowLayout.LEADING));
		buttonsPanel.setOpaque(false);
		buttonsPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(2, 0, 0, 13));
		titleBar.add(buttonsPanel, BorderLayout.CENTER);
		titleActionsPanel = new TextPanel(new BorderLayout());
		titleActionsPanel.setOpaque(false);
		titleBar.add(titleActionsPanel, BorderLayout.EAST);
		bodyPanel.add(titleBar, BorderLayout.NORTH);
		// No constraint is given, so BorderLayout places the overlay in CENTER and it takes all
		// the space below the title bar.
		bodyPanel.add( overlayPane);
		getContentPane().add(bodyPanel);
		init();
		initContent();
		updateCollapseTooltip();
	}
	
	public FormPanel getContentScroll() {
		return contentScroll;
	}
	
	public static Color getBackgroundColor() {
		return ThemeColors.getPanelBackground();
	}

	protected abstract void init();
	
	protected abstract void initContent();

	public Component getTitleBar(){
		return this.titleBar;
	}
	
	public Component getButtonsPanel() {
		return buttonsPanel;
	}

	/**
	 * Centers c vertically against the title bar's current preferred height by padding it top and
	 * bottom. Example: bar 31, component 20 gives vDiff (31-20)/2 = 5 on each side, the odd pixel
	 * being dropped; a component as tall or taller is added unpadded.
	 */
	public void addTitleAction(JComponent c) {
		int h1 = titleBar.getPreferredSize().height;
		int h2 = c.getPreferredSize().height;
		if (h1 > h2) {
			int vDiff = (h1 - h2) / 2;
			c.setBorder(BorderFactory.createCompoundBorder( BorderFactory.createEmptyBorder( vDiff, 0, vDiff, 0), c.getBorder()));
		}
		titleActionsPanel.add(c);
	}

	/**
	 * Safe to call at any time; the null check guards calls that might come before the panel
	 * exists.
	 */
	public void clearTitleActions() {
		if (titleActionsPanel != null) {
			titleActionsPanel.removeAll();
		}
	}
	
	@Override
	protected void addTitleButton(AbstractButton b) {
		buttonsPanel.add(b);
	}
	
	/**
	 * Changing the title component can replace the title pane's children, so the expand/collapse
	 * tooltip is applied again.
	 */
	@Override
	public void setTitleComponent(Component titleComponent) {
		super.setTitleComponent(titleComponent);
		updateCollapseTooltip();
	}
	
	/**
	 * Example: section "Timing" with suffix "impl_1" gives "<html>TIMING - impl_1</html>"; an
	 * empty suffix gives just "<html>TIMING</html>".
	 */
	protected void setHtmlTitle(String suffix) {
		String separator = (StringUtils2.isNotEmpty(suffix) ? " - " + suffix : "");
		setTitle("<html>" + getSection().getName().toUpperCase() + separator + "</html>");		
	}
	
	/**
	 * Turns the tabbed pane into a header strip: tab content and tab buttons are hidden, and on
	 * each selection change the card whose name equals the selected tab's title is shown. A
	 * negative index, meaning no selection, leaves the current card showing. The returned cards
	 * panel is filled by addCard.
	 */
	public static TextPanel wrapTabbedPane(final ResourceTabbedPane tabs)  {
		final TextPanel cards = new TextPanel(new CardLayout());
		cards.setBackground( defaultBackground());
		tabs.setTabPlacement(SwingConstants.TOP);
		tabs.setBackground( getBackgroundColor());
		tabs.setShowTabButtons(false);
		tabs.setShowTabContent(false);
		tabs.setSelectOnAdd(false);
		tabs.getModel().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent event) {
				int tabIndex = tabs.getSelectedIndex();
				if (tabIndex >= 0) {
					String tabTitle = tabs.getTitleAt(tabIndex);
					CardLayout cardLayout = (CardLayout) cards.getLayout();
					cardLayout.show(cards, tabTitle);

				}
			}
		});
		return cards;
	}

	/**
	 * Estimates the strip width as each title's bold label width plus a scaled 25 pixels of
	 * padding. Example at scale 1: titles measuring 40, 50 and 60 give 65+75+85 = 225.
	 */
	public static int computeTabsWidth( ResourceTabbedPane gadgets ){
		int totalWidth = 0;
		for( int i = 0; i < gadgets.getTabCount(); i++ ){
			String tabName = gadgets.getTitleAt( i );
			JLabel tab = new JLabel( tabName );
			tab.setFont( tab.getFont().deriveFont( Font.BOLD ));
			int adj = ComponentUtils.scaleFloat( 25 );
			totalWidth += ( tab.getPreferredSize().width + adj );
		}
		return totalWidth;
	}
	
	/**
	 * The tab gets only a zero-size transparent placeholder, and the real gadget UI goes into
	 * cards under gadgetName. Because wrapTabbedPane looks cards up by tab title, the two stay
	 * linked only while the tab title equals gadgetName.
	 */
	public static void addCard(TextPanel cards, ResourceTabbedPane tabs, String gadgetName, JComponent gadgetUI, Resource2 resource) {
		JPanel p = new JPanel();
		p.setOpaque(false);
		p.setBorder(ComponentUtils.createEmptyBorder());
		p.setSize(0, 0);
		p.setPreferredSize( new Dimension(0, 0));
		tabs.addResourceTab(gadgetName, p, resource);
		cards.add(gadgetUI, gadgetName);
	}
	
	/**
	 * Cuts the text to at most 25 characters before formatting it.
	 */
	protected String abbreviateTitle(String prefix) {
		return TextFormatter.format(StringUtils2.abbreviate(prefix, 25), false);
	}

	/*
	 * set the contents of the overlay pane of this gadget panel
	 */
	protected void setResultContent(Experiment run) {
		JPanel content = createResultPanel(run);
		overlayPane.showComponent(content);
	}

	protected JPanel createResultPanel(Experiment run) {
		final String name = getTabName();
		return createRunPanel(run, name);
	}

	/**
	 * DRC is kept as the fixed "DRC"; every other section uses its name in lower case, e.g.
	 * "Timing" becomes "timing".
	 */
	private String getTabName() {
		if (getSection().equals(ViewType.DRC)) {
			return "DRC";
		}
		final String name = getSection().getName().toLowerCase();
		return name;
	}

	/**
	 * Chooses one of three messages. A null run gives "<name> is not available". A finished run
	 * gives a "Change Report Strategy" button bound to that run type's settings command. An
	 * unfinished run gives a "Run Synthesis" or "Run Implementation" button. The last two are
	 * followed by " to see <name> results".
	 */
	protected JPanel createRunPanel(Experiment run, final String name) {
		ToolbarButton button;
		JPanel res;
		if (run != null) {
			CommandId cmdId = (run.isSynthesisRun() ? CommandId.RUN_SYNTHESIS : CommandId.RUN_IMPLEMENTATION);
			if(run.isDone()){
				button = createToolbarButton("Change Report Strategy ", run.isSynthesisRun() ? CommandId.SYNTH_SETTINGS : CommandId.IMPL_SETTINGS, new Action2() {
					@Override
					public void run() {
						// This callback runs only after the settings command itself has executed;
						// it does nothing unless merged settings are enabled.
						if (!AppEnvironment.isMergeSettings()) return;
						// The dialog is always found through the SYNTH_SETTINGS command, even for
						// implementation runs, and the callback stops if that dialog is missing or
						// not visible.
						SettingsDialog dlg = ((VivadoSettingsCommand) getProject().getConsoleFrame().getCommandRegistry().findCommand(CommandId.SYNTH_SETTINGS)).getSettingsDialog(false);
						if (dlg == null || !dlg.isVisible()) { return; }
						RunSettingsPage strategyPanel ;
						if (run.isImplementationRun()) {
							strategyPanel = (RunSettingsPage) dlg.findProjectPageByName("Implementation");
						} else {
							strategyPanel = (RunSettingsPage) dlg.findProjectPageByName("Synthesis");
						}
						// Focusing is deferred to a later event-queue pass, so it happens after
						// the events already queued for the dialog.
						SwingUtilities.invokeLater(()-> strategyPanel.focusStrategy());
														
						
					}
				});
				button.setBorder(null);
			} else {
				String commandName = (run.isSynthesisRun() ? "Run Synthesis" : "Run Implementation");
				CommandId cmdId2 = (run.isSynthesisRun() ? CommandId.RUN_SYNTHESIS : CommandId.RUN_IMPLEMENTATION);
				button = OverlayPanel.createActionButton(commandName, cmdId2.getResource(), createActionListener(cmdId2, null));
			}
			res = OverlayPanel.createEmptyPanel();
			res.add(button);
			res.add(OverlayPanel.createTextLabel(" to see " + name + " results"));
		} else {
			res = OverlayPanel.createTextLabel(name + " is not available");
		}
		return res;
	}

	/**
	 * Builds one inline sentence of buttons. With a non-empty prefix the display name is
	 * lowercased, e.g. "Open " + "Report" gives "Open report"; prefix must be non-null.
	 * Separators: for A, B, C the index 0 gets ",", index 1 (size-2) gets " or", and the last gets
	 * nothing, giving "A, B or C". A single command gets no separator.
	 */
	protected JPanel createCommandButtons(List<Command> commands, String prefix) {
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
		buttons.setBorder(ComponentUtils.createEmptyBorder());
		buttons.setOpaque(false);
		int index = 0;
		for (Command cmd : commands) {
			String buttonName = (prefix.length() > 0 ? prefix + cmd.getDisplayName(true).toLowerCase() : cmd.getDisplayName(true));
			ToolbarButton button = createToolbarButton(buttonName, cmd, null);
			buttons.add(button);
			String separator = "";
			if (index < commands.size() - 2) {
				buttons.add(new RecordableLabel(","));
			} else if (index == commands.size() - 2) {
				buttons.add(new RecordableLabel(" or"));
			}
			index++;
		}
		return buttons;
	}

	/**
	 * Same naming rule as createCommandButtons, but each command gets its own left-wrapped panel,
	 * for stacking on separate rows.
	 */
	protected List<JPanel> createCommandButtonPanels( List<Command> commands, String prefix) {
		List<JPanel> panels = new ArrayList<JPanel>();
		for (Command cmd : commands) {
			String buttonName = (prefix.length() > 0 ? prefix + cmd.getDisplayName(true).toLowerCase()
					                   : cmd.getDisplayName(true));
			JPanel panel = createCommandPanel(buttonName, cmd);
			panels.add(panel);
		}
		return panels;
	}

	/**
	 * Uses a ResourceJideButton2 with a 2-pixel inset instead of a ToolbarButton, but it shares
	 * the same click handling and hover listener.
	 */
	protected JPanel createCommandButton(String buttonName, Icon icon, Command cmd) {
		ResourceJideButton2 button = new ResourceJideButton2( buttonName, icon, cmd.getResource());
		button.setHorizontalAlignment(SwingConstants.LEFT);
		button.setBorder(ComponentUtils.createEmptyInsetsBorder(2, 2, 2, 2));
		button.addActionListener(createActionListener(cmd, null));
		button.addMouseListener(hoverListener);
		return wrapLeft(button);
	}

	/**
	 * Assumes the pane's UI is a CollapsiblePaneUI, otherwise the cast fails. Only the first
	 * button found in the title pane, taken to be the expand/collapse toggle, gets the tooltip.
	 */
	protected void updateCollapseTooltip() {
		CollapsiblePaneUI paneUi = (CollapsiblePaneUI) getUI();
		String tip = "Expand or collapse the content";
		List<Component> children = ComponentFinder.getAllComponents((Container) paneUi.getTitlePane());
		for( Component child : children ){
			if( child instanceof AbstractButton ){
				AbstractButton button = (AbstractButton) child;
				button.setToolTipText(ToolTipUtils.buildTip( tip, PaResource.BaseGadgetPane_EXPAND_OR_COLLAPSE_CONTENT ));
				break;
			}
		}
	}
	
	/**
	 * This and the following wrap/create*Panel helpers each build one button through the factories
	 * below and place it in wrapLeft.
	 */
	protected JPanel wrapCommandButton(String buttonName, Icon icon, Command cmd) {
		ToolbarButton button = createIconCommandButton(buttonName, icon, cmd, cmd.getResource(), null);
		return wrapLeft(button);
	}
	
	protected JPanel wrapCommandButtonWithAction(String buttonName, Icon icon,  Command cmd, Action2 action) {
		ToolbarButton button = createIconCommandButton(buttonName, icon, cmd, cmd.getResource(), action);
		return wrapLeft(button);
	}
	
	protected JPanel wrapCommandButtonWithResource(String buttonName, Icon icon, Command cmd, Resource2 resource, Action2 action) {
		ToolbarButton button = createIconCommandButton(buttonName, icon, cmd, resource, action);
		return wrapLeft(button);
	}
	
	protected JPanel createCommandPanel(String buttonName, Command cmd) {
		return createCommandPanelWithAction(buttonName, cmd, null);
	}
	
	protected JPanel createCommandPanelWithAction(String buttonName, Command cmd, Action2 action) {
		ToolbarButton button = createToolbarButton(buttonName, cmd, action);
		return wrapLeft(button);
	}
	
	protected JPanel createResourcePanel(String buttonName,  Resource2 resource, Action2 action) {
		JPanel res = wrapLeft(createActionToolbarButton(buttonName, resource, action));					
		return res;
	}
	
	protected JPanel createResourceCommandPanel(String rc, Resource2 resource, Command cmd) {
		return wrapLeft(createCommandToolbarButton(rc, resource, cmd));
	}
		
	protected JPanel createResourceHandlerPanel(String label, Resource2 resource, final CommandHandler handler) {
		return wrapLeft(createHandlerButton(label, resource, handler));
	}

	/**
	 * A 3-pixel horizontal gap also pads the left edge, so wrapped buttons line up with
	 * createCommandButtons rows.
	 */
	protected JPanel wrapLeft(Component button) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
		panel.setBorder(ComponentUtils.createEmptyBorder());
		panel.setOpaque(false);
		panel.add(button);
		return panel;
	}
	
	/**
	 * Same as wrapLeft but with zero gap, so the component sits flush with the panel edge.
	 */
	protected JPanel wrapCenter(Component button) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.setBorder(ComponentUtils.createEmptyBorder());
		panel.setOpaque(false);
		panel.add(button);
		return panel;
	}
	
	/**
	 * A null handler, or one that is not executable right now, makes the click do nothing.
	 */
	private ToolbarButton createHandlerButton(String label, Resource2 resource, final CommandHandler handler) {
		return createButtonWithListener(label, resource, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				if( handler != null && handler.isExecutable() ){
					handler.execute();
				}
			}
		});
	}
	
	private ToolbarButton createCommandToolbarButton(String label, Resource2 resource, Command cmd) {
		return createButtonWithListener( label, resource, createActionListener( cmd, null ));
	}
	
	/**
	 * The Action2, if any, is chained after the command inside createActionListener; a null icon
	 * falls back to the default icon in createButtonWithIcon.
	 */
	protected ToolbarButton createIconCommandButton(String buttonName, Icon icon, Command cmd,
																									Resource2 resource,
																									Action2 action) {
		return createButtonWithIcon(buttonName, icon, resource, createActionListener(cmd, action));
	}
	
	protected ToolbarButton createToolbarButton(String buttonName, Command cmd, Action2 action) {
		return createIconCommandButton(buttonName, null, cmd, cmd.getResource(), action);
	}
	
	/**
	 * The action is called directly on every click, so it must be non-null.
	 */
	protected ToolbarButton createActionToolbarButton(String buttonName,  Resource2 resource, final Action2 action) {
		return createButtonWithListener(buttonName, resource, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				action.run();
			}
		});
	}
	
	public ToolbarButton createButtonWithListener(String label, Resource2 resource, ActionListener listener) {
		return createButtonWithIcon(label,  null, resource, listener);
	}
	
	/**
	 * A null icon is replaced by the default icon; createPlainButton skips this step to get a
	 * button with no icon.
	 */
	protected ToolbarButton createButtonWithIcon(String label, Icon icon, Resource2 resource, ActionListener  listener) {
		if(icon == null){
			icon = getDefaultIcon();
		}
		return buildToolbarButton(label, icon, resource, listener);
	}
	
	public ToolbarButton createPlainButton(String label, Resource2 resource, ActionListener listener) {
		return buildToolbarButton(label, null, resource, listener);		
	}
	
	/**
	 * Gives the button a plain JLabel's border so it lines up with ordinary labels, and attaches
	 * the shared tooltip listener.
	 */
	private ToolbarButton buildToolbarButton(String label, Icon icon, Resource2 resource, ActionListener  listener) {
		ToolbarButton button = new ToolbarButton( label, icon, resource);
		button.setHorizontalAlignment(SwingConstants.LEFT);
		button.setBorder( new JLabel().getBorder());
		button.addActionListener(listener);
		button.addMouseListener(hoverListener);
		return button;
	}
	
	/**
	 * The handler is looked up on every click rather than when the button is built, so
	 * executability reflects the project's current state. The Action2 runs only after a successful
	 * execute. Otherwise hasBackgroundTask is called and its result is ignored. host.getHost()
	 * must be a PlanAheadTab or each click fails on the cast.
	 */
	protected ActionListener createActionListener(Command cmd, Action2 action) {
		final Command cmd2 = cmd;
		final Action2 action2 = action;
		
		ActionListener listener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				PlanAheadTab dw = (PlanAheadTab) host.getHost();
				CommandHandler handler = host.getHost().findCommand(cmd2);
				if( handler != null && handler.isExecutable()){
					handler.execute();	
					if (action2 != null) {
						action2.run();
					}
				} else {
					dw.hasBackgroundTask();
				}
			}
		};
		return listener;
	}

	/**
	 * Same as createTextField but also binds the resource. Both use getButtonBorder, so the field
	 * text starts where icon-button labels start.
	 */
	public ResourceTextField createResourceTextField(FormPanel sheet,  int colIndex,  int rowIndex, String label, String value, Resource2 resource, boolean expand) {
		ResourceTextField column;
		column = sheet.addTextFieldWithLabel(colIndex, rowIndex, label, value, expand);
		column.setResource(resource);
		column.setBorder( getButtonBorder());	
		column.setOpaque(false);
		return column;
	}
	
	public ResourceTextField createTextField(FormPanel sheet,  int colIndex,  int rowIndex, String label, String value, boolean expand) {
		ResourceTextField column;
		column = sheet.addTextFieldWithLabel(colIndex, rowIndex, label, value, expand);
		column.setBorder( getButtonBorder());	
		column.setOpaque(false);
		return column;
	}
	
    protected RecordableLabel createIconTextLabel(String text) {
    	RecordableLabel label = new RecordableLabel(text, getDefaultIcon(), SwingConstants.LEADING);
    	return label;
    }
	
    /**
     * Places a label with the default icon in the sheet cell at the given column and row.
     */
    protected RecordableLabel createLabelWithIcon(FormPanel sheet,  int colIndex,  int rowIndex,  String iconValue, boolean expand) {
    	RecordableLabel column;
    	Icon defaultIcon = getDefaultIcon();
    	column = sheet.addIconLabel(colIndex, rowIndex, iconValue, defaultIcon, expand);
    	return  column;
    }
	/**
	 * Gets the button border, so multi-line text aligns with the text of buttons that have icons.
	 */
	protected MultilineBindingLabel createMultilineLabel(String value) {
		MultilineBindingLabel multiLine =  new MultilineBindingLabel(value);
		multiLine.setBorder(getButtonBorder());
		return multiLine;
	}
	/**
	 * No-argument callback that the button factories run after a command executes, or on its own
	 * for resource buttons.
	 */
	public interface Action2 {
		void run();
	}
	
	/**
	 * Reloads the icon through Icons on every call; getButtonBorder depends on its width.
	 */
	protected ImageIcon getDefaultIcon() {
		return Icons.loadIcon(Icons.defaultIconName());
	}
	
	/**
	 * Computed once and reused. The left inset is the icon width plus the label's icon-text gap
	 * plus the label's own left inset; e.g. a 16-pixel icon, gap 4 and inset 0 give 20. A label
	 * with no border counts as zero insets.
	 */
	protected Border getButtonBorder() {
		if (toolbarBorder == null) {
			RecordableLabel label = new RecordableLabel("XXX", null );
			Icon icon = getDefaultIcon();
			Border line = label.getBorder();
			
			final Insets buttonBorder = (line == null ? new Insets(0, 0, 0, 0) : line.getBorderInsets(label));

			int leftMargin = icon.getIconWidth() + label.getIconTextGap() + buttonBorder.left;
			toolbarBorder = BorderFactory.createEmptyBorder(buttonBorder.top, leftMargin, buttonBorder.bottom, buttonBorder.right);
		}
		return toolbarBorder;
	}



	protected Design getImplResults() {
		return findResult(Design.DesignMode.IMPL_RESULTS);
	}
	
	protected Design getSynthResults() {
		return findResult(Design.DesignMode.SYNTH_RESULTS);
	}
	
	protected Design getElabResults() {
		return findResult(Design.DesignMode.ELAB_RESULTS);
	}

	/**
	 * Returns the first design of the given mode that reports itself consistent, or null when
	 * there is none or the collection is empty.
	 */
	private Design findResult(Design.DesignMode mode) {
		Design result = null;
		java.util.Collection<Design> designs = ((PlanAheadTab) host.getHost()).getProject().getProjectsOfType(mode);
		for (Design design : designs) {
			if (design.isConsistent()) {
				result = design;
				break;
			}
		}
		return result;
	}
	

	/**
	 * Returns the primary run only when it is done, otherwise null; it assumes the project has a
	 * primary run.
	 */
	protected Experiment getImplRun() {
		if (((PlanAheadTab) host.getHost()).getProject().getPrimaryRun().isDone()) {
			return ((PlanAheadTab) host.getHost()).getProject().getPrimaryRun();
		} else {
			return null;
		}
	}

	/**
	 * The secondary run is considered only for RTL projects, because && short-circuits, and it is
	 * returned only when done.
	 */
	protected Experiment getSynthRun() {
		if (((PlanAheadTab) host.getHost()).getProject().isRtlDesign() && ((PlanAheadTab) host.getHost()).getProject().getSecondaryRun().isDone()) {
			return ((PlanAheadTab) host.getHost()).getProject().getSecondaryRun();
		} else {
			return null;
		}
	}

	/**
	 * Unlike the other accessors this casts the host to ProjectDesignWindow. It prefers the
	 * primary run and falls back to the secondary, which may itself be null.
	 */
	protected Experiment getCurrentRun() {
		ProjectDesignWindow pc = (ProjectDesignWindow) host.getHost();
		ProjectManager pm = pc.getProject();
		return (pm.getPrimaryRun() != null ? pm.getPrimaryRun() : pm.getSecondaryRun());
	}
	
	protected ProjectManager getProjectManager() {
		return ((PlanAheadTab) host.getHost()).getProject();
	}

	/**
	 * After this every host-based accessor and click listener would hit a null host, so call it
	 * only when the panel is being discarded.
	 */
	public void cleanup() {
		this.host = null;
	}

	public DockableView getHost() {
		return this.host;
	}
	
	/**
	 * Sends the listener to the event bus for six event types; the run events carry the project
	 * manager and the report events carry a null source.
	 */
	protected void registerCommands(TclEventListener listener) {
		ProjectManager pm = ((PlanAheadTab)host.getHost()).getProject();
		EventBus.getInstance().dispatch(EventType.RUN_MODIFY, pm, listener);
		EventBus.getInstance().dispatch(EventType.RUN_CURRENT, pm, listener);
		EventBus.getInstance().dispatch(EventType.RUN_ADD, pm, listener);
		EventBus.getInstance().dispatch(EventType.RUN_DELETE, pm, listener);
		EventBus.getInstance().dispatch(EventType.REPORT_DELETE, null, listener);
		EventBus.getInstance().dispatch(EventType.REPORT_MODIFY, null, listener);
	}
	
	public PlanAheadTab getProject() {
		return (PlanAheadTab)host.getHost();
	}

	/**
	 * Puts a horizontal rule at column 0 of the given row, with the expand flag set so it
	 * stretches.
	 */
	protected void addSeparator( FormPanel contents, int row ){
		JSeparator sep = new JSeparator( JSeparator.HORIZONTAL );
		contents.addComponentRow(0,row, sep, true );
	}
}
