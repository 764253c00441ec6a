/*
 * Starts MainActivity under Robolectric against the MallServer that AppTest starts, waits until
 * the home list has rows, lays the window out at a fixed 1080×2340 size, prints every visible
 * non-empty text and draws the window into a PNG. Measuring and layout must come before both
 * printing and drawing, since an unmeasured decor view has zero size and its children have no
 * positions to draw at.
 */
package net.velvolio.dg_mall;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): starts the server stand-in, opens the app's launcher activity
 * under Robolectric, prints the texts the screen shows and saves a screenshot as target/start.png.
 * Run with: mvn test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView recommend = activity.findViewById(R.id.home_list);
        // Waiting first means the printed texts and the picture include the rows the server
        // returned rather than an empty list.
        waitFor(() -> recommend.getAdapter().getCount() > 0);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2340, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so this relies on target already existing,
        // as it does under a Maven build.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    /**
     * Walks the view tree depth first; a view that is not VISIBLE is skipped together with all its
     * descendants, and empty TextViews print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[screen] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
