/*
 * Turns a JSON payload set through setPayload into a StringListHolder of cart client ids and posts
 * it through getCache(), the event class AutoAcceptCartTask listens for. The payload is captured
 * when buildObservable runs, so setPayload must come first.
 */
package ixrevex;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.model.holder.StringListHolder;
import app.report.AppLog;
import app.task.ProvidedTask;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class BroadcastAutoAcceptCartTask extends ProvidedTask<Boolean> {

  private Gson gson;
  private String payload;

  public BroadcastAutoAcceptCartTask(EventBus eventBus, BackgroundExecutor backgroundExecutor,
      SchedulerProvider schedulerProvider, Gson gson) {
    super(eventBus, backgroundExecutor, schedulerProvider);
    this.gson = gson;
  }

  @Override
  public Observable<Boolean> buildObservable() {
    return Observable.just(payload)
        .map(new Func1<String, Boolean>() {
          @Override
          public Boolean call(String payload) {

            // Any exception here, such as a root that is not a JSON object, is logged and
            // swallowed instead of reaching onError.
            try {
              // parse the carts of the payload
              JsonObject resultObject = (JsonObject) new JsonParser().parse(payload);
              List<IxreVex> carts = gson
                  .fromJson(resultObject.getAsJsonArray("carts"),
                      new TypeToken<ArrayList<IxreVex>>() {
                      }.getType());

              // Holds one id per cart in payload order, and null ids are kept as they are.
              List<String> clientIds = new ArrayList<>();
              for (IxreVex cart : carts) {
                clientIds.add(cart.clientId);
              }

              AppLog.debug("[AutoAcceptCart] post AutoAcceptCartEvent ");
              getCache().post(new StringListHolder(clientIds));

            } catch (Exception e) {
              AppLog.warning(
                  "BroadcastAutoAcceptCartReceivedTask " + e.getMessage());
            }

            // Emits false on both paths, so the result does not report whether the post happened.
            return false;
          }
        });
  }

  public void setPayload(String payload) {
    this.payload = payload;
  }
}
