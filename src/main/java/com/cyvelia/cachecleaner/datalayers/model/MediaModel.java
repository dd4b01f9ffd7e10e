package com.cyvelia.cachecleaner.datalayers.model;

/**
 * An entry of MediaFileScanner's media list, which nothing fills.
 */
public class MediaModel {
}
