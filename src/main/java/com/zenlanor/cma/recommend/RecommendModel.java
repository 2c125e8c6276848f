/*
 * Empty marker interface whose only effect is to make RecommendCard and RecommendItem
 * Serializable.
 */
package com.zenlanor.cma.recommend;

import java.io.Serializable;

public interface RecommendModel extends Serializable {

}
