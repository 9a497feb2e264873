package ui.data.ibis;

public class IbisUtils {
}
