package ui.c.j.e.panel;

import ui.waveform.report.ReportBase;
import ui.utils.swing.tabs.DocumentTabPane.CloseListener;

/**
 * Extends CloseListener, so every implementation must also provide that listener's methods. It can
 * be registered wherever a CloseListener is accepted. getPresenter mirrors
 * ChartViewer.getPresenter.
 */
public interface ViewController extends CloseListener {
    /**
     * Returns the {@code PanelHost} associated with
     * the {@code ViewController}.
     * 
     * @return the {@code PanelHost} associated with 
     * the {@code ViewController}
     */
    public PanelHost getPresenter();

    /**
     * Returns the object that uses the controller to 
     * update itself.
     * 
     * @return the object that uses the controller to 
     * update itself
     */
    public ReportBase getOwner();

    /**
     * Returns the title.
     * 
     * @param omitPrefix {@code true} if the prefix 
     * should be omitted
     * 
     * @return the title
     */
    public String getTitleText(boolean omitPrefix);

    /**
     * Reports whether this class supports the paint operation.
     * 
     * @return {@code true} if drawing is supported
     */
    public boolean isPaintable();

    /**
     * Reports whether the pane is currently waiting.
     * 
     * @return {@code true} if the pane is currently waiting
     */
    public boolean isWaiting();

    /**
     * Returns whether the view is read-only.
     * 
     * @return {@code true} if the view is read-only
     */
    public boolean isReadOnly();
    
    /**
     * Directs the view to update itself.
     */
    public void refreshView();
}
