/*
 * Shows the generics/parameters of an OptionSet as a text field whose browse button opens
 * GenericsParametersDialog. The constructor copies the caller's set, so the field edits its own
 * copy. setOptions instead adopts the given object, so later accepted edits write into that shared
 * object. An accepted dialog copies its generics back through copyFrom and then runs the optional
 * apply listener, and getObjectName renders the generics as command-line style text.
 */
package ui.dlg.generics;

import java.awt.Dialog;

import ui.data.rtl.NameValueIterator;
import ui.data.rtl.NameValuePair;
import ui.data.rtl.OptionSet;
import ui.dlg.base.BrowsableTextField;
import ui.resources.PaResource;
import ui.bdcmd.DesignActions;

/**
 * Browsable text field for the Generics/Parameters options.
 *
 */
public class GenericsDialog extends BrowsableTextField
{
    private OptionSet options;
    private Runnable applyListener;
    
    public GenericsDialog(Dialog owner, OptionSet options)
    {
        super(owner, PaResource.CommonOptionsChooserPanel_SPECIFY_GENERICS_PARAMETERS, false);
        String label = "Specify Generics/Parameters";

        this.options = new OptionSet();
        this.options.copyFrom(options, false);
        
        getBrowseButton().setMnemonic('G');
        
        resetText();
    }
    
    public void setOptions(OptionSet options)
    {
        this.options = options;
        resetText();
    }
    
    public void setApplyListener(Runnable applyListener)
    {
        this.applyListener = applyListener;
    }
    
    @Override
    protected boolean isBrowseAccepted()
    {
        // The dialog copies the current set, so cancelling it leaves options untouched.
        GenericsParametersDialog dlg= new GenericsParametersDialog(ownerDialog, options);

        dlg.showCentered();
       
        // Only an accepted dialog writes back, and the listener runs after the copy so it sees the
        // new values.
        if (dlg.isFinished())
        {
            options.copyFrom(dlg.getOptions(), false);
            if (applyListener != null)
                applyListener.run();
        }
        
        return dlg.isFinished();
    }
    
    @Override
    public String getObjectName()
    {
        // The constructor always creates a set, so this is null only after setOptions(null).
        if (options == null)
            return null;
            
        StringBuilder sb = new StringBuilder();
        NameValueIterator it = options.getGenerics();
        // Each pair becomes "-", the generic key, a space and a braced entry with a trailing
        // space, so WIDTH with value 8 gives "-<key> {WIDTH 8} ". A pair without a value gives
        // "{WIDTH} ", and no generics at all give an empty string.
        while (it.hasNext())
        {
            NameValuePair nv = it.nextPair();
            sb.append("-").append(DesignActions.genericKey).append(" ");
            sb.append("{");
            sb.append(nv.getName());
            if (nv.hasValue())
                sb.append(" ").append(nv.getValue());
            sb.append("} ");
        }
        return sb.toString();              
    }    
    
    public OptionSet getOptions()
    {
        return options;
    }           
}
