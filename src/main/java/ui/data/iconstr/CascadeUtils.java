package ui.data.iconstr;

public class CascadeUtils {
}
