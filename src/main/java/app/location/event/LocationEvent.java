/*
 * Status code sent on EventBus; LbsManager posts 1 and 3.
 */
package app.location.event;

public class LocationEvent {

	public int code;

	public LocationEvent(int code) {
		this.code = code;
	}
}
