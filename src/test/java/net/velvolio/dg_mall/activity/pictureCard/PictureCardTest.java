/*
 * Drives the document screen's four photo grids through PhotoPicks and checks the uploads the test
 * server records. A full set of picks is uploaded one at a time and the submit accepted. An upload
 * while logged out is reported as failed. A submit with one picture in grid 3 and none in grid 4
 * gets the ID-card count message. Of two picks into grid 3, the second picture is the second
 * upload.
 */
package net.velvolio.dg_mall.activity.pictureCard;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.Environment;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The document screen (nothing in the app starts it: the host does). */
public class PictureCardTest extends AppTest {

    @Test
    public void eachPickedDocumentIsUploadedAndTheFourGridsAccepted() throws Exception {
        login("13900000000", "654321");
        PhotoPicks.prepare();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each pair is a grid and a picture index, 0 for a.png and 1 for b.png. Grids 3 and 4 get
        // both pictures, and the other grids get one each.
        int[][] picks = {{R.id.recycler1, 0}, {R.id.recycler2, 1}, {R.id.recycler3, 0}, {R.id.recycler3, 1},
                {R.id.recycler4, 0}, {R.id.recycler4, 1}};
        for (int i = 0; i < picks.length; i++) {
            // Resetting the toasts first means the wait below can match only this pick's success
            // message, not an earlier one.
            ShadowToast.reset();
            PhotoPicks.pick(activity, picks[i][0], picks[i][1]);
            // A final copy of i + 1 that the lambda can capture: one upload is expected after the
            // first pick, six after the sixth.
            int uploaded = i + 1;
            waitFor(() -> server.store().list("uploads").size() == uploaded);
            waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        }
        activity.findViewById(R.id._next).performClick();
        // The submit's answer is read at once, with no wait.
        assertEquals("提交申请成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUploadTheServerRefusesIsReportedAsFailed() throws Exception {
        PhotoPicks.prepare();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logged out, the server answers the upload with "not logged in".
        PhotoPicks.pick(activity, R.id.recycler1, 0);
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // The refused upload leaves the uploads list empty.
        assertEquals(0, server.store().list("uploads").size());
    }

    @Test
    public void aSingleIdCardPhotoIsRefused() throws Exception {
        login("13900000000", "654321");
        PhotoPicks.prepare();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PhotoPicks.pick(activity, R.id.recycler1, 0);
        PhotoPicks.pick(activity, R.id.recycler2, 0);
        PhotoPicks.pick(activity, R.id.recycler3, 0);
        // All three uploads must land before the submit, so the refusal comes from the picture
        // counts and not from pending uploads.
        waitFor(() -> server.store().list("uploads").size() == 3);
        activity.findViewById(R.id._next).performClick();
        assertEquals("身份证必须为两张", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSecondIdCardPhotoIsTheOneUploaded() throws Exception {
        login("13900000000", "654321");
        PhotoPicks.prepare();
        // A larger b.png, so that the server can tell the two pictures apart by size.
        File b = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "b.png");
        try (FileOutputStream out = new FileOutputStream(b)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PhotoPicks.pick(activity, R.id.recycler3, 0);
        waitFor(() -> server.store().list("uploads").size() == 1);
        PhotoPicks.pick(activity, R.id.recycler3, 1);
        waitFor(() -> server.store().list("uploads").size() == 2);
        // The second stored upload records the size of the 64×64 b.png, not the 8×8 a.png.
        assertEquals(b.length(), server.store().list("uploads").get(1).getAsJsonObject().get("size").getAsLong());
    }
}
