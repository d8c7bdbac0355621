/*
 * Package-private abstract base holding a numeric code and a message; only classes in this package
 * can extend it.
 */
package com.w.mengbao.event;

abstract class BaseEvent {
     public int code;
    public String msg;
}
