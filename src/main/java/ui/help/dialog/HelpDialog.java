/*
 * Builds a Swing dialog from a BindingSpec.Topic. The topic sets the title, modality, sizing, a
 * header toolbar of generic icon buttons, the footer buttons, and a body that is either one
 * scrolling grid or a filterable table of contents whose selected entry is shown beside the list.
 * The dialog is registered in BindingRegistry under the topic's binding key from construction
 * until hide2, and setTopic moves that entry and rebuilds. The primary and secondary buttons call
 * openTopic, which sends a request carrying the button key to a ValueUpdateTask run inside a
 * ProgressDialog; onTopicChanged then pushes returned text specs into matching NumericField
 * components.
 */
package ui.help.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.binding.BindingRegistry;
import ui.binding.button.BindableButton;
import ui.binding.button.BindableIconButton;
import ui.d.grid.GridComponent;
import ui.d.grid.GridPanel;
import ui.forms.input.NumericField;
import ui.forms.progress.ValueUpdateTask;
import ui.binding.spec.BindingSpec;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.filter.FilterPanel;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.wrap.ScrollPane;

public class HelpDialog extends StandardDialog2 {
	/**
	 * Topic currently driving the dialog; its binding key is the registry key, so replacing it
	 * through setTopic keeps the registration in step.
	 */
	private BindingSpec.Topic topic;
	
	/**
	 * Created only when the topic has a table of contents; the TOC listeners rely on
	 * createTocComponent having set it.
	 */
	private FilterableList tocList;
	/**
	 * Shown in the content area whenever the selected list value is not a Component, for example
	 * when nothing is selected.
	 */
	private RecordableLabel placeholderLabel;
	/**
	 * Stays null unless the topic has at least one generic item; createHeaderPanel checks for null
	 * before adding it.
	 */
	private ToolBarPanel genericPanel;
	
	/**
	 * Default size, used when the topic neither requests fit-to-content sizing nor gives preferred
	 * bounds.
	 */
	private static final int PREFERRED_WIDTH = ComponentUtils.scaleFloat(800f);
	private static final int PREFERRED_HEIGHT = ComponentUtils.scaleFloat(650f);
	/**
	 * Floors for the scaled preferred bounds in applySizing, so a small requested size still
	 * yields at least these values.
	 */
	private static final int MIN_WIDTH = ComponentUtils.scaleFloat(400f);
	private static final int MIN_HEIGHT = ComponentUtils.scaleFloat(300f);
	
	public HelpDialog(Component parent, BindingSpec.Topic topic) {
		// Empty title here; applyTopicSettings sets the real title later if the topic has one.
		super(parent, "");
		this.topic = topic;
		// Lets other code look this dialog up by key; hide2 and setTopic remove the entry again.
		BindingRegistry.register(this.topic.getBindingKey(), this);
	}
	
	@Override
	public void hide2() {
		// Removes the registration made in the constructor or in setTopic before the base class
		// hides the dialog.
		BindingRegistry.unregister(topic.getBindingKey());
		// When idle and a secondary key exists, the dismiss button is clicked in code, firing its
		// listeners, including the openTopic listener that createSecondaryButton adds when the
		// secondary spec is found and visible.
		if (isIdle()) {
			if (topic.hasSecondaryButtonKey()) {
				getDismissButton().doClick();
			}
		}
		super.hide2();
	}
	
	/**
	 * The request is built first; with create true the launch is deferred to the event queue
	 * through invokeLater, otherwise it happens at once on the calling thread. Both paths skip the
	 * launch while a task is running and the pending flag is unset.
	 */
	public void openTopic(String buttonKey, String topicName, boolean create) {
		BindingSpec.Request request = buildRequest(buttonKey, topicName);
		if (create) {
			SwingUtilities.invokeLater(() -> {
				// Checked inside the deferred block so the state is read when the launch actually
				// happens, not when it was queued.
				if (AppEnvironment.isTaskRunning() && !AppEnvironment.isPendingFlag()) {
					return;
				}
				ValueUpdateTask updateTask = createResultDialog(request);
				new ProgressDialog(GuiActions.getOwnerWindow(), updateTask).start();
			});
		} else {
			if (AppEnvironment.isTaskRunning() && !AppEnvironment.isPendingFlag()) {
				return;
			}
			ValueUpdateTask updateTask = createResultDialog(request);
			new ProgressDialog(GuiActions.getOwnerWindow(), updateTask).start();
		}
	}
	
	/**
	 * Subclasses can supply a different task here; the task receives this dialog as its target.
	 */
	protected ValueUpdateTask createResultDialog(BindingSpec.Request params) {
        return new ValueUpdateTask(params, this);
    }

	/**
	 * Only the anchor (the button key) and topic name are set; the button listeners pass an empty
	 * topic name.
	 */
	protected BindingSpec.Request buildRequest(String buttonKey, String topicName) {
		BindingSpec.Request.Builder requestBuilder = BindingSpec.Request.newBuilder();
		BindingSpec.Params.Builder paramsBuilder = requestBuilder.getParamsBuilder();
		paramsBuilder.setAnchor(buttonKey).setTopicName(topicName);
		return requestBuilder.build();
	}

	/**
	 * Moves the registry entry from the old key to the new one, then reruns init so the dialog
	 * reflects the new topic.
	 */
	public void setTopic(BindingSpec.Topic topic) {
		BindingRegistry.unregister(this.topic.getBindingKey());
		this.topic = topic;
		BindingRegistry.register(this.topic.getBindingKey(), this);
		init();
	}
	
	public void onTopicChanged(BindingSpec.Topic topic) {
		// Updates meant for another topic are ignored.
		if (topic.getBindingKey() != this.topic.getBindingKey()) {
			return;
		}
		// A topic grid takes precedence; otherwise only top-level TOC sections that carry a grid
		// are updated, the same sections createTocModel turns into list entries.
		if (topic.hasGrid()) {
			addSectionItems(topic.getGrid());
		} else if (topic.hasToc()) {
			BindingSpec.Toc toc = topic.getToc();
			for (int i = 0; i < toc.getSectionCount(); i++) {
				BindingSpec.Section section = toc.getSection(i);
				if (section.hasGrid()) {
					addSectionItems(section.getGrid());
				}
				for (int j = 0; j < section.getSectionsCount(); j++) {
					// nested sections are not processed
				}
			}
		}
	}

	private void addSectionItems(BindingSpec.Grid grid) {
		for (int i = 0; i < grid.getSpecCount(); i++) {
			BindingSpec.Spec spec = grid.getSpec(i);
			applyFieldUpdates(spec);
		}
	}
	
	/**
	 * Only TEXTFIELD options are handled: for each, every NumericField under this dialog is
	 * searched and those with a matching binding key receive the text spec through applyModel. The
	 * search repeats per option, so the cost grows with options times fields.
	 */
	public void applyFieldUpdates(BindingSpec.Spec spec) {
		for (int i = 0; i < spec.getItemCount(); i++) {
			BindingSpec.Option option = spec.getItem(i);
			switch (option.getType()) {
				case TEXTFIELD:
					BindingSpec.TextSpec textSpec = option.getTextSpec();
					List<Component> comps = ComponentFinder.findAllOfType(this, NumericField.class);
					for (Component comp : comps) {
						NumericField numField = (NumericField) comp;
						if (numField.getBindingKey() == textSpec.getBindingKey()) {
							numField.applyModel(textSpec);
						}
					}
					break;
			}
		}
	}
	
	/**
	 * The title is set only when present, while modality always comes from the topic. A nested
	 * topic opens a second HelpDialog owned by this one, deferred with invokeLater so it is built
	 * after the current event finishes.
	 */
	protected void applyTopicSettings() {
		if (topic.hasTitle()) {
			setTitle(topic.getTitle());
		}
		setModal(topic.getModal());
		applySizing();
		if (topic.hasNestedTopic()) {
			SwingUtilities.invokeLater(() -> {
                // Constructing it registers the nested topic's key; init applies its settings
                // before it is shown centered.
                HelpDialog dialog = new HelpDialog(HelpDialog.this, topic.getNestedTopic());
                dialog.init();
                dialog.showCentered();
            });
		}
	}
	
	/**
	 * Adds an icon button for each item marked generic and not hidden; a non-empty list whose
	 * items all fail that test still yields an empty panel, which is then added to the header.
	 */
	protected void addGenericItems() {
		if (topic.hasGenericItems()) {
			if (topic.getGenericItems().getItemCount() > 0) {
				BindingSpec.GenericItems genericItems = topic.getGenericItems();
				genericPanel = new ToolBarPanel("Generic Gui");
				for (int i = 0; i < genericItems.getItemCount(); i++) {
					BindingSpec.ButtonSpec buttonSpec = genericItems.getItem(i);
					if (buttonSpec.getGeneric() && !buttonSpec.getHidden()) {
						setOptionType(buttonSpec);
					}
				}
			}
		}
	}

	/**
	 * Packing needs both auto-size and fit-to-content. Otherwise preferred bounds plus 25 are
	 * scaled, then raised to the minimums: bounds 300x200 give scaleFloat(325) and
	 * scaleFloat(225), each replaced by MIN_WIDTH or MIN_HEIGHT if smaller. Without bounds the
	 * default size applies.
	 */
	protected void applySizing() {
		if (topic.hasResizable()) {
			setResizable(topic.getResizable());
		}
		if (topic.getAutoSize() && topic.getFitToContent()) {
			pack();
		} else {
			if (topic.hasPreferredBounds()) {
				int scaledWidth = ComponentUtils.scaleFloat(topic.getPreferredBounds().getWidth() + 25);
				int scaledHeight = ComponentUtils.scaleFloat(topic.getPreferredBounds().getHeight() + 25);
				setPreferredDimensions(Math.max(MIN_WIDTH, scaledWidth), Math.max(MIN_HEIGHT, scaledHeight));
			} else {
				setPreferredSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));
			}
		}
		// Scaled minimum bounds are applied whichever sizing branch ran above.
		if (topic.hasMinimumBounds()) {
			setMinimumSize(ComponentUtils.scaledCopy(new Dimension(topic.getMinimumBounds().getWidth(), topic.getMinimumBounds().getHeight())));
		}
	}
	
	@Override
	protected void init() {
		// Topic settings (title, modality, size, nested topic) are applied only after the base
		// initialization.
		super.init();
		applyTopicSettings();
	}
	
	@Override
	protected JPanel createHeaderPanel() {
		// Generic items are collected here, so genericPanel is rebuilt each time the header is
		// created; it is placed at the bottom of the base header.
		JPanel header = super.createHeaderPanel();
		addGenericItems();
		if (genericPanel != null) {
			header.add(genericPanel, BorderLayout.SOUTH);
		}
		return header;
	}
	
	/**
	 * Collects buttons in the order primary, alternatives, secondary and passes them to
	 * layoutButtons; a missing or hidden primary or secondary button is left out.
	 */
	@Override
	protected void initButtons(JPanel buttonPanel) {
		super.initButtons(buttonPanel);
		List<ResourceJButton> buttons = new ArrayList<>();
		ResourceJButton primaryButton = createPrimaryButton();
		if (primaryButton != null) {
			buttons.add(primaryButton);
		}
		List<ResourceJButton> altButtons = addAlternativeButtons(buttonPanel);
		buttons.addAll(altButtons);
		ResourceJButton secondaryButton = createSecondaryButton();
		if (secondaryButton != null) {
			buttons.add(secondaryButton);
		}
		layoutButtons(buttons);
	}
	
	@Override
	protected String getTitleText() {
		return topic.hasDescription() ? topic.getDescription() : "";
	}
	
	/**
	 * Forms are GridComponent instances; the titled variant adds a titled border and 3-pixel
	 * insets.
	 */
	@Override
	protected FormPanel createFormPanel() {
		return new GridComponent();
	}
	
	@Override
	protected FormPanel createTitledForm(String title) {
		return new GridComponent(ComponentUtils.createTitledBorder(title), new Insets(3, 3, 3, 3));
	}

	@Override public void closeDialog()                  { super.closeDialog(); }
	@Override public void cleanup()                      { super.cleanup(); }
	@Override protected Component createSideComponent()  { return super.createSideComponent(); }
	@Override protected JPanel createFooter2()           { return super.createFooter2(); }
	@Override protected void layoutDialog()              { super.layoutDialog(); }

	/**
	 * Grid topics get one scrolling section, TOC topics get the filterable list, and a topic with
	 * neither gets a null body.
	 */
	@Override
	protected Component createBodyComponent() {
		if (topic.hasGrid()) {
			return createSectionComponent(topic.getGrid());
		} else if (topic.hasToc()) {
			return createTocComponent(topic.getToc());
		}
		return null;
	}
	
	/**
	 * Requires genericPanel to exist, which addGenericItems ensures by creating it before its
	 * loop.
	 */
	private void setOptionType(BindingSpec.ButtonSpec spec) {
		BindableIconButton iconButton = new BindableIconButton(spec);
		genericPanel.addButton(iconButton);
	}
	
	/**
	 * Reuses the base default button instead of creating one. Without a primary key the button is
	 * hidden; with a key but no matching or visible spec, null is returned and visibility is left
	 * as it was. If several specs share the key, the last one wins.
	 */
	private ResourceJButton createPrimaryButton() {
		if (!topic.hasPrimaryButtonKey()) {
			getDefaultButton2().setVisible(false);
			return null;
		}
		BindingSpec.ButtonSpec buttonSpec = null;
		for (BindingSpec.ButtonSpec spec : topic.getButtonsList()) {
			if (spec.getBindingKey().equals(topic.getPrimaryButtonKey())) {
				buttonSpec = spec;
			}
		}
		if (buttonSpec == null) {
			return null;
		}
		if (buttonSpec.getHidden()) {
			return null;
		}
		String text = buttonSpec.getText();
		String tooltip = buttonSpec.getTooltip();
		String buttonKey = buttonSpec.getBindingKey();
		ActionListener actionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				openTopic(buttonKey, "", true);
			}
		};
		ResourceJButton defaultBtn = getDefaultButton2();
		// An empty tooltip is not applied, so any existing one is kept.
		if (text != null) {
			defaultBtn.setText(text);
		}
		if (tooltip != null && !tooltip.isEmpty()) {
			defaultBtn.setToolTipText(tooltip);
		}
		defaultBtn.setVisible(true);
		defaultBtn.setDefaultCapable(true);
		defaultBtn.addActionListener(actionListener);
		// As the root pane default button it is triggered by Enter.
		getRootPane().setDefaultButton(defaultBtn);
		// Clearing the preferred size lets the new text decide the button's width.
		defaultBtn.setPreferredSize(null);
		defaultBtn.revalidate();
		defaultBtn.repaint();
		return defaultBtn;
	}

	/**
	 * Same pattern as the primary button, applied to the dismiss button; unlike that path, a
	 * missing secondary key leaves the dismiss button untouched rather than hiding it.
	 */
	private ResourceJButton createSecondaryButton() {
		if (!topic.hasSecondaryButtonKey()) {
			return null;
		}
		BindingSpec.ButtonSpec buttonSpec = null;
		for (BindingSpec.ButtonSpec spec : topic.getButtonsList()) {
			if (spec.getBindingKey().equals(topic.getSecondaryButtonKey())) {
				buttonSpec = spec;
			}
		}
		if (buttonSpec == null) {
			return null;
		}
		if (buttonSpec.getHidden()) {
			return null;
		}
		String text = buttonSpec.getText();
		String tooltip = buttonSpec.getTooltip();
		String buttonKey = buttonSpec.getBindingKey();
		ActionListener actionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				openTopic(buttonKey, "", true);
			}
		};
		ResourceJButton dismissBtn = getDismissButton();
		if (text != null) {
			dismissBtn.setText(text);
		}
		if (tooltip != null && !tooltip.isEmpty()) {
			dismissBtn.setToolTipText(tooltip);
		}
		dismissBtn.setVisible(true);
		dismissBtn.addActionListener(actionListener);
		dismissBtn.setPreferredSize(null);
		dismissBtn.revalidate();
		dismissBtn.repaint();
		return dismissBtn;
	}

	/**
	 * Every topic item other than the primary and secondary button, and not hidden, becomes a
	 * BindableButton added under the "ALTERNATIVE" constraint, in item order.
	 */
	private List<ResourceJButton> addAlternativeButtons(JPanel buttonPanel) {
		List<ResourceJButton> buttons = new ArrayList<>();
		for (int i = 0; i < topic.getItemCount(); i++) {
			BindingSpec.ButtonSpec buttonSpec = topic.getItem(i);
			if (topic.hasPrimaryButtonKey() && topic.getPrimaryButtonKey().equals(buttonSpec.getBindingKey())) {
				continue;
			}
			if (topic.hasSecondaryButtonKey() && topic.getSecondaryButtonKey().equals(buttonSpec.getBindingKey())) {
				continue;
			}
			if (!buttonSpec.getHidden()) {
				BindableButton btn = new BindableButton(buttonSpec);
				buttonPanel.add(btn, "ALTERNATIVE");
				buttons.add(btn);
			}
		}
		return buttons;
	}
	
	/**
	 * Wraps the grid in a HighlightPanel with 8-pixel padding inside a ScrollPane named by the
	 * title, which the TOC renderer shows as entry text. The grid sits at WEST, so it keeps its
	 * preferred width instead of stretching.
	 */
	private ScrollPane createSectionView(BindingSpec.Grid grid, String title, boolean emptyBorder) {
		FilterPanel.HighlightPanel panel = new FilterPanel.HighlightPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(ComponentUtils.createEmptyInsetsBorder(8, 8, 8, 8));
		ScrollPane scrollPane = new ScrollPane(panel);
		scrollPane.setName(title);
		if (emptyBorder) {
			scrollPane.setBorder(ComponentUtils.createEmptyBorder());
		}
		GridPanel gridPanel = new GridPanel(grid);
		panel.add(gridPanel, BorderLayout.WEST);
		return scrollPane;
	}
	
	private Component createSectionComponent(BindingSpec.Grid grid) {
		ScrollPane panel = createSectionView(grid, grid.getTitle(), false);
		return panel;
	}
	
	private Component createTocComponent(BindingSpec.Toc toc) {
		final String name = "Toc List";
		tocList = new FilterableList(Messages.HGenericDialog_TOC_LIST) {
			@Override
			public String getToolTipText(MouseEvent e) {
				return null;
			}
			@Override
			public Insets getInsets() {
				return new Insets(3, 3, 3, 3);
			}
		};
		// The model and placeholder must exist before the initial selection below, since the
		// selection listener reads the list items and may fall back to the placeholder.
		tocList.setModel(createTocModel(toc));
		configureTocList();
		FilterPanel scrollPanel = new FilterPanel(tocList, tocList.getResource());
		scrollPanel.setFilterBarSize(ComponentUtils.scaledDimension(150, 700));
		scrollPanel.setContentSize(ComponentUtils.scaledCopy(new Dimension(600, 600)));
		bindTocSelection(scrollPanel);
		placeholderLabel = new RecordableLabel("Select item in left panel");
		placeholderLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Defaults to the first entry, or the topic's default selection, an index into the
		// filtered entry list.
		int selection = 0;
		if (toc.hasDefaultSelection()) {
			selection = toc.getDefaultSelection();
		}
		tocList.setSelectedIndex(selection);
		return scrollPanel;
	}
	
	/**
	 * Only top-level sections with a grid become entries, so list indexes follow this filtered
	 * order: sections [no grid, grid] give a single entry at index 0.
	 */
	private ListModel createTocModel(BindingSpec.Toc toc) {
		DefaultListModel model = new DefaultListModel();
		for (int i = 0; i < toc.getSectionCount(); i++) {
			BindingSpec.Section section = toc.getSection(i);
			if (section.hasGrid()) {
				ScrollPane tab = createSectionView(section.getGrid(), section.getTitle(), true);
				model.addElement(tab);
			}
			for (int j = 0; j < section.getSectionsCount(); j++) {
				// nested sections are not processed
			}
		}
		return model;
	}
	
	private void bindTocSelection(FilterPanel scrollPanel) {
		tocList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent event) {
				// On every selection event, adjusting ones included, each entry's HighlightPanel
				// recomputes matches for the quick-filter text; entries are ScrollPanes, so the
				// viewport view is unwrapped first.
				for (Object obj : tocList.getItems()) {
					if (obj instanceof ScrollPane) {
						obj = ((ScrollPane)obj).getViewport().getView();
					}
					FilterPanel.HighlightPanel panel = (FilterPanel.HighlightPanel)obj;
					panel.collectMatches(tocList.getQuickFilterField());
				}
				// Content is swapped only once the selection has settled.
				if (!event.getValueIsAdjusting()) {
					Object obj = tocList.getSelectedValue();
					Component tab = obj instanceof Component ? (Component)obj : placeholderLabel;
					scrollPanel.setContent(tab);
					// After switching, the shown panel scrolls to its first match, with the match
					// bounds converted into the panel's coordinates.
					if (tab instanceof FilterPanel.HighlightPanel || (tab instanceof ScrollPane && ((ScrollPane)tab).getViewport().getView() instanceof FilterPanel.HighlightPanel)) {
						FilterPanel.HighlightPanel hp = (FilterPanel.HighlightPanel)(tab instanceof FilterPanel.HighlightPanel ? tab : ((ScrollPane)tab).getViewport().getView());
						if (!hp.getMatches().isEmpty()) {
							Component comp = hp.getMatches().get(0);
							hp.scrollRectToVisible(SwingUtilities.convertRectangle(comp, comp.getBounds(), hp));
						}
					}
				}
			}
		});
	}
	
	private void configureTocList() {
		// Each entry is rendered by its component name, which is the section title set in
		// createSectionView.
		tocList.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				this.setText(((Component)value).getName());
				return this;
			}
		});
		tocList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tocList.getQuickFilterField().addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// When the search text changes, the first entry is selected if nothing is selected
				// and the list is not empty, then matches are recomputed in all entries.
				if ("searchText".equals(evt.getPropertyName())) {
					if (tocList.getSelectedValue() == null) {
						if (!tocList.getItems().isEmpty()) {
							tocList.setSelectedIndex(0);
						}
					}
					for (Object obj : tocList.getItems()) {
						if (obj instanceof ScrollPane) {
							obj = ((ScrollPane)obj).getViewport().getView();
						}
						FilterPanel.HighlightPanel panel = (FilterPanel.HighlightPanel)obj;
						panel.collectMatches(tocList.getQuickFilterField());
					}
				}
			}
		});
	}
}
