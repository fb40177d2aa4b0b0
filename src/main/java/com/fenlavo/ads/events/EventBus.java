package com.fenlavo.ads.events;

import b.b.j_2;

/**
 * Process-wide singleton, created with the same double-checked locking on a volatile field.
 */
public class EventBus {

	private static volatile EventBus instance;

	private final b.b.j.a_2<Object> subject = b.b.j.a_2.e();

	private EventBus() {
	}

	public static EventBus getInstance() {
		EventBus bus = instance;
		if (bus == null) {
			synchronized (EventBus.class) {
				bus = instance;
				if (bus == null) {
					bus = new EventBus();
					instance = bus;
				}
			}
		}
		return bus;
	}

	public <T> j_2<T> observe(Class<T> type) {
		return subject.b(type);
	}

	public void post(Object event) {
		subject.a(event);
	}
}
