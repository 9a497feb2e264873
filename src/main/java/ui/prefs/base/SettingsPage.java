/*
 * Provides the shared frame for one page of the options dialog. A subclass fills `contentPanel` in
 * `buildContent`, and `build` then wraps it under a white header. The header shows the page's full
 * title path, its description and a logo, and everything sits inside a `HighlightPanel`. Pressing
 * an enabled input component on the page suspends that panel and tells the owning dialog to select
 * this page. The `notifyHost*` methods pass edit and save state on to the owner's Apply and Reset
 * controls, and `addNavigationLinks` lets a category page link to its child pages.
 */
package ui.prefs.base;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JViewport;

import ui.dlg.base.FormPanel;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.resource.Resource2;
import ui.settings.dialog.OptionsDialog;
import ui.utils.filter.FilterPanel.HighlightPanel;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.borders.SideLineBorder;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.e.icon.Icons;

/**
 * Base class for a page of the options dialog.
 */
public abstract class SettingsPage extends TextPanel {

	private String title;
	private String parentTitle;
	/**
	 * Created only in `buildLayout`, so `getContainer` returns null until `build` has run.
	 */
	private HighlightPanel container;
	/**
	 * Must be assigned by the subclass in `buildContent`, because `buildLayout` places it in the
	 * centre of the wrapper right after that call.
	 */
	protected JPanel contentPanel;

	protected OptionsDialog owner;


	/**
	 * With a parent title the full title becomes "parent > title", which is the path used for the
	 * header and for selecting this page.
	 */
	public SettingsPage(OptionsDialog o, String title, String parentTitle) {
		this(o, title);
		this.parentTitle = parentTitle;
	}


	public SettingsPage(OptionsDialog o, String title) {
		this.owner = o;
		this.title = title;
	}


	/**
	 * Implementations must leave `contentPanel` non-null for `buildLayout`.
	 */
	protected abstract void buildContent();


	/**
	 * Rendered through an `HtmlTextPanel` under the bold path in the header.
	 */
	abstract protected String getDescription();


	/**
	 * Adds a button for every child page of the given category in the options tree.
	 */
	protected void addNavigationLinks(FormPanel p, int row, final String category) {
		// Only direct children of the tree root are searched, matching on the `toString` of the
		// user object, and the first match wins. Each grandchild then gets a button on its own
		// row, starting at `row`; the caller's counter is not advanced because the int is passed
		// by value. Example: category "Editor" with children "Fonts" and "Colors" adds two
		// buttons, and clicking "Fonts" asks the owner to select "Editor > Fonts".
		CheckBoxTreeNode rootNode = (CheckBoxTreeNode) owner.getOptionsTree().getModel().getRoot();
		CheckBoxTreeNode subCategoryNode = null;
		for (int i = 0; i < rootNode.getChildCount(); i++) {
			CheckBoxTreeNode child = (CheckBoxTreeNode) rootNode.getChildAt(i);
			if (child.getUserObject().toString().equals(category)) {
				subCategoryNode = child;
				break;
			}
		}
		// Null when no child of the root matches the category.
		if (subCategoryNode != null) {
			for (int i = 0; i < subCategoryNode.getChildCount(); i++) {
				final String title = ((CheckBoxTreeNode) subCategoryNode.getChildAt(i)).getUserObject().toString();
				ToolbarButton button = new ToolbarButton(title, new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						owner.selectPath(category + " > " + title);
					}
				}, (Resource2) null);
				button.setMnemonic(-1);
				p.addComponentRow(0, row++, button, false);
			}
		}
		
	}


	/**
	 * Order matters: `buildContent` must run first so that `buildLayout` finds `contentPanel` set.
	 */
	public void build() {
		buildContent();
		buildLayout();
	}

	protected JPanel createBorderedPanel() {
		JPanel p = new JPanel(new BorderLayout());
		p.setBorder(FormPanel.createDefaultBorder());
		return p;
	}



	protected void buildLayout() {

		this.container = new HighlightPanel();
		container.setName(title);

		container.setLayout(new BorderLayout());
		JPanel header = createHeader();
		JPanel wrapper = new JPanel(new BorderLayout());
		wrapper.setBorder(BorderFactory2.createContentBorder());
		wrapper.add(header, BorderLayout.NORTH);
		wrapper.add(contentPanel, BorderLayout.CENTER);
		container.add(wrapper);

		// Listeners go only on components that exist at this moment, so anything added to the page
		// later is not tracked. Containers, labels, viewports and disabled components are skipped,
		// which leaves the press handling to actual input controls.
		for (Component c : ComponentFinder.getAllComponents(container)) {
			if (c instanceof JPanel || c instanceof JLabel || c instanceof Box) continue;
			if (c instanceof JViewport) continue;
			if (!c.isEnabled()) continue;
			c.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// Suspends the highlight panel and makes the dialog select this page by its
					// full title path.
					container.setSuspended(true);
					owner.setSelectedPath(getFullTitle());
					super.mousePressed(e);
				}
			});
		}
		this.setLayout(new BorderLayout());
		this.add(container, BorderLayout.CENTER);
	}


	private JPanel createHeader() {

		// The same "parent > title" path that mouse presses select is shown in bold as the
		// header's first line.
		String path = getFullTitle();
		JPanel p = new JPanel(new BorderLayout());
		p.setBorder(BorderFactory.createCompoundBorder(new SideLineBorder(0, 0, 1, 0), ComponentUtils.createEmptyInsetsBorder(12, 15, 15, 12)));
		p.setBackground(Color.white);

		JPanel q = new JPanel(new BorderLayout());
		q.setOpaque(false);
		HtmlTextPanel text = new HtmlTextPanel(getDescription());
		ComponentUtils.setOpaqueRecursiveComponent(text, false);
		q.add(text, BorderLayout.CENTER);
		q.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));
		String title = "<html><b>" + path + "</b></html>";
		RecordableLabel pathLabel = new RecordableLabel(title, 10);
		q.add(pathLabel, BorderLayout.NORTH);
		p.add(q, BorderLayout.CENTER);

		JPanel r = new JPanel(new BorderLayout());
		r.setOpaque(false);
		RecordableLabel logo = new RecordableLabel(Icons.LOGO_FLAT.getIcon());
		r.add(logo, BorderLayout.CENTER);
		r.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 7, 0, 0));
		p.add(r, BorderLayout.EAST);
		
		return p;
	}


	public HighlightPanel getContainer() {
		return this.container;
	}



	public abstract boolean save();


	public abstract void resetValues();


	/**
	 * Pages call this on any edit so the owner enables its Apply control.
	 */
	public void notifyHostChanged() {
		owner.enableApply();
	}


	public void notifyHostUpdated() {
		owner.disableApply();
	}


	public void notifyHostReset() {
		owner.enableReset();
	}


	public void notifyHostClosed() {
		owner.disableReset();
	}


	public String getTitle() {
		// Substitutes an empty string for a null title; `getFullTitle` does not.
		return this.title != null ? title : "";
	}


	public String getParentTitle() {
		return this.parentTitle != null ? parentTitle : "";
	}


	public String getFullTitle() {
		// Example: parent "Appearance" and title "Display" give "Appearance > Display". Without a
		// parent the raw title is returned, which may be null.
		return this.parentTitle != null ? parentTitle + " > " + title : title;
	}

	/**
	 * Returns the `SettingsDialog` singleton, which is a separate object from the `owner` passed
	 * to the constructor.
	 */
	public SettingsDialog getDialog() {
		return SettingsDialog.getInstance();
	}
}
