package ui.dlg.waiver;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.frmwork.tcl.TclUtils;
import ui.utils.StringUtils2;

/**
 * A waiver's identity is its generated Tcl command. Two waivers with equal commands are equal even
 * if their targets differ.
 */
public class Waiver implements SelectableObject {

    private String user;// -user

    private String description;// -description

    private String tags;// -tags

    private String id;// -id

    private String from;// -from

    private String to;// -to

    private WaiverType type;// -type

    private SelectableObject target;

    private String ofObjects;

    public enum WaiverType {
        CDC("CDC"), DRC("DRC"), METHODOLOGY("METHODOLOGY");

        private String m_name;

        /**
         * This needs the exact constant name. It throws IllegalArgumentException for an unknown
         * name and NullPointerException for null.
         */
        public static WaiverType parse(String _s) {
            return Enum.valueOf(WaiverType.class, _s);
        }

        WaiverType(String name) {
            m_name = name;
        }


        /**
         * This function gets the unformatted version of the name.
         * <p>
         * <b>Note:</b> This should only be used where it is necessary to have an unformatted version of the name.
         *
         * @return unformatted name of the {@link WaiverType}
         */
        public String getName() {
            return m_name;
        }

        /**
         * Return WaiverType of the requested string ignoring case. If the string does not match any type, CDC
         * is returned.
         * @param _value request type name
         * @return WaiverType of the name if found, otherwise return CDC.
         */
        public static WaiverType fromNameIgnoreCase(String _value) {
            // Unmatched or null input falls back to CDC, because equalsIgnoreCase(null) returns
            // false.
            WaiverType rc = CDC;
            for (WaiverType t : WaiverType.values()) {
                if (t.getName().equalsIgnoreCase(_value)) {
                    rc = t;
                    break;
                }
            }
            return rc;
        }
    }

    /**
     * Creates a waiver to associate with object
     * 
     * @param target object to waive
     */
    public Waiver(SelectableObject target) {
        this.target = target;
    }

    /**
     * Creates a waiver to associate with object, set fields
     * 
     * @param target timingpath to waive
     * @param id target instance name
     * @param from source pin/port
     * @param to destination pin/port
     */
    public Waiver(SelectableObject target, String id, String from, String to) {
        this.target = target;
        this.id = id;
        this.from = from;
        this.to = to;
    }

    /**
     * @return target object
     */
    public SelectableObject getTarget() {
        return target;
    }

    /**
     * @param target
     */
    public void setTarget(SelectableObject target) {
        this.target = target;
    }

    /**
     * @return target instance name
     */
    public String getId() {
        return id;
    }

    /**
     * @param id target instance name
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return source pin/port
     */
    public String getFrom() {
        return from;
    }

    /**
     * @param from source pin/port
     */
    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * @return destination pin/port
     */
    public String getTo() {
        return to;
    }

    /**
     * @param to destination pin/port
     */
    public void setTo(String to) {
        this.to = to;
    }

    /**
     * @return target violation type
     */
    public WaiverType getType() {
        return type;
    }

    /**
     * @param type target violation type
     */
    public void setType(WaiverType type) {
        this.type = type;
    }

    /**
     * @return user name
     */
    public String getUser() {
        return user;
    }

    /**
     * @param user user name
     */
    public void setUser(String user) {
        this.user = user;
    }

    /**
     * @return waiver description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description waiver description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return waiver tags
     */
    public String getTags() {
        return tags;
    }

    /**
     * 
     * @param tags
     */
    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * 
     * @return
     */
    public String getOfObjects() {
        return ofObjects;
    }

    /**
     * 
     * @param ofObjects
     */
    public void setOfObjects(String ofObjects) {
        this.ofObjects = ofObjects;
    }

    /**
     * @return Tcl Command String
     */
    public String getCmdString() {
        // type must be set before this call, or type.equals throws a NullPointerException. Id,
        // from, to and the of_objects text are inserted as given; only user, description and tags
        // are braced.
        StringBuilder cmdBuilder = new StringBuilder();
        cmdBuilder.append("create_waiver ");
        if (type.equals(WaiverType.CDC)) {
            // A CDC waiver gets -type, -id, -from and -to only when all three values are
            // non-empty; otherwise only the trailing options follow "create_waiver ". For example,
            // id c1, from a and to b give "create_waiver -type CDC -id c1 -from a -to b".
            if (StringUtils2.isNotEmpty(getId()) && StringUtils2.isNotEmpty(getFrom()) && StringUtils2.isNotEmpty(getTo())) {
                cmdBuilder.append("-type " + type.getName());
                cmdBuilder.append(" -id ");
                cmdBuilder.append(getId());
                cmdBuilder.append(" -from ");
                cmdBuilder.append(getFrom());
                cmdBuilder.append(" -to ");
                cmdBuilder.append(getTo());
            }
        } else if (type.equals(WaiverType.DRC) || type.equals(WaiverType.METHODOLOGY)) {
            // DRC and METHODOLOGY waivers use -of_objects in square brackets and never emit -type.
            if (StringUtils2.isNotEmpty(getOfObjects())) {
                cmdBuilder.append("-of_objects [");
                cmdBuilder.append(getOfObjects());
                cmdBuilder.append("]");
            }
        }

        if (StringUtils2.isNotEmpty(user)) {
            cmdBuilder.append(" -user ");
            cmdBuilder.append(TclUtils.brace(user));
        }
        if (StringUtils2.isNotEmpty(description)) {
            cmdBuilder.append(" -description ");
            cmdBuilder.append(TclUtils.brace(description));
        }
        if (StringUtils2.isNotEmpty(tags)) {
            cmdBuilder.append(" -tags ");
            cmdBuilder.append(TclUtils.brace(tags));
        }

        return cmdBuilder.toString();
    }

    /**
     * Returns tcl command as toString
     * 
     * @return #getCmdString
     */
    @Override
    public String toString() {
        return getCmdString();
    }

    /**
     * Returns true if other waiver has the same tcl command as this waiver
     * 
     * @return #equals
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Waiver)) return false;
        // Equality depends on mutable fields, so a waiver must not change while it is stored in a
        // hash-based collection.
        Waiver waiver = (Waiver) obj;
        return getCmdString().equals(waiver.getCmdString());
    }

    /**
     * hashcode is same as tcl command hashcode
     */
    @Override
    public int hashCode() {
        return getCmdString().hashCode();
    }

    @Override
    public String getSelectableName(Object object) {
       return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.WAIVER_COMMANDS;
    }

    @Override
    public String getName() {
        return getCmdString();
    }

    @Override
    public String getInfo(boolean detailed) {
        // No info text is provided for waivers.
        return null;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

}
