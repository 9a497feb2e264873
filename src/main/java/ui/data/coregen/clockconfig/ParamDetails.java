/*
 * Stores one parameter's id, name, access, widget type, parameter type, order and description as
 * strings. Three of them have getters, and all seven can be read through a key-based lookup.
 */
package ui.data.coregen.clockconfig;

/**
 * Holds the details of a single UI parameter entry.
 *
 */

public class ParamDetails
{
    
    private String paramId; //parameter ID, stored in upper case
    private String name; //Parameter name
    private String access; //Parameter access (rw)
    private String widgetType; //Parameter widget type
    private String paramType; //Parameter type
    private String order; //Parameter order
    private String description; //Parameter description
    
    /**
     * The id is upper-cased on entry, so "clk_div" becomes "CLK_DIV" and parameterId must not be
     * null; the other values are kept as given.
     */
    public ParamDetails(String parameterId, String name_, String access_, String widgetType_, String paramType_, String order_, String parameterDescription)
    {
        paramId = parameterId.toUpperCase();
        name = name_;
        access = access_;
        widgetType = widgetType_;
        paramType = paramType_;
        order = order_;
        description = parameterDescription;
    }
    
    /**
     * Leaves every field null, so the getters and toString report null.
     */
    public ParamDetails()
    {
    }

    /**
     * Getter for the param name
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * Getter for the param type
     */
    public String getParamType()
    {
        return paramType;
    }
   
    /**
     * Getter for the param Id
     */
    public String getParamId()
    {
        return paramId;
    }
    
    /**
     * Keys are matched exactly and case-sensitively: "param", "name", "rw", "widgetType",
     * "paramType", "order" and "desc". Any other key returns null, and a null key throws
     * NullPointerException.
     */
    public String getValue(String key)
    {
        if(key.equals("param"))
        {
            return paramId;
        }
        else if(key.equals("name"))
        {
            return name;
        }
        else if(key.equals("rw"))
        {
            return access;
        }
        else if(key.equals("widgetType"))
        {
            return widgetType;
        }
        else if(key.equals("paramType"))
        {
            return paramType;
        }
        else if(key.equals("order"))
        {
            return order;
        }
        else if(key.equals("desc"))
        {
            return description;
        }
        return null;
    }
    
    /**
     * Same as {@link #getValue(String)}.
     */
    public String getAttribute(String key)
    {
        return getValue(key);
    }

    /**
     * Lists all seven fields in a fixed order and prints null for unset ones.
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("Param Details - ");
        sb.append("Param Id: "+ paramId); sb.append(", ");
        sb.append("name: " + name); sb.append(", ");
        sb.append("rw: " + access); sb.append(", ");
        sb.append("widType: "+ widgetType); sb.append(", ");
        sb.append("ParamType: "+ paramType); sb.append(", ");
        sb.append("Order: " + order); sb.append(", ");
        sb.append("desc: "+ description); sb.append(".");
        return sb.toString();
    }
}
