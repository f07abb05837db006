package launcher;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import backend.DeliveryApi;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVexData;
import com.ochapos.th.R;
import ixrevex.CartDeleteTask;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import rx.Subscriber;

/**
 * A delivery order's draft with one item fewer, sent by the bill detail's update task, is kept by the delivery
 * service. In a class of its own: the app keeps its delivery page cursor between tests of one class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class DeliveryDraftTest {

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
    public void billDetailSendsTheCartDraftToTheDeliveryService() throws Exception {
        Launcher.grantPermissions();
        String mobile = "0810000057";
        String account = SignInToHomeTest.signUpPaidShop(server, mobile);
        DeliveryApi.linkAccount(server, account, "Garden Kitchen");
        String ann = DeliveryApi.addOrder(server, account, "Ann", "Pad Thai", 2, "60", "Iced tea", 1, "25");
        Activity home = SignInToHomeTest.signInToHome(server, mobile, account);
        View nowTab = home.findViewById(R.id.oc_menu_now);
        SignInToHomeTest.await(() -> nowTab.isShown() ? true : null);
        nowTab.performClick();
        View now = home.findViewById(R.id.oc_view_now_orders);
        now.findViewById(R.id.oc_start_use_now_delivery).performClick();
        RecyclerView list = now.findViewById(R.id.oc_now_orders_list);
        SignInToHomeTest.await(() -> list.getAdapter().getItemCount() == 1 ? true : null);
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 800);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // the Iced tea is taken off the order's draft, which the bill detail's task sends
        Object detail = field(now, "billDetail");
        IxreVexData draft = ((IxreVex) field(detail, "ixreVex")).getIxreVexData();
        draft.getItems().remove(1);
        ((CartDeleteTask) field(field(detail, "presenter"), "printBillInteractor")).setCartDraft(draft).execute(new Subscriber<IxreVex>() {
            public void onCompleted() { }
            public void onError(Throwable e) { }
            public void onNext(IxreVex cart) { }
        });
        String kept = SignInToHomeTest.await(() -> {
            String order = DeliveryApi.order(server, account, ann);
            return order.contains("Iced tea") ? null : order;
        });
        assertTrue(kept, kept.contains("Pad Thai"));
    }

    private static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f.get(owner);
                }
            }
        }
    }
}
