/*
 * Marker type passed along with an ad to ViewAdapter.bindAd.
 */
package ad.mobo.base.api;

public interface AdListener {
}
