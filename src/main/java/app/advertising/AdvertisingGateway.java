package app.advertising;

import com.ixtefen.android.ocha.domain.interactor.enumdata.AdvertisingType;

import java.util.List;

import rx.Observable;

/**
 * Source of advertising settings, exposed as Rx observables.
 */
public interface AdvertisingGateway {

	Observable<List<Integer>> getAdvertisingTypes();

	/**
	 * Sends the SMS of the given advertising type with the given content; emits whether the
	 * server accepted it.
	 */
	Observable<Boolean> sendSms(AdvertisingType advertisingType, String content);
}
