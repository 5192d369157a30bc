/*
 * A static lookup from brush name strings to drawable resource ids, filled once when the class
 * loads. getIconId returns 0 for a null or unknown name. getIconIdOrDefault turns that 0 into a
 * default supplied by the caller.
 */
package app.brush10;

import cn.bririlia.drawingtools.R;

import java.util.HashMap;
import java.util.Map;

public final class BrushIcons {

	/**
	 * Keys are exact, case-sensitive brush names. The map is public and mutable, so a later put
	 * with an existing key replaces its id.
	 */
	public static final Map<String, Integer> iconIds = new HashMap<>();

	static {
		// The static block runs before the class is first used, so every lookup sees all of these
		// entries.
		iconIds.put("blur_pen", R.drawable.ic_brush_blur_pen);
		iconIds.put("smudge_blender_blur", R.drawable.ic_brush_smudge_blender_blur);
		iconIds.put("smudge_bristle_special", R.drawable.ic_brush_smudge_bristle_special);
		iconIds.put("smudge_block_tilt", R.drawable.ic_brush_smudge_block_tilt);
		iconIds.put("smudge_rake", R.drawable.ic_brush_smudge_rake);
		iconIds.put("smudge_rake_2", R.drawable.ic_brush_smudge_rake_2);
		iconIds.put("smudge_soft", R.drawable.ic_brush_smudge_soft);
		iconIds.put("smudge_textured", R.drawable.ic_brush_smudge_textured);
		iconIds.put("smudge_water", R.drawable.ic_brush_smudge_water);
		iconIds.put("smudge_k_blender_basic", R.drawable.ic_brush_smudge_k_blender_basic);
		iconIds.put("smudge_k_blender_blur", R.drawable.ic_brush_smudge_k_blender_blur);
		iconIds.put("smudge_k_blender_knife_edge", R.drawable.ic_brush_smudge_k_blender_knife_edge);
		iconIds.put("smudge_k_blender_pixelize", R.drawable.ic_brush_smudge_k_blender_pixelize);
		iconIds.put("smudge_k_blender_rake", R.drawable.ic_brush_smudge_k_blender_rake);
		iconIds.put("smudge_k_blender_smear", R.drawable.ic_brush_smudge_k_blender_smear);
		iconIds.put("smudge_k_blender_textured_soft", R.drawable.ic_brush_smudge_k_blender_textured_soft);

		iconIds.put("sketch_basic", R.drawable.ic_brush_sketch_basic);
		iconIds.put("sketch_chrome", R.drawable.ic_brush_sketch_chrome);
		iconIds.put("sketch_fur", R.drawable.ic_brush_sketch_fur);
		iconIds.put("sketch_line", R.drawable.ic_brush_sketch_line);
		iconIds.put("sketch_shade", R.drawable.ic_brush_sketch_shade);
		iconIds.put("sketch_shade_wash", R.drawable.ic_brush_sketch_shade_wash);
		iconIds.put("sketch_speedpaint", R.drawable.ic_brush_sketch_speedpaint);
		iconIds.put("sketch_speedpaint_shade", R.drawable.ic_brush_sketch_speedpaint_shade);
		iconIds.put("sketch_wires", R.drawable.ic_brush_sketch_wires);
		iconIds.put("sketch_chrome_thin", R.drawable.ic_brush_sketch_chrome_thin);
		iconIds.put("sketch_chrome_large", R.drawable.ic_brush_sketch_chrome_large);

		iconIds.put("sketch_curve_curvy", R.drawable.ic_brush_sketch_curve_curvy);
		iconIds.put("sketch_curve_recurvy", R.drawable.ic_brush_sketch_curve_recurvy);
		iconIds.put("sketch_curve_smooth", R.drawable.ic_brush_sketch_curve_smooth);
		iconIds.put("sketch_curve_leaky", R.drawable.ic_brush_sketch_curve_leaky);

		iconIds.put("round_pen", R.drawable.ic_brush_round_pen);
		iconIds.put("glow_pen", R.drawable.ic_brush_glow_pen);
		iconIds.put("pixel_pen", R.drawable.ic_brush_pixel_pen);

		iconIds.put("liquify_move", R.drawable.ic_brush_liquify_move);
		iconIds.put("liquify_bloat", R.drawable.ic_brush_liquify_bloat);
		iconIds.put("liquify_swirl", R.drawable.ic_brush_liquify_swirl);
	}

	/**
	 * Returns 0 as a "no icon" result, since generated Android resource ids are never 0. A null
	 * name returns 0 before the map is touched.
	 */
	public static int getIconId(String name) {
		if (name == null) return 0;
		Integer iconId = iconIds.get(name);
		// The Integer is only unboxed when it is non-null, so a missing key cannot throw.
		return iconId != null ? iconId : 0;
	}

	/**
	 * getIconIdOrDefault("round_pen", d) returns the round pen drawable, while
	 * getIconIdOrDefault("unknown", d) gets 0 from getIconId and returns d. A name mapped to 0
	 * would also fall back to d.
	 */
	public static int getIconIdOrDefault(String name, int defaultIcon) {
		int iconId = getIconId(name);
		return iconId != 0 ? iconId : defaultIcon;
	}
}
