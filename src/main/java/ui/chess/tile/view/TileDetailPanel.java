/*
 * Shows an array tile's details as three stacked sections: status with a Log link, source files,
 * and options. It is registered with the run manager's listeners while installed. Events 537 and
 * 538 that come from its own tile replace the source list or the options pane. Event 536 updates
 * the status text when the changed file matches the entry's summary file. Source entries become
 * clickable buttons when the path can be read, either as given or relative to the tile file's
 * folder. Otherwise they are plain labels.
 */
package ui.chess.tile.view;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javafx.util.Pair;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import org.apache.commons.lang.StringUtils;

import ui.report.actions.ReportActions;
import ui.chess.report.view.ReportEntry.EntryState;
import ui.chess.report.log.ReportFile;
import ui.c.j.g.base.SummaryPanel;
import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.utils.check.FileUtils3;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.label.StyledFormLabel;
import ui.utils.swing.textfield.RichEditorPane;
import ui.core.resources.messages.Messages;
import ui.e.icon.Icons;

public class TileDetailPanel extends SummaryPanel implements GuiEventListener
{
	private JPanel sourcePanel;
	private TextPanel optionsPanel;

	/**
	 * Creates the summary panel of an array tile.
	 *
	 * @param tile the array tile
	 */
	public TileDetailPanel(ArrayTile tile)
	{
		super(tile);
		// The view is built before the listener is registered, so any refresh triggered by an
		// event already finds sourcePanel and optionsPanel in place.
		init();
		installListeners();
		setStatusText(LabelKey.STATUS, tile.getEntry().getState().toString());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void installListeners()
	{
		super.installListeners();
		// Pairs with uninstallListeners. Without removal, the run manager keeps calling this panel
		// after it is gone.
		ReportActions.getRunManager().addListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void uninstallListeners()
	{
		super.uninstallListeners();
		ReportActions.getRunManager().removeListener(this);
	}

	@Override
	protected FormPanel createContentView()
	{
		FormPanel form = new FormPanel(false, new Insets(0, 0, 0, 0));
		int index = 0;

		// Each section takes the next row index, followed by a one-unit spacer: status, then
		// sources, then options.
		form.addComponent(0, index++, createStatusPanel(), true);
		form.addSpacer(0, index++, 1);

		form.addComponent(0, index++, createSourcePanel(), true);
		form.addSpacer(0, index++, 1);

		form.addComponent(0, index++, createOptionsPanel(), true);
		form.addSpacer(0, index++, 1);

		return form;
	}

	private JPanel createStatusPanel()
	{

		TextPanel container = new TextPanel();
		container.setLayout(new BorderLayout());
		container.setBorder(ComponentUtils.createEmptyInsetsBorder(verticalGap(), 10, verticalGap() + 10, 10));
		container.setOpaque(true);
		container.setBackground(backgroundColor());

		JLabel label = headerLabel("Status");
		label.setBorder(ComponentUtils.createEmptyInsetsBorder(10, 1, 0, 0));
		container.add(label, BorderLayout.NORTH);

		statusPanel = new TextPanel();
		statusPanel.setOpaque(false);
		statusPanel.setLayout(new BorderLayout());

		StyledFormLabel statusLabel = statusField(((ArrayTile) getOwner()).getStatus().toString());
		statusPanel.add(statusLabel, BorderLayout.CENTER);
		// Stored under STATUS so that setStatusText can later change this label when event 536
		// arrives.
		labelsByKey.put(LabelKey.STATUS, statusLabel);

		ToolbarButton logButton = linkButton("Log", new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				// asks for the log of the report owning this tile
				ReportActions.getRunManager()
							 .fireEvent(new GuiEvent(539, this,
											 new Pair<>(((ArrayTile) getOwner()).getEntry().getOwner(),
														((ArrayTile) getOwner()).getProjectPath())));
			}
		}, Messages.SummaryContainer_LOG);

		statusPanel.add(logButton, BorderLayout.SOUTH);
		container.add(statusPanel, BorderLayout.WEST);

		finishPanel(container);

		return container;
	}

	private JPanel createSourcePanel()
	{
		sourcePanel = new JPanel(new BorderLayout());

		JPanel panel = new JPanel(rowLayout());
		panel.add(headerLabel("Source"));

		sourcePanel.add(panel, BorderLayout.NORTH);

		FormPanel sourceList = createSourceList();
		// Added without a constraint, which BorderLayout treats as CENTER. refreshSources relies
		// on this when it swaps out the list.
		sourcePanel.add(sourceList);

		return sourcePanel;
	}

	private FormPanel createSourceList()
	{
		FormPanel form = new FormPanel(false);
		int r = 0;
		int c = 0;

		// Tries the path as given, then the same path resolved against the tile file's parent
		// directory. If neither is a readable file, it shows an inert label instead of a button.
		for (String s : ((ArrayTile) getOwner()).getSourceNames())
		{
			JComponent component = null;

			File file = Paths.get(s).toFile();
			if (FileUtils3.isReadableFile(file))
			{
				component = openSourceButton(s, Paths.get(s), null);
			}
			else
			{
				Path p = Paths.get(getOwner().getFile().getParentFile().toPath().toString(), s);
				File filef = p.toFile();
				if (FileUtils3.isReadableFile(filef))
				{
					component = openSourceButton(s, p, null);
				}
				else
				{
					component = createSourceField(s);
				}
			}

			// Each source takes the next position by incrementing c. An empty list gives an empty
			// form.
			form.addComponent(r, c++, component, true);
		}

		return form;
	}

	private ToolbarButton openSourceButton(String s, Path path, Resource2 type)
	{
		return iconLinkButton(s, Icons.VITIS_IDE_SOURCE.getIcon(), new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Opens the resolved path, not the raw string, in a new report tab.
				ReportActions.createReportTab(TileDetailPanel.this, path.toFile(), 0);
			}
		}, type);
	}

	private RecordableLabel createSourceField(String source)
	{
		// Also passes the source text to appendText.
		appendText(source);
		RecordableLabel sourceField = new RecordableLabel(source, Icons.VITIS_IDE_SOURCE.getIcon());
		sourceField.setFont(LookAndFeelFonts
									.getFontBySize(Font.MONOSPACED, 14));
		sourceField.setBorder(new EmptyBorder(0, 5, 0, 0));

		return sourceField;
	}

	/**
	 * Creates the options panel.
	 *
	 * @return the options panel
	 */
	private JPanel createOptionsPanel()
	{
		TextPanel container = new TextPanel(new BorderLayout(10, 10));
		container.setBorder(ComponentUtils.createEmptyInsetsBorder(verticalGap() + 10, 10, 0, 10));

		container.add(headerLabel("Options"), BorderLayout.WEST);

		RichEditorPane descriptionPane = createOptionsPane(((ArrayTile) getOwner()).getOptionPairs());

		optionsPanel = new TextPanel(new BorderLayout(10, 10));
		optionsPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, verticalGap(), 0));
		optionsPanel.add(container, BorderLayout.NORTH);
		optionsPanel.add(descriptionPane, BorderLayout.CENTER);

		finishPanel(optionsPanel);

		return optionsPanel;
	}

	/**
	 * Creates the editor pane to show the options in the panel.
	 *
	 * @param list the option list
	 * @return the editor pane
	 */
	private RichEditorPane createOptionsPane(List<Pair<String, String>> list)
	{
		Resource2 eMsg = Messages.FrankSummaryContainer_EDITOR_PANE;
		String eRole = "Editor Pane";
		RichEditorPane options = new RichEditorPane(eMsg);
		options.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 10, 0, 10));
		options.setEditable(false);
		options.setContentType("text/html");

		// Font size goes through ComponentUtils.scaleFloat, and the body rule copies the resulting
		// family and size, so the alignment padding below holds at any scale.
		Font monotypeFont = new Font(Font.MONOSPACED, Font.PLAIN, ComponentUtils.scaleFloat(12.0f));
		String bodyRule = "body { font-family: " + monotypeFont.getFamily() + "; " + "font-size: " +
						  monotypeFont.getSize() + "pt; }";
		StyleSheet styleSheet = ((HTMLDocument) options.getDocument()).getStyleSheet();
		styleSheet.addRule(bodyRule);

		int maxLen = 0;

		// Finds the longest key for the padding width. An empty list leaves maxLen at 0 and
		// produces empty text.
		for (Pair<String, String> pair : list)
		{
			if (pair.getKey().length() > maxLen)
			{
				maxLen = pair.getKey().length();
			}
		}

		StringBuilder sb = new StringBuilder();

		for (Pair<String, String> pair : list)
		{
			// HTML collapses spaces, so every whitespace becomes &nbsp;. With the monospace font
			// the values line up. Example: keys "a" and "abc" give maxLen 3, so "a: " is padded to
			// 5 characters and every value starts at column 5.
			sb.append(StringUtils.rightPad(pair.getKey() + ": ", maxLen + 2).replaceAll("\\s", "&nbsp;"))
			  .append(pair.getValue())
			  .append("<br>");
		}

		options.setText(sb.toString());

		return options;
	}

	private void refreshOptions()
	{
		// Swaps only the CENTER pane for one built from the current options. revalidate redoes the
		// layout and repaint redraws the panel.
		optionsPanel.remove(((BorderLayout) optionsPanel.getLayout()).getLayoutComponent(BorderLayout.CENTER));
		optionsPanel.add(createOptionsPane(((ArrayTile) getOwner()).getOptionPairs()), BorderLayout.CENTER);
		optionsPanel.revalidate();
		optionsPanel.repaint();
	}

	private void refreshSources()
	{
		// Same swap as refreshOptions, but for the source list that createSourcePanel added as
		// CENTER.
		sourcePanel.remove(((BorderLayout) sourcePanel.getLayout()).getLayoutComponent(BorderLayout.CENTER));
		sourcePanel.add(createSourceList(), BorderLayout.CENTER);
		sourcePanel.revalidate();
		sourcePanel.repaint();
	}

	@Override
	public void handleGuiEvent(GuiEvent event)
	{
		switch (event.getType())
		{
		// state of a report file changed
		case 536: {
			ReportFile summary = (((ArrayTile) getOwner()).getEntry()).getSummary();
			@SuppressWarnings("unchecked") Pair<File, EntryState> pair = (Pair<File, EntryState>) event.getObject();
			// The status changes only when the event's file equals the summary file of this tile's
			// entry. Null pairs or a missing summary are skipped.
			if ((pair != null) && (summary != null) && (pair.getKey().equals(summary.getFile())))
			{
				setStatusText(LabelKey.STATUS, pair.getValue().toString());
			}

			break;
		}
		// source files of a tile changed
		case 537: {
			// Events from other tiles are ignored, because the source must be this panel's own
			// tile.
			if (getOwner().equals(event.getSource()))
			{
				refreshSources();
			}

			break;
		}
		// options of a tile changed
		case 538: {
			if (getOwner().equals(event.getSource()))
			{
				refreshOptions();
			}

			break;
		}
		default:
			break;
		}
	}
}
