package net.velvolio.dg_mall.activity.pictureCard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelectorActivity;

import net.velvolio.dg_mall.activity.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The document screens' photo grids, as a user works them: a.png and b.png in the folder that the
 * picker lists, and one pick through a grid's add tile, the sheet's album entry and the picker.
 */
public final class PhotoPicks {

    private PhotoPicks() {
    }

    /** Writes the two pictures and grants the storage permission that the grids ask for. */
    public static void prepare() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps the grid's add tile and 相册, chooses the picture at the index and returns the result. */
    public static void pick(Activity activity, int grid, int picture) {
        RecyclerView recycler = activity.findViewById(grid);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        recycler.layout(0, 0, 1080, recycler.getMeasuredHeight());
        recycler.getChildAt(recycler.getChildCount() - 1).findViewById(R.id.iv_grid_image).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(0)).setItemChecked(picture, true);
        root.getChildAt(1).performClick();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }
}
