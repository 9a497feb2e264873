/*
 * Builds the parameters step. Normally this is a parameter facet table with its toolbar. When the
 * current IP is a netlist with no parameters at all, it is instead an HTML notice linking to the
 * parameter import dialog. The panel rebuilds on post-event parameter additions, after parameter
 * deletions that leave the IP with zero parameters or zero ports, and on events of one type from
 * the import and configuration dialogs. onRefreshComplete refreshes the existing table instead.
 */
package ui.views.packager2;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.coregen.Component2;
import ui.data.coregen.IconProperties;
import ui.data.coregen.ModelParameterList;
import ui.dlg.businterface.ImportParametersDialog;
import ui.dlg.busycursor.PageHelper;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.dlg.portmapping.LabeledComponentPanel;
import ui.dlg.ipwizard.IpConfigDialog;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.resources.PAResource3;
import ui.utils.text.TextFormatter;
import ui.views.memorymap.ParameterFacetTable;
import ui.views.packager.IpPackagerView;
import ui.views.packager.PackagerStep;

public class ParameterPanel extends PackagerStepPanel {

   /**
    * Has no initializer, so the table assigned by the first refreshContent, which runs inside the
    * superclass constructor, is kept.
    */
   private ParameterFacetTable parameterTable;
   private JPanel placeholderPanel;

   public ParameterPanel(IpPackagerView context) {
      super(context, PackagerStep.PARAMETERS);
   }

   @Override
   public void onRefreshComplete() {
      // Refreshes the existing table in place rather than rebuilding it; the base class calls this
      // only while this step is current.
      if (parameterTable != null) {
         parameterTable.refresh();
      }
      super.onRefreshComplete();
   }

   @Override
   public void refreshContent() {
      contentPanel.removeAll();

      if (childPanels == null) {
         childPanels = new ArrayList<>();
      } else {
         cleanupChildPanels();
      }

      String panelName = "Parameter Content Panel";

      // Get various relevant stats about the current project to aid in decision-making on what to draw/show.
      Component2 component = this.getPackagerObject();

      ArrayList abis = PageHelper.listFor(component);
      ModelParameterList mplist = component.getParameters();

      // The notice appears only when all three conditions hold: PageHelper lists nothing, the IP
      // has no model parameters, and the netlist key has a value. For example, 0 listed entries
      // and 0 parameters with no netlist value still builds the table.
      if (abis.size() == 0 && mplist.size() == 0 && component.getValueFor(IconProperties.getInstance().getNetlistKey()) != null) {

         // Prepare the styled HTML document with relevant text and links.
         String message = TextFormatter.formatText("You are currently packaging a netlist. No parameters are available in the synthesis flow. newLine You may use the wizardLink to import parameters from a simulation HDL file.");
         String htmlLink = TextFormatter.formatLabel("Parameter Import Dialog", PackagerStep.PARAMETERS.name());
         String defaultMsg = "You are currently packaging a netlist. No parameters are available in the synthesis flow. You may use the Import Parameter Dialog to import parameters from a simulation HDL file.";
         PackagerStepPanel.HtmlMessagePane editorPane = new PackagerStepPanel.HtmlMessagePane(PAResource3.ParameterContentPanel_YOU_CURRENTLY_PACKAGING_NETLIST);
         // The placeholders wizardLink and newLine in the formatted text are replaced by the link
         // markup and an HTML line break. The link is built from the PARAMETERS step name, and
         // HtmlMessagePane treats a clicked link's description as a step name.
         editorPane.setText(message.replace("wizardLink", htmlLink).replace("newLine", "<br/>"), PAResource3.ParameterContentPanel_YOU_CURRENTLY_PACKAGING_NETLIST);
         LabeledComponentPanel lcp = new LabeledComponentPanel(editorPane);
         contentPanel.add(lcp);
      } else {
         parameterTable = new ParameterFacetTable(context.getViewContext(), context);
         // Tracked so the next rebuild or cleanup disposes of it.
         childPanels.add(parameterTable);
         contentPanel.add(parameterTable, BorderLayout.CENTER);
         contentPanel.add(parameterTable.getToolBar(), BorderLayout.NORTH);
         if (context.getDockableFrame() != null && context.getDockableFrame().isFloated()) {
            revalidate();
         }
      }
   }

   @Override
   public void handleTclEvent(TclEvent event) {
      PackagerSelection select = new PackagerSelection(event);
      switch ((EventType) event.getType()) {
         case PACKAGER_OBJECT_ADD:
            // A post-event that adds a user or HDL parameter to the current IP rebuilds the panel,
            // for example turning the netlist notice into a table.
            if (select.matchesComponent(getPackagerObject()) && event.isPostEvent()) {
               if (select.getSecondaryType() == ComponentElementType.USER_PARAMETER || select.getSecondaryType() == ComponentElementType.HDL_PARAMETER) {
                  refreshContent();
               }
            }
            break;
         case PACKAGER_OBJECT_CHANGE:
            if (select.matchesComponent(getPackagerObject()) && event.isPostEvent()) {
               if (select.getSecondaryType() == ComponentElementType.USER_PARAMETER);
               else if (select.getSecondaryType() == ComponentElementType.HDL_PARAMETER);
            }
            break;
         case PACKAGER_OBJECT_DELETE:
            // Deletions are handled on the pre-event. The count check is deferred with invokeLater
            // and rebuilds only if the IP then has zero parameters or zero ports.
            if (select.matchesComponent(getPackagerObject()) && event.isNotPostEvent()) {
               if ((select.getSecondaryType() == ComponentElementType.USER_PARAMETER || select.getSecondaryType() == ComponentElementType.HDL_PARAMETER)) {
                  SwingUtilities.invokeLater(() -> {
                     Component2 pac = getPackagerObject();
                     if (pac != null && (pac.getParameters().size() == 0 || pac.getPorts().size() == 0)) {
                        refreshContent();
                     }
                  });
               }
            }
            break;
         default:
            break;
      }
      super.handleTclEvent(event);
   }

   @Override
   public void handleGuiEvent(GuiEvent event) {
      switch (event.getType()) {
         case 285:
            // Only events of this type whose source is one of the two dialogs trigger a rebuild;
            // the case then falls through to default.
            if (event.getSource() instanceof ImportParametersDialog || event.getSource() instanceof IpConfigDialog) {
               refreshContent();
            }
         default:
            break;
      }
   }

   @Override
   public void cleanup() {
      contentPanel.removeAll();
      contentPanel = null;
      super.cleanup();
   }
}
