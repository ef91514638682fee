/*
 * Retrofit declaration of the consent and ad server endpoints, all answered as Gson-converted
 * models. Retrofit resolves a path starting with a slash from the host root, ignoring any path in
 * the base URL.
 */
package com.symedor.appupdateuninstaller.datalayers.retrofit;

import com.symedor.appupdateuninstaller.datalayers.model.AdDataResponse;
import com.symedor.appupdateuninstaller.datalayers.model.Consent;
import com.symedor.appupdateuninstaller.datalayers.model.ConsentResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiInterface {

    /**
     * Without a leading slash this path is resolved relative to the base URL's path, unlike the
     * two GET endpoints.
     */
    @POST("consent/policy-button")
    Call<ConsentResponse> postSelection(@Body HashMap<String, Object> params);

    @GET("/consent/privacy-policy")
    Call<Consent> getConsent(@QueryMap HashMap<String, Object> params);

    @GET("/app/getAds")
    Call<AdDataResponse> getServerAdsUsingAppKey(@Query("appKey") String appKey);
}
