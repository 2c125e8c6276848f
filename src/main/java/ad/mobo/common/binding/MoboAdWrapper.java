/*
 * Typed wrapper for a MoboAdItem; it declares no members.
 */
package ad.mobo.common.binding;

import ad.mobo.common.network.MoboAdItem;

public class MoboAdWrapper extends AdWrapper<MoboAdItem> {
}
