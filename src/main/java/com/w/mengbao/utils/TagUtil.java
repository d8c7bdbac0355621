/*
 * Fills a FlowLayout with rounded text tags. When a click listener is given, a leading "add" tag
 * with accent background and white text is placed first. Each list item is drawn in single grey or
 * in a color cycled from a palette that is shuffled once per instance. Selectable tags toggle on
 * click, report the change to tagAddListener, and refuse texts found in selectedTags, which is
 * read at click time.
 */
package com.w.mengbao.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nex3z.flowlayout.FlowLayout;
import com.noober.background.drawable.DrawableCreator;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TagUtil {
    /**
     * Seven palette colors; the constructor copies them into tagColors in shuffled order.
     */
    private int[]     tagColor = {Color.parseColor("#3da6ff"), Color.parseColor("#ffa43d"), Color.parseColor("#ff683d"),
            Color.parseColor("#3d76ff"), Color.parseColor("#823dff"), Color.parseColor("#ff3df5"), Color.parseColor("#ff3d50")
    };
    private int       SINGLE_COLOR = Color.parseColor("#666666");
    private List<Integer> tagColors;
    private TagAddListener tagAddListener;
    private List<String> selectedTags;

    public TagUtil() {
        tagColors = new ArrayList<>();
        for (int i : tagColor) {
            tagColors.add(i);
        }
        // Shuffled only here, so one TagUtil keeps the same color order across addTags calls,
        // while separate instances can differ.
        Collections.shuffle(tagColors);
    }

    //进行添加,boolean signleColor是否是单色标签
    public void addTags(final FlowLayout firstLayout,List<String> list,boolean signleColor,boolean selectable,View.OnClickListener onClickListener) {
        // Palette size used as modulus: with 7 colors, list items 7 and 8 reuse colors 0 and 1.
        int colors = tagColors.size();
        // Clearing first makes repeated calls replace the tags instead of appending to them.
        firstLayout.removeAllViews();
        if(onClickListener!=null){
            TextView textView = generateTag(firstLayout.getContext(),firstLayout.getResources().getString(R.string.add_flag_txt4));
            textView.setOnClickListener(onClickListener);
            Drawable drawable = new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dip2px(firstLayout.getContext(),11))
                    .setSolidColor(firstLayout.getResources().getColor(R.color.colorAccent))
                    .build();
            textView.setTextColor(firstLayout.getResources().getColor(R.color.white));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(firstLayout.getContext(), 22));
            textView.setBackground(drawable);
            firstLayout.addView(textView,params);
        }
        if(list!=null) {
            for(int i=0;i<list.size();i++){
                TextView textView = generateTag(firstLayout.getContext(),list.get(i));
                // The color index counts list items only, so the optional add tag does not shift
                // the colors.
                textView.setTextColor(signleColor?SINGLE_COLOR:tagColors.get(i%colors));
                Drawable drawable;
                if(selectable){
                    // Copied into an effectively final local so the anonymous click listener can
                    // use it.
                    int finalI = i;
                    // Stroke and text colors are given for both selection states, so the
                    // background follows textView.setSelected.
                    drawable = new DrawableCreator.Builder()
                            .setCornersRadius(DensityUtil.dip2px(firstLayout.getContext(),11))
                            .setStrokeWidth(DensityUtil.dip2px(firstLayout.getContext(),1))
                            .setSelectedStrokeColor(firstLayout.getResources().getColor(R.color.colorAccent),signleColor?SINGLE_COLOR:tagColors.get(finalI %colors))
                            .setSelectedTextColor(firstLayout.getResources().getColor(R.color.colorAccent))
                            .setUnSelectedTextColor(signleColor?SINGLE_COLOR:tagColors.get(finalI %colors))
                            .build();
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String text = textView.getText().toString();
                            // A text already in selectedTags only shows a toast and leaves the
                            // selection unchanged.
                            if(selectedTags!=null&&selectedTags.contains(text)){
                                ToastUtil.showShortToast(BaseApplication.getBaseApplication().getString(R.string.add_flag_txt5));
                            }else{
                                // The text color is also set by hand here, and the listener gets
                                // true on select and false on deselect.
                                textView.setSelected(!textView.isSelected());
                                if(textView.isSelected()){
                                    textView.setTextColor(firstLayout.getResources().getColor(R.color.colorAccent));
                                    if(tagAddListener!=null) {
                                        tagAddListener.onTagSeleted(text,true);
                                    }
                                }else{
                                    textView.setTextColor(signleColor?SINGLE_COLOR:tagColors.get(finalI %colors));
                                    if(tagAddListener!=null) {
                                        tagAddListener.onTagSeleted(text,false);
                                    }
                                }
                            }
                        }
                    });
                }else{
                    // Non-selectable tags get only an outline in their color and no click handler.
                    drawable = new DrawableCreator.Builder()
                            .setCornersRadius(DensityUtil.dip2px(firstLayout.getContext(),11))
                            .setStrokeColor(signleColor?SINGLE_COLOR:tagColors.get(i %colors))
                            .setStrokeWidth(DensityUtil.dip2px(firstLayout.getContext(),1)).build();
                }
                // Each tag is 22dp high with wrapped width, matching the 11dp corner radius so the
                // ends are fully round.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(firstLayout.getContext(), 22));
                textView.setBackground(drawable);
                firstLayout.addView(textView,params);
            }
        }
    }

    //生成标签文字
    private TextView generateTag(Context context,String str){
        // 12sp centered text with 12dp horizontal padding and no vertical padding.
        TextView textView = new TextView(context);
        textView.setText(str);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(DensityUtil.dip2px(context,12),0,DensityUtil.dip2px(context,12),0);
        return textView;
    }

    public void setSelectedTags(List<String> selectedTags) {
        this.selectedTags = selectedTags;
    }

    public void setTagAddListener(TagAddListener tagAddListener) {
        this.tagAddListener = tagAddListener;
    }

    public interface TagAddListener{
        /**
         * isAdded is true when the tag became selected and false when it was deselected.
         */
        void onTagSeleted(String text,boolean isAdded);
    }
}
