// Stand-in for WaveLoadingView (not served here): a view that holds its progress value and centre
// title. It draws nothing.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {
    private int progressValue;
    private String centerTitle;

    public WaveLoadingView(Context context) {
        super(context);
    }

    /**
     * Unlike the library, this stub ignores layout attributes.
     */
    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
    }

    public int getProgressValue() {
        return progressValue;
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
    }

    public String getCenterTitle() {
        return centerTitle;
    }
}
