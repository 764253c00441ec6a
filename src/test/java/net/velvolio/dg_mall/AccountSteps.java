package net.velvolio.dg_mall;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;

import net.velvolio.dg_mall.activity.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Steps the account tests share: following the screens an activity starts, filling fields,
 * choosing in the option picker and the photo picker, and stepping over the app's System.exit (LoginActivity.OutSign ends the process after
 * logging out).
 */
public final class AccountSteps {

    private AccountSteps() {
    }

    /** Waits for the activity to start the screen, skipping the other screens it started before. */
    public static Intent started(Activity activity, Class<?> screen) {
        Intent[] found = new Intent[1];
        AppTest.waitFor(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null) {
                found[0] = next.getComponent().getClassName().equals(screen.getName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Types the text into the activity's field. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text the activity's view shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Turns the option picker that is showing to the item and confirms it: with the picker's own
     * 确定 button, or with the view of the given id in the picker's custom layout.
     */
    public static void pick(int item, int confirmId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        assertNotNull(picker);
        int old = picker.getValue();
        picker.setValue(item);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, item);
        if (confirmId == 0) {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else {
            dialog.findViewById(confirmId).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Puts two pictures in the folder that the photo picker stand-in lists and grants the storage
     * permission that the app asks for before opening it.
     */
    public static void pictures() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * In the album/camera sheet that is showing, takes the album, chooses the picture in the picker
     * and hands the picker's answer back to the activity.
     */
    public static void choosePhoto(Activity activity, int item) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        Intent toPicker = started(activity, PictureSelectorActivity.class);
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, toPicker).setup().get();
        find(picker.getWindow().getDecorView(), ListView.class).setItemChecked(item, true);
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        shadowOf(activity).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The first view of the type in the tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Thrown instead of ending the JVM when the app calls System.exit; an Error, so that the app's
     * own catch (Exception e) around the call lets it through.
     */
    public static class Exit extends Error {
        Exit() {
            super("System.exit");
        }
    }

    /** Runs the step with System.exit turned into {@link Exit}; says whether the app called it. */
    @SuppressWarnings("removal")
    public static boolean exits(Runnable step) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit();
            }
        });
        try {
            step.run();
            return false;
        } catch (Exit e) {
            return true;
        } finally {
            System.setSecurityManager(null);
        }
    }
}
