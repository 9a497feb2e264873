/*
 * Shows the wizard options' summary text in a read-only, white, monospaced text area inside a
 * scroll pane, with a Print button below it. The same text area backs the Printable used for
 * printing. createSummaryArea sets the textArea field that createPrintable reads, so printing
 * needs buildPage to have run first.
 */
package ui.dlg.wizard.pages;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Printable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import ui.dlg.mig.MigWizard;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.textfield.NumberedTextArea;
import ui.utils.swing.wrap.ScrollPane;

public class SummaryPage extends WizardPageBase {

    private JTextArea textArea;

    public SummaryPage(final MigWizard wizard, String title) {
        super(wizard, title);
    }

    @Override
    protected void buildPage() {
        ScrollPane wrap = new ScrollPane(createSummaryArea());
        JPanel bp = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        JButton b1 = new ResourceJButton("Print ", PAResource2.MigSummaryPage_PRINT);
        b1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                printPage();
            }
        });
        b1.setMnemonic('P');
        bp.add(b1);
        contentPanel.addComponent(wrap);
        contentPanel.addSouthComponent(bp);

        final ScrollPane scrollPane = wrap;
        // Resetting the scroll bar is deferred until pending layout work is done, so the summary
        // opens at its first line rather than where setting the text left the view.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                scrollPane.getVerticalScrollBar().setValue(0);
            }
        });
    }

    private JComponent createSummaryArea() {
        String text = "Summary Text";
        textArea = new NumberedTextArea(false, false, (Resource2) null);
        textArea.setEditable(false);
        textArea.setBackground(Color.white);
        textArea.setOpaque(true);
        // A fixed-width font keeps the columns of the summary text lined up.
        Font font = LookAndFeelFonts.createFont("Courier New", Font.PLAIN, 14);
        textArea.setFont(font);
        text = wizard.getOptions().getSummaryText();
        textArea.setText(text);
        return textArea;
    }

    @Override
    public Printable createPrintable() {
        // Passing null header and footer formats prints the text area's pages with no header or
        // footer.
        return textArea.getPrintable(null, null);
    }
}
