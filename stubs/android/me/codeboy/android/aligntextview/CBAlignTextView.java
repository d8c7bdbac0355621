// Stands in for CBAlignTextView (me.codeboy.android.aligntextview): a TextView whose lines are justified to both edges.
package me.codeboy.android.aligntextview;

import android.content.Context;
import android.text.Layout;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class CBAlignTextView extends TextView {
    public CBAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        justify();
    }

    /** 复用前重置：清空文字，重新设两端对齐 */
    public void reset() {
        setText("");
        justify();
    }

    private void justify() {
        if (Build.VERSION.SDK_INT >= 26) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
