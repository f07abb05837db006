/*
 * Checks that the request builder carries parameters intact. Query values with reserved characters
 * read back unchanged from the built URL, and string fields appear by name in the encoded
 * multipart body.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import okhttp3.HttpUrl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestBuilderTest {

    @Test
    public void queryValuesArriveAsTheyWerePut() {
        RequestParams params = new RequestParams();
        // A plus, spaces and an ampersand all have meaning in a query string. Three pairs that
        // read back exactly show that each was encoded rather than splitting a pair or turning
        // into a space.
        params.put("email", "som+shop@example.com");
        params.put("phone", "081 234 5678");
        params.put("note", "tea & cake");

        HttpUrl url = RequestBuilder.buildSimpleGetRequest("http://127.0.0.1/config/list", params).url();

        assertEquals(3, url.querySize());
        assertEquals("som+shop@example.com", url.queryParameter("email"));
        assertEquals("081 234 5678", url.queryParameter("phone"));
        assertEquals("tea & cake", url.queryParameter("note"));
    }

    @Test
    public void multipartBodyCarriesStringFields() throws Exception {
        RequestParams params = new RequestParams();
        params.put("upload_id", 7);
        params.put("note", "shift log");

        okio.Buffer body = new okio.Buffer();
        // The file bytes are empty; the body is written into an in-memory buffer so its encoded
        // text can be searched.
        RequestBuilder.buildMultipartRequest(new byte[0], "http://127.0.0.1/multipart_upload", params).body().writeTo(body);

        String sent = body.readUtf8();
        assertTrue(sent, sent.contains("name=\"note\"") && sent.contains("shift log"));
    }
}
