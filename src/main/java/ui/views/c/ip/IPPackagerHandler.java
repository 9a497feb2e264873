/*
 * Command that opens an IP component in the packager editor. The component comes from an XML path,
 * an IP core, or the project's own component file when neither was set. A loading flag makes the
 * command unavailable while it works, and each branch taken after the flag is set resets it. If
 * the component cannot be built directly and the Tcl manager is idle, the file is opened as
 * IP-XACT under a progress dialog instead. The XML path and IP core are cleared once opening an
 * editor has been attempted.
 */
package ui.views.c.ip;

import java.io.File;
import javax.swing.JOptionPane;

import ui.TclCommandManager;
import ui.data.coregen.Component2;
import ui.data.coregen.DefinitionFactory;
import ui.data.coregen.MiscCommands;
import ui.data.design.SrcFile;
import ui.dlg.base.ProgressDialog;
import ui.dlg.busycursor.NameValidator;
import ui.dlg.busycursor.ipdialog.TaskAction;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.designs.DesignStage;
import ui.views.project.ProjectAwareCommand;

public class IPPackagerHandler extends ProjectAwareCommand
{
	
	private String xmlPath = null;
	private Component2 ipCore = null;
	private boolean loading = false;
	/**
	 * Holds the last component-file check so it is not repeated while a task runs.
	 */
	private boolean packageFlag = false;

	public IPPackagerHandler(ProjectDesignWindow parent)
	{
		super(parent);
	}

	public String getHandlerName()
	{
		return "IPPackagerHandler";
	}


	/**
	 * Unavailable while an IP is being loaded.
	 */
	public boolean isAvailable()
	{
	        return !loading;
	}

      public boolean isAllowed()
      {
           // Allowed only while no IP core is set.
          return (ipCore == null);
      }


      @Override
      public boolean isVisibleDefault() {
          // Hidden for RTL-kernel-only projects; otherwise shown only when there is no project.
          if(project != null && project.isRtlKernelOnly())
              return false;
          else
              return !hasProject();
      }

        @Override
        public boolean isAvailable(DesignStage stage) {
            // While a task is running, reuse the last result.
            if (AppEnvironment.isTaskRunning())
            {
                return packageFlag;
            }
            // Availability for a design stage follows whether the project has a component XML, and
            // this is refreshed only when no task is running.
            packageFlag = (this.project.findComponentXml());
            
            return packageFlag;
        }

        @Override
        public boolean canRun(DesignStage stage)
        {
            return isAvailable() && !AppEnvironment.isTaskRunning();
        }

	public void setXmlPath(String path)
	{
		this.xmlPath = path;
	}

	/**
	 * Set the IP core to package.
	 * @param ipCore
	 */
	public void setIpCore(Component2 ipCore)
	{
		this.ipCore = ipCore;
	}

	public void run()
	{
		// Fall back to the project's component file when neither a path nor an IP core was given.
		if ((this.xmlPath == null) && (this.ipCore == null)){
                    // If the project has a component XML but no component file object, xmlPath
                    // stays null.
                    if ( this.project.findComponentXml()) {
                        SrcFile file = this.project.getComponentFile();
                        this.xmlPath = (file != null) ? file.getFullPath() : null;
                    }
		}
		if (this.xmlPath != null)
		{
			File xmlFile = new File(this.xmlPath);
			if (!xmlFile.exists())
			{
				// A missing file stops the command with an error before anything is loaded.
				HOptionPane.showTranslated(null, "Missing XML file. Cannot proceed with Package IP.", "Package IP", JOptionPane.ERROR_MESSAGE);
				return;
			}
			else if (LayoutUtils.checkProjectFile(project, xmlFile))
			{
				// A true result from checkProjectFile ends the command here.
				return;
			}
		}


		// Both candidate paths are checked quietly here. The else branch repeats the same checks
		// with the flag set to true.
		boolean invalidPath = (NameValidator.isInvalid(this.xmlPath, false) || ((this.ipCore != null) && NameValidator.isInvalid(this.ipCore.getSourcePath(), false)));

		if (((ipCore != null) || (xmlPath != null)) && !invalidPath)
		{
			loading = true;
			// A given IP core is used as is; otherwise the component is loaded from xmlPath.
			Component2 component = (ipCore != null) ? ipCore : DefinitionFactory.loadComponent(getProject().getRepositoryConfig(), xmlPath);
			if (component == null && !TclCommandManager.getInstance().isBusy())
			{
				loading = false;
				TaskAction action = new TaskAction(new TaskAction.ResultCallback()
				{
					@Override
					public void onResult(Object result)
					{
						// The path is cleared once the background open reports a result.
						xmlPath = null;
					}
				})
				{
					@Override
					public void runPackaging()
					{
						result = MiscCommands.openIpxactFile(xmlPath);
					}

					@Override
					public String getProgressMessage()
					{
						return "Loading IP (" + xmlPath + ")...";
					}
				};
				new ProgressDialog(projectView.getOwnerWindow(), action).start();
				return;
			}
			else if (component == null)
			{
				// The Tcl manager is busy, so the command stops without loading and xmlPath is
				// kept.
				loading = false;
				return;
			}

			try
			{
				projectView.getDesignPanel().openComponentEditor(component);
			}
			catch (Exception e)
			{
				AppEnvironment.logException(e);
			}
			finally {
				// These are cleared whether or not the editor opened, so the next run starts again
				// from the setters or the project fallback.
				xmlPath = null;
				ipCore = null;
				loading = false;
			}

		}
		else
		{
			NameValidator.isInvalid(this.xmlPath, true);
			if (this.ipCore != null)
			{
				NameValidator.isInvalid(this.ipCore.getSourcePath(), true);
			}
		}
	}
}
