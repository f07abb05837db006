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
	 * Injects the kitchen retry task of {@link MemberPresenter}.
	 */
	public static void injectKitchenRetryTask(MemberPresenter presenter, KitchenFailedPrintingRetryTask kitchenRetryTask) {presenter.kitchenRetryTask = kitchenRetryTask;

		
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
	 * Injects the kitchen print task of {@link MemberPresenter}.
	 */
	public static void injectKitchenPrintTask(MemberPresenter presenter, KitchenPrintTask kitchenPrintTask) {presenter.kitchenPrintTask = kitchenPrintTask;

		
	}

	/**
	 * Injects the kitchen print job of {@link MemberPresenter}.
	 */
	public static void injectKitchenPrintJob(MemberPresenter presenter, KitchenPrintJob kitchenPrintJob) {presenter.kitchenPrintJob = kitchenPrintJob;

		
	}

}
