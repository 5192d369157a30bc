/*
 * Declares ten int constants in pairs, each name X alongside an X values name, and every one of
 * them currently holds 0, so none can be told apart by value.
 */
package cn.bririlia.ip;

public class R$array {
    /**
     * Because all ten fields share the value 0, no two of them can serve as case labels in one
     * switch or as separate keys in one map.
     */
    public static final int fingerArray = 0;
    public static final int fingerValuesArray = 0;
    public static final int gestureArray = 0;
    public static final int gestureValuesArray = 0;
    public static final int stylusButton1Array = 0;
    public static final int stylusButton1ValuesArray = 0;
    public static final int stylusButton2Array = 0;
    public static final int stylusButton2ValuesArray = 0;
    public static final int volumeArray = 0;
    public static final int volumeValuesArray = 0;
}
