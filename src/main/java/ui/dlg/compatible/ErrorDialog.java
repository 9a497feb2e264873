/*
 * Shows a modal-style message dialog listing errors from an IP operation in a filterable,
 * single-selection list with an error icon per row and a lone OK button. Singular or plural
 * wording is chosen from the error count throughout: title, header text and list border. The
 * operation string is inserted as a verb into the header. The three constructors differ only in
 * parent type and whether the title is given or derived from the count.
 */
package ui.dlg.compatible;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.dlg.base.MessageDialog;
import ui.e.icon.Icons;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.wrap.ScrollPane;

/**
 * Show a dialog when errors occur during IP customization.
 */
public class ErrorDialog extends MessageDialog {

    // Error messages to list.
    protected final StringList errors;

    // Verb describing the operation that failed, used in the message text.
    protected final String  operation;

    // Dialog constructors.
    //
    public ErrorDialog(Component parent, String title, StringList errors, String operation) {
        // This constructor takes the title as given instead of deriving it from the error count.
        super(parent, 0, title);
        this.errors = errors;
        this.operation  = operation;
        init();
    }

    public ErrorDialog(Dialog parent, StringList errors, String operation) {
        // For example, two errors give "Errors Found"; one or zero errors give "Error Found",
        // because only a count above one is treated as plural.
        super(parent, 0, errors.size() > 1 ? "Errors Found" : "Error Found");
        this.errors = errors;
        this.operation  = operation;
        init();
    }

    public ErrorDialog(Component parent, StringList errors, String operation) {
        super(parent, 0, errors.size() > 1 ? "Errors Found" : "Error Found");
        this.errors = errors;
        this.operation  = operation;
        init();
    }

    @Override
    protected String getTitleText() {
        // For example, two errors with operation "customizing" give "The following errors occurred
        // while customizing IP. Please correct these errors to continue."
        boolean multiple = errors.size() > 1;
        String errorOrErrors = multiple ? "errors" : "error";
        String thisOrThese = multiple ? "these" : "this";
        return "The following " + errorOrErrors + " occurred while "+operation+" IP."
            + " Please correct " + thisOrThese + " " + errorOrErrors + " to continue.";
    }

    @Override
    protected Component createBodyComponent() {
        final boolean sizemany = errors.size() > 1;
        // The border title follows the same plural rule as the header, so one error shows
        // "Message".
        final String errorstrBB = sizemany ? "Messages" : "Message";

        final TextPanel p = new TextPanel(new BorderLayout(6, 6));
        p.setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createEmptyBorder(), ComponentUtils.createLineBorderTitle(errorstrBB)));

        // Copies names from the StringList iterator into a Vector because the filterable list is
        // built from a Vector of entries.
        final Vector errorNames = new Vector(errors.size());
        for (final NameIterator iterator = errors.nameIterator(); iterator.hasNext();) errorNames.add(iterator.nextName());

        final JList filtered   = new FilterableList(errorNames, PaResource.CustomizeErrorDialog_MESSAGES);

        final ScrollPane scroller = new ScrollPane(filtered);
        // Replaces the list's selection model so that only one message can be selected at a time,
        // with lead/anchor change notifications switched off.
        final DefaultListSelectionModel selector = new DefaultListSelectionModel();
        selector.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selector.setLeadAnchorNotificationEnabled(false);
        filtered.setSelectionModel(selector);
        filtered.setCellRenderer(new ErrorCellRenderer());

        p.add(scroller, BorderLayout.CENTER); // fill parent
        return p;
    }

    @Override
    protected void initButtons(JPanel parent) {
        // The "ok" action command is delivered to this dialog as its own listener, which handles
        // closing.
        okButton = createButton("OK", PaResource.CustomizeErrorDialog_OK);
        okButton.setActionCommand("ok");
        final ResourceJButton ok = okButton;
        ok.addActionListener(this);
        ok.setDefaultCapable(true);

        final List<ResourceJButton> buttons = new ArrayList<ResourceJButton>(Arrays.asList(new ResourceJButton[] {ok}));
        layoutButtons(buttons);
        parent.add(ok);

        final JRootPane r = getRootPane();
        // Making OK the root pane's default button lets Enter close the dialog.
        r.setDefaultButton(ok);
    }

    @Override
    public Dimension getPreferredSize() {
        // Fixed size of 700 by 400, scaled for the display.
        return ComponentUtils.scaledDimension(700, 400);
    }

    private static class ErrorCellRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The superclass call sets the selection colours and default text first; the steps
            // below only adjust icon, text and alignment.
            super.getListCellRendererComponent(list, value, index, isSelected,
                                               cellHasFocus);
            // Non-String values return with default rendering and no changes from this renderer.
            if (!(value instanceof String))
                return this;

            final ImageIcon icon = Icons.ERROR.getIcon();
            setIcon(icon);

            final String message = (String)value;
            // Only messages that need formatting are wrapped; others keep the text set by the
            // superclass call.
            if (StringUtils2.needsFormatting(message)) {
                final String wrapped = TextFormatter.wrap(message);
                setText(wrapped);
            }
            // Top text alignment keeps the icon beside the first line when a message wraps to
            // several lines.
            setVerticalTextPosition(SwingConstants.TOP);
            return this;
        }
    }

}
