package app.advertising;

import com.ixtefen.android.ocha.domain.interactor.enumdata.AdvertisingType;

import java.util.List;

import rx.Observable;

/**
 * Source of advertising settings, exposed as Rx observables.
 */
public interface AdvertisingGateway {

	Observable<List<Integer>> fetchAdvertisingTypes();

	/**
	 * Emits whether the given advertising type is enabled for the given shop.
	 */
	Observable<Boolean> fetchAdvertisingEnabled(AdvertisingType advertisingType, String shopId);
}
