/*
 * Backs a screen that lists categories and items, searches the item library and adds a
 * user-entered amount to the cart as a one-off item. CustomAmountBinder injects the collaborators,
 * and each load method runs an Rx task whose results go to the view. Searching keeps one running
 * subscription and afterwards only updates its word. The amount dialog is driven by a lazily
 * built, throttled subject. unsubscribe2 tears all of this down and resets the flag and subject,
 * so later calls start fresh.
 */
package app.customamount;

import app.cart.task.AddItemToCartUseCase;
import app.category.loader.CategoryWithItemsLoader;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper;
import com.ixtefen.android.ocha.presentation.view.cashdrawer.drawersession.DrawerSessionPresenter;
import com.ochapos.th.R;
import app.item.Item;
import app.item.ItemPrice;
import app.grid.model.LibraryEntry;
import app.common.Logger2;
import menu.category.Category;
import app.report.AppLog;
import rx.functions.Action1;
import schedulers.MainSchedulerProvider;
import app.menu.loader.CombinedSearch;
import address.selection.CompactSetting;
import app.zenrorix.usecase.LoadSettingTask;
import app.util.Pair2;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CustomAmountPresenter extends DrawerSessionPresenter<ItemListView> {

    CategoryWithItemsLoader categoryLoader;
    AddItemToCartUseCase addItemUseCase;
    LoadSettingTask settingsTask;
    CombinedSearch itemRepository;

    /**
     * True once a search subscription is running, so later searchProducts calls only push a new
     * word instead of subscribing again; resetSearch and unsubscribe2 clear it.
     */
    private boolean searchInProgress = false;
    /**
     * Created on the first showCustomAmountInput call and nulled by unsubscribe2, so the throttled
     * chain is built once per presenter lifetime.
     */
    private rx.subjects.BehaviorSubject<String> amountSubject;
    private rx.Subscription amountSubscription;

    public CustomAmountPresenter(ItemListView view) {
        super(view);
    }

    @Override
    protected void applyCashAmount(BigDecimal cashAmount) {
    }

    /**
     * Builds an item with empty client and category ids and the localized custom-amount label as
     * its name, priced at the entered amount. It then adds one unit of it to the cart; failures
     * are only logged.
     */
    private void addCustomAmountItem(final BigDecimal price) {
        Item item = new Item();
        item.clientId = "";
        item.name = OchaApp.getInstance().getContext().getString(R.string.oc_label_custom_amount);
        item.categoryId = "";

        ItemPrice itemPrice = new ItemPrice();
        itemPrice.clientId = "";
        itemPrice.price = price;

        addItemUseCase.reset();
        addItemUseCase.setItem(item);
        addItemUseCase.setItemPrice(itemPrice);
        addItemUseCase.setQuantity(1);
        addItemUseCase.execute(new rx.Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
            }

            @Override
            public void onNext(Object object) {
            }
        });
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        categoryLoader.unsubscribe();
        settingsTask.unsubscribe();
        addItemUseCase.unsubscribe();
        itemRepository.unsubscribe();
        searchInProgress = false;
        // Nulling the subject as well makes the next showCustomAmountInput rebuild the chain
        // rather than push into a subject nobody listens to.
        if (amountSubscription != null) {
            amountSubscription.unsubscribe();
            amountSubject = null;
            amountSubscription = null;
        }
    }

    /**
     * Drops the running search so that the next searchProducts call subscribes again instead of
     * only changing the word.
     */
    public void resetSearch() {
        itemRepository.unsubscribe();
        searchInProgress = false;
    }

    public void loadItems() {
        view.setLoading(true);
        categoryLoader.setIncludeDisabled(true);
        categoryLoader.setFilterEnabled(true);
        categoryLoader.execute(new rx.Subscriber<Pair2<List<Category>, List<Item>>>() {
            @Override
            public void onNext(Pair2<List<Category>, List<Item>> categoriItem) {
                // The categories and items arrive together as one pair and are handed to the view
                // after the loading indicator is cleared.
                view.setLoading(false);
                view.showItems(categoriItem);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
            }
        });
    }


    public void loadStoreInfo() {
        // Forces a fresh settings load on every call; a null setting leaves the view's category
        // display untouched.
        settingsTask.setForceReload(true);
        settingsTask.execute(new rx.Subscriber<CompactSetting>() {
            @Override
            public void onNext(CompactSetting setting) {
                if (setting != null) {
                    view.showCategory(setting.getOnlineMenuSetting());
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
            }
        });
    }

    public void searchProducts(String search) {
        // While a search is live, the existing subscriber keeps delivering results. For example,
        // typing "ca" then "cat" subscribes once and then only calls setWord("cat").
        if (searchInProgress) {
            itemRepository.setWord(search);
            return;
        } else {
            searchInProgress = true;
            itemRepository.setFilterEnabled(false);
            itemRepository.search(search, new rx.Subscriber<List<LibraryEntry>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(List<LibraryEntry> items) {
                    AppLog.debug("test query : %d", items.size());
                    view.setItems(items);
                }
            });
        }
    }

    /**
     * Each call pushes the prompt label into the subject. throttleFirst passes only the first
     * emission in any 500 ms window, so a double tap opens one dialog, and the dialog is shown on
     * the main thread.
     */
    public void showCustomAmountInput() {
        if (amountSubject == null) {
            amountSubject = rx.subjects.BehaviorSubject.create();
            amountSubscription = amountSubject
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .observeOn(MainSchedulerProvider.mainThread())
                    .onBackpressureLatest()
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            DialogHelper.showAmountDialog(view.getContext(), s, new DialogHelper.AmountCallback() {
                                @Override
                                public void onAmount(BigDecimal amount) {
                                    addCustomAmountItem(amount);
                                }
                            });
                        }
                    });
        }
        amountSubject.onNext(view.getContext().getString(R.string.oc_label_add_custom_amount));
    }
}
