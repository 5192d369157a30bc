package cn.bririlia.animmaker;

/**
 * Plural resource ID, resolved with a count through Resources.getQuantityString.
 */
public final class R$plurals {
    /**
     * Android Resource Type: Plurals
     * <br />Android Resource Reference: @plurals/mtrl_badge_content_description or R.plurals.mtrl_badge_content_description
     */
    public static final int mtrl_badge_content_description = 0x7f0f0000;
}
