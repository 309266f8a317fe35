package pp.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.vivopay.Login.BeforeLoginActivity;
import com.app.vivopay.Login.ChallengeHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import pp.library.Crypt.Base64Utils;
import pp.library.Crypt.RSAUtils;
import pp.library.Networks.JsonCallback;
import pp.library.Utils.Password;

/** The library rules that every job rests on, with the settings that MyApplication gives them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

    private static JsonCallback convert(String body) throws Exception {
        JsonCallback callback = new JsonCallback() {};
        Response response = new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
        callback.convertSuccess(response);
        return callback;
    }

    @Test
    public void jsonCallbackReadsTheEnvelope() throws Exception {
        JsonCallback ok = convert("{\"ControlCode\":0,\"ControlStatus\":\"OK\",\"ControlMessage\":\"Done\"}");
        assertEquals(JsonCallback.CALLBACK_SUCCESS, ok.code);
        assertEquals("Done", ok.message);

        JsonCallback offline = convert("{\"ControlCode\":1018,\"ControlStatus\":\"F\",\"ControlMessage\":\"x\"}");
        assertEquals(1018, offline.code);
        assertTrue(offline.message.startsWith("Your request cannot reach our server"));

        // A body that is not JSON keeps the default code that MyApplication sets (the time-out).
        JsonCallback broken = convert("<html>busy</html>");
        assertEquals(404500, broken.code);
        assertNull(broken.message);
    }

    @Test
    public void invalidTokenReturnsToTheFirstScreen() throws Exception {
        convert("{\"ControlCode\":1000,\"ControlStatus\":\"F\",\"ControlMessage\":\"Token expired\"}");
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BeforeLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void challengeDataDecryptsToTheFieldsGiven() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String hex = ChallengeHelper.getEncryptedData(pair.getPublic(), "c1", "user01", "", "secret");
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        String[] fields = new String(RSAUtils.decryptData(data, pair.getPrivate())).split("\\\\");
        assertEquals(4, fields.length);
        assertEquals("c1", fields[0]);
        assertEquals("user01", new String(Base64Utils.decode(fields[1])));
        assertEquals("secret", new String(Base64Utils.decode(fields[2])));
        assertEquals(ChallengeHelper.getIpAddress(), new String(Base64Utils.decode(fields[3])));
    }

    @Test
    public void passwordRulesAsTheAppSetsThem() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.STR_INPUT_PASSWORD), Password.getError(""));
        assertTrue(Password.isValid("abc123"));
        assertTrue(Password.isValid("abcdefghij12345"));
        String tooShort = Password.getError("abc12");
        assertTrue(tooShort.contains("6") && tooShort.contains("15"));
        assertEquals(tooShort, Password.getError("abcdefghij123456"));
        assertTrue(Password.match("abc123", "abc123"));
        assertTrue(!Password.match("abc123", "abc124"));
    }
}
