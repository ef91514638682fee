/*
 * Checks that the service built by RetrofitProvider.createConsentService sends requests to the
 * host of AppConstants.consentServerUrl(), even when an ordinary service from new
 * RetrofitProvider() was built first, while the ordinary service keeps its own host.
 */
package com.symedor.appupdateuninstaller.datalayers.retrofit;

import com.symedor.appupdateuninstaller.AppTestSupport;
import com.symedor.appupdateuninstaller.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RetrofitProviderTest {

    @Test
    public void consentServiceKeepsItsServerWhateverServiceWasMadeFirst() {
        AppTestSupport.setUp();
        HashMap<String, Object> params = new HashMap<>();
        // Call.request() builds the request without sending it, so only the URL is read. Building
        // this ordinary service first is what tests that creation order does not leak its base URL
        // into the consent service.
        HttpUrl other = new RetrofitProvider().createService(ApiInterface.class).getConsent(params).request().url();
        HttpUrl consent = RetrofitProvider.createConsentService(ApiInterface.class).getConsent(params).request().url();
        assertEquals(HttpUrl.get(AppConstants.consentServerUrl()).host(), consent.host());
        assertEquals("ads.example", other.host());
    }
}
