package ad.mobo.common.network;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Requests to the ad server (base URL in RetrofitNetwork); each map entry is sent as a query
 * parameter.
 */
public interface LaunRequest {

    @GET("ad/strategy")
    Call<AdStrategyInfo> getAdStrategy(@QueryMap Map<String, String> params);

    @GET("ad/native")
    Call<MoboAdInfo> getMoboNativeAd(@QueryMap Map<String, String> params);
}
