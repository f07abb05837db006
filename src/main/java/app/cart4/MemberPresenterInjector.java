package app.cart4;

import app.cart.task.ObserveStagingCartUsecase;
import app.membership.query.MembershipByIdTask;
import app.printing3.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;

/**
 * Field injection helpers for {@link MemberPresenter}.
 */
 public final class MemberPresenterInjector {
	/**
	 * Injects the setting source of {@link MemberPresenter}.
	 */
	public static void injectSettingSource(MemberPresenter presenter, KitchenFailedPrintingRetryTask settingSource) {presenter.settingSource = settingSource;

		
	}

	/**
	 * Injects the member source of {@link MemberPresenter}.
	 */
	public static void injectMemberSource(MemberPresenter presenter, MembershipByIdTask memberSource) {presenter.memberSource = memberSource;

		
	}

	/**
	 * Injects the cart source of {@link MemberPresenter}.
	 */
	public static void injectCartSource(MemberPresenter presenter, ObserveStagingCartUsecase cartSource) {presenter.cartSource = cartSource;

		
	}

	/**
	 * Injects the order source of {@link MemberPresenter}.
	 */
	public static void injectOrderSource(MemberPresenter presenter, KitchenPrintTask orderSource) {presenter.orderSource = orderSource;

		
	}

	/**
	 * Injects the queue source of {@link MemberPresenter}.
	 */
	public static void injectQueueSource(MemberPresenter presenter, KitchenPrintJob queueSource) {presenter.queueSource = queueSource;

		
	}

}
