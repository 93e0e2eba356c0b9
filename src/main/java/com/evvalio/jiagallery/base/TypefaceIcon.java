/*
 * Immutable holder for an icon drawn as text: the characters, the color state list that tints
 * them, and their size, all fixed at construction.
 */
package com.evvalio.jiagallery.base;

import android.content.res.ColorStateList;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;

public class TypefaceIcon {
    @ColorRes
    private final ColorStateList color;
    @NonNull
    private final CharSequence value;
    private final float size;

    /**
     * Stores the arguments as passed, with no copying or checks.
     */
    public TypefaceIcon(@NonNull ColorStateList color, @NonNull CharSequence value, float size) {
        this.color = color;
        this.value = value;
        this.size = size;
    }

    public ColorStateList getColor() {
        return color;
    }

    @NonNull
    public CharSequence getValue() {
        return value;
    }

    public float getSize() {
        return size;
    }
}
