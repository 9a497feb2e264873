/*
 * Runs later on the Swing thread and highlights every chart entry of the action's view.
 */
package ui.aie.metrics;

class RefreshRunnable implements Runnable
{
    final ShowDialogAction action;

    RefreshRunnable( ShowDialogAction showDialogAction )
    {
        action = showDialogAction;
    }

    @Override
    public void run()
    {
        action.view.updateSelection( true );
    }
}
