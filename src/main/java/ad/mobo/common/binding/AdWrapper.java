package ad.mobo.common.binding;

/**
 * ad wrapper
 */
public abstract class AdWrapper<T> {

}
