/*
 * Plain stand-in for the Facebook SDK's Response (sign-in is not rebuilt here).
 */
package com.facebook;

public class Response {
}
