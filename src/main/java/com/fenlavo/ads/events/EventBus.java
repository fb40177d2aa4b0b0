/*
 * Process-wide event bus built on one PublishSubject. post pushes any object to the current
 * subscribers, and observe filters the stream by class. Events posted while nobody is subscribed
 * are not replayed later.
 */
package com.fenlavo.ads.events;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class EventBus {

	private static volatile EventBus instance;

	private final PublishSubject<Object> subject = PublishSubject.create();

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

	public <T> Observable<T> observe(Class<T> type) {
		// ofType filters and casts, so subclasses of the given class also pass.
		return subject.ofType(type);
	}

	public void post(Object event) {
		subject.onNext(event);
	}
}
