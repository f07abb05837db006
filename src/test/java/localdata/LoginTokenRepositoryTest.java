/*
 * Checks that LoginTokenRepository, backed by a NormalDbManager on its own named database, can
 * still look up each of two tokens issued one after the other by getCurrentLogin using that
 * token's tokenId.
 */
package localdata;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.database.NormalDbManager;

import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginTokenRepositoryTest {

    @Test
    public void loginUserFindsTheIssuedTokenAndKeepsTheOthers() {
        LoginTokenRepository repository = new LoginTokenRepository(
                new NormalDbManager(RuntimeEnvironment.getApplication(), "login_token_test"));
        // Two calls produce the tokens first and second; each is then looked up by its own id.
        LoginToken first = repository.getCurrentLogin();
        LoginToken second = repository.getCurrentLogin();

        // The newer token is looked up first, so the older token is checked after another lookup
        // has already run.
        assertEquals(second.loginToken, repository.getLoginUser(second.tokenId).loginToken);
        // the lookup leaves the other device's live token in place
        assertEquals(first.loginToken, repository.getLoginUser(first.tokenId).loginToken);
    }
}
