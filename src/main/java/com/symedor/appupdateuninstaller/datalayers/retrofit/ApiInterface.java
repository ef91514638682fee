package com.symedor.appupdateuninstaller.datalayers.retrofit;

import com.symedor.appupdateuninstaller.datalayers.model.AdDataResponse;
import com.symedor.appupdateuninstaller.datalayers.model.Consent;
import com.symedor.appupdateuninstaller.datalayers.model.ConsentResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.a.a_2;
import retrofit2.a.f;
import retrofit2.a.o;
import retrofit2.a.t;
import retrofit2.a.u;

public interface ApiInterface {

    @o(a = "consent/policy-button")
    Call<ConsentResponse> postSelection(@a_2 HashMap<String, Object> params);

    @f(a = "/consent/privacy-policy")
    Call<Consent> getConsent(@u HashMap<String, Object> params);

    @f(a = "/app/getAds")
    Call<AdDataResponse> getServerAdsUsingAppKey(@t(a = "appKey") String appKey);
}
