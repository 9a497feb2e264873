package ui.views.codeedit;

import java.awt.Component;

import ui.dlg.base.BaseDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.ColorScheme;

/**
 * The "Tabs" dialog of a code editor: tab size, tab character or spaces, and indenting of selected
 * lines. OK stores the settings for all editors and gives the editor its new tab size.
 */
class IncrementalPanel extends StandardDialog2 {

    private final SourceEditor editor;
    private final TabOptionsPanel options = new TabOptionsPanel();

    IncrementalPanel(SourceEditor editor) {
        super(editor, "Tabs", BaseDialog.OptionType.OK_CANCEL_OPTION);
        this.editor = editor;
        init();
        pack();
        setLocationRelativeTo(editor);
    }

    @Override
    protected String getTitleText() {
        return "Set how the Tab key indents text in the editors.";
    }

    @Override
    protected Component createBodyComponent() {
        return options;
    }

    @Override
    public void submit() {
        options.saveSettings();
        editor.setTabSize(ColorScheme.getTabSize());
        editor.repaint();
        super.submit();
    }
}
