/*
 * Adapts the loader's MerchantInfo stream into AccountInfoModel values for the AccountInfoSource
 * interface.
 */
package app.obtarex;

import account.AccountInfoModel;
import app.items2.AccountInfoSource;
import app.model.MerchantInfo;

import rx.Observable;
import rx.functions.Func1;

public class AccountInfoAdapter implements AccountInfoSource {

    private AccountInfoLoader loader;

    public AccountInfoAdapter(AccountInfoLoader loader) {
        this.loader = loader;
    }

    @Override
    public Observable<AccountInfoModel> loadAccountInfo() {
        return loader.loadAccountInfo().flatMap(new Func1<MerchantInfo, Observable<AccountInfoModel>>() {
            @Override
            public Observable<AccountInfoModel> call(MerchantInfo merchantInfo) {

                // A model is built only for a non-null response whose errorCode is 0. Any other
                // response emits a null item instead of an error, so subscribers must handle a
                // null value.
                if (merchantInfo != null && merchantInfo.errorCode == 0) {
                    // Just three fields are copied across into the model.
                    AccountInfoModel model = new AccountInfoModel();
                    model.foodyAccountName = merchantInfo.foodyAccountName;
                    model.restaurantName = merchantInfo.restaurantName;
                    model.status = merchantInfo.status;
                    return Observable.just(model);
                }

                return Observable.just(null);
            }
        });
    }
}
