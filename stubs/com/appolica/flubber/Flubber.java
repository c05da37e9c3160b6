// Stand-in for com.appolica.flubber.Flubber (view animation presets), built on android.animation.
package com.appolica.flubber;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class Flubber {

    /**
     * Only two presets here, where the Flubber library offers many more, such as shakes, squeezes
     * and zooms.
     */
    public enum AnimationPreset {
        /** Fades the view in. */
        ALPHA,
        /** Scales the view up and back: a pulse. */
        MORPH
    }

    public static Builder with() {
        return new Builder();
    }

    public static class Builder {
        private AnimationPreset preset = AnimationPreset.ALPHA;
        private int repeatCount;
        private long delay;
        private long duration = 1000L;

        public Builder animation(AnimationPreset preset) {
            this.preset = preset;
            return this;
        }

        public Builder repeatCount(int repeatCount) {
            this.repeatCount = repeatCount;
            return this;
        }

        public Builder delay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Animator createFor(View view) {
            ObjectAnimator animator;
            if (preset == AnimationPreset.MORPH) {
                animator = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f));
            } else {
                animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
            }
            animator.setRepeatCount(repeatCount);
            animator.setStartDelay(delay);
            animator.setDuration(duration);
            return animator;
        }
    }
}
