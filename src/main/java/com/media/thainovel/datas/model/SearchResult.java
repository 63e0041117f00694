/*
 * Declares an empty serializable class with no fields.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;

public class SearchResult implements Serializable {
}
