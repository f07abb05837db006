/*
 * Assigns the EncryptedSettingUpdateTask that LinkPresenter uses both to link accounts and to
 * unsubscribe.
 */
package app.tax.presenter;

import app.zenrorix.usecase.EncryptedSettingUpdateTask;

public final class LinkPresenterBinder {

    public static void setLinkRepository(LinkPresenter presenterObj, EncryptedSettingUpdateTask implObj) {
        presenterObj.linkRepository = implObj;
    }
}
