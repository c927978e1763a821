// Stand-in for JDA's RestAction: a request to Discord, run at once.
package net.dv8tion.jda.api.requests;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class RestAction<T> {

	private final Supplier<T> action;

	public RestAction(Supplier<T> action) {
		this.action = action;
	}

	public T complete() {
		return action.get();
	}

	/**
	 * Runs at once; JDA sends it asynchronously.
	 */
	public void queue() {
		complete();
	}

	public void queue(Consumer<? super T> success) {
		success.accept(complete());
	}
}
