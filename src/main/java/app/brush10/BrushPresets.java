/*
 * Builds and holds the app's brush registry as a lazily created singleton. The first load() turns
 * the builtin spec table, preset images found in app storage and assets, and several code-built
 * brush families into Brush objects indexed by name and arranged into display groups. Static
 * helpers manage user preset files under kp_brushes/rp_presets and a name-to-group map kept as
 * "name=group" lines in the brush_user_groups setting; load reads that map to append user groups
 * after the builtin ones. findBrush resolves an alias first, then searches the name map, erasers,
 * shapes and liquify brushes, while reload clears the shared state and loads again.
 */
package app.brush10;

import app.util.MathUtils;
import app.blur.BlurBrush;
import brush3.Brush;
import app.brush.BrushCatalog;
import app.brush.BrushCatalogAdapter;
import app.brush.preset.CurveEvaluator;
import app.brush.preset.SmudgePresets;
import app.brush11.BrushPresetCodec;
import app.brush11.PresetBrush;
import app.brush6.BrushFilters;
import app.brush9.BitmapBrush;
import app.brush9.OvalBrush;
import app.brush9.RotatingBitmapBrush;
import app.brushes2.PenNameMapper;
import app.builtin.BrushTool;
import app.drawing4.SketchPresets;
import app.drawing4.StrokePen;
import app.library.BrushLibrary;
import app.library.Keywords;
import app.liquify.CorrectPen;
import app.liquify.LiquifyBrush;
import app.blur.BlurEraser;
import app.blur.DashedBrush;
import app.blur.EraserBrush;
import app.blur.GlowBorderDrawable;
import app.blur.LineBrush;
import app.blur.PenBrush;
import app.blur.SolidBrush;
import app.blur.SolidEraser;
import app.pens.PixelEraser;
import app.pens.PixelPen;
import app.pens.WaterPen;
import app.shapes.ArrowShape;
import app.shapes.CircleShape;
import app.shapes.CurveShape;
import app.shapes.LineShape;
import app.shapes.OvalShape;
import app.shapes.RoundRectShape;
import app.shapes.StarShape;
import app.shapes.TriangleShape;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import cn.bririlia.drawingtools.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.io.FilesKt;

public class BrushPresets {
	/**
	 * Published through getInstance's double-checked locking; volatile so a thread that sees a
	 * non-null value also sees a fully constructed object.
	 */
	public static volatile BrushPresets instance;
	/**
	 * Created once at the end of the first load with this registry as its argument, and kept
	 * across reload because load only creates it when null.
	 */
	public cn.bririlia.shdrawing.BrushTool drawingHelper;
	/**
	 * Set to true at the start of load, so nested or repeated calls return at once; reload is the
	 * only method here that sets it back to false.
	 */
	public boolean loaded;
	/**
	 * Null until load; then it holds the preset erasers that load keeps, plus leaf_region_eraser
	 * and pixel_eraser, which load appends last.
	 */
	public List<Brush> eraserBrushes;
	/**
	 * Null until getShapeBrushes runs; it then refers to the same list object as BrushCatalog's
	 * shapeBrushes, so either side sees changes to it.
	 */
	public List<Brush> shapeBrushes;
	public PenBrush roundPen;
	public GlowBorderDrawable glowPen;
	/**
	 * Flattened copy of every group's members in group order, rebuilt at the end of each load.
	 */
	public List<Brush> brushes;
	public List<BrushGroup> groups;
	public BlurBrush blurBrush;
	/**
	 * Cleared and refilled by load, one entry per SmudgePresets definition; group 1 lists these
	 * after the blur pen.
	 */
	public final List<brush.PenBrush> smudgeBrushes = new ArrayList<>();
	/**
	 * Cleared and refilled by load from SketchPresets; these form the whole of group 3.
	 */
	public final List<StrokePen> sketchBrushes = new ArrayList<>();
	/**
	 * Filled by addLiquifyBrush with three entries; findBrush searches it last.
	 */
	public final List<LiquifyBrush> liquifyBrushes = new ArrayList<>();
	/**
	 * Maps an older name to the name that findBrush actually looks up; only one step is followed,
	 * so an alias that points to another alias is not resolved further.
	 */
	public final Map<String, String> aliases = new HashMap<>();
	/**
	 * Insertion-ordered, and a later put with the same name replaces the earlier brush while
	 * keeping its position; load relies on this when its fixed pens are registered after the
	 * presets.
	 */
	public final Map<String, Brush> brushesByName = new LinkedHashMap<>();
	/**
	 * Names of shipped brushes: builtin specs, asset preset files and the code-built pens.
	 * isUserBrush treats any registered name outside this set as user-made.
	 */
	public final Set<String> presetNames = new HashSet<>();
	/**
	 * Filled by load from the same setting that loadUserGroups parses; it decides which presets go
	 * into user groups and which eraser presets are kept.
	 */
	public final Map<String, String> userGroupByName = new HashMap<>();
	/**
	 * User group labels in the order load first meets them; since files are visited in sorted
	 * order, this follows the sorted file names.
	 */
	public final List<String> groupOrder = new ArrayList<>();
	/**
	 * Preset names that load skips entirely, even when their .png file exists.
	 */
	public static final Set<String> hiddenNames;
	static {
		hiddenNames = new HashSet<String>(Arrays.asList("Clone_tool", "v)_Clone_Tool", "Move_tool",
				"x)_Filter_Blur", "x)_Filter_Sharpen", "l)_Adjust_Color", "l)_Adjust_Dodge",
				"l)_Adjust_Lighten", "l)_Adjust_Multiply", "l)_Adjust_Overlay_Burn", "mypaint_Dieterle_Eraser"));
	}
	/**
	 * Presets classed as erasers are kept only when their name is in this list or they have a user
	 * group; leaf_region_eraser is also built directly in load.
	 */
	public static final String[] eraserNames = {
			"mypaint_ramon_Hard_Eraser", "mypaint_ramon_Soft_Eraser", "leaf_region_eraser"
	};
	/**
	 * Labels for the builtin groups; each index lines up with a row of idsByGroup in load, and
	 * indexes 0, 1 and 3 also get code-built brushes placed first.
	 */
	public static final String[] groupNames = {"默认", "混合", "铅笔", "勾线", "书法", "任意纹理", "形状", "和谐", "装饰艺术", "8个字节"};
	/**
	 * Each spec becomes one BrushTool, registered by name in brushesByName and by id in load's
	 * local lookup; size is passed to setPressure, so spec() entries start at 0.5 and pen,
	 * mark_pen and free_poly use their smaller values.
	 */
	public static final BrushSpec[] builtinSpecs = {spec(500, "bristles"), spec(150, "thick_oil"), spec(167, "flat_oil"),
			spec(501, "dry_brush"), spec(158, "rake"), new BrushSpec(102, "pen", 0.05F), spec(104, "gang_sharp_pen"),
			spec(105, "sharpie_pen"), spec(106, "felt_pen"), new BrushSpec(103, "mark_pen", 0.1F),
			spec(165, "tapered_ink"), spec(170, "water_pen"), spec(168, "tube"), spec(156, "chalk"),
			spec(159, "charcoal"), spec(151, "airbrush"), spec(160, "spray"), spec(157, "graphic_pen"),
			spec(162, "fur"), new BrushSpec(101, "free_poly", 0.05F), spec(152, "cloudy"), spec(153, "gothic"),
			spec(154, "scratchy"), spec(155, "burlap"), spec(163, "pixelated"), spec(164, "fibers_brush"),
			spec(280, "sponge_1"), spec(281, "sponge_2"), spec(282, "sponge_3"), spec(283, "sponge_4"),
			spec(284, "sponge_5"), spec(285, "sponge_6"), spec(200, "pencil_8b"), spec(201, "pencil_6b"),
			spec(202, "pencil_4b"), spec(203, "pencil_2b"), spec(204, "pencil"), spec(205, "pencil_2h"),
			spec(206, "pencil_4h"), spec(207, "pencil_6h"), spec(208, "pencil_8h"), spec(220, "gang_pen"),
			spec(221, "calligraphy_2"), spec(222, "calligraphy_3"), spec(223, "calligraphy_4"),
			spec(224, "calligraphy_5"), spec(225, "calligraphy_6"), spec(226, "calligraphy_7"),
			spec(227, "calligraphy_8"), spec(228, "calligraphy_9"), spec(229, "calligraphy_10"),
			spec(400, "other_brush1"), spec(401, "texture_2"), spec(402, "texture_3"), spec(403, "other_brush2"),
			spec(404, "texture_5"), spec(405, "texture_6"), spec(406, "other_brush3"), spec(407, "texture_8"),
			spec(408, "texture_9"), spec(409, "texture_10"), spec(410, "texture_11"), spec(411, "other_brush4"),
			spec(412, "texture_13"), spec(413, "texture_14"), spec(414, "texture_15"), spec(415, "texture_16"),
			spec(416, "texture_17"), spec(417, "texture_18"), spec(418, "texture_19"), spec(419, "texture_20"),
			spec(301, "shape_circle_filled"), spec(302, "shape_circle_stroke"), spec(315, "shape_oval_filled"),
			spec(316, "shape_oval_stroke"), spec(327, "shape_triangle_filled"), spec(328, "shape_triangle_stroke"),
			spec(322, "shape_square_filled"), spec(323, "shape_square_stroke"), spec(306, "shape_diamond_filled"),
			spec(307, "shape_diamond_stroke"), spec(317, "shape_pentagon_filled"),
			spec(318, "shape_pentagon_stroke"), spec(324, "shape_star_filled"), spec(325, "shape_star_stroke"),
			spec(309, "shape_hexagon_filled"), spec(310, "shape_hexagon_stroke"), spec(313, "shape_octagon_filled"),
			spec(314, "shape_octagon_stroke"), spec(320, "shape_round_star"), spec(304, "shape_crescent_filled"),
			spec(305, "shape_crescent_stroke"), spec(308, "shape_heart"), spec(319, "shape_raindrop"),
			spec(300, "shape_checkerboard"), spec(303, "shape_club"), spec(321, "shape_spades"),
			spec(326, "shape_swirly"), spec(311, "shape_music_note"), spec(312, "shape_music_note_2"),
			spec(560, "harmony_sketchy"), spec(559, "harmony_shaded"), spec(554, "harmony_short_fur"),
			spec(556, "harmony_long_fur"), spec(563, "harmony_web"), spec(562, "harmony_stringy"),
			spec(558, "harmony_ribbon"), spec(553, "harmony_curvy"), spec(561, "harmony_squares"),
			spec(557, "harmony_ramper"), spec(552, "harmony_circles"), spec(555, "harmony_grid"),
			spec(503, "circles_grid"), spec(504, "squares_grid"), spec(505, "lines_grid"), spec(506, "go_grid"),
			spec(507, "grapes"), spec(508, "pi_brush"), spec(246, "pixel_circle_full"),
			spec(247, "pixel_circle_and"), spec(248, "pixel_circle_or"), spec(249, "pixel_circle_nor"),
			spec(250, "pixel_circle_lines"), spec(251, "pixel_circle_random"), spec(252, "pixel_square_full"),
			spec(253, "pixel_square_and"), spec(254, "pixel_square_or"), spec(255, "pixel_square_nor"),
			spec(256, "pixel_square_lines"), spec(257, "pixel_square_random")};
	/**
	 * Order of builtin tools in group 0 after the round and glow pens; load inserts pixel_pen
	 * right after id 101, so the group starts round_pen, glow_pen, mark_pen, free_poly, pixel_pen,
	 * bristles.
	 */
	public static final int[] penIds = new int[]{
			103, 101, 500, 150, 167, 501, 158, 102, 104, 105, 106, 165, 170, 168, 156, 159, 151, 160, 157, 162, 152,
			153, 154, 155, 163, 164, 280, 281, 282, 283, 284, 285};
	public static final int[] pencilIds = new int[]{200, 201, 202, 203, 204, 205, 206, 207, 208};
	public static final int[] calligraphyIds = new int[]{220, 221, 222, 223, 224, 225, 226, 227, 228, 229};
	public static final int[] textureIds = new int[]{
			400, 401, 402, 403, 404, 405, 406, 407, 408, 409, 410, 411, 412, 413, 414, 415, 416, 417, 418, 419};
	/**
	 * Order in which shape tools appear in their group; the order differs from the numeric id
	 * order.
	 */
	public static final int[] shapeIds = new int[]{
			301, 302, 315, 316, 327, 328, 322, 323, 306, 307, 317, 318, 324, 325, 309, 310, 313, 314, 320, 304, 305, 308, 319, 300, 303, 321, 326, 311, 312};
	public static final int[] harmonyIds = new int[]{560, 559, 554, 556, 563, 562, 558, 553, 561, 557, 552, 555};
	public static final int[] gridIds = new int[]{503, 504, 505, 506, 507, 508};
	/**
	 * Every id list here must use ids from builtinSpecs, because load silently skips an id with no
	 * BrushTool.
	 */
	public static final int[] pixelIds = new int[]{246, 247, 248, 249, 250, 251, 252, 253, 254, 255, 256, 257};

	/**
	 * Shorthand for a spec whose initial pressure is 0.5.
	 */
	public static BrushSpec spec(int n, String d) {
		return new BrushSpec(n, d, 0.5F);
	}

	/**
	 * Reads the persisted group map on every call rather than the in-memory userGroupByName, so it
	 * reflects changes saved since the last load. An empty group label returns an empty set;
	 * otherwise the result keeps the HashMap's iteration order.
	 */
	public static Set<String> namesInGroup(Context ctx, String g) {
		Set<String> res = new LinkedHashSet<String>();
		if (g.isEmpty()) {
			return res;
		}
		Map<String, String> u = loadUserGroups(ctx);
		for (Map.Entry<String, String> e : u.entrySet()) {
			if (g.equals(e.getValue())) {
				res.add(e.getKey());
			}
		}
		return res;
	}

	/**
	 * Copies in 64 KiB chunks and replaces any existing dst content; try-with-resources closes
	 * both streams even if a read or write throws, and the exception then reaches the caller.
	 */
	public static void copyFile(File src, File dst) throws Exception {
		byte[] buf = new byte[65536];
		try (FileInputStream in = new FileInputStream(src); FileOutputStream out = new FileOutputStream(dst)) {
			int n;
			// read returns -1 at end of stream, which ends the loop; a zero count cannot occur
			// here because the buffer is never empty.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		}
	}

	/**
	 * Creates a user preset by copying an existing stored preset file under a new name, tags it
	 * with the import group and optionally records a texture. Returns the name on success and null
	 * when the name is invalid, already stored, or no source file can be copied.
	 */
	public static String importBrush(Context ctx, String name, String sourcePreset, String textureName) {
		// brushFile reports existence of either extension, so an existing .kpp under this name
		// also blocks the import.
		if (!isValidFileName(name) || brushFile(ctx, name).exists()) {
			return null;
		}
		File src;
		// Uses the caller's preset only when a stored file exists for it; a null or unknown source
		// falls back to the default preset name.
		String preset = sourcePreset != null && brushFile(ctx, sourcePreset).isFile() ? sourcePreset : "mypaint_deevad_basic_digital_brush";
		// The default preset ships in assets/rp_presets and is stored under kp_brushes/rp_presets on first use.
		if (!brushFile(ctx, preset).isFile()) {
			// The asset is opened before the output stream, so if it cannot be opened no output
			// file is created and the isFile check below returns null; other copy errors are
			// ignored here for the same reason.
			brushFile(ctx, preset).getParentFile().mkdirs();
			try (java.io.InputStream in = ctx.getAssets().open("rp_presets/" + preset + ".png"); FileOutputStream out = new FileOutputStream(brushFile(ctx, preset))) {
				kotlin.io.ByteStreamsKt.copyTo(in, out, 65536);
			} catch (Exception e) {
			}
		}
		src = brushFile(ctx, preset);
		if (!src.isFile()) {
			return null;
		}
		try {
			// The target name was checked not to exist, so brushFile returns the .png path; a .kpp
			// source is therefore stored with a .png name.
			File dst = brushFile(ctx, name);
			copyFile(src, dst);
		} catch (Exception e) {
			return null;
		}
		// Tagging the new preset with a group is what makes load show it in a user group instead
		// of registering it only by name.
		setUserGroup(ctx, name, "导入");
		if (textureName != null && !textureName.isEmpty()) {
			try {
				// The PresetBrush is built only to carry the texture name into
				// BrushFilters.saveSettings; its 1024 size bound has no other use here. Failures
				// are swallowed, so the import still reports success.
				PresetBrush b = new PresetBrush(ctx, name, brushFile(ctx, name).getName(), 1024, R.drawable.icon_pen);
				b.textureName = textureName;
				BrushFilters.saveSettings(ctx, b);
			} catch (Exception e) {
			}
		}
		return name;
	}

	/**
	 * Removes a preset everywhere it may be recorded: the stored file, its library row and
	 * section, its saved filter settings, its group entry and its tip image. Returns true only if
	 * a file existed and was deleted; the cleanup still runs when no file existed.
	 */
	public static boolean deleteBrush(Context context, String name) {
		File file = brushFile(context, name);
		boolean existed = file.isFile();
		// When the file exists but cannot be deleted, the method stops before touching any other
		// stored data.
		if (existed && !file.delete()) {
			return false;
		}
		// Library rows are checked separately from the file because a brush may exist only as a
		// row, as brushExists also allows.
		List<BrushPresetCodec.Row> userBlocks = BrushLibrary.loadRows(context);
		boolean isUserBlock = false;
		for (BrushPresetCodec.Row block : userBlocks) {
			if (Intrinsics.areEqual(block.name, name)) {
				isUserBlock = true;
				break;
			}
		}
		if (isUserBlock) {
			String text = "";
			// If the presets file cannot be read the text stays empty, so splitSections yields no
			// sections and the save below keeps only the remaining rows.
			try {
				text = FilesKt.readText(BrushLibrary.presetsFile(context), kotlin.text.Charsets.UTF_8);
			} catch (Throwable e) {
			}
			LinkedHashMap<String, String> blocks = BrushPresetCodec.INSTANCE.splitSections(text);
			blocks.remove(name);
			ArrayList<BrushPresetCodec.Row> remaining = new ArrayList<>();
			for (BrushPresetCodec.Row block : userBlocks) {
				if (!Intrinsics.areEqual(block.name, name)) {
					remaining.add(block);
				}
			}
			Collection<String> blockValues = blocks.values();
			// Rewrites the library with every other row and every other section, so the removed
			// name disappears from both.
			BrushLibrary.save(context, remaining, CollectionsKt.toList(blockValues));
		}
		BrushFilters.resetSettings(context, name);
		Map<String, String> groups = loadUserGroups(context);
		// The group map is saved only when this name had an entry, avoiding a settings write for
		// ungrouped brushes.
		if (groups.remove(name) != null) {
			saveUserGroups(context, groups);
		}
		try {
			// Tip images live beside the presets under kp_brushes/rp_tips and share the brush name
			// with a .png extension; errors while deleting are ignored.
			File tip = new File(new File(context.getFilesDir(), "kp_brushes/rp_tips"), name + ".png");
			if (tip.isFile()) {
				tip.delete();
			}
		} catch (Throwable e) {
		}
		return existed;
	}

	/**
	 * Converts dp to pixels and rounds to nearest by adding 0.5 before truncating; at density 1.5,
	 * 5 dp gives 7.5 + 0.5 = 8.0, so 8 px.
	 */
	public static int dpToPx(Resources resources, float dp) {
		return (int) (dp * resources.getDisplayMetrics().density + 0.5F);
	}

	/**
	 * Creates the instance only once even with concurrent first calls; the unlocked check keeps
	 * later calls free of locking.
	 */
	public static BrushPresets getInstance() {
		if (instance == null) {
			synchronized (BrushPresets.class) {
				if (instance == null) {
					instance = new BrushPresets();
				}
			}
		}
		return instance;
	}

	/**
	 * Accepts a non-null name with at least one non-blank character and none of slash, backslash,
	 * dot, carriage return, line feed or colon. Without dots a name cannot carry an extension or a
	 * parent reference, and without line breaks it fits the line-based group setting.
	 */
	public static boolean isValidFileName(String name) {
		if (name != null && !name.trim().isEmpty()) {
			for (char ch : name.toCharArray()) {
				if (ch == '/' || ch == '\\' || ch == '.' || ch == '\n' || ch == '\r' || ch == ':') {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * A brush counts as existing if either extension is stored or a library row uses the name.
	 */
	public static boolean brushExists(Context context, String name) {
		if (brushFile(context, name).exists()) {
			return true;
		}
		for (BrushPresetCodec.Row block : BrushLibrary.loadRows(context)) {
			if (Intrinsics.areEqual(block.name, name)) {
				return true;
			}
		}
		return false;
	}

	/** Returns the stored preset file, preferring a .png over a .kpp; falls back to the .png path. */
	public static File brushFile(Context context, String name) {
		// Directory is resolved under the app's internal files dir; it is not created here, and
		// importBrush calls mkdirs on the parent when it has to write.
		File dir = new File(context.getFilesDir(), "kp_brushes/rp_presets");
		File png = new File(dir, name + ".png");
		if (png.isFile()) {
			return png;
		}
		File kpp = new File(dir, name + ".kpp");
		if (kpp.isFile()) {
			return kpp;
		}
		// Returning the .png path when nothing exists lets callers use the result both for
		// existence checks and as a write target.
		return png;
	}

	/**
	 * Parses the "name=group" lines saved by saveUserGroups into a fresh mutable map; the caller
	 * may change it and save it back.
	 */
	public static Map<String, String> loadUserGroups(Context context) {
		HashMap<String, String> groups = new HashMap<>();
		AppSettings.init(context);
		String stored = AppSettings.getString("brush_user_groups", "");
		if (stored.isEmpty()) {
			return groups;
		}
		for (String line : stored.split("\n")) {
			int eq = line.indexOf('=');
			// Requires '=' after at least one key character and before at least one value
			// character, so "=x", "x=" and lines without '=' are skipped. The split is at the
			// first '=', so "a=b=c" gives key "a" and value "b=c"; a repeated key keeps its last
			// value.
			if (eq > 0 && eq < line.length() - 1) {
				groups.put(line.substring(0, eq), line.substring(eq + 1));
			}
		}
		return groups;
	}

	/**
	 * Overwrites the whole setting with one line per entry; keys containing '=' or a line break
	 * are dropped because loadUserGroups could not split them back correctly.
	 */
	public static void saveUserGroups(Context context, Map<String, String> groups) {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> entry : groups.entrySet()) {
			if (!entry.getKey().contains("=") && !entry.getKey().contains("\n")) {
				builder.append(entry.getKey());
				builder.append('=');
				builder.append(entry.getValue());
				builder.append('\n');
			}
		}
		AppSettings.init(context);
		AppSettings.putString("brush_user_groups", builder.toString());
	}

	/**
	 * Read-modify-write of the whole map; a later call with the same name replaces the earlier
	 * group.
	 */
	public static void setUserGroup(Context context, String name, String group) {
		Map<String, String> groups = loadUserGroups(context);
		groups.put(name, group);
		saveUserGroups(context, groups);
	}

	/**
	 * Liquify brushes use fixed 8 and 300 size bounds instead of dp-scaled values; strength is
	 * read per name from the setting "liquify_strength_" plus the name, defaulting to 50.
	 */
	public final void addLiquifyBrush(Context context, String name, int mode) {
		LiquifyBrush brush = new LiquifyBrush(8, 300, BrushIcons.getIconIdOrDefault(name, R.drawable.icon_correct), name, mode);
		AppSettings.init(context);
		brush.strength = AppSettings.getInt("liquify_strength_" + name, 50);
		liquifyBrushes.add(brush);
	}

	/**
	 * Lookup order is alias, name map, eraser list, shape list, liquify list, with the first match
	 * returned. For example "eraser" becomes "mypaint_ramon_Hard_Eraser" and is found only if load
	 * registered that preset. Before load, and for shapes before getShapeBrushes, the
	 * corresponding lists are null and skipped.
	 */
	public Brush findBrush(String name) {
		if (name == null) {
			return null;
		}
		String alias = aliases.get(name);
		if (alias != null) {
			name = alias;
		}
		Brush brush = brushesByName.get(name);
		if (brush != null) {
			return brush;
		}
		List<Brush> erasers = eraserBrushes;
		if (erasers != null) {
			for (Brush eraser : erasers) {
				if (eraser.name.equals(name)) {
					return eraser;
				}
			}
		}
		List<Brush> shapes = shapeBrushes;
		if (shapes != null) {
			for (Brush shape : shapes) {
				if (shape.name.equals(name)) {
					return shape;
				}
			}
		}
		for (LiquifyBrush liquify : liquifyBrushes) {
			if (liquify.name.equals(name)) {
				return liquify;
			}
		}
		return null;
	}

	/**
	 * Loads on first use, so callers need not call load themselves; the returned list is the live
	 * field that reload clears and refills.
	 */
	public List<Brush> getBrushes(Context context, Resources resources) {
		if (!loaded) {
			load(context, resources);
		}
		return brushes;
	}

	/**
	 * Shape brushes come from the BrushCatalog singleton, which is filled once with its own pens,
	 * erasers and shapes. This registry then keeps a reference to the catalog's shape list.
	 */
	public List<Brush> getShapeBrushes(Context context, Resources resources) {
		if (!loaded) {
			load(context, resources);
		}
		if (shapeBrushes == null) {
			if (BrushCatalog.instance == null) {
				synchronized (BrushCatalog.class) {
					if (BrushCatalog.instance == null) {
						BrushCatalog.instance = new BrushCatalog();
					}
				}
			}
			BrushCatalog catalog = BrushCatalog.instance;
			// The catalog is filled only while its lists are still null, so this block runs once
			// per process even if several registries ask.
			if (catalog.allBrushes == null) {
				catalog.allBrushes = new ArrayList<>();
				catalog.penBrushes = new ArrayList<>();
				catalog.eraserBrushes = new ArrayList<>();
				catalog.shapeBrushes = new ArrayList<>();
				LineBrush sharpPen = new LineBrush(1, BrushCatalog.dp(resources, 30.0F), R.drawable.icon_gangpen, "gang_sharp_pen");
				catalog.penBrushes.add(sharpPen);
				PenBrush pen = new PenBrush(1, BrushCatalog.dp(resources, 30.0F), R.drawable.icon_normal_pen1, "pen");
				catalog.penBrushes.add(pen);
				WaterPen waterPen = new WaterPen(1, BrushCatalog.dp(resources, 30.0F), R.drawable.icon_water_pen, "water_pen");
				catalog.penBrushes.add(waterPen);
				// The leaf and pixel pen icon ids are kept in locals so the leaf and pixel erasers
				// built below reuse the same icons.
				int leafPenIcon;
				SolidBrush leafPen = new SolidBrush(BrushCatalog.dp(resources, 3.0F), BrushCatalog.dp(resources, 30.0F),
						leafPenIcon = R.drawable.icon_leaf_pen, "leaf_pen");
				catalog.penBrushes.add(leafPen);
				int pixelPenIcon;
				PixelPen pixelPen = new PixelPen(1, BrushCatalog.dp(resources, 30.0F), pixelPenIcon = R.drawable.icon_pixel_pen,
						"pixel_pen");
				catalog.penBrushes.add(pixelPen);
				GlowBorderDrawable outerPen = new GlowBorderDrawable(1, BrushCatalog.dp(resources, 30.0F), R.drawable.icon_out_pen, "outer_pen");
				catalog.penBrushes.add(outerPen);
				RotatingBitmapBrush pencil = new RotatingBitmapBrush(BitmapFactory.decodeResource(resources, R.drawable.brush_8), 1,
						BrushCatalog.dp(resources, 30.0F), 3, R.drawable.icon_pencil, "pencil");
				catalog.penBrushes.add(pencil);
				OvalBrush gangPen = new OvalBrush(BrushCatalog.dp(resources, 1.0F), BrushCatalog.dp(resources, 30.0F), 20,
						R.drawable.icon_pen, "gang_pen");
				catalog.penBrushes.add(gangPen);
				RotatingBitmapBrush crayon = new RotatingBitmapBrush(BitmapFactory.decodeResource(resources, R.drawable.brush_10),
						BrushCatalog.dp(resources, 10.0F), BrushCatalog.dp(resources, 40.0F), 6, R.drawable.icon_crayon, "crayon");
				catalog.penBrushes.add(crayon);
				BitmapBrush smallBrush = new BitmapBrush(BitmapFactory.decodeResource(resources, R.drawable.brush_1),
						BrushCatalog.dp(resources, 1.0F), BrushCatalog.dp(resources, 40.0F), 30, R.drawable.icon_small_brush,
						"small_brush");
				catalog.penBrushes.add(smallBrush);
				BitmapBrush middleBrush = new BitmapBrush(BitmapFactory.decodeResource(resources, R.drawable.brush_6),
						BrushCatalog.dp(resources, 3.0F), BrushCatalog.dp(resources, 40.0F), 30, R.drawable.icon_brush_middle,
						"middle_brush");
				catalog.penBrushes.add(middleBrush);
				BitmapBrush bigBrush = new BitmapBrush(BitmapFactory.decodeResource(resources, R.drawable.brush_12),
						BrushCatalog.dp(resources, 3.0F), BrushCatalog.dp(resources, 60.0F), 2, R.drawable.icon_big_brush,
						"big_brush");
				catalog.penBrushes.add(bigBrush);
				DashedBrush dotPen = new DashedBrush(1, BrushCatalog.dp(resources, 30.0F), R.drawable.icon_dot_pen, "dot_pen");
				catalog.penBrushes.add(dotPen);
				BitmapBrush markPen = new BitmapBrush(BitmapFactory.decodeResource(resources, R.drawable.brush_4),
						BrushCatalog.dp(resources, 10.0F), BrushCatalog.dp(resources, 30.0F), 35, R.drawable.icon_mark_pen,
						"mark_pen");
				catalog.penBrushes.add(markPen);
				BlurBrush blurPen = new BlurBrush(BrushCatalog.dp(resources, 1.0F), BrushCatalog.dp(resources, 40.0F),
						R.drawable.icon_blur, "blur_pen");
				catalog.penBrushes.add(blurPen);
				CorrectPen correctPen = new CorrectPen(BrushCatalog.dp(resources, 1.0F), BrushCatalog.dp(resources, 40.0F),
						R.drawable.icon_correct, "correct_pen");
				catalog.penBrushes.add(correctPen);
				BitmapBrush otherBrush1 = new BitmapBrush(BitmapFactory.decodeResource(resources, R.drawable.brush_20),
						BrushCatalog.dp(resources, 3.0F), BrushCatalog.dp(resources, 50.0F), 2, R.drawable.ic_other1, "other_brush1");
				catalog.penBrushes.add(otherBrush1);
				BitmapBrush otherBrush2 = new BitmapBrush(BitmapFactory.decodeResource(resources, R.drawable.brush_21),
						BrushCatalog.dp(resources, 3.0F), BrushCatalog.dp(resources, 50.0F), 5, R.drawable.ic_other2, "other_brush2");
				catalog.penBrushes.add(otherBrush2);
				BitmapBrush otherBrush3 = new BitmapBrush(BitmapFactory.decodeResource(resources, R.drawable.brush_22),
						BrushCatalog.dp(resources, 3.0F), BrushCatalog.dp(resources, 50.0F), 2, R.drawable.ic_other3, "other_brush3");
				catalog.penBrushes.add(otherBrush3);
				BitmapBrush otherBrush4 = new BitmapBrush(BitmapFactory.decodeResource(resources, R.drawable.brush_23),
						BrushCatalog.dp(resources, 3.0F), BrushCatalog.dp(resources, 50.0F), 5, R.drawable.ic_other4, "other_brush4");
				catalog.penBrushes.add(otherBrush4);
				EraserBrush eraser = new EraserBrush(BrushCatalog.dp(resources, 1.0F), BrushCatalog.dp(resources, 40.0F),
						R.drawable.icon_smll_eraser, "eraser");
				catalog.eraserBrushes.add(eraser);
				BlurEraser softEraser = new BlurEraser(BrushCatalog.dp(resources, 5.0F), BrushCatalog.dp(resources, 40.0F),
						R.drawable.icon_big_eraser, "soft_eraser");
				catalog.eraserBrushes.add(softEraser);
				SolidEraser leafEraser = new SolidEraser(BrushCatalog.dp(resources, 5.0F), BrushCatalog.dp(resources, 40.0F), leafPenIcon,
						"leaf_eraser");
				catalog.eraserBrushes.add(leafEraser);
				PixelEraser pixelEraser = new PixelEraser(BrushCatalog.dp(resources, 5.0F), BrushCatalog.dp(resources, 40.0F), pixelPenIcon,
						"pixel_eraser");
				catalog.eraserBrushes.add(pixelEraser);
				CurveShape curveShape = new CurveShape(1, BrushCatalog.dp(resources, 30.0F), R.drawable.ic_curve,
						"custom_shape_path_brush_pen");
				catalog.shapeBrushes.add(curveShape);
				LineShape lineShape = new LineShape(1, BrushCatalog.dp(resources, 30.0F), R.drawable.icon_line, "line_brush_pen");
				catalog.shapeBrushes.add(lineShape);
				RoundRectShape rectShape = new RoundRectShape(1, BrushCatalog.dp(resources, 30.0F), R.drawable.icon_rect, "rect_brush_pen");
				catalog.shapeBrushes.add(rectShape);
				OvalShape ovalShape = new OvalShape(1, BrushCatalog.dp(resources, 30.0F), R.drawable.icon_oval, "oval_brush_pen");
				catalog.shapeBrushes.add(ovalShape);
				CircleShape circleShape = new CircleShape(1, BrushCatalog.dp(resources, 30.0F), R.drawable.icon_circle, "circle_brush_pen");
				catalog.shapeBrushes.add(circleShape);
				StarShape starShape = new StarShape(1, BrushCatalog.dp(resources, 30.0F), R.drawable.icon_five_star, "five_star_brush_pen");
				catalog.shapeBrushes.add(starShape);
				ArrowShape arrowShape = new ArrowShape(1, BrushCatalog.dp(resources, 30.0F), R.drawable.icon_arrow, "arrow_brush_pen");
				catalog.shapeBrushes.add(arrowShape);
				TriangleShape triangleShape = new TriangleShape(1, BrushCatalog.dp(resources, 30.0F), R.drawable.icon_triangle, "triangle_brush_pen");
				catalog.shapeBrushes.add(triangleShape);
				// allBrushes is built in pen, eraser, shape order, and the adapter below is
				// created only after the list is complete.
				catalog.allBrushes.addAll(catalog.penBrushes);
				catalog.allBrushes.addAll(catalog.eraserBrushes);
				catalog.allBrushes.addAll(catalog.shapeBrushes);
				// Gives every catalog brush a pressure of 0.1 and opaque black (ARGB 0xFF000000)
				// before first use.
				for (Brush brush : catalog.allBrushes) {
					brush.setPressure(0.1F);
					brush.paintAt(-16777216);
				}
				catalog.adapter = new BrushCatalogAdapter(catalog);
			}
			// Shared reference, not a copy: later changes to the catalog's shape list show through
			// this field.
			shapeBrushes = catalog.shapeBrushes;
		}
		return shapeBrushes;
	}

	/**
	 * Builds the whole registry in a fixed order: builtin tools, user group map, library rows,
	 * preset images, fixed pens, smudge, sketch and liquify families, display groups, and finally
	 * erasers and aliases. Later puts into brushesByName replace earlier ones with the same name.
	 */
	public void load(Context context, Resources resources) {
		if (loaded) {
			return;
		}
		loaded = true;
		brushes = new ArrayList<>();
		eraserBrushes = new ArrayList<>();
		// Upper size bound for presets and most code-built pens: 60 dp, for example 90 px at
		// density 1.5.
		int maxSize = dpToPx(resources, 60.0F);
		HashMap<Integer, BrushTool> builtinById = new HashMap<>();
		// Every builtin spec is registered under its name, marked as a shipped name and indexed by
		// id for building groups later.
		for (BrushSpec spec : builtinSpecs) {
			BrushTool tool = new BrushTool(spec.id, PenNameMapper.INSTANCE.resolvePenName(spec.name), spec.name);
			tool.setPressure(spec.size);
			tool.paintAt(-16777216);
			brushesByName.put(spec.name, tool);
			presetNames.add(spec.name);
			builtinById.put(spec.id, tool);
		}
		// Same parsing rules as loadUserGroups, but stored in the field so the preset loop can
		// consult it without reloading settings.
		userGroupByName.clear();
		groupOrder.clear();
		userGroupByName.clear();
		AppSettings.init(context);
		String stored = AppSettings.getString("brush_user_groups", "");
		if (!stored.isEmpty()) {
			for (String line : stored.split("\n")) {
				int eq = line.indexOf('=');
				if (eq > 0 && eq < line.length() - 1) {
					userGroupByName.put(line.substring(0, eq), line.substring(eq + 1));
				}
			}
		}
		LinkedHashMap<String, BrushPresetCodec.Row> blocksByName = new LinkedHashMap<>();
		LinkedHashMap<String, BrushPresetCodec.Row> merged = new LinkedHashMap<>();
		// Builtin rows go in first and user rows second, so a user row replaces a builtin one of
		// the same name while keeping the builtin's position in the map.
		for (BrushPresetCodec.Row block : BrushLibrary.loadBuiltinRows(context)) {
			merged.put(block.name, block);
		}
		for (BrushPresetCodec.Row block : BrushLibrary.loadRows(context)) {
			merged.put(block.name, block);
		}
		Collection<BrushPresetCodec.Row> mergedValues = merged.values();
		for (Iterator iterator = CollectionsKt.toList(mergedValues).iterator(); iterator.hasNext();) {
			BrushPresetCodec.Row block = (BrushPresetCodec.Row) iterator.next();
			blocksByName.put(block.name, block);
		}
		try {
			// Asset preset names count as shipped; both .png and .kpp names lose their
			// four-character extension.
			String[] assetNames = context.getAssets().list("rp_presets");
			if (assetNames != null) {
				for (String fileName : assetNames) {
					if (fileName.endsWith(".png")) {
						presetNames.add(fileName.substring(0, fileName.length() - 4));
					} else if (fileName.endsWith(".kpp")) {
						presetNames.add(fileName.substring(0, fileName.length() - 4));
					}
				}
			}
		} catch (Exception e) {
		}
		// The sorted set merges stored and asset file names and removes duplicates, so a file
		// present in both places is handled once and presets load alphabetically.
		TreeSet<String> allNames = new TreeSet<>();
		String[] storedNames = new File(context.getFilesDir(), "kp_brushes/rp_presets").list();
		if (storedNames != null) {
			allNames.addAll(Arrays.asList(storedNames));
		}
		try {
			String[] assetNames = context.getAssets().list("rp_presets");
			if (assetNames != null) {
				allNames.addAll(Arrays.asList(assetNames));
			}
		} catch (Exception e) {
		}
		String[] sortedNames = allNames.toArray(new String[0]);
		LinkedHashMap<String, List<Brush>> userGroups = new LinkedHashMap<>();
		if (sortedNames.length > 0) {
			for (String fileName : sortedNames) {
				// Only .png files become PresetBrush objects; .kpp names are only recorded as
				// shipped names.
				if (fileName.endsWith(".png")) {
					String name = fileName.substring(0, fileName.length() - 4);
					// Hidden names and names already taken, such as builtin spec names, are
					// skipped, so those stay bound to their first owner.
					if (!hiddenNames.contains(name) && !brushesByName.containsKey(name)) {
						PresetBrush brush = new PresetBrush(context, name, fileName, maxSize, R.drawable.icon_pen);
						BrushPresetCodec.Row block = blocksByName.get(name);
						if (block != null) {
							brush.applySettings(block);
						}
						// Opacity is taken from the preset's flow value; pressure comes from the
						// preset only when no setting is stored under the brush's name, so saved
						// values are not overwritten.
						brush.setOpacity(brush.getFlowPercent());
						AppSettings.init(context);
						if (!AppSettings.contains(brush.name)) {
							brush.setPressure(brush.getOpacity3());
						}
						brush.paintAt(-16777216);
						// Pick a category from keywords in the preset's file name
						String category;
						// The first matching rule decides the category. A name like
						// "mypaint_ramon_Hard_Eraser" splits into four parts, drops the first two
						// and is tested as "hard_eraser", which falls into the eraser category
						// when Keywords.containsAny matches "eraser". Names of kaerhon with a "v1"
						// third part drop three parts, and names with fewer than three parts are
						// tested whole.
						if (StringsKt.startsWith(name, "mypaint_", false)) {
							List parts = StringsKt.split(name, new String[]{"_"}, false, 0);
							// Match against the name without its leading prefix parts
							String key = (parts.size() >= 3
									? CollectionsKt.joinToString(parts.subList(Intrinsics.areEqual(parts.get(1), "kaerhon") && parts.size() >= 4
									&& Intrinsics.areEqual(parts.get(2), "v1") ? 3 : 2, parts.size()), "_", "", "", -1, "...",
									null) : name).toLowerCase(Locale.ROOT);
							if (Keywords.containsAny(key, "eraser")) {
								category = "橡皮擦";
							} else if (Keywords.containsAny(key, "marker")) {
								category = "马克笔";
							} else if (Keywords.containsAny(key, "pencil", "charcoal", "chalk", "pastel")) {
								category = "铅笔";
							} else if (Keywords.containsAny(key, "sketch", "sketcher") || StringsKt.endsWith(key, "_sk", false)
									|| Keywords.containsAny(key, "ink", "pen", "liner", "ballpen", "rigger", "calligraphy", "pointy")) {
								category = "勾线";
							} else if (Keywords.containsAny(key, "water", "acrylic", "fringe", "glazing", "wet")) {
								category = "水彩";
							} else if (Keywords.containsAny(key, "blend", "smudg", "smear", "blur", "knife", "modelling", "mop",
									"drag")) {
								category = "混合";
							} else if (Keywords.containsAny(key, "pixel")) {
								category = "像素画";
							} else if (Keywords.containsAny(key, "texture", "hatch", "halftone", "grass", "leaves", "grain", "noise",
									"fur", "sponge", "rake", "puantilism", "track", "dna", "sewing", "bubble")) {
								category = "纹理与排线";
							} else if (!Keywords.containsAny(key, "splat", "spray", "particle", "particule", "blot", "sting", "glow",
									"cloud", "beamlight", "dots", "splash")) {
								if (Keywords.containsAny(key, "dissolver", "posterizer", "fill", "delayed")) {
									category = "特效与滤镜";
								} else if (Keywords.containsAny(key, "oil", "paint", "bulk", "coarse", "impressionism", "imp_",
										"dry", "kabura", "rough")) {
									category = "绘画";
								} else {
									category = "基础";
								}
							} else {
								category = "印章与喷溅";
							}
						} else if (StringsKt.startsWith(name, "a)_Eraser", true) || StringsKt.contains(name, "Eraser", true)) {
							category = "橡皮擦";
						} else if (StringsKt.startsWith(name, "e)", false) || StringsKt.contains(name, "Marker", true)) {
							category = "马克笔";
						} else if (StringsKt.startsWith(name, "t)", false) || StringsKt.contains(name, "Shape", true)) {
							category = "形状";
						} else if (StringsKt.startsWith(name, "u)", false) || StringsKt.contains(name, "Pixel", true)) {
							category = "像素画";
						} else if (StringsKt.startsWith(name, "l)", false) || StringsKt.startsWith(name, "x)", false)
								|| StringsKt.contains(name, "FX", true)) {
							category = "特效与滤镜";
						} else if (StringsKt.startsWith(name, "d)", false) || StringsKt.startsWith(name, "Ink", true)
								|| StringsKt.contains(name, "_Ink", true) || StringsKt.contains(name, "Gpen", true)
								|| StringsKt.contains(name, "ballpen", true) || StringsKt.contains(name, "sumi-e", true)) {
							category = "勾线";
						} else if (StringsKt.startsWith(name, "c)", false) || StringsKt.startsWith(name, "h)", false)
								|| StringsKt.contains(name, "Pencil", true) || StringsKt.contains(name, "Charcoal", true)
								|| StringsKt.contains(name, "Chalk", true) || StringsKt.contains(name, "Pastel", true)) {
							category = "铅笔";
						} else if (StringsKt.startsWith(name, "b)", false) || StringsKt.contains(name, "Airbrush", true)
								|| StringsKt.contains(name, "Basic", true) || StringsKt.startsWith(name, "Layout", false)
								|| StringsKt.startsWith(name, "Quick", false)) {
							category = "基础";
						} else if (StringsKt.startsWith(name, "i)", false) || StringsKt.startsWith(name, "j)", false)
								|| StringsKt.contains(name, "Wet", true) || StringsKt.contains(name, "Water", true)) {
							category = "水彩";
						} else if (StringsKt.startsWith(name, "k)", false) || StringsKt.contains(name, "Blender", true)
								|| StringsKt.contains(name, "Smudge", true)) {
							category = "混合";
						} else if (StringsKt.startsWith(name, "v)_Sketching", false) || StringsKt.contains(name, "Sketch", true)
								|| StringsKt.contains(name, "Curve", true)) {
							category = "勾线";
						} else if (StringsKt.startsWith(name, "f)", false) || StringsKt.startsWith(name, "g)", false)
								|| StringsKt.contains(name, "Bristle", true) || StringsKt.contains(name, "Oils", true)
								|| StringsKt.contains(name, "Block", true) || StringsKt.contains(name, "Dry", true)) {
							category = "绘画";
						} else if (StringsKt.startsWith(name, "w)", false) || StringsKt.startsWith(name, "y)", false)
								|| StringsKt.contains(name, "Texture", true) || StringsKt.contains(name, "Screentone", true)
								|| StringsKt.contains(name, "Hatch", true) || StringsKt.contains(name, "Sponge", true)
								|| StringsKt.contains(name, "Rake", true) || StringsKt.contains(name, "Brush_", true)) {
							category = "纹理与排线";
						} else if (!StringsKt.startsWith(name, "z)", false) && !StringsKt.contains(name, "Stamp", true)
								&& !StringsKt.contains(name, "Spray", true) && !StringsKt.contains(name, "Splat", true)
								&& !StringsKt.contains(name, "particles", true) && !StringsKt.contains(name, "Fuzzy", true)
								&& !StringsKt.contains(name, "dyna_dots", true)) {
							category = "基础";
						} else {
							category = "印章与喷溅";
						}
						// Eraser presets never enter a display group, even with a user group; they
						// are kept only when listed in eraserNames or grouped by the user, and
						// otherwise are not registered at all.
						if ("橡皮擦".equals(category)) {
							// Only the known erasers and user-grouped ones are kept
							boolean known = false;
							for (String eraserName : eraserNames) {
								if (eraserName.equals(name)) {
									known = true;
									break;
								}
							}
							if (!known && !userGroupByName.containsKey(name)) {
								continue;
							}
							brushesByName.put(name, brush);
							eraserBrushes.add(brush);
							continue;
						}
						// Every other preset is findable by name, but only those with a user group
						// entry are placed in a display group.
						brushesByName.put(name, brush);
						if (userGroupByName.containsKey(name)) {
							String group = userGroupByName.get(name);
							// A null or empty group label falls back to the import group.
							if (group == null || group.isEmpty()) {
								group = "导入";
							}
							List<Brush> members = userGroups.get(group);
							if (members == null) {
								members = new ArrayList<>();
								userGroups.put(group, members);
								// New groups are recorded once, in the order they are first met,
								// which later sets the order of user groups after the builtin
								// ones.
								if (!groupOrder.contains(group)) {
									groupOrder.add(group);
								}
							}
							members.add(brush);
						}
					}
				}
			}
		}
		(this.roundPen = new PenBrush(1, maxSize, BrushIcons.getIconIdOrDefault("round_pen", R.drawable.icon_normal_pen1), "round_pen")).setPressure(0.1F);
		// These fixed pens are registered after the presets, so they replace any preset with the
		// same name in brushesByName.
		this.roundPen.paint.setColor(-16777216);
		brushesByName.put("round_pen", this.roundPen);
		presetNames.add("round_pen");
		(this.glowPen = new GlowBorderDrawable(1, maxSize, BrushIcons.getIconIdOrDefault("glow_pen", R.drawable.icon_out_pen), "glow_pen")).setPressure(0.1F);
		this.glowPen.paint.setColor(-16777216);
		brushesByName.put("glow_pen", this.glowPen);
		presetNames.add("glow_pen");
		// The pixel pen's upper bound is 30 dp instead of the shared 60 dp maxSize.
		PixelPen pixelPen = new PixelPen(1, dpToPx(resources, 30.0F), BrushIcons.getIconIdOrDefault("pixel_pen", R.drawable.icon_pixel_pen), "pixel_pen");
		pixelPen.setPressure(0.2F);
		pixelPen.paint.setColor(-16777216);
		brushesByName.put("pixel_pen", pixelPen);
		presetNames.add("pixel_pen");
		BlurBrush blur = this.blurBrush = new BlurBrush(dpToPx(resources, 5.0F), maxSize, BrushIcons.getIconIdOrDefault("blur_pen", R.drawable.icon_blur), "blur_pen");
		AppSettings.init(context);
		// Blur strength is read from the blur_strength setting, defaulting to 50.
		blur.strength = AppSettings.getInt("blur_strength", 50);
		this.blurBrush.setPressure(0.2F);
		brushesByName.put("blur_pen", this.blurBrush);
		presetNames.add("blur_pen");
		// Cleared first so a reload does not append a second copy of each smudge brush.
		smudgeBrushes.clear();
		for (SmudgePresets.Def preset : SmudgePresets.INSTANCE.getPresets()) {
			int minSize = dpToPx(resources, 5.0F);
			int icon = BrushIcons.getIconIdOrDefault(preset.getPenName(), R.drawable.icon_smudge);
			// The raw radius is divided by 100 and clamped to 0..3, so 150 gives 1.5 and 500 gives
			// 3.0; the tip angle is converted from degrees to radians.
			brush.PenBrush smudge = new brush.PenBrush(minSize, maxSize, icon, preset.getPenName(), preset.getEngine(), preset.getMode(),
					preset.getSmudgeRate(), CurveEvaluator.parse(preset.getRateCurve()), preset.getRatePressure(), preset.getColorRate(),
					CurveEvaluator.parse(preset.getColorCurve()), preset.getColorPressure(),
					MathUtils.clamp(preset.getRadiusRaw() / 100.0F, 0.0F, 3.0F), CurveEvaluator.parse(preset.getRadiusCurve()),
					preset.getRadiusPressure(), CurveEvaluator.parse(preset.getOpacityCurve()), preset.getOpacityValue(),
					CurveEvaluator.parse(preset.getSizeCurve()), preset.getSizePressure(), preset.getScatterAmount(),
					CurveEvaluator.parse(preset.getScatterCurve()), preset.getScatterPressure(), preset.getRotationSource(), preset.getTipAssets(),
					preset.getTipRect(), preset.getTipRatio(), preset.getTipHfade(), preset.getTipVfade(), preset.getTipAntialias(),
					preset.getTipDensity(), (float) Math.toRadians(preset.getTipAngleDeg()), preset.getSpacingFraction(),
					preset.getAutoSpacing(), preset.getAutoSpacingCoeff(), preset.getTextureAsset(), preset.getTextureScale(),
					preset.getTextureInvert(), preset.getGridCell());
			// Initial pressure is the natural size capped at 100 and scaled to 0..1, so 40 gives
			// 0.4 and 250 gives 1.0.
			smudge.setPressure(Math.min(preset.getNaturalSizePx(), 100) / 100.0F);
			smudge.paint.setColor(-16777216);
			smudgeBrushes.add(smudge);
			brushesByName.put(preset.getPenName(), smudge);
			presetNames.add(preset.getPenName());
		}
		sketchBrushes.clear();
		for (SketchPresets.Def preset : SketchPresets.INSTANCE.getPresets()) {
			int minSize = dpToPx(resources, 2.0F);
			int icon = BrushIcons.getIconIdOrDefault(preset.getPenName(), R.drawable.icon_sketch);
			StrokePen sketch = new StrokePen(minSize, maxSize, icon, preset.getPenName(), preset.getCurve(), preset.getProbability(),
					preset.getDistanceDensity(), preset.getOffset(), preset.getSimpleMode(), preset.getMakeConnection(), preset.getMagnetify(),
					preset.getLineWidth(), preset.getRandomRGB(), preset.getRandomOpacity(), preset.getDistanceOpacity(), preset.getCurveHistory(),
					preset.getCurveSmoothing(), preset.getCurveCurvesOpacity(), preset.getWash(), preset.getDiameter(), preset.getSampleGate(),
					CurveEvaluator.parse(preset.getOpacityCurve()), preset.getOpacityEnabled(), preset.getOpacityValue(),
					CurveEvaluator.parse(preset.getSizeCurve()), preset.getSizePressure());
			// pointCount is set directly to 1200 before setPointCount is called with the diameter.
			sketch.pointCount = 1200;
			// The cast truncates the diameter, so 2.7 gives 2 points.
			sketch.setPointCount((int) preset.getDiameter());
			sketch.paintAt(-16777216);
			sketchBrushes.add(sketch);
			brushesByName.put(preset.getPenName(), sketch);
			presetNames.add(preset.getPenName());
		}
		// The three liquify brushes use modes 0, 1 and 2, in this order.
		liquifyBrushes.clear();
		addLiquifyBrush(context, "liquify_move", 0);
		addLiquifyBrush(context, "liquify_bloat", 1);
		addLiquifyBrush(context, "liquify_swirl", 2);
		// Builtin ids for each entry of groupNames, in the same order
		int[][] idsByGroup = {penIds, new int[0], pencilIds, new int[0], calligraphyIds, textureIds, shapeIds, harmonyIds, gridIds, pixelIds};
		groups = new ArrayList<>();
		for (int i = 0; i < groupNames.length; i++) {
			ArrayList<Brush> list = new ArrayList<>();
			// Code-built brushes go first: round and glow pens in group 0, the blur pen and smudge
			// brushes in group 1, and the sketch brushes in group 3. The other groups hold builtin
			// tools only.
			if (i == 0) {
				PenBrush round = this.roundPen;
				if (round != null) {
					list.add(round);
				}
				GlowBorderDrawable glow = this.glowPen;
				if (glow != null) {
					list.add(glow);
				}
			} else if (i == 3) {
				list.addAll(sketchBrushes);
			} else if (i == 1) {
				BlurBrush blurPen = this.blurBrush;
				if (blurPen != null) {
					list.add(blurPen);
				}
				list.addAll(smudgeBrushes);
			}
			// Ids without a BrushTool are skipped; in group 0 the pixel pen is placed right after
			// id 101.
			for (int id : idsByGroup[i]) {
				BrushTool tool = builtinById.get(id);
				if (tool != null) {
					list.add(tool);
				}
				if (i == 0 && id == 101) {
					Brush pixel = brushesByName.get("pixel_pen");
					if (pixel != null) {
						list.add(pixel);
					}
				}
			}
			// Groups that end up empty are left out, so a group's position in groups can differ
			// from its index in groupNames.
			if (!list.isEmpty()) {
				groups.add(new BrushGroup(groupNames[i], list));
			}
		}
		// User groups follow the builtin groups, in groupOrder order, and only when they have
		// members.
		for (String groupName : groupOrder) {
			List<Brush> members = userGroups.get(groupName);
			if (members != null && !members.isEmpty()) {
				groups.add(new BrushGroup(groupName, members));
			}
		}
		// brushes is refilled from groups, so it lists exactly the grouped brushes in display
		// order.
		brushes.clear();
		for (BrushGroup group : groups) {
			brushes.addAll(group.brushes);
		}
		// Old eraser names resolve to preset erasers through findBrush; the lookup succeeds only
		// if load kept the target preset.
		aliases.put("eraser", "mypaint_ramon_Hard_Eraser");
		aliases.put("soft_eraser", "mypaint_ramon_Soft_Eraser");
		aliases.put("leaf_eraser", "leaf_region_eraser");
		// leaf_region_eraser is a BrushTool with id 101, using the free_poly pen name and an extra
		// true flag, registered as a shipped name.
		BrushTool leafRegionEraser = new BrushTool(101, PenNameMapper.INSTANCE.resolvePenName("free_poly"), "leaf_region_eraser", true);
		leafRegionEraser.setPressure(0.05F);
		leafRegionEraser.paintAt(-16777216);
		brushesByName.put("leaf_region_eraser", leafRegionEraser);
		presetNames.add("leaf_region_eraser");
		eraserBrushes.add(leafRegionEraser);
		// The pixel eraser has dp-scaled bounds of 5 and 40 and shares the pixel pen icon.
		PixelEraser pixelEraser = new PixelEraser(dpToPx(resources, 5.0F), dpToPx(resources, 40.0F), R.drawable.icon_pixel_pen, "pixel_eraser");
		pixelEraser.setPressure(0.2F);
		pixelEraser.paint.setColor(-16777216);
		brushesByName.put("pixel_eraser", pixelEraser);
		presetNames.add("pixel_eraser");
		eraserBrushes.add(pixelEraser);
		// Both willow leaf names lead to the tapered_ink builtin tool.
		aliases.put("willow_leaf", "tapered_ink");
		aliases.put("willow_leaf_big", "tapered_ink");
		// Sets every eraser kept by this load to opaque black, including the preset erasers.
		for (Brush eraser : eraserBrushes) {
			eraser.paintAt(-16777216);
		}
		if (drawingHelper == null) {
			drawingHelper = new cn.bririlia.shdrawing.BrushTool(this);
		}
	}

	/**
	 * True for a registered name that is not shipped, for example a preset that exists only in app
	 * storage and not in assets.
	 */
	public boolean isUserBrush(String name) {
		return !presetNames.contains(name) && brushesByName.containsKey(name);
	}

	/**
	 * Synchronized so two reloads cannot interleave. It empties the lists and maps that load only
	 * adds to, then runs a full load. The shape list, aliases and drawingHelper are kept; load
	 * clears and refills the user group data, smudge and sketch lists itself.
	 */
	public synchronized void reload(Context context, Resources resources) {
		List<Brush> all = brushes;
		if (all != null) {
			all.clear();
		}
		List<Brush> erasers = eraserBrushes;
		if (erasers != null) {
			erasers.clear();
		}
		brushesByName.clear();
		presetNames.clear();
		groups = null;
		liquifyBrushes.clear();
		loaded = false;
		load(context, resources);
	}

	/**
	 * A named display group; it stores the caller's list itself, so later changes to that list
	 * appear in the group.
	 */
	public static final class BrushGroup {
		public final String name;
		public final List<Brush> brushes;

		public BrushGroup(String name, List<Brush> brushes) {
			this.name = name;
			this.brushes = brushes;
		}
	}

	/**
	 * One builtin tool definition: the id used by the id lists, the registered name, and the
	 * initial pressure given to setPressure.
	 */
	public static final class BrushSpec {
		public final int id;
		public final String name;
		public final float size;

		public BrushSpec(int id, String name, float size) {
			this.id = id;
			this.name = name;
			this.size = size;
		}
	}
}
