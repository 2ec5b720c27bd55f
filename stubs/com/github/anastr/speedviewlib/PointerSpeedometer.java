// Stand-in for speedviewlib's PointerSpeedometer gauge (com.github.anastr:speedviewlib, not served
// here): a view that holds its speed. It draws nothing and does not animate.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PointerSpeedometer extends View {
    private float speed;

    public PointerSpeedometer(Context context) {
        super(context);
    }

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWithTremble(boolean withTremble) {
    }

    public void speedTo(float speed) {
        speedTo(speed, 2000);
    }

    /**
     * Ignores moveDuration, where the library animates the needle.
     */
    public void speedTo(float speed, long moveDuration) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }
}
