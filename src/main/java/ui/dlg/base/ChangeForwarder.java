/*
 * Adapts item, caret, change and list-selection events to one ChangeCallback. Every handler
 * ignores its event and calls onChanged, so one forwarder can be registered on several kinds of
 * Swing components at once. The callback passed in must be non-null before any event arrives.
 */
package ui.dlg.base;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A generic class that forwards all event notifications to a {@link ChangeCallback}
 */
public class ChangeForwarder implements ItemListener, CaretListener, ChangeListener, ListSelectionListener
{
    /**
     * Called for each event of any of the four kinds; the event details are not passed on.
     */
    private ChangeCallback listener;

    public ChangeForwarder(final ChangeCallback listener)
    {
        this.listener = listener;
    }

    @Override
    public void caretUpdate(CaretEvent e)
    {
        listener.onChanged();
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        listener.onChanged();
    }

    @Override
    public void stateChanged(ChangeEvent e)
    {
        listener.onChanged();
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        listener.onChanged();
    }
}
