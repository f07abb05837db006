/*
 * Runs the app under Robolectric the way a device would, and holds the helpers the other tests in
 * this package call. The static back-end is started once before the tests and stopped after them,
 * so every screen's network calls reach it. run() grants the manifest's permissions, opens the
 * launch intent, then keeps opening whichever activity the last one started, printing each
 * screen's texts and saving a picture of it. open, find, click and settle drive single screens,
 * and cart and add put items on the bill through the app's own add-item use case.
 */
package launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.cart.task.AddItemToCartUseCase;
import app.cart4.AddItemPresenter;
import app.item.Item;
import app.item.ItemPrice;
import backend.BackendServer;
import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program as Android would, with Robolectric as the host: the back-end stand-in first, then the
 * manifest's application and its launcher activity, then each activity that the app starts. Prints every
 * screen that opens with its visible texts and saves a PNG of it under target/screens/.
 * Run: mvn -q -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostApp.class)
public class Launcher {

    /**
     * Shared by the class hooks; set before any test runs and stopped after the last one.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The user's part at install: allows the runtime permissions that the manifest asks for. */
    static void grantPermissions() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS fills requestedPermissions with every permission the manifest lists, and
        // all of them are granted at once, so screens that check runtime permissions go on without
        // a prompt.
        String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        Shadows.shadowOf(app).grantPermissions(requested);
    }

    @Test
    public void run() throws Exception {
        grantPermissions();
        // Null when the manifest has no launcher activity, in which case the loop below opens
        // nothing.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        int screens = 0;
        // The cap comes from the launcher.screens system property and defaults to 6, which stops
        // screens that keep starting each other; with the default, screens 1 to 6 are shown and
        // then the loop ends.
        while (intent != null && screens < Integer.getInteger("launcher.screens", 6)) {
            Activity activity = open(intent);
            show(activity, ++screens);
            // An activity's own startActivity is queued on its shadow; a start made through the
            // application context is queued on the application's shadow instead, so that queue is
            // checked second.
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws Exception {
        // The intent must name its component; for an implicit intent getComponent() is null and
        // this line throws a NullPointerException.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create and resume and makes it
        // visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Runs the tasks posted to the main looper, advancing up to 5 seconds of looper time, so
        // work the screen posts while starting is done before it is read.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        return controller.get();
    }

    static void show(Activity activity, int number) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== Screen " + number + ": " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // Before any layout pass the decor view reports 0, so a 480 by 800 picture is drawn
        // instead of an empty bitmap.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        // Measure and layout with exact sizes must come before draw, or views without a size draw
        // nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result is ignored; an existing directory is fine.
        dir.mkdirs();
        // For screen 3 shown by an activity class Foo, the file is target/screens/3-Foo.png; a
        // later run with the same number and class overwrites it.
        File png = new File(dir, number + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (picture: " + png.getPath() + ")");
    }

    static void collect(View view, List<String> texts) {
        // isShown() is false when this view or any parent is not visible, so a hidden group's
        // whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts that are empty or only whitespace are dropped, and the rest are stored
            // trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The view under this one that shows the text. */
    static View find(View view, String text) {
        // Depth-first, in child order, so the first matching view wins; the match is exact after
        // trimming. Gives null when nothing matches, which makes a later click() throw.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the nearest of its parents that takes taps. */
    static void click(View view) {
        // The caller must pass a view that takes taps or sits inside one; the walk only stops at a
        // view that has a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Lets the screen's loads on the app's threads come back (its settings, lists). */
    static void settle() throws InterruptedException {
        // Ten rounds, each running 250 ms of main-looper time and then sleeping 100 ms of real
        // time, so results that the app's background threads post back get about one second to
        // land.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    /** The menu grid's add-item use case, as AddItemPresenter has it. */
    static AddItemToCartUseCase cart() throws Exception {
        // The presenter is built with a null argument only to be injected through the host
        // component; the private cartUseCase field is then read by reflection, so renaming that
        // field breaks this helper.
        AddItemPresenter grid = new AddItemPresenter(null);
        OchaApp.getInstance().getHostComponent().injectAddItemPresenter(grid);
        Field field = AddItemPresenter.class.getDeclaredField("cartUseCase");
        field.setAccessible(true);
        return (AddItemToCartUseCase) field.get(grid);
    }

    /** Puts the item at this price on the bill, with the options given, through the add-item use case. */
    static void add(AddItemToCartUseCase addItem, String name, String price, int quantity, ModifierOption... options) {
        Item item = new Item();
        item.name = name;
        item.enabled = true;
        ItemPrice itemPrice = new ItemPrice();
        itemPrice.price = new BigDecimal(price);
        // Links the price to the item through the item's client id.
        itemPrice.itemId = item.clientId;
        itemPrice.enabled = true;
        item.prices = new ArrayList<>(Collections.singletonList(itemPrice));
        // The same use case is reused for every add, so the previous item, price, quantity and
        // options are cleared first.
        addItem.reset();
        addItem.setItem(item);
        addItem.setItemPrice(itemPrice);
        addItem.setQuantity(quantity);
        // Skips the stock check, so items made up here need no stock records.
        addItem.setSkipStockCheck(true);
        // With no options the use case gets null rather than an empty list.
        addItem.setSelectedOptions(options.length > 0 ? Arrays.asList(options) : null);
        // Blocks until the first emission; an error from the use case is thrown here and fails the
        // calling test.
        addItem.execute().toBlocking().first();
    }
}
