/*
 * Stand-in for the web container's holder of a web resource collection: a plain holder with the
 * getters that the engine calls.
 */
package com.ibm.pvc.webcontainer.security.util;

import java.util.List;

/**
 * The URL patterns and HTTP methods that a security constraint covers.
 */
public class WebResourceCollection {

    private List<String> urlPatterns;
    private List<String> httpMethods;

    /**
     * Constructor
     * @param urlPatterns the URL patterns
     * @param httpMethods the HTTP methods; none means all
     */
    public WebResourceCollection(List<String> urlPatterns, List<String> httpMethods) {
        this.urlPatterns = urlPatterns;
        this.httpMethods = httpMethods;
    }

    /** @return the URL patterns */
    public List<String> getUrlPatterns() {
        return urlPatterns;
    }

    /** @return the HTTP methods */
    public List<String> getHttpMethods() {
        return httpMethods;
    }
}
