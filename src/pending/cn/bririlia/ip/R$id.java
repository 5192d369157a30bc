package cn.bririlia.ip;

/**
 * Holds the single view id for brush_attributes_table; the value is inlined wherever it is read.
 */
public class R$id {
    public static final int brush_attributes_table = 2131296403;
}
