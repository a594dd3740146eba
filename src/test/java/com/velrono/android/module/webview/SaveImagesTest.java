package com.velrono.android.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;

import com.velrono.android.base.general.runtimepermission.PermissionManager;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.util.imageloader.utils.ImageFileTypeHelper;
import com.velrono.android.lib.R;
import com.velrono.android.module.webview.controller.SaveImagesController;
import com.velrono.android.module.webview.module.jsbridge.SaveImagesHandler;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SaveImagesTest {

    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String PNG = "http://img.example/pic.png";
    private static final String GIF = "http://img.example/pic.gif?size=4";
    private static final String MISSING = "http://img.example/missing.png";

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private BaseSherlockActivity activity;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.full().start();
        activity = Robolectric.buildActivity(BaseSherlockActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String save(String... urls) throws Exception {
        ShadowToast.reset();
        new SaveImagesHandler(activity).saveImages(new JSONArray(Arrays.asList(urls)).toString());
        return waitForToast();
    }

    private String waitForToast() throws InterruptedException {
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void imagesAreSavedToTheGalleryUnderTheExtensionOfTheirBytes() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        assertEquals(app.getString(R.string.save_images_suc_all), save(PNG, GIF));
        TreeSet<String> extensions = new TreeSet<>();
        for (ShadowContentResolver.InsertStatement insert : shadowOf(app.getContentResolver()).getInsertStatements()) {
            String name = insert.getContentValues().getAsString(MediaStore.Images.ImageColumns.DISPLAY_NAME);
            extensions.add(name.substring(name.lastIndexOf('.')));
        }
        assertEquals("[.gif, .png]", extensions.toString());
    }

    @Test
    public void failedDownloadsGiveAPartialOrAFailedResult() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        assertEquals(app.getString(R.string.save_images_suc_part), save(PNG, MISSING));
        assertEquals(app.getString(R.string.save_images_fail), save(MISSING, MISSING + "?again"));
    }

    @Test
    public void aSecondSaveReportsOnlyItsOwnImages() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        SaveImagesController controller = new SaveImagesController(new WeakReference<>(activity));
        List<Map<String, Integer>> results = new ArrayList<>();
        SaveImagesHandler.SaveResultCallback callback = new SaveImagesHandler.SaveResultCallback() {
            @Override
            public void savedSuccess(Map<String, Integer> resultMap, int failImgNum) {
                results.add(new TreeMap<>(resultMap));
            }

            @Override
            public void savedFail() {
            }
        };
        controller.handleSaveImages(Arrays.asList(PNG, MISSING), callback);
        waitFor(() -> results.size() == 1);
        controller.handleSaveImages(Arrays.asList(GIF), callback);
        waitFor(() -> results.size() == 2);
        assertEquals(Collections.singletonMap(GIF, 1), results.get(1));
    }

    @Test
    public void deniedPermissionsFailWithoutDownloading() throws Exception {
        ShadowToast.reset();
        new SaveImagesHandler(activity).saveImages(new JSONArray(Arrays.asList(PNG)).toString());
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        activity.onRequestPermissionsResult(PermissionManager.REQUEST_CODE, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.save_images_fail), waitForToast());
        assertEquals(0, shadowOf(app.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void imageTypeComesFromTheFirstBytes() {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n', 0, 0, 0, 4, 'I', 'H', 'D', 'R'};
        byte[] cgbi = png.clone();
        System.arraycopy(new byte[]{'C', 'g', 'B', 'I'}, 0, cgbi, 12, 4);
        assertEquals(1, ImageFileTypeHelper.getImageType(png));
        assertEquals(6, ImageFileTypeHelper.getImageType(cgbi));
        assertEquals(2, ImageFileTypeHelper.getImageType(new byte[]{'B', 'M', 0}));
        assertEquals(4, ImageFileTypeHelper.getImageType(new byte[]{'M', 'M', 0, 0x2A}));
        assertEquals(5, ImageFileTypeHelper.getImageType(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0}));
        assertEquals(0, ImageFileTypeHelper.getImageType(new byte[]{'R', 'I', 'F', 'F'}));
    }
}
