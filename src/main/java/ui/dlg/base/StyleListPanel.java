package ui.dlg.base;

import com.jidesoft.editor.SyntaxStyleSchema;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.resources.Messages;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterlist.FilterableList;
import ui.views.codeedit.EditorStyles;

/**
 * A JPanel that displays a list of style names on the left and a StylePanel on the right.
 */
public class StyleListPanel extends JPanel {

	private FilterableList styleList;

	private StylePanel stylePanel;
		
	private SyntaxStyleSchema schema;
	private String[] styleNames;
	private String[] matchNames;
	HashMap<Integer, String> styleIdNames;
	private SyntaxStyleSchema defaultSchema;
	private HashMap<Integer, String> styleDescriptions;
	/**
	 * -1 means no selection. The listener saves through this value before updating it, so edits go
	 * to the style that was shown before.
	 */
	private int selectedIndex = -1;

	public StyleListPanel() {
		buildList();
		addSelectionListener();
	}

	/**
	 *
	 * @return the list used for selecting styles
	 */
	public JList getStyleList() {
		return styleList;
	}

	/**
	 * Constructs this panel.
	 */
	protected void buildList() {
		String header = "List of style names";
		styleList = new FilterableList(Messages.HStyleListPanel_LIST_OF_STYLE_NAMES) {
			@Override
			public Dimension getPreferredScrollableViewportSize() {
				Dimension dimension = super.getPreferredScrollableViewportSize();
				// Only the width is fixed, at a scaled 150; the height comes from the list.
				dimension.width = ComponentUtils.scaleFloat(150.0f);
				
				return dimension;
			}
		};
		
		styleList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		stylePanel = new StylePanel();

		setBorder(ComponentUtils.createEmptyInsetsBorder(10, 10, 10, 10));
		setLayout(new BorderLayout(10, 10));
		add(new JScrollPane(styleList), BorderLayout.WEST);
		add(stylePanel, BorderLayout.CENTER);
	}

	/**
	 * Adds a listener that saves the style associated with a name when the
	 * selection changes.
	 */
	protected void addSelectionListener() {
		styleList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				saveCurrentStyle();
				int selectedIndex = styleList.getSelectedIndex();
				StyleListPanel.this.selectedIndex = selectedIndex;
				// No schema, no selection, or an index at or past the schema's style count all
				// show an empty style.
				if (selectedIndex < 0 || getSchema() == null
						|| selectedIndex >= getSchema().getStyleCount()) {
					stylePanel.setStyle(null);
				} else {
					boolean matchMode = false;

					Integer id = -1;

					// A name found in styleIdNames picks the style by id and wins over the index.
					// The first entry with an equal name is used, and the early return skips
					// loadFromStyle, which setStyle has already run.
					Object selectedValue = styleList.getSelectedValue();
					if (selectedValue instanceof String
							&& styleIdNames != null) {
						for (Map.Entry<Integer, String> entry : styleIdNames
								.entrySet()) {
							if (selectedValue.equals(entry.getValue())) {
								id = entry.getKey();
								if (getMatchNames() != null) {
									for (String matchName : getMatchNames()) {
										if (selectedValue.equals(matchName)) {
											matchMode = true;
											break;
										}
									}
								}
								stylePanel.setMatchMode(matchMode);
								stylePanel.setStyle(getSchema().getStyle(id));
								return;
							}
						}
					}

					// Without a name match, the style is taken by list index, which must also be
					// valid for styleNames.
					if (getMatchNames() != null) {
						for (String matchName : getMatchNames()) {
							if (styleNames[selectedIndex].equals(matchName)) {
								matchMode = true;
								break;
							}
						}
					}

					stylePanel.setMatchMode(matchMode);
					stylePanel.setStyle(getSchema().getStyleByIndex(
							selectedIndex));
				}
				stylePanel.loadFromStyle();
			}
		});
	}

	/**
	 *
	 * @return the names of the styles
	 */
	public String[] getStyleNames() {
		return styleNames;
	}

	/**
	 * @param styleIds
	 *            the styleIds to set
	 */
	public void setStyleIdNames(HashMap<Integer, String> styleIds) {
		this.styleIdNames = styleIds;
	}

	/**
	 * @return the styleIds
	 */
	public HashMap<Integer, String> getStyleIdNames() {
		return styleIdNames;
	}

	/**
	 * Sets the names of the styles.
	 *
	 * @param styleNames
	 */
	public void setStyleNames(String[] styleNames) {
		this.styleNames = styleNames;
		// The visible row count only ever shrinks to the number of names and is never raised. A
		// null array throws here.
		if (styleList.getVisibleRowCount() > this.styleNames.length)
			styleList.setVisibleRowCount(this.styleNames.length);
	}

	/**
	 *
	 * @return the names of markers that require the match style
	 */
	public String[] getMatchNames() {
		return matchNames;
	}

	/**
	 * Sets the names of styles that are match styles instead of text styles.
	 *
	 * @param matchNames
	 */
	public void setMatchNames(String[] matchNames) {
		this.matchNames = matchNames;
	}

	/**
	 *
	 * @return the current schema
	 */
	public SyntaxStyleSchema getSchema() {
		return schema;
	}

	/**
	 * Sets the current schema.
	 *
	 * @param schema
	 */
	public void setSchema(SyntaxStyleSchema schema) {
		this.schema = schema;
	}

	/**
	 * Sets the schema whose styles stand in for the styles the current schema lacks.
	 *
	 * @param defaultSchema
	 */
	public void setDefaultSchema(SyntaxStyleSchema defaultSchema) {
		this.defaultSchema = defaultSchema;
	}

	/**
	 * Sets the styles the list offers: their ids, with the description each is listed under.
	 *
	 * @param descriptions
	 */
	public void setStyleDescriptions(HashMap<Integer, String> descriptions) {
		this.styleDescriptions = descriptions;
	}

	/**
	 * Lists the described styles under their descriptions, fills the styles the schema lacks
	 * with copies of the default schema's, and selects the first one.
	 */
	public void loadStyles() {
		if (styleDescriptions != null) {
			setStyleIdNames(styleDescriptions);
			setStyleNames(styleDescriptions.values().toArray(new String[0]));
			if (getSchema() != null && defaultSchema != null) {
				SyntaxStyleSchema defaults = EditorStyles.copy(defaultSchema);
				for (Integer id : styleDescriptions.keySet()) {
					if (getSchema().getStyle(id) == null && defaults.getStyle(id) != null) {
						getSchema().addStyle(id, defaults.getStyle(id));
					}
				}
			}
		}
		refreshList();
	}

	/**
	 * Saves the currently selected style to the schema.
	 */
	public void saveCurrentStyle() {
		stylePanel.saveToStyle();
		// saveToStyle has just written the controls into the panel's current style. The schema
		// slot is filled only when it is empty.
		if (selectedIndex != -1 && getSchema() != null && getSchema().getStyleByIndex(selectedIndex) == null) {
			getSchema().setStyleByIndex(selectedIndex, stylePanel.getStyle()); // the schema has no style at this index yet
		}
	}

	/**
	 * The model reads getStyleNames on every call. Selecting row 0 fires the listener and loads
	 * the first style. JList ignores that index when there are no names.
	 */
	public void refreshList() {
		if (styleList == null)
			return;
		
		styleList.setModel(new AbstractListModel() {
			public Object getElementAt(int index) {
				return getStyleNames()[index];
			}

			public int getSize() {
				return getStyleNames().length;
			}
		});

		styleList.setSelectedIndex(0);
	}

}
