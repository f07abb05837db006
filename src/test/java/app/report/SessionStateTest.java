/*
 * Starts a session from a login response, then checks the client ids SessionState.generateId makes
 * and the state the session keeps. The @After hook clears the session so no prefix carries over
 * into other tests.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Client ids: a four-digit base-32 prefix from the signed-in session, then sixteen random base-32 digits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionStateTest {

    @After
    public void signOut() {
        SessionState.clearSession();
    }

    @Test
    public void clientIdsCarryTheSessionPrefixAndAreTwentyBase32Digits() {
        GetLoginTokenResponseModel login = new GetLoginTokenResponseModel();
        login.uid = 7;
        login.shopId = 33;
        login.token = new LoginToken();
        login.token.loginToken = "offline_token";
        // startSession also copies the uid into the token, which is checked below.
        SessionState.startSession(login);

        String id = SessionState.generateId();
        assertEquals(20, id.length());
        // Base-32 digits are 0 to 9 then A to V, 32 symbols in all.
        assertTrue(id.matches("[0-9A-V]{20}"));
        // 0011 matches the shop id 33 written in base 32 (1 × 32 + 1), padded to four digits.
        assertEquals("0011", id.substring(0, 4));
        // The random part makes two ids from the same session differ.
        assertNotEquals(id, SessionState.generateId());
        assertEquals(7, login.token.uid);
        assertTrue(SessionState.isOfflineMode());

        SessionState.clearSession();
        // With no session the prefix is 0000.
        assertTrue(SessionState.generateId().startsWith("0000"));
    }
}
