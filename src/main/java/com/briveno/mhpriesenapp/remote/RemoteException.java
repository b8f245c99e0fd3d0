/*
 * Checked base exception with no message or fields of its own, which NoInternetException extends.
 */
package com.briveno.mhpriesenapp.remote;

public class RemoteException extends Exception {
}
