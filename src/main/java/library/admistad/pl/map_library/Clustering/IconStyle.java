/*
 * Immutable set of three colours. The Builder starts from a white background with black text and
 * stroke, and build copies its current values, so changing the builder afterwards leaves styles
 * already built unchanged.
 */
package library.admistad.pl.map_library.Clustering;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * Colors of the cluster icons drawn by {@link DefaultIconGenerator}.
 */
public class IconStyle {

    private final int clusterBackgroundColor;
    private final int clusterTextColor;
    private final int clusterStrokeColor;

    private IconStyle(Builder builder) {
        clusterBackgroundColor = builder.clusterBackgroundColor;
        clusterTextColor = builder.clusterTextColor;
        clusterStrokeColor = builder.clusterStrokeColor;
    }

    @ColorInt
    public int getClusterBackgroundColor() {
        return clusterBackgroundColor;
    }

    @ColorInt
    public int getClusterTextColor() {
        return clusterTextColor;
    }

    @ColorInt
    public int getClusterStrokeColor() {
        return clusterStrokeColor;
    }

    public static class Builder {

        private int clusterBackgroundColor = Color.WHITE;
        private int clusterTextColor = Color.BLACK;
        private int clusterStrokeColor = Color.BLACK;

        public Builder(@NonNull Context context) {
        }

        @NonNull
        public Builder setClusterBackgroundColor(@ColorInt int color) {
            clusterBackgroundColor = color;
            return this;
        }

        @NonNull
        public Builder setClusterTextColor(@ColorInt int color) {
            clusterTextColor = color;
            return this;
        }

        @NonNull
        public Builder setClusterStrokeColor(@ColorInt int color) {
            clusterStrokeColor = color;
            return this;
        }

        @NonNull
        public IconStyle build() {
            // Each call builds a new style; DefaultIconGenerator redraws its cached icons only
            // after setIconStyle receives one.
            return new IconStyle(this);
        }
    }
}
