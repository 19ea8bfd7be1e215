package com.norlato.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.norlato.stub.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared test support: the backend stand-in with its seed state, the phone the app runs on, waiting for the app's
 * async work, and the steps a user takes on any screen (open what a tap started, tap, type, read, log in).
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in (once) with its seed state, points the app at it, and sets up the phone. */
    public static Backend backend() {
        // the bus code never closes its cursors: no allocation stack for each one in the log
        dalvik.system.CloseGuard.setEnabled(false);
        // each test is a new start of the app: the support library's snackbar queue (a static) starts empty too
        try {
            Field queue = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
            queue.setAccessible(true);
            queue.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Backend b = Backend.start();
        try {
            b.store.reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // a phone always has an Android id and an IMEI (the requests carry them), and the app its phone permission
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return b;
    }

    /** Runs the main looper until the condition holds: HTTP callbacks and AsyncTask results arrive there. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }

    /** Opens a held route and runs the main looper for a second: its answer reaches the app, whatever screen is left. */
    public static void release(CountDownLatch held) {
        held.countDown();
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Waits for the activity the app started last, and opens it, whatever it is. */
    public static Activity next() {
        return open(nextIntent());
    }

    /** Waits for the activity the app started last, checks it is the expected screen, and opens it. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(open(intent));
    }

    private static Intent nextIntent() {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent.getComponent());
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            waitUntil(() -> true);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Types the till code and password on a login screen (India's or Kenya's) and taps Login. */
    public static void submitLogin(Activity login, String till, String password) {
        type(login, R.id.till_id_et, till);
        type(login, R.id.loginPassword, password);
        click(login, R.id.login_button);
    }

    /** Logs in on the India login screen (a saved session goes straight on) and opens the home screen it goes to. */
    public static MainActivity indiaLogin(String till, String password) {
        LoginMerchantActivity login = Robolectric.buildActivity(LoginMerchantActivity.class).setup().get();
        if (!login.isFinishing()) {
            submitLogin(login, till, password);
        }
        return next(MainActivity.class);
    }

    /** Logs in on the Kenya login screen and opens the home screen it goes to. */
    public static KenyaMainActivity kenyaLogin(String till, String password) {
        submitLogin(Robolectric.buildActivity(KenyaLoginMerchantAcitivity.class).setup().get(), till, password);
        KenyaMainActivity main = next(KenyaMainActivity.class);
        waitUntil(() -> screen(main) != null);
        return main;
    }

    /** The screen shown in the main activity's content frame. */
    public static Fragment screen(FragmentActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the row of a list or grid (drawer, services, states, plans). */
    public static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        waitUntil(() -> true);
    }

    /** Taps a drawer item and waits for its screen. */
    public static Fragment drawer(FragmentActivity main, int position) {
        Fragment before = screen(main);
        tapRow((AdapterView<?>) main.findViewById(R.id.listDrawer), position);
        waitUntil(() -> screen(main) != before && screen(main).getView() != null);
        return screen(main);
    }

    /** Taps a view of the current screen and waits for the next screen. */
    public static Fragment tapToNext(FragmentActivity main, int viewId) {
        Fragment before = screen(main);
        before.getView().findViewById(viewId).performClick();
        waitUntil(() -> screen(main) != before && screen(main).getView() != null);
        return screen(main);
    }

    public static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        waitUntil(() -> true);
    }

    public static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether some text view of the activity's window shows the text (snackbars included). */
    public static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    public static boolean shows(View root, String text) {
        return showing(root, text) != null;
    }

    /** Taps the view showing the text (for views the code never looks up). */
    public static void clickText(Activity a, String text) {
        View view = showing(a.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        view.performClick();
        waitUntil(() -> true);
    }

    private static View showing(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = showing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for a shown dialog that holds the view id, the newest first (dialogs are filled from background tasks). */
    public static Dialog dialog(int viewId) {
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(viewId) != null) {
                    found[0] = dialogs.get(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** In the photo chooser shown last, picks from the gallery a file that is no image; as on a phone, it decodes to none. */
    public static void pickAFileThatIsNoImage(Activity a) throws IOException {
        mediaStore();
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryTV).performClick();
        IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File notes = new File(Environment.getExternalStorageDirectory(), "notes.jpg");
        Files.write(notes.toPath(), "not an image".getBytes(StandardCharsets.UTF_8));
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://" + MediaStore.AUTHORITY + notes.getPath())));
    }

    /** In the photo chooser shown last, takes a photo with the camera into the file the screen names, and crops it. */
    public static void takeAReceiptPhoto(Activity a, String fileName) throws IOException {
        mediaStore();
        ShadowDialog.getLatestDialog().findViewById(R.id.takePhotoTV).performClick();
        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        Bitmap photo = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), fileName))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    /** The phone's media store, as far as the camera hand-over needs it: a scanned file keeps its Uri. */
    public static void mediaStore() {
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
    }

    public static class DeviceMediaStore extends ContentProvider {
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor image = new MatrixCursor(p); // an image's file is the path of its address
            image.addRow(new Object[] {u.getPath()});
            return image;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
