package ui.data.iconstr;

public class VrefUtils {
}
