package com.ralsario.lib.web;

/**
 * A request's JSON parser, only stored with the request (RalsarioRequset.setJsonParser/getJsonParser).
 */
public interface JsonParser {
}
