/*
 * View contract for the ad display state: enabling it, showing ad images and text messages, and
 * toggling visibility.
 */
package app.standby;

import app.ad.OchaAdImageData;
import app.mvp.BaseView;

import java.util.List;

public interface ZendeVoStateView extends BaseView {

    void setEnabledState(boolean show);

    void showZendeVoItems(List<OchaAdImageData> showAdList);

    void showMessages(List<String> messages);

    void setVisible(boolean isVisible);
}
