// Stand-in for circleprogress' ArcProgress gauge (not served here): a view that holds its
// progress and texts. It draws nothing.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {
    private int progress;
    private String bottomText;

    public ArcProgress(Context context) {
        super(context);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public String getBottomText() {
        return bottomText;
    }

    /**
     * Ignores the colour, where the library stores it.
     */
    public void setTextColor(int textColor) {
    }
}
