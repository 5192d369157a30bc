package cn.bririlia.ip;

/**
 * Both layout ids are 0, the null resource id, so neither names an inflatable layout.
 */
public class R$layout {
    public static final int simple_spinner_dropdown_item = 0;
    public static final int simple_spinner_item = 0;
}
