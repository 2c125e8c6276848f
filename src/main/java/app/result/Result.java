/*
 * Holds either a value together with an error callback, or an error on its own. The two factories
 * choose which form, and the fields that form does not use are null.
 */
package app.result;

public class Result<T> {

    public interface SuccessCallback<T>{
        void onSuccess(T value);
    }

    public interface ErrorCallback{
        void onError(ResponseData error);
    }

    public static <T> Result<T> withValue(T value, ErrorCallback errorCallback){
        return new Result<>(value, errorCallback);
    }

    public static <T> Result<T> withError(ResponseData error){
        return new Result<T>(error);
    }

    private Result(T value, ErrorCallback errorCallback) {
        this.value = value;
        this.errorCallback = errorCallback;
        this.error = null;
    }
    private Result(ResponseData error) {
        this.value = null;
        this.errorCallback = null;
        this.error = error;
    }

    public final T value;
    /**
     * The only non-final field; it starts false and is left to callers to set.
     */
    public boolean handled = false;

    public final ErrorCallback errorCallback;
    public final ResponseData error;

}
