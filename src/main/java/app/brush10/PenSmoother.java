/*
 * Smooths pen input points before they are drawn, using one of three modes. Mode 0 passes input
 * through unchanged. Mode 2 takes a Gaussian-weighted average over up to 128 recent points. Any
 * other mode moves the smoothed point a speed-dependent fraction toward the input. reset must
 * start each stroke, and then filter is called once per input point. filter returns the same
 * shared SmoothPoint on every call, overwriting it each time. interpolateTo yields eased points
 * from the smoothed position to a target and then snaps the position there.
 */
package app.brush10;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class PenSmoother {
    /**
     * 0 turns smoothing off, 2 selects the Gaussian history average, and any other value selects
     * exponential smoothing driven by speed.
     */
    public int mode = 1;
    public float speed = 0f;
    /**
     * In mode 2 these weights are blended by input speed: slowWeight dominates slow movement and
     * fastWeight dominates fast movement.
     */
    public double fastWeight = 30.0;
    public double slowWeight = 30.0;
    public boolean usePressure = true;
    public boolean speedScaled = true;
    /**
     * Scales how far a pressure drop stretches the history distance in mode 2.
     */
    public double smoothness = 0.5;

    /**
     * Smoothed position and pressure, which are also the starting point for the next filter or
     * interpolateTo call.
     */
    public float lastX;
    public float lastY;
    /**
     * The previous raw input, used only to measure input speed.
     */
    public float inputX;
    public float inputY;
    public double lastPressure;
    public long lastTime;

    /**
     * Parallel history arrays in oldest-to-newest order. historyDistance[i] is the raw distance
     * from point i-1 to point i.
     */
    public final float[] historyX = new float[128];
    public final float[] historyY = new float[128];
    public final double[] historyPressure = new double[128];
    public final double[] historyDistance = new double[128];
    public int historySize;
    public final SmoothPoint output = new SmoothPoint(0f, 0f, 0.0);

    public static class SmoothPoint {
        public float x;
        public float y;
        public double pressure;

        public SmoothPoint(float x, float y, double pressure) {
            this.x = x;
            this.y = y;
            this.pressure = pressure;
        }
    }

    /**
     * Mode 1 with speed 0.3 is active, while mode 1 with speed 0 is not. Mode 2 needs at least one
     * positive weight.
     */
    public boolean isActive() {
        if (mode == 0) {
            return false;
        }
        if (mode == 2) {
            return fastWeight > 0.0 || slowWeight > 0.0;
        }
        return clamp(speed, 0.0, 1.0) > 0.0;
    }

    /**
     * Takes the stroke settings the stroke settings sheet stores (stroke_*): mode, the stabilizer
     * as speed, the weighted distances, distance scaling, pressure smoothing and the tail.
     */
    public void applySettings() {
        mode = AppSettings.getInt("stroke_smoothing_type", 1);
        speed = AppSettings.getFloat("stroke_stabilizer", 0f);
        // The min distance setting feeds slowWeight and the max feeds fastWeight.
        slowWeight = AppSettings.getFloat("stroke_smooth_dist_min", 30f);
        fastWeight = AppSettings.getFloat("stroke_smooth_dist_max", 30f);
        speedScaled = AppSettings.getBoolean("stroke_scalable_distance", true);
        usePressure = AppSettings.getBoolean("stroke_smooth_pressure", true);
        smoothness = AppSettings.getFloat("stroke_tail_aggressiveness", 0.5f);
    }

    /**
     * Seeds the history with one point. Mode 2 filtering reads entry historySize-1, so it needs
     * historySize of at least 1.
     */
    public void reset(float x, float y, double pressure) {
        lastX = x;
        lastY = y;
        lastPressure = pressure;
        inputX = x;
        inputY = y;
        lastTime = SystemClock.uptimeMillis();
        historyX[0] = x;
        historyY[0] = y;
        historyPressure[0] = pressure;
        historyDistance[0] = 0.0;
        historySize = 1;
    }

    public SmoothPoint filter(float x, float y, double pressure, float radius) {
        long now = SystemClock.uptimeMillis();
        // dt is at least 1 ms, so the speed division below never divides by zero.
        long dt = Math.max(1L, now - lastTime);
        double inputSpeed = Math.hypot(x - inputX, y - inputY);
        lastTime = now;
        inputX = x;
        inputY = y;

        if (mode == 0) {
            lastX = x;
            lastY = y;
            lastPressure = pressure;
        } else if (mode == 2) {
            // Gaussian-weighted average over the recent point history.
            int latest = historySize - 1;
            double dist = Math.hypot(x - historyX[latest], y - historyY[latest]);
            int index;
            // The history appends until it holds 128 points, then shifts every array left by one
            // so the oldest point drops off and the newest lands in the last slot.
            if (historySize < historyX.length) {
                index = historySize;
                historySize++;
            } else {
                System.arraycopy(historyX, 1, historyX, 0, historyX.length - 1);
                System.arraycopy(historyY, 1, historyY, 0, historyY.length - 1);
                System.arraycopy(historyPressure, 1, historyPressure, 0, historyPressure.length - 1);
                System.arraycopy(historyDistance, 1, historyDistance, 0, historyDistance.length - 1);
                index = historyX.length - 1;
            }
            historyX[index] = x;
            historyY[index] = y;
            historyPressure[index] = pressure;
            historyDistance[index] = dist;

            if (historySize < 2) {
                lastX = x;
                lastY = y;
                lastPressure = pressure;
            } else {
                double invRadius = radius > 0.001f ? 1.0 / radius : 1.0;
                double distScale = speedScaled ? invRadius : 1.0;
                // With speedScaled, radius 2 and a 5 px move in 4 ms, this gives 2*5/4/2.5 = 1,
                // which is full speed.
                double spd = clamp((speedScaled ? (radius > 0.001f ? radius : 1.0) : 1.0) * inputSpeed / dt / 2.5, 0.0, 1.0);
                double slow = slowWeight * (1.0 - spd);
                double fast = spd * fastWeight;
                // With speedScaled, distances are measured in brush radii, e.g. radius 2,
                // slowWeight 30 and spd 0 give post 15.
                double post = (slow + fast) * distScale;
                double kernelSigma = Math.max(2.5, dist * 0.6);
                // With post 15 and dist 4, kernelSigma is 2.5 and the second term is 0.375*2.5 ≈
                // 0.94, so stdDev is 5.
                double stdDev = Math.max(post / 3.0, clamp(post / 40.0, 0.3, 1.8) * kernelSigma);
                if (stdDev <= 0.001) {
                    lastX = x;
                    lastY = y;
                    lastPressure = pressure;
                } else {
                    // The newest point sits at distance 0, so its weight is the Gaussian peak.
                    double scale = 1.0 / (Math.sqrt(2.0 * Math.PI) * stdDev);
                    double variance = stdDev * stdDev;
                    double totalWeight = scale;
                    double weightedX = historyX[index] * scale;
                    double weightedY = historyY[index] * scale;
                    double weightedPressure = historyPressure[index] * scale;
                    double cumulative = 0.0;

                    // Walks back through older points, adding up the path distance to each one so
                    // that weights fall off along the stroke and not in straight-line distance.
                    for (int i = index - 1; i >= 0; i--) {
                        double stepDistance = historyDistance[i + 1];
                        // The step next to the newest point is never stretched. For older steps
                        // where pressure fell toward the newer point, the distance grows with the
                        // drop, with how light the older point was, with smoothness and with
                        // stdDev, so those points weigh less.
                        if (i < index - 1) {
                            double prevPressure = historyPressure[i];
                            double nextPressure = historyPressure[i + 1];
                            double pressureDrop = prevPressure - nextPressure;
                            double threshold = 40.0 * smoothness;
                            if (pressureDrop > 0.0) {
                                double widthRatio = 1.0 - historyPressure[i];
                                stepDistance = widthRatio * (pressureDrop * threshold) * 3.0 * stdDev + stepDistance;
                            }
                        }
                        cumulative += stepDistance;
                        double alpha = cumulative * cumulative;
                        double weight = Math.exp(-alpha / (2.0 * variance)) * scale;
                        // Stops once a weight is below 1/100 of the peak, but only after at least
                        // one older point has been added.
                        if (totalWeight > scale && (weight <= 0.0 || (scale / weight) > 100.0)) {
                            break;
                        }
                        totalWeight += weight;
                        weightedX += weight * historyX[i];
                        weightedY += weight * historyY[i];
                        if (usePressure) {
                            weightedPressure += weight * historyPressure[i];
                        }
                    }

                    if (totalWeight > 0.0) {
                        float nextX = (float) (weightedX / totalWeight);
                        float nextY = (float) (weightedY / totalWeight);
                        if (usePressure) {
                            double nextPressure = weightedPressure / totalWeight;
                            lastX = nextX;
                            lastY = nextY;
                            lastPressure = nextPressure;
                            // The smoothed pressure is written back into history, so later
                            // averages build on already smoothed pressures.
                            historyPressure[index] = nextPressure;
                        } else {
                            lastX = nextX;
                            lastY = nextY;
                            lastPressure = pressure;
                        }
                    }
                }
            }
        } else {
            // Exponential smoothing whose strength follows the speed setting.
            double spd = clamp(speed, 0.0, 1.0);
            if (spd > 0.0) {
                double far = 0.006;
                double slowFactor = Math.exp(-5.2 * spd) * (1.0 - far) + far;
                double forceFactor = 0.015 * clamp(Math.hypot(x - lastX, y - lastY) / 150.0, 0.0, 1.0);
                double factor = clamp(slowFactor + forceFactor, far, 1.0);
                lastX = lastX + (float) (factor * (x - lastX));
                lastY = lastY + (float) (factor * (y - lastY));
                if (usePressure) {
                    // Pressure follows faster than position: factor*3.5, kept between 0.4 and 1.
                    double pressureFactor = Math.min(Math.max(factor * 3.5, 0.4), 1.0);
                    lastPressure = lastPressure + pressureFactor * (pressure - lastPressure);
                } else {
                    lastPressure = pressure;
                }
            } else {
                lastX = x;
                lastY = y;
                lastPressure = pressure;
            }
        }

        output.x = lastX;
        output.y = lastY;
        output.pressure = lastPressure;
        return output;
    }

    /**
     * Returns an empty list and leaves the position unchanged when smoothing is inactive. A gap of
     * 0.5 px or less gives a single point at the current position.
     */
    public List<SmoothPoint> interpolateTo(float x, float y) {
        List<SmoothPoint> output = new ArrayList<>();
        if (!isActive()) {
            return output;
        }
        double dx = x - lastX;
        double dy = y - lastY;
        double dist = Math.hypot(dx, dy);
        if (dist <= 0.5) {
            output.add(new SmoothPoint(lastX, lastY, lastPressure));
            return output;
        }

        int steps;
        if (dist > 40.0) {
            steps = 8;
        } else if (dist > 20.0) {
            steps = 6;
        } else if (dist > 8.0) {
            steps = 4;
        } else if (dist > 2.0) {
            steps = 2;
        } else {
            steps = 1;
        }

        // Ease-out cubic: with 4 steps the first point sits at 1-0.75³ ≈ 0.58 of the gap and the
        // last lands exactly on the target. Pressure stays at lastPressure throughout.
        for (int i = 1; i <= steps; i++) {
            float inverse = 1.0f - ((float) i / steps);
            float eased = 1.0f - inverse * inverse * inverse;
            output.add(new SmoothPoint(
                    (float) (lastX + dx * eased),
                    (float) (lastY + dy * eased),
                    lastPressure));
        }

        // Only the position moves to the target, while pressure and history are left as they were.
        lastX = x;
        lastY = y;
        return output;
    }

    /**
     * A NaN value is returned unchanged, because both comparisons are false.
     */
    public static double clamp(double value, double min, double max) {
        if (value < min) {
            return min;
        }
        return value > max ? max : value;
    }
}
