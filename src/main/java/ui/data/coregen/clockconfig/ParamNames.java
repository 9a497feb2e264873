package ui.data.coregen.clockconfig;

public class ParamNames {
}
