/*
 * Sends an import-file command whose only parameter is tagged as an XPE file path, and uses the
 * base class to send it and handle the reply. Unlike the general import action, it takes no path,
 * title or tool entry from the caller.
 */
package ui.pdm.calc.file;

import ui.pdm.calc.CalcAction;
import ui.pdm.engine.api.CalcCommand;
import ui.pdm.engine.api.CalcRequest;
import ui.utils.StringUtils2;
import ui.views.PlanaheadTab;

/**
 * The calc request to import an XPE file.
 */
public class ImportXpeFileAction extends CalcAction
{

    public ImportXpeFileAction(PlanaheadTab view) {
        super(view);
    }

    @Override
    public String getName() {
        return "Import XPE File";
    }
    
    @Override
    public String getLocalizedName() {
        return StringUtils2.toProgressText("Import XPE File");
    }

    @Override
    protected CalcRequest buildRequest() {
        int hparameterindex = 0;
        CalcRequest.Builder req = CalcRequest.newBuilder();
        // It uses the same command type as the general import; only the parameter type differs.
        req.getCommandBuilder().setType(CalcCommand.CommandType.IMPORT_FILE);
        req.getCommandBuilder().addParameterBuilder().setType(CalcCommand.ParameterType.XPE_FILE_FULL_PATH).setValue("");
        return req.build();
    }
}
