/*
 * Checks how BrushSettings turns input samples into stroke pressure and a stroke path. setUp
 * commits curve values to the "ip_brush_engine" preferences, builds the stylus and finger
 * PressureCurve objects from them, and sets the exponent and scale to 1. Because these are static
 * fields of BrushSettings, they are reset before every test, while each test sets pressureEnabled
 * itself. NATIVE graphics mode runs real Path code, which the path-length check relies on.
 */
package cn.bririlia.animmaker.engine;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.PathMeasure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import brushstate.BrushSettings;
import brushstate.BrushTip;
import brushstate.PressureCurve;

/**
 * The input side of a stroke as the engine feeds it (BrushEngine.addSample, then
 * BrushSettings.beginStroke/continueStroke): pressure through the stylus or finger curve, or
 * flat when pressure is off, and the stroke path following the samples.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrokeInputTest {

    @Before
    public void setUp() {
        Context ctx = RuntimeEnvironment.getApplication();
        // commit writes the values at once, before the two curves below are built from the same
        // context.
        ctx.getSharedPreferences("ip_brush_engine", Context.MODE_PRIVATE).edit()
                .putFloat("PREF_PRESSURE_CURVE_STYLUS", 2f)
                .putFloat("PREF_PRESSURE_CURVE_FINGER", 1f).commit();
        BrushSettings.stylusCurve = new PressureCurve(ctx, "STYLUS");
        BrushSettings.fingerCurve = new PressureCurve(ctx, "FINGER");
        BrushSettings.curveExponent = 1f;
        BrushSettings.pressureScale = 1f;
    }

    private static BrushTip sample(float x, float y, float pressure, int toolType) {
        BrushTip s = new BrushTip(0);
        s.x = x;
        s.y = y;
        s.pressure = pressure;
        s.toolType = toolType;
        return s;
    }

    @Test
    public void pressureGoesThroughTheCurveOfTheInputKind() {
        BrushSettings.pressureEnabled = true;
        // The two samples share a pressure of 0.5 but differ in tool type: type 1 comes out at
        // 0.25 and type 2 at 0.5, so each tool type goes through its own curve.
        BrushSettings.beginStroke(sample(0, 0, 0.5f, 1));
        assertEquals(0.25f, BrushSettings.pressure, 1e-4f);
        BrushSettings.continueStroke(sample(10, 0, 0.5f, 2));
        assertEquals(0.5f, BrushSettings.pressure, 1e-4f);
    }

    @Test
    public void pressureOffDrawsEverySampleAtFullPressure() {
        BrushSettings.pressureEnabled = false;
        BrushSettings.beginStroke(sample(0, 0, 0.2f, 1));
        // With pressure off, the 0.2 input is ignored and pressure is exactly 1, which is why the
        // tolerance is zero.
        assertEquals(1f, BrushSettings.pressure, 0f);
    }

    @Test
    public void strokePathFollowsTheSamples() {
        BrushSettings.pressureEnabled = true;
        BrushSettings.beginStroke(sample(10, 10, 1f, 2));
        BrushSettings.continueStroke(sample(40, 10, 1f, 2));
        BrushSettings.continueStroke(sample(40, 50, 1f, 2));
        // The segments from (10,10) to (40,10) and on to (40,50) measure 30 + 40 = 70, and the tip
        // ends at the last sample's x of 40.
        assertEquals(70f, new PathMeasure(BrushSettings.strokePath, false).getLength(), 0.5f);
        assertEquals(40f, BrushSettings.tip.x, 0f);
    }
}
