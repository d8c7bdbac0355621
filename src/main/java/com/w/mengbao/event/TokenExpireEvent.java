/*
 * Marker event with no fields, so the event's type alone is the signal.
 */
package com.w.mengbao.event;

/**
 * Token过期事件
 */
public class TokenExpireEvent {

    public TokenExpireEvent() {
    }

}
