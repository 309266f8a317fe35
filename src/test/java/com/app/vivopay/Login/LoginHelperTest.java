/*
 * Logs the same seeded account in through the LoginHelper singleton twice, first with a wrong
 * password and then with the right one. Each asynchronous callback is turned into a code string
 * that the test checks. Success is recorded as "0" and any error as the code the callback passes,
 * so a passing login also leaves the user's token in AppRepository.
 */
package com.app.vivopay.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.app.vivo.StartApp;
import com.app.vivopay.Data.AppRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pp.library.Networks.NormalCallback;

/** A login through LoginHelper and ChallengeHelper against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    @After
    public void settleReplies() throws Exception {
        StartApp.settle();
    }

    private String code;

    /**
     * Resets code to null before each call so that waitFor blocks until this call's callback has
     * answered, not an earlier one.
     */
    private void login(String password) throws Exception {
        code = null;
        LoginHelper.getInstance().login(this, "alice01", password, new NormalCallback() {
            @Override
            public void onSuccess(Object result) {
                code = "0";
            }

            @Override
            public void onError(String error, String message) {
                code = error;
            }
        });
        StartApp.waitFor(() -> code != null);
    }

    @Test
    public void loginIsAcceptedWithTheRightPasswordOnly() throws Exception {
        StartApp.service();
        login("Wrong0pass");
        assertNotEquals("0", code);
        login("Passw0rd1");
        assertEquals("0", code);
        assertEquals("alice01", AppRepository.getUser().getToken().getLoginID());
    }
}
