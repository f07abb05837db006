/*
 * Walks a new shop's owner through the app on a 360x740 dp phone, reaching each screen by tap. tap
 * sends real down and up events at a view's middle through its root, after asserting that a hit
 * test there lands on the view. check waits for pending main-looper work and logs every visible
 * view with its place and size through visit, collecting faults. It then draws the root into a
 * PNG, which needs native graphics mode, and asserts that no faults were found. log is opened in
 * startServer and shared by every check, so check only works after startServer has run.
 */
package launcher;

import static launcher.SignInToHomeTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.cart.task.AddItemToCartUseCase;
import backend.BackendServer;
import com.ixtefen.android.ocha.presentation.view.activity.HomeActivity_;
import com.ochapos.th.R;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * On a phone of 360 by 740 dp, a new shop's owner goes by touch from the first screen through sign-in (both tabs,
 * the language popup) to home, its tabs, the library's item editor, the bill's member picker and the charge screen
 * to its result. On each screen every control and text has a size and lies on the screen or in a scrolling list,
 * and each touch reaches the control it is meant for. Each screen's views, with place and size, go to
 * target/screens/walk.txt and its picture to target/screens/walk-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostApp.class, qualifiers = "w360dp-h740dp")
public class PhoneScreensWalkTest {

    /**
     * One back-end for the single test.
     */
    private static BackendServer server;
    /**
     * Receives the view-tree dumps of every checked screen, in order.
     */
    private static PrintStream log;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.startForApp();
        new File("target/screens").mkdirs();
        // Auto-flush is on, so the lines written before a failed assertion still reach the file.
        log = new PrintStream(new FileOutputStream("target/screens/walk.txt"), true);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // The log is closed only after the whole class has run.
        log.close();
    }

    @Test
    public void ownerWalksFromTheStartToAChargeOnAPhone() throws Exception {
        // Grants permissions before any screen starts.
        Launcher.grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        String mobile = "0810000090";
        // The returned account is the key used to read the OTP the server sent.
        String account = SignInToHomeTest.signUpPaidShop(server, mobile);

        // The package's launch intent opens the first screen the way a launcher would.
        check(Launcher.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())), "splash");
        // The sign-in screen is started by the application, so it is read from the application's
        // shadow.
        Activity login = Launcher.open(await(Shadows.shadowOf(app)::getNextStartedActivity));
        check(login, "sign-in");
        tap(login.findViewById(R.id.oc_staff_sign_in_tab));
        check(login, "sign-in-staff");
        TextView language = login.findViewById(R.id.oc_text_language);
        tap(language);
        View languages = Shadows.shadowOf(app).getLatestPopupWindow().getContentView().getRootView();
        check(languages, "sign-in-languages");
        // Taps the entry matching the current language label, so the language stays the same and
        // only the popup is exercised.
        tap(Launcher.find(languages, language.getText().toString()));
        tap(login.findViewById(R.id.oc_owner_sign_in_tab));
        ((EditText) login.findViewById(R.id.oc_mobile_input)).setText(mobile);
        TextView sendOtp = login.findViewById(R.id.oc_otp_btn);
        tap(sendOtp);
        // The send button turns disabled once a code is on its way; until then the lambda yields
        // null and await keeps polling.
        String otp = await(() -> sendOtp.isEnabled() ? null : server.lastOtp(account));
        ((EditText) login.findViewById(R.id.oc_otp_input)).setText(otp);
        check(login, "sign-in-code");
        tap(login.findViewById(R.id.oc_next_btn));

        Activity current = login;
        // Opens and checks every screen that starts between sign-in and home, each logged under
        // its class name.
        while (!(current instanceof HomeActivity_)) {
            current = Launcher.open(await(Shadows.shadowOf(app)::getNextStartedActivity));
            check(current, current.getClass().getSimpleName());
        }
        Activity home = current;
        Launcher.settle();
        check(home, "home");
        tap(home.findViewById(R.id.oc_menu_navigation));
        check(home, "home-menu");
        tap(home.findViewById(R.id.oc_menu_open_bill));
        Launcher.settle();
        check(home, "home-open-bills");
        tap(home.findViewById(R.id.oc_menu_library));
        Launcher.settle();
        check(home, "home-library");
        tap(home.findViewById(R.id.oc_btn_edit));
        check(home, "home-library-edit");
        tap(home.findViewById(R.id.oc_btn_create_item));
        Activity item = Launcher.open(await(Shadows.shadowOf(app)::getNextStartedActivity));
        check(item, "item-editor");
        tap(item.findViewById(R.id.oc_tab_modifiers));
        check(item, "item-editor-modifiers");
        // The editor is closed without saving, and done then leaves the library's edit mode.
        item.finish();
        tap(home.findViewById(R.id.oc_btn_done));

        AddItemToCartUseCase addItem = Launcher.cart();
        Launcher.add(addItem, "Iced coffee", "45", 2);
        Launcher.add(addItem, "Cake", "50", 1);
        Launcher.settle();
        check(home, "home-bill");
        tap(home.findViewById(R.id.oc_cart_member));
        // The member picker is started for a result from home.
        Activity members = Launcher.open(await(Shadows.shadowOf(home)::getNextStartedActivityForResult).intent);
        check(members, "member-picker");
        members.finish();
        tap(home.findViewById(R.id.oc_btn_charge));
        Activity charge = Launcher.open(await(Shadows.shadowOf(home)::getNextStartedActivityForResult).intent);
        check(charge, "charge");
        // The fourth child of the payment tabs, opened only for its check.
        tap(((ViewGroup) charge.findViewById(R.id.paymentTabsLayout)).getChildAt(3));
        check(charge, "charge-other");
        // Back on the cash tab, the keypad enters the amount before confirm.
        tap(charge.findViewById(R.id.cashTab));
        View keys = charge.findViewById(R.id.oc_keyboard);
        ChargeSaleTest.tap(keys, 1, 1); // 5
        ChargeSaleTest.tap(keys, 1, 3); // 00
        tap(charge.findViewById(R.id.oc_btn_confirm));
        check(charge, "charge-result");
    }

    /** Taps the view's middle through its window, as a finger does; fails unless the touch reaches the view. */
    static void tap(View view) {
        // Coordinates are in the window. For a view at (100, 200) sized 80x40, the tap lands at
        // (140, 220).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        String name = name(view);
        // Asserted before the hit test, since a 0 px view has no middle to hit.
        assertTrue(name + " has a size to tap", view.getWidth() > 0 && view.getHeight() > 0);
        // Casting drops the half pixel, matching the integer bounds that hit compares against.
        View hit = hit(view.getRootView(), (int) x, (int) y);
        assertTrue(name + " is reached by a touch at its middle, not " + touched(hit), reaches(view, hit));
        long now = SystemClock.uptimeMillis();
        // Dispatched at the root so that every parent's touch handling runs, as for a finger; down
        // and up are 50 ms apart at the same point.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click work that the up event posted.
        ShadowLooper.idleMainLooper();
    }

    /** Fails on a control or text of the screen that is 0 px, off the screen or cut, or that a touch doesn't reach. */
    static void check(Activity activity, String screen) throws Exception {
        check(activity.getWindow().getDecorView(), screen);
    }

    static void check(View root, String screen) throws Exception {
        // Lets posted layout and updates finish so that sizes are current.
        ShadowLooper.idleMainLooper();
        log.println("== " + screen);
        List<String> faults = new ArrayList<>();
        // The walk starts outside any scrolling container.
        visit(root, root, "", false, faults);
        // The bitmap takes the root's size, so a root with no size makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screens/walk-" + screen + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Compared with an empty list so that a failure names every fault on the screen, not just
        // the first.
        assertEquals(screen, new ArrayList<String>(), faults);
    }

    private static void visit(View root, View view, String indent, boolean scrolled, List<String> faults) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        log.println(indent + name(view) + " [" + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + "]");
        // A control is a view with a click listener, or a TextView whose text is not blank.
        boolean control = view.hasOnClickListeners()
                || view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0;
        if (control && (view.getWidth() == 0 || view.getHeight() == 0)) {
            faults.add(name(view) + " is 0 px");
        } else if (control && !scrolled) {
            Rect shown = new Rect();
            // A visible rect smaller than the view means a parent clips it, and an edge past the
            // root's right or bottom means it runs off the screen.
            if (!view.getGlobalVisibleRect(shown) || shown.width() < view.getWidth() || shown.height() < view.getHeight()
                    || at[0] + view.getWidth() > root.getWidth() || at[1] + view.getHeight() > root.getHeight()) {
                faults.add(name(view) + " is off the screen or cut");
            } else if (view.hasOnClickListeners() && view.isClickable()) {
                // Same middle point as tap uses, with integer halves.
                View hit = hit(root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
                if (!reaches(view, hit)) {
                    faults.add(name(view) + " is covered by " + touched(hit));
                }
            }
        }
        if (view instanceof ViewGroup) {
            // Once inside a scrolling container, the flag passes down to every descendant.
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof NestedScrollView
                    || view instanceof HorizontalScrollView || view instanceof RecyclerView
                    || view instanceof AbsListView || view instanceof ViewPager;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children fully covered by a later sibling are neither logged nor checked.
                if (!hiddenBehind(group, i)) {
                    visit(root, group.getChildAt(i), indent + "  ", scrolls, faults);
                }
            }
        }
    }

    /** Whether a sibling drawn after the child, with a background of its own, covers all of it: an overlay that code shows. */
    private static boolean hiddenBehind(ViewGroup group, int child) {
        View below = group.getChildAt(child);
        // Siblings later in the child order are drawn on top of earlier ones.
        for (int i = child + 1; i < group.getChildCount(); i++) {
            View top = group.getChildAt(i);
            // Bounds are compared in the parent's coordinates, which are valid because the two
            // views are siblings. A view without a background is treated as not covering.
            if (top.getVisibility() == View.VISIBLE && top.getBackground() != null && top.getLeft() <= below.getLeft()
                    && top.getTop() <= below.getTop() && top.getRight() >= below.getRight() && top.getBottom() >= below.getBottom()) {
                return true;
            }
        }
        return false;
    }

    /** Whether the view that a touch finds is this view, one inside it or one around it. */
    private static boolean reaches(View view, View hit) {
        // A child of the view taking the touch counts, and so does a parent that takes it for a
        // view that is not clickable itself.
        return hit != null && (hit == view || within(hit, view) || within(view, hit));
    }

    private static boolean within(View inner, View outer) {
        // Climbs parents until one is not a View, which is where the view tree ends.
        for (Object parent = inner.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == outer) {
                return true;
            }
        }
        return false;
    }

    /** The front-most view under x, y that takes touches. */
    private static View hit(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The right and bottom edges are exclusive, so a point exactly on the right or bottom edge
        // misses.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1]
                || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are searched last first, because the last one drawn is front-most.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View hit = hit(((ViewGroup) view).getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // A group with no child taking the point returns itself only if it takes clicks; otherwise
        // the search goes on in its parent.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static String touched(View hit) {
        // Used in fault and assertion messages when a touch reaches the wrong place.
        return hit == null ? "nothing that takes touches" : name(hit);
    }

    private static String entryName(View view) {
        try {
            // An id with no resource entry, such as one set in code, throws, so its number is
            // shown instead.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException generated) {
            return "#" + view.getId();
        }
    }

    private static String name(View view) {
        // Views without an id show only their class and any text.
        String id = view.getId() == View.NO_ID ? "" : " " + entryName(view);
        String text = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        return view.getClass().getSimpleName() + id + text;
    }
}
