package cn.bririlia.animmaker;

/**
 * Each ID packs package byte 0x7f, type byte 0x14 and an entry index, so 0x7f14000a is entry 10.
 * Entries are numbered consecutively in name order, so adding or removing a file under res/xml can
 * shift every later value. The fields are static final ints, so callers compile the number in.
 * Anything that reads them must be rebuilt together with this class. Each entry is read as parsed
 * XML through Resources.getXml.
 */
public final class R$xml {
    /**
     * Android Resource Type: XML
     * <br />Android Resource Reference: @xml/ad_file_paths or R.xml.ad_file_paths
     */
    public static final int ad_file_paths = 0x7f140000;
    /**
     * Android Resource Type: XML
     * <br />Android Resource Reference: @xml/bd_file_paths or R.xml.bd_file_paths
     */
    public static final int bd_file_paths = 0x7f140001;
    /**
     * Android Resource Type: XML
     * <br />Android Resource Reference: @xml/main_file_paths or R.xml.main_file_paths
     */
    public static final int main_file_paths = 0x7f140002;
    /**
     * Android Resource Type: XML
     * <br />Android Resource Reference: @xml/mb_provider_paths or R.xml.mb_provider_paths
     */
    public static final int mb_provider_paths = 0x7f140003;
    /**
     * Android Resource Type: XML
     * <br />Android Resource Reference: @xml/network_security_config or R.xml.network_security_config
     */
    public static final int network_security_config = 0x7f140004;
    /**
     * Android Resource Type: XML
     * <br />Android Resource Reference: @xml/pangle_file_paths or R.xml.pangle_file_paths
     */
    public static final int pangle_file_paths = 0x7f140005;
    /**
     * Android Resource Type: XML
     * <br />Android Resource Reference: @xml/qq_file_paths or R.xml.qq_file_paths
     */
    public static final int qq_file_paths = 0x7f140006;
    /**
     * Android Resource Type: XML
     * <br />Android Resource Reference: @xml/sigmob_provider_paths or R.xml.sigmob_provider_paths
     */
    public static final int sigmob_provider_paths = 0x7f140007;
    /**
     * Android Resource Type: XML
     * <br />Android Resource Reference: @xml/standalone_badge or R.xml.standalone_badge
     */
    public static final int standalone_badge = 0x7f140008;
    /**
     * Android Resource Type: XML
     * <br />Android Resource Reference: @xml/standalone_badge_gravity_bottom_end or R.xml.standalone_badge_gravity_bottom_end
     */
    public static final int standalone_badge_gravity_bottom_end = 0x7f140009;
    /**
     * Android Resource Type: XML
     * <br />Android Resource Reference: @xml/standalone_badge_gravity_bottom_start or R.xml.standalone_badge_gravity_bottom_start
     */
    public static final int standalone_badge_gravity_bottom_start = 0x7f14000a;
    /**
     * Android Resource Type: XML
     * <br />Android Resource Reference: @xml/standalone_badge_gravity_top_start or R.xml.standalone_badge_gravity_top_start
     */
    public static final int standalone_badge_gravity_top_start = 0x7f14000b;
    /**
     * Android Resource Type: XML
     * <br />Android Resource Reference: @xml/standalone_badge_offset or R.xml.standalone_badge_offset
     */
    public static final int standalone_badge_offset = 0x7f14000c;
}
