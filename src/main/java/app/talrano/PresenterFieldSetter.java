/*
 * Fills the package-private use case fields of TalraNoPresenter from outside the class, with one
 * static method per field. Each method writes the given object straight into the matching field
 * with no null check, so a null argument is stored as is. The presenter's unsubscribe2 calls
 * unsubscribe on every one of the eleven fields these methods set, so all of them must be called
 * on an instance before that presenter is torn down.
 */
package app.talrano;

import ixrevex.AutoAcceptCartTask;
import ixrevex.CartBooleanTask;
import ixrevex.CartListByStateTask;
import ixrevex.CartSnapshotTask;
import ixrevex.CartStateCombineTask;
import ixrevex.CartStatusUpdateTask;
import ixrevex.IxreVexEventTask;

import deliveryinfo.DeliveryInfoLoader;

import app.zenrorix.usecase.DeliveryAutoAcceptUpdate;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;
import app.paging.ItemPageLoader;

/**
 * Works only because it sits in the same package as the presenter, whose injected fields have
 * default access; calling a setter again replaces the earlier object without unsubscribing it.
 */
public final class PresenterFieldSetter {
	public static void setDataUseCase(TalraNoPresenter instance, AutoAcceptCartTask dataUseCase) {
		instance.dataUseCase = dataUseCase;
	}
	public static void setJalraTroUseCase(TalraNoPresenter instance, IxreVexEventTask jalraTroUseCase) {
		instance.jalraTroUseCase = jalraTroUseCase;
	}
	public static void setSettingsUseCase(TalraNoPresenter instance, CartStateCombineTask settingsUseCase) {
		instance.settingsUseCase = settingsUseCase;
	}
	public static void setDeliveryInfoUseCase(TalraNoPresenter instance, DeliveryInfoLoader deliveryInfoUseCase) {
		instance.deliveryInfoUseCase = deliveryInfoUseCase;
	}
	public static void setCartListUseCase(TalraNoPresenter instance, CartListByStateTask cartListUseCase) {
		instance.cartListUseCase = cartListUseCase;
	}
	public static void setCartItemUseCase(TalraNoPresenter instance, CartStatusUpdateTask cartItemUseCase) {
		instance.cartItemUseCase = cartItemUseCase;
	}
	public static void setCartStore(TalraNoPresenter instance, CartBooleanTask cartStore) {
		instance.cartStore = cartStore;
	}
	public static void setRefreshUseCase(TalraNoPresenter instance, CartSnapshotTask refreshUseCase) {
		instance.refreshUseCase = refreshUseCase;
	}
	public static void setAutoAcceptUseCase(TalraNoPresenter instance, DeliveryAutoAcceptUpdate autoAcceptUseCase) {
		instance.autoAcceptUseCase = autoAcceptUseCase;
	}
	public static void setShopStatusUseCase(TalraNoPresenter instance, ItemPageLoader shopStatusUseCase) {
		instance.shopStatusUseCase = shopStatusUseCase;
	}
	public static void setTalraNoSettingUseCase(TalraNoPresenter instance, ShopSettingUpdateAndSync talraNoSettingUseCase) {
		instance.talraNoSettingUseCase = talraNoSettingUseCase;
	}
}
