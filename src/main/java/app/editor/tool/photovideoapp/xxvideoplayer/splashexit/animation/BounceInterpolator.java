/*
 * Maps progress t to 1 − e^(−t/damping)·cos(frequency·t), a damped wave that starts at 0 and
 * settles near 1; with damping 1 and frequency 10, t = 1 gives about 1.31.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.animation;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator {
    double frequency = 10.0D;
    double damping = 1.0D;

    public BounceInterpolator(double damping, double frequency) {
        this.damping = damping;
        this.frequency = frequency;
    }

    public float getInterpolation(float value) {
        return (float) (-1.0D * Math.pow(Math.E, -value / this.damping) * Math.cos(this.frequency * value) + 1.0D);
    }
}
