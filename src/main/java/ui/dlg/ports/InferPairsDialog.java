/*
 * Asks the user, in a yes/no question dialog, whether to infer differential pairs from imported
 * ports, and shows the given HTML help text in a read-only scrolling pane below the question. The
 * constructor stores the view, the port-file format, the bus name and the help text before it
 * calls init(). On Yes, a task runs PortCommands.inferDiffPairs on the view's design through a
 * ProgressDialog. The task cannot be cancelled and reports no progress. The base Yes handling is
 * called after the progress dialog's start() returns.
 */
package ui.dlg.ports;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.bdcmd.PortCommands;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.MessageDialog;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.resource.Resource2;
import ui.frmwork.Task;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.RichEditorPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.FloorplanView;

public class InferPairsDialog extends MessageDialog {

    private FloorplanView view;
    private PortCommands.PortFileFormat settings;
    private String busName;
    private String helpHtml;

    public InferPairsDialog(FloorplanView parent, PortCommands.PortFileFormat settings,
                            String busName, String helpHtml) {
        super(parent.getParentWindow(), JOptionPane.QUESTION_MESSAGE, "Infer differential pairs");
        this.view = parent;
        this.settings = settings;
        this.busName = busName;
        this.helpHtml = helpHtml;
        // The question is answered with Yes/No buttons, and onYes below handles the Yes path.
        setOptionType(BaseDialog.OptionType.YES_NO_OPTION);
        init();
        // The 700 by 600 size goes through ComponentUtils.scaledDimension, so the helper adjusts
        // it and it is not used as raw pixels.
        setPreferredSize(ComponentUtils.scaledDimension(700,600));
    }

    @Override
    protected String getTitleText() {
        return "Imported ports could be used to infer differential pairs. Would you like to infer these pairs?";
    }

    @Override
    protected Component createBodyComponent() {
        JPanel panel = createContentPanel();
        panel.add(new ScrollPane(createHelpView()));

        return panel;
    }

    @Override
    protected void onYes() {

        // setProgress ignores its argument and isIndeterminate returns true, so the progress
        // display can only show activity. Because isCancellable returns false, the inference
        // cannot be stopped once it starts.
        Task task = new Task() {
            @Override
            public String getTitle() {
                return "Inferring differential pairs";
            }

            @Override
            public String getDescription() {
                return getTitle();
            }

            @Override
            public boolean isCancellable() {
                return false;
            }

            @Override
            public void execute() {
                // A new PortCommands is built on each run. It works on the design the view holds
                // at that moment, with the bus name and file format given to the constructor.
                PortCommands commands = new PortCommands();
                commands.inferDiffPairs(view.getDesign(), busName, settings);
            }

            @Override
            public void setProgress(int pct) {

            }

            @Override
            public boolean isIndeterminate() {
                return true;
            }

            @Override
            public boolean isBackground() {
                return false;
            }
        };

        new ProgressDialog(view.getParentWindow(), task)
                .start();
        // The base Yes handling runs only after the progress dialog's start() call has returned.
        super.onYes();
    }

    private RichEditorPane createHelpView() {
        // The null is cast so that the call picks the constructor overload that takes a Resource2.
        RichEditorPane helpPane = new RichEditorPane("text/html", helpHtml, (Resource2) null);

        helpPane.setEditable(false);
        // Putting the caret at 0 keeps the scroll pane at the top of the help text.
        helpPane.setCaretPosition(0);

        return helpPane;
    }

}
