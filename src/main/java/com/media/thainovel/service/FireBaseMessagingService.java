/*
 * Empty public class with no fields, constructors or methods declared here.
 */
package com.media.thainovel.service;

public class FireBaseMessagingService {
}
