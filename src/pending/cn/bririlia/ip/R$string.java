package cn.bririlia.ip;

public class R$string {
    /**
     * angle holds 0 while angle_jitter holds 2131820655. All fields holding 0 compare equal to one
     * another, so no two of them can act as separate map keys or as case labels in one switch.
     */
    public static final int angle = 0;
    public static final int angle_jitter = 2131820655;
    public static final int app_name = 0;
    public static final int base_type = 2131820685;
    public static final int dots = 2131821003;
    public static final int double_tap = 0;
    public static final int dryout_rate = 2131821021;
    public static final int end_artifacts = 2131821043;
    public static final int express_keys = 0;
    public static final int fan = 2131821090;
    public static final int fill_percent = 2131821099;
    public static final int finger_treatment = 0;
    public static final int fixed = 2131821131;
    public static final int flow = 2131821132;
    public static final int grid_spacing = 2131821187;
    public static final int hard = 2131821188;
    public static final int head_angle = 2131821192;
    public static final int intensity = 2131821252;
    public static final int lines = 2131821278;
    public static final int long_press = 0;
    public static final int metallicity = 2131821327;
    public static final int none = 2131821397;
    public static final int off = 2131821403;
    public static final int ok = 0;
    public static final int on = 2131821407;
    /**
     * particle_size (2131821425) and particle_type (2131821426) sort before particles (2131821427)
     * because the underscore sorts before s, so the three ids are consecutive.
     */
    public static final int particle_size = 2131821425;
    public static final int particle_type = 2131821426;
    public static final int particles = 2131821427;
    public static final int pixel_size = 2131821452;
    public static final int random = 2131821529;
    public static final int roll_type = 2131821551;
    public static final int size_jitter = 2131821641;
    public static final int soft = 2131821658;
    public static final int spin = 2131821665;
    public static final int spin_rate = 2131821666;
    public static final int spread = 2131821667;
    public static final int stylus_button_1 = 0;
    public static final int stylus_button_2 = 0;
    public static final int tangent = 2131821722;
    public static final int taper_length = 2131821723;
    public static final int text_start_string = 2131821745;
    public static final int texture_opacity = 2131821752;
    public static final int volume_buttons = 0;
    public static final int zoom = 0;
}
