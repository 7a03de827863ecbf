package com.ixtalin.crop.util;

/**
 * Cubic easing curves that move from start by change over duration, so easeIn at half duration
 * gives start + change * 0.125.
 */
public final class CubicEasing {

    public static float easeOut(float time, float start, float change, float duration) {
        return change * ((time = time / duration - 1.0f) * time * time + 1f) + start;
    }

    public static float easeIn(float time, float start, float change, float duration) {
        return change * (time /= duration) * time * time + start;
    }

    public static float easeInOut(float time, float start, float change, float duration) {
        if ((time /= duration / 2f) < 1f)
            return change / 2f * time * time * time + start;
        return change / 2f * ((time -= 2f) * time * time + 2f) + start;
    }

}
