/*
 * Simulates 50 spring-driven particles that trail the pointer and draws each particle's movement
 * as a thin line, which builds a ribbon of curves. The first dab after construction or reset only
 * moves every particle onto the pointer. Each later dab advances every particle one step, or
 * twenty steps when draw is true. Each step pulls the particle toward the dab and then slows it by
 * its friction. Every moved segment widens the dirty rectangle.
 */
package app.brush4;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.LinkedList;
import java.util.List;

import app.brush12.AbstractBrush;
import app.brush3.BrushUtils;
import context.AppContext;
import app.paint.PaintSettings;

public class RibbonBrush extends AbstractBrush {

    /**
     * damping scales the pull toward the pointer on each step, and friction scales the velocity
     * down after that pull.
     */
    public class Particle {
        public float x, y;
        public float vx, vy;
        public float damping;
        public float friction;

        public Particle(float x, float y, float vx, float vy, float damping,
                        float friction) {
            super();
            this.x = x;
            this.y = y;
            this.vx = vx;
            this.vy = vy;
            this.damping = damping;
            this.friction = friction;
        }
    }

    /**
     * Alpha of the last stroke colour passed with draw false, applied on draw calls; it stays 0
     * until such a call happens.
     */
    public int savedAlpha = 0;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public List<Particle> particles = new LinkedList<Particle>();
    /**
     * True while the particles still need placing at the next dab before anything is drawn.
     */
    public boolean doInit = true;

    @Override
    public AbstractBrush createBrush() {
        RibbonBrush b = new RibbonBrush();
        b.loadPreferences(AppContext.preferences2);
        return b;
    }

    public RibbonBrush() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.1f);

        for (int i = 0; i < 50; i++) {
            Particle p = new Particle(0, 0, 0, 0, 0.1f,
                    (float) (0.6 + 0.2 * Math.random()));
            particles.add(p);
        }
    }

    @Override
    public void reset() {
        super.reset();
        doInit = true;
    }

    @Override
    public void drawDab(Canvas canvas, float x, float y, float width,
                        float height, int strokeColor, boolean draw) {

        paint.setStrokeWidth(PaintSettings.strokeWidth * 2.0f / 100.0f);
        paint.setColor(strokeColor);

        // Particles are built at (0, 0); snapping them to the pointer here keeps the first
        // segments from streaking out of the origin.
        if (doInit) {
            for (int i = 0; i < particles.size(); i++) {
                Particle p = particles.get(i);
                p.x = x;
                p.y = y;

            }
            doInit = false;
            return;
        }

        // A draw call runs 20 substeps, so with 50 particles it draws 1000 segments.
        int steps = 1;

        if (draw) {
            steps = 20;
            // setColor above took the alpha from strokeColor, and this line replaces it with the
            // saved value.
            paint.setAlpha(savedAlpha);
        } else {
            savedAlpha = Color.alpha(strokeColor);
        }

        for (int s = 0; s < steps; s++) {

            for (int i = 0; i < particles.size(); i++) {
                Particle p = particles.get(i);
                float px = p.x;
                float py = p.y;

                // The pull grows with distance: a resting particle 10 px right of the pointer,
                // with friction 0.7, gets vx 1.0, then 0.7, and moves to 9.3.
                p.vx += (p.x - x) * p.damping;
                p.vy += (p.y - y) * p.damping;
                p.vx *= p.friction;
                p.vy *= p.friction;
                p.x -= p.vx;
                p.y -= p.vy;

                // px and py hold the position from before this step, so the line traces exactly
                // the move just made.
                canvas.drawLine(px, py, p.x, p.y, paint);

                {
                    Path fillPath = new Path();
                    fillPath.moveTo(px, py);
                    fillPath.lineTo(p.x, p.y);

                    Path pp = new Path();
                    RectF pathBounds = BrushUtils.computeFillBounds(paint,
                            fillPath, pp, false);
                    extendDirtyRect(pathBounds.left, pathBounds.top,
                            pathBounds.right, pathBounds.bottom);
                }

            }

        }

    }


    @Override
    public void loadPreferences(SharedPreferences sharedPreferences) {
        brushName = "HARMONY_RIBBON";
        super.loadPreferences(sharedPreferences);
    }

    @Override
	public void savePreferences(SharedPreferences preferences) {
		brushName = "HARMONY_RIBBON";
		super.savePreferences(preferences);
	}

}
