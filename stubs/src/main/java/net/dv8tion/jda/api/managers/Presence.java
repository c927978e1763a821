// Stand-in for JDA's Presence: the bot's status and activity.
package net.dv8tion.jda.api.managers;

import net.dv8tion.jda.api.OnlineStatus;
import net.dv8tion.jda.api.entities.Activity;

public class Presence {

	public OnlineStatus status;
	public Activity activity;

	public void setStatus(OnlineStatus status) {
		this.status = status;
	}

	/**
	 * Ignores idle; JDA applies it.
	 */
	public void setPresence(Activity activity, boolean idle) {
		this.activity = activity;
	}
}
