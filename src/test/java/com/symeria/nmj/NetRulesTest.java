package com.symeria.nmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quanenix.lib.net.callback.ModelCallback;
import com.symeria.nmj.api.UserApi;
import com.symeria.nmj.bean.User;
import com.symeria.nmj.config.AppConfig;

import org.junit.Test;

/** The request engine's rules: the codes handed back with a result, and HTTP errors. */
public class NetRulesTest extends AppTestCase {
    private Object result;
    private String failure;
    private int[] codes;

    private UserApi api() {
        UserApi api = new UserApi();
        api.setCallback(new ModelCallback() {
            @Override
            public void onSuccess(Object r, int resultCode, int requestType) {
                result = r;
                codes = new int[] {resultCode, requestType};
            }

            @Override
            public void onFailure(String msg, int resultCode, int requestType) {
                failure = msg;
                codes = new int[] {resultCode, requestType};
            }
        });
        return api;
    }

    @Test
    public void successHandsBackResultCodeAndRequestType() {
        UserApi api = api();
        api.setRequestType(2);
        api.login("13800138000", "123456");
        waitFor(() -> codes != null);
        assertEquals("10001", ((User) result).userid);
        assertEquals(200, codes[0]);
        assertEquals(2, codes[1]);
    }

    @Test
    public void httpErrorGivesReasonAndBody() {
        AppConfig.apiHost = server.url() + "/missing";
        api().login("13800138000", "123456");
        waitFor(() -> codes != null);
        assertNull(result);
        assertTrue(failure, failure.startsWith("Not Found: "));
    }
}
