package cn.bririlia.animmaker;

/**
 * Raw IDs open the packaged file byte-for-byte through Resources.openRawResource; entry indexes
 * run from zero in name order.
 */
public final class R$raw {
    /**
     * Android Resource Type: Raw
     * <br />Android Resource Reference: @raw/license or R.raw.license
     */
    public static final int license = 0x7f100000;
    /**
     * Android Resource Type: Raw
     * <br />Android Resource Reference: @raw/license_cpu_features or R.raw.license_cpu_features
     */
    public static final int license_cpu_features = 0x7f100001;
    /**
     * Android Resource Type: Raw
     * <br />Android Resource Reference: @raw/source or R.raw.source
     */
    public static final int source = 0x7f100002;
}
