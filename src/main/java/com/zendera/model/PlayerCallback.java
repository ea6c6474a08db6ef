/*
 * Declares no methods, so implementing it imposes no obligations.
 */
package com.zendera.model;

public interface PlayerCallback {
    
}
