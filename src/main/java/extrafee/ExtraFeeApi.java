/*
 * Wraps the remote extra-fee service. Each method packs its argument into a request model, calls
 * ExtraFeeService, and returns that call's Observable wrapped by NetworkUtils2.withAuthRetry. The
 * only state is the injected service.
 */
package extrafee;

import app.common.NetworkUtils2;
import app.model.extrafee.ExtraFeeInfo;
import app.model.extrafee.ExtraFeeList;
import app.model.extrafee.ExtraFeeSettings;
import app.model.extrafee.ExtraFeeVersion;
import app.value.NamedDecimalValue;

import com.ixtefen.android.ocha.framework.service.extrafee.ExtraFeeService;

import java.util.List;

import rx.Observable;

public class ExtraFeeApi {

    private ExtraFeeService extraFeeService;

    public ExtraFeeApi(ExtraFeeService extraFeeService) {
        this.extraFeeService = extraFeeService;
    }

    /**
     * The list goes out unchanged inside an ExtraFeeList. The ExtraFeeSettings reply is what
     * ExtraFeeRepository merges back into its local copies.
     */
    public Observable<ExtraFeeSettings> createOrUpdateFees(List<NamedDecimalValue> fees) {
        ExtraFeeList model = new ExtraFeeList();
        model.extraFees = fees;
        Observable<ExtraFeeSettings> result = extraFeeService.createOrUpdateExtraFees(model);
        return NetworkUtils2.withAuthRetry(result);
    }

    /**
     * ExtraFeeRepository passes the version it saved under DataVersionKeys.extraFeeVersionKey, so
     * the server sees which data the caller already holds.
     */
    public Observable<ExtraFeeInfo> getExtraFees(long version) {
        ExtraFeeVersion model = new ExtraFeeVersion();
        model.extraFeeVersion = version;
        Observable<ExtraFeeInfo> result = extraFeeService.getExtraFees(model);
        return NetworkUtils2.withAuthRetry(result);
    }
}
