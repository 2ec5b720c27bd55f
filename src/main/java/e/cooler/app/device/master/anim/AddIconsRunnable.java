/*
 * Places one icon per run at a random margin inside width by height, then scales it from zero to
 * full size about its centre over 500 ms. Each icon is a square one eighth of the width. Progress
 * lives in cooler.counter, so the index into appIcons and the stop test share one value with the
 * activity. Because get(counter) runs for every counter below size, size must not be larger than
 * the number of loaded icons.
 */
package e.cooler.app.device.master.anim;

import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velraria.cooler.master.phonecoolermaster.v_080621.V_PhoneCooler;

import java.util.Random;

/**
 * Adds the loaded app icons of V_PhoneCooler into a layout, one each time it runs, at a random
 * place within the screen, growing in from nothing. It reposts itself until all are added;
 * cooler.counter counts the icons added.
 */
public class AddIconsRunnable implements Runnable {
    private static final int STEP_MS = 200;

    private final V_PhoneCooler cooler;
    private final int size;
    private final int width;
    private final int height;
    private final RelativeLayout layout;
    private final Handler handler;
    private final Random random = new Random();

    public AddIconsRunnable(V_PhoneCooler cooler, int size, int width, int height, RelativeLayout layout, Handler handler) {
        this.cooler = cooler;
        this.size = size;
        this.width = width;
        this.height = height;
        this.layout = layout;
        this.handler = handler;
    }

    @Override
    public void run() {
        // A run that finds the counter already at or past size adds nothing and does not repost.
        if (cooler.counter >= size) {
            return;
        }
        // Math.max keeps the icon at least 1 px on very narrow widths; for example, width 720
        // gives 90 px icons.
        int iconSize = Math.max(1, width / 8);
        ImageView icon = new ImageView(cooler);
        icon.setImageDrawable(cooler.appIcons.get(cooler.counter));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize, iconSize);
        // nextInt needs a positive bound, and max(1, ...) keeps it valid when the area is no
        // bigger than an icon. The margin is then 0.
        params.leftMargin = random.nextInt(Math.max(1, width - iconSize));
        params.topMargin = random.nextInt(Math.max(1, height - iconSize));
        layout.addView(icon, params);

        ScaleAnimation grow = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        grow.setDuration(500);
        icon.startAnimation(grow);

        cooler.counter++;
        if (cooler.counter < size) {
            handler.postDelayed(this, STEP_MS);
        }
    }
}
