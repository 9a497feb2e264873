/*
 * Builds and runs one controller's options page in the memory wizard, turning the parameter groups
 * of that controller's bank selection into a scrolling form of boxed sections with a summary
 * footer. buildPage sorts the groups into clock, memory, voltage and ordering sections, and
 * addWidgetRow renders each visible widget as a text field, combo box, check box, spinner or
 * label. Each control's listener writes its value back through its group's setWidgetValue and then
 * calls refreshComponents. onRefresh then updates notes, highlight lists, the footer and the Next
 * button without rebuilding the form. goToNextPage commits the bank and chooses the next page, and
 * dump writes the widgets to a text file.
 */
package ui.dlg.wizard.pages;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.mig.CustomPartDialog;
import ui.dlg.mig.MigWizard;
import ui.dlg.wizard.mig.model.BankSelectionModel;
import ui.dlg.wizard.mig.model.ClkPeriodInfo;
import ui.dlg.wizard.mig.model.DataWidthInfo;
import ui.dlg.wizard.mig.model.MemTypeInfo;
import ui.dlg.wizard.mig.model.MemoryPartInfo;
import ui.dlg.wizard.mig.model.ParamGroup;
import ui.dlg.wizard.mig.model.ParamWidget;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.HyperlinkMessagePanel;
import ui.utils.swing.components.IconTextPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.spinner.FloatSpinner;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.textfield.RichEditorPane;
import ui.utils.swing.theme.ThemeColors;

/**
 * Note panels and clockLabel are created in addWidgetRow and only updated in onRefresh, so the
 * form must be built before a refresh runs; the inherited components map and widgetItems link each
 * rendered widget to its control and its owning group.
 */
public class ControllerOptionsPage2 extends WizardPageBase {

    /**
     * Picks the bank selection, the controller name and the titles of follow-on pages; it is also
     * appended to this page's own title.
     */
    private int controllerIndex;
    protected FormPanel footerPanel;
    /**
     * Set to true at the start of buildPage and onRefresh, cleared by any blocking memory part,
     * memory type or data width message, then used to enable or disable Next.
     */
    private boolean canProceed;
    private JLabel clockLabel;
    /**
     * Maps each rendered widget to the group whose setWidgetValue and raw data belong to it;
     * onRefresh reads it to rebuild the note messages.
     */
    private HashMap<ParamWidget, ParamGroup> widgetItems;
    /**
     * Clock warning and clock detail panels are placed only when the clock period spinner's group
     * is the bank's clock type.
     */
    private IconTextPanel clkWarningNote;
    private HyperlinkMessagePanel clkInfoNote;
    /**
     * Note panels for memory part, memory type and data width; each is placed on its own
     * full-width row under its control.
     */
    private IconTextPanel memPartNote;
    private IconTextPanel memTypeNote;
    private IconTextPanel dataWidthNote;

    /**
     * The page title is the given title with the index appended, so title "Controller Options" and
     * index 1 give "Controller Options1".
     */
    public ControllerOptionsPage2(MigWizard wizard, int controllerIndex, String title) {
        super(wizard, title + controllerIndex, true);
        this.widgetItems = new HashMap();
        this.controllerIndex = controllerIndex;
    }

    @Override
    public JComponent createWizardContent() {
        // Emptying the widget-to-control map first keeps controls from a previous build out of
        // refresh and dump lookups.
        this.components.clear();
        this.contentPanel = new FormPanel(false);
        this.footerPanel = new FormPanel(false);
        // buildPage writes into both contentPanel and footerPanel, so it has to run after both are
        // created here.
        this.buildPage();
        this.contentPanel.setScrollTracksWidth(true);
        this.contentPanel.setBackground(ThemeColors.getPanelBackground());
        this.contentPanel.setOpaque(true);
        TextPanel cp = new TextPanel(new BorderLayout());
        cp.setBorder(null);
        final StatisticsTablePanel statsPanel = new StatisticsTablePanel(this.contentPanel);
        // Deferred so the scroll position is reset after the new content has been laid out.
        SwingUtilities.invokeLater(() -> {
            statsPanel.setScrollPosition(new Dimension(0, 0));
        });
        // The controller name list is indexed by controllerIndex, so it must hold an entry for
        // every controller page.
        String name = this.wizard.getOptions().getControllerNames().get(this.controllerIndex);
        statsPanel.setBorder(ComponentUtils.createLineBorderTitle("Options for Controller " + this.controllerIndex + " - " + this.resolveText(name)));
        cp.add(statsPanel, "Center");
        cp.add(this.footerPanel, "South");
        return cp;
    }

    /**
     * Partitions the bank's groups into sections, adds each non-empty section as a boxed panel,
     * rebuilds the footer from the bank summary, and queues the Next button update from
     * canProceed.
     */
    @Override
    protected void buildPage() {
        // Clears the form and resets the row counter and canProceed so a rebuild starts with Next
        // allowed.
        this.contentPanel.clear2();
        this.rowIndex = 0;
        this.canProceed = true;
        BankSelectionModel bank = this.wizard.getOptions().getBankSelection(this.controllerIndex);
        ArrayList<ParamGroup> clockGroups = new ArrayList();
        ArrayList<ParamGroup> memoryGroups = new ArrayList();
        ArrayList<ParamGroup> voltageGroups = new ArrayList();
        ParamGroup orderingGroup = null;
        Iterator groupIterator = bank.getGroups().iterator();

        // The outer loop body runs only once: after the group iterator is drained, the sections
        // are built and the return at the end leaves the method.
        while(true) {
            while(groupIterator.hasNext()) {
                ParamGroup items = (ParamGroup)groupIterator.next();
                // First-type groups are inserted at the front and clock- or second-type groups are
                // appended, so groups [clock, first, second] become the clock section [first,
                // clock, second].
                if (items.getType() == bank.getFirstType()) {
                    clockGroups.add(0, items);
                } else if (items.getType() != bank.getClockType() && items.getType() != bank.getSecondType()) {
                    // Third- and fourth-type groups form the voltage section; the ordering-type
                    // group is kept aside, and every other type goes to the memory section.
                    if (items.getType() != bank.getThirdType() && items.getType() != bank.getFourthType()) {
                        if (items.getType() == bank.getOrderingType()) {
                            orderingGroup = items;
                        } else {
                            memoryGroups.add(items);
                        }
                    } else {
                        voltageGroups.add(items);
                    }
                } else {
                    clockGroups.add(items);
                }
            }

            // Sections are added in the order clock, memory, voltage, and addGroupRows adds a
            // section only if it has at least one visible widget.
            this.addGroupRows(clockGroups);
            this.addGroupRows(memoryGroups);
            this.addGroupRows(voltageGroups);
            // The ordering group is split so that the bank machine combo and the ordering combo
            // each get their own boxed panel, and its other widgets share a third panel.
            if (orderingGroup != null) {
                String bankMachine = "nBankMachineComboBox";
                String ordering = "OrderingComboBox";
                ArrayList<ParamWidget> remainingWidgets = new ArrayList();
                FormPanel bankMachinePanel = null;
                FormPanel orderingPanel = null;
                Iterator widgetIterator = orderingGroup.getWidgets().iterator();

                // Like the outer loop, this loop runs once and ends at the break.
                while(true) {
                    while(widgetIterator.hasNext()) {
                        ParamWidget widget = (ParamWidget)widgetIterator.next();
                        if (bankMachine.equalsIgnoreCase(widget.getName())) {
                            // Invisible bank machine or ordering widgets are dropped here rather
                            // than falling into remainingWidgets.
                            if (widget.isVisible()) {
                                bankMachinePanel = new FormPanel(ComponentUtils.createLineBorder(), new Insets(10, 10, 10, 10));
                                this.addWidgetRow(orderingGroup, widget, bankMachinePanel, 0);
                            }
                        } else if (ordering.equalsIgnoreCase(widget.getName())) {
                            if (widget.isVisible()) {
                                orderingPanel = new FormPanel(ComponentUtils.createLineBorder(), new Insets(10, 10, 10, 10));
                                this.addWidgetRow(orderingGroup, widget, orderingPanel, 0);
                            }
                        } else {
                            remainingWidgets.add(widget);
                        }
                    }

                    // Panels are added as bank machine, ordering, then others, whatever order the
                    // widgets had in the group.
                    if (bankMachinePanel != null) {
                        this.addToContent(bankMachinePanel);
                    }

                    if (orderingPanel != null) {
                        this.addToContent(orderingPanel);
                    }

                    FormPanel otherOrderings = new FormPanel(ComponentUtils.createLineBorder(), new Insets(10, 10, 10, 10));
                    int index = 0;
                    Iterator remainingIterator = remainingWidgets.iterator();

                    // Only visible remaining widgets get rows; index counts them, so index 0
                    // afterwards means the others panel stays off the page.
                    while(remainingIterator.hasNext()) {
                        ParamWidget w = (ParamWidget)remainingIterator.next();
                        if (w.isVisible()) {
                            this.addWidgetRow(orderingGroup, w, otherOrderings, index++);
                        }
                    }

                    if (index > 0) {
                        this.addToContent(otherOrderings);
                    }
                    break;
                }
            }

            // The footer is rebuilt from the bank summary on every build, so it reflects the
            // values now held by the model.
            this.footerPanel.clear2();
            String summaryPanel = "Grid Footer";
            this.footerPanel.addComponentRow(0, 0, this.createHtmlMessage(this.wrapHtmlWithFont(bank.getSummary()), PAResource2.MigControllerOptoinsPage_GRID_FOOTER), true);
            this.contentPanel.revalidate();
            this.footerPanel.revalidate();
            // Deferred so the Next button state is set after the page finishes its current event
            // and canProceed holds the result of every row built above.
            SwingUtilities.invokeLater(() -> {
                this.fireButtonEvent(this.canProceed ? ButtonEvent.ENABLE_BUTTON : ButtonEvent.DISABLE_BUTTON, "NEXT");
            });
            return;
        }
    }

    /**
     * Places every visible widget of the given groups in one boxed panel and adds that panel to
     * the content only if it received a row.
     */
    private void addGroupRows(ArrayList<ParamGroup> groups) {
        FormPanel panel = new FormPanel(ComponentUtils.createLineBorder(), new Insets(10, 10, 10, 10));
        int index = 0;
        Iterator groupIterator = groups.iterator();

        while(groupIterator.hasNext()) {
            ParamGroup group = (ParamGroup)groupIterator.next();
            Iterator widgetIterator = group.getWidgets().iterator();

            while(widgetIterator.hasNext()) {
                ParamWidget w = (ParamWidget)widgetIterator.next();
                if (w.isVisible()) {
                    // The assignment overwrites the post-increment, so the effective argument is
                    // the current index and the returned last-used row becomes the next start; for
                    // example, starting at 0, a clock spinner with notes lands on row 1 and
                    // returns 3, so the next widget starts at row 4.
                    index = this.addWidgetRow(group, w, panel, index++);
                }
            }
        }

        if (index > 0) {
            this.addToContent(panel);
        }

    }

    /**
     * Places one widget's notes and control in the panel starting on the row after index, adds any
     * note rows for clock period, memory part, memory type or data width, records the widget in
     * both maps, and returns the last row it used.
     */
    private int addWidgetRow(final ParamGroup group, final ParamWidget widget, FormPanel panel, int index) {
        int col = 0;
        // The caller passes the last row used, so this widget starts one row further down.
        ++index;
        // Column weight for the control: 0.3 by default, 0.1 for a check box and 0.2 for an
        // editable spinner.
        double weight = 0.3D;
        JComponent comp = null;
        // The descriptive text is the widget's detailed notes when they contain text, and the
        // widget name otherwise.
        String hint = widget.getDetailedNotes();
        String txt = this.wrapHtmlWithFont(StringUtils2.hasText(hint) ? hint : widget.getName());
        RichEditorPane notes = this.createHtmlMessage(this.wrapHtmlWithFont(StringUtils2.hasText(hint) ? hint : widget.getName()), PAResource2.MigControllerOptoinsPage_EDITOR_PANE);
        // For the fixed latency check box the notes span the whole row; the box itself goes on the
        // next row beside its display name further down.
        if (widget.getName().equalsIgnoreCase("V6FixedLatencyCheck")) {
            panel.addComponentRow(col, index, notes, true);
        } else if (widget.getName().equalsIgnoreCase("V6PhyLatencyComboBox")) {
            col += 2;
            panel.placeComponentX(col++, index, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 0.5D, notes);
        } else {
            // Default layout: notes in column 0 with a large weight of 5.0 so they take most of
            // the width, and the control in column 1.
            panel.placeComponentX(col++, index, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 5.0D, notes);
        }

        // Text widgets get a text field, or a combo box if they have choices; boolean widgets get
        // a check box; int and float widgets get a spinner or a fixed label; any other type gets a
        // plain label.
        if (widget.isTextWidget()) {
            if (!widget.hasChoices()) {
                final ResourceTextField tf = new ResourceTextField(widget.getName(), PAResource2.MigControllerOptoinsPage_TEXT_FIELD);
                tf.setText(widget.getValue());
                // The value is written back only when the field fires an action event, not while
                // the user is still typing.
                tf.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        group.setWidgetValue(widget.getName(), tf.getText());
                        ControllerOptionsPage2.this.refreshComponents();
                    }
                });
                comp = tf;
            } else {
                final HighlightComboBox combo = new HighlightComboBox(widget.getName(), widget.getChoices().toArray(), PAResource2.MigControllerOptoinsPage_COMBO_BOX);
                combo.setSelectedItem(widget.getValue());
                combo.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        // Only SELECTED events count, so the deselect half of a selection change
                        // is ignored, and a disabled combo commits nothing, including when "NA" is
                        // inserted and selected in code.
                        if (e.getStateChange() == ItemEvent.SELECTED && combo.isEnabled()) {
                            String selected = (String)combo.getSelectedItem();
                            // The case-insensitive comparison skips the write and refresh when the
                            // selected value already matches the model.
                            if (!widget.getValue().equalsIgnoreCase(selected)) {
                                group.setWidgetValue(widget.getName(), selected);
                                ControllerOptionsPage2.this.refreshComponents();
                            }
                        }

                    }
                });
                comp = combo;
            }
        } else if (widget.isBooleanWidget()) {
            final CheckBox cb = new CheckBox((Resource2)null);
            // A value of "true" or "1", in any case, checks the box; any other value leaves it
            // unchecked.
            cb.setSelected(widget.getValue().equalsIgnoreCase("true") || widget.getValue().equalsIgnoreCase("1"));
            cb.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    // The state is always written back as "1" or "0", so a model value of "true"
                    // becomes "1" after the first toggle.
                    group.setWidgetValue(widget.getName(), ((JCheckBox)cb).isSelected() ? "1" : "0");
                    ControllerOptionsPage2.this.refreshComponents();
                }
            });
            weight = 0.1D;
            comp = cb;
        } else if (!widget.isIntWidget() && !widget.isFloatType()) {
            comp = new JLabel(widget.getValue());
        } else {
            String value = widget.getValue();
            // A non-numeric value for a numeric widget yields a row with only the notes; the early
            // return puts no entry in the maps, so refresh and the checks below never see a null
            // control.
            if (!StringUtils2.isNumeric(widget.getValue())) {
                return index;
            }

            // When minimum equals maximum the value cannot change, so it is shown as an etched
            // read-only label instead of a spinner.
            if (widget.getMinimum() != widget.getMaximum()) {
                ResourceSpinner sp;
                // A decimal point selects a float spinner, so "1.5" uses FloatSpinner while "1500"
                // uses an integer model with step 1 between the widget's bounds.
                if (value.contains(".")) {
                    Float f = Float.valueOf(value);
                    sp = new FloatSpinner(f.floatValue(), widget.getMinimum(), widget.getMaximum(), PAResource2.MigControllerOptoinsPage_SPINNER);
                } else {
                    SpinnerNumberModel num = new SpinnerNumberModel(Integer.valueOf(value).intValue(), widget.getMinimum(), widget.getMaximum(), 1);
                    sp = new ResourceSpinner(num, PAResource2.MigControllerOptoinsPage_SPINNER);
                }

                // Both the edit listener and the change listener apply the same comparison, so the
                // second one to fire for the same value neither writes nor refreshes again.
                sp.addEditListener(new ResourceSpinner.EditListener() {
                    @Override
                    public void onEdit() {
                        String val = sp.getValue().toString();
                        if (!val.isEmpty() && !widget.getValue().equalsIgnoreCase(val)) {
                            group.setWidgetValue(widget.getName(), val);
                            ControllerOptionsPage2.this.refreshComponents();
                        }

                    }
                });
                sp.addChangeListener(new ChangeListener() {
                    @Override
                    public void stateChanged(ChangeEvent e) {
                        String val = sp.getValue().toString();
                        if (!val.isEmpty() && !widget.getValue().equalsIgnoreCase(val)) {
                            group.setWidgetValue(widget.getName(), val);
                            ControllerOptionsPage2.this.refreshComponents();
                        }

                    }
                });
                comp = sp;
                weight = 0.2D;
            } else {
                comp = new JLabel(widget.getValue());
                ((JLabel)comp).setBorder(BorderFactory.createEtchedBorder());
            }
        }

        // Enabled state comes from the model, so a disabled widget still shows its value but
        // cannot be edited.
        comp.setEnabled(widget.isEnabled());
        BankSelectionModel bank = this.wizard.getOptions().getBankSelection(this.controllerIndex);
        // With memory part name RLDRAM_II or RLDRAM_III the memory part combo gets no custom part
        // button.
        boolean fRldram3MemType = bank.getMemoryPartName().equalsIgnoreCase("RLDRAM_II") || bank.getMemoryPartName().equalsIgnoreCase("RLDRAM_III");
        if (!fRldram3MemType && widget.getName().equalsIgnoreCase("MemoryPartCombo")) {
            // Stacks the combo above the custom part button in one cell so both share the control
            // column.
            FormPanel wrapper = new FormPanel(true, new Insets(3, 3, 3, 3));
            wrapper.setBackground(ThemeColors.getPanelBackground());
            JComponent buttonPanel = this.createCustomPartButton();
            wrapper.addComponentRow(0, 0, comp, true);
            wrapper.addComponentRow(0, 1, buttonPanel, true);
            panel.placeComponentX(col, index, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, weight, wrapper);
        } else if (widget.getName().equalsIgnoreCase("ClkPeriodParamSpinner")) {
            // Lays out the period spinner, a "ps" unit label and a MHz label in one cell;
            // clockLabel is kept so onRefresh can update the frequency.
            FormPanel wrapper = new FormPanel(true, new Insets(3, 3, 3, 3));
            wrapper.setBackground(ThemeColors.getPanelBackground());
            this.clockLabel = new JLabel(this.wizard.getOptions().getBankSelection(this.controllerIndex).getClockMhz() + " MHz");
            this.clockLabel.setBorder(BorderFactory.createEtchedBorder());
            wrapper.addComponentRow(0, 0, comp, false);
            wrapper.addLabel(1, 0, "ps  ");
            wrapper.addComponentRow(2, 0, this.clockLabel, true);
            panel.placeComponentX(col, index, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 0.1D, wrapper);
        } else if (widget.getName().equalsIgnoreCase("V6FixedLatencyCheck")) {
            // The fixed latency check box moves to the row below its full-width notes, with its
            // display name in the first column.
            ++index;
            RichEditorPane p = this.createHtmlMessage(this.wrapHtmlWithFont(widget.getDisplayName()), (Resource2)null);
            panel.placeComponentX(col++, index, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 1.0D, p);
            panel.placeComponentX(col, index, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 1.0D, comp);
        } else if (widget.getName().equalsIgnoreCase("V6PhyLatencyComboBox")) {
            // A disabled PHY latency combo gets "NA" inserted as its first item and selected, so
            // it shows no usable latency.
            if (!widget.isEnabled() && comp instanceof ResourceComboBox) {
                ((ResourceComboBox)comp).insertItemAt("NA", 0);
                ((ResourceComboBox)comp).setSelectedItem("NA");
            }

            panel.placeComponentX(col, index, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, weight, comp);
        } else {
            panel.placeComponentX(col, index, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, weight, comp);
        }

        // Note rows are added only when the widget's group type matches the bank's corresponding
        // type; otherwise the widget gets no notes.
        if (widget.getName().equalsIgnoreCase("ClkPeriodParamSpinner")) {
            if (group.getType() == bank.getClockType()) {
                ClkPeriodInfo clkInfo = new ClkPeriodInfo(group.getRawData());
                String mainMessage = clkInfo.getMessage();
                String detailMessage = clkInfo.getDetailMessage();
                // The note starts as a hidden empty panel and is replaced by a visible one when
                // there is a message, so the field is never null when onRefresh reads it.
                this.clkWarningNote = this.loadIcon("");
                this.clkWarningNote.setVisible(false);
                this.clkInfoNote = new HyperlinkMessagePanel(Icons.WARNING.getMessageIcon(), "", (Resource2)null);
                this.clkInfoNote.setVisible(false);
                if (!mainMessage.isEmpty()) {
                    this.clkWarningNote = this.loadIcon(mainMessage);
                    this.clkWarningNote.setVisible(true);
                }

                if (!detailMessage.isEmpty()) {
                    this.clkInfoNote.setText(this.wrapHtmlColored(detailMessage, "orange"));
                    this.clkInfoNote.setVisible(true);
                }

                Color lightOrange = new Color(214, 116, 24);
                this.clkWarningNote.setForeground(lightOrange);
                this.clkWarningNote.setBorder(BorderFactory.createEmptyBorder());
                this.clkInfoNote.setBorder(BorderFactory.createEmptyBorder());
                // Uses two extra rows, warning then detail, each spanning all columns; index ends
                // on the detail row.
                ++index;
                panel.placeComponentX(0, index++, GridBagConstraints.REMAINDER, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 1.0D, this.clkWarningNote);
                panel.placeComponentX(0, index, GridBagConstraints.REMAINDER, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 1.0D, this.clkInfoNote);
            }
        } else if (widget.getName().equalsIgnoreCase("MemoryPartCombo")) {
            if (group.getType() == bank.getMemPartType()) {
                // The memory part combo is cast directly, so this branch expects the widget to
                // have been rendered as a combo with choices.
                MemoryPartInfo memParts = new MemoryPartInfo(group.getRawData());
                HighlightComboBox memPartCombo = (HighlightComboBox)comp;
                memPartCombo.installHighlightLists(memParts.getWarningParts(), memParts.getInfoParts());
                String memMainMessage = memParts.getMessage();
                String memDetailMessage = memParts.getInfoMessage();
                this.memPartNote = this.loadIcon("");
                this.memPartNote.setVisible(false);
                // A main message blocks Next and takes priority; a detail message is shown through
                // loadImage and does not block.
                if (!memMainMessage.isEmpty()) {
                    this.canProceed = false;
                    this.memPartNote = this.loadIcon(memMainMessage);
                    this.memPartNote.setVisible(true);
                } else if (!memDetailMessage.isEmpty()) {
                    this.memPartNote = this.loadImage(memDetailMessage);
                    this.memPartNote.setVisible(true);
                }

                this.memPartNote.setForeground(Color.blue);
                this.memPartNote.setBorder(BorderFactory.createEmptyBorder());
                ++index;
                panel.placeComponentX(0, index, GridBagConstraints.REMAINDER, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 1.0D, this.memPartNote);
            }
        } else if (widget.getName().equalsIgnoreCase("MemType")) {
            // Only the warning list is highlighted for memory types; the info list is passed
            // empty.
            if (group.getType() == bank.getMemTypeKind()) {
                MemTypeInfo memTypeInfo = new MemTypeInfo(group.getRawData());
                HighlightComboBox memTypeCombo = (HighlightComboBox)comp;
                memTypeCombo.installHighlightLists(memTypeInfo.getWarningParts(), new ArrayList());
                String memTypeMessage = memTypeInfo.getMessage();
                this.memTypeNote = this.loadIcon("");
                this.memTypeNote.setVisible(false);
                // Any memory type message blocks Next.
                if (!memTypeMessage.isEmpty()) {
                    this.canProceed = false;
                    this.memTypeNote = this.loadIcon(memTypeMessage);
                    this.memTypeNote.setVisible(true);
                }

                this.memTypeNote.setForeground(Color.blue);
                ++index;
                panel.placeComponentX(0, index, GridBagConstraints.REMAINDER, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 1.0D, this.memTypeNote);
            }
        } else if (widget.getName().equalsIgnoreCase("DATA_WIDTH") && group.getType() == bank.getDataWidthType()) {
            DataWidthInfo dataWidth = new DataWidthInfo(group.getRawData());
            if (comp instanceof HighlightComboBox) {
                HighlightComboBox dataWidthCombo = (HighlightComboBox)comp;
                dataWidthCombo.installHighlightLists(dataWidth.getWarningWidths(), new ArrayList());
            }

            String dataWidthMessage = dataWidth.getMessage();
            String secondaryMessage = dataWidth.getSecondaryMessage();
            this.dataWidthNote = this.loadIcon("");
            this.dataWidthNote.setVisible(false);
            // Either data width message blocks Next; the main message is shown in preference to
            // the secondary one.
            if (!dataWidthMessage.isEmpty()) {
                this.canProceed = false;
                this.dataWidthNote = this.loadIcon(dataWidthMessage);
                this.dataWidthNote.setVisible(true);
            } else if (!secondaryMessage.isEmpty()) {
                this.canProceed = false;
                this.dataWidthNote = this.loadIcon(secondaryMessage);
                this.dataWidthNote.setVisible(true);
            }

            this.dataWidthNote.setForeground(Color.blue);
            ++index;
            panel.placeComponentX(0, index, GridBagConstraints.REMAINDER, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 1.0D, this.dataWidthNote);
        }

        // Recording the control and group here lets onRefresh and the dump find them later by
        // widget.
        this.components.put(widget, comp);
        this.widgetItems.put(widget, group);
        // Returns the last row used, including any note rows, so the caller's next widget starts
        // below them.
        return index;
    }

    @Override
    protected void onRefresh() {
        // clockLabel is only assigned when the clock spinner row was built, so it may be absent.
        if (this.clockLabel != null) {
            this.clockLabel.setText(this.wizard.getOptions().getBankSelection(this.controllerIndex).getClockMhz() + " MHz");
        }
        // Clock messages only change visibility; only memory part main, memory type and data width
        // messages clear canProceed.
        this.canProceed = true;
        BankSelectionModel bank = this.wizard.getOptions().getBankSelection(this.controllerIndex);
        // Each section below acts only if the widget was rendered and its group still has the
        // matching bank type, recomputing messages from the group's current raw data.
        ParamWidget widget = this.findComponentByName("ClkPeriodParamSpinner");
        ParamGroup group;
        ClkPeriodInfo clkInfo;
        String mainMessage;
        String detailMessage;
        if (widget != null) {
            group = this.widgetItems.get(widget);
            if (group != null && group.getType() == bank.getClockType()) {
                clkInfo = new ClkPeriodInfo(group.getRawData());
                mainMessage = clkInfo.getMessage();
                detailMessage = clkInfo.getDetailMessage();
                if (!mainMessage.isEmpty()) {
                    this.clkWarningNote.setVisible(true);
                    this.clkWarningNote.setText(mainMessage);
                    // The warning icon is set again because clkWarningNote may have been created
                    // from an empty message.
                    this.clkWarningNote.setIcon(Icons.WARNING.getMessageIcon());
                } else {
                    this.clkWarningNote.setVisible(false);
                }

                if (!detailMessage.isEmpty()) {
                    this.clkInfoNote.setVisible(true);
                    this.clkInfoNote.setText(this.wrapHtmlColored(detailMessage, "orange"));
                    this.clkInfoNote.setIcon(Icons.WARNING.getMessageIcon());
                } else {
                    this.clkInfoNote.setVisible(false);
                }
            }
        }

        widget = this.findComponentByName("MemoryPartCombo");
        if (widget != null) {
            group = this.widgetItems.get(widget);
            if (group != null && group.getType() == bank.getMemPartType()) {
                // The highlight lists are installed again because the set of warning and info
                // parts can change after any edit.
                MemoryPartInfo memPartInfo = new MemoryPartInfo(group.getRawData());
                JComponent comp = this.components.get(widget);
                if (comp instanceof HighlightComboBox) {
                    ((HighlightComboBox)comp).installHighlightLists(memPartInfo.getWarningParts(), memPartInfo.getInfoParts());
                }

                String memPartMainMessage = memPartInfo.getMessage();
                String memPartDetailMessage = memPartInfo.getInfoMessage();
                if (!memPartMainMessage.isEmpty()) {
                    this.memPartNote.setVisible(true);
                    this.canProceed = false;
                    this.memPartNote.setText(memPartMainMessage);
                    this.memPartNote.setIcon(Icons.WARNING.getMessageIcon());
                } else if (!memPartDetailMessage.isEmpty()) {
                    this.memPartNote.setVisible(true);
                    this.memPartNote.setText(memPartDetailMessage);
                    this.memPartNote.setIcon(Icons.INFORMATION.getIcon());
                } else {
                    this.memPartNote.setVisible(false);
                }
            }
        }

        widget = this.findComponentByName("MemType");
        if (widget != null) {
            group = this.widgetItems.get(widget);
            if (group != null && group.getType() == bank.getMemTypeKind()) {
                MemTypeInfo memTypeInfo = new MemTypeInfo(group.getRawData());
                JComponent comp = this.components.get(widget);
                if (comp instanceof HighlightComboBox) {
                    ((HighlightComboBox)comp).installHighlightLists(memTypeInfo.getWarningParts(), new ArrayList());
                }

                String memTypeMainMessage = memTypeInfo.getMessage();
                if (!memTypeMainMessage.isEmpty()) {
                    this.canProceed = false;
                    // Unlike the memory part note, this note's icon is not changed here; only its
                    // text and visibility are updated.
                    this.memTypeNote.setText(memTypeMainMessage);
                    this.memTypeNote.setVisible(true);
                } else {
                    this.memTypeNote.setVisible(false);
                }
            }
        }

        widget = this.findComponentByName("DATA_WIDTH");
        if (widget != null) {
            group = this.widgetItems.get(widget);
            if (group.getType() == bank.getDataWidthType()) {
                DataWidthInfo dataWidth = new DataWidthInfo(group.getRawData());
                JComponent comp = this.components.get(widget);
                if (comp instanceof HighlightComboBox) {
                    ((HighlightComboBox)comp).installHighlightLists(dataWidth.getWarningWidths(), new ArrayList());
                }

                String dataWidthMessage = dataWidth.getMessage();
                String secondaryMessage = dataWidth.getSecondaryMessage();
                // Either data width message blocks Next, as in addWidgetRow.
                if (!dataWidthMessage.isEmpty()) {
                    this.canProceed = false;
                    this.dataWidthNote.setText(dataWidthMessage);
                    this.dataWidthNote.setVisible(true);
                } else if (!secondaryMessage.isEmpty()) {
                    this.canProceed = false;
                    this.dataWidthNote.setText(secondaryMessage);
                    this.dataWidthNote.setVisible(true);
                } else {
                    this.dataWidthNote.setVisible(false);
                }
            }
        }

        widget = this.findComponentByName("V6PhyLatencyComboBox");
        // The "NA" insertion is repeated while the PHY latency widget is disabled; the enabled
        // guard in the combo's listener keeps it from being committed.
        if (widget != null && !widget.isEnabled()) {
            JComponent comp = this.components.get(widget);
            if (comp instanceof ResourceComboBox) {
                ((ResourceComboBox)comp).insertItemAt("NA", 0);
                ((ResourceComboBox)comp).setSelectedItem("NA");
            }
        }

        // The footer is rebuilt from the current summary so it follows each edit.
        this.footerPanel.clear2();
        this.footerPanel.addComponentRow(0, 0, this.createHtmlMessage(this.wrapHtmlWithFont(bank.getSummary()), (Resource2)null), true);
        this.footerPanel.revalidate();
        // Deferred for the same reason as in buildPage: canProceed must reflect every check above
        // before the Next button changes.
        SwingUtilities.invokeLater(() -> {
            this.fireButtonEvent(this.canProceed ? ButtonEvent.ENABLE_BUTTON : ButtonEvent.DISABLE_BUTTON, "NEXT");
        });
    }

    @Override
    protected void goToNextPage() {
        BankSelectionModel bank = this.wizard.getOptions().getBankSelection(this.controllerIndex);
        this.wizard.setCursor(ComponentUtils.WAIT_CURSOR);
        bank.commit();
        this.wizard.setCursor(ComponentUtils.DEFAULT_CURSOR);
        // For AXI interfaces the page titled "AXI Parameter" plus the index is reset and shown; if
        // no page has that title, no navigation happens.
        if ("AXI".equalsIgnoreCase(this.wizard.getOptions().getInterfaceType())) {
            MigWizard owner = this.wizard;
            MigWizard ownerCopy = this.wizard;
            AbstractDialogPage page = owner.getPageByTitle("AXI Parameter" + this.controllerIndex);
            if (page != null) {
                page.reset();
                this.wizard.showPage(page);
            }
        } else if (this.controllerIndex == this.wizard.getOptions().getControllerCount() - 1) {
            this.wizard.getOptions().refreshControllers();
            MigWizard owner = this.wizard;
            MigWizard ownerCopy = this.wizard;
            AbstractDialogPage page = owner.getPageByTitle("Memory Options" + "0");
            if (page != null) {
                page.reset();
                this.wizard.showPage(page);
            }
        } else {
            super.goToNextPage();
        }

        // The dump is deferred so it runs after the page change has been handled.
        if (AppEnvironment.shouldDumpMig7Series()) {
            SwingUtilities.invokeLater(() -> {
                this.dump();
            });
        }

    }

    /**
     * Builds the "Create Custom Part" button; after the custom part dialog is shown, the page is
     * refreshed if the dialog reports finished or accepted, and nothing changes otherwise.
     */
    JComponent createCustomPartButton() {
        ResourceJButton button = new ResourceJButton("Create Custom Part", PAResource2.MigControllerOptoinsPage_CREATE_CUSTOM_PART);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                BaseDialog dlg = new CustomPartDialog(ControllerOptionsPage2.this.wizard, ControllerOptionsPage2.this.controllerIndex);
                dlg.showCentered();
                if (dlg.isFinished()) {
                    ControllerOptionsPage2.this.refreshComponents();
                } else if (dlg.isAccepted()) {
                    ControllerOptionsPage2.this.refreshComponents();
                }

            }
        });
        return button;
    }

    @Override
    protected void dump() {
        List<String> names = Arrays.asList("ClkPeriodParamSpinner", "MemoryFPGAClockRatio", "vccAuxComboBox", "VoltageSelCombo", "MemType", "MemoryPartCombo", "DeepMemory", "ECC", "DATA_WIDTH", "nBankMachineComboBox", "OrderingComboBox", "V6FixedLatencyCheck", "V6PhyLatencyComboBox", "DATA_MASK");
        // Widgets are indexed by name across all groups, so a later group's widget replaces an
        // earlier one that has the same name.
        HashMap<String, ParamWidget> nameComps = new HashMap();
        PrintWriter writer = this.openDumpWriter(this.getDumpFilePath(this.controllerIndex));
        if (writer != null) {
            // The finally block closes the writer even if collecting or writing the widgets
            // throws.
            try {
            BankSelectionModel bank = this.wizard.getOptions().getBankSelection(this.controllerIndex);
            if (bank != null) {
                Iterator groupIterator = bank.getGroups().iterator();

                while(groupIterator.hasNext()) {
                    ParamGroup group = (ParamGroup)groupIterator.next();
                    Iterator widgetIterator = group.getWidgets().iterator();

                    while(widgetIterator.hasNext()) {
                        ParamWidget widget = (ParamWidget)widgetIterator.next();
                        nameComps.put(widget.getName(), widget);
                    }
                }
            }

            this.writeComponents(writer, nameComps, names);
            writer.println("Memory Details:" + this.wizard.getOptions().getBankSelection(this.controllerIndex).getSummary());
            } finally {
                writer.close();
            }
        }

    }

    @Override
    protected void writeComponent(ParamWidget widget, PrintWriter writer) {
        if (widget != null && widget.isVisible()) {
            writer.println("------------------------------------------------------------");
            writer.println("DetailedNotes:" + widget.getDetailedNotes());
            writer.println("WidgetType:" + widget.getWidgetType());
            writer.println("Value:" + widget.getValue());
            String range = "NA";
            // For ordinary widgets the range is the choices joined with ", ", or "min-max" for int
            // or float widgets, and "NA" otherwise.
            if (!widget.getName().equalsIgnoreCase("MemoryPartCombo") && !widget.getName().equalsIgnoreCase("MemType") && !widget.getName().equalsIgnoreCase("DATA_WIDTH")) {
                if (widget.hasChoices()) {
                    range = widget.getChoices().stream().collect(Collectors.joining(", "));
                } else if (widget.isIntWidget() || widget.isFloatType()) {
                    range = widget.getMinimum() + "-" + widget.getMaximum();
                }
            } else {
                // Memory part, memory type and data width build their range from the choices of
                // each same-named widget in the bank, marking entries taken from the group's raw
                // data.
                BankSelectionModel bank = this.wizard.getOptions().getBankSelection(this.controllerIndex);
                Iterator groupIterator = bank.getGroups().iterator();

                while(groupIterator.hasNext()) {
                    ParamGroup group = (ParamGroup)groupIterator.next();
                    Iterator widgetIterator = group.getWidgets().iterator();

                    while(widgetIterator.hasNext()) {
                        ParamWidget w = (ParamWidget)widgetIterator.next();
                        if (widget.getName().equalsIgnoreCase(w.getName())) {
                            Iterator choiceIterator;
                            String v;
                            String s;
                            if (widget.getName().equalsIgnoreCase("MemoryPartCombo")) {
                                MemoryPartInfo memInfo = new MemoryPartInfo(group.getRawData());
                                List<String> warningParts = memInfo.getWarningParts();
                                List<String> infoParts = memInfo.getInfoParts();
                                choiceIterator = w.getChoices().iterator();

                                // Each choice is appended with its markers; if A is a warning part
                                // and B an info part, choices [A, B] give "<warning>A, <info>B".
                                while(choiceIterator.hasNext()) {
                                    v = (String)choiceIterator.next();
                                    // The first appended choice replaces the "NA" placeholder, and
                                    // later ones are joined with ", ".
                                    if (range.equalsIgnoreCase("NA")) {
                                        s = "";
                                    } else {
                                        s = range + ", ";
                                    }

                                    if (warningParts.contains(v)) {
                                        s = s + "<warning>";
                                    }

                                    if (infoParts.contains(v)) {
                                        s = s + "<info>";
                                    }

                                    range = s + v;
                                }
                            } else if (widget.getName().equalsIgnoreCase("MemType")) {
                                MemTypeInfo memType = new MemTypeInfo(group.getRawData());
                                List<String> warningParts = memType.getWarningParts();
                                choiceIterator = w.getChoices().iterator();

                                // Memory types are marked only with warnings, using the same
                                // appending rule as the memory part loop.
                                while(choiceIterator.hasNext()) {
                                    v = (String)choiceIterator.next();
                                    if (range.equalsIgnoreCase("NA")) {
                                        s = "";
                                    } else {
                                        s = range + ", ";
                                    }

                                    if (warningParts.contains(v)) {
                                        s = s + "<warning>";
                                    }

                                    range = s + v;
                                }
                            } else if (widget.getName().equalsIgnoreCase("DATA_WIDTH")) {
                                DataWidthInfo dataWidth = new DataWidthInfo(group.getRawData());
                                List<String> warningParts = dataWidth.getWarningWidths();
                                choiceIterator = w.getChoices().iterator();

                                // Data widths are marked from the warning widths only, using the
                                // same appending rule.
                                while(choiceIterator.hasNext()) {
                                    v = (String)choiceIterator.next();
                                    if (range.equalsIgnoreCase("NA")) {
                                        s = "";
                                    } else {
                                        s = range + ", ";
                                    }

                                    if (warningParts.contains(v)) {
                                        s = s + "<warning>";
                                    }

                                    range = s + v;
                                }
                            }
                        }
                    }
                }
            }

            // The range line is written even if no matching widget was found, in which case it
            // stays "NA".
            writer.println("RangeOfValues:" + range);
            writer.println("Enabled:" + widget.isEnabled());
            writer.println("------------------------------------------------------------");
        }
    }
}
