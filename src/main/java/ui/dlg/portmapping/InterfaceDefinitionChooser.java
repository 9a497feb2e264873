/*
 * Text field with a browse action that picks an abstraction definition through an
 * InterfaceDefinitionChooserDialog. The dialog holds the selection, and the field's text is the
 * selected definition's name, or empty when nothing is selected.
 */
package ui.dlg.portmapping;

import ui.data.coregen.AbstractionDefinition;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.busycursor.ComponentLookup;
import ui.resources.PAResource2;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;
import ui.e.icon.Icons;

public class InterfaceDefinitionChooser extends BrowsableTextField {

    protected InterfaceDefinitionChooserDialog definitionList;

    public InterfaceDefinitionChooser(ProjectDesignWindow project, AbstractionDefinition ad) {
        super(project.getWindow(), PAResource2.InterfaceDefinitionChooser_INTERFACE_DEFINITION_CHOOSER,false);
        String name = "Interface Definition Chooser";
        definitionList = new InterfaceDefinitionChooserDialog(project);

        setIcon2(Icons.RSB_BLOCK_INTERFACE.getIcon());
        // Without a definition, the project's default abstraction definition is preselected.
        if (ad != null) {
            setDefinition(ad);
        } else {
            setDefinition(ComponentLookup.getDefaultAbstractionDefinition(project));
        }
    }

    @Override
    protected boolean isBrowseAccepted() {
        // The browse counts as accepted only when the dialog ends finished with a definition
        // selected; each browse sets the preferred width again to 600 scaled.
        if (definitionList != null) {
            definitionList.setPreferredWidth(ComponentUtils.scaleFloat(600));
            definitionList.showCentered();
            return (definitionList.getSelectedDefinition() != null
                && definitionList.isFinished());
        }
        return false;
    }


    @Override
    protected String getObjectName() {
        // Gives an empty name when there is no dialog or no selection.
        return (definitionList != null)?(definitionList.getSelectedDefinition() != null)?(definitionList.getSelectedDefinition().getName()):(""):("");
    }

    public AbstractionDefinition getSelectedDefinition() {
        return (definitionList != null)?(definitionList.getSelectedDefinition() != null)?(definitionList.getSelectedDefinition()):(null):(null);
    }

    public void setDefinition(AbstractionDefinition ad) {
        if (definitionList != null) {
            // The selection goes into the dialog first, so getObjectName then reads the new name
            // for the text.
            definitionList.setSelectedDefinition(ad);
            setText(this.getObjectName());
        }
    }

    @Override
    public void cleanup() {
        // The dialog is cleaned up before the field's own cleanup.
        definitionList.cleanup();
        super.cleanup();
    }
}
