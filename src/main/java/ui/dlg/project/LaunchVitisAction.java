package ui.dlg.project;

/**
 * Action launching the software tool.
 */
public class LaunchVitisAction {
}
