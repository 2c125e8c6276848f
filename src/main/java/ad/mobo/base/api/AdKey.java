package ad.mobo.base.api;

/**
 * Declares no members, so any class may implement it as a marker.
 */
public interface AdKey {
}
