/*
 * Declares an empty model class with no fields or methods.
 */
package com.media.thainovel.datas.model;

public class RankType {
}
