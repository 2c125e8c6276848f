package ad.mobo.common.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Retrofit callback that hands on only the parsed body, or the failure.
 */
public abstract class CommonCallback<T> implements Callback<T> {

    public abstract void onResponse(T data);

    /**
     * @param requestFailed true when the request itself failed (no connection, or the answer
     *                      could not be parsed); false when the server answered with an error
     *                      status or an empty body
     */
    public abstract void onFailure(Throwable t, boolean requestFailed);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onResponse(response.body());
        } else {
            onFailure(new HttpException(response), false);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailure(t, true);
    }
}
