package ui.data.ibis;

public class IbisStrings {
}
