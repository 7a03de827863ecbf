package com.ixtalin.crop.util;

/**
 * Cubic easing curves where end is the change added to start, so easeIn at half duration gives
 * start + end * 0.125.
 */
public final class CubicEasing {

    public static float easeOut(float time, float start, float end, float duration) {
        return end * ((time = time / duration - 1.0f) * time * time + 1f) + start;
    }

    public static float easeIn(float time, float start, float end, float duration) {
        return end * (time /= duration) * time * time + start;
    }

    public static float easeInOut(float time, float start, float end, float duration) {
        if ((time /= duration / 2f) < 1f)
            return end / 2f * time * time * time + start;
        return end / 2f * ((time -= 2f) * time * time + 2f) + start;
    }

}
