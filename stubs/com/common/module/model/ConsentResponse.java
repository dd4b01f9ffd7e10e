package com.common.module.model;

/**
 * Stand-in for the maker's answer to a posted consent choice; the app reads nothing from it.
 */
public class ConsentResponse {
}
