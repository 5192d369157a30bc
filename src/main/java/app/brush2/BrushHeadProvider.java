/*
 * Maps integer brush head ids to bitmaps decoded from drawable resources through the shared
 * AppContext.resources. loadHead is a single switch over the contiguous range 100 to 206, with one
 * drawable per id, and returns null for anything outside it. Nothing is cached, so each call
 * decodes a new Bitmap that belongs to the caller.
 */
package app.brush2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.bririlia.ip.R;

import bitmaps.HeadBitmapSource;
import app.res.AppContext;

/**
 * Callers see only the integer id, so moving a drawable to a different case changes which image
 * every existing use of that id loads.
 */
public class BrushHeadProvider extends HeadBitmapSource {

    // Decodes the bitmap for a brush head id; unknown ids give null.
    @Override
    public Bitmap loadHead(int headId) {
        // The ids run without gaps from 100 to 206, 107 cases in all, so a new head added at 207
        // leaves every existing id unchanged.
        switch (headId) {
            // Ids 100 to 109 load head_calligraphy_1 to head_calligraphy_10 in order, so id 99 + n
            // gives head_calligraphy_n; for example, id 104 gives head_calligraphy_5.
            case 100: {
                // decodeResource without options applies resource density scaling, so the pixel
                // size of the returned bitmap can vary with the device. It returns null when a
                // resource cannot be decoded, so even a listed id can yield null.
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_calligraphy_1);
            }
            // Every case returns directly, so no case falls through to the next; the braces only
            // scope each case.
            case 101: {
                // Each call decodes again, so loading one id twice costs two decodes and yields
                // two separate bitmaps in memory.
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_calligraphy_2);
            }
            case 102: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_calligraphy_3);
            }
            case 103: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_calligraphy_4);
            }
            case 104: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_calligraphy_5);
            }
            case 105: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_calligraphy_6);
            }
            case 106: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_calligraphy_7);
            }
            case 107: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_calligraphy_8);
            }
            case 108: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_calligraphy_9);
            }
            case 109: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_calligraphy_10);
            }
            // Ids 110 to 118 load the pencil heads in the resource name order 8b, 6b, 4b, 2b, hb,
            // 2h, 4h, 6h, 8h.
            case 110: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_pencil_8b);
            }
            case 111: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_pencil_6b);
            }
            case 112: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_pencil_4b);
            }
            case 113: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_pencil_2b);
            }
            case 114: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_pencil_hb);
            }
            case 115: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_pencil_2h);
            }
            case 116: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_pencil_4h);
            }
            case 117: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_pencil_6h);
            }
            case 118: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_pencil_8h);
            }
            // Ids 119 to 147, 29 in all, load the head_shape drawables in alphabetical order of
            // resource name, from checkerboard through triangle_stroke.
            case 119: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_checkerboard);
            }
            // Circle, crescent, diamond, hexagon, octagon, oval, pentagon, square, star and
            // triangle each take two adjacent ids, filled first and stroke second. For the circle
            // these are 120 and 121.
            case 120: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_circle_filled);
            }
            case 121: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_circle_stroke);
            }
            case 122: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_club);
            }
            case 123: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_crescent_filled);
            }
            case 124: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_crescent_stroke);
            }
            case 125: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_diamond_filled);
            }
            case 126: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_diamond_stroke);
            }
            case 127: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_heart);
            }
            case 128: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_hexagon_filled);
            }
            case 129: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_hexagon_stroke);
            }
            case 130: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_music_note);
            }
            // Ids 130 and 131 are two separate music note drawables, not a filled and stroke pair,
            // so the pairing rule above does not apply to them.
            case 131: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_music_note_2);
            }
            case 132: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_octagon_filled);
            }
            case 133: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_octagon_stroke);
            }
            case 134: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_oval_filled);
            }
            case 135: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_oval_stroke);
            }
            case 136: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_pentagon_filled);
            }
            case 137: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_pentagon_stroke);
            }
            case 138: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_raindrop);
            }
            case 139: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_roundstar);
            }
            case 140: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_spade);
            }
            case 141: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_square_filled);
            }
            case 142: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_square_stroke);
            }
            case 143: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_star_filled);
            }
            case 144: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_star_stroke);
            }
            case 145: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_swirly);
            }
            case 146: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_triangle_filled);
            }
            case 147: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_shape_triangle_stroke);
            }
            // Ids 148 to 153 load head_sponge_1 to head_sponge_6, so id 147 + n gives
            // head_sponge_n.
            case 148: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_sponge_1);
            }
            case 149: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_sponge_2);
            }
            case 150: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_sponge_3);
            }
            case 151: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_sponge_4);
            }
            case 152: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_sponge_5);
            }
            case 153: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_sponge_6);
            }
            // Ids 154 to 193 load twenty texture pairs. For n from 1 to 20, the even id 152 + 2n
            // gives head_texture_n and the odd id after it gives head_texture_na. For example, n =
            // 9 gives 170 for head_texture_9 and 171 for head_texture_9a.
            case 154: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_1);
            }
            case 155: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_1a);
            }
            case 156: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_2);
            }
            case 157: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_2a);
            }
            case 158: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_3);
            }
            case 159: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_3a);
            }
            case 160: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_4);
            }
            case 161: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_4a);
            }
            case 162: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_5);
            }
            case 163: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_5a);
            }
            case 164: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_6);
            }
            case 165: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_6a);
            }
            case 166: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_7);
            }
            case 167: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_7a);
            }
            case 168: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_8);
            }
            case 169: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_8a);
            }
            case 170: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_9);
            }
            case 171: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_9a);
            }
            case 172: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_10);
            }
            case 173: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_10a);
            }
            case 174: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_11);
            }
            case 175: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_11a);
            }
            case 176: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_12);
            }
            case 177: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_12a);
            }
            case 178: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_13);
            }
            case 179: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_13a);
            }
            case 180: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_14);
            }
            case 181: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_14a);
            }
            case 182: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_15);
            }
            case 183: {
                // Id 183 is 152 + 2 × 15 + 1, the odd id of the n = 15 pair, and so loads
                // head_texture_15a.
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_15a);
            }
            case 184: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_16);
            }
            case 185: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_16a);
            }
            case 186: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_17);
            }
            case 187: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_17a);
            }
            case 188: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_18);
            }
            case 189: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_18a);
            }
            case 190: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_19);
            }
            case 191: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_19a);
            }
            case 192: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_20);
            }
            case 193: {
                // Id 193 closes the texture block as the a form of pair 20; from here on the ids
                // follow no arithmetic pattern.
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_texture_20a);
            }
            // Ids 194 to 206 are thirteen single heads with no numbered series: tube, tube
            // texture, airbrush, burlap, cloudy, fibers, gothic, pixelated, scratchy, bristle,
            // bristle texture, flat bristle and charcoal.
            case 194: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_tube);
            }
            case 195: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_tube_texture);
            }
            case 196: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_airbrush);
            }
            case 197: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_burlap);
            }
            case 198: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_cloudy);
            }
            case 199: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_fibers);
            }
            case 200: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_gothic);
            }
            case 201: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_pixelated);
            }
            case 202: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_scratchy);
            }
            // The textured forms in this block sit next to their plain heads, tube at 194 and 195
            // and bristle at 203 and 204. flat_bristle follows at 205 as a separate head.
            case 203: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_bristle);
            }
            case 204: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_bristle_texture);
            }
            case 205: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_flat_bristle);
            }
            case 206: {
                return BitmapFactory.decodeResource(AppContext.resources, R.drawable.head_charcoal);
            }
            // Any id below 100 or above 206, negatives included, ends here. Callers get the same
            // null as for a resource that fails to decode, so a null result alone does not tell
            // the two cases apart.
            default:
                return null;
        }
    }
}
