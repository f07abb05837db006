package launcher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.common.NetworkUtils2;
import backend.BackendServer;
import com.ixtefen.android.ocha.presentation.view.table.EditAreaActivity_;
import com.ixtefen.android.ocha.presentation.view.table.TableUtils;
import com.ixtefen.android.ocha.presentation.view.table.view.TableSeatView;
import com.ochapos.th.R;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A new area's tables show on the open-bills page under its tab, each open for a new bill named by area and table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class OpenBillsTablesTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void newAreaTablesShowOpenOnTheBillsPage() throws Exception {
        Activity home = SignInToHomeTest.signInToHome(server, "0810000044");

        Activity area = Launcher.open(EditAreaActivity_.createBuilder(home).defaultName("").get());
        ((EditText) area.findViewById(R.id.oc_edit_area_name).findViewById(R.id.et_content)).setText("Garden");
        area.findViewById(R.id.oc_btn_bulk_add).performClick();
        Intent addIntent = Shadows.shadowOf(area).getNextStartedActivityForResult().intent;
        Activity add = Launcher.open(addIntent);
        ((EditText) add.findViewById(R.id.oc_starting_no).findViewById(R.id.et_content)).setText("1");
        ((EditText) add.findViewById(R.id.oc_table_count).findViewById(R.id.et_content)).setText("3");
        add.findViewById(R.id.oc_action_bar).findViewById(R.id.oc_btn_action_right).performClick();
        Shadows.shadowOf(area).receiveResult(addIntent, Shadows.shadowOf(add).getResultCode(), Shadows.shadowOf(add).getResultIntent());
        NetworkUtils2.setNetworkConnected(true);
        area.findViewById(R.id.oc_action_bar).findViewById(R.id.oc_btn_action_right).performClick();
        SignInToHomeTest.await(() -> area.isFinishing() ? true : null);

        home.findViewById(R.id.oc_menu_open_bill).performClick();
        View page = home.findViewById(R.id.oc_open_bill_container);
        RecyclerView tabs = page.findViewById(R.id.oc_recyclerview_page);
        SignInToHomeTest.await(() -> tabs.getAdapter().getItemCount() == 1 ? true : null);
        tabs.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        tabs.layout(0, 0, 480, tabs.getMeasuredHeight());
        tabs.findViewHolderForAdapterPosition(0).itemView.performClick();
        ViewGroup tables = page.findViewById(R.id.oc_tables_container);
        SignInToHomeTest.await(() -> tables.getChildCount() == 3 ? true : null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < 3; i++) {
            assertEquals(TableUtils.TableState.STATE_EMPTY, ((TableSeatView) tables.getChildAt(i)).getState());
        }

        View table = tables.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        table.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, table.getWidth() / 2f, table.getHeight() / 2f, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, table.getWidth() / 2f, table.getHeight() / 2f, 0));
        TextView bill = home.findViewById(R.id.oc_title_bill);
        assertEquals("Garden - Table 2", SignInToHomeTest.await(() -> bill.getText().toString().contains("Garden") ? bill.getText().toString() : null));
    }
}
