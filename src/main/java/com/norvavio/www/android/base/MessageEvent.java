/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.norvavio.www.android.base;

public class MessageEvent {
}
