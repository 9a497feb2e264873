/*
 * Builds a form for choosing how QoR suggestion files are used: an enable/disable radio pair, a
 * check box to specify a file, a combo box listing suggestion files, and check boxes for copying
 * sources, auto-applying and applying to the parent run. The combo box holds SrcFile entries from
 * the project's utility set or plain path strings picked through a file dialog, plus two sentinel
 * strings. Listeners call updateEnabledStates and updateCopyState so the controls track the radio
 * choice and the kind of item selected. Callers read the result through getFile,
 * isCopySourcesSelected, isAutoApply and isApplyParent, after validateSelection.
 */
package ui.dlg.report2;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.data.common.FeatureFlags;
import ui.data.design.DesignGraphManager;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.data.experiment.Experiment;
import ui.dlg.base.FormPanel;
import ui.dlg.chooser.FileDialogs;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.e.icon.Icons;

public class QoRSuggestionsChooserPanel extends FormPanel {

	/**
	 * Sentinel entries stored as plain strings in the combo box; every check tells them apart from
	 * SrcFile items and browsed paths with equals.
	 */
	private static final String NO_SOURCES_ITEM = "No Existing Utility Sources";
	private static final String ADD_SUGGESTION_ITEM = "Add new RQS suggestions";

	private String m_title;
	private String initialFile;
	private ProjectManager project;
	private ButtonGroup buttonGroup = new ButtonGroup();
	private ResourceRadioButton disableOption;
	private ResourceRadioButton enableOption;

	private CheckBox specifyFileOption;
	private ResourceComboBox suggestionComboBox;
	private CheckBox copySourcesOption;
	private CheckBox applyParentOption;

	private CheckBox autoApplyOption;
	private Component parent;

	/**
	 * Runs whose descriptors seed the auto-apply and apply-parent check boxes in init.
	 */
	private Collection<Experiment> runs;

	public QoRSuggestionsChooserPanel(Component parent, String title, ProjectManager project, String initialFile,
			Collection<Experiment> runs) {
		this.parent = parent;
		m_title = title;
		this.project = project;
		this.initialFile = initialFile;
		this.runs = runs;
		// init reads every field set above, so it must run last.
		init();
	}

	private void init()
	{
		int row = 0;

		enableOption = new ResourceRadioButton("Enable suggestions", buttonGroup,
				true, (Resource2) null);
		// The disable side is handled by the item listener on disableOption; both buttons share
		// buttonGroup, so choosing either one updates the controls.
		enableOption.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateEnabledStates();
				updateCopyState();
			}
		});

		specifyFileOption = new CheckBox("Specify suggestion file", true, true,
				Strings2.QoRSuggestionsChooserPanel_SPECIFY_SUGGESTION_FILE);

		specifyFileOption.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Toggling the box enables or disables the combo box directly, without looking at
				// the enable radio.
				suggestionComboBox.setEnabled(specifyFileOption.isChecked());
				suggestionComboBox.requestFocus();
              // A project source disables copying and a chosen path string enables it while the
              // option is checked. The sentinels leave the copy state as it was.
              if(suggestionComboBox.getSelectedItem() instanceof SrcFile) {
            	  copySourcesOption.setEnabled(false);
              }else if(suggestionComboBox.getSelectedItem().equals(ADD_SUGGESTION_ITEM)||suggestionComboBox.getSelectedItem().equals(NO_SOURCES_ITEM)) {
            	  
              } else {
            	  copySourcesOption.setEnabled(specifyFileOption.isChecked());
              }
			}
		});

		addComponentRow(0, row++, enableOption, false);

		String comboBoxLabel = "Combo Box";

		// Created after the listeners above, which only reach the field when they fire.
		suggestionComboBox = new SuggestionComboBox(Strings2.QoRSuggestionsChooserPanel_COMBO_BOX);
		suggestionComboBox.setPreferredWidth(200);

		suggestionComboBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// A project SrcFile turns copying off and puts its full path in the tooltip.
				if(suggestionComboBox.getSelectedItem() instanceof SrcFile) {
					copySourcesOption.setEnabled(false);
					suggestionComboBox.setToolTipText(((SrcFile) suggestionComboBox.getSelectedItem()).getFullPath());
					copySourcesOption.setEnabled(false);
				} else if(suggestionComboBox.getSelectedItem().equals(ADD_SUGGESTION_ITEM)) {
					String title = "Select a file";
					boolean existing = false;
					ExtensionFileFilter filter = FileFilters.getSuggestionFileFilter();
					
					// The file dialog opens later on the event thread, after this action event
					// finishes; a picked path is added as a String, selected, shown in the
					// tooltip, and copying is enabled.
					SwingUtilities.invokeLater(() -> {
					String dir = "";
					String fileName = FileDialogs.selectFileWithFilters(parent, title,
							Collections.singletonList(filter), dir, existing);
					// An empty result or a path already in the list leaves the list unchanged.
					if(StringUtils2.isNotEmpty(fileName) && !suggestionComboBox.containsItemValue(fileName)) {
						suggestionComboBox.addItem(fileName);
						// Selecting the new path fires this listener again, which now takes the
						// final branch and runs updateCopyState.
						suggestionComboBox.setSelectedItem(fileName);
						
						suggestionComboBox.setToolTipText(fileName);
						
						copySourcesOption.setEnabled(true);
						
						if(suggestionComboBox.containsItemValue(NO_SOURCES_ITEM)) {
							// Once a real file is listed, the empty-list sentinel no longer
							// applies.
							suggestionComboBox.removeItem(NO_SOURCES_ITEM);
						}
						
						// keep the add entry at the end of the list
						if(suggestionComboBox.containsItemValue(ADD_SUGGESTION_ITEM)) {
							suggestionComboBox.removeItem(ADD_SUGGESTION_ITEM);
						}
						
						suggestionComboBox.addItem(ADD_SUGGESTION_ITEM);
					}
					});
				} else {
					updateCopyState();
				}
				
			}
		});

		copySourcesOption = new CheckBox("Copy sources into project", false,
				Strings2.QoRSuggestionsChooserPanel_COPY_SOURCES_INTO_PROJECT);
		copySourcesOption.setMnemonic('I');

		TextPanel copySourcesPanel = new TextPanel(new FlowLayout(FlowLayout.LEFT));
		copySourcesPanel.add(new JLabel("  "));
		copySourcesPanel.add(copySourcesOption);

		// Changing auto-apply re-syncs the combo box with specifyFileOption and recomputes the
		// copy state.
		autoApplyOption = new CheckBox("Automatically apply QoR suggestions from the previous run", false, null);
		autoApplyOption.addItemListener(new ItemListener() {
		
			@Override
			public void itemStateChanged(ItemEvent e) {
				suggestionComboBox.setEnabled(specifyFileOption.isSelected());
				updateCopyState();
			}
		});
		applyParentOption = new CheckBox("Apply suggestions to the parent Synthesis run", false, null);
		applyParentOption.setMnemonic('I');
		TextPanel applyParentPanel = new TextPanel(new FlowLayout(FlowLayout.LEFT));
		applyParentPanel.add(new JLabel("  "));
		applyParentPanel.add(applyParentOption);
		boolean showParentOption = true;

		// The parent-run row is hidden when the project reports no parent run, and again below for
		// synthesis runs.
		if (project != null && project.isParentRunUnavailable() == true) {
			showParentOption = false;
		}

		// Each non-null run overwrites the check states, so the last one iterated decides them; a
		// synthesis run clears both boxes, hides auto-apply and drops the parent row.
		for (Experiment exp : runs) {
			if (exp != null) {
				autoApplyOption.setSelected(exp.getDescriptor().isAutoApplyEnabled());

				Experiment parent = exp.getParentRun();

				if (parent != null) {
					// The parent box starts checked when the parent run's descriptor already has
					// applied suggestions.
					applyParentOption.setSelected(parent.getDescriptor().getAppliedSuggestions() != null);
				}

				if (exp.isSynthesis() == true) {
					showParentOption = false;
					applyParentOption.setSelected(false);
					autoApplyOption.setSelected(false);
					autoApplyOption.setVisible(false);
				}
			}
		}

		FormPanel checkBoxPanel = new FormPanel(false, new Insets(3, 20, 3, 0));
		checkBoxPanel.addComponentRow(0, 0, specifyFileOption, false);
		checkBoxPanel.addComponentRow(1, 0, suggestionComboBox, true);
		checkBoxPanel.addComponentRow(0, 1, copySourcesPanel, true);

		// Auto-apply and parent rows are added only when the project.enableAutoRQS feature flag is
		// on; otherwise they are built but never placed.
		if (FeatureFlags.getInstance().isEnabled("project.enableAutoRQS")) {
			checkBoxPanel.addComponentRow(0, 2, autoApplyOption, true);
			if (showParentOption) {
				checkBoxPanel.addComponentRow(0, 3, applyParentPanel, true);
			}
		}

		addComponentRow(0, row++, checkBoxPanel, true);

		disableOption = new ResourceRadioButton("Disable suggestions", buttonGroup,
				false, Strings2.QoRSuggestionsChooserPanel_DISABLE_SUGGESTIONS);
		disableOption.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				updateEnabledStates();
				updateCopyState();
			}
		});
		addComponentRow(0, row++, disableOption, true);

		// Sets the copy box from the combo box's starting selection before the user touches
		// anything.
		updateCopyState();

		// Only the checked transition is handled here; unchecking leaves the copy state to the
		// action listener above.
		specifyFileOption.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (specifyFileOption.isSelected()) {
					copySourcesOption.setEnabled(false);
				}
			}
		});

		// With no initial file the panel opens on disable. Setting an already-unselected button
		// fires no item event, so updateEnabledStates is called directly to apply the starting
		// state either way.
		disableOption.setSelected(!StringUtils2.isNotEmpty(initialFile));
		updateEnabledStates();
	}

	private void updateEnabledStates() {
		// The combo box is usable only when suggestions are enabled and the file box is checked;
		// the other three follow the enable radio alone.
		suggestionComboBox.setEnabled(enableOption.isSelected() && specifyFileOption.isSelected());
		specifyFileOption.setEnabled(enableOption.isSelected());
		autoApplyOption.setEnabled(enableOption.isSelected());
		applyParentOption.setEnabled(enableOption.isSelected());
	}

	private void updateCopyState() {

		// Copying is offered only for a browsed path: a project SrcFile, either sentinel, or an
		// unchecked file box turns it off.
		if(specifyFileOption.isSelected() && suggestionComboBox.getSelectedItem() instanceof SrcFile) {
			copySourcesOption.setEnabled(false);
		} else if(specifyFileOption.isSelected() && (!NO_SOURCES_ITEM.equals(suggestionComboBox.getSelectedItem()) && !ADD_SUGGESTION_ITEM.equals(suggestionComboBox.getSelectedItem()))) {
			copySourcesOption.setEnabled(true);
		} else {
			copySourcesOption.setEnabled(false);
		}
	}

	public String getFileName() {
		File f = getFile();
		if (f != null)
			return FileUtils3.stripExtension(f.getName());
		// Gives an empty string, not null, when no file is chosen, so callers can compare it
		// directly.
		return "";
	}

	public boolean isAutoApply() {
		return autoApplyOption.isSelected();
	}

	public void setAutoApply(boolean on) {
		// A hidden auto-apply box, as for synthesis runs, keeps its cleared state.
		if (autoApplyOption.isVisible()) {
			autoApplyOption.setSelected(on);
		}
	}

	public boolean isApplyParent() {
		return applyParentOption.isSelected();
	}

	public File getFile()
	{
		// Gives null when suggestions are disabled, the file box is unchecked, or a sentinel is
		// selected; a browsed path string becomes a new File.
		if (isSuggestionsEnabled() && specifyFileOption.isSelected()) {
			if (suggestionComboBox.getSelectedItem() instanceof SrcFile) {
				return ((SrcFile) suggestionComboBox.getSelectedItem()).getFile();
			} else {
				if (!suggestionComboBox.getSelectedItem().equals(ADD_SUGGESTION_ITEM) && !suggestionComboBox.getSelectedItem().equals(NO_SOURCES_ITEM)) {
					return new File(suggestionComboBox.getSelectedItem().toString());
				}
			}
		}
		return null;

	}

	public boolean validateSelection()
	{
		String fileName = getFileName();

		// Warns and returns false when a file is required but getFile is null, which happens while
		// a sentinel is selected.
		if (isSuggestionsEnabled() && specifyFileOption.isSelected() && (getFile() == null || fileName.equals(NO_SOURCES_ITEM))) {
			HOptionPane.showTranslated(this, "Please select an existing file.", m_title, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	public boolean isCopySourcesSelected() {
		// A box left checked while disabled reports false.
		return copySourcesOption != null && copySourcesOption.isEnabled() && copySourcesOption.isSelected();
	}

	public boolean hasExistingFileSelected() {
		// True only for a browsed path string: neither a project SrcFile nor either sentinel.
		return isSuggestionsEnabled() && specifyFileOption.isSelected() &&
				!(suggestionComboBox.getSelectedItem() instanceof SrcFile) &&
				!(suggestionComboBox.getSelectedItem().equals(NO_SOURCES_ITEM)) &&
				 !(suggestionComboBox.getSelectedItem().equals(ADD_SUGGESTION_ITEM))
				;
				
	}

	public boolean isSuggestionsEnabled() {
		return enableOption.isSelected();
	}

	public void setApplyParentVisible(boolean visible) {
		applyParentOption.setVisible(visible);
	}

	private class SuggestionComboBox extends ResourceComboBox {
		private SuggestionComboBox(Resource2 prefixId) {
			super(prefixId);

			if (project != null) {

				DefaultComboBoxModel model = new DefaultComboBoxModel();

				DesignGraphManager dgm = project.getDesigns();
				FileSet fileSet = dgm != null ? dgm.getUtilitySet() : null;
				if (fileSet != null) {
					// Only enabled suggestion-type files are listed, sorted by name.
					List<SrcFile> suggestionFiles = fileSet.getSrcFiles().stream()
							.filter(file -> file.getFileType().isSuggestionFile() && file.isEnabled())

							.sorted(((file, otherFile) -> file.getName().compareTo(otherFile.getName()))).collect(
									Collectors.toList());

					// A lambda can only change captured state through an object, so an
					// AtomicBoolean records whether any file was listed.
					AtomicBoolean hasUtility = new AtomicBoolean(false);
					suggestionFiles.forEach(sf -> {

						model.addElement(sf);
						hasUtility.set(true);
					});

					if (hasUtility.get()) {
						if (initialFile != null && !initialFile.isEmpty()) {
							// The initial file is preselected only if it maps to a file in the
							// utility set; otherwise the first listed file stays selected, as
							// DefaultComboBoxModel selects the first element added.
							SrcFile initialSrcFile = fileSet.findFileInSet(new File(initialFile));
							if (initialSrcFile != null) {
								model.setSelectedItem(initialSrcFile);
							}
						}

					} else {
						model.addElement(NO_SOURCES_ITEM);
					}

					model.addElement(ADD_SUGGESTION_ITEM);

					// With no listed files and no initial file, the empty-list sentinel is the
					// selection.
					if ((initialFile == null || initialFile.isEmpty()) && !hasUtility.get()) {
						model.setSelectedItem(NO_SOURCES_ITEM);
					}

				} else {
					// Without a utility set the list holds only the two sentinels, with the first
					// one selected.
					model.addElement(NO_SOURCES_ITEM);
					model.addElement(ADD_SUGGESTION_ITEM);
				}
				setModel(model);
			}
			setRenderer(new SuggestionRenderer());
		}

		@Override
		public Icons getItemDecoration(Object item) {
			// Project files show their status icon; sentinels and path strings get none.
			if (item instanceof SrcFile) {
				return ((SrcFile) item).getStatus();
			}
			return null;
		}

		@Override
		public String getToolTipText() {
			Object item = getSelectedItem();
			// The closed combo box shows a project file's full path as its tooltip; other items
			// fall back to the text set through setToolTipText.
			if (item instanceof SrcFile) {
				return ((SrcFile) item).getFullPath();
			}
			return super.getToolTipText();
		}

		private class SuggestionRenderer extends ItemRenderer {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				String text = "";
				// Rows in the open list (index 0 or more) show a project file's full path and set
				// the list tooltip; the closed display (index -1) uses toString.
				if (value instanceof SrcFile && 0 <= index) {
					list.setToolTipText(((SrcFile) value).getFullPath());
					text = ((SrcFile) value).getFullPath();
				} else if (value != null) {
					text = value.toString();
				}

				Component c = super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
				// shorten text that does not fit into the combo box width
				if (c.getFontMetrics(c.getFont()).stringWidth(text) > SuggestionComboBox.this.getSize().width) {
					String fittedText = StringUtils2.fitText(text, c.getFontMetrics(c.getFont()),
							SuggestionComboBox.this.getSize().width, true);
					((SuggestionRenderer) c).setText(fittedText);
				}
				return c;
			}

		}
	}
}
