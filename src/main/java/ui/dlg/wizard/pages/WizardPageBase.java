/*
 * Base for the migration wizard's pages: it builds each page's scrollable form, its left graphic
 * pane and its Next button, and gives subclasses helpers for labels, HTML panes, combo boxes,
 * printing and text dumps. createWizardContent resets the widget map, makes a fresh content panel
 * and calls the subclass's buildPage, which fills it through addToContent. The components map
 * links each ParamWidget model to its Swing control, and refreshComponents copies model values
 * back into those controls. Moving to the next page can schedule dump, which subclasses implement
 * with getDumpFilePath, openDumpWriter and the write methods.
 */
package ui.dlg.wizard.pages;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.wizard.WizardStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.DialogOwner;
import javax.print.attribute.standard.DialogTypeSelection;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.mig.MigWizard;
import ui.dlg.wizard.mig.TitlePanel;
import ui.dlg.wizard.mig.model.ParamWidget;
import ui.e.icon.Icons;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.hints.LayoutUtils;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.IconTextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.textfield.RichEditorPane;
import ui.utils.wizard.WizardPage2;

public abstract class WizardPageBase extends WizardPage2 {

	protected MigWizard wizard;
	protected FormPanel contentPanel;
	protected boolean wrapInScroll = false;
	protected int rowIndex = 0;
	/**
	 * Filled by subclasses; read by findComponentByName and refreshComponents, and emptied each
	 * time the page content is rebuilt.
	 */
	protected HashMap<ParamWidget, JComponent> components = new HashMap<ParamWidget, JComponent>();

	protected WizardPageBase(MigWizard wizard, String title) {
		super(title);
		this.wizard = wizard;
	}

	protected WizardPageBase(MigWizard wizard, String title, boolean xscroll) {
		this(wizard, title);
		this.wrapInScroll = xscroll;
	}

	public JComponent createWizardContent() {
		// The map and panel are replaced before buildPage runs, so widgets and rows from an
		// earlier build are not carried into the new content.
		components.clear();
		contentPanel = new FormPanel(false);

		buildPage();

		contentPanel.setScrollTracksWidth(true);
		contentPanel.setBackground(ThemeColors.getPanelBackground());
		contentPanel.setOpaque(true);
		// The content is handed to a StatisticsTablePanel, and its scroll position is reset to the
		// origin once pending events have run, after the panel has been laid out.
		if (wrapInScroll) {
			StatisticsTablePanel panel = new StatisticsTablePanel(contentPanel);
			SwingUtilities.invokeLater(() -> {
				panel.setScrollPosition(new Dimension(0, 0));
			});
			return panel;
		} else {
			return contentPanel;
		}
	}

	protected abstract void buildPage();

	@Override
	public void setupWizardButtons() {
		// Shows Next, hides Finish, makes Next the default button and rebinds Next to
		// goToNextPage; subclasses that override this should call it first.
		super.setupWizardButtons();
		fireButtonEvent(ButtonEvent.SHOW_BUTTON, "NEXT");
		fireButtonEvent(ButtonEvent.HIDE_BUTTON, "FINISH");
		fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "NEXT");
		wizard.setPageTitle(getTitle());
		wizard.setNextAction(new AbstractAction("Next >") {
			@Override
			public void actionPerformed(ActionEvent e) {
				goToNextPage();
			}
		});
	}

	protected void goToNextPage() {
		AbstractDialogPage page = wizard.getNextPage();
		if (page != null) {
			// The next page is reset before showPage. With no next page nothing is shown, but the
			// dump below is still scheduled.
			page.reset();
			wizard.showPage(page);
		}
		if (AppEnvironment.shouldDumpMig7Series()) {
			// Deferred so the dump runs after showPage has returned; the default dump does
			// nothing.
			SwingUtilities.invokeLater(() -> {
				dump();
			});
		}
	}

	public void onEnter() {
	}

	@Override
	public int getLeftPaneItems() {
		return 16;
	}

	@Override
	public Color getBackground() {
		return ThemeColors.getPanelBackground();
	}

	/*
	 * Hides the JIDE wizard banner pane
	 */
	public boolean showBannerPane() {
		return false;
	}

	protected JComponent createHeaderPane() {
		FormPanel header = new FormPanel(false, new Insets(5, 5, 5, 5));
		header.add(new TitlePanel(getTitle(), wizard));
		return header;
	}

	public JComponent getCustomLeftPane() {
		JPanel panel = new JPanel(new BorderLayout());
		// Both graphic panels get a fixed height (84 and 60) and the header takes the rest; their
		// width hardly matters because BorderLayout stretches north and south children to the full
		// width.
		JPanel top = createGraphicPanel(Icons.WIZARD_GRAPHIC);
		JPanel bottom = createGraphicPanel(Icons.WIZARD_GRAPHIC_BOTTOM);

		top.setPreferredSize(new Dimension(panel.getPreferredSize().width, 84));
		bottom.setPreferredSize(new Dimension(panel.getPreferredSize().width, 60));

		panel.add(top, BorderLayout.NORTH);
		panel.add(createHeaderPane(), BorderLayout.CENTER);
		panel.add(bottom, BorderLayout.SOUTH);
		return panel;
	}

	protected JPanel createGraphicPanel(Icons icon) {
		JPanel panel = null;
		// A vector panel is used when the icon has a shape. If getShape returns null or throws
		// IOException, the bitmap panel below is used instead.
		try {
			if (icon.getShape() != null) {
				panel = new JPanel(new BorderLayout()) {
					@Override
					protected void paintComponent(Graphics g) {
						super.paintComponent(g);
						paintGraphic(g, icon);
					}

					private void paintGraphic(Graphics g, Icons iconToDraw) {
						try {
							Graphics2D g2 = (Graphics2D) g;
							Insets insets = UIDefaultsLookup.getInsets("HToolBar.insets");
							if (insets == null) {
								insets = new Insets(0, 0, 0, 0);
							}

							Rectangle2D bounds = new Rectangle(insets.left, insets.top,
									getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);

							AffineTransform originalTransform = new AffineTransform();
							Rectangle2D shapeBounds = iconToDraw.getShape().getBounds().getBounds2D();
							final double scale = bounds.getWidth() / shapeBounds.getWidth();
							originalTransform.translate(-shapeBounds.getX() * scale, -shapeBounds.getY() * scale);
							originalTransform.scale(scale, scale);
							final AffineTransform centralizeTransform = AffineTransform
									.getTranslateInstance(bounds.getX(), bounds.getY());
							originalTransform.preConcatenate(centralizeTransform);
							Shape centralizedShape = originalTransform.createTransformedShape(shapeBounds);
							// The shape's bounds are scaled by the width ratio, moved to the origin
							// and then shifted by the insets. For example, a shape at (10,5)
							// sized 100x40 in a 200-wide area with zero insets is painted at
							// (0,0) sized 200x80. Height is never fitted to the panel.
							iconToDraw.paintIn(g2, centralizedShape.getBounds2D());
						} catch (IOException e) {
							// Do nothing
						}
					}
				};
			}
		} catch (IOException e) {
			// Do nothing
		}

		if (panel == null) {
			panel = new JPanel(new BorderLayout()) {
				@Override
				protected void paintComponent(Graphics g) {
					Image IMAGE = icon.getImage();
					Graphics2D graphics = (Graphics2D) g;
					// Fallback painting fills the whole panel, with the theme background on
					// Windows 10 and white elsewhere, then draws the image unscaled at the
					// top-left corner.
					graphics.setColor(AppEnvironment.isWindows10() ? ThemeColors.getPanelBackground() : Color.white);
					graphics.fillRect(0, 0, getWidth(), getHeight());
					graphics.drawImage(IMAGE, 0, 0, null);
				}
			};
		}

		// Both variants draw only a one-pixel right edge, with a theme border colour on Windows 10
		// and two look-and-feel colours elsewhere.
		if (AppEnvironment.isWindows10()) {
			panel.setBorder(BorderFactory.createCompoundBorder(
					ComponentUtils.createColoredBorder(0, 0, 0, 1, ThemeColors.getBorderColor()),
					ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 1)));
		} else {
			panel.setBorder(BorderFactory.createCompoundBorder(
					ComponentUtils.createColoredBorder(0, 0, 0, 1, UIDefaultsLookup.getColor("controlLtHighlight")),
					ComponentUtils.createColoredBorder(0, 0, 0, 1, UIDefaultsLookup.getColor("control"))));
		}
		return panel;
	}

	public void addToContent(JComponent component) {
		component.setBackground(ThemeColors.getPanelBackground());
		// Each call puts the component in column 0 of the next row, so rows appear in call order;
		// contentPanel must exist, which means this is only usable during or after
		// createWizardContent.
		contentPanel.addComponentRow(0, rowIndex++, component, true);
	}

	public MultilineBindingLabel createLabel(String text) {
		return createLabelWithFont(text, null);
	}

	public MultilineBindingLabel createLabelWithFont(String label, Font font) {
		MultilineBindingLabel multilineLabel = new MultilineBindingLabel(label);
		multilineLabel.setBorder(LookAndFeelFonts.getLabelBorder());
		if (font != null)
			multilineLabel.setFont(font);
		return multilineLabel;
	}

	public MultilineBindingLabel createTitleLabel(String label) {
		// Uses the wizard title font when the style defines one, otherwise the label's default
		// font.
		Font font = WizardStyle.getFont("Wizard.titleFont");
		MultilineBindingLabel multilineLabel = new MultilineBindingLabel(label);
		multilineLabel.setBorder(LookAndFeelFonts.getLabelBorder());
		if (font != null)
			multilineLabel.setFont(font);
		return multilineLabel;
	}

	public String wrapHtmlWithFont(String text) {
		Font defaultFont = LookAndFeelFonts.getDefaultLabelFont();
		// Text is inserted as-is, so any markup in it is rendered. With a 12-point Dialog font the
		// result is <html> <div style ="font-size:12 ; font-family:Dialog">text</div> </html>.
		String html = "<html> <div style =\"font-size:" + defaultFont.getSize() + " ; font-family:"
				+ defaultFont.getFamily() + "\">" + text + "</div> </html>";
		return html;
	}

	/**
	 * Same as wrapHtmlWithFont plus a CSS color entry, so color must be a value CSS accepts, such
	 * as red or #ff0000.
	 */
	public String wrapHtmlColored(String text, String color) {
		Font defaultFont = LookAndFeelFonts.getDefaultLabelFont();
		String html = "<html> <div style =\"font-size:" + defaultFont.getSize() + " ; font-family:"
				+ defaultFont.getFamily() + " ; color:" + color + "\">" + text + "</div> </html>";
		return html;
	}

	/**
	 * Adds white-space:nowrap so the text stays on one line instead of wrapping.
	 */
	public String wrapHtmlNoWrap(String text) {
		Font defaultFont = LookAndFeelFonts.getDefaultLabelFont();
		String html = "<html> <div style =\"font-size:" + defaultFont.getSize() + " ; white-space:nowrap; font-family:"
				+ defaultFont.getFamily() + "\">" + text + "</div> </html>";
		return html;
	}

	public RichEditorPane createHtmlMessage(String message, Resource2 resource) {
		String html = wrapHtmlWithFont(message);
		return createHtmlPane(html, resource, false);
	}

	public RichEditorPane createHtmlPane(String html, Resource2 resource, boolean replaceCharset) {
		RichEditorPane htmlPane = new RichEditorPane(resource);
		htmlPane.setContentType("text/html; charset=iso-8859-1");
		// Makes the HTML kit ignore a charset meta tag inside the HTML, so the declared iso-8859-1
		// type is kept rather than the content being reloaded in another charset.
		if (replaceCharset)
			htmlPane.getDocument().putProperty("IgnoreCharsetDirective", Boolean.TRUE);
		htmlPane.setText(html);
		htmlPane.setEditable(false);
		htmlPane.setOpaque(true);
		htmlPane.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent e) {
				// Only clicks (ACTIVATED) open links; hover events are ignored, as are links
				// without a URL or with empty text.
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					URL url = e.getURL();
					if (url != null) {
						String destination = url.toString();
						if (StringUtils2.hasText(destination)) {
							AppEnvironment.getProject().openUrl(javax.swing.SwingUtilities.getWindowAncestor(WizardPageBase.this), destination);
						}
					}
				}
			}
		});
		return htmlPane;
	}

	public IconTextPanel loadIcon(String text) {
		// Returns a warning-style panel from LayoutUtils, cast to IconTextPanel.
		return (IconTextPanel) LayoutUtils.createWarningPanel(text);
	}

	public IconTextPanel loadImage(String text) {
		// Returns an info-style panel from LayoutUtils, cast to IconTextPanel.
		return (IconTextPanel) LayoutUtils.createInfoPanel(text);
	}

	/**
	 * Combo box whose rows can carry a warning or information icon, chosen by membership in two
	 * string lists.
	 */
	protected class HighlightComboBox extends ResourceComboBox {

		public HighlightComboBox(String key, Object[] elements, Resource2 resource) {
			super(key, elements, resource);
		}

		public void installHighlightLists(List<String> warnings, List<String> infos) {
			setRenderer(new IconCellRenderer(warnings, infos));
		}

		private class IconCellRenderer extends ResourceComboBox.ItemRenderer {
			private List<String> warnings;
			private List<String> infos;

			public IconCellRenderer(List<String> warnings, List<String> infos) {
				this.warnings = warnings;
				this.infos = infos;
			}

			@Override
			public Component getListCellRendererComponent(JList list, Object item, int index,
					boolean isSelected, boolean isHasFocus) {
				Component c = super.getListCellRendererComponent(list, item, index, isSelected, isHasFocus);
				// The warning list is checked first, so an item in both lists gets the warning
				// icon. Items are compared with equals against strings, so non-string items always
				// get the default icon.
				if (warnings.contains(item)) {
					setIcon(Icons.WARNING.getIcon());
				} else if (infos.contains(item)) {
					setIcon(Icons.INFORMATION.getIcon());
				} else {
					setIcon(Icons.iconFor(Icons.defaultIconName()));
				}
				return c;
			}
		}
	}

	protected ParamWidget findComponentByName(String name) {
		// Case-insensitive linear search; if two names differ only in case, HashMap iteration
		// order decides which one is returned. Returns null when nothing matches.
		for (ParamWidget widget : components.keySet()) {
			if (widget.getName().equalsIgnoreCase(name)) {
				return widget;
			}
		}
		return null;
	}

	protected void refreshComponents() {
		for (Map.Entry<ParamWidget, JComponent> entry : components.entrySet()) {
			ParamWidget widget = entry.getKey();
			JComponent component = entry.getValue();
			String value = widget.getValue();
			// Each control takes its enabled state from its widget before its value is set.
			component.setEnabled(widget.isEnabled());
			if (component instanceof ResourceComboBox) {
				ResourceComboBox comboBox = (ResourceComboBox) component;
				// The model is rebuilt from the widget's current items before selecting, so a
				// value missing from the items leaves the selection unchanged.
				comboBox.setModel(new DefaultComboBoxModel(widget.getItems().toArray()));
				comboBox.setSelectedItem(value);
			} else if (component instanceof ResourceTextField) {
				ResourceTextField textField = (ResourceTextField) component;
				textField.setText(value);
			} else if (component instanceof JCheckBox) {
				JCheckBox checkBox = (JCheckBox) component;
				// Only "true" or "1", ignoring case, checks the box; any other value clears it.
				checkBox.setSelected(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1"));
			} else if (component instanceof ResourceSpinner) {
				ResourceSpinner spinner = (ResourceSpinner) component;
				// The value must parse as the widget's number type; a spinner whose widget is
				// neither float nor int keeps its current value.
				if (widget.isFloatType()) {
					spinner.setValue(Float.parseFloat(value));
				} else if (widget.isIntType()) {
					spinner.setValue(Integer.parseInt(value));
				}
			} else if (component instanceof JLabel) {
				JLabel label = (JLabel) component;
				label.setText(value);
			}
		}
		// Subclass hook run once after every control has been updated.
		onRefresh();
	}

	protected void onRefresh() {
	}

	protected String resolveText(String key) {
		// Falls back to the key itself when the option is missing or blank, so an unknown key is
		// shown verbatim.
		String value = wizard.getOptions().lookupOption(key);
		return StringUtils2.hasText(value) ? value : key;
	}

	public Printable createPrintable() {
		// Returning null makes printPage do nothing; subclasses override this to enable printing.
		return null;
	}

	protected void printPage() {
		Printable printable = createPrintable();
		if (printable != null) {
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintable(printable);
			PrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();
			attr.add(DialogTypeSelection.NATIVE);
			// A temporary frame owns the native print dialog and is disposed as soon as the dialog
			// closes, whether the user confirmed or cancelled.
			Frame frame = new Frame();
			attr.add(new DialogOwner(frame));
			boolean ok = job.printDialog(attr);
			frame.dispose();
			if (ok) {
				try {
					job.print();
				} catch (PrinterException exception) {
					// Uses a single space when the exception carries no message.
					String message = "Printer job failed: " + StringUtils2.orDefault(exception.getMessage(), " ");
					HOptionPane.showTranslated(wizard, message, AppEnvironment.getProductName(), JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
	
	protected void dump() {
		
	}
	
	protected void writeComponents(PrintWriter writer, HashMap<String, ParamWidget> items, List<String> keys) {
		// Writes only the given keys, in list order, skipping keys with no widget; a null writer
		// or an empty map writes nothing.
		if(writer != null && items.size() > 0) {
			for(String key: keys) {
				ParamWidget widget = items.get(key);
				if(widget != null) {
					writeComponent(widget, writer);
				}
			}
		}
	}
	
	protected String getDumpFilePath(int currentRow) {
		// The file name is the page class's simple name followed by the row, e.g. row 3 of a class
		// named OptionsPage gives OptionsPage3.txt inside the dump directory.
		String pagename=this.getClass().getSimpleName()+currentRow+".txt";
		
		// mkdir creates only the last directory level, so the parent of the dump directory must
		// already exist.
		if(!new File(wizard.getOptions().getDumpDirectory()).exists())
			new File(wizard.getOptions().getDumpDirectory()).mkdir();
		
		return wizard.getOptions().getDumpDirectory()+File.separator+pagename;
	}
	
	protected PrintWriter openDumpWriter(String filePath) {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		
		File file = new File(filePath);
		PrintWriter pw = null;
		try {
			// A failure here is only logged; opening the writer below still decides the outcome.
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			// Opening the writer empties an existing file. On failure null is returned, and
			// callers must check for that; the caller owns the returned writer and must close it
			// so the output is flushed.
			pw = new PrintWriter(filePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		
		pw.println("Dump File created by "+AppEnvironment.readUserName()+" on "+time);
		return pw;
	}
	
	protected void writeComponent(ParamWidget item, PrintWriter pw) {
		// Null or hidden widgets produce no block.
		if(item == null || !item.isVisible())
			return;
		
		pw.println("------------------------------------------------------------");
		// An empty name or display name is replaced by the detailed notes, so every block carries
		// some identifying text.
		pw.println("Name:"+(item.getName().isEmpty()?item.getDetailedNotes():item.getName()));
		pw.println("DispalyName:"+(item.getDisplayName().isEmpty()?item.getDetailedNotes():item.getDisplayName()));
		pw.println("DetailedNotes:"+item.getDetailedNotes());
		pw.println("WidgetType:"+item.getWidgetType());
		pw.println("Value:"+item.getValue());
		String range = "NA";
		// List widgets show their items joined by ", "; numeric widgets show min-max, e.g. 0-100;
		// all others show NA.
		if(item.isListType()) {
			range = item.getItems().stream().collect(Collectors.joining(", "));
		} else if(item.isIntType() || item.isFloatType()) {
			range = item.getMinimum() + "-" + item.getMaximum();
		}
		pw.println("RangeOfValues:"+range);
		pw.println("Enabled:"+item.isEnabled());
		pw.println("------------------------------------------------------------");
	}
	
	/**
	 * Writes the same block layout as writeComponent from caller-supplied strings; only the name
	 * falls back to the detailed notes, and all arguments are printed as given.
	 */
	protected void writeFieldInfo(PrintWriter pw, String name, String displayname,String detailednotes, String widgetType, String value, String range, String enabled) {
		pw.println("------------------------------------------------------------");
		pw.println("Name:"+(name.isEmpty()?detailednotes:name));
		pw.println("DisplayName:"+displayname);
		pw.println("DetailedNotes:"+detailednotes);
		pw.println("WidgetType:"+widgetType);
		pw.println("Value:"+value);
		pw.println("RangeOfValues:"+range);
		pw.println("Enabled:"+enabled);
		pw.println("------------------------------------------------------------");
	}
}
