/*
 * Pairs an int corner strength with a CornerType and gives the pair value equality. equals
 * compares the strength and compares the enum by identity. hashCode folds the strength with the
 * type's hash and uses 0 for a null type, so a null type still hashes.
 */
package com.aries.launcher.icon;

import androidx.annotation.Nullable;

public final class CornerConfig {
    private final int strength;
    private final CornerType cornerType;

    public CornerConfig(int strength, CornerType cornerType) {
        this.strength = strength;
        this.cornerType = cornerType;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CornerConfig)) {
            return false;
        }
        CornerConfig cornerConfig = (CornerConfig) obj;
        return cornerConfig.strength == strength && cornerConfig.cornerType == cornerType;
    }

    public final CornerType getCornerType() {
        return cornerType;
    }

    public final int getStrength() {
        return strength;
    }

    @Override
    public final int hashCode() {
        return this.strength * 31 + (this.cornerType != null ? this.cornerType.hashCode() : 0);
    }
}
