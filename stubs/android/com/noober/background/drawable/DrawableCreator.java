// Stands in for BackgroundLibrary's DrawableCreator (com.noober.background.drawable): builds rounded GradientDrawables, with a selected-state stroke when asked.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableCreator {

    /**
     * This stub models only corner radius, solid colour, stroke and a selected-state stroke. The
     * library's Builder also offers gradients, ripples, dashed strokes, and pressed or enabled
     * states, and it builds text colour state lists. This stub does none of that.
     */
    public static class Builder {
        private float cornersRadius;
        private Integer solidColor;
        private float strokeWidth;
        private Integer strokeColor;
        private Integer selectedStrokeColor;
        private Integer unSelectedStrokeColor;
        /** 文字颜色只记下；调用方自己设置 TextView 的文字颜色，build() 只做背景 */
        private Integer selectedTextColor;
        private Integer unSelectedTextColor;

        public Builder setCornersRadius(float radius) {
            cornersRadius = radius;
            return this;
        }

        public Builder setSolidColor(int color) {
            solidColor = color;
            return this;
        }

        public Builder setStrokeWidth(float width) {
            strokeWidth = width;
            return this;
        }

        public Builder setStrokeColor(int color) {
            strokeColor = color;
            return this;
        }

        public Builder setSelectedStrokeColor(int selectedColor, int unSelectedColor) {
            selectedStrokeColor = selectedColor;
            unSelectedStrokeColor = unSelectedColor;
            return this;
        }

        public Builder setSelectedTextColor(int color) {
            selectedTextColor = color;
            return this;
        }

        public Builder setUnSelectedTextColor(int color) {
            unSelectedTextColor = color;
            return this;
        }

        /** 设了选中描边色时返回按 selected 状态切换的 StateListDrawable，否则返回 GradientDrawable */
        public Drawable build() {
            if (selectedStrokeColor != null) {
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[]{android.R.attr.state_selected}, shape(selectedStrokeColor));
                states.addState(new int[]{}, shape(unSelectedStrokeColor));
                return states;
            }
            return shape(strokeColor);
        }

        private GradientDrawable shape(Integer stroke) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(cornersRadius);
            drawable.setColor(solidColor != null ? solidColor : 0);
            if (stroke != null && strokeWidth > 0) {
                drawable.setStroke((int) strokeWidth, stroke);
            }
            return drawable;
        }
    }
}
