/*
 * Holds the identifier of the single array resource, type byte 03.
 */
package cn.bririlia.animmaker;

public final class R$array {
  public static final int markArray5 = 0x7f030000;
}
