/*
 * Maps an integer request code to a newly built brush object, configured from the shared
 * application preferences, and returns it as an AbstractBrush. The single method first writes a
 * fixed style index into the static PaintSettings and calls its applyToPaint. It then dispatches
 * on the code through one switch, where each matched case builds one instance, has it read
 * AppContext.preferences, and returns it at once. Codes with no case fall out of the switch and
 * yield null, so callers must check the result. Because PaintSettings and AppContext are static,
 * every call touches state shared with the rest of the program.
 */
package app.brush2;

import colors.ColorDefaults;

import app.res.AppContext;

import app.paint.PaintSettings;

import app.brush12.AbstractBrush;

// Creates the brush for a request code and loads its preferences.
public class RequestFactory extends ColorDefaults {
    /**
     * Overrides createRequest from ColorDefaults, so code holding a ColorDefaults reference
     * reaches this mapping. Nothing is cached: each call builds a fresh instance, and two calls
     * with the same code give two distinct objects whose settings depend on what the preferences
     * held at each call. For example, request 152 constructs BrushPresetA(6), loads preferences
     * into it and returns it, while request 161 matches no case and returns null.
     */
    @Override
    public AbstractBrush createRequest(int request) {

        // The style index is set to 2 on every call, before the request code is looked at, so even
        // an unmatched code that returns null leaves PaintSettings.styleIndex at 2 for the rest of
        // the program.
        PaintSettings.styleIndex = 2;

        // Runs after the assignment above, so whatever applyToPaint reads from
        // PaintSettings.styleIndex sees the value 2; swapping these two lines would let it run
        // with the previous index.
        PaintSettings.applyToPaint();


        // Declared once and reused by every case; each case assigns it, loads preferences and
        // returns, so no value carries over from one case into another.
        AbstractBrush b;

        // Every case ends in return, so there is no fall-through; a case added without a return
        // would drop into the next case's constructor and overwrite b. Codes are not contiguous,
        // and gaps such as 161, 166, 169 and 502 reach the final return null.
        switch (request) {
            // Code 111 stands apart from the numbered ranges below and builds the text brush from
            // app.brush5; code 150 after it builds ThickOilBrush from app.brushes.
            case 111:
                b = new app.brush5.TextBrush();
                // Preferences are loaded only after construction, so values saved in
                // AppContext.preferences are applied on top of whatever the constructor set; the
                // same construct-then-load order is repeated in every case below.
                b.loadPreferences(AppContext.preferences);
                return b;
            case 150:
                b = new app.brushes.ThickOilBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            // The BrushPreset classes take an integer that picks a variant, so one class serves
            // many codes: 151 and 153 both build BrushPresetC, with 6 and 7 respectively. The
            // argument is passed through unchanged, and its meaning lives in the preset classes
            // themselves.
            case 151:
                b = new app.brush.presets.BrushPresetC(6);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 152:
                b = new app.brush.presets.BrushPresetA(6);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 153:
                b = new app.brush.presets.BrushPresetC(7);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 154:
                b = new app.brush.presets.BrushPresetA(7);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 155:
                b = new app.brush.presets.BrushPresetD(5);
                b.loadPreferences(AppContext.preferences);
                return b;
            // Codes 156 to 158, 160 and 162 come from app.sketch.brush. That package also holds a
            // FurBrush, distinct from the app.brush4.FurBrush used by code 554, which is why
            // classes are written with full package names instead of imports.
            case 156:
                b = new app.sketch.brush.ChalkBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 157:
                b = new app.sketch.brush.GraphicPenBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 158:
                b = new app.sketch.brush.RakeBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            // Code 159 passes 3 to BrushPresetC, which, together with BrushPresetA(3) for code
            // 167, is the lowest index used in the 151 to 167 block.
            case 159:
                b = new app.brush.presets.BrushPresetC(3);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 160:
                b = new app.sketch.brush.ParticleSprayerBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 162:
                b = new app.sketch.brush.FurBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 163:
                b = new app.brush.presets.BrushPresetD(6);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 164:
                b = new app.brush.presets.BrushPresetB(5);
                b.loadPreferences(AppContext.preferences);
                return b;
            // Codes 165 and 170 both take their classes from app.brush8.
            case 165:
                b = new app.brush8.TaperedInkBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 167:
                b = new app.brush.presets.BrushPresetA(3);
                b.loadPreferences(AppContext.preferences);
                return b;
            // Code 168 builds TubeSettings from app.settings. Because it is assigned to b, it is
            // an AbstractBrush subtype and goes through the same preference load as the brushes.
            case 168:
                b = new app.settings.TubeSettings();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 170:
                b = new app.brush8.WatercolorBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            // Codes 181 and 200 build the same thing, BrushPresetB(4), so either code yields an
            // equivalent fresh instance.
            case 181:
                b = new app.brush.presets.BrushPresetB(4);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 200:
                b = new app.brush.presets.BrushPresetB(4);
                b.loadPreferences(AppContext.preferences);
                return b;
            // From 201 to 208 the letter and index shift without a fixed cycle: D(3), B(3), D(2),
            // D(4), A(4), C(4), A(5), C(5). Each code's result has to be read from its own case.
            case 201:
                b = new app.brush.presets.BrushPresetD(3);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 202:
                b = new app.brush.presets.BrushPresetB(3);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 203:
                b = new app.brush.presets.BrushPresetD(2);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 204:
                b = new app.brush.presets.BrushPresetD(4);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 205:
                b = new app.brush.presets.BrushPresetA(4);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 206:
                b = new app.brush.presets.BrushPresetC(4);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 207:
                b = new app.brush.presets.BrushPresetA(5);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 208:
                b = new app.brush.presets.BrushPresetC(5);
                b.loadPreferences(AppContext.preferences);
                return b;
            // Codes 220 to 228 walk the presets B, C, D, A, B, C, D, A, B with indices 0, 0, 0, 1,
            // 1, 1, 1, 2, 2, and then 229 goes back to A(0). For example, 224 gives
            // BrushPresetB(1) and 227 gives BrushPresetA(2).
            case 220:
                b = new app.brush.presets.BrushPresetB(0);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 221:
                b = new app.brush.presets.BrushPresetC(0);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 222:
                b = new app.brush.presets.BrushPresetD(0);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 223:
                b = new app.brush.presets.BrushPresetA(1);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 224:
                b = new app.brush.presets.BrushPresetB(1);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 225:
                b = new app.brush.presets.BrushPresetC(1);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 226:
                b = new app.brush.presets.BrushPresetD(1);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 227:
                b = new app.brush.presets.BrushPresetA(2);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 228:
                b = new app.brush.presets.BrushPresetB(2);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 229:
                b = new app.brush.presets.BrushPresetA(0);
                b.loadPreferences(AppContext.preferences);
                return b;
            // Codes 240 to 257 all build classes from app.brush7. Some constructors take no
            // argument and the others take an index, and the same class is reached from scattered
            // codes. For example, PixelFillPreset gets 0, 1 and 2 from 246, 251 and 255, and
            // PixelLinePreset gets 0, 1 and 2 from 250, 253 and 254.
            case 240:
                b = new app.brush7.OdysseyPreset();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 241:
                b = new app.brush7.AtariSegaPreset(0);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 242:
                b = new app.brush7.NintendoPreset();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 243:
                b = new app.brush7.AtariSegaPreset(1);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 244:
                b = new app.brush7.PlayStationPreset();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 245:
                b = new app.brush7.PixelSizePreset();
                b.loadPreferences(AppContext.preferences);
                return b;
            // Code 245 is the only one that builds PixelSizePreset, and it uses the no-argument
            // constructor.
            case 246:
                b = new app.brush7.PixelFillPreset(0);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 247:
                b = new app.brush7.PixelCombinePreset(0);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 248:
                b = new app.brush7.PixelCombinePreset(1);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 249:
                b = new app.brush7.PixelNoisePreset(0);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 250:
                b = new app.brush7.PixelLinePreset(0);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 251:
                b = new app.brush7.PixelFillPreset(1);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 252:
                b = new app.brush7.PixelNoisePreset(1);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 253:
                b = new app.brush7.PixelLinePreset(1);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 254:
                b = new app.brush7.PixelLinePreset(2);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 255:
                b = new app.brush7.PixelFillPreset(2);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 256:
                b = new app.brush7.PixelCombinePreset(2);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 257:
                b = new app.brush7.PixelNoisePreset(2);
                b.loadPreferences(AppContext.preferences);
                return b;
            // Codes 280 to 285 reuse the BrushPreset classes with higher indices than the earlier
            // blocks: B(6), C(8), D(7), A(8), B(7), C(9).
            case 280:
                b = new app.brush.presets.BrushPresetB(6);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 281:
                b = new app.brush.presets.BrushPresetC(8);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 282:
                b = new app.brush.presets.BrushPresetD(7);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 283:
                b = new app.brush.presets.BrushPresetA(8);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 284:
                b = new app.brush.presets.BrushPresetB(7);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 285:
                b = new app.brush.presets.BrushPresetC(9);
                b.loadPreferences(AppContext.preferences);
                return b;
            // Shape codes 300 to 310 cycle through ShapePrefsA, B, C and D, raising the index by
            // one after each full cycle: 300 gives A(0), 304 gives A(1) and 308 gives A(2).
            case 300:
                b = new app.shape.ShapePrefsA(0);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 301:
                b = new app.shape.ShapePrefsB(0);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 302:
                b = new app.shape.ShapePrefsC(0);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 303:
                b = new app.shape.ShapePrefsD(0);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 304:
                b = new app.shape.ShapePrefsA(1);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 305:
                b = new app.shape.ShapePrefsB(1);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 306:
                b = new app.shape.ShapePrefsC(1);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 307:
                b = new app.shape.ShapePrefsD(1);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 308:
                b = new app.shape.ShapePrefsA(2);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 309:
                b = new app.shape.ShapePrefsB(2);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 310:
                b = new app.shape.ShapePrefsC(2);
                b.loadPreferences(AppContext.preferences);
                return b;
            // Here the cycle shifts: 311 gives ShapePrefsA(3) before 312 gives ShapePrefsD(2).
            // From 313 on, the letters run B, C, D, A again with index 3 and up, ending at 328
            // with A(7).
            case 311:
                b = new app.shape.ShapePrefsA(3);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 312:
                b = new app.shape.ShapePrefsD(2);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 313:
                b = new app.shape.ShapePrefsB(3);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 314:
                b = new app.shape.ShapePrefsC(3);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 315:
                b = new app.shape.ShapePrefsD(3);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 316:
                b = new app.shape.ShapePrefsA(4);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 317:
                b = new app.shape.ShapePrefsB(4);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 318:
                b = new app.shape.ShapePrefsC(4);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 319:
                b = new app.shape.ShapePrefsD(4);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 320:
                b = new app.shape.ShapePrefsA(5);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 321:
                b = new app.shape.ShapePrefsB(5);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 322:
                b = new app.shape.ShapePrefsC(5);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 323:
                b = new app.shape.ShapePrefsD(5);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 324:
                b = new app.shape.ShapePrefsA(6);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 325:
                b = new app.shape.ShapePrefsB(6);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 326:
                b = new app.shape.ShapePrefsC(6);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 327:
                b = new app.shape.ShapePrefsD(6);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 328:
                b = new app.shape.ShapePrefsA(7);
                b.loadPreferences(AppContext.preferences);
                return b;
            // Texture codes 400 to 419 use four group classes. Code 400 builds
            // TexturePresetGroupC(2) ahead of the rest of the block, and codes 401 to 408 cycle A
            // to D with index 3 and then index 4.
            case 400:
                b = new app.texture.presets.TexturePresetGroupC(2);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 401:
                b = new app.texture.presets.TexturePresetGroupA(3);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 402:
                b = new app.texture.presets.TexturePresetGroupB(3);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 403:
                b = new app.texture.presets.TexturePresetGroupC(3);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 404:
                b = new app.texture.presets.TexturePresetGroupD(3);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 405:
                b = new app.texture.presets.TexturePresetGroupA(4);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 406:
                b = new app.texture.presets.TexturePresetGroupB(4);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 407:
                b = new app.texture.presets.TexturePresetGroupC(4);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 408:
                b = new app.texture.presets.TexturePresetGroupD(4);
                b.loadPreferences(AppContext.preferences);
                return b;
            // Codes 409 to 416 cycle A to D with index 0 and then index 1, and 417, 418 and 419
            // give A(2), B(2) and D(2). Index 2 of group C is therefore reached only through code
            // 400.
            case 409:
                b = new app.texture.presets.TexturePresetGroupA(0);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 410:
                b = new app.texture.presets.TexturePresetGroupB(0);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 411:
                b = new app.texture.presets.TexturePresetGroupC(0);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 412:
                b = new app.texture.presets.TexturePresetGroupD(0);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 413:
                b = new app.texture.presets.TexturePresetGroupA(1);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 414:
                b = new app.texture.presets.TexturePresetGroupB(1);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 415:
                b = new app.texture.presets.TexturePresetGroupC(1);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 416:
                b = new app.texture.presets.TexturePresetGroupD(1);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 417:
                b = new app.texture.presets.TexturePresetGroupA(2);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 418:
                b = new app.texture.presets.TexturePresetGroupB(2);
                b.loadPreferences(AppContext.preferences);
                return b;
            case 419:
                b = new app.texture.presets.TexturePresetGroupD(2);
                b.loadPreferences(AppContext.preferences);
                return b;
            // Codes 500 and 501 come from app.brushes, the same package as the code-150 brush; 502
            // has no case and returns null.
            case 500:
                b = new app.brushes.BristleBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 501:
                b = new app.brushes.DryBristleBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            // Codes 503 to 508 use app.brush3, whose CirclesBrush is a different class from the
            // app.brush4.CirclesBrush built for code 552.
            case 503:
                b = new app.brush3.CirclesBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 504:
                b = new app.brush3.SquaresGridBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 505:
                b = new app.brush3.LineGridBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 506:
                b = new app.brush3.ScatterBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 507:
                b = new app.brush3.PolyGrapesBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 508:
                b = new app.brush3.ArcBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            // Codes 551 to 563 each build one app.brush4 class with its no-argument constructor,
            // one class per code in this run.
            case 551:
                b = new app.brush4.ChromeBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 552:
                b = new app.brush4.CirclesBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 553:
                b = new app.brush4.CurvyBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 554:
                b = new app.brush4.FurBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 555:
                b = new app.brush4.GridBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 556:
                b = new app.brush4.LongFurBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 557:
                b = new app.brush4.RamperBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 558:
                b = new app.brush4.RibbonBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 559:
                b = new app.brush4.ShadedBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 560:
                b = new app.brush4.SketchyBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 561:
                b = new app.brush4.SquaresBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 562:
                b = new app.brush4.StringyBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            case 563:
                b = new app.brush4.WebBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
            // Code 999 builds the same class as code 551, app.brush4.ChromeBrush, so both codes
            // give equivalent fresh instances.
            case 999:
                b = new app.brush4.ChromeBrush();
                b.loadPreferences(AppContext.preferences);
                return b;
        }
        // Reached only when the code matches no case, for instance 0, any negative value or 502.
        // By this point the style index has already been set and applyToPaint has already run, and
        // the caller receives null with no brush built and no preferences loaded.
        return null;
    }

}
