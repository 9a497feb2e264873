package ui.frmwork;

import ui.data.common.filter.StringList;

/**
 * Creates block designs from the templates of the new-project wizard.
 */
public class DockingLayout {

	private DockingLayout() {
	}

	/**
	 * @return the templates of the engine's example designs
	 */
	public static TemplateObjectVector getDesignTemplates() {
		TemplateObjectVector templates = new TemplateObjectVector();
		rsbcmdi.HRSBTcCommands_getDesignTemplates(TemplateObjectVector.getCPtr(templates));
		return templates;
	}

	/**
	 * Creates the block design of a template in a new project.
	 *
	 * @param template the selected template
	 * @param name the name of the block design, or "" for the template's own name
	 * @param directory the directory of the project
	 * @param properties the template's block properties, names and values in turn
	 */
	public static void createBlockDesign(TemplateObject template, String name, String directory, StringList properties) {
		rsbcmdi.HRSBTcCommands_createDesignFromTemplate(TemplateObject.getCPtr(template), name, directory, StringList.getCPtr(properties));
	}

	/**
	 * Creates the block design of a template in the current project.
	 */
	public static void createBlockDesign(TemplateObject template, String name, StringList properties) {
		createBlockDesign(template, name, "", properties);
	}
}
