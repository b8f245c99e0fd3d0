/*
 * Remote.get throws this when the connection is refused or the host name cannot be resolved.
 */
package com.briveno.mhpriesenapp.remote;

public class NoInternetException extends RemoteException {
}
