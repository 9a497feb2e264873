/*
 * Shows the wizard's PCB information, converted to HTML, in a scrollable editor with a Print
 * button below it that calls the inherited printPage. createPrintable returns the editor's
 * Printable, so buildPage must have run first to create infoEditor.
 */
package ui.dlg.wizard.pages;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Printable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.dlg.mig.MigWizard;
import ui.resources.PAResource2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.swing.textfield.RichEditorPane;
import ui.utils.text.TextFormatter;

/**
 * Page Style : HTML
 */

public class PrintablePage extends WizardPageBase {

    private RichEditorPane infoEditor;

    public PrintablePage(MigWizard wizard, String name) {
        super(wizard, name);
    }

    @Override
    protected void buildPage() {
        ScrollPane scroller = new ScrollPane(createInfoEditor());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));

        JButton printBn = new ResourceJButton("Print ", PAResource2.MigPcbInformationPage_PRINT);
        printBn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                printPage();
            }
        });
        printBn.setMnemonic('P');
        buttonPanel.add(printBn);

        this.contentPanel.addComponent(scroller);
        this.contentPanel.addSouthComponent(buttonPanel);
    }

    private JComponent createInfoEditor() {
        StringBuffer html = TextFormatter.toHtml(wizard.getOptions().getPcbInformation());
        infoEditor = this.createHtmlMessage(html.toString(), null);
        // Tells Swing's HTML reader to ignore any charset meta tag in the text, which would
        // otherwise stop loading with a charset-change exception.
        infoEditor.getDocument().putProperty("IgnoreCharsetDirective", Boolean.TRUE);
        infoEditor.setBackground(Color.white);
        return infoEditor;
    }

    @Override
    public Printable createPrintable() {
        // Passing null for both formats prints the page with no header and no footer.
        return this.infoEditor.getPrintable(null, null);
    }
}
