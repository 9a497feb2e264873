/*
 * Asks the engine to export a file. The target path and the uid of the tool entry that started the
 * export go as two typed parameters. Sending and result handling come from the base class.
 */
package ui.pdm.calc.file;

import ui.binding.spec.BindingSpec;
import ui.pdm.calc.CalcAction;
import ui.pdm.engine.api.CalcCommand;
import ui.pdm.engine.api.CalcRequest;
import ui.utils.StringUtils2;
import ui.views.PlanaheadTab;

/**
 * The calc request to export a file.
 */
public class ExportFileAction extends CalcAction
{
    private String m_title;
    private String filePath;
    private BindingSpec.ToolEntry buttonUid;

    public ExportFileAction(PlanaheadTab view, String menutitle, String path, BindingSpec.ToolEntry uid) {
        super(view);
        m_title = menutitle;
        filePath = path;
        buttonUid = uid;
    }

    @Override
    public String getName() {
        return m_title;
    }
    
    @Override
    public String getLocalizedName() {
        return StringUtils2.toProgressText(m_title);
    }

    @Override
    protected CalcRequest buildRequest() {
        int hparameterindex = 0;
        CalcRequest.Builder req = CalcRequest.newBuilder();
        req.getCommandBuilder().setType(CalcCommand.CommandType.EXPORT_FILE);
        // The path parameter is added first, tagged with FILE_FULL_PATH.
        req.getCommandBuilder().addParameterBuilder().setType(CalcCommand.ParameterType.FILE_FULL_PATH).setValue(filePath);
        // The uid is read from the tool entry while the request is built, so the entry passed to
        // the constructor must not be null.
        req.getCommandBuilder().addParameterBuilder().setType(CalcCommand.ParameterType.BUTTON_UID).setValue(buttonUid.getUid());
        return req.build();
    }
}
