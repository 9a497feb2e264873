/*
 * Base panel for configuration pages that keeps a title and a list of selection listeners, and
 * lets subclasses tell those listeners which page and id was chosen. Subclasses call
 * initComponents before addContent, because content goes in the border layout's centre. The inner
 * action reports a request for the block-design page with a null id.
 */
package ui.data.coregen.clockconfig;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import ui.utils.swing.components.TextPanel;

public class ConfigBasePanel  extends TextPanel
{
    String m_title;
    protected Vector<ConfigSelectionListener> listeners;
    
    public ConfigBasePanel(String title)
    {
        m_title = title;
        listeners = new Vector<ConfigSelectionListener>();
    }
    
    public void initComponents()
    {
         setLayout(new BorderLayout());
    }
    
    public String getTitle()
    {
        return m_title;
    }
    
    public void setSubtitle(String number){
        
    }
        
    public void refreshActions()
    {

    }
        
    protected void addContent(JComponent c)
    {
        add(c,BorderLayout.CENTER);
    }
    
    public void addListener(ConfigSelectionListener l)
    {
        listeners.add(l);
    }
    
    /**
     * Listeners are called in registration order, and one that was added twice is called twice.
     */
    protected void notifyListeners(String title, String peripheralId)
    {
        for(int i = 0; i < listeners.size(); i++)
        {
            listeners.get(i).onConfigSelected(title,peripheralId);
        }
    }
    
    protected class ZynqBlockDesignAction extends AbstractAction
    {

        @Override
        public void actionPerformed(ActionEvent e) 
        {
            ConfigBasePanel.this.notifyListeners("Zynq Block Design", null);
        }
        
    }
}
